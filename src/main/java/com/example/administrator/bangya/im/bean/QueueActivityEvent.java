/*
 * Carries one queue-screen event: an integer code from the constants below, plus whatever payload
 * that code needs, such as a visitor jid and nickname, a room resource, a welcome text, a queue
 * list or a group queue list. Nothing ties the payload to the code. The sender fills only the
 * fields it uses, and the receiver reads them after switching on getEventType, so unset fields
 * stay null or 0.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;

public class QueueActivityEvent {
	/**
	 * The codes are not in numeric order and skip values: 1 to 6, then 35, 71, 76, 200 and 201. A
	 * new code must avoid all of them, or a switch on eventType will treat two events as one.
	 */
	public static final int REQUEST_RECEPTION_RESULT = 1;// 请求接待接待结果
	public static final int RECEIVED_BY_OTHER = 2; // 已被他人接待
	public static final int ALREADY_LEAVE = 3; // 访客已离开
	public static final int NOT_FIND_SERVICE = 4; // 未找到坐席服务

	public static final int ROOM_UNLOCK_FAILED = 5;
	public static final int RECEIVE_SUCCESS2 = 76;
	public static final int RECEIVE_VISITOR_FAILED = 6; // 接待访客失败
	public static final int REFRESH_VISITOR_FAILED = 71; // 刷新访客失败
	public static final int NEW_VISITOR_JOIN_QUEUE = 35; // 有访客加入排队
	public static final int ZHUDONGTIAOTIAN = 200;

	public static final int SHUAXINGROUP = 201;
	public String getBw8Lang() {
		return bw8Lang;
	}

	public void setBw8Lang(String bw8Lang) {
		this.bw8Lang = bw8Lang;
	}

	private String bw8Lang;// 语言

	/**
	 * Defaults to 0, which matches none of the codes above, so an event sent without setEventType
	 * falls through every case.
	 */
	private int eventType;// 事件类型
	private int requestResult;// 请求结果
	private String chatWithJid; // 与visitorId聊天
	private String chatWithNickName; // 与visitorId聊天的用户名
	private String roomResource; // 延长访客锁的房间
	private String chatId;
	private String sendWelCome;// Welcome Message
	/**
	 * setQueueList stores the caller's list object itself, so later changes to that list also show
	 * through getQueueList.
	 */
	private ArrayList<VisitorQueueListItem> queueList; // 排队人员列表
	private GroupQueueList groupQueueList;// 技能组列表
	private long lastMessageTime;

	public long getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(long lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public String getSendWelCome() {
		return sendWelCome;
	}

	public void setSendWelCome(String sendWelCome) {
		this.sendWelCome = sendWelCome;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getRequestResult() {
		return requestResult;
	}

	public void setRequestResult(int requestResult) {
		this.requestResult = requestResult;
	}

	public String getChatWithJid() {
		return chatWithJid;
	}

	public void setChatWithJid(String chatWithJid) {
		this.chatWithJid = chatWithJid;
	}

	public String getRoomResource() {
		return roomResource;
	}

	public void setRoomResource(String roomResource) {
		this.roomResource = roomResource;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getChatWithNickName() {
		return chatWithNickName;
	}

	public void setChatWithNickName(String chatWithNickName) {
		this.chatWithNickName = chatWithNickName;
	}

	public ArrayList<VisitorQueueListItem> getQueueList() {
		return queueList;
	}

	public void setQueueList(ArrayList<VisitorQueueListItem> queueList) {
		this.queueList = queueList;
	}

	public GroupQueueList getGroupQueueList() {
		return groupQueueList;
	}

	public void setGroupQueueList(GroupQueueList groupQueueList) {
		this.groupQueueList = groupQueueList;
	}

}
