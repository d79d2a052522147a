package com.example.administrator.bangya.im.callback;

/**
 *  文件下载监听器及回调方法接口
 */

public interface FileDownloadProgressListener {

    /**
     * messageTime identifies the message; a downloadLength of -102 is treated as a separate case
     * by FileLoadCallback.
     */
    void fileDownloadProgress(long messageTime, long downloadLength, int downloadProgress);

    void fileDownloadSuccess(long messageTime,String audioPath);

    /**
     * This works like fileDownloadSuccess, but the implementation posts a different event type.
     */
    void fileDownloadSuccess2(long messageTime,String audioPath);

    /**
     * The download stopped on a network or disk error (not on a cancel); the message is shown and
     * saved with fileLoadState, from which the user can start it again.
     */
    void fileDownloadFailed(long messageTime, int fileLoadState);
}
