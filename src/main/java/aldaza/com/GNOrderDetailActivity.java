/*
 * Shows one service order, chosen by the "OrderID" extra, and lets the user move it forward:
 * accept it, mark arrival on site, finish it, or cancel it with a reason, and attach a photo or
 * picture while on site. RefreshView picks the content view and button text from the order's state
 * string. The OK button calls UpdateOrder, which builds a request for the next state and keeps
 * that state in m_NextState; onWebSuccess applies it to the order and refreshes. UploadFileToWeb
 * checks a file's size, recompresses larger images and posts them, with progress reported to
 * onProgress. Each send increments m_RetryCount, so onWebKeyError can resend once with a cleared
 * web key and give up on the second key error; m_bChanged makes both back paths return RESULT_OK.
 */
package aldaza.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import aldaza.com.util.GNAsyncHttpClient;
import aldaza.com.util.GNAsyncHttpResponseHandler;
import aldaza.com.util.GNBinaryAsyncHttpResponseHandler;
import aldaza.com.util.GNBinaryAsyncHttpResponseReceiver;
import aldaza.com.util.GNClient;
import aldaza.com.util.GNConfigHelper;
import aldaza.com.util.GNFileLog;
import aldaza.com.util.GNOrderInfo;
import aldaza.com.util.GNOrderManager;
import aldaza.com.util.GNSupportInfo;
import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each request handler is built with this activity and a key string ("Order_Update",
 * "Order_Cancel" or "Upload_File"), and the callbacks below branch on that key.
 */
public class GNOrderDetailActivity extends Activity implements View.OnClickListener,GNBinaryAsyncHttpResponseReceiver
{
	private GNOrderManager m_OrderManager;
	private GNOrderInfo    m_OrderInfo;
	private GNApplication m_App;
	private GNFileLog            m_WebLog;
	private GNAsyncHttpClient m_HttpClient;
	private ProgressDialog      m_WaitProgress;
	private AlertDialog        m_MsgDlg;
	/**
	 * Counts sends of the current request; onWebSuccess, onWebFail and the give-up branch of
	 * onWebKeyError reset it to 0.
	 */
	private int                       m_RetryCount;
	private ViewGroup            m_OrderRoot;
	private View                     m_OrderContent;
	private ViewGroup            m_OperateView;
	private Button                    m_OKButton;
	private Button                    m_CancelButton;
	private ViewGroup            m_UploadView;
	private Button                    m_PhotoButton;
	private Button                    m_FileButton;
	private EditText                  m_CancelReason;
	/**
	 * True between onResume and onPause; error dialogs are shown only while it holds.
	 */
	private boolean                   m_bActive;
	/**
	 * State the pending request asks for; it is applied to m_OrderInfo only in onWebSuccess, so
	 * the local state moves only after the server answers.
	 */
	private String                    m_NextState;
	private Dialog                    m_CancelDlg;
	/**
	 * Path of the file last captured or picked, kept so a key-error retry of "Upload_File" can
	 * resend the same file.
	 */
	private String                    m_CapturePath;
	/**
	 * Config key that stores the directory of the last file chosen through request code 10000.
	 */
	private static final String    FILEMANAGER_LAST_PATH = "GNFILE_LAST_PATH";
	private ProgressDialog         m_UpLoadProgress;
	private static final int          REQUEST_PHOTO_CODE = 1000;
	private static final int          REQUEST_PICTURE_CODE = 1001;
	/**
	 * Used from KitKat (API 19) on, where the picker's Uri needs a different path lookup.
	 */
	private static final int          REQUEST_PICTURE_CODE_AFTER19 = 1002;
	private static final int          REQUEST_TURN_DISPATCH = 1003;
	/**
	 * Set only when RefreshView builds the finish view for state "2"; UpdateOrder reads the edited
	 * order back from it.
	 */
	private GNOrderDetailFinishView m_FinishView;
	/**
	 * Set when the user opens the cancel dialog or presses OK; the back arrow and back key then
	 * return RESULT_OK so the caller can reload.
	 */
	private boolean                       m_bChanged;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A saved state means the activity is being recreated, so it hands off to re-login and
		// returns before any view or field is set up.
		if (savedInstanceState != null)
		{
			GNUtilFunction.ReLogin(this);
			return;
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_detail);
        
        Intent intent = getIntent();
        String OrderID = intent.getStringExtra("OrderID");
        m_App = (GNApplication)getApplication();
        m_WebLog = m_App.getWebLog();
        
        m_OrderManager = GNOrderManager.getInstance(m_App);
        // The rest of onCreate assumes the manager knows this id, since m_OrderInfo is used right
        // away.
        m_OrderInfo = m_OrderManager.getOrder(OrderID);
        GNSupportInfo supportInfo = ((GNApplication)getApplication()).
        		getSupportList().getSupportByID(m_OrderInfo.getSupportID());
        // The name falls back from real name to login name and the phone from mobile to fixed
        // phone, each when null or empty; this runs before InitView because the cancel dialog
        // shows the support name.
        if(supportInfo != null)
        {
	        String name = supportInfo.getRealName();
	        if(name == null || name.isEmpty())
	        	name = supportInfo.getLoginName();
	        m_OrderInfo.setSupportName(name);
	        
	        String phone = supportInfo.getMobile();
	        if(phone == null || phone.isEmpty())
	        	phone = supportInfo.getPhone();
	        m_OrderInfo.setSupportPhone(phone);
        }
        
        // InitView must run first, because RefreshView uses the buttons and containers it looks
        // up.
        InitView();
        RefreshView();
	    
	    // The id doubles as the notification id; an OrderID that is not numeric throws
	    // NumberFormatException here.
	    int id = Integer.parseInt(OrderID);
	    m_App.cancelMsgNotification(id);
	    m_App.cancelOrderNotification(id);
	    
	    m_HttpClient = m_App.getHttpClient();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results go straight to super, so an aborted camera shot is never
		// uploaded.
		if(Activity.RESULT_OK != resultCode)
		{
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		// The camera wrote into the file that onClick created at m_CapturePath; UploadFileToWeb
		// itself rejects a missing or empty file with a toast.
		if(REQUEST_PHOTO_CODE == requestCode)
		{
			File file = new File(m_CapturePath);
	        if (file.exists()== false)
	        {
	        	m_MsgDlg.setMessage(getString(R.string.order_photo_fail));
	    		m_MsgDlg.show();
	        }
	        try
	        {
		        UploadFileToWeb(m_CapturePath);
	        }
	        catch(Exception e)
	        {
	        }
		}
		else if(REQUEST_PICTURE_CODE == requestCode)//相册选取照片路径 Android 4.4以前版本
		{
			m_CapturePath = 
					GNUtilFunction.getImagePathFromUri(this, data.getData(), null, null);
	        UploadFileToWeb(m_CapturePath);
		}
		else if(REQUEST_PICTURE_CODE_AFTER19 == requestCode)//相册选取照片路径 Android 4.4以后版本
		{
			m_CapturePath = 
					GNUtilFunction.getImagePathFromUriAfter19(this, data.getData());
	        UploadFileToWeb(m_CapturePath);
		}
		else if(10000 == requestCode)
		{
			// A file manager returns its paths as a string list under "PATHARRAY" inside the
			// "PATHBUNDLE" bundle; only the first path is uploaded.
			Bundle bundle=data.getBundleExtra("PATHBUNDLE");
			ArrayList<String> paths = bundle.getStringArrayList("PATHARRAY");
			if(paths.size() > 0)
			{
				m_CapturePath = paths.get(0);
				UploadFileToWeb(m_CapturePath);
				
				// The directory is the text before the last '/', so "/sdcard/Pictures/a.jpg" gives
				// "/sdcard/Pictures"; it is saved under FILEMANAGER_LAST_PATH.
				String dirPath = m_CapturePath.substring(0,m_CapturePath.lastIndexOf('/'));
				//写入配置文件
				GNConfigHelper configHelper = GNConfigHelper.getInstance(GNOrderDetailActivity.this);
				configHelper.save(FILEMANAGER_LAST_PATH, dirPath);
			}
		}
		else if(REQUEST_TURN_DISPATCH == requestCode)
		{
			// The dispatch screen may have changed the order, so the view is rebuilt from
			// m_OrderInfo.
			RefreshView();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id==R.id.left_button)
		{
			if(m_bChanged)
				setResult(Activity.RESULT_OK);
			finish();
		}
		else if(id == R.id.order_detail_cancel)
		{
			m_CancelDlg.show();
			
			// Attributes are applied after show(). The width is 90% of the screen, so 720 px gives
			// 648, and the dialog sits 200 px down on screens taller than 1280 px, otherwise 100
			// px.
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = m_CancelDlg.getWindow().getAttributes();
	        params.width = (int)((double)display.getWidth()*0.9);  //设置dialog宽度为屏幕的0.9
	        if(display.getHeight()>1280)
	        	params.y = 200;
	        else
	        	params.y = 100;
	        m_CancelDlg.getWindow().setAttributes(params);
	        m_bChanged = true;
		}
		else if(id == R.id.order_detail_ok)
		{
			// OK advances the order by one state; UpdateOrder picks the next state from the
			// current one.
			UpdateOrder(false);
			m_bChanged = true;
		}
		else if(id == R.id.order_detail_photo)
		{
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the client's unique id, a dash, a 14-digit yyyyMMddHHmmss stamp and
			// ".jpg", stored in the app's external pictures directory.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
			Date curDate = Calendar.getInstance().getTime();
			String str = formatter.format(curDate);
			String Path = m_App.getClient().getUniqueID() + "-" + str + ".jpg";
			File dir = getExternalFilesDir( Environment.DIRECTORY_PICTURES );
			
			m_CapturePath = dir.getAbsolutePath();
			GNUtilFunction.CreateDirectorys(m_CapturePath);
			m_CapturePath = m_CapturePath + "/" + Path;
			File file = new File(m_CapturePath);
			 
			try 
			{
			 // The empty file is created ahead of time so its Uri can be handed to the camera as
			 // EXTRA_OUTPUT; creation errors are ignored.
			 if( !file.exists())
			 {
				 file.createNewFile();
			 }	
			}
			catch (Exception e)
			{}
			
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_PHOTO_CODE);
		}
		else if(id == R.id.order_detail_file)
		{
			// The two pickers use different request codes, so onActivityResult knows which
			// Uri-to-path lookup to apply.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				//Android4.4以后版本
				GNUtilFunction.selectImageUriAfterAndroid19(this, REQUEST_PICTURE_CODE_AFTER19);
			}
			else
			{
				GNUtilFunction.selectImageUri(this, REQUEST_PICTURE_CODE);
			}
		}
		else if(id == R.id.right_button)
		{
			// Opens the create-order screen for this order; returning with REQUEST_TURN_DISPATCH
			// triggers a refresh.
			Intent intent = new Intent(this,GNCreateOrderActivity.class);
			intent.putExtra("OrderID", m_OrderInfo.getOrderID());
			startActivityForResult(intent,REQUEST_TURN_DISPATCH);
		}
	}
	
	
	/**
	 * Validates, possibly recompresses, and posts one file under "filePic" with the order id; any
	 * exception is swallowed, so an I/O error stops the upload without any message.
	 */
	private void UploadFileToWeb(String strFilePath)
	{
		try
		{	
			if (strFilePath == null || strFilePath.isEmpty() == true)//1为Toast.LENGTH_LONG
			{
	    		Toast.makeText(this, R.string.chat_send_file_invalid,Toast.LENGTH_LONG).show();
	  		    return;
	  	    }
	        	
	        	//检查文件是否存在
	        	int nIndex=strFilePath.lastIndexOf('/');
	        	// The name after the last '/' is reused for the compressed copy in the cache
	        	// directory.
	        	String strFileName = strFilePath.substring(nIndex+1);
	  		    File filePic = new File(strFilePath);
	  		    long nTICKS = filePic.length();
	  		    	
	  		    // Missing paths, directories and zero-length files are rejected before any size
	  		    // check.
	  		    if (!filePic.exists() || filePic.isFile()!=true || filePic.length() <= 0)
	  		    {
	  		    	Toast.makeText(this, R.string.chat_send_file_invalid,Toast.LENGTH_LONG).show();
	  		    	return ;
	  		    }
	        //判断文件大小，超过指定大小不上传
	        if (nTICKS > 5*1024*1024)
	        {
        		// Files over 5,242,880 bytes are refused with a dialog and never read.
        		m_MsgDlg.setMessage(getString(R.string.order_big_file));
        		m_MsgDlg.show();
        		
	        	return;
	        }
	        
	        //处理文件，如果是大于0.5M的图片，压缩。
	        
	        int percent= 100;
	        // Quality steps down with size: over 2.5 MB gives 50, over 1.5 MB gives 60, over 1 MB
	        // gives 70, over 512 KB gives 80. For example, 1,200,000 bytes is above 1,048,576 but
	        // not above 1,572,864, so it gets 70; files of 524,288 bytes or less stay at 100 and
	        // are sent unchanged.
	        if (nTICKS > 1024*1024*2.5)
	        	percent = 50;
	        else if (nTICKS > 1024*1024*1.5)
	        	percent = 60;
	        else if (nTICKS > 1024*1024)
	        	percent = 70;
	        else if (nTICKS > 1024*512)
	        	percent = 80;

         
	        if (percent < 100)
	        {
	        	// Only files being recompressed are decoded, as RGB_565; one that does not decode
	        	// as a bitmap ends here with the compression-failed message.
	        	Bitmap pic = GNUtilFunction.loadBitmap(strFilePath, Bitmap.Config.RGB_565);
	        	if (pic == null)
	        	{
	        		m_MsgDlg.setMessage(getString(R.string.order_comp_fail));
	        		m_MsgDlg.show();
	        		
	        		return;
	        	}
	        	
		  		// The JPEG copy goes to the external cache under the same name and is the file
		  		// posted; the original is left as it was.
		  		String strTempfile = getExternalCacheDir() + "/" + strFileName;
		        
	        	FileOutputStream out = new FileOutputStream(strTempfile);
	        	pic.compress(Bitmap.CompressFormat.JPEG, percent, out);
	        	out.close();
	        	strFilePath = strTempfile;
	        	
	        	filePic = new File(strFilePath);
	        }
	        
	        RequestParams params = new RequestParams();       
            params.put("orderID", m_OrderInfo.getOrderID());
            params.put("filePic", new File(strFilePath));
	  	      
            // The upload dialog is built lazily on first use and reused for later uploads.
            if(m_UpLoadProgress == null)
            {
	    		m_UpLoadProgress = new ProgressDialog(this);
		        m_UpLoadProgress.setTitle(R.string.info_tip);
		        m_UpLoadProgress.setIcon(R.drawable.icon_log);
		        m_UpLoadProgress.setMessage(getString(R.string.order_upload));
		        m_UpLoadProgress.setIndeterminate(false);
		        m_UpLoadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        m_UpLoadProgress.setCancelable(false);
		        m_UpLoadProgress.setCanceledOnTouchOutside(false); 
            }
	  	       
	        // Starts at 0 of 100; onProgress then replaces the maximum with the real byte total.
	        m_UpLoadProgress.setMax(100);
	        m_UpLoadProgress.setProgress(0);
	        m_UpLoadProgress.show();
	        
	        // Counted per send, so onWebKeyError can tell a first attempt from a resend.
	        m_RetryCount++;
            m_HttpClient.post("/gnapi/uploadServiceSingle.php", 
            		params, new GNBinaryAsyncHttpResponseHandler(this,"Upload_File")); 
	  	}
		catch(Exception e)
		{
		  	
		}
			
	}
	
	@Override
	protected void onResume() 
	{
		m_bActive = true;
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		m_bActive = false;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Mirrors the back arrow: reports RESULT_OK if anything changed, then lets the default
		// handling close the activity.
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			if(m_bChanged)
				setResult(Activity.RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	//根据订单当前状态更新客户端显示内容
	private void RefreshView() 
	{
		// "0" and "01" show the accept button, "1" the arrive button, and "2" the finish view with
		// upload buttons; any other state hides both panels. A "0" is rewritten to "01" and stored
		// through the manager, so this rewrite happens only on the first display.
		String state = m_OrderInfo.getState();
		if(state.equals("01") || state.equals("0"))
		{
			if(state.equals("0"))
			{
				m_OrderInfo.setState("01");
				m_OrderManager.UpdateOrderState(m_OrderInfo);
			}
			m_OKButton.setText(R.string.order_accept);
			m_OrderContent = new GNOrderDetailContentView(this, R.layout.order_detail_content, m_OrderInfo);
		}
		else if (state.equals("1"))
		{
			m_OKButton.setText(R.string.order_arrive);
			
			m_OrderContent = new GNOrderDetailContentView(this, R.layout.order_detail_content, m_OrderInfo); 
		}
		else if (state.equals("2"))
		{
			m_UploadView.setVisibility(View.VISIBLE);
			m_OKButton.setText(R.string.order_finish);
			
			GNApplication app = (GNApplication)getApplication();
			m_FinishView = new GNOrderDetailFinishView(this, R.layout.order_detail_content_finish, 
					m_OrderInfo,app.getClient());
			m_OrderContent = m_FinishView;
		}
		else
		{
			m_OperateView.setVisibility(View.GONE);
			m_UploadView.setVisibility(View.GONE);
			m_OrderContent = new GNOrderDetailContentView(this, R.layout.order_detail_content, m_OrderInfo);
		}
		
		// A cancel state of "1" hides both panels whatever the order state is.
		if(m_OrderInfo.getCancelState().equals("1"))
		{
			m_OperateView.setVisibility(View.GONE);
			m_UploadView.setVisibility(View.GONE);
		}
		
		// Old content is removed first, so repeated refreshes replace the view instead of stacking
		// views.
		m_OrderRoot.removeAllViews();
		m_OrderRoot.addView(m_OrderContent);
	}

	//取得界面的 UI 对象引用及对应的事件处理
	private void InitView()
	{
		m_OrderRoot = (ViewGroup)findViewById(R.id.order_content);
		m_OperateView = (ViewGroup)findViewById(R.id.order_detail_operate);
		m_OKButton = (Button)findViewById(R.id.order_detail_ok);
		m_OKButton.setOnClickListener(this);
		m_CancelButton = (Button)findViewById(R.id.order_detail_cancel);
		m_CancelButton.setOnClickListener(this);
		
		m_UploadView = (ViewGroup)findViewById(R.id.order_detail_upload);
		m_PhotoButton = (Button)findViewById(R.id.order_detail_photo);
		m_PhotoButton.setOnClickListener(this);
		m_FileButton = (Button)findViewById(R.id.order_detail_file);
		m_FileButton.setOnClickListener(this);
		
		ImageButton back = (ImageButton)findViewById(R.id.left_button);
		back.setOnClickListener(this);
		
		ImageButton right = (ImageButton)findViewById(R.id.right_button);
		right.setOnClickListener(this);
		
		TextView titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText(m_OrderInfo.getOrderID()+"  "+getString(R.string.order_detail));

		
		// The cancel dialog, its buttons and m_MsgDlg are built only when the state is not
		// "finish".
		if(!m_OrderInfo.getState().equals("finish"))
		{
			StateListDrawable sel = new StateListDrawable();
			sel.addState(new int[]{android.R.attr.state_pressed}, 
					getResources().getDrawable(R.drawable.order_action_button_p));
			sel.addState(new int[]{}, getResources().getDrawable(R.drawable.order_action_button));
			m_OKButton.setBackgroundDrawable(sel);
			
			// m_CancelReason is reassigned below from the dialog's own layout, and that instance
			// is the one UpdateOrder and onWebSuccess read.
			View contentView = LayoutInflater.from(this).inflate(R.layout.order_cancel, null);
			((TextView)contentView.findViewById(R.id.order_creator)).setText(getString(R.string.order_creator)+":"+m_OrderInfo.getSupportName());
			m_CancelReason = (EditText)contentView.findViewById(R.id.cancel_reason);
			
			m_CancelDlg = new Dialog(this,R.style.transparent_dialog);
			m_CancelDlg.setContentView(R.layout.order_cancel);
			m_CancelDlg.setCancelable(false);
			m_CancelDlg.setCanceledOnTouchOutside(false);
			
			m_CancelReason = (EditText)m_CancelDlg.findViewById(R.id.cancel_reason);
			((TextView)m_CancelDlg.findViewById(R.id.order_id)).setText(m_OrderInfo.getOrderID());
			((TextView)m_CancelDlg.findViewById(R.id.order_creator)).setText(m_OrderInfo.getSupportName());
			
			Button cancel = (Button)m_CancelDlg.findViewById(R.id.cancel_button);
			cancel.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					m_CancelDlg.dismiss();
				}
			});
			
			sel = new StateListDrawable();
			sel.addState(new int[]{android.R.attr.state_pressed}, 
					getResources().getDrawable(R.drawable.order_action_button_p));
			sel.addState(new int[]{}, getResources().getDrawable(R.drawable.order_action_button));
			Button ok = (Button)m_CancelDlg.findViewById(R.id.ok_button);
			ok.setBackground(sel);
			ok.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// The dialog closes before the check, so after an empty reason the user must
					// reopen it to try again.
					m_CancelDlg.dismiss();
					
					String str = m_CancelReason.getText().toString();
					if(str.isEmpty())
					{
						Toast.makeText(GNOrderDetailActivity.this,
								R.string.empty_reason, Toast.LENGTH_LONG).show();
					}
					else
					{
						m_OrderInfo.setCancelReason(str);
						UpdateOrder(true);
					}
				}
			});
		
			// Shared message box for every error in this screen, with only a dismiss button.
			m_MsgDlg = new AlertDialog.Builder(this).create();
			m_MsgDlg.setTitle(R.string.info_tip);
			m_MsgDlg.setIcon(R.drawable.icon_log);
			m_MsgDlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button), 
					new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
		}
		
		m_WaitProgress = new ProgressDialog(this);
		m_WaitProgress.setTitle(R.string.info_tip);
		m_WaitProgress.setIcon(R.drawable.icon_log);
		m_WaitProgress.setMessage(getString(R.string.wait_progress));
		m_WaitProgress.setIndeterminate(true);
		m_WaitProgress.setCancelable(false);
		m_WaitProgress.setCanceledOnTouchOutside(false);
		// cancelRequest gets this activity, the same context UpdateOrder passes to get, so it
		// targets this screen's requests.
		m_WaitProgress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button), 
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				m_HttpClient.cancelRequest(GNOrderDetailActivity.this);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Cancelling takes precedence over the state. For example, state "1" without a cancel gives
	 * "/gnapi/updateVisitState.php?serviceID=<id>&serviceState=2", while a cancel sends
	 * taskState=1 plus the reason, URL-encoded with the charset from R.string.char_set. Any state
	 * outside "0", "01", "1" and "2" logs an error and sends nothing.
	 */
	private void UpdateOrder(boolean bCancel)
	{
		String url = "/gnapi/updateVisitState.php?serviceID="+m_OrderInfo.getOrderID();
		String state = m_OrderInfo.getState();
		String key = "Order_Update";
		if(bCancel == true)
		{
			m_NextState = "1";
			key = "Order_Cancel";
			
			try
			{
				// If encoding throws, nothing is appended and the request goes out with only
				// serviceID.
				url+=("&taskState="+m_NextState+"&CancelReason="+URLEncoder.encode(m_CancelReason.getText().toString(), getString(R.string.char_set)));
			}
			catch (Exception e) 
			{}
		}
		else if(state.equals("01") || state.equals("0"))
		{
			m_NextState = "1";//接受订单
			url += ("&serviceState="+m_NextState);
		}
		else if (state.equals("1"))
		{
			m_NextState = "2";//到达现场
			url += ("&serviceState="+m_NextState);
		}
		else if(state.equals("2"))
		{
			m_NextState = "9";//完成服务
			
			// The fields edited in the finish view are copied in and stored locally before
			// sending, so they remain stored even if the request then fails.
			m_OrderInfo = m_FinishView.getOrderInfo();
			m_OrderManager.UpdateOrderState(m_OrderInfo);
			
			// Finishing uses a different endpoint and sends seven encoded fields; the "9" state is
			// applied only on success.
			url = "/gnapi/updateServiceSingle.php?serviceID="+m_OrderInfo.getOrderID();
			try
			{
				url+=("&contactperson="+URLEncoder.encode(m_OrderInfo.getLinkman(), getString(R.string.char_set)));
				url+=("&contactphone="+URLEncoder.encode(m_OrderInfo.getContactWay(), getString(R.string.char_set)));
				url+=("&problemtype="+URLEncoder.encode(m_OrderInfo.getType(), getString(R.string.char_set)));
				url+=("&secondtype="+URLEncoder.encode(m_OrderInfo.getSecondType(), getString(R.string.char_set)));
				url+=("&problem="+URLEncoder.encode(m_OrderInfo.getDetail(), getString(R.string.char_set)));
				url+=("&solution="+URLEncoder.encode(m_OrderInfo.getSolution(), getString(R.string.char_set)));
				url+=("&note="+URLEncoder.encode(m_OrderInfo.getNote(), getString(R.string.char_set)));
			}
			catch (Exception e) 
			{}
		}
		else
		{
			Log.e("OrderDetail", "Invalid order state");
			return;
		}
		
		m_WaitProgress.show();
		m_RetryCount++;
		m_HttpClient.get(this, url, new GNAsyncHttpResponseHandler(this,key));
	}
	
	//HTTP返回处理函数
	public void onWebSuccess(String Key, String Msg) 
	{
		// A success ends the retry cycle for whichever request it answers.
		m_RetryCount = 0;
		m_WebLog.Log("Request web Success:Key="+Key);
		
		if(Key.equals("Order_Cancel"))
		{
			// The cancel state becomes m_NextState ("1"), so the refresh hides both panels.
			m_OrderInfo.setCancelState(m_NextState);
			RefreshView();
			String sendMsg = "header:order\0id:"+m_OrderInfo.getOrderID()+"\0"+
					"action:cancel\0reason:"+m_CancelReason.getText().toString();
			GNClient.getUniqueID(m_OrderInfo.getSupportID());
			if(m_WaitProgress.isShowing())
				m_WaitProgress.dismiss();
		} 
		else if(Key.equals("Order_Update"))
		{
			// The order state advances only here; for "9" the manager's FinishOrder also runs
			// before the refresh.
			m_OrderInfo.setState(m_NextState);
			if(m_NextState.equals("9"))
				m_OrderManager.FinishOrder(m_OrderInfo);
			
			RefreshView();
			String sendMsg = "header:order\0id:"+m_OrderInfo.getOrderID()+"\0";
			
			if(m_NextState.equals("1"))
				sendMsg+="action:accept";
			else if (m_NextState.equals("2"))
				sendMsg+="action:arrive";
			else if(m_NextState.equals("9"))
				sendMsg+="action:finish";
			else
			{
				Log.e("OrderDetail", "Invalid order state");
				return;
			}
			
			GNClient.getUniqueID(m_OrderInfo.getSupportID());
			if(m_WaitProgress.isShowing())
				m_WaitProgress.dismiss();
		}	
		else if(Key.equals("Upload_File"))
		{
			// A finished upload only closes its progress dialog; the order state is left
			// unchanged.
			if(m_UpLoadProgress != null && m_UpLoadProgress.isShowing())
				m_UpLoadProgress.dismiss();
		}
	}

	/**
	 * Byte counts from the binary handler are cast to int, and the 5 MB cap keeps them well inside
	 * int range.
	 */
	public void onProgress(long bytesWritten, long totalSize)
	{	
		m_UpLoadProgress.setMax((int)totalSize);
		m_UpLoadProgress.setProgress((int)bytesWritten);
	}
	
	public void onWebKeyError(String Key) 
	{
		// m_RetryCount is above 1 only after the resend has also failed; the first key error
		// resends the request with a new key.
		if(m_RetryCount > 1)
		{
			// Second key error: log it, reset the count, and close whichever dialog is showing,
			// the wait dialog taking precedence.
			m_WebLog.Log("Request "+Key+" PassWord Error:RetryCount="+m_RetryCount);
			m_RetryCount = 0;
			
			if(m_WaitProgress.isShowing())
				m_WaitProgress.dismiss();
			else if(m_UpLoadProgress != null && m_UpLoadProgress.isShowing())
				m_UpLoadProgress.dismiss();
			
			if(m_bActive)
			{
				//activity已经不是激活状态，不再弹出错误登录报错信息
				m_MsgDlg.setMessage(getString(R.string.task_fail));
	    	    m_MsgDlg.show();
			}
		}
		else 
		{	
			// First key error: UpdateOrder had set the count to 1, so the cached key is cleared
			// and the same request is resent by its key. The resend raises the count to 2, so
			// another key error takes the give-up branch above.
			m_HttpClient.clearWebKey();
			if(Key.equals("Order_Cancel"))
			{
				UpdateOrder(true);
			}
			else if(Key.equals("Order_Update"))
			{
				UpdateOrder(false);
			}
			else if(Key.equals("Upload_File"))
			{
				UploadFileToWeb(m_CapturePath);
			}
		}
	}

	public void onWebFail(String Key, String Msg) 
	{
		// Failures are not retried: the count is reset, a dialog is closed, and the server's
		// message is added after the generic text.
		m_RetryCount = 0;
		m_WebLog.Log("Request web Fail:Key="+Key+";Msg="+Msg);
		
		if(m_WaitProgress.isShowing())
			m_WaitProgress.dismiss();
		else if(m_UpLoadProgress != null && m_UpLoadProgress.isShowing())
			m_UpLoadProgress.dismiss();
		if(m_bActive)
		{
			String message = getString(R.string.task_fail);
			message+="\n"+Msg;
			//activity已经不是激活状态，不再弹出错误登录报错信息
			m_MsgDlg.setMessage(message);
    	    m_MsgDlg.show();
		}
	}

	/**
	 * Lets the response handlers reach this activity as their context.
	 */
	public Context getContext()
	{
		return this;
	}

}
