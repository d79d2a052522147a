package com.example.administrator.bangya.im.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.api.Internet;

/**
 * Shows the chat transcript linked from a ticket's history (extra chatUrl).
 */
public class WorkOrderChatActivity extends ImBaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workorder_chat_web);
        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.workorder_chat_status_bar_view));
        ActivityColleror.addActivitymain(this);
        LinearLayout back = findViewById(R.id.workorder_chat_back);
        final TextView title = findViewById(R.id.workorder_chat_title);
        webView = findViewById(R.id.workorder_chat_web_view);
        progressBar = findViewById(R.id.workorder_chat_progress);
        back.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                title.setText(pageTitle);
            }
        });
        WebSettings webSettings = webView.getSettings();
        if (Internet.isPointHuidu) {
            webSettings.setUserAgentString("huidu");
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        String url = getIntent().getStringExtra("chatUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.workorder_chat_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        webView.destroy();
    }
}
