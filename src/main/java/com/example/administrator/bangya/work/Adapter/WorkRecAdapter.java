/*
 * Binds form-field descriptors, each a map of string attributes, to RecyclerView rows. Only rows
 * whose columnType gives view type 1, the dropdown label, get content: the field title, a required
 * marker and the display text of the chosen option. Field values live in the shared map, keyed by
 * each row's columnName. Binding reads the current option id from that map and writes a default
 * back when it is empty. Tapping the value opens WorkSpinner for a result, started from the
 * fragment if one was given and otherwise from the activity; xiugai then swaps in the new value
 * map and rebinds every row.
 */
package com.example.administrator.bangya.work.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkRecAdapter extends RecyclerView.Adapter<WorkRecAdapter.WorkViewholder> {

    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * Values keyed by columnName; onBindViewHolder writes default option ids into this same map
     * object, so whoever passed it in sees those writes.
     */
    private Map<String, Object> map = new LinkedHashMap<>();
    private Fragment fragment;                                      //不为空时由Fragment接收选择结果
    private Activity activity;
    private String laiyuan;
    /**
     * Expanded state per row position; refresh resets every position to false, and a position
     * with no entry yet counts as collapsed in the title click handler.
     */
    private Map<Integer, Boolean> isopen = new HashMap<>();

    /**
     * Keeps the given references as they are; isopen starts empty, so every row counts as
     * collapsed until it is clicked or refresh runs.
     */
    public WorkRecAdapter(List<Map<String, String>> list, Activity activity, Map<String, Object> map, Fragment fragment, String laiyuan) {

        this.fragment = fragment;
        this.activity = activity;
        this.list = list;
        this.map = map;
        this.laiyuan = laiyuan;

    }

    /**
     * Replaces both the rows and the values and marks every new position collapsed before
     * rebinding all rows.
     */
    public void refresh(List<Map<String, String>> list, Map<String, Object> map) {

        this.list = list;
        this.map = map;

        for (int i = 0; i < list.size(); i++) {

            isopen.put(i, false);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces only the value map; expanded states in isopen are kept, so rows the user opened
     * stay marked open.
     */
    public void xiugai(Map<String, Object> map) {

        this.map = map;
        this.notifyDataSetChanged();
    }

    @Override
    public WorkViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Every other view type gets the kongbailay layout, and onBindViewHolder sets nothing on
        // those rows.
        if (viewType == 1) {                                                       //下拉列表类型

            view = LayoutInflater.from(activity).inflate(R.layout.xiala_item, parent, false);

        } else {

            view = LayoutInflater.from(activity).inflate(R.layout.kongbailay, parent, false);
        }
        return new WorkViewholder(view);
    }

    @Override
    public void onBindViewHolder(WorkViewholder holder, int position) {


        int itemViewType = getItemViewType(position);                                        //1表示下拉列表

        // Each row map must hold readOnly and required; if either is missing, calling equals on
        // null throws NullPointerException.
        String required = list.get(position).get("required");
        boolean editable;                                                          //是否可编辑
        boolean isrequired;

        if (list.get(position).get("readOnly").equals("1")) {

            editable = false;                     //不可以编辑
        } else {
            editable = true;                      //可以编辑
        }
        if (required.equals("1")) {

            isrequired = true;                      //必填
        } else {
            isrequired = false;                     //非必填
        }

        if (itemViewType == 1) {

            holder.textView.setText(list.get(position).get("columnTitle"));

            int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());                  //获得屏幕可显示文字的宽度

            holder.textView.setMaxWidth(getmaxwidth);

            // The mustfill marker shows when required is "1".
            if (!isrequired) {

                holder.mustfill.setVisibility(View.GONE);
            } else {
                holder.mustfill.setVisibility(View.VISIBLE);
            }

            // Options is a JSON object of option id to display text; for example
            // {"3":"High","5":"Low"} with current id "5" shows "Low". Malformed JSON is only
            // printed, leaving map1 empty or partial, so the row shows empty text.
            Map<String, String> map1 = new LinkedHashMap<>();                                                 //得到下拉列表中的对应关系
            String options = list.get(position).get("options");
            try {
                JSONObject jsonObject = new JSONObject(options);
                Iterator<String> iterator = jsonObject.keys();                //取出id的名字
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map1.put(key, jsonObject.get(key).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String currentId = Utils.valueOf(map.get(list.get(position).get("columnName")));                         //得到当前的id

            String optionText = "";

            // JSON object keys are unique, so at most one key matches and the loop yields that
            // option's text or keeps "".
            if (currentId != null && !currentId.equals("")) {

                //当前有返回的数据

                for (String key : map1.keySet()) {

                    if (key.equals(currentId)) {

                        optionText = map1.get(key);
                    }
                }


            } else {                                                         //没有数据时取默认选项

                String defaultOption = list.get(position).get("defaultOption");                  //默认选项id

                if (defaultOption != null && !defaultOption.equals("")) {

                    for (String key : map1.keySet()) {

                        if (key.equals(defaultOption)) {

                            optionText = map1.get(key);
                        }
                    }

                }

                // Runs even when defaultOption is null or empty, storing that value under the
                // column. A blank value sends the next bind down this same branch again.
                map.put(list.get(position).get("columnName"), defaultOption);                  //填入默认，方便下次取出
            }

            holder.textView1.setText(optionText);

            // Toggles the bound position: an expanded row drops back to two lines with a trailing
            // ellipsis, and a collapsed or never-clicked row lifts the single-line limit on both
            // texts.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Boolean.TRUE.equals(isopen.get(position))) {

                        holder.textView.setMaxLines(2);
                        holder.textView.setEllipsize(TextUtils.TruncateAt.END);
                        holder.textView1.setMaxLines(2);
                        holder.textView1.setEllipsize(TextUtils.TruncateAt.END);
                        isopen.put(position, false);

                    } else {

                        holder.textView.setEllipsize(null);         //多行显示
                        holder.textView.setSingleLine(false);

                        holder.textView1.setEllipsize(null);         //多行显示
                        holder.textView1.setSingleLine(false);

                        isopen.put(position, true);
                    }
                }
            });


            // Tapping the value always expands the row first, even when the field is read-only and
            // only the toast is shown.
            holder.textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    holder.textView.setEllipsize(null);         //多行显示
                    holder.textView.setSingleLine(false);

                    holder.textView1.setEllipsize(null);         //多行显示
                    holder.textView1.setSingleLine(false);

                    isopen.put(position, true);


                    if (editable) {

                        Intent intent = new Intent(activity, WorkSpinner.class);

                        intent.putExtra("Unique", list.get(position).get("columnName"));
                        intent.putExtra("title", list.get(position).get("columnTitle"));
                        intent.putExtra("options", list.get(position).get("options"));
                        intent.putExtra("laiyuan", laiyuan);
                        // The request code tells the receiver which path started the picker: 80
                        // when the activity receives the result, 130 when the fragment does. The
                        // Unique extra carries columnName, the key of this field in the value map.
                        if (fragment == null) {
                            activity.startActivityForResult(intent, 80);
                        } else {
                            fragment.startActivityForResult(intent, 130);
                        }

                    } else {

                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return list.size();                     //数量
    }

    @Override
    public int getItemViewType(int position) {

        // columnType must be non-null. Each known label maps to a fixed code from 1 to 23 and any
        // other label to 0, but only code 1 is inflated and bound differently.
        String columnType = list.get(position).get("columnType");

        if (columnType.equals("下拉列表")) {
            return 1;
        }  else if (columnType.equals("文本")) {
            return 2;
        } else if (columnType.equals("多行文本")) {
            return 3;
        } else if (columnType.equals("数字")) {
            return 4;
        } else if (columnType.equals("小数")) {
            return 5;
        } else if (columnType.equals("日期")) {
            return 6;
        } else if (columnType.equals("日期时间")) {
            return 7;
        } else if (columnType.equals("正则表达式")) {
            return 8;
        } else if (columnType.equals("评星")) {
            return 9;
        } else if (columnType.equals("签名")) {
            return 10;
        } else if (columnType.equals("支付")) {
            return 11;
        } else if (columnType.equals("验证码")) {
            return 12;
        } else if (columnType.equals("数据局表格")) {
            return 13;
        } else if (columnType.equals("附件")) {
            return 14;
        } else if (columnType.equals("商品表")) {
            return 15;
        } else if (columnType.equals("文本(电话类型)")) {
            return 16;
        } else if (columnType.equals("地理位置")) {
            return 17;
        } else if (columnType.equals("高级复选框")) {
            return 18;
        } else if (columnType.equals("级联")) {
            return 19;
        } else if (columnType.equals("资产表")) {
            return 20;
        } else if (columnType.equals("满意度评价表")) {
            return 21;
        } else if (columnType.equals("计算字段")) {
            return 22;
        } else if (columnType.equals("复选框")) {
            return 23;
        } else {
            return 0;
        }
    }


    /**
     * Rows inflated from kongbailay may not contain these ids, leaving the fields null; they are
     * only touched when binding view type 1.
     */
    public class WorkViewholder extends RecyclerView.ViewHolder {
        public TextView textView, textView1, mustfill;

        public WorkViewholder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textview);
            textView1 = (TextView) itemView.findViewById(R.id.textview1);
            mustfill = (TextView) itemView.findViewById(R.id.mustfill);
        }
    }


}
