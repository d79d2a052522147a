/*
 * Carries a search-screen event: an integer event type plus transfer result text, a transfer reply
 * and a room jid, each set and read through plain accessors with no checks.
 */
package com.example.administrator.bangya.im.bean;

public class SearchActivityEvent {
	/**
	 * This is the only code declared here. TransferActivityEvent gives the same name the value 1,
	 * so codes from the two classes cannot be swapped.
	 */
	public static final int CONVERSATION_ALREADY_END = 39;

	private int eventType;

	private String transferResult;// 转接结果资料
	private String transferReply;// 转接的回复
	private String roomFirstJid;

	public String getTransferResult() {
		return transferResult;
	}

	public void setTransferResult(String transferResult) {
		this.transferResult = transferResult;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public String getTransferReply() {
		return transferReply;
	}

	public void setTransferReply(String transferReply) {
		this.transferReply = transferReply;
	}

	public String getRoomFirstJid() {
		return roomFirstJid;
	}

	public void setRoomFirstJid(String roomFirstJid) {
		this.roomFirstJid = roomFirstJid;
	}

}
