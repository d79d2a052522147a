package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list row whose first child is the content and whose other children are menu buttons hidden
 * at its right; dragging the row to the left, or smoothExpand(), shows them. The swipe is the
 * SwipeDelMenuLayout library's.
 */
public class SwipeMenuLayout extends com.mcxtzhang.swipemenulib.SwipeMenuLayout {

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
