/*
 * Binds a list of GNOrderInfo to list rows built from the order_adapter layout. Each row shows the
 * order ID, company, contact, visit time and address, and it shows a tip icon when the order state
 * is "0". Tapping a row's order_item view starts GNOrderDetailActivity for a result with
 * ASK_DETAIL_CODE and passes that order's ID. A single click listener serves every row and finds
 * the tapped order through the position stored in the view's tag.
 */
package aldaza.com.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aldaza.com.GNOrderDetailActivity;
import aldaza.osp.android.R;

import java.util.List;

/**
 * 订单的数据绑定适配器
 *
 */
public class GNOrderListAdapter extends BaseAdapter
{

	private Activity					mActivity;				// 上下文
	private LayoutInflater				mLayoutInflater;		// 辅助加载layout的工具
	/**
	 * Kept as passed in, not copied. getCount and getView read it directly, so the owner changes
	 * it and then calls notifyDataSetChanged.
	 */
	private List<GNOrderInfo>			mList;
	private ItemOnClickListener			mItemClickListener;
	/**
	 * Request code for startActivityForResult, so the hosting activity's onActivityResult can
	 * recognise the detail screen's reply.
	 */
	public static final int				ASK_DETAIL_CODE	= 10000;

	// 列表项的ViewHolder
	private class OrderViewHolder
	{
		/**
		 * Only the root view is cached, so each child is still found with findViewById every time
		 * a row is bound.
		 */
		public View mRoot;			// 跟当前的convertView view.findviewbyid 是一样的，来查找子view
	}

	public GNOrderListAdapter(Activity act, List<GNOrderInfo> list)
	{
		mActivity = act;
		mLayoutInflater = LayoutInflater.from(mActivity);
		mList = list;
		mItemClickListener = new ItemOnClickListener();
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public GNOrderInfo getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OrderViewHolder holder;
		View v = null;
		GNOrderInfo info = mList.get(position);
		if (convertView == null)
		{
			v = mLayoutInflater.inflate(R.layout.order_adapter, parent, false);
			holder = new OrderViewHolder();
			holder.mRoot = v;
			v.setTag(holder);
		} else
		{
			// For a recycled row, mRoot is the same view as convertView.
			holder = (OrderViewHolder) convertView.getTag();
			v = holder.mRoot;
		}

		TextView tv = (TextView) v.findViewById(R.id.order_id);
		tv.setText(mActivity.getString(R.string.order_id) + info.getOrderID());

		tv = (TextView) v.findViewById(R.id.company_name);
		tv.setText(info.getCompanyName());

		View itemview = v.findViewById(R.id.order_item);
		// Reset on every bind so a recycled row reports its current position, e.g. a row reused
		// from position 3 for position 12 gets tag 12.
		itemview.setTag(position);
		itemview.setOnClickListener(mItemClickListener);

		tv = (TextView) v.findViewById(R.id.linkman);
		tv.setText(info.getLinkman());

		tv = (TextView) v.findViewById(R.id.contact_way);
		tv.setText(info.getContactWay());

		tv = (TextView) v.findViewById(R.id.visit_time);
		tv.setText(info.getVisitTime());

		tv = (TextView) v.findViewById(R.id.address);
		tv.setText(info.getAddress());

		// 是否显示订单待确认的小图标
		tv = (TextView) v.findViewById(R.id.tipicon);
		// Any state other than "0", including "", hides the icon. GONE also removes the icon's
		// space from the layout.
		if (info.getState().equals("0"))
		{
			tv.setVisibility(View.VISIBLE);
		} else
		{
			tv.setVisibility(View.GONE);
		}

		return v;
	}

	class ItemOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Unboxes the Integer position set in getView, which is valid as long as mList has not
			// shrunk since the last bind.
			int index = (Integer) v.getTag();
			GNOrderInfo info = mList.get(index);

			Intent intent = new Intent(mActivity, GNOrderDetailActivity.class);
			intent.putExtra("OrderID", info.getOrderID());
			mActivity.startActivityForResult(intent, ASK_DETAIL_CODE);
		}
	}
}
