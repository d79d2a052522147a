/*
 * Describes one service agent offered as a transfer target: busy flag, reception count, nickname,
 * real name, group, sId, total time, participants and a transfer-enabled flag. Accessors store and
 * return values as given, with no checks.
 */
package com.example.administrator.bangya.im.bean;

public class TransferServiceInfo {
	/**
	 * Starts true, so an entry counts as busy until setPause(false) is called.
	 */
	private boolean isPause = true;// 是否忙碌
	/**
	 * Held as a String, not a number, so any arithmetic or sorting on it needs a parse first.
	 */
	private String receiveCount; // 接待人数
	private String servicePpName; // 昵称（吧呀号）
	private String serviceRealName; // 真实姓名
	private String serviceGroup; // 部门（组名）
	private String sId;
	/**
	 * Defaults to 0 when never set.
	 */
	private long totalTime;
	private String participants;
	/**
	 * Defaults to false, so transfer stays disabled until setEnableTransfer(true) is called.
	 */
	private boolean enableTransfer;// 坐席状态

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getParticipants() {
		return participants;
	}

	public void setParticipants(String participants) {
		this.participants = participants;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public boolean isPause() {
		return isPause;
	}

	/**
	 * The parameter shares the field's name, so the this qualifier is what writes the field.
	 * Without it, the assignment would only change the parameter.
	 */
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public boolean isEnableTransfer() {
		return enableTransfer;
	}

	public void setEnableTransfer(boolean enableTransfer) {
		this.enableTransfer = enableTransfer;
	}

	public String getReceiveCount() {
		return receiveCount;
	}

	public void setReceiveCount(String receiveCount) {
		this.receiveCount = receiveCount;
	}

	public String getServicePpName() {
		return servicePpName;
	}

	public void setServicePpName(String servicePpName) {
		this.servicePpName = servicePpName;
	}

	public String getServiceRealName() {
		return serviceRealName;
	}

	public void setServiceRealName(String serviceRealName) {
		this.serviceRealName = serviceRealName;
	}

	public String getServiceGroup() {
		return serviceGroup;
	}

	public void setServiceGroup(String serviceGroup) {
		this.serviceGroup = serviceGroup;
	}
}
