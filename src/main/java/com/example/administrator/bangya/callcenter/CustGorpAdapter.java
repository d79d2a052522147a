/*
 * Backs the pull-to-refresh list of customer groups with one checkable row per User. Checked state
 * is kept per row position in isSelected. It is rebuilt from the activity's selection whenever ref
 * is called, and each toggle is reported through the Butreturn callback so the activity can update
 * that selection. Rows also get a coloured two-character badge and a letter header on the first
 * row of each first-letter group.
 */
package com.example.administrator.bangya.callcenter;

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
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustGorpAdapter extends BaseAdapter {
    private List<User> list = new ArrayList<>();
    private Context mContext;
    private int x;
    private boolean showCheckBox;


    /**
     * Maps row position to checked flag, with keys 0 to list.size()-1; getView unboxes these
     * entries, so the map is rebuilt whenever the selection changes.
     */
    public Map<Integer, Boolean> isSelected;

    private Butreturn butreturn;

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    /**
     * Receives the group id, name, row position, new checked state and the row's phone field,
     * which the activity stores as cont.
     */
    public interface  Butreturn{
        public void back(String id,String name,int i,boolean bl,String cont);
    }

    public CustGorpAdapter(Context context, List<User> friendListData, int x, boolean showCheckBox, List<Bean> been) {
        this.mContext = context;
        this.list = friendListData;
        this.x = x;
        this.showCheckBox = showCheckBox;

        init(been);
    }

    /**
     * A row is checked when its companid equals the id of any Bean in the selection, e.g. companid
     * 7 and a Bean with id 7 mark that row true.
     */
    private void init(List<Bean> been) {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
            for (int j=0;j<been.size();j++){
                if (list.get(i).companid.equals(been.get(j).id)){
                    isSelected.put(i, true);
                }
            }
        }
    }

    /**
     * Uses the same matching as init and then redraws every row; the group list itself is not
     * changed.
     */
    public void ref(List<Bean> been){
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
            for (int j=0;j<been.size();j++){
                if (list.get(i).companid.equals(been.get(j).id)){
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
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder viewHolder;
        View v;
        final User contacts = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.companylist_item, null);
            viewHolder.name = (TextView) v.findViewById(R.id.name);
            viewHolder.catalog = (TextView) v.findViewById(R.id.catalog);
            viewHolder.m_view=v.findViewById(R.id.verypieceofinfo);


            viewHolder.textimage = (TextView) v.findViewById(R.id.textimage);
            viewHolder.checkbox = (CheckBox) v.findViewById(R.id.check);


            v.setTag(viewHolder);
        } else {
            v = view;
            viewHolder = (ViewHolder) v.getTag();
        }


        if (showCheckBox) {
            viewHolder.checkbox.setVisibility(View.VISIBLE);
        }
        String norname = list.get(position).getName();
        // Parses the first two characters of the name's md5 as hex and reduces them modulo the
        // four colours, e.g. a3 gives 163 and 163 % 4 = 3, so a given name always gets the same
        // colour.
        int colorindex = Integer.parseInt(DES.md5(norname).substring(0, 2), 16) % colors.length;

        // Names longer than two characters show their last two, e.g. ABCDE shows DE.
        if (norname.length() > 2) {
            String normyname = norname.substring(norname.length() - 2, norname.length());
            viewHolder.textimage.setText(normyname);             //解析字符串截取后两位
            viewHolder.textimage.setBackgroundResource(colors[colorindex]);
        } else {
            viewHolder.textimage.setBackgroundResource(colors[colorindex]);
            viewHolder.textimage.setText(norname);
        }

        // A row tap flips the checkbox itself, while a direct checkbox tap has already flipped it,
        // so both listeners then record and report the resulting state.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.checkbox.setChecked(!viewHolder.checkbox.isChecked());
                isSelected.put(position, viewHolder.checkbox.isChecked());
                if (butreturn!=null){
                    butreturn.back(list.get(position).getCompanid(),list.get(position).getName(),position,viewHolder.checkbox.isChecked(),list.get(position).phone);
                }
            }
        });
        viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isSelected.put(position, viewHolder.checkbox.isChecked());
                if (butreturn!=null){
                    butreturn.back(list.get(position).getCompanid(),list.get(position).getName(),position,viewHolder.checkbox.isChecked(),list.get(position).phone);
                }
            }
        });

        // Set after the listeners so a recycled view shows this position's state from isSelected
        // rather than the previous row's.
        viewHolder.checkbox.setChecked(isSelected.get(position));

        int section = getPositionForSection(list.get(position).getFirstLetter());
        // The header shows only on the first row with this first letter, so each letter forms a
        // single group only if the list keeps equal letters together.
        if (position == section) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(contacts.getFirstLetter().toUpperCase());

        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        viewHolder.name.setText(list.get(position).getName());
        return v;

    }

    static final class ViewHolder {
        TextView catalog;
        View m_view;
        TextView name;
        TextView textimage;
        CheckBox checkbox;


    }

    /**
     * Returns the index of the first row whose first letter matches ignoring case, or -1 when none
     * does.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }

    int[] colors = new int[]{R.drawable.serviceimageback0bdd3, R.drawable.servieceimagebackd4d19d, R.drawable.servieceimageback95d0de
            , R.drawable.servieceimagebackb6dcca};


}
