/*
 * Feeds the option rows of WorkSpinner to its ListView, drawing each User's name and marking the
 * row whose companid matches the selected id with a highlight color and a visible image.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class WorkSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> list = new ArrayList<>();
    private String id;

    /**
     * 构造方法，参数是 上下文、数据 和 当前选中的id
     */
    public WorkSpinnerAdapter(Context mContext, List<User> list, String id) {
        this.mContext = mContext;
        // The list is stored by reference, so the adapter reads the same object the caller passed
        // in; id must not be null, because getView calls equals on it.
        this.list = list;
        this.id = id;
    }

    /**
     * 返回item的个数
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 不返回item内容，始终为null
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * 不区分item的id，始终返回0
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    static final class ViewHolder {
        TextView name;
        ImageView textimage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        User listBean = list.get(position);
        ViewHolder holder;
        View view;
        // Rows are inflated once and reused through the ViewHolder kept in the view's tag, so the
        // lookups by id run only for new views.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.ticket_xiala_item, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.textimage = (ImageView) view.findViewById(R.id.iamge);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set color and visibility, so a recycled row never keeps the highlight of
        // the entry it showed before; an empty id highlights nothing, even for an entry whose
        // companid is also empty.
        if (!id.equals("") && id.equals(listBean.companid)) {
            holder.name.setTextColor(Color.parseColor("#006EFF"));
            holder.textimage.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(Color.parseColor("#101F2C"));
            holder.textimage.setVisibility(View.INVISIBLE);
        }
        if (list.get(position).getName().equals("")) {
            holder.name.setText("-- --");
        } else {
            holder.name.setText(list.get(position).getName());
        }
        return view;
    }

}
