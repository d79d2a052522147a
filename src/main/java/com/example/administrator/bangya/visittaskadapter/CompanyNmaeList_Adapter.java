/*
 * Feeds a ListView with one row per User, where each row's checkbox state is kept in isSelected
 * under the row's position. getView inflates one of two layouts depending on isDetail and reuses
 * rows through ViewHolder. Each row shows either a color badge picked from the name's hash or a
 * fixed logo, and every bind sets the click listeners again. Tapping the row body sends the user's
 * fields to the Butreturn callback the host set. In detail mode, two more buttons open
 * Company_Info or HistoricalWorkorder, and refresh and info rebuild isSelected before redrawing.
 */
package com.example.administrator.bangya.visittaskadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.company.Company_Info;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.workorder.HistoricalWorkorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyNmaeList_Adapter extends BaseAdapter {
    private List<User> list = new ArrayList<>();
    /**
     * Four badge backgrounds; getView picks one from a hash of the name, so a given name always
     * gets the same color.
     */
    int[] colors = new int[]{R.drawable.serviceimageback0bdd3,R.drawable.servieceimagebackd4d19d,
                            R.drawable.servieceimageback95d0de,R.drawable.servieceimagebackb6dcca
    };
    private Activity mContext;
    /**
     * Checked state is keyed by list position, not by user, so it only holds for the current list
     * order; init rebuilds it whenever the list changes.
     */
    public Map<Integer, Boolean> isSelected;
    private Butreturn butreturn;
    private int viewType;
    private boolean isDetail = false;
    private String edit_authority;
    private boolean showInitials;

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    /**
     * The caller's list is kept by reference, so refresh inserts into that same list; init must
     * run after the assignment because it sizes isSelected from it.
     */
    public CompanyNmaeList_Adapter(Activity context, List<User> list, int viewType, boolean isDetail, String edit_authority,boolean showInitials) {
        mContext = context;
        this.list = list;
        this.viewType = viewType;
        this.isDetail = isDetail;
        this.edit_authority = edit_authority;
        this.showInitials = showInitials;
        init();
    }
    /**
     * Puts false for each index from 0 to size-1; an empty list leaves the map empty.
     */
    private void init(){
        // 初始化数据
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Inserting at index 0 moves every existing item down by one, so the old position keys would
     * now point at the wrong users; init clears them all to false before the redraw.
     */
    public void refresh(User user) {
        list.add(0, user);
        init();
        this.notifyDataSetChanged();
    }

    /**
     * Swaps the list and calls init(), so every position of the new list starts unchecked.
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

        ViewHolder holder;
        // A null convertView means there is no row to reuse; otherwise the tag holds the views
        // found the first time. isDetail is fixed at construction, so a reused row always has the
        // matching layout.
        if (convertView == null) {
            holder = new ViewHolder();
            if (isDetail){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.companylistitem2, null);
            }else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.companylistimage_item, null);
            }

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.m_view=convertView.findViewById(R.id.verypieceofinfo);
            holder.textimage=convertView.findViewById(R.id.textimage);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.check);
            holder.tv_chakan = (TextView) convertView.findViewById(R.id.tv_chakan);
            holder.tv_lishi = (TextView) convertView.findViewById(R.id.tv_lishi);

            convertView.setTag(holder);
        } else {
            // 取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }

        if (showInitials){
            // 按名字的md5选背景色，显示名字最后两个字
            String str = list.get(position).getName();
            // Worked example: if the hash string starts with "a3", parseInt gives 163 and 163 % 4
            // = 3, so colors[3] is used. Any two hex digits give 0 to 255, which keeps the index
            // in 0 to 3. getName() must not be null here.
            String md5Str = DES.md5(str);
            String substring = md5Str.substring(0, 2);
            int i1 = Integer.parseInt(substring, 16);
            int i2 = i1 % colors.length;

            String tx = "";
            // Names of three or more characters show only their last two, so "Zhang San" shows
            // "an"; names of one or two characters are shown whole.
            if (str.length() > 2) {
                tx = str.substring(str.length() - 2, str.length());
                holder.textimage.setText(tx);
                holder.textimage.setBackgroundResource(colors[i2]);
            } else {
                holder.textimage.setBackgroundResource(colors[i2]);
                holder.textimage.setText(str);
            }
        }else {
            holder.textimage.setBackgroundResource(R.mipmap.conpoanylog);
        }

        // The listener is replaced before setChecked runs, so that call writes this position's own
        // value back. If the previous listener were still attached, a reused row would write into
        // the entry of the row it showed before.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 将CheckBox的选中状况记录下来
                isSelected.put(position, isChecked);
            }
        });

        Boolean checked = isSelected.get(position);
        // A missing entry counts as unchecked.
        holder.checkbox.setChecked(checked != null && checked);

        holder.catalog.setVisibility(View.GONE);
        holder.name.setText(list.get(position).getName());
        // Each bind captures the current position, so a reused row reports the user it now shows;
        // nothing happens if no Butreturn has been set.
        holder.m_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(butreturn != null){
                    butreturn.back(list.get(position).getCompanid(),list.get(position).getName(),position,
                            list.get(position).phone, list.get(position).gonghao,
                            list.get(position).extraInfo3,list.get(position).istag,
                            list.get(position).is_subgroup);
                }
            }
        });

        // Only detail mode gives the two buttons listeners; in the other mode tv_lishi is hidden
        // and tv_chakan stays without a listener.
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
                    intent.putExtra("companyid", companid);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
        }else {
            holder.tv_lishi.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView catalog;
        TextView name;
        TextView textimage;
        CheckBox checkbox;

        View m_view;
        TextView tv_chakan;
        TextView tv_lishi;
    }

    /**
     * The host implements this to receive a tapped row's company id, name, position, phone and the
     * other User fields, in the order listed.
     */
    public interface Butreturn{
        void back(String id,String name,int position,String phone ,String gonghao,
                  String extraInfo3,String istag,String is_subgroup);
    }
}
