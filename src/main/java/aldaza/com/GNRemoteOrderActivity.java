/*
 * Runs the Android screen where a support user dispatches a remote-support order to another
 * support user. On creation it fills the problem-type spinners from the client's lists and loads
 * parent companies and companies, from the application cache or over HTTP through onWebSuccess.
 * Picking a company in the search screen fetches that company's clients into the unique-ID
 * dropdown. Picking an accepter fills the support_id. The create button checks the form, builds a
 * NUL-separated key:value message, sends it over GNSocket, and arms a handler watchdog that ends
 * when OnRecvData sees a reply or the retries run out. mRetryCount is shared by the HTTP key-error
 * retries and the dispatch watchdog, so each sequence resets it before it starts.
 */
package aldaza.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import aldaza.com.GNDropdownListView.GNDropdownListInfo;
import aldaza.com.util.GNAsyncHttpResponseHandler;
import aldaza.com.util.GNAsyncHttpResponseReceiver;
import aldaza.com.util.GNClient;
import aldaza.com.util.GNFileLog;
import aldaza.com.util.GNSimpleInfo;
import aldaza.com.util.GNSimpleSpinnerAdapter;
import aldaza.com.util.GNSocket;
import aldaza.com.util.GNSupportInfo;
import aldaza.com.util.GNTypeSpinnerAdapter;
import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GNRemoteOrderActivity  extends Activity  implements GNAsyncHttpResponseReceiver, View.OnClickListener, GNDropdownListView.GNDropdownListCallback, GNSocket.GNUdpDataListener
{
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to decide whether the
     * returned "ID" is looked up in mCompanyList or in mSupportList.
     */
    private final static int SEARCH_COMPANY_RESULT  = 20000;
    private final static int SEARCH_ACCEPTER_RESULT = 20001;

    /**
     * Message codes handled by mUIHandler: RUNNING is the watchdog tick, and the others show the
     * result or a validation warning.
     */
    private final static int MSG_DISPATCH_RUNNING   = 10000;
    private final static int MSG_DISPATCH_FAIL      = 10001;
    private final static int MSG_DISPATCH_SUCCESS   = 10002;
    private final static int MSG_DISPATCH_WARNING   = 10003;

    private TextView        mAccepterView;
    private ImageView       mAccepterSeachView;
    private TextView        mCompanyView;
    private ImageView       mCompanySearchView;
    private Spinner         mSuperCompanyView;
    private EditText        mUniqueIDView;
    private EditText        mContactView;
    private EditText        mContactWayView;
    private EditText        mHostNoteView;
    private Spinner         mProblemTypeView;
    private Spinner         mSecondTypeView;
    private EditText        mProblemDetailView;
    private ImageButton     mSelectIDDropdown;
    private ImageButton     mLeftButton;
    private Button          mCreateOrderButton;
    private Button          mCancelButton;

    /**
     * Built on the first click of the dropdown button and reused afterwards; it wraps
     * mDropdownListView.
     */
    private PopupWindow     mDropdownView;
    private GNDropdownListView mDropdownListView;
    /**
     * Filled in step with mContactInfoList, so a dropdown row's mIndex is also the position of its
     * contact in mContactInfoList.
     */
    private List<GNDropdownListInfo> mUniqueList;

    private GNApplication   mApplication;
    private GNFileLog       mLog;
    /**
     * The HTTP helpers increment this before each request and onWebKeyError compares it with 2,
     * while the dispatch watchdog counts its ticks here and fails after 5.
     */
    private int             mRetryCount;

    private GNTypeSpinnerAdapter mTypeListAdapter;
    private List<GNClient.GNProblemTypeInfo> mProblemTypeList;
    private GNTypeSpinnerAdapter mSecondTypeListAdapter;
    private List<GNClient.GNProblemTypeInfo> mSecondTypeList;
    /**
     * Maps a first-level problem type ID to its second-level types; a type with no entry yields
     * null.
     */
    private Map<String, List<GNClient.GNProblemTypeInfo>> mSecondTypeMap;

    private ArrayList<GNSimpleInfo> mCompanyList;
    private ArrayList<GNSimpleInfo> mSupportList;
    /**
     * When built from the SuperCompanyInfo response, index 0 is always the "self company" entry
     * with ID "0", so a size above 1 means at least one real parent company exists.
     */
    private List<GNSimpleInfo>      mSuperCompanyList;

    /**
     * These are assigned in the create-order click only when the matching list is non-empty and a
     * spinner position is selected.
     */
    private String          sProblemTypeID;
    private String          sSecondTypeID;
    private String          sProblemTypeName;
    private String          sSecondTypeName;
    private String          sAccepterID;
    private String          sAccepterUniqueID;
    private String          sRemoteDispathMsg;
    private ProgressDialog  mprogressDlg;
 
    /**
     * Contacts of the currently chosen company, decoded from the UserInfo response and used by
     * OnItemClick to fill the form.
     */
    private List<GNContactInfo> mContactInfoList;
    
    /**
     * Created on the main thread with the activity, so every dialog below is shown on the UI
     * thread even when a message is posted from the UDP callback.
     */
    private Handler mUIHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Watchdog tick: the first one arrives 3000 ms after sending and later ones every 2000
            // ms; with the counter reset to 0, ticks 1 to 5 reschedule, and tick 6 at about 13000
            // ms gives up.
            if(MSG_DISPATCH_RUNNING == msg.what)
            {
                ++mRetryCount;

                if(mRetryCount > 5)
                {
            	    // Unregistering first means a reply that arrives late cannot post SUCCESS
            	    // after the failure dialog.
            	    GNSocket.removeUdpDataObserver(GNRemoteOrderActivity.this);
                    mUIHandler.sendEmptyMessage(MSG_DISPATCH_FAIL);
                }
                else
                {
                    mUIHandler.sendEmptyMessageDelayed(MSG_DISPATCH_RUNNING, 2000);
                }
            }
            else if(MSG_DISPATCH_SUCCESS == msg.what)
            {
                // Stopping pending ticks keeps the watchdog from later posting FAIL over the
                // success dialog, and OK closes the whole screen.
                mprogressDlg.dismiss();;
                mUIHandler.removeMessages(MSG_DISPATCH_RUNNING);
                AlertDialog.Builder dialogMsg = new AlertDialog.Builder(GNRemoteOrderActivity.this);
                dialogMsg.setTitle(R.string.info_tip);
                dialogMsg.setIcon(R.drawable.icon_log);
                dialogMsg.setMessage(R.string.dispatch_success);
                dialogMsg.setCancelable(false);
                dialogMsg.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        finish();
                    }
                });
                dialogMsg.show();                
            }
            else if(MSG_DISPATCH_FAIL == msg.what)
            {
                // The failure dialog only closes itself, so the filled form stays and the user can
                // press create again.
                mprogressDlg.dismiss();
                AlertDialog.Builder dialogMsg = new AlertDialog.Builder(GNRemoteOrderActivity.this);
                dialogMsg.setTitle(R.string.info_tip);
                dialogMsg.setIcon(R.drawable.icon_log);
                dialogMsg.setMessage(R.string.dispatch_fail);
                dialogMsg.setCancelable(false);
                dialogMsg.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener()
                {               
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        arg0.dismiss();
                    }
                });
                dialogMsg.show();
            }
            else	if(MSG_DISPATCH_WARNING == msg.what)
            {
                // arg1 == 2 is set only by the parent-company check in the create click; the empty
                // unique-ID and accepter checks send arg1 0 and get the generic text.
                AlertDialog.Builder dialogMsg = new AlertDialog.Builder(GNRemoteOrderActivity.this);
                dialogMsg.setTitle(R.string.info_tip);
                dialogMsg.setIcon(R.drawable.icon_log);
                if(2 == msg.arg1)
                    dialogMsg.setMessage(R.string.remote_incomplete2);
                else
                    dialogMsg.setMessage(R.string.remote_incomplete);
                dialogMsg.setCancelable(false);
                dialogMsg.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        arg0.dismiss();
                    }
                });
                dialogMsg.show();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //添加在setContentView之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.remote_order);
        
        mApplication = (GNApplication)getApplication();
        mLog = mApplication.getWebLog();
       
        mProblemTypeList = mApplication.getClient().getProblemTypeList();
        mSecondTypeMap   = mApplication.getClient().getProblemSecondTypeMap();
        mContactInfoList = new ArrayList<GNContactInfo>();
        mAccepterView = (TextView) this.findViewById(R.id.order_accepter);
        mAccepterSeachView = (ImageView) this.findViewById(R.id.accepter_search);
        mCompanyView = (TextView) this.findViewById(R.id.company_name);        
        mCompanySearchView = (ImageView)this.findViewById(R.id.company_search);
        mSuperCompanyView = (Spinner)this.findViewById(R.id.super_company);
        mUniqueIDView = (EditText) this.findViewById(R.id.user_id);        
        mSelectIDDropdown = (ImageButton) this.findViewById(R.id.dropdown);        
        mContactView = (EditText) this.findViewById(R.id.contact);
        mContactWayView = (EditText) this.findViewById(R.id.contact_way);
        mHostNoteView = (EditText) this.findViewById(R.id.host_note);   
        mProblemTypeView = (Spinner)this.findViewById(R.id.problem_type);
        mSecondTypeView = (Spinner)this.findViewById(R.id.secont_type);
        mProblemDetailView   = (EditText)this.findViewById(R.id.problem_detail);
        mLeftButton        = (ImageButton)this.findViewById(R.id.left_button);
        mCreateOrderButton = (Button)this.findViewById(R.id.create_order_ok);
        mCancelButton      = (Button)this.findViewById(R.id.create_order_cancel);
        
        // Stays hidden until a UserInfo response yields at least one contact row.
        mSelectIDDropdown.setVisibility(View.GONE);
        mSelectIDDropdown.setOnClickListener(this);
        mCreateOrderButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mLeftButton.setOnClickListener(this);
        mAccepterSeachView.setOnClickListener(this);
        mCompanySearchView.setOnClickListener(this);
     
        mTypeListAdapter = new GNTypeSpinnerAdapter(GNRemoteOrderActivity.this, mProblemTypeList);
        mProblemTypeView.setAdapter(mTypeListAdapter);
        mProblemTypeView.setSelection(0);
        // Each change of the first-level type rebuilds the second-level adapter from the map; the
        // second spinner is enabled and reset to its first item only when that type has sub-types.
        mProblemTypeView.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                mSecondTypeList = mSecondTypeMap.get(mProblemTypeList.get(arg2).mTypeID);  
                mSecondTypeListAdapter = new GNTypeSpinnerAdapter(GNRemoteOrderActivity.this, mSecondTypeList);
                mSecondTypeView.setAdapter(mSecondTypeListAdapter);
                
                if(mSecondTypeList != null && mSecondTypeList.size() > 0)
                {
                    mSecondTypeView.setEnabled(true);
                    mSecondTypeView.setSelection(0);
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
               mSecondTypeView.setEnabled(true);
            }
        });
        
        // Fills the second spinner for item 0 right away, so it has content before the first
        // selection callback fires.
        mSecondTypeList = mSecondTypeMap.get(mProblemTypeList.get(0).mTypeID);
        mSecondTypeListAdapter = new GNTypeSpinnerAdapter(GNRemoteOrderActivity.this, mSecondTypeList);
        mSecondTypeView.setAdapter(mSecondTypeListAdapter);
        mSecondTypeView.setSelection(0);
        
        mCompanyList = new ArrayList<GNSimpleInfo>();
        mSupportList = new ArrayList<GNSimpleInfo>();
        
        // The parent-company list is cached in the application; on a miss it is fetched, and the
        // response handler goes on to the company list through SetSuperCompanyAdapter.
        mSuperCompanyList = mApplication.getSuperCompanyInfo();
        
        if(null == mSuperCompanyList)
        {
            // Starting from 0, the request raises the counter to 1, so one key error still allows
            // a single retry (count 2) before onWebKeyError falls back.
            mRetryCount = 0;
            RequerySuperCompanyInfo();
        }
        else
        {
            SetSuperCompanyAdapter();
            CheckOrRefreshCompany();
        }
        
        // The dropdown view keeps this list; onWebSuccess refills it and calls NotifyDataChanged
        // instead of replacing it.
        mUniqueList = new ArrayList<GNDropdownListView.GNDropdownListInfo>();
        mDropdownListView = new GNDropdownListView(this, mUniqueList, this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK is handled; the returned ID is matched against the same list passed to
        // the search screen, and if nothing matches the form is left unchanged.
        if(Activity.RESULT_OK == resultCode)
        {
            if(requestCode == SEARCH_COMPANY_RESULT)
            {
                if(null != data && data.hasExtra("ID"))
                {
                    String text = data.getStringExtra("ID");

                    for (GNSimpleInfo info : mCompanyList)
                    {
                        if(info.mID.equals(text))
                        {
                            mCompanyView.setText(info.mName);
                            // The company ID kept in the tag is reused by onWebKeyError to repeat
                            // the client lookup.
                            mCompanyView.setTag(info.mID);
                            // Loads this company's clients (UserInfo), which fills the unique-ID
                            // dropdown.
                            RequeryClientInfo(info.mID);
                            break;
                        }
                    }
                }
            }
            else if(requestCode == SEARCH_ACCEPTER_RESULT)
            {
                if(null != data && data.hasExtra("ID"))
                {
                    String text = data.getStringExtra("ID");

                    for (GNSimpleInfo info : mSupportList)
                    {
                        if(info.mID.equals(text))
                        {
                            mAccepterView.setText(info.mName);
                            // The tag, not the shown text, is what the create click sends as
                            // support_id.
                            mAccepterView.setTag(info.mID);
                            break;
                        }
                    }
                }
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v)
    {
        if(v == mLeftButton || v == mCancelButton)
        {
            finish();
        }
        else  if(v == mSelectIDDropdown)
        {
            if(null == mDropdownView)
            {
                // The popup takes the unique-ID field's width as it is at the first click, and the
                // same size is kept afterwards.
                mDropdownView = new PopupWindow(mDropdownListView, mUniqueIDView.getWidth(), LayoutParams.WRAP_CONTENT);
                mDropdownView.setBackgroundDrawable(new BitmapDrawable(getResources()));
                mDropdownView.setAnimationStyle(R.anim.dropdown_anim);
                mDropdownView.setFocusable(true);
                mDropdownView.setTouchable(true);
                mDropdownView.setOutsideTouchable(true);
            }

            // The same button both opens and closes the popup.
            if (mDropdownView.isShowing())
            {
                mDropdownView.dismiss();
            }
            else
            { 
                mDropdownView.showAsDropDown(mUniqueIDView);
            }
        }
        else if(v == mCreateOrderButton)
        {
            // The checks run in order (unique ID, accepter, then parent company when shown), and
            // each failure shows a warning, logs, and returns before anything is sent.
            String sUniqueID = mUniqueIDView.getText().toString(); // tag's userID
            
            if(sUniqueID.isEmpty())
            {
                mUIHandler.sendEmptyMessage(MSG_DISPATCH_WARNING);
                mLog.Log("GNRemoteOrderActivity:CreateOrder:Click:UniqueID Empty");
                return;
            }
           
            sAccepterID = (String)mAccepterView.getTag(); //support's userID
            
            if(sAccepterID == null || sAccepterID.isEmpty())
            {
                mUIHandler.sendEmptyMessage(MSG_DISPATCH_WARNING);
                mLog.Log("GNRemoteOrderActivity:CreateOrder:Click:AccepterID Empty");
                return;
            }
           
            // This check applies only when the parent-company spinner is visible; if it is hidden,
            // the vendor ID is used instead below.
            if(mSuperCompanyView.getVisibility() == View.VISIBLE && (mSuperCompanyList == null || mSuperCompanyList.size() == 0 || mSuperCompanyView.getSelectedItemPosition() < 0))
            {
                Message msg = mUIHandler.obtainMessage(MSG_DISPATCH_WARNING);
                msg.arg1 = 2;
                mUIHandler.sendMessage(msg);
                mLog.Log("GNRemoteOrderActivity:CreateOrder:Click:SuperCompany Empty");
                return;
            }

            String sContact = mContactView.getText().toString();
            String sContactWay = mContactWayView.getText().toString();
            String sHostNote = mHostNoteView.getText().toString();
            String sCompany = mCompanyView.getText().toString();
            
            mLog.Log("GNRemoteOrderActivity:CreateOrder:Click:check over");
            
            if(mProblemTypeList != null && mProblemTypeList.size() > 0 && mProblemTypeView.getSelectedItemPosition() >= 0)
            {
                sProblemTypeID = mProblemTypeList.get(mProblemTypeView.getSelectedItemPosition()).mTypeID;
                sProblemTypeName = mProblemTypeList.get(mProblemTypeView.getSelectedItemPosition()).mTypeDetail;                
            }
            
            if(mSecondTypeList != null && mSecondTypeList.size() > 0 && mSecondTypeView.getSelectedItemPosition() >= 0)
            {
                sSecondTypeID = mSecondTypeList.get(mSecondTypeView.getSelectedItemPosition()).mTypeID;
                sSecondTypeName = mSecondTypeList.get(mSecondTypeView.getSelectedItemPosition()).mTypeDetail;
            }
            
            String sProblemDetail   = mProblemDetailView.getText().toString();         
            mLog.Log("GNRemoteOrderActivity:CreateOrder:Click:ProblemType over");
            
            // Each field is "key:value" ended by a NUL char. For example, unique ID "A1" and
            // accepter "7" give
            // "header:wait_service\0target_unique_id:A1\0company_id:…\0support_id:7\0dispatch_support_id:…\0",
            // followed by only the optional fields that are non-empty.
            sRemoteDispathMsg = "header:wait_service" + '\0' + "target_unique_id:" + sUniqueID + '\0'; 
            
            // Position 0 is the self-company entry, so the client's own vendor ID is sent when it
            // is chosen or when the spinner is hidden.
            if(mSuperCompanyView.getVisibility() == View.VISIBLE && mSuperCompanyView.getSelectedItemPosition() != 0)
            {
                sRemoteDispathMsg += "company_id:" + mSuperCompanyList.get(mSuperCompanyView.getSelectedItemPosition()).mID + '\0'; 
            }
            else
            {
                sRemoteDispathMsg += "company_id:" + mApplication.getClient().getVendorID() + '\0'; 
            }
            
            mLog.Log("GNRemoteOrderActivity:CreateOrder:Click:company over");
            
            sRemoteDispathMsg += "support_id:" + sAccepterID + '\0';
            sRemoteDispathMsg += "dispatch_support_id:" + mApplication.getClient().getUserID() + '\0';
            
            if (!sContact.isEmpty())
                sRemoteDispathMsg += "contact_person:" + sContact + '\0';  
            
            if(!sContactWay.isEmpty())
                sRemoteDispathMsg += "contact_phone:" + sContactWay + '\0';
            
            if (!sHostNote.isEmpty())
                sRemoteDispathMsg += "computer_name:" + sHostNote + '\0'; 
            
            if (!sCompany.isEmpty())
                sRemoteDispathMsg += "company_name:" + sCompany + '\0';
            
            // The type names are added next to the IDs, so the receiver gets both the ID and the
            // text shown in the spinner.
            if (sProblemTypeID != null && !sProblemTypeID.isEmpty())
                sRemoteDispathMsg += "problem_id:" + sProblemTypeID + '\0'
                + "problem_type:" + sProblemTypeName + '\0';

            if (sSecondTypeID != null && !sSecondTypeID.isEmpty())
                sRemoteDispathMsg += "second_id:" + sSecondTypeID + '\0'
                + "second_type:" + sSecondTypeName + '\0';

            if(!sProblemDetail.isEmpty())
                sRemoteDispathMsg += "problem:" + sProblemDetail + '\0';
            
            mLog.Log("GNRemoteOrderActivity:CreateOrder:Click:" + sAccepterID + "-" + sRemoteDispathMsg);
            
            // Replies are matched against this unique ID in OnRecvData, ignoring case.
            sAccepterUniqueID = GNClient.getUniqueID(sAccepterID);
            
            // The observer is registered before sending, so a reply that comes back quickly is not
            // missed.
            GNSocket.addUdpDataObserver(this);
            GNSocket.SendMsgByStun(sAccepterUniqueID, 0, sRemoteDispathMsg, sRemoteDispathMsg.length());
            // Resetting the counter here restarts the watchdog count even after earlier HTTP
            // retries changed it.
            mRetryCount = 0;
            mUIHandler.sendEmptyMessageDelayed(MSG_DISPATCH_RUNNING, 3000);
           
            mLog.Log("GNRemoteOrderActivity:CreateOrder:Click: Over");
            
            // The dialog is built once and reused on later sends; its Cancel button is the only
            // way out while waiting, since it cannot be cancelled otherwise.
            if(null == mprogressDlg)
            {
                mprogressDlg = new ProgressDialog(this);
                mprogressDlg.setTitle(R.string.info_tip);
                mprogressDlg.setIcon(R.drawable.icon_log);
                mprogressDlg.setMessage(getString(R.string.wait_progress));
                mprogressDlg.setCancelable(false);
                mprogressDlg.setCanceledOnTouchOutside(false);
                // The Cancel button closes the dialog and stops the watchdog and the UDP observer.
                mprogressDlg.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel_button), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        GNSocket.removeUdpDataObserver(GNRemoteOrderActivity.this);
                        mUIHandler.removeMessages(MSG_DISPATCH_RUNNING);
                        // Also drops a FAIL that the last tick may already have queued.
                        mUIHandler.removeMessages(MSG_DISPATCH_FAIL);
                        arg0.dismiss();
                    }
                });
            }
            
            mprogressDlg.show();
        }
        else if(v == mCompanySearchView)
        {
            Intent  searchItent = new Intent(this, GNSearchActivity.class);
            // The search screen gets the full list as a parcelable extra and returns the chosen
            // item's ID.
            searchItent.putParcelableArrayListExtra("List", mCompanyList);
            startActivityForResult(searchItent, SEARCH_COMPANY_RESULT);
        }
        else if(v == mAccepterSeachView)
        {
            // With no real parent companies, or with self chosen, the accepter list is rebuilt
            // from the local online supporters; otherwise it is the list loaded by the
            // SuperCompanyList response, which stays empty until that response arrives.
            if(mSuperCompanyList == null || mSuperCompanyList.size() <= 1)
            {
                SetSupportAdapter();
            }
            else if(mSuperCompanyView.getVisibility() == View.VISIBLE && mSuperCompanyView.getSelectedItemPosition() == 0)
            {
                SetSupportAdapter();
            }
                    
            Intent  searchItent = new Intent(this, GNSearchActivity.class);
            searchItent.putParcelableArrayListExtra("List", mSupportList);
            startActivityForResult(searchItent, SEARCH_ACCEPTER_RESULT);
        }
    }
    
    /**
     * Deleting rows is not supported here; the callback does nothing.
     */
    @Override
    public void OnItemDelete(int dwIndex)
    {
        
    }

    /**
     * The popup closes first; the range check ignores an index that no longer fits after a newer
     * UserInfo response has refilled the lists.
     */
    @Override
    public void OnItemClick(int dwIndex)
    {
        mDropdownView.dismiss();
        
        if(dwIndex >= 0 && dwIndex < mContactInfoList.size())
        {
            mUniqueIDView.setText(mContactInfoList.get(dwIndex).sUniqueID);
            mContactView.setText(mContactInfoList.get(dwIndex).sName);
            mContactWayView.setText(mContactInfoList.get(dwIndex).sTelphone);
            mHostNoteView.setText(mContactInfoList.get(dwIndex).sComputerName);
        }
    }

    /**
     * Gives the application context rather than the activity.
     */
    @Override
    public Context getContext()
    {
        return getApplicationContext();
    }

    /**
     * function is the tag passed to GNAsyncHttpResponseHandler when the request was made, and each
     * branch parses that request's own format.
     */
    @Override
    public void onWebSuccess(String function, String responseString)
    {
        mLog.Log("WebSuccess:" + function + ":" + responseString );
        
        // Records are split by ';' and fields by ':', and each field is Base64 text decoded as
        // GB2312; the Base64 alphabet never contains these separators, so splitting is
        // unambiguous.
        if(function.equals("CompanyInfo"))
        {
            mCompanyList.clear();
            GNSimpleInfo linfo;
            
            String str[] = responseString.split(";");
            
            for(String strinfo: str)
            {
                String strary[] = strinfo.split(":");
                
                // Records with fewer than two fields, or whose fields fail to decode, are skipped
                // silently.
                if(strary.length >= 2)
                {
                    try
                    {
                        byte [] browids = Base64.decode(strary[0], Base64.NO_WRAP);
                        byte [] brownames = Base64.decode(strary[1], Base64.NO_WRAP);
                        String id = new String(browids, "GB2312");
                        String name = new String(brownames, "GB2312");
                        linfo = new GNSimpleInfo(id,name);
                        mCompanyList.add(linfo);
                    }
                    catch(Exception e1)
                    {
                        
                    }
                }
            }

            // Caching lets the next screen open skip the request, and the search button becomes
            // usable only once the list exists.
            mApplication.setCompanyInfo(mCompanyList);
            mCompanySearchView.setClickable(true);
        }
        else if(function.equals("UserInfo"))
        {
            try
            {
                // A body starting with "end;" carries the JSON in its second segment; with nothing
                // after "end;" the response is ignored.
                if(responseString.startsWith("end;"))
                {
                    String str[] = responseString.split(";");
                    
                    if(str.length >= 2)
                    {
                        responseString = str[1];
                    }
                    else
                    {
                        return ;
                    }
                }

                // Expected shape: an object whose values are arrays of rows, each row being an
                // array of at least 8 Base64 strings, of which the first four are unique ID,
                // computer name, contact name and phone.
                JSONObject userJson   = new JSONObject(responseString);
                Iterator<String> uiter = userJson.keys();
                
                while(uiter.hasNext())
                {
                    int inum = 0;
                    
                    // The lists are cleared inside the key loop, so when the object has several
                    // keys, only the rows of the last key remain.
                    mUniqueList.clear();
                    mContactInfoList.clear();
                    
                    String key = uiter.next();
                    JSONArray itemArray = userJson.getJSONArray(key);
                    
                    
                    for(int i = 0; i < itemArray.length(); i++)
                    {
                        if(itemArray.getJSONArray(i).length() >= 8)
                        {
                            
                            GNContactInfo  linfo = new GNContactInfo();
                            JSONArray contactArray = itemArray.getJSONArray(i);
                            byte[] deString = Base64.decode(contactArray.getString(0), Base64.NO_WRAP);
                            linfo.sUniqueID = new String(deString,"GB2312");
                            
                            deString = Base64.decode(contactArray.getString(1), Base64.NO_WRAP);
                            linfo.sComputerName = new String(deString,"GB2312");
                            
                            deString = Base64.decode(contactArray.getString(2), Base64.NO_WRAP);
                            linfo.sName = new String(deString,"GB2312");

                            deString  = Base64.decode(contactArray.getString(3), Base64.NO_WRAP);
                            linfo.sTelphone = new String(deString,"GB2312");
                            
                            mContactInfoList.add(linfo);

                            GNDropdownListInfo item = new GNDropdownListInfo();
                            // inum counts only the rows that are kept, so mIndex matches the
                            // contact's position in mContactInfoList even when short rows are
                            // skipped.
                            item.mIndex = inum++;
                            item.mMsg = linfo.sUniqueID;
                            mUniqueList.add(item);
                        }
                    }
                      
                    if(mUniqueList.size() > 0)
                    {
                        // The dropdown is shown when rows exist but is not hidden again here if a
                        // later company has none.
                        mSelectIDDropdown.setVisibility(View.VISIBLE);
                    }

                    mDropdownListView.NotifyDataChanged();
                } 
            }
            catch(Exception e)
            {
                
            }
        }
        else if(function.equals("SuperCompanyInfo"))
        {
            // The self-company entry with ID "0" is always placed first, and the create click and
            // accepter search rely on this index.
            mSuperCompanyList =  new ArrayList<GNSimpleInfo>();
            GNSimpleInfo item = new GNSimpleInfo();
            item.mID = "0";
            item.mName = getString(R.string.self_company);
            mSuperCompanyList.add(item);
            
            String str[] = responseString.split(";");
            
            for(String strinfo: str)
            {
                String strary[] = strinfo.split(":");
                
                if(strary.length >= 2)
                {
                    try
                    {
                        byte [] browids = Base64.decode(strary[0], Base64.NO_WRAP);
                        byte [] brownames = Base64.decode(strary[1], Base64.NO_WRAP);
                        String id = new String(browids, "GB2312");
                        String name = new String(brownames, "GB2312");
                        item = new GNSimpleInfo(id,name);
                        mSuperCompanyList.add(item);
                    }
                    catch(Exception e1)
                    {
                        
                    }
                }
            }
            
            mApplication.SetSuperCompanyInfo(mSuperCompanyList);
            SetSuperCompanyAdapter();
        }
        else if(function.equals("SuperCompanyList"))
        {
            // Records are split by ';' and ':'; field 1 is the user ID, field 4 the real name and
            // field 7 the login name. A record with 2 to 7 fields throws an out-of-range error
            // inside the try and is skipped.
            mSupportList.clear();
            
            GNSimpleInfo linfo;
            
            String str[] = responseString.split(";");
            
            for(String strinfo: str)
            {
                String strary[] = strinfo.split(":");
                
                if(strary.length >= 2)
                {
                    try
                    {
                        byte [] ids = Base64.decode(strary[1], Base64.NO_WRAP);
                        String id = new String(ids, "GB2312");
                        byte [] surname = Base64.decode(strary[4], Base64.NO_WRAP);
                        String name = new String(surname, "GB2312");
                        
                        // The display name follows SetSupportAdapter: login "tech01" with real
                        // name "Tech One" becomes "tech01 [Tech One]", and an empty real name
                        // leaves just "tech01".
                        if(name.isEmpty())
                        {
                            byte [] loginnames = Base64.decode(strary[7], Base64.NO_WRAP);
                            name = new String(loginnames, "GB2312");
                        }
                        else
                        {
                            byte [] loginnames = Base64.decode(strary[7], Base64.NO_WRAP);
                            name = new String(loginnames, "GB2312") + " [" + name + "]";
                        }
                        
                        linfo = new GNSimpleInfo(id,name);
                        mSupportList.add(linfo);
                    }
                    catch(Exception e1)
                    {
                        
                    }
                }
            }
        }
    }

    /**
     * Only CompanyInfo and SuperCompanyInfo failures show a dialog, and UserInfo and other
     * failures are only logged.
     */
    @Override
    public void onWebFail(String function, String status)
    {
        mLog.Log("WebFail:" + function + ":" + status);
        
        AlertDialog.Builder dialogMsg = new AlertDialog.Builder(this);
        
        if(function.equals("CompanyInfo"))
        {
            dialogMsg.setMessage(getString(R.string.requery_companyinfo_gail) + status);
        }
        else if(function.equals("UserInfo"))
        {
            return;
        }
        else if(function.equals("SuperCompanyInfo"))
        {
            // The company list is still loaded, so the screen stays usable without parent
            // companies; this dialog gets a title but no message text.
            CheckOrRefreshCompany();
        }
        else
        {
            return;
        }
        
        dialogMsg.setIcon(R.drawable.icon_log);
        dialogMsg.setTitle(R.string.message_alert);
        dialogMsg.setCancelable(false);
        dialogMsg.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                arg0.dismiss();
            }
        });
        dialogMsg.show();
    }

    /**
     * While the counter is below 2, the cached web key is cleared and the same request is sent
     * again; since each request also increments the counter, a sequence reset to 0 gets exactly
     * one retry.
     */
    @Override
    public void onWebKeyError(String function)
    {
      if(mRetryCount < 2)
      {
          mApplication.getHttpClient().clearWebKey();
          
          if(function.equals("UserInfo"))
          {
              RequeryClientInfo((String)mCompanyView.getTag());
          }
          else if(function.equals("SuperCompanyInfo"))
          {
              RequerySuperCompanyInfo();
          }
          else if(function.equals("CompanyInfo"))
          {
              RequeryCompanyInfo();
          }
      }
      else
      {
          mLog.Log("WebKeyError:" + function);
          
          
          // Once retries are used up, only the parent-company request falls back to loading
          // companies, and the other requests just stop after logging.
          if(function.equals("SuperCompanyInfo"))
          {
              CheckOrRefreshCompany();
          }
      }
    }

    /**
     * Accepts only a wait_service packet from the chosen accepter that contains a "reply"
     * property, and returns true only for that packet.
     */
    @Override
    public boolean OnRecvData(String targetUniqueID, String targetService, HashMap<String, String> properties)
    {
        if (targetUniqueID.equalsIgnoreCase(sAccepterUniqueID) && targetService.equals("wait_service") 
            && properties.containsKey("reply") )
        {
            GNSocket.removeUdpDataObserver(this);
            // The success dialog is posted through mUIHandler rather than shown from this
            // callback.
            mUIHandler.sendEmptyMessage(MSG_DISPATCH_SUCCESS);
        
            return true;
        }
        
        return false;
    }
    
    /**
     * Holds one decoded client row from the UserInfo response.
     */
    class GNContactInfo
    {
        public String sUniqueID;
        public String sComputerName;
        public String sName;
        public String sTelphone;
    }
    
    /**
     * Uses the cached company list if present; otherwise it starts an empty list, resets the
     * counter and fetches it, and the search button is enabled only on the cached path or in the
     * CompanyInfo success branch.
     */
    private void CheckOrRefreshCompany()
    {
        mCompanyList = mApplication.getCompanyInfo();
        
        if(null == mCompanyList)
        {
            mCompanyList = new ArrayList<GNSimpleInfo>();
            mRetryCount = 0;
            RequeryCompanyInfo();
        }
        else
        {
            mCompanySearchView.setClickable(true);
        }
    }
    
    /**
     * Rebuilds the accepter list from the application's supporters, keeping only those online and
     * excluding the current user, with names formatted like the SuperCompanyList branch.
     */
    private void SetSupportAdapter()
    {
        mSupportList.clear();
        
        for(GNSupportInfo supportInfo: mApplication.getSupportList().getSupportList()) 
        {
            String name = "";
            
            if( supportInfo.getOnline() && !supportInfo.getUserID().equals(mApplication.getClient().getUserID()))
            {
                name = supportInfo.getRealName();

                if(name.isEmpty())
                {
                    name = supportInfo.getLoginName();
                }
                else
                {
                    name = supportInfo.getLoginName() + " [" + name + "]";
                }

                GNSimpleInfo item = new GNSimpleInfo(supportInfo.getUserID(), name);
                mSupportList.add(item);
            }
        }
    }

    /**
     * Each request raises mRetryCount before sending, which is what limits onWebKeyError's
     * retries; the paths are relative to the HTTP client.
     */
    private void RequerySuperCompanyInfo()
    {
        mRetryCount++;
        
        String url = "/osp2016/gnapi/GetParentCompany.php";
        
        mApplication.getHttpClient().get(getApplicationContext(), url, new GNAsyncHttpResponseHandler(GNRemoteOrderActivity.this,"SuperCompanyInfo"));
    }
     
    private void RequerySuperCompanyList(String key)
    {
        mRetryCount++;        
        // key is the ID of the chosen parent company, taken from its position in
        // mSuperCompanyList.
        String url = "/osp2016/gnapi/getrecord_b_v4.php?CompanyID=" + key;        
        mApplication.getHttpClient().get(getApplicationContext(), url, new GNAsyncHttpResponseHandler(GNRemoteOrderActivity.this,"SuperCompanyList"));  
    }
    
    private void RequeryCompanyInfo()
    {
        mRetryCount++;
        String url = "/gnapi/searchCompanyName_v3_5.php";        
        mApplication.getHttpClient().get(getApplicationContext(), url, new GNAsyncHttpResponseHandler(GNRemoteOrderActivity.this,"CompanyInfo"));
    }
    
    private void RequeryClientInfo(String key)
    {
        mRetryCount++;
        String url = "/gnapi/GetClientByCompanyId_v4_0.php?UserID="+key;
        mApplication.getHttpClient().get(getApplicationContext(), url, new GNAsyncHttpResponseHandler(GNRemoteOrderActivity.this,"UserInfo"));
    } 
    
    /**
     * The spinner row is shown only when there is more than the self entry; otherwise the spinner
     * itself is hidden, so the create click skips the parent-company check and sends the vendor
     * ID.
     */
    private void SetSuperCompanyAdapter()
    {
        if(mSuperCompanyList.size() > 1)
        {
            findViewById(R.id.super_company_content).setVisibility(View.VISIBLE);
            
            GNSimpleSpinnerAdapter adapter = new GNSimpleSpinnerAdapter(this,mSuperCompanyList);
            
            mSuperCompanyView.setAdapter(adapter);
            mSuperCompanyView.setOnItemSelectedListener(new OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                {
                    // Changing the parent company clears the chosen accepter, so a support_id from
                    // another company's list cannot be sent.
                    mAccepterView.setText("");
                    mAccepterView.setTag(null);
                    mSupportList.clear();
                    
                    if(arg2 == 0)
                    {
                        mAccepterView.setEnabled(true);
                    }
                    else
                    {
                        // For a real parent company, its supporters are fetched with a fresh
                        // counter and the accepter view is disabled; choosing self enables it
                        // again.
                        mRetryCount = 0;
                        RequerySuperCompanyList(mSuperCompanyList.get(arg2).mID);
                        mAccepterView.setEnabled(false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {
                    Log.e("", "mSuperCompanyView select nothing");
                }
            });
            
            // Selecting index 0 starts with the self company, so the listener above runs its self
            // branch.
            mSuperCompanyView.setSelection(0);
        }
        else
        {
            mSuperCompanyView.setVisibility(View.GONE);
        }
        
        // Every path through this method ends by loading the company list, whether from the cache
        // or over HTTP.
        CheckOrRefreshCompany();
    }
}
