package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.DataBaseMangerWork;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.visittaskadapter.CompanyNmaeList_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Servicer picker: lists the ticket agents ("group/agent" ids) and returns the picked one as "id"
 * and "name"; the pick is also kept in the statics serid, sername and isser.
 */
public class Workservice extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the picked servicer: "groupId/userId", "/userId" or "groupId/".
     */
    public static String serid;
    public static String sername;
    /**
     * Set when a servicer was picked; the callers clear it when they have read the pick.
     */
    public static boolean isser;

    private View status_bar;
    private View goback;
    private EditText sousuo;
    private TextView cancel;
    private ListView listView;
    private InputMethodManager imm;
    private DataBaseMangerWork databaseManger;
    /**
     * Full list from the last fetch; an empty search box falls back to it.
     */
    private List<User> service = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_workservice);
        ActivityColleror.addActivitymain(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        DataBaseMangerWork.initializeInstance(this, LoginMessage.getInstance().username);
        databaseManger = DataBaseMangerWork.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    cancel.setVisibility(View.VISIBLE);
                    if (s.toString().matches("[\\u4e00-\\u9fa5]+")) {
                        initData(databaseManger.getworkservice(s.toString()));
                    } else {
                        String pinYinHeadChar = Utils.getPinYinHeadChar(s.toString().replace("'", ""));
                        initData(databaseManger.getworkserviceeng(pinYinHeadChar));
                    }
                } else {
                    cancel.setVisibility(View.INVISIBLE);
                    initData(service);
                }
            }
        });
        getService();
    }

    private void initData(final List<User> list) {
        CompanyNmaeList_Adapter adapter = new CompanyNmaeList_Adapter(this, list, 1, false, "", true);
        listView.setAdapter(adapter);
        adapter.setButreturn(new CompanyNmaeList_Adapter.Butreturn() {
            @Override
            public void back(String id, String name, int position, String phone, String gonghao,
                             String extraInfo3, String istag, String is_subgroup) {
                serid = id;
                sername = name;
                isser = true;
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                Utils.finish(Workservice.this);
            }
        });
    }

    /**
     * Loads the agents on a worker thread. Offline, GetNetWork answers from the local table, or
     * null when it is empty too.
     */
    private void getService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<User> list = new GetNetWork().getWorkService(databaseManger);
                Message message = new Message();
                if (list == null) {
                    message.what = 1;
                } else {
                    message.what = 2;
                    message.obj = list;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.network_anomalies));
            } else if (msg.what == 2) {
                service.clear();
                service.addAll((List<User>) msg.obj);
                initData(service);
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            Utils.finish(this);
        } else if (v.getId() == R.id.cancel) {
            sousuo.setText("");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
