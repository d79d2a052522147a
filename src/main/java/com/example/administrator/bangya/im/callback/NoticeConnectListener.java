/*
 * Lifecycle listener for the notice XMPP connection. On a fresh login it enables automatic
 * reconnection and registers a NoticeIncomingListener. After every authentication it posts event
 * type 14 with connection state 5. When the connection closes with an error whose message starts
 * with "conflict", it sets the shared Variable.isConflict flag, posts event type 8 and clears all
 * notifications. If the app is in the background at that point, it also shows a forced-offline
 * notification. Other callbacks only print a line with the "NOTICE-" tag.
 */
package com.example.administrator.bangya.im.callback;

import android.content.Context;
import android.content.Intent;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.ByAppManager;
import com.example.administrator.bangya.im.manager.ByNotificationManager;
import com.example.administrator.bangya.im.manager.NoticeXmppManager;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 *  通知连接监听器
 */

public class NoticeConnectListener implements ConnectionListener {
    private Context context;
    private String tag = "NOTICE-";

    public NoticeConnectListener(Context context) {
        this.context = context;
    }

    @Override
    public void connected(XMPPConnection connection) {
        System.out.println(tag+"connected");
    }

    @Override
    public void authenticated(XMPPConnection connection,boolean resumed) {
        System.out.println(tag+"authenticated");
        // Registration is skipped on a resumed session, so addMessageListener is not called a
        // second time for it.
        if (!resumed){
            NoticeXmppManager.getInstance().enableAutomaticReconnection();
            NoticeXmppManager.getInstance().addMessageListener(new NoticeIncomingListener(context));//notice Listener
        }
        // This event is posted on every authentication, resumed or not.
        MessageFragmentEvent event = new MessageFragmentEvent();
        event.setEventType(14);
        event.setConnectionState(5);
        EventBus.getDefault().post(event);
    }

    @Override
    public void connectionClosed() {
        System.out.println(tag+"connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        System.out.println(tag+"connectionClosedOnError");
        String message = e.getMessage();

        System.out.println("message "+message);
        // The null check is needed because exception messages can be null. Only a "conflict"
        // prefix triggers the offline handling; any other error is just printed.
        if (message != null && message.startsWith("conflict")){
            Variable.isConflict=true;
            MessageFragmentEvent event = new MessageFragmentEvent();
            event.setEventType(8);
            EventBus.getDefault().post(event);
            // Clearing comes before the background notification below, so the forced-offline
            // notice is shown after the clear and is not removed by it.
            ByNotificationManager.getInstance(context).clearAll();
            //检测程序 是否在后台运行
            boolean appBackground = ByAppManager.getInstance().isAppBackground();
            // In the foreground, only the type 8 event posted above is raised.
            if (appBackground){//在后台运行
                // getLaunchIntentForPackage returns the app's launch intent for this package name,
                // or null if the package has none.
                Intent launchIntentForPackage = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.example.administrator.bangya");//当前启动
                ByNotificationManager.getInstance(context).updateNotification2(launchIntentForPackage, MyApplication.getContext().getString(R.string.xiaxiantongzhi),MyApplication.getContext().getString(R.string.beipoxiaxian), 11, "普通通知消息", "普通消息", Constant.USER_NAME);
            }


        }
    }
}
