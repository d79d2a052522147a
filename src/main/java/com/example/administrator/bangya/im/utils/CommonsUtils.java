package com.example.administrator.bangya.im.utils;

import android.app.Activity;

import com.example.administrator.bangya.widget.Dev;

/**
 * Width of a voice message bubble: 60 dp up to 2 s, 8 dp more per second up to 10 s, then 8 dp
 * more per 10 s, and no wider than 200 dp.
 */
public class CommonsUtils {

    public static int getVoiceLineWight(Activity activity, float seconds) {
        int dp;
        if (seconds <= 2) {
            dp = 60;
        } else if (seconds <= 10) {
            dp = (int) (60 + (seconds - 2) * 8);
        } else {
            dp = (int) (60 + 8 * 8 + (seconds - 10) / 10 * 8);
        }
        if (dp > 200) {
            dp = 200;
        }
        return Dev.dp2px(activity, dp);
    }
}
