package com.example.administrator.bangya.im.global;

/**
 * Folders of the chat's media files, relative to the external storage root.
 */
public class FilePath {

    public static final String IMAGE_FILE_PATH = "/bangya/im/image";
    public static final String AUDIO_FILE_PATH = "/bangya/im/audio";
}
