/*
 * Binds a chat to related ids (summary template, cid, ticket, uid, custom template) and a boolean
 * auto-create flag. Every value goes through a plain getter and setter that store and return it
 * unchanged, with no checks. A caller must set the ids itself; a missing id reads back as null.
 */
package com.example.administrator.bangya.im.bean;

public class ImBindInfo {
	private String chatId;
	private String summaryTemplateId;
	private String cid;
	private String ticketId;
	private String uid;
	//自定义表单id
	private String customTemplateId;
	//是否自动创建工单
	private boolean isAutoCreate;
	public String getChatId() {
		return chatId;
	}
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
	public String getSummaryTemplateId() {
		return summaryTemplateId;
	}
	public void setSummaryTemplateId(String summaryTemplateId) {
		this.summaryTemplateId = summaryTemplateId;
	}
	public boolean isAutoCreate() {
		return isAutoCreate;
	}
	public void setAutoCreate(boolean autoCreate) {
		isAutoCreate = autoCreate;
	}
	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCustomTemplateId() {
		return customTemplateId;
	}
	public void setCustomTemplateId(String customTemplateId) {
		this.customTemplateId = customTemplateId;
	}
	
}
