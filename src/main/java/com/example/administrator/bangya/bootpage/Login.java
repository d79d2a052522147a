package com.example.administrator.bangya.bootpage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.AuthorityItem;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.hjq.language.LanguagesManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录：用户名和密码存入 userInfo，再走与启动页相同的登录和加载（功能开关、权限、自定义菜单、上门任务配置、im 权限），成功后进入主页。
 */
public class Login extends AppCompatActivity implements View.OnClickListener {

    /**
     * im 权限里按 "true" 存成同名开关的模块；callcenter 存为 hasAuthority，positioningStatus 存反值，is_turn_to_service 按 "1"。
     */
    private static final List<String> MODULES = Arrays.asList("ticket", "underline", "balanceStatus", "biReport", "remote",
            "addTicket", "servicePower", "im", "knowledgeBaseCheck", "ticketService", "splitTicket", "IMVideo",
            "nearby_customers", "is_goto_ticket_detail");

    private EditText username;
    private EditText password;
    private Button loginButton;
    private ProgressBar progress;

    /**
     * 1 成功，2 网络异常，3 登录失败（"msg" 为提示）
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progress.setVisibility(View.GONE);
            loginButton.setEnabled(true);
            if (msg.what == 1) {
                startActivity(new Intent(Login.this, MainActivity.class));
                finish();
            } else if (msg.what == 2) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.network_anomalies));
            } else if (msg.what == 3) {
                Utils.showShortToast(MyApplication.getContext(), msg.getData().getString("msg"));
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_login);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight(MyApplication.getContext(), findViewById(R.id.status_bar));
        username = findViewById(R.id.login_username);
        password = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_button);
        progress = findViewById(R.id.login_progress);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        username.setText(getSharedPreferences("userInfo", MODE_PRIVATE).getString("userName", ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            String name = username.getText().toString().trim();
            String pass = password.getText().toString();
            if (name.equals("") || pass.equals("")) {
                Utils.showShortToast(MyApplication.getContext(), "请输入用户名和密码");
                return;
            }
            Utils.hideInput(this);
            progress.setVisibility(View.VISIBLE);
            loginButton.setEnabled(false);
            login(name, pass);
        } else if (v.getId() == R.id.login_forget) {
            Utils.start_Activity(this, ChangePassword.class);
        }
    }

    private void login(final String name, final String pass) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getPass 用 userInfo 里的密码算口令，所以先存
                SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor edit = userInfo.edit();
                edit.putString("userName", name);
                edit.putString("password", pass);
                edit.commit();
                String ad = RequsetManagerApp.getInstance().getPass();
                if (ad.equals("")) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                GetNetWork gn = new GetNetWork();
                String json = gn.login(URLEncoder.encode(name));
                if (json == null || json.equals("") || json.equals("100")) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                if (json.equals("02") || json.equals("03") || json.equals("06") || json.equals("07")) {
                    fail(json);
                    return;
                }
                gn.getRootdow();
                gn.getRootinfo();
                json = gn.getFunction();
                if (json == null || json.equals("100") || json.equals("")) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                json = gn.getGetRoleInfo();
                if (json == null || json.equals("100") || json.equals("")) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                gn.getGetCustMenu();
                RequestManager.getInstance().setContext(MyApplication.getContext());
                ArrayList<AuthorityItem> result = RequestManager.getInstance().getIMAuthority(
                        "kf_" + LoginMessage.getInstance().username,
                        LoginMessage.getInstance().companyid,
                        pass);
                SharedPreferences.Editor editor = userInfo.edit();
                if (result != null) {
                    for (AuthorityItem item : result) {
                        String md = item.getModule();
                        if (md.equals("callcenter")) {
                            editor.putBoolean("hasAuthority", item.getCode().equals("true"));
                        } else if (md.equals("positioningStatus")) {
                            // 保存的值与返回值相反（与启动页一致）
                            editor.putBoolean("positioningStatus", !item.getCode().equals("true"));
                        } else if (md.equals("is_turn_to_service")) {
                            editor.putBoolean("is_turn_to_service", item.getCode().equals("1"));
                        } else if (MODULES.contains(md)) {
                            editor.putBoolean(md, item.getCode().equals("true"));
                        }
                    }
                }
                editor.commit();
                SharedPreferences.Editor loginStart = getSharedPreferences("LoginStart", MODE_PRIVATE).edit();
                loginStart.putBoolean("login", true);
                loginStart.commit();
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 登录接口的失败码
     */
    private void fail(String code) {
        String msg;
        if (code.equals("02")) {
            msg = "用户名或密码错误";
        } else if (code.equals("03")) {
            msg = "账号不存在";
        } else if (code.equals("06")) {
            msg = "账号已停用";
        } else {
            msg = "服务已到期，请联系管理员";
        }
        Message message = handler.obtainMessage(3);
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }
}
