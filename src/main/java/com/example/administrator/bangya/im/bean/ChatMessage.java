/*
 * Mutable model of one chat message. It records who the message involves (login user, room, and
 * the service and visitor names and jids), its text and time, and media details such as audio
 * length, image size, and file location, name and size. Several int state fields cover the holder
 * and message type, file loading, record playback and audio read status, and their codes are
 * declared as constants. compareTo orders messages by time with the newest first, so sorting a
 * list puts the latest at the front. equals is not overridden, so two distinct messages with the
 * same time compare as 0 yet are not equal.
 */
package com.example.administrator.bangya.im.bean;

public class ChatMessage implements Comparable<ChatMessage> {
    /**
     * Transfer and invitation codes 128 to 133. ChatListItem reuses 129, 130 and 133 for other
     * meanings, so these values are unambiguous only in a field known to hold ChatMessage codes.
     */
    public final static int MSG_CONVERSATION_TRANSFER = 128; // 转接至客服
    public final static int MSG_CONVERSATION_INVTATION = 129;  //转接邀请
    public final static int MSG_CONVERSATION_INVTATION_TO = 130;//转接 被转方
    public final static int MSG_CONVERSATION_INVTATION_JUJUE = 131;//拒绝 邀请方
    public final static int MSG_CONVERSATION_INVTATION_BACK = 132;//拒绝 被邀方

    public final static int MSG_MEVOKE_TONGZHI = 133;

    public static final int MSG_FINISH_SESSION = 66;
    public static final int MSG_LOAD_MESSAGE = 67;
    public static final int MSG_AUDIO_FROM = 53;
    public static final int MSG_IMAGE_FROM = 54;
    public static final int MSG_TEXT_FROM = 55;
    public static final int MSG_FILE_FROM = 81;
    public static final int MSG_FILE_TO = 82;
    public static final int MSG_AUDIO_TO = 56;
    public static final int MSG_IMAGE_TO = 57;
    public static final int MSG_TEXT_TO = 58;
    public static final int MSG_GIF_IMAGE_FROM = 94;
    public static final int MSG_ROBOT_MESSAGE_SPLIT = 93;
    public static final int MSG_GIF_IMAGE_TO = 95;
    public static final int MSG_VIDEO_TO = 100;
    public static final int MSG_VIDEO_FROM = 101;
    public static final int MSG_CONVERSATION_TRANSFERING = 138;
    public static final int MSG_AUTO_LINK_TO = 141;
    public static final int MSG_AUTO_LINK_FROM = 142;
    /**
     * Nothing checks audioReadState or recordPlayState against these read codes (14, 15) or
     * playback codes (12, 13). Both fields start at 0, which is none of them.
     */
    public static final int AUDIO_READ = 14; // 音频已读
    public static final int AUDIO_UNREAD = 15;// 音频未读
    public static final int RECORD_PLAYING = 12; //语音文件正在播放
    public static final int RECORD_PLAY_COMPLETE = 13; //语音文件播放完成
    /**
     * File load codes are not contiguous: they are 8 to 11 and 150, 151, 153 and 154. A range test
     * such as 8 <= state <= 11 misses the second group.
     */
    public static final int NOT_LOAD = 11; // 文件尚未下载
    public static final int FILE_LOAD_SUCCESS = 9;  //文件下载完成
    public static final int FILE_LOADING = 8;
    public static final int FILE_LOAD_FAILED = 10;
    public static final int FILE_NOT_DOWNLOAD = 150;
    public static final int FILE_LOAD_PAUSE = 151;
    public static final int PLAY_FILE_LOAD_SUCCESS_ANIMAL = 153;
    /**
     * Has the same name as ChatActivityEvent.FILE_LOAD_SUCCESS_ANIMAL_END but a different value,
     * 154 versus 5, so the two constants are not interchangeable.
     */
    public static final int FILE_LOAD_SUCCESS_ANIMAL_END = 154;


    private long messageId;
    /**
     * This field is public and also has isIsreovde and setIsreovde accessors, so direct writes
     * bypass the setter.
     */
    public boolean isreovde;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    private int chatType;

    public String getLoginUserJid() {
        return loginUserJid;
    }

    public void setLoginUserJid(String loginUserJid) {
        this.loginUserJid = loginUserJid;
    }

    private String loginUserJid;
    private String chatRoomJid;
    private String chatServiceName; //聊天服务的名字
    private String chatVisitorName; //聊天服务的访客名字
    private String chatServiceJid; //聊天服务的服务Jid
    private String chatVisitorJid; //聊天服务的访客Jid
    private float audioDuration;

    /**
     * This is the sort key used by compareTo. An unset time of 0 sorts after every positive time.
     */
    private long messageTime;
    private String message;

    private int imageWidth;
    private int imageHeight;

    private String downloadurl;
    private String filepath;
    private String fileName;
    /**
     * Held as a string, so any size arithmetic needs parsing by the caller.
     */
    private String fileSize;

    private int holderType;
    private int unReadNumber;
    private int fileLoadState;
    private int recordPlayState;
    private int audioReadState;
    private int messageType;
    /**
     * getLoadProgress and setLoadProgress read and write this same field, so upload and download
     * progress on one message share a single value.
     */
    private int uploadProgress;
    private boolean isHistoryMessage;
    private int refreshStatus;

    public float getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(float audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getChatRoomJid() {
        return chatRoomJid;
    }

    public void setChatRoomJid(String chatRoomJid) {
        this.chatRoomJid = chatRoomJid;
    }

    public String getChatVisitorName() {
        return chatVisitorName;
    }

    public void setChatVisitorName(String chatVisitorName) {
        this.chatVisitorName = chatVisitorName;
    }

    public String getChatServiceName() {
        return chatServiceName;
    }

    public void setChatServiceName(String chatServiceName) {
        this.chatServiceName = chatServiceName;
    }

    public String getChatVisitorJid() {
        return chatVisitorJid;
    }

    public void setChatVisitorJid(String chatVisitorJid) {
        this.chatVisitorJid = chatVisitorJid;
    }

    public String getChatServiceJid() {
        return chatServiceJid;
    }

    public void setChatServiceJid(String chatServiceJid) {
        this.chatServiceJid = chatServiceJid;
    }



    public int getRefreshStatus() {
        return refreshStatus;
    }

    public void setRefreshStatus(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }


    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public boolean isHistoryMessage() {
        return isHistoryMessage;
    }

    public void setHistoryMessage(boolean historyMessage) {
        isHistoryMessage = historyMessage;
    }

    public int getHolderType() {
        return holderType;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    public int getAudioReadState() {
        return audioReadState;
    }

    public void setAudioReadState(int audioReadState) {
        this.audioReadState = audioReadState;
    }

    public int getRecordPlayState() {
        return recordPlayState;
    }

    public void setRecordPlayState(int recordPlayState) {
        this.recordPlayState = recordPlayState;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }


    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }


    // 按消息时间倒序排列
    @Override
    public int compareTo(ChatMessage message) {
        // The arguments are swapped to reverse the order. For times 100 and 200,
        // a(100).compareTo(b(200)) is Long.compare(200, 100) = 1, so a sorts after b. Long.compare
        // also avoids the overflow that subtracting two longs could cause.
        return Long.compare(message.getMessageTime(), getMessageTime());
    }

    public int getFileLoadState() {
        return fileLoadState;
    }

    public void setFileLoadState(int fileLoadState) {
        this.fileLoadState = fileLoadState;
    }

    /**
     * Returns uploadProgress, because no separate download progress field exists.
     */
    public int getLoadProgress() {
        return uploadProgress;
    }

    public void setLoadProgress(int progress) {
        this.uploadProgress = progress;
    }

    public boolean isIsreovde() {
        return isreovde;
    }

    public void setIsreovde(boolean isreovde) {
        this.isreovde = isreovde;
    }
}
