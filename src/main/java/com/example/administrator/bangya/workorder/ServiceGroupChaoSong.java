/*
 * Lets the user pick service groups and individual support staff from a server-backed list, then
 * hands the picks back to the calling activity. getServiceGroup fetches every group once from
 * onCreate; handler message 1 then starts a refresh, and onRefresh and onLoading post pages of ten
 * group ids to getService, which turns each group and its members into flat rows for
 * ChaoSongAdapter. The selection lives in beens, seeded from the "been" extra, edited through the
 * adapter's item callbacks and shown as rows at the top of the list. Typing in the search field
 * runs a delayed keyword search whose results replace the list until the field is cleared. Network
 * work goes through HttpManager, and results reach the views through the handler, which also ends
 * any pull refresh or load-more in progress.
 */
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.ChaoSongAdapter;
import com.example.administrator.bangya.bean.GroupServiceBean;
import com.example.administrator.bangya.bean.ServiceGroupBean;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.view.BlackBackHeader;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for go, sousuokuang and queding, and OnRefreshListener so the pull
 * layout drives onRefresh for the first page and onLoading for each next page.
 */
public class ServiceGroupChaoSong extends BaseActivity implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {
    private View go;

    private RecyclerView group_recycler;
    private PullRefreshLayout stockRefresh;
    private View status_bar;
    /**
     * Every group returned by getServiceGroup, in server order; paging takes group ids from here
     * by index.
     */
    private List<ServiceGroupBean> groupBeans = new ArrayList<>();
    /**
     * Groups whose members getService has delivered since the last refresh; its size is the index
     * the next onLoading page starts from.
     */
    private List<ServiceGroupBean> groupBeanslist = new ArrayList<>();
    /**
     * Current page number, reset to 1 by onRefresh and raised by onLoading; p * size is the
     * exclusive end index of the groups requested so far.
     */
    private int p = 1;
    private int size = 10;
    private ChaoSongAdapter serviceGroup;
    /**
     * Rows of the browse list: after a refresh, the selected section (a type 6 row and type 5
     * rows), a type 3 row, then each group (type 1) followed by its members (type 2).
     */
    private List<ServiceGroupBean> groupservice = new ArrayList<>();
    private View sousuokuang;
    /**
     * Current selection, where cont is "1" for a group and "2" for a person; replaced by the
     * caller's list in onCreate and returned on queding.
     */
    public List<Bean> beens = new ArrayList<>();
    private View jiazai;
    private TextView cencal;
    private EditText sousuo;
    private InputMethodManager imm;
    /**
     * Rows of the latest search result (types 8 and 9), shown by message 5 in place of
     * groupservice.
     */
    private List<ServiceGroupBean> sousuogroupservice = new ArrayList<>();
    private View queding;
    /**
     * Search posted to the handler but not yet run; it is cancelled whenever the text changes
     * again, so only the last edit within 300 ms triggers a request.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_service_group_chao_song);
        ActivityColleror.addActivitymain(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A selection passed in by the caller becomes the starting selection, so it appears in the
        // selected section after the first refresh; the cast is unchecked.
        List<Bean> been = (List<Bean>) getIntent().getSerializableExtra("been");
        if (been != null) {
            this.beens = been;
        }
        // Started before super.onCreate; its result reaches the handler as a later main-thread
        // message, which is handled only after onCreate has returned.
        getServiceGroup();
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and wires the search watcher, the pull refresh layout and the adapter
     * callbacks; every callback edits beens or groupservice and then asks the handler to redraw.
     */
    @Override
    protected void initView() {
        jiazai = findViewById(R.id.jiazai);
        queding = findViewById(R.id.queding);
        queding.setOnClickListener(this);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        sousuokuang = findViewById(R.id.sousuokuang);
        sousuokuang.setOnClickListener(this);
        cencal = findViewById(R.id.cancel);
        go = findViewById(R.id.go);
        go.setOnClickListener(this);
        sousuo = findViewById(R.id.sousuo);
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Debounces searching: each non-empty edit cancels the pending search and schedules a
            // new one 300 ms later, so typing "abc" quickly sends one request for "abc". An
            // emptied field cancels the pending search, hides the loading view and redraws the
            // browse list through message 2.
            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                if (!text.toString().equals("")) {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!text.equals("")) {
                                searchServiceGroup(text.toString());
                            }
                        }
                    };
                    handler.postDelayed(runnable, 300);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    jiazai.setVisibility(View.GONE);
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the field shows the cancel button, which stays visible until clard hides it.
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cencal.setVisibility(View.VISIBLE);
                sousuo.setHint(MyApplication.getContext().getString(R.string.search));

            }
        });
        // Cancel resets the search through clard.
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clard();
            }
        });
        stockRefresh = (PullRefreshLayout) findViewById(R.id.stock_refresh);
        // Pulling down past 150 calls onRefresh and pulling up past 120 calls onLoading; both
        // states end when the next handler message calls refreshComplete and loadMoreComplete.
        stockRefresh.setRefreshTriggerDistance(150);
        stockRefresh.setLoadTriggerDistance(120);
        stockRefresh.setHeaderView(new BlackBackHeader(this));
        stockRefresh.setFooterView(new WhiteBackFooter(this));
        stockRefresh.setLoadMoreEnable(true);
        stockRefresh.setOnRefreshListener(this);
        group_recycler = (RecyclerView) findViewById(R.id.group_recycler);
        group_recycler.setLayoutManager(new LinearLayoutManager(this));
        serviceGroup = new ChaoSongAdapter(this);
        serviceGroup.setMyItemClickListener(new ChaoSongAdapter.MyItemClickListener() {
            // Toggles a group in the selection: unchecking removes the first Bean with cont "1"
            // and that id, and checking appends a new one. It closes the search first, then
            // rebuilds the selected section.
            @Override
            public void zu(String sgId, String sgName, boolean isCheck) {
                clard();
                if (!isCheck) {
                    Iterator<Bean> iterator = beens.iterator();
                    while (iterator.hasNext()) {
                        Bean been = iterator.next();
                        if (been.cont.equals("1") && been.id.equals(sgId)) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    Bean bean = new Bean();
                    bean.id = sgId;
                    bean.name = sgName;
                    bean.is = true;
                    bean.cont = "1";
                    beens.add(bean);
                }
                // Drops the selected-section rows (types 5, 6 and 7) so message 4 can insert them
                // again from the updated beens at the top; group and member rows are kept.
                Iterator<ServiceGroupBean> iterator = groupservice.iterator();
                while (iterator.hasNext()) {
                    ServiceGroupBean s = iterator.next();
                    if (s.getType() == 5 || s.getType() == 6 || s.getType() == 7) {
                        iterator.remove();
                    }
                }
                handler.sendEmptyMessage(4);
            }

            // Works like zu but for a single person tracked with cont "2", so a person and a group
            // sharing an id remain separate entries.
            @Override
            public void zuandren(String sId, String realName, boolean isCheck) {
                clard();
                if (!isCheck) {
                    Iterator<Bean> iterator = beens.iterator();
                    while (iterator.hasNext()) {
                        Bean been = iterator.next();
                        if (been.cont.equals("2") && been.id.equals(sId)) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    Bean bean = new Bean();
                    bean.id = sId;
                    bean.name = realName;
                    bean.is = true;
                    bean.cont = "2";
                    beens.add(bean);
                }
                Iterator<ServiceGroupBean> iterator = groupservice.iterator();
                while (iterator.hasNext()) {
                    ServiceGroupBean s = iterator.next();
                    if (s.getType() == 5 || s.getType() == 6 || s.getType() == 7) {
                        iterator.remove();
                    }
                }
                handler.sendEmptyMessage(4);
            }

            // Toggles the logged-in user: if any Bean has the user's uid, whatever its cont, the
            // first such Bean is removed; otherwise the user is appended as a person with cont
            // "2". Unlike zu, it leaves the search field as it is.
            @Override
            public void woziji() {
                for (int i = 0; i < beens.size(); i++) {
                    if (beens.get(i).id.equals(LoginMessage.getInstance().uid)) {
                        // Returning right after removing by index keeps the loop from skipping or
                        // revisiting entries.
                        beens.remove(i);
                        Iterator<ServiceGroupBean> iterator = groupservice.iterator();
                        while (iterator.hasNext()) {
                            ServiceGroupBean s = iterator.next();
                            if (s.getType() == 5 || s.getType() == 6 || s.getType() == 7) {
                                iterator.remove();
                            }
                        }
                        handler.sendEmptyMessage(4);
                        return;
                    }
                }
                Bean bean = new Bean();
                bean.id = LoginMessage.getInstance().uid;
                bean.name = LoginMessage.getInstance().real_name;
                bean.is = true;
                bean.cont = "2";
                beens.add(bean);
                Iterator<ServiceGroupBean> iterator = groupservice.iterator();
                while (iterator.hasNext()) {
                    ServiceGroupBean s = iterator.next();
                    if (s.getType() == 5 || s.getType() == 6 || s.getType() == 7) {
                        iterator.remove();
                    }
                }
                handler.sendEmptyMessage(4);
            }

            // Removes the first Bean whose id equals sid, for groups and people alike; when none
            // matches, nothing changes and no redraw is sent. name and isSelf_kecheck are not
            // read.
            @Override
            public void xuanzhongquxiao(String sid, String name, boolean isSelf_kecheck) {
                for (int i = 0; i < beens.size(); i++) {
                    if (beens.get(i).id.equals(sid)) {
                        beens.remove(i);
                        Iterator<ServiceGroupBean> iterator = groupservice.iterator();
                        while (iterator.hasNext()) {
                            ServiceGroupBean s = iterator.next();
                            if (s.getType() == 5 || s.getType() == 6 || s.getType() == 7) {
                                iterator.remove();
                            }
                        }
                        handler.sendEmptyMessage(4);
                        return;
                    }
                }
            }

            // Clears the whole selection. Message 2 is enough here, because with beens empty
            // message 4 would insert no rows.
            @Override
            public void quxiao() {
                beens.clear();
                Iterator<ServiceGroupBean> iterator = groupservice.iterator();
                while (iterator.hasNext()) {
                    ServiceGroupBean s = iterator.next();
                    if (s.getType() == 5 || s.getType() == 6 || s.getType() == 7) {
                        iterator.remove();
                    }
                }
                handler.sendEmptyMessage(2);
            }
        });
        group_recycler.setAdapter(serviceGroup);
    }

    /**
     * Resets the search UI. Clearing a non-empty field fires the watcher's empty branch, which
     * cancels a pending search and redraws the browse list; the keyboard and the cancel button are
     * hidden as well.
     */
    private void clard() {
        sousuo.setText("");
        sousuo.setHint("搜索");
        imm.hideSoftInputFromWindow(sousuo.getWindowToken(), 0); //隐藏键盘
        cencal.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the loading view and asks HttpManager to run a request for the groups and members
     * matching keyword; parsed rows come back to the main thread as message 5.
     */
    private void searchServiceGroup(final String keyword) {
        jiazai.setVisibility(View.VISIBLE);
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                StringBuilder builder = new StringBuilder();
                builder.append(APIddress.GONGDAN)
                        .append(APIddress.SOUSUOKEFUZU)
                        .append("UserName=")
                        .append(LoginMessage.getInstance().username)
                        .append("&PassPhrase=")
                        .append(APIddress.PASSPHRASEMA)
                        .append("&support_id=")
                        .append(LoginMessage.getInstance().uid)
                        .append("&VendorID=")
                        .append(LoginMessage.getInstance().companyid)
                        .append("&keyword=")
                        .append(keyword);
                String url = builder.toString();
                // A null response ends the request with no message, so the list is left as it was.
                String content = RequsetManagerApp.getInstance().getGBK(url);
                if (content == null) {
                    return;
                }
                // Only the text after the last "APIResult;" marker is used; adding the marker back
                // on the next line restores the fixed 13-character prefix that the substring below
                // strips.
                String[] s3 = content.split("APIResult;");
                if (s3.length == 0) {
                    return;
                }
                String s4 = "APIResult;" + s3[s3.length - 1];
                String[] s5 = s4.split("\\;");
                // A string of length 14 gives substring(13, 13), the empty string; a shorter one
                // would make the end index smaller than the start, so it is rejected here.
                if (s5.length < 2 || s4.length() < 14) {
                    return;
                }
                String x = s5[1];
                // Worked case: for s4 = "APIResult;00;" followed by a JSON body and one more
                // character, s5[1] is the status "00" and substring(13, length - 1) keeps just the
                // JSON body.
                s4 = s4.substring(13, s4.length() - 1);
                // Any status other than "00" is ignored, with no message sent.
                if (x.equals("00")) {
                    try {
                        final List<ServiceGroupBean> result = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(s4);
                        String groupList = jsonObject.getString("groupList");
                        JSONArray arr = new JSONArray(groupList);
                        for (int i = 0; i < arr.length(); i++) {
                            String item = arr.getString(i);
                            JSONObject jsonObj = new JSONObject(item);
                            ServiceGroupBean serviceGroup = new ServiceGroupBean();
                            serviceGroup.setSgId(jsonObj.getString("sgId"));
                            serviceGroup.setSgName(jsonObj.getString("sgName"));
                            // Type 8 marks a group found by search; sgId and sgName hold the group
                            // itself.
                            serviceGroup.setType(8);
                            result.add(serviceGroup);
                        }
                        String groupMembers = jsonObject.getString("groupMembers");
                        JSONArray ar2 = new JSONArray(groupMembers);
                        for (int i = 0; i < ar2.length(); i++) {
                            String item2 = ar2.getString(i);
                            JSONObject jsonO2 = new JSONObject(item2);
                            ServiceGroupBean ser = new ServiceGroupBean();
                            ser.setGroupID(jsonO2.getString("sgId"));
                            ser.setGroupName(jsonO2.getString("sgName"));
                            ser.setSgId(jsonO2.getString("sId"));
                            ser.setSgName(jsonO2.getString("realName"));
                            // Type 9 marks a member found by search: sgId and sgName hold the
                            // person, and groupID and groupName hold the group that person belongs
                            // to.
                            ser.setType(9);
                            result.add(ser);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Results for a keyword that is no longer in the field are dropped.
                                if (keyword.equals(sousuo.getText().toString())) {
                                    handler.obtainMessage(5, result).sendToTarget();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A malformed body is only logged; no message is sent and the list stays
                        // as before.
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * Handles three views: go closes through Utils.finish, sousuokuang opens the search the same
     * way tapping the field does, and queding returns the selection; Give.ist is set to false for
     * go and true for queding.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == go.getId()) {
            Give.ist = false;
            Utils.finish(ServiceGroupChaoSong.this);
        } else if (v.getId() == sousuokuang.getId()) {
            cencal.setVisibility(View.VISIBLE);
            sousuo.setHint("");
            sousuo.setHint(MyApplication.getContext().getString(R.string.search));
        } else if (v.getId() == R.id.queding) {
            Give.ist = true;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result key is "beens", while onCreate reads "been".
            bundle.putSerializable("beens", (Serializable) beens);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onRefresh() {
        // Both lists are cleared before the request is sent, and results parsed in the
        // background are appended on the main thread. A page that arrives late from an earlier
        // load is appended to the new list as well.
        groupservice.clear();
        groupBeanslist.clear();
        p = 1;
        // Requests the first page: the first size group ids, or all of them when there are fewer.
        // With 23 groups this sends indices 0 to 9.
        if (groupBeans.size() > p * size) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < p * size; i++) {
                list.add(groupBeans.get(i).getSgId());
            }
            getService(list, true);
        } else {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < groupBeans.size(); i++) {
                list.add(groupBeans.get(i).getSgId());
            }
            getService(list, true);
        }
    }

    @Override
    public void onLoading() {
        // Continues from groupBeanslist.size(), the number of groups whose members have arrived.
        // With 23 groups, p = 2 sends indices 10 to 19 and p = 3 sends 20 to 22. At p = 4 the list
        // sent is empty, because the start index already equals groupBeans.size().
        p++;
        if (groupBeans.size() > p * size) {
            List<String> list = new ArrayList<>();
            for (int i = groupBeanslist.size(); i < p * size; i++) {
                list.add(groupBeans.get(i).getSgId());
            }
            getService(list, false);
        } else {
            List<String> list = new ArrayList<>();
            for (int i = groupBeanslist.size(); i < groupBeans.size(); i++) {
                list.add(groupBeans.get(i).getSgId());
            }
            getService(list, false);
        }
    }

    //获取客服分组
    private void getServiceGroup() {
        // Fetches every group in the background and appends each one as a type 1 bean to
        // groupBeans; on status "00" it sends message 1 so the handler starts the first refresh.
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {

                RequsetManagerApp.getInstance().getPass();
                StringBuilder builder = new StringBuilder();
                builder.append(APIddress.GONGDAN)
                        .append(APIddress.SERVICR_GROUP)
                        .append("user_name=")
                        .append(LoginMessage.getInstance().username)
                        .append("&pass_phrase=")
                        .append(APIddress.PASSPHRASEMA)
                        .append("&support_id=")
                        .append(LoginMessage.getInstance().uid)
                        .append("&vendor_id=")
                        .append(LoginMessage.getInstance().companyid);
                String url = builder.toString();
                String content = RequsetManagerApp.getInstance().getGBK(url);
                System.out.println("获取客服分组=" + url);
                // Uses the same response parsing as searchServiceGroup: the last "APIResult;"
                // chunk, the status in the second field, and the body after the 13-character
                // prefix minus its final character.
                String[] s3 = content.split("APIResult;");
                String s4 = "APIResult;" + s3[s3.length - 1];
                String[] s5 = s4.split("\\;");
                if (s5.length < 2 || s4.length() < 14) {
                    return;
                }
                String x = s5[1];
                s4 = s4.substring(13, s4.length() - 1);
                if (x.equals("00")) {
                    try {
                        // Here the body is a bare JSON array of groups, each read for sgId and
                        // sgName.
                        JSONArray array = new JSONArray(s4);
                        for (int i = 0; i < array.length(); i++) {
                            ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                            serviceGroupBean.setType(1);
                            JSONObject jsonObject = new JSONObject(array.get(i).toString());
                            serviceGroupBean.setSgId(jsonObject.getString("sgId"));
                            serviceGroupBean.setSgName(jsonObject.getString("sgName"));
                            groupBeans.add(serviceGroupBean);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent for any "00" reply, even when parsing stopped at a bad entry; in that
                    // case groupBeans holds only the groups read before that entry.
                    handler.sendEmptyMessage(1);
                }

            }

        });
    }

    //拉取客服分组下的客服
    private void getService(final List<String> list, final boolean is) {
        // Posts the group ids as {"groupId": [...]} and turns the reply into rows, each group
        // (type 1) followed by its members (type 2). is marks a refresh, which also puts the
        // selected section in front.
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                StringBuilder builder = new StringBuilder();
                builder.append(APIddress.GONGDAN)

                        .append(APIddress.GROUP_SERVICE)
                        .append("UserName=")
                        .append(LoginMessage.getInstance().username)
                        .append("&PassPhrase=")
                        .append(APIddress.PASSPHRASEMA)
                        .append("&support_id=")
                        .append(LoginMessage.getInstance().uid)
                        .append("&VendorID=")
                        .append(LoginMessage.getInstance().companyid);
                String url = builder.toString();
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", list);
                String content = RequsetManagerApp.getInstance().postGbk(url, JsonUtil.objectToString(map));
                System.out.println("获取分组下的客服=" + content);
                System.out.println("获取分组下的客服=" + JsonUtil.objectToString(list));
                String[] s3 = content.split("APIResult;");
                String s4 = "APIResult;" + s3[s3.length - 1];
                String[] s5 = s4.split("\\;");
                if (s5.length < 2 || s4.length() < 14) {
                    return;
                }
                String x = s5[1];
                s4 = s4.substring(13, s4.length() - 1);
                if (x.equals("00")) {
                    try {
                        final List<ServiceGroupBean> rows = new ArrayList<>();
                        final List<ServiceGroupBean> groups = new ArrayList<>();
                        // Each element holds sgId, sgName and a list of members with sId, realName
                        // and sPassportName.
                        JSONArray jsonArray = new JSONArray(s4);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                            serviceGroupBean.setType(1);
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            String sgId = jsonObject.getString("sgId");
                            serviceGroupBean.setSgId(sgId);
                            String sgName = jsonObject.getString("sgName");
                            serviceGroupBean.setSgName(sgName);
                            JSONArray jsonArray1 = new JSONArray(jsonObject.get("list").toString());
                            // rows gets the group and then its member rows in order; groups gets
                            // only the group, and is used to count loaded pages.
                            rows.add(serviceGroupBean);
                            groups.add(serviceGroupBean);
                            List<GroupServiceBean> serviceBeanList = new ArrayList<>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = new JSONObject(jsonArray1.get(j).toString());
                                GroupServiceBean service = new GroupServiceBean();
                                service.setsId(jsonObject1.getString("sId"));
                                // An empty realName falls back to sPassportName as the display
                                // name, both in the GroupServiceBean and in the row built below.
                                if (jsonObject1.getString("realName").equals("")) {
                                    service.setRealName(jsonObject1.getString("sPassportName"));
                                    service.setsPassportName(jsonObject1.getString("sPassportName"));
                                } else {
                                    service.setRealName(jsonObject1.getString("realName"));
                                    service.setsPassportName(jsonObject1.getString("sPassportName"));

                                }
                                serviceBeanList.add(service);
                                ServiceGroupBean s = new ServiceGroupBean();
                                s.setType(2);
                                s.setSgId(jsonObject1.getString("sId"));
                                if (jsonObject1.getString("realName").equals("")) {
                                    s.setSgName(jsonObject1.getString("sPassportName"));
                                } else {
                                    s.setSgName(jsonObject1.getString("realName"));
                                }

                                // Member rows carry their group's id and name, so each row can be
                                // traced back to its group.
                                s.setGroupID(sgId);
                                s.setGroupName(sgName);
                                rows.add(s);

                            }
                            serviceGroupBean.setGroupServiceBeanList(serviceBeanList);
                        }
                        // On a refresh the selected section is built in front of the groups. Each
                        // insert goes to index 0, so walking beens from the end keeps its order:
                        // with beens [A, B] the front becomes [type 6, A, B, type 3, ...]. The
                        // type 6 row is added only when beens is not empty.
                        if (is) {
                            ServiceGroupBean serviceGroupBean = new ServiceGroupBean();
                            serviceGroupBean.setType(3);
                            rows.add(0, serviceGroupBean);
                            for (int i = beens.size() - 1; i >= 0; i--) {
                                Bean bean = beens.get(i);
                                ServiceGroupBean s = new ServiceGroupBean();
                                s.setSgName(bean.name);
                                s.setSgId(bean.id);
                                s.setType(5);
                                rows.add(0, s);
                            }
                            ServiceGroupBean s = new ServiceGroupBean();
                            s.setType(6);
                            if (beens.size() > 0) {
                                rows.add(0, s);
                            }
                        }
                        // The shared lists are changed only on the main thread. Message 3 redraws
                        // after a refresh and also passes groupBeans; message 2 redraws after a
                        // load-more.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                groupservice.addAll(rows);
                                groupBeanslist.addAll(groups);
                                if (is) {
                                    handler.sendEmptyMessage(3);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

        });
    }


    /**
     * The handler is created with the activity on the main thread, so every message and posted
     * runnable runs there. Each message first ends any running pull refresh and load-more;
     * msg.what then picks the work.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (stockRefresh.isRefreshing()) {
                stockRefresh.refreshComplete();
            }
            stockRefresh.loadMoreComplete();
            if (msg.what == 1) {
                // Starts a pull refresh, which calls onRefresh as the registered listener to load
                // the first page.
                stockRefresh.autoRefresh();
            } else if (msg.what == 2) {
                // Redraws groupservice after a load-more, an emptied search field or quxiao.
                serviceGroup.up(groupservice, beens);
            } else if (msg.what == 3) {
                // After a refresh, the adapter also receives the full groupBeans list.
                serviceGroup.up(groupservice, groupBeans, beens);
            } else if (msg.what == 4) {
                // Rebuilds the selected section after a callback removed its rows. The same
                // reverse insert as in getService puts beens in order at the top, under a type 6
                // row when any are selected; the type 3 row from the refresh is left where it is.
                for (int i = beens.size() - 1; i >= 0; i--) {
                    Bean bean = beens.get(i);
                    ServiceGroupBean s = new ServiceGroupBean();
                    s.setSgName(bean.name);
                    s.setSgId(bean.id);
                    s.setType(5);
                    groupservice.add(0, s);
                }
                ServiceGroupBean s = new ServiceGroupBean();
                s.setType(6);
                if (beens.size() > 0) {
                    groupservice.add(0, s);
                }
                serviceGroup.up(groupservice, beens);
            } else if (msg.what == 5) {
                // Search results replace sousuogroupservice and are shown in place of the browse
                // list; groupservice keeps its rows for when the field is cleared.
                jiazai.setVisibility(View.GONE);
                sousuogroupservice.clear();
                sousuogroupservice.addAll((List<ServiceGroupBean>) msg.obj);
                serviceGroup.up(sousuogroupservice, beens);
            }
            return false;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets Give.ist to false, as go does, before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Give.ist = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from ActivityColleror, matching addActivitymain in onCreate.
        ActivityColleror.removeActivitymain(this);
    }
}
