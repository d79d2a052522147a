/*
 * Shows an outside web page in a WebView and can hand data from that page back to the activity
 * that started this one. onCreate binds the views and configures the WebView through
 * settingWebView, then loads the URL and title passed in the intent. Page scripts reach
 * call_back_fn through the object registered as "Android". It turns a JSON array of key/value
 * pairs into a map, returns it as the activity result and closes the screen. onCreate and
 * onDestroy keep this screen's entry in ActivityColleror in step with its lifetime.
 */
package com.example.administrator.bangya.work.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class External_webview extends BaseActivity{
    /**
     * The view binder fills these during ButterKnife.bind; they are null before that call.
     */
    View callsettingStatusBarView;
    LinearLayout activityCallBack;
    TextView textView;
    RelativeLayout settingTitle;
    WebView mwebView;
    ProgressBar richPbProgress;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);  ///此方法可改变  状态栏的颜色
        setContentView(R.layout.activity_external_webview);
        // Binding must come before setbarHeight3 and settingWebView, because both read the bound
        // fields.
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(),callsettingStatusBarView);
        // Settings and clients are applied before loadUrl, so the first page load already uses
        // them.
        settingWebView();
        // The target URL and the header title come from the intent extras "outsideexurl" and
        // "title".
        String wangzhi=getIntent().getStringExtra("outsideexurl");
        System.out.println("外部目标="+wangzhi);
        String gettitle=getIntent().getStringExtra("title");
        textView.setText(gettitle);
        mwebView.loadUrl(wangzhi);
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView() {
        // Any exception while configuring is printed and swallowed, so the page still loads with
        // whatever settings were applied before the failure.
        try {


            /* Webview 属性支持 */
            mwebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
            mwebView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
            mwebView.requestFocusFromTouch();
            mwebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，滚动条不占用空间，直接覆盖在网页上
            mwebView.setScrollbarFadingEnabled(false);//false:指滚动条会一直显示,true为不显示

            /* Webview setting 设置 */
            WebSettings mWebViewSettings = mwebView.getSettings();
            mWebViewSettings.setJavaScriptEnabled(true);//支持javaScript脚本 默认不执行
            // JsBridge
            mwebView.addJavascriptInterface(this, "Android");
            // Drops any objects registered under these names, so the only bridge this code adds is
            // "Android".
            mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mwebView.removeJavascriptInterface("accessibilityTraversal");
            mwebView.removeJavascriptInterface("accessibility");
            // 自适应网页布局
            mWebViewSettings.setUseWideViewPort(true);
            mWebViewSettings.setLoadWithOverviewMode(true);
            mWebViewSettings.supportMultipleWindows();//支持多窗体
            mWebViewSettings.setAllowFileAccess(true);   //WebView使用File协议
            mWebViewSettings.setNeedInitialFocus(true);
            mWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹出窗口
            mWebViewSettings.setSavePassword(false);//设置webview不保存密码
            mWebViewSettings.setBuiltInZoomControls(true);
            mWebViewSettings.setSupportZoom(true);// 支持缩放
            mWebViewSettings.setDefaultTextEncodingName("UTF-8");
            // api级别在11（3.0）以上的支持本地缩放,隐藏缩放按钮属性
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebViewSettings.setDisplayZoomControls( false );
            }
            // API 21 以上Https页面不加载Http的脚本和框架，图片等仍可加载。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWebViewSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
            mWebViewSettings.setDomStorageEnabled(true);         // HTML5 DOM API support

            //处理附件下载
            mwebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String UserAgent,
                                            String contentDisposition, String MimeType,
                                            long contentLength) {
                    //看看url是什么？可以直接浏览器中测试
                    Uri requestUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, requestUri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });


            // html中的进度条
            mwebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    super.onProgressChanged(view, newProgress);
                    // The bar is hidden only at exactly 100. Any lower value shows it again and
                    // sets its position, so a new load brings the bar back.
                    if(newProgress == 100){
                        richPbProgress.setVisibility(View.GONE);
                    }else{
                        richPbProgress.setVisibility(View.VISIBLE);
                        richPbProgress.setProgress(newProgress);
                    }

                }

            });

            // 处理证书错误
            mwebView.setWebViewClient(new WebViewClient() {
                // Any certificate error stops that load, and the user gets no prompt to continue.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();  // 证书无效时取消加载
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Page scripts call this as Android.call_back_fn(json), on a thread that is not the UI thread.
     * The input must be a JSON array of objects, each with "key" and "value" fields. For example,
     * [{"key":"a","value":"1"},{"key":"a","value":"2"}] gives the map {a=2}, because a later
     * duplicate key overwrites the earlier one. The map is returned under "columnName" with
     * RESULT_OK and the screen closes. If the JSON is malformed, the error is printed, no result
     * is set and the page stays open.
     */
    @JavascriptInterface
    public void call_back_fn(String resultvalue) {
        System.out.println("返回结果=="+resultvalue);
        try {
            //具体的返回处理自定义
            Map<String, String> par=new HashMap<>();
            JSONArray objArrData=new JSONArray(resultvalue);
            for(int i=0;i<objArrData.length();i++){
                Object listlog= objArrData.get(i);
                // Each element is re-parsed from its text form, so an element that is not an
                // object throws and aborts the whole callback.
                JSONObject jsonObject = new JSONObject(listlog.toString());
                String name = jsonObject.getString("key");
                String value = jsonObject.getString("value");
                par.put(name,value);
            }
            Intent intent = new Intent();
            //外部Activity B携带的信息，以与A是否取消请求
            Bundle bundle = new Bundle();
            // The cast holds because HashMap is Serializable.
            bundle.putSerializable("columnName", (Serializable) par);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The back control's click listener, set by the view binder, calls this.
     */
    public void onViewClicked() {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the screen from the list it joined in onCreate.
        ActivityColleror.removeActivitymain(this);
    }
    private  void  setAppInfoCookies( String url) {
        ArrayList<String> cookies = new ArrayList<String>();
        cookies.add("agentId=YOUR_AGENT_ID");
        cookies.add("passName=demouser");
        syncCookie(url, cookies);
    }

    /**
     * Writes each cookie string for url into the WebView cookie store, then adds the Domain and
     * Path entries, then persists everything. Persisting uses flush on Lollipop and later, and
     * CookieSyncManager.sync before that. A null or empty list skips only the first loop; the
     * Domain and Path entries are still written.
     */
    private void syncCookie(String url, ArrayList<String> cookies) {
        // createInstance has to come before CookieSyncManager.getInstance, which the pre-Lollipop
        // branch below calls.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies!= null && cookies.size() > 0) {
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
        }

        cookieManager.setCookie(url, "Domain="+url );
        cookieManager.setCookie(url, "Path="+"/");
        cookieManager.getCookie(url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

    }
}
