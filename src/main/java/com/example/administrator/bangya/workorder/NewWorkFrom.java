/*
 * Shows a list of row maps for one column. The user can select rows to delete them or to
 * bulk-change them on a settings screen, and the edited list goes back to the caller. onCreate
 * reads the column name, rows, payStart and tid from the intent. gettemp then fetches the column's
 * template on a background thread, initworkinfo turns it into listmap, and the handler builds the
 * WorkOrderGoodsInfo adapter on the activity's thread. Selected rows are kept in count as the same
 * map objects held in list, and deletion and the settings merge match them by reference. Two
 * selection modes exist: an edit mode driven by the bianjilay/tianjialay/tijiaolay bar, whose
 * state lives in its label texts, and a batch mode opened by a long press that uses the
 * piliangxiugai bar.
 */
package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkOrderGoodsInfo;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWorkFrom extends BaseActivity implements View.OnClickListener {

    private View backtouming;
    RelativeLayout statusBar;

    TextView title2;
    ImageView go;
    RelativeLayout title;
    ListView listView;
    ImageView bianji;
    TextView bianjitext;
    RelativeLayout bianjilay;
    ImageView tianjia;
    TextView tianjiatext;
    RelativeLayout tianjialay;
    ImageView tijiao;
    TextView tijiaotext;
    RelativeLayout tijiaolay;
    ImageView setimage;
    TextView settext;
    RelativeLayout shezhi;
    LinearLayout caozuo;
    private String columnName;
    private String columnTitle;
    /**
     * Comes from the caller. When it is false, a long press does not open batch mode. It is also
     * handed to the adapter.
     */
    private boolean isread;
    /**
     * The rows shown in the list, each one a map of values. onCreate replaces this with the list
     * passed in the intent. The activity adds to, removes from and edits that list in place, then
     * returns it to the caller when it ends.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Template entries from the server, one insertion-ordered map per array element. They go to
     * the adapter and to the add and settings screens.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    private View piliangxiugai;
    private TextView quxiao;
    private TextView delete;
    /**
     * The currently selected rows. Its entries are the very objects held in list, so deletion and
     * the settings merge compare with == and never copy rows.
     */
    private List<Map<String, Object>> count = new ArrayList<>();
    private CheckBox checkBox;
    AlertDialog dialog;
    private TextView xuanzecount;
    private WorkOrderGoodsInfo workOrderGoodsInfo;
    private boolean isgoods;
    private String payStart;
    ProgressBar regReqCodeGifView;
    private View addimage;
    /**
     * Passed unchanged to the adapter and the add screen; it is 0 when the caller gave none.
     */
    private int tid;
    private TextView ticket_commit_text;

    //处理工单模板请求结果
    Handler handler = new Handler(new Handler.Callback() {
        // The Handler is created while the activity is constructed on the main thread, so messages
        // posted from the request thread are handled here and may touch views.
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 means the template request failed. Message 2 means listmap is filled and
            // the adapter can be built.
            if (msg.what == 1) {
                regReqCodeGifView.setVisibility(View.GONE);
                Utils.showLongToast(MyApplication.getContext(), "请求模板失败");
            } else if (msg.what == 2) {
                regReqCodeGifView.setVisibility(View.GONE);
                // The adapter is built here, not in onCreate, because it needs listmap, which is
                // filled only after the request finishes.
                workOrderGoodsInfo = new WorkOrderGoodsInfo(getLayoutInflater(),
                        listmap, list, NewWorkFrom.this, columnName, payStart, "", "", "", isread, false, tid);
                listView.setAdapter(workOrderGoodsInfo);
                workOrderGoodsInfo.setButreturn(new WorkOrderGoodsInfo.Butreturn() {
                    @Override
                    public void back(String msg, String msg2, int psition, boolean isok, String uid, boolean isdelet) {
                        // The adapter reports a row deletion through isdelet. The row leaves both
                        // the selection and list, and ref1 redraws the shorter list.
                        if (isdelet) {
                            // Removes the first selected entry equal to the row being deleted.
                            // This runs before list.remove, while psition still points at that
                            // row.
                            count.remove(list.get(psition));
                            list.remove(psition);
                            workOrderGoodsInfo.ref1(listmap, list);
                            return;
                        }
                        // isok means the row was just checked. For example, with three rows and
                        // two already selected, checking the third makes count.size() 3, equal to
                        // list.size(). The edit bar then switches to "取消全选" and the adapter is
                        // told that all rows are selected.
                        if (isok) {
                            count.add(list.get(psition));
                            if (count.size() == list.size()) {
                                bianjitext.setText("取消全选");
                                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                                workOrderGoodsInfo.setquanxuan(true);
                            }
                        } else {
                            // Unchecking any row means not all rows are selected, so the edit bar
                            // goes back to "全选" on every uncheck.
                            count.remove(list.get(psition));
                            bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                            bianjitext.setText("全选");
                            workOrderGoodsInfo.setquanxuan(false);
                        }
                        // The batch bar is resynced on every toggle. With all rows selected, the
                        // checkbox is ticked. With some selected, delete and commit are enabled
                        // and the count is shown through the gongdanyixuan format string. With
                        // none, both are greyed out and "已选0个" is shown.
                        if (count.size() == list.size()) {
                            checkBox.setChecked(true);
                            delete.setTextColor(Color.parseColor("#006EFF"));
                            xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), count.size())));
                            delete.setBackgroundResource(R.drawable.ticketdeletebut);
                            ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                        } else {
                            checkBox.setChecked(false);
                            if (count.size() > 0) {
                                delete.setBackgroundResource(R.drawable.ticketdeletebut);
                                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                                delete.setTextColor(Color.parseColor("#006EFF"));
                                xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), count.size())));
                            } else {
                                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                                xuanzecount.setText("已选0个");
                                delete.setTextColor(Color.parseColor("#A2A2A2"));
                            }
                        }
                    }

                    @Override
                    public void onLong() {
                        // A long press opens batch mode only when isread is true and batch mode is
                        // not already open; quxiao being hidden marks it as closed. Opening it
                        // hides go and redraws the adapter with its third argument true, the same
                        // call edit mode uses.
                        if (quxiao.getVisibility() == View.GONE && isread) {
                            quxiao.setVisibility(View.VISIBLE);
                            go.setVisibility(View.GONE);
                            workOrderGoodsInfo.ref(listmap, list, true, false);
                            piliangxiugai.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            // Returning false lets Handler.handleMessage run as well, and this Handler does not
            // override it.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and ButterKnife.bind must come before any bound field is used, because
        // those fields are null until bind runs. super.onCreate is called last, after the extras
        // are read and the request has started.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_new_work_from);
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        columnName = getIntent().getStringExtra("columnName");
        columnTitle = getIntent().getStringExtra("columnTitle");//模板名称
        isread = getIntent().getBooleanExtra("isread", false);
        list = (List<Map<String, Object>>) getIntent().getSerializableExtra("list");
        payStart = getIntent().getStringExtra("payStart");
        tid = getIntent().getIntExtra("tid", 0);
        title2.setText(columnTitle);
        caozuo.setVisibility(View.GONE);
        // Any non-null payStart marks isgoods, even an empty one. When deciding whether shezhi is
        // shown, the empty string is treated like null instead.
        if (payStart != null) {
            isgoods = true;
        }
        gettemp();

        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the template request on a new thread. Results come back only through handler messages,
     * or through initworkinfo on success.
     */
    private void gettemp() {
        new Thread(new Runnable() {//建立链接
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                // The query carries the user's name, id and company id from LoginMessage plus the
                // column name; form_type is fixed at 1.
                String url = APIddress.GONGDAN + APIddress.GETXINJIANWORKFORMTEMP
                        + "user_name=" + LoginMessage.getInstance().username
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid
                        + "&column_name=" + columnName
                        + "&form_type=" + 1;//工单模板

                String repons = RequsetManagerApp.getInstance().get(url);
                // A null, empty or "100" response counts as failure and sends message 1, which
                // hides the progress bar and shows a toast.
                if (repons == null || repons.equals("") || repons.equals("100")) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                if (!repons.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(repons);
                        // code is read through String.valueOf and then parsed, so it can arrive as
                        // either a JSON number or a numeric string. Only 0 moves on to
                        // initworkinfo. Any other code, or a JSONException, sends no message, so
                        // the progress bar stays visible and no adapter is built.
                        int aInt = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (aInt == 0) {
                            initworkinfo(jsonObject.get("data").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the request thread. Each array element becomes a LinkedHashMap in the order
     * JSONObject.keys() returns them, with every value turned into its string form. For example,
     * {"a":1,"b":"x"} becomes a→"1", b→"x". Message 2 is sent only after every element has been
     * added, and a parse error stops before it.
     */
    private void initworkinfo(String data) {
        // Cleared first so that a repeated load replaces the earlier template rather than
        // appending to it.
        listmap.clear();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                Iterator<String> keys = jsonObject.keys();
                Map<String, String> map = new LinkedHashMap<>();
                while (keys.hasNext()) {
                    String next = keys.next();
                    map.put(next, jsonObject.get(next).toString());
                }
                listmap.add(map);

            }
            handler.sendEmptyMessage(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        piliangxiugai = findViewById(R.id.piliangxiugai);
        quxiao = findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        ticket_commit_text = findViewById(R.id.ticket_commit_text);
        ticket_commit_text.setOnClickListener(this);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        checkBox = findViewById(R.id.check);
        checkBox.setOnClickListener(this);
        xuanzecount = findViewById(R.id.xuanzecount);
        backtouming = findViewById(R.id.backtouming);
        addimage = findView(R.id.addimage);
        addimage.setOnClickListener(this);
    }

    /**
     * Handles the clicks wired in NewWorkFrom$$ViewBinder, telling the views apart by id.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            // Returns list and columnName to the caller with RESULT_OK and closes. The back key in
            // onKeyDown does the same.
            case R.id.reutrnworkorder:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) list);
                intent.putExtras(bundle);
                intent.putExtra("name", columnName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Settings need at least one selected row. Its result comes back in onActivityResult
            // as request 3, which merges the changes into every selected row.
            case R.id.shezhi:
                if (count.size() > 0) {//说明选择了表单
                    Intent intent1 = new Intent(this, FormSetings.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("listmap", (Serializable) listmap);
                    intent1.putExtras(bundle1);
                    startActivityForResult(intent1, 3);
                } else {
                    Utils.showLongToast(MyApplication.getContext(), "请选择表单");
                }
                break;
            // Leaves edit mode. It hides commit and settings, restores both labels and icons, and
            // empties the selection so the next edit starts with nothing selected.
            case R.id.tijiaolay:
                workOrderGoodsInfo.ref(listmap, list, false, false);
                tijiaolay.setVisibility(View.GONE);
                shezhi.setVisibility(View.GONE);
                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                tianjiatext.setText("添加");
                bianjitext.setText("编辑");
                count.clear();
                break;
            case R.id.tianjialay://判断是不是删除
                // tianjiatext carries state. "添加" opens the add screen with request 1. Any other
                // text, which edit mode sets to "删除", deletes the selected rows.
                if (tianjiatext.getText().equals("添加")) {
                    Intent intent1 = new Intent();
                    intent1.setClass(MyApplication.getContext(), AddWorkFormInfo.class);
                    intent1.putExtra("columnName", columnName);
                    intent1.putExtra("paystart", payStart);
                    intent1.putExtra("tid", tid);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("listmap", (Serializable) listmap);
                    intent1.putExtras(bundle1);
                    startActivityForResult(intent1, 1);
                } else {
                    // Drops every row of list that is the same object as a selected one; removing
                    // through the Iterator keeps the walk valid while list shrinks. For example,
                    // list [A,B,C] with count [B] leaves [A,C].
                    Iterator<Map<String, Object>> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Map<String, Object> next = iterator.next();
                        for (int i = 0; i < count.size(); i++) {
                            if (next == count.get(i)) {
                                iterator.remove();
                            }
                        }
                    }

                    // Nothing is selected afterwards, so the edit button returns to "全选" and the
                    // adapter is redrawn in edit mode.
                    count.clear();
                    bianjitext.setText("全选");
                    workOrderGoodsInfo.ref(listmap, list, true, false);
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                }
                break;
            case R.id.bianjilay://判断是编辑、全选还是取消全选
                // bianjitext carries the edit button's state. "编辑" enters edit mode, "全选" selects
                // every row, and any other text, which is set to "取消全选", clears the selection.
                if (bianjitext.getText().equals("编辑")) {
                    workOrderGoodsInfo.ref(listmap, list, true, false);
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.spareshanchu));
                    tianjiatext.setText("删除");
                    bianjitext.setText("全选");
                    tijiaolay.setVisibility(View.VISIBLE);
                    // Settings are offered only when payStart is null or empty.
                    if (payStart == null || payStart.equals("")) {
                        shezhi.setVisibility(View.VISIBLE);
                    }

                } else if (bianjitext.getText().equals("全选")) {
                    // Rebuilds count as every entry, so entries already selected are not added
                    // twice.
                    count.clear();
                    for (Map<String, Object> map : list) {
                        count.add(map);
                    }
                    bianjitext.setText("取消全选");
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                    // Every row is now in count. The adapter is redrawn through ref2 with both
                    // flags true, the same call the batch checkbox makes when it selects all.
                    workOrderGoodsInfo.ref2(listmap, list, true, true);
                } else {
                    // Cancels select-all by emptying count and redrawing with the same call edit
                    // mode uses.
                    count.clear();
                    bianjitext.setText("全选");
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    workOrderGoodsInfo.ref(listmap, list, true, false);
                }
                break;
        }
    }

    /**
     * Handles the clicks wired in initView, mostly from the batch bar opened by a long press.
     */
    @Override
    public void onClick(View view) {
        // Follows the same add flow as the "添加" button. AddWorkFormInfo gets the column, payStart
        // under the key "paystart", tid and listmap, and its result comes back as request 1.
        if (view.getId() == R.id.addimage) {
            Intent intent1 = new Intent();
            intent1.setClass(MyApplication.getContext(), AddWorkFormInfo.class);
            intent1.putExtra("columnName", columnName);
            intent1.putExtra("paystart", payStart);
            intent1.putExtra("tid", tid);
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("listmap", (Serializable) listmap);
            intent1.putExtras(bundle1);
            startActivityForResult(intent1, 1);
        } else if (view.getId() == R.id.quxiao) {
            // Closes batch mode and resets its bar to the no-selection state: delete greyed out,
            // "已选0个" shown, checkbox cleared, selection emptied.
            go.setVisibility(View.VISIBLE);
            workOrderGoodsInfo.ref(listmap, list, false, false);
            quxiao.setVisibility(View.GONE);
            delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
            ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
            xuanzecount.setText("已选0个");
            delete.setTextColor(Color.parseColor("#A2A2A2"));
            checkBox.setChecked(false);
            piliangxiugai.setVisibility(View.GONE);
            count.clear();
        } else if (view.getId() == R.id.check) {
            // A CheckBox toggles before its click listener runs, so isChecked already gives the
            // new state. Checked selects every row and shows list.size() as the count; with 5
            // rows, gongdanyixuan is formatted with 5. Unchecked clears the selection.
            if (checkBox.isChecked()) {
                count.clear();
                for (Map<String, Object> map : list) {
                    count.add(map);
                }
                bianjitext.setText("取消全选");
                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                workOrderGoodsInfo.ref2(listmap, list, true, true);
                delete.setBackgroundResource(R.drawable.ticketdeletebut);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                delete.setTextColor(Color.parseColor("#006EFF"));
                xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
            } else {
                count.clear();
                workOrderGoodsInfo.ref(listmap, list, true, false);
                delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                xuanzecount.setText("已选0个");
                delete.setTextColor(Color.parseColor("#A2A2A2"));
            }
        } else if (view.getId() == R.id.delete) {
            // Deletion needs at least one selected row and always goes through the confirmation
            // dialog in tint2.
            if (count.size() > 0) {
                tint2();
            } else {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanzebiaodan));
            }
        } else if (view.getId() == R.id.ticket_commit_text) {
            // The dim overlay is shown only when settings are launched, and stays visible until
            // onActivityResult hides it.
            if (count.size() > 0) {//说明选择了表单
                backtouming.setVisibility(View.VISIBLE);
                Intent intent1 = new Intent(this, FormSetings.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("listmap", (Serializable) listmap);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 3);
            } else {
                Utils.showLongToast(MyApplication.getContext(), "请选择表单");
            }
        }

    }

    /**
     * Shows a confirmation dialog built from the tishikuangda layout. Its quxiao button only
     * dismisses it, and queding deletes the selected rows.
     */
    public void tint2() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.tishikuangda, null);
        dialog = new AlertDialog.Builder(this).setView(view1).show();
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is 77% of the display width, cut to an int; a 1080 px wide display gives 831
        // px, since 831.6 is truncated.
        lp.width = (int) (d.getWidth() * 0.77);
        dialogWindow.setAttributes(lp);
        // Touching outside does not close the dialog, so only its two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.dialog_two);
        TextView qiding = view1.findViewById(R.id.queding);
        TextView text2 = view1.findViewById(R.id.text2);
        TextView text3 = view1.findViewById(R.id.text3);
        text2.setText("确定删除所选表单吗?");
        text3.setText("删除后不可恢复,请谨慎操作!");
        TextView back = view1.findViewById(R.id.quxiao);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        qiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses the same by-reference removal as edit mode: rows that are the same objects
                // as entries in count are dropped from list.
                Iterator<Map<String, Object>> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Map<String, Object> next = iterator.next();
                    for (int i = 0; i < count.size(); i++) {
                        if (next == count.get(i)) {
                            iterator.remove();
                        }
                    }
                }

                // The selection is emptied before the batch bar is redrawn, so the bar shows the
                // no-selection state.
                count.clear();
                workOrderGoodsInfo.ref(listmap, list, true, false);
                checkBox.setChecked(false);
                if (count.size() > 0) {
                    delete.setBackgroundResource(R.drawable.ticketdeletebut);
                    ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_item);
                    delete.setTextColor(Color.parseColor("#006EFF"));
                    xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), count.size())));
                } else {
                    delete.setBackgroundResource(R.drawable.ticketdeletebutfa);
                    ticket_commit_text.setBackgroundResource(R.drawable.ticket_shape_back_no);
                    xuanzecount.setText("已选0个");
                    delete.setTextColor(Color.parseColor("#A2A2A2"));
                }
                // Deleting the last row also closes batch mode. go comes back, and quxiao and the
                // batch bar are hidden.
                if (list.size() == 0) {
                    piliangxiugai.setVisibility(View.GONE);
                    go.setVisibility(View.VISIBLE);
                    quxiao.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dim overlay is hidden for every returning request and result code, cancellations
        // included.
        backtouming.setVisibility(View.GONE);
        // Request 1 brings back one new row map from the add screen, which is appended to the end
        // of list.
        if (requestCode == 1 && resultCode == RESULT_OK) {//路由回来新值
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            list.add(map);
            workOrderGoodsInfo.ref(listmap, list, false, false);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//更新的值
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            int psition = data.getIntExtra("position", 0);
            list.remove(psition);
            list.add(psition, map);
            workOrderGoodsInfo.ref(listmap, list, false, false);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {//修改工单设置
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            if (map.size() > 0) {
                Utils.showShortToast(MyApplication.getContext(), "修改成功");
            }
            for (Map<String, Object> map1 : list) {
                for (int i = 0; i < count.size(); i++) {
                    if (map1 == count.get(i)) {
                        Set<Map.Entry<String, Object>> entries = map.entrySet();
                        for (Map.Entry<String, Object> entry : entries) {
                            map1.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            workOrderGoodsInfo.ref1(listmap, list);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event is handled, so the result is set once per press. Returning true
        // keeps the default back handling from running for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
            intent.putExtra("name", columnName);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
