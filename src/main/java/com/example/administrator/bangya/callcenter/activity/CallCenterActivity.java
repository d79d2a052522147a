package com.example.administrator.bangya.callcenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.fragment.AllCallsFragment;
import com.example.administrator.bangya.callcenter.fragment.MissedCallsFragment;
import com.example.administrator.bangya.im.utils.FitWindowUtils;

/**
 * 呼叫中心: the call list in two tabs, all calls and missed calls. Both fragments are added once
 * and only shown or hidden, so each keeps its pages and both keep receiving the live call events.
 */
public class CallCenterActivity extends CallCenterBaseActivity implements View.OnClickListener {

    private static final String TAG_ALL = "allCalls";
    private static final String TAG_MISSED = "missedCalls";

    private TextView allTab;
    private TextView missedTab;
    private AllCallsFragment allCallsFragment;
    private MissedCallsFragment missedCallsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_center);
        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.callcenter_status_bar_view));

        LinearLayout back = findViewById(R.id.activity_callcenter_back);
        allTab = findViewById(R.id.all_call_tab);
        missedTab = findViewById(R.id.missed_call_tab);
        back.setOnClickListener(this);
        allTab.setOnClickListener(this);
        missedTab.setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a restart the fragment manager has already put the fragments back; they are found
        // by tag instead of being added a second time.
        allCallsFragment = (AllCallsFragment) fragmentManager.findFragmentByTag(TAG_ALL);
        missedCallsFragment = (MissedCallsFragment) fragmentManager.findFragmentByTag(TAG_MISSED);
        if (allCallsFragment == null || missedCallsFragment == null) {
            allCallsFragment = new AllCallsFragment();
            missedCallsFragment = new MissedCallsFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.call_center_content, allCallsFragment, TAG_ALL);
            transaction.add(R.id.call_center_content, missedCallsFragment, TAG_MISSED);
            transaction.commit();
        }
        showAllCalls();
    }

    private void showAllCalls() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(missedCallsFragment);
        transaction.show(allCallsFragment);
        transaction.commit();
        allTab.setTextColor(getResources().getColor(R.color.title));
        missedTab.setTextColor(Color.parseColor("#333333"));
    }

    private void showMissedCalls() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(allCallsFragment);
        transaction.show(missedCallsFragment);
        transaction.commit();
        missedTab.setTextColor(getResources().getColor(R.color.title));
        allTab.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_callcenter_back) {
            finish();
        } else if (id == R.id.all_call_tab) {
            showAllCalls();
        } else if (id == R.id.missed_call_tab) {
            showMissedCalls();
        }
    }
}
