/*
 * Describes one emoticon by image path, description, NORMAL or UNIQUE type, resource id and Uri.
 */
package com.example.administrator.bangya.im.widgets.emotion.data;

import android.net.Uri;

public interface Emoticon {
    enum EmoticonType {
        NORMAL,
        UNIQUE
    }

    String getImagePath();

    String getDesc();

    EmoticonType getEmoticonType();

    int getResourceId();

    Uri getUri();
}
