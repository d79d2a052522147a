/*
 * Pairs a display name with the jid of the chat it targets, both plain strings held as given, with
 * no checks.
 */
package com.example.administrator.bangya.im.bean;

public class SendToItem {
	private String sendToName;
	private String chatWithJid;

	public String getSendToName() {
		return sendToName;
	}

	public void setSendToName(String sendToName) {
		this.sendToName = sendToName;
	}

	public String getChatWithJid() {
		return chatWithJid;
	}

	public void setChatWithJid(String chatWithJid) {
		this.chatWithJid = chatWithJid;
	}
	
}
