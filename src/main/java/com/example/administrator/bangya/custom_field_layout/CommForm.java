/*
 * Builds one commodity row from the commodity_list layout, appends it to the given container and
 * wires its taps. The title toggles between a two-line ellipsized form and full text, and a
 * payment badge is styled from payStat. When tiaozhuan is set, tapping the row's tolayout area
 * either checks storage permission and opens WorkOrderEnclosure (type 1), or starts GoodsInfo or
 * NewWorkFrom for a result (type 2). The list handed to setlist is read only at tap time, so it
 * must be set before the user taps. getTag and hidden let the caller find this row by column tag
 * and show or hide it.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.WorkOrderEnclosure;
import com.example.administrator.bangya.workorder.GoodsInfo;
import com.example.administrator.bangya.workorder.NewWorkFrom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommForm {
    LinearLayout linearLayout;
    FragmentActivity context;
    private ConstraintLayout layout;
    private String tag;
    /**
     * Title expand state; false at construction, so the first title tap expands it and sets this
     * to true.
     */
    private boolean isopen;
    private View tolayout;
    private boolean isread;
    LayoutInflater layoutInflater;
    private int tid;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private TextView textView;
    /**
     * Starts empty and is replaced by setlist; it is serialized into the intent only for type 2
     * rows without jianji, at the moment of the tap.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    /**
     * Fields are assigned before createView because createView needs layoutInflater and its click
     * handlers capture isread, tid and tag.
     */
    public CommForm(FragmentActivity context, LinearLayout linearLayout, String name, String value, String tag, boolean isstart, int type, LayoutInflater layoutInflater,String name2,String payStat,boolean tiaozhuan,boolean jianji,String titleColor ,boolean isread,int tid) {

        this.context = context;
        this.linearLayout = linearLayout;
        this.layoutInflater = layoutInflater;
        this.isread=isread;
        this.tid=tid;
        this.tag=tag;


        createView(name,value,tag, isstart, type,name2,payStat,tiaozhuan,jianji,titleColor);
    }

    public void createView(String name,String value,String tag, boolean isstart, int type,String name2,String payStat,boolean tiaozhuan,boolean jianji,String titleColor){
        layout = (ConstraintLayout) layoutInflater.inflate(R.layout.commodity_list, null);
         textView = (TextView) layout.findViewById(R.id.textview);

        // titleColor must be non-null; an empty string keeps the layout's own color, and any other
        // value must be a color string Color.parseColor accepts, or it throws.
        if(!titleColor.equals("")){
            textView.setTextColor(Color.parseColor(titleColor));
        }

         tolayout = layout.findViewById(R.id.tolayout);

        textView.setText(name);
        int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(getmaxwidth);
        // Each tap flips isopen: false means expand (no ellipsis, multi-line) and set true; true
        // means clamp back to two lines with an end ellipsis and set false.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen) {
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    isopen = false;
                }else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    isopen = true;
                }
            }
        });

        TextView view = (TextView) layout.findViewById(R.id.pingjia);
        // payStat must be non-null; "0" and "1" style the badge, "2" removes it from layout, and
        // any other value leaves the badge as inflated.
        if(payStat.equals("0")){
            view.setText(MyApplication.getContext().getString(R.string.weizhifu));
            view.setBackgroundResource(R.drawable.work_qiangming_back2);
            view.setTextColor(Color.parseColor("#7F8080"));
        }else if(payStat.equals("1")){
            view.setText(MyApplication.getContext().getString(R.string.yizhifu));
            view.setBackgroundResource(R.drawable.work_qianming_back1);
            view.setTextColor(Color.parseColor("#006EFF"));
        }else if(payStat.equals("2")){
            view.setVisibility(View.GONE);
        }




        // The row is added whether or not it is tappable; only the listener below depends on
        // tiaozhuan.
        linearLayout.addView(layout);

        // Without tiaozhuan, tolayout gets no click listener and tapping it does nothing.
        if(tiaozhuan){
            tolayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A type other than 1 or 2 makes the tap do nothing.
                    if (type == 1) {
                        boolean exist = Utils.existSDCard();// 判断SD卡是否存在
                        if (exist) {
                            verifyStoragePermissions(context,tag);
                        }else {
                            Utils.showShortToast(MyApplication.getContext(), "您的手机储存卡不可用文件不能下载到本地");
                        }
                    } else if (type == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("columnName", tag);
                        intent.putExtra("columnTitle",name);
                        intent.putExtra("payStart",payStat);
                        intent.putExtra("isread",isread);
                        intent.putExtra("tid",tid);
                        if(jianji){
                            intent.setClass(context, GoodsInfo.class);
                        }else {
                            intent.setClass(context, NewWorkFrom.class);
                            Bundle bundle=new Bundle();
                            // The cast succeeds only if the list object implements Serializable;
                            // the default ArrayList does.
                            bundle.putSerializable("list", (Serializable) list);
                            intent.putExtras(bundle);
                        }

                        // Request code 190 routes the result to the hosting activity's
                        // onActivityResult.
                        context.startActivityForResult(intent, 190);
                        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            });
        }

    }

    public void setlist(List<Map<String, Object>> list){
        this.list=list;
    }

    /**
     * Only write permission is checked. If it is missing, both storage permissions are requested
     * under code 1 and this call returns without opening the screen, so the tap must be repeated
     * after the grant.
     */
    public void verifyStoragePermissions(Activity activity,String tag) {// Check if we have write permission
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) { // no permission yet, so ask the user for it
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }else {
                Intent intent = new Intent();
                intent.putExtra("columnName", tag);
                intent.setClass(activity, com.example.administrator.bangya.work.Activity.WorkOrderEnclosure.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getTag() {
        return tag;
    }

    public void hidden(boolean needHidden) {
        if (needHidden) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
