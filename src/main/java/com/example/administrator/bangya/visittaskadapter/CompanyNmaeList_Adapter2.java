/*
 * Binds User records to ListView rows with a fixed logo badge. In detail mode it marks the row
 * whose company id equals comid. Rows are reused through ViewHolder, and each row's checkbox
 * stores its state in isSelected under the row's position. init rebuilds that map whenever the
 * list is replaced or grows. Tapping a row body calls the Butreturn callback, and in detail mode
 * tv_chakan opens Company_Info while tv_lishi opens HistoricalWorkorder for that row's company.
 */
package com.example.administrator.bangya.visittaskadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.company.Company_Info;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.workorder.HistoricalWorkorder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyNmaeList_Adapter2 extends BaseAdapter {
    private List<User> list = new ArrayList<>();
    int[] colors = new int[]{R.drawable.serviceimageback0bdd3,R.drawable.servieceimagebackd4d19d,
            R.drawable.servieceimageback95d0de,R.drawable.servieceimagebackb6dcca
    };
    private Activity mContext;
    public Map<Integer, Boolean> isSelected;
    private Butreturn butreturn;
    private int viewType;
    private boolean isDetail = false;
    private String edit_authority;
    /**
     * Company id of the row to highlight. It is read only in detail mode, where it must not be
     * null because equals is called on it.
     */
    private String comid;

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    /**
     * Keeps the caller's list by reference and then sizes isSelected from it, so init has to come
     * last.
     */
    public CompanyNmaeList_Adapter2(Activity context, List<User> list, int viewType, boolean isDetail, String edit_authority, String comid) {
        mContext = context;
        this.list = list;
        this.viewType = viewType;
        this.isDetail = isDetail;
        this.edit_authority = edit_authority;
        this.comid = comid;
        init();
    }
    private void init(){
        // 初始化数据
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Every old position moves down by one after the insert, so init resets all selections to
     * false rather than leaving them on the wrong users.
     */
    public void refresh(User user) {
        list.add(0, user);
        init();
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list and calls init(), so every position of the new list starts unchecked.
     */
    public void info(List<User> list) {
        this.list = list;
        init();
        this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup arg2) {


        final ViewHolder holder;
        // The layout depends on isDetail, which never changes after construction, so a reused row
        // from the tag always matches the mode.
        if (convertView == null) {
            holder = new ViewHolder();
            if (isDetail){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.companylistitem2, null);
            }else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contactsitem, null);
            }

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.m_view=convertView.findViewById(R.id.verypieceofinfo);
            holder.textimage=convertView.findViewById(R.id.textimage);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.check);
            holder.tv_chakan = (TextView) convertView.findViewById(R.id.tv_chakan);
            holder.tv_lishi = (TextView) convertView.findViewById(R.id.tv_lishi);
            holder.xuanzhongimag = (ImageView) convertView.findViewById(R.id.xuanzhongimag);

            convertView.setTag(holder);
        } else {
            // 取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }
        User mContent = list.get(position);

        // Both branches set the text color and the marker, so a reused row never keeps the
        // previous row's highlight. INVISIBLE keeps the marker's space in the layout, so the name
        // does not shift between marked and plain rows.
        if (isDetail){
            // 当前选中的公司高亮显示
            if (comid.equals(list.get(position).getCompanid())){
                holder.name.setTextColor(Color.parseColor("#006EFF"));
                holder.xuanzhongimag.setVisibility(View.VISIBLE);
            }else {
                holder.name.setTextColor(Color.parseColor("#101F2C"));
                holder.xuanzhongimag.setVisibility(View.INVISIBLE);
            }

        }

        // Every row gets the same logo; this adapter does no name hashing.
        holder.textimage.setBackgroundResource(R.mipmap.conpoanylog);

        // The new listener is attached before setChecked below, so the programmatic check records
        // this position's value and not the value of the row this view showed before.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 将CheckBox的选中状况记录下来
                isSelected.put(position, isChecked);
            }
        });

        Boolean checked = isSelected.get(position);
        // Null counts as false.
        holder.checkbox.setChecked(checked != null && checked);

        holder.catalog.setVisibility(View.GONE);
        holder.name.setText(list.get(position).getName());
        // The listener captures the position of the current bind; nothing is sent until a
        // Butreturn has been set.
        holder.m_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(butreturn != null){
                    butreturn.back(list.get(position).getCompanid(),list.get(position).getName(),position,
                            list.get(position).phone, list.get(position).gonghao,
                            list.get(position).extraInfo3,list.get(position).istag,list.get(position).is_subgroup);
                }
            }
        });

        if (isDetail){
            holder.tv_chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String companid = list.get(position).companid;
                    Intent intent = new Intent(mContext, Company_Info.class);
                    intent.putExtra("uid", companid);
                    intent.putExtra("name", list.get(position).getName());
                    intent.putExtra("is_service", list.get(position).gonghao);
                    intent.putExtra("is_group", list.get(position).extraInfo3);
                    // Besides the tag, group and service fields and edit_authority, is_subgroup is
                    // also passed to Company_Info.
                    intent.putExtra("is_subgroup", list.get(position).is_subgroup);
                    intent.putExtra("is_tag", list.get(position).istag);
                    intent.putExtra("edit_authority", edit_authority);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
            holder.tv_lishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String companid = list.get(position).companid;
                    Intent intent = new Intent(mContext, HistoricalWorkorder.class);
                    // HistoricalWorkorder gets the row's company id under the key "companyid".
                    intent.putExtra("companyid", companid);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
        }else {
            // Outside detail mode neither button gets a listener, and tv_lishi is hidden.
            holder.tv_lishi.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView catalog;
        TextView name;
        TextView textimage;
        CheckBox checkbox;


        SwipeMenuLayout swipeMenuLayout;
        View m_view;
        TextView tv_chakan;
        TextView tv_lishi;
        ImageView xuanzhongimag;
    }

    /**
     * Called with the tapped row's company id, name and position, followed by its phone and the
     * other User fields in the order listed.
     */
    public interface Butreturn{
        void back(String id,String name,int position,String phone ,String gonghao,String extraInfo3,String istag,
                  String is_subgroup);
    }
}
