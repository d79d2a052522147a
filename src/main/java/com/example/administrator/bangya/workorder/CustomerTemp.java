/*
 * An activity that lets the user pick one entry from a list the caller passes in. onCreate reads
 * the "customer" extra, shows it through ChoiceWorkTempAdapter, and on a row click returns that
 * entry's id and name with RESULT_OK and finishes. The goback view, wired by the ButterKnife
 * binder, finishes without a result. The activity adds itself to ActivityColleror in onCreate and
 * removes itself in onDestroy.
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
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;

import java.util.ArrayList;
import java.util.List;

public class CustomerTemp extends BaseActivity {
    @Override
    protected void initView() {

    }

    RelativeLayout statusBar;
    ImageView go;
    RelativeLayout goback;
    ConstraintLayout title;
    ListView listview;
    private List<WorkOrderMObanlist> customer = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_customer_temp);
        // Must follow setContentView so the binder can find the views; statusBar and listview are
        // null before this.
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        // Unchecked cast of the serialized extra. The same list backs the adapter and the click
        // handler, so list positions match row positions.
        customer = (List<WorkOrderMObanlist>) this.getIntent().getSerializableExtra("customer");
        ChoiceWorkTempAdapter adapter = new ChoiceWorkTempAdapter(customer, getLayoutInflater());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Extras "id" and "name" of the chosen entry go back to the caller through
                // onActivityResult.
                intent.putExtra("id", customer.get(position).id);
                intent.putExtra("name", customer.get(position).name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Called by the binder's debounced goback listener. No result is set, so the caller receives
     * RESULT_CANCELED.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * Takes the activity out of ActivityColleror, matching the add in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
