/*
 * Shows a form for creating a new service order or editing and dispatching an existing one.
 * onCreate loads problem types and the support list from the application, reads an optional
 * "OrderID" extra to choose between new and existing, then takes the company list from the
 * application cache or requests it. Company and accepter pickers and the visit-time picker return
 * through onActivityResult. The create button checks the form and sends one GET request. Each
 * request carries an action tag ("CompanyInfo", "ServiceInfo", "Dispatch"), and onWebSuccess,
 * onWebFail and onWebKeyError branch on it, sharing mRetryCount to limit retries.
 */
package aldaza.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import aldaza.com.util.GNAsyncHttpResponseHandler;
import aldaza.com.util.GNAsyncHttpResponseReceiver;
import aldaza.com.util.GNClient;
import aldaza.com.util.GNFileLog;
import aldaza.com.util.GNOrderInfo;
import aldaza.com.util.GNOrderManager;
import aldaza.com.util.GNSimpleInfo;
import aldaza.com.util.GNSupportInfo;
import aldaza.com.util.GNTypeSpinnerAdapter;
import aldaza.osp.android.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the receiver for its own HTTP handlers and as the single click listener for its views;
 * onClick tells the views apart by reference identity.
 */
public class GNCreateOrderActivity extends Activity  implements GNAsyncHttpResponseReceiver,View.OnClickListener
{
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell which picker
	 * returned.
	 */
	private static final int GET_DATETIME_CODE = 10000;
	private static final int SEARCH_COMPANY_RESULT = 10001;
	private static final int SEARCH_ACCEPTER_RESULT = 10002;
	
	/**
	 * First-level types as delivered by the client; the position in this list is the position in
	 * mProblemTypeView.
	 */
	private List<GNClient.GNProblemTypeInfo> mProblemTypeList;
	/**
	 * Second-level type lists keyed by first-level mTypeID; a missing key means that type has no
	 * children.
	 */
	private Map<String,List<GNClient.GNProblemTypeInfo>> mSecondTypeMap;
	/**
	 * Backs the current second-level spinner and is indexed by its selected position in
	 * CreateOrDispatchOrder, so it must be replaced together with the adapter.
	 */
	private List<GNClient.GNProblemTypeInfo> mSecondTypeList;
	/**
	 * Holds the stored order when editing, or, after dispatching a new order to the current user,
	 * the order built from the server reply.
	 */
	private GNOrderInfo mOrderInfo;
	private boolean mNewOrder;
	private GNTypeSpinnerAdapter mTypeListAdapter;
	private GNTypeSpinnerAdapter mSecondTypeListAdapter;
	
	private TextView mAccepterView;
	private ImageView mAccepterSeachView;
	private TextView mCompanyView;
	private ImageView mCompanySeachView;
	private EditText mAddressView;
	private TextView mServiceDueView;
	private EditText mContactView;
	private EditText mContactWayView;
	private Spinner mProblemTypeView;
	private Spinner mSecondTypeView;
	private EditText mProblemDetailView;
	private EditText mSolutionView;
	private EditText mNoteView;
	private EditText mSoftwareVersionView;
	private EditText mServicePriceView;
	private TextView mVisitTimeView;
	private ImageView mGetTimeView;
	private ImageButton mLeftButton;

	private Button mCreateOrderButton;
	private Button mCancelButton;
	
	private GNApplication mApplication;
	/**
	 * Incremented by every request method and reset to 0 by the initial company load and by each
	 * create click; onWebKeyError retries only while it is below 2.
	 */
	private int mRetryCount;
	
	/**
	 * Snapshot of the form taken at send time; onWebSuccess reads these values for "Dispatch"
	 * after the reply arrives, so later edits to the form do not reach the local order.
	 */
	private String sAccepterID;
	private String sCompanyID;
	private String sCompanyName;
	private String sAddress;
	private String sContact;
	private String sContactWay;
	private String sProblemTypeID;
	private String sProblemTypeName;
	private String sSecondTypeID;
	private String sSecondTypeName;
	private String sDetail;
	private String sNote;
	private String sSoftwareVersion;
	private String sServicePrice;
	private String sVisitTime;
	
	/**
	 * mSupportList is built once in onCreate; mCompanyList comes from the application cache or the
	 * "CompanyInfo" reply and can be null until that reply arrives.
	 */
	private ArrayList<GNSimpleInfo> mSupportList;
	private ArrayList<GNSimpleInfo> mCompanyList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.create_order);
		
		mApplication = (GNApplication) getApplication();
		mProblemTypeList = mApplication.getClient().getProblemTypeList();
		mSecondTypeMap = mApplication.getClient().getProblemSecondTypeMap();
		
		GNFileLog log = mApplication.getWebLog();
		log.Log("GNCreateOrderActivity:onCreate:type="+mProblemTypeList.size()+",secont="+mSecondTypeMap.size());
		
		mAccepterView = (TextView) findViewById(R.id.order_accepter);
		mAccepterSeachView = (ImageView) findViewById(R.id.accepter_search);
		mCompanyView = (TextView) findViewById(R.id.company_name);
		mCompanySeachView = (ImageView) findViewById(R.id.company_search);
		mAddressView = (EditText) findViewById(R.id.address);
		mServiceDueView = (TextView) findViewById(R.id.service_due);
		mContactView = (EditText) findViewById(R.id.contact);
		mContactWayView = (EditText) findViewById(R.id.contact_way);
		mProblemTypeView = (Spinner) findViewById(R.id.problem_type);
		mSecondTypeView = (Spinner) findViewById(R.id.secont_type);
		mProblemDetailView = (EditText) findViewById(R.id.problem_detail);
		mSolutionView = (EditText) findViewById(R.id.solution);
		mNoteView = (EditText) findViewById(R.id.note);
		mSoftwareVersionView = (EditText) findViewById(R.id.software_version);
		mServicePriceView = (EditText) findViewById(R.id.service_price);
		mVisitTimeView = (TextView) findViewById(R.id.visit_time);
		mGetTimeView = (ImageView) findViewById(R.id.gettime);
		
		mLeftButton = (ImageButton) findViewById(R.id.left_button);
		mCreateOrderButton = (Button) findViewById(R.id.create_order_ok);
		mCancelButton = (Button) findViewById(R.id.create_order_cancel);
		
		mGetTimeView.setOnClickListener(this);
		mCreateOrderButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mLeftButton.setOnClickListener(this);
		mCompanySeachView.setOnClickListener(this);
		mAccepterSeachView.setOnClickListener(this);
		
		log.Log("GNCreateOrderActivity:onCreate:init view");

		mTypeListAdapter = new GNTypeSpinnerAdapter(this,mProblemTypeList);
        mProblemTypeView.setAdapter(mTypeListAdapter);
        if(mProblemTypeList.size()>0)
        {
        	mProblemTypeView.setSelection(0);
        }
        
        // Rebuilds the second-level spinner each time the first-level selection changes; it reads
        // mNewOrder and mOrderInfo when the callback runs, not when it is registered.
        mProblemTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,	int position, long id) 
			{
				mSecondTypeList = mSecondTypeMap.get(mProblemTypeList.get(position).mTypeID);
				// A type with no entry in the map gets an empty list, so the adapter and size
				// checks work; the empty spinner then reports position -1, which
				// CreateOrDispatchOrder maps to empty strings.
				if(mSecondTypeList==null) mSecondTypeList = new ArrayList<GNClient.GNProblemTypeInfo>();
				mSecondTypeListAdapter = new GNTypeSpinnerAdapter(GNCreateOrderActivity.this,mSecondTypeList);
				mSecondTypeView.setAdapter(mSecondTypeListAdapter);
				if(mNewOrder)
				{
					if(mSecondTypeList.size()>0)
			        {
						mSecondTypeView.setSelection(0);
			        }
				}
				else
				{
					// Editing an existing order selects the stored second-level type by ID; if
					// none matches, the spinner keeps its default selection.
					for(int i=0;i<mSecondTypeList.size();i++)
					{
						if(mSecondTypeList.get(i).mTypeID.equals(mOrderInfo.getSecondTypeID()))
						{
							mSecondTypeView.setSelection(i);
							break;
						}
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				mProblemTypeView.setSelection(0);
			}
		});
        
        // Fills the second spinner for the first type right away, so it has content before the
        // first selection callback is delivered.
        if(mProblemTypeList.size()>0)
        {
        	mSecondTypeList = mSecondTypeMap.get(mProblemTypeList.get(0).mTypeID);
        	if(mSecondTypeList==null) mSecondTypeList = new ArrayList<GNClient.GNProblemTypeInfo>();
        }
        else
        {
        	mSecondTypeList = new ArrayList<GNClient.GNProblemTypeInfo>();
        }
        mSecondTypeListAdapter = new GNTypeSpinnerAdapter(this,mSecondTypeList);
        mSecondTypeView.setAdapter(mSecondTypeListAdapter);
        if(mSecondTypeList.size()>0)
        {
        	mSecondTypeView.setSelection(0);
        }
        
        log.Log("GNCreateOrderActivity:onCreate:init ProblemType:"+mSecondTypeList.size());
        
        
        //Support
        mSupportList = new ArrayList<GNSimpleInfo>();
        // Display name is "login [real]", or just the login when the real name is empty; for
        // example login "tech01" with real name "Tech" gives "tech01 [Tech]".
        for(GNSupportInfo si:mApplication.getSupportList().getSupportList())
        {
        	String name = si.getRealName();
        	if(name.isEmpty())
        	{
        		name = si.getLoginName();
        	}
        	else
        	{
        		name = si.getLoginName()+" ["+name+"]";
        	}
        	GNSimpleInfo info = new GNSimpleInfo(si.getUserID(),name);
        	mSupportList.add(info);
        }
        // Appends the current user as the last choice; the "Dispatch" reply handler compares the
        // chosen accepter ID with this user's ID.
        GNSimpleInfo info = new GNSimpleInfo(mApplication.getClient().getUserID(),mApplication.getClient().getUserName());
        mSupportList.add(info);
        
        log.Log("GNCreateOrderActivity:onCreate:init Support");
        
        mNewOrder = true;
		// An "OrderID" extra switches to edit mode and loads that order from GNOrderManager;
		// without it the form starts as a new order.
		Intent intent = getIntent();
		if(intent!=null)
		{
			if(intent.hasExtra("OrderID"))
			{
				mNewOrder = false;
				String orderId = intent.getStringExtra("OrderID");
				mOrderInfo = GNOrderManager.getInstance(mApplication).getOrder(orderId);
			}
		}
		
		log.Log("GNCreateOrderActivity:onCreate:init Intent");
		
		// Existing-order fields are only shown through SetCompanyAdapter, which runs immediately
		// when the cache has companies, or later from the "CompanyInfo" reply.
		mCompanyList  = mApplication.getCompanyInfo();
		if(mCompanyList==null || mCompanyList.isEmpty())
		{
			mRetryCount = 0;
			RequeryCompanyInfo();
		}
		else
		{
			SetCompanyAdapter();
		}
		log.Log("GNCreateOrderActivity:onCreate:init over");
	}
	/**
	 * Copies the stored order into the form; selecting the first-level type triggers the listener,
	 * which then picks the stored second-level type.
	 */
	private void DisplayOrderInfo()
	{
		mAccepterView.setText(mOrderInfo.getSupportName());
		mAccepterView.setTag(mOrderInfo.getSupportID());
		
		for(int i=0;i<mProblemTypeList.size();i++)
		{
			if(mProblemTypeList.get(i).mTypeID.equals(mOrderInfo.getTypeID()))
			{
				mProblemTypeView.setSelection(i);
				break;
			}
		}
		
		mAddressView.setText(mOrderInfo.getAddress());
		mServiceDueView.setText(mOrderInfo.getEndServicTime());
		mContactView.setText(mOrderInfo.getLinkman());
		mContactWayView.setText(mOrderInfo.getContactWay());
		
		mProblemDetailView.setText(mOrderInfo.getDetail());
		mSolutionView.setText(mOrderInfo.getSolution());
		mNoteView.setText(mOrderInfo.getNote());
		mVisitTimeView.setText(mOrderInfo.getVisitTime());
	}
	/**
	 * Runs once a company list is available; for an existing order it also fills the company with
	 * its ID in the view tag, which CreateOrDispatchOrder reads as sCompanyID.
	 */
	private void SetCompanyAdapter()
	{
		mCompanySeachView.setClickable(true);
		
		if(!mNewOrder)
		{
			mCompanyView.setText(mOrderInfo.getCompanyName());
			mCompanyView.setTag(mOrderInfo.getCompanyID());
			DisplayOrderInfo();
		}
	}
	private void RequeryCompanyInfo()
	{
		mRetryCount++;
		String url = "/gnapi/searchCompanyName_v3_5.php";
		// The reply is tagged "CompanyInfo" and handled in onWebSuccess, onWebFail or
		// onWebKeyError.
		mApplication.getHttpClient().get(getApplicationContext(), url, new GNAsyncHttpResponseHandler(this,"CompanyInfo"));
	}
	private void RequeryServiceInfo(String companyId)
	{
		mRetryCount++;
		// The company ID is appended without encoding; the reply, tagged "ServiceInfo", pre-fills
		// contact, address and service due date.
		String url = "/gnapi/GetUserServiceInfo.php?companyId="+companyId;
		mApplication.getHttpClient().get(getApplicationContext(), url, new GNAsyncHttpResponseHandler(this,"ServiceInfo"));
	}
	/**
	 * Snapshots the form, checks the required fields and sends the create or dispatch request;
	 * returns false only when the check fails, so onClick re-enables the button, and true
	 * otherwise, including after the error dialog.
	 */
	private boolean CreateOrDispatchOrder()
	{
		mRetryCount++;
		String supportName = mAccepterView.getText().toString();
		// Accepter and company IDs live in the view tags set by the pickers or by
		// SetCompanyAdapter, not in the displayed text.
		sAccepterID = (String)mAccepterView.getTag();
		sCompanyID = (String)mCompanyView.getTag();
		sCompanyName = mCompanyView.getText().toString();
		sAddress = mAddressView.getText().toString();
		sContact = mContactView.getText().toString();
		sContactWay = mContactWayView.getText().toString();
		sProblemTypeID = mProblemTypeList.get(mProblemTypeView.getSelectedItemPosition()).mTypeID;
		sProblemTypeName = mProblemTypeList.get(mProblemTypeView.getSelectedItemPosition()).mTypeDetail;
		int secondPos = mSecondTypeView.getSelectedItemPosition();
		// A position of -1 from an empty second-level spinner yields empty strings, which later
		// leave out the ptChildId parameter.
		sSecondTypeID = secondPos>=0 ? mSecondTypeList.get(secondPos).mTypeID : "";
		sSecondTypeName = secondPos>=0 ? mSecondTypeList.get(secondPos).mTypeDetail : "";
		sDetail = mProblemDetailView.getText().toString();
		sNote = mNoteView.getText().toString();
		sSoftwareVersion = mSoftwareVersionView.getText().toString();
		sServicePrice = mServicePriceView.getText().toString();
		sVisitTime = mVisitTimeView.getText().toString();
		
		// Accepter, contact, contact way, address and visit time are required; the remaining
		// fields may be empty.
		boolean bRet = (!supportName.isEmpty());
		bRet = bRet&&(!sContact.isEmpty());
		bRet = bRet&&(!sContactWay.isEmpty());
		bRet = bRet&&(!sAddress.isEmpty());
		bRet = bRet&&(!sVisitTime.isEmpty());
		if(!bRet)
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setIcon(R.drawable.icon_log);
			alertDialog.setTitle(R.string.message_alert);
			
			alertDialog.setMessage(R.string.empty_content);
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
			
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			alertDialog.show();
			return false;
		}
		try
		{
			// Each text value is encoded with this charset, then Base64 with NO_WRAP so no line
			// breaks appear, then URL-encoded because Base64 can contain '+', '/' and '='; for
			// example "ab" becomes "YWI=" and then "YWI%3D".
			String charset = getString(R.string.char_set);
				
			String url = "/osp2016/gnapi/CreateVisitService_v4_0_7.php?";
			// IDs are appended as they are, without Base64 or URL encoding.
			url += "UserID="+sCompanyID;
			url += "&assigndId="+sAccepterID;
			url += "&contactor="+URLEncoder.encode(Base64.encodeToString(sContact.getBytes(charset),Base64.NO_WRAP), charset);
			url += "&contactorMethod="+URLEncoder.encode(Base64.encodeToString(sContactWay.getBytes(charset),Base64.NO_WRAP), charset);
			url += "&address="+URLEncoder.encode(Base64.encodeToString(sAddress.getBytes(charset),Base64.NO_WRAP), charset);
			url += "&visitDateTime="+URLEncoder.encode(Base64.encodeToString(sVisitTime.getBytes(charset),Base64.NO_WRAP), charset);
			// Optional parameters are added only when non-empty, so the server never receives them
			// as empty values.
			if(!sProblemTypeID.isEmpty())
			{
				url += "&ptId="+sProblemTypeID;
			}
			if(!sSecondTypeID.isEmpty())
			{
				url += "&ptChildId="+sSecondTypeID;
			}
			if(!sDetail.isEmpty())
			{
				url += "&ProblemDescription="+URLEncoder.encode(Base64.encodeToString(sDetail.getBytes(charset),Base64.NO_WRAP), charset);
			}
			if(!sNote.isEmpty())
			{
				url += "&note="+URLEncoder.encode(Base64.encodeToString(sNote.getBytes(charset),Base64.NO_WRAP), charset);
			}
			if(!sServicePrice.isEmpty())
			{
				url += "&ServicePrice="+URLEncoder.encode(Base64.encodeToString(sServicePrice.getBytes(charset),Base64.NO_WRAP), charset);
			}
			if(!sSoftwareVersion.isEmpty())
			{
				url += "&SoftwareVersion="+URLEncoder.encode(Base64.encodeToString(sSoftwareVersion.getBytes(charset),Base64.NO_WRAP), charset);
			}
			
			// A new order sends type=6; an existing order sends type=7 together with its order ID.
			if(mNewOrder)
			{
				//新的工单
				url += "&type=6";
			}
			else
			{
				url += "&type=7";
				url += "&orderId="+mOrderInfo.getOrderID();
			}
			mApplication.getHttpClient().get(getApplicationContext(), url, new GNAsyncHttpResponseHandler(this,"Dispatch"));
		}
 		catch (Exception e) 
 	 	{
			// Reached when encoding throws, for example on an unknown charset name; no request is
			// sent and the button stays disabled.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setIcon(R.drawable.icon_log);
			alertDialog.setTitle(R.string.message_alert);
			
			alertDialog.setMessage(R.string.dispatch_fail);
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
			
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}	
		return true;
	}
	/**
	 * Only RESULT_OK results are handled; a cancelled picker leaves the form unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK==resultCode)
		{
			if(GET_DATETIME_CODE==requestCode)
			{
				if(data!=null)
				{
					if(data.hasExtra("time"))
					{
						mVisitTimeView.setText(data.getStringExtra("time"));
					}
				}
			}
			else if(SEARCH_COMPANY_RESULT==requestCode)
			{
				if(data!=null)
				{
					if(data.hasExtra("ID"))
					{
						// The returned ID is looked up in mCompanyList to get the name; a match
						// also requests the service info for that company, and an ID not in the
						// list changes nothing.
						String sID = data.getStringExtra("ID");
						for(GNSimpleInfo info:mCompanyList)
						{
							if(info.mID.equals(sID))
							{
								mCompanyView.setText(info.mName);
								mCompanyView.setTag(info.mID);
								
								//获取服务信息
								RequeryServiceInfo(info.mID);
								break;
							}
						}
					}
				}
			}
			else if(SEARCH_ACCEPTER_RESULT==requestCode)
			{
				if(data!=null)
				{
					if(data.hasExtra("ID"))
					{
						String sID = data.getStringExtra("ID");
						// Same lookup as for companies, but in mSupportList, and no request
						// follows.
						for(GNSimpleInfo info:mSupportList)
						{
							if(info.mID.equals(sID))
							{
								mAccepterView.setText(info.mName);
								mAccepterView.setTag(info.mID);
								break;
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) 
	{
		if(v==mGetTimeView)
		{
			Intent intent = new Intent(this,GNDateTimeActivity.class);
			startActivityForResult(intent,GET_DATETIME_CODE);
		}
		else if(v==mCreateOrderButton)
		{
			// Disabled to block double submission; it is re-enabled on a failed check, on a
			// "Dispatch" failure or when key-error retries run out, while success finishes the
			// activity.
			mCreateOrderButton.setEnabled(false);
			mRetryCount = 0;
			if(!CreateOrDispatchOrder())
			{
				mCreateOrderButton.setEnabled(true);
			}
		}
		else if(v==mLeftButton || v==mCancelButton)
		{
			finish();
		}
		else if(v==mCompanySeachView)
		{
			// Entries whose ID is "0" are left out of the company picker.
			ArrayList<GNSimpleInfo> searchList = new ArrayList<GNSimpleInfo>();
			if(mCompanyList!=null)
			for(GNSimpleInfo info:mCompanyList)
			{
				if(!info.mID.equals("0"))
				{
					searchList.add(info);
				}
			}
			Intent intent = new Intent(this,GNSearchActivity.class);
			intent.putParcelableArrayListExtra("List",searchList);
			startActivityForResult(intent,SEARCH_COMPANY_RESULT);
		}
		else if(v==mAccepterSeachView)
		{
			Intent intent = new Intent(this,GNSearchActivity.class);
			intent.putParcelableArrayListExtra("List",mSupportList);
			startActivityForResult(intent,SEARCH_ACCEPTER_RESULT);
		}
	}
	@Override
	public Context getContext()
	{
		// Supplies the application context, the same one used for every HTTP call here.
		return getApplicationContext();
	}
	
	@Override
	public void onWebSuccess(String sAction, String sResult)
	{
		// The reply is a ";"-separated list of "id:name" pairs, each part Base64 of GB2312 text;
		// entries with fewer than two parts or that fail to decode are skipped silently.
		if(sAction.equals("CompanyInfo"))
		{
			mCompanyList = new ArrayList<GNSimpleInfo>();
			String info[] = sResult.split(";");
			for(int i=0;i<info.length;i++)
			{
				String data[] = info[i].split(":");
				if(data.length<2)
				{
					continue;
				}
				try{
				String sID = new String(Base64.decode(data[0],Base64.DEFAULT),"GB2312");
				String sName = new String(Base64.decode(data[1],Base64.DEFAULT),"GB2312");
				
				GNSimpleInfo ci = new GNSimpleInfo(sID,sName);
				mCompanyList.add(ci);
				}
				catch(Exception e)
				{}
			}
			// Caches the parsed list in the application, so later openings of this screen skip the
			// request.
			mApplication.setCompanyInfo(mCompanyList);
			SetCompanyAdapter();
		}
		else if(sAction.equals("ServiceInfo"))
		{
			// A ":"-separated reply with at least five parts; parts 1 to 4 are used and part 0 is
			// ignored, and a shorter reply changes nothing.
			String info[] = sResult.split(":");
			if(info.length>=5)
			{
				try
				{
					String sContact = new String(Base64.decode(info[1],Base64.DEFAULT),"GB2312");
					String sContactWay = new String(Base64.decode(info[2],Base64.DEFAULT),"GB2312");
					String sAddress = new String(Base64.decode(info[3],Base64.DEFAULT),"GB2312");
					String sServerAdate = new String(Base64.decode(info[4],Base64.DEFAULT),"GB2312");
					
					mContactView.setText(sContact);
					mContactWayView.setText(sContactWay);
					mAddressView.setText(sAddress);
					mServiceDueView.setText(sServerAdate);
				}
				catch(Exception e)
				{}
			}
		}
		else if(sAction.equals("Dispatch"))
		{
			// The local order store is updated only when the order is assigned to the current
			// user; orders dispatched to others are not recorded here.
			if(sAccepterID.equals(mApplication.getClient().getUserID()))
			{
				if(mNewOrder)
				{
					// For a new order the text before the first ";" is the order ID, e.g. "123;ok"
					// gives "123"; with no ";" or one at index 0 the whole reply is used.
					int index = sResult.indexOf(";");
					if(index>0)
					{
						sResult = sResult.substring(0, index);
					}
					mOrderInfo = new GNOrderInfo(sResult);
					
					GNOrderManager.getInstance(mApplication).getUnFinishedOrders().put(sResult, mOrderInfo);
				}
				// Copies the send-time snapshot, not the current form, into the order; software
				// version and service price are not stored.
				mOrderInfo.setAddress(sAddress);
				mOrderInfo.setVisitTime(sVisitTime);
				mOrderInfo.setCompanyID(sCompanyID);
				mOrderInfo.setCompanyName(sCompanyName);
				mOrderInfo.setLinkman(sContact);
				mOrderInfo.setContactWay(sContactWay);
				mOrderInfo.setTypeID(sProblemTypeID);
				mOrderInfo.setType(sProblemTypeName);
				mOrderInfo.setSecondTypeID(sSecondTypeID);
				mOrderInfo.setSecondType(sSecondTypeName);
				mOrderInfo.setDetail(sDetail);
				mOrderInfo.setNote(sNote);
				mOrderInfo.setState("0");
			}
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setIcon(R.drawable.icon_log);
			alertDialog.setTitle(R.string.message_alert);
			
			alertDialog.setMessage(R.string.dispatch_success);
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
			
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					
					// The result is set only after the user confirms the success dialog.
					setResult(RESULT_OK);
					finish();
				}
			});
			alertDialog.show();
		}
		
	}
	/**
	 * Only "CompanyInfo" and "Dispatch" failures show a dialog; a "ServiceInfo" failure is only
	 * logged.
	 */
	@Override
	public void onWebFail(String sAction, String sErrMsg)
	{
		Log.e(sAction,sErrMsg);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		if(sAction.equals("CompanyInfo"))
		{
			alertDialog.setMessage(getString(R.string.requery_companyinfo_gail)+sErrMsg);
		}
		else if(sAction.equals("Dispatch"))
		{
			alertDialog.setMessage(getString(R.string.dispatch_fail)+sErrMsg);
			mCreateOrderButton.setEnabled(true);
		}
		else
		{
			return;
		}

		alertDialog.setIcon(R.drawable.icon_log);
		alertDialog.setTitle(R.string.message_alert);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
	@Override
	public void onWebKeyError(String sAction)
	{
		// Each request raises mRetryCount before it is sent, so after one reset to 0 the first
		// request makes it 1, a key error retries and makes it 2, and a second key error stops.
		if(mRetryCount<2)
		{
			// Clears the web key before the repeat, so the new request does not reuse the rejected
			// key.
			mApplication.getHttpClient().clearWebKey();
			if(sAction.equals("CompanyInfo"))
			{
				RequeryCompanyInfo();	//重新尝试获取客户列表
			}
			else if(sAction.equals("ServiceInfo"))
			{
				RequeryServiceInfo((String)mCompanyView.getTag());	//重新尝试获取服务信息
			}
			else if(sAction.equals("Dispatch"))
			{
				// Re-reads the form at retry time, so the retried request reflects any edits made
				// while waiting.
				CreateOrDispatchOrder();
			}
		}
		else
		{
			if(sAction.equals("Dispatch"))
			{
				mCreateOrderButton.setEnabled(true);
			}
		}
	}
}
