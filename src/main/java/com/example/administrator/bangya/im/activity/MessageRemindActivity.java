/*
 * Notification settings screen. A per-user show-detail flag is read from SpHelper under
 * Constant.USER_NAME, shown as a toggle image, and written back on every tap. Four rows open
 * NotificationSetActivity with a "type" extra naming the message category. When system
 * notifications are off for the app, the detail and type rows are hidden, and a button opens the
 * app's system settings page.
 */
package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.im.utils.SpHelper;

/**
 * 消息提醒设置的界面
 *
 */
public class MessageRemindActivity extends ImBaseActivity implements View.OnClickListener {


    private ImageView detailImage;
    /**
     * Mirrors the stored show-detail flag for the current user; onCreate only swaps in the closed
     * image when the flag is false.
     */
    private boolean showDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_remind_setting);
        View statusBarView = findViewById(R.id.notice_setting_status_bar_view);
        FitWindowUtils.addFitWindowStatus(this, statusBarView);
        LinearLayout backLayout = findViewById(R.id.notice_setting_back);
        TextView openStateText = findViewById(R.id.notification_open_text);
        TextView toOpenButton = findViewById(R.id.notification_open_button);
        TextView introduce1 = findViewById(R.id.text_introduce1);
        TextView introduce2 = findViewById(R.id.text_introduce2);
        detailImage = findViewById(R.id.show_detail_image);

        LinearLayout messageTypeLayout = findViewById(R.id.message_type_layout);
        RelativeLayout showDetailLayout = findViewById(R.id.notification_show_detail_layout);
        RelativeLayout normalLayout = findViewById(R.id.notification_normal_layout);
        RelativeLayout queueLayout = findViewById(R.id.notification_queue_layout);
        RelativeLayout transferLayout = findViewById(R.id.notification_transfer_layout);
        RelativeLayout leaveLayout = findViewById(R.id.notification_leave_layout);

        showDetailLayout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        queueLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        toOpenButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        // The flag is keyed by user name, so each account keeps its own setting.
        showDetail = SpHelper.getInstance(this).getNotificationShowDetail(Constant.USER_NAME);
        if (!showDetail) {
            detailImage.setImageResource(R.mipmap.toggle_close_image);
        }

        // Notification permission is checked only here, so the hidden rows stay hidden until the
        // activity is created again.
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        boolean enabled = notification.areNotificationsEnabled();
        if (!enabled) {
            openStateText.setText(getString(R.string.closed));
            toOpenButton.setVisibility(View.VISIBLE);
            introduce1.setVisibility(View.VISIBLE);
            introduce2.setVisibility(View.GONE);
            showDetailLayout.setVisibility(View.GONE);
            messageTypeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_setting_back://返回
                finish();
                break;
            case R.id.notification_show_detail_layout://通知显示详情
                if (showDetail) {
                    detailImage.setImageResource(R.mipmap.toggle_close_image);
                    showDetail = false;
                } else {
                    detailImage.setImageResource(R.mipmap.toggle_open_image);
                    showDetail = true;
                }
                // Every toggle is saved immediately, so no separate save step is needed.
                SpHelper.getInstance(this).setNotificationShowDetail(Constant.USER_NAME, showDetail);
                break;
            case R.id.notification_normal_layout://普通消息提醒
                Intent normalIntent = new Intent(this, NotificationSetActivity.class);
                // The extra carries a localized resource string rather than a fixed key, so its
                // value depends on the device language.
                normalIntent.putExtra("type", getString(R.string.ordinary_message));
                startActivity(normalIntent);
                break;
            case R.id.notification_queue_layout://排队消息提醒
                Intent queueIntent = new Intent(this, NotificationSetActivity.class);
                queueIntent.putExtra("type", getString(R.string.line_up_the_message));
                startActivity(queueIntent);
                break;
            case R.id.notification_transfer_layout://转接消息提醒
                Intent transferIntent = new Intent(this, NotificationSetActivity.class);
                transferIntent.putExtra("type", getString(R.string.transfer_the_message));
                startActivity(transferIntent);
                break;
            case R.id.notification_leave_layout://留言消息提醒
                Intent leaveIntent = new Intent(this, NotificationSetActivity.class);
                leaveIntent.putExtra("type", getString(R.string.leave_a_message));
                startActivity(leaveIntent);
                break;
            case R.id.notification_open_button://去设置
                // Opens the system app-details page for this package, identified by a "package"
                // scheme URI, where notifications can be turned on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                break;


        }
    }
}
