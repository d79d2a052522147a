package com.example.administrator.bangya.im.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.im.manager.GlobalManager;

/**
 * Base of the chat screens: keeps the logged-in agent (Constant) across the process being killed
 * and the screen being restored.
 */
public class ImBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            GlobalManager.initGlobalVariable(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GlobalManager.saveGlobalVariable(outState);
    }
}
