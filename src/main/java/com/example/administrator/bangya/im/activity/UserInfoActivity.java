/*
 * Shows a web page about the visitor named by the "chatWithJid" extra, with a progress bar while
 * it loads. Leaving by the back row or the system back key also runs the page's submitInfo script.
 */
package com.example.administrator.bangya.im.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.api.Internet;

public class UserInfoActivity extends ImBaseActivity implements View.OnClickListener {
    private WebView userInfoWeb;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.userinfo_status_bar_view));
        com.example.administrator.bangya.utils.ActivityColleror.addActivitymain(this);
        userInfoWeb = findViewById(R.id.user_web_view);
        LinearLayout back = findViewById(R.id.info_back);

        progressBar = findViewById(R.id.pb_progress);
        userInfoWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides only when progress reaches 100; any lower value shows it again at
                // that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        back.setOnClickListener(this);
        String data = getIntent().getStringExtra("chatWithJid");
        // Example: an AGENT_ID of a, an extra of b and a SERVICE_ID of c give a query of
        // VendorID=a&ClientID=b&servicerID=c.
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/V1/webClientUserInfo.php?" + "VendorID=" + Constant.AGENT_ID + "&ClientID=" + data
                + "&servicerID=" + Constant.SERVICE_ID ;
        WebSettings webSettings = userInfoWeb.getSettings();
        // When the isPointHuidu flag is set, the WebView's user agent is replaced by this fixed
        // string.
        if (Internet.isPointHuidu) {
            webSettings.setUserAgentString("huidu");
        }
        // JavaScript must be on for the page to work and for the submitInfo call made when
        // leaving.
        webSettings.setJavaScriptEnabled(true);
        userInfoWeb.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.info_back) {
            // The script call comes before finish, so the page is asked to submit as the screen
            // closes.
            userInfoWeb.loadUrl("javascript:submitInfo()");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the back row, the system back key first lets the base class handle the press,
        // then runs the script.
        userInfoWeb.loadUrl("javascript:submitInfo()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
