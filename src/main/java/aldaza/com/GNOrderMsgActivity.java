/*
 * Shows the order messages held by GNOrderManager and lets the user open or dismiss each one.
 * Opening a row, by click or by the first context item, starts GNOrderDetailActivity with the
 * order ID and passes the message to DisposeOrderMsg. The second context item only disposes of it.
 * mOrderList is fetched once in onCreate and the adapter reads it on every call, so each change is
 * shown through notifyDataSetChanged. Entering the screen also clears the message notification.
 */
package aldaza.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import aldaza.com.util.GNOrderInfo;
import aldaza.com.util.GNOrderManager;
import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

import java.util.List;

/**
 * 订单消息
 *
 */
public class GNOrderMsgActivity extends Activity implements GNOrderManager.GNOrderChangeListener{
	
	private ImageButton mGoBack;
	private ListView mListView;
	private GNMsgListAdapter mAdapter;
	private List<GNOrderInfo> mOrderList;//未读的订单任务列表
	private GNOrderManager mOrderManager;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance only triggers a new login and returns, leaving the list, adapter and
		// listener unset.
		if(null!=savedInstanceState){
			GNUtilFunction.ReLogin(this);
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_message);
		mGoBack=(ImageButton)findViewById(R.id.left_button);
		mListView=(ListView)findViewById(R.id.msg_list);
		mGoBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		mOrderManager=GNOrderManager.getInstance((GNApplication)getApplication());
		mOrderList=mOrderManager.getOrdersMessges();
		mAdapter=new GNMsgListAdapter();
		
		mListView.setAdapter(mAdapter);
		registerForContextMenu(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row. The detail screen starts before the message is disposed
				// of, and the adapter is notified afterwards.
				if(arg2>=0 &&arg2<mOrderList.size()){
					GNOrderInfo info=mOrderList.get(arg2);
					String id=info.getOrderID();
					Intent intent=new Intent(GNOrderMsgActivity.this,GNOrderDetailActivity.class);
					intent.putExtra("OrderID", id);
					startActivity(intent);
					mOrderManager.DisposeOrderMsg(info);
					mAdapter.notifyDataSetChanged();//更新
				}
			}
		});
		
		//取消Notification
        GNApplication application=(GNApplication)getApplication();
    	 application.cancelMsgNotification();
	}
	
	
	 public void onCreateContextMenu(ContextMenu menu, View view,
	            ContextMenu.ContextMenuInfo menuInfo) {

	        // Only the message list gets the two items. Their IDs 1 and 2 are the cases
	        // onContextItemSelected switches on.
	        if (view.getId() == mListView.getId()) {
	            menu.clearHeader();
	            
	            menu.add(0, 1, 0, R.string.view_detail);
	            menu.add(0, 2, 0, R.string.delete);
	        }
	        else {
	            // This shouldn't happen
	            super.onCreateContextMenu(menu, view, menuInfo);
	        }
	    }
	 
	 public boolean onContextItemSelected(MenuItem item) {
	        
	        switch (item.getItemId()) {
	            case 1:{
	                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	                // info.position is the long-pressed row. Unlike a row click, this item
	                // disposes of the message before starting the detail screen.
	                if(info.position >=0 && info.position<mOrderList.size()){
	                	GNOrderInfo ginfo=mOrderList.get(info.position);
	                	mOrderManager.DisposeOrderMsg(ginfo);
	  					mAdapter.notifyDataSetChanged();//更新
	  					String id=ginfo.getOrderID();
						Intent intent=new Intent(GNOrderMsgActivity.this,GNOrderDetailActivity.class);
						intent.putExtra("OrderID", id);
						startActivity(intent);
	                }
	                break;
	            }	
	            case 2:{
	                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	                if(info.position >=0 && info.position<mOrderList.size()){
	                	GNOrderInfo ginfo=mOrderList.get(info.position);
	                	mOrderManager.DisposeOrderMsg(ginfo);
	  					mAdapter.notifyDataSetChanged();//更新
	                }
	                break;
	            }	  
	        }
	        return super.onContextItemSelected(item);
	    }
	    
	    
	    protected void onResume() {
	    	mAdapter.notifyDataSetChanged();//更新
	    	// Listens only while visible, so changes during pause are picked up by the notify
	    	// above.
	    	mOrderManager.addOnOrderChangeListener(this);
	    	super.onResume();
	    }
	    
	    protected void onPause() {
	    	mOrderManager.removeOnOrderChangeListener(this);
	    	super.onPause();
	    }

	@Override
	public void OnOrderChange(int flag) {
		// Only flag 1024 (the messages changed) refreshes the list; it may come on the manager's
		// thread, so the adapter is notified on the UI thread.
		if(1024==flag){
			runOnUiThread(new Runnable() {
				public void run() {
					mAdapter.notifyDataSetChanged();//更新
				}
			});
		}
	}
	
	class GNMsgListAdapter extends BaseAdapter{
		  /**
		   * Each getView call inflates a fresh row, ignoring the recycled view in arg1, and shows
		   * the order's note as the message text.
		   */
		  private LayoutInflater mInflater=LayoutInflater.from(GNOrderMsgActivity.this);
		  
		  public GNMsgListAdapter(){
		  }
		  
		  public int getCount() {
			return mOrderList.size();
		  }

		  public Object getItem(int arg0) {
			  return mOrderList.get(arg0);
		  }

		  /**
		   * The row position doubles as the item ID.
		   */
		  public long getItemId(int arg0) {
			return arg0;
		  }
	
		  public View getView(int arg0, View arg1, ViewGroup arg2) {
			  	View view=mInflater.inflate(R.layout.order_message_item, null);
				TextView msgText=(TextView)view.findViewById(R.id.message_text);
				GNOrderInfo info=mOrderList.get(arg0);
				msgText.setText(info.getNote());
				ImageButton ModifyBtn=(ImageButton)view.findViewById(R.id.view_detail);
				// The button is disabled and not focusable so touches on the row reach the list's
				// item click and long-press handling instead of the button.
				ModifyBtn.setEnabled(false);
				ModifyBtn.setFocusable(false);
				ModifyBtn.setFocusableInTouchMode(false);
			return view;
		  }

		  public boolean isEmpty() {
			return mOrderList.size()==0;
		  }

		  public boolean isEnabled(int arg0) {
			return true;
		  }
		
	}

}
