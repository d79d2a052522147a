// Stand-in for the photo-album module's Bimp: the shared lists of pictures picked so far.
package com.king.photo.util;

import java.util.ArrayList;

public class Bimp {

    /** The pictures picked for the current form. */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();

    /** The pictures waiting to be uploaded. */
    public static ArrayList<ImageItem> tempSelectBitmaps = new ArrayList<>();
}
