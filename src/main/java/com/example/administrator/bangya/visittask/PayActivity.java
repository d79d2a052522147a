/*
 * The payment screen of the visit-task flow. Depending on the "cont" extra, it either shows the
 * "postion" extra as plain text or loads a payment web page. With cont of -1 the WebView is
 * hidden. Any other value builds a URL from the API base address, the logged-in company and user
 * name, "postion" as the order id and cont as the card id, and loads it in a configured WebView.
 * Page navigation, a download, the back key or the return button each close the screen.
 * Navigation, back and the return button also record how the screen closed in the static field
 * count.
 */
package com.example.administrator.bangya.visittask;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.umeng.analytics.MobclickAgent;

public class PayActivity extends BaseActivity {

    private WebView mwebView;
    private TextView textView;

    /**
     * Public and static, so other classes can see how the last payment screen closed: it starts at
     * 1, becomes 2 for back or the return button, and 3 when the page tries to navigate. It is
     * never reset here, so it keeps its last value across instances.
     */
    public  static  int count =1;
    private View  status_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置透明状态栏
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_pay);
        ActivityColleror.addActivitymain(this);
        mwebView = findViewById(R.id.webwiew_pay);
        textView = findViewById(R.id.text);
        boor = findViewById(R.id.return_door);
        boor.setOnClickListener(onClickListener);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);
        Intent intent = getIntent();
        String postion = intent.getStringExtra("postion");
        // If the extra is missing, this defaults to 0, which takes the web branch with cardId=0.
        int cont = intent.getIntExtra("cont",0);
         if (cont == -1){
            mwebView.setVisibility(View.GONE);
            textView.setText(postion);
        }else {
             textView.setVisibility(View.GONE);
             settingWebView();
             // For example, postion "A1" and cont 5 end the URL with "&orderId=A1&cardId=5".
             String  mPayUrl = APIddress.APIBASEURL + APIddress.PAYWEIXINWEBINTEFACE + "VendorID=" + LoginMessage.getInstance().companyid +
                     "&PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username + "&orderId=" + postion + "&cardId=" + cont;
             mwebView.loadUrl(mPayUrl);
        }

        super.onCreate(savedInstanceState);

    }


    private void settingWebView() {
        // Any exception during setup is printed and swallowed, which leaves the WebView only
        // partly configured but keeps the activity running.
        try {

            mwebView.requestFocusFromTouch();
            mwebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mwebView.setScrollbarFadingEnabled(false);
            WebSettings settings = mwebView.getSettings();
            settings.setJavaScriptEnabled(true);
            mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mwebView.removeJavascriptInterface("accessibilityTraversal");
            mwebView.removeJavascriptInterface("accessibility");    // 以上为移除过程中的不安全接口
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.supportMultipleWindows();
            settings.setAllowFileAccess(true);
            settings.setNeedInitialFocus(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSavePassword(false);
            settings.setDefaultTextEncodingName("UTF-8");
            // setDisplayZoomControls exists only from API 11, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settings.setDisplayZoomControls(false);
            }
            // Compatibility mode lets an HTTPS page load some HTTP content; the setting exists
            // only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setLoadsImagesAutomatically(true);// 设置支持图片显示
            settings.setDomStorageEnabled(true);
            // A download is handed to another app with ACTION_VIEW, and the activity then finishes
            // whether or not an app could open it.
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
                    finish();
                }
            });
            mwebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    count =3;
                    Utils.finish(PayActivity.this);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling on any SSL error means a page with a bad certificate does not
                    // load.
                    handler.cancel();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private TextView boor;
    //返回键回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets count to 2 and closes the screen, but true is returned for every
        // key, so all key events are consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                count =2;
            Utils.finish(this);
        }
        return true;}
    /**
     * The return button closes the screen the same way the back key does.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            count =2;
            Utils.finish(PayActivity.this);
        }
    };

    /**
     * This is left empty because the views are set up directly in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This page name matches the onPageStart call in onResume, so the analytics library can
        // time the page visit.
        MobclickAgent.onPageEnd("上门任务支付页面");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("上门任务支付页面");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the ActivityColleror registration made in onCreate.
        ActivityColleror.removeActivitymain(this);
    }

}
