/*
 * Backs a list view of remote IDs, one row per RemoteItem, and shows each ID split into
 * space-separated blocks. Taps on a row and taps on its delete text are both passed by position to
 * a single OnRemoteClickListener, which setOnRemoteClickListener must supply before any row is
 * tapped.
 */
package aldaza.com;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aldaza.osp.android.R;
import aldaza.remote.OnRemoteClickListener;
import aldaza.remote.RemoteItem;

import java.util.ArrayList;

/**
 * <h1>The remote list show adapter</h1>
 */
public class RemoteListAdapter extends BaseAdapter {
	//show the remote id
	private ArrayList<RemoteItem> list = new ArrayList<RemoteItem>();
	private Activity activity;
	private OnRemoteClickListener listener;
	/**
	 * 构造
	 * @param list
	 * @param activity
	 */
	public RemoteListAdapter(ArrayList<RemoteItem> list ,Activity activity ){
		this.list = list;
		this.activity=activity;
	}
	/**
	 * 更新list
	 * @param list
	 */
	public void setList( ArrayList<RemoteItem> list){
		// Only the reference is swapped; the rows change once the adapter is told with
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		convertView = inflater.inflate(R.layout.list_item_remote2, parent, false);//加载具体布局
		RemoteItem model = list.get(position);//获取RemoteItem的实例
		
		TextView id=(TextView) convertView.findViewById(R.id.user_name_id);
		String id_name=model.getRemoteId();
		
		//split the id into groups with spaces
		StringBuffer sb = new StringBuffer(id_name);
		// The second index counts the space inserted first, so "123456789" becomes "123 456 789";
		// an ID shorter than six characters makes insert(7) throw StringIndexOutOfBoundsException.
		sb.insert(3, " ");
		sb.insert(7, " ");
		id.setText(sb.toString());
		
		//监听
		convertView.findViewById(R.id.layoutall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final position parameter is captured here, so each row reports its own
				// index.
				listener.OnItemClickOk(position);
			}
		});
		
		TextView deletetext=(TextView) convertView.findViewById(R.id.delete);
		deletetext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete text goes to onItemClick, while a tap anywhere else on the row goes
				// to OnItemClickOk.
				listener.onItemClick(position);
			}
		});
		
		return convertView;
	}
	public void setOnRemoteClickListener(OnRemoteClickListener listener)
	{
		this.listener = listener;
	}
	
}
