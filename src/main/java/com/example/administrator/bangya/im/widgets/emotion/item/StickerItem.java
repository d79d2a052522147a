/*
 * An image button that shows one sticker, loaded through Glide from a resource id or a file path,
 * and fixed to a quarter of the screen width. Every constructor ends up calling init, which sets
 * the scaling, background, padding and the width that onMeasure then applies.
 */
package com.example.administrator.bangya.im.widgets.emotion.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.R;

public class StickerItem extends AppCompatImageButton {
    private int itemWidth = 0;

    public StickerItem(Context context) {
        super(context);

        init(context);
    }

    public StickerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerItem(Context context, int resId) {
        this(context);
        Glide.with(context).load(resId).into(this);
    }

    public StickerItem(Context context, String path) {
        this(context);
        Glide.with(context).load(path).into(this);
    }

    public StickerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.sticker_style);
        setPadding(5, 5, 5, 5);
        // For example, a 1080-pixel-wide display gives 270; integer division drops any remainder.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The quarter-screen width is applied whatever the parent offers, while the height follows
        // the parent's spec and the minimum height; a zero width falls back to normal measuring.
        if (itemWidth != 0) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(
                    itemWidth, MeasureSpec.EXACTLY), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
