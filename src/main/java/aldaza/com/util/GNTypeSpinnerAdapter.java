/*
 * Spinner adapter that shows the mTypeDetail text of each problem type as black 16-size text on
 * white, using Android's stock spinner layouts for both the closed view and the drop-down. A null
 * list is treated as empty. Observers are not kept, so the spinner is not told about changes made
 * to the list after construction.
 */
package aldaza.com.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.List;

public class GNTypeSpinnerAdapter implements SpinnerAdapter{
    private Context mContext;
    private List<GNClient.GNProblemTypeInfo> mList;
    public   GNTypeSpinnerAdapter(Context aContext,List<GNClient.GNProblemTypeInfo> list){
    	mContext=aContext;
    	if(list==null)
    		list=new ArrayList<>();
    	mList=list;
    }
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position).mTypeDetail;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			  LayoutInflater aInflater = LayoutInflater.from(mContext);	
		      convertView = aInflater.inflate(android.R.layout.simple_spinner_item,parent, false);
		      convertView.setBackgroundColor(Color.WHITE);
		}
		TextView aText = (TextView)convertView.findViewById(android.R.id.text1);
		  
		aText.setText(mList.get(position).mTypeDetail);
		aText.setTextSize(16);
		aText.setTextColor(mContext.getResources().getColor(R.color.black_color));
		aText.setBackgroundColor(Color.WHITE);
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return mList.isEmpty();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			 LayoutInflater aInflater = LayoutInflater.from(mContext);	
		     convertView = aInflater.inflate(android.R.layout.simple_spinner_dropdown_item,parent, false);  
		}
		 TextView aText = (TextView)convertView.findViewById(android.R.id.text1);
		 
		 aText.setText(mList.get(position).mTypeDetail);
		 aText.setTextSize(16);
		 aText.setTextColor(mContext.getResources().getColor(R.color.black_color));
		 aText.setBackgroundColor(Color.WHITE);
		return convertView;
	}

}
