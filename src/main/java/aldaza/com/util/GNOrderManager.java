/*
 * Keeps the engineer's work orders in two in-memory maps keyed by order ID, unfinished and
 * finished, plus a list of cancel-decision messages, and mirrors them to GNOrderDatabase under the
 * current user name. getOrderList loads the local copies and then asks the server for the list
 * over HTTP. onWebSuccess decodes the reply, merges it into the maps and drops unfinished orders
 * the reply no longer contains. UDP "order" packets reach OnRecvData, which adds new orders or
 * applies the server's cancel decision through ResponseCancelOrder. Each path ends by calling the
 * registered listeners if the app is active, or by posting system notifications if it is not,
 * using the notify, detail, sound and vibrate flags kept in sync by OnConfigChange.
 */
package aldaza.com.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.util.Base64;

import aldaza.com.GNApplication;
import aldaza.com.GNOrderDetailActivity;
import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The constructor registers the instance for config changes and UDP data, and releaseInstance
 * undoes both registrations.
 */
public class GNOrderManager implements GNAsyncHttpResponseReceiver,
		GNSocket.GNUdpDataListener, GNConfigHelper.OnConfigChangeListener
{
	public final static String TAG = "GNOrderManager";
	/**
	 * Shared instance: null until getInstance first runs, and null again after releaseInstance.
	 */
	private static GNOrderManager mOrderManager;
	private GNApplication mMyApp;
	private Context mContext;
	private GNClient mClient;
	private GNAsyncHttpClient mHttpClient;
	
	private GNFileLog mWebLog;
	/**
	 * Start time in ms of the last server request made by getOrderList; setting it to 0 lets the
	 * next call through the one-minute throttle, which onWebKeyError relies on.
	 */
	private long mLastRefresh = 0;
	/**
	 * Counts requests since the last success, failure or give-up; onWebKeyError allows one retry
	 * and reports failure once this exceeds 1.
	 */
	private int mRetryCount;
	/**
	 * Unfinished orders, which may carry the local-only state Order_State_New_See.
	 */
	private Map<String, GNOrderInfo> mUnFinishedMap;
	private Map<String, GNOrderInfo> mFinishedMap;
	/**
	 * Cancel-decision messages; each is a GNOrderInfo that holds only the order ID and a formatted
	 * note.
	 */
	private List<GNOrderInfo> mOrderActionList;
	
	private GNConfigHelper mConfigHelper;
	/**
	 * The four flags default to true when nothing is stored.
	 */
	private boolean mbNotify;
	private boolean mbDetal;
	private boolean mbSound;
	private boolean mbVibrate;
	
	private NotificationManager mNotificationManager;
	private Vibrator mOrderVibrator;
	private Ringtone mOrderSound;
	private List<GNOrderChangeListener> mOrderListener;
	
	/**
	 * Compared against field 10 of each server record and set on orders built from UDP packets.
	 */
	public final static String Order_State_New = "0";//未接单
	public final static String Order_State_Accept = "1";//已接单
	public final static String Order_State_Arrive = "2";//已到达
	public final static String Order_state_Finished = "9";//已完成
	public final static String Order_State_New_See = "01";//未接单但已看过,本地状态

	/**
	 * Compared against field 11 of each server record.
	 */
	public final static String Order_Cancel_State_Normal = "0";//正常
	public final static String Order_Cancel_State_Cancel = "1";//申请取消
	public final static String Order_Cancel_State_Agree = "2";//取消工单
	public final static String Order_Cancel_State_Reject = "3";//拒绝取消
	
	/**
	 * Values of the "action" key in UDP order packets.
	 */
	public final static String Order_Action_New = "new";
	public final static String Order_Action_Accept = "accept";
	public final static String Order_Action_Arrive = "arrive";
	public final static String Order_Action_finish = "finish";
	public final static String Order_Action_Cancel = "cancel";
	public final static String Order_Action_Reject = "reject";
	public final static String Order_Action_Agree = "agree";
	
	public static interface GNOrderChangeListener
	{
		/**
		 * The types are separate bits, so a listener can test them with a mask; onWebSuccess sends
		 * 1|2 = 3 when the reply brings an order still in state "0".
		 */
		public final static int Type_Unknown = 0;
		public final static int Type_New_Order = 1;
		public final static int Type_Refresh_Order = 2;
		public final static int Type_Local_Order = 4;
		public final static int Type_Ignore_Order = 8;
		public final static int Type_Both_Order = 7;//Type_Refresh_Order | Type_Local_Order | Type_New_Order
		public final static int Type_Fail_Order = 16;
		public final static int Type_Order_Action=1024;
		public final static int Type_Clear_Order=2048;
		void OnOrderChange(int type);
	}
	
	/**
	 * The app argument is used only when an instance is created, which happens on the first call
	 * or the first call after releaseInstance.
	 */
	public static GNOrderManager getInstance(GNApplication app)
	{
		if( mOrderManager == null )	mOrderManager = new GNOrderManager(app);
		return mOrderManager;
	}
	
	/**
	 * Takes the shared clients and the log from the application, loads the flags and the default
	 * notification ringtone, then registers the observers that keep this instance referenced.
	 */
	private GNOrderManager(GNApplication app)
	{
		mMyApp = app;
		mContext = mMyApp.getApplicationContext();
		mClient = mMyApp.getClient();
		mHttpClient = mMyApp.getHttpClient();;
		mWebLog = mMyApp.getWebLog();
		mUnFinishedMap = new HashMap<String, GNOrderInfo>();
		mFinishedMap = new HashMap<String, GNOrderInfo>();
		mOrderActionList = new ArrayList<GNOrderInfo>();
		mOrderListener = new ArrayList<GNOrderChangeListener>();
		
		mConfigHelper = GNConfigHelper.getInstance(mContext);
		mConfigHelper.addListener(this);
		
		mbNotify = GNConfigHelper.getInstance(mContext).loadBool("Order_Notify", true); 
		mbDetal = GNConfigHelper.getInstance(mContext).loadBool("Order_Detail", true); 
		mbSound = GNConfigHelper.getInstance(mContext).loadBool("Order_Sound", true); 
		mbVibrate = GNConfigHelper.getInstance(mContext).loadBool("Order_Vibrate", true); 
		mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mOrderVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mOrderSound = RingtoneManager.getRingtone(mContext, 
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		
		GNSocket.addUdpDataObserver(this);
	}
	/**
	 * Looks in the unfinished map first and falls back to the finished map; returns null when
	 * neither map has the ID.
	 */
	public GNOrderInfo getOrder(String id)
	{
		GNOrderInfo order = mUnFinishedMap.get(id);
		if( order == null ) order = mFinishedMap.get(id);//未找到订单,返回已完成的
		return order;
	}
	/**
	 * Returns the live map, not a copy, so callers see later merges.
	 */
	public Map<String, GNOrderInfo> getUnFinishedOrders()
	{
		return mUnFinishedMap;
	}
	public Map<String, GNOrderInfo> getFinishedOrders()
	{
		return mFinishedMap;
	}
	/**
	 * Returns the live list that ResponseCancelOrder appends to.
	 */
	public List<GNOrderInfo> getOrdersMessges()
	{
		return mOrderActionList;
	}
	
	public void addOnOrderChangeListener(GNOrderChangeListener listener)
	{
		mOrderListener.add(listener);
	}
	public void removeOnOrderChangeListener(GNOrderChangeListener listener)
	{
		mOrderListener.remove(listener);
	}
	/**
	 * At most one server request per 60000 ms; a request that is let through first reloads both
	 * maps and the message list from the database, and its result arrives under tag "Order" in
	 * onWebSuccess, onWebKeyError or onWebFail.
	 */
	public void getOrderList()
	{
		long currentTime = System.currentTimeMillis();
		int threshold = 60000;
		// Example: with the last refresh at 100000 and a call at 130000, the gap of 30000 is not
		// over the threshold, so the call logs "30" seconds and sends Type_Ignore_Order.
		if( currentTime - mLastRefresh > threshold)
		{
			// The time is stamped before the request goes out, so a second call made while the
			// request is still running is ignored.
			mLastRefresh = currentTime;
			mRetryCount++;

			getLocalOrderList(false);
			getLocalOrderList(true);
			GNOrderDatabase.getOrderActionList(mContext,mClient.getUserName(),mOrderActionList);
			NotifyOrderListener(GNOrderChangeListener.Type_Order_Action);
			
			String param = "/gnapi/GetServiceSingle.php?SupportID=" + mClient.getUserID();
			GNAsyncHttpResponseHandler handler = new GNAsyncHttpResponseHandler(this, "Order");
			mHttpClient.get(mContext, param, handler);
		}
		else
		{
			mWebLog.Log("Refresh Order List From Web ignore, From Last Time:" + (currentTime - mLastRefresh)/1000 + "");
			NotifyOrderListener(GNOrderChangeListener.Type_Ignore_Order);
		}
	}
	/**
	 * Fills the unfinished or the finished map from the database and then sends Type_Local_Order.
	 */
	public void getLocalOrderList(boolean finished)
	{
		Map<String, GNOrderInfo> orderMap = (finished ? mFinishedMap : mUnFinishedMap);;
		GNOrderDatabase.getOrderList(mContext, mClient.getUserName(), finished, orderMap);
		NotifyOrderListener(GNOrderManager.GNOrderChangeListener.Type_Local_Order);
	}
	/**
	 * Changes the object passed in: it moves it into the finished map with state "9", saves it and
	 * sends Type_Refresh_Order.
	 */
	public void FinishOrder(GNOrderInfo order)//工程师，完成本订单
	{
		mUnFinishedMap.remove(order.getOrderID());
		order.setState(Order_state_Finished);
		mFinishedMap.put(order.getOrderID(), order);
		GNOrderDatabase.UpdateOrder(mContext, mClient.getUserName(), order);
		NotifyOrderListener(GNOrderManager.GNOrderChangeListener.Type_Refresh_Order);
	}
	/**
	 * Removes the message from the list by equals and deletes the stored action by the message's
	 * order ID.
	 */
	public void DisposeOrderMsg(GNOrderInfo message)
	{
		mOrderActionList.remove(message);
		GNOrderDatabase.DeleteOrderAction(mContext, mClient.getUserName(), message.getOrderID());
		NotifyOrderListener(GNOrderChangeListener.Type_Order_Action);
	}
	
	@Override
	public Context getContext() 
	{
		return mContext;
	}

	/**
	 * Records are separated by ';' and fields by ':', and each field is Base64 text that decodes
	 * to GB2312; a record that fails to decode or has fewer than 17 fields is logged and skipped.
	 */
	@Override
	public void onWebSuccess(String tag, String value) 
	{
		mWebLog.Log("Get order list success");
		// Reset on any success, whatever the tag.
		mRetryCount=0;
		if(tag.equals("Order"))
		{
			int type = GNOrderChangeListener.Type_New_Order | GNOrderChangeListener.Type_Refresh_Order;
			List<GNOrderInfo> orderList = new ArrayList<GNOrderInfo>(3);
			// Used as a set of the IDs present in this reply, for the pruning below.
			Map<String, String> newOrderMap = new HashMap<String, String>(3);
			
			String[] olist = value.split(";");
			for(int i=0; i<olist.length; i++)
			{
				try 
				{
					// A limit of -1 keeps trailing empty fields, so the indexes 0 to 16 stay
					// aligned.
					String[] orderinfo = olist[i].split(":", -1);
					for(int j=0; j<orderinfo.length; j++)
					{
						byte[] orderinfo_byte = Base64.decode(orderinfo[j], Base64.DEFAULT);
						orderinfo[j] = new String(orderinfo_byte,"GB2312");
					}
					String orderID = orderinfo[0];
					// The ID is recorded as soon as every field has decoded, so a record that
					// fails later while being filled in still shields its unfinished entry from
					// pruning.
					newOrderMap.put(orderID, orderID);
					GNOrderInfo oinfo = new GNOrderInfo(orderID);
					oinfo.setCompanyID(orderinfo[1]);
					// Time values are cut to their first 16 characters by FormatTimeString.
					oinfo.setBegServicTime(FormatTimeString(orderinfo[2]));
					oinfo.setEndServicTime(FormatTimeString(orderinfo[3]));
					oinfo.setVisitTime(FormatTimeString(orderinfo[4]));
					oinfo.setType(orderinfo[5]);
					oinfo.setSecondType(orderinfo[6]);
					oinfo.setDetail(orderinfo[7]);
					oinfo.setSolution(orderinfo[8]);
					oinfo.setNote(orderinfo[9]);
					oinfo.setState(orderinfo[10]);
					oinfo.setCancelState(orderinfo[11]);
					oinfo.setLinkman(orderinfo[12]);
					oinfo.setContactWay(orderinfo[13]);
					oinfo.setSupportID(orderinfo[14]);
					oinfo.setAddress(orderinfo[15]);
					oinfo.setCompanyName(orderinfo[16]);
					
					mWebLog.Log("OrderID=" + orderID + ";State=" + oinfo.getState() + ";Cancel=" + oinfo.getCancelState());
					// When the server reports state "9" for an order whose local copy has a
					// pending cancel, this counts as the server agreeing; FinishOrder, called
					// inside ResponseCancelOrder, then stores the older local object under the
					// same ID in the finished map.
					if(oinfo.getState().equals(Order_state_Finished))
					{
						mFinishedMap.put(orderID, oinfo);
						if( mUnFinishedMap.containsKey(orderID) )
						{
							if( mUnFinishedMap.get(orderID).getCancelState().equals(Order_Cancel_State_Cancel) )//服务器同意完成外勤
							{
								ResponseCancelOrder(Order_Action_Agree, mUnFinishedMap.get(orderID));
							}
							mUnFinishedMap.remove(orderID);
						}
					}
					else
					{
						if( mUnFinishedMap.containsKey(orderID) )
						{
							// A local cancel request "1" that the server now shows as "0" means
							// the server refused it.
							if( mUnFinishedMap.get(orderID).getCancelState().equals(Order_Cancel_State_Cancel)
							 && oinfo.getCancelState().equals(Order_Cancel_State_Normal) )//服务器拒绝
							{
								ResponseCancelOrder(Order_Action_Reject, mUnFinishedMap.get(orderID));
							}
							// If the server state is "0", a local "01" is kept so the order is not
							// announced again, and a local "0" puts the order on the announce
							// list; an ID not yet in the map is stored here but is never
							// announced.
							if( oinfo.getState().equals(Order_State_New) )
							{
								if(mUnFinishedMap.get(orderID).getState().equals(Order_State_New_See) )
								{
									oinfo.setState(Order_State_New_See);
								}
								else if(mUnFinishedMap.get(orderID).getState().equals(Order_State_New))
								{
									orderList.add(oinfo);
								}
							}
						}
						// The server copy replaces the local object; only the New_See state is
						// carried over.
						mUnFinishedMap.put(orderID, oinfo);
					}
					// Saved for every record that parsed, finished or not.
					GNOrderDatabase.UpdateOrder(mContext,mClient.getUserName(), oinfo);
				} 
				catch (Exception e)
				{
					mWebLog.Log(e);
				}
			}
			// Unfinished orders missing from the reply are removed from the map and the database;
			// the iterator's remove avoids a ConcurrentModificationException, and the finished map
			// is not pruned.
			Iterator<String> it = mUnFinishedMap.keySet().iterator();
			while(it.hasNext())
			{
				String orderID = it.next();
				if( !newOrderMap.containsKey(orderID) )
				{
					it.remove();
					GNOrderDatabase.deleteOrder(mContext, orderID);
				}
			}
			
			// Vibrates for 1000 ms and plays the sound once, however many orders are announced;
			// with none, the type drops to Type_Refresh_Order (2).
			if( orderList.size()>0 )
			{
				//有新订单时,振动并播放提示音
				if( mbVibrate ) mOrderVibrator.vibrate(1000);
				if( mbSound ) mOrderSound.play();
			}
			else
			{
				type = GNOrderChangeListener.Type_Refresh_Order;
			}
			// Listeners are called only while the app is active; otherwise each announced order
			// gets its own system notification when notifications are on.
			if(GNUtilFunction.isCurrentActive(mContext))
			{
				NotifyOrderListener(type);
			}
			else
			{
				if( mbNotify )
				{
					for(GNOrderInfo order : orderList)
					{
						OrderNotification(order);
					}
				}
			}
		}
	}

	/**
	 * First key error: clears the key and repeats the request at once, which raises the count to
	 * 2; a second key error then passes the check, sends Type_Fail_Order and resets the count.
	 */
	@Override
	public void onWebKeyError(String tag) 
	{
		if( mRetryCount > 1 )
		{
			mWebLog.Log("Get Order list PassWord Error:RetryCount=" + mRetryCount);
			mRetryCount = 0;
			NotifyOrderListener(GNOrderChangeListener.Type_Fail_Order);
		}
		else
		{
			mLastRefresh = 0;
			mHttpClient.clearWebKey();;
			getOrderList();
		}
		
	}

	@Override
	public void onWebFail(String tag, String value) 
	{
		mRetryCount=0;
		mWebLog.Log("Get Order list fail:" + value);
		NotifyOrderListener(GNOrderChangeListener.Type_Fail_Order);
	}

	/**
	 * Handles only packets whose head is "order" and returns true for them, false for anything
	 * else.
	 */
	@Override
	public boolean OnRecvData(String addr, String head, HashMap<String, String> data) 
	{
		boolean rt = true;
		
		if(head.equals("order"))//新工单,取消工单回复
		{
			//工程师新订单
			String orderID = data.get("order_id");
			String action = data.get("action");
			
			if(action.equals(Order_Action_New) )
			{
				// A repeated "new" push for an order already held unfinished only builds the ack;
				// the existing order is left as it is.
				GNOrderInfo oinfo = mUnFinishedMap.get(orderID);
				
				if( oinfo == null )
				{
					oinfo = new GNOrderInfo(orderID);
					oinfo.setCompanyName(data.get("company_name"));
					oinfo.setLinkman(data.get("contact_person"));
					oinfo.setContactWay(data.get("contact_phone"));
					oinfo.setVisitTime(FormatTimeString(data.get("visit_time")));
					oinfo.setAddress(data.get("address"));
					oinfo.setType(data.get("problem_type"));
					oinfo.setDetail(data.get("problem"));
					oinfo.setState(Order_State_New);
					oinfo.setSupportID(data.get("support_id"));
					oinfo.setSupportName(data.get("support_name"));
					oinfo.setNote(data.get("note"));
					mUnFinishedMap.put(orderID, oinfo);
					GNOrderDatabase.UpdateOrder(mContext, mClient.getUserName(), oinfo);
					
					if(GNUtilFunction.isCurrentActive(mContext))
					{
						NotifyOrderListener(GNOrderChangeListener.Type_New_Order);
					}
					else
					{
						if( mbNotify )
						{
							OrderNotification(oinfo);
						}
					}
					//播放声音与振动
					if( mbVibrate ) mOrderVibrator.vibrate(1000);
					if( mbSound ) mOrderSound.play();
				}
				//回复确认信息
				String ack = "header:" + head + "" + oinfo.getOrderID() + "" + action + "" + data.get("index");
			}
			else if(action.equals(Order_Action_Accept)
					|| action.equals(Order_Action_Arrive)
					|| action.equals(Order_Action_finish)
					|| action.equals(Order_Action_Cancel))
			{
				
			}
			else if(action.equals(Order_Action_Reject) || action.equals(Order_Action_Agree)) //工程师拒绝本订单取消
			{
				// Applied only while the local order still has a pending cancel, so a repeated
				// push is ignored: a reject resets the cancel state, and an agree moves the order
				// out of the unfinished map.
				GNOrderInfo order = mUnFinishedMap.get(orderID);
				if(order != null && order.getCancelState().equals(Order_Cancel_State_Cancel))
				{
					ResponseCancelOrder(action, order);
				}
				//回复确认信息
				String ack =  "header:" + head + "" + orderID + "" + action + "" + data.get("index");
			}
		}
		else
		{
			rt = false;
		}
		return rt;
	}
	
	/**
	 * Does nothing unless the order's cancel state is "1". An agree finishes the order and a
	 * reject sets the state back to "0"; either way a note is formatted from the order ID and the
	 * engineer's name, saved as a message, and announced.
	 */
	private void ResponseCancelOrder(String action, GNOrderInfo order)
	{
		if(order.getCancelState().equals(Order_Cancel_State_Cancel))
		{
			String orderID = order.getOrderID();
			GNSupportInfo support = mMyApp.getSupportList().getSupportByID(order.getSupportID());
			// Uses the real name, then the login name if the real name is empty, and "" if no
			// engineer matches the support ID.
			String name = (support == null ? "" : support.getRealName());
			if( name.isEmpty() && support != null ) name = support.getLoginName();
			
			String msg = "";
			if(action.equals(Order_Action_Agree))//服务器同意订单完成
			{
				FinishOrder(order);
				msg = mContext.getString(R.string.order_agree);
			}
			else
			{
				order.setCancelState(Order_Cancel_State_Normal);
				msg = mContext.getString(R.string.order_reject);
			}
			// The resource string gets the order ID first and the name second.
			msg = String.format(msg, orderID, name);
			GNOrderDatabase.UpdateOrder(mContext, mClient.getUserName(), order);
			
			GNOrderInfo oa = new GNOrderInfo(orderID);
			oa.setNote(msg);
			mOrderActionList.add(oa);
			GNOrderDatabase.UpdateOrderAction(mContext,mClient.getUserName(),oa);
			if(GNUtilFunction.isCurrentActive(mContext))
			{
				NotifyOrderListener(GNOrderChangeListener.Type_Order_Action);
			}
			else
			{
				if( mbNotify )
				{
					Intent intent = new Intent(mContext, GNOrderDetailActivity.class);
					intent.putExtra("OrderID", orderID);
					// The parsed order ID is both the request code and the notification ID, so it
					// must be numeric; a later notification for the same order replaces the
					// earlier one.
					PendingIntent pi = PendingIntent.getActivity(mContext, Integer.parseInt(orderID), intent, PendingIntent.FLAG_IMMUTABLE);
					Notification.Builder builder = new Notification.Builder(mContext);
					builder.setSmallIcon(R.drawable.icon_log);
					// Only the last setContentText call counts: the ticker text, or the note when
					// details are on.
					builder.setContentText(mContext.getString(R.string.app_name));
					String tickerText = mContext.getString(R.string.new_order_msg);
					builder.setTicker(tickerText);
					builder.setContentText(tickerText);
					builder.setContentIntent(pi);
					builder.setAutoCancel(true);
					
					if( mbDetal )
					{
						builder.setContentText(oa.getNote());
					}
					int notifId = Integer.parseInt(orderID);
					mNotificationManager.notify(notifId, builder.build());
					mMyApp.addMsgNotification(notifId);
				}
			}
			// Plays whether or not the app is active.
			if( mbVibrate ) mOrderVibrator.vibrate(1000);
			if( mbSound ) mOrderSound.play();
		}
	}
	/**
	 * Reloads only the flag whose key changed; other keys are ignored.
	 */
	@Override
	public void OnConfigChange(String key) 
	{
		if( key.equals("Order_Notify") )
		{
			mbNotify = GNConfigHelper.getInstance(mContext).loadBool(key);
		}
		else if( key.equals("Order_Detail"))
		{
			mbDetal = GNConfigHelper.getInstance(mContext).loadBool(key);
		}
		else if( key.equals("Order_Sound"))
		{
			mbSound = GNConfigHelper.getInstance(mContext).loadBool(key);
		}
		else if( key.equals("Order_Vibrate"))
		{
			mbVibrate = GNConfigHelper.getInstance(mContext).loadBool(key);
		}
	}

	/**
	 * Only saves the order; the maps and the listeners are not touched.
	 */
	public void UpdateOrderState(GNOrderInfo order)
	{
		GNOrderDatabase.UpdateOrder(mContext, mClient.getUserName(), order);
	}
	
	/**
	 * Calls each listener in turn on the caller's thread, in the order they were added.
	 */
	private void NotifyOrderListener(int type)
	{
		int size = mOrderListener.size();
		for(int i=0; i<size; i++)
		{
			GNOrderChangeListener listener = mOrderListener.get(i);
			listener.OnOrderChange(type);
		}
	}
	
	/**
	 * Clears the shared state and nulls the instance, so the next getInstance builds a fresh one
	 * that registers again.
	 */
	public synchronized void releaseInstance()
	{
		mConfigHelper.removeListener(this);
		GNSocket.removeUdpDataObserver(this);
		
		mUnFinishedMap.clear();
		mFinishedMap.clear();
		mOrderActionList.clear();
		mOrderListener.clear();
		
		mOrderManager = null;
	}
	
	/**
	 * Example: "YYYY-MM-DD hh:mm:ss" (19 characters) becomes "YYYY-MM-DD hh:mm"; null or anything
	 * shorter than 16 characters comes back unchanged.
	 */
	private String FormatTimeString(String dateTime)
	{
		if( dateTime == null || dateTime.length() < 16 ) return dateTime;
		return dateTime.substring(0, 16);
	}
	
	/**
	 * Uses the same numeric order ID for its notification as ResponseCancelOrder does, so one of
	 * these replaces the other for the same order.
	 */
	private void OrderNotification(GNOrderInfo order)
	{
		Intent intent = new Intent(mContext, GNOrderDetailActivity.class);
		intent.putExtra("OrderID", order.getOrderID());
		PendingIntent pi = PendingIntent.getActivity(mContext, Integer.parseInt(order.getOrderID()), intent, PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setSmallIcon(R.drawable.icon_log);
		builder.setContentText(mContext.getString(R.string.app_name));
		String tickerText = mContext.getString(R.string.recv_new_order);
		builder.setTicker(tickerText);
		builder.setContentText(tickerText);
		builder.setContentIntent(pi);
		builder.setAutoCancel(true);
		
		if( mbDetal )
		{
			// The detail text has three lines: creator, company and problem type.
			String msg = mContext.getString(R.string.order_creator) + ":" +  order.getSupportName() + "\n";
			msg += mContext.getString(R.string.company_name);
			msg += ":" + order.getCompanyName() + "\n";
			msg += mContext.getString(R.string.problem_type);
			msg += ":" + order.getType();
			builder.setContentText(msg);
		}
		
		int notifId = Integer.parseInt(order.getOrderID());
		mNotificationManager.notify(notifId, builder.build());
		mMyApp.addOrderNotification(notifId);
	}
}
