/*
 * Groups the details of one transfer: the target's jid and name, who filled in the transfer notes,
 * the notes themselves, the company or group, a sync status, a reply phrase and a result. Every
 * value is a string stored exactly as given, with one getter and setter per field and no
 * validation. Any field not yet set is null.
 */
package com.example.administrator.bangya.im.bean;

public class TransferInfo {

	private String transferServiceJid;// 被转接人吧呀号
	private String transferServiceName;// 被转接人姓名
	private String transferUserName;// 转接资料填写人
	private String transferRemarks;// 转接资料
	private String transferCompany;// 转接公司（服务组别）
	/**
	 * The status is plain text rather than a boolean or enum, so callers compare it by string, and
	 * no fixed set of values is enforced here.
	 */
	private String transferSynStatus;// 转接资料同步状态（）
	private String transferReply;// 转接常用语
	/**
	 * Unlike the fields above, it carries no label. Its content is whatever the caller sets.
	 */
	private String transferResult;

	public String getTransferResult() {
		return transferResult;
	}

	public void setTransferResult(String transferResult) {
		this.transferResult = transferResult;
	}

	public String getTransferReply() {
		return transferReply;
	}

	public void setTransferReply(String transferReply) {
		this.transferReply = transferReply;
	}

	public String getTransferServiceJid() {
		return transferServiceJid;
	}

	public void setTransferServiceJid(String transferServiceJid) {
		this.transferServiceJid = transferServiceJid;
	}

	public String getTransferServiceName() {
		return transferServiceName;
	}

	public void setTransferServiceName(String transferServiceName) {
		this.transferServiceName = transferServiceName;
	}

	public String getTransferUserName() {
		return transferUserName;
	}

	public void setTransferUserName(String transferUserName) {
		this.transferUserName = transferUserName;
	}

	public String getTransferRemarks() {
		return transferRemarks;
	}

	public void setTransferRemarks(String transferRemarks) {
		this.transferRemarks = transferRemarks;
	}

	public String getTransferCompany() {
		return transferCompany;
	}

	public void setTransferCompany(String transferCompany) {
		this.transferCompany = transferCompany;
	}

	public String getTransferSynStatus() {
		return transferSynStatus;
	}

	public void setTransferSynStatus(String transferSynStatus) {
		this.transferSynStatus = transferSynStatus;
	}
}
