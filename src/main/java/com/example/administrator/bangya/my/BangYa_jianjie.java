/*
 * A screen showing a fixed introduction text and a back button. Unlike About, it extends
 * AppCompatActivity directly, so all setup runs in onCreate after super.onCreate: status bar
 * styling, layout, registration with ActivityColleror, spacer sizing, the text and the back
 * listener. onDestroy unregisters it.
 */
package com.example.administrator.bangya.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

public class BangYa_jianjie extends AppCompatActivity {
private View view,status_bar;
private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
setContentView(R.layout.activity_bang_ya_jianjie);
        ActivityColleror.addActivitymain(this);
        status_bar=findViewById(R.id.status_bar);
        // The application context, not this activity, is passed for sizing the spacer.
        SetActivityHeight.setbarHeight(MyApplication.getContext(),status_bar);
        view=findViewById(R.id.goback);
        textView=findViewById(R.id.text1);
        // The text always comes from the jianjietiele_content resource and replaces whatever the
        // layout declares.
        textView.setText(getResources().getString(R.string.jianjietiele_content));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.finish(BangYa_jianjie.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
