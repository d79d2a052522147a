/*
 * An activity that shows an HTML string in a WebView. onCreate binds views, configures the
 * WebView, then loads the "html" extra. The extra is loaded as-is when a "laiyuan" extra is
 * present, and otherwise after Base64-decoding it as GBK text. JavaScript and file access are off
 * and zoom is on. Downloads are handed to an external ACTION_VIEW activity, after which the screen
 * closes. A progress bar tracks loading until it reaches 100.
 */
package com.example.administrator.bangya.workorder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class Emil_Work extends BaseActivity {
    ImageView go;
    RelativeLayout goback;
    ConstraintLayout richDetailTitle;
    WebView mwebView;
    PullRefreshLayout urlClickOverScrooll;
    ProgressBar richPbProgress;
    View statusBar;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_emil__work);
        // Binding must come before settingWebView, which reads mwebView and richPbProgress.
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight3(this, statusBar);
        String html = getIntent().getStringExtra("html");
        String laiyuan = getIntent().getStringExtra("laiyuan");
        settingWebView();
        // Whether "laiyuan" is present, not its value, picks the branch; any non-null value loads
        // the HTML undecoded.
        if (laiyuan != null) {
            // With a null base URL, relative links and images in the HTML have no base to resolve
            // against.
            mwebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            String detail_con;
            detail_con = null;
            // If decoding throws, the exception is only logged and detail_con stays null, and that
            // null is what gets loaded.
            try {
                detail_con = BASE64.base64Decode(html, "GBK");
            } catch (Exception e) {
                e.printStackTrace();
            }

            mwebView.loadDataWithBaseURL(null, detail_con, "text/html", "utf-8", null);
        }
    }

    /**
     * Target of the binder's debounced goback click.
     */
    public void onViewClicked() {
        finish();
    }
    /**
     * All setup sits in one try block. An exception part-way through leaves the later settings and
     * both listeners unapplied and is only logged.
     */
    private void settingWebView() {
        try {
            mwebView.setHorizontalScrollBarEnabled(false);// 水平不显示
            mwebView.setVerticalScrollBarEnabled(false); // 垂直不显示
            mwebView.requestFocusFromTouch();
            mwebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            mwebView.setScrollbarFadingEnabled(false);
            WebSettings webSettings = mwebView.getSettings();
            webSettings.setJavaScriptEnabled(false);   // 邮件内容不执行javaScript脚本
            // Removes these named JavaScript interfaces from the WebView if it has them.
            mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mwebView.removeJavascriptInterface("accessibilityTraversal");
            mwebView.removeJavascriptInterface("accessibility");
            webSettings.setUseWideViewPort(true);        // 设置webview推荐使用的窗口，使html界面自适应屏幕
            webSettings.setLoadWithOverviewMode(true);   // 设置webview加载的页面的模式，也设置为true
            webSettings.supportMultipleWindows();        // 多窗口
            webSettings.setAllowFileAccess(false);       // 不允许访问本地文件
            webSettings.setNeedInitialFocus(true);       // 当webview调用requestFocus时为webview设置节点
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
            webSettings.setSavePassword(false);          // 不保存密码

            webSettings.setBuiltInZoomControls(true);    // 设置支持缩放
            webSettings.setSupportZoom(true);            // 设置支持缩放
            webSettings.setDefaultTextEncodingName("UTF-8");    // 字符集编码
            // Hides the on-screen zoom buttons while pinch zoom stays on through
            // setBuiltInZoomControls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webSettings.setDisplayZoomControls(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);// 定义该方法才能加载https://开头网页的图片
            }

            //  还有一些基本的WebSettings 设置
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDomStorageEnabled(true);      // 开启本地dom存储功能


            // Any download link is opened by the URL in an external app via ACTION_VIEW. If no app
            // handles it, the error is only logged, and either way this activity finishes.
            mwebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            });


            // The progress bar is shown with the current percentage while loading and hidden once
            // progress reaches 100.
            mwebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        richPbProgress.setVisibility(View.GONE);
                    } else {
                        richPbProgress.setVisibility(View.VISIBLE);
                        richPbProgress.setProgress(newProgress);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
