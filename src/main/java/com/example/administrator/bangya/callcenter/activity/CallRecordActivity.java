package com.example.administrator.bangya.callcenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.fragment.CallDetailFragment;
import com.example.administrator.bangya.callcenter.fragment.CustomerInfoFragment;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.utils.FitWindowUtils;

/**
 * One call: the customer info (forms, service summary, ticket) and the call detail (rows and
 * recording), in two tabs. Opened from a call row, the message tab and the incoming-call notice
 * with the extras callId, ticketId, phone, contactorId, companyId and contactorCount.
 */
public class CallRecordActivity extends CallCenterBaseActivity implements View.OnClickListener {

    /**
     * True while this screen exists. With Constant.CURRENT_OPEN_CALL_ID the floating call view
     * tells whether the call in progress is already open here.
     */
    public static boolean IS_CALLRECORD_ACTIVITY_CREATE = false;
    /**
     * Reopening with FLAG_ACTIVITY_CLEAR_TOP creates the new screen before the old one is
     * destroyed, so the flag follows a count of live screens rather than the last onDestroy.
     */
    private static int createdCount = 0;
    private String callId;

    private static final String TAG_CUSTOMER = "customerInfo";
    private static final String TAG_DETAIL = "callDetail";

    private TextView customerTab;
    private TextView detailTab;
    private Fragment customerInfoFragment;
    private Fragment callDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdCount++;
        IS_CALLRECORD_ACTIVITY_CREATE = true;
        setContentView(R.layout.activity_call_record);
        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.callrecord_status_bar_view));

        callId = getIntent().getStringExtra("callId");
        Constant.CURRENT_OPEN_CALL_ID = callId == null ? "" : callId;

        LinearLayout back = findViewById(R.id.activity_callrecord_back);
        customerTab = findViewById(R.id.customer_info_tab);
        detailTab = findViewById(R.id.call_detail_tab);
        back.setOnClickListener(this);
        customerTab.setOnClickListener(this);
        detailTab.setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        customerInfoFragment = fragmentManager.findFragmentByTag(TAG_CUSTOMER);
        callDetailFragment = fragmentManager.findFragmentByTag(TAG_DETAIL);
        if (customerInfoFragment == null || callDetailFragment == null) {
            Bundle customerArgs = new Bundle();
            customerArgs.putString("callId", callId);
            customerArgs.putString("ticketId", getIntent().getStringExtra("ticketId"));
            customerArgs.putString("phone", getIntent().getStringExtra("phone"));
            customerArgs.putString("contactorId", getIntent().getStringExtra("contactorId"));
            customerArgs.putString("companyId", getIntent().getStringExtra("companyId"));
            customerArgs.putString("contactorCount", getIntent().getStringExtra("contactorCount"));
            customerInfoFragment = new CustomerInfoFragment();
            customerInfoFragment.setArguments(customerArgs);

            Bundle detailArgs = new Bundle();
            detailArgs.putString("callId", callId);
            callDetailFragment = new CallDetailFragment();
            callDetailFragment.setArguments(detailArgs);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.call_record_content, customerInfoFragment, TAG_CUSTOMER);
            transaction.add(R.id.call_record_content, callDetailFragment, TAG_DETAIL);
            transaction.commit();
        }
        showCustomerInfo();
    }

    private void showCustomerInfo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(callDetailFragment);
        transaction.show(customerInfoFragment);
        transaction.commit();
        customerTab.setTextColor(getResources().getColor(R.color.title));
        detailTab.setTextColor(Color.parseColor("#333333"));
    }

    private void showCallDetail() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(customerInfoFragment);
        transaction.show(callDetailFragment);
        transaction.commit();
        detailTab.setTextColor(getResources().getColor(R.color.title));
        customerTab.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_callrecord_back) {
            finish();
        } else if (id == R.id.customer_info_tab) {
            showCustomerInfo();
        } else if (id == R.id.call_detail_tab) {
            showCallDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        createdCount--;
        IS_CALLRECORD_ACTIVITY_CREATE = createdCount > 0;
        if (!IS_CALLRECORD_ACTIVITY_CREATE) {
            Constant.CURRENT_OPEN_CALL_ID = "";
        }
    }
}
