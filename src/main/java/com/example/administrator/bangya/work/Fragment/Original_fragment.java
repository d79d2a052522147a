/*
 * Shows a pull-to-refresh list of split tickets fetched from the work-order API for the ticket id,
 * status, type and rid given to newInstance. onViewCreated reads those arguments and calls
 * autoRefresh. onRefresh resets the page counter x to 1 and calls get(1), and onLoading increments
 * x and calls get(2). get runs the request on a worker thread, turns each array entry of the
 * response into a list of WorkOrderList rows, and posts messages to handler, which replaces or
 * appends them in WorkorderAdapter and ends the refresh or load animation. The UI-thread callbacks
 * and the worker share x, and some error paths lower it again to undo a page advance.
 */
package com.example.administrator.bangya.work.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkorderAdapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.view.BlackBackHeader;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderList;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own PullRefreshLayout listener, so pull-down and load-more gestures call onRefresh
 * and onLoading below.
 */
public class Original_fragment extends Fragment implements PullRefreshLayout.OnRefreshListener {

    private   ListView listView;
    private View view;
    private WorkorderAdapter workadapter;
    private PullRefreshLayout stockRefresh;
    /**
     * Assigned on the worker thread in get from element 6 of each module array; message 1 passes
     * it to the adapter.
     */
    private WorkorderIsMian wim;
    private String splitTicketStatus;
    private String ticketid;
    private String type;
    private String rid;
    /**
     * Page number sent as page=, starting at 1. onLoading raises it before fetching, message 5
     * lowers it, and messages 4 and 9 lower it when arg1 is 2.
     */
    private int x=1;

    public Original_fragment() {
    }

    /**
     * The four Bundle keys must match those read in onViewCreated.
     */
    public static Original_fragment newInstance(String splitTicketStatus, String ticketId, String type
    ,String rid) {


        Bundle args = new Bundle();
        args.putString("splitTicketStatus", splitTicketStatus);

        args.putString("ticketId", ticketId);

        args.putString("type", type);

        args.putString("rid", rid);

        Original_fragment fragment = new Original_fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_original_fragment, container, false);


        stockRefresh = (PullRefreshLayout) view.findViewById(R.id.stock_refresh);
        stockRefresh.setRefreshTriggerDistance(150);
        stockRefresh.setLoadTriggerDistance(120);
        stockRefresh.setHeaderView(new BlackBackHeader(getActivity()));
        stockRefresh.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.stock_recycler);
        workadapter = new WorkorderAdapter(getLayoutInflater(), getActivity(), false);
        listView.setAdapter(workadapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        splitTicketStatus = getArguments().getString("splitTicketStatus");
        ticketid = getArguments().getString("ticketId");
        type = getArguments().getString("type");
        rid = getArguments().getString("rid");
        // The arguments are read before this because autoRefresh leads to onRefresh, whose get
        // builds its URL from them.
        stockRefresh.autoRefresh();

    }




    /**
     * Maps worker results to the UI: 2 replaces and 3 appends rows, 7 and 8 are the replacewu and
     * addwu variants, 4 and 9 toast server or network errors, 5 toasts that there is no more data,
     * and 6 only ends the animations.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle data = msg.getData();
                List<List<WorkOrderList>> serializable = (List<List<WorkOrderList>>) data.getSerializable("list");
                workadapter.refresh(serializable,wim);
            } else if (msg.what == 2) {
                Bundle data = msg.getData();
                List<List<WorkOrderList>> serializable = (List<List<WorkOrderList>>) data.getSerializable("list");
                workadapter.replace(serializable,"");
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                // loadMoreComplete is called even when no load is running, so one message ends
                // whichever gesture started the fetch.
                stockRefresh.loadMoreComplete();
            }   else if (msg.what == 3) {
                Bundle data = msg.getData();
                List<List<WorkOrderList>> serializable = (List<List<WorkOrderList>>) data.getSerializable("list");
                workadapter.add(serializable);
                if( stockRefresh.isRefreshing()){
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();

            } else if (msg.what == 4) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.server_error));
                // arg1 carries get's x2, so only a failed append rolls x back and the next load
                // asks for the same page again.
                if (msg.arg1 == 2) {
                    x--;
                }
            } else if (msg.what == 5) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
                // x is lowered whatever started the request, e.g. after onLoading raised it from 3
                // to 4 it returns to 3.
                x--;
                if(stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();//强制刷新状态为刷新结束
                }
                stockRefresh.loadMoreComplete();//强制加载状态为加载结束
            } else if (msg.what == 6) {
                if(stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();//强制刷新状态为刷新结束
                }
                stockRefresh.loadMoreComplete();//强制加载状态为加载结束
            } else if (msg.what == 7) {
                Bundle data = msg.getData();
                List<List<WorkOrderList>> serializable = (List<List<WorkOrderList>>) data.getSerializable("list");
                workadapter.replacewu(serializable,"");
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            }   else if (msg.what == 8) {
                Bundle data = msg.getData();
                List<List<WorkOrderList>> serializable = (List<List<WorkOrderList>>) data.getSerializable("list");
                workadapter.addwu(serializable);
                if( stockRefresh.isRefreshing()){
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();

            }else if (msg.what == 9) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                if (msg.arg1 == 2) {
                    x--;
                }
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            }
            return false;
        }
    });

    /**
     * The page in the URL is the field x at the moment the worker builds it, not x2; x2 only
     * chooses message 2 or 3.
     */
    public void get(final int x2) {

        // Fetches page x in the background; x2 == 1 replaces the list, x2 == 2 appends to it
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // getPass runs before the request, on the same worker thread.
                RequsetManagerApp.getInstance().getPass();
                // pageSize is fixed at 10, and every argument read in onViewCreated is placed into
                // the query.
                String url = APIddress.GONGDAN + APIddress.SPLISTTICKETLIST + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&page=" + x + "&timestamp=&pageSize=10&support_id=" + LoginMessage.getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid + "&ticketSearchGroupValue=&ticketSearchGroup=&ticketId="+ticketid+"&splitTicketStatus="+splitTicketStatus+"&type="+type+"&rId="+rid;
                String s2 = RequsetManagerApp.getInstance().get(url);
                System.out.println("zidanshade="+url);
                // An empty response is treated as a network failure and reported with message 9.
                if (!s2.equals("")) {
                    try {
                        JsonObject asJsonObject = new JsonParser().parse(s2).getAsJsonObject();

                        // code is parsed from the field's JSON text, so a quoted value such as "0"
                        // throws NumberFormatException and ends in the catch as message 4.
                        int code = Integer.parseInt(String.valueOf(asJsonObject.get("code")));
                        if (code == 0) {
                            String data = asJsonObject.get("data").toString();
                            List<List<WorkOrderList>> lists = new ArrayList<>();
                            try {
                                JsonArray gradeArray = new JsonParser().parse(data).getAsJsonArray();
                                // Each array element becomes one inner list of rows, one block in
                                // the adapter.
                                for (int i = 0; i < gradeArray.size(); i++) {
                                    JsonElement jsonElement = gradeArray.get(i);
                                    Map<String, Object> formMap = new LinkedHashMap<String, Object>();
                                    //对里面的对象进行解析
                                    formMap = JsonUtil.parser(jsonElement.toString(), formMap.getClass());
                                    List<WorkOrderList> list = new ArrayList<>();
                                    for (String nowkey : formMap.keySet()) {
                                        Object o = formMap.get(nowkey);
                                        if (nowkey.equals("nodeName")) {
                                            WorkOrderList wol = new WorkOrderList();
                                            wol.value = Utils.valueOf(o);
                                            wol.title = "nodeName";
                                            // nodeName and splitTicketStatus rows go just before
                                            // the last row, the header; e.g. [r0, r1, header]
                                            // becomes [r0, r1, nodeName, header]. They are dropped
                                            // when the list holds fewer than two rows.
                                            if (list.size() > 1) {
                                                list.add(list.size() - 1, wol);
                                            }
                                        } else if (nowkey.equals("splitTicketStatus")) {
                                            WorkOrderList wol = new WorkOrderList();
                                            wol.value = Utils.valueOf(o);
                                            wol.title = "splitTicketStatus";
                                            if (list.size() > 1) {
                                                list.add(list.size() - 1, wol);
                                            }
                                        } else {
                                            //先解析整个模块
                                            JSONArray jsonArray1 = new JSONArray(JsonUtil.objectToString(o));
                                            for (int k = 0; k < jsonArray1.length(); k++) {
                                                // Element 6 of a module array is read as
                                                // WorkorderIsMian and becomes a row with an empty
                                                // value and isMine as its title; every other element
                                                // parses directly into a WorkOrderList row.
                                                if (k == 6) {
                                                    wim = JsonUtil.parser(jsonArray1.get(k).toString(), WorkorderIsMian.class);
                                                    WorkOrderList interface8bentity = new WorkOrderList();
                                                    interface8bentity.value = "";
                                                    interface8bentity.title = wim.isMine;
                                                    list.add(interface8bentity);
                                                } else {
                                                    //数据实体
                                                    list.add(JsonUtil.parser(jsonArray1.get(k).toString(), WorkOrderList.class));
                                                }
                                            }
                                            //表头实体
                                            WorkOrderList interface8bentity = new WorkOrderList();
                                            // The header row, added after the module's rows, holds
                                            // the module key as its value.
                                            interface8bentity.value = nowkey;
                                            list.add(interface8bentity);
                                        }
                                    }
                                    lists.add(list);
                                }
                            } catch (JSONException e) {
                                // A JSONException stops parsing, and the lists built so far are
                                // still sent below.
                                e.printStackTrace();
                            }
                            // x2 1 sends message 2 (replace) and x2 2 sends message 3 (append).
                            if (x2 == 1) {
                                Message message2 = new Message();
                                message2.what = 2;
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("list", (Serializable) lists);
                                message2.setData(bundle2);
                                handler.sendMessage(message2);

                            } else if (x2 == 2) {
                                Message message2 = new Message();
                                message2.what = 3;
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("list", (Serializable) lists);
                                message2.setData(bundle2);
                                handler.sendMessage(message2);

                            }
                        } else if (Integer.parseInt(String.valueOf(asJsonObject.get("code"))) == 3) {
                            // Code 3 means no more data. Code 4 sends 10, which no branch of
                            // handler matches, so only message 6 ends the animations.
                            handler.sendEmptyMessage(5);
                        } else if (Integer.parseInt(String.valueOf(asJsonObject.get("code"))) == 4) {
                            handler.sendEmptyMessage(10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // x2 travels in arg1 so the handler can roll back x only for a failed
                        // append.
                        handler.obtainMessage(4, x2, 0).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(9, x2, 0).sendToTarget();
                }
                // Queued after whichever result message was sent above, so the refresh and load
                // animations end on every path that gets this far.
                handler.sendEmptyMessage(6);

            }
        });
        t.start();

    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts from page 1 and replaces the list.
        x = 1;
        get(1);

    }

    @Override
    public void onLoading() {
        // x is raised before get reads it, so the worker requests the next page.
        x++;
        get(2);
    }
}
