package com.example.administrator.bangya.im.callback;

/**
 * Told by CRecyclerView when the list stops scrolling: 1 at the top, 3 at the bottom, 2 in between.
 */
public interface OnScrollStopListener {
    void onScrollStop(int rollingOrSlidingState);
}
