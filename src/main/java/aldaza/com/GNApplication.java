/*
 * Holds objects shared across the app: a static application context, the network and HTTP clients,
 * a file log, a support list, a socket created on demand, lists of shown notification ids and two
 * company lists. onCreate only stores the context, so create() must run before the getters or
 * notification methods are used; those fields stay null until then. reSet releases the socket,
 * cancels every notification and drops the company lists, while the clients and log made by
 * create() are kept.
 */
package aldaza.com;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import aldaza.com.util.GNAsyncHttpClient;
import aldaza.com.util.GNClient;
import aldaza.com.util.GNCrashHandler;
import aldaza.com.util.GNFileLog;
import aldaza.com.util.GNSimpleInfo;
import aldaza.com.util.GNSocket;
import aldaza.com.util.GNSupportList;

import java.util.ArrayList;
import java.util.List;

public class GNApplication extends Application
{
    private static Context m_context;
	protected GNClient mGNClient;
	protected GNAsyncHttpClient mHttpClient;
	private GNFileLog mWeblog;
	private GNCrashHandler mCrashHander;
    private GNSupportList mSupportList;
    private GNSocket mAldaZaSocket;

    private List<Integer>  mOrderNotifications;
    private List<Integer>  mMsgNotifications;
    private NotificationManager mNotificationManager;
    private ArrayList<GNSimpleInfo> mCompanyInfos;
    private List<GNSimpleInfo> mSuperCompanyInfos;
    
    @Override
    public void onCreate() {
        // Set when the application is created so getContext works from static code; it is null
        // before that.
        m_context = getApplicationContext();
        super.onCreate();
    }

    public static Context getContext() {
        return m_context;
    }
    
    
	public void create()
	{
		mCrashHander = new GNCrashHandler(this);
		mCrashHander.Init();

		mWeblog=new GNFileLog("GNWeb.log");
        mGNClient = new GNClient(this);
        mHttpClient = new GNAsyncHttpClient(this);
        mSupportList=new GNSupportList(this);
        // The capacity of 3 is only initial; the lists grow as more ids are added.
        mOrderNotifications=new ArrayList<Integer>(3);
        mMsgNotifications=new ArrayList<Integer>(3);
       	mNotificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
	}
	
	@Override
	public void onTerminate()
	{
		Log.e("GNApplication", "onTerminate");
		System.out.println("程序被杀死了");
		super.onTerminate();
	}
	//程序重新初始化
	public void reSet()
	{
		// Every step checks for null, so reSet can run before create() or twice in a row.
		if (mAldaZaSocket != null)
		{
			mAldaZaSocket.release();
			mAldaZaSocket = null;
		}
		if(mOrderNotifications != null)
			mOrderNotifications.clear();
		if(mMsgNotifications != null)
			mMsgNotifications.clear();
		if(mNotificationManager!=null)
			mNotificationManager.cancelAll();
		if(mCompanyInfos!=null)
		{
			// setCompanyInfo stores the caller's list itself, so clearing here also empties that
			// list for the caller; the field is then null, and getCompanyInfo returns null.
			mCompanyInfos.clear();
			mCompanyInfos=null;
		}
		if(mSuperCompanyInfos!=null)
		{
			mSuperCompanyInfos.clear();
			mSuperCompanyInfos=null;
		}
	}
	
    public GNClient getClient()
    {
    	return mGNClient;
    }
    
    public GNAsyncHttpClient getHttpClient()
    {
    	return mHttpClient;
    }
    
    public GNFileLog getWebLog()
    {
    	return mWeblog;
    }
    
    public GNSupportList getSupportList()
    {
    	return mSupportList;
    }
    
    public GNSocket getSocket()
    {
    	// Created on first use and reused until releaseSocket or reSet drops it.
    	if (mAldaZaSocket == null) mAldaZaSocket = new GNSocket();
    	return mAldaZaSocket;
    }
    public void releaseSocket()
    {
    	// Expects a socket to exist; after this, the next getSocket builds a new one.
    	mAldaZaSocket.release();
    	mAldaZaSocket=null;
    }
    
	public void addOrderNotification(int id)
	{
		// Duplicates are kept; each cancel by id removes one occurrence.
		mOrderNotifications.add(Integer.valueOf(id));
	}

	public void cancelOrderNotification(int id)
	{
		mNotificationManager.cancel(id);
		// Boxing the id selects List.remove(Object), which removes the value itself; remove(int)
		// would treat it as an index, so id 7 in a list of 3 would throw.
		mOrderNotifications.remove(Integer.valueOf(id));
	}
	public void  cancelOrderNotification()
	{
		// Cancels each tracked id, then clears the list; notifications posted without
		// addOrderNotification are not reached.
		for(Integer id:mOrderNotifications)
		{
			mNotificationManager.cancel(id);
		}
		mOrderNotifications.clear();
	}
	public void addMsgNotification(int id)
	{
		mMsgNotifications.add(Integer.valueOf(id));
	}

	public void cancelMsgNotification(int id)
	{
		mNotificationManager.cancel(id);
		mMsgNotifications.remove(Integer.valueOf(id));
	}
	//清除所有消息的提示
	public void  cancelMsgNotification()
	{
		// Same pattern as the order list, applied to message notification ids.
		for(Integer id:mMsgNotifications)
		{
			mNotificationManager.cancel(id);
		}
		mMsgNotifications.clear();
	}
	public void setCompanyInfo(ArrayList<GNSimpleInfo> companyInfos)
	{
		mCompanyInfos=companyInfos;
	}
	public ArrayList<GNSimpleInfo> getCompanyInfo()
	{
		return mCompanyInfos;
	}
	
	public void SetSuperCompanyInfo(List<GNSimpleInfo> companyInfos)
	{
		mSuperCompanyInfos=companyInfos;
	}
	public List<GNSimpleInfo> getSuperCompanyInfo()
	{
		return mSuperCompanyInfos;
	}
}
