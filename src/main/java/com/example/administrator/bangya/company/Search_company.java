/*
 * Lets the user search companies by keyword and pick one result. The "count" extra decides what a
 * pick does. Each edit to the search field schedules a search 300 ms after the last change.
 * searchCompany fetches on a background thread and hands the result back to the main-thread
 * handler, which stores it in list and rebuilds the adapter through initData. Clearing the field
 * cancels the pending search and empties the list. While the screen is open, an EventBus event can
 * replace edit_authority.
 */
package com.example.administrator.bangya.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.ServiceData;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.visittaskadapter.CompanyNmaeList_Adapter;
import com.example.administrator.bangya.workorder.Workordercomp;
import com.example.modlue.visittask_modlue.visittask.company.Advancedmodepermissionscompany;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Search_company extends BaseActivity implements View.OnClickListener {
    private TextView cancel;
    private EditText sousuo;
    private CompanyNmaeList_Adapter adapter;
    private ListView listView;
    private List<User> list = new ArrayList<>();
    /**
     * Chooses what tapping a result does in initData. 0 just closes, 1 opens the company's service
     * screen, 3 broadcasts the pick over EventBus, and any other value returns it as an activity
     * result. A missing extra gives 0.
     */
    private int count;
    private ServiceData databaseManger;
    private String edit_authority;
    private View jiazai;
    private View status_bar;
    private TextView footview;
    /**
     * Most rows asked for in one search. A result of exactly this size may have been cut off, so
     * the footer then asks the user to narrow the search.
     */
    private int countss = 5000;
    /**
     * Created on the main thread, so posted runnables and message 1 both run on the UI thread.
     * Message 1 means list already holds the newest accepted result. With countss 5000, a result
     * of 5000 rows shows the footer note and 4999 rows hides it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (list.size() == countss) {
                        footview.setVisibility(View.VISIBLE);
                        footview.setText("已加载" + countss + "条了，要查看其他条目请修改搜索条件!");
                    } else {
                        footview.setVisibility(View.GONE);
                    }
                    jiazai.setVisibility(View.GONE);
                    initData(list);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);
        ActivityColleror.addActivity(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_company);
        ServiceData.initializeInstance(this, LoginMessage.getInstance().username);
        databaseManger = ServiceData.getInstance();
        count = getIntent().getIntExtra("count", 0);
        // May be null when the caller passes no extra. Every adapter built here receives it, and
        // onReceiveMessage can replace it later.
        edit_authority = getIntent().getStringExtra("edit_authority");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        jiazai = findViewById(R.id.jiazai);
        status_bar = findView(R.id.status_bar);
        SetActivityHeight.setbarHeight(MyApplication.getContext(), status_bar);
        cancel = (TextView) findViewById(R.id.cancel);
        listView = (ListView) findViewById(R.id.listview);
        View convertView = LayoutInflater.from(this).inflate(R.layout.listfooterview, null);
        footview = convertView.findViewById(R.id.text);
        listView.addFooterView(convertView);
        listView.setDividerHeight(1);
        adapter = new CompanyNmaeList_Adapter(this, list, 2, true, edit_authority, false);
        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.setFocusable(true);
        sousuo.setFocusableInTouchMode(true);
        sousuo.requestFocus();
        // Asks for the keyboard 200 ms later, after the field has requested focus. The Timer runs
        // this task on its own thread, not the UI thread.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) Search_company.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(sousuo, 0);
            }
        }, 200);


        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int i, int i1, final int i2) {
                if (!text.toString().equals("")) {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!text.equals("")) {
                                searchCompany(text.toString());
                            }
                        }
                    };
                    handler.postDelayed(runnable, 300);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    footview.setVisibility(View.GONE);
                    list.clear();
                    initData(list);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        listView.setAdapter(adapter);
        cancel.setOnClickListener(this);
    }

    /**
     * Builds a new adapter over the given list on every call instead of updating the old one. The
     * pick callback must therefore be attached again to each new adapter.
     */
    private void initData(List<User> list) {
        adapter = new CompanyNmaeList_Adapter(Search_company.this, list, 2, true, edit_authority, false);
        listView.setAdapter(adapter);
        adapter.setButreturn(new CompanyNmaeList_Adapter.Butreturn() {
            @Override
            public void back(String uId, String name, int position, String adress, String is_service, String is_group, String is_tag, String is_subgroup) {
                if (count == 0) {
                    Utils.finish(Search_company.this);
                } else if (count == 1) {
                    // uId must be a decimal integer string, or Integer.parseInt throws
                    // NumberFormatException. The same id is also passed unchanged as the string
                    // extra uId.
                    int id = Integer.parseInt(uId);
                    Intent intent = new Intent();
                    intent.setClass(Search_company.this, Corporateservice.class);
                    intent.putExtra("orderid", id);
                    intent.putExtra("uId", uId);
                    intent.putExtra("is_service", is_service);
                    intent.putExtra("is_group", is_group);
                    intent.putExtra("is_tag", is_tag);
                    intent.putExtra("is_subgroup", is_subgroup);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (count == 3) {
                    // Delivers the pick to EventBus subscribers of Workordercomp instead of an
                    // activity result, then closes.
                    Workordercomp wo = new Workordercomp();
                    wo.companyid = uId;
                    wo.companyname = name;
                    EventBus.getDefault().post(wo);
                    Utils.finish(Search_company.this);
                } else {
                    // Every other count, including 2, hands the chosen company back to the caller
                    // through setResult, so only a caller that started this screen for a result
                    // receives it.
                    Intent intent = new Intent();
                    intent.putExtra("companyname", name);
                    intent.putExtra("companyid", uId);
                    intent.putExtra("is_service", is_service);
                    intent.putExtra("is_group", is_group);
                    intent.putExtra("is_tag", is_tag);
                    intent.putExtra("is_subgroup", is_subgroup);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finishAfterTransition();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in onCreate, so no EventBus events reach this
        // finished activity.
        super.onDestroy();
        ActivityColleror.removeActivity(this);
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call starts a new thread; results are applied only if the keyword still matches the
     * current text of the search field.
     */
    public void searchCompany(final String keywords) {
        // The spinner shown here is hidden by message 1, or by the branch below when the field was
        // cleared in the meantime.
        jiazai.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, so it stays off the main thread. It asks for at most
                // countss rows.
                final List<User> result = new GetNetWork().search_com(keywords, countss);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the main thread, so reading the field is allowed. A search
                        // for "ab" that returns after the user typed "abc" is dropped, and the
                        // later search for "abc" fills the list. If the field is now empty, only
                        // the spinner is hidden.
                        String current = sousuo.getText().toString();
                        if (keywords.equals(current)) {
                            list = result;
                            handler.sendEmptyMessage(1);
                        } else if (current.equals("")) {
                            jiazai.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Holds the single pending debounced search so the next text change can cancel it. It stays
     * null until the first non-empty edit.
     */
    Runnable runnable;

    /**
     * Delivered on the main thread. The new value only reaches adapters built by later initData
     * calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Advancedmodepermissionscompany advanced) {
        edit_authority = advanced.edit;
    }
}
