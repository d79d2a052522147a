package com.example.administrator.bangya.workorder;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.DataBaseMangerGive;
import com.example.administrator.bangya.database.DataBasezu;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.administrator.bangya.visittask.User;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CC picker: lists the CC groups (cont "1") and people (cont "2"), keeps the ticked ones in the
 * static beens, shows them in a row above the list and returns them as "beens" on confirm.
 */
public class Give extends BaseActivity implements View.OnClickListener {
    /**
     * The current selection; the adapters read it to tick their rows.
     */
    public static List<Bean> beens = new ArrayList<>();
    /**
     * True when the screen was left with confirm, false for back.
     */
    public static boolean ist;

    private View status_bar;
    private View goback;
    private View queding;
    private EditText sousuo;
    private TextView cancel;
    private ListView listView;
    private RecyclerView giveRecycler;
    private GiveRec giveRec;
    private CopyGiveAdapter adapter;
    private InputMethodManager imm;
    private DataBaseMangerGive databaseManger;
    private DataBasezu databasezu;
    /**
     * Full list from the last fetch; an empty search box falls back to it.
     */
    private List<User> service = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_give);
        ActivityColleror.addActivitymain(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        DataBaseMangerGive.initializeInstance(this, LoginMessage.getInstance().username);
        DataBasezu.initializeInstance(this, LoginMessage.getInstance().username);
        databaseManger = DataBaseMangerGive.getInstance();
        databasezu = DataBasezu.getInstance();
        beens = new ArrayList<>();
        List<Bean> been = (List<Bean>) getIntent().getSerializableExtra("been");
        if (been != null) {
            beens.addAll(been);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        queding = findViewById(R.id.queding);
        queding.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        giveRecycler = (RecyclerView) findViewById(R.id.giveRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giveRecycler.setLayoutManager(manager);
        giveRec = new GiveRec(getLayoutInflater(), beens);
        giveRecycler.setAdapter(giveRec);
        // GiveRec has already removed the entry from beens when this runs.
        giveRec.setOnItemClickListener(new onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                giveRec.ref(beens);
                if (adapter != null) {
                    adapter.ref();
                }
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
                    List<User> zu;
                    List<User> ren;
                    if (s.toString().matches("[\\u4e00-\\u9fa5]+")) {
                        zu = databasezu.getworkservice(s.toString());
                        ren = databaseManger.getworkservice(s.toString());
                    } else {
                        String pinYinHeadChar = Utils.getPinYinHeadChar(s.toString().replace("'", ""));
                        zu = databasezu.getworkserviceeng(pinYinHeadChar);
                        ren = databaseManger.getworkserviceeng(pinYinHeadChar);
                    }
                    // The search tables do not return the kind, so it is set from the table the
                    // row came from: groups "1", people "2".
                    List<User> result = new ArrayList<>();
                    for (User user : zu) {
                        user.phone = "1";
                        result.add(user);
                    }
                    for (User user : ren) {
                        user.phone = "2";
                        result.add(user);
                    }
                    initData(result);
                } else {
                    cancel.setVisibility(View.INVISIBLE);
                    initData(service);
                }
            }
        });
        getGive();
    }

    private void initData(List<User> list) {
        adapter = new CopyGiveAdapter(this, list, 1, true);
        listView.setAdapter(adapter);
        adapter.setButreturn(new CopyGiveAdapter.Butreturn() {
            @Override
            public void back(String ID, String name, int positon, boolean b, String phone) {
                if (b) {
                    Bean bean = new Bean();
                    bean.id = ID;
                    bean.name = name;
                    bean.cont = phone;
                    beens.add(bean);
                } else {
                    for (Iterator<Bean> iterator = beens.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().id.equals(ID)) {
                            iterator.remove();
                        }
                    }
                }
                giveRec.ref(beens);
            }
        });
    }

    /**
     * Loads groups and people on a worker thread. Offline, GetNetWork answers from the local
     * tables, or null when they are empty too.
     */
    private void getGive() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<User> list = new GetNetWork().getGive(databaseManger, databasezu);
                Message message = new Message();
                if (list == null) {
                    message.what = 1;
                } else {
                    message.what = 2;
                    message.obj = list;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.network_anomalies));
            } else if (msg.what == 2) {
                service.clear();
                service.addAll((List<User>) msg.obj);
                initData(service);
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            ist = false;
            Utils.finish(this);
        } else if (v.getId() == R.id.cancel) {
            sousuo.setText("");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (v.getId() == R.id.queding) {
            ist = true;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("beens", (Serializable) new ArrayList<>(beens));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            Utils.finish(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ist = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
