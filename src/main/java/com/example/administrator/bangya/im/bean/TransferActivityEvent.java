/*
 * Carries a transfer-screen event: an integer code from the constants below, plus a list of
 * transfer service entries, a room jid, reply and result text and an sId. The sender fills only
 * the fields the code needs, and the receiver switches on getEventType and reads the rest.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;

public class TransferActivityEvent {
	/**
	 * Codes run without gaps from 1 to 8. A new one should take 9 or higher so existing switches
	 * keep their meaning.
	 */
	public static final int CONVERSATION_ALREADY_END = 1;// 当前会话已结束
	public static final int GET_TRANSFER_SERVICE_LIST = 2;// 获取转接坐席列表
	public static final int FINISH_TRANSFER_ACTIVITY = 3;// 结束转接界面
	public static final int WORKYICHANG = 4;// 坐席屏蔽中
	public static final int GROUPSINRO = 5;
	public static final int INVITATIONNOTICE = 6;// 邀请提示
	public static final int INVTATIONJUJUE = 7;// 拒绝邀请
	public static final int SUPERIOR_LIMIT = 8;// 转接上线
	/**
	 * Public as well as exposed through getsId and setsId, so code can write it directly and skip
	 * the setter.
	 */
	public String sId;

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	/**
	 * Defaults to 0, which matches none of the codes above.
	 */
	private int eventType;
	/**
	 * setServiceInfo keeps the caller's list object, so later changes to that list show through
	 * getServiceInfo.
	 */
	private ArrayList<TransferServiceInfo> serviceInfo;
	private String roomFirstJid;
	private String transferReply;// 转接的回复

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

	public String getTransferResult() {
		return transferResult;
	}

	public void setTransferResult(String transferResult) {
		this.transferResult = transferResult;
	}

	/**
	 * A normal instance field even though it is declared after its accessors. Java field order
	 * does not affect them.
	 */
	private String transferResult;// 转接结果资料

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public ArrayList<TransferServiceInfo> getServiceInfo() {
		return serviceInfo;
	}

	public void setServiceInfo(ArrayList<TransferServiceInfo> serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
}
