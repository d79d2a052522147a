/*
 * Reports a chat list item click with its id, unread count, position and view.
 */
package com.example.administrator.bangya.im.callback;

import android.view.View;

public interface OnChatListClickListener {
    void onChatListItemClick(int type, String id, String imageUrl, int unReadNumber, int position, View v);
}
