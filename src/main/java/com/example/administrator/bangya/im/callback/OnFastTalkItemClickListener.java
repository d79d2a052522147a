/*
 * Two callbacks: one with a view and an amount, one with content text.
 */
package com.example.administrator.bangya.im.callback;

import android.view.View;

public interface OnFastTalkItemClickListener {
    void OnFastTalkItemClick(View view, int amount);

    void OnFastTalkItemClick2(String content);
}
