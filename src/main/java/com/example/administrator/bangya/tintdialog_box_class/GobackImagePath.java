/*
 * Callback that receives a file path; PhotoAndAlbums passes it the camera output path.
 */
package com.example.administrator.bangya.tintdialog_box_class;

public interface GobackImagePath {
    void back(String path);
}
