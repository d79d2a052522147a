package com.example.administrator.bangya.im.videoplayer;

/**
 * Told of the player's state (DemoQSVideoView.STATE_*), its events and its display mode.
 */
public interface PlayListener {
    void onStatus(int status);

    void onEvent(int event, Integer... values);

    void onMode(int mode);
}
