/*
 * Shows the fields of one asset row as title/value pairs in a RecyclerView, and turns each stored
 * value into display text according to its column type. The constructor copies the column
 * definitions twice: listmap2 keeps every column, while setlist removes from listmap the rows
 * whose isHide is "0". Only listmap is bound and counted. At construction, drop-down values in the
 * shared row map are rewritten to option keys, and binding maps those keys back to labels. Tapping
 * a row posts an event, saves listmap2 to preferences and opens the asset detail screen for a
 * result, but only when the column is enabled in assetAttribute.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.AssetAdditionDetails;
import com.example.administrator.bangya.workorder.ZichanAddEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zichanxiangqing extends RecyclerView.Adapter<Zichanxiangqing.Zichanxinxi> {
    private Activity context;
    /**
     * Visible column definitions, each a map with keys such as columnType, columnTitle, columnName
     * and options; rows hidden by setlist are gone from this list.
     */
    public List<Map<String,String>> listmap =new ArrayList<>();
    /**
     * Full column list, including hidden rows; it is what gets saved to preferences on a row tap.
     */
    public List<Map<String,String>> listmap2 =new ArrayList<>();
    /**
     * Row values keyed by columnName; after construction this is the caller's own map object, so
     * the drop-down rewrites below change the caller's data too.
     */
    private Map<String,Object> map =new HashMap<>();
    private boolean expanded;
    private String id;
    private String advancedname;
    private String tableNameId;
    private String columnId;
    private String ticket_create_unique_id;
    private boolean isnew;
    /**
     * Per-column flags keyed by column id; the click handler reads the "enable" flag of columnId.
     */
    Map<String,Map<String,Boolean>> assetAttribute=new HashMap<>();

    /**
     * Both lists are filled from the same input before setlist runs, which is why listmap2 still
     * holds the hidden columns.
     */
    public Zichanxiangqing(Activity context, List<Map<String,String>> listmap, Map<String,Object> data, String uuid, boolean expanded, String worksheetname,String tableid,boolean isnew,String columnId,String ticket_create_unique_id,Map<String,Map<String,Boolean>> assetAttribute){
        this.context=context;
        this.listmap.clear();
        this.listmap2.clear();
        this.listmap.addAll(listmap);
        this.listmap2.addAll(listmap);
        this.map=data;
        this.id=uuid;
        this.expanded=expanded;
        this.advancedname=worksheetname;
        this.tableNameId=tableid;
        this.isnew=isnew;
        this.columnId=columnId;
        // This pass walks the constructor argument, not the filtered field, so hidden drop-down
        // columns are normalized as well.
        for(int i=0;i<listmap.size();i++){
            if(listmap.get(i).get("columnType").equals("下拉列表")){
                //获取下拉列表
                String pull = listmap.get(i).get("options");
                if(pull!=null&&!pull.equals("")){
                    Map<String,String> map5=new HashMap<>();
                    try {
                        JSONObject object =new JSONObject(pull);
                        Iterator<String> iterator=object.keys();
                        while (iterator.hasNext()){
                            String iterKey =iterator.next();
                            String valueOf=object.get(iterKey).toString();
                            map5.put(iterKey,valueOf);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If the stored value is a label rather than a key, it is replaced by that
                    // label's key; e.g. options {"1":"Red"} with stored "Red" gives
                    // map5.get("Red") == null, the entry "1"→"Red" matches, and the map now holds
                    // "1". When options fail to parse, map5 stays empty and the value is left
                    // unchanged.
                    String value=Utils.valueOf(map.get(listmap.get(i).get("columnName")));
                    String es=map5.get(value);
                    if((es==null || es.equals(""))&& value!=null){
                        for(Map.Entry<String,String> entry:map5.entrySet()){
                            if(entry.getValue().equals(value)){
                                map.put(listmap.get(i).get("columnName"),entry.getKey());
                            }
                        }
                    }
                }
            }
        }
        this.ticket_create_unique_id=ticket_create_unique_id;
        this.assetAttribute=assetAttribute;
        // Runs after the normalization pass, so filtering does not stop hidden rows from being
        // normalized.
        setlist();
    }

    /**
     * Removes only rows that have an isHide entry equal to "0"; rows without isHide, or with any
     * other value, stay visible.
     */
    private void setlist() {
        Iterator<Map<String,String>> it = listmap.iterator();

        while (it.hasNext()) {
            Map<String,String> x = it.next();
            if (x.containsKey("isHide")){
                if(x.get("isHide").equals("0")){
                    it.remove();
                }
            }
        }
    }

    @Override
    public Zichanxinxi onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.zichanxianqingkui,parent,false);
        Zichanxinxi zichanxinxi =new Zichanxinxi(view);
        return zichanxinxi;
    }

    /**
     * Picks the value text by columnType; every branch reads the value through the row's
     * columnName.
     */
    @Override
    public void onBindViewHolder(final Zichanxinxi holder, int position) {
        holder.textView1.setText(listmap.get(position).get("columnTitle"));
        if(listmap.get(position).get("columnType").equals("下拉列表")){
            //获取下拉列表
            String pull = listmap.get(position).get("options");
            if(pull!=null&&!pull.equals("")){
                Map<String,String> optionsmap=new HashMap<>();
                try {
                    JSONObject object =new JSONObject(pull);
                    Iterator<String> iterator=object.keys();
                    while (iterator.hasNext()){
                        String iterKey =iterator.next();
                        String valueOf=object.get(iterKey).toString();
                        optionsmap.put(iterKey,valueOf);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Drop-downs show the option label when the stored key has one, and otherwise the
                // raw stored value.
                String value=Utils.valueOf(map.get(listmap.get(position).get("columnName")));
                String data2=optionsmap.get(value);
                if(data2!=null&&!data2.equals("")){
                    holder.textView2.setText(data2);
                }else{
                    if(value!=null){
                        holder.textView2.setText(value);
                    }
                }
            }
        }else if(listmap.get(position).get("columnType").equals("附件")){
            // Attachments show one of two fixed words: one for null, empty or the not-selected
            // marker, the other for anything else.
            if(map.get(listmap.get(position).get("columnName"))==null||map.get(listmap.get(position).get("columnName")).equals("")||map.get(listmap.get(position).get("columnName")).equals("未选中")){
                holder.textView2.setText("无");
            }else{
                holder.textView2.setText("有");
            }
        }else if(listmap.get(position).get("columnType").equals("复选框")){
            // A checkbox counts as checked only when its stored value is exactly "1".
            if(map.get(listmap.get(position).get("columnName"))!=null&&map.get(listmap.get(position).get("columnName")).equals("1")){
                holder.textView2.setText("是");
            }else{
                holder.textView2.setText("否");
            }
        }else if(listmap.get(position).get("columnType").equals("评星")){
            // A missing or empty rating shows no text.
            if(map.get(listmap.get(position).get("columnName"))==null||map.get(listmap.get(position).get("columnName")).equals("")){
                holder.textView2.setText("");
            }else if(!map.get(listmap.get(position).get("columnName")).equals("")){
                // A rating of "4" is shown as "4星".
                holder.textView2.setText(map.get(listmap.get(position).get("columnName"))+"星");
            }
        }else if(listmap.get(position).get("columnType").equals("高级复选框")){
            // A LinkedHashMap keeps the options in JSON key order when labels are searched.
            String pull = listmap.get(position).get("options");
            Map<String,String> map5=new LinkedHashMap<>();
            if(pull!=null&&!pull.equals("")){
                try {
                    JSONObject object =new JSONObject(pull);
                    Iterator<String> iterator=object.keys();
                    while (iterator.hasNext()){
                        String iterKey =iterator.next();
                        String valueOf=object.get(iterKey).toString();
                        // The map is reversed to label→key, so two option keys that share a label
                        // collapse to the one seen last.
                        map5.put(valueOf,iterKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String value=Utils.valueOf(map.get(listmap.get(position).get("columnName")));
            if(value==null){
                value="";
            }
            StringBuffer stringBuffer=new StringBuffer();
            int count=0;
            try {
                // The stored value is a JSON array of option keys, and labels are joined in array
                // order; e.g. options {"a":"Red","b":"Blue"} with value ["b","a"] gives
                // "Blue/Red".
                JSONArray array=new JSONArray(value);
                for (int i=0;i<array.length();i++){
                    Set<String> key= map5.keySet();
                    for(String ke:key){
                        if(map5.get(ke).equals(array.get(i).toString())){
                            count++;
                            if(count!=1){
                                stringBuffer.append("/");
                                stringBuffer.append(ke);
                            }else {
                                stringBuffer.append(ke);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the value is not a JSON array or no key matched, the raw stored value is shown
            // instead.
            if(stringBuffer.toString().equals("")){
                holder.textView2.setText(value);
            }else {
                holder.textView2.setText(stringBuffer.toString());
            }
        }else if(listmap.get(position).get("columnType").equals("级联")){
            StringBuffer stringBuffer=new StringBuffer();
            String value1=Utils.valueOf(map.get(listmap.get(position).get("columnName")));
            try {
                if(value1!=null){
                    // The cascade value is a JSON array of objects, and their "opt" fields are
                    // joined with "/"; e.g. [{"opt":"A"},{"opt":"B"}] gives "A/B".
                    JSONArray array1 = new JSONArray(value1);
                    for(int i=0;i<array1.length();i++){
                        JSONObject object=new JSONObject(array1.get(i).toString());
                        stringBuffer.append(object.get("opt").toString());
                        if(i!=array1.length()-1){
                            stringBuffer.append("/");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("jilian="+value1+"xxx"+stringBuffer.toString());
            if(stringBuffer.toString().equals("")){
                holder.textView2.setText(value1);
            }else {
                holder.textView2.setText(stringBuffer.toString());
            }
        } else{
            // Any other column type shows its stored value as it is.
            holder.textView2.setText(Utils.valueOf(map.get(listmap.get(position).get("columnName"))));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is unboxed from assetAttribute, so an entry for columnId holding
                // "enable" must exist before any row is tapped.
                if(assetAttribute.get(columnId).get("enable")){
                    ZichanAddEvent z =new ZichanAddEvent();
                    z.type=1;
                    EventBus.getDefault().post(z);
                    // commit() writes synchronously, so the full column list is already stored
                    // when the next screen starts and reads it.
                    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE).edit();
                    editor.putString("zichanbiao", JsonUtil.objectToString(listmap2) );
                    editor.commit();
                    Intent intent =new Intent(context,AssetAdditionDetails.class);
                    // The cast needs the row map's runtime class to be Serializable.
                    intent.putExtra("infomap", (Serializable) map);
                    intent.putExtra("laiyuan",false);
                    intent.putExtra("advancedname",advancedname);
                    intent.putExtra("rowId",id);
                    intent.putExtra("tableId",tableNameId);
                    intent.putExtra("isnew",isnew);
                    intent.putExtra("columnId",columnId);
                    intent.putExtra("ticket_create_unique_id",ticket_create_unique_id);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                    intent.putExtras(bundle);
                    // Request code 10 sends the result to the hosting Activity's onActivityResult.
                    context.startActivityForResult(intent,10);
                }else{
                    Utils.showShortToast(MyApplication.getContext(),"不可添加");
                }
            }
        });
    }

    /**
     * When collapsed, at most four rows are shown; e.g. 7 visible columns give 4, and 3 give 3.
     */
    @Override
    public int getItemCount() {
        if(expanded){
            return listmap.size();
        }else{
            if(listmap.size()>4){
                return 4;
            }
            return listmap.size();
        }
    }

    /**
     * Holds the title view and the value view of one row.
     */
    public class Zichanxinxi extends RecyclerView.ViewHolder{
        public TextView textView1;
        public TextView textView2;

        public Zichanxinxi(View itemView) {
            super(itemView);
            textView1=itemView.findViewById(R.id.workorder_text1);
            textView2=itemView.findViewById(R.id.workorder_text2);
        }
    }

    /**
     * Redraws the whole list, because the item count changes between the capped and the full size.
     */
    public void set(boolean expanded){
        this.expanded=expanded;
        notifyDataSetChanged();
    }
}
