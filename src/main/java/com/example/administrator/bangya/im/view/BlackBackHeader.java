package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The refresh header for lists on a dark background: WhiteBackHeader with white text and spinner.
 */
public class BlackBackHeader extends WhiteBackHeader {

    public BlackBackHeader(Context context) {
        super(context);
    }

    public BlackBackHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackBackHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mHeaderText.setTextColor(Color.WHITE);
        mProgressDrawable.setColor(Color.WHITE);
    }
}
