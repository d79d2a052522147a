/*
 * Callback that hands implementers a new seek position as an int.
 */
package com.example.administrator.bangya.callcenter.callback;

public interface OnSeekChangeListener {
    void onSeekChange(int pos);
}
