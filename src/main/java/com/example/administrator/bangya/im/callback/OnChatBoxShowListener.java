/*
 * Single no-argument callback, chatBoxShow, invoked when the chat box is shown.
 */
package com.example.administrator.bangya.im.callback;

public interface OnChatBoxShowListener {
    void chatBoxShow();
}
