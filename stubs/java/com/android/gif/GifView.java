// Stand-in for com.android.gif.GifView, a GIF view library not served by any registry. Only what
// the chat adapter uses: it is an image view that shows a still bitmap (setImageBitmap, clicks,
// visibility), and can be declared in layouts.
package com.android.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
