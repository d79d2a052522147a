/*
 * Mutable event object for chat-screen updates. Its int event type is the only discriminator, and
 * the codes 1 to 24 are declared here. The other fields are optional: a ChatMessage and list
 * position, the jid chatted with and a title, a duration string, content and downloaded lengths,
 * upload progress, transfer details, a room jid, a message time, a connection state and message
 * identifiers. Nothing ties a code to the fields it uses, and unset fields stay null, 0 or false
 * without any check.
 */
package com.example.administrator.bangya.im.bean;

public class ChatActivityEvent {

    /**
     * Codes run from 1 to 24 with no gaps or repeats, and the unset default 0 matches none of
     * them. A new code needs an unused value, such as 25, or it cannot be told apart from an
     * existing one.
     */
    public final static int CHAT_MESSAGE_COME = 1;
    public static final int UPDATE_RECORD_PLAY_STATE = 2;
    public static final int UPDATE_FILE_UPLOAD_STATE = 3;
    public static final int UPDATE_FILE_DOWNLOAD_STATE = 4;
    public static final int FILE_LOAD_SUCCESS_ANIMAL_END = 5;
    public static final int NOTIFY_GET_CONTENT_LENGTH = 6;
    public static final int CONVERSATION_ALREADY_END = 7;
    public static final int DISABLE_ALL_SEND_FOR_FIRST_INIT_FRAGMENT = 8;
    public static final int UPDATE_CLOUD_MESSAGE_NUMBER = 9;
    public static final int TRANSFER_REPLY_BY_OTHER_SERVICE = 10;
    public static final int UPDATE_TRANSFER_RESULT = 11;
    public static final int TRANSFER_SERVICE_NO_REPLY = 12;
    public static final int UPDATE_CHAT_TITLE_NAME = 13;
    public static final int REFRESH_CHAT_UI = 14;
    public static final int INVTATION_CHAT_UI = 15;
    public static final int INVITATION_BUT = 16;
    public static final int INVITATION_TR = 17;
    public static final int CUSTOMER_ONLINE = 18;
    public static final int MODIFYMESSAGE = 19;
    public static final int REVOKE_MSG = 20;
    public static final int REEDIT_MSG = 21;
    public static final int CHAT_MESSAGE_COMEHIS = 22;
    public static final int FILE_UPLODING = 23;
    public static final int FILE_UPLODING_OK = 24;


    private String transferReply;
    private String nextPage;
    /**
     * setEventType stores any int, including values outside 1 to 24.
     */
    private int eventType;
    /**
     * Defaults to 0, which is also the first list index, so an event that never set it still reads
     * as position 0.
     */
    private int listPosition;


    /**
     * No codes for this state are declared in this class, and it defaults to 0.
     */
    private int fileSendState;
    private ChatMessage chatMessage;
    private String chatWithJid;
    /**
     * Duration is a String here, while ChatMessage keeps audioDuration as a float, so moving a
     * value between them needs conversion.
     */
    private String duration;
    /**
     * Both lengths are longs, so values beyond the int range fit. Nothing keeps downloadLength at
     * or below contentLength.
     */
    private long contentLength;
    private long downloadLength;
    /**
     * A plain int with no bounds check, so nothing here clamps it to a 0 to 100 range.
     */
    private int uploadProgress;
    private String transferVisitor;
    private String transferResult;
    /**
     * The accessors are isJoinTransfer and setJoinTransfer, and the setter's name drops the
     * field's "is" prefix.
     */
    private boolean isJoinTransfer;
    private String roomFirstJid;
    /**
     * Stored separately from the messageTime inside the carried ChatMessage, so the two can
     * disagree. It defaults to 0.
     */
    private long messageTime;
    private int connectionState;
    private boolean conlne;
    private String msgid;
    private String username;
    private String message;

    private String chatTitleName;


    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getTransferVisitor() {
        return transferVisitor;
    }

    public void setTransferVisitor(String transferVisitor) {
        this.transferVisitor = transferVisitor;
    }

    public String getTransferResult() {
        return transferResult;
    }

    public void setTransferResult(String transferResult) {
        this.transferResult = transferResult;
    }


    public String getChatWithJid() {
        return chatWithJid;
    }

    public void setChatWithJid(String chatWithJid) {
        this.chatWithJid = chatWithJid;
    }

    public String getChatTitleName() {
        return chatTitleName;
    }

    public void setChatTitleName(String chatTitleName) {
        this.chatTitleName = chatTitleName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }


    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public boolean isJoinTransfer() {
        return isJoinTransfer;
    }

    public void setJoinTransfer(boolean joinTransfer) {
        isJoinTransfer = joinTransfer;
    }

    public String getRoomFirstJid() {
        return roomFirstJid;
    }

    public void setRoomFirstJid(String roomFirstJid) {
        this.roomFirstJid = roomFirstJid;
    }

    public String getTransferReply() {
        return transferReply;
    }

    public void setTransferReply(String transferReply) {
        this.transferReply = transferReply;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public int getFileSendState() {
        return fileSendState;
    }

    public void setFileSendState(int fileSendState) {
        this.fileSendState = fileSendState;
    }


    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isConlne() {
        return conlne;
    }

    public void setConlne(boolean conlne) {
        this.conlne = conlne;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
