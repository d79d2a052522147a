package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

/**
 * Pays the goods table of a ticket: loads the WeChat pay page for the table row in a WebView.
 * When the page reports objc://pay_done, the screen returns RESULT_OK with the column as
 * "payname", and the ticket is reloaded.
 */
public class WorkPay extends BaseActivity implements View.OnClickListener {

    private View status_bar;
    private View goback;
    private WebView mwebView;
    private String rowId;
    private String columnId;
    private String tableid;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_play_mentwork);
        ActivityColleror.addActivitymain(this);
        Intent intent = getIntent();
        rowId = intent.getStringExtra("rowId");
        columnId = intent.getStringExtra("columnId");
        tableid = intent.getStringExtra("tableid");
        name = intent.getStringExtra("name");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight(MyApplication.getContext(), status_bar);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        mwebView = (WebView) findViewById(R.id.wordwebview);
        settingWebView();
        // The pass phrase is refreshed on a worker thread before the page is loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                String url = APIddress.GONGDAN + APIddress.WORKPAY + "VendorID=" + LoginMessage.getInstance().companyid
                        + "&SupportID=" + LoginMessage.getInstance().uid
                        + "&PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username
                        + "&rowId=" + rowId + "&columnId=" + columnId + "&tableId=" + tableid;
                mwebView.loadUrl(url);
            }
            return false;
        }
    });

    private void settingWebView() {
        WebSettings settings = mwebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mwebView.removeJavascriptInterface("accessibilityTraversal");
        mwebView.removeJavascriptInterface("accessibility");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        if (APIddress.ishuidu) {
            settings.setUserAgentString("huidu");
        }
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("objc://pay_done")) {
                    Intent intent = new Intent();
                    intent.putExtra("payname", name);
                    setResult(RESULT_OK, intent);
                    Utils.finish(WorkPay.this);
                } else if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    // Wallet apps are opened by their own scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            Utils.finish(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
