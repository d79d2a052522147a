/*
 * Shows the details of one stock-handling record passed in by the caller and, when the record
 * carries an "operation", lets the user accept or refuse it. onCreate reads the position, type,
 * field map and record map from the intent, labels the action button by whether the operation
 * contains "storage", and hands the maps to the list adapter. A button click sets iscancel and
 * opens a confirmation dialog, whose confirm callback calls set with one of four act values. set
 * sends the request on a worker thread and posts a result code to handler, which shows the outcome
 * on the progress dialog and, on success, returns the position to the caller and finishes.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.stockmanger.adapter.HandingDetailsRecycler;
import com.example.administrator.bangya.stockmanger.bean.WarhousesefildBean;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandingDetails extends AppCompatActivity {

    View userinfoStatusBarView;
    TextView titletext;
    ImageView go;
    ConstraintLayout title;
    Button button1;
    Button button;
    RecyclerView stockRecycler;
    /**
     * Field definitions keyed by string, replaced in onCreate by the "comont" extra and passed to
     * the adapter.
     */
    private Map<String, WarhousesefildBean> fildList = new HashMap<String, WarhousesefildBean>();
    /**
     * Record values from the "info" extra; "Id" and "operation" are the keys read here.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * True only when the operation JSON has a "storage" key; picks both the dialog wording and the
     * act values, otherwise outbound is assumed.
     */
    private boolean isRuku;
    private TintDialog tintDialog;//提示
    private TintDialog2 tintDialog2;//请求数据中
    /**
     * Row index from the caller, sent back on success so the caller knows which row was handled.
     */
    private int position;
    private String type;
/**
 * Failure text written on the worker thread just before message 2 is sent, then read by handler.
 */
private String mes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        //沉浸式状态栏  黑色文字
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_handing_details);
        ButterKnife.bind(this);
        titletext.setText("详情");
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), userinfoStatusBarView);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        type = intent.getStringExtra("type");

        fildList = (Map<String, WarhousesefildBean>) intent.getSerializableExtra("comont");
        map = (Map<String, Object>) intent.getSerializableExtra("info");
        // Type "1" is a view-only mode: both action buttons are hidden whatever the record holds.
        if (type.equals("1")) {
            button.setVisibility(View.GONE);
            button1.setVisibility(View.GONE);
        } else {
            if (map.containsKey("operation")) {
                tintDialog = new TintDialog(this);
                tintDialog.setFujiandeleteCall(new FujiandeleteCall() {
                    @Override
                    public void queding() {
                        // iscancel was fixed by the button that opened the dialog, so the four
                        // cases map to refuse, apply_refuse, storage or outbound.
                        if (iscancel) {
                            if (isRuku) {
                                set(map.get("Id").toString(), "refuse");
                            } else {
                                set(map.get("Id").toString(), "apply_refuse");
                            }
                        } else {
                            if (isRuku) {

                                set(map.get("Id").toString(), "storage");
                            } else {

                                set(map.get("Id").toString(), "outbound");
                            }
                        }


                    }
                });
                Object operation=map.get("operation");
                HashMap hashMap=new HashMap();
                // The operation value is parsed as JSON only to test for "storage"; e.g.
                // {"storage":...} gives "办理入库", anything else gives "办理出库".
                Map map2=JsonUtil.parser(operation.toString(),hashMap.getClass());
                if(map2.containsKey("storage")){
                    button.setText("办理入库");
                    isRuku=true;
                }else{
                    button.setText("办理出库");
                }


            } else {
                // With no operation there is nothing to handle, so the buttons are hidden and
                // tintDialog stays null.
                button.setVisibility(View.GONE);
                button1.setVisibility(View.GONE);
            }

        }
        //给列表加入分割线，颜色为#ececec
        stockRecycler.addItemDecoration(new RecyclerDivider3(this,
                1, 1, Color.parseColor("#ececec")));
        stockRecycler.setLayoutManager(new LinearLayoutManager(this));
        stockRecycler.setItemAnimator(new DefaultItemAnimator());
        HandingDetailsRecycler handingDetailsRecycler = new HandingDetailsRecycler(getLayoutInflater(), fildList, map,type);
        stockRecycler.setAdapter(handingDetailsRecycler);
        // Progress dialog used by set and handler; it exists before any button can trigger a
        // request.
        tintDialog2 = new TintDialog2(this);


    }

    /**
     * True after the refuse button, false after the accept button; read later inside the dialog's
     * confirm callback.
     */
    private boolean iscancel;

    /**
     * Sends one handling action (act) for the record id and reports the result through handler.
     */
    private void set(final String id, final String act) {
        tintDialog2.tintDialog("处理中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginMessage loginMessage = LoginMessage.getInstance();
                RequsetManagerApp requsetManagerApp = RequsetManagerApp.getInstance();
                requsetManagerApp.getPass();
                // The query carries the login identity from LoginMessage plus the record Id and
                // the chosen act.
                String url = APIddress.GONGDAN + APIddress.DEALWITHINVENTORY
                        + "vendor_id=" + loginMessage.companyid + "&support_id=" + loginMessage.uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + loginMessage.username
                        + "&Id=" + id + "&act=" + act;
                String data = requsetManagerApp.get(url);
                // 打印时去掉pass_phrase
                System.out.println("个人办理=" + url.replace("&pass_phrase=" + APIddress.PASSPHRASEMA, ""));
                System.out.println("个人办理数据=" + data);
                // An empty response is treated as a network failure (message 1).
                if (data.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        Object code = jsonObject.get("code");
                        // The code is compared through its string form, so both 0 and "0" count as
                        // success (message 3); any other code shows the server's message.
                        if (Integer.parseInt(String.valueOf(code)) == 0) {
                            handler.sendEmptyMessage(3);
                        } else {
                            mes = jsonObject.getString("message");
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mes="数据异常";
                        handler.sendEmptyMessage(2);
                    }

                }
            }
        }).start();


    }

    /**
     * Built as a field during activity construction on the main thread, so these branches run on
     * the UI thread and can touch the dialogs.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                tintDialog2.setShibai("网络异常");
                // Failures stay on screen for 1.5 s, then message 4 only dismisses the dialog and
                // the user stays on this page.
                handler.sendEmptyMessageDelayed(4, 1500);
            } else if (message.what == 2) {
                tintDialog2.setShibai(mes);
                handler.sendEmptyMessageDelayed(4, 1500);
            } else if (message.what == 3) {
                tintDialog2.setInfoSuccess("办理完成");
                // Success is shown for 1 s before message 5 closes the page.
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (message.what == 4) {
                tintDialog2.diss();
            } else if (message.what == 5) {
                tintDialog2.diss();
                Intent intent = new Intent();
                // RESULT_OK with the original position lets the caller update that row.
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances addActivitymain from onCreate.
        ActivityColleror.removeActivitymain(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go:
                Utils.finish(this);
                break;
            case R.id.button1:
                // Must be set before the dialog opens so that confirming sends the refuse variant
                // of the act.
                iscancel = true;
                if (isRuku) {
                    tintDialog.tint6("您确定拒绝此次分配?");
                } else {
                    tintDialog.tint6("您确定拒绝此次申领?");
                }
                break;
            case R.id.button:
                // False makes confirmation send storage or outbound instead.
                iscancel = false;
                if (isRuku) {
                    tintDialog.tint6("您确定接受此次分配?");
                } else {
                    tintDialog.tint6("您确定同意此次申领?");
                }
                break;
        }
    }
}
