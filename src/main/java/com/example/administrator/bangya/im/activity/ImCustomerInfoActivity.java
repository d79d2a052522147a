/*
 * Shows a two-tab screen for one chat: a conversation-info page and a visitor-info page, swiped in
 * a ViewPager and switched by a SlidingTabLayout. onCreate reads roomId, chatId and isEndService
 * from the launching Intent and hands them to both fragments before the adapter is attached. The
 * back control closes the screen.
 */
package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.NoticePagerAdapter;
import com.example.administrator.bangya.im.fragment.ConversationInfoFragment;
import com.example.administrator.bangya.im.fragment.ImCustomerInfoFragment;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class ImCustomerInfoActivity extends ImBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_customerinfo);
        //返回
        LinearLayout activityImCustomerinfoBack=findViewById(R.id.activity_im_customerinfo_back);
        //标签集合
        SlidingTabLayout imCustomerinfoTabLayout=findViewById(R.id.im_customerinfo_tab_layout);
        //标签对应的Fragment
        ViewPager imCustomerinfoViewPager=findViewById(R.id.im_customerinfo_view_pager);
        FitWindowUtils.addFitWindowStatus(this,findViewById(R.id.im_customerinfo_status_bar_view));
        ActivityColleror.addActivitymain(this);
        activityImCustomerinfoBack.setOnClickListener(this);

        // Missing extras arrive as null strings, and as false for isEndService; they are passed on
        // unchanged.
        Intent intent = getIntent();
        String roomId = intent.getStringExtra("roomId");
        String chatId = intent.getStringExtra("chatId");
        boolean isEndService = intent.getBooleanExtra("isEndService",false);

        //fragment集合
        ArrayList<Fragment> fragments = new ArrayList<>();
        //会话信息 fragment
        ConversationInfoFragment conversationInfoFragment = new ConversationInfoFragment();
        ImCustomerInfoFragment customerInfoFragment = new ImCustomerInfoFragment();

        // Both fragments get the same Bundle instance, so they always see identical room, chat and
        // end-of-service values.
        Bundle bundle = new Bundle();
        bundle.putString("roomId",roomId);
        bundle.putString("chatId",chatId);
        bundle.putBoolean("isEndService",isEndService);
        customerInfoFragment.setArguments(bundle);
        conversationInfoFragment.setArguments(bundle);

        // Fragment order must match the titles list below: index 0 pairs with the
        // conversation-info title and index 1 with the visitor-info title.
        fragments.add(conversationInfoFragment);
        fragments.add(customerInfoFragment);

        //标签名
        ArrayList<String> titles = new ArrayList<>();
        titles.add(MyApplication.getContext().getString(R.string.huihuaxinxi));
        titles.add(MyApplication.getContext().getString(R.string.fangkexinxi));
        //适配器
        NoticePagerAdapter adapter = new NoticePagerAdapter(getSupportFragmentManager(),fragments,titles);
        //加载完成Fragment数量
        imCustomerinfoViewPager.setOffscreenPageLimit(2);
        // The offscreen limit of 2 set just above covers both pages, so neither fragment is torn
        // down when the other tab is shown. The adapter is set before the tab layout is tied to
        // the pager because setViewPager builds its tabs from the adapter's titles.
        imCustomerinfoViewPager.setAdapter(adapter);
        imCustomerinfoTabLayout.setViewPager(imCustomerinfoViewPager);
    }

    /**
     * Only the back control registers this listener, so every click here closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }
}
