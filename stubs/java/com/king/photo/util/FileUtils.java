// Stand-in for the photo-album module's FileUtils: saves a bitmap as a JPEG under
// <external storage>/Photo_LJ, the folder the app's screens read the saved pictures from.
package com.king.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";

    public static void saveBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
