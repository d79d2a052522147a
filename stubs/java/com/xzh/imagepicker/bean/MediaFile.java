// Stand-in for the xzh ImagePicker's MediaFile: one picture or video picked from the device's
// media store (returned in the "ImageBeans" list).
package com.xzh.imagepicker.bean;

import java.io.Serializable;

public class MediaFile implements Serializable {

    private final String path;
    private final String mime;
    private final long duration;

    public MediaFile(String path, String mime, long duration) {
        this.path = path;
        this.mime = mime;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getMime() {
        return mime;
    }

    /** Length of a video in milliseconds; 0 for a picture. */
    public long getDuration() {
        return duration;
    }
}
