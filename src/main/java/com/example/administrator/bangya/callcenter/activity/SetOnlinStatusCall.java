/*
 * Loads the agent's call-status choices and lets the user set one. getStatusOrDevice asks
 * OkHttpHelper on a background thread with empty change type and status. A code of "0" makes the
 * handler build the list from the response, and a null response or any other code shows a toast. A
 * tap, guarded by isSet, sends a "setStatus" request with the row's first map key while a spinner
 * and overlay are shown. Success posts event type 7 with the new CallStatus on EventBus and
 * finishes after one second; failure posts type 6 and unlocks the list.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.adapter.CallSetAdapter;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.bean.CallSettingActivityEvent;
import com.example.administrator.bangya.im.bean.CallStatus;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SetOnlinStatusCall extends AppCompatActivity {

    ListView listView;
    private CallSetAdapter callSetAdapter;
    /**
     * Rows from the status response; the first non-null key of a row's map is the status value
     * sent when that row is tapped.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * Written by the loading thread and read by the handler for message 2. setStatusOrDevice uses
     * a local of the same name, so set results never replace it.
     */
    private CallStatus orSetStatusOrDevice;
    /**
     * Allows one set request at a time: a tap clears it and message 4 sets it again, while success
     * finishes the activity instead.
     */
    private boolean isSet = true;
    private ProgressBar progressBar;
    private View view;
    private String status;
    View callsettingStatusBarView;
    LinearLayout activityCallBack;
    TextView textView;
    RelativeLayout settingTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(SetOnlinStatusCall.this);
        StatusBarUtil.StatusBarLightMode(SetOnlinStatusCall.this);
        setContentView(R.layout.activity_set_onlin_status_call);
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), callsettingStatusBarView);
        // These two views are not in the binder, so they are looked up directly here.
        progressBar = (ProgressBar) findViewById(R.id.reg_req_code_gif_view);
        view = findViewById(R.id.view);
        getStatusOrDevice();
    }

    private void setStatusOrDevice(final String changeType, final String status) {
        // The spinner and the overlay view stay visible until message 4 hides them, and on success
        // the activity closes with them still shown.
        progressBar.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                CallStatus orSetStatusOrDevice = OkHttpHelper.getInstance().getOrSetStatusOrDevice(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, changeType, status, "");
                if (orSetStatusOrDevice != null) {
                    if (orSetStatusOrDevice.getCode().equals("0")) {
                        CallSettingActivityEvent callSettingActivityEvent=new CallSettingActivityEvent();
                        callSettingActivityEvent.setEventType(7);
                        callSettingActivityEvent.setCallStatus(orSetStatusOrDevice);
                        EventBus.getDefault().post(callSettingActivityEvent);
                        // The second's delay before message 3 finishes the activity happens after
                        // the event is posted, so listeners already have the new status.
                        handler.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        CallSettingActivityEvent callSettingActivityEvent=new CallSettingActivityEvent();
                        callSettingActivityEvent.setEventType(6);
                        EventBus.getDefault().post(callSettingActivityEvent);
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    CallSettingActivityEvent callSettingActivityEvent=new CallSettingActivityEvent();
                    callSettingActivityEvent.setEventType(6);
                    EventBus.getDefault().post(callSettingActivityEvent);
                    handler.sendEmptyMessage(4);
                }

            }
        }.start();
    }

    private void getStatusOrDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                orSetStatusOrDevice = OkHttpHelper.getInstance().getOrSetStatusOrDevice(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "", "", "");
                // A null response and a code other than "0" are handled the same way, with message
                // 1 showing the failure toast.
                if (orSetStatusOrDevice == null) {
                    handler.sendEmptyMessage(1);
                } else {
                    if (orSetStatusOrDevice.getCode().equals("0")) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }

            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so each branch runs there. Message 1 shows a
     * toast, 3 finishes, 4 unlocks the list, and any other value, in practice 2, builds the list
     * from orSetStatusOrDevice.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoquzhuangtaishibai));
            } else if (msg.what == 3) {
                finish();
            } else if (msg.what == 4) {
                progressBar.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                isSet = true;
            } else {
                list = orSetStatusOrDevice.getList();
                callSetAdapter = new CallSetAdapter(list, getLayoutInflater(), orSetStatusOrDevice.getSetStatus());
                listView.setAdapter(callSetAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Example: two quick taps on rows, where the first clears isSet and starts
                        // a request, and the second is ignored until message 4 or the activity
                        // finishes.
                        if (isSet) {
                            isSet=false;
                            String key = getKeyOrNull(list.get(i));
                            setStatusOrDevice("setStatus", key);
                        }
                    }
                });
                callSetAdapter.set(orSetStatusOrDevice.getList());
            }
            return false;
        }
    });

    /**
     * Walks the map in its own iteration order and returns the first key that is not null. A
     * single-entry map gives its only key, and an empty map gives null.
     */
    private static String getKeyOrNull(Map<String, String> map) {
        String key = null;
        Set<Map.Entry<String, String>> esstr = map.entrySet();
        Iterator it = esstr.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = (Map.Entry<String, String>) it.next();
            String key2 = en.getKey();
            if (key2 != null) {
                key = key2;
                break;
            }
        }
        return key;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Click target bound to the back layout by the generated binder.
     */
    public void onViewClicked() {
        finish();
    }
}
