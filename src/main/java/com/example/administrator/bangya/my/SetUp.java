package com.example.administrator.bangya.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.ChangePassword;
import com.example.administrator.bangya.bootpage.Login;
import com.example.administrator.bangya.im.activity.MessageRemindActivity;
import com.example.administrator.bangya.upgrade.Upgrade;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.GetPageName;
import com.example.administrator.bangya.utils.Loginout;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

/**
 * 设置：修改密码、新消息提醒、检查更新、关于、退出登录。
 */
public class SetUp extends BaseActivity implements View.OnClickListener {
    private static final int CHANGE_PASSWORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_set_up);
        ActivityColleror.addActivitymain(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        SetActivityHeight.setbarHeight(MyApplication.getContext(), findViewById(R.id.status_bar));
        TextView version = findViewById(R.id.setup_version);
        version.setText(GetPageName.packageName());
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.setup_password).setOnClickListener(this);
        findViewById(R.id.setup_remind).setOnClickListener(this);
        findViewById(R.id.setup_update).setOnClickListener(this);
        findViewById(R.id.setup_about).setOnClickListener(this);
        findViewById(R.id.setup_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goback) {
            Utils.finish(this);
        } else if (id == R.id.setup_password) {
            Intent intent = new Intent(this, ChangePassword.class);
            intent.putExtra("title", "修改密码");
            startActivityForResult(intent, CHANGE_PASSWORD);
        } else if (id == R.id.setup_remind) {
            Utils.start_Activity(this, MessageRemindActivity.class);
        } else if (id == R.id.setup_update) {
            // state 1：已是最新版或检查失败也提示
            new Upgrade().checkAppVersion(GetPageName.packageName(), this, 1);
        } else if (id == R.id.setup_about) {
            Utils.start_Activity(this, About.class);
        } else if (id == R.id.setup_logout) {
            new AlertDialog.Builder(this)
                    .setMessage("确定退出登录？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    })
                    .show();
        }
    }

    /**
     * 清掉登录信息后回到登录页
     */
    private void logout() {
        new Loginout().out(this);
        Intent intent = new Intent(this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        ActivityColleror.finishAllmain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 密码改了，保存的旧密码已不能再用，重新登录
        if (requestCode == CHANGE_PASSWORD && resultCode == RESULT_OK) {
            Utils.showShortToast(MyApplication.getContext(), "密码已修改，请重新登录");
            logout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
