/*
 * Shows and edits the sound and vibration switches for one message category, picked by the "type"
 * intent extra, which is also used as the title. onCreate compares that extra with three localized
 * string resources and reads the two matching flags from SpHelper, keyed by Constant.USER_NAME and
 * a fixed Chinese category name. onClick flips one flag, swaps its toggle image and writes the new
 * value back under the same key. The two boolean fields are the only state shared between onCreate
 * and onClick.
 */
package com.example.administrator.bangya.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.im.utils.SpHelper;

/**
 * 通知设置页面
 */
public class NotificationSetActivity extends ImBaseActivity implements View.OnClickListener{
    /**
     * Both flags start true and stay true when the type matches none of the three categories,
     * because nothing is read in that case.
     */
    private boolean soundOpen = true;//声音开
    private boolean vibrationOpen = true;//震动开
    /**
     * The "type" extra drives two things: the page title and the choice of storage key. It is
     * matched with equals against the resource text, so the caller has to pass exactly that
     * localized string.
     */
    private String messageType;
    private ImageView soundImage,vibrationImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_set);
        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.notification_set_status_bar_view));
        RelativeLayout notification_sound_set = findViewById(R.id.notification_sound_set);
        RelativeLayout notification_vibration_set = findViewById(R.id.notification_vibration_set);
        LinearLayout notification_set_back = findViewById(R.id.notification_set_back);
        vibrationImage = (ImageView) findViewById(R.id.vibration_set_image);
        soundImage = (ImageView) findViewById(R.id.sound_set_image);
        TextView notification_title = (TextView) findViewById(R.id.notification_title);
        messageType = getIntent().getStringExtra("type");
        notification_title.setText(messageType);//标题栏
        notification_set_back.setOnClickListener(this);
        notification_sound_set.setOnClickListener(this);
        notification_vibration_set.setOnClickListener(this);
        // The match uses the localized resource text, but the storage key is a fixed Chinese
        // literal, so a saved setting keeps the same key whatever the UI language is. Each branch
        // reads sound and vibration under the same category key.
        if (messageType.equals(MyApplication.getContext().getString(R.string.ordinary_message))){//判断类型并从SharedPreferences取出对应状态
            soundOpen = SpHelper.getInstance(this).getNotificationSound(Constant.USER_NAME,"普通消息");
            vibrationOpen = SpHelper.getInstance(this).getNotificationVibration(Constant.USER_NAME,"普通消息");
        }else if (messageType.equals(MyApplication.getContext().getString(R.string.line_up_the_message))){
            soundOpen = SpHelper.getInstance(this).getNotificationSound(Constant.USER_NAME,"排队消息");
            vibrationOpen = SpHelper.getInstance(this).getNotificationVibration(Constant.USER_NAME,"排队消息");
        }else if (messageType.equals(MyApplication.getContext().getString(R.string.transfer_the_message))){
            soundOpen = SpHelper.getInstance(this).getNotificationSound(Constant.USER_NAME,"转接消息");
            vibrationOpen = SpHelper.getInstance(this).getNotificationVibration(Constant.USER_NAME,"转接消息");
        }
        // Only the closed image is set here, so an open flag keeps whatever image the layout
        // declares for the toggle.
        if (!soundOpen){
            soundImage.setImageResource(R.mipmap.toggle_close_image);//根据取出的状态改变UI
        }
        if (!vibrationOpen){
            vibrationImage.setImageResource(R.mipmap.toggle_close_image);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.notification_set_back:
                finish();
                break;
            case R.id.notification_sound_set:
                // The flag and the image are flipped together so the toggle on screen always
                // matches the value about to be saved.
                if (soundOpen){
                    soundImage.setImageResource(R.mipmap.toggle_close_image);
                    soundOpen=false;
                }else {
                    soundImage.setImageResource(R.mipmap.toggle_open_image);
                    soundOpen=true;
                }
                // This is the same three-way category mapping as in onCreate. If the type matches
                // none of them, the flag and the image still change but nothing is saved, so the
                // next visit shows the old value.
                if (messageType.equals(MyApplication.getContext().getString(R.string.ordinary_message))){
                    SpHelper.getInstance(this).setNotificationSound(Constant.USER_NAME,"普通消息",soundOpen);
                }else if (messageType.equals(MyApplication.getContext().getString(R.string.line_up_the_message))){
                    SpHelper.getInstance(this).setNotificationSound(Constant.USER_NAME,"排队消息",soundOpen);
                }else if (messageType.equals(MyApplication.getContext().getString(R.string.transfer_the_message))){
                    SpHelper.getInstance(this).setNotificationSound(Constant.USER_NAME,"转接消息",soundOpen);
                }
                break;
            case R.id.notification_vibration_set:
                if (vibrationOpen){
                    vibrationImage.setImageResource(R.mipmap.toggle_close_image);
                    vibrationOpen=false;
                }else {
                    vibrationImage.setImageResource(R.mipmap.toggle_open_image);
                    vibrationOpen=true;
                }
                // Vibration is persisted through the same mapping, under the same category keys as
                // sound.
                if (messageType.equals(MyApplication.getContext().getString(R.string.ordinary_message))){
                    SpHelper.getInstance(this).setNotificationVibration(Constant.USER_NAME,"普通消息",vibrationOpen);
                }else if (messageType.equals(MyApplication.getContext().getString(R.string.line_up_the_message))){
                    SpHelper.getInstance(this).setNotificationVibration(Constant.USER_NAME,"排队消息",vibrationOpen);
                }else if (messageType.equals(MyApplication.getContext().getString(R.string.transfer_the_message))){
                    SpHelper.getInstance(this).setNotificationVibration(Constant.USER_NAME,"转接消息",vibrationOpen);
                }
                break;
        }
    }
}
