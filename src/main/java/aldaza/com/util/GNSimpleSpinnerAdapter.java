/*
 * Spinner adapter over a list of GNSimpleInfo that shows only each entry's name, in black 16sp
 * text on white, in both the closed view and the drop-down rows. A null list becomes an empty one.
 * getItem returns the name string rather than the GNSimpleInfo, and item IDs are positions, so
 * callers map a selection back to its entry by position.
 */
package aldaza.com.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.List;

public class GNSimpleSpinnerAdapter extends BaseAdapter 
{
	private List<GNSimpleInfo> mList;
	private Context mContext;
	
	public GNSimpleSpinnerAdapter(Context context, List<GNSimpleInfo> list)
	{
		mContext = context;
		// The caller's list is kept, not copied.
		mList = (list != null ? list : new ArrayList<GNSimpleInfo>());
	}
	@Override
	public int getCount()
	{
		return mList.size();
	}
	@Override
	public Object getItem(int position) 
	{
		return mList.get(position).mName;
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public int getItemViewType(int position) 
	{
		// -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, which tells the host view not to recycle these
		// rows.
		return -1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if( convertView == null )
		{
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
			// The row background is set only on the first inflate, but the text view is made white
			// on every call.
			convertView.setBackgroundColor(Color.WHITE);
		}
		TextView text = (TextView)convertView.findViewById(android.R.id.text1);
		text.setText(mList.get(position).mName);
		text.setTextSize(16.0f);
		text.setTextColor(mContext.getResources().getColor(R.color.black_color));
		text.setBackgroundColor(Color.WHITE);
		
		return convertView;
	}
	@Override
	public int getViewTypeCount() 
	{
		return 1;
	}
	@Override
	public boolean hasStableIds()
	{
		// Stable IDs here are simply positions, as returned by getItemId.
		return true;
	}
	@Override
	public boolean isEmpty() 
	{
		return mList.isEmpty();
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// Drop-down rows use the platform drop-down layout but get the same text styling as
		// getView.
		if( convertView == null )
		{
			convertView = 
					LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		TextView text = (TextView)convertView.findViewById(android.R.id.text1);
		text.setText(mList.get(position).mName);
		text.setTextSize(16.0f);
		text.setTextColor(mContext.getResources().getColor(R.color.black_color));
		text.setBackgroundColor(Color.WHITE);
		
		return convertView;
	}
}
