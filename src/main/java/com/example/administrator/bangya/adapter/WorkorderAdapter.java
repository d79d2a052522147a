/*
 * Shows work orders in a list, where each row is a list of title/value entries and the last
 * entry's value is the ticket id. Rows come in through refresh, replace, replacewu, add and addwu.
 * replace also saves the rows as JSON in SharedPreferences under rid. selected(true) switches on
 * batch mode: the adapter then tracks checked positions in the selected map and checked ticket ids
 * in idlist, up to max ids, and closed rows cannot be checked. Outside batch mode, tapping a row
 * opens the detail screen, and tapping the split badge opens Original_list.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.Original_list;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderList;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单列表适配器
 */
public class WorkorderAdapter extends BaseAdapter {
    /**
     * Upper limit on how many ticket ids idlist may hold, enforced by quanxuan and both click
     * handlers.
     */
    private int max = 50;
    /**
     * Batch selection mode; while true, every shown position needs an entry in selected, because
     * getView unboxes it directly into the checkbox.
     */
    private boolean isSelected;
    LayoutInflater m_LayoutInflater;
    Activity activity;

    /**
     * One inner list per row, read by fixed index: 0 to 4 are display fields, 5 service name, 7
     * status, 8 cId, 9 node name, 10 split ticket status, and the last entry is the ticket id.
     */
    List<List<WorkOrderList>> list = new ArrayList<>();
    /**
     * Checked state keyed by row position, not by ticket id, so it must be rebuilt whenever
     * positions shift.
     */
    public Map<Integer,Boolean> selected=new HashMap<Integer, Boolean>();
    /**
     * Ticket ids of the checked rows, kept in step with selected by the click handlers and
     * returned by quanxuan.
     */
    private List<String> idlist = new ArrayList<>();
    private boolean ispiliang;
    /**
     * Key for the saved JSON in replace, and an extra passed to Original_list from the split
     * badge.
     */
    private String rid ;
    private OnItemLongClickListener onItemLongClickListener;

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Callbacks from the row handlers: onItemLongClick on any long press, and back after each
     * manual check change with the ticket id and its new checked state.
     */
    public interface OnItemLongClickListener{
        void onItemLongClick();
        void back(String id, boolean isCheck);
    }
    public WorkorderAdapter(LayoutInflater _LayoutInflater, Activity activity, boolean ispiliang) {
        rid = rid;
        m_LayoutInflater = _LayoutInflater;
        this.activity = activity;
        this.ispiliang = ispiliang;
    }

    /**
     * Swaps in the new rows and, in batch mode, marks each new position unchecked; the loop reads
     * the argument's size, which equals this.list's size after addAll.
     */
    public void refresh(List<List<WorkOrderList>> list, WorkorderIsMian workorderIsMian) {
        this.list.clear();
        this.list.addAll(list);
        if (isSelected){
            for (int i = 0 ; i <list.size();i++){
                selected.put(i,false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows and records rid for the split ticket screen, without resetting existing
     * selection entries or touching storage.
     */
    public void replacewu(List<List<WorkOrderList>> list,String rid) {
        this.rid = rid;
        this.list.clear();
        this.list.addAll(list);
        if (isSelected){
            for (int i = 0 ; i < this.list.size();i++){
                if (!selected.containsKey(i)){
                    selected.put(i,false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike replacewu, this clears every selection entry before re-marking each position
     * unchecked. It then writes the rows to storage under rid, but only when rid is non-empty.
     */
    public void replace(List<List<WorkOrderList>> list,String rid){
        this.rid = rid;
        this.list.clear();
        this.list.addAll(list);
        if (isSelected){
            selected.clear();
            for (int i = 0 ; i < this.list.size();i++){
                selected.put(i,false);
            }
        }
        String listToString = JsonUtil.objectToString(this.list);
        if(!rid.equals("")){
            strorToSoral(rid,listToString);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows and redraws; selected and idlist are left as they are.
     */
    public void shaixuan(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Acts only when the mode actually changes. Each switch, on or off, resets every current
     * position to unchecked so the checkboxes start clear.
     */
    public void selected(boolean Selected){

        if (this.isSelected != Selected){
            this.isSelected = Selected;
            for (int i = 0;i< list.size();i++) {
                selected.put(i, false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the incoming positions before appending, because the loop bounds read
     * this.list.size(). For example, with 20 rows and 10 new ones, keys 20 to 29 are set to false,
     * and then the rows are added.
     */
    public void addwu(List<List<WorkOrderList>> list) {
        if (isSelected){
            for (int i = this.list.size() ; i < this.list.size()+list.size();i++) {
                selected.put(i, false);
            }
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes only the row; entries in selected keep their old position keys.
     */
    public void remove(int id){
        list.remove(id);
        notifyDataSetChanged();
    }

    /**
     * Does the same as addwu: new positions are marked unchecked first, then the rows are
     * appended.
     */
    public void add(List<List<WorkOrderList>> list) {
        if (isSelected){
            for (int i = this.list.size() ; i < this.list.size()+list.size();i++) {
                selected.put(i, false);
            }
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Selects up to max open rows in list order and skips closed ones. For example, with 70 rows
     * of which 5 among the first 55 are closed, the first 50 open rows get checked and the rest
     * stay unchecked. The returned list is the adapter's own idlist field.
     */
    public List<String> quanxuan() {
        selected.clear();
        idlist.clear();
        idlist = new ArrayList<>();
        Boolean ischecked = false ;
        for (int i = 0 ;i < list.size();i++){

            // Status at index 7 is compared with the localized "closed" string; a null status
            // counts as not closed.
            if (MyApplication.getContext().getString(R.string.closed).equals(list.get(i).get(7).value)){
                ischecked = false;
                selected.put(i,ischecked);
            }else {
                if (idlist.size()< max){
                    ischecked = true ;
                    selected.put(i,ischecked);
                    idlist.add(list.get(i).get(list.get(i).size()-1).value);
                }else {
                    ischecked = false ;
                    selected.put(i,ischecked);
                }

            }

        }
        notifyDataSetChanged();
        return idlist;
    }

    /**
     * Clears all checks and the collected ids, then marks every current position unchecked so
     * getView can still unbox each entry.
     */
    public void quxiaoquanxuan() {
        selected.clear();
        idlist.clear();
        for (int i = 0 ;i < list.size();i++){
            selected.put(i,false);
        }
        notifyDataSetChanged();
    }

    /**
     * Saves the JSON under the given key in the "workitems2" preferences file; commit writes
     * synchronously before returning.
     */
    public void strorToSoral(String rid,String list){
        SharedPreferences.Editor sharedata = MyApplication.getContext().getSharedPreferences("workitems2", Context.MODE_PRIVATE).edit();
        sharedata.putString(rid, list);
        sharedata.commit();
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
        ViewHolder holder = null;
        // Inflates and caches the child views only for a new view; recycled views reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = m_LayoutInflater.inflate(R.layout.wordorder_list_item, null);
            holder.textView1 = (TextView) convertView.findViewById(R.id.workorder_text1);
            holder.textView3 = (TextView) convertView.findViewById(R.id.workorder_text3);
            holder.textView5 = (TextView) convertView.findViewById(R.id.workorder_text5);
            holder.textView7 = (TextView) convertView.findViewById(R.id.workorder_text7);
            holder.textView9 = (TextView) convertView.findViewById(R.id.workorder_text9);
            holder.textView12 = (TextView) convertView.findViewById(R.id.secvice);

            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.zidan = (TextView) convertView.findViewById(R.id.zidan);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();


        }

        if (isSelected){

            holder.check.setVisibility(View.VISIBLE);
            holder.check.setChecked(selected.get(position));
        }else {
            holder.check.setVisibility(View.GONE);
        }

        // A row with no entries keeps only the checkbox setup; every later step indexes fixed
        // entries and needs at least the fields it reads.
        if (list.get(position).size()<1){
            return  convertView;
        }

        String title1 = list.get(position).get(0).title;
        if (title1 == null) {
            title1 = "";
        }
        if (title1 == null)
            return convertView;

        String fontcolor1 = "<font color=\"#101F2C\">" + title1 + "</font>";
        String value1 = "<font color=\"#101F2C\">" + list.get(position).get(0).value + "</font>";

        // Title and value are wrapped in font tags of different colors and merged through the
        // content format string, then parsed as HTML below.
        String s1 = activity.getString(R.string.content, fontcolor1, value1);

        // When a title is empty its text is cleared, so a recycled view does not keep the
        // previous row's text.
        if (!title1.equals("")) {
            holder.textView1.setText(Html.fromHtml(s1));
        } else {
            holder.textView1.setText("");
        }

        // Fields 1 to 3 follow the same pattern as field 0 but use a grey title color; field 3
        // also maps a null value to an empty string.
        String title2 = list.get(position).get(1).title;
        if (title2 == null) {
            title2 = "";
        }
        String fontcolor2 = "<font color=\"#646464\">" + title2 + "</font>";
        String value2 = "<font color=\"#101F2C\">" + list.get(position).get(1).value + "</font>";
        String s2 = activity.getString(R.string.content, fontcolor2, value2);
        if (!title2.equals("")) {
            holder.textView3.setText(Html.fromHtml(s2));
        } else {
            holder.textView3.setText("");
        }

        String title3 = list.get(position).get(2).title;
        if (title3 == null) {
            title3 = "";
        }
        String fontcolor3 = "<font color=\"#646464\">" + title3 + "</font>";
        String value3 = "<font color=\"#101F2C\">" + list.get(position).get(2).value + "</font>";
        String s3 = activity.getString(R.string.content, fontcolor3, value3);
        if (!title3.equals("")) {
            holder.textView5.setText(Html.fromHtml(s3));
        } else {
            holder.textView5.setText("");
        }

        String title4 = list.get(position).get(3).title;
        if (title4 == null) {
            title4 = "";
        }

        String value4 = "";
        if (list.get(position).get(3).value != null) {
            value4 = list.get(position).get(3).value;
        }

        String fontcolor4 = "<font color=\"#646464\">" + title4 + "</font>";
        String value44 = "<font color=\"#101F2C\">" + value4 + "</font>";
        String s4 = activity.getString(R.string.content, fontcolor4, value44);
        if (!title4.equals("")) {
            holder.textView7.setText(Html.fromHtml(s4));
        } else {
            holder.textView7.setText("");
        }


        // Sets the service label to the node name; the status step that follows overwrites this
        // text when a status is present and hides the label when it is not.
        if (list.get(position).get(9).title != null && list.get(position).get(9).title.equals("nodeName")) {
            if (!list.get(position).get(9).value.equals("")) {
                holder.textView12.setText(list.get(position).get(9).value);
                holder.textView12.setTextColor(Color.parseColor("#69a9f7"));
            }

        }
        // The status decides the badge colors and background: closed, open, awaiting reply and
        // resolved each have their own style, and any other non-empty status falls back to the red
        // style.
        if (list.get(position).get(7).value != null && !list.get(position).get(7).value.equals("")) {
            holder.textView12.setVisibility(View.VISIBLE);
            holder.textView12.setText(list.get(position).get(7).value);
            if (list.get(position).get(7).value.equals(MyApplication.getContext().getString(R.string.closed))) {
                holder.textView12.setTextColor(Color.parseColor("#7F8080"));
                holder.textView12.setBackgroundResource(R.drawable.yiguanbiback);
            } else if (list.get(position).get(7).value.equals("已开启")) {
                holder.textView12.setTextColor(Color.parseColor("#006EFF"));
                holder.textView12.setBackgroundResource(R.drawable.yikaiqiback);
            } else if (list.get(position).get(7).value.equals("待回应")) {
                holder.textView12.setTextColor(Color.parseColor("#E2A50C"));
                holder.textView12.setBackgroundResource(R.drawable.daihuiyingback);
            } else if (list.get(position).get(7).value.equals("已解决")) {
                holder.textView12.setTextColor(Color.parseColor("#06BABC"));
                holder.textView12.setBackgroundResource(R.drawable.yijiejueback);
            } else {
                holder.textView12.setTextColor(Color.parseColor("#F44E4E"));
                holder.textView12.setBackgroundResource(R.drawable.xinjianback);
            }
        } else {
            holder.textView12.setVisibility(View.GONE);
        }

        String splitTicketStatus = "";
        // The split badge is checked only when a row has more than 11 entries. Codes "s", "p" and
        // "ps" get a label, and any other code or title hides the badge.
        if (list.get(position).size() > 11) {
            if (list.get(position).get(10).title.equals("splitTicketStatus")) {
                holder.zidan.setVisibility(View.VISIBLE);
                splitTicketStatus = list.get(position).get(10).value;
                if (splitTicketStatus.equals("s")) {
                    holder.zidan.setText("子");
                } else if (splitTicketStatus.equals("p")) {
                    holder.zidan.setText("原");
                } else if (splitTicketStatus.equals("ps")) {
                    holder.zidan.setText("原&子");
                } else {
                    holder.zidan.setVisibility(View.GONE);
                }

            } else {
                holder.zidan.setVisibility(View.GONE);
            }

        } else {
            holder.zidan.setVisibility(View.GONE);
        }


        // Opens the split ticket list for this row, passing the code at index 10, the ticket id
        // from the last entry, and the current rid.
        holder.zidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, Original_list.class);
                intent.putExtra("splitTicketStatus", list.get(position).get(10).value);
                intent.putExtra("ticketId", list.get(position).get(list.get(position).size() - 1).value);
                intent.putExtra("rid",rid);
                activity.startActivity(intent);
            }
        });


        // Closed rows get a disabled checkbox, and the click handlers also refuse them with a
        // toast.
        if (MyApplication.getContext().getString(R.string.closed).equals(list.get(position).get(7).value)) {
            holder.check.setEnabled(false);
        } else {
            holder.check.setEnabled(true);
        }

        String title5 = list.get(position).get(4).title;

        String fontcolor5 = "<font color=\"#646464\">" + title5 + "</font>";
        String value5 = "<font color=\"#101F2C\">" + list.get(position).get(4).value + "</font>";
        String s5 = activity.getString(R.string.content, fontcolor5, value5);
        if (!title5.equals("")) {
            holder.textView9.setText(Html.fromHtml(s5));
        } else {
            holder.textView9.setText("");
        }


        final ViewHolder finalHolder = holder;
        // By the time this runs, the CheckBox has already toggled itself. A row not yet in idlist
        // is refused once the cap is reached, and its box is unchecked again. Otherwise idlist,
        // selected and the listener are all updated to the new state.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getContext().getString(R.string.closed).equals(list.get(position).get(7).value)) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.guanbibunengxiugai));
                }else {
                    // An id already in idlist is let through even at the cap, so a checked row can
                    // always be unchecked.
                    if (!idlist.contains(list.get(position).get(list.get(position).size() - 1).value)) {
                        if (idlist.size() >= max) {
                            finalHolder.check.setChecked(false);
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.piliangmax));
                        } else {
                            if (finalHolder.check.isChecked()) {
                                idlist.add(list.get(position).get(list.get(position).size() - 1).value);
                            } else {
                                idlist.remove(list.get(position).get(list.get(position).size() - 1).value);
                            }
                            selected.put(position, finalHolder.check.isChecked());
                            if(onItemLongClickListener!=null){
                                onItemLongClickListener.back(list.get(position).get(list.get(position).size() - 1).value,finalHolder.check.isChecked());
                            }
                        }
                    } else {
                        if (finalHolder.check.isChecked()) {
                            idlist.add(list.get(position).get(list.get(position).size() - 1).value);
                        } else {
                            idlist.remove(list.get(position).get(list.get(position).size() - 1).value);
                        }
                        selected.put(position, finalHolder.check.isChecked());
                        if(onItemLongClickListener!=null){
                            onItemLongClickListener.back(list.get(position).get(list.get(position).size() - 1).value,finalHolder.check.isChecked());
                        }
                    }
                }

            }
        });


        final ViewHolder finalHolder1 = holder;

        // In batch mode a row tap toggles the checkbox by hand, with the same closed-row and cap
        // rules as the checkbox handler. Outside batch mode it opens the ticket detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected){
                    if (MyApplication.getContext().getString(R.string.closed).equals(list.get(position).get(7).value)) {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.guanbibunengxiugai));
                    }else {
                        if (!idlist.contains(list.get(position).get(list.get(position).size() - 1).value)) {
                            if (idlist.size() >= max) {
                                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.piliangmax));
                            } else {
                                finalHolder1.check.setChecked(!finalHolder1.check.isChecked());
                                selected.put(position, finalHolder1.check.isChecked());

                                if (finalHolder1.check.isChecked()) {
                                    idlist.add(list.get(position).get(list.get(position).size() - 1).value);
                                } else {
                                    idlist.remove(list.get(position).get(list.get(position).size() - 1).value);
                                }
                                if(onItemLongClickListener!=null){
                                    onItemLongClickListener.back(list.get(position).get(list.get(position).size() - 1).value,finalHolder1.check.isChecked());
                                }
                            }
                        } else {
                            finalHolder1.check.setChecked(!finalHolder1.check.isChecked());
                            selected.put(position, finalHolder1.check.isChecked());
                            if (finalHolder1.check.isChecked()) {
                                idlist.add(list.get(position).get(list.get(position).size()-1).value);
                            } else {
                                idlist.remove(list.get(position).get(list.get(position).size()-1).value);
                            }
                            if(onItemLongClickListener!=null){
                                onItemLongClickListener.back(list.get(position).get(list.get(position).size() - 1).value,finalHolder1.check.isChecked());
                            }
                        }
                    }

                }else {
                    int count = position;
                    // The last entry must hold a decimal integer; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    int tid = Integer.parseInt(list.get(position).get(list.get(position).size() - 1).value);

                    Intent intent = new Intent(activity, WorkOrderInfo_company.class);
                    intent.putExtra("tid", tid);
                    if (MyApplication.getContext().getString(R.string.closed).equals(list.get(position).get(7).value)) {
                        intent.putExtra("guanbi", true);
                    }else {
                        intent.putExtra("guanbi", false);
                    }

                    // A null cId is passed as an empty string, and the service name is read from
                    // index 5 only when the row has at least 6 entries.
                    if (list.get(position).get(8).value == null) {
                        intent.putExtra("cId", "");
                    } else {
                        intent.putExtra("cId", list.get(position).get(8).value);
                    }

                    if (list.get(position).size() >= 6) {
                        intent.putExtra("serevcename", list.get(position).get(5).value);
                    } else {
                        intent.putExtra("serevcename", "");
                    }
                    intent.putExtra("count", count);
                    activity.startActivity(intent);
                    // Replaces the default activity transition with the push-left animations for
                    // the detail screen.
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // Returning false leaves the long press unconsumed, so the platform can still deliver the
        // ordinary click when the press ends.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onItemLongClickListener!=null){
                    onItemLongClickListener.onItemLongClick();
                }
                return false;
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views once they are found, so a recycled view skips findViewById on
     * each bind.
     */
    public class ViewHolder {
        public TextView textView1;
        public TextView textView3;
        public TextView textView5;
        public TextView textView7;
        public TextView textView9;
        public TextView textView12;
        public TextView zidan;
        public CheckBox check;
    }
}
