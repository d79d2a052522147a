/*
 * Tracks the visitor queue for the signed-in agent and turns server queue entries into joined chat
 * rooms, cached visitor records and locally stored robot history. A queue fetched through
 * RequestManager is walked entry by entry; saveVisitorInfo fills the shared Variable maps first,
 * then ChatXmppManager is asked to join the room with history since the time kept in SpHelper
 * under the lowercase jid plus "time". initVisitorReceiveByQueueList is the bulk path: it joins
 * every listed room, reports the group queue count, closes local sessions that the server no
 * longer lists, then requests new service up to the free chat slots. The two syncJoinRoom methods
 * handle one visitor, importing robot chat lines through handleRobotMessage before joining or
 * handing the join to the queue screen over EventBus. State is shared only through the static
 * Variable maps, the database and EventBus; the class itself has no fields beyond the singleton.
 */
package com.example.administrator.bangya.im.manager;

import android.content.Context;

import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.bean.GroupQueueList;
import com.example.administrator.bangya.im.bean.JoinResponse;
import com.example.administrator.bangya.im.bean.JsonQueueData;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.QueueActivityEvent;
import com.example.administrator.bangya.im.bean.VisitorInfo;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.im.utils.UserSpUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with no instance state; everything it produces goes to Variable, ImDbManager or
 * EventBus.
 */
public class QueueManager {
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static QueueManager queueManager = null;

    private QueueManager() {
    }

    public static QueueManager getInstance() {
        if (queueManager == null) {
            queueManager = new QueueManager();
        }
        return queueManager;
    }

    /**
     * Joins the room of every entry in a server chat list. Each entry needs roomJid, bw8Lang and
     * every field saveVisitorInfo reads. The try sits inside the loop, so a malformed entry is
     * printed and skipped while later entries are still joined; an empty array does nothing.
     */
    public void joinAllChatListVisitorRoom(Context context, JSONArray array) {
        int count = array.length();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                try {
                    String nickName = "";
                    JSONObject obj = (JSONObject) array.get(i);
                    String jid = obj.getString("roomJid");
                    if (obj.has("nickName")) {
                        nickName = obj.getString("nickName");
                    }
                    String bw8Lang = obj.getString("bw8Lang");
                    // The jid from Bw8MessageManager keeps its case for VisitorInfo's interface
                    // jid, while its lowercase form below keys the maps and preferences.
                    String trueJid = Bw8MessageManager.getFirstJidByStringFullJid(jid);
                    nickName = Bw8MessageManager.getNickNameByQueueInfo(nickName, trueJid);
                    String enterJid = trueJid.toLowerCase();
                    // Runs before the join, so an entry lacking any field saveVisitorInfo reads
                    // throws here and its room is never joined.
                    saveVisitorInfo(context, obj, trueJid, enterJid, nickName);


                    // The preference key is the lowercase jid with "time" appended, for example
                    // "abc@host" gives "abc@hosttime"; the stored value sets where the requested
                    // history starts.
                    long lastTime = SpHelper.getInstance(context).getLastMessageFromSp(enterJid + "time");
                    // This bulk path passes the fixed flag "2" and true, where the single-visitor
                    // paths pass the value from canSayHiMap and false.
                    ChatXmppManager.getInstance().joinRoomRequestHistorySinceLastMessageTime(enterJid, lastTime, "2", true, bw8Lang);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Walks the first queueCount entries of chatListArr, so queueCount above the array length
     * makes get throw and end the loop. For each entry it calls startService and then joinService,
     * and after a join with status "0" it records the welcome flag and robot chat ID under the
     * lowercase jid.
     */
    private void receiveQueueListVisitor(Context context, String username, String password, String agentid, int queueCount, JSONArray chatListArr, String serviceId) {
        for (int i = 0; i < queueCount; i++) {
            try {
                JSONObject listObj = (JSONObject) chatListArr.get(i);
                String nickName = "";
                if (listObj.has("nickName")) {
                    nickName = listObj.getString("nickName");
                }
                String jid = listObj.getString("roomJid");
                String chatId = listObj.getString("chatId");

                String trueJid = Bw8MessageManager.getFirstJidByStringFullJid(jid);
                nickName = Bw8MessageManager.getNickNameByQueueInfo(nickName, trueJid);

                JSONObject startSerObj = RequestManager.getInstance().startService(username, password, agentid, trueJid, trueJid, chatId, serviceId);
                // A null reply returns from the whole method, so later entries are not processed
                // either.
                if (startSerObj == null) {
                    return;
                }
                if (startSerObj.equals("0")) {
                    JoinResponse response = RequestManager.getInstance().joinService(username, password, agentid, trueJid, trueJid, chatId, serviceId);
                    if (response == null) {
                        return;
                    }
                    if (response.getStatus().equals("0")) {
                        String sayhi = response.getCanSendWelCome();
                        String robotChatID = response.getRobotChatID();
                        String disName = trueJid.toLowerCase();
                        // Keyed by the lowercase jid, the same key
                        // syncJoinRoomWhenStartMessageCome uses to read canSayHiMap.
                        Variable.canSayHiMap.put(disName, sayhi);
                        Variable.robotChatIdMap.put(disName, robotChatID);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike joinAllChatListVisitorRoom, one bad entry stops the processing of every
                // entry after it.
                break;
            }
        }
    }


    /**
     * Handles one visitor: fetches the current queue, finds the entry whose jid matches
     * visitorJid, saves its info, imports robot history when a robot chat exists, then either
     * passes the join to the queue screen or joins directly, and finally posts a message-list
     * event. If no entry matches, nothing is saved or posted. A JSON error outside the robot block
     * ends the loop through the outer catch.
     */
    public void syncJoinRoomWhenStartMessageCome(
            final Context context,
            final String username,
            final String password,
            final String agentid,
            final String serviceId,
            String visitorJid) {
        JsonQueueData queueData = RequestManager.getInstance().getCurrentVisitorQueueFromPhpServer(username, password, agentid, serviceId);
        // With no queue data the method does nothing, posting no events.
        if (queueData == null) {
            return;
        }

        JSONArray jsonArray = queueData.getChatList();

        String chatMode = queueData.getChatMode();

        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                String nickName = "";
                JSONObject listObj = (JSONObject) jsonArray.get(i);
                String jid = listObj.getString("roomJid");
                if (listObj.has("nickName")) {
                    nickName = listObj.getString("nickName");
                }


                String bw8Lang = listObj.getString("bw8Lang");

                String trueJid = Bw8MessageManager.getFirstJidByStringFullJid(jid);
                nickName = Bw8MessageManager.getNickNameByQueueInfo(nickName, trueJid);

                // The match uses the jid before lowercasing, so visitorJid must agree in case as
                // well as text.
                if (trueJid.equals(visitorJid)) {
                    String enterJid = trueJid.toLowerCase();

                    saveVisitorInfo(context, listObj, trueJid, enterJid, nickName);

                    // Welcome flag recorded earlier under the lowercase jid; when none was
                    // recorded, "3" is used.
                    String sayhi = Variable.canSayHiMap.get(enterJid);
                    if (sayhi == null) {
                        sayhi = "3";
                    }

                    String robotChatID = listObj.getString("robotChatID");
                    // get robotPhpMessage
                    if (!robotChatID.equals("0")) {
                        String robotPhpMessage = RequestManager.getInstance().getRobotMessageFromPhpServer2(context, password, robotChatID, enterJid);

                        if (robotPhpMessage != null) {
                            // This inner catch keeps a bad or short robot reply from stopping the
                            // room join below. The reply must hold "status" and a "data" array
                            // whose items each have sayer, time and content, handled in array
                            // order.
                            try {
                                JSONObject robotChatObj = new JSONObject(robotPhpMessage);
                                String status = robotChatObj.getString("status");
                                JSONArray chatListArray = robotChatObj.getJSONArray("data");
                                for (int j = 0; j < chatListArray.length(); ++j) {
                                    JSONObject robotListObj = (JSONObject) chatListArray.get(j);
                                    String sayer = robotListObj.getString("sayer");
                                    String time = robotListObj.getString("time");
                                    String content = robotListObj.getString("content");
                                    handleRobotMessage(context, enterJid, sayer, content, time);
                                }
                                // The marker's time comes from the last robot line; an empty data
                                // array makes get(-1) throw, so no marker is saved.
                                JSONObject object = (JSONObject) chatListArray.get(chatListArray.length() - 1);
                                String chatTime = object.getString("time");
                                long robotLastMessageTime = Bw8MessageManager.parseJsonMessageTime(chatTime);
                                // handleRobotMessage shifts robot lines by 10, so adding 20 keeps
                                // the marker after them: a last line at 1000 is stored at 1010 if
                                // it is a robot line, and the marker at 1020.
                                robotLastMessageTime += 20;

                                // The marker of type 93 goes only to the database, with both room
                                // and visitor jid set to visitorJid as passed in rather than
                                // lowercased.
                                ChatMessage message = new ChatMessage();
                                message.setLoginUserJid(Constant.USER_NAME);
                                message.setChatRoomJid(visitorJid);
                                message.setMessageTime(robotLastMessageTime);
                                message.setChatVisitorJid(visitorJid);
                                message.setMessageType(93);
                                ImDbManager.getInstance(context).saveChatMessageToDb(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    // When the queue screen is on top, it gets event 76 carrying the welcome flag,
                    // lowercase jid, nickname and language, and this method joins nothing itself;
                    // otherwise the room is joined here with history since the stored last-message
                    // time.
                    if (Variable.isQueueActivityTop) {
                        QueueActivityEvent queueActivityEvent = new QueueActivityEvent();
                        queueActivityEvent.setSendWelCome(sayhi);
                        queueActivityEvent.setEventType(76);
                        queueActivityEvent.setChatWithJid(enterJid);
                        queueActivityEvent.setChatWithNickName(nickName);
                        queueActivityEvent.setBw8Lang(bw8Lang);
                        EventBus.getDefault().post(queueActivityEvent);
                    } else {
                        long lastTime = SpHelper.getInstance(context).getLastMessageFromSp(enterJid + "time");
                        ChatXmppManager.getInstance().joinRoomRequestHistorySinceLastMessageTime(enterJid, lastTime, sayhi, false, bw8Lang);
                    }

                    //只发通知，为了置顶
                    MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
                    messageFragmentEvent.setEventType(6);
                    EventBus.getDefault().post(messageFragmentEvent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Same sequence as syncJoinRoomWhenStartMessageCome for the visitor matching visitorJid,
     * except that the direct join goes through the invitation variant of the ChatXmppManager call.
     */
    public void syncJoinRoomWhenStartMessageComeInvitation(
            final Context context,
            final String username,
            final String password,
            final String agentid,
            final String serviceId,
            String visitorJid) {
        JsonQueueData queueData = RequestManager.getInstance().getCurrentVisitorQueueFromPhpServer(username, password, agentid, serviceId);
        if (queueData == null) {
            return;
        }

        JSONArray jsonArray = queueData.getChatList();

        String chatMode = queueData.getChatMode();

        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                String nickName = "";
                JSONObject listObj = (JSONObject) jsonArray.get(i);
                String jid = listObj.getString("roomJid");

                // Read before nickName here, but both are read for every entry, so a missing
                // bw8Lang fails the same way in either order.
                String bw8Lang = listObj.getString("bw8Lang");
                if (listObj.has("nickName")) {
                    nickName = listObj.getString("nickName");
                }

                String trueJid = Bw8MessageManager.getFirstJidByStringFullJid(jid);
                nickName = Bw8MessageManager.getNickNameByQueueInfo(nickName, trueJid);

                if (trueJid.equals(visitorJid)) {
                    String enterJid = trueJid.toLowerCase();

                    saveVisitorInfo(context, listObj, trueJid, enterJid, nickName);

                    String sayhi = Variable.canSayHiMap.get(enterJid);
                    if (sayhi == null) {
                        sayhi = "3";
                    }

                    String robotChatID = listObj.getString("robotChatID");
                    // get robotPhpMessage
                    if (!robotChatID.equals("0")) {
                        String robotPhpMessage = RequestManager.getInstance().getRobotMessageFromPhpServer2(context, password, robotChatID, enterJid);

                        if (robotPhpMessage != null) {
                            try {
                                JSONObject robotChatObj = new JSONObject(robotPhpMessage);
                                String status = robotChatObj.getString("status");
                                JSONArray chatListArray = robotChatObj.getJSONArray("data");
                                for (int j = 0; j < chatListArray.length(); ++j) {
                                    JSONObject robotListObj = (JSONObject) chatListArray.get(j);
                                    String sayer = robotListObj.getString("sayer");
                                    String time = robotListObj.getString("time");
                                    String content = robotListObj.getString("content");
                                    handleRobotMessage(context, enterJid, sayer, content, time);
                                }
                                JSONObject object = (JSONObject) chatListArray.get(chatListArray.length() - 1);
                                String chatTime = object.getString("time");
                                long robotLastMessageTime = Bw8MessageManager.parseJsonMessageTime(chatTime);
                                robotLastMessageTime += 20;

                                ChatMessage message = new ChatMessage();
                                message.setLoginUserJid(Constant.USER_NAME);
                                message.setChatRoomJid(visitorJid);
                                message.setMessageTime(robotLastMessageTime);
                                message.setChatVisitorJid(visitorJid);
                                message.setMessageType(93);
                                ImDbManager.getInstance(context).saveChatMessageToDb(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    if (Variable.isQueueActivityTop) {
                        QueueActivityEvent queueActivityEvent = new QueueActivityEvent();
                        queueActivityEvent.setSendWelCome(sayhi);
                        queueActivityEvent.setEventType(76);
                        queueActivityEvent.setChatWithJid(enterJid);
                        queueActivityEvent.setChatWithNickName(nickName);
                        queueActivityEvent.setBw8Lang(bw8Lang);
                        EventBus.getDefault().post(queueActivityEvent);
                    } else {
                        long lastTime = SpHelper.getInstance(context).getLastMessageFromSp(enterJid + "time");
                        // The only step that differs from the non-invitation method: the
                        // invitation join call with the same arguments.
                        ChatXmppManager.getInstance().joinRoomRequestHistorySinceLastMessageTimeInvitaion(enterJid, lastTime, sayhi, false, bw8Lang);
                    }

                    //只发通知，为了置顶
                    MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
                    messageFragmentEvent.setEventType(6);
                    EventBus.getDefault().post(messageFragmentEvent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns one robot history line into a chat-list item and a chat message. Both are marked as
     * history, sent to the UI over EventBus and then saved. The content is first stripped of
     * simple wrapper tags by formatHyperlink. The sayer prefix picks the message type and which
     * jid and name fields are filled.
     */
    private void handleRobotMessage(Context context, String jid, String sayer, String content, String time) {
        long messageTime = Bw8MessageManager.parseJsonMessageTime(time);
        content = formatHyperlink(content);

        ChatListItem chatListItem = new ChatListItem();
        chatListItem.setListItemJid(jid);
        chatListItem.setLoginUserJid(Constant.USER_NAME);
        chatListItem.setChatType(23);

        chatListItem.setListItemName(sayer);
        chatListItem.setIsFinish(19);
        chatListItem.setHistoryMessage(true);
        chatListItem.setCountUnread(false);
        chatListItem.setChatMessage(content);

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLoginUserJid(Constant.USER_NAME);
        chatMessage.setChatRoomJid(jid);
        chatMessage.setFileLoadState(9);
        chatMessage.setHistoryMessage(true);
        chatMessage.setMessage(content);

        // Sayers with the "kf_" prefix are treated as service staff, with the sayer used as both
        // service jid and name, type 58.
        if (sayer.startsWith("kf_")) {
            chatMessage.setChatServiceJid(sayer);
            chatMessage.setChatServiceName(sayer);
            chatMessage.setMessageType(58);
        } else if (sayer.startsWith("机器人")) {
            messageTime = messageTime + 10;
            chatMessage.setChatServiceName("机器人小8");
            chatMessage.setMessageType(141);
        } else {
            chatMessage.setChatVisitorName(sayer);
            chatMessage.setChatVisitorJid(jid);
            chatMessage.setMessageType(142);
        }
        // Set after the branch, so the robot shift reaches both the list item and the message.
        chatListItem.setMessageTime(messageTime);
        chatMessage.setMessageTime(messageTime);

        //显示tip
        MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
        // Event 10 carries the list item to the message list; event 1 below carries the message to
        // the chat screen.
        messageFragmentEvent.setEventType(10);
        messageFragmentEvent.setChatListItem(chatListItem);
        EventBus.getDefault().post(messageFragmentEvent);

        ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
        chatActivityEvent.setEventType(1);
        chatActivityEvent.setChatMessage(chatMessage);

        EventBus.getDefault().post(chatActivityEvent);


        // Both records are saved only after both events are posted.
        ImDbManager.getInstance(context).saveChatMessageToDb(chatMessage);
        ImDbManager.getInstance(context).saveChatListToDb(chatListItem);
    }

    /**
     * Startup path for queued visitors. It fetches the queue and joins every listed room, then
     * fetches the group queue and posts its count as event 3. Next it ends local sessions missing
     * from the server list and posts event 35. Last it requests service for as many queued
     * visitors as free chat slots allow. A null reply from either fetch returns early and skips
     * every later step.
     */
    public void initVisitorReceiveByQueueList(Context context, String username, String password, String agentId, String serviceId) {

        final JsonQueueData queueData = RequestManager.getInstance().getCurrentVisitorQueueFromPhpServer(username, password, agentId, serviceId);
        if (queueData == null) {
            return;
        }

        final JSONArray chatListArr = queueData.getChatList();

        getInstance().joinAllChatListVisitorRoom(context, chatListArr);

        // Uses the Constant credentials, not the parameters passed into this method.
        final GroupQueueList groupQueueList = RequestManager.getInstance().getGroupQueueList(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
        if (groupQueueList == null) {
            return;
        }


        MessageFragmentEvent messageFragmentEvent;
        messageFragmentEvent = new MessageFragmentEvent();
        messageFragmentEvent.setEventType(3);
        messageFragmentEvent.setGroupQueuCount(groupQueueList.getQueueCount());
        EventBus.getDefault().post(messageFragmentEvent);

        //如果在不在线期间，在其他客户端关闭了，开启close通知.
        ArrayList<String> chatListArray = ImDbManager.getInstance(context).getNotEndSessionChatListFromDb(UserSpUtil.getInstance(context).getUserName());
        notifyUiEndSessionIfEndSessionByOtherClientWhenOffline(context, chatListArray, chatListArr);

        messageFragmentEvent = new MessageFragmentEvent();
        messageFragmentEvent.setEventType(35);
        EventBus.getDefault().post(messageFragmentEvent);

        // parseInt throws NumberFormatException on a non-numeric count, which this method does not
        // catch.
        int queueCount = Integer.parseInt(groupQueueList.getQueueCount());
        int noChatCount = Variable.chatLimit - Variable.chat;
        // Takes the smaller of queued visitors and free slots: with chatLimit 5 and chat 3 there
        // are 2 free slots, so a queue of 4 gives 2 requests. A negative slot count runs no
        // requests.
        int counts = queueCount > noChatCount ? noChatCount : queueCount;


        for (int i = 0; i < counts; i++) {
            // One requestStartService call per slot, each with the same Constant arguments.
            RequestManager.getInstance().requestStartService(Constant.USER_NAME, Constant.AGENT_ID, Constant.SERVICE_ID);
        }

    }

    /**
     * For each locally open session that isChatListContainsNotEndRoom does not find in the server
     * list, it posts an end event of type 11 with end type 130 and a chat-screen event 7. It then
     * marks the room "leavedRoom" in isJoinedRoomMap and saves an end message of type 66 and a
     * list item with isFinish 18. An empty local list does nothing.
     */
    private void notifyUiEndSessionIfEndSessionByOtherClientWhenOffline(Context context, ArrayList<String> chatListArray, JSONArray jb) {
        for (String sessionJid : chatListArray) {
            boolean isHaveThisSessionInServer = Bw8MessageManager.isChatListContainsNotEndRoom(sessionJid, jb);
            if (!isHaveThisSessionInServer) {
                // The current clock time stamps both the saved end message and the list item.
                long messageTime = System.currentTimeMillis();

                MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
                messageFragmentEvent.setEventType(11);
                messageFragmentEvent.setEndSessionType(130);
                messageFragmentEvent.setChatWithJid(sessionJid);
                EventBus.getDefault().post(messageFragmentEvent);


                ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
                chatActivityEvent.setEventType(7);
                EventBus.getDefault().post(chatActivityEvent);
                Variable.isJoinedRoomMap.put(sessionJid, "leavedRoom");

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setLoginUserJid(Constant.USER_NAME);
                chatMessage.setChatRoomJid(sessionJid);
                chatMessage.setMessageTime(messageTime);
                chatMessage.setMessageType(66);

                ChatListItem chatListItem = new ChatListItem();
                chatListItem.setLoginUserJid(Constant.USER_NAME);
                chatListItem.setListItemJid(sessionJid);
                chatListItem.setListItemName(sessionJid);
                chatListItem.setChatMessage("bw8_会话结束");
                chatListItem.setChatType(23);
                chatListItem.setMessageTime(messageTime);
                chatListItem.setIsFinish(18);
                ImDbManager.getInstance(context).saveChatMessageToDb(chatMessage);
                ImDbManager.getInstance(context).saveChatListToDb(chatListItem);
            }
        }
    }

    /**
     * This only handles text that starts with "<". With "<ol", the "li" tags are replaced with
     * "p" tags.
     */
    private String formatHyperlink(String message) {
        if (message.startsWith("<")) {
            if (message.contains("<ol")) {
                message = message.replace("<li", "<p").replace("</li", "</p");
            } else {
                // Drops a three-character opening and four-character closing tag, for example
                // "<p>hi</p>" becomes "hi".
                if (message.startsWith("<p")) {  //<p  //p>
                    message = message.substring(3, message.length() - 4);
                }
                // Drops a five-character leading tag, for example "<br/>hi" becomes "hi".
                if (message.startsWith("<br")) { //<br  br/>
                    message = message.substring(5, message.length());
                }
                // The test matches four characters but five are removed, so a trailing "<br/>"
                // goes whole: "<p>hi<br/></p>" becomes "hi<br/>" and then "hi".
                if (message.endsWith("br/>")) {
                    message = message.substring(0, message.length() - 5);
                }
            }
        }
        return message;
    }

    /**
     * Reads twelve string fields with getString, so a missing one throws JSONException before
     * either map is touched and no partial record is stored. The record is stored under the jid
     * parameter, which callers pass lowercased, and replaces any earlier record for that key;
     * participants also go to roomInvtaionmap under the same key.
     */
    public void saveVisitorInfo(Context context, JSONObject chatObj, String interfaceJid, String jid, String nickName) throws JSONException {
        String chatId = chatObj.getString("chatId");
        String visitorJid = chatObj.getString("jid");
        String ipInfo = chatObj.getString("ipInfo");
        String unreadStr = chatObj.getString("unread");
        String enqueueTime = chatObj.getString("enqueueTime");
        String customInfo = chatObj.getString("customerInfo");
        String robotChatId = chatObj.getString("robotChatID");
        String tranStatus = chatObj.getString("tranStatus");
        String transferServicer = chatObj.getString("transferServicer");
        String evaluateStatus = chatObj.getString("evaluateStatus");
        String groupID = chatObj.getString("groupID");
        String participants = chatObj.getString("participants");
        int unread = 0;
        // An empty unread gives 0, and "3" gives 3. Text that is not a number is printed and also
        // leaves 0 without failing the method.
        if (!unreadStr.equals("")) {
            try {
                unread = Integer.parseInt(unreadStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        VisitorInfo visitorInfo = new VisitorInfo();
        visitorInfo.setNickName(nickName);
        visitorInfo.setChatId(chatId);
        visitorInfo.setInterfaceJid(interfaceJid);
        visitorInfo.setRoomJid(jid);
        visitorInfo.setVisitorJid(jid);
        visitorInfo.setEnqueueTime(enqueueTime);
        visitorInfo.setIpInfo(ipInfo);
        visitorInfo.setUnread(unread);
        visitorInfo.setCustomerInfo(customInfo);
        visitorInfo.setEvaluateStatus(evaluateStatus);
        visitorInfo.setTransferServicer(transferServicer);
        visitorInfo.setRobotChatID(robotChatId);
        visitorInfo.setGroupID(groupID);
        visitorInfo.setTranStatus(tranStatus);
        visitorInfo.setParticipants(participants);
        // Both maps use the same key, so a later call for the same visitor replaces both entries.
        Variable.visitorInfoMap.put(jid, visitorInfo);
        Variable.roomInvtaionmap.put(jid, participants);
    }


    public void receiveByChatMode(Context context, JsonQueueData data, String username, String password, String agentid, String serviceId) {
    }
}
