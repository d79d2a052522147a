/*
 * Shows a list of asset records as rows in an Android list, each row displaying the titles and
 * values of up to the first four columns. The columns are described by listmap entries
 * (columnTitle, columnType, columnName, options), and the records are held in infomap. Each value
 * is formatted according to its column type. Edit mode shows a checkbox per row and tracks the
 * choices in isSelected by position. It reports checks, deletions and long presses through the
 * Butreturn callback. Outside edit mode, tapping a row opens Asstes_ref for that record, and the
 * history icon opens HistoricalWorkorder.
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
import com.example.administrator.bangya.com_asstes.Asstes_ref;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.HistoricalWorkorder;
import com.example.modlue.visittask_modlue.visittask.Role_authority;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产详情
 */
public class Company_asstes_info_adapter extends BaseAdapter {
    /**
     * Host activity, used to load drawables and to start the detail and history screens.
     */
    private Activity activty;
    LayoutInflater layoutInflater;
    /**
     * Column definitions; only entries 0 to 3 are rendered, but the whole list is passed to
     * Asstes_ref and is scanned for the formauthaccount column.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * One map per record, keyed by each column's columnName plus "Id" and "sid"; its size is the
     * row count.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * When true, getView ticks the checkbox of every row the current user may select, without
     * writing to isSelected.
     */
    private boolean isquanxuan;
    private String sname;
    /**
     * Checkbox state keyed by row position; getView unboxes isSelected.get(position), so every
     * position needs an entry, which init and add create.
     */
    public Map<Integer, Boolean> isSelected;
    public String payStart;
    /**
     * Selects edit mode: the checkbox is shown and a row tap toggles it instead of opening the
     * detail screen.
     */
    private boolean isedit;
    /**
     * Passed to Asstes_ref as the "edit" extra; it is forced to true whenever isYingyong is set.
     */
    private boolean edit;
    public String s;
    public String product_name;
    private Butreturn butreturn;
    private boolean isYingyong;
    /**
     * When false, the delete icon of every row is hidden.
     */
    private boolean isread;
    String columnName;
    /**
     * Chooses which of the two drawables the delete icon shows.
     */
    private boolean delete;//是否编辑中  显示删除或者无需操作
    /**
     * "1" makes the history icon show only when a column named formauthaccount exists; any other
     * value leaves its visibility as the layout sets it.
     */
    private String inventoryCheck = "0";//是否盘点

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    public String companyName;
    public String companyId;
    /**
     * Sent both to Asstes_ref and, as "tab_id", to HistoricalWorkorder.
     */
    public String assetTableVal;//关联资产详情id
    private boolean laiyuan;
    private boolean iscom;


    /**
     * Stores the view settings and then builds a fresh all-false selection map sized to infomap.
     * When isYingyong is true, isread is forced to false and edit to true, which hides the delete
     * icons and opens detail screens with edit set. The sname, extraText and extraValue arguments
     * are not kept by this constructor.
     */
    public Company_asstes_info_adapter(LayoutInflater layoutInflater, List<Map<String, String>> listmap, List<Map<String, Object>> infomap, Activity activty
            , String columnName, String payStart, String s, String extraText, String extraValue, boolean isread, boolean isedit, boolean edit,
                                       String companyName, String companyId, String assetTableVal, boolean laiyuan, boolean iscom, boolean isYingyong) {
        this.edit = edit;
        this.columnName = columnName;
        this.activty = activty;
        this.listmap = listmap;
        this.infomap = infomap;
        this.layoutInflater = layoutInflater;
        this.payStart = payStart;
        this.isedit = isedit;
        this.s = s;
        this.isread = isread;
        this.companyName = companyName;
        this.companyId = companyId;
        this.assetTableVal = assetTableVal;
        this.laiyuan = laiyuan;
        this.iscom = iscom;
        this.isYingyong = isYingyong;

        // The override has to come after the plain assignments above, or they would overwrite it.
        if (isYingyong) {
            this.isread = false;
            this.edit = true;
        }
        // init must run after infomap is assigned, because it sizes the selection map from it.
        init();

    }

    /**
     * Read on every getView call, so notifyDataSetChanged must follow for rows already on screen
     * to change.
     */
    public void setinventoryCheck(String inventoryCheck) {
        this.inventoryCheck = inventoryCheck;
    }

    //刷新数据
    public void ref(List<Map<String, String>> listmap, List<Map<String, Object>> infomap, boolean isedit, boolean isquanxuan, boolean delete, boolean edit) {
        // Replaces data and modes together and clears every selection through init before
        // redrawing. Existing rows therefore lose their checks even when the data itself is
        // unchanged.
        this.listmap = listmap;
        this.isedit = isedit;
        this.infomap = infomap;
        this.isquanxuan = isquanxuan;

        this.delete = delete;
        this.edit = edit;
        // Keeps the isYingyong rule from the constructor, so a caller cannot switch edit off for
        // that mode.
        if (isYingyong)
            this.edit = true;

        init();
        notifyDataSetChanged();
    }

    /**
     * Swaps the data without rebuilding isSelected, so existing checks stay tied to their
     * positions; this suits data whose size does not grow past the keys already in the map.
     */
    public void ref1(List<Map<String, String>> listmap, List<Map<String, Object>> infomap) {
        this.listmap = listmap;
        this.infomap = infomap;
        notifyDataSetChanged();

    }

    //加载完成后 加载新的数据
    public void add(List<Map<String, Object>> list) {
        // Adds false entries for the new positions before appending. The bound is computed while
        // infomap still has its old size: with 10 existing rows and 5 new ones, keys 10 to 14 are
        // added.
        for (int i = infomap.size(); i < infomap.size() + list.size(); i++)
            isSelected.put(i, false);

        infomap.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * Rebuilds the selection map with one false entry for each position from 0 to
     * infomap.size()-1; an empty infomap gives an empty map.
     */
    private void init() {
        isSelected = new HashMap<>();
        for (int i = 0; i < infomap.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public int getCount() {
        // The row count follows the records, not the column definitions.
        return infomap.size();
    }

    @Override
    public Object getItem(int i) {
        // Records are not exposed through the adapter; callers read infomap by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflating with a null parent uses the item layout's own root without attaching it to
            // the list.
            convertView = layoutInflater.inflate(R.layout.work_goodsinfo_item, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.workorder_text1);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.workorder_text2);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.workorder_text3);
            viewHolder.textView4 = (TextView) convertView.findViewById(R.id.workorder_text4);
            viewHolder.textView5 = (TextView) convertView.findViewById(R.id.workorder_text5);
            viewHolder.textView6 = (TextView) convertView.findViewById(R.id.workorder_text6);
            viewHolder.textView7 = (TextView) convertView.findViewById(R.id.workorder_text7);
            viewHolder.textView8 = (TextView) convertView.findViewById(R.id.workorder_text8);
            viewHolder.lishigondan = (ImageView) convertView.findViewById(R.id.lishigongdan);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            viewHolder.deletaimage = (ImageView) convertView.findViewById(R.id.deletaimage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This only hides the icon; nothing in this method sets it back to visible.
        if (!isread)
            viewHolder.deletaimage.setVisibility(View.GONE);

        // Both branches set a drawable so that a recycled row never keeps the other image.
        if (delete)
            viewHolder.deletaimage.setImageDrawable(activty.getResources().getDrawable(R.mipmap.asstesdelete));
        else
            viewHolder.deletaimage.setImageDrawable(activty.getResources().getDrawable(R.mipmap.sparedelete));


        if (isedit)
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        else
            viewHolder.checkBox.setVisibility(View.GONE);

        // A new listener is set on each bind so that it captures this call's position rather than
        // the one the recycled view last showed.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the checkbox's new state, then reports the record's Id, position, state
                // and sid with isDelete false.
                isSelected.put(position, viewHolder.checkBox.isChecked());
                if (butreturn != null)
                    butreturn.back(Utils.valueOf(infomap.get(position).get("Id")), "", position, viewHolder.checkBox.isChecked(), Utils.valueOf(infomap.get(position).get("sid")), false);
            }
        });
        // Restores the stored state for this position; this line has to run after the listener is
        // attached and before the select-all override below.
        viewHolder.checkBox.setChecked(isSelected.get(position));
        // Select-all ticks only the rows the current user may select: records with no sid, records
        // whose sid equals the logged-in uid, or any record when the role's admin flag is "1".
        // Other rows are shown unticked. isSelected is not written here.
        if (isquanxuan) {
            if (infomap.get(position).get("sid") == null || infomap.get(position).get("sid").equals("")
                    || infomap.get(position).get("sid").equals(LoginMessage.getInstance().uid) || Role_authority.getInstance().admin.equals("1"))
                viewHolder.checkBox.setChecked(true);
            else
                viewHolder.checkBox.setChecked(false);
        }


        // Titles are set only for columns that exist; with two columns, textView5 and textView7
        // keep whatever text the layout or a recycled row left.
        if (listmap.size() > 0)
            viewHolder.textView1.setText(listmap.get(0).get("columnTitle") + " : ");
        if (listmap.size() > 1)
            viewHolder.textView3.setText(listmap.get(1).get("columnTitle") + " : ");
        if (listmap.size() > 2)
            viewHolder.textView5.setText(listmap.get(2).get("columnTitle") + " : ");
        if (listmap.size() > 3)
            viewHolder.textView7.setText(listmap.get(3).get("columnTitle") + " : ");
        // The first column's value goes to textView2, and the value for column n is always shown
        // in the view after its title. The same type dispatch is repeated for columns 1 to 3
        // below.
        if (listmap.size() > 0) {
            // Dropdown: options is a JSON object from the stored code to the display text, and the
            // cell's value is looked up as a key in it.
            if (listmap.get(0).get("columnType").equals("下拉列表")) {
                String str = listmap.get(0).get("options");
                if (str != null && !str.equals("")) {
                    JSONObject data = null;
                    Map<String, String> map = new HashMap<String, String>();
                    try {
                        // A parse failure is printed and leaves the map partly filled, so the
                        // lookup below can return null.
                        data = new JSONObject(str);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.get(key).toString();
                            map.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If the value is not one of the option keys, the lookup gives null and the
                    // view is set with no text.
                    String str1 = map.get(Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName"))));
                    viewHolder.textView2.setText(str1);
                }
            } else if (listmap.get(0).get("columnType").equals("复选框")) {
                // Checkbox columns show 是 only when the cell is exactly the String "1"; a null,
                // any other string or a non-String value such as the Integer 1 shows 否.
                if (infomap.get(position).get(listmap.get(0).get("columnName")) != null && infomap.get(position).get(listmap.get(0).get("columnName")).equals("1"))
                    viewHolder.textView2.setText("是");
                else
                    viewHolder.textView2.setText("否");

            } else if (listmap.get(0).get("columnType").equals("附件")) {
                // Attachment columns show no value in the list.
                viewHolder.textView2.setText("");

            } else if (listmap.get(0).get("columnType").equals("高级复选框")) {
                // Advanced checkbox: the options map is inverted into display text to code. A
                // LinkedHashMap keeps the options' iteration order, and if two codes share the
                // same text, the later code replaces the earlier one.
                String str = listmap.get(0).get("options");
                Map<String, String> map = new LinkedHashMap<>();

                if (str != null && !str.equals("")) {
                    JSONObject data = null;

                    try {
                        data = new JSONObject(str);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.get(key).toString();
                            map.put(value, key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // The cell is expected to hold a JSON array of selected codes.
                String str1 = Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName")));
                if (str1 == null)
                    str1 = "";


                StringBuffer stringBuffer = new StringBuffer();

                try {
                    int index = 0;

                    // Text that is not a JSON array throws here, and the catch leaves the buffer
                    // empty.
                    JSONArray array = new JSONArray(str1);

                    for (int i = 0; i < array.length(); i++) {
                        // For each selected code, every option whose code matches adds its text.
                        // The output follows the order of the array: options {"1":"A","2":"B"}
                        // with cell ["2","1"] give "B/A".
                        for (String key : map.keySet()) {
                            if (map.get(key).equals(array.get(i).toString())) {
                                index++;
                                // index counts matches rather than array elements, so an unmatched
                                // code adds no stray "/".
                                if (index == 1)
                                    stringBuffer.append(key);
                                else {
                                    stringBuffer.append("/");
                                    stringBuffer.append(key);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                viewHolder.textView2.setText(stringBuffer.toString());

            } else if (listmap.get(0).get("columnType").equals("级联")) {
                // Cascade: the cell is a JSON array of objects whose "opt" texts are joined with
                // "/". For example, [{"opt":"X"},{"opt":"Y"}] shows "X/Y".
                StringBuffer stringBuffer = new StringBuffer();
                //处理级联数据
                String str = Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName")));
                if (str != null) {
                    try {
                        // If an element lacks "opt" or is not an object, an exception is thrown
                        // and the text built so far is shown.
                        JSONArray array = new JSONArray(str);
                        int length = array.length();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = new JSONObject(array.get(i).toString());
                            stringBuffer.append(object.get("opt").toString());
                            // The separator goes between elements only, never after the last one.
                            if (i != array.length() - 1)
                                stringBuffer.append("/");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                viewHolder.textView2.setText(stringBuffer.toString());
            } else
                viewHolder.textView2.setText(Utils.valueOf(infomap.get(position).get(listmap.get(0).get("columnName"))));
        }
        // The same type handling as for the first column, writing the second column's value to
        // textView4.
        if (listmap.size() > 1) {
            if (listmap.get(1).get("columnType").equals("下拉列表")) {
                String str = listmap.get(1).get("options");
                if (str != null && !str.equals("")) {
                    JSONObject data = null;
                    Map<String, String> map = new HashMap<String, String>();
                    try {
                        data = new JSONObject(str);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.get(key).toString();
                            map.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String str1 = map.get(Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName"))));
                    viewHolder.textView4.setText(str1);
                }
            } else if (listmap.get(1).get("columnType").equals("复选框")) {
                if (infomap.get(position).get(listmap.get(1).get("columnName")) != null && infomap.get(position).get(listmap.get(1).get("columnName")).equals("1"))
                    viewHolder.textView4.setText("是");
                else
                    viewHolder.textView4.setText("否");

            } else if (listmap.get(1).get("columnType").equals("附件")) {
                viewHolder.textView4.setText("");

            } else if (listmap.get(1).get("columnType").equals("高级复选框")) {
                String str = listmap.get(1).get("options");
                Map<String, String> map = new LinkedHashMap<>();
                if (str != null && !str.equals("")) {
                    JSONObject data = null;

                    try {
                        data = new JSONObject(str);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.get(key).toString();
                            map.put(value, key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                String str1 = Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName")));
                if (str1 == null)
                    str1 = "";


                StringBuffer stringBuffer = new StringBuffer();


                try {
                    int index = 0;

                    JSONArray array = new JSONArray(str1);

                    for (int i = 0; i < array.length(); i++) {
                        for (String key : map.keySet()) {
                            if (map.get(key).equals(array.get(i).toString())) {
                                index++;
                                if (index == 1)
                                    stringBuffer.append(key);
                                else {
                                    stringBuffer.append("/");
                                    stringBuffer.append(key);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                viewHolder.textView4.setText(stringBuffer.toString());


            } else if (listmap.get(1).get("columnType").equals("级联")) {
                StringBuffer stringBuffer = new StringBuffer();
                //处理级联数据
                String str = Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName")));
                if (str != null) {
                    try {
                        JSONArray array = new JSONArray(str);
                        int length = array.length();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = new JSONObject(array.get(i).toString());
                            stringBuffer.append(object.get("opt").toString());
                            if (i != array.length() - 1)
                                stringBuffer.append("/");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                viewHolder.textView4.setText(stringBuffer.toString());

            } else
                viewHolder.textView4.setText(Utils.valueOf(infomap.get(position).get(listmap.get(1).get("columnName"))));
        }
        // The same type handling, writing the third column's value to textView6.
        if (listmap.size() > 2) {
            if (listmap.get(2).get("columnType").equals("下拉列表")) {
                String str = listmap.get(2).get("options");
                if (str != null && !str.equals("")) {
                    JSONObject data = null;
                    Map<String, String> map = new HashMap<String, String>();
                    try {
                        data = new JSONObject(str);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.get(key).toString();
                            map.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String str1 = map.get(Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName"))));
                    viewHolder.textView6.setText(str1);
                }
            } else if (listmap.get(2).get("columnType").equals("复选框")) {
                if (infomap.get(position).get(listmap.get(2).get("columnName")) != null && infomap.get(position).get(listmap.get(2).get("columnName")).equals("1"))
                    viewHolder.textView6.setText("是");
                else
                    viewHolder.textView6.setText("否");

            } else if (listmap.get(2).get("columnType").equals("附件")) {
                viewHolder.textView6.setText("");

            } else if (listmap.get(2).get("columnType").equals("高级复选框")) {
                String str = listmap.get(2).get("options");
                Map<String, String> map = new LinkedHashMap<>();
                if (str != null && !str.equals("")) {
                    JSONObject data = null;

                    try {
                        data = new JSONObject(str);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.get(key).toString();
                            map.put(value, key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                String str1 = Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName")));
                if (str1 == null)
                    str1 = "";


                StringBuffer stringBuffer = new StringBuffer();

                try {
                    int index = 0;

                    JSONArray array = new JSONArray(str1);

                    for (int i = 0; i < array.length(); i++) {
                        for (String key : map.keySet()) {
                            if (map.get(key).equals(array.get(i).toString())) {
                                index++;
                                if (index == 1)
                                    stringBuffer.append(key);
                                else {
                                    stringBuffer.append("/");
                                    stringBuffer.append(key);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                viewHolder.textView6.setText(stringBuffer.toString());


            } else if (listmap.get(2).get("columnType").equals("级联")) {
                StringBuffer stringBuffer = new StringBuffer();
                //处理级联数据
                String str = Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName")));
                if (str != null) {
                    try {
                        JSONArray array = new JSONArray(str);
                        int length = array.length();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = new JSONObject(array.get(i).toString());
                            stringBuffer.append(object.get("opt").toString());
                            if (i != array.length() - 1)
                                stringBuffer.append("/");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                viewHolder.textView6.setText(stringBuffer.toString());

            } else
                viewHolder.textView6.setText(Utils.valueOf(infomap.get(position).get(listmap.get(2).get("columnName"))));
        }
        // The same type handling, writing the fourth column's value to textView8.
        if (listmap.size() > 3) {
            if (listmap.get(3).get("columnType").equals("下拉列表")) {
                String str = listmap.get(3).get("options");
                if (str != null && !str.equals("")) {
                    JSONObject data = null;
                    Map<String, String> map = new HashMap<String, String>();
                    try {
                        data = new JSONObject(str);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.get(key).toString();
                            map.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String str1 = map.get(Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName"))));
                    viewHolder.textView8.setText(str1);
                }
            } else if (listmap.get(3).get("columnType").equals("复选框")) {
                if (infomap.get(position).get(listmap.get(3).get("columnName")) != null && infomap.get(position).get(listmap.get(3).get("columnName")).equals("1"))
                    viewHolder.textView8.setText("是");
                else
                    viewHolder.textView8.setText("否");

            } else if (listmap.get(3).get("columnType").equals("附件")) {
                viewHolder.textView8.setText("");

            } else if (listmap.get(3).get("columnType").equals("高级复选框")) {
                String str = listmap.get(3).get("options");
                Map<String, String> map = new LinkedHashMap<>();
                if (str != null && !str.equals("")) {
                    JSONObject data = null;

                    try {
                        data = new JSONObject(str);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.get(key).toString();
                            map.put(value, key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String str1 = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                if (str1 == null)
                    str1 = "";
                StringBuffer stringBuffer = new StringBuffer();

                try {
                    int index = 0;

                    JSONArray array = new JSONArray(str1);
                    for (int i = 0; i < array.length(); i++) {
                        for (String key : map.keySet()) {
                            if (map.get(key).equals(array.get(i).toString())) {
                                index++;
                                if (index == 1)
                                    stringBuffer.append(key);
                                else {
                                    stringBuffer.append("/");
                                    stringBuffer.append(key);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                viewHolder.textView8.setText(stringBuffer.toString());


            } else if (listmap.get(3).get("columnType").equals("级联")) {
                StringBuffer stringBuffer = new StringBuffer();
                //处理级联数据
                String str = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                if (str != null) {
                    try {
                        JSONArray array = new JSONArray(str);
                        int length = array.length();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = new JSONObject(array.get(i).toString());
                            stringBuffer.append(object.get("opt").toString());
                            if (i != array.length() - 1)
                                stringBuffer.append("/");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                viewHolder.textView8.setText(stringBuffer.toString());

            } else {
                String str1 = Utils.valueOf(infomap.get(position).get(listmap.get(3).get("columnName")));
                viewHolder.textView8.setText(str1);
            }
        }

        // In edit mode a row tap toggles the checkbox, and it does so only for rows the user may
        // select, using the same sid, uid and admin test as select-all.
        if (isedit) {
            if (infomap.get(position).get("sid") == null || infomap.get(position).get("sid").equals("")
                    || infomap.get(position).get("sid").equals(LoginMessage.getInstance().uid) || Role_authority.getInstance().admin.equals("1")) {
                final ViewHolder finalViewHolder = viewHolder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the box, stores the result and reports it the same way as a direct
                        // tap on the checkbox.
                        finalViewHolder.checkBox.setChecked(!finalViewHolder.checkBox.isChecked());
                        isSelected.put(position, finalViewHolder.checkBox.isChecked());
                        if (butreturn != null)
                            butreturn.back(Utils.valueOf(infomap.get(position).get("Id")), "", position, finalViewHolder.checkBox.isChecked(), Utils.valueOf(infomap.get(position).get("sid")), false);
                    }
                });
            } else {
                // The empty listener replaces any toggle listener left on a recycled view, so rows
                // the user may not select ignore taps.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else {
            // Outside edit mode a tap opens the record's detail screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activty, Asstes_ref.class);
                    intent.putExtra("edit", edit);

                    intent.putExtra("position", position);
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("companyId", companyId);

                    intent.putExtra("assetTableVal", assetTableVal);//资产详情关联id
                    intent.putExtra("laiyuan", laiyuan);
                    intent.putExtra("iscom", iscom);

                    Bundle bundle = new Bundle();
                    // Only this row's map is sent, together with all column definitions; both
                    // casts need the runtime maps and list to be Serializable.
                    bundle.putSerializable("infomap", (Serializable) infomap.get(position));
                    bundle.putSerializable("listmap", (Serializable) listmap);
                    intent.putExtras(bundle);

                    // Request code 2 is what the host activity receives in its result callback
                    // when the detail screen returns.
                    activty.startActivityForResult(intent, 2);
                    activty.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

        }

        // In inventory mode, the history icon appears only if some column is named
        // formauthaccount; the loop stops at the first match.
        if (inventoryCheck.equals("1")) {
            viewHolder.lishigondan.setVisibility(View.GONE);
            for (int i = 0; i < listmap.size(); i++) {
                if (listmap.get(i).get("columnName").equals("formauthaccount")) {
                    viewHolder.lishigondan.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Opens the work-order history for this record, keyed by assetTableVal and the record's
        // formauthaccount value.
        viewHolder.lishigondan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activty, HistoricalWorkorder.class);
                intent.putExtra("tab_id", assetTableVal);
                // A missing formauthaccount value is sent as an empty string rather than null.
                Object data = infomap.get(position).get("formauthaccount");
                intent.putExtra("formauthaccount", data == null ? "" : data.toString());
                intent.putExtra("company", true);
                activty.startActivity(intent);
                activty.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        // Every long press is reported, whatever the mode or the row's permissions.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (butreturn != null)
                    butreturn.onLong();

                // Returning false leaves the long press unconsumed, so the row's click listener
                // can also run when the touch ends.
                return false;
            }
        });
        // Delete reports the record's Id and position with the checked flag false, an empty sid
        // and isDelete true, and leaves removal to the listener.
        viewHolder.deletaimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (butreturn != null)
                    butreturn.back(Utils.valueOf(infomap.get(position).get("Id")), "", position, false, "", true);
            }
        });

        return convertView;
    }

    /**
     * Callback through which the host learns of row selections, deletions and long presses; the
     * adapter calls it only when one has been set.
     */
    public interface Butreturn {
        /**
         * str is the record's Id, i its position, b the checked state and sid the record's sid;
         * str1 is always passed as "". isDelete tells a delete-icon tap apart from a selection
         * change.
         */
        void back(String str, String str1, int i, boolean b, String sid, boolean isDelete);

        /**
         * Called with no row information on any long press.
         */
        void onLong();
    }

    /**
     * Caches the row's views on the convertView tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public TextView textView6;
        public TextView textView7;
        public TextView textView8;
        /**
         * No view is assigned to this field in getView.
         */
        public TextView textView9;
        public CheckBox checkBox;
        public ImageView lishigondan;
        public ImageView deletaimage;
    }
}
