package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AddFastAdapter;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.AddFast_Entry_Adapter;
import com.example.administrator.bangya.adapter.Fast_Entry_adapter;
import com.example.administrator.bangya.adapter.WorkMoBanlist;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.SimpleItemTouchHelperCallback;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.ListWorkclassfiy;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-entry manager. The top grid holds the user's quick entries (saved per user under
 * uid+"fastentry"): drag to reorder, tap the icon to remove one (entries set up on the server
 * cannot be removed). The list below holds every ticket class ("woc"); its icon adds the class.
 * Each change is saved and posted as ListWorkclassfiy, so the app page shows it at once.
 */
public class Fast_Entry_manager extends BaseActivity implements View.OnClickListener {
    private View status_bar;
    private View goback;
    private RecyclerView fastRecyclerView;
    private ListView listView;
    private AddFastAdapter addFastAdapter;
    private List<WorkOrderClassfiy> woc = new ArrayList<>();
    private List<WorkOrderClassfiy> fast = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_fast_entry_manager);
        ActivityColleror.addActivitymain(this);
        List<WorkOrderClassfiy> list = (List<WorkOrderClassfiy>) getIntent().getExtras().getSerializable("woc");
        if (list != null) {
            woc = list;
        }
        SharedPreferences share = getSharedPreferences(LoginMessage.getInstance().uid + "fastentry", Context.MODE_PRIVATE);
        String string = share.getString("fastentry", "");
        if (!string.equals("")) {
            try {
                JSONArray array = new JSONArray(string);
                for (int i = 0; i < array.length(); i++) {
                    fast.add(JsonUtil.parser(array.get(i).toString(), WorkOrderClassfiy.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        fastRecyclerView = (RecyclerView) findViewById(R.id.fastRecyclerView);
        fastRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        addFastAdapter = new AddFastAdapter(this, fast);
        fastRecyclerView.setAdapter(addFastAdapter);
        addFastAdapter.setGoback(new AddFast_Entry_Adapter.Goback() {
            @Override
            public void goback(int position) {
                fast.remove(position);
                addFastAdapter.refs(fast);
                save();
            }
        });
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(addFastAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(fastRecyclerView);

        listView = (ListView) findViewById(R.id.listView);
        Fast_Entry_adapter fast_entry_adapter = new Fast_Entry_adapter(woc, this, getLayoutInflater());
        listView.setAdapter(fast_entry_adapter);
        fast_entry_adapter.setWork(new WorkMoBanlist.Work() {
            @Override
            public void work(int i) {
                WorkOrderClassfiy classfiy = woc.get(i);
                for (int j = 0; j < fast.size(); j++) {
                    if (fast.get(j).rId.equals(classfiy.rId)) {
                        Utils.showShortToast(MyApplication.getContext(), getString(R.string.yitianjia));
                        return;
                    }
                }
                WorkOrderClassfiy entry = new WorkOrderClassfiy();
                entry.rId = classfiy.rId;
                entry.name = classfiy.name;
                entry.count = classfiy.count;
                // "1" marks an entry the user added, as opposed to "0" for the server's entries.
                entry.colorType = "1";
                fast.add(entry);
                addFastAdapter.refs(fast);
                save();
            }
        });
    }

    /**
     * Writes the entries in their current order and tells the app page.
     */
    private void save() {
        SharedPreferences share = getSharedPreferences(LoginMessage.getInstance().uid + "fastentry", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("fastentry", JsonUtil.objectToString(fast));
        editor.commit();
        ListWorkclassfiy listWorkclassfiy = new ListWorkclassfiy();
        listWorkclassfiy.list = fast;
        EventBus.getDefault().post(listWorkclassfiy);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            // Saved again on leaving, which keeps the order set by dragging.
            save();
            Utils.finish(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            save();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
