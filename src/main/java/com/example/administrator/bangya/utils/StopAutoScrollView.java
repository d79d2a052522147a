/*
 * A ScrollView that does not scroll to a child when that child gains focus. The three constructors
 * only pass their arguments on, so the view can be built in code or inflated from XML.
 */
package com.example.administrator.bangya.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/*****************************************************************************************************************************
 *  由于当一个子视图获得焦点时，ScrollView会自动滚动，干脆重载强制什么都不执行
 */
public class StopAutoScrollView extends ScrollView {

    public StopAutoScrollView(Context context) {
        super(context);
    }

    public StopAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StopAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The body is empty and super is not called, because ScrollView's own version of this method
     * is where the scroll to the focused child happens.
     */
    @Override
    public void requestChildFocus(View child, View focused) {

    }
}
