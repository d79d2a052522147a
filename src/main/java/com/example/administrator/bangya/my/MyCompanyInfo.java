package com.example.administrator.bangya.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

/**
 * 我的企业：登录时得到的企业信息，名称和电话以“我的”页取到的资料为准。
 */
public class MyCompanyInfo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_my_company_info);
        ActivityColleror.addActivitymain(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        SetActivityHeight.setbarHeight(MyApplication.getContext(), findViewById(R.id.status_bar));
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.finish(MyCompanyInfo.this);
            }
        });
        TextView name = findViewById(R.id.company_name);
        TextView loginName = findViewById(R.id.company_login_name);
        TextView id = findViewById(R.id.company_id);
        TextView phone = findViewById(R.id.company_phone);
        LoginMessage loginMessage = LoginMessage.getInstance();
        name.setText(loginMessage.company_name);
        loginName.setText(loginMessage.company_login_name);
        id.setText(loginMessage.companyid);
        if (CompanyService.mySOuyouINfo != null && CompanyService.mySOuyouINfo.servicerInfo != null) {
            name.setText(CompanyService.mySOuyouINfo.servicerInfo.companyName);
            phone.setText(CompanyService.mySOuyouINfo.servicerInfo.companyPhone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
