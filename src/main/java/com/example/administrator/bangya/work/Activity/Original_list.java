/*
 * Shows tickets related to one ticket in tabs, with one Original_fragment per tab, chosen by the
 * ticket's splitTicketStatus from the intent. onCreate binds the views and builds matching lists
 * of tab titles and fragments. It hands both to a ViewPager adapter, and the SlidingTabLayout
 * follows that pager. The back control closes the screen.
 */
package com.example.administrator.bangya.work.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.work.Fragment.Original_fragment;
import com.example.administrator.bangya.workorder.WorkorderViewpage_adapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class Original_list extends BaseActivity {


    RelativeLayout statusBar;
    TextView title2;
    ImageView go;
    RelativeLayout goback;
    ImageView gengduo;
    RelativeLayout title;
    SlidingTabLayout ticeTabLayout;
    ViewPager workorderpage;
    /**
     * These are read from the intent extras of the same names. splitTicketStatus must not be null,
     * because onCreate calls equals on it.
     */
    private String splitTicketStatus,ticketId,rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this); //透明状态栏
        StatusBarUtil.StatusBarLightMode(this);  ///此方法可改变  状态栏的颜色
        setContentView(R.layout.activity_original_list);
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        splitTicketStatus=getIntent().getStringExtra("splitTicketStatus");
        ticketId=getIntent().getStringExtra("ticketId");
        rid=getIntent().getStringExtra("rid");
        List<String> strings = new ArrayList<>();
        Fragment[] listfragment;
        // Each fragment gets a list kind that matches the title added at the same index: "1" for
        // the original ticket, "2" for sub-tickets and "3" for sibling sub-tickets. "p" gives one
        // tab (kind 2), "s" gives two (kinds 1 and 3), and any other value gives all three.
        if (splitTicketStatus.equals("p")){
            strings.add("其子单");
            listfragment=new Fragment[1];
            listfragment[0]=new Original_fragment().newInstance(splitTicketStatus,ticketId,"2",rid);
        }else if (splitTicketStatus.equals("s")){
            strings.add("其原单");
            strings.add("其同级子单");
            listfragment=new Fragment[2];
            listfragment[0]=new Original_fragment().newInstance(splitTicketStatus,ticketId,"1",rid);
            listfragment[1]=new Original_fragment().newInstance(splitTicketStatus,ticketId,"3",rid);
        }else {
            strings.add("其原单");
            strings.add("其子单");
            strings.add("其同级子单");
            listfragment=new Fragment[3];
            listfragment[0]=new Original_fragment().newInstance(splitTicketStatus,ticketId,"1",rid);
            listfragment[1]=new Original_fragment().newInstance(splitTicketStatus,ticketId,"2",rid);
            listfragment[2]=new Original_fragment().newInstance(splitTicketStatus,ticketId,"3",rid);
        }
        // The adapter is set before setViewPager, so the tab layout finds an adapter when it reads
        // the page count and titles.
        WorkorderViewpage_adapter myfragmentpageradapter=new WorkorderViewpage_adapter(getSupportFragmentManager(),strings,listfragment);
        workorderpage.setAdapter(myfragmentpageradapter);
        ticeTabLayout.setViewPager(workorderpage);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    @Override
    protected void initView() {

    }
    /**
     * The goback click listener, set by the view binder, calls this.
     */
    public void onViewClicked() {
        finish();
    }
}
