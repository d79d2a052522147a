package com.example.administrator.bangya.bootpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

/**
 * 服务支持（“我的”页打开，extra title）：先取服务地址（GetNetWork.getCID，返回 APIResult;00;地址;），再在网页里打开。
 */
public class ServiceSupport extends AppCompatActivity {

    protected WebView mWebview;

    /**
     * 1 打开地址（obj），2 取地址失败
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                mWebview.loadUrl((String) msg.obj);
            } else if (msg.what == 2) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.network_anomalies));
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_change_password);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), findViewById(R.id.status_bar));
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titletext = findViewById(R.id.titletext);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titletext.setText(title);
        }
        mWebview = findViewById(R.id.webview);
        WebSettings webSetting = mWebview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        mWebview.setWebViewClient(new WebViewClient());
        getAddress();
    }

    /**
     * 在子线程取要打开的地址，发消息 1（obj 地址）或 2
     */
    protected void getAddress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new GetNetWork().getCID();
                if (s != null && !s.equals("") && !s.equals("100")) {
                    String[] split = s.split("APIResult;");
                    String s2 = "APIResult;" + split[split.length - 1];
                    if (s2.split("\\;")[1].equals("00")) {
                        Message message = handler.obtainMessage(1, s2.substring(13, s2.length() - 1));
                        handler.sendMessage(message);
                        return;
                    }
                }
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
