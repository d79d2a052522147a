/*
 * Turns file upload and download callbacks into ChatActivityEvent posts on the default EventBus,
 * each keyed by messageTime. Download success, download failure and upload failure also write the
 * new state to the message's database row through ImDbManager. Upload success and all progress
 * reports only post events. The state values used are 8 during progress, 153 on success, and 9 or
 * 10 in the other cases.
 */
package com.example.administrator.bangya.im.callback;

import android.content.Context;

import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.manager.ImDbManager;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 *  文件上传下载的回调函数实现
 */

public class FileLoadCallback implements FileDownloadProgressListener,FileSendListener {
    private Context applicationContext;
    public FileLoadCallback(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * 文件下载实际进度
     */
    @Override
    public void fileDownloadProgress(long messageTime, long downloadLength, int uploadProgress) {
        // A downloadLength of -102 only switches the event type from 4 to 23; every other field is
        // filled the same way in both branches.
        if (downloadLength ==-102){
            ChatActivityEvent event = new ChatActivityEvent();
            event.setEventType(23);
            event.setFileSendState(8);
            event.setMessageTime(messageTime);
            event.setDownloadLength(downloadLength);
            event.setUploadProgress(uploadProgress);
            EventBus.getDefault().post(event);
        }else {
            ChatActivityEvent event = new ChatActivityEvent();
            event.setEventType(4);
            event.setFileSendState(8);
            event.setMessageTime(messageTime);
            event.setDownloadLength(downloadLength);
            event.setUploadProgress(uploadProgress);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 文件下载成功
     */
    @Override
    public void fileDownloadSuccess(long messageTime, String audioPath) {
        // If the duration cannot be read or parsed, the exception is swallowed and audioDuration
        // stays empty, so the event and the database row both get "".
        String audioDuration = "";
        try {
            long durationMillis = Long.parseLong(UiManager.getVideoDurationByPath2(audioPath));
            audioDuration = ChatTimeUtil.timeParse(durationMillis);
        }catch (Exception e){

        }
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(4);
        // The UI event carries state 153, while the database row below is written with state 9.
        event.setFileSendState(153);
        event.setMessageTime(messageTime);
        event.setDuration(audioDuration);
        // After posting, the row found by messageTime gets state 9 and the duration; the remaining
        // arguments are passed as null or -1.
        EventBus.getDefault().post(event);

        //更新状态和duration
        ImDbManager.getInstance(applicationContext).upChatMessageDownloadFileParameterToDb(messageTime,null,9,null,null,-1,audioDuration);
    }

    /**
     * Same steps as fileDownloadSuccess, except that the event type is 24 instead of 4.
     */
    @Override
    public void fileDownloadSuccess2(long messageTime, String audioPath) {
        String audioDuration = "";
        try {
            long durationMillis = Long.parseLong(UiManager.getVideoDurationByPath2(audioPath));
            audioDuration = ChatTimeUtil.timeParse(durationMillis);
        }catch (Exception e){

        }
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(24);
        event.setFileSendState(153);
        event.setMessageTime(messageTime);
        event.setDuration(audioDuration);
        EventBus.getDefault().post(event);

        //更新状态和duration
        ImDbManager.getInstance(applicationContext).upChatMessageDownloadFileParameterToDb(messageTime,null,9,null,null,-1,audioDuration);
    }

    /**
     * 文件下载失败
     */
    @Override
    public void fileDownloadFailed(long messageTime, int fileLoadState) {
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(3);
        // The caller's fileLoadState goes unchanged into both the event and the database row.
        event.setFileSendState(fileLoadState);
        event.setMessageTime(messageTime);
        EventBus.getDefault().post(event);

        //更新状态
        ImDbManager.getInstance(applicationContext).upChatMessageDownloadFileParameterToDb(messageTime,null,fileLoadState,null,null,-1,null);
    }

    /**
     * 上传文件成功
     */
    @Override
    public void fileUploadSuccess(String urlStr, long messageTime, int code) {
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(3);
        event.setMessageTime(messageTime);
        // Codes 57 and 100 both map to state 153, and any other code maps to 9; for example, code
        // 200 gives 9. Nothing is written to the database here.
        if (code==57){
            event.setFileSendState(153);
        }else if (code==100){
            event.setFileSendState(153);
        }else {
            event.setFileSendState(9);
        }
        EventBus.getDefault().post(event);

    }

    @Override
    public void fileUploadProgress(long messageTime, int uploadProgress) {
        // Progress only posts an event with state 8; no database write happens, so frequent calls
        // only touch the event bus.
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(3);
        event.setFileSendState(8);
        event.setMessageTime(messageTime);
        event.setUploadProgress(uploadProgress);
        EventBus.getDefault().post(event);

    }

    @Override
    public void fileUploadFailed(String urlStr, long messageTime) {
        // Upload events use type 3, which download failure also uses. A failure posts state 10 and
        // writes 10 to the message row.
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(3);
        event.setFileSendState(10);
        event.setMessageTime(messageTime);
        EventBus.getDefault().post(event);

        //更新状态
        ImDbManager.getInstance(applicationContext).upChatMessageDownloadFileParameterToDb(messageTime,null,10,null,null,-1,null);
    }
}
