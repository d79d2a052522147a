/*
 * Shows a RecyclerView menu of icon-and-title items, each a Xitonglist whose count string selects
 * both how its icon is loaded and what a tap opens. Codes 1 to 5 and 7 to 9 open fixed screens.
 * Remote service is gated on Android version, storage and a stored login string, and sign-in is
 * gated on location permission. Any other code opens either the stock screen or a web page for the
 * item's url. The host fragment is kept so permission requests return to it.
 */
package com.example.administrator.bangya.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.Bangwoba_bi;
import com.example.administrator.bangya.CustMenu;
import com.example.administrator.bangya.KnowledgeBase;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.SignIn.SignInActivity;
import com.example.administrator.bangya.Yingyong_Fragment;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.activity.CallCenterActivity;
import com.example.administrator.bangya.stockmanger.activity.SpareHoemPage;
import com.example.administrator.bangya.stockmanger.activity.StockActivity;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.TheDoorActivity;
import com.example.administrator.bangya.workorder.WorkOrderActivity;
import com.example.modlue.visittask_modlue.visittask.Xitonglist;

import aldaza.com.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class XiTongAdapter extends RecyclerView.Adapter<Appholder> {
    /**
     * Replaced by the list passed to the constructor; items are read by position both when binding
     * and when a tap happens.
     */
    private List<Xitonglist> list=new ArrayList<>();
    private LayoutInflater m_inflater;
    /**
     * An Activity, so it can start screens and check permissions.
     */
    private Activity context;
    /**
     * Permission requests go through this fragment so that its own permission result callback
     * receives them.
     */
    private Yingyong_Fragment yingyong_fragment;

    public XiTongAdapter(LayoutInflater m_inflater, Activity context, List<Xitonglist> list, Yingyong_Fragment yingyong_fragment) {
        this.m_inflater=m_inflater;
        this.context=context;
        this.list=list;
        this.yingyong_fragment = yingyong_fragment;
    }

    @Override
    public Appholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the item's layout params, while
        // RecyclerView adds the view itself.
        View view=m_inflater.inflate(R.layout.appadapteritem,parent,false);
        return new Appholder(view);
    }

    @Override
    public void onBindViewHolder(Appholder holder, final int position) {
        holder.textView.setText(list.get(position).title);
        // Code "6" items carry a remote imageUrl loaded with Glide, except those whose url
        // contains the inventory address, which use the local stock icon. Other codes use the
        // drawable resource in imageUrlf.
        if(list.get(position).count.equals("6")){
            if(list.get(position).url.contains("https://www.helpdesk.example/inventoryData")){
                holder.imageView.setImageResource(R.mipmap.icon_stock);
            }else{
                Glide.with(context).asBitmap().load(list.get(position).imageUrl).into(holder.imageView);
            }
        }else{
            holder.imageView.setImageResource(list.get(position).imageUrlf);
        }

        // The listener is reattached on each bind because a recycled holder may now show a
        // different item; the captured position picks the item when tapped.
        holder.appadaper_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).count.equals("1")){//服务商工单
                    Utils.start_Activity(context,WorkOrderActivity.class);
                }else if(list.get(position).count.equals("2")){//上门签到
                    Utils.start_Activity(context,TheDoorActivity.class);
                }else if(list.get(position).count.equals("3")){//远程服务
                    // SDK_INT above LOLLIPOP_MR1 means Android 6.0 (API 23) or later.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (Utils.existSDCard()) {
                            SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("logininfo", Context.MODE_PRIVATE);
                            String loginInfo= sharedPreferences.getString("login","");
                            // A null string or one of 14 characters or fewer is rejected.
                            // Otherwise the user id runs from index 13 up to but not including the
                            // last character, so a 15-character string yields one character.
                            if (loginInfo!=null?loginInfo.length()>14:false) {
                                String userid = loginInfo.substring(13, loginInfo.length() - 1);
                                Utils.start_Activity(context, MainActivity.class, userid, LoginMessage.getInstance().pattern);
                            } else {
                                //参数错误
                                Utils.showLongToast((MyApplication
                                                .getContext()),
                                        MyApplication
                                                .getContext().getString(
                                                R.string.canshu_duishi));
                            }
                        } else {
                            //无效的SD卡
                            Utils.showLongToast((MyApplication
                                            .getContext()),
                                    MyApplication
                                            .getContext().getString(
                                            R.string.invalidSD));
                        }
                    } else {
                        Utils.showLongToast(MyApplication
                                        .getContext(),
                                "远程功能仅支持Android6.0以上版本");
                    }
                }else if(list.get(position).count.equals("4")){//呼叫
                    Intent intent=new Intent(context,CallCenterActivity.class);
                    context.startActivity(intent);
                }else if(list.get(position).count.equals("5")){//考勤
                      // Sign-in first needs both coarse and fine location permission, which
                      // showContacts checks.
                      showContacts();
                }else if(list.get(position).count.equals("7")){//工作量统计
                    Intent intent=new Intent(context, Bangwoba_bi.class);
                    context.startActivity(intent);
                }else if(list.get(position).count.equals("8")){//备件管理
                    Utils.start_Activity(context, SpareHoemPage.class);
                }else if(list.get(position).count.equals("9")){//知识库
                    Intent intent=new Intent(context, KnowledgeBase.class);
                    context.startActivity(intent);
                }else {
                    // Codes without their own branch, including "6", open the stock screen in
                    // personal mode when the url contains the inventory address. Otherwise they
                    // open a menu page loaded with the item's url and title.
                    if (list.get(position).url.contains("https://www.helpdesk.example/inventoryData")) {
                        Intent intent = new Intent(context, StockActivity.class);
                        intent.putExtra("isgeren",true);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, CustMenu.class);
                        intent.putExtra("url", list.get(position).url);
                        intent.putExtra("title", list.get(position).title);
                        context.startActivity(intent);
                    }
                }
            }
        });


    }

    public void showContacts() {
        // If either location permission is missing, both are requested together with request code
        // 100, which the fragment receives in its result callback. Sign-in opens directly only
        // when both are already granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            //申请签到所需的定位权限
            yingyong_fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 100);

        } else {
            // 权限已被授予
            Utils.start_Activity(context, SignInActivity.class);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
