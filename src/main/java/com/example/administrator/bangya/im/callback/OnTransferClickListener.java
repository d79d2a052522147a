package com.example.administrator.bangya.im.callback;

/**
 * Told when the transfer (or invite) button of an agent or group row is tapped.
 */
public interface OnTransferClickListener {
    void transferClick(int position);
}
