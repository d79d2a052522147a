/*
 * Connects a native socket library to Java listeners through static methods and shared static
 * state. The constructor loads the native library and creates empty TCP and UDP observer lists.
 * Each incoming message is parsed by StringToValueMap into a key/value map. The map is then
 * offered to the registered listeners in the order they were added, stopping at the first one that
 * returns true. State changes and login results go to a single state listener. OnCloseSocket
 * empties the lists but keeps them, while release sets them to null, so later add calls are
 * ignored until another instance is constructed.
 */
package aldaza.com.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GNSocket {

	/**
	 * The NUL character, which separates the key:value pairs read by StringToValueMap.
	 */
	public static final String SPLIT_STRING = "\0";
	
	public static int link_status_count;
	
	/**
	 * Set to true whenever a TCP message arrives with header "heartbeat2"; this class never sets
	 * it back to false.
	 */
	public static boolean link_status = true;
	
	/**
	 * These are static and shared by every instance; they are null before the first constructor
	 * runs and after release, and then every add, remove and dispatch method does nothing.
	 */
	private static List<GNTcpDataListener> mTcpObserverList;
	private static List<GNUdpDataListener> mUdpObserverList;
	private static GNStunStateListener mStateListener;
	public native void InitSocket(String server_ip, String groupID, String uniqueID);

	/**
	 * Each construction replaces both static lists with new empty ones, so listeners registered
	 * before it are dropped.
	 */
	public GNSocket() {
		System.loadLibrary("aldaza-osp");
		mTcpObserverList = new ArrayList<GNTcpDataListener>();
		mUdpObserverList = new ArrayList<GNUdpDataListener>();
	}
	
	public synchronized void release(){
		mTcpObserverList = null;
		mUdpObserverList = null;
		mStateListener = null;
	}

	/**
	 * Every non-null TCP listener is told in turn; unlike data dispatch, no listener can stop the
	 * others from being called.
	 */
	public static synchronized void OnRemoteConnected(String userId, int identifySeries) {
		if(mTcpObserverList == null)
			return;
		
		int count = mTcpObserverList.size();
		for(int i = 0; i <count; i++) {
			GNTcpDataListener listener = mTcpObserverList.get(i);
			if(listener != null)
				listener.OnRemoteConnected(userId, identifySeries);
		}
	}
	
	public static synchronized void OnVncChannelOpend(){
		System.out.println("OnVncChannelOpend");
		// Subscribers to RemtoeNotification on the default EventBus receive a notification whose
		// type field is 1111.
		RemtoeNotification notification = new RemtoeNotification();
		notification.type = 1111;
		EventBus.getDefault().post(notification);
	}

	public static synchronized void OnRecvTcpData(String teamlinkIP, int teamlinkPort, String message, byte[] fileBuffer) {
		HashMap<String, String> map = StringToValueMap(message);
		String header = map.get("header");
	
		// This check comes before the early return, so a heartbeat is recorded even when no TCP
		// listener list exists.
		if("heartbeat2".equals(header)){
			link_status = true;
		}
		
		if(header == null || mTcpObserverList == null)
			return;
						
		int count = mTcpObserverList.size();
		for(int i = 0; i < count; i++) {
			GNTcpDataListener listener = mTcpObserverList.get(i);
			// The first listener that returns true consumes the message and later listeners never
			// see it, so the order of addTcpDataObserver calls decides priority.
			if(listener.OnRecvData(teamlinkIP, teamlinkPort, header, map, fileBuffer))
				break;
		}
	}

	public static synchronized void OnRecvUdpData(String userId, String message) {
		HashMap<String, String> map = StringToValueMap(message);
		String header = map.get("header");
		if(header == null || mUdpObserverList == null)
			return;
		
		int count = mUdpObserverList.size();
		for(int i = 0; i < count; i++) {
			GNUdpDataListener listener = mUdpObserverList.get(i);
			// Same first-true-wins rule as the TCP path, applied to UDP listeners.
			if(listener.OnRecvData(userId, header, map))
				break;
		}
	}
	
	public static void OnStateChanged(int type, int state) {
		// The field is read once into a local because this method is not synchronized; a
		// concurrent removeStateObserver cannot null it between the check and the call.
		GNStunStateListener listener = mStateListener;
		if(listener != null)
			listener.OnStateChanged(GNStunStateListener.GNSTUN_TYPE, type, state);
	}
	
	public static void OnLogin_new(int state, String msg) {
		System.out.println("");
		GNStunStateListener listener = mStateListener;
		if(listener != null){
			System.out.println("");
			listener.OnLogin_new(GNStunStateListener.GNSTUN_TYPE, state, msg);
		}
	}

	public static synchronized void addTcpDataObserver(GNTcpDataListener listener) {
		// A null listener is ignored; adding the same listener twice makes it receive each message
		// twice.
		if(mTcpObserverList != null && listener != null) {
			mTcpObserverList.add(listener);
		}
	}

	public static synchronized void removeTcpDataObserver(GNTcpDataListener listener) {
		if(listener != null) {
			if(mTcpObserverList != null)
				mTcpObserverList.remove(listener);
		}
	}

	public static synchronized void addUdpDataObserver(GNUdpDataListener listener) {
		if(mUdpObserverList != null)
			mUdpObserverList.add(listener);
	}

	public static synchronized void removeUdpDataObserver(GNUdpDataListener listener) {
		if(listener != null && mUdpObserverList != null)
			mUdpObserverList.remove(listener);
	}
	
	public static synchronized void setStateObserver(GNStunStateListener listener) {
		mStateListener = listener;
	}
	
	public static synchronized void removeStateObserver(GNStunStateListener listener) {
		// The listener is cleared only when the caller passes the registered instance, so an
		// outdated listener cannot unregister its replacement.
		if(mStateListener == listener)
			mStateListener = null;
	}
	
	public static synchronized void OnCloseSocket() {
		mStateListener = null;
		if(mTcpObserverList != null)
			mTcpObserverList.clear();
		
		if(mUdpObserverList != null)
			mUdpObserverList.clear();
	}

	/**
	 * Splits NUL-separated key:value pairs into a map, so "header:abc\0id:7" gives i=0, n=6, k=10
	 * and puts header=abc, then i=11, n=13, finds no further NUL and puts id=7 from the remainder.
	 * An index error stops parsing and keeps the pairs read so far.
	 */
	public static HashMap<String, String> StringToValueMap(String s) {

		HashMap<String, String> vMap = new HashMap<String, String>();
		
		int i = 0;
		try {
			while( true ) {
				// Skips stray separators, such as two NULs in a row.
				if(s.startsWith(SPLIT_STRING, i)) {
					i ++;
				} else if(s.startsWith("data:", i)) {
					break;
				} else {
					int n = s.indexOf(':', i);
					// A missing colon, or a colon at index 0, ends parsing.
					if(n <= 0)
						break;
					else {
						// Searching for char code 0 finds the next NUL separator after the value
						// starts.
						int k = s.indexOf(0, n + 1);
						if(k <= 0) {
							vMap.put(s.substring(i, n), s.substring(n + 1));
							break;
						} else {
							vMap.put(s.substring(i, n), s.substring(n + 1, k));
							i = k + 1;
						}
					}
				}
			}
		} catch(StringIndexOutOfBoundsException e) {
			
		} catch (Exception e) {
			// A null s ends up here as a NullPointerException, and an empty map is returned.
			e.printStackTrace();
		}
		
		return vMap;
	}

	public static native void connectedRemote(String userId, int identifySeries);

	public static native void connectedClient(String groupId, int identifySeries);
		
	public static native void UnInitSocket();
	
	/**
	 * These overloads write a whole array, a slice of one, or a single byte, each addressed by IP
	 * and port.
	 */
	public static native void WriteByStun(String teamlinkIP, int teamlinkPort, byte[] data);

	public static native void WriteByStun(String teamlinkIP, int teamlinkPort, byte[] data, int offset, int length);

	public static native void WriteByStun(String teamlinkIP, int teamlinkPort, byte ch);

	public static native int ValidByStun(String teamlinkIP, int teamlinkPort);

	public static native int ReadByStun(String teamlinkIP, int teamlinkPort);

	public static native int ReadByStun(String teamlinkIP, int teamlinkPort,byte[] data, int offset, int length);

	public static native void SendFileDataByStun(String teamlinkIP, int teamlinkPort, String message, int identifySeries,
			byte[] fileBuffer, int bufferSize);

	public static native void SendConnectMsgByStun(String groupId, int index, String host, int port, String message,
			int type);

	public static native void SendMsgByStun(String teamlinkIP, int teamlinkPort, String buffer, int length);

	public static native void CloseSocket(String teamlinkIP, int teamlinkPort);
	
	public static native int GetTeamlinkState();
		
	public interface GNTcpDataListener {
		void OnRemoteConnected(String userId,int identifySeries);
		/**
		 * Returning true stops GNSocket from offering the same message to later TCP listeners.
		 */
		boolean OnRecvData(String groupId, int index, String header, HashMap<String, String> map, byte[] fileBuffer);
	}
	
	public interface GNUdpDataListener {
		boolean OnRecvData(String userId, String header, HashMap<String, String> map);
	}
	
	public interface GNStunStateListener {
		public static final int UnKnown = -1;
		public static final int Initialize = 0;
		public static final int Logining = 1;
		public static final int Logined = 2;
		public static final int LoginFail = 3;
		public static final int ServerQuit = 4;
		public static final int NICError = 5;
		public static final int KickOut = 6;
		public static final int ContactIndex = 7;
		
		/**
		 * GNSocket passes this constant as the first argument to both state callbacks.
		 */
		public static final int GNSTUN_TYPE = 0xff0202;
		
		void OnStateChanged(int type, int stype, int state);
		void OnLogin_new(int type, int state, String msg);
	}
}
