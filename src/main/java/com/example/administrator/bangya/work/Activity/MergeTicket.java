/*
 * Lets the user merge the current ticket (tid from the intent) with another one by typing or
 * picking a target and then submitting. initView attaches the list and starts getInfo, which loads
 * two lists of recent tickets on a worker thread. Tapping a row copies its value into the edit
 * box, and submitting runs setmergeTicket on a worker thread. Both workers report back only by
 * sending numbered messages to handler. handler refreshes the list, shows toasts, drives the
 * result dialog and closes the screen after a successful merge.
 */
package com.example.administrator.bangya.work.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.MergeTicketAdapter;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.TintDialog.MergTicketDig;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MergeTicket extends BaseActivity {
    private RecyclerView recycler;
    private MergeTicketAdapter mergeTicketAdapter;
    private EditText editText;
    private Button tijiao;
    private String tid;
    private MergTicketDig mergTicketDig;
    /**
     * Rows for the adapter, each tagged by "type". Rows with only a type of "1" or "3" mark where
     * each list starts. Type "2" rows carry ticketId, subject, createrId and updateDT. getInfo's
     * worker fills this list, and message 1 hands it to the adapter.
     */
    private List<Map<String,String>> mapList=new ArrayList<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int message = msg.what;
            if (message == 1) {
                mergeTicketAdapter.up(mapList);
            }
            if (message == 2) {

                Utils.showShortToast(MyApplication.getContext(), "数据错误");
            }
            if (message == 3) {
                Utils.showShortToast(MyApplication.getContext(), "数据错误");
            }
            if (message == 4) {
                Utils.showShortToast(MyApplication.getContext(), "网络异常");
            }
            if (message == 5) {
                // On success the dialog shows its success state and an event of type 47 is posted
                // on the default EventBus. Two seconds later, message 6 hides the dialog and
                // message 8 closes this activity.
                mergTicketDig.setChenggong();
                Noticenworkorder noticenworkorder=new Noticenworkorder();
                noticenworkorder.setType(47);
                EventBus.getDefault().post(noticenworkorder);
                handler.sendEmptyMessageDelayed(6,2000);
                handler.sendEmptyMessageDelayed(8,2000);
            }
            if (message == 6) {
                mergTicketDig.dismiss();
            }
            if (message == 7) {
                Bundle bundle=msg.getData();
                String Msg=bundle.getString("msg");
                // After a failure the screen stays open. The dialog shows the server's message or
                // the data-error text, and message 6 hides it two seconds later.
                mergTicketDig.setShibai(Msg);
                handler.sendEmptyMessageDelayed(6,2000);
            }
            if (message == 8) {
                finish();
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and tid are set before super.onCreate, so both are in place before anything
        // the base class runs from there.
        StatusBarUtil.transparencyBar(this); //透明状态栏
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_merge_ticket);
        tid=getIntent().getStringExtra("tid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        View statusBar = findViewById(R.id.status_bar);
        recycler = (RecyclerView) findView(R.id.recycler);
        tijiao = (Button) findView(R.id.tijiao);
        editText=(EditText) findViewById(R.id.edit);
        // A new dialog is created on each tap before the request starts, so message 5 or 7 acts on
        // the dialog of the latest submit. Whatever text is in the edit box is sent, including
        // empty text.
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mergTicketDig =new MergTicketDig(MergeTicket.this);
                setmergeTicket(editText.getText().toString());
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        mergeTicketAdapter=new MergeTicketAdapter(this);
        mergeTicketAdapter.setOclick(new MergeTicketAdapter.Oclick() {
            @Override
            public void onclick(String value) {
                editText.setText(value);
            }
        });
        //需要分隔线，自动添加
        DividerItemDecoration divider = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.dividingline));
        recycler.addItemDecoration(divider);
        recycler.setAdapter(mergeTicketAdapter);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        ((View) findView(R.id.goback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.finish(MergeTicket.this);
            }
        });
        // Loading starts only after the adapter is created, so message 1 always finds
        // mergeTicketAdapter set.
        getInfo();
    }

    /**
     * Sends the merge request for tid with the target value on a HttpManager worker. A response
     * whose "code" is "0" leads to message 5. Any other code sends message 7 carrying the
     * response's "message". Unparseable JSON sends message 7 with the data-error text.
     */
    private void setmergeTicket(final String value){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork=new GetNetWork();
                String result=getNetWork.mergeTicket(""+tid,value);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")){
                        handler.sendEmptyMessage(5);
                    }else {
                        String Msg=jsonObject.getString("message");
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", Msg);
                        Message msg = new Message();
                        msg.what = 7;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "数据错误");
                    Message msg = new Message();
                    msg.what = 7;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Fetches recently modified tickets for tid and flattens them into mapList. The order is a
     * type "1" marker, each current_list entry as a type "2" row, a type "3" marker, then each
     * update_list entry as a type "2" row. For example, 2 current tickets and 1 updated ticket
     * give the types 1, 2, 2, 3, 2. An empty response sends 4, a non-"0" code sends 2, and a JSON
     * error sends 3. If an error comes partway through, the rows already added stay in mapList but
     * message 1 is not sent.
     */
    public void getInfo() {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork=new GetNetWork();
                String result=getNetWork.recently_Modified(tid);
                if (result.equals("")){
                    handler.sendEmptyMessage(4);
                }else {
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        if (jsonObject.getString("code").equals("0")){
                            // data, current_list and update_list arrive as text and are each
                            // parsed again from their string form.
                            JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                            JSONArray current_list=new JSONArray(jsonObject1.getString("current_list"));
                            Map<String,String> map = new HashMap<>();
                            map.put("type","1");
                            mapList.add(map);
                            for (int i=0;i<current_list.length();i++){
                                Map<String,String> map1 = new HashMap<>();
                                JSONObject jsonobject=new JSONObject(current_list.get(i).toString());
                                map1.put("ticketId",jsonobject.getString("ticketId"));
                                map1.put("subject",jsonobject.getString("subject"));
                                map1.put("createrId",jsonobject.getString("createrId"));
                                map1.put("updateDT",jsonobject.getString("updateDT"));
                                map1.put("type","2");
                                mapList.add(map1);
                            }
                            JSONArray update_list=new JSONArray(jsonObject1.getString("update_list"));
                            Map<String,String> map1 = new HashMap<>();
                            map1.put("type","3");
                            mapList.add(map1);
                            for (int i=0;i<update_list.length();i++){
                                Map<String,String> map2 = new HashMap<>();
                                JSONObject jsonobject=new JSONObject(update_list.get(i).toString());
                                map2.put("ticketId",jsonobject.getString("ticketId"));
                                map2.put("subject",jsonobject.getString("subject"));
                                map2.put("createrId",jsonobject.getString("createrId"));
                                map2.put("updateDT",jsonobject.getString("updateDT"));
                                map2.put("type","2");
                                mapList.add(map2);
                            }
                            handler.sendEmptyMessage(1);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the screen from the list it joined in onCreate.
        ActivityColleror.removeActivitymain(this);
    }
}
