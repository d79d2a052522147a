/*
 * Shows a single screen whose determine view, when clicked, starts the Login activity without
 * finishing this one. onKeyDown consumes every key-down event, so no key press reaches the
 * Activity's default key handling.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.Login;
import com.example.administrator.bangya.utils.ActivityColleror;

public class Main5Activity extends AppCompatActivity {

    private TextView determine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);
        // Added to ActivityColleror here and removed in onDestroy, so the collector can close
        // this screen.
        ActivityColleror.addActivitymain(this);
        determine = findViewById(R.id.determine);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // An explicit intent to Login; this activity is not finished, so it stays registered
              // with ActivityColleror until it is destroyed.
              Intent intent=new Intent();
              intent.setClass(Main5Activity.this, Login.class);
              startActivity(intent);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key code marks each key-down event as handled here, so the
        // superclass onKeyDown, which starts tracking the back key, never runs.
        return true;
    }
}
