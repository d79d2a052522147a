/*
 * Persists the IM client's state in three SQLite tables opened through ImOpenHelper: a per-user
 * chat list, a group message log and visitor records. One process-wide instance, built lazily by
 * getInstance, keeps a readable and a writable handle, and every method works on those two
 * handles. Writes are either query-then-update-or-insert upserts, or plain inserts, deletes and
 * targeted updates keyed on messagetime, messageid or the list-item jid. Reads turn cursor rows
 * into ChatListItem, ChatMessage or VisitorInfo beans by column position, so the column order
 * created by ImOpenHelper is part of the contract: reordering the schema silently shifts every
 * mapped field.
 */
package com.example.administrator.bangya.im.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.bean.VisitorInfo;
import com.example.administrator.bangya.im.global.ImOpenHelper;

import java.util.ArrayList;

public class ImDbManager {
	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards, so a
	 * Context passed on any later call is not used.
	 */
	private static ImDbManager dbManager = null;
	private SQLiteDatabase readableDb;
	private SQLiteDatabase writableDb;
	private ImDbManager(Context context) {
		ImOpenHelper helper = new ImOpenHelper(context);
		// Both handles are opened once here and kept for the singleton's lifetime; no method in
		// this class closes them.
		readableDb = helper.getReadableDatabase();
		writableDb = helper.getWritableDatabase();
	}
	public static ImDbManager getInstance(Context context) {
		if (dbManager == null) {
			dbManager = new ImDbManager(context);
		}
		return dbManager;
	}
	/**
	 * 更新消息所有下载操作的状态
	 * 
	 * @param messageTime
	 * @param mediaFilePath
	 * @param fileLoadState
	 * @param fileSize 
	 */
	public void upChatMessageDownloadFileParameterToDb(long messageTime,
			String mediaFilePath, int fileLoadState, String fileSize, String fileName, int holderType, String message) {
		// Each argument is written only when it carries a value: null for the strings and -1 for
		// fileLoadState and holderType mean leave that column unchanged.
		ContentValues values = new ContentValues();
		if (mediaFilePath != null)
			values.put("mediafilepath", mediaFilePath);
		if (fileSize != null) {
			values.put("filesize", fileSize);
		}
		if (fileName != null) {
			values.put("filename", fileName);
		}
		if (fileLoadState != -1)
			values.put("fileloadstate", fileLoadState);
		if (holderType != -1) {
			values.put("holdertype", holderType);
		}
		if (message != null) {
			values.put("message", message);
		}
		// Rows are matched by messagetime alone, so every message stored with that exact
		// timestamp, in any room and for any login user, receives the same values.
		writableDb.update("[bangya_group_message_list]", values,
				"messagetime = ?",
				new String[] { "" + messageTime });
	}

	/**
	 * 更新消息语音已读状态
	 * 
	 * @param messageTime
	 * @param audioReadState
	 */
	public void upChatMessageAudioReadStateToDb(long messageTime,
			int audioReadState) {
		ContentValues values = new ContentValues();
		values.put("audioreadstate", audioReadState);
		// Same matching rule as the download update: keyed only on messagetime, with no room or
		// user filter.
		writableDb.update("[bangya_group_message_list]", values,
				"messagetime = ?",
				new String[] { "" + messageTime });
	}
	/**
	 * Returns the listitemjid (column 1) of every chat-list row for this user whose chattype is 23
	 * and isfinish is 19; the codes are passed as strings because selection arguments are bound as
	 * text.
	 */
	public ArrayList<String> getNotEndSessionChatListFromDb(String loginUserJid) {
		String ison = String.valueOf(19);
		String chattype = String.valueOf(23);
		Cursor cursor = readableDb.query("[bangya_chat_list]", null,
				"loginuserjid = ? and chattype = ? and isfinish = ?",
				new String[] { loginUserJid, chattype, ison }, null, null,
				null);
		ArrayList<String> listJid = new ArrayList<String>();
		while (cursor.moveToNext()) {
			listJid.add(cursor.getString(1));
		}
		cursor.close();
		return listJid;
	}
	/**
	 * 获得最后通知和聊天记录
	 * 
	 * @param loginUserJid
	 */
	public int readFromDbAddToChatList(String loginUserJid,
			ArrayList<ChatListItem> chatListItems) {
		// Fills chatListItems in display order, with the notice row (chattype 24) first and then
		// chat rows (chattype 23) newest first, and returns the summed unread count of all added
		// items. Example: a notice with 2 unread plus chats with 1 and 4 returns 7.
		ChatListItem listItem;
		int unreadNumber = 0;
		// 第一次获取系统通知
		Cursor cursor = readableDb.query(
				"[bangya_chat_list]",
				null,
				"loginuserjid = ? and chattype = ?",
				new String[] { loginUserJid, "24" }, null, null, null);
		// addToChatListItem rewinds with moveToFirst, so this advance does not decide which row is
		// read; when the user has no notice row, an item with default values is still added at
		// position 0.
		cursor.moveToNext();
		listItem = addToChatListItem(cursor);
		unreadNumber += listItem.getUnReadNumber();
		chatListItems.add(listItem);
		cursor.close();
		// 依次获得聊天记录
		Cursor cursor2 = readableDb.query("[bangya_chat_list]", null,
				"loginuserjid = ? and chattype = ?",
				new String[] { loginUserJid, "23" }, null, null,
				"messagetime desc");
		// Uses the same positional columns as addToChatListItem: 1 jid, 2 message, 3 time, 4
		// isfinish, 5 unread, 6 chattype, 7 name, 8 the value stored as the login user jid.
		while (cursor2.moveToNext()) {
			listItem = new ChatListItem();
			String listItemJid = cursor2.getString(1);
			String chatMessage = cursor2.getString(2);
			long messageTime = cursor2.getLong(3);
			int isFinish = cursor2.getInt(4);
			int unReadNumber = cursor2.getInt(5);
			int chatType = cursor2.getInt(6);
			String listItemName = cursor2.getString(7);
			String cloudId = cursor2.getString(8);
			listItem.setListItemName(listItemName);
			listItem.setMessageTime(messageTime);
			listItem.setChatMessage(chatMessage);
			listItem.setUnReadNumber(unReadNumber);
			listItem.setIsFinish(isFinish);
			listItem.setChatType(chatType);
			listItem.setListItemJid(listItemJid);
			listItem.setLoginUserJid(cloudId);
			unreadNumber += listItem.getUnReadNumber();
			chatListItems.add(listItem);
		}
		cursor2.close();
		return unreadNumber;
	}
	/**
	 * Creates the notice-center row (listitemjid "systemnotice", chattype 24, zero unread, time 0)
	 * for this user only when none exists, so repeated calls leave a single row, and
	 * readFromDbAddToChatList then finds real data for position 0.
	 */
	public void addNoticeItemToChatListDb(String loginUserJid) {
		Cursor cursor = readableDb.query(
				"[bangya_chat_list]",
				null,
				"loginuserjid = ? and listitemjid = ?",
				new String[] { loginUserJid, "systemnotice" },
				null, null, null);
		if (!cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("loginuserjid", loginUserJid);
			values.put("listitemname", "通知中心");
			values.put("message", "暂无通知消息");
			values.put("messagetime", "0");
			values.put("chattype", "24");
			values.put("unreadnumber", "0");
			values.put("listitemjid", "systemnotice");
			writableDb.insert("[bangya_chat_list]", null, values);
		}
		cursor.close();
	}
	/**
	 * 存储或更新聊天列表中一条记录（通知选项除外）
	 * 
	 * @param listItem
	 */
	public synchronized void saveChatListToDb(ChatListItem listItem) {
		// The synchronized modifier serializes this query-then-write sequence on the single
		// instance, so two concurrent calls of this method for the same conversation cannot both
		// miss the row and insert twice; the other methods are not synchronized.
		String sourceJid = listItem.getListItemJid();// 来源Jid
		String loginUserJid = listItem.getLoginUserJid();
		Cursor cursor = readableDb.query("[bangya_chat_list]", null,
				"loginuserjid = ? and listitemjid = ?",
				new String[] { loginUserJid, sourceJid }, null, null, null);
		if (cursor.moveToNext()) {
			// The stored unread count (column 5) and last message time (column 3) feed
			// makeChatListContentValues, which increments the former and compares history messages
			// against the latter.
			final int curUnread = cursor.getInt(5);
			final long dbMessageTime = cursor.getLong(3);
			ContentValues values = makeChatListContentValues(listItem, curUnread, dbMessageTime);
			writableDb.update("[bangya_chat_list]", values,
					"loginuserjid = ? and listitemjid = ?",
					new String[] { loginUserJid, sourceJid });
		} else {
			// A new row starts from zero unread and time 0, so a counted message inserts an unread
			// count of 1 and any history message with a positive time writes its text.
			ContentValues values = makeChatListContentValues(listItem, 0, 0L);
			writableDb.insert("[bangya_chat_list]", null, values);
		}
		cursor.close();
	}
	/**
	 * Overwrites the last-message text of every chat-list row with this listitemjid, for all login
	 * users, and prints how many rows changed.
	 */
	public void upChatlistReovdeReadStateToDb(String listItemJid, String message) {
		ContentValues values = new ContentValues();
		values.put("message", message);
		int upcount = writableDb.update("[bangya_chat_list]", values,
				"listitemjid = ?", new String[] { ""
						+ listItemJid });

		System.out.println("修改数据库==" + upcount);
	}
	/**
	 * Looks up a visitor by room_jid and maps only the first matching row by position (columns 1
	 * to 14); returns null when no row matches.
	 */
	public VisitorInfo queryVisitorInfo(String roomJid) {
		Cursor cursor = readableDb.query("[bangya_visitor_info]", null,
				"room_jid = ?",
				new String[] {roomJid}, null, null, null);
		VisitorInfo visitorInfo = null;
		if (cursor.moveToNext()) {
			String visitorJid = cursor.getString(1);
			String romaJid = cursor.getString(2);
			String interfaceJid = cursor.getString(3);
			String ipInfo = cursor.getString(4);
			String nickName = cursor.getString(5);
			int unread = cursor.getInt(6);
			String enqueueTime = cursor.getString(7);
			String chatID = cursor.getString(8);
			String customerInfo = cursor.getString(9);
			String robotChatID = cursor.getString(10);
			String tranStatus = cursor.getString(11);
			String transferServicer = cursor.getString(12);
			String evaluateStatus = cursor.getString(13);
			String groupID = cursor.getString(14);

			visitorInfo = new VisitorInfo();
			visitorInfo.setVisitorJid(visitorJid);
			visitorInfo.setRoomJid(romaJid);
			visitorInfo.setInterfaceJid(interfaceJid);
			visitorInfo.setIpInfo(ipInfo);
			visitorInfo.setNickName(nickName);
			visitorInfo.setUnread(unread);
			visitorInfo.setEnqueueTime(enqueueTime);
			visitorInfo.setChatId(chatID);
			visitorInfo.setCustomerInfo(customerInfo);
			visitorInfo.setRobotChatID(robotChatID);
			visitorInfo.setTranStatus(tranStatus);
			visitorInfo.setTransferServicer(transferServicer);
			visitorInfo.setEvaluateStatus(evaluateStatus);
			visitorInfo.setGroupID(groupID);

		} 

		cursor.close();
		return visitorInfo;
	}
	/**
	 * The lookup and the update match the visitor jid against the visitor_jid column, while
	 * makeContentValues writes the room jid separately into room_jid.
	 */
	public void updateVisitorInfo(VisitorInfo visitorInfo) {
		String visitorJid = visitorInfo.getVisitorJid();

		Cursor cursor = readableDb.query("[bangya_visitor_info]", null,
				"visitor_jid = ?",
				new String[]{visitorJid}, null, null, null);
		// Same upsert shape as saveChatListToDb, but every field is written, nulls included, so an
		// update replaces the whole stored record instead of merging into it.
		if (cursor.moveToNext()) {
 
			ContentValues values = makeContentValues(visitorInfo);

			writableDb.update("[bangya_visitor_info]", values,
					"visitor_jid = ?",
					new String[]{visitorJid});

		} else {
			ContentValues values = makeContentValues(visitorInfo);

			writableDb.insert("[bangya_visitor_info]", null, values);
		}
		cursor.close();
	}
	/**
	 * Maps all fourteen VisitorInfo fields to their snake_case columns, listed in the same order
	 * in which queryVisitorInfo reads them back at positions 1 to 14.
	 */
	private ContentValues makeContentValues(VisitorInfo visitorInfo) {
		String chatID = visitorInfo.getChatId();
		String enqueueTime = visitorInfo.getEnqueueTime();
		String ipInfo = visitorInfo.getIpInfo();
		String nickName = visitorInfo.getNickName();
		String roomJid = visitorInfo.getRoomJid();
		String visitorJid = visitorInfo.getVisitorJid();
		int unread = visitorInfo.getUnread();
		String interfaceJid = visitorInfo.getInterfaceJid();

		String customerInfo = visitorInfo.getCustomerInfo();
		String evaluateStatus = visitorInfo.getEvaluateStatus();
		String groupID = visitorInfo.getGroupID();
		String transferServicer = visitorInfo.getTransferServicer();
		String tranStatus = visitorInfo.getTranStatus();
		String robotChatID = visitorInfo.getRobotChatID();

		ContentValues values = new ContentValues();
		values.put("visitor_jid", visitorJid);
		values.put("room_jid", roomJid);
		values.put("interface_jid", interfaceJid);
		values.put("ip_info", ipInfo);
		values.put("nick_name", nickName);
		values.put("unread", unread);
		values.put("enqueue_time", enqueueTime);
		values.put("chat_id", chatID);
		values.put("customer_info", customerInfo);
		values.put("robot_chat_id", robotChatID);
		values.put("tran_status", tranStatus);
		values.put("transfer_servicer", transferServicer);
		values.put("evaluate_status", evaluateStatus);
		values.put("group_id", groupID);

		return values;
	}
	/**
	 * Builds a partial row: null strings and zero times, chat types and finish flags are left out
	 * so an update keeps the stored value, while unreadnumber is always written.
	 */
	private ContentValues makeChatListContentValues(ChatListItem listItem,
			int curUnread, long dbMessageTime) {
		ContentValues values = new ContentValues();
		final String listItemName = listItem.getListItemName();
		final String message = listItem.getChatMessage();
		final long messageTime = listItem.getMessageTime();
		final int chatType = listItem.getChatType();
		final int isFinish = listItem.getIsFinish();
		final boolean isHistoryMessage = listItem.isHistoryMessage();
		final boolean countUnread = listItem.isCountUnread();
		final String sourceJid = listItem.getListItemJid();
		final String loginUserJid = listItem.getLoginUserJid();
		if (listItemName != null)
			values.put("listitemname", listItemName);
		// 历史消息只有比库中记录更新时才覆盖最后一条消息
		if (isHistoryMessage) {
			if (messageTime > dbMessageTime) {
				if (message != null)
					values.put("message", message);
				// A zero time is never written, so on update the column keeps its stored value.
				if (messageTime != 0)
					values.put("messagetime", messageTime);
			}
		} else {
			if (message != null)
				values.put("message", message);
			if (messageTime != 0)
				values.put("messagetime", messageTime);
		}
		if (chatType != 0)
			values.put("chattype", chatType);
		if (isFinish != 0)
			values.put("isfinish", isFinish);
		// A counted message increments the stored count, for example 3 becomes 4; otherwise the
		// count is reset to 0, so saving an uncounted item also clears the badge.
		if (countUnread)
			values.put("unreadnumber", curUnread + 1);
		else
			values.put("unreadnumber", 0);
		if (sourceJid != null)
			values.put("listitemjid", sourceJid);
		if (loginUserJid != null)
			values.put("loginuserjid", loginUserJid);
		return values;
	}

	/**
	 * 从数据库中删除聊天
	 * 
	 * @param loginUserJid
	 * @param listItemJid
	 */
	public void deleteChatListItemFromDb(String loginUserJid, String listItemJid) {
		// Removes only the chat-list row; this conversation's messages in the group message table
		// stay until delete is called.
		writableDb.delete("[bangya_chat_list]",
				"listitemjid = ? and loginuserjid = ?",
				new String[] { listItemJid, loginUserJid });
	}
	/**
	 * Zeroes the unread badge of one conversation without touching its last message or time.
	 */
	public void clearChatListChatUnreadFromDb(String loginUserJid,
			String listItemJid) {
		ContentValues values = new ContentValues();
		values.put("unreadnumber", 0);
		writableDb.update("[bangya_chat_list]", values,
				"loginuserjid = ? and listitemjid = ?",
				new String[] { loginUserJid, listItemJid });
	}
	/**
	 * 读取对话框内容
	 * @param loginUserJid
	 * @param itemJid
	 * @param beginUnreadMessageTime
	 */
	public int readMessageFromDb2(String loginUserJid, String itemJid,
			long beginUnreadMessageTime, ArrayList<ChatMessage> incomingChatMessages) {
		// Returns the conversation's total stored message count minus the list size measured
		// before this page is appended. Example: 40 stored and 15 already held returns 25, while
		// up to 15 messages older than beginUnreadMessageTime are appended newest first.
		int sum = getMessageDbCount("[bangya_group_message_list]",
				loginUserJid, itemJid);
		Cursor cursor = readableDb.query("[bangya_group_message_list]", null,
				"chatroomjid = ? and loginuserjid = ? and messagetime < ?",
				new String[] { itemJid, loginUserJid,
						String.valueOf(beginUnreadMessageTime) }, null, null,
				"messagetime desc", 15 + "");
		int size = incomingChatMessages.size();
		addToList(cursor, incomingChatMessages);
		return sum - size;
	}

	/**
	 * Counts rows by opening a cursor over all matching rows and reading getCount.
	 */
	private int getMessageDbCount(String table, String loginUserJid,
			String itemJid) {
		Cursor cursor = readableDb.query(table, null,
				"chatroomjid = ? and loginuserjid = ?",
				new String[] { String.valueOf(itemJid), loginUserJid }, null,
				null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	/**
	 * Appends one new ChatMessage per row, mapping columns 1 to 19; unlike addToList2 it does not
	 * read column 20, so messageId is not set. The cursor is closed when done.
	 */
	private void addToList(Cursor cursor, ArrayList<ChatMessage> incomingChatMessages) {
		while (cursor.moveToNext()) {
			final String _id = cursor.getString(0);
			final String loginUserJid = cursor.getString(1);
			final String itemJid = cursor.getString(2);
			final String message = cursor.getString(3);
			final long messageTime = cursor.getLong(4);
			final int loadProgress = cursor.getInt(5);
			final int messageType = cursor.getInt(6);
			final String mediaFilePath = cursor.getString(7);
			final float audioDuration = cursor.getFloat(8);
			final String fileName = cursor.getString(9);
			final String fileSize = cursor.getString(10);
			final String downloadUrl = cursor.getString(11);
			final int fileLoadState = cursor.getInt(12);
			final int audioReadState = cursor.getInt(13);
			final int pxwidth = cursor.getInt(14);
			final int pxheight = cursor.getInt(15);
			final String chatVisitorName=cursor.getString(16);
			final String chatServiceName=cursor.getString(17);
			final String chatServiceJid=cursor.getString(18);
			final String chatVisitorJid=cursor.getString(19);

			ChatMessage incomingChatMessage = new ChatMessage();
			incomingChatMessage.setLoginUserJid(loginUserJid);
			incomingChatMessage.setChatRoomJid(itemJid);
			incomingChatMessage.setMessage(message);
			incomingChatMessage.setMessageTime(messageTime);
			incomingChatMessage.setLoadProgress(loadProgress);
			incomingChatMessage.setMessageType(messageType);
			incomingChatMessage.setFilepath(mediaFilePath);
			incomingChatMessage.setAudioDuration(audioDuration);
			incomingChatMessage.setFileName(fileName);
			incomingChatMessage.setFileSize(fileSize);
			incomingChatMessage.setDownloadurl(downloadUrl);
			incomingChatMessage.setFileLoadState(fileLoadState);
			incomingChatMessage.setAudioReadState(audioReadState);
			incomingChatMessage.setImageWidth(pxwidth);
			incomingChatMessage.setImageHeight(pxheight);
			incomingChatMessage.setChatVisitorName(chatVisitorName);
			incomingChatMessage.setChatServiceName(chatServiceName);
			incomingChatMessage.setChatServiceJid(chatServiceJid);
			incomingChatMessage.setChatVisitorJid(chatVisitorJid);
			incomingChatMessages.add(incomingChatMessage);
		}
		cursor.close();
	}

	/**
	 * 将对话存储到数据库
	 * 
	 * @param outgoingChatMessage
	 */
	public void saveChatMessageToDb(ChatMessage outgoingChatMessage) {
        // Inserts a new row on every call, with all fields including nulls; nothing here checks
        // messageid, and whether_exists performs that check separately.
        final String loginUserJid=outgoingChatMessage.getLoginUserJid();
		
		final String itemJid=outgoingChatMessage.getChatRoomJid();
		
		final String message=outgoingChatMessage.getMessage();
		
		final long messageTime=outgoingChatMessage.getMessageTime();
		
		final int audioReadState=outgoingChatMessage.getAudioReadState();

        final String chatVisitorJid=outgoingChatMessage.getChatVisitorJid();
        final String  chatVisitorName=outgoingChatMessage.getChatVisitorName();
        final String chatServiceJid=outgoingChatMessage.getChatServiceJid();
        final String chatServiceName=outgoingChatMessage.getChatServiceName();
		
		final int holderType=outgoingChatMessage.getHolderType();
		
		final String mediaFilePath=outgoingChatMessage.getFilepath();
		final String fileName=outgoingChatMessage.getFileName();
		final String fileSize=outgoingChatMessage.getFileSize();
		
		final float audioDuration=outgoingChatMessage.getAudioDuration();
		
		final int messageType=outgoingChatMessage.getMessageType();

		final String downloadUrl=outgoingChatMessage.getDownloadurl();
		
		final int fileLoadState=outgoingChatMessage.getFileLoadState();

		final int pxheight=outgoingChatMessage.getImageHeight();
		
		final int pxwidth=outgoingChatMessage.getImageWidth();

		final long messageId=outgoingChatMessage.getMessageId();
		
		ContentValues values = new ContentValues();
        values.put("loginuserjid", loginUserJid);
        values.put("chatroomjid", itemJid);
        values.put("message", message);

        values.put("messagetime", messageTime);
        values.put("holdertype", holderType);
        values.put("messagetype",messageType);
        values.put("mediafilepath", mediaFilePath);
        values.put("audioduration", audioDuration);
        values.put("filename", fileName);
        values.put("filesize", fileSize);
        values.put("downloadurl", downloadUrl);
        values.put("fileloadstate", fileLoadState);
        values.put("audioreadstate", audioReadState);
        values.put("imagepxwidth", pxwidth);
        values.put("imagepxheight", pxheight);
        values.put("chatvisitorname", chatVisitorName);
        values.put("chatservicename",chatServiceName);
        values.put("chatservicejid",chatServiceJid);
        values.put("chatvisitorjid",chatVisitorJid);
        values.put("messageid",messageId);

        writableDb.insert("[bangya_group_message_list]", null, values);
	}

	/**
	 * Changes the message type of the rows whose messageid matches and prints how many rows
	 * changed.
	 */
	public void upChatMessageReovdeReadStateToDb(String id, int messagetype) {
		ContentValues values = new ContentValues();
		values.put("messagetype",messagetype);
		int upcount = writableDb.update("[bangya_group_message_list]", values,
				"messageid = ?", new String[] { ""
						+ id });

		System.out.println("修改数据库==" + upcount);
	}
	/**
	 * 将游标中数据存储到ChatListItem中并返回该实例
	 * 
	 * @param cursor
	 */
	private ChatListItem addToChatListItem(Cursor cursor) {
		// Only the first row, if any, is copied, so on an empty cursor the returned item keeps
		// ChatListItem's defaults.
		ChatListItem chatListItem = new ChatListItem();
		if (cursor.moveToFirst()) {
			String listItemJid = cursor.getString(1);
			String chatMessage = cursor.getString(2);
			long messageTime = cursor.getLong(3);
			int isFinish = cursor.getInt(4);
			int unReadNumber = cursor.getInt(5);
			int chatType = cursor.getInt(6);
			String listItemName = cursor.getString(7);
			String cloudId = cursor.getString(8);
			chatListItem.setListItemName(listItemName);
			chatListItem.setMessageTime(messageTime);
			chatListItem.setChatMessage(chatMessage);
			chatListItem.setUnReadNumber(unReadNumber);
			chatListItem.setIsFinish(isFinish);
			chatListItem.setChatType(chatType);
			chatListItem.setListItemJid(listItemJid);
			chatListItem.setLoginUserJid(cloudId);
		}
		return chatListItem;
	}
	/**
	 * Returns one page of up to maxMessages messages older than beginUnreadMessageTime, newest
	 * first, in a fresh list; a null jid returns an empty list without querying. To page further
	 * back, pass the oldest time of the previous page, for example 5000 to get messages before
	 * 5000.
	 */
	public ArrayList<ChatMessage> readMessageFromDb3(String loginUserJid,
														String itemJid, long beginUnreadMessageTime, int maxMessages) {
		if (itemJid == null || loginUserJid == null) {
			return new ArrayList<ChatMessage>();
		}
		Cursor cursor = readableDb.query("[bangya_group_message_list]", null,
				"chatroomjid = ? and loginuserjid = ? and messagetime < ?",
				new String[] { itemJid, loginUserJid,
						String.valueOf(beginUnreadMessageTime) }, null, null,
				"messagetime desc", ""+maxMessages);				 
         return addToList2(cursor);
	}
	/**
	 * Deletes every stored message of one conversation for one user, and does nothing when either
	 * id is null.
	 */
	public void delete(String loginUserJid,String itemJid) {
		if (itemJid != null && loginUserJid != null) {
			readableDb.delete("[bangya_group_message_list]",
					"chatroomjid = ? and loginuserjid = ?",
					new String[] { itemJid, loginUserJid });
		}
	}
    /**
     * True when at least one message row carries this messageid.
     */
    public boolean  whether_exists(long mseeageid){
    	 boolean exists=false;
    	 Cursor cursor = readableDb.query("[bangya_group_message_list]", null,
    			 "messageid =?",
    			 new String[]{String.valueOf(mseeageid)}, null,
    			 null, null);
    	 if(cursor.moveToFirst()){
    		 exists=true;
	     	}
    	 cursor.close();
       return exists;
       }
	/**
	 * Uses the same positional mapping as addToList, plus messageId from column 20, and builds its
	 * own list instead of appending to the caller's.
	 */
	private ArrayList<ChatMessage> addToList2(Cursor cursor) {
		ArrayList<ChatMessage> incomingChatMessages = new ArrayList<ChatMessage>();
		while (cursor.moveToNext()) {
			final String _id = cursor.getString(0);
			final String loginUserJid = cursor.getString(1);
			final String itemJid = cursor.getString(2);
			final String message = cursor.getString(3);
			final long messageTime = cursor.getLong(4);
			final int loadProgress = cursor.getInt(5);
			final int messageType = cursor.getInt(6);
			final String mediaFilePath = cursor.getString(7);
			final float audioDuration = cursor.getFloat(8);
			final String fileName = cursor.getString(9);
			final String fileSize = cursor.getString(10);
			final String downloadUrl = cursor.getString(11);
			final int fileLoadState = cursor.getInt(12);
			final int audioReadState = cursor.getInt(13);
			final int pxwidth = cursor.getInt(14);
			final int pxheight = cursor.getInt(15);
			final String chatVisitorName=cursor.getString(16);
			final String chatServiceName=cursor.getString(17);
			final String chatServiceJid=cursor.getString(18);
			final String chatVisitorJid=cursor.getString(19);
			final long messageId=cursor.getLong(20);
			ChatMessage incomingChatMessage = new ChatMessage();
			incomingChatMessage.setLoginUserJid(loginUserJid);
			incomingChatMessage.setChatRoomJid(itemJid);
			incomingChatMessage.setMessage(message);
			incomingChatMessage.setMessageTime(messageTime);
			incomingChatMessage.setLoadProgress(loadProgress);
			incomingChatMessage.setMessageType(messageType);
			incomingChatMessage.setFilepath(mediaFilePath);
			incomingChatMessage.setAudioDuration(audioDuration);
			incomingChatMessage.setFileName(fileName);
			incomingChatMessage.setFileSize(fileSize);
			incomingChatMessage.setDownloadurl(downloadUrl);
			incomingChatMessage.setFileLoadState(fileLoadState);
			incomingChatMessage.setAudioReadState(audioReadState);
			incomingChatMessage.setImageWidth(pxwidth);
			incomingChatMessage.setImageHeight(pxheight);
			incomingChatMessage.setChatVisitorName(chatVisitorName);
			incomingChatMessage.setChatServiceName(chatServiceName);
			incomingChatMessage.setChatServiceJid(chatServiceJid);
			incomingChatMessage.setChatVisitorJid(chatVisitorJid);
			incomingChatMessage.setMessageId(messageId);
			incomingChatMessages.add(incomingChatMessage);
		}
		cursor.close();
		return incomingChatMessages;
	}
}
