/*
 * Receives every stanza from the Smack connection and turns it into local chat records, stored
 * rows and EventBus events for the agent's chat, list, search and transfer screens. Group-chat
 * messages with a body are parsed as HTML into a ChatMessage and a ChatListItem, saved through
 * ImDbManager and announced on the EventBus. Bodiless live group-chat messages and chat messages
 * from bw8adminwork senders carry a URL-encoded JSON control payload that drives queueing, session
 * end, transfer, invitation and revoke handling. Presence stanzas update the agent's own online
 * flag or a visitor's online state. Per-room last-message times are kept in memory and written
 * through SpHelper after each stored message.
 */
package com.example.administrator.bangya.im.callback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.Xiaoxi_Fragment;
import com.example.administrator.bangya.im.activity.ChatActivity;
import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.bean.GroupQueueList;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.SearchActivityEvent;
import com.example.administrator.bangya.im.bean.TransferActivityEvent;
import com.example.administrator.bangya.im.bean.TransferInfo;
import com.example.administrator.bangya.im.bean.VCardInfo;
import com.example.administrator.bangya.im.bean.VisitorInfo;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.FilePath;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.Bw8MessageManager;
import com.example.administrator.bangya.im.manager.ByNotificationManager;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.ImDbManager;
import com.example.administrator.bangya.im.manager.QueueManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.manager.UiManager;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.im.utils.UserSpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.jxmpp.jid.Jid;

/**
 * Each instance keeps its own room-time and nickname caches, so those caches are not shared
 * between instances.
 */
public class XmppMessageListener implements StanzaListener {

	/**
	 * Latest message time of whichever room was handled last, one value shared by all rooms and
	 * starting at 1000. It is the value written through SpHelper after each message.
	 * handleChatMessage reloads it from roomLastMessageTimeMap before comparing, so on that path
	 * it always ends as the current room's latest time.
	 */
	private long roomLastMessageTime = 1000;

	/**
	 * Latest message time per room jid, so that history for one room never compares against
	 * another room's time.
	 */
	private HashMap<String, Long> roomLastMessageTimeMap = new HashMap<String, Long>();

	/**
	 * Context given at construction. It is used for database, preference, notification and
	 * package-manager access and is passed into UiManager and QueueManager. String resources are
	 * read through MyApplication.getContext() instead.
	 */
	private Context context;
	
	/**
	 * Cache from jid to nickname, filled by getNickName. An empty-string entry means no nickname
	 * was found and stops a second vCard lookup for the same jid.
	 */
	private HashMap<String , String> nickNameMap = new HashMap<String ,String>();
	
	public XmppMessageListener(Context context) {
		this.context = context;
	}

	/**
	 * Dispatches on stanza class, then on message type. Live group-chat messages split three ways:
	 * sent by this client, sent by anyone else, or bodiless control messages. History group-chat
	 * messages with a body always take the general path. Presence and IQ stanzas are serialised
	 * and searched with Jsoup.
	 */
	@Override
	public void processStanza(Stanza stanza) {
		if (stanza instanceof Message) {
			Message message = (Message) stanza;
			Message.Type type = message.getType();
			Jid from = message.getFrom();
			String body = message.getBody();
			
			// The stanza is serialised back to XML so the handlers and Bw8MessageManager can
			// search it for extension elements such as archived, delay and GNCustField1, which the
			// Smack Message object does not expose here.
			String chatMessage = message.toXML("jabber:client").toString();
			System.out.println("CHAT-"+chatMessage);

			String fromFirstJidByFromJid = Bw8MessageManager.getFromFirstJidByFromJid(from);
			// A non-zero value is the server timestamp of a history message, and zero marks a live
			// message. Every branch below keys on this value, and it is passed on as
			// lastMessageTimeFromSp.
			long historyMessageTime = Bw8MessageManager.isHistoryMessage(chatMessage);
			if (type == Message.Type.chat) {
				// 客服admin发来的消息
				if (fromFirstJidByFromJid.startsWith("bw8adminwork")) {
					handleBw8AdminMessage(chatMessage, from);
				}

			} else if (type == Message.Type.groupchat) {
				// 多人聊天->即我和客服的聊天
				if (body != null && !body.equals("")) {
					// History messages always go to handleChatMessage, even when this client sent
					// them, so no duplicate check against stored archived ids is made for them.
					if (historyMessageTime != 0) {// 历史消息
						// 多人聊天->即我和客服的聊天
						handleMultiChatMessage(from, body, historyMessageTime, chatMessage);
					}else{ //非历史消息
						// Live messages that Bw8MessageManager recognises as sent from this
						// Android client go through handleMultiChatMessageMe. That handler skips
						// archived ids already in the database and never raises a system
						// notification.
						if(Bw8MessageManager.isAndroidSendMessage(chatMessage)){//get由客户端发过来的消息
							handleMultiChatMessageMe(from, body, historyMessageTime, chatMessage);
							//告知chatActivity刷新数据
							VisitorInfo visitorInfo = Variable.visitorInfoMap.get(fromFirstJidByFromJid);
							// Event 34 is posted only when the room has a VisitorInfo, because the
							// chat id comes from it. The body goes in unparsed, even for media
							// markup.
							if (visitorInfo != null) {
								String chatId = visitorInfo.getChatId();
								MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
								messageFragmentEvent.setEventType(34);
								messageFragmentEvent.setFromFirstJid(fromFirstJidByFromJid);
								messageFragmentEvent.setAction("create");
								messageFragmentEvent.setChatId(chatId);
								messageFragmentEvent.setBody(body);
								EventBus.getDefault().post(messageFragmentEvent);
							}
						}else{//get由其他客服发过来的消息 
							// Live messages from other senders take the same path as history. A
							// group-chat message with no body is treated as a control message only
							// when it is live; a history copy of such a message is ignored, so old
							// session-end commands are not replayed.
							handleMultiChatMessage(from, body, historyMessageTime, chatMessage);
						}
					}
				} else {
					// 客服结束会话接口
					if (historyMessageTime == 0) {
						// 服务端主动发起的结束会话
						handleBw8RoomEndMessage(chatMessage,from);
					}
				}

			} else if (type == Message.Type.error) {
				// Error messages are only logged; no state or UI changes.
				System.out.println("Message.Type.error");
			}
		} else if (stanza instanceof Presence) {
			Presence presence = (Presence) stanza;
			String xmppPresene = presence.toXML("jabber:client").toString();
			System.out.println("Presence="+xmppPresene);
			Document document = Jsoup.parse(xmppPresene);
			Elements delayElements = document.select("delay");
			// A presence carrying a delay element is a replayed old presence. Skipping it keeps
			// stale presences from overwriting the current online state.
			if (delayElements.isEmpty()) {// 不包含delay
				updateOnlineState(presence);
			}
		} else if (stanza instanceof IQ) {
			// IQ stanzas are serialised, logged and parsed, but no state or event changes result.
			IQ iq = (IQ) stanza;
			String xmppPresene = iq.toXML("jabber:client").toString();
			System.out.println("xmppPresene="+xmppPresene);
			Document document = Jsoup.parse(xmppPresene);
			Elements delayElements = document.select("delay");
			delayElements.isEmpty();
		}
	}

	/**
	 * 更新在线状态
	 * 
	 * @param presence
	 */
	private void updateOnlineState(Presence presence) {
		// Only the available and unavailable presence types act; every other type is ignored.
		Presence.Type presenceType = presence.getType();
		if (presenceType == Presence.Type.available) {
			Jid from = presence.getFrom();
			String status = presence.getStatus();
			String fromFirstJid = Bw8MessageManager.getFromFirstJidByFromJid(from);
			String roomResource = Bw8MessageManager.getRoomResourceByFromJid(from);
			// The agent's own presence with a status carries URL-encoded JSON. For example, a
			// decoded {"status":{"im":1}} sets Variable.onlineStatus to 1 and posts event 25.
			// handleBw8Message requires onlineStatus 1 before it auto-requests a queued visitor.
			if(fromFirstJid.equals(Constant.USER_NAME) && status != null){
				String statusUtf8 = null;
			try {
				statusUtf8 = URLDecoder.decode(status, "UTF-8");
				System.out.println("Presence "+statusUtf8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
				try {
					JSONObject jsonObject = new JSONObject(statusUtf8);
					JSONObject state = (JSONObject) jsonObject.get("status");
					int imOnline = state.getInt("im");
					MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
					messageFragmentEvent.setEventType(25);
					Variable.onlineStatus = imOnline;
					messageFragmentEvent.setOnlineState(imOnline);
					EventBus.getDefault().post(messageFragmentEvent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// Every other available presence marks the room resource online in the chat screen
				// through event 18. This includes the agent's own presence when it has no status.
				ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
				chatActivityEvent.setEventType(18);
				chatActivityEvent.setConlne(true);
				chatActivityEvent.setChatWithJid(roomResource);
				EventBus.getDefault().post(chatActivityEvent);
			}
		} else if (presenceType == Presence.Type.unavailable) {
			Jid from = presence.getFrom();
			String status = presence.getStatus();
			String fromFirstJid = Bw8MessageManager.getFromFirstJidByFromJid(from);
			String roomResource = Bw8MessageManager.getRoomResourceByFromJid(from);
			// The agent's own unavailable presence is ignored. For anyone else, event 18 reports
			// the room resource offline.
			if (!fromFirstJid.equals(Constant.USER_NAME)) {
				ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
				chatActivityEvent.setEventType(18);
				chatActivityEvent.setConlne(false);
				chatActivityEvent.setChatWithJid(roomResource);
				EventBus.getDefault().post(chatActivityEvent);
			}
		}
	}

	/**
	 * Fixes chat type 23 for group chat and forwards the history timestamp, or 0 for live
	 * messages, unchanged.
	 */
	private void handleMultiChatMessage(Jid from, String body, long lastMessageTimeFromSp, String chatMessage) {
		handleChatMessage(from, body, 23, lastMessageTimeFromSp, chatMessage);
	}
	/**
	 * Stores and announces a live message this client sent into the room. Unlike
	 * handleChatMessage, it drops messages whose archived id is already stored and posts
	 * ChatActivityEvent 1 only for the greeting text. It never shows a system notification and
	 * ends with event 19 after the database writes. Media handling mirrors handleChatMessage
	 * branch by branch.
	 */
	private void handleMultiChatMessageMe(Jid from, String body, long lastMessageTimeFromSp, String chatMessage) {
		String fromFirstJidByFromJid = Bw8MessageManager.getFromFirstJidByFromJid(from);
		String roomResource = Bw8MessageManager.getRoomResourceByFromJid(from);
		long systemCurrentTime = System.currentTimeMillis();
		VisitorInfo visitorInfo = Variable.visitorInfoMap.get(fromFirstJidByFromJid);
		String showNickName = null;
		// Without a VisitorInfo for the room, the room key itself becomes the display name.
		if (visitorInfo == null) {
			showNickName = fromFirstJidByFromJid;
		}else{
			showNickName = visitorInfo.getNickName();
		}
		System.out.println("getNickName "+showNickName);
		// 创建聊天列表对象
		ChatListItem chatListItem = new ChatListItem();
		chatListItem.setLoginUserJid(Constant.USER_NAME);
		chatListItem.setChatType(23);
		chatListItem.setListItemJid(fromFirstJidByFromJid);
		chatListItem.setListItemName(showNickName);
		chatListItem.setIsFinish(19);
		
		// 创建聊天详情对象
		ChatMessage chatMessage2 = new ChatMessage();
		chatMessage2.setLoginUserJid(Constant.USER_NAME);
		chatMessage2.setChatRoomJid(fromFirstJidByFromJid);
		chatMessage2.setFileLoadState(9);
		org.jsoup.nodes.Document msgIdDoc = Jsoup.parse(chatMessage);
		Elements archived = msgIdDoc.select("archived");
		// The archived element carries the server message id. If that id is already stored, the
		// message is a repeat, and the method returns before any event or write. The attribute
		// must be a decimal number for Long.parseLong.
		if (!archived.isEmpty()) {// 包含archived  会话消息下载 
			String idString = archived.attr("id");
			long mesgId = Long.parseLong(idString);
			boolean exists = ImDbManager.getInstance(MyApplication.getContext()).whether_exists(mesgId);
			if(exists){
				return ;
			}
			
			chatMessage2.setMessageId(mesgId);
		}

		// Unread counting is turned off only for the room that is currently open in the chat
		// screen.
		if (fromFirstJidByFromJid.equals(Variable.currentChatUser)) {
			chatListItem.setCountUnread(false);
		} else {
			chatListItem.setCountUnread(true);
		}

		// A room resource equal to the room key is treated as the visitor speaking. Anything else
		// is recorded as an agent, with the resource used as both jid and name. The same test
		// picks the visitor or agent message type in every media branch below.
		if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
			chatMessage2.setChatVisitorJid(roomResource);
			chatMessage2.setChatVisitorName(showNickName);
		} else {
			chatMessage2.setChatServiceJid(roomResource);
			chatMessage2.setChatServiceName(roomResource);
		}

		// The only call in processStanza passes 0, so the live branch runs. It stamps both records
		// with the device clock and records that time in the map for this room.
		if (lastMessageTimeFromSp != 0) {
			if (lastMessageTimeFromSp > roomLastMessageTime) {
				roomLastMessageTime = lastMessageTimeFromSp;
			}
			chatListItem.setMessageTime(lastMessageTimeFromSp);
			chatListItem.setHistoryMessage(true);
			chatMessage2.setMessageTime(lastMessageTimeFromSp);
			chatMessage2.setHistoryMessage(true);
		} else {
			roomLastMessageTime = systemCurrentTime;
			roomLastMessageTimeMap.put(fromFirstJidByFromJid, roomLastMessageTime);
			chatListItem.setMessageTime(systemCurrentTime);
			chatListItem.setHistoryMessage(false);
			chatMessage2.setMessageTime(systemCurrentTime);
			chatMessage2.setHistoryMessage(false);
		}

		// The body is parsed as HTML and tags are tested in a fixed order: audio, wxvoice, img, a,
		// video, wxvideo, file, wximg. A body with several tags is classed by the first match in
		// that order, and a body with none of them is plain text.
		org.jsoup.nodes.Document document = Jsoup.parse(body);
		Element audioElement = document.select("audio").first();
		Element imgElement = document.select("img").first();
		Element fileElement = document.select("file").first();
		Element wximgElement = document.select("wximg").first();
		Element wxvoiceElement = document.select("wxvoice").first();
		Element wxvideoElement = document.select("wxvideo").first();
		Element wxvideoCallElement = document.select("video").first();
		Element wxaVideoElement = document.select("a").first();
		if (audioElement != null) {// 语音消息
			String fileUrl = audioElement.attr("src");
			String fileName = UiManager.splitFileNameByFilePath(fileUrl);

			// A failed download returns at once, so nothing is posted, no preference is written
			// and no row is saved for this message.
			String downloadFile = RequestManager.getInstance().downloadFileByUrl(fileUrl, "/bangya/im/audio", fileName);
			if (downloadFile == null) {
				return;
			}
			// The duration is read from the downloaded file, so the audio stays on disk and its
			// local path is stored.
			float voiceTime = UiManager.getVoiceTime(downloadFile);
			chatMessage2.setAudioDuration(voiceTime);

			chatMessage2.setFilepath(downloadFile);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(53);
			} else {
				chatMessage2.setMessageType(56);
			}
			chatMessage2.setAudioReadState(15);

			chatListItem.setChatMessage("bw8_语音_gw");
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.yuyin));
			
		} else if (wxvoiceElement != null) {// 语音消息
			// wxvoice carries its URL as element text rather than an attribute. The local file
			// name is built from the current time, for example wx plus the millisecond count plus
			// .amr.
			String fileUrl = wxvoiceElement.text();

			String fileName = "wx" + systemCurrentTime+".amr";

			String downloadFile = RequestManager.getInstance().downloadFileByUrl(fileUrl, "/bangya/im/audio", fileName);
			if (downloadFile == null) {
				return;
			}
			float voiceTime = UiManager.getVoiceTime(downloadFile);
			chatMessage2.setAudioDuration(voiceTime);

			chatMessage2.setFilepath(downloadFile);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(53);
			} else {
				chatMessage2.setMessageType(56);
			}
			chatMessage2.setAudioReadState(15);

			chatListItem.setChatMessage("bw8_语音_gw");
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.yuyin));
			
		}  else if (imgElement != null) {// 图片消息
			String fileUrl = imgElement.attr("src");
			String fileName = UiManager.splitFileNameByFilePath(fileUrl);

			String downloadFile = RequestManager.getInstance().downloadFileByUrl(fileUrl, "/bangya/im/image", fileName);
			if (downloadFile == null) {
				return;
			}
			// 设置图片宽高参数
			UiManager.decodeImageByPath(context, downloadFile, chatMessage2);
			// The image is downloaded only so its width and height can be read into the message.
			// Both branches store the remote URL as the path. Only the non-gif download is deleted
			// afterwards, so gif files remain on disk.
			if(fileName.endsWith(".gif")){
				chatMessage2.setFilepath(fileUrl);
			}else{
				chatMessage2.setFilepath(fileUrl);
				UiManager.deleteFile(downloadFile);
			}
		
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(54);
			} else {
				chatMessage2.setMessageType(57);
			}

			chatListItem.setChatMessage("bw8_图片_gw");
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.tupianim));
			
		} else if(wxaVideoElement != null){//  视频消息
			String videoUrl = wxaVideoElement.attr("href");
			String videoShow = wxaVideoElement.attr("filepath");
			String videoJpg = ".jpg";
			// find() looks for these extension names anywhere in the href, not only at its end. A
			// URL such as /media/clip.mp4?x=1 matches, and so does any href that merely contains
			// rm somewhere.
			Pattern pattern = Pattern.compile("(mp4|flv|avi|rm|rmvb|wmv)");
			Matcher matcher = pattern.matcher(videoUrl);
			if (matcher.find()) {
				String filename = System.currentTimeMillis()+videoJpg;
				// A thumbnail is cut from the first frame of the remote video, saved as
				// <millis>.jpg, and its size copied into the message.
				Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(videoUrl);
				String path = ImageUtil.saveBitmap2file(bitmap,filename);
				// 设置图片宽高参数
				UiManager.decodeImageByPath(context, path, chatMessage2);
				chatMessage2.setMessage("");
				chatMessage2.setFileSize("0");
				chatMessage2.setFileName("0");
				// Without a filepath attribute, the load state is 150 and the path is the
				// thumbnail alone. With one, the state is 9 and the path joins both with '=', for
				// example /t/1.jpg=/v/a.mp4.
				if(videoShow==null||videoShow.equals("")){
					chatMessage2.setFileLoadState(150);
					chatMessage2.setFilepath(path);
				}else{
					chatMessage2.setFileLoadState(9);
					chatMessage2.setFilepath(path+"="+videoShow);
				}
				chatMessage2.setDownloadurl(videoUrl);
				if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
					chatMessage2.setMessageType(101);
				} else {
					chatMessage2.setMessageType(100);
				}
				chatListItem.setChatMessage("bw8_视频_gw");
			}else{
				// For links that are not videos, the visitor case counts a body starting with <a
				// as a file (type 142), and any other body as text (type 55).
				if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
											
							if(body.startsWith("<a")){
								chatListItem.setChatMessage("bw8_文件_gw");
								chatMessage2.setMessageType(142);
							}else{
								chatListItem.setChatMessage(body);
								chatMessage2.setMessageType(55);
							}
						
					} else {//表明是客服发过来的消息
						if(body.startsWith("<a")){
							// For an agent link whose body mentions 视频房间, only the list preview
							// changes and no message type is set.
							if(body.contains("视频房间")){
								chatListItem.setChatMessage("bw8_视频客服_gw");
							}else{
								String fileUrl = wxaVideoElement.attr("href");
								String fileName = UiManager.splitFileNameByFilePath(fileUrl);
								String fileSize = wxaVideoElement.attr("file-size");
								String filePath = wxaVideoElement.attr("filePath");
								
								if (fileSize == null) {
									return;
								}
								
								// An agent file link keeps the href as download URL, its last path
								// part as file name, and the filePath attribute as the stored
								// path.
								chatMessage2.setFileName(fileName);
								chatMessage2.setFileSize(fileSize);
								chatMessage2.setDownloadurl(fileUrl);
								chatMessage2.setFilepath(filePath);
								
								if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
									chatMessage2.setMessageType(81);
								} else {
									chatMessage2.setMessageType(82);
								}
								chatListItem.setChatMessage("bw8_文件_gw");

								chatMessage2.setMessage(MyApplication.getContext().getString(R.string.wenjianim));
							}
						}else{
							chatListItem.setChatMessage(body);
							chatMessage2.setMessageType(58);
						}
						
					}
				// This overwrites any message text set above, so every non-video link message in
				// this branch stores the raw body.
				chatMessage2.setMessage(body);
			}
			
		

		}else if(wxvideoCallElement != null){
			// A video tag is handled like a video link: a thumbnail is taken from src, the load
			// state is 150, and size and name are "0".
			String videoUrl = wxvideoCallElement.attr("src");
			
			String filename = System.currentTimeMillis()+".jpg";
			Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(videoUrl);
			String path = ImageUtil.saveBitmap2file(bitmap,filename);
			// 设置图片宽高参数
			UiManager.decodeImageByPath(context, path, chatMessage2);
			chatMessage2.setMessage("");
			chatMessage2.setFileSize("0");
			chatMessage2.setFileName("0");
			chatMessage2.setFileLoadState(150);
			chatMessage2.setFilepath(path);
			chatMessage2.setDownloadurl(videoUrl);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(101);
			} else {
				chatMessage2.setMessageType(100);
			}
			chatListItem.setChatMessage("bw8_视频_gw");
		
		} else if(wxvideoElement != null){// 视频消息
			// wxvideo carries its URL as element text rather than as a src attribute.
			String fileUrl = wxvideoElement.text();

			String filename = System.currentTimeMillis()+".jpg";
			Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(fileUrl);
			String path = ImageUtil.saveBitmap2file(bitmap,filename);
					// 设置图片宽高参数
					UiManager.decodeImageByPath(context, path, chatMessage2);
					chatMessage2.setMessage("");
					chatMessage2.setFileSize("0");
					chatMessage2.setFileName("0");
					chatMessage2.setFileLoadState(150);
					chatMessage2.setFilepath(path);
			
			chatMessage2.setDownloadurl(fileUrl);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(101);
			} else {
				chatMessage2.setMessageType(100);
			}
			chatListItem.setChatMessage("bw8_视频_gw");
			
		} else if (fileElement != null) {// 文件消息
			String fileUrl = fileElement.attr("src");
			String fileName = UiManager.splitFileNameByFilePath(fileUrl);

			// The size text comes from RequestManager looking up the file name, and a null result
			// aborts the message. The load state is then set to 11 instead of the 9 set at
			// creation.
			String fileSizeBeautify = RequestManager.getInstance().getFileInfoFromOss(context, fileName);
			if (fileSizeBeautify == null) {
				return;
			}

			chatMessage2.setFileName(fileName);
			chatMessage2.setFileSize(fileSizeBeautify);
			chatMessage2.setDownloadurl(fileUrl);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(81);
			} else {
				chatMessage2.setMessageType(82);
			}
			chatMessage2.setFileLoadState(11);

			chatListItem.setChatMessage("bw8_文件_gw");
			
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.wenjianim));
			
		} else if (wximgElement != null) {// 微信图片消息
			String fileUrl = wximgElement.text();

			// The local name is wx<millis>.jpg. The full download is compressed into the compress
			// directory under "large" plus that name and then deleted, so only the compressed copy
			// remains and is stored as the path.
			String fileName = "wx" + systemCurrentTime + ".jpg";

			String downloadFile = RequestManager.getInstance().downloadFileByUrl(fileUrl, FilePath.IMAGE_FILE_PATH, fileName);
			if (downloadFile == null) {
				return;
			}

			// 创建压缩图片
			String compressImagDirector = UiManager.createBangyaCompressImageDirectory(FilePath.IMAGE_FILE_PATH);
			String compressImagePath = UiManager.compressImage(context, downloadFile, compressImagDirector, "large" + fileName, 816, 612, 60);

			// 设置图片宽高参数
			UiManager.decodeImageByPath(context, compressImagePath, chatMessage2);

			chatMessage2.setFilepath(compressImagePath);
			UiManager.deleteFile(downloadFile);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(54);
			} else {
				chatMessage2.setMessageType(57);
			}

			chatListItem.setChatMessage("bw8_图片_gw");
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.tupianim));
			
		} else {// 文本消息
			System.out.println("woziji收到文本消息了 "+body);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				// In the text branch, a body starting with <a gets a file preview: type 142 when
				// the visitor sends it, 141 when an agent sends it.
				if(body.startsWith("<a")){
					chatListItem.setChatMessage("bw8_文件_gw");
					chatMessage2.setMessageType(142);
				}else{
					chatListItem.setChatMessage(body);
					chatMessage2.setMessageType(55);
				}
			} else {//表明是客服发过来的消息
				if(body.startsWith("<a")){
					chatMessage2.setMessageType(141);
					chatListItem.setChatMessage("bw8_文件_gw");
				}else{
					chatListItem.setChatMessage(body);
					chatMessage2.setMessageType(58);
				}
				
			}
			chatMessage2.setMessage(body);
			
		}

		// 通知消息列表更新
		MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
		// Event 10 hands the list item to the message list before anything is written to the
		// database.
		messageFragmentEvent.setEventType(10);
		messageFragmentEvent.setChatListItem(chatListItem);
		EventBus.getDefault().post(messageFragmentEvent);
		
		// ChatActivityEvent 1 is posted here only when the body contains the greeting text in
		// either language. handleChatMessage posts it for every message.
		if (body.contains("很高兴为您服务!") || body.contains("Happy to help you")) {
			ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
			chatActivityEvent.setEventType(1);
			chatActivityEvent.setChatMessage(chatMessage2);
			EventBus.getDefault().post(chatActivityEvent);
		}

		// 更新最后一条消息时间
		SpHelper.getInstance(context).putLastMessageToSp(fromFirstJidByFromJid + "time", roomLastMessageTime);
			
		//保存到数据库
		ImDbManager.getInstance(context).saveChatMessageToDb(chatMessage2);
						
		// The room time goes to preferences under the room key plus "time", for example
		// room42time. The message row is saved before the list row.
		ImDbManager.getInstance(context).saveChatListToDb(chatListItem);
		
		//告知chatActivity刷新数据
		ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
		chatActivityEvent.setEventType(19);//滚动到最后一条
		chatActivityEvent.setChatMessage(chatMessage2);
		EventBus.getDefault().post(chatActivityEvent);
	}

	/**
	 * Main path for history and for live messages not sent by this client. It builds the list item
	 * and message from the body, posts events 10 and 1, may raise a system notification, then
	 * writes the room time and both database rows. Unlike handleMultiChatMessageMe, it keeps
	 * messages whose archived id already exists. msgType is tracked only to choose the
	 * notification text.
	 */
	private void handleChatMessage(Jid from, String body, int chatType, long lastMessageTimeFromSp, String chatMessage) {
		String fromFirstJidByFromJid = Bw8MessageManager.getFromFirstJidByFromJid(from);
		String roomResource = Bw8MessageManager.getRoomResourceByFromJid(from);
		long systemCurrentTime = System.currentTimeMillis();
		VisitorInfo visitorInfo = Variable.visitorInfoMap.get(fromFirstJidByFromJid);
		String showNickName = null;
		if (visitorInfo == null) {
			showNickName = fromFirstJidByFromJid;
		}else{
			showNickName = visitorInfo.getNickName();
		}
		System.out.println("getNickName "+showNickName);
		// 创建聊天列表对象
		ChatListItem chatListItem = new ChatListItem();
		chatListItem.setLoginUserJid(Constant.USER_NAME);
		chatListItem.setChatType(chatType);
		chatListItem.setListItemJid(fromFirstJidByFromJid);
		chatListItem.setListItemName(showNickName);
		chatListItem.setIsFinish(19);
		
		// 创建聊天详情对象
		ChatMessage chatMessage2 = new ChatMessage();
		chatMessage2.setLoginUserJid(Constant.USER_NAME);
		chatMessage2.setChatRoomJid(fromFirstJidByFromJid);
		chatMessage2.setFileLoadState(9);
		org.jsoup.nodes.Document msgIdDoc = Jsoup.parse(chatMessage);
		Elements archived = msgIdDoc.select("archived");
		// The archived id becomes the message id with no check for an existing row.
		if (!archived.isEmpty()) {// 包含archived  会话消息下载 
			String idString = archived.attr("id");
			long mesgId = Long.parseLong(idString);
			chatMessage2.setMessageId(mesgId);
		}

		if (fromFirstJidByFromJid.equals(Variable.currentChatUser)) {
			chatListItem.setCountUnread(false);
		} else {
			chatListItem.setCountUnread(true);
		}

		if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
			chatMessage2.setChatVisitorJid(roomResource);
			chatMessage2.setChatVisitorName(showNickName);
		} else {//表明是客服发过来的消息
			chatMessage2.setChatServiceJid(roomResource);
			chatMessage2.setChatServiceName(roomResource);
		}

		if (lastMessageTimeFromSp != 0) {//不为0,表明是历史消息
			// History keeps the latest time seen for this room: the stored value, or 1000 when
			// none exists, is raised to the history time if that is later. For example, stored
			// 8000 with history 5000 leaves 8000, while history 9000 stores 9000. Older history
			// pages therefore never move the room time backwards.
			Long storedTime = roomLastMessageTimeMap.get(fromFirstJidByFromJid);
			roomLastMessageTime = storedTime == null ? 1000 : storedTime;
			if (lastMessageTimeFromSp > roomLastMessageTime) {
				roomLastMessageTime = lastMessageTimeFromSp;
			}
			roomLastMessageTimeMap.put(fromFirstJidByFromJid, roomLastMessageTime);
			chatListItem.setMessageTime(lastMessageTimeFromSp);
			chatListItem.setHistoryMessage(true);
			chatMessage2.setMessageTime(lastMessageTimeFromSp);//历史消息发送时间从服务器获取
			chatMessage2.setHistoryMessage(true);
		} else {//非历史消息
			// A live message uses the device clock as the list time, the message time and the
			// room's latest time.
			roomLastMessageTime = systemCurrentTime;
			roomLastMessageTimeMap.put(fromFirstJidByFromJid, roomLastMessageTime);
			chatListItem.setMessageTime(systemCurrentTime);
			chatListItem.setHistoryMessage(false);
			chatMessage2.setMessageTime(systemCurrentTime);
			chatMessage2.setHistoryMessage(false);
		}
		//解析从服务端发送过来的消息
		org.jsoup.nodes.Document document = Jsoup.parse(body);
		Element audioElement = document.select("audio").first();
		Element imgElement = document.select("img").first();
		Element fileElement = document.select("file").first();
		Element wximgElement = document.select("wximg").first();
		Element wxvoiceElement = document.select("wxvoice").first();
		Element wxvideoElement = document.select("wxvideo").first();
		Element wxvideoCallElement = document.select("video").first();
		Element wxaVideoElement = document.select("a").first();
		// msgType selects the notification text in updateMessageNotification. 55 shows the body;
		// 54, 53 and 101 show fixed strings; 81 and anything else show empty text.
		int msgType = 0;
		if (audioElement != null) {// 语音消息
			String fileUrl = audioElement.attr("src");
			String fileName = UiManager.splitFileNameByFilePath(fileUrl);

			String downloadFile = RequestManager.getInstance().downloadFileByUrl(fileUrl, "/bangya/im/audio", fileName);
			if (downloadFile == null) {
				return;
			}
			float voiceTime = UiManager.getVoiceTime(downloadFile);
			chatMessage2.setAudioDuration(voiceTime);

			chatMessage2.setFilepath(downloadFile);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(53);
			} else {
				chatMessage2.setMessageType(56);
			}
			chatMessage2.setAudioReadState(15);

			chatListItem.setChatMessage("bw8_语音_gw");
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.yuyin));
			msgType = 53;
		} else if (wxvoiceElement != null) {// 语音消息
			String fileUrl = wxvoiceElement.text();
			String fileName = "wx" + systemCurrentTime+".amr";

			String downloadFile = RequestManager.getInstance().downloadFileByUrl(fileUrl, "/bangya/im/audio", fileName);
			if (downloadFile == null) {
				return;
			}
			float voiceTime = UiManager.getVoiceTime(downloadFile);
			chatMessage2.setAudioDuration(voiceTime);

			chatMessage2.setFilepath(downloadFile);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(53);
			} else {
				chatMessage2.setMessageType(56);
			}
			chatMessage2.setAudioReadState(15);

			chatListItem.setChatMessage("bw8_语音_gw");
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.yuyin));
			msgType = 53;
		}  else if (imgElement != null) {// 图片消息
			String fileUrl = imgElement.attr("src");
			String fileName = UiManager.splitFileNameByFilePath(fileUrl);

			String downloadFile = RequestManager.getInstance().downloadFileByUrl(fileUrl, "/bangya/im/image", fileName);
			if (downloadFile == null) {
				return;
			}
			// 设置图片宽高参数
			UiManager.decodeImageByPath(context, downloadFile, chatMessage2);

			if(fileName.endsWith(".gif")){
				chatMessage2.setFilepath(fileUrl);
			}else{
				chatMessage2.setFilepath(fileUrl);
				UiManager.deleteFile(downloadFile);
			}
		
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(54);
			} else {
				chatMessage2.setMessageType(57);
			}

			chatListItem.setChatMessage("bw8_图片_gw");
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.tupianim));
			msgType = 54;
			
		} else if(wxaVideoElement != null){//  视频消息
			String videoUrl = wxaVideoElement.attr("href");
			String videoJpg = ".jpg";
			Pattern pattern = Pattern.compile("(mp4|flv|avi|rm|rmvb|wmv)");	
			Matcher matcher = pattern.matcher(videoUrl);
			// Same extension test as in handleMultiChatMessageMe: any href containing one of these
			// names anywhere is treated as a video and gets a first-frame thumbnail.
			if (matcher.find()) {
					String filename = System.currentTimeMillis()+videoJpg;
					Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(videoUrl);
					String path = ImageUtil.saveBitmap2file(bitmap,filename);
					// 设置图片宽高参数
					UiManager.decodeImageByPath(context, path, chatMessage2);
					chatMessage2.setMessage("");
					chatMessage2.setFileSize("0");
					chatMessage2.setFileName("0");
					chatMessage2.setFileLoadState(150);
					chatMessage2.setFilepath(path);
					chatMessage2.setDownloadurl(videoUrl);
					if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
						chatMessage2.setMessageType(101);
					} else {
						chatMessage2.setMessageType(100);
					}
					chatListItem.setChatMessage("bw8_视频_gw");
					msgType = 101;
			}else{
				if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
									
					// A visitor link is stored as a file. Its first child node becomes the file
					// name, so <a href=..>report.pdf</a> gives report.pdf, and the link must have
					// at least one child. Type 142 is set first but replaced by 81, because the
					// inner visitor test is always true here.
					if(body.startsWith("<a")){
								chatListItem.setChatMessage("bw8_文件_gw");
								chatMessage2.setMessageType(142);
								chatListItem.setChatMessage("bw8_文件_gw");
								
								String fileUrl = wxaVideoElement.attr("href");
								String fileSize = wxaVideoElement.attr("file-size");
								String showName = wxaVideoElement.attr("filePath");
								
								if (fileSize == null) {
									return;
								}
								
								List<Node> childNodes = wxaVideoElement.childNodes();
								Node node = childNodes.get(0);
								String fileName = node.toString();//文件名称
								chatMessage2.setFileLoadState(150);
								chatMessage2.setFileSize(fileSize);
								chatMessage2.setDownloadurl(fileUrl); 
								chatMessage2.setFilepath(showName);
								chatMessage2.setFileName(fileName);
								
								if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
									chatMessage2.setMessageType(81);
								} else {
									chatMessage2.setMessageType(82);
								}
								chatListItem.setChatMessage("bw8_文件_gw");

								chatMessage2.setMessage(MyApplication.getContext().getString(R.string.wenjianim));
								
								msgType = 81;
								
							}else{
								chatListItem.setChatMessage(body);
								chatMessage2.setMessageType(55);
								msgType = 55;
							}
						
					} else {//表明是客服发过来的消息
						// For an agent link, the final type is 82 unless the body mentions 视频房间,
						// in which case no type is set. msgType is 81 for every agent message in
						// this branch, including plain text, so those notifications carry no
						// detail text.
						if(body.startsWith("<a")){
							if(body.contains("视频房间")){
								chatListItem.setChatMessage("bw8_视频客服_gw");
							}else{
								chatListItem.setChatMessage("bw8_文件_gw");
								
								String fileUrl = wxaVideoElement.attr("href");
								String fileSize = wxaVideoElement.attr("file-size");
								String showName = wxaVideoElement.attr("filePath");
								
								if (fileSize == null) {
									return;
								}
								
								List<Node> childNodes = wxaVideoElement.childNodes();
								Node node = childNodes.get(0);
								String fileName = node.toString();//文件名称
								chatMessage2.setFileLoadState(150);
								chatMessage2.setFileSize(fileSize);
								chatMessage2.setDownloadurl(fileUrl); 
								chatMessage2.setFilepath(showName);
								chatMessage2.setFileName(fileName);
								
								if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
									chatMessage2.setMessageType(81);
								} else {
									chatMessage2.setMessageType(82);
								}
								chatListItem.setChatMessage("bw8_文件_gw");

								chatMessage2.setMessage(MyApplication.getContext().getString(R.string.wenjianim));
								
							}
						}else{
							chatListItem.setChatMessage(body);
							chatMessage2.setMessageType(58);
						}
						msgType = 81;
						
					}
				// As in the self-sent handler, this replaces any file text set above with the raw
				// body.
				chatMessage2.setMessage(body);
			}
			
		} else if(wxvideoCallElement != null){
			String videoUrl = wxvideoCallElement.attr("src");
			
			String filename = System.currentTimeMillis()+".jpg";
			Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(videoUrl);
			String path = ImageUtil.saveBitmap2file(bitmap,filename);
			// 设置图片宽高参数
			UiManager.decodeImageByPath(context, path, chatMessage2);
			chatMessage2.setMessage("");
			chatMessage2.setFileSize("0");
			chatMessage2.setFileName("0");
			chatMessage2.setFileLoadState(150);
			chatMessage2.setFilepath(path);
			chatMessage2.setDownloadurl(videoUrl);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(101);
			} else {
				chatMessage2.setMessageType(100);
			}
			chatListItem.setChatMessage("bw8_视频_gw");
			msgType = 101;
		}  else if(wxvideoElement != null){// 视频消息
			String fileUrl = wxvideoElement.text();

			String filename = System.currentTimeMillis()+".jpg";
			Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(fileUrl);
			String path = ImageUtil.saveBitmap2file(bitmap,filename);
			// 设置图片宽高参数
			UiManager.decodeImageByPath(context, path, chatMessage2);
			chatMessage2.setMessage("");
			chatMessage2.setFileSize("0");
			chatMessage2.setFileName("0");
			chatMessage2.setFileLoadState(150);
			chatMessage2.setFilepath(path);
			
			chatMessage2.setDownloadurl(fileUrl);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(101);
			} else {
				chatMessage2.setMessageType(100);
			}
			chatListItem.setChatMessage("bw8_视频_gw");
			msgType = 101;
			
		} else if (fileElement != null) {// 文件消息
			String fileUrl = fileElement.attr("src");
			String fileName = UiManager.splitFileNameByFilePath(fileUrl);

			// A null size lookup returns before any event or write, exactly like a failed
			// download.
			String fileSizeBeautify = RequestManager.getInstance().getFileInfoFromOss(context, fileName);
			if (fileSizeBeautify == null) {
				return;
			}

			chatMessage2.setFileName(fileName);
			chatMessage2.setFileSize(fileSizeBeautify);
			chatMessage2.setDownloadurl(fileUrl);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(81);
			} else {
				chatMessage2.setMessageType(82);
			}
			chatMessage2.setFileLoadState(11);

			chatListItem.setChatMessage("bw8_文件_gw");
			
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.wenjianim));
			msgType = 81;
		} else if (wximgElement != null) {// 微信图片消息
			String fileUrl = wximgElement.text();

			String fileName = "wx" + systemCurrentTime + ".jpg";

			String downloadFile = RequestManager.getInstance().downloadFileByUrl(fileUrl, FilePath.IMAGE_FILE_PATH, fileName);
			if (downloadFile == null) {
				return;
			}

			// 创建压缩图片
			String compressImagDirector = UiManager.createBangyaCompressImageDirectory(FilePath.IMAGE_FILE_PATH);
			// The compressed copy replaces the downloaded file, which is deleted right after the
			// size is read from the copy.
			String compressImagePath = UiManager.compressImage(context, downloadFile, compressImagDirector, "large" + fileName, 816, 612, 60);

			// 设置图片宽高参数
			UiManager.decodeImageByPath(context, compressImagePath, chatMessage2);

			chatMessage2.setFilepath(compressImagePath);
			UiManager.deleteFile(downloadFile);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				chatMessage2.setMessageType(54);
			} else {
				chatMessage2.setMessageType(57);
			}

			chatListItem.setChatMessage("bw8_图片_gw");
			chatMessage2.setMessage(MyApplication.getContext().getString(R.string.tupianim));
			msgType = 54;
		} else {// 文本消息
			System.out.println("收到文本消息了 "+body);
			if (roomResource.equals(fromFirstJidByFromJid)) {// 表明是客户自己发的消息
				// Text bodies starting with <a get file previews. msgType is 81 for the visitor,
				// so no detail is shown, but 55 for agents, so an agent's link markup appears as
				// notification text.
				if(body.startsWith("<a")){
					chatListItem.setChatMessage("bw8_文件_gw");
					chatMessage2.setMessageType(142);
					msgType = 81;
				}else{
					chatListItem.setChatMessage(body);
					chatMessage2.setMessageType(55);
					msgType = 55;
				}
			} else {//表明是客服发过来的消息
				if(body.startsWith("<a")){
					chatListItem.setChatMessage("bw8_文件_gw");
					chatMessage2.setMessageType(141);
					msgType = 55;
				}else{
					chatListItem.setChatMessage(body);
					chatMessage2.setMessageType(58);
					msgType = 55;
				}
				
			}
			chatMessage2.setMessage(body);
		}
		// 通知消息列表更新
		MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
		// Events are posted after the branches, so an early return above suppresses all events as
		// well as the writes.
		messageFragmentEvent.setEventType(10);
		messageFragmentEvent.setChatListItem(chatListItem);
		EventBus.getDefault().post(messageFragmentEvent);
		
		// Every message reaching this point, history or live, is sent to the chat screen as event
		// 1.
		ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
		chatActivityEvent.setEventType(1);
		chatActivityEvent.setChatMessage(chatMessage2);
		EventBus.getDefault().post(chatActivityEvent);
		
		// A notification is raised only for live messages whose room resource is not the logged-in
		// user, and only while the chat screen is not visible.
		if (lastMessageTimeFromSp == 0) {
			if (!roomResource.equals(Constant.USER_NAME) && !Variable.isChatActivityVisible) {//非历史消息
				//发送通知
				updateMessageNotification(context,fromFirstJidByFromJid,showNickName,msgType,chatType,body);
			}

		}

		// 更新最后一条消息时间
		SpHelper.getInstance(context).putLastMessageToSp(fromFirstJidByFromJid + "time", roomLastMessageTime);

		//保存到数据库
		ImDbManager.getInstance(context).saveChatMessageToDb(chatMessage2);
		// The room time, the message row and the list row are written in that order, after all
		// events have been posted.
		ImDbManager.getInstance(context).saveChatListToDb(chatListItem);
	}

	/**
	 * 播放通知铃声
	 */
	private void playMusic() {
		// Plays the system default notification sound once, using the stored context.
		Uri musicUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringTone = RingtoneManager.getRingtone(context, musicUri);
		// 播放铃声
		ringTone.play();
	}
	
	/**
	 * Only names starting with u are looked up through getNickName. A non-empty nickname replaces
	 * the name and an empty one keeps it. For example, u100 whose vCard nickname is nick returns
	 * nick, while v100 is returned unchanged without any lookup.
	 */
	private String getShowName(String fromFirstJid){
		String nickName = null;
		if(fromFirstJid.startsWith("u")){
			nickName = getNickName(fromFirstJid);
			if(!nickName.equals("")){
				fromFirstJid = nickName;
			}
		}
		return fromFirstJid;
	}
	
	/**
	 * 根据jid获取昵称
	 * @param fromFirstJid
	 * @return
	 */
	private String getNickName(String fromFirstJid){
		// A cached value, even an empty one, is returned at once, so the vCard is fetched at most
		// once per jid. The empty placeholder is cached before the fetch and replaced only when
		// the vCard has a non-null nickname.
		String nickName =nickNameMap.get(fromFirstJid);
		if(nickName == null){
			nickName = "";
		}else{
			return nickName;
		}
		nickNameMap.put(fromFirstJid, nickName);
		VCardInfo vCardInfo = ChatXmppManager.getInstance().getVCardInfoByJid(fromFirstJid);
		if(vCardInfo ==null){
			return nickName;
		}else{
			String vCardNickName = vCardInfo.getNickName();
			if(vCardNickName == null){
				return nickName;
			}
			nickName = vCardNickName;
			nickNameMap.put(fromFirstJid, nickName);
		}
		return nickName;
	}

	/**
	 * 多人聊天或者单人聊天-->发送本地通知
	 * 
	 * @param context
	 * @param chatWithJid
	 * @param chatWithNickName
	 * @param messageType
	 * @param chatType
	 * @param content
	 */
	private void updateMessageNotification(Context context, String chatWithJid, String chatWithNickName, int messageType, int chatType, String content) {
		// The passed display name goes through getShowName, so a name starting with u may be
		// replaced by a vCard nickname in the title.
		chatWithNickName = getShowName(chatWithNickName);
		// The intent reopens ChatActivity for this room with fixed extras: isFinish 19,
		// transferState 134, sendWelCome "2" and isFromTransfer false. It also carries the chat
		// type and the message type and content.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatWithJid", chatWithJid);
		intent.putExtra("chatType", chatType);
		intent.putExtra("isFinish", 19);
		intent.putExtra("sendWelCome", "2");
		intent.putExtra("chatWithNickName", chatWithNickName);
		intent.putExtra("isFromTransfer", false);
		intent.putExtra("messageType", messageType);
		intent.putExtra("message", content);
		intent.putExtra("transferState", 134);
		// notifyInvtationSesssion sets this flag to "1" for rooms with an accepted invitation. A
		// room with no entry sends an empty string.
		String invtationMsg = Variable.roomInvtaionmap.get(chatWithJid);
		if(invtationMsg == null){
			invtationMsg = "";
		}
		intent.putExtra("invtation",invtationMsg);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置不创建新的Activity，若已有该Activity的实例在运行，直接把该Activity带到前台
		String detailMsg = null;
		// Only type 55 exposes the message content. Image, voice and video use fixed strings, and
		// every other type shows empty text.
		if (messageType == 55) {
			detailMsg = content;
		}else if(messageType == 54){//图片消息
			detailMsg = MyApplication.getContext().getString(R.string.tupianim);
		}else if(messageType == 53){//语音消息
			detailMsg = MyApplication.getContext().getString(R.string.yuyin);
		}else if(messageType == 101){//视频消息
			detailMsg = MyApplication.getContext().getString(R.string.shipin);
		}else{
			detailMsg = "";
		}
		
		String title ;
		boolean isEnaleDetail = SpHelper.getInstance(context).getNotificationShowDetail(Constant.USER_NAME);
		// When detail display is off for this user, the title and the text are both replaced with
		// generic strings, which hides the sender and the content.
		if (isEnaleDetail) {// 允许显示详细信息
			title = chatWithNickName;
		} else {
			title = MyApplication.getContext().getString(R.string.app_name);
			detailMsg =MyApplication.getContext().getString(R.string.shoudaoxinxiaoxi);
		}
		// Ordinary messages use notification channel 8. Queue requests in handleBw8Message use
		// channel 9.
		ByNotificationManager.getInstance(context)
				.updateNotification2(
						intent,
						title,
						detailMsg,
						8,
						"普通通知",
						"普通消息",
						Constant.USER_NAME);
	}

	/**
	 * Packs a transfer request, or its sync, into a TransferInfo and posts it to the message list
	 * as event 19. Callers pass "4" as reply for new requests and the server's reply value for a
	 * sync.
	 */
	private void updateTransferNotification(Context context, String fromFirstJid, String realName, String username, String msg,
			String companyName, String reply) {
		TransferInfo transferInfo = new TransferInfo();
		transferInfo.setTransferServiceJid(fromFirstJid);

		transferInfo.setTransferServiceName(realName);

		transferInfo.setTransferUserName(username);
		transferInfo.setTransferRemarks(msg);
		transferInfo.setTransferCompany(companyName);
		transferInfo.setTransferSynStatus(reply);
		MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
		messageFragmentEvent.setEventType(19);
		messageFragmentEvent.setTransferInfo(transferInfo);
		EventBus.getDefault().post(messageFragmentEvent);
	}
	
	/**
	 * Same packing as updateTransferNotification, but posted as event 30 for invitation requests
	 * and their sync.
	 */
	private void updateInvtationNotification(Context context, String fromFirstJid, String realName, String username, String msg,
			String companyName, String reply){
		TransferInfo transferInfo = new TransferInfo();
		transferInfo.setTransferServiceJid(fromFirstJid);

		transferInfo.setTransferServiceName(realName);

		transferInfo.setTransferUserName(username);
		transferInfo.setTransferRemarks(msg);
		transferInfo.setTransferCompany(companyName);
		transferInfo.setTransferSynStatus(reply);
		MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
		messageFragmentEvent.setEventType(30);
		messageFragmentEvent.setTransferInfo(transferInfo);
		EventBus.getDefault().post(messageFragmentEvent);
	}
	/**
	 * Admin chat messages and bodiless live group-chat messages are parsed the same way in
	 * handleBw8Message.
	 */
	private void handleBw8AdminMessage(String chatMessage, Jid from) {
		handleBw8Message(chatMessage, from);
	}

	private void handleBw8RoomEndMessage(String chatMessage, Jid from) {
		handleBw8Message(chatMessage, from);
	}

	/**
	 * Reads the GNCustField1 element from the serialised stanza, URL-decodes its text as JSON and
	 * dispatches on content.operation. The operations cover queue changes, session start and end,
	 * transfers, invitations, status changes, group notes and revokes. Each one posts events and
	 * may call RequestManager, QueueManager or ImDbManager.
	 */
	private void handleBw8Message(String chatMessage, Jid from) {
		
		org.jsoup.nodes.Document document = Jsoup.parse(chatMessage);
		Elements delayElements = document.select("delay");
		
		Elements gnCustField1Elements = document.select("GNCustField1");
		// A message without GNCustField1 changes nothing.
		if (!gnCustField1Elements.isEmpty()) {
			String type = gnCustField1Elements.attr("type");
			String gnCustField1 = gnCustField1Elements.text();
			String gnCustField1Utf8 = null;
			try {
				// After decoding, the text must be a JSON object with a type string and a content
				// object holding operation. The keys each operation needs are read from content.
				gnCustField1Utf8 = URLDecoder.decode(gnCustField1, "UTF-8");
				System.out.println("CHAT-GNCustField1 "+gnCustField1Utf8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Only type chat is dispatched; call is logged and other types are ignored. Any
			// missing JSON key throws a JSONException, which is caught below and abandons the rest
			// of that operation, while events already posted stay posted.
			if (type.equals("chat")) {
				try {
					JSONObject jsonObject = new JSONObject(gnCustField1Utf8);
					String typeInner = jsonObject.getString("type");
					JSONObject contentElement = jsonObject.getJSONObject("content");
					String operation = contentElement.getString("operation");
					// A queue request always shows a notification on channel 9 that launches the
					// app's main entry intent, with the visitor name in the text.
					if (operation.equals("requestqueue")) {// 请求排队
						String requestQueueName = contentElement.getString("username");
						
						Intent requestQueueActivity = context.getPackageManager().getLaunchIntentForPackage("com.example.administrator.bangya");  
						String title = MyApplication.getContext().getString(R.string.duilietongzhi);
						String contentText = requestQueueName+MyApplication.getContext().getString(R.string.fangkerudui);
						int channelId = 9;//唯一标识该通知渠道
						String channelName = "普通通知";//通知名称
						String groupName = "排队消息";//唯一标识该通知组
						ByNotificationManager.getInstance(context).updateNotification2(requestQueueActivity,title,contentText,channelId,channelName,groupName,Constant.USER_NAME);
						
						int chatLimit = Variable.chatLimit;
						int chat = Variable.chat;
						// Free capacity is the chat limit minus the current chat count. For
						// example, a limit of 5 with 3 chats leaves 2, so an online agent
						// (onlineStatus 1) asks the server to start serving. At 5 of 5 nothing is
						// requested.
						int capacity = chatLimit - chat;
						if(Variable.onlineStatus==1&&capacity>0){
							RequestManager.getInstance().requestStartService(Constant.USER_NAME, Constant.AGENT_ID, Constant.SERVICE_ID);
						}
						
					}else if(operation.equals("updateQueueCount")){//更新排队人数
						// The queue count is fetched again rather than read from the message. A
						// null list skips event 3.
						GroupQueueList groupQueueList = RequestManager.getInstance().getGroupQueueList(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
						if(groupQueueList==null){
							return;
						}
						//更新排队人数
						MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
						messageFragmentEvent.setEventType(3);
						messageFragmentEvent.setGroupQueuCount(groupQueueList.getQueueCount());
						EventBus.getDefault().post(messageFragmentEvent);
					}else if (operation.equals("start")) {//客服开始接待
						final String interfaceRoomJid = contentElement.getString("username");
						System.out.println("start");
						// The joined-room map is keyed by the lowercased room name and marked
						// joinedRoom before joining. A background thread then waits 500 ms and
						// asks QueueManager to join the room, using the name as received.
						String showRoom = interfaceRoomJid.toLowerCase();
						final String joinedState = Variable.isJoinedRoomMap.get(showRoom);
						System.out.println("joinRoomAfterStartMessage");
									Variable.isJoinedRoomMap.put(showRoom, "joinedRoom");
									new Thread(){
										@Override
										public void run() {
											super.run();
											try {
											Thread.sleep(500);
											QueueManager.getInstance().syncJoinRoomWhenStartMessageCome(context, Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID,
													Constant.SERVICE_ID, interfaceRoomJid);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}.start();
					} else if (operation.equals("updateQueueList")) {//更新排队列表
						// Same refetch and event 3 as updateQueueCount.
						GroupQueueList groupQueueList = RequestManager.getInstance().getGroupQueueList(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
						if(groupQueueList==null){
							return;
						}
						//更新排队人数
						MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
						messageFragmentEvent.setEventType(3);
						messageFragmentEvent.setGroupQueuCount(groupQueueList.getQueueCount());
						EventBus.getDefault().post(messageFragmentEvent);
					} else if (operation.equals("end")||operation.equals("wechatEnd")) {//结束会话接口
						long systemCurrentTime = System.currentTimeMillis();
						String roomFirstJid = Bw8MessageManager.getFromFirstJidByFromJid(from);
						String endType = contentElement.getString("end_type");
						// end_type "2" ends the session through the 4-argument notifyEndSession,
						// which also calls the end-service request. Otherwise, if this agent is
						// the one named, the local-only overload runs. If another agent is named,
						// a type 132 line is shown, event 31 with status "4" is posted and the
						// list item is deleted.
						if (endType.equals("2")) {
							notifyEndSession(context,roomFirstJid,systemCurrentTime,false);
						} else {
							String servicerId = contentElement.getString("servicer_id");
							if(servicerId.equals(Constant.SERVICE_ID)){
								notifyEndSession(context,roomFirstJid,systemCurrentTime);
							
							}else{
								ChatMessage chatMessage2 = new ChatMessage();
								chatMessage2.setMessageTime(System.currentTimeMillis());
								chatMessage2.setLoginUserJid(Constant.USER_NAME);
								chatMessage2.setChatRoomJid(contentElement.getString("username"));
								chatMessage2.setChatServiceName(contentElement.getString("servicer_realName"));
								chatMessage2.setMessageType(132);
								ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
								chatActivityEvent.setEventType(15);
								chatActivityEvent.setChatMessage(chatMessage2);
								EventBus.getDefault().post(chatActivityEvent);
								
								//更新消息tab信息
								MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
								messageFragmentEvent.setEventType(31);
								messageFragmentEvent.setStatusText("4");
								messageFragmentEvent.setChatWithNickName(contentElement.getString("servicer_realName"));
								EventBus.getDefault().post(messageFragmentEvent);
								
								//删除该会话的聊天列表项
								ImDbManager.getInstance(context).deleteChatListItemFromDb(UserSpUtil.getInstance(context).getUserName(), roomFirstJid);
							}
							
						}
					} else if (operation.equals("transfer")) {
						String from_servicer = contentElement.getString("from_servicer");
						String servicer_name = contentElement.getString("servicer_name");

						String username = contentElement.getString("username");
						String message = contentElement.getString("message");
						String company_name = contentElement.getString("company_name");
						// A transfer request is forwarded with reply "4".
						updateTransferNotification(context, from_servicer, servicer_name, username, message, company_name, "4");
					} else if (operation.equals("transferSyn")) {
						String to_servicer = contentElement.getString("to_servicer");
						String username = contentElement.getString("username");
						String message = contentElement.getString("message");
						String reply = contentElement.getString("reply");
						System.out.println("收到了转接同步消息");
						// to_servicer and message must be present, because getString throws when
						// they are missing, but only the visitor name and reply are forwarded.
						updateTransferNotification(context, "", "", username, "", "", reply);
					} else if (operation.equals("reply")) {
						long systemCurrentTime = System.currentTimeMillis();
						String from_servicer = contentElement.getString("from_servicer");
						String username = contentElement.getString("username");
						String reply = contentElement.getString("reply");
							// An accepted reply ("1") first ends the session as an automatic
							// transfer, without the end-service request. notifyTransferReply runs
							// for every reply value.
							if(reply.equals("1")){
								notifyEndSession(context,username,systemCurrentTime,true);
							}
						notifyTransferReply(reply,from_servicer,username);
						System.out.println("转接返回=="+reply);
					} else if (operation.equals("editImStatus")) {//im上下线接口
						// Event 24 carries no data; the message list only learns that the IM
						// status changed.
						MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
						messageFragmentEvent.setEventType(24);
						EventBus.getDefault().post(messageFragmentEvent);
					}else if (operation.equals("invitation")) {
						String from_servicer = contentElement.getString("from_servicer");
						String servicer_name = contentElement.getString("servicer_name");

						String username = contentElement.getString("username");
						String message = contentElement.getString("message");
						String company_name = contentElement.getString("company_name");
						updateInvtationNotification(context, from_servicer, servicer_name, username, message, company_name, "4");
					} else if (operation.equals("invitationSyn")) {
						String to_servicer = contentElement.getString("to_servicer");
						String username = contentElement.getString("username");
						String message = contentElement.getString("message");
						String reply = contentElement.getString("reply");
						// An accepted invitation sync joins this agent into the visitor's room
						// through QueueManager before the list is updated.
						if(reply.equals("1")){
							QueueManager.getInstance().syncJoinRoomWhenStartMessageComeInvitation(context,Constant.USER_NAME,Constant.PASS_WORD,Constant.AGENT_ID,Constant.SERVICE_ID,username);
						}
						System.out.println("收到了转接同步消息");
						updateInvtationNotification(context, "", "", username, "", "", reply);
					} else if (operation.equals("invitationReply")) {//通知邀请是否接受
						long systemCurrentTime = System.currentTimeMillis();
						String from_servicer = contentElement.getString("from_servicer");
						String username = contentElement.getString("username");
						String reply = contentElement.getString("reply");
						String to_servicer_sId = contentElement.getString("to_servicer_sId");
						String to_servicer_username = contentElement.getString("to_servicer_username");
						String to_servicer_name = contentElement.getString("to_servicer_name");
						
						// The pending invitation entry for this agent name is removed from the
						// visitor's inner map in Xiaoxi_Fragment.invitationTimeMap, and that map
						// is put back under the same visitor key.
						Map<String, Long> taskMap = Xiaoxi_Fragment.invitationTimeMap.get(username) ;
						if(taskMap!=null){
							taskMap.remove(to_servicer_name);
							Xiaoxi_Fragment.invitationTimeMap.put(username , taskMap);
						}
						if(reply.equals("1")){
								notifyInvtationSesssion(context,username,systemCurrentTime,true, to_servicer_sId,to_servicer_username);
						}
						notifyInvtationReply(reply,from_servicer,username,systemCurrentTime,to_servicer_username,to_servicer_sId,context);
					}else if (operation.equals("groupChatMsg")) {
						
						// Only msgType "1" notes from other agents are shown: a type 129 line in
						// the chat and event 31 with status "3" in the list. This agent's own
						// notes are ignored.
						if(contentElement.getString("msgType").equals("1")){
							if(!contentElement.getString("from_servicer").equals(Constant.USER_NAME)){  //不是自己发送的消息
								String roomFirstJidByFromJid = Bw8MessageManager.getFromFirstJidByFromJid(from);
								 ChatMessage chatMessage2 = new ChatMessage();
								 chatMessage2.setMessageTime(System.currentTimeMillis());
								 chatMessage2.setLoginUserJid(Constant.USER_NAME);
								 chatMessage2.setChatRoomJid(roomFirstJidByFromJid);
								 chatMessage2.setChatServiceName(contentElement.getString("servicerUserName"));
								 chatMessage2.setMessageType(129);
								 ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
								 chatActivityEvent.setEventType(15);
								 chatActivityEvent.setChatMessage(chatMessage2);
								 EventBus.getDefault().post(chatActivityEvent);
								 
								 //更新消息tab信息
								 MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
								 messageFragmentEvent.setEventType(31);
								 messageFragmentEvent.setStatusText("3");
								 messageFragmentEvent.setChatWithNickName(contentElement.getString("servicerUserName"));
								 EventBus.getDefault().post(messageFragmentEvent);
							}
						}
					
					} else if(operation.equals("revoke")){//显示客户消息撤回
						// A revoke posts event 20 with the message id to the chat screen and event
						// 33 with a revoked-preview list item. In the database it marks the
						// message with state 133 and replaces that room's preview text.
						String msgId = contentElement.getString("msgId");
						String revokeUser = contentElement.getString("username");
						String serviceName = contentElement.getString("serviceName");
						ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
						chatActivityEvent.setEventType(20);
						chatActivityEvent.setMsgid(msgId);
						chatActivityEvent.setUsername(revokeUser);
						EventBus.getDefault().post(chatActivityEvent);
					
						ChatListItem chat = new ChatListItem();
						chat.setLoginUserJid(Constant.USER_NAME);
						chat.setChatType(23);
						chat.setListItemJid(revokeUser);
						chat.setListItemName(serviceName);
						chat.setChatMessage("你撤回了一条消息");
						chat.setIdReoved(true);
						chat.setIsFinish(19);
						
						//更新消息tab信息
						MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
						messageFragmentEvent.setEventType(33);
						messageFragmentEvent.setChatListItem(chat);
						EventBus.getDefault().post(messageFragmentEvent);
					
						ImDbManager.getInstance(context).upChatMessageReovdeReadStateToDb(msgId,133);
						ImDbManager.getInstance(context).upChatlistReovdeReadStateToDb(revokeUser,"你撤回了一条消息");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else if (type.equals("call")) {// 视频通话
					System.out.println("call");
			}

		}
	}

	/**
	 * Tells the chat screen (event 10) and the message list (event 21) how a transfer request was
	 * answered, carrying the answering agent and the visitor.
	 */
	private void notifyTransferReply(String reply,String from_servicer,String username) {
		
		ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
		chatActivityEvent.setEventType(10);
		chatActivityEvent.setTransferVisitor(username);
		chatActivityEvent.setTransferReply(reply);
		EventBus.getDefault().post(chatActivityEvent);
	
		TransferInfo transferInfo = new TransferInfo();
		transferInfo.setTransferServiceName(from_servicer);
		transferInfo.setTransferUserName(username);
		transferInfo.setTransferReply(reply);
	
		MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
		messageFragmentEvent.setEventType(21);
		messageFragmentEvent.setTransferInfo(transferInfo);
		EventBus.getDefault().post(messageFragmentEvent);
	}
	private void notifyInvtationReply(String reply,String from_servicer,String username, long systemCurrentTime,String toServicerUsername,String sId, Context context) {
		
		// Reply "1" adds a type 129 line and list status "1". Any other reply adds a type 131
		// line, posts TransferActivityEvent 7 with the agent's sId, and sets list status "2".
		if(reply.equals("1")){//成功
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.setMessageTime(systemCurrentTime);
			chatMessage.setLoginUserJid(Constant.USER_NAME);
			chatMessage.setChatRoomJid(username);
			chatMessage.setChatServiceName(toServicerUsername);
			chatMessage.setMessageType(129);
			ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
			chatActivityEvent.setEventType(15);
			chatActivityEvent.setChatMessage(chatMessage);
			EventBus.getDefault().post(chatActivityEvent);
			
			//更新消息tab信息
			MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
			messageFragmentEvent.setEventType(31);
			messageFragmentEvent.setStatusText("1");
			messageFragmentEvent.setChatWithNickName(toServicerUsername);
			EventBus.getDefault().post(messageFragmentEvent);
		}else{
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.setMessageTime(systemCurrentTime);
			chatMessage.setLoginUserJid(Constant.USER_NAME);
			chatMessage.setChatRoomJid(username);
			chatMessage.setChatServiceName(toServicerUsername);
			chatMessage.setMessageType(131);
			ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
			chatActivityEvent.setEventType(15);
			chatActivityEvent.setChatMessage(chatMessage);
			EventBus.getDefault().post(chatActivityEvent);
			
			TransferActivityEvent transferActivityEvent = new TransferActivityEvent();
			transferActivityEvent.setEventType(7);
			transferActivityEvent.setsId(sId);
			EventBus.getDefault().post(transferActivityEvent);

			//更新消息tab信息
			MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
			messageFragmentEvent.setEventType(31);
			messageFragmentEvent.setStatusText("2");
			messageFragmentEvent.setChatWithNickName(toServicerUsername);
			EventBus.getDefault().post(messageFragmentEvent);
		
		}
	
	}

	/**
	 * Ends a session locally for every screen, leaves the room and marks it left. When the end is
	 * not an automatic transfer, it also asks the server to end service. A "0" result triggers a
	 * list refresh, a request for the next queued visitor and a queue refresh.
	 */
	private void notifyEndSession(Context context,String roomFirstJid,long systemCurrentTime, boolean isAutoTransfer) {
		VisitorInfo visitorInfo = Variable.visitorInfoMap.get(roomFirstJid);
		// Without a VisitorInfo for the room, no event is posted and the room is not left.
		if (visitorInfo == null) {
			return;
		}
		String chatId = visitorInfo.getChatId();
		String showNickName = visitorInfo.getNickName();
		String serviceId = visitorInfo.getInterfaceJid();

		//聊天列表中
		MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
		messageFragmentEvent.setEventType(11);
		if(isAutoTransfer){
			//自动转接
			messageFragmentEvent.setEndSessionType(129);
		}else{
			messageFragmentEvent.setEndSessionType(130);
		}
		
		messageFragmentEvent.setChatWithNickName(showNickName);
		messageFragmentEvent.setChatWithJid(roomFirstJid);
		EventBus.getDefault().post(messageFragmentEvent);

		//单人聊天中
		ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
		chatActivityEvent.setEventType(7);
		chatActivityEvent.setRoomFirstJid(roomFirstJid);
		EventBus.getDefault().post(chatActivityEvent);
		
		//搜索结果行
		SearchActivityEvent searchActivityEvent = new SearchActivityEvent();
		searchActivityEvent.setEventType(39);
		searchActivityEvent.setRoomFirstJid(roomFirstJid);
		EventBus.getDefault().post(searchActivityEvent);
		
		//转接中
		TransferActivityEvent transferActivityEvent = new TransferActivityEvent();
		transferActivityEvent.setEventType(1);
		transferActivityEvent.setRoomFirstJid(roomFirstJid);
		EventBus.getDefault().post(transferActivityEvent);
		
		ChatXmppManager.getInstance().leaveRoom(roomFirstJid);//service主动离开房间

		// The room is marked left under the room key as given, while start messages mark rooms
		// joined under a lowercased key.
		Variable.isJoinedRoomMap.put(roomFirstJid,"leavedRoom");
		
		//结束消息
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setMessageTime(systemCurrentTime);
		chatMessage.setLoginUserJid(Constant.USER_NAME);
		chatMessage.setChatRoomJid(roomFirstJid);
		
		ChatListItem chatListItem = new ChatListItem();
		chatListItem.setLoginUserJid(Constant.USER_NAME);
		chatListItem.setListItemJid(roomFirstJid);
		chatListItem.setListItemName(showNickName);
		chatListItem.setChatType(23);
		chatListItem.setMessageTime(systemCurrentTime);
		chatListItem.setCountUnread(false);
		chatListItem.setIsFinish(18);
		if(isAutoTransfer){
			//自动转接
			chatListItem.setChatMessage("bw8_转接_gw");
			chatMessage.setMessageType(128);
		}else{
			chatListItem.setChatMessage("bw8_"+"结束会话");
			chatMessage.setMessageType(66);
		}
		
		// The end-service request runs only for non-transfer ends. A null answer stops here, and
		// only "0" counts as success.
		if(!isAutoTransfer){
			//执行结束会话接口   
			String delQueue = RequestManager.getInstance().requestEndService(serviceId, Constant.USER_NAME, Constant.PASS_WORD,
					Constant.AGENT_ID, Constant.SERVICE_ID, serviceId, chatId);
			
			if(delQueue==null){
				return;
			}
			if (delQueue.equals("0")) {// 结束会话接口成功
				MessageFragmentEvent notifyFragmentEvent = new MessageFragmentEvent();
				notifyFragmentEvent.setEventType(1);
				EventBus.getDefault().post(notifyFragmentEvent);
				
				//抢排队
				RequestManager.getInstance().requestStartService(Constant.USER_NAME, Constant.AGENT_ID, Constant.SERVICE_ID);
				// After a successful end, the next queued visitor is requested at once, then the
				// queue count is refetched (event 3) and the queue list reloaded. A null queue
				// list skips both refresh steps.
				GroupQueueList groupQueueList = RequestManager.getInstance().getGroupQueueList(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
				if(groupQueueList==null){
					return;
				}
				//更新排队人数
				MessageFragmentEvent queueCountEvent = new MessageFragmentEvent();
				queueCountEvent.setEventType(3);
				queueCountEvent.setGroupQueuCount(groupQueueList.getQueueCount());
				EventBus.getDefault().post(queueCountEvent);
				
				//刷新排队列表
				RequestManager.getInstance().getCurrentVisitorQueueFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD,
						Constant.AGENT_ID, Constant.SERVICE_ID);
			}
		}
		
	}
	
	/**
	 * Used when the server reports that this agent ended the session. It posts the same screen
	 * events with end type 130 and leaves the room without any end-service request. It then saves
	 * a type 66 end message and deletes the room's list item.
	 */
	private void notifyEndSession(Context context,String roomFirstJid,long systemCurrentTime) {
		VisitorInfo visitorInfo = Variable.visitorInfoMap.get(roomFirstJid);
		if (visitorInfo == null) {
			return;
		}
		String chatId = visitorInfo.getChatId();
		String showNickName = visitorInfo.getNickName();
		String serviceId = visitorInfo.getInterfaceJid();

		//聊天列表中
		MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
		messageFragmentEvent.setEventType(11);
			messageFragmentEvent.setEndSessionType(130);
		messageFragmentEvent.setChatWithNickName(showNickName);
		messageFragmentEvent.setChatWithJid(roomFirstJid);
		EventBus.getDefault().post(messageFragmentEvent);

		//单人聊天中
		ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
		chatActivityEvent.setEventType(7);
		chatActivityEvent.setRoomFirstJid(roomFirstJid);
		EventBus.getDefault().post(chatActivityEvent);
		
		//搜索结果行
		SearchActivityEvent searchActivityEvent = new SearchActivityEvent();
		searchActivityEvent.setEventType(39);
		searchActivityEvent.setRoomFirstJid(roomFirstJid);
		EventBus.getDefault().post(searchActivityEvent);
		
		//转接中
		TransferActivityEvent transferActivityEvent = new TransferActivityEvent();
		transferActivityEvent.setEventType(1);
		transferActivityEvent.setRoomFirstJid(roomFirstJid);
		EventBus.getDefault().post(transferActivityEvent);
		
		ChatXmppManager.getInstance().leaveRoom(roomFirstJid);//service主动离开房间

		Variable.isJoinedRoomMap.put(roomFirstJid,"leavedRoom");
		
		//保存结束消息到聊天详情列表
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setMessageTime(systemCurrentTime);
		chatMessage.setLoginUserJid(Constant.USER_NAME);
		chatMessage.setChatRoomJid(roomFirstJid);
		
		chatMessage.setMessageType(66);
		
		ImDbManager.getInstance(context).saveChatMessageToDb(chatMessage);
			ImDbManager.getInstance(context).deleteChatListItemFromDb(UserSpUtil.getInstance(context).getUserName(), roomFirstJid);

	}
	
	/**
	 * Records an accepted invitation for the room and posts TransferActivityEvent 1 with the
	 * invited agent's sId.
	 */
	private void notifyInvtationSesssion(Context context,String roomFirstJid,long systemCurrentTime, boolean isAutoTransfer,String sId,String toServicerUsername) {
		VisitorInfo visitorInfo = Variable.visitorInfoMap.get(roomFirstJid);
		// The invitation flag is set before the VisitorInfo check, so it is stored even for rooms
		// without visitor info. updateMessageNotification later passes this flag as the invtation
		// extra.
		Variable.roomInvtaionmap.put(roomFirstJid, "1");
		if (visitorInfo == null) {
			return;
		}
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setMessageTime(systemCurrentTime);
		chatMessage.setLoginUserJid(Constant.USER_NAME);
		chatMessage.setChatRoomJid(roomFirstJid);
		chatMessage.setChatServiceName(toServicerUsername);
		if(isAutoTransfer){
			chatMessage.setMessageType(129);
		}else{
			chatMessage.setMessageType(66);
		}
		
		//转接中
		TransferActivityEvent transferActivityEvent = new TransferActivityEvent();
		transferActivityEvent.setEventType(1);
		transferActivityEvent.setsId(sId);
		EventBus.getDefault().post(transferActivityEvent);
	}
}
