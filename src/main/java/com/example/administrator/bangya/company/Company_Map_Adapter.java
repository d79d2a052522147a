/*
 * Binds nearby-company rows, each a MarkerClusterList, to list items that show a coloured
 * two-character badge, the address and a formatted distance. Each row offers three actions: a
 * details button that opens Company_Info with the edit_authority given to the constructor, a
 * navigate button wired to the caller's shared listener, and a row tap passed to the ItemOncklic
 * set through setButreturn. Data only grows, through res, which appends.
 */
package com.example.administrator.bangya.company;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.DES;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  离我最近的展示adapter
 */

public class Company_Map_Adapter extends BaseAdapter {
    private List<MarkerClusterList> list = new ArrayList<>();
    private View.OnClickListener listener;
    private LayoutInflater m_layoutInflater;
    private Activity activity;
    private String edit_authority;

    /**
     * Four badge backgrounds; a hash of the company name picks one, so the same name always gets
     * the same colour.
     */
    int[] colors = new int[]{R.drawable.serviceimageback0bdd3, R.drawable.servieceimagebackd4d19d,
            R.drawable.servieceimageback95d0de, R.drawable.servieceimagebackb6dcca};
    public Company_Map_Adapter(LayoutInflater m_layoutInflater, View.OnClickListener listener, Activity company_map, String edit) {
        this.listener = listener;
        this.m_layoutInflater = m_layoutInflater;
        this.activity = company_map;
        this.edit_authority = edit;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same rows shows them twice.
     */
    public void res(List<MarkerClusterList> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed placeholders; getView reaches rows through list by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated once per recycled row and cached in a ViewHolder. Listeners are reset
        // on every bind because each one captures this position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = m_layoutInflater.inflate(R.layout.map_listitem, null);
            holder.company = (TextView) convertView.findViewById(R.id.companyname);
            holder.crty = (TextView) convertView.findViewById(R.id.companytry);
            holder.juli = (TextView) convertView.findViewById(R.id.juli);
            holder.xiangqing = convertView.findViewById(R.id.xiangqing);
            holder.daohang = convertView.findViewById(R.id.daohang);
            holder.textImage = (TextView) convertView.findViewById(R.id.textimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Company_Info.class);
                intent.putExtra("uid", list.get(position).companyId);
                intent.putExtra("name", list.get(position).name);
                intent.putExtra("laiyuan", "baidumap");
                intent.putExtra("edit_authority", edit_authority);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        String name = list.get(position).name;
        // Takes the first two characters of the digest string as a base-16 number from 0 to 255,
        // modulo 4. A digest starting "a3" gives 163 % 4 = 3, the last colour.
        int imageName = Integer.parseInt(DES.md5(name).substring(0, 2), 16) % colors.length;
        // Names longer than two characters show their last two characters; shorter names show in
        // full.
        if (name.length() > 2) {
            String s = name.substring(name.length() - 2, name.length());
            holder.textImage.setText(s);
            holder.textImage.setBackgroundResource(colors[imageName]);
        } else {
            holder.textImage.setBackgroundResource(colors[imageName]);
            holder.textImage.setText(name);
        }

        // The address rides on the view's tag, so the single listener from the constructor
        // receives a view that carries its row's address.
        holder.daohang.setTag(list.get(position).address);
        holder.daohang.setOnClickListener(listener);

        holder.crty.setText(list.get(position).address);
        DecimalFormat df=new DecimalFormat("0.00");//格式化小数，不足的补0

        // distance must be an integer string of meters: 850 shows "850m", while 1234 becomes 1.234
        // and shows "1.23km".
        int i = Integer.parseInt(list.get(position).distance);
        if (i < 1000) {
            holder.juli.setText(list.get(position).distance + "m");
        } else {
            float f = (float) i / 1000;
            String filesize = df.format(f);// 返回的是String类型的
            holder.juli.setText(filesize + "km");
        }
        holder.company.setText(list.get(position).name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // butreturn must be set through setButreturn before a row is tapped; nothing here
                // checks it.
                butreturn.onclick(list.get(position));
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView company;
        public TextView crty;
        public TextView juli;
        public View xiangqing;
        public View daohang;
        public TextView textImage;
    }

    private ItemOncklic butreturn;

    public ItemOncklic getButreturn() {
        return butreturn;
    }

    public void setButreturn(ItemOncklic butreturn) {
        this.butreturn = butreturn;
    }

    /**
     * Receives the tapped row's whole MarkerClusterList.
     */
    public interface ItemOncklic {
        void onclick(MarkerClusterList item);
    }
}
