/*
 * Backs a ListView of work orders in which each row is a list of title/value entries whose last
 * entry's value is the order id. Callers fill it through refresh, replace, replacewu, add or
 * addwu. The four merging methods drop held rows whose id matches an incoming row, then put the
 * new rows in front (replace, replacewu) or at the end (add, addwu). replace and add also write
 * the result into the "workitems" preferences under the caller's key. getView fills a reused row
 * view and shows an unread badge from a per-user read-mark store; a click marks the order read,
 * counts it, and opens the detail screen with its id and fields.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderList;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 工单item类
 */

public class WorkorderAdapter2 extends BaseAdapter {
    /**
     * Rows shown by the list. refresh stores the caller's list reference itself, so the merging
     * methods also change that caller's list.
     */
    List<List<WorkOrderList>> list = new ArrayList<>();
    LayoutInflater m_LayoutInflater;
    /**
     * Used both to start the detail screen and to apply its slide transition.
     */
    Activity activity;
    WorkorderIsMian wim;

    public WorkorderAdapter2(LayoutInflater inflater, Activity activity) {
        this.m_LayoutInflater = inflater;
        this.activity = activity;
    }

    /**
     * Swaps in the whole list as given, with no duplicate removal and no caching, then redraws.
     */
    public void refresh(List<List<WorkOrderList>> list, WorkorderIsMian wim) {
        this.list = list;
        this.wim = wim;
        notifyDataSetChanged();

    }

    /**
     * 刷新适配器--获取最新数据
     */
    public void replacewu(List<List<WorkOrderList>> list, String key) {

        //去掉重复的数据，新数据放到最前面
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < this.list.size(); j++) {
                // Rows are matched by the value of their last entry, the order id. j is stepped
                // back after each removal so the row that slides into slot j is still checked.
                // Example: held ids [5,4,3] and new ids [6,5] leave [4,3], and the prepend below
                // gives [6,5,4,3].
                if (list.get(i).get(list.get(i).size() - 1).value.equals(this.list.get(j).get(this.list.get(j).size() - 1).value)) {
                    this.list.remove(j);
                    j--;
                }
            }
        }
        // Inserting at index 0 keeps the incoming batch in its own order, ahead of the older rows.
        this.list.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 刷新适配器--获取最新数据并缓存
     */
    public void replace(List<List<WorkOrderList>> list, String key) {
        // With fewer than 10 rows held, the old rows are dropped entirely, so a short list is
        // replaced rather than merged. For example, 7 held rows plus 10 new ones leave just those
        // 10.
        if (this.list.size()<10) {//如果数据小于10个就清空list
            this.list.clear();
        }
        //去掉重复的数据，新数据放到最前面
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < this.list.size(); j++) {
                if (list.get(i).get(list.get(i).size() - 1).value.equals(this.list.get(j).get(this.list.get(j).size() - 1).value)) {
                    this.list.remove(j);
                    j--;
                }
            }
        }
        this.list.addAll(0, list);
        // The cache is written after the merge so it holds what is shown; strorToSoral decides
        // whether to overwrite the stored rows or merge with them.
        strorToSoral(key, JsonUtil.objectToString(this.list));
        notifyDataSetChanged();
    }
    //清空列表
    public void shaixuan(){
        // Only the in-memory rows are cleared; the cached copy in preferences stays as it was.
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 刷新适配器--获取更多数据
     */
    public void addwu(List<List<WorkOrderList>> list, String key) {
        //判断当前数据在已存在的数据中是否存在，如果存在去掉重复的数据
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < this.list.size(); j++) {
                // Held copies of incoming ids are removed before appending, so an order that
                // reappears moves to the end. Held [5,4,3] plus new [5,2] gives [4,3,5,2].
                if (list.get(i).get(list.get(i).size() - 1).value.equals(this.list.get(j).get(this.list.get(j).size() - 1).value)) {
                    this.list.remove(j);
                    j--;
                }
            }
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 刷新适配器--获取更多数据
     */
    public void add(List<List<WorkOrderList>> list, String key) {
        //判断当前数据在已存在的数据中是否存在，如果存在去掉重复的数据
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < this.list.size(); j++) {
                if (list.get(i).get(list.get(i).size() - 1).value.equals(this.list.get(j).get(this.list.get(j).size() - 1).value)) {
                    this.list.remove(j);
                    j--;
                }
            }
        }
        this.list.addAll(list);
        // Unlike addwu, the grown list is also passed to the cache.
        strorToSoral(key, JsonUtil.objectToString(this.list));
        notifyDataSetChanged();
    }

    //缓存工单列表；条数为10的倍数时与已缓存的数据合并
    public void strorToSoral(String key, String list) {
        // Cached lists live in the shared "workitems" file, one JSON string per key.
        SharedPreferences worksh = MyApplication.getContext().getSharedPreferences("workitems", Context.MODE_PRIVATE);
        String listss = worksh.getString(key, "");
        SharedPreferences.Editor edit = worksh.edit();
        // No earlier cache for this key, so the serialized list is stored as it is.
        if (listss.equals("")) {
            edit.putString(key, list);
        } else {
            // The test uses the adapter's row count, not the string argument. Any count that is
            // not a multiple of 10, such as 23, overwrites the cache with the current rows.
            if (this.list.size() % 10 != 0) {
                edit.putString(key, list);
            } else {
                // For counts such as 10 or 20, the older cache is read back as an array of arrays,
                // with each inner element parsed into a WorkOrderList before merging.
                List<List<WorkOrderList>> list1 = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(listss);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object o = jsonArray.get(i);
                        JSONArray jsonArray1 = new JSONArray(o.toString());
                        List<WorkOrderList> workOrderLists = new ArrayList<>();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            WorkOrderList workOrderList = JsonUtil.parser(jsonArray1.get(j).toString(), WorkOrderList.class);
                            workOrderLists.add(workOrderList);
                        }
                        list1.add(workOrderLists);

                    }
                } catch (JSONException e) {
                    // A malformed cache is logged, and the rows parsed before the error are still
                    // merged.
                    e.printStackTrace();
                }
                for (int i = 0; i < this.list.size(); i++) {
                    for (int j = 0; j < list1.size(); j++) {
                        // Cached rows are dropped when their id matches a current row, so the
                        // current version of that order is the one kept.
                        if (this.list.get(i).get(this.list.get(i).size() - 1).value.equals(list1.get(j).get(list1.get(j).size() - 1).value)) {
                            list1.remove(j);
                        }
                    }
                }
                // Current rows go first, followed by the remaining older cached rows. For example,
                // 10 current rows and 25 cached rows sharing 10 ids store 10 + 15 = 25 rows.
                list1.addAll(0, this.list);
                edit.putString(key, JsonUtil.objectToString(list1));
            }
        }
        // commit writes synchronously, so the cache is saved before the list redraws.
        edit.commit();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取ListView对应的行
        final ViewHolder holder;
        // A row view is inflated only when none is recycled; its twelve text views are cached in a
        // ViewHolder tag and reused afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = m_LayoutInflater.inflate(
                    R.layout.wordorder_list_item2, null);
            holder.textView1 = (TextView) convertView
                    .findViewById(R.id.workorder_text1);
            holder.textView2 = (TextView) convertView
                    .findViewById(R.id.workorder_text2);
            holder.textView3 = (TextView) convertView
                    .findViewById(R.id.workorder_text3);
            holder.textView4 = (TextView) convertView
                    .findViewById(R.id.workorder_text4);
            holder.textView5 = (TextView) convertView
                    .findViewById(R.id.workorder_text5);
            holder.textView6 = (TextView) convertView
                    .findViewById(R.id.workorder_text6);
            holder.textView7 = (TextView) convertView
                    .findViewById(R.id.workorder_text7);
            holder.textView8 = (TextView) convertView
                    .findViewById(R.id.workorder_text8);
            holder.textView9 = (TextView) convertView
                    .findViewById(R.id.workorder_text9);
            holder.textView10 = (TextView) convertView
                    .findViewById(R.id.workorder_text10);
            holder.textView11 = (TextView) convertView.findViewById(R.id.workorder_yuandina);
            holder.textView12 = (TextView) convertView.findViewById(R.id.secvice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The badge is hidden when the row has no seventh entry or that entry's title is "0".
        // Otherwise it shows until a read mark exists for this order id.
        if (list.get(position).size() <= 6 || list.get(position).get(6).title.equals("0")) {
            holder.textView11.setVisibility(View.GONE);
        } else {
            // Read marks are kept per logged-in user, in a preferences file named from the
            // username plus "workhongdan" and keyed by order id.
            SharedPreferences sharedPreferences1 = MyApplication.getContext().getSharedPreferences(LoginMessage.getInstance().username + "workhongdan", Context.MODE_PRIVATE);
            String readMark = sharedPreferences1.getString(list.get(position).get(list.get(position).size() - 1).value, "");
            if (readMark.equals("")) {
                holder.textView11.setVisibility(View.VISIBLE);
            } else {
                holder.textView11.setVisibility(View.GONE);
            }
        }
        // Entries 0 to 4 fill fixed title/value pairs and entry 7 holds the status text, so a
        // bound row needs at least eight entries.
        holder.textView1.setText(list.get(position).get(0).title);
        holder.textView2.setText(list.get(position).get(0).value);
        holder.textView3.setText(list.get(position).get(1).title);
        holder.textView4.setText(list.get(position).get(1).value);
        holder.textView5.setText(list.get(position).get(2).title);
        holder.textView6.setText(list.get(position).get(2).value);
        holder.textView7.setText(list.get(position).get(3).title);
        // A status of "已关闭" is drawn in grey; any other status is drawn in blue.
        if(list.get(position).get(7).value!=null){
            holder.textView12.setText(list.get(position).get(7).value);
            if(list.get(position).get(7).value.equals("已关闭")){
                holder.textView12.setTextColor(Color.parseColor("#bfbfbf"));
            }else {
                holder.textView12.setTextColor(Color.parseColor("#69a9f7"));
                }
        } else {
            // Null values are set to empty text because a recycled view still holds the previous
            // row's text.
            holder.textView12.setText("");
        }
        holder.textView9.setText(list.get(position).get(4).title);
        holder.textView10.setText(list.get(position).get(4).value);
        if (list.get(position).get(3).value != null) {
            holder.textView8.setText(list.get(position).get(3).value);
        } else {
            holder.textView8.setText("");
        }

        // 监听listView,点击item,跳入下级界面
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last entry's value is the numeric order id; Integer.parseInt throws if it is
                // not a number.
                int tid = Integer.parseInt(list.get(position).get(list.get(position).size() - 1).value);

                String readMark = MyApplication.getContext().getSharedPreferences(LoginMessage.getInstance().username + "workhongdan", Context.MODE_PRIVATE).getString(list.get(position).get(list.get(position).size() - 1).value, "");
                // Only orders flagged "1" in entry 6 that have no mark yet are counted. The mark
                // "0" is stored under the id and the per-user "workcount" counter rises by one, so
                // repeated clicks count once.
                if (list.get(position).get(6).title != null) {
                    if (list.get(position).get(6).title.equals("1")) {
                        if (readMark.equals("")) {
                            SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences(LoginMessage.getInstance().username + "workhongdan", Context.MODE_PRIVATE).edit();
                            edit.putString(list.get(position).get(list.get(position).size() - 1).value, "0");
                            SharedPreferences workcount = MyApplication.getContext().getSharedPreferences(LoginMessage.getInstance().username + "workcount", Context.MODE_PRIVATE);
                            int count = workcount.getInt("count", 0);
                            SharedPreferences.Editor edit1 = workcount.edit();
                            edit1.putInt("count", count + 1);
                            edit1.commit();
                            edit.commit();
                        }
                    }
                }

                Intent intent = new Intent(activity, WorkOrderInfo_company.class);
                intent.putExtra("tid", tid);
                // The "guanbi" extra tells the detail screen the order is closed; entry 8 supplies
                // cId, with an empty string sent for null.
                if ("已关闭".equals(list.get(position).get(7).value)) {
                    intent.putExtra("guanbi", "guanbi");
                }
                if (list.get(position).get(8).value == null) {
                    intent.putExtra("cId", "");
                } else {
                    intent.putExtra("cId", list.get(position).get(8).value);
                }
                // Entry 5 exists once the row has at least six entries; otherwise an empty service
                // name is sent.
                if (list.get(position).size() >= 6) {//判断5是否有值
                    intent.putExtra("serevcename", list.get(position).get(5).value);
                } else {
                    intent.putExtra("serevcename", "");
                }

                activity.startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        return convertView;
    }

    /**
     * Views 1 to 10 show the title/value pairs of entries 0 to 4, view 11 is the badge toggled by
     * visibility, and view 12 shows the status.
     */
    public class ViewHolder {
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public TextView textView6;
        public TextView textView7;
        public TextView textView8;
        public TextView textView9;
        public TextView textView10;
        public TextView textView11;
        public TextView textView12;
    }
}
