package com.example.administrator.bangya.im.callback;

/**
 * Told when an item of the chat tool box is tapped.
 */
public interface OnToolBoxItemClickListener {
    void onToolBoxItemClick(int position);
}
