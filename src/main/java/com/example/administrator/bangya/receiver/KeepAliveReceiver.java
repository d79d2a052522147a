/*
 * Turns network broadcasts into short toasts. A private helper reads the intent action and shows a
 * message for three cases: wifi being switched on or off, the wifi link reaching the connected
 * state, and any connectivity change, for which it reports whether mobile data is connected.
 */
package com.example.administrator.bangya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

public class KeepAliveReceiver extends BroadcastReceiver {

    private static final String TAG = "AliveBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * The three actions are distinct constants and an intent carries one action, so at most one of
     * the blocks below runs per call.
     */
    private void getNetworkBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        //wifi开关状态广播
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra yields 0, which matches neither case below, so only the fully
            // enabled and fully disabled states toast and the in-between states show nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    Toast.makeText(context, "wifi开启", Toast.LENGTH_SHORT).show();
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Toast.makeText(context, "wifi关闭", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        //wifi网络连接状态广播
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                // Only the CONNECTED state toasts; other states stay silent, as does a broadcast
                // without the network info extra.
                boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    Toast.makeText(context, "设备连接到一个有效WIFI路由器", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // 移动网络连接状态
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The mobile state comes from the system service rather than from the intent, so every
            // connectivity broadcast reports the current mobile state, even one triggered by a
            // wifi change.
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo2.isConnected()) {
                Toast.makeText(context, "移动网络打开", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "移动网络关闭", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
