/*
 * Wraps one image path as a NORMAL emoticon whose description is that same path; it has no
 * resource id (0) and no Uri (null), so callers must load it by path.
 */
package com.example.administrator.bangya.im.widgets.emotion.data;

import android.net.Uri;

public class CustomEmoji implements Emoticon {
    private String path;

    public CustomEmoji(String p) {
        path = p;
    }

    @Override
    public String getImagePath() {
        return path;
    }

    @Override
    public String getDesc() {
        return path;
    }

    @Override
    public EmoticonType getEmoticonType() {
        return EmoticonType.NORMAL;
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public Uri getUri() {
        return null;
    }
}
