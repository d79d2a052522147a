/*
 * Binds work-order rows to a list view. Each row is a List<WorkOrderList>: entries 0 to 4 are
 * display fields, 7 a status, 8 a value passed on as cId, 9 an optional node name, 10 an optional
 * split marker, and the last entry the ticket id. The data methods swap, append, clear or remove
 * rows, and replace also saves them as JSON in SharedPreferences under rid. selected(boolean)
 * turns on batch selection: the selected map holds checkbox states by position, and idlist holds
 * the chosen ids up to max. getView draws each field by its type, and a row tap either toggles
 * selection or opens the detail screen.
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
import com.example.administrator.bangya.utils.StarBar;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.Original_list;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderList;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getItem and getItemId return nothing useful, so row data is reached only through list inside
 * this class. The click listeners built in getView read list, isSelected, idlist and rid when they
 * are tapped, not when they are bound. A mode switch or a data change made after a bind is
 * therefore what those taps see.
 */
public class WorkorderAdapter3 extends BaseAdapter {
    /**
     * True while batch-selection mode is on. While it is true, getView unboxes
     * selected.get(position), so every shown position needs an entry. refresh, replace, add and
     * addwu fill new positions with false only when this flag is already set. selected(boolean)
     * fills them when the flag changes.
     */
    private boolean isSelected;
    /**
     * Called with a ticket id and the new checkbox state after each accepted selection change, and
     * with no arguments on a long press. It may be null, and every call site checks for that
     * before calling.
     */
    private WorkorderAdapter.OnItemLongClickListener onItemLongClickListener;
    // 最大只允许选择50个
    private int max=50;
    // 全选的时候 得到所有的Id
    private List<String> idlist=new ArrayList<>();
    /**
     * 用来控制CheckBox的选中状况
     */
    public Map<Integer, Boolean> selected = new HashMap<>();
    /**
     * Key under which replace saves the rows, and an extra passed to both screens the row
     * listeners open. replace calls rid.equals, so rid must not be null there. An empty rid only
     * skips the save.
     */
    private String rid;

    /**
     * Returns whatever setOnItemLongClickListener stored last, or null if it was never called.
     */
    public WorkorderAdapter.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * Long-press and selection callbacks both go to this single listener. Until it is set,
     * selection still updates selected and idlist, but nothing outside the adapter hears about it.
     */
    public void setOnItemLongClickListener(WorkorderAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Inflates each new row view in getView; reused views skip inflation and take their holder
     * from the view tag.
     */
    LayoutInflater m_LayoutInflater;
    /**
     * Used to format the content string resource, to start the detail and split-ticket screens,
     * and to apply the slide transition after a detail launch.
     */
    Activity activity;
    private boolean ispiliang;

    /**
     * Rows shown by the adapter. The data methods copy a caller's outer list into this one with
     * addAll. Later changes to the caller's outer list are therefore not seen, but the inner row
     * lists are the same objects.
     */
    List<List<WorkOrderList>> list=new ArrayList<>();

    /**
     * Keeps the inflater, host activity, batch flag and rid. The row list starts empty until
     * refresh, replace, replacewu, add or addwu fills it.
     */
    public WorkorderAdapter3(LayoutInflater layoutInflater, Activity activity, boolean ispiliang, String rid) {
        this.rid=rid;
        this.m_LayoutInflater=layoutInflater;
        this.activity=activity;
        this.ispiliang=ispiliang;
    }

    /**
     * Replaces all rows with the given ones and redraws. In selection mode it sets positions 0 to
     * size-1 to false without clearing the map first, and it does not touch idlist.
     */
    public void refresh(List<List<WorkOrderList>> list, WorkorderIsMian modle_workorder) {
        this.list.clear();
        this.list.addAll(list);
        // Example: 12 old rows replaced by 5 new ones in selection mode sets keys 0 to 4 to false.
        // Keys 5 to 11 keep their old values, and getView never reads them because getCount is now
        // 5.
        if(isSelected){
            for(int i=0;i<list.size();i++){
                selected.put(i,false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Swaps in new rows and a new rid without touching selected, idlist or SharedPreferences. In
     * selection mode, getView then depends on selected already holding an entry for each new
     * position.
     */
    public void replacewu(List<List<WorkOrderList>> list, String rid) {
        this.rid=rid;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    // 重新设置陈列
    public void replace(List<List<WorkOrderList>> list,String rid) {
        // Unlike replacewu, this path also resets selection state and stores the rows. rid is
        // assigned first so that the save below uses the new key.
        this.rid=rid;
        this.list.clear();
        this.list.addAll(list);
        // 数据替换后 选中状态的Map要跟着重置
        if(isSelected){
            // The map is cleared before refilling, so after replace it holds exactly one false
            // entry per row. idlist is not cleared here, so ids chosen earlier stay in it.
            selected.clear();
            for(int i=0;i<this.list.size();i++){
                selected.put(i,false);
            }
        }
        // The whole new row list is turned into one JSON string through JsonUtil. This happens
        // even when rid is empty, in which case the string is simply not saved.
        String list1 = JsonUtil.objectToString(this.list);
        // An empty rid means there is no storage key, so nothing is written; the adapter still
        // redraws below.
        if(!rid.equals("")){
            strorToSoral(rid,list1);
        }
        notifyDataSetChanged();
    }
    // 筛选数据的时候清除原有的
    public void shaixuan(){
        // Empties the rows before filtered data is loaded. selected and idlist keep their
        // contents, and getCount becomes 0 until add, addwu or a replace call brings rows back.
        list.clear();
        notifyDataSetChanged();
    }
    // 判断是否是全选模式 点击事件的开启和禁止
    public void selected(boolean isSelected) {
        // Acts only on a real change, so calling it twice with the same flag neither resets checks
        // nor redraws. On a change in either direction, each current position is set to false.
        // idlist is not cleared, so ids chosen before leaving the mode stay in it.
        if(this.isSelected!=isSelected){
            this.isSelected=isSelected;
            for(int i=0;i<list.size();i++){
                selected.put(i,false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 往末尾添加数据
     */
    public void addwu(List<List<WorkOrderList>> list){
        // New positions are written before addAll, because the loop bounds use the size before the
        // append. Example: 20 rows plus 10 more in selection mode sets keys 20 to 29 to false.
        if(isSelected){
            for(int i=this.list.size();i<this.list.size()+list.size();i++){
                selected.put(i,false);
            }
        }

        this.list.addAll(list);
        notifyDataSetChanged();
    }
    // 删除指定位置的数据
    public void remove(int position){
        // Drops one row and redraws. selected and idlist are left as they are. position must be
        // between 0 and getCount()-1, or List.remove throws IndexOutOfBoundsException.
        list.remove(position);
        notifyDataSetChanged();
    }
    // 往末尾添加数据
    public void add(List<List<WorkOrderList>> list) {
        // Same steps as addwu: in selection mode the positions for the incoming rows are set to
        // false, then the rows are appended and the view is redrawn.
        if(isSelected){
            for(int i=this.list.size();i<this.list.size()+list.size();i++){
                selected.put(i,false);
            }
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    // 全选   得到所有可以编辑的Id
    public List<String> quanxuan(){
        // Starts from an empty selection, so the result depends only on the current rows and not
        // on earlier taps.
        selected.clear();
        idlist.clear();
        // idlist is emptied and then replaced, so a list returned by an earlier call is left empty
        // while this call builds a fresh one. The list returned below is the live idlist. Later
        // checkbox and row taps add to and remove from the very list the caller holds.
        idlist=new ArrayList<>();
        // Walks rows in order, so the cap keeps the first max open rows. Example: 60 rows with 4
        // closed among the first 30 marks the first 50 open rows true. The last 6 open rows and
        // the 4 closed rows become false.
        for(int i=0;i<list.size();i++){
            // 已关闭不进行全选
            if(MyApplication.getContext().getString(R.string.closed).equals(list.get(i).get(7).value)){
                selected.put(i,false);
            }else{
                // The cap counts ids added so far in this walk. Once 50 are taken, each remaining
                // open row gets false and adds no id.
                if(idlist.size()<max){
                    selected.put(i,true);
                    // The id is the value of the row's last entry. The checkbox and row listeners
                    // add and remove the same value, so idlist holds one kind of id throughout.
                    idlist.add(list.get(i).get(list.get(i).size()-1).value);
                }else{
                    selected.put(i,false);
                }
            }
        }
        notifyDataSetChanged();
        return idlist;
    }
    // 全选取消
    public void quxiaoquanxuan(){
        // Clears all choices and sets each position to false. isSelected stays as it is, so the
        // checkboxes remain visible, now unchecked.
        selected.clear();
        idlist.clear();
        for(int i=0;i<list.size();i++){
            selected.put(i,false);
        }
        notifyDataSetChanged();
    }

    // 保存到SharedPreferences
    public void strorToSoral(String tag,String isfinish){
        // Stores one string per tag in the private workitems2 preferences file. A later write with
        // the same tag replaces the earlier value.
        SharedPreferences sp=MyApplication.getContext().getSharedPreferences("workitems2", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(tag,isfinish);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        edit.commit();
    }

    @Override
    public int getCount() {
        // Counts rows in list only. The selected map and idlist have no effect on how many items
        // are drawn.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Row objects are not exposed through the adapter API; any caller of getItem receives
        // null.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Builds or reuses a row view, sets the checkbox from selection state, and fills the label
     * rows from fields 0 to 4. It then sets the status badge, split marker and listeners. Field 9
     * chooses the layout. If its title is nodeName and its value is non-empty, textView1 shows the
     * node name and fields 0 to 4 fill rows two to six. Otherwise field 0 is the row-one heading
     * and fields 1 to 4 fill rows two to five. Because views are recycled, each bind first resets
     * what a previous row may have shown.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final  View itemView;
        final ViewHolder holder;
        // Holder pattern: findViewById runs only when a view is first inflated. The holder is
        // stored as the view's tag so that later binds of the same view skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout parameters declared on the XML root are not
            // applied; there is no parent to build them for.
            itemView = m_LayoutInflater.inflate(R.layout.wordorder_list_item3, null);
            holder.textView1 = (TextView) itemView.findViewById(R.id.workorder_text1);
            holder.textView3 = (TextView) itemView.findViewById(R.id.workorder_text3);
            holder.textView5 = (TextView) itemView.findViewById(R.id.workorder_text5);
            holder.textView7 = (TextView) itemView.findViewById(R.id.workorder_text7);
            holder.textView9 = (TextView) itemView.findViewById(R.id.workorder_text9);

            holder.textView2 = (TextView) itemView.findViewById(R.id.workorder_text2);
            holder.textView4 = (TextView) itemView.findViewById(R.id.workorder_text4);
            holder.textView6 = (TextView) itemView.findViewById(R.id.workorder_text6);
            holder.textView8 = (TextView) itemView.findViewById(R.id.workorder_text8);
            holder.textView10 = (TextView) itemView.findViewById(R.id.workorder_text10);

            holder.textView11 = (TextView) itemView.findViewById(R.id.workorder_text11);
            holder.textView12 = (TextView) itemView.findViewById(R.id.workorder_text12);

            holder.service = (TextView) itemView.findViewById(R.id.secvice);
            holder.check = (CheckBox) itemView.findViewById(R.id.check);
            holder.zidan=(TextView)itemView.findViewById(R.id.zidan);

            holder.wuxing1= (StarBar) itemView.findViewById(R.id.wuxing1);
            holder.wuxing13=(StarBar) itemView.findViewById(R.id.wuxing13);
            holder.wuxing2=(StarBar) itemView.findViewById(R.id.wuxing2);
            holder.wuxing23=(StarBar) itemView.findViewById(R.id.wuxing23);
            holder.wuxing3=(StarBar) itemView.findViewById(R.id.wuxing3);
            holder.wuxing33=(StarBar) itemView.findViewById(R.id.wuxing33);
            holder.wuxing4=(StarBar) itemView.findViewById(R.id.wuxing4);
            holder.wuxing43=(StarBar) itemView.findViewById(R.id.wuxing43);
            holder.wuxing5=(StarBar) itemView.findViewById(R.id.wuxing5);
            holder.wuxing53=(StarBar) itemView.findViewById(R.id.wuxing53);

            // The else branch relies on this tag, casting getTag back to ViewHolder whenever a
            // view is reused.
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // In selection mode the checkbox shows the state stored for this position. selected.get is
        // unboxed, so a position with no entry throws a NullPointerException here. Outside
        // selection mode the box is GONE and its stored state is ignored.
        if(isSelected){
            holder.check.setVisibility(View.VISIBLE);
            // 根据selected来设置checkbox的选中状况

            holder.check.setChecked(selected.get(position));
        }else{
            holder.check.setVisibility(View.GONE);
        }
        ///  设置数据内容
        if(list.get(position).size()<1) {
            // A row with no fields returns after only the checkbox has been set. Texts, badges and
            // listeners stay as the reused view had them.
            return itemView;
        }
        // tag is field 0's title. It is the heading text in the layout without a node name.
        // nodeRemainTimes fields in both layouts test tag, not their own title, before writing
        // their text.
        String tag=list.get(position).get(0).title;
        if(tag==null){
            // A null first title also returns early, with the same partial bind as an empty row.
            return itemView;
        }

        // These views are hidden before the field branches run, because a recycled view may still
        // show a star bar or sixth row from an earlier row. Only the branches that need one make
        // it visible again.
        holder.textView11.setVisibility(View.GONE);
        holder.textView12.setVisibility(View.GONE);
        holder.wuxing1.setVisibility(View.GONE);
        holder.wuxing1.onta(false);
        holder.wuxing13.setVisibility(View.GONE);
        holder.wuxing13.onta(false);
        holder.wuxing2.setVisibility(View.GONE);
        holder.wuxing2.onta(false);
        holder.wuxing23.setVisibility(View.GONE);
        holder.wuxing23.onta(false);
        holder.wuxing3.setVisibility(View.GONE);
        holder.wuxing3.onta(false);
        holder.wuxing33.setVisibility(View.GONE);
        holder.wuxing33.onta(false);
        holder.wuxing4.setVisibility(View.GONE);
        holder.wuxing4.onta(false);
        holder.wuxing43.setVisibility(View.GONE);
        holder.wuxing43.onta(false);
        holder.wuxing5.setVisibility(View.GONE);
        holder.wuxing5.onta(false);
        holder.wuxing53.setVisibility(View.GONE);
        holder.wuxing53.onta(false);
        // The field texts are cleared first too, because a field with an empty title sets none.
        holder.textView1.setText("");
        holder.textView3.setText("");
        holder.textView5.setText("");
        holder.textView7.setText("");
        holder.textView9.setText("");
        holder.textView11.setText("");
        // Chooses the layout. Reading index 9 means each row must have at least ten entries once
        // past the early returns. The node name's value must not be null when the title matches,
        // since equals is called on it.
        if(list.get(position).get(9).title!=null&&list.get(position).get(9).title.equals("nodeName")&&!list.get(position).get(9).value.equals("")){

            holder.textView11.setVisibility(View.VISIBLE);
            holder.textView12.setVisibility(View.VISIBLE);

            // 节点
            holder.textView1.setText("节点 : "+list.get(position).get(9).value);

            // textView2 is hidden in this layout because row one holds only the node name text.
            holder.textView2.setVisibility(View.GONE);

            // In this layout title0 is the same string as tag, since both are read from field 0.
            String title0 = list.get(position).get(0).title;

            // sla field: textView3 gets the label with an empty value part, and the value itself
            // goes into the textView4 badge.
            if(list.get(position).get(0).type!=null&& list.get(position).get(0).type.equals("sla")){
                holder.textView4.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title0 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView3.setText(Html.fromHtml(format));
                holder.textView4.setText(list.get(position).get(0).value);

                // Status 1, 2, 3 and 4 each pick a background and text colour, with 2 and 4
                // sharing the same pair. Any other status hides the badge. status must not be null
                // for sla fields, because equals is called on it.
                if (list.get(position).get(0).status.equals("1")) {
                    holder.textView4.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView4.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(0).status.equals("2")) {
                    holder.textView4.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView4.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(0).status.equals("3")) {
                    holder.textView4.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView4.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(0).status.equals("4")) {
                    holder.textView4.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView4.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView4.setVisibility(View.GONE);
                }
            } else if(list.get(position).get(0).type!=null && list.get(position).get(0).type.equals("nodeRemainTimes")){

                // nodeRemainTimes field: the badge is hidden and the value goes inline after the
                // label. It is coloured 333333 when status is 1 and ed5564 for every other status.
                // status must be non-null here too.
                if (list.get(position).get(0).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title0 + "</font>", "<font color=\"#333333\">" + list.get(position).get(0).value + "</font>");
                    holder.textView4.setVisibility(View.GONE);
                    // The guard tests tag, which in this position is the same as title0.
                    if (!tag.equals("")) {
                        holder.textView3.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title0 + "</font>", "<font color=\"#ed5564\">" + list.get(position).get(0).value + "</font>");
                    holder.textView4.setVisibility(View.GONE);
                    if (!tag.equals("")) {
                        holder.textView3.setText(Html.fromHtml(format));
                    }
                }
            }else if(list.get(position).get(0).type!=null&& list.get(position).get(0).type.equals("签名")){
                // 签名 field: the label goes in textView3. textView4 becomes a badge whose text,
                // background and colour depend on value being 1 or 0. Other values set none of the
                // three.
                holder.textView4.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title0 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView3.setText(Html.fromHtml(format));
                if(list.get(position).get(0).value.equals("1")){
                    holder.textView4.setText("已签名");
                    holder.textView4.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView4.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(0).value.equals("0")){
                    holder.textView4.setText("未签名");
                    holder.textView4.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView4.setTextColor(Color.parseColor("#7F8080"));
                }
            } else if(list.get(position).get(0).type!=null&& list.get(position).get(0).type.equals("支付")){
                // 支付 field: same badge steps as the 签名 branch, with payment texts, chosen by value
                // 1 or 0.
                holder.textView4.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title0 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView3.setText(Html.fromHtml(format));
                if(list.get(position).get(0).value.equals("1")){
                    holder.textView4.setText("已支付");
                    holder.textView4.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView4.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(0).value.equals("0")){
                    holder.textView4.setText("未支付");
                    holder.textView4.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView4.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(0).type!=null&&list.get(position).get(0).type.equals("评星")){
                // 评星 field: the badge is hidden and one of two star bars is shown, wuxing1 when
                // total is 5 and wuxing13 for any other total. total must not be null.
                holder.textView4.setVisibility(View.GONE);
                String total = list.get(position).get(0).total;
                if(total.equals("5")){
                    holder.wuxing1.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing13.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title0 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView3.setText(Html.fromHtml(format));
                // Values 1 to 3 set the mark on whichever bar was shown. Example: total 3 with
                // value 2 shows wuxing13 and sets it to 2.0.
                if(list.get(position).get(0).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing1.setStarMark(1.0f);
                    }else{
                        holder.wuxing13.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(0).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing1.setStarMark(2.0f);
                    }else{
                        holder.wuxing13.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(0).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing1.setStarMark(3.0f);
                    }else{
                        holder.wuxing13.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(0).value.equals("4")){
                    // Values 4 and 5, and any unmatched value, set wuxing1 whatever total is; an
                    // unmatched value gives 0.0.
                    holder.wuxing1.setStarMark(4.0f);
                }else if(list.get(position).get(0).value.equals("5")){
                    holder.wuxing1.setStarMark(5.0f);
                }else{
                    holder.wuxing1.setStarMark(0.0f);
                }
            }else{
                // Plain field: shows the label and value with no badge. When tag is empty, the
                // text stays empty.
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title0 + "</font>", "<font color=\"#101F2C\">" + list.get(position).get(0).value + "</font>");
                // Plain field: the badge is hidden, and the label and value go inline, the value
                // in 101F2C.
                holder.textView4.setVisibility(View.GONE);
                if (!tag.equals("")) {
                    holder.textView3.setText(Html.fromHtml(format));
                }
            }
            // Field 1 fills the third row: textView5 for the label and textView6 for its badge. It
            // uses the same type branches as field 0, with star bars wuxing2 and wuxing23.
            String title1 = list.get(position).get(1).title;
            if(list.get(position).get(1).type!=null && list.get(position).get(1).type.equals("sla")){
                holder.textView6.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView5.setText(Html.fromHtml(format));
                holder.textView6.setText(list.get(position).get(1).value);
                if (list.get(position).get(1).status.equals("1")) {
                    holder.textView6.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView6.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(1).status.equals("2")) {
                    holder.textView6.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView6.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(1).status.equals("3")) {
                    holder.textView6.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView6.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(1).status.equals("4")) {
                    holder.textView6.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView6.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView6.setVisibility(View.GONE);
                }
            }else if(list.get(position).get(1).type!=null && list.get(position).get(1).type.equals("nodeRemainTimes")){
                if (list.get(position).get(1).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+ title1+"</font>", "<font color=\"#333333\">"+list.get(position).get(1).value+"</font>");
                    holder.textView6.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView5.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+ title1+"</font>", "<font color=\"#ed5564\">"+list.get(position).get(1).value+"</font>");
                    holder.textView6.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView5.setText(Html.fromHtml(format));
                    }
                }
            }else if(list.get(position).get(1).type!=null&& list.get(position).get(1).type.equals("签名")){
                holder.textView6.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView5.setText(Html.fromHtml(format));
                if(list.get(position).get(1).value.equals("1")){
                    holder.textView6.setText("已签名");
                    holder.textView6.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView6.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(1).value.equals("0")){
                    holder.textView6.setText("未签名");
                    holder.textView6.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView6.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(1).type!=null&& list.get(position).get(1).type.equals("支付")){
                holder.textView6.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView5.setText(Html.fromHtml(format));
                if(list.get(position).get(1).value.equals("1")){
                    holder.textView6.setText("已支付");
                    holder.textView6.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView6.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(1).value.equals("0")){
                    holder.textView6.setText("未支付");
                    holder.textView6.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView6.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(1).type!=null&&list.get(position).get(1).type.equals("评星")){
                holder.textView6.setVisibility(View.GONE);
                String total = list.get(position).get(1).total;
                if(total.equals("5")){
                    holder.wuxing2.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing23.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView5.setText(Html.fromHtml(format));
                if(list.get(position).get(1).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing2.setStarMark(1.0f);
                    }else{
                        holder.wuxing23.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(1).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing2.setStarMark(2.0f);
                    }else{
                        holder.wuxing23.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(1).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing2.setStarMark(3.0f);
                    }else{
                        holder.wuxing23.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(1).value.equals("4")){
                    holder.wuxing2.setStarMark(4.0f);
                }else if(list.get(position).get(1).value.equals("5")){
                    holder.wuxing2.setStarMark(5.0f);
                }else{
                    holder.wuxing2.setStarMark(0.0f);
                }
            }else {
                // title1 must not be null here, because equals is called on it below. Field 0
                // differs: a null title there already returned early.
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\">" + list.get(position).get(1).value + "</font>");
                holder.textView6.setVisibility(View.GONE);
                // For plain fields 1 to 4, an empty title leaves the view empty.
                if (!title1.equals(""))
                    holder.textView5.setText(Html.fromHtml(format));
            }
            // Field 2 fills the fourth row: textView7, badge textView8, and star bars wuxing3 and
            // wuxing33. Fields 0, 1, 3 and 4 of this layout use their value directly. Field 2's
            // sla, nodeRemainTimes and plain branches first replace a null value with an empty
            // string.
            String title2 = list.get(position).get(2).title;
            if(list.get(position).get(2).type!=null && list.get(position).get(2).type.equals("sla")){
                // In the sla branch the defaulted value goes only to the textView8 badge.
                String value = "";
                if (list.get(position).get(2).value != null) {
                    value = list.get(position).get(2).value;
                }
                holder.textView8.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#6101F2C\"></font>");
                holder.textView7.setText(Html.fromHtml(format));
                holder.textView8.setText(value);
                if (list.get(position).get(2).status.equals("1")) {
                    holder.textView8.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView8.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(2).status.equals("2")) {
                    holder.textView8.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView8.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(2).status.equals("3")) {
                    holder.textView8.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView8.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(2).status.equals("4")) {
                    holder.textView8.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView8.setTextColor(Color.parseColor("#F44E4E"));
                } else {
                    holder.textView8.setVisibility(View.GONE);
                }
            } else if(list.get(position).get(2).type!=null && list.get(position).get(2).type.equals("nodeRemainTimes")){
                // A null value would otherwise be concatenated into the HTML as the four letters
                // null. The empty default shows nothing after the label.
                String value = "";
                if (list.get(position).get(2).value != null) {
                    value = list.get(position).get(2).value;
                }
                if (list.get(position).get(2).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title2+"</font>","<font color=\"#333333\">"+ value +"</font>");
                    holder.textView8.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView7.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content,"<font color=\"#646464\">"+title2+"</font>", "<font color=\"#ed5564\">"+value+"</font>");
                    holder.textView8.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView7.setText(Html.fromHtml(format));
                    }
                }
            } else if(list.get(position).get(2).type!=null&& list.get(position).get(2).type.equals("签名")){
                holder.textView8.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView7.setText(Html.fromHtml(format));
                if(list.get(position).get(2).value.equals("1")){
                    holder.textView8.setText("已签名");
                    holder.textView8.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView8.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(2).value.equals("0")){
                    holder.textView8.setText("未签名");
                    holder.textView8.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView8.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(2).type!=null&& list.get(position).get(2).type.equals("支付")){
                holder.textView8.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView7.setText(Html.fromHtml(format));
                if(list.get(position).get(2).value.equals("1")){
                    holder.textView8.setText("已支付");
                    holder.textView8.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView8.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(2).value.equals("0")){
                    holder.textView8.setText("未支付");
                    holder.textView8.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView8.setTextColor(Color.parseColor("#7F8080"));
                }

            }else if(list.get(position).get(2).type!=null&&list.get(position).get(2).type.equals("评星")){
                // Rating for field 2 shows wuxing3 when total is 5 and wuxing33 otherwise. Values
                // 4, 5 and unmatched values always set wuxing3.
                holder.textView8.setVisibility(View.GONE);
                String total = list.get(position).get(2).total;
                if(total.equals("5")){
                    holder.wuxing3.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing33.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView7.setText(Html.fromHtml(format));
                if(list.get(position).get(2).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing3.setStarMark(1.0f);
                    }else{
                        holder.wuxing33.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(2).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing3.setStarMark(2.0f);
                    }else{
                        holder.wuxing33.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(2).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing3.setStarMark(3.0f);
                    }else{
                        holder.wuxing33.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(2).value.equals("4")){
                    holder.wuxing3.setStarMark(4.0f);
                }else if(list.get(position).get(2).value.equals("5")){
                    holder.wuxing3.setStarMark(5.0f);
                }else{
                    holder.wuxing3.setStarMark(0.0f);
                }
            }
            else {
                // Plain field 2 uses the same empty default, so a field with a title but a null
                // value shows just the label.
                String value = "";

                if (list.get(position).get(2).value != null) {
                    value = list.get(position).get(2).value;
                }

                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\">" + value +"</font>");
                holder.textView8.setVisibility(View.GONE);
                if(!title2.equals("")) {
                    holder.textView7.setText(Html.fromHtml(format));
                }
            }
            // Field 3 fills the fifth row: textView9, badge textView10, and star bars wuxing4 and
            // wuxing43.
            String title3 = list.get(position).get(3).title;
            if(list.get(position).get(3).type!=null&& list.get(position).get(3).type.equals("sla")){
                holder.textView10.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView9.setText(Html.fromHtml(format));
                holder.textView10.setText(list.get(position).get(3).value);
                if (list.get(position).get(3).status.equals("1")) {
                    holder.textView10.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView10.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(3).status.equals("2")) {
                    holder.textView10.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView10.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(3).status.equals("3")) {
                    holder.textView10.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView10.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(3).status.equals("4")) {
                    holder.textView10.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView10.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView10.setVisibility(View.GONE);
                }
            }else if(list.get(position).get(3).type!=null && list.get(position).get(3).type.equals("nodeRemainTimes")){
                // For fields 3 and 4 of this layout, a status-1 nodeRemainTimes value is coloured
                // 101F2C rather than the 333333 of fields 0 to 2; other statuses still use ed5564.
                if (list.get(position).get(3).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title3+"</font>", "<font color=\"#101F2C\">"+ list.get(position).get(3).value+"</font>");
                    holder.textView10.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView9.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title3+"</font>", "<font color=\"#ed5564\">"+list.get(position).get(3).value+"</font>");
                    holder.textView10.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView9.setText(Html.fromHtml(format));
                    }
                }
            }else if(list.get(position).get(3).type!=null&& list.get(position).get(3).type.equals("签名")){
                holder.textView10.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView9.setText(Html.fromHtml(format));
                if(list.get(position).get(3).value.equals("1")){
                    holder.textView10.setText("已签名");
                    holder.textView10.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView10.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(3).value.equals("0")){
                    holder.textView10.setText("未签名");
                    holder.textView10.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView10.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(3).type!=null&& list.get(position).get(3).type.equals("支付")){
                holder.textView10.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView9.setText(Html.fromHtml(format));
                if(list.get(position).get(3).value.equals("1")){
                    holder.textView10.setText("已支付");
                    holder.textView10.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView10.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(3).value.equals("0")){
                    holder.textView10.setText("未支付");
                    holder.textView10.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView10.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(3).type!=null&&list.get(position).get(3).type.equals("评星")){
                // Same rating rules as the fields above, on wuxing4 and wuxing43; values 4, 5 and
                // unmatched values set wuxing4.
                holder.textView10.setVisibility(View.GONE);
                String total = list.get(position).get(3).total;
                if(total.equals("5")){
                    holder.wuxing4.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing43.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView9.setText(Html.fromHtml(format));
                if(list.get(position).get(3).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing4.setStarMark(1.0f);
                    }else{
                        holder.wuxing43.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(3).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing4.setStarMark(2.0f);
                    }else{
                        holder.wuxing43.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(3).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing4.setStarMark(3.0f);
                    }else{
                        holder.wuxing43.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(3).value.equals("4")){
                    holder.wuxing4.setStarMark(4.0f);
                }else if(list.get(position).get(3).value.equals("5")){
                    holder.wuxing4.setStarMark(5.0f);
                }else{
                    holder.wuxing4.setStarMark(0.0f);
                }
            }else {
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\">" + list.get(position).get(3).value + "</font>");
                holder.textView10.setVisibility(View.GONE);
                if (!title3.equals("")) {
                    holder.textView9.setText(Html.fromHtml(format));
                }
            }

            // Field 4 fills the sixth row: textView11 with badge textView12, both made visible at
            // the start of this branch. Its star bars are wuxing5 and wuxing53.
            String title4 = list.get(position).get(4).title;
            if(list.get(position).get(4).type!=null&& list.get(position).get(4).type.equals("sla")){
                holder.textView12.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView11.setText(Html.fromHtml(format));
                holder.textView12.setText(list.get(position).get(4).value);
                if (list.get(position).get(4).status.equals("1")) {
                    holder.textView12.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView12.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(4).status.equals("2")) {
                    holder.textView12.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView12.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(4).status.equals("3")) {
                    holder.textView12.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView12.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(4).status.equals("4")) {
                    holder.textView12.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView12.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView12.setVisibility(View.GONE);
                }
            }else if(list.get(position).get(4).type!=null && list.get(position).get(4).type.equals("nodeRemainTimes")){
                if (list.get(position).get(4).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title4+"</font>", "<font color=\"#101F2C\">"+list.get(position).get(4).value+"</font>");
                    holder.textView12.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView11.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title4+"</font>", "<font color=\"#ed5564\">"+list.get(position).get(4).value+"</font>");
                    holder.textView12.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView11.setText(Html.fromHtml(format));
                    }
                }
            }else if(list.get(position).get(4).type!=null&& list.get(position).get(4).type.equals("签名")){
                holder.textView12.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView11.setText(Html.fromHtml(format));
                if(list.get(position).get(4).value.equals("1")){
                    holder.textView12.setText("已签名");
                    holder.textView12.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView12.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(4).value.equals("0")){
                    holder.textView12.setText("未签名");
                    holder.textView12.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView12.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(4).type!=null&& list.get(position).get(4).type.equals("支付")){
                holder.textView12.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView11.setText(Html.fromHtml(format));
                if(list.get(position).get(4).value.equals("1")){
                    holder.textView12.setText("已支付");
                    holder.textView12.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView12.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(4).value.equals("0")){
                    holder.textView12.setText("未支付");
                    holder.textView12.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView12.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(4).type!=null&&list.get(position).get(4).type.equals("评星")){
                // wuxing5 and wuxing53 are set only here. In the layout without a node name they
                // stay as the reset above left them.
                holder.textView12.setVisibility(View.GONE);
                String total = list.get(position).get(4).total;
                if(total.equals("5")){
                    holder.wuxing5.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing53.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView11.setText(Html.fromHtml(format));
                if(list.get(position).get(4).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing5.setStarMark(1.0f);
                    }else{
                        holder.wuxing53.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(4).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing5.setStarMark(2.0f);
                    }else{
                        holder.wuxing53.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(4).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing5.setStarMark(3.0f);
                    }else{
                        holder.wuxing53.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(4).value.equals("4")){
                    holder.wuxing5.setStarMark(4.0f);
                }else if(list.get(position).get(4).value.equals("5")){
                    holder.wuxing5.setStarMark(5.0f);
                }else{
                    holder.wuxing5.setStarMark(0.0f);
                }
            }else {
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\">" + list.get(position).get(4).value + "</font>");
                holder.textView12.setVisibility(View.GONE);
                if (!title4.equals("")) {
                    holder.textView11.setText(Html.fromHtml(format));
                }
            }
        }else{
            // Layout without a node name: field 0 becomes the heading in textView1 with textView2
            // as its badge, and textView11 and textView12 stay hidden. Example: field 0 titled
            // Priority, value High, no type shows Priority : High in plain text.
            if(list.get(position).get(0).type!=null && list.get(position).get(0).type.equals("sla")){
                holder.textView2.setVisibility(View.VISIBLE);
                // The sla heading writes tag in 101F2C, not the 646464 used for labels. It shows
                // the value in the textView2 badge with the same status-to-style rule as
                // elsewhere.
                String format = activity.getString(R.string.content, "<font color=\"#101F2C\">" + tag + "</font>", "<font color=\"#101F2C \"></font>");
                holder.textView1.setText(Html.fromHtml(format));
                holder.textView2.setText(list.get(position).get(0).value);

                if (list.get(position).get(0).status.equals("1")) {
                    holder.textView2.setTextColor(Color.parseColor("#06BABC"));
                    holder.textView2.setBackgroundResource(R.drawable.worklistsla_1);
                } else if (list.get(position).get(0).status.equals("2")) {
                    holder.textView2.setTextColor(Color.parseColor("#F44E4E"));
                    holder.textView2.setBackgroundResource(R.drawable.worklistsla_2);
                } else if (list.get(position).get(0).status.equals("3")) {
                    holder.textView2.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView2.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(0).status.equals("4")) {
                    holder.textView2.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView2.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView2.setVisibility(View.GONE);
                }
            } else if(list.get(position).get(0).type!=null && list.get(position).get(0).type.equals("nodeRemainTimes")){

                // nodeRemainTimes heading: label in 646464 and the value inline, 333333 for status
                // 1 and ed5564 otherwise. textView2 is hidden.
                if (list.get(position).get(0).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">" + tag+"</font>", "<font color=\"#333333\">"+list.get(position).get(0).value+"</font>");
                    holder.textView2.setVisibility(View.GONE);
                    if (!tag.equals("")) {
                        holder.textView1.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content,"<font color=\"#646464\">" +tag+ "</font>", "<font color=\"#ed5564\">"+list.get(position).get(0).value+"</font>");
                    holder.textView2.setVisibility(View.GONE);
                    if (!tag.equals("")) {
                        holder.textView1.setText(Html.fromHtml(format));
                    }
                }
            }
            else if(list.get(position).get(0).type!=null&& list.get(position).get(0).type.equals("签名")){
                // The 签名 heading also writes tag in 101F2C and fills the textView2 badge from
                // value 1 or 0. The 支付 branch below does the same with payment texts.
                holder.textView2.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#101F2C\">" + tag + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView1.setText(Html.fromHtml(format));
                if(list.get(position).get(0).value.equals("1")){
                    holder.textView2.setText("已签名");
                    holder.textView2.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView2.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(0).value.equals("0")){
                    holder.textView2.setText("未签名");
                    holder.textView2.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView2.setTextColor(Color.parseColor("#7F8080"));
                }
            }
            else if(list.get(position).get(0).type!=null&& list.get(position).get(0).type.equals("支付")){
                holder.textView2.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#101F2C\">" + tag + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView1.setText(Html.fromHtml(format));
                if(list.get(position).get(0).value.equals("1")){
                    holder.textView2.setText("已支付");
                    holder.textView2.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView2.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(0).value.equals("0")){
                    holder.textView2.setText("未支付");
                    holder.textView2.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView2.setTextColor(Color.parseColor("#7F8080"));
                }
            }
            else{
                // The plain heading is a plain string, not HTML, so any markup characters in the
                // title or value are shown as written.
                String format = tag + " : " + list.get(position).get(0).value;
                holder.textView2.setVisibility(View.GONE);
                if (!tag.equals("")) {
                    holder.textView1.setText(format);
                }
            }
            // Field 1 fills row two here: textView3 with badge textView4. The star bars follow the
            // row, not the field.
            String title1 = list.get(position).get(1).title;
            if(list.get(position).get(1).type!=null && list.get(position).get(1).type.equals("sla")){
                holder.textView4.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView3.setText(Html.fromHtml(format));
                holder.textView4.setText(list.get(position).get(1).value);

                if (list.get(position).get(1).status.equals("1")) {
                    holder.textView4.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView4.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(1).status.equals("2")) {
                    holder.textView4.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView4.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(1).status.equals("3")) {
                    holder.textView4.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView4.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(1).status.equals("4")) {
                    holder.textView4.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView4.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView4.setVisibility(View.GONE);
                }
            } else if(list.get(position).get(1).type!=null && list.get(position).get(1).type.equals("nodeRemainTimes")){
                if (list.get(position).get(1).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title1+"</font>", "<font color=\"#333333\">"+list.get(position).get(1).value+"</font>");
                    holder.textView4.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView3.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title1+"</font>", "<font color=\"#ed5564\">"+list.get(position).get(1).value+"</font>");
                    holder.textView4.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView3.setText(Html.fromHtml(format));
                    }
                }
            }else if(list.get(position).get(1).type!=null&& list.get(position).get(1).type.equals("签名")){
                holder.textView4.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView3.setText(Html.fromHtml(format));
                if(list.get(position).get(1).value.equals("1")){
                    holder.textView4.setText("已签名");
                    holder.textView4.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView4.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(1).value.equals("0")){
                    holder.textView4.setText("未签名");
                    holder.textView4.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView4.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(1).type!=null&& list.get(position).get(1).type.equals("支付")){
                holder.textView4.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView3.setText(Html.fromHtml(format));
                if(list.get(position).get(1).value.equals("1")){
                    holder.textView4.setText("已支付");
                    holder.textView4.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView4.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(1).value.equals("0")){
                    holder.textView4.setText("未支付");
                    holder.textView4.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView4.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(1).type!=null&&list.get(position).get(1).type.equals("评星")){
                // Rating rules match field 0 of the node-name layout: total 5 shows wuxing1 and
                // other totals wuxing13. Values 4, 5 and unmatched values set wuxing1.
                holder.textView4.setVisibility(View.GONE);
                String total = list.get(position).get(1).total;
                if(total.equals("5")){
                    holder.wuxing1.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing13.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView3.setText(Html.fromHtml(format));
                if(list.get(position).get(1).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing1.setStarMark(1.0f);
                    }else{
                        holder.wuxing13.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(1).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing1.setStarMark(2.0f);
                    }else{
                        holder.wuxing13.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(1).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing1.setStarMark(3.0f);
                    }else{
                        holder.wuxing13.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(1).value.equals("4")){
                    holder.wuxing1.setStarMark(4.0f);
                }else if(list.get(position).get(1).value.equals("5")){
                    holder.wuxing1.setStarMark(5.0f);
                }else{
                    holder.wuxing1.setStarMark(0.0f);
                }
            }

            else {
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title1 + "</font>", "<font color=\"#101F2C\">" + list.get(position).get(1).value + "</font>");
                holder.textView4.setVisibility(View.GONE);
                if (!title1.equals("")) {
                    holder.textView3.setText(Html.fromHtml(format));
                }
            }
            // Field 2 fills row three: textView5 and textView6, with star bars wuxing2 and
            // wuxing23. Its value is used without a null default.
            String title2 = list.get(position).get(2).title;
            if(list.get(position).get(2).type!=null && list.get(position).get(2).type.equals("sla")){
                holder.textView6.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView5.setText(Html.fromHtml(format));
                holder.textView6.setText(list.get(position).get(2).value);

                if (list.get(position).get(2).status.equals("1")) {
                    holder.textView6.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView6.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(2).status.equals("2")) {
                    holder.textView6.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView6.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(2).status.equals("3")) {
                    holder.textView6.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView6.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(2).status.equals("4")) {
                    holder.textView6.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView6.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView6.setVisibility(View.GONE);
                }
            } else if(list.get(position).get(2).type!=null && list.get(position).get(2).type.equals("nodeRemainTimes")){
                if (list.get(position).get(2).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title2+"</font>", "<font color=\"#333333\">"+list.get(position).get(2).value+"</font>");
                    holder.textView6.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView5.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title2+"</font>", "<font color=\"#ed5564\">"+list.get(position).get(2).value+"</font>");
                    holder.textView6.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView5.setText(Html.fromHtml(format));
                    }
                }
            }else if(list.get(position).get(2).type!=null&& list.get(position).get(2).type.equals("签名")){
                holder.textView6.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView5.setText(Html.fromHtml(format));
                if(list.get(position).get(2).value.equals("1")){
                    holder.textView6.setText("已签名");
                    holder.textView6.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView6.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(2).value.equals("0")){
                    holder.textView6.setText("未签名");
                    holder.textView6.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView6.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(2).type!=null&& list.get(position).get(2).type.equals("支付")){
                holder.textView6.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView5.setText(Html.fromHtml(format));
                if(list.get(position).get(2).value.equals("1")){
                    holder.textView6.setText("已支付");
                    holder.textView6.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView6.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(2).value.equals("0")){
                    holder.textView6.setText("未支付");
                    holder.textView6.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView6.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(2).type!=null&&list.get(position).get(2).type.equals("评星")){
                // Total 5 shows wuxing2, other totals wuxing23. Values 4, 5 and unmatched values
                // set wuxing2.
                holder.textView6.setVisibility(View.GONE);
                String total = list.get(position).get(2).total;
                if(total.equals("5")){
                    holder.wuxing2.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing23.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView5.setText(Html.fromHtml(format));
                if(list.get(position).get(2).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing2.setStarMark(1.0f);
                    }else{
                        holder.wuxing23.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(2).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing2.setStarMark(2.0f);
                    }else{
                        holder.wuxing23.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(2).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing2.setStarMark(3.0f);
                    }else{
                        holder.wuxing23.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(2).value.equals("4")){
                    holder.wuxing2.setStarMark(4.0f);
                }else if(list.get(position).get(2).value.equals("5")){
                    holder.wuxing2.setStarMark(5.0f);
                }else{
                    holder.wuxing2.setStarMark(0.0f);
                }
            }else {
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title2 + "</font>", "<font color=\"#101F2C\">" + list.get(position).get(2).value + "</font>");
                holder.textView6.setVisibility(View.GONE);
                if (!title2.equals(""))
                    holder.textView5.setText(Html.fromHtml(format));
            }

            // Field 3 fills row four: textView7 and textView8. In this layout it is the field
            // whose sla, nodeRemainTimes and plain branches replace a null value with an empty
            // string, as field 2 does in the node-name layout.
            String title3 = list.get(position).get(3).title;
            if(list.get(position).get(3).type!=null && list.get(position).get(3).type.equals("sla")){
                String value = "";
                if (list.get(position).get(3).value != null) {
                    value = list.get(position).get(3).value;
                }
                holder.textView8.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#6101F2C\"></font>");
                holder.textView7.setText(Html.fromHtml(format));
                holder.textView8.setText(value);
                if (list.get(position).get(3).status.equals("1")) {
                    holder.textView8.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView8.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(3).status.equals("2")) {
                    holder.textView8.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView8.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(3).status.equals("3")) {
                    holder.textView8.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView8.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(3).status.equals("4")) {
                    holder.textView8.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView8.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView8.setVisibility(View.GONE);
                }
            } else if(list.get(position).get(3).type!=null && list.get(position).get(3).type.equals("nodeRemainTimes")){
                // The defaulted value keeps a null from being concatenated into the HTML as the
                // text null.
                String value = "";
                if (list.get(position).get(3).value != null) {
                    value = list.get(position).get(3).value;
                }
                if (list.get(position).get(3).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title3+"</font>","<font color=\"#333333\">" +value +"</font>");
                    holder.textView8.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView7.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content,"<font color=\"#646464\">"+title3+"</font>", "<font color=\"#ed5564\">"+value+"</font>");
                    holder.textView8.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView7.setText(Html.fromHtml(format));
                    }
                }
            }else if(list.get(position).get(3).type!=null&& list.get(position).get(3).type.equals("签名")){
                holder.textView8.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView7.setText(Html.fromHtml(format));
                if(list.get(position).get(3).value.equals("1")){
                    holder.textView8.setText("已签名");
                    holder.textView8.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView8.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(3).value.equals("0")){
                    holder.textView8.setText("未签名");
                    holder.textView8.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView8.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(3).type!=null&& list.get(position).get(3).type.equals("支付")){
                holder.textView8.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView7.setText(Html.fromHtml(format));
                if(list.get(position).get(3).value.equals("1")){
                    holder.textView8.setText("已支付");
                    holder.textView8.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView8.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(3).value.equals("0")){
                    holder.textView8.setText("未支付");
                    holder.textView8.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView8.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(3).type!=null&&list.get(position).get(3).type.equals("评星")){
                // wuxing3 and wuxing33 serve field 3 here. Values 4, 5 and unmatched values set
                // wuxing3.
                holder.textView8.setVisibility(View.GONE);
                String total = list.get(position).get(3).total;
                if(total.equals("5")){
                    holder.wuxing3.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing33.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView7.setText(Html.fromHtml(format));
                if(list.get(position).get(3).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing3.setStarMark(1.0f);
                    }else{
                        holder.wuxing33.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(3).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing3.setStarMark(2.0f);
                    }else{
                        holder.wuxing33.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(3).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing3.setStarMark(3.0f);
                    }else{
                        holder.wuxing33.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(3).value.equals("4")){
                    holder.wuxing3.setStarMark(4.0f);
                }else if(list.get(position).get(3).value.equals("5")){
                    holder.wuxing3.setStarMark(5.0f);
                }else{
                    holder.wuxing3.setStarMark(0.0f);
                }
            }
            else {
                // A title with a null value shows only the label, thanks to the empty default.
                String value = "";

                if (list.get(position).get(3).value != null) {
                    value = list.get(position).get(3).value;
                }

                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title3 + "</font>", "<font color=\"#101F2C\">" + value +"</font>");
                holder.textView8.setVisibility(View.GONE);
                if(!title3.equals("")) {
                    holder.textView7.setText(Html.fromHtml(format));
                }
            }

            // Field 4 fills row five: textView9 and textView10, with star bars wuxing4 and
            // wuxing43. No field in this layout writes to the sixth row.
            String title4 = list.get(position).get(4).title;
            if(list.get(position).get(4).type!=null && list.get(position).get(4).type.equals("sla")){
                holder.textView10.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView9.setText(Html.fromHtml(format));
                holder.textView10.setText(list.get(position).get(4).value);

                if (list.get(position).get(4).status.equals("1")) {
                    holder.textView10.setBackgroundResource(R.drawable.worklistsla_1);
                    holder.textView10.setTextColor(Color.parseColor("#06BABC"));
                } else if (list.get(position).get(4).status.equals("2")) {
                    holder.textView10.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView10.setTextColor(Color.parseColor("#F44E4E"));
                } else if (list.get(position).get(4).status.equals("3")) {
                    holder.textView10.setBackgroundResource(R.drawable.worklistsla_3);
                    holder.textView10.setTextColor(Color.parseColor("#006EFF"));
                } else if(list.get(position).get(4).status.equals("4")) {
                    holder.textView10.setBackgroundResource(R.drawable.worklistsla_2);
                    holder.textView10.setTextColor(Color.parseColor("#F44E4E"));
                }else{
                    holder.textView10.setVisibility(View.GONE);
                }
            }
            else if(list.get(position).get(4).type!=null && list.get(position).get(4).type.equals("nodeRemainTimes")){

                // As in the node-name layout, a status-1 nodeRemainTimes value for field 4 is
                // coloured 101F2C, not 333333.
                if (list.get(position).get(4).status.equals("1")) {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title4+"</font>", "<font color=\"#101F2C\">"+list.get(position).get(4).value+"</font>");
                    holder.textView10.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView9.setText(Html.fromHtml(format));
                    }
                } else {
                    String format = activity.getString(R.string.content, "<font color=\"#646464\">"+title4+"</font>", "<font color=\"#ed5564\">"+list.get(position).get(4).value+"</font>");
                    holder.textView10.setVisibility(View.GONE);
                    if(!tag.equals("")){
                        holder.textView9.setText(Html.fromHtml(format));
                    }
                }
            }else if(list.get(position).get(4).type!=null&& list.get(position).get(4).type.equals("签名")){
                holder.textView10.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView9.setText(Html.fromHtml(format));
                if(list.get(position).get(4).value.equals("1")){
                    holder.textView10.setText("已签名");
                    holder.textView10.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView10.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(4).value.equals("0")){
                    holder.textView10.setText("未签名");
                    holder.textView10.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView10.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(4).type!=null&& list.get(position).get(4).type.equals("支付")){
                holder.textView10.setVisibility(View.VISIBLE);
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView9.setText(Html.fromHtml(format));
                if(list.get(position).get(4).value.equals("1")){
                    holder.textView10.setText("已支付");
                    holder.textView10.setBackgroundResource(R.drawable.work_qianming_back1);
                    holder.textView10.setTextColor(Color.parseColor("#006EFF"));
                }else if(list.get(position).get(4).value.equals("0")){
                    holder.textView10.setText("未支付");
                    holder.textView10.setBackgroundResource(R.drawable.work_qiangming_back2);
                    holder.textView10.setTextColor(Color.parseColor("#7F8080"));
                }
            }else if(list.get(position).get(4).type!=null&&list.get(position).get(4).type.equals("评星")){
                // Total 5 shows wuxing4, other totals wuxing43. Values 4, 5 and unmatched values
                // set wuxing4.
                holder.textView10.setVisibility(View.GONE);
                String total = list.get(position).get(4).total;
                if(total.equals("5")){
                    holder.wuxing4.setVisibility(View.VISIBLE);
                }else{
                    holder.wuxing43.setVisibility(View.VISIBLE);
                }
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\"></font>");
                holder.textView9.setText(Html.fromHtml(format));
                if(list.get(position).get(4).value.equals("1")){
                    if(total.equals("5")){
                        holder.wuxing4.setStarMark(1.0f);
                    }else{
                        holder.wuxing43.setStarMark(1.0f);
                    }
                }else if(list.get(position).get(4).value.equals("2")){
                    if(total.equals("5")){
                        holder.wuxing4.setStarMark(2.0f);
                    }else{
                        holder.wuxing43.setStarMark(2.0f);
                    }
                }else if(list.get(position).get(4).value.equals("3")){
                    if(total.equals("5")){
                        holder.wuxing4.setStarMark(3.0f);
                    }else{
                        holder.wuxing43.setStarMark(3.0f);
                    }
                }else if(list.get(position).get(4).value.equals("4")){
                    holder.wuxing4.setStarMark(4.0f);
                }else if(list.get(position).get(4).value.equals("5")){
                    holder.wuxing4.setStarMark(5.0f);
                }else{
                    holder.wuxing4.setStarMark(0.0f);
                }
            }else {
                String format = activity.getString(R.string.content, "<font color=\"#646464\">" + title4 + "</font>", "<font color=\"#101F2C\">" + list.get(position).get(4).value + "</font>");
                holder.textView10.setVisibility(View.GONE);
                if (!title4.equals("")) {
                    holder.textView9.setText(Html.fromHtml(format));
                }
            }
        }
        // 下面都是公用的
        if(list.get(position).get(7).value!=null&&!list.get(position).get(7).value.equals("")){
            // Status badge from index 7, shown only when the value is non-null and non-empty.
            holder.service.setVisibility(View.VISIBLE);
            holder.service.setText(list.get(position).get(7).value);
            // The closed text comes from a string resource and is compared exactly. The next three
            // states are literal strings in the code, each with its own colour and drawable.
            if(list.get(position).get(7).value.equals(MyApplication.getContext().getString( R.string.closed))){
                holder.service.setTextColor(Color.parseColor("#7F8080"));
                holder.service.setBackgroundResource(R.drawable.yiguanbiback);
            }else if(list.get(position).get(7).value.equals("已开启")){
                holder.service.setTextColor(Color.parseColor("#006EFF"));
                holder.service.setBackgroundResource(R.drawable.yikaiqiback);
            }else if(list.get(position).get(7).value.equals("待回应")){
                holder.service.setTextColor(Color.parseColor("#E2A50C"));
                holder.service.setBackgroundResource(R.drawable.daihuiyingback);
            }else if(list.get(position).get(7).value.equals("已解决")){
                holder.service.setTextColor(Color.parseColor("#06BABC"));
                holder.service.setBackgroundResource(R.drawable.yijiejueback);
            }else{
                // Any other non-empty status takes the F44E4E text colour and the xinjianback
                // drawable.
                holder.service.setTextColor(Color.parseColor("#F44E4E"));
                holder.service.setBackgroundResource(R.drawable.xinjianback);
            }
        }else{
            // A null or empty status hides the badge, so a recycled row does not keep the previous
            // row's state.
            holder.service.setVisibility(View.GONE);
        }
        // The split marker is read only when a row has more than eleven entries, so index 10 is
        // never the last entry, which holds the ticket id. Example: a 12-entry row reads its
        // marker at index 10 and its id at index 11.
        if(list.get(position).size()>11){
            // Index 10's title must not be null once this check runs. A title other than
            // splitTicketStatus hides the marker.
            if(list.get(position).get(10).title.equals("splitTicketStatus")){
                holder.zidan.setVisibility(View.VISIBLE);
                // Only the values s, p and ps show the marker, each with its own label. Any other
                // value hides it.
                if(list.get(position).get(10).value.equals("s")){
                    holder.zidan.setText("子");
                }else if(list.get(position).get(10).value.equals("p")){
                    holder.zidan.setText("原");
                }else if(list.get(position).get(10).value.equals("ps")){
                    holder.zidan.setText("原&子");
                }else{
                    holder.zidan.setVisibility(View.GONE);
                }
            }else{
                holder.zidan.setVisibility(View.GONE);
            }
        }else{
            holder.zidan.setVisibility(View.GONE);
        }

        // The listener is set on every bind, even when zidan is hidden. A view set to GONE
        // receives no taps, so it fires only for rows that show a marker.
        holder.zidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(activity,Original_list.class);
                // Values are read from list at tap time, at the position captured for this bind:
                // the split status, the ticket id from the last entry, and the current rid.
                intent.putExtra("splitTicketStatus",list.get(position).get(10).value);
                intent.putExtra("ticketId",list.get(position).get(list.get(position).size()-1).value);
                intent.putExtra("rid",rid);
                activity.startActivity(intent);
            }
        });
        // Closed rows get a disabled checkbox, so the checkbox listener below does not fire for
        // them. Taps on the row itself still reach the closed check in the row listener.
        if(MyApplication.getContext().getString( R.string.closed).equals(list.get(position).get(7).value)){
             holder.check.setEnabled(false);
        }else{
            holder.check.setEnabled(true);
        }
        // The button image also marks closed rows as not selectable. Both this and the enabled
        // state are set on every bind, since the view may next be reused for an open row.
        if(MyApplication.getContext().getString( R.string.closed).equals(list.get(position).get(7).value)){
            holder.check.setButtonDrawable(R.drawable.bunengxuanba);
        }else{
            holder.check.setButtonDrawable(R.drawable.givecheckbox);
        }
        // 选中模式下单选
        holder.check.setOnClickListener(new View.OnClickListener() {
            // Handles a tap on the checkbox itself. CompoundButton toggles the box before calling
            // this listener, so isChecked below already reports the new state.
            @Override
            public void onClick(View view) {
                // A closed row is refused with a toast, and selected and idlist do not change.
                if(MyApplication.getContext().getString( R.string.closed).equals(list.get(position).get(7).value)){
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.guanbibunengxiugai));
                }else{
                    // The cap applies only to an id not yet in idlist; a row already in it passes
                    // this test. Example: with 50 ids chosen, checking a 51st row reverts the box
                    // and shows the limit toast.
                    if(!idlist.contains(list.get(position).get(list.get(position).size()-1).value)&&idlist.size()>=max){
                        holder.check.setChecked(false);
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.piliangmax));
                    }else{
                        // 如果改选中状态是选中
                        if(holder.check.isChecked()){
                            // idlist is a List, so add does not reject duplicates, and remove
                            // takes out one matching occurrence.
                            idlist.add(list.get(position).get(list.get(position).size()-1).value);

                        }else{
                            idlist.remove(list.get(position).get(list.get(position).size()-1).value);
                        }
                        // Writing the map entry lets the state survive when this view is later
                        // rebound for another row and then back to this one.
                        selected.put(position, holder.check.isChecked());
                        // The listener receives the ticket id from the last entry and the box's
                        // new state.
                        if (onItemLongClickListener != null) {
                            onItemLongClickListener.back(list.get(position).get(list.get(position).size()-1).value, holder.check.isChecked());
                        }
                    }
                }

            }
        });

        // Row tap handler, created anew on each bind so that it closes over this bind's position
        // and holder rather than a previous row's.
        View.OnClickListener mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSelected is read at tap time, so a mode switch takes effect on the next tap
                // even before the views are redrawn.
                if(isSelected){
                    if (MyApplication.getContext().getString( R.string.closed).equals(list.get(position).get(7).value)) {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.guanbibunengxiugai));
                    } else {
                        // Same cap rule as the checkbox listener. Here the box has not changed
                        // yet, so a refused tap needs no revert.
                        if (!idlist.contains(list.get(position).get(list.get(position).size()-1).value) && idlist.size() >= max) {
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.piliangmax));
                        } else {
                            // setChecked changes the box from code and does not run the checkbox's
                            // click listener. This handler therefore updates selected, idlist and
                            // the callback itself.
                            holder.check.setChecked(!holder.check.isChecked());
                            selected.put(position, holder.check.isChecked());
                            // 如果改选中状态是选中
                            if (holder.check.isChecked()) {
                                idlist.add(list.get(position).get(list.get(position).size()-1).value);
                            } else {
                                idlist.remove(list.get(position).get(list.get(position).size()-1).value );
                            }
                            if (onItemLongClickListener != null) {
                                onItemLongClickListener.back(list.get(position).get(list.get(position).size()-1).value, holder.check.isChecked());
                            }
                        }
                    }

                }else{
                    //  去跳订单详情  item点击查看详情
                    int tId = Integer.parseInt(list.get(position).get(list.get(position).size()-1).value);
                    // tId comes from Integer.parseInt of the row's last entry, so that value must
                    // be a decimal int. Anything else throws NumberFormatException on the tap.
                    Intent intent = new Intent(activity, WorkOrderInfo_company.class);
                    intent.putExtra("tid", tId);
                    intent.putExtra("rid",rid);
                    // The detail screen is told whether the row is closed, using the same status
                    // test as the checkbox.
                    if (MyApplication.getContext().getString( R.string.closed).equals(list.get(position).get(7).value)) {
                        intent.putExtra("guanbi", true);
                    } else {
                        intent.putExtra("guanbi", false);
                    }
                    // Index 8 is passed as cId, with null replaced by an empty string.
                    if(list.get(position).get(8).value==null){
                        intent.putExtra("cId", "");
                    }else{
                        intent.putExtra("cId",  list.get(position).get(8).value);
                    }
                    // Index 5 is passed as serevcename when the row has at least six entries;
                    // otherwise an empty string is sent.
                    if(list.get(position).size()>=6){
                        intent.putExtra("serevcename", list.get(position).get(5).value);
                    }else{
                        intent.putExtra("serevcename","");
                    }
                    // 列表位置
                    intent.putExtra("count",position);
                    activity.startActivity(intent);
                    // overridePendingTransition applies to the transition of the startActivity
                    // call just made, which is why it comes right after it.
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
        }
        };
        // 跳转详情
        itemView.setOnClickListener(mOnClickListener);
        // 长按事件
        if(Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().batchEditing.equals("1")){
            // The long-press listener is attached only when Role_authority reports role 1 or
            // batchEditing 1.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick();
                    }
                    // Returning false leaves the long press unconsumed. The framework then still
                    // performs the row click on release, so mOnClickListener runs after
                    // onItemLongClick.
                    return false;
                }
            });
        }
        return itemView;
    }
    // pulic 暴露内部的类
    public class ViewHolder {
        // 第一行
        public TextView textView1;
        /**
         * Badge for row one, used only in the layout without a node name. In this holder,
         * odd-numbered views take label text and even-numbered ones badges.
         */
        public TextView textView2;

        // 第二行
        public TextView textView3;
        public TextView textView4;

        // 第三行
        public TextView textView5;
        public TextView textView6;

        // 第四行
        public TextView textView7;
        public TextView textView8;

        // 第五行
        public TextView textView9;
        public TextView textView10;

        //第六行
        public TextView textView11;
        public TextView textView12;

        /**
         * Status badge filled from index 7.
         */
        public TextView service;
        /**
         * Selection checkbox, visible only in batch mode and disabled for closed rows.
         */
        public CheckBox check;

        /**
         * Split marker from index 10; tapping it opens Original_list.
         */
        public TextView zidan;

        /**
         * Star bars come in pairs per row. The plain-numbered bar is shown when a rating field's
         * total is 5 and also takes values 4, 5 and unmatched values. The bar ending in 3 is shown
         * for other totals and takes values 1 to 3.
         */
        public StarBar wuxing1;
        public StarBar wuxing13;
        public StarBar wuxing2;
        public StarBar wuxing23;
        public StarBar wuxing3;
        public StarBar wuxing33;
        public StarBar wuxing4;
        public StarBar wuxing43;
        /**
         * wuxing5 and wuxing53 are set only by field 4 in the node-name layout.
         */
        public StarBar wuxing5;
        public StarBar wuxing53;

    }

    // 点击条目回调
    public interface OnItemLongClickListener {
        /**
         * Same shape as the WorkorderAdapter.OnItemLongClickListener the adapter calls.
         * onItemLongClick corresponds to the long press that roles allow.
         */
        void onItemLongClick();
        /**
         * back corresponds to the ticket id from a row's last entry plus the checkbox's new state,
         * sent after an accepted selection change.
         */
        void back(String id, boolean check);
    }
}
