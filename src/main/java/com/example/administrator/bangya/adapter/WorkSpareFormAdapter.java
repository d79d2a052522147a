/*
 * Lists asset rows from infomap in a ListView, each row with its own nested RecyclerView built
 * from the column definitions in listmap, plus expand/collapse and add controls. The boo list
 * holds one expanded flag per row and is shared by getView, the toggle icon and the nested
 * adapter. Whether add actions are allowed comes from the "enable" entry of assetAttribute for
 * columnId. The add buttons report the row through Butreturn. A tap on the row instead saves
 * listmap to preferences, posts a ZichanAddEvent and opens AssetAdditionDetails for a result.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.AssetAdditionDetails;
import com.example.administrator.bangya.workorder.HistoricalWorkorder;
import com.example.administrator.bangya.workorder.ZichanAddEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WorkSpareFormAdapter extends BaseAdapter {
    /**
     * Column definitions; each map must have a "columnName" entry, since getView calls equals on
     * it.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * One map per displayed row, so its size is the row count; each row's "_id", "tableId" and
     * "formauthaccount" values are read on clicks.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Expanded state per row, indexed like infomap; it starts empty and is filled only by res.
     */
    public List<Boolean> boo = new ArrayList<>();
    private Activity context;
    private String rowId;
    private String advancedname;
    private String tableNameId;
    private boolean laiyuan;
    private String columnId;
    private String ticket_create_unique_id;
    /**
     * Keyed by column id, then by attribute name. getView unboxes the "enable" value, so columnId
     * must map to an entry holding it.
     */
    Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();//列属性

    private Butreturn butreturn;

    /**
     * Receives the row's "_id" and "tableId" as strings, plus its position, when either add button
     * is tapped.
     */
    public interface Butreturn {
        void back(String assetId, String assetTableId, int m);

    }

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    public WorkSpareFormAdapter(LayoutInflater layoutInflater, List<Map<String, String>> listmap, List<Map<String, Object>> infomap,
                                Activity context, String rowId, String advancedname, String tableId, boolean laiyuan, String columnId, String ticket_create_unique_id, Map<String, Map<String, Boolean>> assetAttribute) {
        this.layoutInflater = layoutInflater;
        this.listmap = listmap;
        this.infomap = infomap;
        this.context = context;
        this.rowId = rowId;
        this.advancedname = advancedname;
        this.tableNameId = tableId;
        this.laiyuan = laiyuan;
        this.columnId = columnId;
        this.ticket_create_unique_id = ticket_create_unique_id;
        this.assetAttribute = assetAttribute;
    }

    /**
     * Replaces both lists and appends one false flag per new row without clearing boo, so flags
     * already present keep their values. For example, two calls with three rows each leave six
     * flags, of which rows 0 to 2 use the first three. res must run before rows show, because
     * getView reads boo.get(position).
     */
    public void res(List<Map<String, String>> listmap, List<Map<String, Object>> infomap) {
        this.listmap = listmap;
        this.infomap = infomap;
        for (int i = 0; i < infomap.size(); i++) {
            boo.add(false);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infomap.size();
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
        ViewHolder viewHolder = null;
        View view1 = convertView;

        // A new row inflates the layout and caches its views in a ViewHolder tag, while a recycled
        // row reuses them, so every visibility below is set again on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view1 = layoutInflater.inflate(R.layout.work_spare_form_item, null);
            viewHolder.recyclerView = view1.findViewById(R.id.recyclerView);
            viewHolder.imageView = view1.findViewById(R.id.addimage);
            viewHolder.image = view1.findViewById(R.id.image);
            viewHolder.imageView2 = view1.findViewById(R.id.addimage2);
            viewHolder.lishigongdan = view1.findViewById(R.id.lishigongdan);

            view1.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //如果属性中可编辑为false那么不展示添加按钮
        final boolean b = assetAttribute.get(columnId).get("enable");
        if (!b) {
            viewHolder.imageView2.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.GONE);
        }
        final ViewHolder finalViewHolder = viewHolder;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        finalViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        finalViewHolder.recyclerView.setNestedScrollingEnabled(false);

        // Hidden first so a recycled row does not keep an earlier state; it is shown only if some
        // column is named "formauthaccount".
        finalViewHolder.lishigongdan.setVisibility(View.GONE);
        for (int i = 0; i < listmap.size(); i++) {
            if (listmap.get(i).get("columnName").equals("formauthaccount")) {
                finalViewHolder.lishigongdan.setVisibility(View.VISIBLE);
                break;
            }
        }

        finalViewHolder.lishigongdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HistoricalWorkorder.class);
                intent.putExtra("tab_id", tableNameId);
                Object value = null;
                // A missing value becomes "" so the extra is always a string.
                value = infomap.get(position).get("formauthaccount");
                if (value == null) {
                    value = "";
                }
                intent.putExtra("formauthaccount", value.toString());
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // A fresh nested adapter is built on each bind with this row's map and its current
        // expanded flag.
        final Zichanxiangqing zichanadapter = new Zichanxiangqing(context, listmap, infomap.get(position), rowId, boo.get(position), advancedname, tableNameId, laiyuan,
                columnId, ticket_create_unique_id, assetAttribute);
        finalViewHolder.recyclerView.setAdapter(zichanadapter);

        // Both add buttons run the same callback; only one of them is visible at a time, chosen by
        // the expanded flag.
        finalViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (butreturn != null) {

                    butreturn.back(Utils.valueOf(infomap.get(position).get("_id")), Utils.valueOf(infomap.get(position).get("tableId")), position);
                }
            }
        });
        finalViewHolder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (butreturn != null) {

                    butreturn.back(Utils.valueOf(infomap.get(position).get("_id")), Utils.valueOf(infomap.get(position).get("tableId")), position);
                }
            }
        });

        // Expanded rows show the collapse icon and the second add button, and collapsed rows show
        // the expand icon and the first; either button shows only when b is true.
        if (boo.get(position)) {
            finalViewHolder.image.setImageResource(R.mipmap.shouqi);
            finalViewHolder.imageView2.setVisibility(b ? View.VISIBLE : View.GONE);
            finalViewHolder.imageView.setVisibility(View.GONE);
        } else {
            finalViewHolder.image.setImageResource(R.mipmap.zhankai);
            finalViewHolder.imageView2.setVisibility(View.GONE);
            finalViewHolder.imageView.setVisibility(b ? View.VISIBLE : View.GONE);

        }
        finalViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped before set is called, so the nested adapter receives the new
                // state; the icon and buttons change in place without rebinding the list.
                if (boo.get(position)) {
                    boo.set(position, !boo.get(position));
                    finalViewHolder.image.setImageResource(R.mipmap.zhankai);
                    finalViewHolder.imageView2.setVisibility(View.GONE);
                    finalViewHolder.imageView.setVisibility(b ? View.VISIBLE : View.GONE);
                    zichanadapter.set(boo.get(position));
                } else {
                    boo.set(position, !boo.get(position));
                    finalViewHolder.image.setImageResource(R.mipmap.shouqi);
                    finalViewHolder.imageView2.setVisibility(b ? View.VISIBLE : View.GONE);
                    finalViewHolder.imageView.setVisibility(View.GONE);
                    zichanadapter.set(boo.get(position));
                }

            }
        });
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果属性中可编辑为false那么不能进入添加界面
                boolean b = assetAttribute.get(columnId).get("enable");
                if (!b) {
                    Utils.showShortToast(MyApplication.getContext(), "不可添加");
                    return;
                }
                ZichanAddEvent zichanAddEvent = new ZichanAddEvent();
                zichanAddEvent.type = 1;
                EventBus.getDefault().post(zichanAddEvent);
                // commit writes synchronously, so the JSON of listmap is stored before
                // AssetAdditionDetails starts.
                SharedPreferences sp = MyApplication.getContext().getSharedPreferences("cascade", Activity.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("zichanbiao", JsonUtil.objectToString(listmap));
                edit.commit();
                Intent inten = new Intent(context, AssetAdditionDetails.class);
                inten.putExtra("infomap", (Serializable) infomap.get(position));
                // "laiyuan" is always false here, and the adapter's own laiyuan field is sent as
                // "new".
                inten.putExtra("laiyuan", false);
                inten.putExtra("rowId", rowId);
                inten.putExtra("advancedname", advancedname);
                inten.putExtra("tableId", tableNameId);
                inten.putExtra("new", laiyuan);
                inten.putExtra("columnId", columnId);
                inten.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                inten.putExtras(bundle);
                // The result comes back to the activity's onActivityResult with request code 10.
                context.startActivityForResult(inten, 10);
            }
        });

        return view1;
    }

    class ViewHolder {
        public ImageView image;
        public ImageView imageView2;
        public ImageView imageView;
        public RecyclerView recyclerView;
        public ImageView lishigongdan;

    }
}
