package aldaza.com.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Expandable list; each group and each child row is a Vector of string fields.
 */
public class EListAdapter extends BaseExpandableListAdapter  {
	public ArrayList<Vector<String>> m_group=new ArrayList<Vector<String>>(3);
	/**
	 * Keyed by group position; every group index must have an entry, or getChildrenCount throws a
	 * NullPointerException.
	 */
	public SparseArray<ArrayList<Vector<String>>> m_child=new SparseArray<ArrayList<Vector<String>>>(7);
	private LayoutInflater mInflater;

	public EListAdapter(Context context)
	{
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() 
	{
		return m_group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return m_child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return m_group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return m_child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds() 
	{
		// IDs are plain positions, so they only stay stable if the lists are never reordered.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean bExpanded, View convertView,ViewGroup parent) 
	{		
		// A fresh view is inflated on every call and convertView is ignored, which is simple but
		// allocates a view per row.
		View v=mInflater.inflate(R.layout.elist_group, null);
		ImageView iv =(ImageView) v.findViewById(R.id.giv);
		if(bExpanded) {
			iv.setImageResource(R.drawable.go_btn);//展开
		} else {
			iv.setImageResource(R.drawable.slidedown);//折叠
		}
		TextView tv=(TextView)v.findViewById(R.id.gtv);
		// Field 1 of a group Vector is shown with its child count, e.g. "Office  [ 4 ]".
		tv.setText((m_group.get(groupPosition).elementAt(1)+"  [ "+getChildrenCount(groupPosition)+" ]").toString());//获取分组名
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean arg2, View convertView, ViewGroup parent) 
	{
		View v=mInflater.inflate(R.layout.elist_item, null);
		TextView tv=(TextView)v.findViewById(R.id.text_ID);
		// A child Vector needs at least 4 elements: field 0 fills text_ID and field 3 fills
		// text_computer.
		tv.setText((String)m_child.get(groupPosition).get(childPosition).elementAt(0));
		tv=(TextView)v.findViewById(R.id.text_computer);
		tv.setText((String)m_child.get(groupPosition).get(childPosition).elementAt(3));
		return v;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1)
	{
		return true;
	}
}
