/*
 * Keeps the support accounts fetched over HTTP in a list and in a map keyed by unique ID. It marks
 * entries online from UDP messages and ages that status on a background thread. RefreshSupportList
 * clears both collections and starts an async GET. onWebSuccess parses the reply, then starts the
 * order list fetch and stops any running online thread. NotifyGroupOnline(true) registers this
 * object as a UDP listener and starts a daemon thread. OnLogoff and release stop that thread.
 */
package aldaza.com.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import aldaza.com.GNApplication;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GNSupportList implements GNAsyncHttpResponseReceiver, GNSocket.GNUdpDataListener{
	private GNApplication mApp;
	private GNAsyncHttpClient mHttpClient;
	private GNFileLog mWebLog;
	
	/**
	 * The list keeps the server's order and the map gives lookup by unique ID; both hold the same
	 * GNSupportInfo objects and are rebuilt together.
	 */
	private List<GNSupportInfo> mList;
	private Map<String,GNSupportInfo> mSupportMap;
	
	private GNMobileOnLineThread mOnlineThread;
	
	/**
	 * Counts consecutive refresh attempts so a web-key error is retried only once.
	 */
	private int mRetryCount;
	
	public GNSupportList(GNApplication application) {
		mApp = application;
		mHttpClient = mApp.getHttpClient();
		
		mList = new ArrayList<GNSupportInfo>(7);
		mSupportMap = new HashMap<String,GNSupportInfo>(7);
		mWebLog = mApp.getWebLog();
	}
	
	public void RefreshSupportList() {
		// Both collections stay empty from this point until the reply is parsed, so lookups made
		// in between return null.
		mList.clear();
		mSupportMap.clear();
		
		mRetryCount ++;

		String url = "/gnapi/GetSupportList.php?VendorID=";
		url += mApp.getClient().getVendorID();
		mHttpClient.get(getContext(), url, new GNAsyncHttpResponseHandler(this, "SupportList"));
	}
	// 根据UserID取得SupportInfo
	public GNSupportInfo getSupportByID(String userID) {
		String uniqueID = GNClient.getUniqueID(userID);
		return mSupportMap.get(uniqueID);
	}

	// 根据UniqueID取得SupportInfo
	public GNSupportInfo getSupportByUniqueID(String uniqueID) {
		return mSupportMap.get(uniqueID);
	}

	public List<GNSupportInfo> getSupportList() {
		// This is the same list the class clears and refills, not a copy.
		return mList;
	}
	
	@Override
	public Context getContext() {
		return mApp.getApplicationContext();
	}

	@Override
	public void onWebSuccess(String key, String result) {
		mRetryCount = 0;
		mWebLog.Log("SupportList Success:Key=" + key);
		
		if(key.equals("SupportList")){
			mList.clear();
			mSupportMap.clear();
			String[] data = result.split(";");
			for(String s : data) {
				try {
					// Each ';' record is split on ':' and every field is Base64-decoded as GB2312
					// text. Records whose field 1 is shorter than 9 characters or equals this
					// client's own unique ID are skipped. A record with fewer than nine fields
					// throws, which is logged, and only that record is skipped; fields 2 and 3 are
					// not read.
					String[] fields = s.split(":");
					for(int i = 0; i < fields.length; i ++) {
						byte[] b = Base64.decode(fields[i], Base64.DEFAULT);
						fields[i] = new String(b, "GB2312");
					}
					
					// 剔除本身帐户
					if(fields[1].length() < 9 ||
							mApp.getClient().getUniqueID().equals(fields[1]))
						continue;
	
					GNSupportInfo info = new GNSupportInfo(fields[1]);
					info.setUserID(fields[0]);
					info.setRealName(fields[4]);
					info.setPhone(fields[5]);
					info.setMobile(fields[6]);
					info.setLoginName(fields[7]);
					info.setAdmin(fields[8].equals("1"));
					
					mList.add(info);
					mSupportMap.put(info.getUniqueID(), info);
					
					mWebLog.Log("SupportID=" + fields[0] +  ";LoginName=" + fields[7]);
				} catch(Exception e) {
					mWebLog.Log(e);
				}
			}

			// 启动获取Order List
			GNOrderManager.getInstance(mApp).getOrderList();
			// After a reload the online thread is stopped, and NotifyGroupOnline(false) only
			// discards it without starting a new one.
			if(mOnlineThread != null) {
				mOnlineThread.setRunning(false);
				NotifyGroupOnline(false);
			}
		}
	}

	@Override
	public void onWebKeyError(String key) {
		// The first refresh makes the count 1, so a first key error clears the key and refreshes
		// again, making it 2. A second key error then sees 2 > 1, logs the error and stops
		// retrying.
		if(mRetryCount > 1) {
			mWebLog.Log("Support List Password Error:Key=" + key +";Retry=" + mRetryCount);
			mRetryCount = 0;
		}
		else 
		{
			mHttpClient.clearWebKey();
			RefreshSupportList();
		}
	}

	@Override
	public void onWebFail(String key, String info) {
		mRetryCount = 0;
		mWebLog.Log("Support List Fail:Key=" + key + ";Msg=" + info);
	}

	@Override
	public boolean OnRecvData(String ip, String header, HashMap<String, String> map) {
		boolean bRet = true;
		// A "check" header is consumed without any action.
		if(!header.equals("check")) {
			if(header.equals("support_online")) {
				GNSupportInfo info = mSupportMap.get(ip);

				String reply = map.get("reply");
				if(reply != null && !reply.isEmpty()) {
					if (info != null) {
						info.setOnline(true);
						info.setLocationTime(System.currentTimeMillis());
					}
				}
				else {
					String index = "" + map.get("index");
					if(info != null){
						info.getAdmin();
						info.setOnline(true);
						info.setLocationTime(System.currentTimeMillis());
					}
				}
			}else if (header.equals("end_service")||header.equals("accept_end_service")||
					header.equals("udp_end_service") || header.equals("begin_service")||
					header.equals("accept_begin_service") || header.equals("udp_begin_service")) {

				GNSupportInfo info = mSupportMap.get(ip);
				
				String reply = map.get("reply");
				if(reply == null || reply.isEmpty()) {
					if(info != null) {
						String text = "header:" + header + "";
						info.setOnline(true);
					}
				}
			}
			else {
				// Unknown headers return false so GNSocket offers them to the next UDP listener.
				bRet = false;
			}
		}
		
		return bRet;
	}
	
	// 对当前Support List进行在线查询
    public void NotifyGroupOnline(boolean bLogin) {
        // Any existing thread is stopped first, so at most one online thread is kept.
        if(mOnlineThread != null) {
        	mOnlineThread.setRunning(false);
        	mOnlineThread = null;
        }

        if (bLogin) {
            GNSocket.addUdpDataObserver(this);

            // With 40 entries the thread sleeps 100 ms between rounds; with 10 entries it sleeps
            // 200 ms.
            int timeSpan = (mList.size() > 30) ? 100 : 200;

            mOnlineThread = new GNMobileOnLineThread(bLogin, timeSpan);
            // As a daemon the thread does not keep the process alive on exit.
            mOnlineThread.setDaemon(true);
            mOnlineThread.start();
        }
    }
    
	class GNMobileOnLineThread extends Thread {
		private boolean mbLogin;
		private long mInterval;
		private boolean mbRunning = false;
		private int mIndex = 0;
		private int mCount = 0;
		private GNSupportInfo mInfo;

		private static final String mOnLineMsg = "";

		private static final String mCheckMsg = "";
		
		GNMobileOnLineThread(boolean bLogin, long interval) {
			mbLogin = bLogin;
			mInterval = interval;
		}
		
		public void setRunning(boolean biLink) {
			mbRunning = biLink;
		}
		
		/**
		 * Any exception, including an interrupted sleep, ends the loop silently.
		 */
		public void run() {
			mbRunning = true;
			boolean ret = true;
			try{
				if(mbLogin) {
					while (mbRunning && ret) {
						ret &= InitOnline();
						sleep(mInterval);
					}
				}else {
					while (mbRunning && ret) {
						// Two entries are checked per sleep, so with a 200 ms interval about ten
						// entries are checked each second.
						ret &= CheckOnline();
						ret &= CheckOnline();
						
						sleep(mInterval);
					}
				}
			}catch(Exception e) {
            }
		}

		/**
		 * Checks one entry per call and walks the list round-robin. With an empty list, get(0)
		 * throws, and the catch in run ends the thread.
		 */
		private boolean CheckOnline() {
			int count = mList.size();
			if(mIndex >= count)
				mIndex = 0;
			
			mInfo = mList.get(mIndex);
			if(mInfo == null)
				return false;
			
			long now = System.currentTimeMillis();
			long offset = now - mInfo.getLastCheck();
			// An entry last stamped 31 s ago is marked offline. Because setOnline re-stamps
			// mLastCheck, the entry then waits another 30 s before it is reset again.
			if(offset > 30000L) {
				mInfo.setOnline(false);
			}
			else {
				String msg = "";
				if (mInfo.getAdmin()) {
					// Admin entries compare their location time against 5 minutes (300000 ms), and
					// a stored "location_time" against 1 hour (3600000 ms).
					if(now - mInfo.getLocationTime() > 300000L) {
						long lastTime = GNConfigHelper.loadLong(mApp.getApplicationContext(), "location_time");
						if( (now - lastTime) > 3600000L)
							msg = "";
					}
					else if(offset <= 5000L) {
						msg = "";
					}
				}else if(offset <= 5000L) {
					msg = "";
				}
				// the check message is built but not sent
				if(!msg.isEmpty()) {
				}
			}
			
			++ mIndex;
			// The modulo keeps mIndex inside the list when it has shrunk since the last call.
			mIndex %= count;
			return true;
		}
		
		private boolean InitOnline() {
			// Always returns true, so in login mode the loop only sleeps until setRunning(false)
			// is called.
			return true;
		}	
	}
	
	public void OnExit(){
		
		// Sends an async quit request that carries this client's user name; its reply handler is
		// built with no receiver.
		String URL = "/gnapi/OnSupportorQuit.php?"+"Status="
				+"0&"+"mobileState=1&SupporterAccount="+mApp.getClient().getUserName();
        mHttpClient.get(mApp, URL, new GNAsyncHttpResponseHandler(null, "OffLine"));
        
		// The caller is blocked 50 ms for each admin entry, so three admins add 150 ms.
		for(int i = 0; i < mList.size(); i ++) {
			GNSupportInfo info = mList.get(i);
			if(info.getAdmin()) {
				try{
					Thread.sleep(50);
				}catch(Exception e) {
					;
				}
			}
		}
	}
	
	public synchronized void OnLogoff() {
		if(mOnlineThread != null) {
			mOnlineThread.setRunning(false);
			mOnlineThread = null;
		}
	}
	
	/**
	 * The thread is stopped before the collections are cleared, so CheckOnline is not left walking
	 * a list that is being emptied.
	 */
	public synchronized void release(){
		OnLogoff();
		mList.clear();
		mSupportMap.clear();
	}
	
	/**
	 * Appends timestamped lines to a file under external storage; every error is swallowed.
	 */
	class OnLineLog_test {
		private boolean mbLog;
		private FileWriter mLog;
		private SimpleDateFormat mFormat;
		
		public OnLineLog_test() {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String log = Environment.getExternalStorageDirectory().getPath();
				try{
					log += "/aldaza_osp";
					File logDir = new File(log);
					if(!logDir.exists()) // 目录不存在时创建目录
						logDir.mkdir();
					
					log += "";
					File logFile = new File(log);
					if(!logFile.exists()) // 文件不存时则创建日志文件
						logFile.createNewFile();
					
					// Logging is enabled only when the file exists after the create attempt.
					if (logFile.exists()) { // 日志文件存在时对文件进行写操作
		                mbLog = true;
		                mFormat = new SimpleDateFormat("", Locale.getDefault());
		                mLog = new FileWriter(log, true);
		            }
				}catch(Exception e) {
					;
				}
			}
		}
		
		public void Log(String msg) {
			if(mbLog) {
				try{
					String info = mFormat.format(new Date())+"  ";
					info += msg + "\n";
					// Each line is flushed immediately, so the file holds it even if close is
					// never called.
					mLog.append(info);
					mLog.flush();
				}catch(Exception e) {
					;
				}
			}
		}
		
		public void close() {
			// The flag is cleared first, so Log does nothing after close even while the writer is
			// being closed.
			mbLog = false;
			if(mLog != null){
				try {
					mLog.close();
				} catch (Exception e) {
					;
				}
				mLog = null;
			}
		}
	}
}
