/*
 * Lists the ticket service statuses and switches to one when a row is tapped. onCreate binds the
 * views with ButterKnife and starts a background fetch that calls getTicketServiceStatus with two
 * empty strings. The handler either shows a load-failure toast or fills the list from getDefine,
 * giving the adapter getSetStatus as well. Tapping a row sends "setStatus" with that row's first
 * non-null key on another thread. A reply with code "0" finishes the screen, and a null reply or
 * any other code shows a switch-failure toast.
 */
package com.example.administrator.bangya.work.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.adapter.CallSetAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.TicketServiceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SetTicketStatus extends BaseActivity {

    @Override
    protected void initView() {
    }


    View callsettingStatusBarView;
    LinearLayout activityCallBack;
    TextView textView;
    RelativeLayout settingTitle;
    ListView listView;

    private List<Map<String, String>> list = new ArrayList<>();
    private String status;
    private CallSetAdapter callSetAdapter;
    /**
     * Written on the fetch thread and read on the main thread in handler case 2; message 2 is sent
     * only after the write.
     */
    private TicketServiceStatus ticketServiceStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_set_ticket_status);
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), callsettingStatusBarView);
        getStatusOrDevice();
    }

    private void setStatusOrDevice(final String s, final String s1) {
        // The network call runs on its own thread and reports failure through handler message 3.
        new Thread() {
            @Override
            public void run() {
                GetNetWork gn = new GetNetWork();
                TicketServiceStatus ticketServiceStatus = gn.getTicketServiceStatus(s, s1);
                if (ticketServiceStatus == null) {
                    handler.sendEmptyMessage(3);
                } else {
                    if (ticketServiceStatus.getCode().equals("0")) {
                        // On success finish is called directly from the worker thread, without
                        // going through the handler.
                        finish();
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        }.start();
    }

    private void getStatusOrDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork gn = new GetNetWork();
                // Uses empty arguments, unlike setStatusOrDevice, which sends "setStatus" and a
                // key.
                ticketServiceStatus = gn.getTicketServiceStatus("", "");
                if (ticketServiceStatus == null) {
                    handler.sendEmptyMessage(1);
                } else {
                    // Code "0" means success here, and getCode must be non-null because equals is
                    // called on it.
                    if (ticketServiceStatus.getCode().equals("0")) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }).start();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoquzhuangtaishibai));
            } else if (msg.what == 2) {
                // list is replaced so that list.get(position) in the click listener indexes the
                // same rows the adapter shows.
                list = ticketServiceStatus.getDefine();
                callSetAdapter = new CallSetAdapter(list, getLayoutInflater(), ticketServiceStatus.getSetStatus());
                listView.setAdapter(callSetAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String keyOrNull = getKeyOrNull(list.get(position));
                        setStatusOrDevice("setStatus", keyOrNull);
                    }
                });
                callSetAdapter.set(ticketServiceStatus.getDefine());
            } else {
                Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qiehuanshibai), Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    });

    /**
     * Returns the first non-null key in the map's iteration order, so a one-entry map with key k
     * gives k; an empty map, or one whose only key is null, gives null.
     */
    private static String getKeyOrNull(Map<String, String> map) {
        String str = null;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            str = entry.getKey();
            if (str != null) {
                break;
            }
        }
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Bound by the view binder to clicks on the back layout.
     */
    public void onViewClicked() {
        finish();
    }
}
