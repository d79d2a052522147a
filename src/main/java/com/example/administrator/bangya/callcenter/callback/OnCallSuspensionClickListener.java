/*
 * Callback with a single no-argument method, onCallClick, for implementers to handle.
 */
package com.example.administrator.bangya.callcenter.callback;

public interface OnCallSuspensionClickListener {
    void onCallClick();
}
