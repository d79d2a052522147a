package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import com.example.administrator.bangya.R;

/**
 * Rows of a goods table on the pay block: name, unit price, quantity and amount of each row.
 * Collapsed it shows the first three rows; setItem switches between collapsed and all rows.
 */
public class WorkPayListView extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private List<Map<String, String>> infomap;
    /**
     * Keys of the price, quantity, amount and name columns in each row map.
     */
    private String product_price;
    private String product_num;
    private String product_sum;
    private String product_name;
    private boolean zhankai;

    public WorkPayListView(LayoutInflater inflater, Activity context, List<Map<String, String>> infomap,
                           String product_price, String product_num, String product_sum, String product_name) {
        this.inflater = inflater;
        this.context = context;
        this.infomap = infomap;
        this.product_price = product_price;
        this.product_num = product_num;
        this.product_sum = product_sum;
        this.product_name = product_name;
    }

    public void setItem() {
        zhankai = !zhankai;
    }

    @Override
    public int getCount() {
        if (!zhankai && infomap.size() > 3) {
            return 3;
        }
        return infomap.size();
    }

    @Override
    public Object getItem(int position) {
        return infomap.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.workpaylistitem, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.product_name);
            holder.price = (TextView) convertView.findViewById(R.id.product_price);
            holder.num = (TextView) convertView.findViewById(R.id.product_num);
            holder.sum = (TextView) convertView.findViewById(R.id.product_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> map = infomap.get(position);
        holder.name.setText(text(map, product_name));
        holder.price.setText("¥" + text(map, product_price));
        holder.num.setText("x" + text(map, product_num));
        holder.sum.setText("¥" + text(map, product_sum));
        return convertView;
    }

    private String text(Map<String, String> map, String key) {
        if (key == null || map.get(key) == null) {
            return "";
        }
        return map.get(key);
    }

    static final class ViewHolder {
        TextView name;
        TextView price;
        TextView num;
        TextView sum;
    }
}
