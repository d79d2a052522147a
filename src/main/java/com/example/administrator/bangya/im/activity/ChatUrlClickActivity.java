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
 * Opens a link tapped in a chat message (extra richUrl) inside the app.
 */
public class ChatUrlClickActivity extends ImBaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_url_web);
        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.chat_url_status_bar_view));
        ActivityColleror.addActivitymain(this);
        LinearLayout back = findViewById(R.id.chat_url_back);
        final TextView title = findViewById(R.id.chat_url_title);
        webView = findViewById(R.id.chat_url_web_view);
        progressBar = findViewById(R.id.chat_url_progress);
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
        String url = getIntent().getStringExtra(urlExtra());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * The extra that carries the address to open.
     */
    protected String urlExtra() {
        return "richUrl";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_url_back) {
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
