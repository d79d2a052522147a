// Stand-in for the Android-PullToRefresh library's ILoadingLayout: the texts shown by the
// pull-to-refresh header or footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Shown while pulling, before the trigger distance is reached. */
    void setPullLabel(CharSequence label);

    /** Shown while refreshing. */
    void setRefreshingLabel(CharSequence label);

    /** Shown once letting go would start a refresh. */
    void setReleaseLabel(CharSequence label);
}
