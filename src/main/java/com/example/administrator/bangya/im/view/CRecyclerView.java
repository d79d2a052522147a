package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.im.callback.OnScrollStopListener;

/**
 * A RecyclerView that tells where it came to rest: 1 at the top (it cannot scroll further up),
 * 3 at the bottom, 2 in between.
 */
public class CRecyclerView extends RecyclerView {

    private OnScrollStopListener onScrollStopListener;

    public CRecyclerView(Context context) {
        super(context);
    }

    public CRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollStopListener(OnScrollStopListener onScrollStopListener) {
        this.onScrollStopListener = onScrollStopListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || onScrollStopListener == null) {
            return;
        }
        if (!canScrollVertically(-1)) {
            onScrollStopListener.onScrollStop(1);
        } else if (!canScrollVertically(1)) {
            onScrollStopListener.onScrollStop(3);
        } else {
            onScrollStopListener.onScrollStop(2);
        }
    }
}
