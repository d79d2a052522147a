// Stand-in for the photo-album module's zoomable PhotoView: the same plain view as the PhotoView
// library's stand-in (fit centre, no pinch zoom).
package com.king.photo.zoom;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
