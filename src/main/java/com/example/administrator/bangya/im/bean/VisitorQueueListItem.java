/*
 * Holds one visitor row of the queue: visitor jid, room jid, chat id, IP text, enqueue time, an
 * unread value, a group id and a nickname. Each field is read and written through plain accessors
 * with no checks, and QueueActivityEvent and UpQueueList carry lists of these rows.
 */
package com.example.administrator.bangya.im.bean;

public class VisitorQueueListItem  {
	private String jid; // 访客的jid
	private String roomJid; // 访客的roomJid
	private String chatId; // 访客ID
	private String ipInfo; // 访客ip信息
	/**
	 * A long that defaults to 0 when never set. Code that sorts or shows wait time should treat 0
	 * as missing.
	 */
	private long enqueueTime; //入队时间
	/**
	 * Held as a String, not a count or flag, so callers read it as text.
	 */
	private String unreadCloud;
	private String groupId;
	private String chatWithNickName;

	public String getChatWithNickName() {
		return chatWithNickName;
	}

	public void setChatWithNickName(String chatWithNickName) {
		this.chatWithNickName = chatWithNickName;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getRoomJid() {
		return roomJid;
	}

	public void setRoomJid(String roomJid) {
		this.roomJid = roomJid;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getIpInfo() {
		return ipInfo;
	}

	public void setIpInfo(String ipInfo) {
		this.ipInfo = ipInfo;
	}

	public long getEnqueueTime() {
		return enqueueTime;
	}

	public void setEnqueueTime(long enqueueTime) {
		this.enqueueTime = enqueueTime;
	}

	public String getUnreadCloud() {
		return unreadCloud;
	}

	public void setUnreadCloud(String unreadCloud) {
		this.unreadCloud = unreadCloud;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
