/*
 * Notification center with three tabs, unread, read and all, shown through a ViewPager driven by a
 * SlidingTabLayout. Each time the activity starts it cancels the status-bar notification with id
 * 10. The "more" button dims the window and shows a lazily built popup offering mark-all-read and
 * delete-all. Each popup action sends its request through HttpManager with the argument "all" and
 * dismisses the popup, and the dismiss listener restores full window opacity.
 */
package com.example.administrator.bangya.im.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.NoticePagerAdapter;
import com.example.administrator.bangya.im.fragment.AllNoticeFragment;
import com.example.administrator.bangya.im.fragment.ReadNoticeFragment;
import com.example.administrator.bangya.im.fragment.UnreadNoticeFragment;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.im.view.BubbleLinearLayout2;
import com.example.administrator.bangya.widget.Dev;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

//通知
public class NoticeActivity extends ImBaseActivity implements View.OnClickListener {

    private View gengduo;
    /**
     * Built once on first use and reused for every later tap.
     */
    private PopupWindow loginStatePopWindow;
    private NotificationManager notificationManager;


    /**
     * Not read anywhere in this class.
     */
    private String test = "test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        View noticeStatusBarView = findViewById(R.id.notice_status_bar_view);
        FitWindowUtils.addFitWindowStatus(this, noticeStatusBarView);
        ActivityColleror.addActivitymain(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        LinearLayout backLayout = findViewById(R.id.activity_notice_back);
        gengduo = findViewById(R.id.gengduo);
        gengduo.setOnClickListener(this);
        SlidingTabLayout tabLayout = findViewById(R.id.notice_tab_layout);
        ViewPager viewPager = findViewById(R.id.notice_view_pager);
        backLayout.setOnClickListener(this);


        // Fragments and titles are built in the same order, unread, read, all, so each index pairs
        // a page with its tab label.
        ArrayList<Fragment> fragments = new ArrayList<>();
        UnreadNoticeFragment unreadNoticeFragment = new UnreadNoticeFragment();
        ReadNoticeFragment readNoticeFragment = new ReadNoticeFragment();
        AllNoticeFragment allNoticeFragment = new AllNoticeFragment();
        fragments.add(unreadNoticeFragment);
        fragments.add(readNoticeFragment);
        fragments.add(allNoticeFragment);


        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.weiditongzhi));
        titles.add(getString(R.string.yidutongzhi));
        titles.add(getString(R.string.suoyoutongzhi));


        NoticePagerAdapter noticePagerAdapter = new NoticePagerAdapter(getSupportFragmentManager(), fragments, titles);
        // With only three pages, a limit of 3 keeps every tab alive, so switching tabs does not
        // destroy and recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(noticePagerAdapter);
        tabLayout.setViewPager(viewPager);


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.activity_notice_back) {
            finish();
        } else if (R.id.gengduo == i) {
            makeWindowDark();
            showLeftPopWindow(v);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so notification 10 is
        // cleared whenever this screen becomes visible.
        notificationManager.cancel(10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Dims the whole window to 0.8 alpha while the popup is open; the popup's dismiss listener
     * sets it back to 1.0.
     */
    private void makeWindowDark() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
    }

    // 弹出更多操作菜单（全部已读、全部删除）
    private void showLeftPopWindow(View v) {
        if (loginStatePopWindow == null) {
            BubbleLinearLayout2 popView = (BubbleLinearLayout2) LayoutInflater.from(this).inflate(R.layout.imgenduo, null);
            int widthdp = 116;
            int i = Dev.dp2px(this, widthdp);
            // The popup is 116dp wide with content height and is created non-focusable;
            // setFocusable(true) below changes that before it is shown.
            loginStatePopWindow = new PopupWindow(popView, i, ViewGroup.LayoutParams.WRAP_CONTENT, false);


            loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            loginStatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            // A background drawable plus outside-touchable and focusable settings let taps outside
            // the popup and the back key dismiss it, which also triggers the opacity reset.
            loginStatePopWindow.setBackgroundDrawable(new BitmapDrawable());
            loginStatePopWindow.setOutsideTouchable(true);
            loginStatePopWindow.setFocusable(true);
            TextView deleteallview = (TextView) popView.findViewById(R.id.deleteall);
            // takephotos holds the allread view, the mark-all-read entry.
            TextView takephotos = (TextView) popView.findViewById(R.id.allread);
            //修改通知列表未读状态为read
            takephotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HttpManager.getInstance().executeRequest(new Runnable() {
                        @Override
                        public void run() {
                            // The request runs through HttpManager; its return value is not used.
                            RequestManager.getInstance().updateNoticeReadStatus(
                                    Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "all");
                        }
                    });

                    // The popup closes at once, without waiting for the request to finish.
                    loginStatePopWindow.dismiss();
                }
            });
            //删除所有通知
            deleteallview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HttpManager.getInstance().executeRequest(new Runnable() {
                        @Override
                        public void run() {
                            // Same pattern as mark-all-read: "all" applies the delete to every
                            // notice, and the result is not used.
                            RequestManager.getInstance().deleteNoticeItem(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "all");
                        }
                    });

                    loginStatePopWindow.dismiss();
                }
            });


        }


        // Anchors the popup just below the tapped view with no offset; on later taps the same
        // popup instance is shown again.
        loginStatePopWindow.showAsDropDown(v, 0, 0);
    }


}
