package com.example.administrator.bangya.stockmanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.stockmanger.bean.Getinventorybean;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparlistSheet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkparechongzhiSheet;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备件库存筛选：每个库存字段一个输入框。确定时把填了的条件（按字段名：columnName、columnTitle、value）
 * 以 WorkSparlistSheet 发给库存页，重置时发 WorkparechongzhiSheet。
 * "info" 是上次的筛选条件，"temp" 是库存字段。
 */
public class StockShaixuan extends BaseActivity implements View.OnClickListener {
    private LinearLayout linearLayout;
    private Map<String, Map<String, String>> filterMap = new HashMap<>();
    private List<Getinventorybean> temp = new ArrayList<>();
    /**
     * 有没有改过条件；没改过点确定只关闭
     */
    private boolean isNomore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_stock_shaixuan);
        ActivityColleror.addActivitymain(this);
        Intent intent = getIntent();
        Map<String, Map<String, String>> info = (Map<String, Map<String, String>>) intent.getSerializableExtra("info");
        if (info != null) {
            filterMap.putAll(info);
        }
        List<Getinventorybean> fields = (List<Getinventorybean>) intent.getSerializableExtra("temp");
        if (fields != null) {
            temp = fields;
        }
        init();
        super.onCreate(savedInstanceState);
    }

    public void init() {
        SetActivityHeight.setbarHeight2(this, findViewById(R.id.status_bar));
        int onWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout xuanzelayout = findViewById(R.id.xuanzelayout);
        xuanzelayout.setMinimumWidth((int) (onWidth * 0.808));
        linearLayout = (LinearLayout) findViewById(R.id.lay_main);
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.go).setOnClickListener(this);
        findViewById(R.id.chongzhi).setOnClickListener(this);
        findViewById(R.id.queding).setOnClickListener(this);
        createLayout();
    }

    private void createLayout() {
        linearLayout.removeAllViews();
        for (int i = 0; i < temp.size(); i++) {
            final Getinventorybean bean = temp.get(i);
            String value = "";
            Map<String, String> old = filterMap.get(bean.columnName);
            if (old != null && old.get("value") != null) {
                value = old.get("value");
            }
            Text_custom text_custom = new Text_custom(this, linearLayout, bean.columnTitle, value, 1, false, false, bean.columnName, true, true, false, "");
            text_custom.setType(4);
            text_custom.setReturninter(new Text_custom.Returninter() {
                @Override
                public void ret(String en, String valu) {
                    isNomore = true;
                    if (valu == null || valu.equals("")) {
                        filterMap.remove(en);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("columnName", en);
                        map.put("columnTitle", bean.columnTitle);
                        map.put("value", valu);
                        filterMap.put(en, map);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback || v.getId() == R.id.go) {
            finish();
        } else if (v.getId() == R.id.chongzhi) {
            isNomore = false;
            filterMap.clear();
            EventBus.getDefault().post(new WorkparechongzhiSheet());
            createLayout();
        } else if (v.getId() == R.id.queding) {
            if (isNomore) {
                WorkSparlistSheet workSparlistSheet = new WorkSparlistSheet();
                workSparlistSheet.setMmm(filterMap);
                EventBus.getDefault().post(workSparlistSheet);
            }
            finish();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
