/*
 * Converts server JSON into lists of queue entries, active chat entries and quick-reply texts. The
 * two array parsers share one shape: each element must carry every required key, the jid is cut at
 * "@" to its local part, and a JSONException stops the loop but still returns the entries parsed
 * so far. The quick-reply parser instead returns null on any JSON error.
 */
package com.example.administrator.bangya.im.manager;

import com.example.administrator.bangya.im.bean.QuickReplyItem;
import com.example.administrator.bangya.im.bean.VisitorChatListItem;
import com.example.administrator.bangya.im.bean.VisitorQueueListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImJsonManager {
	/**
	 * Keys are case-sensitive, and this parser reads "chatID" and "groupID". Only nickName is
	 * optional; it defaults to an empty string before Bw8MessageManager derives the display name
	 * from it and the room jid.
	 */
	public static ArrayList<VisitorQueueListItem> getQueueListByJsonArray(JSONArray ja) {
		ArrayList<VisitorQueueListItem> items = new ArrayList<VisitorQueueListItem>();
		try {
			for (int i = 0; i < ja.length(); i++) {
				VisitorQueueListItem item = new VisitorQueueListItem();
				JSONObject jo = (JSONObject) ja.get(i);
				String jid = jo.getString("jid");
				String roomJid = jo.getString("roomJid");
				String chatId = jo.getString("chatID");
				String unread=jo.getString("unread");
				String ipInfo=jo.getString("ipInfo");
				String groupID = jo.getString("groupID");
				String nickName="";
				if (jo.has("nickName")) {
					nickName = jo.getString("nickName");
				}

				String queueTime = jo.getString("enqueueTime");
				// enqueueTime is turned into a long by UiManager.parseEnqueueTime, while
				// getChatListByJsonArray keeps it as the raw string.
				long enqueueTime = UiManager.parseEnqueueTime(queueTime);
				String judgeNickName = Bw8MessageManager.getNickNameByQueueInfo(nickName,Bw8MessageManager.getFirstJidByStringFullJid(roomJid));
				// Example: "visitor1@host/res" splits into "visitor1" and "host/res", so
				// "visitor1" is stored; a jid without "@" is kept whole.
				item.setJid(jid.split("@")[0]);
				item.setRoomJid(roomJid);
				item.setChatId(chatId);
				item.setUnreadCloud(unread);
				item.setEnqueueTime(enqueueTime);
				item.setIpInfo(ipInfo);
				item.setGroupId(groupID);
				item.setChatWithNickName(judgeNickName);
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	public static ArrayList<VisitorChatListItem> getChatListByJsonArray (JSONArray ja) {
		ArrayList<VisitorChatListItem> items = new ArrayList<VisitorChatListItem>();
		try {
			for (int i = 0; i < ja.length(); i++){
				VisitorChatListItem item = new VisitorChatListItem();
				JSONObject jo = (JSONObject)ja.get(i);
				String jid = jo.getString("jid");
				String roomJid = jo.getString("roomJid");
				// Here the key is "chatId", and nickName and participants are required; if either
				// is missing, parsing ends at that element.
				String chatId = jo.getString("chatId");
				String unread=jo.getString("unread");
				String ipInfo=jo.getString("ipInfo");
				String nickName=jo.getString("nickName");
				String enqueueTime=jo.getString("enqueueTime");
				String participants = jo.getString("participants");
				item.setJid(jid.split("@")[0]);
				
				item.setRoomJid(roomJid);
				item.setChatId(chatId);
				item.setUnreadCloud(unread);
				item.setEnqueueTime(enqueueTime);
				item.setIpInfo(ipInfo);
				item.setChatWithNickName(nickName);
				item.setParticipants(participants);
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	/**
	 * Expects data.chatReplyInfo to be an array of objects with replyContent, and returns null
	 * rather than a partial list when anything is missing or malformed.
	 */
	public static ArrayList<QuickReplyItem> parseJsonToQuickReplyList(String json) {
		ArrayList<QuickReplyItem> quickReplyList = new ArrayList<QuickReplyItem>();
		try {
			JSONObject jo = new JSONObject(json);
			JSONObject data = jo.getJSONObject("data");
			JSONArray chatReplyInfo = data.getJSONArray("chatReplyInfo");
			for (int i = 0;i < chatReplyInfo.length();i++) {
				JSONObject item = (JSONObject)chatReplyInfo.get(i);
				String replyContent = item.getString("replyContent");
				QuickReplyItem quickReplyItem = new QuickReplyItem(replyContent);
				quickReplyList.add(quickReplyItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return quickReplyList;
	}

}
