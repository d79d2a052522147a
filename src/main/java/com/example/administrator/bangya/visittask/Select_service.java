/*
 * Lets the user pick a service staff member from a list that is fetched on a background thread,
 * kept in the service field and filtered through the ServiceData database as the search text
 * changes. refreshService runs at the end of initView and on each pull-to-refresh, and its result
 * reaches handler, which refills service and rebuilds the adapter through initData. Tapping a row
 * depends on the orderid extra. It either returns the chosen id and name to the caller through
 * setResult, also copying them into the static colleagues and colleaguesid fields, or opens
 * Main4Activity with that person's contact details.
 */
package com.example.administrator.bangya.visittask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.address.Main4Activity;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.ServiceData;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittaskadapter.CompanyNmaeList_Adapter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Select_service extends BaseActivity {

    private InputMethodManager imm;
    private PullToRefreshListView listView;
    /**
     * Read from the orderid extra: 0, which is also the default when the extra is absent, puts a
     * row tap into pick-and-return mode, and any other value into open-details mode.
     */
    private int count;
    CompanyNmaeList_Adapter adapter;
    private View top;
    private String title;
    private View status_bar;
    private String laiyuan;
    private String Unique;
    private TextView cancel;
    private EditText sousuo;//搜索框
    /**
     * Static, so it is shared by every instance: set to false when the screen is left by the back
     * button or back key, and to true when a person is picked in return mode.
     */
    public static boolean is = true;
    public static String colleagues;// 操作人员姓名
    public static String colleaguesid;// 操作人员ID
    private View fangdajing;
    private ServiceData databaseManger;
    /**
     * Full list from the last successful fetch; the empty-search branch shows it again and the
     * handler refills it in place.
     */
    private List<User> service = new ArrayList<>();
    private View sousuokuang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_select_service);
        // 初始化
        ServiceData.initializeInstance(Select_service.this,
                LoginMessage.getInstance().username);
        // getInstance is called only after initializeInstance has been given the logged-in
        // username.
        databaseManger = ServiceData.getInstance();
        ActivityColleror.addActivity(this);
        ActivityColleror.addActivitymain(this);
        Intent intent = getIntent();
        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        count = intent.getIntExtra("orderid", 0);
        Unique = intent.getStringExtra("Unique");
        title = intent.getStringExtra("title");
        laiyuan = intent.getStringExtra("laiyuan");
        // super.onCreate is called only after the layout is set and the extras and system services
        // above have been read.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar = findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        sousuokuang = findViewById(R.id.sousuokuang);
        // Tapping the search area reveals the text box and cancel button and hides the magnifier;
        // cancel, sousuo and fangdajing are assigned further down, but they are set before any
        // click can be delivered.
        sousuokuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.VISIBLE);
                sousuo.setVisibility(View.VISIBLE);
                fangdajing.setVisibility(View.GONE);
            }
        });
        fangdajing = findViewById(R.id.fangdajing);
        top = findViewById(R.id.activity_company_top);
        cancel = (TextView) findViewById(R.id.cancel);
        // A second setOnClickListener on cancel below replaces this listener, so the later one is
        // what runs.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sousuo.setText("");
            }
        });
        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    cancel.setVisibility(View.VISIBLE);
                    // The regex needs every character to fall in the range U+4E00 to U+9FA5. "张三"
                    // goes to getservice, while "zs" or mixed text such as "张s" goes to the pinyin
                    // branch.
                    if (s.toString().matches("[\\u4e00-\\u9fa5]+")) {// 判断输入是不是为中文
                        List<User> service = databaseManger.getservice(s.toString());
                        initData(service);
                    } else {// 否则去除单引号后按拼音首字母查询
                        String pinYinHeadChar = Utils.getPinYinHeadChar(s.toString().replace("'", ""));
                        List<User> service = databaseManger.getserviceeng(pinYinHeadChar);
                        initData(service);
                    }
                } else {
                    // Empty text restores the full fetched list; the qualified name is needed
                    // because the locals named service exist only inside the branches above.
                    initData(Select_service.this.service);
                }
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.getRefreshableView().setDividerHeight(1);
        //返回
        View goback = findViewById(R.id.goback);

        //输入框获取焦点
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.VISIBLE);
                sousuo.setHint(getString(R.string.search)); //设置默认显示内容（提示）
                fangdajing.setVisibility(View.GONE);
            }
        });
        //输入框取消焦点清空输入框
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sousuo.setText("");
                sousuo.setHint(""); //设置默认显示内容（提示）
                // The keyboard is hidden using the cancel button's window token, which belongs to
                // the same window as the search box.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                cancel.setVisibility(View.INVISIBLE);
                fangdajing.setVisibility(View.VISIBLE);
            }
        });
        //返回按钮点击事件
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is = false;
                Utils.finish(Select_service.this);
            }
        });
        // The listener and header labels are set up before the first fetch starts, and the list
        // stays empty until the handler gets that fetch's message.
        setRefreshListViewListener(listView);
        initRefreshListView(listView);
        refreshService();
    }

    /**
     * Builds a fresh adapter on each call, over either the full list or a search result, and binds
     * the row callback to that same list.
     */
    private void initData(final List<User> service) {
        adapter = new CompanyNmaeList_Adapter(this, service,
                1, false, "", true);
        listView.setAdapter(adapter);
        adapter.setButreturn(new CompanyNmaeList_Adapter.Butreturn() {

            @Override
            public void back(String colleaguesid,
                             String colleagues, int position, String nameID,
                             String ServiceContractType, String ContractCode,
                             String company, String adress) {
                // Return mode: the chosen id and name go to both the static fields and the result
                // intent, and Unique and laiyuan are passed back unchanged.
                if (count == 0) {
                    Select_service.colleagues = colleagues;
                    Select_service.colleaguesid = colleaguesid;
                    is = true;
                    Intent intent = new Intent();
                    intent.putExtra("id", colleaguesid);
                    intent.putExtra("name", colleagues);
                    intent.putExtra("Unique", Unique);
                    intent.putExtra("laiyuan", laiyuan);
                    setResult(RESULT_OK, intent);
                    Select_service.this.finish();
                } else {
                    Intent intent = new Intent(Select_service.this, Main4Activity.class);
                    // position indexes the list this adapter was built with. After a search it
                    // therefore picks from the filtered results, so row 0 of the results for "zs"
                    // is used, not row 0 of the full list.
                    User user = service.get(position);
                    intent.putExtra("name", user.getName());
                    intent.putExtra("gonghao", user.gonghao);
                    intent.putExtra("phone", user.phone);
                    intent.putExtra("telephon", user.telephon);
                    intent.putExtra("im", user.extraInfo3);
                    // position is sent as a string under the key postion, and cont is sent as an
                    // empty string.
                    intent.putExtra("postion", position + "");
                    intent.putExtra("cont", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    /**
     * Created as a field while the activity is built on the main thread, so its callback runs
     * there and may touch the list view. what 1 keeps the cached list and shows a toast; any other
     * value takes msg.obj as the new list.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                //获取网络数据失败
                listView.onRefreshComplete();
                initData(service);
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.network_anomalies));
            } else {
                listView.onRefreshComplete();
                // clear followed by addAll keeps the same list object in the field, which the
                // empty-search branch shows again.
                service.clear();
                service.addAll((List<User>) msg.obj);
                initData(service);
            }
            return false;
        }
    });

    /**
     * 列表刷新监听事件
     * @param listView
     */
    private void setRefreshListViewListener(PullToRefreshListView listView) {

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshService();
            }
        });
    }

    /**
     * 获取网络返回的服务人员数据
     */
    public void refreshService() {
        // Each call starts a new thread so the network request stays off the main thread. getPass
        // is called before GetNetWork, and only the handler touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                // The fetched list is handed to the handler, which refills the shared list on the
                // main thread right before it redraws.
                final List<User> fetched = getNetWork.getService(databaseManger);
                // service is a field set at declaration and only cleared and refilled by the
                // handler, so this test is false and message 2 is the one sent.
                if(service == null){
                    handler.sendEmptyMessage(1);
                }else {
                    handler.sendMessage(handler.obtainMessage(2, fetched));
                }
            }
        }).start();
    }

    /**
     * 初始化刷新的样式
     *
     * @param pullToRefreshListView
     */
    public void initRefreshListView(PullToRefreshListView pullToRefreshListView) {

        // The arguments true, false select only the header labels, so the three texts apply to the
        // pull-down at the top of the list.
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);// 得到头部的布局
        startLabels.setPullLabel(getString(R.string.xialashuoxin));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getString(R.string.zhengzaishuaxin));// 刷新时
        startLabels.setReleaseLabel(getString(R.string.fangkaishuaxin));// 下来达到一定距离时，显示的提示
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent Msg) {
        // true is returned for every key code, so all key presses are consumed here; only back
        // does anything, clearing is and finishing through Utils.finish.
        switch (KeyCode) {
            case KeyEvent.KEYCODE_BACK:
                is = false;
                Utils.finish(this);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported here, matching the start and resume calls in onResume
        // under the same page name.
        MobclickAgent.onPageEnd("客服人员页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("客服人员页面");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from both ActivityColleror lists it joined in onCreate.
        ActivityColleror.removeActivity(this);
        ActivityColleror.removeActivitymain(this);
    }
}
