/*
 * Turns each received broadcast into a NetWorkInfo event on the default EventBus. isNetwork is
 * true when an active network exists and reports itself available, and false otherwise. Nothing is
 * posted if the ConnectivityManager can't be obtained.
 */
package aldaza.com.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态广播接收器.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			//获取当前活动的网络连接对象
			NetworkInfo mWifi = connectivityManager.getActiveNetworkInfo();
			// A null active network means there is no connection at all.
			if (mWifi != null && mWifi.isAvailable()) {//网络已经连接上
				NetWorkInfo netWorkInfo = new NetWorkInfo();
				netWorkInfo.isNetwork = true;
				EventBus.getDefault().post(netWorkInfo);
			} else {//网络未连接上
				NetWorkInfo netWorkInfo = new NetWorkInfo();
				netWorkInfo.isNetwork = false;
				EventBus.getDefault().post(netWorkInfo);
			}
		}


	}
}
