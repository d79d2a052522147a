/*
 * One event class shared by many message-screen notifications. eventType picks the kind of event
 * from the int codes declared at the top, and the other fields are payload slots that only some
 * kinds fill. Nothing ties a code to the fields it uses, so a receiver switches on getEventType
 * and reads only what the sender set. Unset fields keep their defaults: null, 0, or -1 for
 * messageTime. moduleStateFromPhpServer is public and has no accessor, so code reads and writes it
 * directly.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;
import java.util.Map;

public class MessageFragmentEvent {
    //常量
    public static final int INVTATION_NOTIFICATION = 30;
    /**
     * Codes 30 to 35 sit above the block for 1 to 29. Every code in the class must stay unique,
     * because receivers tell events apart only by comparing eventType with these values.
     */
    public static final int INVTATION_NOTIFICATION_TRY = 31;
    public static final int INVTATIOIN_JON = 32;
    public static final int REVOKE_INVTATION = 33;// 撤销邀请
    public static final int FASONG_DINGSHIQI = 34;// 时钟超时
   public static final int HUOQULISHI_HUIHUALIEBIAO = 35;// 获取历史会话翻页
    /**
     * No code uses 0, so an event whose type was never set matches none of them.
     */
    public static final int FINISH_CONVERSATION_SUCCESS = 1;                //完成会话成功
    public static final int FINISH_CONVERSATION_FAILED = 2;                 //完成会话失败

    public static final int NEW_VISITOR_JOIN_QUEUE = 3;                     //新访客加入等待队列
    public static final int REFRESH_FINISH = 4;                            //加载更多（上拉加载更多）
    public static final int REFRESH_CHAT_LIST_UI = 5;                        //刷新适配器
    public static final int REFRESH_QUEUE_LIST = 6;                      //刷新等待队列列表
    public static final int CHECK_CONNECT_STATUS = 7;
    public static final int SAME_DEVICE_LOGIN = 8;                           //此设备在其他设备上登录
    public static final int UPDATE_OWN_SEND_MESSAGE = 9;                     //更新自己发送的消息展示到ui
    public static final int CHAT_MESSAGE_COME = 10;                          //聊天消息到来
    public static final int CONVERSATION_ALREADY_END = 11;                   //会话已结束
    public static final int INIT_WORK_ORDER_UNREAD = 12;                     //初始化工单未读

    /**
     * This 13 belongs to MessageFragmentEvent's numbering. LeaveMessageEvent has its own
     * LEAVE_MESSAGE_CHANGE2 = 2, and the two values cannot stand in for each other.
     */
    public static final int LEAVE_MESSAGE_CHANGE = 13;                      //互动留言列表改变(主动推送)
    public static final int CONNECTION_STATE_CHANGE = 14;                   //连接状态发生改变
    public static final int NOTIFY_CURRENT_READ_ITEM = 15;                  //发送广播通知当前页面读取的条目进行不同处理
    public static final int MODULE_ONLINE_STATE = 16;                       //坐席业务坐席更新坐席状态
    public static final int REQUEST_SUSPENSION_WINDOW_PERMISSION = 17;      //请求悬浮窗权限
    public static final int GET_AUTHORITY = 18;      //获取权限
    public static final int UPDATE_TRANSFER_NOTIFICATION = 19;
    public static final int CALL_CENTER_SUSPENSION_VIEW = 20;
    public static final int UPDATE_TRANSFER_REPLY = 21;
    public static final int UPDATE_TRANSFER_RESULT = 22;
    public static final int UPDATE_CALL_TIME = 23;
    /**
     * Numbered 26 though it is declared before 24 and 25; declaration order has no effect, because
     * only the value is compared.
     */
    public static final int Default_STATUS_APPATCION = 26;
    public static final int NEW_CALL_COME_NOTICE = 24;
    public static final int UPDATE_CALL_STATUS = 25;

    public static final int GONGGAOTONGZHI = 27;           //公告通知
    public static final int FASONGXIAOIXDUILIE = 28;           //发送消息队列
    public static final int MYSETIMSTATUS = 29;           //查询我的im在线状态

    private AuthorityItem authorityItem;

    private int leaveMessageUnread;              //互动留言数量
    private ChatListItem chatListItem;
    private String statusText;
    private String fromFirstJid;
    private String chatId;

    private String body;
    /**
     * Starts at -1 rather than 0, so a reader can tell a time that was never set from one set to
     * 0.
     */
    private long messageTime = -1L;           //消息的时间戳

    private int eventType;

    /**
     * Unlike messageTime, this has no sentinel: a value never set reads as 0.
     */
    private long callTime;


    private TransferInfo transferInfo;

    private String chatMessage;              //聊天消息正文

    private String chatWithNickName;

    /**
     * Kept as a String, like GroupQueueList.queueCount, so numeric use needs parsing and can fail
     * on text that is not a number.
     */
    private String groupQueuCount;          //页面组队列总人数;

    private int connectionState;             //连接状态

    private int endSessionType;              //结束会话的一方

    private int second;

    private int onlineState;                   //在线状态

    private String chatWithJid;           //与之聊天的人

    private String responseStatus;        //服务器返回状态

    /**
     * A typed ListQueueData rather than raw JSON; null unless the sender attaches one.
     */
    private ListQueueData queueInfo;

    private CallCenterItem centerItem;

    /**
     * Each element maps String keys to String values. It is null until assigned, so readers must
     * check before iterating.
     */
    public ArrayList<Map<String, String>> moduleStateFromPhpServer;

    private String action;

    private String callStatus;

    public CallCenterItem getCenterItem() {
        return centerItem;
    }

    public void setCenterItem(CallCenterItem centerItem) {
        this.centerItem = centerItem;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public int getLeaveMessageUnread() {
        return leaveMessageUnread;
    }

    public void setLeaveMessageUnread(int leaveMessageUnread) {
        this.leaveMessageUnread = leaveMessageUnread;
    }

    public TransferInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(TransferInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    public AuthorityItem getAuthorityItem() {
        return authorityItem;
    }

    public void setAuthorityItem(AuthorityItem authorityItem) {
        this.authorityItem = authorityItem;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getChatWithNickName() {
        return chatWithNickName;
    }

    public void setChatWithNickName(String chatWithNickName) {
        this.chatWithNickName = chatWithNickName;
    }

    public int getEndSessionType() {
        return endSessionType;
    }

    public void setEndSessionType(int endSessionType) {
        this.endSessionType = endSessionType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public ChatListItem getChatListItem() {
        return chatListItem;
    }

    public void setChatListItem(ChatListItem chatListItem) {
        this.chatListItem = chatListItem;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public String getChatWithJid() {
        return chatWithJid;
    }

    public void setChatWithJid(String chatWithJid) {
        this.chatWithJid = chatWithJid;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public ListQueueData getQueueInfo() {
        return queueInfo;
    }

    public void setQueueInfo(ListQueueData queueInfo) {
        this.queueInfo = queueInfo;
    }

    public String getGroupQueuCount() {
        return groupQueuCount;
    }

    public void setGroupQueuCount(String groupQueuCount) {
        this.groupQueuCount = groupQueuCount;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public long getMessageTime() {
        return messageTime;
    }

    /**
     * Passing -1 puts back the "not set" marker that the field starts with.
     */
    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getFromFirstJid() {
        return fromFirstJid;
    }

    public void setFromFirstJid(String fromFirstJid) {
        this.fromFirstJid = fromFirstJid;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
