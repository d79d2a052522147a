/*
 * Keeps one XMPP connection for the whole app and runs the agent side of a customer-service chat
 * through it. Callers must go in this order: initSmackConfiguration builds the settings, connect
 * opens the socket, login authenticates, and enableAutomaticReconnection turns on reconnection.
 * Room operations go through joinRoomByJid, which stores the room it looks up in the shared
 * multiUserChat field. The transfer, revoke, end-session and occupant methods all act on that
 * stored room. Media is uploaded to OSS and then posted as an HTML body. Server history is parsed
 * with Jsoup in firsthistory, announced over EventBus and saved to the database and
 * SharedPreferences.
 */
package com.example.administrator.bangya.im.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.bean.ExtensionXml;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.SendExtension;
import com.example.administrator.bangya.im.bean.VCardInfo;
import com.example.administrator.bangya.im.bean.VisitorInfo;
import com.example.administrator.bangya.im.callback.FileSendListener;
import com.example.administrator.bangya.im.callback.XmppMessageListener;
import com.example.administrator.bangya.im.callback.XmppStanzaFilter;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.FilePath;
import com.example.administrator.bangya.im.global.OkHttpDns;
import com.example.administrator.bangya.im.global.Variable;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.Internet;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager2;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * 聊天页面管理类
 */

public class ChatXmppManager {

  /**
   * Built by initSmackConfiguration. connect creates each new connection from it, so
   * initSmackConfiguration has to run first.
   */
  private XMPPTCPConnectionConfiguration configuration;
  /**
   * Replaced on every connect and set to null by logout. The null checks in isConnect,
   * isAuthenticated, addMessageListener and the presence senders depend on that.
   */
  private XMPPTCPConnection connection;
  /**
   * This field and the two managers below it are fetched in connect from the connection that was
   * current then. They are not cleared by logout.
   */
  private VCardManager vCardManager;
  private MultiUserChatManager multiChatManager;
  /**
   * Holds the room most recently looked up by joinRoomByJid. sendAgreeTransferMessageToRoom,
   * sendRevokeMessage, sendOnlineStateIQ, sendEndSessionMessageToRoom and leaveRoom all act on
   * whichever room is stored here.
   */
  private MultiUserChat multiUserChat;
  private ChatManager chatManager;
  /**
   * Set by createSingleChat. sendSingleChatMessage sends through it, so one-to-one messages go to
   * the peer chosen most recently.
   */
  private Chat chat;
  /**
   * Kept so that logout can unregister the same listener that connect registered.
   */
  private ConnectionListener connectionListener;
  private FileSendListener fileSendListener;
  /**
   * At most one sync stanza listener from this class is registered at a time, because
   * addMessageListener removes the old one before adding the new one.
   */
  private XmppMessageListener messageListener;
  private ReconnectionManager2 reconnectionManager;
  /**
   * Newest message time in milliseconds for each room jid, read and updated by firsthistory. That
   * method runs on the threads started by joinRoomByJid, so a concurrent map is used.
   */
  private final Map<String, Long> roomLastMessageTimes = new ConcurrentHashMap<>();

  /**
   * Created lazily by getInstance. All the fields above are shared through this one instance.
   */
  private static ChatXmppManager xmppManager;

  /**
   * The first call creates the instance, and every later call returns that same object.
   */
  public static ChatXmppManager getInstance() {
    if (xmppManager == null) {
      xmppManager = new ChatXmppManager();
    }
    return xmppManager;
  }

  /**
   * The constructor is private so that getInstance is the only way to get an instance.
   */
  private ChatXmppManager() {
  }


  /**
   * 初始化连接配置
   */
  public void initSmackConfiguration(Context context) throws XmppStringprepException, UnknownHostException {
    // Sets connection parameters only and does no network I/O of its own, apart from the host
    // lookups below.
    XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
    // Asks HTTP DNS for the service host's IP. If it returns null, the host name itself is used,
    // and InetAddress.getByName resolves that through system DNS. A failed lookup throws
    // UnknownHostException to the caller.
    String ip = OkHttpDns.getInstance(context).httpdns.getIpByHostAsync(Internet.XMPP_SERVICE_NAME);
    if (ip == null){
      ip = Internet.XMPP_SERVICE_NAME;
    }
    builder.setHostAddress(InetAddress.getByName(ip));
    // The connect timeout is 5000 ms, and the port is fixed at 7222 rather than taken from DNS.
    builder.setConnectTimeout(5000);
    int port = 7222;
    builder.setPort(port);
    // The resource names this client's session. The XMPP domain is still the service name when the
    // host address is a raw IP, so JIDs keep the domain form.
    builder.setResource(Resourcepart.from("Mobile"));
    builder.setXmppDomain(Internet.XMPP_SERVICE_NAME);
    // With ifpossible, TLS is used when the server offers it; otherwise the stream stays
    // plaintext.
    builder.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible);
    // With this set, Smack sends an initial available presence as part of login.
    builder.setSendPresence(true);
    configuration = builder.build();
  }

  /**
   * 连接服务器
   */
  public void connect(ConnectionListener connectionListener) throws InterruptedException, XMPPException, SmackException, IOException {
    // Each call makes a fresh connection object. Listeners on an earlier connection are not
    // carried over, so addMessageListener has to be called again after reconnecting this way.
    connection = new XMPPTCPConnection(configuration);
    this.connectionListener = connectionListener;
    /*加入监听器*/
    connection.addConnectionListener(connectionListener);
    // The connection listener is added before connect() so that it also sees the connected event.
    // The managers are looked up afterwards, for this new connection.
    connection.connect();
    /*获取各种manager*/
    vCardManager = VCardManager.getInstanceFor(connection);
    chatManager = ChatManager.getInstanceFor(connection);
    multiChatManager = MultiUserChatManager.getInstanceFor(connection);
  }

  /**
   * Does nothing when no connection exists. Otherwise it hands the credentials to
   * ReconnectionManager2 and enables reconnection, which then retries at a fixed 5-second delay.
   */
  public void enableAutomaticReconnection(String userName, String password, String resource, String nickName) {
    if (connection != null){
      System.out.println("启动重连");
      reconnectionManager = ReconnectionManager2.getInstanceFor(connection);
      reconnectionManager.setBangwo8Fields(userName, password, resource, nickName);
      reconnectionManager.enableAutomaticReconnection();
      // The policy and delay are set after enabling, so any reconnection attempt started later
      // uses FIXED_DELAY with 5 seconds.
      reconnectionManager.setReconnectionPolicy(ReconnectionManager2.ReconnectionPolicy.FIXED_DELAY);//设置重连间隔方法
      reconnectionManager.setFixedDelay(5);//设置固定延迟，N秒之后开始重连
    }
  }

  /**
   * Returns false if automatic reconnection was never enabled, because reconnectionManager is
   * still null then.
   */
  public boolean isReconnectionThreadAlive(){
    return reconnectionManager != null && reconnectionManager.isReconnectionThreadAlive();
  }


  /**
   * Requires a prior connect. With connection null this throws NullPointerException, and
   * authentication failures come back as the declared exceptions.
   */
  public void login(String userName, String password) throws InterruptedException, IOException, SmackException, XMPPException {
    connection.login(userName, password);
  }

  /**
   * Both listeners are removed before disconnect, so neither one receives the close. After this,
   * isConnect and isAuthenticated report false, and the next connect builds a new connection.
   */
  public void logout() {
    if (connection != null) {
      connection.removeConnectionListener(connectionListener);
      connection.removeSyncStanzaListener(messageListener);
      connection.disconnect();
      connection = null;
    }
  }

  public boolean isConnect() {
    return connection != null && connection.isConnected();
  }

  public boolean isAuthenticated() {
    return connection != null && connection.isAuthenticated();
  }

  /**
   * 上传头像地址到vcard
   */
  public void uploadVCardHead(String url) {
    // Builds a new VCard that holds only the URL field and saves it as the user's own vCard.
    // Errors are printed and swallowed, so the caller gets no signal of failure.
    if (vCardManager == null) {
      return;
    }
    VCard vCard = new VCard();
    vCard.setField("URL", url);
    try {
      vCardManager.saveVCard(vCard);
    } catch (NoResponseException | InterruptedException | NotConnectedException | XMPPErrorException e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取用户的头像地址和昵称
   */
  public VCardInfo getVCardInfoByJid(String userName) {
    // Returns null when not authenticated or when any XMPP error occurs. Otherwise it loads the
    // vCard of userName@service and copies its nickname and URL field.
    if (!isAuthenticated()){
      return null;
    }
    EntityBareJid jid = null;
    try {
      // If stringprep rejects the name, jid stays null and is still passed to loadVCard.
      jid = JidCreate.entityBareFrom(userName + "@" + Internet.XMPP_SERVICE_NAME);
    } catch (XmppStringprepException e) {
      e.printStackTrace();
    }
    try {
      VCard vCard = vCardManager.loadVCard(jid);
      VCardInfo vCardInfo = new VCardInfo();
      vCardInfo.setNickName(vCard.getNickName());
      vCardInfo.setHeadUrl(vCard.getField("URL"));
      return vCardInfo;
    } catch (NoResponseException e) {
      e.printStackTrace();
    } catch (XMPPErrorException e) {
      e.printStackTrace();
    } catch (NotConnectedException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 下载vcard头像地址
   */
  public String downloadVCardHeadForOther(String userName) {
    // Same lookup as getVCardInfoByJid but with no authentication or manager check. It returns
    // only the URL field, or null on an XMPP error.
    EntityBareJid jid = null;
    try {
      jid = JidCreate.entityBareFrom(userName + "@" + Internet.XMPP_SERVICE_NAME);
    } catch (XmppStringprepException e) {
      e.printStackTrace();
    }
    try {
      VCard vCard = vCardManager.loadVCard(jid);
      return vCard.getField("URL");
    } catch (NoResponseException e) {
      e.printStackTrace();
    } catch (XMPPErrorException e) {
      e.printStackTrace();
    } catch (NotConnectedException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取自己的vCard中存储的头像
   */
  public String downloadVCardHead() {
    // Reads the "logo_url" field of the user's own vCard. That is a different field from the "URL"
    // field that uploadVCardHead writes and downloadVCard2 reads.
    if (vCardManager == null) {
      return null;
    }
    VCard vCard = downloadVCard();
    if (vCard == null){
      return null;
    }
    return vCard.getField("logo_url");
  }

  /**
   * 获取自己的vCard中存储的头像
   */
  public String downloadVCard2() {
    try {
      if (vCardManager == null) {
        return null;
      }
      // loadVCard() with no argument loads the logged-in user's own vCard.
      return vCardManager.loadVCard().getField("URL");
    } catch (NoResponseException | XMPPErrorException | NotConnectedException | InterruptedException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 获取自己的vCard
   */
  private VCard downloadVCard() {
    try {
      if (vCardManager == null) {
        return null;
      }
      return vCardManager.loadVCard();
    } catch (NoResponseException | XMPPErrorException | NotConnectedException | InterruptedException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Does nothing without a connection. Smack invokes sync stanza listeners on its
   * stanza-processing thread, in stanza order, for stanzas that match stanzaFilter.
   */
  public void addMessageListener(XmppMessageListener messageListener, XmppStanzaFilter stanzaFilter) {
    if (connection != null){
      // The previous listener is removed first, so registering a new one never leaves two of this
      // class's listeners active.
      if (this.messageListener != null){
        connection.removeSyncStanzaListener(this.messageListener);
      }
      this.messageListener = messageListener;
      connection.addSyncStanzaListener(messageListener, stanzaFilter);
    }
  }

  /**
   * Unregisters the listener but keeps the field, so logout can remove it again harmlessly.
   */
  public void removeMessageListener() {
    if (connection != null) {
      connection.removeSyncStanzaListener(messageListener);
    } else {
      System.out.println("");
    }
  }

  /**
   * 每个客户端第一次登录需要发送一次上线状态
   */
  public void reportOnlineState(String userName, String jid, int testRadioId) {
    // Sends the first-login presence, whose status object is empty.
    sendOnlineStatePresence1(userName, jid, testRadioId);
  }

  /**
   * 每个客户端第一次登录需要发送一次上线状态
   */
  private void sendOnlineStatePresence1(String userJid, String jid, int testRadioId) {
    // The presence status is a JSON object of device type, login time in ms, device id, sId, aId
    // and an empty status map. LinkedHashMap keeps insertion order, so Gson writes the keys in
    // that order.
    Presence presence = new Presence(Presence.Type.available);
    final long time = System.currentTimeMillis();

    LinkedHashMap<String, Object> presenceMap = new LinkedHashMap<>();
    presenceMap.put("deviceType", "Android");
    presenceMap.put("loginTime", time);
    presenceMap.put("deviceID", "123456");
    presenceMap.put("sId", jid);
    presenceMap.put("aId", userJid);
    LinkedHashMap<String, Integer> statusMap = new LinkedHashMap<>();
    presenceMap.put("status", statusMap);

    Gson gson = new Gson();
    String json = gson.toJson(presenceMap);

    System.out.println("sendOnlineStatePresence " + json);
    try {
      // The JSON is URL-encoded as GBK before it becomes the status text, so "{" becomes %7B and a
      // quote becomes %22. If encoding throws, the presence is still sent without a status or
      // mode.
      String statusMsg = URLEncoder.encode(json, "GBK");
      presence.setMode(Presence.Mode.chat);
      presence.setStatus(statusMsg);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    try {
      // Without a connection nothing is sent. Not-connected and interrupted errors are printed
      // only.
      if (connection != null) {
        connection.sendStanza(presence);
      }
    } catch (NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the same presence as the first-login one, but with a filled status map.
   */
  public void changeOnlineState(String userJid, String jid, int testRadioId) {
    sendOnlineStatePresence(userJid, jid, testRadioId);
  }

  /**
   * 发送带在线状态的上线Presence
   */
  private void sendOnlineStatePresence(String userJid, String jid, int testRadioId) {
    Presence presence = new Presence(Presence.Type.available);

    final long time = System.currentTimeMillis();

    LinkedHashMap<String, Object> presenceMap = new LinkedHashMap<>();
    presenceMap.put("deviceType", "Android");
    presenceMap.put("loginTime", time);
    presenceMap.put("deviceID", "123456");
    presenceMap.put("sId", jid);
    presenceMap.put("aId", userJid);
    // For example, testRadioId 2 gives "status":{"im":2,"cc":1}, and "cc" is always 1.
    LinkedHashMap<String, Object> statusMap = new LinkedHashMap<>();
    statusMap.put("im", testRadioId);
    statusMap.put("cc", 1);
    presenceMap.put("status", statusMap);

    Gson gson = new Gson();
    String json = gson.toJson(presenceMap);
    System.out.println("sendOnlineStatePresence " + json);
    try {
      String params = URLEncoder.encode(json, "GBK");
      presence.setMode(Presence.Mode.chat);
      presence.setStatus(params);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    try {
      if (connection != null) {
        connection.sendStanza(presence);
      }
    } catch (NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends nothing. It returns true when any occupant of the stored room maps, through
   * Bw8MessageManager.getRoomResourceByFromJid, to userJid. getOccupants reflects the presences
   * received for that room.
   */
  public boolean sendOnlineStateIQ(String userJid) {
    List<EntityFullJid> occupants = multiUserChat.getOccupants();
    for (EntityFullJid occupant : occupants) {
      // The comparison is resourceJid.equals(userJid), so a null result from the mapping would
      // throw here.
      String resourceJid = Bw8MessageManager.getRoomResourceByFromJid(occupant);
      if (resourceJid.equals(userJid)) {
        return true;
      }
    }
    return false;
  }

  private String makeServiceControlBody(long time, String userJid, String operation, String serviceId, String serviceName,
                                        String chatId, String sNum, String kfCount, String endType){
    // Wraps the content as {"type":"service_control","timestamp":time,"content":{...}}. Callers
    // pass the timestamp in ms or in seconds.
    LinkedHashMap<String, Object> map1 = new LinkedHashMap<>();
    map1.put("type", "service_control");
    map1.put("timestamp", time);

    LinkedHashMap<String, Object> map2 = new LinkedHashMap<>();
    map2.put("operation", operation);

    // Only the "end" operation uses userJid, kfCount and endType, and it writes snake_case keys.
    // Every other operation writes servicerName, sId, chatID, an empty servicersLogo and sNum.
    if (operation.equals("end")) {
      map2.put("servicer_name", serviceName);
      map2.put("servicer_id", serviceId);
      map2.put("username", userJid);
      map2.put("message", chatId);
      //endType  1为客服手动结束
      map2.put("end_type", endType);
      map2.put("kfCount", kfCount);
      map2.put("servicer_realName", LoginMessage.getInstance().real_name);
      map2.put("servicer_nickName", "");
    } else {
      map2.put("servicerName", serviceName);
      map2.put("sId", serviceId);
      map2.put("chatID", chatId);
      map2.put("servicersLogo", "");
      map2.put("sNum", sNum);
    }

    map1.put("content", map2);
    Gson gson = new Gson();
    return gson.toJson(map1);
  }

  /**
   * 向房间发送同意转接会话的消息
   */
  public void sendAgreeTransferMessageToRoom(String sId, String sNum, String targetServiceName, final String messageId) {
    // Sends a "transferYes" control packet to the stored room. The room message has no body, and
    // the encoded JSON travels only in ExtensionXml.
    Message message = multiUserChat.createMessage();
    ExtensionXml extensionXml = new ExtensionXml();
    long time = System.currentTimeMillis();
    // substring(3) drops the first three characters, so "xyzagent01" becomes "agent01". A name
    // shorter than three characters throws StringIndexOutOfBoundsException.
    String body = makeServiceControlBody(time, "", "transferYes", sId,
        targetServiceName.substring(3, targetServiceName.length()), messageId, sNum, "", "2");
    System.out.println("sendAgreeTransferMessageToRoom " + body);
    String encodeBody = null;
    try {
      // This packet is GBK-encoded like the presence status, while the revoke and end packets use
      // UTF-8. If encoding fails, null is put into the extension.
      encodeBody = URLEncoder.encode(body, "GBK");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    extensionXml.setGnCustField1Body(encodeBody);
    message.addExtension(extensionXml);
    try {
      multiUserChat.sendMessage(message);
    } catch (NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * 撤回消息
   */
  public void sendRevokeMessage(String chatId, String fromJid, long sqlId) {
    // Builds the revoke packet inline rather than through makeServiceControlBody. Its timestamp is
    // in seconds, and msgId is the database id as a string. It is sent to the stored room.
    Message message = multiUserChat.createMessage();
    ExtensionXml extensionXml = new ExtensionXml();
    long second = System.currentTimeMillis() / 1000;

    String userJids[] = Constant.USER_NAME.split("_");

    LinkedHashMap<String, Object> map1 = new LinkedHashMap<>();
    map1.put("type", "service_control");
    map1.put("timestamp", second);

    LinkedHashMap<String, Object> map2 = new LinkedHashMap<>();
    map2.put("operation", "revoke");
    map2.put("username", chatId);
    map2.put("msgId", sqlId + "");
    map2.put("serviceName", LoginMessage.getInstance().username);
    map2.put("sender", fromJid);

    map1.put("content", map2);

    Gson gson = new Gson();
    String json = gson.toJson(map1);
    System.out.println("sendEndSessionMessageToRoom " + json);
    String encodeBody = null;
    try {
      // The revoke JSON is URL-encoded as UTF-8 before it goes into the extension field.
      encodeBody = URLEncoder.encode(json, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    extensionXml.setGnCustField1Body(encodeBody);
    message.addExtension(extensionXml);
    try {
      multiUserChat.sendMessage(message);
    } catch (NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * 发送会话结束包
   */
  public void sendEndSessionMessageToRoom(String roomJid, String chatId, boolean isManualEnd, String kfCount) {
    // The join call with rejoin off only selects roomJid into multiUserChat; an already joined
    // room is not re-entered. It fetches no history and sends no welcome. The end packet is then
    // sent to that room, and the room is left.
    joinRoomByJid(roomJid, false, 0, false, "", false, "");
    Message message = multiUserChat.createMessage();
    ExtensionXml extensionXml = new ExtensionXml();
    long second = System.currentTimeMillis() / 1000;

    String userJids[] = Constant.USER_NAME.split("_");
    // The service name is the last "_" segment of USER_NAME, so "a_b_c" gives "c".
    String serviceName = userJids[userJids.length - 1];
    String body;
    // end_type is "1" for a manual end and "2" otherwise. Both cases use a timestamp in seconds.
    if (isManualEnd) {
      body = makeServiceControlBody(second, roomJid, "end", Constant.SERVICE_ID,
          serviceName, chatId, "", kfCount, "1");
    } else {
      body = makeServiceControlBody(second, roomJid, "end", Constant.SERVICE_ID,
          serviceName, chatId, "", kfCount, "2");
    }
    System.out.println("sendEndSessionMessageToRoom " + body);
    String encodeBody = null;
    try {
      encodeBody = URLEncoder.encode(body, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    extensionXml.setGnCustField1Body(encodeBody);
    message.addExtension(extensionXml);
    try {
      multiUserChat.sendMessage(message);
      // leave() runs only after sendMessage returns. If sending throws, the room stays joined.
      multiUserChat.leave();
    } catch (NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * 离开房间
   */
  public void leaveRoom(String jid) {
    // Selects the room through joinRoomByJid and then leaves it. For a room not yet joined, this
    // means a join immediately followed by a leave.
    joinRoomByJid(jid, false, 0, false, "", false, "");
    try {
      multiUserChat.leave();
    } catch (NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * 点击发送按钮
   */
  public void sendTextMessage(String msg, String jid, int chatType, MultiUserChat multiUserChat) {
    // Chat type 23 sends to the MultiUserChat passed in, not the stored field. Every other type
    // goes through the chat set by createSingleChat.
    if (chatType == 23) {
      sendMultiChatMessage(jid, msg, multiUserChat);
    } else {
      sendSingleChatMessage(msg);
    }
  }

  /**
   * One listener serves all uploads, and the progress and completion callbacks call it directly.
   * It must be set before any media send.
   */
  public void addFileUploadProgressListener(FileSendListener fileSendListener) {
    this.fileSendListener = fileSendListener;
  }

  public void sendAudioMessage(Context context, final String filePath, final String jid, final int chatType,
                               final long messageTime, MultiUserChat multiUserChat) {
    // Each media sender differs only in the msgType code it passes: 56 audio, 57 image, 100 video
    // and 82 file. Only files carry a size string.
    uploadFileToOssAndSendUrl(context, filePath, 56, jid, chatType, messageTime, multiUserChat, "");
  }

  public void sendImageMessage(Context context, final String filePath, final String jid, final int chatType,
                               final long messageTime, MultiUserChat multiUserChat) {
    uploadFileToOssAndSendUrl(context, filePath, 57, jid, chatType, messageTime, multiUserChat, "");
  }

  public void sendVideoMessage(Context context, final String filePath, final String jid, final int chatType,
                               final long messageTime, MultiUserChat multiUserChat) {
    uploadFileToOssAndSendUrl(context, filePath, 100, jid, chatType, messageTime, multiUserChat, "");
  }

  public void sendFileMessage(Context context, final String filePath, final String jid, final int chatType,
                              final long messageTime, MultiUserChat multiUserChat, String fileSize) {
    uploadFileToOssAndSendUrl(context, filePath, 82, jid, chatType, messageTime, multiUserChat, fileSize);
  }

  /**
   * Builds an anchor to the relative video-room page with userId, roomId, chatId and aId as query
   * parameters. It sends the anchor to the room and returns it so the caller can show the same
   * body. firsthistory later recognises agent anchors containing 视频房间 as video requests.
   */
  public String sendVideoCallMessage(String jid, String chatId, String agentId, String roomId, MultiUserChat multiUserChat) {
    String body = "<a class=\"bw8-video-href\" href=\"/osp2016/im/rtc/index.html?userId=" + jid +
        "&roomId=" +
        roomId +
        "&chatId=" + chatId + "&aId=" + agentId + "" +
        "&type=client target=\"_blank\">点击此链接进入视频房间</a>";
    sendMultiChatMessage(jid, body, multiUserChat);
    return body;
  }

  private void uploadFileToOssAndSendUrl(Context context, final String filePath, final int msgType, final String jid,
                                         final int chatType, final long messageTime, final MultiUserChat multiUserChat, final String fileSize) {
    // The file name is the last path segment. With messageTime 123456 and "/sdcard/x/b.jpg", the
    // object key is "123456/b.jpg".
    String filePaths[] = filePath.split("/");
    final String fileName = filePaths[filePaths.length - 1];
    // messageTime makes the key distinct per send, and it is also the id that every
    // fileSendListener callback reports for this upload.
    final String objectKey = messageTime + "/" + fileName;
    OSS oss = OssManager.getInstance(context).getOss();
    // The local file is uploaded into the named bucket under objectKey.
    PutObjectRequest put = new PutObjectRequest("bangwo8", objectKey, filePath);
    //文件的Content-Type,设置为原始流
    ObjectMetadata metadata = new ObjectMetadata();
    // Every upload is stored as a raw byte stream, whatever its media type.
    metadata.setContentType("application/octet-stream");
    put.setMetadata(metadata);
    //上传进度监听
    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
      // Converts bytes sent into a whole percentage: 512 of 2048 gives (int)(100 × 0.25) = 25.
      @Override
      public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        int progress = (int) (100 * ((float) currentSize / (float) totalSize));
        fileSendListener.fileUploadProgress(messageTime, progress);
      }
    });
    //异步上传
    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      // Runs when the asynchronous put completes. It picks the HTML body by chat type and msgType
      // and sends it to the room or the single chat.
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        //文件发送成功
        boolean sent = false;
        // Room bodies for files and videos carry filePath and file-size attributes, which
        // firsthistory reads back from the anchor.
        if (chatType == 23) {
          if (msgType == 57) {
            String imageBody = "<img class=\"bw8_server_oss_upload\" style=\"width:100px;\" src=\"https://oss-files.example/" +
                objectKey + "\">";
            sent = sendMultiChatMessage(jid, imageBody, multiUserChat);
          } else if (msgType == 82) {
            String fileBody = "<a class=\"bw8_server_oss_upload\" filePath=\"" + filePath + "\" file-size=\"" + fileSize + "\" " +
                "style=\"text-decoration-line: underline;\" href=\"https://oss-files.example/" +
                objectKey + "\"  file-id=\"o_1h56l54rr12suqn318ugmhq1r5pn\">" + fileName + "</a>";
            sent = sendMultiChatMessage(jid, fileBody, multiUserChat);
          } else if (msgType == 56) {
            String audioBody = "<audio style=\"width:100px;\" src=\"https://oss-files.example/" +
                objectKey + "\">";
            sent = sendMultiChatMessage(jid, audioBody, multiUserChat);
          } else if (msgType == 100) {
            String videoBody = "<a class=\"bw8_server_oss_upload\" filePath=\"" + filePath + "\" file-size=\"261\" " +
                "style=\"width:100px;\" href=\"https://oss-files.example/" +
                objectKey + "\">" + fileName + "</a>";
            sent = sendMultiChatMessage(jid, videoBody, multiUserChat);
          }
        } else {
          if (msgType == 57) {
            String imageBody = "<img style=\"width:100px;\" src=\"https://oss-files.example/" +
                objectKey + "\">";
            sent = sendSingleChatMessage(imageBody);
          } else if (msgType == 82) {
            String fileBody = "<a class=\"bw8_server_oss_upload\" file-size=\"261\"  href=\"https://oss-files.example/" +
                objectKey + "\">" + fileName + "</a>";
            sent = sendSingleChatMessage(fileBody);
          } else if (msgType == 56) {
            String audioBody = "<audio style=\"width:100px;\" src=\"https://oss-files.example/" +
                objectKey + "\">";
            sent = sendSingleChatMessage(audioBody);
          } else if (msgType == 100) {
            String videoBody = "<a class=\"bw8_server_oss_upload\"  filePath=\"" + filePath + "\"  file-size=\"261\" " +
                "style=\"width:100px;\" href=\"https://oss-files.example/" +
                objectKey + "\">" + fileName + "</a>";
            sent = sendSingleChatMessage(videoBody);
          }
        }
        // the upload went through, but the message carrying its link may not have
        if (sent) {
          // Success is reported only when the message carrying the link was sent. A msgType other
          // than 56, 57, 82 or 100 sends nothing, so it reports failure.
          fileSendListener.fileUploadSuccess(jid, messageTime, msgType);
        } else {
          fileSendListener.fileUploadFailed(jid, messageTime);
        }
      }

      // Client and service errors are reported alike, with only jid and messageTime and no cause.
      @Override
      public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // 请求异常
        fileSendListener.fileUploadFailed(jid, messageTime);
      }
    });
  }

  public boolean isJoined(String jid) {
    EntityBareJid mJid = null;
    try {
      mJid = JidCreate.entityBareFrom(jid + "@conference." + Internet.XMPP_SERVICE_NAME);
    } catch (XmppStringprepException e) {
      e.printStackTrace();
    }
    // If stringprep failed, mJid is null and is still passed to the manager.
    MultiUserChat muc = multiChatManager.getMultiUserChat(mJid);
    return muc.isJoined();
  }

  /**
   * 进入房间并根据指定时间拉取历史消息
   */
  public MultiUserChat joinRoomRequestHistorySinceLastMessageTime(String jid, long lastMessageTime, String needWelcome, boolean roomReconnection, String msgType) {
    // Joins with server history since lastMessageTime and allows the welcome message when
    // needWelcome is "1". It returns the room that is now stored in the field.
    return joinRoomByJid(jid, true, lastMessageTime, true, needWelcome, roomReconnection, msgType);
  }

  /**
   * 进入房间并根据指定时间拉取历史消息,不发送欢迎语
   */
  public void joinRoomRequestHistorySinceLastMessageTimeInvitaion(String jid, long lastMessageTime, String needWelcome, boolean roomReconnection, String msgType) {
    // Same as the call above, but allowWelcome is false, so no welcome is sent whatever
    // needWelcome says.
    joinRoomByJid(jid, true, lastMessageTime, false, needWelcome, roomReconnection, msgType);
  }

  /**
   * 进入房间
   */
  public MultiUserChat joinRoomRequestNoHistory(String jid, String needWelcome, boolean roomReconnection, long lastMessageTime) {
    // requestHistory is true here too, so history since lastMessageTime is fetched. It differs
    // from the history join only in passing an empty msgType to the welcome.
    return joinRoomByJid(jid, true, lastMessageTime, true, needWelcome, roomReconnection, "");
  }

  /**
   * Runs on the caller's thread and blocks on the HTTP request. It parses like getHistorymessge
   * but uses the Server3 endpoint and passes offline true, so the chat events carry type 22.
   */
  public void getHistorymessge1(String roomJid, final long loginTimeSecond) {
    String result = RequestManager.getInstance().getMoreHistoryChatMessageFromPhpServer3(Constant.USER_NAME,
        Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, roomJid, 1, loginTimeSecond);
    if (result == null) {
      return;
    }
    JSONObject obj;
    try {
      obj = new JSONObject(result);
      JSONObject data = new JSONObject(obj.get("data").toString());
      // Expects {"data":{"content":[...]}}. Each item needs content, sayer, time, messageId and
      // messageType. A missing key throws JSONException, which ends the whole loop.
      JSONArray dataArray = new JSONArray(data.get("content").toString());
      for (int i = 0; i < dataArray.length(); i++) {
        JSONObject messageObject = new JSONObject(dataArray.get(i).toString());
        String messageBody = messageObject.get("content").toString();//消息内容
        String messageFrom = messageObject.get("sayer").toString();//内容发送方
        String time = messageObject.get("time").toString();
        String messageId = messageObject.get("messageId").toString();
        long sqlId = 0;
        String messageType = messageObject.get("messageType").toString();
        // Only messageType "1" items become chat messages. All others are skipped silently.
        if (messageType.equals("1")) {
          //聊天消息
          Calendar cal = Calendar.getInstance();
          // messageId must be numeric. Otherwise NumberFormatException escapes, because only
          // JSONException and ParseException are caught.
          sqlId = Long.parseLong(messageId);
          try {
            // The time is read as yyyy-MM-dd HH:mm:ss in the device's default time zone and turned
            // into epoch milliseconds.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            cal.setTime(f.parse(time));
            firsthistory(roomJid, messageFrom, messageBody, 23,
                cal.getTimeInMillis(), sqlId, true);
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  private MultiUserChat getMultiUserChatWithRoom(String jid) {
    EntityBareJid mJid = null;
    try {
      mJid = JidCreate.entityBareFrom(jid + "@conference." + Internet.XMPP_SERVICE_NAME);
      return multiChatManager.getMultiUserChat(mJid);
    } catch (XmppStringprepException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 加入房间
   * requestHistory 是否从服务器拉取历史消息  allowWelcome 为true且needWelcome为"1"时发送欢迎语
   * roomReconnection 为true时已加入的房间先离开再重新加入
   */
  private MultiUserChat joinRoomByJid(final String jid, final boolean requestHistory, final long loginTimeSecond, final boolean allowWelcome,
                                      final String needWelcome, final boolean roomReconnection, final String bw8Lang) {
    // Looks up the room and stores it in multiUserChat before joining, so later control messages
    // target it. The nickname in the room is Constant.USER_NAME.
    System.out.println("正在加入" + jid + "房间");
    System.out.println("请求历史消息的开始时间是 " + loginTimeSecond);
    EntityBareJid mJid = null;
    try {
      mJid = JidCreate.entityBareFrom(jid + "@conference." + Internet.XMPP_SERVICE_NAME);
    } catch (XmppStringprepException e) {
      e.printStackTrace();
    }
    try {
      multiUserChat = multiChatManager.getMultiUserChat(mJid);
      Resourcepart resourcepart = Resourcepart.from(Constant.USER_NAME);
      MucEnterConfiguration.Builder builder = multiUserChat.getEnterConfigurationBuilder(resourcepart);
      // Room history from the MUC service is always declined. History comes only from the HTTP
      // fetch started below.
      builder.requestNoHistory();
      MucEnterConfiguration configuration1 = builder.build();
      // A room that is not joined gets joined. An already joined room is left and re-entered only
      // when roomReconnection is true.
      if (!multiUserChat.isJoined()) {
        multiUserChat.join(configuration1);
      } else {
        System.out.println("已经加入了" + jid + "房间");
        //先离开房间,再重新加入
        if (roomReconnection) {
          multiUserChat.leave();
          multiUserChat.join(configuration1);
        } else {
          //已在房间中,不重复加入
          System.out.println("不需要重新加入" + jid + "房间");
        }
      }

      // The welcome message is sent only when allowed and needWelcome equals "1". A null
      // needWelcome would throw here, and the catch below would absorb it.
      if (allowWelcome && needWelcome.equals("1")) {
        //启动欢迎语
        final MultiUserChat welcomeChat = multiUserChat;
        new Thread(new Runnable() {
          @Override
          public void run() {
            // The welcome is fetched by WORK_ORDER when that is non-empty, otherwise by
            // SERVICE_ID, and the same id is passed to sendWelcomeSpeech.
            String sendMessage = RequestManager.getInstance().getWelcom(Constant.PASS_WORD, jid,
                Constant.WORK_ORDER.equals("") ? Constant.SERVICE_ID : Constant.WORK_ORDER);
            if (Constant.WORK_ORDER.equals("")){
              sendWelcomeSpeech(Constant.SERVICE_ID, bw8Lang, sendMessage, welcomeChat);
            }else {
              sendWelcomeSpeech(Constant.WORK_ORDER, bw8Lang, sendMessage, welcomeChat);
            }
          }
        }).start();
      }
    } catch (Exception e) {
      System.out.println("加入" + jid + "房间失败" + e.getMessage());
      e.printStackTrace();
    }
    // The history thread starts whenever requestHistory is true, even if the join threw. It runs
    // alongside the welcome thread, so their order is not fixed.
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (requestHistory) {
          if (loginTimeSecond != 0L) {
            getHistorymessge(jid, loginTimeSecond);
          } else {
            getHistorymessge(jid, 0);
          }

        }
      }
    }).start();
    // Returns the stored field. If an exception struck before the lookup assigned it, the field
    // still holds the previous room, and that room is returned.
    return multiUserChat;
  }

  /**
   * Background history fetch from the Server2 endpoint. A start time of 0 is passed through
   * unchanged.
   */
  private void getHistorymessge(String jid, final long loginTimeSecond) {
    String result = RequestManager.getInstance().getMoreHistoryChatMessageFromPhpServer2(Constant.USER_NAME,
        Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, jid, 1, loginTimeSecond);
    if (result == null) {
      return;
    }
    JSONObject obj;
    try {
      obj = new JSONObject(result);
      JSONObject data = new JSONObject(obj.get("data").toString());
      JSONArray dataArray = new JSONArray(data.get("content").toString());
      for (int i = 0; i < dataArray.length(); i++) {
        JSONObject messageObject = new JSONObject(dataArray.get(i).toString());
        String messageBody = messageObject.get("content").toString();//消息内容
        String messageFrom = messageObject.get("sayer").toString();//内容发送方
        String time = messageObject.get("time").toString();
        String messageId = messageObject.get("messageId").toString();
        long sqlId = 0;
        String messageType = messageObject.get("messageType").toString();
        if (messageType.equals("1")) {
          //聊天消息
          Calendar cal = Calendar.getInstance();
          sqlId = Long.parseLong(messageId);
          try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            cal.setTime(f.parse(time));
            // offline false makes the chat page receive event type 1 for these records.
            firsthistory(jid, messageFrom, messageBody, 23,
                cal.getTimeInMillis(), sqlId, false);
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  /**
   * Turns one server record into a ChatMessage and a ChatListItem. It posts both over EventBus and
   * saves both, together with the room's latest message time.
   */
  private void firsthistory(final String userJid, final String fromJid, String body, final int messageType,
                            long sentTime, long sqlId, boolean offline) {
    String filePath;

    ChatMessage chatMessage = null;
    ImDbManager imDbManager = ImDbManager.getInstance(MyApplication.getContext());
    // A record whose sqlId is already stored is dropped before any download or event, so a
    // repeated history fetch adds no duplicates.
    boolean whether_exists = imDbManager.whether_exists(sqlId);
    if (whether_exists) {
      //数据库已经存在消息
      return;
    }

    long currentTime = System.currentTimeMillis();
    // The display name comes from the cached visitor info when there is any. Otherwise the room
    // jid itself is used.
    VisitorInfo visitorInfo = Variable.visitorInfoMap.get(userJid);
    String nickName = userJid;
    if (visitorInfo != null){
      nickName = visitorInfo.getNickName();
    }
    System.out.println("getNickName " + nickName);
    final ChatListItem chatListItem = new ChatListItem();
    chatListItem.setLoginUserJid(Constant.USER_NAME);
    chatListItem.setChatType(messageType);
    chatListItem.setListItemJid(userJid);
    chatListItem.setListItemName(nickName);
    chatListItem.setIsFinish(19);

    chatMessage = new ChatMessage();
    chatMessage.setLoginUserJid(Constant.USER_NAME);
    chatMessage.setChatRoomJid(userJid);
    chatMessage.setFileLoadState(9);
    chatMessage.setMessageId(sqlId);
    // Unread counting is switched off only for the room the user currently has open.
    if (userJid.equals(Variable.currentChatUser)) {
      /*当前在该房间聊天页*/
      chatListItem.setCountUnread(false);
    } else {
      chatListItem.setCountUnread(true);
    }
    // The room is named after the visitor, so a sender equal to the room jid is the visitor. Any
    // other sender is treated as an agent, with its jid used as the name.
    if (fromJid.equals(userJid)) {
      /*访客发言*/
      chatMessage.setChatVisitorJid(fromJid);
      chatMessage.setChatVisitorName(nickName);
    } else {
      /*客服发言*/
      chatMessage.setChatServiceJid(fromJid);
      chatMessage.setChatServiceName(fromJid);
    }
    // Starts from the stored room time, or 1000 when there is none. A history time raises it only
    // if newer: with 5000 stored, 3000 keeps 5000 and 8000 gives 8000. A sentTime of 0 means real
    // time and uses now.
    Long savedRoomTime = roomLastMessageTimes.get(userJid);
    long roomTime = savedRoomTime != null ? savedRoomTime : 1000;
    if (sentTime != 0) {
      /*历史消息*/
      if (sentTime > roomTime) {
        roomTime = sentTime;
      }
      chatListItem.setMessageTime(sentTime);
      chatListItem.setHistoryMessage(true);
      chatMessage.setMessageTime(sentTime);
      chatMessage.setHistoryMessage(true);
    } else {
      /*实时消息*/
      roomTime = currentTime;
      chatListItem.setMessageTime(currentTime);
      chatListItem.setHistoryMessage(false);
      chatMessage.setMessageTime(currentTime);
      chatMessage.setHistoryMessage(false);
    }


    // Only the first element of each tag is looked at. The else-if chain checks audio, wxvoice,
    // img, a, video, wxvideo, file and wximg in that order, so a body with both img and a is an
    // image.
    Document document = Jsoup.parse(body);
    Element audioLabel = document.select("audio").first();//获取html中第一个音频标签
    Element imageLabel = document.select("img").first();
    Element fileLabel = document.select("file").first();
    Element wxImageLabel = document.select("wximg").first();
    Element wxVoiceLabel = document.select("wxvoice").first();
    Element wxVideoLabel = document.select("wxvideo").first();
    Element videoLabel = document.select("video").first();
    Element aLabel = document.select("a").first();
    String urlOfOss;
    String downLoadImagePath;
    String messagePath;
    String wxPrefix = "wx";
    String postfix = ".jpg";
    // The audio is downloaded under its URL's file name. Duration is read from the local file, and
    // the type is 53 for the visitor and 56 for an agent.
    if (audioLabel != null) {
      String downLoadUrl = audioLabel.attr("src");
      String targetDir = "/bangya/im/audio";
      String targetFileName = UiManager.splitFileNameByFilePath(downLoadUrl);
      String sdcardPath = RequestManager.getInstance().downloadFileByUrl(downLoadUrl, targetDir, targetFileName);
      if (sdcardPath != null) {
        filePath = sdcardPath;
        float duration = UiManager.getVoiceTime(filePath);
        chatMessage.setAudioDuration(duration);
        chatMessage.setFilepath(filePath);
        if (fromJid.equals(userJid)) {
          /*访客的语音消息*/
          chatMessage.setMessageType(53);
        } else {
          /*客服的语音消息*/
          chatMessage.setMessageType(56);
        }
        chatMessage.setAudioReadState(15);
        chatListItem.setChatMessage("bw8_语音_gw");
        chatMessage.setMessage("[语音]");
      } else {
        // A failed download returns here, so nothing is posted or saved and the room time stays as
        // it was.
        return;
      }
    } else if (wxVoiceLabel != null) {
      downLoadImagePath = wxVoiceLabel.text();
      postfix = ".amr";
      String time1 = String.valueOf(currentTime);
      // The wxvoice element's text is the URL. The saved name is "wx" plus the current time plus
      // ".amr", for example wx123.amr.
      messagePath = wxPrefix + time1 + postfix;
      String sdcardPath = RequestManager.getInstance().downloadFileByUrl(downLoadImagePath, "/bangya/im/audio", messagePath);
      if (sdcardPath != null) {
        filePath = sdcardPath;
        float duration = UiManager.getVoiceTime(filePath);
        chatMessage.setAudioDuration(duration);
        chatMessage.setFilepath(filePath);
        if (fromJid.equals(userJid)) {
          /*访客的语音消息*/
          chatMessage.setMessageType(53);
        } else {
          /*客服的语音消息*/
          chatMessage.setMessageType(56);
        }
        chatMessage.setAudioReadState(15);
        chatListItem.setChatMessage("bw8_语音_gw");
        chatMessage.setMessage("[语音]");
      } else {
        return;
      }
    } else if (imageLabel != null) {
      // The image is downloaded only so its size can be decoded into chatMessage. The message
      // keeps the remote URL as its path.
      downLoadImagePath = imageLabel.attr("src");
      String targetDir = "/bangya/im/image";
      String targetFileName = UiManager.splitFileNameByFilePath(downLoadImagePath);
      String sdcardPath = RequestManager.getInstance().downloadFileByUrl(downLoadImagePath, targetDir, targetFileName);
      if (sdcardPath != null) {
        UiManager.decodeImageByPath(MyApplication.getContext(), sdcardPath, chatMessage);
        // A GIF keeps its downloaded copy. Any other image has its local copy deleted once
        // decoded.
        if (targetFileName.endsWith(".gif")) {
          chatMessage.setFilepath(downLoadImagePath);
        } else {
          chatMessage.setFilepath(downLoadImagePath);
          UiManager.deleteFile(sdcardPath);
        }
      } else {
        return;
      }
      if (fromJid.equals(userJid)) {
        /*访客发送的图片*/
        chatMessage.setMessageType(54);
      } else {
        /*客服发送的图片*/
        chatMessage.setMessageType(57);
      }

      chatListItem.setChatMessage("bw8_图片_gw");
      chatMessage.setMessage("[图片]");
    } else if (aLabel != null) {
      // An href ending in mp4, flv, avi, rm or rmvb is treated as a network video. A thumbnail is
      // made from its first frame and saved as "<now>.jpg".
      String extension = aLabel.attr("href");
      boolean networkVideo = extension.endsWith("mp4") || extension.endsWith("flv")
          || extension.endsWith("avi") || extension.endsWith("rm") || extension.endsWith("rmvb");
      if (networkVideo) {
        postfix = ".jpg";
        String time1 = String.valueOf(System.currentTimeMillis());
        messagePath = time1 + postfix;
        Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(extension);
        String savePath = ImageUtil.saveBitmap2file(bitmap, messagePath);
        UiManager.decodeImageByPath(MyApplication.getContext(), savePath, chatMessage);
        chatMessage.setMessage("");//无内容
        chatMessage.setFileSize("0");
        chatMessage.setFileName("0");
        chatMessage.setFileLoadState(150);//未下载
        chatMessage.setFilepath(savePath);
        chatMessage.setDownloadurl(extension);
        if (fromJid.equals(userJid)) {
          /*访客发送视频*/
          chatMessage.setMessageType(101);
        } else {
          /*客服发送视频*/
          chatMessage.setMessageType(100);
        }
        chatListItem.setChatMessage("bw8_视频_gw");
      } else {
        // Agent anchors that contain 视频房间 get the video-request label. Every other anchor body is
        // read as a file link from its href, file-size, filePath and text.
        if (body.startsWith("<a")) {
          if (!fromJid.equals(userJid) && body.contains("视频房间")) {
            //视频请求
            chatListItem.setChatMessage("bw8_视频客服_gw");
          } else {
            //文件消息
            chatListItem.setChatMessage("bw8_文件_gw");
            urlOfOss = aLabel.attr("href");
            String fileSize = aLabel.attr("file-size");
            String filepath = aLabel.attr("filePath");
            if (fileSize == null) {
              return;
            }
            // The file name is the first child node's markup, or "" for an empty anchor.
            String fileName1 = aLabel.childNodes().size() > 0 ? aLabel.childNodes().get(0).toString() : "";
            chatMessage.setFileLoadState(150);//未下载
            chatMessage.setFileSize(fileSize);
            chatMessage.setDownloadurl(urlOfOss);
            chatMessage.setFilepath(filepath);
            chatMessage.setFileName(fileName1);
            if (fromJid.equals(userJid)) {
              /*访客发送的文件*/
              chatMessage.setMessageType(81);
            } else {
              /*客服发送的文件*/
              chatMessage.setMessageType(82);
            }

            chatListItem.setChatMessage("bw8_文件_gw");
            chatMessage.setMessage(MyApplication.getContext().getString(R.string.wenjianim));
          }

        } else {
          // The anchor is not at the start of the body, as with text before a link, so the whole
          // body is kept as a text message: 55 for the visitor, 58 for an agent.
          chatListItem.setChatMessage(body);
          if (fromJid.equals(userJid)) {
            /*访客发送的文本*/
            chatMessage.setMessageType(55);
          } else {
            /*客服发送的文本*/
            chatMessage.setMessageType(58);
          }

        }
        // Every non-video anchor case ends with the raw HTML body as the message text.
        chatMessage.setMessage(body);
      }
    } else if (videoLabel != null) {
      //视频消息
      urlOfOss = videoLabel.attr("src");
      // For video tags the thumbnail comes from the src URL's first frame. The file stays
      // undownloaded (state 150) with size and name "0".
      String prefix = ".jpg";
      String time1 = String.valueOf(System.currentTimeMillis());
      messagePath = time1 + prefix;
      Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(urlOfOss);
      String savePath = ImageUtil.saveBitmap2file(bitmap, messagePath);
      UiManager.decodeImageByPath(MyApplication.getContext(), savePath, chatMessage);
      chatMessage.setMessage("");//无内容
      chatMessage.setFileSize("0");
      chatMessage.setFileName("0");
      chatMessage.setFileLoadState(150);//未下载
      chatMessage.setFilepath(savePath);
      chatMessage.setDownloadurl(urlOfOss);

      if (fromJid.equals(userJid)) {
        /*访客发送视频*/
        chatMessage.setMessageType(101);
      } else {
        /*客服发送视频*/
        chatMessage.setMessageType(100);
      }
      chatListItem.setChatMessage("bw8_视频_gw");

    } else if (wxVideoLabel != null) {
      //获取到微信视频链接
      urlOfOss = wxVideoLabel.text();
      // The wxvideo element's text is the video URL. Apart from that it is handled like a video
      // tag.
      String prefix = ".jpg";
      String time1 = String.valueOf(System.currentTimeMillis());
      messagePath = time1 + prefix;
      Bitmap bitmap = UiManager.getFirstFrameForInternetVideo(urlOfOss);
      String savePath = ImageUtil.saveBitmap2file(bitmap, messagePath);

      UiManager.decodeImageByPath(MyApplication.getContext(), savePath, chatMessage);
      chatMessage.setMessage("");//无内容
      chatMessage.setFileSize("0");
      chatMessage.setFileName("0");
      chatMessage.setFileLoadState(150);//未下载
      chatMessage.setFilepath(savePath);
      chatMessage.setDownloadurl(urlOfOss);
      if (fromJid.equals(userJid)) {
        /*访客发送视频*/
        chatMessage.setMessageType(101);
      } else {
        /*客服发送视频*/
        chatMessage.setMessageType(100);
      }
      chatListItem.setChatMessage("bw8_文件_gw");
    } else if (fileLabel != null) {
      //普通文件消息
      String archive_name = UiManager.splitFileNameByFilePath(fileLabel.attr("src"));
      // The size is asked from OSS by the file name in src. A null size drops the record, and a
      // found file is marked with load state 11.
      String fileSize = RequestManager.getInstance().getFileInfoFromOss(MyApplication.getContext(), archive_name);
      urlOfOss = fileLabel.attr("src");
      if (fileSize == null) {
        return;
      }
      chatMessage.setFileName(archive_name);
      chatMessage.setFileSize(fileSize);
      chatMessage.setDownloadurl(urlOfOss);
      if (fromJid.equals(userJid)) {
        /*访客发送的文件*/
        chatMessage.setMessageType(81);
      } else {
        /*客服发送的文件*/
        chatMessage.setMessageType(82);
      }

      chatMessage.setFileLoadState(11);
      chatListItem.setChatMessage("bw8_文件_gw");
      chatMessage.setMessage("[文件]");
    } else if (wxImageLabel != null) {
      // The wximg text is the URL. The image is downloaded as "wx<now>.jpg" and compressed to
      // "large" plus that name, with arguments 816, 612 and 60. The original is deleted, and the
      // compressed path is kept.
      downLoadImagePath = wxImageLabel.text();
      postfix = ".jpg";
      String time1 = String.valueOf(currentTime);
      messagePath = wxPrefix + time1 + postfix;
      String sdcardPath = RequestManager.getInstance().downloadFileByUrl(downLoadImagePath, FilePath.IMAGE_FILE_PATH, messagePath);
      if (sdcardPath != null) {
        String directory = UiManager.createBangyaCompressImageDirectory(FilePath.IMAGE_FILE_PATH);
        String fileName1 = "large" + messagePath;
        String compressedImagePath = UiManager.compressImage(MyApplication.getContext(), sdcardPath, directory, fileName1, 816, 612, 60);
        UiManager.decodeImageByPath(MyApplication.getContext(), compressedImagePath, chatMessage);
        chatMessage.setFilepath(compressedImagePath);
        //到此已经有了原图sdcardPath  和compressedImagePath压缩图片
        UiManager.deleteFile(sdcardPath);
      } else {
        return;
      }
      if (fromJid.equals(userJid)) {
        /*访客发送的图片*/
        chatMessage.setMessageType(54);
      } else {
        /*客服发送的图片*/
        chatMessage.setMessageType(57);
      }
      chatListItem.setChatMessage("bw8_图片_gw");
      chatMessage.setMessage("[图片]");
    } else {
      // A body beginning with "<a" reaches this branch only when Jsoup found no a element in it.
      // It gets the file label and type 142 (visitor) or 141 (agent).
      System.out.println("收到文本消息了 " + body);
      //只是纯粹的文本消息
      if (fromJid.equals(userJid)) {
        /*访客发送的文本消息*/
        if (body.startsWith("<a")) {
          //文件链接
          chatListItem.setChatMessage("bw8_文件_gw");
          chatMessage.setMessageType(142);
        } else {
          chatListItem.setChatMessage(body);
          chatMessage.setMessageType(55);
        }
      } else {
        /*客服发送的文本消息*/
        if (body.startsWith("<a")) {
          //文件链接
          chatListItem.setChatMessage("bw8_文件_gw");
          chatMessage.setMessageType(141);
        } else {
          chatListItem.setChatMessage(body);
          chatMessage.setMessageType(58);
        }
      }
      chatMessage.setMessage(body);
    }


    /*通知聊天列表*/
    MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
    // The list update uses event type 10. Both events are posted before the database writes below.
    messageFragmentEvent.setEventType(10);
    messageFragmentEvent.setChatListItem(chatListItem);
    EventBus.getDefault().post(messageFragmentEvent);

    /*通知聊天页面*/
    ChatActivityEvent messageEvent = new ChatActivityEvent();
    // offline is true only from getHistorymessge1, so the chat page sees type 22 there and type 1
    // from the join-time history fetch.
    if (offline) {
      messageEvent.setEventType(22);
    } else {
      messageEvent.setEventType(1);
    }
    messageEvent.setChatMessage(chatMessage);
    EventBus.getDefault().post(messageEvent);

    if (sentTime == 0 && !fromJid.equals(Constant.USER_NAME)){
      //实时消息且不是自己发送的
      boolean isChatActivityVisible = Variable.isChatActivityVisible;
    }

    //保存最新消息时间
    roomLastMessageTimes.put(userJid, roomTime);
    // The room time is also stored under the key userJid + "time", so room42 is stored under
    // "room42time".
    SpHelper.getInstance(MyApplication.getContext()).putLastMessageToSp(userJid + "time", roomTime);
    // The message and the list item are saved only after the early returns have been passed, so
    // dropped records never reach the database.
    ImDbManager.getInstance(MyApplication.getContext()).saveChatMessageToDb(chatMessage);
    ImDbManager.getInstance(MyApplication.getContext()).saveChatListToDb(chatListItem);
  }


  /**
   * 发送欢迎语
   */
  private void sendWelcomeSpeech(String serviceId, String languageType, String welcome, MultiUserChat roomChat) {
    // The welcome goes to the room captured at join time, not to the stored field.
    Message msg = roomChat.createMessage();
    try {
      // The body is added with an empty language tag. The extension's resource name is
      // "WelcomeMessage" instead of the "android" used for normal sends.
      msg.addBody("", welcome);
      SendExtension sendExtension = new SendExtension();
      sendExtension.setResourceName("WelcomeMessage");
      msg.addExtension(sendExtension);
      roomChat.sendMessage(msg);
    } catch (NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
  }


  /**
   * Returns true only when sendMessage returns without throwing. Not-connected and interrupted
   * errors, or a null room, give false.
   */
  private boolean sendMultiChatMessage(String jid, String mBody,
                                    MultiUserChat multiUserChat) {
    System.out.println("消息内容=" + mBody);
    try {
      if (multiUserChat != null) {
        Message msg = multiUserChat.createMessage();
        msg.addBody("", mBody);
        SendExtension sendExtension = new SendExtension();
        sendExtension.setResourceName("android");
        msg.addExtension(sendExtension);
        try {
          multiUserChat.sendMessage(msg);
          return true;
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      } else {
        // With no room object, a short toast saying 连接断开 is shown and nothing is sent.
        Utils.showShortToast(MyApplication.getContext(), "连接断开");
      }
    } catch (NotConnectedException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Opens a one-to-one chat with jid@service and replaces the previous chat. Later single-chat
   * sends go to this peer.
   */
  public void createSingleChat(String jid) {
    EntityBareJid mJid = null;
    try {
      mJid = JidCreate.entityBareFrom(jid + "@" + Internet.XMPP_SERVICE_NAME);
    } catch (XmppStringprepException e) {
      e.printStackTrace();
    }
    // If stringprep failed, mJid is null and is still handed to chatWith.
    chat = chatManager.chatWith(mJid);
  }

  /**
   * Sends a message of type chat with the given body through the chat from createSingleChat. That
   * method must have run first, or chat is null and this throws NullPointerException.
   */
  private boolean sendSingleChatMessage(String body) {
    final org.jivesoftware.smack.packet.Message message
        = new org.jivesoftware.smack.packet.Message();
    message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
    message.setBody(body);
    try {
      // Returns false on not-connected or interrupted errors. Upload callbacks turn that false
      // into a failure report.
      chat.send(message);
      return true;
    } catch (NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
    return false;
  }


}
