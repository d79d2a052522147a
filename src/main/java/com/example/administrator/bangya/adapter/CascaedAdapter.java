package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.widget.CsacadeReturn;

import java.util.List;

/**
 * Search results of the cascade pickers: each row is one path, from the searched level down to the
 * matching option, shown as its options joined by "/".
 */
public class CascaedAdapter extends BaseAdapter {

    /**
     * The picker's own result list; the picker refills it and calls notifyDataSetChanged.
     */
    private List<List<CsacadeReturn>> list;
    private Activity activity;

    public CascaedAdapter(List<List<CsacadeReturn>> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.cascaed_search_item, parent, false);
        }
        TextView text = convertView.findViewById(R.id.text);
        StringBuilder path = new StringBuilder();
        List<CsacadeReturn> returns = list.get(position);
        for (int i = 0; i < returns.size(); i++) {
            if (i > 0) {
                path.append("/");
            }
            path.append(returns.get(i).opt);
        }
        text.setText(path.toString());
        return convertView;
    }
}
