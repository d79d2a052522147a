/*
 * Lists finished or unfinished orders, chosen by the "Type" extra, and keeps the list in step with
 * GNOrderManager through its change listener. Change callbacks become messages for mUIHandler,
 * which rebuilds the list or reports a failed refresh. The right button starts a refresh with a
 * progress dialog and stamps mRequestRefresh. Results arriving within 1500 ms of that stamp are
 * held until it passes. InitListView copies the manager's map into mOrderList and sorts it by
 * numeric order ID, largest first.
 */
package aldaza.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import aldaza.com.util.GNOrderInfo;
import aldaza.com.util.GNOrderListAdapter;
import aldaza.com.util.GNOrderManager;
import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GNOrderListActivity extends Activity implements View.OnClickListener,GNOrderManager.GNOrderChangeListener{
	private static final int MSG_Order_Change=1000;
	private static final int MSG_Order_Fail=1001;
	
	private String mListType;
	private ListView mListView;
	private List<GNOrderInfo> mOrderList;//显示的订单列表
	private GNOrderListAdapter mOrderListAdapter;
	private GNOrderManager mOrderManager;
	private long mRequestRefresh;//记录请求更新的时间
	private ProgressDialog mProgress;

	/**
	 * 初始化
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// A restored instance only logs in again and returns without setting up views, manager or
		// listener. That is why onDestroy checks mOrderManager for null.
		if(null!=savedInstanceState){
			GNUtilFunction.ReLogin(this);
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.order_list);//设置内容
		Intent intent=getIntent();
		mListType=intent.getStringExtra("Type");//表示显示已完成还是未完成的订单
		String title=intent.getStringExtra("Title");
	    ((TextView)findViewById(R.id.titleText)).setText(title);//设置标题
	    ((ImageButton)findViewById(R.id.left_button)).setOnClickListener(this);
	    ImageButton more=(ImageButton)findViewById(R.id.right_button);
	    more.setOnClickListener(this);
	    mListView=(ListView)findViewById(R.id.order_list);
	    mOrderManager=GNOrderManager.getInstance((GNApplication)getApplication());
	    mOrderManager.addOnOrderChangeListener(this);
	    // The refresh button is hidden for the finished list, so that list never starts a refresh
	    // from here.
	    if(mListType.equals("Finished")){
	    	more.setVisibility(View.GONE);
	    }
	    InitListView();
	    
	    //取消Notification
	    if(mListType.equals("UnFinished")){
	    	 GNApplication application=(GNApplication)getApplication();
	    	 application.cancelOrderNotification();
	    }
	}
	
	/**
	 * 关闭释放对象
	 */
	protected void onDestroy(){
		if(null!=mOrderManager){
			mOrderManager.removeOnOrderChangeListener(this);
		}
		super.onDestroy();
	}
	
	/**
	 * 更新列表
	 */
	public void OnOrderChange(int flag){
		// Bits 1, 2 and 8 lead to a rebuild, and bit 0x10 leads to the failure message. If both
		// kinds are set, the rebuild wins. For example, a refresh stamped at 10000 ms and a change
		// at 10600 ms wait 1500-600 = 900 ms, so the change is handled at 11500 ms.
		if((flag&1)!=0 || (flag&2)!=0 ||(flag&8)!=0){
			Message message=mUIHandler.obtainMessage(MSG_Order_Change);
			message.arg1=flag;
			long cur=SystemClock.elapsedRealtime();
			if((cur-mRequestRefresh)>1500){
				mUIHandler.sendMessage(message);
			}
			else{
				mUIHandler.sendMessageDelayed(message, 1500-(cur-mRequestRefresh));
			}
		}else if((flag&0x10)!=0){
			long cur=SystemClock.elapsedRealtime();
			if((cur-mRequestRefresh)>1500){
				mUIHandler.sendEmptyMessage(MSG_Order_Fail);
			}
			else{
				mUIHandler.sendEmptyMessageDelayed(MSG_Order_Fail,1500-(cur-mRequestRefresh));
			}
		}
	}
	
	/**
	 * Built during activity construction on the UI thread, so its messages run there whichever
	 * thread calls OnOrderChange.
	 */
	private Handler mUIHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(MSG_Order_Change==msg.what){
				if(null!=mProgress && mProgress.isShowing()){
					mProgress.dismiss();
				}
				InitListView();
			}else if(MSG_Order_Fail==msg.what){
				// The failure alert appears only while the progress dialog is showing, that is,
				// during a refresh the user started and has not cancelled.
				if(null!=mProgress && mProgress.isShowing()){
					mProgress.dismiss();
					AlertDialog.Builder builder=new AlertDialog.Builder(GNOrderListActivity.this);
					builder.setIcon(R.drawable.icon_log).setTitle(R.string.info_tip);
					builder.setMessage(R.string.task_fail);
					builder.setCancelable(false);
					builder.setNegativeButton(R.string.cancel_button
							, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
					builder.show();
				}
			}
			super.handleMessage(msg);
		}
		
	};

	public void onClick(View v) {
	    if(R.id.left_button==v.getId()){
			finish();//结束当前Activity
		}else if(R.id.right_button==v.getId()){
			//刷新
			if(mProgress==null){
				mProgress=new ProgressDialog(this);
				mProgress.setIcon(R.drawable.icon_log);
				mProgress.setTitle(R.string.info_tip);
				mProgress.setIndeterminate(true);
				mProgress.setMessage(getString(R.string.wait_progress));
				mProgress.setCancelable(false);
				mProgress.setCanceledOnTouchOutside(false);
				mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button),
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mProgress.dismiss();				
							}
						});
			}
			mProgress.show();
			mRequestRefresh=SystemClock.elapsedRealtime();
			mOrderManager.getOrderList();
		}
	}
	
	/**
	 * 当前Activity结束返回
	 */
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	// On return from a screen started with request code 10000, the list is rebuilt from the
    	// manager.
    	if(10000==requestCode){
    		//更新订单列表
    		InitListView();
    	}
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 初始化列表，并且根据适配器更新列表
     */
    private void InitListView(){
    	// The adapter is given mOrderList once. Later calls clear and refill that same list
    	// instead of replacing it, then notify the adapter.
    	if(null==mOrderList){
    		mOrderList=new ArrayList<GNOrderInfo>();
    		mOrderListAdapter=new GNOrderListAdapter(this,mOrderList);
    		mListView.setAdapter(mOrderListAdapter);
    	}
    	Map<String,GNOrderInfo> orderMap;
    	if(mListType.equals("Finished")){
    		//已完成
    		orderMap=mOrderManager.getFinishedOrders();
    	}else{
    		orderMap=mOrderManager.getUnFinishedOrders();
    	}
    	
    	mOrderList.clear();
    	for (Map.Entry<String, GNOrderInfo> entry : orderMap.entrySet()){
    		mOrderList.add(entry.getValue());
    	}
    	Collections.sort(mOrderList,new Comparator<GNOrderInfo>(){
			@Override
			public int compare(GNOrderInfo arg0, GNOrderInfo arg1) {
				// Order IDs must parse as integers. The operands are reversed so larger IDs sort
				// first; for example, "12" comes before "7".
				return Integer.parseInt(arg1.getOrderID())-Integer.parseInt(arg0.getOrderID());
			}
    	});
    	mOrderListAdapter.notifyDataSetChanged();
    }
   

}
