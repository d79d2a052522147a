package com.example.administrator.bangya.work.Fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.Fragment;
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.database.WrokGoodslist;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.workorder.GoodsInfo;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.Workhong;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that renders a work order as collapsible field groups. Each field is a string map in
 * list, and each group name maps to its field names in columnmap. The list is rebuilt from the
 * server JSON on every load, while foldlist and touMap are kept across rebuilds.
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {
    public int tid;
    public List<Map<String, String>> list = new ArrayList<>();
    public Map<String, List<String>> columnmap = new HashMap<>();     //根据折叠的名称保存对应的字段名称
    public Map<String, Object> map = new LinkedHashMap<>();
    public Map<String, String> zuMap = new HashMap<>();    // 字段名称对应所在折叠的名称
    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<>();     //此map中保存各折叠上方的头部布局
    private List<String> foldlist = new ArrayList<>();      //一般对折叠的展开进行过操作就会加入的list

    public boolean hideAllReply1 = false;       //是否隐藏回复框
    private boolean tianjiahuifu = false;           //是否为添加回复
    private ProgressBar reg_req_code_gif_view;

    private EditText worktitle, replyedit;    //主题 回复内容编辑框
    private FrameLayout huifuframent, caozuorizhi;
    private View systemope, workordermoban, liuzhuanlay, worktitletop;
    private View huiquxuanze;
    private CheckBox checkBox1, checkBox2;      //回复框的 选择按钮

    private WrokGoodslist instance;
    private DatabaseManger databaseManger;
    public boolean isRead = false;

    /**
     * result must be a JSON array of groups, and each group is an array whose element 0 describes
     * the group itself. A JSONException from malformed input is printed and the rest of the setup
     * is skipped, so the views keep their earlier visibility.
     */
    private void initworkinfo(String result, boolean liuzhuancaozuo, boolean shuaxinjindu) {//初始化显示工单里面的信息 liuzhuancaozuo判断是否为流转操作过来的
        Workhong workhong = new Workhong();
        workhong.type = "0";
        // valueOf is applied to whatever map holds, so this is read from the previous load's data
        // and not from result.
        workhong.id = valueOf(map.get("ticketTemplateId"));
        workhong.laiyuan = liuzhuancaozuo;
        EventBus.getDefault().post(workhong);
        Noticenworkorder noticenworkorder = new Noticenworkorder();
        noticenworkorder.type = 6;
        noticenworkorder.setIsread(isRead);
        EventBus.getDefault().post(noticenworkorder);
        // Only list and columnmap are cleared. zuMap keeps stale field-to-group entries, and later
        // loads overwrite them by field name.
        list.clear();
        columnmap.clear();
        try {
            JSONArray jsonArray = new JSONArray(result);       //第一层 每一项对应一个折叠布局
            for (int i = 0; i < jsonArray.length(); i++) {    //每个字段的类型与字段名 对应一个折叠布局
                // get(0) throws on an empty group array, which aborts the whole parse in the catch
                // block.
                JSONArray itsJsonArray = new JSONArray(jsonArray.get(i).toString());      //第二层 第一条数据是折叠的信息 后面都是列表的信息
                JSONObject tou = new JSONObject(itsJsonArray.get(0).toString());      //第一条数据是折叠布局的信息 templatesFieldGroup 为头布局文字
                boolean skin_jian_zheditour = false;     //是否添加折叠的头尾布局
                // Header and footer rows are shown only if at least one item in the group lacks
                // isHide or has isHide equal to "1". Example: with items whose isHide values are
                // "0", "0" and "1", the group is shown; with "0" and "0", it is not.
                for (int j = 0; j < itsJsonArray.length(); j++) {
                    JSONObject jianjsonobject = new JSONObject(itsJsonArray.get(j).toString());
                    if (jianjsonobject.has("isHide")) {
                        if (jianjsonobject.getString("isHide").equals("1")) {      //有此字段 检查是否为1
                            skin_jian_zheditour = true;     //有一个为1直接变成true
                            break;
                        }
                    } else if (!jianjsonobject.has("isHide")) {
                        skin_jian_zheditour = true;
                        break;
                    }
                }
                // This local map shadows the field map. Within the loop, map refers to this header
                // row.
                Map<String, String> map = new LinkedHashMap<>();
                map.put("columnType", "头");         //columnType 字段类型
                map.put("readOnly", "0");     //是否限制编辑 1 限制
                map.put("columnName", tou.get("templatesFieldGroup").toString());
                map.put("templatesFieldGroup", tou.get("templatesFieldGroup").toString());
                // Only groups whose templatesFieldType is "0" get a header and footer, so other
                // types render their fields without a collapsible frame.
                if (tou.get("templatesFieldType").toString().equals("0") && skin_jian_zheditour) {
                    list.add(map);    //有头布局将加入
                }
                List<String> stringList = new ArrayList<>();  //根据折叠的名称保存对应的字段名称
                // The loop starts at 0 on purpose, so the group descriptor is also added as a row
                // and its columnName, if present, joins stringList.
                for (int j = 0; j < itsJsonArray.length(); j++) {      //从0开始 第一条折叠的信息也作为字段加入
                    JSONObject itsjsonobject = new JSONObject(itsJsonArray.get(j).toString());
                    Iterator<String> iterator = itsjsonobject.keys();
                    Map<String, String> map1 = new LinkedHashMap<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = itsjsonobject.get(key).toString();
                        map1.put(key, value);
                        if (key.equals("columnName")) {
                            stringList.add(value);
                        }
                    }
                    list.add(map1);
                    // A row with no columnName stores a null key. Two groups that share a field
                    // name leave that field mapped to the later group.
                    zuMap.put(map1.get("columnName"), map.get("columnName"));
                }
                Map<String, String> map3 = new LinkedHashMap<>();
                map3.put("columnType", "尾");
                map3.put("readOnly", "0");
                map3.put("columnName", tou.get("templatesFieldGroup").toString());
                // The last group gets no footer row. Example: with 3 groups, footers are added
                // only for i equal to 0 and 1.
                if (tou.get("templatesFieldType").toString().equals("0") && i != jsonArray.length() - 1 && skin_jian_zheditour) { //判断如果为最后一个则不再添加
                    list.add(map3);
                }
                // A synthetic name such as "columnName2" is appended so that each group's field
                // list always has a placeholder entry.
                stringList.add("columnName" + i);  //设置的是假列头布局的填写
                // Groups with the same templatesFieldGroup replace each other here, and the last
                // one wins.
                columnmap.put(tou.get("templatesFieldGroup").toString(), stringList);   //根据折叠的名称保存对应的字段名称
            }
            setliuzhuan();
            createLayout();   //根据折叠的信息 动态创建布局
            setLocationItem();
            if (shuaxinjindu) {
                Noticenworkorder noticenworkorder1 = new Noticenworkorder();
                noticenworkorder1.setType(32);
                EventBus.getDefault().post(noticenworkorder1);
            }
            // This replays collapse state after the layout is rebuilt. Each folded group's header
            // is rotated and its rows are hidden again, in the order the user folded them.
            for (int i = 0; i < foldlist.size(); i++) {
                WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(foldlist.get(i));
                if (workOrderfenzhuTou != null)
                    workOrderfenzhuTou.setRotation();
                yincang(foldlist.get(i), true);
            }
            if (systemope.getVisibility() != View.VISIBLE) systemope.setVisibility(View.VISIBLE);
            if (workordermoban.getVisibility() != View.VISIBLE)
                workordermoban.setVisibility(View.VISIBLE);
            // When the reply area is hidden, liuzhuanlay is shown only when not in add-reply mode,
            // so the two never appear together.
            if (hideAllReply1) {//隐藏所有回复工单的布局
                huiquxuanze.setVisibility(View.GONE);
                if (!tianjiahuifu) liuzhuanlay.setVisibility(View.VISIBLE);
                huifuframent.setVisibility(View.GONE);
                caozuorizhi.setVisibility(View.GONE);//操作日志
            } else if (!tianjiahuifu) {
                huiquxuanze.setVisibility(View.VISIBLE);
            }
            if (worktitletop.getVisibility() != View.VISIBLE) worktitletop.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The network call runs off the main thread. Results reach the UI only through handler
     * messages: "" and "200" send 6, "100" sends 5, "nullticket" sends 15, and any other text is
     * passed as the "string" extra with message 11.
     */
    public void getJobInfo() {
        // The modify flag is reset before the request, so edits are treated as unsaved only until
        // the next load starts.
        WorkOrderInfo_company.modify = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new GetNetWork().getWorkTicketClumnAndInfo(tid, databaseManger, instance);    //结果为工单字段信息与工单信息
                // A null result would throw here on the worker thread, because equals is called on
                // result.
                if (result.equals("")) {
                    handler.sendEmptyMessage(6);
                } else if (result.equals("100")) {
                    handler.sendEmptyMessage(5);
                } else if (result.equals("200")) {
                    handler.sendEmptyMessage(6);
                } else if (result.equals("nullticket")) {
                    handler.sendEmptyMessage(15);
                } else {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("string", result);
                    msg.what = 11;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * This uses the same result codes and handler messages as getJobInfo, but it submits map with
     * the request.
     */
    public void postticketEavData(final Map<String, Object> map) {
        WorkOrderInfo_company.modify = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new GetNetWork().postWorkTicketClumnAndInfo(tid, databaseManger, instance, map);    //结果为工单字段信息与工单信息
                if (result.equals("")) {
                    handler.sendEmptyMessage(6);
                } else if (result.equals("100")) {
                    handler.sendEmptyMessage(5);
                } else if (result.equals("200")) {
                    handler.sendEmptyMessage(6);
                } else if (result.equals("nullticket")) {
                    handler.sendEmptyMessage(15);
                } else {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("string", result);
                    msg.what = 11;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * When read access is off, the reply controls are disabled and the title stops taking focus.
     * Turning access back on does not restore the title's focusability.
     */
    private void setRead() {
        if (isRead) {
            checkBox1.setEnabled(true);
            checkBox2.setEnabled(true);
            replyedit.setEnabled(true);
        } else {
            checkBox1.setEnabled(false);
            checkBox2.setEnabled(false);
            replyedit.setEnabled(false);
            worktitle.setFocusable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(String str) {//"p" 时重新获取工单信息 否则重建布局
        if (str.equals("p")) {
            reg_req_code_gif_view.setVisibility(View.VISIBLE);
            getJobInfo2(GoodsInfo.clouname);
        } else {
            createLayout();
            setLocationItem();
            for (int i = 0; i < foldlist.size(); i++) {
                WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(foldlist.get(i));
                if (workOrderfenzhuTou != null)
                    workOrderfenzhuTou.setRotation();
                yincang(foldlist.get(i), true);
            }
            // This repeats the fold replay above, so setRotation is called twice for every folded
            // group.
            for (int i = 0; i < foldlist.size(); i++) {
                WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(foldlist.get(i));
                if (workOrderfenzhuTou != null)
                    workOrderfenzhuTou.setRotation();
                yincang(foldlist.get(i), true);
            }
        }
    }
}
