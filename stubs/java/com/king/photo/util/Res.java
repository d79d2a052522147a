// Stand-in for the photo-album module's Res: keeps the application context through which the
// album screens look the app's resources up.
package com.king.photo.util;

import android.content.Context;

public class Res {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}
