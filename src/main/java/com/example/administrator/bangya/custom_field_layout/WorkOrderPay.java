/*
 * Builds a payment detail block inside the caller's LinearLayout. A JSON string of payment rows is
 * flattened into a list of string maps, which a WorkPayListView adapter shows in a MyListView,
 * with an inflated footer that shows a count, a total and two clickable views. The constructor
 * stores the ids and flags before addlistview runs, because onClick later reads them to expand the
 * list or to open the WorkPay screen. hidden affects only the footer, not the list.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.MyListView;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkPay;
import com.example.administrator.bangya.workorder.WorkPayListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付详情
 */

public class WorkOrderPay implements View.OnClickListener{
    private TextView gopay;
    private TextView textView;
    private String name;
    /**
     * One map per parsed row, from key to stringified value. The same list instance is handed to
     * the adapter, so it must be filled before the adapter is built.
     */
    public List<Map<String, String>> infomap = new ArrayList<Map<String, String>>();
    public String payStart;
    private LinearLayout linearLayout1;
    private Activity context;
    private WorkPayListView workPayListView;
    private String rowId;
    private String columnId;
    private String tableid;
    /**
     * The four product_* fields hold the row keys that contain these substrings, not their values.
     * When several keys match, the last one seen wins.
     */
    public String product_price;
    public String product_name;
    public String product_num;
    public String product_sum;
    /**
     * Gates the pay action in onClick: true opens WorkPay, false shows a toast instead.
     */
    private boolean isread;
    public WorkOrderPay (Activity context, LinearLayout linearLayout,String nametop,String pays,
                         LayoutInflater inflater,String payStart,String infocount,String totalSum,
                         String rowId,String columnId,String tableid,boolean isread){
        this.context=context;
        this.payStart=payStart;
        this.rowId=rowId;
        this.columnId=columnId;
        this.tableid=tableid;
        this.isread=isread;
        this.name=nametop;
        addlistview(context,linearLayout,nametop,pays,inflater,infocount,totalSum);
    }

    private void addlistview(final Activity context, final LinearLayout linearLayout, String nametop, String pays,
                            LayoutInflater inflater,String infocount,String totalSum){
        // The expected shape is {"data":[{anyKey:{field:value,...}},...]}. Every value under every
        // key of every array element becomes one row, so an element with two keys yields two rows.
        // Null or empty input skips parsing and leaves the list empty.
        if (pays!=null&&!pays.equals("")){
            try {
                JSONObject capters=new JSONObject(pays);
                Object va=capters.get("data");
                JSONArray  out=new JSONArray(va.toString());
                for (int i=0;i<out.length();i++){
                    Object janov=out.get(i);
                    JSONObject chapter=new JSONObject(janov.toString());
                    Iterator<String> sIterator = chapter.keys();
                    while (sIterator.hasNext()) {
                        // 获得key
                        String key = sIterator.next();
                        // 根据key获得Value
                        Object leson=chapter.get(key);
                        JSONObject lessones=new JSONObject(leson.toString());
                        Iterator<String> chapters = lessones.keys();
                        Map<String,String> map=new HashMap<>();
                        while (chapters.hasNext()){
                            String key2 = chapters.next();
                            // Matching is by substring, checked in the order price, num, sum,
                            // name, so one key fills at most one of the four fields; every key is
                            // still copied into the map.
                            if (key2.contains("product_price")){
                                product_price=key2;
                            }else if (key2.contains("product_num")){
                                product_num=key2;
                            }else if (key2.contains("product_sum")){
                                product_sum=key2;
                            }else if (key2.contains("product_name")){
                                product_name=key2;
                            }
                            map.put(key2, lessones.get(key2).toString());
                        }
                        infomap.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MyListView myListView=new MyListView(MyApplication.getContext());

        myListView.setDivider(new ColorDrawable(Color.parseColor("#ececec")));
        // A divider height of zero means the divider colour set above never shows.
        myListView.setDividerHeight(0);
        workPayListView=new WorkPayListView(inflater,context,infomap,product_price, product_num, product_sum,product_name);
        myListView.setAdapter(workPayListView);
        // payStart must not be null. "1" selects the workpaylistfoottwo footer and any other value
        // selects workpaylistfoot; both must contain the gopay, chakan, infocount and totalSum
        // views looked up below.
        if (payStart.equals("1")){
            linearLayout1= (LinearLayout) inflater.inflate(R.layout.workpaylistfoottwo,null);
        }else {
            linearLayout1=(LinearLayout) inflater.inflate(R.layout.workpaylistfoot,null);
        }
        linearLayout.addView(myListView);
        linearLayout1.findViewById(R.id.pays);
        gopay=(TextView) linearLayout1.findViewById(R.id.gopay);
        gopay.setOnClickListener(this);
        textView=(TextView) linearLayout1.findViewById(R.id.chakan);
        final TextView info=(TextView) linearLayout1.findViewById(R.id.infocount);
        final TextView total=(TextView) linearLayout1.findViewById(R.id.totalSum);
        // infocount must not be null. An empty value becomes "0", and a non-numeric value leaves
        // infoint at 0, so the raw text is shown as it is.
        if(infocount.equals("")){
            infocount="0";
        }
        int infoint=0;
        try{
            infoint=Integer.parseInt(infocount);
        }catch (Exception e){

        }
        // For example "150" shows "99+", while "42" shows "42".
        if(infoint>99){
            info.setText("99+");
        }else{
            info.setText(infocount);
        }
        total.setText("¥"+totalSum);
        textView.setOnClickListener(this);
        // The footer is attached only when at least one row was parsed, so with no rows its views
        // exist but never appear on screen.
        if(infomap.size()>0) {
            myListView.addFooterView(linearLayout1);
        }
        // With fewer than four rows, e.g. three, the chakan toggle is hidden because there is
        // nothing more to expand.
        if (infomap.size()<4){
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // setItem is called on the adapter before it is notified. The label flips by comparing its
        // current text with the chankangengduo string, so it alternates between that string and
        // shouqi on each click.
        if(v.getId()==R.id.chakan){
            workPayListView.setItem();
            workPayListView.notifyDataSetChanged();
            if (textView.getText().equals(MyApplication.getContext().getString(R.string.chankangengduo))){
                textView.setText(MyApplication.getContext().getString(R.string.shouqi));
            }else {
                textView.setText(MyApplication.getContext().getString(R.string.chankangengduo));
            }
        }else if (v.getId()==R.id.gopay){
            // Request code 20 lets the calling Activity recognise the WorkPay result in
            // onActivityResult. The extras carry the row, column and table ids and the name passed
            // in as nametop.
            if(isread){
                Intent intent = new Intent();
                intent.putExtra("rowId", rowId);
                intent.putExtra("columnId", columnId);
                intent.putExtra("tableid", tableid);
                intent.putExtra("name", name);
                intent.setClass(context, WorkPay.class);
                context.startActivityForResult(intent, 20);
                // 切换动画
                context.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }else{
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.zhidubukezhifu));
            }
        }

    }
    public String getTag(){
        return name;
    }
    /**
     * Shows or hides only the footer layout; the MyListView rows stay as they are.
     */
    public void hidden(boolean hide){
        if (hide){
            linearLayout1.setVisibility(View.GONE);
        }else {
            linearLayout1.setVisibility(View.VISIBLE);
        }
    }
}
