/*
 * Builds one form row from workbiandan_item, appends it to the given LinearLayout, and lets the
 * label toggle between full text and two lines. The tolayout area opens a follow-up screen chosen
 * by id: id 1 checks the SD card and write permission before opening WorkOrderEnclosure, and id 2
 * opens GoodsInfo or NewWorkFrom depending on ischakan. The click handlers read formlayout, tid,
 * list and the fragment when the tap happens, so the setters affect any tap made after they are
 * called. Results return through startActivityForResult with request codes 180, 190 or 200.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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

public class Address_custom {
    private TextView textView;
    /**
     * When set, the attachment screen is started from this fragment with request code 190, so the
     * result goes to the fragment and not the activity.
     */
    private Fragment workorderInfo_fragment;
    private View tolayout;
    /**
     * Sent as the "info" extra to WorkOrderEnclosure; starts as the constructor's info argument
     * and can be replaced through setformlayout.
     */
    private String formlayout;
    private  boolean isread;
    Activity context;
    private int tid;
    /**
     * Serialized into the NewWorkFrom intent, so any list passed to setlist must also be
     * Serializable or the cast in the click handler throws ClassCastException.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    LinearLayout linearLayout;
    LayoutInflater layoutInflater;
    /**
     * True while the label is expanded; it starts false, so the first tap expands.
     */
    boolean isopen;
    /**
     * 请求readwrite
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;


    /**
     * Builds and attaches the row at once; field initializers such as list and PERMISSIONS_STORAGE
     * have already run, even though PERMISSIONS_STORAGE is declared further down.
     */
    public Address_custom(Activity context, LinearLayout view, String str, String columnTitle, String tag, boolean isRead, int id, LayoutInflater layoutInflater, String info, boolean ischakan, String worderNo) {
        this.context = context;
        linearLayout = view;
        this.layoutInflater = layoutInflater;
        this.formlayout = info;
        this.isread = isRead;
        this.tid = tid;
        createView(str, columnTitle, tag, isRead, id, info,ischakan,worderNo);
    }

    public void settid(int tid) {
        this.tid = tid;
    }

    public void setfragment(Fragment fragment, boolean isfragment) {
        this.workorderInfo_fragment = fragment;
    }

    public void setformlayout(String str) {
        formlayout = str;
    }

    public void createView(String str, String columnTitle, String tag, boolean isRead, int id, String info, boolean ischakan ,String worderNo) {
        // Inflated with a null parent, so the row takes default layout params from
        // linearLayout.addView at the end.
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.workbiandan_item, null);
        textView = (TextView) relativeLayout.findViewById(R.id.textview);
        tolayout = relativeLayout.findViewById(R.id.tolayout);

        // Caps the label width at the value from Utils.getmaxwidth so long titles wrap or are cut
        // within that width.
        int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(getmaxwidth);

        textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // When expanded, collapse back to at most two lines ending in an ellipsis; when
                // collapsed, drop the ellipsis and allow multiple lines.
                if(isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        textView.setText(str);
        tolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id 1 opens the attachment screen and id 2 opens a goods or form screen; any
                // other id makes the tap do nothing.
                if (id == 1) {
                    // Without a usable SD card only a toast is shown and no permission request is
                    // made.
                    if (Utils.existSDCard()) {
                        verifyStoragePermissions(context, tag);
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), "您的手机储存卡不可用文件不能下载到本地");
                    }
                } else if (id == 2) {
                    // isRead is the constructor argument captured by the listener, while tid is
                    // read from the field, so a settid call made before the tap is picked up.
                    Intent intent = new Intent();
                    intent.putExtra("columnName", tag);
                    intent.putExtra("columnTitle", str);
                    intent.putExtra("isread", isRead);
                    intent.putExtra("tid", tid);
                   // GoodsInfo gets only the four extras; NewWorkFrom also receives the current
                   // list in a Bundle under "list".
                   if(ischakan){
                       intent.setClass(context, GoodsInfo.class);
                   }else {
                       intent.setClass(context, NewWorkFrom.class);
                       Bundle bundle = new Bundle();
                       bundle.putSerializable("list", (Serializable) list);
                       intent.putExtras(bundle);
                   }
                    context.startActivityForResult(intent, 180);
                    context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });
        linearLayout.addView(relativeLayout);
    }

    /**
     * Only changes anything for required fields: it appends an asterisk to str and passes the text
     * to Utils.setTVColor with red; when bitian is false the label keeps its current text.
     */
    public void setbitian(boolean bitian, String str) {
        if (bitian) {
            textView.setText(str + "*");
            Utils.setTVColor(textView.getText().toString(), '*', '*', Color.RED, textView);

        }
    }

    /**
     * When write permission is missing, it only requests read and write external storage with code
     * 1 and returns without opening WorkOrderEnclosure, so the user must tap again after granting;
     * any exception is caught and printed.
     */
    public void verifyStoragePermissions(Activity activity, String columnName) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                Intent intent = new Intent();
                intent.putExtra("columnName", columnName);
                intent.putExtra("info", formlayout);
                intent.putExtra("isread", isread);
                intent.setClass(activity, WorkOrderEnclosure.class);
                // With a fragment, the request code is 190 and the fragment receives the result;
                // otherwise the activity gets code 200. The slide transition is applied on the
                // activity in both cases.
                if (workorderInfo_fragment != null) {
                    workorderInfo_fragment.startActivityForResult(intent, 190);
                } else {
                    activity.startActivityForResult(intent, 200);
                }
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Stores the reference as given, so the list's contents at tap time are what gets serialized.
     */
    public void setlist(List<Map<String, Object>> list) {
        this.list = list;
    }
}
