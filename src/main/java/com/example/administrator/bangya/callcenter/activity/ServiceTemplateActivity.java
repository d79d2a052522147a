/*
 * Shows the service summary templates for the given module and returns the one the user picks. A
 * background thread fetches the list through OkHttpHelper and flags the item whose id matches the
 * "templateId" extra. It then posts message 1 with the list, or message 0 when nothing came back.
 * The handler runs on the main thread and either fills the adapter's list or shows a network error
 * toast. Tapping a different template returns its id and name with RESULT_OK, and tapping the
 * current one just finishes.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.adapter.ChoiceTicketAdapter;
import com.example.administrator.bangya.callcenter.bean.TemplateItem;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceTemplateActivity extends BaseActivity {

    public ListView listview;
    /**
     * Backing list of choiceWorkTempAdapter; it is changed only inside the handler so the adapter
     * sees changes on the main thread.
     */
    private List<TemplateItem> customer = new ArrayList<TemplateItem>();
    private ChoiceTicketAdapter choiceWorkTempAdapter;
    /**
     * Id of the template already chosen by the caller, used both to flag it in the list and to
     * skip returning it again.
     */
    private String selectId;

    public RelativeLayout statusBar;
    public ImageView go;
    public RelativeLayout goback;
    public ConstraintLayout title;
    public ProgressBar progressBar;
    private String module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(ServiceTemplateActivity.this);
        StatusBarUtil.StatusBarLightMode(ServiceTemplateActivity.this);
        super.onCreate(savedInstanceState);
        // Registers with ActivityColleror; onDestroy removes it again, so the two calls must stay
        // paired.
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_service_template);
        // Fills statusBar, listview and the other public fields through the generated binder, so
        // it must run before any of them are used.
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        selectId = getIntent().getStringExtra("templateId");
        module = getIntent().getStringExtra("module");
        choiceWorkTempAdapter = new ChoiceTicketAdapter(customer, getLayoutInflater());
        listview.setAdapter(choiceWorkTempAdapter);
        listview.setDivider(getResources().getDrawable(R.drawable.list_view_divider));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String id = customer.get(i).getId();
                String name = customer.get(i).getName();
                // Example: when the caller passed templateId "5" and the user taps the item with
                // id "5", no result is set and the caller receives RESULT_CANCELED.
                if (!id.equals(selectId)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        getServiceSummaryTemplate();
    }

    private void getServiceSummaryTemplate() {
        new Thread() {
            @Override
            public void run() {
                ArrayList<TemplateItem> templateItems = OkHttpHelper.getInstance().getServiceSummaryTemplate(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, module);
                if (templateItems != null) {
                    for (int i = 0; i < templateItems.size(); i++) {
                        TemplateItem item = templateItems.get(i);
                        // Only the first matching item is flagged, because the loop breaks on the
                        // first match.
                        if (item.getId().equals(selectId)) {
                            item.setSelect(true);
                            break;
                        }
                    }
                    // customer is the adapter's backing list, so the items are handed to message 1
                    // and added on the main thread before the adapter is told of the change.
                    handler.obtainMessage(1, templateItems).sendToTarget();
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Built while the activity is constructed on the main thread, so its callback runs on the main
     * looper and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 means the request returned null: the spinner is hidden, an error toast
                // is shown and the list stays empty.
                case 0:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ServiceTemplateActivity.this, MyApplication.getContext().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    customer.addAll((ArrayList<TemplateItem>) msg.obj);
                    progressBar.setVisibility(View.GONE);
                    choiceWorkTempAdapter.notifyDataSetChanged();
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing here.
            return false;
        }
    });

    @Override
    protected void initView() {
    }

    /**
     * Click target bound to goback by the generated binder.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
