package aldaza.com.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * File helpers for the chat.
 */
public class FileUtil {

    /**
     * Saves the bitmap as a JPEG under the given directory of external storage, names it after the
     * current time and tells the media scanner about it. Returns the file's path, or null if it
     * could not be written.
     */
    public static String saveBitmap(String dirName, Bitmap bitmap, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
