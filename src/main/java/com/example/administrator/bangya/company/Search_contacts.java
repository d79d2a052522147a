/*
 * Lets the user search contacts by keyword and either pick one for the caller or open that
 * contact's service details. The "work" extra decides which. Each edit to the search field
 * schedules a search 300 ms after the last change. searchCompany queries on a background thread
 * and posts the result to the main-thread handler, which stores it in list and rebuilds the
 * adapter through initData. Clearing the field cancels the pending search, hides the spinner and
 * empties the list. While the screen is open, edit_authority can be replaced by an EventBus event.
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
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.visittaskadapter.ContactsListAdapter;
import com.example.modlue.visittask_modlue.visittask.company.Advancedmodepermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Search_contacts extends BaseActivity implements View.OnClickListener {
    private TextView cancel;
    private EditText sousuo;
    private ContactsListAdapter adapter;
    private ListView listView;
    private List<User> list = new ArrayList<>();
    private ServiceData databaseManger;
    private String work;
    private String edit_authority;
    private View jiazai;
    private View status_bar;
    private TextView footview;
    private View sousuokuang;
    private int count;
    /**
     * Most rows asked for in one search. A result of exactly this size may be truncated, so the
     * footer then tells the user to refine the search.
     */
    private int countss = 5000;
    /**
     * Created on the main thread, so message 1 and posted runnables run on the UI thread. Message
     * 1 means list already holds the accepted result: 5000 rows with a cap of 5000 shows the
     * footer note, and fewer rows hide it.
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
        setContentView(R.layout.activity_search_contacts);
        EventBus.getDefault().register(this);
        ServiceData.initializeInstance(this, LoginMessage.getInstance().username);
        databaseManger = ServiceData.getInstance();
        // A non-empty value turns the screen into a picker that returns the tapped contact. Null
        // or empty opens the contact's service info instead.
        work = getIntent().getStringExtra("work");
        edit_authority = getIntent().getStringExtra("edit_authority");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        sousuokuang = findViewById(R.id.sousuokuang);
        // An empty click listener still makes the search bar clickable, so taps on it are consumed
        // and do not reach views behind it.
        sousuokuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        jiazai = findViewById(R.id.jiazai);
        status_bar = findView(R.id.status_bar);
        SetActivityHeight.setbarHeight(MyApplication.getContext(), status_bar);
        cancel = (TextView) findViewById(R.id.cancel);
        listView = (ListView) findViewById(R.id.listview);
        listView.setDividerHeight(1);
        View convertView = LayoutInflater.from(this).inflate(R.layout.listfooterview, null);
        footview = convertView.findViewById(R.id.text);
        listView.addFooterView(convertView);
        adapter = new ContactsListAdapter(this, list, 1, false);
        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.setFocusable(true);
        sousuo.setFocusableInTouchMode(true);
        sousuo.requestFocus();
        // Requests the keyboard 200 ms later, after the field has asked for focus. The Timer runs
        // this task on a background thread.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) Search_contacts.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(sousuo, 0);
            }
        }, 200);
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int i, int i1, int i2) {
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
                    jiazai.setVisibility(View.GONE);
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
     * Makes a fresh adapter for every result instead of updating the old one, so the tap callback
     * has to be set on each new adapter.
     */
    private void initData(List<User> list) {
        adapter = new ContactsListAdapter(Search_contacts.this, list, 1, false);
        listView.setAdapter(adapter);
        adapter.setButreturn(new ContactsListAdapter.Butreturn() {
            @Override
            public void back(String uId, String name, int position, String adress, String is_service, String is_group, String is_tag, String is_subgroup) {
                // Picker mode returns the contact to the caller. The adapter's adress argument
                // travels as the "phone" extra.
                if (work != null && !work.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("contatcsname", name);
                    intent.putExtra("contatcsid", uId);
                    intent.putExtra("phone", adress);
                    intent.putExtra("is_service", is_service);
                    intent.putExtra("is_group", is_group);
                    intent.putExtra("is_tag", is_tag);
                    intent.putExtra("is_subgroup", is_subgroup);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // edit_authority is read at tap time here, so a value changed by
                    // onReceiveMessage applies to the next tap.
                    Intent intent = new Intent(Search_contacts.this, Company_service_info.class);
                    intent.putExtra("cId", uId);
                    intent.putExtra("name", name);
                    intent.putExtra("is_service", is_service);
                    intent.putExtra("is_group", is_group);
                    intent.putExtra("edit_authority", edit_authority);
                    intent.putExtra("is_tag", is_tag);
                    intent.putExtra("is_subgroup", is_subgroup);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivity(this);
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Runs the request on a new thread; overlapping searches can finish out of order, so a result
     * is applied only if its keyword still matches the search box.
     */
    public void searchCompany(final String keywords) {
        // Shown for each request. Message 1 hides it when the current keyword's result arrives,
        // and clearing the field hides it too.
        jiazai.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking request, kept off the main thread. It asks for at most countss rows.
                final List<User> result = new GetNetWork().search_contacts(keywords, countss);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. A reply for "ab" that arrives after the field
                        // reads "abc" is discarded, and the list waits for the "abc" reply.
                        if (keywords.equals(sousuo.getText().toString())) {
                            list = result;
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The single pending debounced search, kept so the next edit can cancel it. It stays null
     * until the first non-empty edit.
     */
    Runnable runnable;

    /**
     * Runs on the main thread and updates the value passed to Company_service_info on later taps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Advancedmodepermissions advanced) {
        edit_authority = advanced.edit;
    }
}
