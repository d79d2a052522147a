/*
 * Supplies list rows for WorkOrder_macor entries, reusing the hongitem row layout and filling only
 * its name text with each entry's title.
 */
package com.example.administrator.bangya.work.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrder_macor;

import java.util.ArrayList;
import java.util.List;

public class HongGenduoAdapter extends BaseAdapter {
    private Context context;
    private List<WorkOrder_macor> workhong=new ArrayList<>();

    public HongGenduoAdapter(Context context, List<WorkOrder_macor> workhong) {
        this.context = context;
        this.workhong = workhong;
    }

    @Override
    public int getCount() {
        return workhong.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, and the item id is always 0, so the position is the only handle on a row.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on each call without reusing the given view; the row's icon stays
        // as the layout declares it.
        View view1 = LayoutInflater.from(context).inflate(R.layout.hongitem, null);
        TextView text = (TextView)view1.findViewById(R.id.name);
        text.setText(workhong.get(i).title);
        return  view1;
    }
}
