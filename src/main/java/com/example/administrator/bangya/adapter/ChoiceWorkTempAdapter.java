/*
 * Shows each WorkOrderMObanlist as a single text row holding its name, and reuses row views
 * through a ViewHolder kept in the view's tag.
 */
package com.example.administrator.bangya.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;

import java.util.ArrayList;
import java.util.List;

public class ChoiceWorkTempAdapter extends BaseAdapter {

	public class ViewHolder {
		public TextView textView;
	}

	private List<WorkOrderMObanlist> temlist = new ArrayList<WorkOrderMObanlist>();
	public LayoutInflater m_LayoutInflater;

	public ChoiceWorkTempAdapter(List<WorkOrderMObanlist> temlist, LayoutInflater m_LayoutInflater) {
		this.temlist = temlist;
		this.m_LayoutInflater = m_LayoutInflater;
	}

	@Override
	public int getCount() {
		return temlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so click handlers must look up the entry by position in their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A view is inflated only when none is recycled; the tag keeps the holder so that
		// findViewById runs once per row view.
		if(convertView==null) {
			holder=new ViewHolder();
			convertView=m_LayoutInflater.inflate(R.layout.workorder_moban_item,null);
			holder.textView=convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.textView.setText(temlist.get(position).name);

		return convertView;
	}
}
