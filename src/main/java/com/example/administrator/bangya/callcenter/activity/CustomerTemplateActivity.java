/*
 * Shows the templates for the module named in the "module" extra and returns the one the user
 * taps. onCreate binds the views, puts the adapter over the customer list and starts a worker
 * thread. The worker fetches the list, marks the entry whose name matches templateName, and passes
 * the result through handler to the main thread. The handler hides the progress bar and either
 * fills the list or shows a network error.
 */
package com.example.administrator.bangya.callcenter.activity;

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

public class CustomerTemplateActivity extends BaseActivity {

    /**
     * Public because the generated view binder assigns these fields directly in bind.
     */
    public ImageView go;
    public RelativeLayout goback;
    public ConstraintLayout title;
    public ListView listview;
    public ProgressBar progressBar;
    public RelativeLayout statusBar;

    /**
     * Backing data for the adapter and for the item click lookup; only the handler adds to it, on
     * the main thread.
     */
    private List<TemplateItem> customer = new ArrayList<>();
    private ChoiceTicketAdapter choiceWorkTempAdapter;

    /**
     * Current template from the caller; selectName decides which entry is marked and whether a tap
     * returns a result.
     */
    private String selectId;
    private String selectName;
    private String module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_customer_template);
        // Must follow setContentView, since the binder looks the views up in the inflated layout.
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(),statusBar);
        selectId = getIntent().getStringExtra("templateId");
        selectName = getIntent().getStringExtra("templateName");
        module = getIntent().getStringExtra("module");

        choiceWorkTempAdapter = new ChoiceTicketAdapter(customer, getLayoutInflater());
        listview.setAdapter(choiceWorkTempAdapter);
        listview.setDivider(getResources().getDrawable(R.drawable.list_view_divider));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id2 = customer.get(position).getId();
                String name = customer.get(position).getName();
                // Tapping the name already selected finishes without setResult; with selectName
                // "A", tapping "A" returns nothing, while tapping "B" returns B's id and "B" with
                // RESULT_OK.
                if (!name.equals(selectName)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id2);
                    intent.putExtra("name", name);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        getCustomerTemplate();
    }

    @Override
    protected void initView() {
    }

    private void getCustomerTemplate() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<TemplateItem> list = OkHttpHelper.getInstance().getCustomerTemplate(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, module);

                if (list != null) {
                    // Only the first entry whose name equals selectName is marked; with a null
                    // selectName no entry is.
                    for (int i = 0; i < list.size(); i++) {
                        TemplateItem templateItem = list.get(i);
                        String name = templateItem.getName();
                        if (name.equals(selectName)) {
                            templateItem.setSelect(true);
                            break;
                        }
                    }

                    // The list is handed to the main-thread handler, which fills the adapter data
                    // and tells the adapter about the change in the same step.
                    handler.obtainMessage(1, list).sendToTarget();
                } else {
                    // A null list goes to what 0, which hides the progress bar and shows the
                    // network error toast.
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Created during construction on the main thread, so the callback runs there and may touch
     * views; returning false also lets the Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CustomerTemplateActivity.this, MyApplication.getContext().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    customer.addAll((List<TemplateItem>) msg.obj);
                    choiceWorkTempAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * Click target the binder wires to the goback view.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivitymain call made in onCreate.
        ActivityColleror.removeActivitymain(this);
    }
}
