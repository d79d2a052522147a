package com.example.administrator.bangya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The online states of the state popup. Each entry is a one-entry map from the state code to its
 * text; the row shows the text and the caller reads the code back by position.
 */
public class OnLIneStatus_adapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Map<String, String>> list = new ArrayList<>();

    public OnLIneStatus_adapter(LayoutInflater layoutInflater, Context context, List<Map<String, String>> list) {
        this.layoutInflater = layoutInflater;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = layoutInflater.inflate(R.layout.onlinestatus_item, parent, false);
        }
        TextView text = convertView.findViewById(R.id.text);
        StringBuilder statusText = new StringBuilder();
        for (String value : list.get(position).values()) {
            statusText.append(value);
        }
        text.setText(statusText.toString());
        return convertView;
    }
}
