/*
 * Shows personal-stock handling as two tabs over a ViewPager, with the first tab labelled with a
 * pending count. onCreate takes the starting count from the 'handlingCount' extra, builds the tab
 * titles, hands them to WarehousesViewpageAdapter and links the tab strip to the pager. While the
 * activity lives it is registered on the default EventBus, and each String event updates the first
 * tab's count on the main thread until onDestroy unregisters it.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.stockmanger.adapter.WarehousesViewpageAdapter;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Personal_Handle extends BaseActivity {

    View userinfoStatusBarView;
    TextView titletext;
    ImageView go;
    ConstraintLayout title;
    SlidingTabLayout tablayout;
    ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_personal__handle);
        ActivityColleror.addActivitymain(this);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, because the bus keeps a reference to every
        // registered subscriber.
        EventBus.getDefault().register(this);
        titletext.setText("个人库存办理");
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), userinfoStatusBarView);
        Intent intent = getIntent();
        String handlingCount = intent.getStringExtra("handlingCount");
        List<String> listtitle = new ArrayList<>();
        listtitle.add("待办理(" + handlingCount + ")");
        listtitle.add("已办理");
        WarehousesViewpageAdapter adapter = new WarehousesViewpageAdapter(getSupportFragmentManager(), listtitle);
        viewPager.setAdapter(adapter);
        // Attached after setAdapter so the tab strip can build its tabs from the pager's pages.
        tablayout.setViewPager(viewPager);
        // With only two pages, an offscreen limit of 1 keeps both pages alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }
    /**
     * Any String posted to the default bus while this screen is registered is taken as the new
     * pending count; posting "3" relabels tab 0 with 3 in the brackets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(String message) {
        tablayout.getTitleView(0).setText("待办理(" + message + ")");
    }
    /**
     * Left empty; all setup for this screen happens in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    public void onViewClicked() {
        finish();
    }
}
