/*
 * Shows a two-column label and value detail list: each row's label comes from a field's title in
 * fildList and its value from info under the same key. Positions 0 to 10 each show one fixed key.
 * Each later position shows a key that no earlier-bound row has claimed, and map records which row
 * claimed it. The fixed rows record their keys only when they are bound, so the key a later row
 * picks depends on which rows were bound before it. When type is not "2", one extra last row shows
 * the handling result.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.bean.WarhousesefildBean;

import java.util.HashMap;
import java.util.Map;

public class HandingDetailsRecycler extends RecyclerView.Adapter<MyHanding> {
    private LayoutInflater layoutInflater;
    /**
     * A copy of the caller's map. Its size sets the row count, and its HashMap iteration order,
     * which is unspecified, decides which unclaimed key a later row gets.
     */
    private Map<String,WarhousesefildBean> fildList=new HashMap<>();
    /**
     * The caller's own map, not a copy, so changes the caller makes show up when a row is rebound.
     */
    private Map<String,Object>info=new HashMap<>();
    /**
     * Records keys already shown so later positions skip them; keys shown past the fixed rows map
     * to their row position, so rebinding that row finds the same key again.
     */
    private Map<String,String>map=new HashMap<>();
    /**
     * "2" means no extra result row; any other value adds one. A null type throws in getItemCount.
     */
    private String type;

    public HandingDetailsRecycler(LayoutInflater layoutInflater, Map<String, WarhousesefildBean> fildList, Map<String, Object> info, String type) {
        this.layoutInflater = layoutInflater;
        this.fildList.putAll(fildList);
        this.info = info;
        this.type = type;
    }

    @NonNull
    @Override
    public MyHanding onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.handingdetailsitem,parent,false);
        MyHanding holder = new MyHanding(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull  MyHanding holder, int position) {
        // Each fixed row needs its key in both fildList and info; a missing key makes get return
        // null and the title or toString call throws.
        if (position==0){
            holder.textView1.setText(fildList.get("wms_category_name").title);
            holder.textView2.setText(info.get("wms_category_name").toString());
            map.put("wms_category_name","wms_category_name");
        }else if (position==1){
            holder.textView1.setText(fildList.get("wms_category_number").title);
            holder.textView2.setText(info.get("wms_category_number").toString());
            map.put("wms_category_number","wms_category_number");
        }else if (position==2){
            holder.textView1.setText(fildList.get("wms_operation_type").title);
            holder.textView2.setText(info.get("wms_operation_type").toString());
            map.put("wms_operation_type","wms_operation_type");
        }else if (position==3){
            holder.textView1.setText(fildList.get("wms_initiator").title);
            holder.textView2.setText(info.get("wms_initiator").toString());
            map.put("wms_initiator","wms_initiator");
        }else if (position==4){
            holder.textView1.setText(fildList.get("wms_initiate_time").title);
            holder.textView2.setText(info.get("wms_initiate_time").toString());
            map.put("wms_initiate_time","wms_initiate_time");
        }else if (position==5){
            holder.textView1.setText(fildList.get("wms_transactor").title);
            holder.textView2.setText(info.get("wms_transactor").toString());
            map.put("wms_transactor","wms_transactor");
        }else if (position==6){
            holder.textView1.setText(fildList.get("wms_transact_time").title);
            // Only this fixed row tolerates a missing value; without the check an absent transact
            // time would throw. An absent one clears the value text.
            if (info.containsKey("wms_transact_time")){
                holder.textView2.setText(info.get("wms_transact_time").toString());
            }else {
                holder.textView2.setText("");
            }
            map.put("wms_transact_time","wms_transact_time");
        }else if (position==7){
            holder.textView1.setText(fildList.get("wms_warehouses_name").title);
            holder.textView2.setText(info.get("wms_warehouses_name").toString());
            map.put("wms_warehouses_name","wms_warehouses_name");
        }else if (position==8){
            holder.textView1.setText(fildList.get("wms_object_library").title);
            holder.textView2.setText(info.get("wms_object_library").toString());
            map.put("wms_object_library","wms_object_library");
        }else if (position==9){
            holder.textView1.setText(fildList.get("wms_transact_num").title);
            holder.textView2.setText(info.get("wms_transact_num").toString());
            map.put("wms_transact_num","wms_transact_num");
        }else if (position==10){
            holder.textView1.setText(fildList.get("wms_state").title);
            holder.textView2.setText(info.get("wms_state").toString());
            map.put("wms_state","wms_state");
        }else {
            // remaining rows show the first field not yet displayed
            if (type.equals("2")){
                // Example: say fildList holds the 11 fixed keys plus "a" and "b", with "a" first
                // in iteration order. Position 11 skips each fixed key, because its recorded value
                // is its own name rather than "11". It then takes "a" and records a→"11". Position
                // 12 skips "a" and takes "b". If no key qualifies, the loop ends without a match
                // and the holder keeps the text of its previous bind.
                for (Map.Entry<String,WarhousesefildBean>s:fildList.entrySet()
                ) {
                    String key = s.getKey();
                    // A key is usable if it is unclaimed, or if this same position already claimed
                    // it.
                    if (map.containsKey(key) && !map.get(key).equals(String.valueOf(position))){
                        continue;
                    }else {
                        holder.textView1.setText(s.getValue().title);
                        if (info.containsKey(key)){
                            // When info lacks the key, textView2 is cleared.
                            holder.textView2.setText(info.get(key).toString());
                        }else {
                            holder.textView2.setText("");
                        }
                        // Storing the position rather than a flag lets this row find the same key
                        // again when it is scrolled back.
                        map.put(key,String.valueOf(position));
                        break;
                    }
                }

            }else {
                // Writes the count and position to standard output; the log has no effect on the
                // rows.
                System.out.println(getItemCount()+"=="+position);
                // With the extra row, count minus one equals fildList.size(), so the field rows
                // fill 11 up to fildList.size() - 1.
                if (position!=getItemCount()-1){
                    for (Map.Entry<String,WarhousesefildBean>s:fildList.entrySet()
                    ) {
                        String key = s.getKey();
                        if (map.containsKey(key) && !map.get(key).equals(String.valueOf(position))){
                            continue;
                        }else {
                            holder.textView1.setText(s.getValue().title);
                            if (info.containsKey(key)){
                                holder.textView2.setText(info.get(key).toString());
                            }else {
                                holder.textView2.setText("");
                            }
                            map.put(key,String.valueOf(position));
                            break;
                        }
                    }
                }else {
                    System.out.println(getItemCount()+"=="+position);
                    // The label is a fixed string, and the value needs "operation_show" to be
                    // present in info.
                    holder.textView1.setText("办理结果");
                    holder.textView2.setText(info.get("operation_show").toString());
                }

            }


        }

    }

    @Override
    public int getItemCount() {
        // Example: 15 fields give 15 rows with type "2", otherwise 16.
        if (type.equals("2")){
            return fildList.size();
        }else {
            return fildList.size()+1;
        }

    }
}
