package com.example.administrator.bangya.callcenter.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.im.manager.GlobalManager;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.hjq.language.LanguagesManager;

/**
 * Base of the call-center screens: a transparent, light status bar, the app's language, the
 * screen kept in the activity list, and the call-center login (Constant) kept across a process
 * restart through the saved state.
 */
public class CallCenterBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the process was killed, Constant is empty again; the values saved below restore it.
        if (savedInstanceState != null) {
            GlobalManager.initGlobalVariable(savedInstanceState);
        }
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GlobalManager.saveGlobalVariable(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }
}
