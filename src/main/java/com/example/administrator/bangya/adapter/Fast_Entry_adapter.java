/*
 * Builds one item for each WorkOrderClassfiy, showing its name, and passes a tap on the item's
 * image to the WorkMoBanlist.Work callback with the item's position. Each getView call inflates a
 * new view and replaces convertView, so no view is reused. The Fast_Entry it fills is never stored
 * on the view.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;

import java.util.ArrayList;
import java.util.List;

//工单快速入口 Adapter
public class Fast_Entry_adapter extends BaseAdapter {
    private Activity activity;
    private List<WorkOrderClassfiy> woc = new ArrayList<>();
    /**
     * Optional; image taps do nothing while it is null.
     */
    private WorkMoBanlist.Work work;
    private LayoutInflater layoutInflater;
    public void setWork(WorkMoBanlist.Work work) {
        this.work = work;
    }
    public Fast_Entry_adapter(List<WorkOrderClassfiy> woc, Activity activity, LayoutInflater layoutInflater) {
        this.woc = woc;
        this.activity = activity;
        this.layoutInflater=layoutInflater;
    }

    @Override
    public int getCount() {
        return woc.size();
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
          Fast_Entry f=new Fast_Entry();
          convertView=layoutInflater.inflate(R.layout.fast_entry_item,null);
          ImageView image=convertView.findViewById(R.id.image);
          f.imageView=image;
          TextView textView=convertView.findViewById(R.id.text);
          f.textview=textView;
          textView.setText(woc.get(position).name);
          // Only the image reacts to taps, not the whole item.
          image.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                   if(work!=null) {
                       // The position is an index into woc as passed to the constructor.
                       work.work(position);
                   }
              }
          });
        return convertView;
    }
}
