/*
 * Lets the user pick customer groups for a call and hands the picks back to the screen that
 * launched it. A background thread fetches the groups, and a Handler on the main thread turns them
 * into a checkable list. The shared beens list holds the current selection: checking a row adds a
 * Bean, and unchecking the row or tapping its chip in the horizontal strip removes it. After each
 * change both adapters are refreshed from beens. Any preselection arrives as JSON in the launching
 * intent, and the confirm button returns beens with RESULT_OK.
 */
package com.example.administrator.bangya.callcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.administrator.bangya.visittask.User;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustGorp extends BaseActivity implements View.OnClickListener {
    private CustGorpRecAdp giveRec;
    private RecyclerView recyclerView;
    private InputMethodManager imm;


    /**
     * Groups parsed from the server; filled on the worker thread in getworkcontacts and read on
     * the main thread only after message 2 arrives.
     */
    private List<User> list = new ArrayList<>();

    private TextView woziji;
    private ProgressBar companyprogress;
    private View top;
    private TextView cencal;
    private EditText sousuo;
    private PullToRefreshListView listView;
    private CustGorpAdapter adapter;
    private View status_bar, go;
    private String options;
        private TextView queding;
    public String callId;
    private String laiyuan;
    private String advancedname;
    private View fangdajing;
    private View sousuokuang;
    private TextView titlename;

    private String title ;

    /**
     * Current selection, shared by reference with both adapters; every add or remove is followed
     * by setnub and the adapters' ref calls so the count label, the chip strip and the checkboxes
     * stay in step.
     */
    public List<Bean> beens = new ArrayList<>();


    public static boolean ist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_cust_gorp);
        ActivityColleror.addActivitymain(this);
        // Unique and laiyuan are only handed back unchanged in the result intent; callid decides
        // which groups the server returns.
        callId = this.getIntent().getStringExtra("callid");
        advancedname = this.getIntent().getStringExtra("Unique");
        title = this.getIntent().getStringExtra("title");
        laiyuan = this.getIntent().getStringExtra("laiyuan");
        // Preselected groups are loaded before the fetch so the first list built in initData can
        // already show them checked.
        initSelectGroup(this.getIntent().getStringExtra("selectGroup"));
        getworkcontacts();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Turns a JSON object of id-to-name pairs into Beans, e.g. {"7":"VIP"} adds a Bean with id 7
     * and name VIP; a null argument adds nothing and unparseable JSON only prints the stack trace.
     */
    private void initSelectGroup(String json){
            Bean bean1;
        if (json == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext();){
                String key = (String) iterator.next();
                String value =jsonObject.getString(key);
                bean1=new Bean();
                bean1.id=key;
                bean1.name=value;
                beens.add(bean1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        status_bar = findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);

        sousuokuang=findViewById(R.id.sousuokuang);
        sousuokuang.setOnClickListener(this);
        fangdajing=findViewById(R.id.fangdajing);
        queding=(TextView)findViewById(R.id.queding);



        titlename=(TextView)findViewById(R.id.textView5);
        titlename.setText("客户分组");
        // Shows the count from any preselection at once.
        setnub();
        queding.setOnClickListener(this);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        // The horizontal strip shows the selected groups as chips and is bound to the same beens
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        giveRec=new CustGorpRecAdp(getLayoutInflater(),beens);


        recyclerView.setAdapter(giveRec);
        giveRec.setOnItemClickListener(new onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a chip deselects that group: the position is the chip's index in beens,
                // and the list adapter is refreshed only once data has loaded, so its checkbox
                // clears too.
                beens.remove(position);
               setnub();
                giveRec.ref(beens);
                if (adapter != null) {
                    adapter.ref(beens);
                }
            }
        });


        top = findViewById(R.id.activity_company_top);
        cencal = (TextView) findViewById(R.id.cancel);
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sousuo.setText("");
            }
        });


        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.getRefreshableView().setDividerHeight(2);
        go = findViewById(R.id.go);
        companyprogress = (ProgressBar) findViewById(R.id.companyprogress);

      woziji = (TextView) findViewById(R.id.woziji);

      // Hidden, but its handler toggles the signed-in user's own id: it removes the matching Bean
      // if present, otherwise adds one built from the login uid and real name.
      woziji.setVisibility(View.GONE);
      woziji.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              for (int i = 0; i < beens.size(); i++) {
                  if (beens.get(i).id.equals(LoginMessage.getInstance().uid)) {
                      beens.remove(i);
                      setnub();
                      giveRec.ref(beens);
                      adapter.ref(beens);
                      return;
                  }
              }
              Bean bean=new Bean();
              bean.id=LoginMessage.getInstance().uid;
              bean.name=LoginMessage.getInstance().real_name;
              bean.is=true;
              bean.cont="2";
              beens.add(bean);
             setnub();
              giveRec.ref(beens);
              adapter.ref(beens);

          }
      });

        /**
         * 搜索框
         */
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
                    cencal.setVisibility(View.VISIBLE);
                    // Text made only of characters in the common CJK ideograph range skips this
                    // branch; anything else has apostrophes stripped before the initials are
                    // computed.
                    if (!s.toString().matches("[\\u4e00-\\u9fa5]+")) {
                        String str = s.toString().replace("'", "");
                        Utils.getPinYinHeadChar(str);
                    }


                } else {
                    // Clearing the search text rebuilds the list from the full fetched data.
                    initData(list);
                }

            }
        });
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cencal.setVisibility(View.VISIBLE);
                sousuo.setHint("搜索");
                fangdajing.setVisibility(View.GONE);
            }
        });
        // Replaces the cancel listener set earlier, so cancel also hides the keyboard and restores
        // the magnifier icon.
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sousuo.setText("");
                sousuo.setHint("");
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                cencal.setVisibility(View.INVISIBLE);
                fangdajing.setVisibility(View.VISIBLE);
            }
        });


        go.setOnClickListener(this);
        initRefreshListView(listView);
        setRefreshListViewListener(listView);

    }

    /**
     * Sorts list in place by User's own ordering and creates a new adapter on every call; the
     * adapter reads beens to mark groups that are already selected.
     */
    private void initData(List<User> list) {
        /**
         * 排序
         */
        Collections.sort(list);
        adapter = new CustGorpAdapter(CustGorp.this, list, 1, true,beens);
        listView.setAdapter(adapter);

        adapter.setButreturn(new CustGorpAdapter.Butreturn() {
            @Override
            public void back(String id, String name, int position, boolean bl,String cont) {
                // Keeps beens in step with row clicks: a checked row appends a Bean that carries
                // the row's phone value as cont, and an unchecked row removes the last Bean whose
                // id matches.
                if (bl){
                    Bean bean=new Bean();
                    bean.id=id;
                    bean.name=name;
                    bean.is=true;
                    bean.cont=cont;
                    beens.add(bean);
                    setnub();
                    giveRec.ref(beens);

                }else {
                    int nub=0;
                    for (int i=0;i<beens.size();i++){
                        if (beens.get(i).id.equals(id)){
                            nub=i;
                        }
                    }
                    beens.remove(nub);
                    setnub();
                    giveRec.ref(beens);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == go.getId()) {
            // Back clears the selection before leaving, so nothing is returned.
            beens.clear();
            Utils.finish(this);
        }else if (v.getId()== R.id.queding){
            Intent intent=new Intent();
            intent.putExtra("Unique",advancedname);
            intent.putExtra("laiyuan",laiyuan);
            Bundle bundle = new Bundle();
            // The cast holds because beens is created as an ArrayList.
            bundle.putSerializable("benn",(Serializable) beens);
            intent.putExtras(bundle);
           setResult(RESULT_OK,intent);
            finish();

        }else if (v.getId()== sousuokuang.getId()){
            cencal.setVisibility(View.VISIBLE);

            sousuo.setVisibility(View.VISIBLE);
            fangdajing.setVisibility(View.GONE);
        }




    }


    /**
     * Loads the customer groups in the background.
     */
    public void getworkcontacts() {
        // Network I/O runs off the main thread; results reach the UI only through handler messages
        // 1 (failure) and 2 (success).
        new Thread(new Runnable() {
            @Override
            public void run() {


                String result = new GetNetWork().getCustomerGroup(callId);
                // An empty response is treated as a network failure.
                if (result.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any code other than 0 gets the failure message. A parse failure sends
                        // no message, so the refresh spinner never completes.
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            // Old groups are cleared only after a success code, so a failed
                            // refresh leaves the shown list as it was.
                            list.clear();
                            List<User> mList = new ArrayList<>();
                            try {
                                JSONObject jsonObject2 = new JSONObject(jsonObject.get("data").toString());
                                // Expects data.groupInfo to be an object whose keys and values
                                // become User entries; a missing or malformed groupInfo leaves the
                                // list empty but still reports success.
                                Object data=jsonObject2.get("groupInfo");

                                JSONObject jsonObject3=new JSONObject(data.toString());
                                Iterator<String> iter = jsonObject3.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    Object value = jsonObject3.get(key);
                                    User user = new User(value.toString(), key, "","","","","","");
                                    list.add(user);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            list.addAll(mList);
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 刷新监听事件
     *
     * @param listView
     */
    private void setRefreshListViewListener(PullToRefreshListView listView) {
        // Pulling down refetches, and the spinner is stopped through the same handler messages.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {


                getworkcontacts();
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so its callbacks run there and
     * may touch views; both messages stop the spinner and hide the progress bar, but only 2
     * rebuilds the list.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                listView.onRefreshComplete();
                companyprogress.setVisibility(View.GONE);
                Utils.showShortToast(CustGorp.this, "网络异常");
            } else if (msg.what == 2) {
                listView.onRefreshComplete();
                companyprogress.setVisibility(View.GONE);
                initData(list);
            }
            return false;
        }
    });

    /**
     * 刷新样式
     *
     * @param listView
     */
    public void initRefreshListView(PullToRefreshListView listView) {
        ILoadingLayout headLayout = listView.getLoadingLayoutProxy(true, false);
        headLayout.setPullLabel("下拉刷新");
        headLayout.setRefreshingLabel("正在刷新...");
        headLayout.setReleaseLabel("放开刷新");

    }


    /**
     * Labels the confirm button with the selection size, e.g. three groups show 确定(3) and an empty
     * selection shows just 确定.
     */
    public void setnub(){
        if (beens.size()==0){
            queding.setText("确定");
        }else {
            queding.setText("确定("+beens.size()+")");
        }
    }

@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity that onCreate added.
        ActivityColleror.removeActivitymain(this);
    }
}
