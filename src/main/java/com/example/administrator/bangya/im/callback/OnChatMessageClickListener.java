/*
 * Click, double-tap and long-press callbacks for a chat message at a position.
 */
package com.example.administrator.bangya.im.callback;

import android.view.View;

public interface OnChatMessageClickListener {
    void onChatMessageItemClick(int position, View clickView);

    void onChatMessageDoubleTap(int position, View clickView);

    /**
     * A long press also passes four integers: x, y, width and height.
     */
    void onChatMessageItemLongClick(int position, View longClickView, int x, int y, int width, int height);
}
