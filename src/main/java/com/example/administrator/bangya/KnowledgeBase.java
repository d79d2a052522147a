package com.example.administrator.bangya;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.api.APIddress;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 知识库网页（应用页打开）。从工单回复打开时（请求码 30，extra ticketId、ticketReplyId、question、msg、map 附件名→地址）
 * 网页用这条回复生成知识，JS 调 appOk 后带 ticketReplyId 返回 RESULT_OK；appBack 直接关闭。
 */
public class KnowledgeBase extends AppCompatActivity {

    private WebView mWebview;
    private String ticketId;
    private String ticketReplyId;
    private String question;
    private String msg;
    private Map<String, String> map;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            mWebview.loadUrl((String) message.obj);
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
        ((TextView) findViewById(R.id.titletext)).setText(getString(R.string.zhishiku));
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        ticketId = intent.getStringExtra("ticketId");
        ticketReplyId = intent.getStringExtra("ticketReplyId");
        question = intent.getStringExtra("question");
        msg = intent.getStringExtra("msg");
        map = (Map<String, String>) intent.getSerializableExtra("map");
        mWebview = findViewById(R.id.webview);
        WebSettings webSetting = mWebview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        mWebview.addJavascriptInterface(this, "Android");
        mWebview.setWebViewClient(new WebViewClient());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + "/knowledgeBaseApp.html?vendor_id=" + LoginMessage.getInstance().companyid
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&user_name=" + URLEncoder.encode(LoginMessage.getInstance().username)
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA;
                if (ticketReplyId != null) {
                    url = url + "&ticketId=" + ticketId + "&ticketReplyId=" + ticketReplyId;
                }
                handler.sendMessage(handler.obtainMessage(1, url));
            }
        }).start();
    }

    /**
     * 生成知识用的回复内容：{"ticketId","ticketReplyId","question","msg","files":{附件名:地址}}
     */
    @JavascriptInterface
    public String getKnowledgeInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("ticketId", ticketId);
            json.put("ticketReplyId", ticketReplyId);
            json.put("question", question);
            json.put("msg", msg);
            json.put("files", new JSONObject(map == null ? new HashMap<String, String>() : map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @JavascriptInterface
    public void appBack() {
        finish();
    }

    @JavascriptInterface
    public void appOk() {
        Intent intent = new Intent();
        intent.putExtra("ticketReplyId", ticketReplyId);
        setResult(RESULT_OK, intent);
        finish();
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
