/*
 * Turns connectivity broadcasts into a two-state connected or disconnected value and notifies
 * listeners only when that value differs from the last one seen. The listener list and last state
 * are static, so all receiver instances share them and listeners register without an instance.
 * mLastState starts as disconnected, so the first broadcast received while connected triggers a
 * notification.
 */
package aldaza.com.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GNNetworkChangeReceiver extends BroadcastReceiver
{
	private static List<GNNetworkListener> mListeners = new ArrayList<GNNetworkListener>(3);
	private static int mLastState = GNNetworkListener.GNNetwork_Disconnected;
	private static final String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public interface GNNetworkListener
	{// 网络状态发生变化
		int GNNetwork_TYPE = 0xFF0101;
		int GNNetwork_Disconnected = 9;
		int GNNetwork_Connected = 8;

		void OnStateChanged(int typeName, int lastState, int currentState);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(NET_CHANGE_ACTION))
		{
			int lastState = getNetState(context);
			if (mLastState != lastState)// 当网络状态改变后的操作
			{
				Log.e("****", "onReceive:" + "last=" + mLastState + ";now="
						+ lastState);
				System.out.println();
				for (GNNetworkListener listener : mListeners)
				{
					listener.OnStateChanged(GNNetworkListener.GNNetwork_TYPE,
							mLastState, lastState);
				}
				// Updated after the listeners run, so each listener receives both the old and the
				// new state.
				mLastState = lastState;
			}
		}
	}

	public synchronized static void addListener(GNNetworkListener listener)
	{
		mListeners.add(listener);
	}

	public synchronized static void removeListener(GNNetworkListener listener)
	{
		mListeners.remove(listener);
	}

	/**
	 * @description 获取网络状态
	 */
	public synchronized static int getNetState(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;
		NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
		if (activeInfo != null)
		{
			state = activeInfo.getState();
		}
		// Only CONNECTED maps to connected; CONNECTING, SUSPENDED and having no active network all
		// count as disconnected.
		return state.compareTo(NetworkInfo.State.CONNECTED) == 0 ? GNNetworkListener.GNNetwork_Connected
				: GNNetworkListener.GNNetwork_Disconnected;
	}
}
