/*
 * Lists warehouse operation records, one row per map, each labelled with titles from fildList, and
 * opens HandingDetails for a tapped row. res() replaces the titles and rows and stores the type
 * that is forwarded to the details screen. res2() appends more rows, and remove() drops one row by
 * index. The details screen is started through the Fragment, so that fragment receives the result
 * for request code 1, together with the tapped row's position.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.activity.HandingDetails;
import com.example.administrator.bangya.stockmanger.bean.WarhousesefildBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarehousesAdapter extends RecyclerView.Adapter<MyHolder> {

    private LayoutInflater m_layoutinflater;
    private Activity activity;
    private Map<String, WarhousesefildBean> fildList = new HashMap<>();
    private List<Map<String, Object>> listmap = new ArrayList<>();
    private String type;
    private Fragment fragmentActivity;
    public WarehousesAdapter(LayoutInflater layoutInflater, Activity activity,Fragment fragmentActivity) {
        this.fragmentActivity=fragmentActivity;
        this.m_layoutinflater = layoutInflater;
        this.activity = activity;
    }

    /**
     * Copies the entries of both arguments into the adapter's own collections, so later changes to
     * the caller's map and list are not seen here.
     */
    public void res(Map<String, WarhousesefildBean> fildList, List<Map<String, Object>> listmap,String type) {
        this.type=type;
        this.fildList.clear();
        this.listmap.clear();
        this.fildList.putAll(fildList);
        this.listmap.addAll(listmap);
        notifyDataSetChanged();
    }

    /**
     * A full refresh rebinds every row, so the click listeners, which capture position at bind
     * time, match the shifted indices.
     */
    public void remove(int position){
        listmap.remove(position);
        notifyDataSetChanged();
    }


    public void res2( List<Map<String, Object>> listmap){
        this.listmap.addAll(listmap);
        notifyDataSetChanged();
    }

    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = m_layoutinflater.inflate(R.layout.warehousesitem, viewGroup, false);

        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int position) {

        // fildList must contain all six title keys used below, and a missing key throws on bind.
        String textView1 = fildList.get("wms_category_name").title + " : " + listmap.get(position).get("wms_category_name");

        myHolder.textView1.setText(textView1);
        String textView2 = fildList.get("wms_category_number").title + " : " + listmap.get(position).get("wms_category_number");
        myHolder.textView2.setText(textView2);
        String textViewstr = fildList.get("wms_operation_type").title + " : " + listmap.get(position).get("wms_operation_type");
        myHolder.textView3.setText(textViewstr);
        String string = fildList.get("wms_initiator").title + " : " + listmap.get(position).get("wms_initiator");
        myHolder.textView4.setText(string);
        String wms_initiate_time = fildList.get("wms_initiate_time").title + " : " + listmap.get(position).get("wms_initiate_time");
        myHolder.textView5.setText(wms_initiate_time);
        String str = fildList.get("wms_transact_num").title + " : " + listmap.get(position).get("wms_transact_num");
        myHolder.textView7.setText(str);
        // A row in the first listed state shows its state in #f34e4e. A row in the second shows
        // its "operation_show" value instead, in #3c9efa. Any other state is shown as it is, in
        // #6e6e6e.
        String state = listmap.get(position).get("wms_state").toString();
        if (state.equals("待处理")) {
            myHolder.textView6.setText(state);
            myHolder.textView6.setTextColor(Color.parseColor("#f34e4e"));
        } else if (state.equals("已处理")) {
            String show = listmap.get(position).get("operation_show").toString();
            myHolder.textView6.setText(show);
            myHolder.textView6.setTextColor(Color.parseColor("#3c9efa"));
        } else {
            myHolder.textView6.setText(state);
            myHolder.textView6.setTextColor(Color.parseColor("#6e6e6e"));
        }
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("info", (Serializable) listmap.get(position));
                intent.putExtra("comont", (Serializable) fildList);
                intent.putExtra("type", type);
                intent.putExtra("position", position);
                intent.setClass(activity, HandingDetails.class);
                // Started on the Fragment, so the result reaches the fragment's onActivityResult.
                // The transition animation is applied on the activity.
                fragmentActivity.startActivityForResult(intent, 1);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }





    @Override
    public int getItemCount() {
        return listmap.size();
    }
}
