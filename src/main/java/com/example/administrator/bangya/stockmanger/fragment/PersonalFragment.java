/*
 * Shows a paged list of personal-inventory warehouse rows for one state, passed in as "type", with
 * pull-to-refresh and load-more. The first refresh fetches the field template into fildList. Only
 * after that succeeds (message 3) does it set first and load data, so later refreshes go straight
 * to data. Worker threads fetch JSON, fill fildList or listmap, and post numbered messages to
 * handler on the UI side. The handler ends the refresh or load animations, shows toasts and feeds
 * WarehousesAdapter. HandingTongzhi events, including the one this fragment posts after a
 * successful activity result, restart the refresh.
 */
package com.example.administrator.bangya.stockmanger.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.view.BlackBackHeader;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.stockmanger.adapter.WarehousesAdapter;
import com.example.administrator.bangya.stockmanger.bean.HandingTongzhi;
import com.example.administrator.bangya.stockmanger.bean.WarhousesefildBean;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onRefresh serves the pull-down gesture and onLoading serves the pull-up load-more gesture; both
 * are registered in initView.
 */
public class PersonalFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {

    /**
     * Package-private so the generated binder can assign these three views; all three are null
     * again after onDestroyView.
     */
    RecyclerView stockRecycler;
    PullRefreshLayout stockRefresh;
    TextView tishi;
    //接收返回值为单据的个数
    private String total;
    private Fragment fragment;
    private WarehousesAdapter warehousesAdapter;
    //获取仓库字段了参数
    public Map<String, WarhousesefildBean> fildList = new HashMap<>();
    /**
     * Holds only the latest response's rows, because both loaders clear it first. After a
     * load-more it contains just the new page, and that is what res2 receives.
     */
    public List<Map<String, Object>> listmap = new ArrayList<>();
    private String type;
    /**
     * While false, every refresh retries the template fetch instead of loading data.
     */
    private boolean first;//是否首次获取结束，如获取仓库信息成功后获取，防止数据乱序
    /**
     * Highest page requested for load-more. onLoading raises it before the request, message 7
     * lowers it when that page is empty, and onRefresh caps it at 3.
     */
    private int page = 1;//页

    /**
     * The type argument becomes wms_state in every data request and is compared with "2" to decide
     * whether the row total is posted.
     */
    public static PersonalFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        type = arguments.getString("type");
        stockRefresh.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void initView() {
        fragment = this;
        int px;
        // The divider thickness is 7dp converted to pixels for the current screen density.
        px = Utils.dipToPixel(MyApplication.getContext(), 7);
        stockRefresh.setRefreshTriggerDistance(150);
        stockRefresh.setHeaderView(new BlackBackHeader(getActivity()));
        stockRefresh.setFooterView(new WhiteBackFooter(getActivity()));
        // Enabling load-more lets the pull-up gesture call onLoading on this listener.
        stockRefresh.setLoadMoreEnable(true);
        stockRefresh.setOnRefreshListener(this);
        stockRecycler.addItemDecoration(new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL, px, Color.parseColor("#f5f5f5")));
        stockRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        stockRecycler.setItemAnimator(new DefaultItemAnimator());
        warehousesAdapter = new WarehousesAdapter(getLayoutInflater(), getActivity(), fragment);
        stockRecycler.setAdapter(warehousesAdapter);
    }

    /**
     * Fetches the field template on a new thread. An empty response sends 1, code 0 fills fildList
     * and sends 3, and any other code or a JSON error sends 2.
     */
    private void getFild() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp instance = RequsetManagerApp.getInstance();
                instance.getPass();
                String url = APIddress.GONGDAN + APIddress.GETWAREHOUSEFILED + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username;
                String json = instance.get(url);
                if (json.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Reading code through String.valueOf accepts it whether the JSON holds a
                        // number or a quoted digit string.
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        switch (code) {
                            case 0:
                                Object data = jsonObject.get("data");
                                // data is re-parsed from its string form into an array of field
                                // objects.
                                JSONArray array = new JSONArray(data.toString());
                                for (int i = 0; i < array.length(); i++) {
                                    WarhousesefildBean warhousesefildBean = JsonUtil.parser(array.get(i).toString(), WarhousesefildBean.class);
                                    fildList.put(warhousesefildBean.field, warhousesefildBean);
                                }
                                handler.sendEmptyMessage(3);
                                break;
                            default:
                                handler.sendEmptyMessage(2);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    /**
     * Refresh loader: requests the given page with size d, replaces listmap with the returned rows
     * and sends 5. An empty response sends 1, and a nonzero code or a JSON error sends 4. The page
     * parameter shadows the field, and every caller passes 1.
     */
    private void getInfo(int page, int d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp instance = RequsetManagerApp.getInstance();
                instance.getPass();
                String url = APIddress.GONGDAN + APIddress.GETHANDLEWAREHOUSEDATA + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=" + page + "&size=" + d + "&wms_state=" + type +
                        "&inventory_type=personal";
                String json = instance.get(url);
                if (json.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        switch (code) {
                            case 0:
                                Object data = jsonObject.get("data");
                                JSONObject o = new JSONObject(data.toString());
                                total = o.getString("total");
                               // The total is posted as a plain String event only for type "2", so
                               // any String subscriber on the default bus receives it.
                               if (type.equals("2")) {
                                    EventBus.getDefault().post(total);
                                }
                                JSONArray array = new JSONArray(o.get("rows").toString());
                                // Cleared before filling, so a refresh replaces the shown set
                                // instead of appending to it.
                                listmap.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    // map.getClass() is HashMap, so each row is parsed into a raw
                                    // map of its JSON keys and values.
                                    map = JsonUtil.parser(array.get(i).toString(), map.getClass());
                                    listmap.add(map);
                                }
                                handler.sendEmptyMessage(5);
                                break;
                            default:
                                handler.sendEmptyMessage(4);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        }).start();
    }

    /**
     * Load-more loader: uses the page field, already advanced by onLoading, with size d. An empty
     * rows array sends 7 so the handler can step page back. Otherwise listmap holds only the new
     * rows and 6 is sent.
     */
    private void getInfo2(int d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp instance = RequsetManagerApp.getInstance();
                instance.getPass();
                String url = APIddress.GONGDAN + APIddress.GETHANDLEWAREHOUSEDATA + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=" + page + "&size=" + d + "&wms_state=" + type +
                        "&inventory_type=personal";

                String json = instance.get(url);
                if (json.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        switch (code) {
                            case 0:
                                Object data = jsonObject.get("data");
                                JSONObject o = new JSONObject(data.toString());
                                total = o.getString("total");
                                JSONArray array = new JSONArray(o.get("rows").toString());
                               if (type.equals("2")) {
                                    EventBus.getDefault().post(total);
                                }
                                listmap.clear();
                                // The list is cleared even when no rows come back, but message 7
                                // never hands it to the adapter.
                                if (array.length() == 0) {

                                    handler.sendEmptyMessage(7);
                                } else {
                                    for (int i = 0; i < array.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map = JsonUtil.parser(array.get(i).toString(), map.getClass());
                                        listmap.add(map);

                                    }
                                    handler.sendEmptyMessage(6);
                                }

                                break;
                            default:
                                handler.sendEmptyMessage(4);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, so handler branches check stockRefresh before
        // touching the UI.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(HandingTongzhi tongzhi) {
        stockRefresh.autoRefresh();
    }

    /**
     * Message codes: 1 network failure, 2 template failure, 3 template loaded, 4 data failure, 5
     * refreshed rows ready, 6 more rows ready, 7 no more rows.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (stockRefresh != null) {
                    stockRefresh.refreshComplete();
                }
                Utils.showShortToast(MyApplication.getContext(), "网络异常");
            } else if (msg.what == 2) {
                if (stockRefresh != null) {
                    stockRefresh.refreshComplete();
                }
                Utils.showShortToast(MyApplication.getContext(), "获取模板失败");
            } else if (msg.what == 3) {
                // No refreshComplete here, because the data request that follows ends the refresh
                // through message 5, 1 or 4. That first load is 10 rows from page 1.
                first = true;
                getInfo(1, 10);
            } else if (msg.what == 4) {
                if (stockRefresh != null) {
                    stockRefresh.refreshComplete();
                }
                Utils.showShortToast(MyApplication.getContext(), "获取信息失败");
            } else if (msg.what == 5) {
                if (stockRefresh != null) {
                    stockRefresh.refreshComplete();
                    // Hands the adapter the template, the fresh rows and the type. tishi is the
                    // empty-list hint, shown only when no rows came back.
                    warehousesAdapter.res(fildList, listmap, type);
                    if (listmap.size() == 0) {
                        tishi.setVisibility(View.VISIBLE);
                    } else {
                        tishi.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 6) {
                if (stockRefresh != null) {
                    stockRefresh.loadMoreComplete();
                    //刷新适配器
                   warehousesAdapter.res2(listmap);
                }
            } else if (msg.what == 7) {
                if (stockRefresh != null) {
                    stockRefresh.loadMoreComplete();
                    // The requested page was empty, so page returns to the last page that had
                    // rows. For example, page 3 becomes 4 in onLoading, comes back empty, and
                    // returns to 3.
                    page--;
                    Utils.showShortToast(MyApplication.getContext(), "数据就这么多了");
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued messages so none are handled after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
        // Before the template has loaded, a refresh fetches it, and the data follows through
        // message 3.
        if (first) {
            if (page <= 3) {
                // Reloads everything shown so far in one call: page 2 gives size 20. Above page 3
                // it is capped at 30 rows, and page goes back to 3 to match.
                int d = page * 10;
                // Always starts at page 1, so one response re-creates every row loaded so far.
                // Message 5 then hands that whole set to the adapter.
                getInfo(1, d);

            } else {
                page = 3;
                getInfo(1, 30);
            }
        } else {
            getFild();
        }
    }

    @Override
    public void onLoading() {
        // page is raised before the request because getInfo2 reads the field. After the first load
        // page is 1, so a pull-up asks for page 2 with 10 rows, matching the page*10 sizes used by
        // onRefresh.
        ++page;
        getInfo2(10);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK posts HandingTongzhi, which makes this fragment and any
        // other registered subscriber refresh.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new HandingTongzhi());
            }
        }
    }
}
