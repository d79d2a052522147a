/*
 * Runs one call-center settings screen in three modes chosen by the integer "action" extra. The
 * modes are a main view showing the current device and online status, and two pickers that each
 * offer two choices on the same two rows. The main view opens a picker for a result, maps the
 * returned label back to "0" or "1", and sends it to the server on a worker thread. The worker
 * reports the outcome as a CallSettingActivityEvent over EventBus, which onReceiveMessage applies
 * on the main thread.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.bean.CallSettingActivityEvent;
import com.example.administrator.bangya.im.bean.CallStatus;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Values of the "action" extra naming the mode of this instance; initActivity and onClick
     * branch on them.
     */
    private final int SETTING_ACTIVITY = 1;
    private final int DEVICE_ACTIVITY = 2;
    private final int ONLINE_ACTIVITY = 3;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a device
     * pick from an online-status pick.
     */
    private final int DEVICE_REQUEST = 4;
    private final int ONLINE_REQUEST = 5;

    /**
     * Read from the "action" extra, defaulting to 0, which matches no branch in initActivity or
     * onClick, so the two rows then do nothing and the layout keeps its default visibility.
     */
    private int currentActivity;

    private TextView deviceKey;
    private TextView deviceValue;
    private ImageView deviceIcon;
    private TextView onlineKey;
    private TextView onlineValue;
    private ImageView onlineIcon;

    private TextView deviceText;
    private TextView onlineText;


    /**
     * Lookup table for status labels: the first map holding the searched key supplies the text. It
     * is replaced by the "list" extra in onCreate and by the server's list after a successful
     * switch.
     */
    private List<Map<String, String>> statusList = new ArrayList<>();

    /**
     * Progress dialog built on first use by showDialog and reused afterwards; textView is its
     * message view.
     */
    private AlertDialog alertDialog;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Paired with unregister in onDestroy; onReceiveMessage only gets events between the two
        // calls.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_call_setting);
        FitWindowUtils.addFitWindowStatus(this,findViewById(R.id.callsetting_status_bar_view));

        LinearLayout backLinearLayout;
        View deviceView;
        View onlineView;

        backLinearLayout = findViewById(R.id.activity_call_back);
        deviceView = findViewById(R.id.device_select_back);
        onlineView = findViewById(R.id.online_select_back);

        deviceKey = findViewById(R.id.device_key_textview);
        deviceValue = findViewById(R.id.device_value_textview);
        deviceIcon = findViewById(R.id.select_icon);
        onlineKey = findViewById(R.id.online_key_textview);
        onlineValue = findViewById(R.id.online_value_textview);
        onlineIcon = findViewById(R.id.select_icon2);
        deviceText = findViewById(R.id.device_text);
        onlineText = findViewById(R.id.online_text);

        deviceView.setOnClickListener(this);
        onlineView.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);

        // When the main view opens the device picker, it passes DEVICE_ACTIVITY here to another
        // instance of this same class.
        currentActivity = getIntent().getIntExtra("action", 0);
        // Unchecked cast of the serialized extra; main mode iterates it in initActivity, so
        // whoever opens that mode must supply "list", while the picker modes never read it.
        statusList = (List<Map<String, String>>) getIntent().getSerializableExtra("list");

        initActivity();
    }

    /**
     * 初始化activity设置界面
     */
    private void initActivity() {
        // Main mode shows the key/value rows and hides the picker labels; the picker modes do the
        // reverse and fill the two labels with their choices.
        switch (currentActivity) {
            case SETTING_ACTIVITY:
                hideSelect();
                showMain();

                // DEVICE_STATUS holds a code, not a label: "0" shows R.string.mobile_phone and any
                // other value shows R.string.iphuaji.
                String callDeviceStatus = CallSettingActivityEvent.DEVICE_STATUS;
                if (callDeviceStatus.equals("0")) {
                    deviceValue.setText(MyApplication.getContext().getString(R.string.mobile_phone));
                } else {
                    deviceValue.setText(MyApplication.getContext().getString(R.string.iphuaji));
                }

                // Defaults to R.string.weizhizhuangtai when no map has the ONLINE_STATUS key; for
                // example, if only the second of two maps has that key, its value becomes the
                // label.
                String statusValue = MyApplication.getContext().getString(R.string.weizhizhuangtai);
                for (int i = 0; i < statusList.size(); i++) {
                    Map<String, String> map = statusList.get(i);
                    String onlineStatus = map.get(CallSettingActivityEvent.ONLINE_STATUS);
                    if (onlineStatus != null) {
                        statusValue = onlineStatus;
                        break;
                    }
                }
                onlineValue.setText(statusValue);
                break;

            case DEVICE_ACTIVITY:
                hideMain();
                showSelect(DEVICE_ACTIVITY);
                break;

            case ONLINE_ACTIVITY:
                hideMain();
                showSelect(ONLINE_ACTIVITY);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //隐藏设置主页面
    private void hideMain() {
        deviceIcon.setVisibility(View.INVISIBLE);
        deviceKey.setVisibility(View.INVISIBLE);
        deviceValue.setVisibility(View.INVISIBLE);
        onlineKey.setVisibility(View.INVISIBLE);
        onlineValue.setVisibility(View.INVISIBLE);
        onlineIcon.setVisibility(View.INVISIBLE);
    }

    //显示设置主页面
    private void showMain() {
        deviceIcon.setVisibility(View.VISIBLE);
        deviceKey.setVisibility(View.VISIBLE);
        deviceValue.setVisibility(View.VISIBLE);
        onlineKey.setVisibility(View.VISIBLE);
        onlineValue.setVisibility(View.VISIBLE);
        onlineIcon.setVisibility(View.VISIBLE);
    }

    //隐藏选择项页面
    private void hideSelect() {
        deviceText.setVisibility(View.INVISIBLE);
        onlineText.setVisibility(View.INVISIBLE);
    }

    //显示选择项页面
    private void showSelect(int activity) {
        deviceText.setVisibility(View.VISIBLE);
        onlineText.setVisibility(View.VISIBLE);
        // The same two views serve both pickers: device_select_back carries the first choice and
        // online_select_back the second, and onClick relies on that order when it maps a tap to a
        // value.
        switch (activity) {
            case DEVICE_ACTIVITY:
                deviceText.setText(MyApplication.getContext().getString(R.string.mobile_phone));
                onlineText.setText(MyApplication.getContext().getString(R.string.iphuaji));
                break;
            case ONLINE_ACTIVITY:
                deviceText.setText(MyApplication.getContext().getString(R.string.zai_xian));
                onlineText.setText(MyApplication.getContext().getString(R.string.li_xian));
                break;
        }
    }

    /**
     * 点击监听
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_call_back:
                finish();
                break;

            case R.id.device_select_back:
                // In main mode this row opens the device picker; in either picker mode it is the
                // first choice and is returned to the caller.
                if (currentActivity == SETTING_ACTIVITY) {
                    Intent intent = new Intent(this, CallSettingActivity.class);
                    intent.putExtra("action", DEVICE_ACTIVITY);
                    startActivityForResult(intent, DEVICE_REQUEST);
                } else if (currentActivity == DEVICE_ACTIVITY){
                    Intent intent = new Intent();
                    // The result carries the localized label, not a code; onActivityResult
                    // compares it with the same string resource to recover the code.
                    intent.putExtra("deviceType",MyApplication.getContext().getString(R.string.mobile_phone));
                    // Result code 0 is the value of RESULT_CANCELED; the caller ignores resultCode
                    // and only checks whether data is non-null.
                    setResult(0, intent);
                    finish();
                } else if (currentActivity == ONLINE_ACTIVITY) {
                    Intent intent = new Intent();
                    intent.putExtra("onlineStatus",MyApplication.getContext().getString(R.string.zai_xian));
                    setResult(0, intent);
                    finish();
                }
                break;

            case R.id.online_select_back:
                if (currentActivity == SETTING_ACTIVITY) {
                    // The online-status picker is a separate activity, SetOnlinStatusCall, given
                    // the ONLINE_ACTIVITY action value.
                    Intent intent = new Intent(this, SetOnlinStatusCall.class);
                    intent.putExtra("action", ONLINE_ACTIVITY);
                    startActivityForResult(intent, ONLINE_REQUEST);
                } else if (currentActivity == DEVICE_ACTIVITY) {
                    Intent intent = new Intent();
                    intent.putExtra("deviceType",MyApplication.getContext().getString(R.string.iphuaji));
                    setResult(0, intent);
                    finish();
                } else if (currentActivity == ONLINE_ACTIVITY) {
                    Intent intent = new Intent();
                    intent.putExtra("onlineStatus",MyApplication.getContext().getString(R.string.li_xian));
                    setResult(0, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 获取切换activity后的数据
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String value;
        // Only the main mode acts on returned picks; the picker modes never start activities for a
        // result.
        if (currentActivity == SETTING_ACTIVITY) {
            if (requestCode == DEVICE_REQUEST) {
                // The picker of this class finishes without setResult when left by its back row,
                // so data is null then and nothing is sent.
                if (data != null) {
                    value = data.getStringExtra("deviceType");
                    // Shown before the worker starts; the event 7 or 6 that ends the request
                    // dismisses it.
                    showDialog(MyApplication.getContext().getString(R.string.zhengzaiqiehuan));
                    // "accessMode" change: R.string.mobile_phone maps to device "0" and any other
                    // label to "1", while the status argument stays empty.
                    setStatusOrDevice("accessMode", "", value.equals(MyApplication.getContext().getString(R.string.mobile_phone)) ? "0" : "1");
                }
            } else if (requestCode == ONLINE_REQUEST) {
                if (data != null) {
                    value = data.getStringExtra("onlineStatus");
                    showDialog(MyApplication.getContext().getString(R.string.zhengzaiqiehuan));
                    // "setStatus" change: R.string.zai_xian maps to status "0" and any other label
                    // to "1", while the device argument stays empty.
                    setStatusOrDevice("setStatus", value.equals(MyApplication.getContext().getString(R.string.zai_xian)) ? "0" : "1", "");
                }
            }
        }
    }

    /**
     *接收EventBus信息
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallSettingActivityEvent event) {
        // Event types 4 and 8 refresh the labels, 5 reports a failed status fetch, and 7 and 6 end
        // a switch started by setStatusOrDevice with success or failure.
        switch (event.getEventType()) {
            case 4:
                CallStatus callStatus = event.getCallStatus();
                String accessMode = callStatus.getAccessMode();
                String setStatus = callStatus.getSetStatus();
                // Both codes go through the helpers below, which map "0" to the first label and
                // every other value to the second.
                deviceValue.setText(getAccessMode(accessMode));
                onlineValue.setText(getSetStatus(setStatus));
                break;

            case 5:
                Toast.makeText(this, MyApplication.getContext().getString(R.string.huoquzhuangtaishibai), Toast.LENGTH_SHORT).show();
                break;

            case 7:
                hideDialog();
                Toast.makeText(this, MyApplication.getContext().getString(R.string.qiehuanchenggong), Toast.LENGTH_SHORT).show();
                CallStatus status = event.getCallStatus();
                // The server's list replaces statusList, and from here on the lookups use the
                // returned status code itself as the map key.
                statusList = status.getList();
                String mode = status.getAccessMode();
                String set = status.getSetStatus();
                // Example: if set is "0" and some map holds key "0", that map's value is shown;
                // otherwise the R.string.weizhizhuangtai text is kept.
                String value = MyApplication.getContext().getString(R.string.weizhizhuangtai);
                deviceValue.setText(getAccessMode(mode));
                for (int i = 0; i < statusList.size(); i++) {
                    Map<String, String> map = statusList.get(i);
                    String onlineStatus = map.get(set);
                    if (onlineStatus != null) {
                        value = onlineStatus;
                        break;
                    }
                }
                onlineValue.setText(value);
                break;

            case 6:
                hideDialog();
                Toast.makeText(this, MyApplication.getContext().getString(R.string.qiehuanshibai), Toast.LENGTH_SHORT).show();
                break;

            case 8:
                // Applied only on the main screen; the literal string "null", not a null
                // reference, marks a field with no new value and leaves that label unchanged.
                if (currentActivity == SETTING_ACTIVITY) {
                    String deviceStatus = event.getDeviceStatus();
                    String os = event.getOnlineStatus();
                    if (!deviceStatus.equals("null")) {
                        deviceValue.setText(getAccessMode(deviceStatus));
                    }

                    if (!os.equals("null")) {
                        String value2 = MyApplication.getContext().getString(R.string.weizhizhuangtai);
                        for (int i = 0; i < statusList.size(); i++) {
                            Map<String, String> map = statusList.get(i);
                            String onlineStatus = map.get(os);
                            if (onlineStatus != null) {
                                value2 = onlineStatus;
                                break;
                            }
                        }
                        onlineValue.setText(value2);
                    }
                }
                break;
        }
    }

    /**
     * 通过访问方式表示获取文本
     *
     * @param accessMode 表示numer
     * @return 文本表示
     */
    private String getAccessMode(String accessMode) {
        // Example: "0" gives R.string.mobile_phone, while "1", "" or any other string gives
        // R.string.iphuaji; the argument must be non-null because equals is called on it.
        String status;
        if (accessMode.equals("0")) {
            status = MyApplication.getContext().getString(R.string.mobile_phone);
        } else {
            status = MyApplication.getContext().getString(R.string.iphuaji);
        }
        return status;
    }


    /**
     * 通过在线状态表示获取文本
     *
     * @param setStatus 表示number
     * @return 文本表示
     */
    private String getSetStatus(String setStatus) {
        // Example: "0" gives R.string.zai_xian and any other string gives R.string.li_xian; the
        // argument must be non-null.
        String status;
        if (setStatus.equals("0")) {
            status = MyApplication.getContext().getString(R.string.zai_xian);
        } else {
            status = MyApplication.getContext().getString(R.string.li_xian);
        }
        return status;
    }


    /**
     * 设置状态和设备
     *
     * @param changeType 更改类型
     * @param status 状态
     * @param device 设备类型
     */
    private void setStatusOrDevice(final String changeType, final String status, final String device) {
        // The HTTP call runs off the main thread, and its outcome comes back only through
        // EventBus, whose MAIN-mode subscriber is what touches the views.
        new Thread() {
            @Override
            public void run() {
                super.run();
                CallStatus callStatus = OkHttpHelper.getInstance().getOrSetStatusOrDevice(
                        Constant.USER_NAME, Constant.PASS_WORD,
                        Constant.AGENT_ID, Constant.SERVICE_ID,
                        changeType, status, device);
                // A null response and a code other than "0" both post event 6, so both failure
                // paths dismiss the dialog.
                if (callStatus != null) {
                    if (callStatus.getCode().equals("0")) {
                        CallSettingActivityEvent callSettingActivityEvent = new CallSettingActivityEvent();
                        callSettingActivityEvent.setEventType(7);
                        callSettingActivityEvent.setCallStatus(callStatus);
                        EventBus.getDefault().post(callSettingActivityEvent);
                    } else {
                        CallSettingActivityEvent callSettingActivityEvent = new CallSettingActivityEvent();
                        callSettingActivityEvent.setEventType(6);
                        EventBus.getDefault().post(callSettingActivityEvent);
                    }
                } else {
                    CallSettingActivityEvent callSettingActivityEvent = new CallSettingActivityEvent();
                    callSettingActivityEvent.setEventType(6);
                    EventBus.getDefault().post(callSettingActivityEvent);
                }
            }
        }.start();
    }

    /**
     * 显示对话框
     *
     * @param message 对话框文本
     */
    private void showDialog(String message) {
        // Built once and reused, so repeated switches do not stack dialogs; touches outside it do
        // not dismiss it.
        if (alertDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.commit_dialog_layout, null);
            textView = view.findViewById(R.id.dialog_commit_text);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AudioDialog);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        textView.setText(message);
        alertDialog.show();
    }

    /**
     * 隐藏对话框
     */
    private void hideDialog() {
        // The null check covers an event 6 or 7 arriving when no dialog was ever built.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
