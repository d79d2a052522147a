package com.example.administrator.bangya.im.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.utils.ActivityColleror;

/**
 * Shows one chat text message large and full screen (opened by a double tap on the message); a
 * tap closes it.
 */
public class EnlargeTextActivity extends ImBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_text);
        UiManager.initStateBar(this);
        ActivityColleror.addActivitymain(this);
        TextView textView = findViewById(R.id.enlarge_text);
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setText(getIntent().getStringExtra("message"));
        textView.setOnClickListener(this);
        findViewById(R.id.enlarge_text_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_out_old_show, R.anim.scale_out_new_hide);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
