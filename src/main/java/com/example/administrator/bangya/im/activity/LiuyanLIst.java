/*
 * Hosts the leave-message list. It applies a transparent status bar with light-mode icons, sizes a
 * status-bar spacer view, and places one LeavingMessageFragment in the container. The activity
 * joins the ActivityColleror registry in onCreate and leaves it in onDestroy, and the back view
 * finishes the activity.
 */
package com.example.administrator.bangya.im.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.fragment.LeavingMessageFragment;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;

//留言列表
public class LiuyanLIst extends AppCompatActivity implements View.OnClickListener{
    private View chat_status_bar_view;
    private View chat_back;
    private FragmentManager fragmentManager;
    /**
     * Either the fragment restored by the fragment manager or the one added by
     * addLeaveMsgFragment.
     */
    private LeavingMessageFragment leavingMessageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar styling is applied before setContentView, followed by a spacer that
        // reserves the status bar height above the content.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_liuyan_list);

        chat_status_bar_view = findViewById(R.id.chat_status_bar_view);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), chat_status_bar_view);

        chat_back = findViewById(R.id.chat_back);
        chat_back.setOnClickListener(this);
        ActivityColleror.addActivitymain(this);


        addLeaveMsgFragment();
    }


    /**
     * Adds the message list fragment to the container in one transaction. When the activity is
     * recreated, the fragment restored by the fragment manager is reused instead.
     */
    private void addLeaveMsgFragment() {
        fragmentManager = getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentById(R.id.fragment_container_layout);
        if (existing instanceof LeavingMessageFragment) {
            leavingMessageFragment = (LeavingMessageFragment) existing;
            return;
        }
        leavingMessageFragment = new LeavingMessageFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container_layout, leavingMessageFragment);
        // commit schedules the add rather than running it at once, so the fragment is attached
        // after onCreate returns.
        transaction.commit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    @Override
    public void onClick(View v) {
        // Only the chat_back view is registered with this listener; any other id is ignored.
        if (v.getId() == R.id.chat_back){
            finish();
        }
    }
}
