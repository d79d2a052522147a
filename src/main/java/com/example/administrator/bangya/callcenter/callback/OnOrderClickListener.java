/*
 * Callback with a single no-argument onClick method for implementers to handle.
 */
package com.example.administrator.bangya.callcenter.callback;

public interface OnOrderClickListener {
    void onClick();
}
