/*
 * Shows a web page inside the app: the URL passed as the "url" extra or, when none is given,
 * forgetPasswordApp.html under APIddress.GONGDAN. The page talks back through a JavaScript bridge
 * named Android. appBack just closes the screen, while appOk first sets RESULT_OK so a caller that
 * started it for a result learns the page finished successfully. The goback view also closes it
 * without a result.
 */
package com.example.administrator.bangya.bootpage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.api.APIddress;

public class ChangePassword extends AppCompatActivity {

    private WebView mWebview;
    private View goback;
    private View status_bar;
    private TextView titletext;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_change_password);
        mWebview = findViewById(R.id.webview);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        status_bar = findViewById(R.id.status_bar);
        titletext = findViewById(R.id.titletext);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), status_bar);
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Without a title extra the layout's own title text stays.
        if (title != null) {
            titletext.setText(title);
        }
        initweb(url);
    }

    private void initweb(String url) {
        WebSettings webSetting = mWebview.getSettings();
        // JavaScript must be on for the page to reach appBack and appOk through the Android bridge
        // registered on this activity.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        mWebview.addJavascriptInterface(this, "Android");
        // Lollipop and later also allow mixed content in compatibility mode; hardware layers are
        // used from KitKat up and software layers below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
//设置浏览器的方法（在本应用中打开网页）
        mWebview.setWebViewClient(new WebViewClient() {
            // Setting any WebViewClient keeps link navigation inside this WebView; this one only
            // adds a log line for each resource URL as it loads.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                System.out.println("跳转的url=" + url);
            }
        });


        if (url == null) {
            mWebview.loadUrl(APIddress.GONGDAN + "/forgetPasswordApp.html");
        } else {
            mWebview.loadUrl(url);
        }
    }


    @JavascriptInterface
    public void appBack() {// 退出
        finish();
    }

    @JavascriptInterface
    public void appOk() {// 成功回到原界面
        // An empty Intent goes back with RESULT_OK, so the caller receives only the result code.
        setResult(RESULT_OK, new Intent());
        finish();

    }
}
