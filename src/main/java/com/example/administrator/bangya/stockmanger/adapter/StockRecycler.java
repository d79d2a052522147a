/*
 * Shows the fields of one stock item as title/value rows, one row for each entry in fildList.
 * Positions 0 to 5 show fixed fields: owner, category number, name, model, warehouse and stock.
 * Later positions take the remaining fields in fildList's iteration order. map records which keys
 * have already been shown so later positions skip them, and positionKeys pins each later position
 * to the key it first showed, so a rebind after scrolling shows the same field.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.bean.Getinventorybean;
import com.example.administrator.bangya.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StockRecycler extends RecyclerView.Adapter<MyStock> {

    private Map<String, Getinventorybean> fildList = new HashMap<>();
    private Map<String, Object> info = new HashMap<>();
    /**
     * Used as a set of keys already shown. Keys are added only as rows bind, so what a position
     * past 5 shows depends on which rows have bound before it.
     */
    private Map<String,String> map=new HashMap<>();
    /**
     * Records, for each position past 5, the key it showed on its first bind.
     */
    private Map<Integer,String> positionKeys=new HashMap<>();
    private boolean isIndividual;
    private LayoutInflater layoutInflater;
    /**
     * fildList is copied, while info is kept as the caller's own map.
     */
    public StockRecycler(LayoutInflater layoutInflater, Map<String, Getinventorybean> fildList, Map<String, Object> info,boolean isIndividual) {
        this.layoutInflater=layoutInflater;
        this.fildList.putAll(fildList);
        this.info=info;
        this.isIndividual=isIndividual;
    }


    @Override
    public MyStock onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = layoutInflater.inflate(R.layout.handingdetailsitem, viewGroup, false);

        return new MyStock(inflate);
    }

    @Override
    public void onBindViewHolder(MyStock myStock, int position) {
        // The owner row is bound and its key marked even when it is hidden, so "owner" must exist
        // in both fildList and info.
        if (position==0){
            if (!isIndividual){
                Utils.setVisibility(false,myStock.itemView);
            }else {
                Utils.setVisibility(true,myStock.itemView);
            }
            myStock.textView1.setText(fildList.get("owner").columnTitle);
            myStock.textView2.setText(info.get("owner").toString());
            map.put("owner","owner");
        }else if (position==1){
            // Falls back to the first key containing "wms_category_number" in HashMap iteration
            // order; position 3 does the same for the model.
            if (fildList.containsKey("relative_wms_category_number")){
                myStock.textView1.setText(fildList.get("relative_wms_category_number").columnTitle);
                myStock.textView2.setText(info.get("relative_wms_category_number").toString());
                map.put("relative_wms_category_number","relative_wms_category_number");
            }else {
                Set<String> set=fildList.keySet();
                Iterator<String> iterator=set.iterator();
                while (iterator.hasNext()) {
                    String keyStr = iterator.next();
                    if (keyStr.contains("wms_category_number")){
                        myStock.textView1.setText(fildList.get(keyStr).columnTitle);
                        myStock.textView2.setText(Utils.valueOf1(info.get(keyStr)));
                        map.put(keyStr,keyStr);
                        break;
                    }
                }
            }

        }else if (position==2){
            myStock.textView1.setText(fildList.get("wms_category_name").columnTitle);
            myStock.textView2.setText(info.get("wms_category_name").toString());
            map.put("wms_category_name","wms_category_name");
        }else if (position==3){
            if (fildList.containsKey("relative_wms_category_model")){
                myStock.textView1.setText(fildList.get("relative_wms_category_model").columnTitle);
                myStock.textView2.setText(info.get("relative_wms_category_model").toString());
                map.put("relative_wms_category_model","relative_wms_category_model");
            }else {
                Set<String> set=fildList.keySet();
                Iterator<String> iterator=set.iterator();
                while (iterator.hasNext()) {
                    String keyStr = iterator.next();
                    if (keyStr.contains("wms_category_model")){
                        myStock.textView1.setText(fildList.get(keyStr).columnTitle);
                        myStock.textView2.setText(Utils.valueOf1(info.get(keyStr)));
                        map.put(keyStr,keyStr);
                        break;
                    }
                }
            }
        }else if (position==4){
            myStock.textView1.setText(fildList.get("wms_warehouses_name").columnTitle);
            myStock.textView2.setText(info.get("wms_warehouses_name").toString());
            map.put("wms_warehouses_name","wms_warehouses_name");
        }else if (position==5){
            myStock.textView1.setText(fildList.get("wms_stock_number").columnTitle);
            myStock.textView2.setText(info.get("wms_stock_number").toString());
            map.put("wms_stock_number","wms_stock_number");
        }else {
            // 显示该位置之前显示过的字段，否则显示第一个尚未显示过的字段
            String shownKey = positionKeys.get(position);
            // For example, with eight fields, once positions 0 to 5 have marked six keys, position
            // 6 takes the first unmarked key. Position 7 then takes the next one, because position
            // 6's key is by then in map.
            for (Map.Entry<String, Getinventorybean> entry : fildList.entrySet()) {
                String key = entry.getKey();
                // On a rebind, only the pinned key matches; on a first bind, every key already in
                // map is skipped.
                if (shownKey != null ? !key.equals(shownKey) : map.containsKey(key)){
                    continue;
                }else {
                    myStock.textView1.setText(entry.getValue().columnTitle);
                    // When info lacks the key, the value text is cleared.
                    if (info.containsKey(key)) {
                        myStock.textView2.setText(info.get(key).toString());
                    } else {
                        myStock.textView2.setText("");
                    }
                    map.put(key,key);
                    positionKeys.put(position,key);
                    break;
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per field, including the owner row even when it is hidden.
        return fildList.size();
    }
}
