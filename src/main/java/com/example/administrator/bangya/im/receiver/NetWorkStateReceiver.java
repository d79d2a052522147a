package com.example.administrator.bangya.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.global.Variable;

import org.greenrobot.eventbus.EventBus;

/**
 * On a network change tells the messages tab (event 14): state 7 when a network is up, so it
 * checks the chat and notice connections, or state 1 when there is none. After this account was
 * logged in elsewhere (isConflict) nothing reconnects.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null || Variable.isConflict) {
            return;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        MessageFragmentEvent event = new MessageFragmentEvent();
        event.setEventType(MessageFragmentEvent.CONNECTION_STATE_CHANGE);
        if (networkInfo != null && networkInfo.isAvailable()) {
            event.setConnectionState(MessageFragmentEvent.CHECK_CONNECT_STATUS);
        } else {
            event.setConnectionState(1);
        }
        EventBus.getDefault().post(event);
    }
}
