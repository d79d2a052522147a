/*
 * Shows a paged, filterable list of stock rows for a chosen warehouse and lets the user select
 * rows to send back or apply for. Every HTTP call runs on its own new thread: field list, rows,
 * warehouse list and submission. Results come back only as integer codes posted to handler, which
 * updates the refresh layout, adapter and dialogs on the main thread, while the data itself
 * travels in shared fields such as listmap, fildList, temp, warhouseslist and mes. The
 * pull-to-refresh callbacks pick one of four row fetches by isshaixuan and isIndividual, and
 * EventBus events from the filter screen switch filtering on or off. A refresh with an empty
 * fildList fetches field definitions first, because message 4 from getFild is what starts the row
 * request.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.view.BlackBackHeader;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.stockmanger.adapter.OnLineStock_adapter;
import com.example.administrator.bangya.stockmanger.adapter.StockActivityadapter;
import com.example.administrator.bangya.stockmanger.bean.Getinventorybean;
import com.example.administrator.bangya.stockmanger.bean.WarhousesListBean;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.Select_service;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparlistSheet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkparechongzhiSheet;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备件管理表
 */
public class StockActivity extends BaseActivity implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, PullRefreshLayout.OnRefreshListener {
    /**
     * Page number of the last page requested, starting at 1. onRefresh resets it to 1, onLoading
     * increments it before fetching, and message 7 steps it back when that page came back empty.
     */
    private int page = 1;
    /**
     * Pixel offsets computed in onCreate from 5 dp and 10 dp. They place the warehouse drop-down
     * relative to its anchor.
     */
    private int dpValue10, dpValue5;
    View userinfoStatusBarView;
    TextView titletext;
    TextView shaixuantext;
    TextView textview1;
    TextView textview2;
    ImageView image1;
    ImageView image2;
    ImageView go;
    ImageView shaixuan;
    ConstraintLayout title;
    ConstraintLayout stockxiala1;
    ConstraintLayout stockxiala2;
    ConstraintLayout caozuolan;
    RecyclerView stockRecycler;
    private PopupWindow loginStatePopWindow;
    private OnLineStock_adapter onLIneStatus_adapter;
    private StockActivityadapter stockActivityadapter;
    private TintDialog2 tintDialog;
    PullRefreshLayout stockRefresh;
    Button button;
    Button button1;
    Button button2;
    /**
     * Id sent with every row request. It starts as the user's uid, which is the personal
     * warehouse, and changes on a drop-down pick or on a Select_service result.
     */
    private String warehouseId;
    TextView tishi;
    /**
     * Set true by message 3 once the warehouse list has loaded. Until then, a tap on stockxiala1
     * shows a waiting toast instead of the drop-down.
     */
    boolean isclick = false;
    /**
     * Field definitions keyed by columnName, filled by getFild and handed to the adapter on
     * message 5. A later definition with the same columnName overwrites the earlier one, while
     * temp keeps every definition in response order for the filter screen. An empty fildList makes
     * onRefresh fetch fields before rows.
     */
    public Map<String, Getinventorybean> fildList = new HashMap<>();
    public List<Getinventorybean> temp = new ArrayList<>();
    /**
     * Rows of the latest response, each with "numberofoperations" set to "0". Every fetch clears
     * and refills this list, so message 5 replaces the adapter contents with it and message 6
     * appends it.
     */
    public List<Map<String, Object>> listmap = new ArrayList<>();
    /**
     * isIndividual chooses "personal" or "agent" as inventory_type in row requests. isTuihuo
     * chooses which branch the button2 click takes. Both start true, matching the personal
     * warehouse selected in onCreate.
     */
    private boolean isIndividual = true, isTuihuo = true;
    /**
     * Error text written by the submit thread before it posts message 11; the handler shows it in
     * the failure dialog.
     */
    private String mes = "数据异常";
    /**
     * Read from the "isgeren" intent extra. When true, the conbottom view is hidden, and the value
     * is also passed to the adapter's constructor.
     */
    private Boolean isgeren = false;
    private View conbottom, backtouming;
    /**
     * Current filter criteria, replaced by WorkSparlistSheet events and cleared by reset events.
     * They are serialised as the POST body of getInfo3 and getInfo4 and passed to StockShaixuan as
     * an extra.
     */
    Map<String, Map<String, String>> filterMap = new HashMap<>();
    /**
     * Message codes: 1 network failure, 2 bad response, 3 warehouse list ready, 4 fields ready so
     * load rows, 5 first page ready, 6 next page ready, 7 next page empty, 8 apply succeeded, 9
     * close dialog, 10 apply network failure, 11 apply rejected. The handler is created while the
     * activity's fields are initialised, so it is tied to the main thread's looper, and worker
     * threads only ever post to it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // The refresh spinner is stopped on every error code, so a failed request does not
                // leave the pull-to-refresh header hanging.
                if (stockRefresh != null) {
                    stockRefresh.refreshComplete();
                }
                Utils.showShortToast(MyApplication.getContext(), "网络异常");
            } else if (msg.what == 2) {
                if (stockRefresh != null) {
                    stockRefresh.refreshComplete();
                }
                Utils.showShortToast(MyApplication.getContext(), "数据错误");
            } else if (msg.what == 3) {
                isclick = true;
                // The adapter receives the whole warehouse list with the personal entry first.
                // Setting isclick here unlocks the drop-down.
                stockActivityadapter.serlist(warhouseslist);
            } else if (msg.what == 4) {
                if (isIndividual) {
                    // Second half of a refresh that had to load fields: once getFild has filled
                    // fildList, this fetches the first 10 rows for the current warehouse.
                    getInfo(1, 10, "personal", warehouseId);
                } else {
                    getInfo(1, 10, "agent", warehouseId);
                }
            } else if (msg.what == 5) {
                if (stockRefresh != null) {
                    stockRefresh.refreshComplete();
                    // The adapter gets the field definitions, the rows and both mode flags. tishi
                    // is then shown only when the page came back with no rows.
                    stockActivityadapter.set(fildList, listmap, isIndividual, isTuihuo);
                    if (listmap.size() == 0) {
                        tishi.setVisibility(View.VISIBLE);
                    } else {
                        tishi.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 6) {
                if (stockRefresh != null) {
                    stockRefresh.loadMoreComplete();
                    // Appends instead of replacing, so the list grows with each load-more.
                    stockActivityadapter.add(listmap);
                }
            } else if (msg.what == 7) {
                if (stockRefresh != null) {
                    stockRefresh.loadMoreComplete();
                    // Undoes the increment made by onLoading so page still names the last page
                    // that had rows. For example, after pages 1 to 3 have loaded, an empty page 4
                    // leaves page at 3, and the next pull asks for page 4 again.
                    page--;
                    Utils.showShortToast(MyApplication.getContext(), "数据就这么多了");
                }
            } else if (msg.what == 8) {
                // After a successful apply, the dialog closes one second later through message 9.
                // The buttons go back to their idle state, the adapter leaves selection mode and
                // the list reloads.
                tintDialog.setInfoSuccess("申领成功");
                handler.sendEmptyMessageDelayed(9, 1000);
                button.setVisibility(View.VISIBLE);
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                stockActivityadapter.ref(false);
                stockRefresh.autoRefresh();
            } else if (msg.what == 9) {
                tintDialog.diss();
            } else if (msg.what == 10) {
                // Both failure codes show the failure dialog and close it through message 9: after
                // 1 second here, after 1.5 seconds for a rejected apply.
                tintDialog.setShibai("网络异常");
                handler.sendEmptyMessageDelayed(9, 1000);
            } else if (msg.what == 11) {
                tintDialog.setShibai(mes);
                handler.sendEmptyMessageDelayed(9, 1500);
            }
            return false;
        }
    });

    /**
     * Entry 0 is the personal warehouse added in onCreate. getWarehouseslist appends the server's
     * warehouses after it, and drop-down positions index this list directly.
     */
    private List<WarhousesListBean> warhouseslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_stock);
        ActivityColleror.addActivitymain(this);
        // Binding must follow setContentView, because the binder requires every view it looks up
        // to exist already.
        ButterKnife.bind(this);
        // Registers for the filter and reset events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        backtouming = findViewById(R.id.backtouming);
        titletext.setText("备件管理表");
        isgeren = getIntent().getBooleanExtra("isgeren", false);
        if (isgeren) {
            conbottom = findViewById(R.id.conbottom);
            conbottom.setVisibility(View.GONE);
        }
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), userinfoStatusBarView);
        dpValue5 = Dev.dp2px(this, 5);
        dpValue10 = Dev.dp2px(this, 10);
        stockRefresh.setRefreshTriggerDistance(150);
        stockRefresh.setHeaderView(new BlackBackHeader(this));
        stockRefresh.setFooterView(new WhiteBackFooter(this));
        stockRefresh.setOnRefreshListener(this);
        stockRefresh.setLoadMoreEnable(true);
        int dimensionPixelSize = Utils.dipToPixel(MyApplication.getContext(), 7);
        stockRecycler.addItemDecoration(new RecyclerDivider3(this, LinearLayoutManager.VERTICAL, dimensionPixelSize, Color.parseColor("#f5f5f5")));
        stockRecycler.setLayoutManager(new LinearLayoutManager(this));
        stockRecycler.setItemAnimator(new DefaultItemAnimator());
        stockActivityadapter = new StockActivityadapter(getLayoutInflater(), this, isgeren);
        stockRecycler.setAdapter(stockActivityadapter);
        // Seeds the warehouse list with the personal entry, using the user's uid as its Id, and
        // selects it as the current warehouse before any network call.
        WarhousesListBean warhousesListBean = new WarhousesListBean();
        warhousesListBean.wms_warehouses_name = "个人备件库";
        warhousesListBean.Id = LoginMessage.getInstance().uid;
        warhousesListBean.isPersonal = true;
        warhouseslist.add(warhousesListBean);
        warehouseId = LoginMessage.getInstance().uid;
        textview2.setText(LoginMessage.getInstance().real_name);
        // autoRefresh ends in onRefresh, which starts with getFild because fildList is still
        // empty. The warehouse list is fetched alongside it at the end of onCreate.
        stockRefresh.autoRefresh();
        tintDialog = new TintDialog2(this);
        // Opening the filter screen shows backtouming, which onResume hides again when this
        // activity returns. The current criteria and field definitions travel as Serializable
        // extras.
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backtouming.setVisibility(View.VISIBLE);
                Intent intent = new Intent(MyApplication.getContext(), StockShaixuan.class);
                intent.putExtra("info", (Serializable) filterMap);
                intent.putExtra("temp", (Serializable) temp);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.work);
            }
        });
        getWarehouseslist();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    /***
     * 隐藏输入键盘
     */
    public static Boolean hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /***
     * 根据触摸点判断是否需要影藏键盘
     */
    public static boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    /***
     * 此方法用来判断当前点击的是否输入框,如果不是就影藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a touch down outside the focused text field, focus is cleared and the keyboard
        // hidden. The event is consumed only when the keyboard was really hidden, so that tap does
        // not also reach the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                v.clearFocus();
                if (hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //获取字段
    private void getFild(String inventory_type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String computer = "https://api.stock.example" + APIddress.GETINVETORYFIELD + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&inventory_type=" + inventory_type;
                String get = RequsetManagerApp.getInstance().get(computer);
                // An empty response string is treated as a network failure.
                if (get.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(get);
                        // The code is read through String.valueOf, so a numeric code and a numeric
                        // string both compare with 0.
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            Object data = jsonObject.get("data");
                            JSONArray jsonArray = new JSONArray(data.toString());
                            temp.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getinventorybean getinventorybean = JsonUtil.parser(jsonArray.get(i).toString(), Getinventorybean.class);
                                fildList.put(getinventorybean.columnName, getinventorybean);
                                temp.add(getinventorybean);
                            }
                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    //获取数据
    private void getInfo(int page, int size, String inventory_type, String Id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String computer = "https://api.stock.example" + APIddress.GETINVENTORYDATA + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=" + page + "&size=" + size + "&inventory_type=" + inventory_type + "&Id=" + Id;
                String get = RequsetManagerApp.getInstance().get(computer);
                if (get.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(get);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            Object data = jsonObject.get("data");
                            JSONObject json = new JSONObject(data.toString());
                            JSONArray jsonArray = new JSONArray(json.get("rows").toString());
                            listmap.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // Each row becomes a map and gets numberofoperations "0", the
                                // quantity that the button2 handler later sends as
                                // wms_stock_number.
                                map = JsonUtil.parser(jsonArray.get(i).toString(), map.getClass());
                                map.put("numberofoperations", "0");
                                listmap.add(map);
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    //获取下一页数据
    private void getInfo2(int page, int size, String inventory_type, String Id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String computer = "https://api.stock.example" + APIddress.GETINVENTORYDATA + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=" + page + "&size=" + size + "&inventory_type=" + inventory_type + "&Id=" + Id;
                String get = RequsetManagerApp.getInstance().get(computer);
                if (get.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(get);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            Object data = jsonObject.get("data");
                            JSONObject json = new JSONObject(data.toString());
                            JSONArray jsonArray = new JSONArray(json.get("rows").toString());
                            listmap.clear();
                            if (jsonArray.length() == 0) {
                                handler.sendEmptyMessage(7);
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map = JsonUtil.parser(jsonArray.get(i).toString(), map.getClass());
                                    map.put("numberofoperations", "0");
                                    listmap.add(map);
                                }
                                handler.sendEmptyMessage(6);
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    //根据筛选获取数据
    private void getInfo3(int page, int size, String inventory_type, String Id, String post) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String computer = "https://api.stock.example" + APIddress.GETINVENTORYDATA + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=" + page + "&size=" + size + "&inventory_type=" + inventory_type + "&Id=" + Id;
                String get = RequsetManagerApp.getInstance().post(computer, post);
                System.out.println("获取仓库信息=" + post);
                if (get.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(get);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            Object data = jsonObject.get("data");
                            JSONObject json = new JSONObject(data.toString());
                            JSONArray jsonArray = new JSONArray(json.get("rows").toString());
                            listmap.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map = JsonUtil.parser(jsonArray.get(i).toString(), map.getClass());
                                map.put("numberofoperations", "0");
                                listmap.add(map);
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    //根据筛选获取下一页数据
    private void getInfo4(int page, int size, String inventory_type, String Id, String post) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String computer = "https://api.stock.example" + APIddress.GETINVENTORYDATA + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=" + page + "&size=" + size + "&inventory_type=" + inventory_type + "&Id=" + Id;
                String get = RequsetManagerApp.getInstance().post(computer, post);
                System.out.println("获取仓库信息=" + post);
                if (get.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(get);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            Object data = jsonObject.get("data");
                            JSONObject json = new JSONObject(data.toString());
                            JSONArray jsonArray = new JSONArray(json.get("rows").toString());
                            listmap.clear();
                            if (jsonArray.length() == 0) {
                                handler.sendEmptyMessage(7);
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map = JsonUtil.parser(jsonArray.get(i).toString(), map.getClass());
                                    map.put("numberofoperations", "0");
                                    listmap.add(map);
                                }
                                handler.sendEmptyMessage(6);
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    //获取仓库
    public void getWarehouseslist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String computer = "https://api.stock.example" + APIddress.GETWAREHOUSESLIST + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&page=0&size=100";
                String get = RequsetManagerApp.getInstance().get(computer);
                if (get.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(get);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            Object data = jsonObject.get("data");
                            JSONObject json = new JSONObject(data.toString());
                            JSONArray jsonArray = new JSONArray(json.get("rows").toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WarhousesListBean warhousesListBean = JsonUtil.parser(jsonArray.get(i).toString(), WarhousesListBean.class);
                                warhouseslist.add(warhousesListBean);
                            }
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparlistSheet wo) {
        filterMap = wo.getMmm();
        String s = JsonUtil.objectToString(filterMap);
        if (isIndividual) {
            getInfo3(1, 10, "personal", warehouseId, s);
        } else {
            getInfo3(1, 10, "agent", warehouseId, s);
        }
        isshaixuan = true;
        shaixuan.setImageResource(R.mipmap.shaixuan);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkparechongzhiSheet wo) {
        isshaixuan = false;
        filterMap.clear();
        shaixuan.setImageResource(R.mipmap.huishaixuan);
        if (isIndividual) {
            getInfo(1, 10, "personal", warehouseId);
        } else {
            getInfo(1, 10, "agent", warehouseId);
        }
    }

    /**
     * Single click handler for the six views bound with listeners, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go:
                finish();
                break;
            case R.id.stockxiala1:
                if (isclick) {
                    makeWindowDark();
                    showLeftPopWindow(stockxiala1, warhouseslist);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), "获取数据中...");
                }

                break;
            case R.id.stockxiala2:
                Utils.start_Activity2(this, Select_service.class, 1);
                break;
            // button switches the adapter into selection mode and swaps itself for button1 and
            // button2. button1 reverses this.
            case R.id.button:
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                stockActivityadapter.refresh(true);
                break;
            case R.id.button1:
                button.setVisibility(View.VISIBLE);
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                stockActivityadapter.refresh(false);
                break;
            case R.id.button2:
                // Builds the submission from the adapter's selection map, keyed by row _id. For
                // each selected key, the loop finds the row in the adapter's list with the same
                // _id and takes its Id and numberofoperations. Unselected keys, and keys without a
                // matching row, add nothing. For example, {a: true, b: false} with rows a and b
                // yields one entry, for a.
                final List<Map<String, Object>> sublist = new ArrayList<>();
                Map<String, Boolean> stringBooleanMap = stockActivityadapter.getmap();
                List<Map<String, Object>> list = stockActivityadapter.getlist();
                Set<Map.Entry<String, Boolean>> entries = stringBooleanMap.entrySet();
                for (Map.Entry<String, Boolean> entry : entries) {
                    Boolean value = entry.getValue();
                    String key = entry.getKey();
                    if (value) {
                        Map<String, Object> submap = new HashMap<>();
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Object> map = list.get(i);
                            if (map.get("_id").toString().equals(key)) {
                                submap.put("Id", map.get("Id").toString());
                                submap.put("wms_stock_number", map.get("numberofoperations").toString());//操作数量

                                sublist.add(submap);
                                break;
                            }
                        }
                    }
                }
                // The isTuihuo branch hands the selection and the warehouse list to
                // AssetBoxDoglogActivity with request code 3, whose OK result leaves selection
                // mode and reloads. The other branch submits directly. Either branch with nothing
                // selected only shows a toast.
                if (isTuihuo) {
                    //退货
                    if (sublist.size() > 0) {
                        Map<String, Object> mapa = new HashMap<>();
                        mapa.put("wms_operation_type", "sendback");
                        mapa.put("data", sublist);
                        Intent intent = new Intent();
                        intent.putExtra("warhouseslist", (Serializable) warhouseslist);
                        intent.putExtra("infoMap", (Serializable) mapa);
                        intent.setClass(this, AssetBoxDoglogActivity.class);
                        startActivityForResult(intent, 3);
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), "最少选择一条数据");
                    }
                } else {
                    //申领
                    if (sublist.size() > 0) {
                        Map<String, Object> mapb = new HashMap<>();
                        mapb.put("wms_operation_type", "apply");
                        mapb.put("data", sublist);
                        // inventory_type of the apply call is "others" when isIndividual is set
                        // and "agent" otherwise.
                        if (isIndividual) {
                            submit(JsonUtil.objectToString(mapb), "others");
                        } else {
                            submit(JsonUtil.objectToString(mapb), "agent");
                        }
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), "最少选择一条数据");
                    }
                }
                break;
        }
    }

    //申领
    private void submit(String json, String type) {
        tintDialog.tintDialog("申领中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String computer = APIddress.GONGDAN + APIddress.GETAPPLYSPAREPART + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&inventory_type=" + type;
                String post = RequsetManagerApp.getInstance().post(computer, json);
                System.out.println("申领json=" + json);
                if (post.equals("")) {
                    handler.sendEmptyMessage(10);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(post);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            handler.sendEmptyMessage(8);
                        } else {
                            mes = jsonObject.getString("message");
                            handler.sendEmptyMessage(11);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mes = "数据异常";
                        handler.sendEmptyMessage(11);
                    }
                }
            }
        }).start();
    }

    /**
     * Dims the whole window to 0.8 alpha while the drop-down is open. onDismiss restores it to 1.
     */
    private void makeWindowDark() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
    }

    /**
     * The popup is built once and then reused until hideLeftPop drops it, so the next open
     * rebuilds it from the current list. It is 130 dp wide with wrapped height, and has a
     * background drawable so that a touch outside dismisses it.
     */
    private void showLeftPopWindow(View parent, List<WarhousesListBean> warhouseslist) {
        if (loginStatePopWindow == null) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.stockpopoutwindowback, null);
            int w = Dev.dp2px(this, 130);
            loginStatePopWindow = new PopupWindow(view, w, WindowManager.LayoutParams.WRAP_CONTENT, false);
            loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            loginStatePopWindow.setOnDismissListener(this);
            loginStatePopWindow.setBackgroundDrawable(new BitmapDrawable());
            loginStatePopWindow.setOutsideTouchable(true);
            loginStatePopWindow.setFocusable(true);
            ListView listView = view.findViewById(R.id.listview);
            onLIneStatus_adapter = new OnLineStock_adapter(getLayoutInflater(), this, warhouseslist);
            listView.setAdapter(onLIneStatus_adapter);
            listView.setOnItemClickListener(this);
        }
        loginStatePopWindow.showAsDropDown(parent, dpValue5, dpValue10);
    }

    /**
     * Dismissing fires onDismiss, which undims the window. Nulling the field forces a rebuild on
     * the next open.
     */
    private void hideLeftPop() {
        if (loginStatePopWindow != null) {
            loginStatePopWindow.dismiss();
            loginStatePopWindow = null;
        }
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WarhousesListBean warhousesListBean = warhouseslist.get(position);
        hideLeftPop();

        if (!warehouseId.equals(warhousesListBean.Id)) {
            warehouseId = warhousesListBean.Id;
            textview1.setText(warhousesListBean.wms_warehouses_name);
            if (warhousesListBean.isPersonal) {
                stockxiala2.setVisibility(View.VISIBLE);
            } else {
                stockxiala2.setVisibility(View.GONE);
            }
            if (warehouseId != LoginMessage.getInstance().uid) {
                //申领
                isIndividual = false;
                isTuihuo = false;
                button.setText("申领");
            } else {
                //退回
                isTuihuo = true;
                isIndividual = true;
                button.setText("退回");
                textview2.setText(LoginMessage.getInstance().real_name);
            }
            // Clearing fildList sends the following autoRefresh through getFild first, so fields
            // for the new inventory type load before any rows.
            fildList.clear();
            listmap.clear();
            page = 1;
            stockActivityadapter.refresh(false);
            stockRefresh.autoRefresh();
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True while a filter is applied; routes refresh and load-more to getInfo3 and getInfo4.
     */
    private boolean isshaixuan;

    @Override
    public void onRefresh() {
        page = 1;
        if (isshaixuan) {
            String s = JsonUtil.objectToString(filterMap);
            if (isIndividual) {
                getInfo3(page, 10, "personal", warehouseId, s);
            } else {
                getInfo3(page, 10, "agent", warehouseId, s);
            }
        } else {
            if (isIndividual) {
                if (fildList.size() == 0) {
                    getFild("personal");
                } else {
                    if (page > 3) {
                        getInfo(1, 10 * 3, "personal", warehouseId);//个人
                    } else {
                        getInfo(1, 10 * page, "personal", warehouseId);//个人
                    }
                }
            } else {
                if (fildList.size() == 0) {
                    getFild("agent");
                } else {
                    if (page > 3) {
                        getInfo(1, 10 * 3, "agent", warehouseId);
                    } else {
                        getInfo(1, 10 * page, "agent", warehouseId);
                    }
                }
            }
        }
    }

    @Override
    public void onLoading() {
        page++;
        if (isshaixuan) {
            String s = JsonUtil.objectToString(filterMap);
            if (isIndividual) {
                getInfo4(page, 10, "personal", warehouseId, s);
            } else {
                getInfo4(page, 10, "agent", warehouseId, s);
            }
        } else {
            if (isIndividual) {
                getInfo2(page, 10, "personal", warehouseId);
            } else {
                getInfo2(page, 10, "agent", warehouseId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            if (!warehouseId.equals(id)) {
                warehouseId = id;
                textview2.setText(name);
                if (!warehouseId.equals(LoginMessage.getInstance().uid)) {//申领
                    isTuihuo = false;
                    button.setText("申领");
                } else {//退回
                    isTuihuo = true;
                    button.setText("退回");
                }
                fildList.clear();
                listmap.clear();
                page = 1;
                stockActivityadapter.refresh(false);
                stockRefresh.autoRefresh();
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            stockRefresh.autoRefresh();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            button.setVisibility(View.VISIBLE);
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            stockActivityadapter.ref(false);
            stockRefresh.autoRefresh();
        }

    }

    @Override
    protected void onResume() {
        // backtouming was shown when the filter screen opened; it is hidden again when this
        // activity comes back to the front.
        if (backtouming.getVisibility() == View.VISIBLE) {
            backtouming.setVisibility(View.GONE);
        }
        super.onResume();

    }
}
