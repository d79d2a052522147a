package com.example.administrator.bangya.stockmanger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.bean.WarhousesListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a list view one row per warehouse, showing its wms_warehouses_name. The adapter keeps its
 * own list, filled by the constructor and replaced by ref. getItem always returns null and
 * getItemId always returns 0, so callers must index into their own data.
 */
public class OnLineStock_adapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<WarhousesListBean> list=new ArrayList<>();

    public OnLineStock_adapter(LayoutInflater layoutInflater, Context context, List<WarhousesListBean> list) {
        this.layoutInflater = layoutInflater;
        this.context = context;
        this.list.addAll(list);
    }

    /**
     * Clears first so no old entries remain, then copies the new entries and redraws the list.
     */
    public void ref(List<WarhousesListBean>list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view on every call, without using convertView, and passes no parent to
        // the inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.stockonline_item, null);
        TextView text=view.findViewById(R.id.text);
        text.setText(list.get(position).wms_warehouses_name);
        return view;
    }
}
