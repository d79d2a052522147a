package com.example.administrator.bangya;

import android.content.Intent;
import android.content.SharedPreferences;

import com.example.administrator.bangya.bootpage.Login;
import com.example.administrator.bangya.my.Welcome;
import com.example.administrator.bangya.utils.Utils;

/**
 * 首次安装或版本更新后的引导页：看完记下当前版本（LoginStart.versionCode），再去登录。
 */
public class SplashActivity extends Welcome {

    @Override
    protected void onGuideEnd() {
        SharedPreferences.Editor editor = getSharedPreferences("LoginStart", MODE_PRIVATE).edit();
        editor.putString("versionCode", Utils.getVersionCode(MyApplication.getContext()));
        editor.commit();
        startActivity(new Intent(this, Login.class));
        finish();
    }
}
