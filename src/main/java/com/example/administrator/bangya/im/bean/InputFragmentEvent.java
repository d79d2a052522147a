/*
 * Event pairing an int type code with an optional list of QuickReplyItem; the class declares two
 * codes, 1 and 2.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;

public class InputFragmentEvent {
	public static final int REFRESH_QUICK_REPLY_LIST=1;
	public static final int FAQISHIPINTONGZHI=2;//发起视频通知
	/**
	 * Defaults to 0, which matches neither declared code until setEventType is called.
	 */
	private  int eventType;
	private ArrayList<QuickReplyItem> list;
	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	public ArrayList<QuickReplyItem> getList() {
		return list;
	}
	public void setList(ArrayList<QuickReplyItem> list) {
		this.list = list;
	}
	
	
	
}
