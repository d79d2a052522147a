/*
 * A ListView adapter for User rows, each showing a name, a two-character avatar on a colored
 * background, and a checkbox. Check state lives in isSelected, keyed by row position. init and ref
 * seed it by marking true every row whose companid equals the id of some entry in the static
 * Give.beens list. Tapping a row or its checkbox writes the new state into isSelected and reports
 * company id, name, position, checked flag and phone through the optional Butreturn callback.
 * getPositionForSection maps a section letter to the first matching row.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyGiveAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> list = new ArrayList<>();
    /**
     * Maps row position to checked state. It is rebuilt from Give.beens by init and ref, and click
     * handlers in getView update it.
     */
    public Map<Integer, Boolean> isSelected;
    /**
     * Avatar backgrounds. A row's index comes from the MD5 of its name, so the same name always
     * gets the same color.
     */
    int colors[] = new int[]{
            R.drawable.serviceimageback0bdd3,
            R.drawable.servieceimagebackd4d19d,
            R.drawable.servieceimageback95d0de,
            R.drawable.servieceimagebackb6dcca
    };
    private int x;
    /**
     * When true, getView makes each row's checkbox visible; nothing in this class sets it back to
     * hidden.
     */
    private boolean is;
    private Butreturn butreturn;

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    /**
     * Seeds isSelected at once, so Give.beens must already hold the preselected ids when the
     * adapter is constructed.
     */
    public CopyGiveAdapter(Context mContext, List<User> list, int x, boolean is) {
        this.mContext = mContext;
        this.list = list;
        this.x = x;
        this.is = is;
        init();
    }

    private void init() {
        isSelected = new HashMap<Integer, Boolean>();
        // 初始化数据
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
            // A row becomes true as soon as any Give.beens id matches its companid and stays true.
            // The cost is rows × beens comparisons.
            for (int j = 0; j < Give.beens.size(); j++) {
                if(list.get(i).companid.equals(Give.beens.get(j).id)){
                    isSelected.put(i, true);
                }

            }
        }
    }

    /**
     * Rebuilds isSelected from the current Give.beens, which discards checks made by clicking,
     * then redraws.
     */
    public void ref() {
        isSelected = new HashMap<Integer, Boolean>();
        // 初始化数据
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
            for (int j = 0; j < Give.beens.size(); j++) {
                if(list.get(i).companid.equals(Give.beens.get(j).id)){
                    isSelected.put(i, true);
                }

            }
        }
        notifyDataSetChanged();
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
    public View getView(final int position, View covertview,
                        ViewGroup parent) {
        final User user = list.get(position);
        ViewHolder holder;// 声明一个静态类，方便优化界面，加快滑动速度
        if (covertview == null) {
            holder = new ViewHolder();// 初始化一个
            covertview = LayoutInflater.from(mContext).inflate(
                    R.layout.companylist_item, null);// 新建一个视图
            holder.name = (TextView) covertview.findViewById(R.id.name);
            holder.catalog = (TextView) covertview.findViewById(R.id.catalog);
            holder.m_view = covertview.findViewById(R.id.verypieceofinfo);
            holder.textimage = covertview.findViewById(R.id.textimage);
            holder.checkbox = covertview.findViewById(R.id.check);
            covertview.setTag(holder);// 做一个标记
        } else {
            holder = (ViewHolder) covertview.getTag();// 复用已有视图
        }
        // Only ever sets VISIBLE, so a recycled row keeps whatever visibility it already had.
        if (is) {
            holder.checkbox.setVisibility(View.VISIBLE);
        }

        String name = list.get(position).getName();
        // The first two hex digits of the name's MD5, parsed in base 16, give 0–255, reduced
        // modulo 4. For example, "a7" → 167 → 167 % 4 = 3, the last drawable.
        int color_i = Integer.parseInt(DES.md5(name).substring(0, 2), 16) % colors.length;

        // Names longer than two characters show only their last two, so "ABCD" shows "CD"; shorter
        // names show in full.
        if (name.length() > 2) {

            String daxie = name.substring(name.length() - 2, name.length());
            holder.textimage.setText(daxie);
            holder.textimage.setBackgroundResource(colors[color_i]);

        } else if (name.length() == 2) {
            holder.textimage.setBackgroundResource(colors[color_i]);
            holder.textimage.setText(name);
        } else {
            holder.textimage.setBackgroundResource(colors[color_i]);
            holder.textimage.setText(name);
        }

        final ViewHolder finalHolder = holder;
        ViewHolder finalHolder1 = holder;
        final ViewHolder finalHolder2 = holder;
        // A row tap flips the checkbox in code first, then records and reports the new state.
        covertview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.checkbox.setChecked(!finalHolder.checkbox.isChecked());
                isSelected.put(position, finalHolder.checkbox.isChecked());
                if (butreturn != null) {
                    butreturn.back(list.get(position).getCompanid(), list.get(position).getName(), position, finalHolder1.checkbox.isChecked(), list.get(position).phone);
                }
            }
        });
        // On a direct checkbox tap the box has already toggled itself, so the handler only records
        // and reports.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelected.put(position, finalHolder2.checkbox.isChecked());
                if (butreturn != null) {
                    butreturn.back(list.get(position).getCompanid(), list.get(position).getName(), position, finalHolder2.checkbox.isChecked(), list.get(position).phone);
                }
            }
        });
        // Restores the stored state for this position on fresh or recycled views. These are click
        // listeners, so this call does not trigger them.
        holder.checkbox.setChecked(isSelected.get(position));
        holder.catalog.setVisibility(View.GONE);
        holder.name.setText(list.get(position).getName());

        return covertview;
    }

    /**
     * Case-insensitive linear scan that returns the first row whose first letter matches, or -1
     * when none does.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            String catalog = list.get(i).getFirstLetter();
            if (section.equalsIgnoreCase(catalog)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Selection callback; b is the checkbox's state after the click.
     */
    public interface Butreturn {
        void back(String ID, String name, int positon, boolean b, String phone);
    }


    /**
     * Cached child views, stored in the row's tag so recycled rows skip the lookups.
     */
    static final class ViewHolder {
        TextView catalog;// 分类字母
        TextView name;// 名字
        TextView textimage;
        CheckBox checkbox;
        View m_view;

    }

}
