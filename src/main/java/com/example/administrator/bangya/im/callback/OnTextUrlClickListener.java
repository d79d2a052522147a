package com.example.administrator.bangya.im.callback;

/**
 * Told when a link inside a chat message text is tapped.
 */
public interface OnTextUrlClickListener {
    void textUrlClick(String url);
}
