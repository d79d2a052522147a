/*
 * Describes one ticket notice: sender and receiver ids, title, body, content links, read and
 * delete markers, and post and read times, all as Strings, plus two ints, loadStatus and itemType,
 * and loginUserJid. Each field has a plain getter and setter with no conversion, so callers must
 * interpret flags such as isRead and isDel and the datetime texts themselves. NoticeData and
 * NoticeActivityEvent carry lists of these items.
 */
package com.example.administrator.bangya.im.bean;

public class NoticeItem {
    private String ticketId;            //工单ID
    private String fromUserId;          //发送人ID
    private String fromSystem;          //发送系统
    private String recvUserId;          //接收人ID
    private String title;               //工单标题
    /**
     * Kept as text, so sorting notices by time needs parsing; plain string order matches time
     * order only if every value uses one fixed format.
     */
    private String postDatetime;
    /**
     * A String rather than a boolean, so a read check must compare against the exact text stored,
     * and null means it was never set.
     */
    private String isRead;              //是否已读
    private String msgType;
    private String contentType;
    private String readDatetime;
    /**
     * Like isRead, a String flag, so null, empty and any marker text are different states a caller
     * must handle.
     */
    private String isDel;
    private String thumb;
    private String fromUserName;
    private String contentUrl;
    private String body;
    private String nrId;
    private String loginUserJid;
    /**
     * A primitive int, so it reads 0 until set; it and itemType are the only fields here that can
     * never be null.
     */
    private int loadStatus;
    /**
     * Defaults to 0, so an item built without setItemType reports type 0.
     */
    private int itemType;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getLoginUserJid() {
        return loginUserJid;
    }

    public void setLoginUserJid(String loginUserJid) {
        this.loginUserJid = loginUserJid;
    }

    public String getNrId() {
        return nrId;
    }

    public void setNrId(String nrId) {
        this.nrId = nrId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromSystem() {
        return fromSystem;
    }

    public void setFromSystem(String fromSystem) {
        this.fromSystem = fromSystem;
    }

    public String getRecvUserId() {
        return recvUserId;
    }

    public void setRecvUserId(String recvUserId) {
        this.recvUserId = recvUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPostDatetime() {
        return postDatetime;
    }

    public void setPostDatetime(String postDatetime) {
        this.postDatetime = postDatetime;
    }

    /**
     * Returns the stored String unchanged. A null result means never set, so compare with the
     * constant on the left of equals to avoid a NullPointerException.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getReadDatetime() {
        return readDatetime;
    }

    public void setReadDatetime(String readDatetime) {
        this.readDatetime = readDatetime;
    }

    /**
     * Returns the stored String as-is; no conversion to a boolean happens here.
     */
    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
