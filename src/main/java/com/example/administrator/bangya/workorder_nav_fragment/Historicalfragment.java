/*
 * Shows a pageable list of history work orders for the record named by the fragment arguments (a
 * table record, a company or a contact), with an optional server-side filter. Worker threads build
 * a URL from those arguments and the login data, call requestData's GET or post's POST, turn each
 * JSON row into a list of WorkOrderList entries and send the result to handler. handler then
 * updates workadapter, the progress bar and the tishi view. The pull gestures and two EventBus
 * events choose between the unfiltered path, paged by x, and the filtered path, paged by y, and a
 * failed page load steps the matching counter back.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkorderAdapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.LishiWorkshaixuan;
import com.example.administrator.bangya.workorder.WorkChongzhi;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderList;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Historicalfragment extends Fragment {
    /**
     * These are copied from the fragment arguments in onViewCreated and are read on the worker
     * threads when the URLs are built.
     */
    private String companyid;
    private String conid;
    private String tab_id;
    private String formauthaccount;
    /**
     * Only used when tab_id is non-empty: true sends custom_type customer, false sends ticket.
     */
    private boolean company;
    /**
     * Written by the row parsers on the worker thread for every row, so after a parse it holds the
     * object from the last row's index 6 entry; message 14 passes it to workadapter.refresh.
     */
    private WorkorderIsMian wim;
    /**
     * Page number for the unfiltered requestData URL. It starts at 1, is set back to 1 by a pull
     * down and is raised by a pull up. It is lowered again when that page fails or the server
     * answers code 3.
     */
    private int x = 1;
    /**
     * y is the page counter for filtered paging. The filtered URL sends y as the page number.
     */
    private int y;
    PullToRefreshListView listview;
    ProgressBar workPro;
    /**
     * Holds the last list delivered by a filtered request (messages 14 to 16); each delivery
     * replaces the reference instead of merging into it.
     */
    List<List<WorkOrderList>> suo = new ArrayList<>();
    private WorkorderAdapter workadapter;
    /**
     * Hint view, shown when a load fails or a replacing load returns no rows, and hidden when a
     * replacing load returns rows.
     */
    View tishi;
    /**
     * Filter body set by the LishiWorkshaixuan event and sent again as the POST body by the pull
     * gestures while isshaixuan is true.
     */
    private String filterJson;
    private View view;
    /**
     * True from a new filter event until the next code 0 answer of post, which then queues message
     * 13 so the adapter is cleared before the filtered rows arrive.
     */
    private boolean isdiyici;
    /**
     * Decides whether the pull gestures go to post with the filter in filterJson or to requestData.
     */
    private boolean isshaixuan;


    /**
     * Puts the values into the arguments bundle, where the fragment can still read them after
     * being recreated; the keys must match the ones read in onViewCreated.
     */
    public static Historicalfragment newInstance(String companyid, String conid, String tab_id, String formauthaccount, boolean company) {
        Bundle bundle = new Bundle();
        bundle.putString("companyid", companyid);
        bundle.putString("conid", conid);
        bundle.putString("tab_id", tab_id);
        bundle.putString("formauthaccount", formauthaccount);
        bundle.putBoolean("company", company);
        Historicalfragment workorderfragment = new Historicalfragment();
        workorderfragment.setArguments(bundle);
        return workorderfragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the fragment came from newInstance; without arguments getArguments() returns
        // null and these reads throw.
        companyid = getArguments().getString("companyid");
        conid = getArguments().getString("conid");
        tab_id = getArguments().getString("tab_id");
        formauthaccount = getArguments().getString("formauthaccount");
        company = getArguments().getBoolean("company");
        // Type 1 makes the answer replace the adapter contents (message 2) instead of appending to
        // them.
        requestData(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historicalfragment, container, false);
        // ButterKnife assigns listview, workPro and tishi here, so this must run before listview
        // is used on the next lines.
        ButterKnife.bind(this, view);
        workadapter = new WorkorderAdapter(inflater, getActivity(), false);
        listview.setAdapter(workadapter);

        setRefreshListViewListener(listview);
        initRefreshListView(listview);
        // Registered here and unregistered in onDestroyView, so the filter and reset events are
        // only handled while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    private void setRefreshListViewListener(final PullToRefreshListView listview) {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull down restarts whichever path is active at page 1 with type 1, so the
                // answer replaces the list.
                if (isshaixuan) {
                    y = 1;
                    post(filterJson, 1);
                } else {


                    x = 1;
                    requestData(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isshaixuan) {
                    // The counter is raised before the request starts because the worker reads the
                    // field when it builds the URL. For example, y goes from 1 to 2 and page 2 is
                    // appended by message 16, or y is put back to 1 by message 1 if the request
                    // fails.
                    y++;
                    post(filterJson, 2);
                } else {
                    x++;
                    requestData(2);
                }
            }
        });
    }

    /**
     * Loads page x without a filter on a new thread and reports through handler. An answer with
     * code 0 and type 1 becomes message 2 (replace), and one with type 2 becomes message 3
     * (append). Codes 3, 4 and 6 become messages 5, 10 and 19, and any other code sends no
     * message.
     */
    public void requestData(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url;
                // The target record is chosen in this order: a non-empty tab_id wins, then a
                // non-empty companyid, and otherwise the contact id conid is sent.
                if (tab_id != null && !tab_id.equals("")) {
                    url = APIddress.GONGDAN + APIddress.LISHIGONGDAN + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&page=" + x +
                            "&size=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid +
                            "&table_id=" + tab_id + "&custom_type=" + (company ? "customer" : "ticket") + "&custom_id=" + formauthaccount;
                } else if (companyid != null && !companyid.equals("")) {
                    url = APIddress.GONGDAN + APIddress.LISHIGONGDAN + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&page=" + x +
                            "&size=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid + "&custom_type=" + "company" + "&custom_id=" + companyid;

                } else {
                    url = APIddress.GONGDAN + APIddress.LISHIGONGDAN + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&page=" + x +
                            "&size=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid + "&custom_type=" + "contact" + "&custom_id=" + conid;

                }
                String httpget = RequsetManagerApp.getInstance().get(url);
                System.out.println("历史工单接口=="+APIddress.GONGDAN + APIddress.LISHIGONGDAN);
                // An empty body is reported as message 1 with arg1 = type and arg2 = 0, which
                // tells the handler to step back x if this was a pull up.
                if (httpget.equals("")) {
                    handler.obtainMessage(1, type, 0).sendToTarget();
                } else if (!httpget.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(httpget);
                        // code is read as an Object and parsed through its string form, so both a
                        // JSON number 0 and a string "0" match.
                        if (Integer.parseInt(String.valueOf(jsonObj.get("code"))) == 0) {
                            List<List<WorkOrderList>> list = new ArrayList<>();
                            // The rows array sits under data.rows; each row object becomes one
                            // inner list, and list keeps the rows in the order of the array.
                            String data = jsonObj.get("data").toString();
                            String rows = new JSONObject(data).get("rows").toString();
                            try {
                                JSONArray array2 = new JSONArray(rows);
                                for (int i = 0; i < array2.length(); i++) {
                                    Object object = array2.get(i);
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    // Each key of a row adds a group of entries: the parsed array
                                    // elements followed by a marker entry whose value is the key
                                    // name.
                                    Iterator<String> it = jsonObject.keys();
                                    List<WorkOrderList> list1 = new ArrayList<>();
                                    while(it.hasNext()){
                                        String key = it.next().toString();
                                        Object keskey = jsonObject.get(key);
                                        if (key.equals("nodeName")) {
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = Utils.valueOf(keskey);
                                            workOrderList.title = "nodeName";
                                            // nodeName is inserted at index size-1, that is, just
                                            // before the last entry added so far; for example [a,
                                            // b, marker] becomes [a, b, nodeName, marker].
                                            list1.add(list1.size()-1,workOrderList);
                                        } else {
                                            // Every key other than nodeName must hold a JSON array
                                            // or its string form; each element is parsed by
                                            // JsonUtil into a WorkOrderList.
                                            JSONArray array1 = new JSONArray(keskey.toString());
                                            for (int j = 0; j < array1.length(); j++) {
                                                // the seventh entry carries the "is mine" flag
                                                if (j == 6) {
                                                    // Of the index 6 object only isMine is kept, as the
                                                    // title of an entry with an empty value, while the
                                                    // whole object stays in wim until the next row
                                                    // overwrites it.
                                                    wim = JsonUtil.parser(array1.get(j).toString(), WorkorderIsMian.class);
                                                    WorkOrderList workOrderList = new WorkOrderList();
                                                    workOrderList.value = "";
                                                    workOrderList.title = wim.isMine;
                                                    list1.add(workOrderList);
                                                } else {
                                                    WorkOrderList workOrderList = JsonUtil.parser(array1.get(j).toString(), WorkOrderList.class);
                                                    list1.add(workOrderList);
                                                }
                                            }
                                            // This marker closes the group for the current key;
                                            // only its value is set.
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = key;
                                            list1.add(workOrderList);
                                        }
                                    }
                                    list.add(list1);

                                }
                            } catch (JSONException e) {
                                // A JSONException inside the rows is only printed, and the rows
                                // built before it are still sent below.
                                e.printStackTrace();
                            }
                            System.out.println("时间3：" + System.currentTimeMillis());
                            // The list travels in a Bundle, which is why it is cast to
                            // Serializable; what = 2 replaces the adapter contents and what = 3
                            // appends to them.
                            if (type == 0) {
                                Message message = new Message();
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                message.setData(bundle);
                                handler.sendMessage(message);

                            } else if (type == 1) {
                                Message message = new Message();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else if (type == 2) {
                                Message message = new Message();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } else if (Integer.parseInt(String.valueOf(jsonObj.get("code"))) == 3) {
                            // Code 3 maps to message 5 (no more data, x stepped back), code 4 to
                            // message 10 (list cleared, hint shown) and code 6 to message 19
                            // (toast).
                            handler.sendEmptyMessage(5);
                        } else if (Integer.parseInt(String.valueOf(jsonObj.get("code"))) == 4) {
                            handler.sendEmptyMessage(10);
                        } else if (Integer.parseInt(String.valueOf(jsonObj.get("code"))) == 6) {
                            handler.sendEmptyMessage(19);

                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object, or lacks code or data, ends here with
                        // a printed stack trace and no message to the handler.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs the filtered request on a new thread. It uses the same URL as requestData for company
     * or contact but is paged by y and sent as a POST with xx as the body. It has no tab_id
     * branch, so only companyid or conid selects the record.
     */
    public void post(final String xx, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url;
                if (companyid != null && !companyid.equals("")) {
                    url = APIddress.GONGDAN + APIddress.LISHIGONGDAN + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&page=" + y +
                            "&size=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid + "&custom_type=" + "company" + "&custom_id=" + companyid;

                } else {
                    url = APIddress.GONGDAN + APIddress.LISHIGONGDAN + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&page=" + y +
                            "&size=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid + "&custom_type=" + "contact" + "&custom_id=" + conid;
                }

                String httpget = RequsetManagerApp.getInstance().post(url, xx);
                // Message 12 hides the progress bar as soon as any answer returns, before its
                // content is checked.
                handler.sendEmptyMessage(12);
                if (!httpget.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(httpget);
                        if (Integer.parseInt(String.valueOf(jsonObj.get("code"))) == 0) {
                            // When isdiyici is set, message 13 is queued ahead of the list
                            // message, so the handler clears the adapter before the new rows are
                            // shown; the flag is then cleared so later pages skip this step.
                            if (isdiyici) {
                                handler.sendEmptyMessage(13);
                            }
                            isdiyici = false;
                            // The rows are filled into a fresh list on this worker thread, and the
                            // message sent afterwards hands it to the handler on the main thread.
                            List<List<WorkOrderList>> list = new ArrayList<>();
                            try {
                                String data = jsonObj.get("data").toString();
                                String rows = new JSONObject(data).get("rows").toString();
                                JSONArray array2 = new JSONArray(rows);
                                for (int i = 0; i < array2.length(); i++) {
                                    Object object = array2.get(i);
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    Iterator<String> it = jsonObject.keys();
                                    List<WorkOrderList> list1 = new ArrayList<>();
                                    while(it.hasNext()){
                                        String key = it.next().toString();
                                        Object keskey = jsonObject.get(key);
                                        if (key.equals("nodeName")) {
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = Utils.valueOf(keskey);
                                            workOrderList.title = "nodeName";
                                            list1.add(list1.size()-1,workOrderList);
                                        } else {
                                            JSONArray array1 = new JSONArray(keskey.toString());
                                            for (int j = 0; j < array1.length(); j++) {
                                                // the seventh entry carries the "is mine" flag
                                                if (j == 6) {
                                                    wim = JsonUtil.parser(array1.get(j).toString(), WorkorderIsMian.class);
                                                    WorkOrderList workOrderList = new WorkOrderList();
                                                    workOrderList.value = "";
                                                    workOrderList.title = wim.isMine;
                                                    list1.add(workOrderList);
                                                } else {
                                                    WorkOrderList workOrderList = JsonUtil.parser(array1.get(j).toString(), WorkOrderList.class);
                                                    list1.add(workOrderList);
                                                }
                                            }
                                            WorkOrderList workOrderList = new WorkOrderList();
                                            workOrderList.value = key;
                                            list1.add(workOrderList);
                                        }
                                    }
                                    list.add(list1);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The list is passed in msg.obj here instead of a Bundle. Type 0 gives
                            // message 14 (refresh with wim), type 1 gives 15 (replace) and type 2
                            // gives 16 (append).
                            if (type == 0) {
                                handler.sendMessage(handler.obtainMessage(14, list));
                            } else if (type == 1) {
                                handler.sendMessage(handler.obtainMessage(15, list));
                            } else if (type == 2) {
                                handler.sendMessage(handler.obtainMessage(16, list));
                            }
                        } else if (Integer.parseInt(String.valueOf(jsonObj.get("code"))) == 3) {
                            // Code 3 means no more rows, and message 17 steps y back. Code 4 gives
                            // message 18, which clears the list and shows a toast. Other codes
                            // send only the earlier message 12.
                            handler.sendEmptyMessage(17);
                        } else if (Integer.parseInt(String.valueOf(jsonObj.get("code"))) == 4) {
                            handler.sendEmptyMessage(18);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // arg2 = 1 marks a filtered failure, so for a pull up the handler steps back y
                    // rather than x.
                    handler.obtainMessage(1, type, 1).sendToTarget();
                }
            }
        }).start();
    }


    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so every
     * view update below runs there and not on the worker threads that send the messages.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // ButterKnife.unbind nulls workPro in onDestroyView, so a message still arriving after
            // the view is gone is dropped here instead of touching null views.
            if (workPro == null) {
                return false;
            }
            if (msg.what == 1) {
                workPro.setVisibility(View.GONE);
                tishi.setVisibility(View.VISIBLE);
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                // Only a pull up (type 2) raised a counter, so only then is it stepped back. For
                // example, x goes from 3 to 4 on a pull up, the request fails, x returns to 3, and
                // the next pull up asks for page 4 again.
                if (msg.arg1 == 2) {
                    if (msg.arg2 == 1) {
                        y--;
                    } else {
                        x--;
                    }
                }
                listview.onRefreshComplete();
            } else if (msg.what == 2) {
                workPro.setVisibility(View.GONE);
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) msg.getData().getSerializable("list");
                workadapter.replace(list, "");
                listview.onRefreshComplete();
                // An empty replacing page shows the hint; an appended page (message 3) leaves the
                // hint unchanged.
                if (list.size() == 0) {
                    tishi.setVisibility(View.VISIBLE);
                } else {
                    tishi.setVisibility(View.GONE);
                }
            } else if (msg.what == 3) {
                workPro.setVisibility(View.GONE);
                List<List<WorkOrderList>> list = (List<List<WorkOrderList>>) msg.getData().getSerializable("list");
                workadapter.add(list);
                listview.onRefreshComplete();
            } else if (msg.what == 5) {
                // Code 3 on a page means the server has no more rows; x is stepped back so a later
                // pull up asks for the same page again.
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                x--;
                listview.onRefreshComplete();
            } else if (msg.what == 10) {
                workPro.setVisibility(View.GONE);
                // Code 4 calls workadapter.shaixuan, then shows the hint and ends the pull
                // indicator.
                workadapter.shaixuan();
                tishi.setVisibility(View.VISIBLE);
                listview.onRefreshComplete();
            } else if (msg.what == 12) {
                workPro.setVisibility(View.GONE);
            } else if (msg.what == 13) {
                workadapter.shaixuan();
            } else if (msg.what == 14) {
                // Message 14 calls refresh with whatever wim the last parsed row left, and unlike
                // 15 and 16 it does not end the pull indicator.
                suo = (List<List<WorkOrderList>>) msg.obj;
                workadapter.refresh(suo, wim);

            } else if (msg.what == 15) {
                suo = (List<List<WorkOrderList>>) msg.obj;
                workadapter.replace(suo, "");
                listview.onRefreshComplete();
            } else if (msg.what == 16) {
                suo = (List<List<WorkOrderList>>) msg.obj;
                workadapter.add(suo);
                listview.onRefreshComplete();
            } else if (msg.what == 17) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                // Mirrors message 5 for the filtered path: y is stepped back so the same filtered
                // page is asked for again on the next pull up.
                y--;
                listview.onRefreshComplete();
            } else if (msg.what == 18) {
                workadapter.shaixuan();
                workPro.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.chaxunjieguweikong));
            } else if (msg.what == 19) {
                workadapter.shaixuan();
                workPro.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.kehushujuduishi));

            }
            // Returning false lets Handler also run its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });


    public void initRefreshListView(PullToRefreshListView listview) {
        // Mode BOTH turns on both the pull-down and pull-up gestures, which call
        // onPullDownToRefresh and onPullUpToRefresh in the listener set above.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        startLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        startLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(MyApplication.getContext().getString(R.string.jizaigengduo));
        endLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaijiazai));
        endLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaijiazai));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, then queued messages are removed. Anything a still-running
        // worker sends afterwards is dropped by the workPro null check in the handler.
        ButterKnife.unbind(this);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(LishiWorkshaixuan boreandretreat) {
        isdiyici = true;
        if (isdiyici) {
            workPro.setVisibility(View.VISIBLE);
        }
        // The filter is serialized once and kept in filterJson so the pull gestures can send the
        // same body again.
        filterJson = JsonUtil.objectToString(boreandretreat.lists);
        // x and y are reset before the request starts, so the first filtered page is asked for.
        x = 1;
        y = 1;
        post(filterJson, 1);
        // isshaixuan is set right after post starts; from here on the pull gestures take the
        // filtered path with y.
        isshaixuan = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkChongzhi s) {
        // The reset event leaves filter mode, empties the list, shows the progress bar and reloads
        // page x without the filter, with type 1 so the answer replaces the list.
        isshaixuan = false;
        workadapter.shaixuan();
        workPro.setVisibility(View.VISIBLE);
        requestData(1);

    }


}
