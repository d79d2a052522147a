package com.example.administrator.bangya;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.bootpage.ServiceSupport;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 知识库网页（应用页打开），页面同服务支持（ServiceSupport），只是地址不同。
 * 从工单回复打开时（请求码 30，extra ticketId、ticketReplyId、question、msg、map 附件名→地址）
 * 网页用这条回复生成知识，JS 调 appOk 后带 ticketReplyId 返回 RESULT_OK；appBack 直接关闭。
 */
public class KnowledgeBase extends ServiceSupport {

    private String ticketId;
    private String ticketReplyId;
    private String question;
    private String msg;
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ticketId = intent.getStringExtra("ticketId");
        ticketReplyId = intent.getStringExtra("ticketReplyId");
        question = intent.getStringExtra("question");
        msg = intent.getStringExtra("msg");
        map = (Map<String, String>) intent.getSerializableExtra("map");
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titletext)).setText(getString(R.string.zhishiku));
        mWebview.addJavascriptInterface(this, "Android");
    }

    @Override
    protected void getAddress() {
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
}
