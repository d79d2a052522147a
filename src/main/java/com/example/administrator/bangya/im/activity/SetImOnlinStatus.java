/*
 * Shows the agent's selectable online states and applies the one tapped. onCreate binds views with
 * ButterKnife. A background thread then loads the list of state maps from the server and signals
 * the handler. Message 1 means the load returned null, and a toast is shown; message 2 installs
 * the adapter and the row click listener. Tapping a row parses each key of that row's map as an
 * int, sends it to changeOnlineState, and closes the screen.
 */
package com.example.administrator.bangya.im.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.adapter.CallSetAdapter;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SetImOnlinStatus extends BaseActivity {
    /**
     * These fields are package-private so the generated SetImOnlinStatus$$ViewBinder in the same
     * package can assign them.
     */
    View callsettingStatusBarView;
    LinearLayout activityCallBack;
    TextView textView;
    RelativeLayout settingTitle;
    ListView listView;
    private CallSetAdapter callSetAdapter;
    /**
     * The background thread replaces this whole list with its result, which may be null; the
     * handler reads it only after message 2, which is sent only for a non-null result.
     */
    private List<Map<String, String>> list = new ArrayList<>();

    /**
     * The handler is built with the activity, on the main thread, so its messages are handled
     * there and may touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huoquzhuangtaishibai));
            } else {
                //初始化布局
                callSetAdapter = new CallSetAdapter(list, getLayoutInflater(), Variable.onlineStatus + "");
                listView.setAdapter(callSetAdapter);
                //设置listView监听
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Map<String, String> map = list.get(position);
                        // Each key must be a decimal integer string or parseInt throws. Example: a
                        // row holding key "2" calls changeOnlineState with 2. A map with several
                        // keys sends each one in turn.
                        for (String key : map.keySet()) {
                            final int i = Integer.parseInt(key);
                            ChatXmppManager.getInstance().changeOnlineState(Constant.AGENT_ID, Constant.SERVICE_ID, i);
                        }
                        finish();

                    }
                });
                callSetAdapter.set(list);
            }
            // Returning false lets Handler go on to its own handleMessage, which this class does
            // not override.
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_set_im_onlin_status);
        // Must run before setbarHeight3, because that call uses callsettingStatusBarView, which
        // only the binder assigns.
        ButterKnife.bind(this);
        com.example.administrator.bangya.utils.ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), callsettingStatusBarView);
        //请求网络初始化数据
        getStatusOrDevice();

    }

    private void getStatusOrDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                list = RequestManager.getInstance().getModuleStateFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
                if (list == null) {
                    // The result is checked here on the worker thread; the handler then acts on it
                    // on the main thread.
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }

            }
        }).start();

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.example.administrator.bangya.utils.ActivityColleror.removeActivitymain(this);
    }

    /**
     * Called by the back row's click listener, which the generated binder sets up.
     */
    public void onViewClicked() {
        finish();
    }
}
