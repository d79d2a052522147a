/*
 * Shows a list of WorkOrderMObanlist entries passed in the intent and returns the id and name of
 * the tapped entry as the activity result. The list extra feeds both the adapter and the click
 * handler, so a tapped position indexes the same entries that are shown. When the ticketTemplate
 * extra equals "disable", a tap only shows a toast and nothing is returned.
 */
package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.ChoiceWorkTempAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;

import java.util.ArrayList;
import java.util.List;

public class ChoiceWorkTemp extends BaseActivity {

    ImageView go;
    RelativeLayout goback;
    ConstraintLayout title;
    ListView listview;
    RelativeLayout statusBar;
    /**
     * Starts empty, then onCreate replaces it with the list extra.
     */
    private List<WorkOrderMObanlist> temlist=new ArrayList<>();
    private ChoiceWorkTempAdapter choiceWorkTempAdapter;
    private String ticketTemplate;
    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);  // 沉浸状态栏设置, 请注意: 此设置需要在: setContentView前被调用
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_choice_work_temp);
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        // The list extra must hold a serialized List of WorkOrderMObanlist, since it is cast to
        // one here.
        temlist= (List<WorkOrderMObanlist>) getIntent().getSerializableExtra("list");
        ticketTemplate=getIntent().getStringExtra("ticketTemplate");
        choiceWorkTempAdapter=new ChoiceWorkTempAdapter(temlist,getLayoutInflater());
        listview.setAdapter(choiceWorkTempAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For any other ticketTemplate value, the entry at the tapped position is returned
                // with RESULT_OK and the screen closes.
                if (!ticketTemplate.equals("disable")) {
                    Intent intent=new Intent();
                    intent.putExtra("id",temlist.get(position).id);
                    intent.putExtra("name",temlist.get(position).name);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });
    }

    /**
     * Bound to goback; it finishes without calling setResult, so the caller gets the default
     * cancelled result.
     */
    public void onViewClicked() {

        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the screen from the collector that onCreate added it to.
        ActivityColleror.removeActivitymain(this);
    }
}
