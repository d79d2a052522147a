/*
 * Upload callbacks for a message, identified by its timestamp: progress, success with a result
 * code, or failure.
 */
package com.example.administrator.bangya.im.callback;

/**
 *  文件发送监听器及回调方法接口
 */

public interface FileSendListener {
    void fileUploadSuccess(String url,long messageTime,int code);      // 文件上传成功
    void fileUploadProgress(long messageTime,int percent);// 文件上传进度
    void fileUploadFailed(String str,long messageTime);  // 文件上传失败
}
