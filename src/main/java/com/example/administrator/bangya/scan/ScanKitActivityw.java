/*
 * Lets the user type a code and look up matching work orders on a background thread, then opens
 * the matching screen. Confirm reads the stored credentials and makes two calls in order: getPass,
 * then getWork with that result, the company id, the user name and the typed code. The reply is
 * cut down to its final status and JSON payload. A status of "00" with several tickets opens a
 * ticket list for the code, while a single ticket opens its detail screen by numeric id. Network
 * failures and the "04" status are posted to a main-thread handler, which restores the input
 * controls.
 */
package com.example.administrator.bangya.scan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.JsonUtil;
import com.gym.zxingdemo.zxing.util.RequsetManagerGet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;
import com.gym.zxingdemo.zxing.util.Workscpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanKitActivityw extends AppCompatActivity {

    RelativeLayout statusBar;
    ImageView go;
    RelativeLayout returnmain;
    RelativeLayout title;
    EditText edit;
    Button queidng;
    Button open2;
    Button scan;
    TextView textView;
    RelativeLayout relativelayout;
    ProgressBar zingInputMessage;
    private boolean isTorchOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_scan_kit);
        // Binding must follow setContentView because the binder looks the views up in the inflated
        // layout; until then every view field is null.
        ButterKnife.bind(this);
        // Needs statusBar to be bound already, since it is the view whose height gets set.
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
    }

    /**
     * A Handler built without an explicit Looper takes the current thread's one. Field
     * initialisers run when the activity is created on the main thread, so handleMessage can touch
     * the views safely even when messages are sent from the worker thread.
     */
    Handler handler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Code 1 covers an empty reply from either request, and code 2 the "04" status. Both
            // hide the progress bar and re-enable queidng, undoing what the click handler set
            // before starting the thread.
            if (message.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.wangluoyixhang));
                zingInputMessage.setVisibility(View.GONE);
                queidng.setEnabled(true);
            } else if (message.what == 2) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.meiyoushuju));
                queidng.setEnabled(true);
                zingInputMessage.setVisibility(View.GONE);
            }
            return false;
        }
    });

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.queidng:
                // The text is read on the UI thread and kept in a final local so the worker thread
                // can use it without touching the EditText.
                final String str = edit.getText().toString();
                // Empty input is ignored without any message, and the button stays enabled.
                if (!str.equals("")) {
                    zingInputMessage.setVisibility(View.VISIBLE);
                    // Disabling the button stops a second lookup from starting while this one is
                    // running; only the handler's two codes enable it again.
                    queidng.setEnabled(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Missing preferences fall back to empty strings, which are still sent
                            // to the server as they are.
                            SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                            String password = preferences.getString("password", "");
                            String username = preferences.getString("userName", "");
                            // An empty reply here counts as a failure and sends code 1, so getWork
                            // is only reached with a non-empty first result.
                            String jsonRVerifyorpass = RequsetManagerGet.getInstance().getPass(password);
                            if (!jsonRVerifyorpass.equals("")) {
                                String jsonMessagetimept = RequsetManagerGet.getInstance().getWork(LoginMessage.getInstance().companyid, jsonRVerifyorpass, username, str);
                                if (!jsonMessagetimept.equals("")) {
                                    List<List<Workscpan>> messages = new ArrayList<>();
                                    // Only the text after the last "APIResult;" marker is kept,
                                    // then the marker is put back in front. For example,
                                    // "junkAPIResult;00;{...}" splits into ["APIResult", "00",
                                    // "{...}"], so split[1] is the status and split[2] the JSON
                                    // payload, with any ';' it holds.
                                    String[] split22 = jsonMessagetimept.split("APIResult;");
                                    String message2 = "APIResult;" + split22[split22.length - 1];
                                    String[] split = message2.split("\\;", 3);
                                    // Only "00" and "04" are told apart; any other status takes
                                    // neither branch.
                                    if (split[1].equals("00")) {
                                        JSONObject jsonObject4 = null;
                                        try {
                                            jsonObject4 = new JSONObject(split[2].toString());
                                            // The ticket value is turned back into a string and
                                            // parsed again, so it works whether it arrived as a
                                            // JSONArray or as a string holding one.
                                            Object jsondataIn = jsonObject4.get("ticket");
                                            JSONArray jsonArray = new JSONArray(jsondataIn.toString());
                                            // With several matches, the list screen gets the typed
                                            // code rather than an id. With zero tickets neither
                                            // branch runs.
                                            if (jsonArray.length() > 1) {
                                                Intent intent = new Intent();
                                                intent.setAction("com.example.administrator.bangya.workorder.ZxingWorkorderTwo");
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.putExtra("qcodeIndo", str);
                                                startActivity(intent);
                                                finish();
                                            } else if (jsonArray.length() == 1) {
                                                // This branch only runs for a single ticket, so the
                                                // loop body runs exactly once.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    Object jsonObject = jsonArray.get(i);
                                                    JSONObject jsonObject3 = new JSONObject(jsonObject.toString());
                                                    // Each key of the ticket object maps to an array of
                                                    // field entries. Every key produces one inner list
                                                    // in messages, holding its parsed entries followed
                                                    // by an entry that carries the key.
                                                    Iterator<String> keys = jsonObject3.keys();
                                                    String key = null;
                                                    Object jsonObject2 = null;
                                                    while (keys.hasNext()) {
                                                        key = keys.next();
                                                        jsonObject2 = jsonObject3.get(key); // 获得每个键对应的值
                                                        JSONArray jsonArray2 = new JSONArray(jsonObject2.toString()); // 把键对应的值转jsonarray数组
                                                        List messagelist = new ArrayList();
                                                        for (int t = 0; t < jsonArray2.length(); t++) {
                                                            // Index 6 is replaced by an entry whose title is the
                                                            // isMine flag and whose value is empty, so its
                                                            // position in the list is kept.
                                                            if (t == 6) {
                                                                WorkorderIsMian workisMinans = JsonUtil.parser(jsonArray2.get(t).toString(), WorkorderIsMian.class); // 第7个位置的数据按WorkisMinan解析
                                                                Workscpan workscpan = new Workscpan();
                                                                workscpan.value = "";
                                                                workscpan.title = workisMinans.isMine;
                                                                messagelist.add(workscpan);
                                                            } else {
                                                                Workscpan messageinfo= JsonUtil.parser(jsonArray2.get(t).toString(), Workscpan.class); // 参照实体类赋值
                                                                messagelist.add(messageinfo);
                                                            }
                                                        }
                                                        // This trailing entry keeps the key as its value,
                                                        // which makes the last element of each inner list
                                                        // the key itself.
                                                        Workscpan workscpan = new Workscpan();
                                                        workscpan.value = key;
                                                        messagelist.add(workscpan);
                                                        messages.add(messagelist);
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.setAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    // The id is the first key read back from the end of
                                                    // the first inner list. For example, a ticket of
                                                    // {"1234": [...]} gives tid 1234; if there are more
                                                    // keys, only the first one is used.
                                                    intent.putExtra("tid", Integer.parseInt(messages.get(0).get(messages.get(0).size() - 1).value));
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (split[1].equals("04")) {
                                        handler2.sendEmptyMessage(2);
                                    }
                                } else {
                                    // An empty getWork reply is reported like a network error.
                                    handler2.sendEmptyMessage(1);
                                }
                            } else {
                                handler2.sendEmptyMessage(1);
                            }
                        }
                    }).start();
                }
                break;
            case R.id.returnmain:
                // Closing the activity returns to whichever screen started it.
                finish();
                break;
        }
    }
}
