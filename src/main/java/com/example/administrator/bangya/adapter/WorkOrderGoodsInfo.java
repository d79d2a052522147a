/*
 * Binds work-order rows (infomap) to list items, showing up to four columns described by listmap
 * as title/value pairs, with a checkbox and a delete icon per row. Selection state lives in
 * isSelected, keyed by position and rebuilt by the ref methods. getView reads it for every row, so
 * it must hold a key for each position. In edit mode a row tap toggles its checkbox and reports
 * through Butreturn; otherwise a tap opens a detail screen carrying the row and the column list. A
 * row can be selected only when its sid is empty, matches the logged-in uid, or the admin flag is
 * "1".
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.ModifyWorkFrom;
import com.example.administrator.bangya.workorder.WorkFormInfo;
import com.example.modlue.visittask_modlue.visittask.Role_authority;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderGoodsInfo extends BaseAdapter {
    LayoutInflater layoutInflater;
    /**
     * Column descriptors, in display order. Each map is read for columnTitle, columnType,
     * columnName and, for dropdown columns, options. Only the first four entries are ever shown.
     */
    public List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
    /**
     * One map per row. getView reads sid, sname and _EAVRowId_, plus whatever key each column's
     * columnName names.
     */
    public List<Map<String, Object>> infomap = new ArrayList<Map<String, Object>>();
    /**
     * Checked state per row position. Callers read it directly, and init or init2 rebuild it to
     * hold exactly the keys 0 to infomap.size()-1.
     */
    public Map<Integer, Boolean> isSelected;
    String columnName;
    /**
     * Passed unchanged to whichever detail screen a row tap opens.
     */
    public String payStart;
    private Activity activty;
    private boolean isedit,isquanxuan;
    /**
     * When s equals "goods", a tap opens WorkFormInfo; any other value, including null, opens
     * ModifyWorkFrom.
     */
    public String s,product_name;
    private String sname;
    /**
     * When false, every row's delete icon is hidden; the value is also forwarded to the detail
     * screen.
     */
    private boolean isread;
    /**
     * Forwarded as the "tid" extra, and only on the WorkFormInfo path.
     */
    private int tid;

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    private Butreturn butreturn;
    /**
     * back reports a checkbox change (isdelte false) or a delete-icon tap (isdelte true, ischeak
     * false, empty sid). onLong fires on any long press of a row.
     */
    public interface  Butreturn{
        void  back(String id,String name,int position, boolean ischeak, String sid, boolean isdelte);
        void  onLong();
    }
    /**
     * Leaves isquanxuan false and starts with every row unselected through init, so getView can
     * read isSelected from the first bind.
     */
    public WorkOrderGoodsInfo(LayoutInflater layoutInflater, List<Map<String, String>> listmap, List<Map<String, Object>> infomap, Activity context, String columnName, String payStart,String s,String sname,String product_name,boolean isread,boolean isedit,int tid) {
        this.columnName = columnName;
        this.activty = context;
        this.listmap = listmap;
        this.infomap = infomap;
        this.layoutInflater = layoutInflater;
        this.payStart = payStart;
        this.isedit = isedit;
        this.s = s;
        this.isread = isread;
        this.tid = tid;
        init();
    }

    /**
     * Replaces both lists and the edit flag, then clears every selection. An earlier select-all is
     * therefore dropped unless isquanxuan is passed as true.
     */
    public void ref(List<Map<String, String>> listmap, List<Map<String, Object>> infomap, boolean isedit,boolean isquanxuan) {
        this.listmap = listmap;
        this.isedit = isedit;
        this.infomap = infomap;
        this.isquanxuan = isquanxuan;
        init();
        this.notifyDataSetChanged();
    }

    /**
     * Same as ref, except init2 marks every row as selected.
     */
    public void ref2(List<Map<String, String>> listmap, List<Map<String, Object>> infomap, boolean isedit,boolean isquanxuan) {
        this.listmap = listmap;
        this.isedit = isedit;
        this.infomap = infomap;
        this.isquanxuan = isquanxuan;
        init2();
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the current isedit and resets all selections to false.
     */
    public void ref3(List<Map<String, String>> listmap, List<Map<String, Object>> infomap, boolean isquanxuan) {
        this.listmap = listmap;
        this.infomap = infomap;
        this.isquanxuan = isquanxuan;
        init();
        this.notifyDataSetChanged();
    }
    /**
     * Does not refresh the list; the new value only shows on the next getView pass.
     */
    public void setquanxuan(boolean isquanxuan){
        this.isquanxuan = isquanxuan;
    }

    /**
     * Keeps the existing isSelected map, so the new infomap must not have more rows than the old
     * one. getView reads isSelected.get(position) and unboxes it for every row.
     */
    public void ref1(List<Map<String, String>> listmap, List<Map<String, Object>> infomap) {
        this.listmap = listmap;
        this.infomap = infomap;
        this.notifyDataSetChanged();
    }

    /**
     * Example: with three rows this yields {0=false, 1=false, 2=false}.
     */
    private void init() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < infomap.size(); i++) {
            isSelected.put(i, false);
        }
    }
    private void init2() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < infomap.size(); i++) {
            isSelected.put(i, true);
        }
    }

    @Override
    public int getCount() {
        // The row count comes from infomap alone; listmap only describes columns.
        return infomap.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are addressed by position into infomap, so getItem and getItemId carry no data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.work_goodsinfo_item, null);
            viewHolder.textView1 = convertView.findViewById(R.id.workorder_text1);
            viewHolder.textView2 = convertView.findViewById(R.id.workorder_text2);
            viewHolder.textView3 = convertView.findViewById(R.id.workorder_text3);
            viewHolder.textView4 = convertView.findViewById(R.id.workorder_text4);
            viewHolder.textView5 = convertView.findViewById(R.id.workorder_text5);
            viewHolder.textView6 = convertView.findViewById(R.id.workorder_text6);
            viewHolder.textView7 = convertView.findViewById(R.id.workorder_text7);
            viewHolder.textView8 = convertView.findViewById(R.id.workorder_text8);
            viewHolder.quren = convertView.findViewById(R.id.qurenservice);
            viewHolder.checkBox = convertView.findViewById(R.id.check);
            viewHolder.deletaimage = convertView.findViewById(R.id.deletaimage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is only ever set to GONE here, so when isread is true the icon keeps whatever
        // the layout gives it.
        if(!isread){
            viewHolder.deletaimage.setVisibility(View.GONE);
        }
        sname = Utils.valueOf(infomap.get(position).get("sname"));
       // A non-empty sname shows as the name followed by "确认". Otherwise the label is cleared so a
       // recycled view does not keep the old name.
       if(sname!=null&&!sname.equals("")){
            viewHolder.quren.setText(sname+"确认");
       }else {
           viewHolder.quren.setText("");
       }
        if (isedit) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // Permission rule, repeated in the select-all and edit-click branches. The row is
        // selectable if sid is missing, empty, equal to the logged-in uid, or the user's admin
        // flag is "1".
        if (null == infomap.get(position).get("sid") || infomap.get(position).get("sid").equals("") || infomap.get(position).get("sid").equals(LoginMessage.getInstance().uid) || Role_authority.getInstance().admin.equals("1")) {
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the new state before the callback, so a listener reading isSelected
                    // inside back already sees it.
                    isSelected.put(position, viewHolder.checkBox.isChecked());
                    if(butreturn!=null){
                        butreturn.back(Utils.valueOf(infomap.get(position).get("_EAVRowId_")),"",position,viewHolder.checkBox.isChecked(),Utils.valueOf(infomap.get(position).get("sid")),false);
                    }
                }
            });
        } else {
            viewHolder.checkBox.setEnabled(false);
        }
        // setChecked does not fire the OnClickListener, so restoring the stored state here sends
        // no callback.
        viewHolder.checkBox.setChecked(isSelected.get(position));
         // Select-all only changes what is displayed: permitted rows show checked and others
         // unchecked. isSelected is not updated.
         if(isquanxuan){
             if (null == infomap.get(position).get("sid") || infomap.get(position).get("sid").equals("") || infomap.get(position).get("sid").equals(LoginMessage.getInstance().uid) || Role_authority.getInstance().admin.equals("1")) {
                 viewHolder.checkBox.setChecked(true);}else{
                 viewHolder.checkBox.setChecked(false);
             }
         }

        if (listmap.size() > 0) {
            viewHolder.textView1.setText(listmap.get(0).get("columnTitle") + " : ");
        }
        if (listmap.size() > 1) {
            viewHolder.textView3.setText(listmap.get(1).get("columnTitle") + " : ");
        }
        if (listmap.size() > 2) {
            viewHolder.textView5.setText(listmap.get(2).get("columnTitle") + " :");
        }
        if (listmap.size() > 3) {
            viewHolder.textView7.setText(listmap.get(3).get("columnTitle") + " :");
        }
        if (listmap.size() > 0) {
            // Dropdown columns store a key and show its label. Example: options
            // {"1":"Open","2":"Closed"} and a row value of "2" show "Closed". A key with no match
            // yields null, which TextView shows as empty.
            if (listmap.get(0).get("columnType").equals("下拉列表")) {
                String s = listmap.get(0).get("options");
                if (null != s && !s.equals("")) {
                    Map<String, String> optionsmap = new HashMap<String, String>();
                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        Iterator iter = jsonObject1.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = jsonObject1.get(key).toString();
                            optionsmap.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String s1 = optionsmap.get(Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName"))));
                    viewHolder.textView2.setText(s1);
                }
            } else if (listmap.get(0).get("columnType").equals("复选框")) {
                if (null == infomap.get(position).get(listmap.get(0).get("columnName")) || !infomap.get(position).get(listmap.get(0).get("columnName")).equals("1")) {
                    viewHolder.textView2.setText("否");
                } else {
                    viewHolder.textView2.setText("是");
                }
            } else {
                viewHolder.textView2.setText(Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName"))));
            }
        }


        // Second column: same decoding rules as the first, writing the value into textView4.
        if (listmap.size() > 1) {
            if (listmap.get(1).get("columnType").equals("下拉列表")) {
                String s = listmap.get(1).get("options");
                if (null != s && !s.equals("")) {
                    Map<String, String> optionsmap = new HashMap<String, String>();

                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        Iterator iter = jsonObject1.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = jsonObject1.get(key).toString();
                            optionsmap.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String s1 = optionsmap.get(Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName"))));
                    viewHolder.textView4.setText(s1);
                }
            } else if (listmap.get(1).get("columnType").equals("复选框")) {
                if (null == infomap.get(position).get(listmap.get(1).get("columnName")) || !infomap.get(position).get(listmap.get(1).get("columnName")).equals("1")) {
                    viewHolder.textView4.setText("否");
                } else {
                    viewHolder.textView4.setText("是");
                }
            } else {
                viewHolder.textView4.setText(Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName"))));
            }
        }
        // Third column: same rules, writing into textView6.
        if (listmap.size() > 2) {
            if (listmap.get(2).get("columnType").equals("下拉列表")) {
                String s = listmap.get(2).get("options");
                if (null != s && !s.equals("")) {
                    Map<String, String> optionsmap = new HashMap<String, String>();

                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        Iterator iter = jsonObject1.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = jsonObject1.get(key).toString();
                            optionsmap.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String s1 = optionsmap.get(Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName"))));
                    viewHolder.textView6.setText(s1);
                }
            } else if (listmap.get(2).get("columnType").equals("复选框")) {
                if (null == infomap.get(position).get(listmap.get(2).get("columnName")) || !infomap.get(position).get(listmap.get(2).get("columnName")).equals("1")) {
                    viewHolder.textView6.setText("否");
                } else {
                    viewHolder.textView6.setText("是");
                }
            } else {
                viewHolder.textView6.setText(Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName"))));
            }

        }
        // Fourth column: same rules, writing into textView8.
        if (listmap.size() > 3) {
            if (listmap.get(3).get("columnType").equals("下拉列表")) {
                String s = listmap.get(3).get("options");
                if (null != s && !s.equals("")) {

                    Map<String, String> optionsmap = new HashMap<String, String>();

                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        Iterator iter = jsonObject1.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = jsonObject1.get(key).toString();
                            optionsmap.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String s1 = optionsmap.get(Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName"))));
                    viewHolder.textView8.setText(s1);
                }

            } else if (listmap.get(3).get("columnType").equals("复选框")) {
                if (null == infomap.get(position).get(listmap.get(3).get("columnName")) || !infomap.get(position).get(listmap.get(3).get("columnName")).equals("1")) {
                    viewHolder.textView8.setText("否");
                } else {
                    viewHolder.textView8.setText("是");
                }
            } else {
                String s = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                viewHolder.textView8.setText(s);
            }

        }

        // Edit mode: a row tap flips the checkbox, records it and reports it, the same as tapping
        // the box itself.
        if (isedit) {
            if (null == infomap.get(position).get("sid") || infomap.get(position).get("sid").equals("") || infomap.get(position).get("sid").equals(LoginMessage.getInstance().uid) || Role_authority.getInstance().admin.equals("1")) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                        isSelected.put(position, viewHolder.checkBox.isChecked());
                        if(butreturn!=null){
                            butreturn.back(Utils.valueOf(infomap.get(position).get("_EAVRowId_")),"",position, viewHolder.checkBox.isChecked(),Utils.valueOf(infomap.get(position).get("sid")),false);
                        }

                    }
                });
            } else {
                // The empty listener replaces any listener a recycled view brought from a
                // permitted row, so tapping a locked row does nothing.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        } else {
            // Read mode: the tap opens a detail screen. s decides which screen, and only the goods
            // screen also receives sid, columnName and tid.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (s != null && s.equals("goods")) {
                        intent.setClass(activty, WorkFormInfo.class);
                        intent.putExtra("sid", Utils.valueOf(infomap.get(position).get("sid")));
                        intent.putExtra("columnName",columnName);
                        intent.putExtra("tid",tid);
                    } else {
                        intent.setClass(activty, ModifyWorkFrom.class);
                    }
                    intent.putExtra("isread", isread);
                    intent.putExtra("position", position);
                    intent.putExtra("payStart",payStart);
                    Bundle bundle = new Bundle();
                    // Both casts need the row map and the column list to be Serializable at
                    // runtime. The whole listmap is sent, not only the four shown columns.
                    bundle.putSerializable("infomap", (Serializable) infomap.get(position));
                    bundle.putSerializable("listmap", (Serializable) listmap);
                    intent.putExtras(bundle);
                    // Request code 2 is what the hosting Activity's onActivityResult must match to
                    // receive the edited row back.
                    activty.startActivityForResult(intent, 2);
                    activty.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            });
        }
        // Returning false leaves the long press unconsumed, so Android still runs the row's click
        // listener when the finger lifts.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(butreturn!=null){
                    butreturn.onLong();
                }
                return false;
            }
        });
        // Bound on every row whether or not the icon is visible. The row id is reported with
        // isdelte true so the listener can tell a delete from a checkbox change.
        viewHolder.deletaimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(butreturn!=null){
                    butreturn.back(Utils.valueOf(infomap.get(position).get("_EAVRowId_")), "", position, false, "",true);
                }

            }
        });

        return convertView;

    }

                class ViewHolder {
                    public TextView textView1,textView2,textView3,textView4,textView6,textView7,textView8,textView5,textView9,quren;
                    public CheckBox checkBox;
                    public ImageView deletaimage;


        }
    }
