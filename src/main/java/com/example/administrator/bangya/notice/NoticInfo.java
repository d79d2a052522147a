/*
 * Shows one notice. It either loads the notice's page in a WebView or, for a notice flagged as
 * deleted, shows a fixed content panel instead. onCreate reads the intent extras, marks the notice
 * read on the server when an id is given, and then picks one of the two display modes.
 * settingWebView must run before loadUrl so that the settings, progress tracking and download
 * handling are in place for the first page. onDestroy tears down the WebView and unregisters the
 * activity.
 */
package com.example.administrator.bangya.notice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class NoticInfo extends BaseActivity {


    /**
     * Full page address: the APIddress.GONGDANTO prefix followed by the "url" extra.
     */
    private String url;

    /**
     * The eight view fields below are filled by NoticInfo$$ViewBinder during ButterKnife.bind and
     * cleared by its unbind.
     */
    View userinfoStatusBarView;
    ImageView detailBackImage;
    LinearLayout goBack;
    ConstraintLayout title;
    WebView mwebView;
    ProgressBar richPbProgress;
    PullRefreshLayout urlClickOverScrooll;
    ConstraintLayout neirong;

    /**
     * Notice id from the "id" extra, used only to report the notice as read.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notic_info);
        // Must come right after setContentView, because every view field is null until the binder
        // fills it.
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Sizes the placeholder view at the top so content sits below the transparent status bar
        // set on the lines above.
        SetActivityHeight.setbarHeight3(this, userinfoStatusBarView);
        ActivityColleror.addActivitymain(this);
        url = APIddress.GONGDANTO + getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        // The read update is skipped when the extra is missing or empty. NoticList sends no "id"
        // extra and marks the notice read itself, so opening from the list skips this.
        if (null != id && !id.equals("")) {
            updateNoticeUnread(id);
        }
        // With "del" true, the WebView area and progress bar are hidden and the neirong panel is
        // shown instead, so nothing is loaded. A missing extra counts as false and loads the page.
        if (getIntent().getBooleanExtra("del",false)) {
            neirong.setVisibility(View.VISIBLE);
            urlClickOverScrooll.setVisibility(View.GONE);
            richPbProgress.setVisibility(View.GONE);
        } else {
            settingWebView();
            mwebView.loadUrl(url);
        }
    }

    @Override
    protected void initView() {
    }


    /**
     * Sends the read-status update on HttpManager's worker, using the login values held in
     * Constant. The result is not read here, so the screen behaves the same whether or not the
     * update succeeds.
     */
    private void updateNoticeUnread(final String noticeId){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance().
                        updateNoticeReadStatus(
                                Constant.USER_NAME,
                                Constant.PASS_WORD,
                                Constant.AGENT_ID,
                                Constant.SERVICE_ID,
                                noticeId
                        );
            }
        });
    }

    /**
     * 设置Webview
     */
    private void settingWebView() {
        // Any exception while configuring is only printed. The caller still calls loadUrl, so the
        // page may then load with only some settings applied.
        try {
            mwebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
            mwebView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
            mwebView.requestFocusFromTouch();
            mwebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            mwebView.setScrollbarFadingEnabled(false);
            WebSettings webSettings = mwebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Removes these named JavaScript interfaces from the WebView, since JavaScript is
            // enabled on the line before.
            mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mwebView.removeJavascriptInterface("accessibilityTraversal");
            mwebView.removeJavascriptInterface("accessibility");
            // Wide viewport plus overview mode lay the page out at its own width and then zoom out
            // to fit the screen.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.supportMultipleWindows();
            webSettings.setAllowFileAccess(true);  // 允许访问文件
            webSettings.setNeedInitialFocus(true);//当WebView调用requestFocus时为webview设置节点
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新的窗口
            webSettings.setSavePassword(false);  // 不保存密码
            webSettings.setBuiltInZoomControls(true);//是否支持缩放
            webSettings.setSupportZoom(true);// 支持缩放
            // On this build flag the whole user agent string is replaced, not appended to.
            if(APIddress.ishuidu){
                webSettings.setUserAgentString("huidu");
            }
            webSettings.setDefaultTextEncodingName( "UTF-8" );//文本编码
            // Zoom is still possible by pinch through the built-in controls, but the on-screen
            // zoom buttons are hidden where the API supports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webSettings.setDisplayZoomControls(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
            webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
            // Downloads are not handled in the WebView. The link is passed to whatever app handles
            // ACTION_VIEW for that address, and if none exists the error is only printed.
            mwebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });


            // The progress bar tracks loading. Any value below 100 shows it with that value, and
            // 100 hides it. For example, 45 shows the bar at 45, then 100 hides it.
            mwebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress==100){
                        richPbProgress.setVisibility(View.GONE);
                    }else {
                        richPbProgress.setVisibility(View.VISIBLE);
                        richPbProgress.setProgress(newProgress);
                    }
                }
            });

            mwebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed even in the "del" mode where it was never configured or loaded.
        mwebView.destroy();
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Called from the debounced back-button listener set up by the binder.
     */
    public void onViewClicked() {
        Utils.finish(this);
    }
}
