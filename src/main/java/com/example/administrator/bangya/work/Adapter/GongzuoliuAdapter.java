/*
 * Supplies list rows for WorkFlow entries, each showing the entry's name next to an icon.
 */
package com.example.administrator.bangya.work.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFlow;

import java.util.ArrayList;
import java.util.List;

public class GongzuoliuAdapter extends BaseAdapter {
    private Context context;
    private List<WorkFlow> gongzuoliu=new ArrayList<>();

    public GongzuoliuAdapter(Context context, List<WorkFlow> gongzuoliu) {
        this.context = context;
        this.gongzuoliu = gongzuoliu;
    }

    @Override
    public int getCount() {
        return gongzuoliu.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view argument is ignored.
        View view1 = LayoutInflater.from(context).inflate(R.layout.hongitem, null);
        TextView text = (TextView)view1.findViewById(R.id.name);
        ImageView image = (ImageView) view1.findViewById(R.id.image);
        // The first row gets its own icon, and every later row shares the other one.
        if (i==0) {
            image.setImageResource(R.mipmap.honggondanimage);
        }else {
            image.setImageResource(R.mipmap.honggongzuoliu);
        }
        text.setText(gongzuoliu.get(i).name);
        return view1;
    }
}
