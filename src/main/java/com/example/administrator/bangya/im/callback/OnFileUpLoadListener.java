/*
 * Callback that hands over a File together with a file name.
 */
package com.example.administrator.bangya.im.callback;

import java.io.File;

public interface OnFileUpLoadListener {
    void UpLoadFile(File m, String fileName);
}
