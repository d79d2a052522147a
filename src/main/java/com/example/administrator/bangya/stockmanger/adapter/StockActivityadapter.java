/*
 * Shows inventory rows in a RecyclerView and, in edit mode, lets the user pick a quantity for each
 * row. Each row is a map of column values, and each value is labelled with a column title taken
 * from fildList. set() replaces the rows and titles and calls init(), which creates isSelected and
 * resets every row's "numberofoperations" to "0". In onBindViewHolder, the text watcher, the +/-
 * buttons, the checkbox and row taps all write back into the same row map and into isSelected, and
 * callers read both through getlist() and getmap(). Outside edit mode, tapping a row opens
 * LibraryDatails with that row, the titles, the flags and the warehouse list.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.activity.LibraryDatails;
import com.example.administrator.bangya.stockmanger.bean.Getinventorybean;
import com.example.administrator.bangya.stockmanger.bean.WarhousesListBean;
import com.example.administrator.bangya.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;

public class StockActivityadapter extends RecyclerView.Adapter<MyStockHolder> {

    /**
     * Maps a column key to its title bean. Binding reads "wms_category_name", "wms_stock_number"
     * and "wms_warehouses_name" for every row, and "owner" when isIndividual is set, so those keys
     * must be present.
     */
    public Map<String, Getinventorybean> fildList = new HashMap<>();
    /**
     * Holds one map per row, each with at least "_id" and "wms_stock_number". "numberofoperations"
     * holds the chosen quantity, stored as a String, an Integer or a Double depending on which
     * path last wrote it.
     */
    public List<Map<String, Object>> listmap = new ArrayList<>();
    /**
     * Selection state keyed by the string form of each row's "_id", so two rows with the same id
     * share one entry. It stays null until init() runs, which means add() and binding depend on
     * set() or refresh(false) having been called first.
     */
    public Map<String, Boolean> isSelected;

    private List<WarhousesListBean> warhouseslist=new ArrayList<>();
    private LayoutInflater layoutInflater;
    private boolean isEdit;
    private boolean isIndividual;
    private boolean isTuihuo;
    private Activity activity;
    boolean isgeren;
    public StockActivityadapter(LayoutInflater layoutInflater,Activity activity,boolean isgeren) {
        this.activity=activity;
        this.layoutInflater = layoutInflater;
        this.isgeren=isgeren;

    }

    /**
     * Stores the caller's list reference; the list is only forwarded to the details screen.
     */
    public void serlist(List<WarhousesListBean> list){
        warhouseslist=list;
    }

    /**
     * Copies the entries of both arguments into the adapter's own collections. The row maps
     * themselves are shared with the caller, and init() writes "numberofoperations" into them.
     */
    public void set(Map<String, Getinventorybean> fildList, List<Map<String, Object>> list, boolean isIndividual, boolean isTuihuo) {
        this.isIndividual = isIndividual;
        this.isTuihuo = isTuihuo;
        this.fildList.clear();
        this.listmap.clear();
        this.fildList.putAll(fildList);
        this.listmap.addAll(list);
        init();
        notifyDataSetChanged();
    }

    /**
     * Appends rows and marks each one unselected. Unlike init(), it leaves each appended row's
     * "numberofoperations" as given.
     */
    public void add(List<Map<String, Object>> list) {
        listmap.addAll(list);
        for (int i = 0;i<list.size();i++){
            isSelected.put(Utils.valueOf(list.get(i).get("_id")),false);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces isSelected with a new map, so every earlier selection is dropped, and sets each
     * row's quantity to "0".
     */
    public void init() {
        isSelected = new HashMap<String, Boolean>();
        for (int i = 0; i < listmap.size(); i++) {
            isSelected.put(Utils.valueOf(listmap.get(i).get("_id")), false);
            listmap.get(i).put("numberofoperations","0");
        }
    }

    public List<Map<String, Object>> getlist() {
        return listmap;
    }

    public Map<String,Boolean> getmap() {
        return isSelected;
    }

    /**
     * Passing false (leaving edit mode) clears selections and quantities through init(); passing
     * true keeps them. In both cases every row is rebound.
     */
    public void refresh(boolean isEdit) {
        this.isEdit = isEdit;
        if (!isEdit) {
            init();
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag and does not rebind, so rows already on screen keep their current
     * controls until they are bound again.
     */
    public void ref(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public MyStockHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View inflate = layoutInflater.inflate(R.layout.stockadapteritem, viewGroup, false);
        return new MyStockHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyStockHolder myStockHolder, final int position) {
        // Each line reads "<columnTitle> : <value>"; for example, a title "Name" and a value
        // "Bolt" give "Name : Bolt".
        Getinventorybean entity = fildList.get("wms_category_name");
        String title = entity.columnTitle + " : " + listmap.get(position).get("wms_category_name");
        myStockHolder.textView1.setText(title);
        String stockstr = "";
        // The number line uses "relative_wms_category_number" when present. Otherwise it uses the
        // first key containing "wms_category_number" in HashMap iteration order, and the line
        // stays empty if no key matches.
        if (fildList.containsKey("relative_wms_category_number")) {
            Getinventorybean entity1 = fildList.get("relative_wms_category_number");
            stockstr = entity1.columnTitle + " : " + listmap.get(position).get("relative_wms_category_number");
        } else {
            Set<String> set = fildList.keySet();
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String keystr = iterator.next();
                if (keystr.contains("wms_category_number")) {
                    Getinventorybean entity1 = fildList.get(keystr);
                    stockstr = entity1.columnTitle + " : " + Utils.valueOf1(listmap.get(position).get(keystr));
                    break;
                }
            }
        }


        myStockHolder.textView2.setText(stockstr);
        // Compared as a string, so only a stock written exactly as "0" disables the quantity
        // field.
        final String wms_stock_number = listmap.get(position).get("wms_stock_number").toString();
        String stock = fildList.get("wms_stock_number").columnTitle + " : " + listmap.get(position).get("wms_stock_number");
        myStockHolder.textView3.setText(stock);

        String warehousestr = fildList.get("wms_warehouses_name").columnTitle + " : " + listmap.get(position).get("wms_warehouses_name");
        myStockHolder.textView4.setText(warehousestr);

        // Without this removal, setting this row's text would also run the watcher left by the row
        // this recycled holder showed before, which would write into that other row's map.
        if (myStockHolder.editText.getTag() instanceof TextWatcher) {
            myStockHolder.editText.removeTextChangedListener((TextWatcher) myStockHolder.editText.getTag());
        }
        myStockHolder.editText.setText(listmap.get(position).get("numberofoperations").toString());
        if (wms_stock_number.equals("0")){
            myStockHolder.editText.setEnabled(false);
        }else {
            myStockHolder.editText.setEnabled(true);
        }
        if (isIndividual) {
            myStockHolder.textView5.setVisibility(View.VISIBLE);
            String individual = fildList.get("owner").columnTitle + " : " + listmap.get(position).get("owner");
            myStockHolder.textView5.setText(individual);
        } else {
            myStockHolder.textView5.setVisibility(View.GONE);
        }


        if (isEdit) {
            myStockHolder.check.setVisibility(View.VISIBLE);
            myStockHolder.addanddel.setVisibility(View.VISIBLE);
        } else {
            myStockHolder.check.setVisibility(View.GONE);
            myStockHolder.addanddel.setVisibility(View.GONE);
        }

        // A new watcher is added on every bind; the previous one, kept in the EditText's tag, is
        // removed before the bind sets the text.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-reads and parses the row's stock on each change, and nothing is updated when
                // the stock is 0 or less. For example, with stock 5, typing "7" resets the text
                // and the quantity to "5", typing "3" checks the box and stores 3, and typing "0"
                // changes nothing. Text that does not parse is caught and ignored.
                String stock = listmap.get(position).get("wms_stock_number").toString();
                double intstock = Double.parseDouble(stock);

                if (i >= 0) {
                    if (intstock > 0) {
                        try {
                            // Scanner.nextLine throws NoSuchElementException on empty text, which
                            // sends a cleared field to the second catch block.
                            Scanner scanner1 = new Scanner(charSequence.toString());
                            String s1 = scanner1.nextLine();
                            if (s1.contains(".")){
                                Double anInt = Double.parseDouble(charSequence.toString());
                                if (anInt > intstock) {
                                    // Setting the text runs this watcher again with the stock
                                    // value. That value is not above the stock, so the second pass
                                    // checks the box.
                                    myStockHolder.editText.setText(stock);
                                    listmap.get(position).put("numberofoperations", stock);
                                    isSelected.put(listmap.get(position).get("_id").toString(), true);
                                } else if (anInt > 0) {
                                    myStockHolder.check.setChecked(true);
                                    listmap.get(position).put("numberofoperations", anInt);
                                    isSelected.put(listmap.get(position).get("_id").toString(), true);
                                }
                            }else {
                                // Text too long for an int fails to parse and lands in the
                                // NumberFormatException catch, leaving the row unchanged.
                                int anInt = Integer.parseInt(charSequence.toString());
                                if (anInt > intstock) {
                                    myStockHolder.editText.setText(stock);
                                    listmap.get(position).put("numberofoperations", stock);
                                    isSelected.put(listmap.get(position).get("_id").toString(), true);
                                } else if (anInt > 0) {
                                    myStockHolder.check.setChecked(true);
                                    listmap.get(position).put("numberofoperations", anInt);
                                    isSelected.put(listmap.get(position).get("_id").toString(), true);
                                }
                            }
                        } catch (NumberFormatException e) {
                            System.out.println("错误了");
                        }catch (NoSuchElementException e1){
                            // 输入被清空
                            myStockHolder.check.setChecked(false);
                            isSelected.put(listmap.get(position).get("_id").toString(), false);
                            listmap.get(position).put("numberofoperations", "0");

                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        myStockHolder.editText.addTextChangedListener(watcher);
        myStockHolder.editText.setTag(watcher);


        // The + button only increments while below the stock. A fractional value is capped at the
        // stock, so 4.5 of 5 becomes 5.0.
        myStockHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field counts as 0. For example, with stock 3, "2" becomes "3", while
                // "3" stays as it is because the increment needs the value to be below the stock.
                String editStr = myStockHolder.editText.getText().toString();
                if (editStr.equals("")) {
                    editStr = "0";
                }
                double wms_stock_number = Double.parseDouble(listmap.get(position).get("wms_stock_number").toString());
                Scanner scanner2 = new Scanner(editStr);
                String s2 = scanner2.nextLine();
                if (s2.contains(".")) {
                    double anInt = Double.parseDouble(editStr);
                    if (anInt < wms_stock_number) {
                        double next = Math.min(anInt + 1, wms_stock_number);
                        myStockHolder.editText.setText("" + next);
                        listmap.get(position).put("numberofoperations", "" + next);
                        myStockHolder.check.setChecked(true);
                        isSelected.put(listmap.get(position).get("_id").toString(), true);
                    }
                } else {
                    // Both branches store the new quantity as a String, even though the value is
                    // numeric.
                    int anInt = Integer.parseInt(editStr);
                    if (anInt < wms_stock_number) {
                        myStockHolder.editText.setText("" + (anInt + 1));
                        listmap.get(position).put("numberofoperations", "" + (anInt + 1));
                        myStockHolder.check.setChecked(true);
                        isSelected.put(listmap.get(position).get("_id").toString(), true);
                    }
                }

            }
        });


        // An empty field is first written as "0". On the integer path, "3" becomes "2", and
        // reaching 0 unchecks and deselects the row. On the decimal path, a value between 0 and 1
        // drops straight to "0" and deselects, while a value above 1 loses one without changing
        // the selection.
        myStockHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editstr = myStockHolder.editText.getText().toString();
                if (editstr.equals("")) {
                    myStockHolder.editText.setText("0");
                    editstr = "0";
                }
                Scanner scanner1 = new Scanner(editstr);
                String s1 = scanner1.nextLine();
                    if (s1.contains(".")){
                        double anInt = Double.parseDouble(editstr);
                        // Subtracting through BigDecimal built from Double.toString keeps decimal
                        // digits exact; for example, 2.3 minus 1 gives 1.3 rather than the
                        // 1.2999999999999998 that plain double arithmetic gives.
                        BigDecimal b=new BigDecimal(Double.toString(anInt));
                        BigDecimal c=new BigDecimal("1");
                        if (anInt > 0 && anInt < 1) {
                            myStockHolder.editText.setText("0");
                            listmap.get(position).put("numberofoperations", "0");
                            myStockHolder.check.setChecked(false);
                            isSelected.put(listmap.get(position).get("_id").toString(), false);
                        }else if (anInt > 1) {
                            double decreased=b.subtract(c).doubleValue();
                            myStockHolder.editText.setText("" + decreased);
                            listmap.get(position).put("numberofoperations", "" + decreased);
                        }else if (anInt == 0) {
                            myStockHolder.check.setChecked(false);
                            isSelected.put(listmap.get(position).get("_id").toString(), false);
                            listmap.get(position).put("numberofoperations", "0");
                        }
                    }else {
                        int anInt = Integer.parseInt(editstr);
                        if (anInt > 0) {
                            anInt--;
                            myStockHolder.editText.setText("" + anInt);
                            listmap.get(position).put("numberofoperations", "" + anInt);
                        }
                        if (anInt == 0) {
                            myStockHolder.check.setChecked(false);
                            isSelected.put(listmap.get(position).get("_id").toString(), false);
                            listmap.get(position).put("numberofoperations", "" + (anInt));
                        }
                    }


            }
        });


        // A row whose stock string is "0" cannot be selected: a toast is shown and the box is
        // unchecked again. For other rows, an empty or "0" field is set to "1", and the text
        // watcher then checks the box for that value.
        myStockHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!listmap.get(position).get("wms_stock_number").toString().equals("0")) {
                    isSelected.put(Utils.valueOf(listmap.get(position).get("_id")), myStockHolder.check.isChecked());
                    String editstr = myStockHolder.editText.getText().toString();
                    if (editstr.equals("") ||editstr.equals("0")) {
                        myStockHolder.editText.setText("1");
                        listmap.get(position).put("numberofoperations", "1");
                    }
                } else {
                    Utils.showShortToast(MyApplication.getContext(), "可用数量为0");
                    myStockHolder.check.setChecked(false);
                }
            }
        });

        // Looks up with the "_id" string form, the key the map is filled with.
        myStockHolder.check.setChecked(isSelected.get(Utils.valueOf(listmap.get(position).get("_id"))));
        // In edit mode, a row tap toggles the checkbox, filling in "1" only when the box becomes
        // checked. Outside edit mode, it opens the details screen with request code 2, so the
        // hosting activity receives the result under that code.
        myStockHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    if (!listmap.get(position).get("wms_stock_number").toString().equals("0")) {

                        myStockHolder.check.setChecked(!myStockHolder.check.isChecked());
                        isSelected.put(Utils.valueOf(listmap.get(position).get("_id")), myStockHolder.check.isChecked());
                        if(myStockHolder.check.isChecked()){
                            String editstr = myStockHolder.editText.getText().toString();
                            if (editstr.equals("") || editstr.equals("0")) {
                                myStockHolder.editText.setText("1");
                                listmap.get(position).put("numberofoperations", "1");
                            }
                        }
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), "可用数量为0");
                    }
                } else {
                    Intent intent = new Intent();
                    // The row map and fildList are sent as Serializable extras, and the receiving
                    // screen reads them under the keys "info" and "comont".
                    intent.putExtra("info", (Serializable) listmap.get(position));
                    intent.putExtra("comont", (Serializable) fildList);//物品详情的标题
                    intent.putExtra("isTuihuo", isTuihuo);
                    intent.putExtra("isIndividual", isIndividual);
                    intent.putExtra("warhouseslist", (Serializable) warhouseslist);
                    intent.putExtra("isgeren", isgeren);
                    intent.setClass(activity, LibraryDatails.class);
                    activity.startActivityForResult(intent, 2);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        myStockHolder.addanddel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // One item per row map.
        return listmap.size();
    }
}
