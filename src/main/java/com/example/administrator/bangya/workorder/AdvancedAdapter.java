/*
 * Backs a list of User rows with checkboxes, keeping each row's checked state in isSelected, keyed
 * by position. The constructor marks a row checked when its companid matches any id passed in, and
 * ref rebuilds the same map from the ids in Give.beens and redraws the list. getView restores each
 * row from isSelected. A tap on the row or its checkbox flips the state, recolors the name and
 * reports the row through the Butreturn callback if one is set. getPositionForSection finds the
 * first row whose first letter matches a given string.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Advanced 通知联系人搜索后适配器
 *
 */
public class AdvancedAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Replaced by the constructor with the caller's list; positions in isSelected refer to this
     * list's order.
     */
    private List<User>list=new ArrayList<>();
    private Butreturn butreturn;

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    /**
     * When true the checkbox is made visible on every bind; when false its visibility is left as
     * the layout inflates it.
     */
    private boolean is;

    private int x;

    public AdvancedAdapter(Context context,List<User>scoreList,int x,boolean is,List<String>companyid){
        super();
        mContext=context;
        list=scoreList;
        this.x=x;
        this.is=is;
        init(companyid);
    }

    /**
     * getView unboxes this map's value for every position, so it must hold an entry for each index
     * of list, which means calling ref again after the list changes size.
     */
    public Map<Integer,Boolean>isSelected;

    /**
     * Every row starts unchecked and becomes checked if its companid equals any id in companyid,
     * e.g. ids ["a","c"] over rows a, b, c give {0:true, 1:false, 2:true}; an empty id list leaves
     * all rows unchecked.
     */
    private void init(List<String>companyid){
        isSelected=new HashMap<Integer,Boolean>();
        for(int i=0;i<list.size();i++) {
            isSelected.put(i, false);
            for (int z = 0; z < companyid.size(); z++) {
                //判断id是否相等
                if (list.get(i).companid.equals(companyid.get(z))){
                    isSelected.put(i, true);
                }
            }
        }
    }

    /**
     * Same matching as init, but against the id field of each entry in Give.beens, so the check
     * marks follow that shared list instead of the constructor's ids.
     */
    public void ref(){

        isSelected=new HashMap<Integer,Boolean>();
        for(int i=0;i<list.size();i++) {
            isSelected.put(i, false);
            for (int z = 0; z < Give.beens.size(); z++) {
                //判断id是否相等
                if (list.get(i).companid.equals(Give.beens.get(z).id)){
                    isSelected.put(i, true);
                }
            }
        }
        //通知ListView数据更新
        notifyDataSetChanged();
    }

    /**
     * 总条数
     */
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

    /**
     * 根据position位置获取View
     */

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final User user = list.get(position);
        // Rows are recycled: a view is inflated only when none is offered, and the holder kept in
        // its tag avoids repeat lookups.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.companylist_item, null);
            viewHolder.name=(TextView) convertView.findViewById(R.id.name);
            viewHolder.catalog=(TextView) convertView.findViewById(R.id.catalog);
            viewHolder.m_view=convertView.findViewById(R.id.verypieceofinfo);
            viewHolder.textimage=(TextView) convertView.findViewById(R.id.textimage);
            viewHolder.checkbox=convertView.findViewById(R.id.check);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        if(is){
            viewHolder.checkbox.setVisibility(View.VISIBLE);
        }

        viewHolder.textimage.setVisibility(View.GONE);
        final ViewHolder finalViewHolder = viewHolder;
        final ViewHolder finalViewHolder1 = viewHolder;
        // Listeners are replaced on each bind so they capture the current position, not the one
        // the recycled view had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap flips the checkbox explicitly before its new state is recorded.
                finalViewHolder.checkbox.setChecked(finalViewHolder.checkbox.isChecked()?false:true);
                isSelected.put(position, finalViewHolder.checkbox.isChecked());
                if (isSelected.get(position)) {
                    // Checked names are drawn in #006EFF, unchecked ones in #101F2C.
                    finalViewHolder1.name.setTextColor(Color.parseColor("#006EFF"));
                } else {
                    finalViewHolder1.name.setTextColor(Color.parseColor("#101F2C"));
                }
                if(butreturn!=null){
                    butreturn.back(list.get(position).getCompanid(),list.get(position).getName(),position,finalViewHolder.checkbox.isChecked(),list.get(position).phone);
                }
            }
        });
        viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when its click listener runs, so its
                // current state is recorded as-is.
                isSelected.put(position, finalViewHolder.checkbox.isChecked());
                if (isSelected.get(position)) {
                    finalViewHolder1.name.setTextColor(Color.parseColor("#006EFF"));
                } else {
                    finalViewHolder1.name.setTextColor(Color.parseColor("#101F2C"));
                }
                if(butreturn!=null){
                    butreturn.back(list.get(position).getCompanid(),list.get(position).getName(),position,finalViewHolder.checkbox.isChecked(),list.get(position).phone);
                }
            }
        });
        // Re-applies the stored state on every bind so a recycled view doesn't keep the previous
        // row's check mark or color.
        if (isSelected.get(position)){
            viewHolder.checkbox.setChecked(true);
            viewHolder.name.setTextColor(Color.parseColor("#006EFF"));
        }else{
            viewHolder.checkbox.setChecked(false);
            viewHolder.name.setTextColor(Color.parseColor("#101F2C"));
        }

        viewHolder.name.setText(list.get(position).getName());



        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        TextView catalog;
        View m_view;
        CheckBox checkbox;

        TextView textimage;
    }

    /**
     * 返回首字母与str相同（忽略大小写）的第一项位置，没有则返回-1。
     * @param str
     * @return
     */
    public int getPositionForSection(String str) {
        for (int i = 0; i < getCount(); i++) {
            User user = list.get(i);
            String sortStr = user.getFirstLetter();
            if (str.equalsIgnoreCase(sortStr)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports a row's companid, name, position, new checked state and phone after each toggle.
     */
    public interface Butreturn{
        void back(String companyid,String name ,int i, boolean is,String number);
    }


}
