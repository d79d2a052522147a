/*
 * Reacts to lifecycle callbacks of the chat XMPP connection. On a fresh login it enables automatic
 * reconnection with the stored credentials, registers a filtered message listener and reports the
 * agent's online status. On a resumed session it instead re-fetches module state for the chat
 * status bar. After either kind of login it attaches one FileLoadCallback as both the upload and
 * the download progress listener, and when IM_AUTHORITY is set it starts queue-based visitor
 * receiving. The other callbacks only print a line with the "CHAT-" tag.
 */
package com.example.administrator.bangya.im.callback;

import android.content.Context;

import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.ProgressOkManager;
import com.example.administrator.bangya.im.manager.QueueManager;
import com.example.administrator.bangya.im.manager.RequestManager;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 *  会话连接监听器
 */

public class ChatConnectListener implements ConnectionListener {
    private Context context;
    private String tag = "CHAT-";


    public ChatConnectListener(Context context) {
        this.context = context;
    }

    @Override
    public void connected(XMPPConnection connection) {//连接已建立
        System.out.println(tag+"connected");
    }

    @Override
    public void authenticated(XMPPConnection connection,boolean resumed) {//登陆成功
        System.out.println(tag+"authenticated");
        // Setup runs only when the session was not resumed, so a resumed session does not call
        // addMessageListener or reportOnlineState again.
        if (!resumed){
            ChatXmppManager.getInstance().enableAutomaticReconnection(Constant.USER_NAME,Constant.PASS_WORD,Constant.SERVICE_ID,Constant.AGENT_ID);
            ChatXmppManager.getInstance().addMessageListener(new XmppMessageListener(context),new XmppStanzaFilter());
            ChatXmppManager.getInstance().reportOnlineState(Constant.AGENT_ID,Constant.SERVICE_ID,Variable.onlineStatus);  // 上线
        }else {
            initImOnlineStatus();
        }

        // A new callback is created on every authentication, resumed or not, and the same object
        // is handed to both the upload side and the download side.
        FileLoadCallback callback = new FileLoadCallback(context);//会话文件上传/下载用
        ChatXmppManager.getInstance().addFileUploadProgressListener(callback);//会话文件上传监听器
        ProgressOkManager.getInstance().setFileDownloadProgressListener(callback);//会话文件下载监听器
        if (Constant.IM_AUTHORITY){
            QueueManager.getInstance().initVisitorReceiveByQueueList(context,Constant.USER_NAME,Constant.PASS_WORD,Constant.AGENT_ID,Constant.SERVICE_ID);
        }

    }

    @Override
    public void connectionClosed() {
        System.out.println(tag+"connectionClosed");
    }

    /**
     * 初始化聊天窗口状态栏信息
     */
    private void initImOnlineStatus() {
        // The module-state request returns its list directly, so it runs on whichever thread
        // delivers the authenticated callback, before the event is posted.
        ArrayList<Map<String, String>> moduleStateFromPhpServer = RequestManager.getInstance().getModuleStateFromPhpServer(Constant.USER_NAME,Constant.PASS_WORD,Constant.AGENT_ID,Constant.SERVICE_ID);
        MessageFragmentEvent event = new MessageFragmentEvent();
        // Subscribers tell this status refresh apart by event type 16; it carries both the current
        // online status and the fetched module list.
        event.setEventType(16);
        event.setOnlineState(Variable.onlineStatus);
        event.moduleStateFromPhpServer =moduleStateFromPhpServer;
        EventBus.getDefault().post(event);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        System.out.println(tag+"connectionClosedOnError");
    }
}
