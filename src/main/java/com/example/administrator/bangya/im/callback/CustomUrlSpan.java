/*
 * A clickable text span that holds one URL and, when tapped, passes that URL to the listener given
 * at construction.
 */
package com.example.administrator.bangya.im.callback;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 *  可点击的网址文本
 */

public class CustomUrlSpan extends ClickableSpan {
    private String url;
    private OnTextUrlClickListener urlClickListener;

    public CustomUrlSpan(String url, OnTextUrlClickListener urlClickListener){
        this.url = url;
        this.urlClickListener = urlClickListener;
    }

    @Override
    public void onClick(View widget) {//点击网址时交给监听器处理
        urlClickListener.textUrlClick(url);
    }
}
