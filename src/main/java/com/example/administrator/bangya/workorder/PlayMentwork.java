/*
 * Shows a payment page in a WebView and reports back to the caller when the page signals
 * completion. onCreate takes pay_url, money and name from the launching intent, or from the saved
 * state after recreation, and adds the company id and cost to the URL. It clears cookies, sets a
 * language cookie when the device language is English, and loads the page. The WebViewClient from
 * settingWebView handles every navigation: the pay_done link closes the activity with the result,
 * http links reload with a Referer header, and other schemes go to the system.
 */
package com.example.administrator.bangya.workorder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlayMentwork extends BaseActivity implements View.OnClickListener{

    RelativeLayout statusBar;
    ImageView go;
    LinearLayout goback;
    RelativeLayout paytop;
    WebView mwebView;
    /**
     * Full payment URL built in onCreate; shouldOverrideUrlLoading reloads it after handing a
     * non-http link to another app.
     */
    public String weburl;
    private String money;
    private String name;

    /**
     * Parameters are appended with "&", so this is expected to already contain a query string.
     */
    private String pay_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_mentwork);
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight(MyApplication.getContext(), statusBar);
        goback.setOnClickListener(this);
        // Registered here and removed again in onDestroy, so the two calls must stay paired.
        ActivityColleror.addActivitymain(this);
        settingWebView();
        pay_url=getIntent().getStringExtra("pay_url");
        money=getIntent().getStringExtra("money");
        name=getIntent().getStringExtra("name");

        // After recreation the saved values, stored under the same keys in onSaveInstanceState,
        // replace the intent extras.
        if (savedInstanceState!=null){
            pay_url=savedInstanceState.getString("pay_url");
            money=savedInstanceState.getString("money");
            name=savedInstanceState.getString("name");

        }
        // Example: pay_url "p?x=1", companyid 42 and money "9.90" give "p?x=1&aId=42&cost=9.90"; a
        // null money is concatenated as the text "null".
        weburl= pay_url+"&aId="+LoginMessage.getInstance().companyid+"&cost="+money;
        System.out.println("支付url=="+weburl);

        // The instance must exist before setCookie, whose pre-5.0 branch calls
        // CookieSyncManager.getInstance().sync().
        CookieSyncManager.createInstance(MyApplication.getContext());
        // 清除旧的 Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        Locale locale = MyApplication.getContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Language codes such as "en" match, so only an English locale gets the cookie before the
        // first load.
        if(language.endsWith("en")){
            // 英文环境下通过 cookie 请求英文页面
            setCookie(weburl);
        }
        // Runs after settingWebView, so the client, settings and download listener are already in
        // place for the first request.
        mwebView.loadUrl(weburl);
    }

    private void settingWebView() {
        try {
            mwebView.requestFocusFromTouch();
            mwebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mwebView.setScrollbarFadingEnabled(false);
            WebSettings webSetting = mwebView.getSettings();
            webSetting.setJavaScriptEnabled(true); //可用JS
            // 移除系统注入的Js接口
            mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mwebView.removeJavascriptInterface("accessibilityTraversal");
            mwebView.removeJavascriptInterface("accessibility");
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.supportMultipleWindows(); //多窗口
            webSetting.setAllowFileAccess(true); //设置可以访问文件
            webSetting.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

            // 不保存密码
            webSetting.setSavePassword(false);
            // Replaces the whole user agent string instead of appending to the default one.
            if(APIddress.ishuidu){
                webSetting.setUserAgentString("huidu");
            }
            // 设置WebView中应该用于显示网页的默认字符编码
            webSetting.setDefaultTextEncodingName("UTF-8");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // 不显示缩放按钮
                webSetting.setDisplayZoomControls(false);
            }
            // 5.0以上不允许混合内容加载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            //webview 加载图片可用
            webSetting.setLoadsImagesAutomatically(true);
            // 开启 DOM Storage
            webSetting.setDomStorageEnabled(true);
            // Any download is handed to an external app as a view intent, and the activity closes
            // even when no app can open it.
            mwebView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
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
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("跳转=" + url);
                    // The page signals a finished payment by navigating to this custom scheme; the
                    // caller gets zhifu=true plus the name and money it passed in.
                    if (url.startsWith("objc://pay_done")) {
                        Intent intent=new Intent();
                        intent.putExtra("zhifu",true);
                        intent.putExtra("name",name);
                        intent.putExtra("money",money);
                        setResult(RESULT_OK,intent);
                        finish();
                        // Called after finish so the closing animation replaces the default one.
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }else{
                        // These two URLs fall through to return true without loading, so the
                        // WebView stays on the current page.
                        if (url.equals("https://www.bangwo8.com/")||url.equals("http://m.bangwo8.com/")){
                        }else{
                            if(url.startsWith("http") || url.startsWith("https")) {
                                Map extraHeaders = new HashMap();
                                extraHeaders.put("Referer", "https://www.bangwo8.com");
                                // The link loads in this WebView with a Referer header added to
                                // the request.
                                view.loadUrl(url, extraHeaders);
                            }else {
                                // 非 http 链接交给系统打开
                                Intent intent  =  new  Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // The WebView returns to the payment page whether or not the
                                // system found an app for the link.
                                mwebView.loadUrl(weburl);
                            }
                        }
                    }
                    // Returning true means the WebView never navigates on its own; every link is
                    // handled by the branches above.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书错误时取消加载
                    handler.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);

    }
    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener in onCreate.
        switch (v.getId()){
            case R.id.goback:
                Utils.finish(PlayMentwork.this);
                break;
        }
    }

    /**
     * Keeps the three inputs that onCreate needs to rebuild weburl after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("money",money);
        outState.putString("name",name);
        outState.putString("pay_url",pay_url);
    }
    /**
     * The cookie is set for weburl itself, so it only goes with requests to that URL's domain.
     */
    void setCookie(String weburl) {
        // cookie必须和请求的url同域。
        String cookieString = "bw8_lang=en_US";  // 英文页面
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 之后调用
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(weburl, cookieString);
    }
}
