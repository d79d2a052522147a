/*
 * About screen: shows the app version and links to the guide pages, a brief introduction and,
 * except in OEM builds, an external web page. onCreate styles the status bar, sets the layout and
 * registers with ActivityColleror before calling super.onCreate. initView looks up the views and
 * wires their click handlers, and onDestroy unregisters the activity.
 */
package com.example.administrator.bangya.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.GetPageName;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

public class About extends BaseActivity {
private View view,goback,yindaoye,status_bar,beian;
private TextView edition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_about);
        ActivityColleror.addActivitymain(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar=findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight(MyApplication.getContext(),status_bar);
        view=findViewById(R.id.bangya_berif);
        goback=findViewById(R.id.goback);
        yindaoye=findViewById(R.id.yindaoye);
        edition=findViewById(R.id.edition);
        beian=findViewById(R.id.beian);

        // OEM builds hide the beian entry, so its click listener below can never fire there.
        if (MyApplication.OEM) {
            beian.setVisibility(View.GONE);
        }

        beian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1=new Intent();
                // A plain VIEW intent lets the system choose an app to open the page; if none can
                // handle it, startActivity throws ActivityNotFoundException.
                intent1.setAction("android.intent.action.VIEW");
                intent1.setData(Uri.parse("https://beian.miit.gov.cn/#/home"));
                startActivity(intent1);
            }
        });
        // The label is the appversion string directly followed by whatever GetPageName.packageName
        // returns, with no separator between them.
        edition.setText(getString(R.string.appversion) + GetPageName.packageName());
        yindaoye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.start_Activity(About.this,Welcome.class);
            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.finish(About.this);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.start_Activity(About.this,BangYa_jianjie.class);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
