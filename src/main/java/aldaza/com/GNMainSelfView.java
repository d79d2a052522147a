/*
 * Fragment showing the signed-in user's name, company and an optional stored portrait, with rows
 * that open the order list, message, settings, create-order and remote-order screens. Two badges
 * show counts taken from a GNOrderManager, which must be handed in through setOrderManager. The
 * fragment listens to that manager only between onResume and onPause. OnOrderChange only posts
 * messages to mUIHandler, so badge views are updated on the handler's thread, and only while
 * mbActive is true. Badges are also refreshed when screens started for a result return.
 */
package aldaza.com;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import aldaza.com.util.GNClient;
import aldaza.com.util.GNOrderInfo;
import aldaza.com.util.GNOrderManager;
import aldaza.osp.android.R;

import java.io.File;
import java.util.Map;

public class GNMainSelfView extends Fragment implements View.OnClickListener,
		GNOrderManager.GNOrderChangeListener {
	
	/**
	 * Request codes for startActivityForResult; onActivityResult matches on them to decide which
	 * follow-up to run.
	 */
	private static final int SET_VIEW_RETURN_CODE = 10000;
	private static final int UNFINISHED_ORDER_RETURN_CODE = 10001;
	private static final int SYSTEM_MESSAGE_RETURN_CODE = 10002;
	private static final int CREATE_ORDER_RETURN_CODE = 10003;

	/**
	 * Message codes for mUIHandler: MSG_Order_Change refreshes the unfinished-order badge and
	 * MSG_Order_Action refreshes the message badge.
	 */
	private static final int MSG_Order_Change = 1000;
	private static final int MSG_Order_Action = 1001;

	protected View mView;

	protected ImageView mUserIcon;
	protected TextView mUserName;
	protected TextView mUserCompany;
	protected View mUnfinishedOrder;
	protected TextView mUnFinishedIcon;
	protected TextView mSystemMsgIcon;
	protected View mFinishedOrder;
	protected View mSystemMsg;
	protected View mSetting;
	protected View mCreateOrder;
	protected View mRemoteOrder;

	protected GNOrderManager mOrderManager;

	protected GNClient mGNClient;
	/**
	 * True from onResume until onPause; handler messages that arrive while it is false are
	 * dropped, and onResume refreshes both badges itself instead.
	 */
	protected volatile boolean mbActive;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * handleMessage runs there.
	 */
	protected Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MSG_Order_Change == msg.what) {
				if (mbActive) {
					RefreshUnFinishedIcon();
				}
			} else if (MSG_Order_Action == msg.what) {
				if (mbActive) {
					RefreshMessageIcon();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.main_self, container, false);

		mUserIcon = (ImageView) mView.findViewById(R.id.self_icon);
		mUserName = (TextView) mView.findViewById(R.id.self_name);
		mUserCompany = (TextView) mView.findViewById(R.id.self_company);

		// The same client supplies the user name that also names the per-user external files
		// directory searched for the portrait below.
		mGNClient = ((GNApplication) getActivity().getApplication())
				.getClient();

		mUserName.setText(mGNClient.getUserName());
		mUserCompany.setText(mGNClient.getCompanyName());

		mUnfinishedOrder = mView.findViewById(R.id.self_unfinished_order);
		mUnfinishedOrder.setOnClickListener(this);
		mUnFinishedIcon = (TextView) mView.findViewById(R.id.self_new_order_tip);

		mFinishedOrder = mView.findViewById(R.id.self_finished_order);
		mFinishedOrder.setOnClickListener(this);
		
		mCreateOrder = mView.findViewById(R.id.self_create_order);
		mCreateOrder.setOnClickListener(this);
		
		mRemoteOrder = mView.findViewById(R.id.self_remote_order);
		mRemoteOrder.setOnClickListener(this);

		mSystemMsg = mView.findViewById(R.id.self_order_msg);
		mSystemMsg.setOnClickListener(this);
		mSystemMsgIcon = (TextView) mView.findViewById(R.id.self_order_msg_tip);

		mSetting = mView.findViewById(R.id.self_set);
		mSetting.setOnClickListener(this);
		
		// getExternalFilesDir can return null when external storage is unavailable, hence the null
		// check before exists().
		File userPath = getActivity().getExternalFilesDir(mGNClient.getUserName());
		if(null != userPath && userPath.exists())
		{
			String portrait = userPath.getAbsolutePath() + "/portrait";
			File pictureFile = new File(portrait);
			// The file is decoded only if it exists, is a regular file and is readable; otherwise
			// the layout's default image stays.
			if(pictureFile.exists() && pictureFile.isFile() && pictureFile.canRead())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(portrait);
				mUserIcon.setImageBitmap(bitmap);
			}
		}
		
		return mView;
	}

	@Override
	public void onResume() {
		// With no manager yet, nothing is registered or refreshed here; setOrderManager does both
		// once the manager arrives.
		if (null != mOrderManager) {
			mOrderManager.addOnOrderChangeListener(this);
			RefreshUnFinishedIcon();
			RefreshMessageIcon();
		}
		mbActive = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		// Cleared before unregistering so messages already queued from a late callback are
		// ignored.
		mbActive = false;
		if (null != mOrderManager) {
			mOrderManager.removeOnOrderChangeListener(this);
		}
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (SET_VIEW_RETURN_CODE == requestCode) {
			// RESULT_OK: the settings screen asked to leave, so the support list is
			// shut down and the host activity closed.
			if (resultCode == Activity.RESULT_OK) {
				((GNApplication) (getActivity().getApplication()))
						.getSupportList().OnExit();
				getActivity().finish();
			}
		} else if (UNFINISHED_ORDER_RETURN_CODE == requestCode) {
			// The unfinished-order screen may have changed order states, so its badge is
			// recounted.
			if (null != mOrderManager) {
				RefreshUnFinishedIcon();
			}
		} else if (SYSTEM_MESSAGE_RETURN_CODE == requestCode) {
			RefreshMessageIcon();
		} else if (CREATE_ORDER_RETURN_CODE == requestCode) {
			RefreshMessageIcon();
		} else if (CREATE_ORDER_RETURN_CODE == requestCode) {
			RefreshMessageIcon();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		// The clicked row's id picks the target screen; the finished-order and remote-order
		// screens use startActivity, so no result comes back for them.
		switch (v.getId()) {
		case R.id.self_unfinished_order:
			intent.setComponent(new ComponentName(getActivity(),
					GNOrderListActivity.class));
			// GNOrderListActivity is started for both lists; only the Title and Type extras
			// ("UnFinished" or "Finished") differ.
			intent.putExtra("Title",
					getResources().getString(R.string.unfinished_order));
			intent.putExtra("Type", "UnFinished");
			startActivityForResult(intent, UNFINISHED_ORDER_RETURN_CODE);
			break;
		case R.id.self_finished_order:
			intent.setComponent(new ComponentName(getActivity(),
					GNOrderListActivity.class));
			intent.putExtra("Title",
					getResources().getString(R.string.finished_order));
			intent.putExtra("Type", "Finished");
			startActivity(intent);
			break;
		case R.id.self_order_msg:
			intent.setComponent(new ComponentName(getActivity(),
					GNOrderMsgActivity.class));
			startActivityForResult(intent, SYSTEM_MESSAGE_RETURN_CODE);
			break;
		case R.id.self_set:
			intent.setComponent(new ComponentName(getActivity(),
					GNSetActivity.class));
			startActivityForResult(intent, SET_VIEW_RETURN_CODE);
			break;
		case R.id.self_create_order:
			intent.setComponent(new ComponentName(getActivity(),
					GNCreateOrderActivity.class));
			startActivityForResult(intent, CREATE_ORDER_RETURN_CODE);
			break;
		case R.id.self_remote_order:
			intent.setComponent(new ComponentName(getActivity(),
					GNRemoteOrderActivity.class));
			startActivity(intent);
			break;
		}
	}

	/**
	 * Examples: action 3 has bits 1 and 2 set and queues MSG_Order_Change; action 1024 queues
	 * MSG_Order_Action; action 1025 also has bit 1 set, so only the unfinished badge refreshes.
	 */
	@Override
	public void OnOrderChange(int action) {
		// bits 1 and 2 flag added / removed orders, 1024 flags a message change
		if ((action & 1) != 0 || (action & 2) != 0) {
			mUIHandler.sendEmptyMessage(MSG_Order_Change);
		} else if (1024 == action) {
			mUIHandler.sendEmptyMessage(MSG_Order_Action);
		}
	}

	/**
	 * While active, moves the listener from the old manager to the new one and queues both badge
	 * refreshes; while inactive it only stores the manager, and onResume registers it.
	 */
	public void setOrderManager(GNOrderManager manager) {
		if (mbActive && null != mOrderManager) {
			mOrderManager.removeOnOrderChangeListener(this);
		}
		mOrderManager = manager;
		if (mbActive) {
			mOrderManager.addOnOrderChangeListener(this);
			mUIHandler.sendEmptyMessage(MSG_Order_Change);
			mUIHandler.sendEmptyMessage(MSG_Order_Action);
		}
	}

	private void RefreshUnFinishedIcon() {
		// 未完成单新状态提醒
		Map<String, GNOrderInfo> unFinishedOrders = mOrderManager
				.getUnFinishedOrders();
		// Counts unfinished orders whose state string equals "0".
		int newOrdersCount = 0;
		for (Map.Entry<String, GNOrderInfo> Entry : unFinishedOrders.entrySet()) {
			GNOrderInfo orderInfo = Entry.getValue();
			if (orderInfo.getState().equals("0")) {
				++newOrdersCount;
			}
		}

		// Three outcomes: with 3 unfinished orders, one at state "0", the badge reads "1"; with 2
		// orders and none at "0", it shows a blank badge; with no unfinished orders it is hidden.
		if (newOrdersCount > 0) {
			mUnFinishedIcon.setVisibility(View.VISIBLE);
			if (newOrdersCount > 9) {
				mUnFinishedIcon.setBackgroundResource(R.drawable.number_tip);
			} else {
				mUnFinishedIcon.setBackgroundResource(R.drawable.number_tip);
			}
			mUnFinishedIcon.setText("" + newOrdersCount);
		} else if (unFinishedOrders.size() > 0) {
			mUnFinishedIcon.setVisibility(View.VISIBLE);
			mUnFinishedIcon.setBackgroundResource(R.drawable.number_tip);
			mUnFinishedIcon.setText("");
		} else {
			mUnFinishedIcon.setVisibility(View.GONE);
		}
	}

	private void RefreshMessageIcon() {
		// The count is the size of the manager's order-message collection. With 12 messages the
		// badge uses the wider number_tip_big background for two digits and reads "12". With 5 it
		// uses number_tip and reads "5". With 0 it is hidden.
		int MessageCount = mOrderManager.getOrdersMessges().size();
		if (MessageCount > 0) {
			// 这里是未处理的就提醒
			mSystemMsgIcon.setVisibility(View.VISIBLE);
			if (MessageCount > 9) {
				mSystemMsgIcon
						.setBackgroundResource(R.drawable.number_tip_big);
			} else {
				mSystemMsgIcon.setBackgroundResource(R.drawable.number_tip);
			}
			mSystemMsgIcon.setText("" + MessageCount);
		} else {
			mSystemMsgIcon.setVisibility(View.GONE);
		}
	}

}
