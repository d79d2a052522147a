/*
 * Shows the asset rows of one asset table for a company contact, with pull-to-refresh paging,
 * adding, and single or batch deletion. onCreate reads the table and company ids from the Intent,
 * then gettemp fetches the table's field template and permission data on a worker thread.
 * initworkinfo fills listmap with the fields and starts getdata, which loads ten rows per page.
 * The worker threads report back by posting numbered messages to handler, which updates infomap,
 * idlist, the bottom bar and the adapter on the main thread. Edit mode and selection are tracked
 * through idlist, the visibility of quxiao and the current label of bianjitext, while the add,
 * edit and delete flags decide which actions are allowed to run.
 */
package com.example.administrator.bangya.com_asstes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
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
import com.example.administrator.bangya.adapter.Company_asstes_info_adapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Work_com_asstes extends BaseActivity implements View.OnClickListener {


    /**
     * These package-private views are filled by Work_com_asstes$$ViewBinder during
     * ButterKnife.bind in onCreate. They are null before that call and are reset to null by
     * unbind.
     */
    RelativeLayout statusBar;
    TextView title2;
    ImageView go;


    /**
     * Both values come from Intent extras. They go into every row request as cid and uid, and into
     * the add screen's Intent.
     */
    private String conId;
    private String companyId;

    RelativeLayout reutrnworkorder;
    RelativeLayout title;
    PullToRefreshListView workGoodsinfo;
    /**
     * Field definitions of the table, one LinkedHashMap per field, built by initworkinfo. The list
     * is passed to the adapter on every ref call and to the add screen as a Serializable extra.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Rows currently shown. Message 2 points this field at a freshly parsed list, so code must
     * read the field each time and not keep an older list. Deletions, adds and edits change this
     * list in place before the adapter is refreshed.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * Its contents become the body of a batch delete. It changes through the adapter's row
     * callback, the two select-all paths and the exit paths. Message 6 clears it after using it to
     * remove rows.
     */
    private List<String> idlist = new ArrayList<>();//id列表
    /**
     * Filled in step with idlist by the two select-all paths, holding each chosen row's sid, and
     * cleared together with idlist.
     */
    private List<String> queren = new ArrayList<>();//确认删除那些id
    ImageView bianji;
    TextView bianjitext;
    RelativeLayout bianjilay;
    ImageView tianjia;
    TextView tianjiatext;
    RelativeLayout tianjialay;
    ImageView tijiao;
    TextView tijiaotext;
    RelativeLayout tijiaolay;
    LinearLayout caozuo;
    private View piliangxiugai;
    private Company_asstes_info_adapter workOrderGoodsInfo;
    ProgressBar workPro;
    private TextView deletetext;
    private View quxiao;
    private CheckBox checkBox;
    private TextView xuanzecount;
    private AlertDialog dialog1;
    private ImageView digimage;
    private ProgressBar digpro;
    private AlertDialog dialog;
    /**
     * Set by a long-press delete request before the confirmation dialog opens. Message 3 reads
     * both after the server confirms: it removes ids from idlist and removes the row at index
     * positions.
     */
    public int positions;
    public String ids;
    private TintDialog2 tintDialog;
    private String assetTableVal;
    private String assetTableName;
    /**
     * These are permission flags that getJurisdiction fills in. When add or delete is true, that
     * action is refused with a toast and its button is greyed. edit is passed to every adapter ref
     * call and stays false when isYingyong is set.
     */
    private boolean laiyuan;
    private boolean add;
    private boolean edit;
    private boolean delete;
    private TextView t2;
    private View addimage;
    private boolean iscom;
    private String conName;
    private String companyName;
    private View tishi;
    private boolean isYingyong;//是否应用

    /**
     * Stays "0" until the template's tableSetting supplies one2oneQrcodeStatus. Message 10 then
     * hands the new value to the adapter.
     */
    private String inventoryCheck = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(Work_com_asstes.this);
        StatusBarUtil.StatusBarLightMode(Work_com_asstes.this);
        setContentView(R.layout.activity_work_com_asstes);
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        // The pull listeners and labels are installed before any data loads, so the first gestures
        // already page through the rows.
        setRefreshListViewListener(workGoodsinfo);
        initRefreshListView(workGoodsinfo);
        tintDialog = new TintDialog2(this);
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        conId = intent.getStringExtra("conId");
        companyName = intent.getStringExtra("companyName");
        conName = intent.getStringExtra("conName");
        assetTableVal = intent.getStringExtra("assetTableVal");
        assetTableName = intent.getStringExtra("assetTableName");
        laiyuan = intent.getBooleanExtra("laiyuan", false);
        iscom = intent.getBooleanExtra("iscom", false);
        isYingyong = intent.getBooleanExtra("isYingyong", false);
        title2.setText(assetTableName);
        // The adapter receives listmap and infomap by reference, together with the values read
        // from the Intent.
        workOrderGoodsInfo = new Company_asstes_info_adapter(getLayoutInflater(), listmap, infomap, this,
                "", "", "goods", "", "", true, false, edit, companyName, companyId, assetTableVal, laiyuan, iscom, isYingyong);
        workGoodsinfo.setAdapter(workOrderGoodsInfo);
        piliangxiugai = findViewById(R.id.piliangxiugai);
        quxiao = findViewById(R.id.quxiao);
        deletetext = (TextView) findViewById(R.id.delete);
        deletetext.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.check);
        checkBox.setOnClickListener(this);
        xuanzecount = (TextView) findViewById(R.id.xuanzecount);
        addimage = findViewById(R.id.addimage);
        // With isYingyong set, the floating add button starts hidden.
        if (isYingyong) {
            addimage.setVisibility(View.GONE);
        }
        tishi = findViewById(R.id.tishi);
        addimage.setOnClickListener(this);
        // Leaves batch mode. It restores the back arrow and the add button, hides the batch bar,
        // resets the count and the delete button to their idle look, clears the selection and
        // redraws the rows with both ref mode arguments false.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.quxiao) {
                    go.setVisibility(View.VISIBLE);
                    quxiao.setVisibility(View.GONE);
                    deletetext.setBackgroundResource(R.drawable.ticketdeletebutfa);
                    xuanzecount.setText("已选0个");

                    deletetext.setTextColor(Color.parseColor("#A2A2A2"));
                    checkBox.setChecked(false);
                    piliangxiugai.setVisibility(View.GONE);
                    addimage.setVisibility(View.VISIBLE);
                    idlist.clear();
                    workOrderGoodsInfo.ref(listmap, infomap, false, false, delete, edit);


                }
            }
        });
        // The template load starts last, after every listener and view that its messages touch has
        // been set up.
        gettemp();
    }

    /**
     * Fetches the field template and permission data for assetTableVal on a worker thread. On
     * success it stores the returned userMode in the "userInfo" preferences under "pattern".
     */
    private void gettemp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.GETCOMZICHANINFO + "user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid + "&table_id=" + assetTableVal;
                String json = RequsetManagerApp.getInstance().get(url);

                // The logged URL has its pass phrase segment removed.
                System.out.println("获取资产表字段=" + url.replace("&pass_phrase=" + APIddress.PASSPHRASEMA, ""));
                // A null, empty or "100" response counts as a failure and sends message 1, which
                // shows the template failure toast and stops the spinner. A nonzero code or a JSON
                // error sends no message.
                if (json != null && !json.equals("") && !json.equals("100")) {
                    if (!json.equals("")) {
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = Integer.parseInt(String.valueOf(object.get("code")));
                            if (code == 0) {
                                // The flags are reset first because getJurisdiction only ever sets
                                // add and delete to true. A key that is missing from limit must
                                // therefore read as false.
                                add = false;
                                edit = false;
                                delete = false;
                                // initworkinfo fills listmap and starts the first page request on
                                // its own thread before getJurisdiction parses optionData.
                                initworkinfo(object.get("data").toString());
                                getJurisdiction(object.get("optionData").toString());

                                //获取新的userMode并存储
                                SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("pattern", object.getString("userMode"));
                                // commit writes the preferences synchronously, which is acceptable
                                // here because this runs on the worker thread.
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    /**
     * Runs on the gettemp worker thread. Any JSONException skips the remaining parsing, but
     * message 8 is still sent afterwards.
     */
    private void getJurisdiction(String tables) {

        try {
            JSONObject object = new JSONObject(tables);
            if (object.has("tableSetting")) {
                // tableSetting holds JSON text, so it is parsed a second time. If
                // one2oneQrcodeStatus is missing, the exception also skips the limit parsing
                // below.
                String tableSetting = object.getString("tableSetting");
                JSONObject json = new JSONObject(tableSetting);
                inventoryCheck = json.getString("one2oneQrcodeStatus");
                handler.sendEmptyMessage(10);
            }
            // Only the keys of limit matter, not their values. For example, {"add":0,"delete":0}
            // sets add and delete to true and leaves edit false, and message 8 then greys the add
            // button.
            JSONObject object1 = new JSONObject(object.get("limit").toString());
            Iterator<String> iterator = object1.keys();
            while (iterator.hasNext()) {
                String curKey = iterator.next();/*当前key*/
                if (curKey.equals("add")) {
                    add = true;
                } else if (curKey.equals("edit")) {
                    if (isYingyong){
                        edit = false;
                    }else {
                        edit = true;
                    }

                } else if (curKey.equals("delete")) {
                    delete = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even after a JSON error, so the bottom bar always returns to normal mode once the
        // template has loaded.
        handler.sendEmptyMessage(8);
    }

    /**
     * Rebuilds listmap from a JSON array of field objects, one LinkedHashMap per element, which
     * keeps the order in which the iterator returned the keys. Each value is turned into a string,
     * so a nested object becomes JSON text. A parse error sends message 1 instead of requesting
     * rows.
     */
    private void initworkinfo(String listinfo) {
        listmap.clear();
        try {
            JSONArray jsonArray = new JSONArray(listinfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                Iterator<String> iterator = object.keys();
                Map<String, String> map = new LinkedHashMap<>();
                while (iterator.hasNext()) {
                    String curKey = iterator.next();/*当前key*/
                    String curValue = object.get(curKey).toString();/*当前value*/
                    map.put(curKey, curValue);
                }
                listmap.add(map);
            }
            // x = 1 makes the result replace the shown rows through getinfo and message 2.
            getdata(page, 1);

        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Requests one page of ten rows on a worker thread. page is 1-based. x = 1 replaces the rows
     * through getinfo, and any other value appends them through getinfo2. isYingyong switches to
     * the balance endpoint, which takes the same query parameters.
     */
    private void getdata(final int page, final int x) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = "";
                if (isYingyong) {
                    url = APIddress.GONGDAN + "/osp2016/gnapi/app/customer/V2/getBalanceInfo.php?user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                            + "&vendor_id=" + LoginMessage.getInstance().companyid + "&table_id=" + assetTableVal + "&uid=" + companyId + "&cid=" + conId
                            + "&page=" + page + "&size=10";
                } else {
                    url = APIddress.GONGDAN + APIddress.GETCOMZICHAN + "user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                            + "&vendor_id=" + LoginMessage.getInstance().companyid + "&table_id=" + assetTableVal + "&uid=" + companyId + "&cid=" + conId
                            + "&page=" + page + "&size=10";
                }
                String json = RequsetManagerApp.getInstance().get(url);
                System.out.println("获取公司资产表=" + url.replace("&pass_phrase=" + APIddress.PASSPHRASEMA, ""));

                // Sent before the response is checked, so the spinner and the pull indicator stop
                // on every outcome, including failure.
                handler.sendEmptyMessage(7);
                if (json != null && !json.equals("") && !json.equals("100")) {
                    if (!json.equals("")) {
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = Integer.parseInt(String.valueOf(object.get("code")));
                            if (code == 0) {
                                if (x == 1) {
                                    getinfo(object.get("data").toString());
                                } else {
                                    getinfo2(object.get("data").toString());
                                }
                            } else {
                                // A nonzero code hands the server's message text to message 9,
                                // which shows it as a long toast.
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("str", object.get("message").toString());
                                message.setData(bundle);
                                message.what = 9;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A failed request only closes dialog1 when one exists; the list keeps the
                    // rows it already has.
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                }

            }
        }).start();
    }

    /**
     * Parses data.rows into a new list. Message 2 swaps it into infomap on the main thread, so the
     * adapter only sees the new rows once message 2 passes infomap to it again.
     */
    private void getinfo(String listinfo) {
        try {
            JSONObject obj = new JSONObject(listinfo);
            // JsonUtil.parser receives infomap's runtime class as the target type for the parsed
            // rows.
            handler.obtainMessage(2, JsonUtil.parser(obj.get("rows").toString(), infomap.getClass())).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a pull-up page into the shared info field, which message 11 then appends to the
     * adapter on the main thread. An empty page undoes the increment made by onPullUpToRefresh:
     * after page 3 comes back with no rows, page returns to 2, the next pull-up asks for page 3
     * again, and message 12 shows the no-more-data toast.
     */
    private void getinfo2(String listinfo) {
        try {
            JSONObject obj = new JSONObject(listinfo);
            info = (List<Map<String, Object>>) JsonUtil.parser(obj.get("rows").toString(), infomap.getClass());
            if (info.size() == 0) {
                page = page - 1;
                handler.sendEmptyMessage(12);
            } else {
                handler.sendEmptyMessage(11);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread as a field initializer, so every message runs there. Codes: 1
     * template failure, 2 first page loaded, 3 single delete done, 4 tintDialog.diss, 5 delete
     * failed, 6 batch delete done, 7 request finished, 8 permissions applied, 9 server message, 10
     * inventory setting, 11 more rows, 12 no more rows. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {//模板失败
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingqiumobanshibai));
                workGoodsinfo.onRefreshComplete();
                workPro.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                // The old list is emptied before the field is pointed at the new one, so anything
                // still holding the old reference sees no rows.
                infomap.clear();
                infomap = (List<Map<String, Object>>) msg.obj;
                if (infomap.size() > 0) {
                    tishi.setVisibility(View.GONE);
                } else {
                    tishi.setVisibility(View.VISIBLE);
                }
                // If dialog1 exists, only the rows are refreshed. Otherwise the pull indicator
                // completes, the adapter returns to normal mode and the row callback is installed
                // again, which happens on every first page load.
                if (dialog1 != null) {
                    dialog1.dismiss();
                    workOrderGoodsInfo.ref1(listmap, infomap);
                } else {
                    workGoodsinfo.onRefreshComplete();
                    workOrderGoodsInfo.ref(listmap, infomap, false, false, delete, edit);
                    workOrderGoodsInfo.setButreturn(new Company_asstes_info_adapter.Butreturn() {
                        @Override
                        public void back(final String id, String sid, final int position, boolean ischeck, String idtype, boolean islong) {
                            if (islong) {
                                if (delete) {
                                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jinzhishanchu));
                                    return;
                                } else {
                                    // Stored for message 3, which removes this id and the row at
                                    // this index once the server confirms. x = 1 is what selects
                                    // that message.
                                    ids = id;
                                    positions = position;
                                    List<String> ids = new ArrayList<>();
                                    ids.add(id);
                                    tint2(ids, 1);
                                    return;
                                }
                            }
                            // Example: with 3 rows, ticking the third makes idlist hold 3 ids,
                            // equal to infomap.size(), so the select-all box is ticked and the
                            // count shows 3. Clearing one drops the count to 2 and unticks the
                            // box, but the delete button stays active.
                            if (ischeck) {
                                idlist.add(id);
                                if (idlist.size() == infomap.size()) {
                                    bianjitext.setText(MyApplication.getContext().getString(R.string.quxiaoquanxuan));
                                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                                }
                            } else {
                                // remove(Object) drops the first id string that matches.
                                idlist.remove(id);
                                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                                bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                            }

                            if (idlist.size() == infomap.size()) {
                                checkBox.setChecked(true);
                                deletetext.setTextColor(Color.parseColor("#006EFF"));
                                xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), idlist.size())));
                                deletetext.setBackgroundResource(R.drawable.ticketdeletebut);
                            } else {
                                checkBox.setChecked(false);
                                if (idlist.size() > 0) {
                                    deletetext.setBackgroundResource(R.drawable.ticketdeletebut);
                                    deletetext.setTextColor(Color.parseColor("#006EFF"));
                                    xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), idlist.size())));
                                } else {
                                    deletetext.setBackgroundResource(R.drawable.ticketdeletebutfa);
                                    xuanzecount.setText("已选0个");
                                    deletetext.setTextColor(Color.parseColor("#A2A2A2"));
                                }

                            }
                        }

                        @Override
                        public void onLong() {
                            // Enters batch mode only when it is not already showing. It hides the
                            // back arrow and add button, redraws the rows with checkboxes and
                            // shows the batch bar.
                            if (quxiao.getVisibility() == View.GONE) {
                                quxiao.setVisibility(View.VISIBLE);
                                go.setVisibility(View.GONE);
                                workOrderGoodsInfo.ref(listmap, infomap, true, false, delete, edit);
                                piliangxiugai.setVisibility(View.VISIBLE);
                                addimage.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            } else if (msg.what == 3) {//删除成功
                // The success text closes after 1000 ms through message 4. infomap.remove(int)
                // removes by index, so positions must still point at the row that was
                // long-pressed.
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                handler.sendEmptyMessageDelayed(4, 1000);
                idlist.remove(ids);
                infomap.remove(positions);

                workOrderGoodsInfo.ref1(listmap, infomap);
                // Once the last row is gone, the list leaves edit mode and the bottom bar goes
                // back to its idle state, the same reset that tijiaolay performs.
                if (infomap.size() == 0) {
                    workOrderGoodsInfo.ref(listmap, infomap, false, false, delete, edit);
                    tijiaolay.setVisibility(View.GONE);
                    if (add) {
                        tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.addprohibit));
                        tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                        tianjiatext.setTextColor(Color.parseColor("#d6d6d6"));
                    } else {
                        tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                        tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                        tianjiatext.setTextColor(Color.parseColor("#333333"));
                    }

                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                    bianjitext.setText(MyApplication.getContext().getString(R.string.bianji));
                    idlist.clear();
                }
                checkBox.setChecked(false);
                if (idlist.size() > 0) {
                    deletetext.setBackgroundResource(R.drawable.ticketdeletebut);
                    deletetext.setTextColor(Color.parseColor("#006EFF"));
                    xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), idlist.size())));
                } else {

                    deletetext.setBackgroundResource(R.drawable.ticketdeletebutfa);
                    xuanzecount.setText("已选0个");
                    deletetext.setTextColor(Color.parseColor("#A2A2A2"));
                }

                // With no rows left, batch mode is also closed and the floating add button comes
                // back.
                if (infomap.size() == 0) {
                    piliangxiugai.setVisibility(View.GONE);
                    go.setVisibility(View.VISIBLE);
                    quxiao.setVisibility(View.GONE);
                    addimage.setVisibility(View.VISIBLE);
                }

                if (infomap.size() > 0) {
                    tishi.setVisibility(View.GONE);
                } else {
                    tishi.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 4) {

                tintDialog.diss();
            } else if (msg.what == 5) {
                // Every failed delete ends here. The failure text replaces the deleting text and
                // closes after 1000 ms, and the rows and selection stay unchanged.
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(4, 1000);
            } else if (msg.what == 6) {//多选删除
                if (infomap.size() > 0) {
                    tishi.setVisibility(View.GONE);
                } else {
                    tishi.setVisibility(View.VISIBLE);
                }
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                handler.sendEmptyMessageDelayed(4, 1000);
                // Removes rows whose "Id" matches a selected id. The comparison is by string
                // value.
                for (Iterator<Map<String, Object>> iterator = infomap.iterator(); iterator.hasNext(); ) {
                    Map<String, Object> str = iterator.next();
                    for (int i = 0; i < idlist.size(); i++) {

                        if (Utils.valueOf(str.get("Id")).equals(idlist.get(i))) {
                            iterator.remove();
                            break;
                        }
                    }
                }

                // After the matching rows are removed, the selection is emptied and the rows
                // redraw in edit mode with nothing checked. If no rows remain, the list returns to
                // normal mode as in message 3.
                idlist.clear();
                bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));

                workOrderGoodsInfo.ref(listmap, infomap, true, false, delete, edit);

                if (infomap.size() == 0) {
                    workOrderGoodsInfo.ref(listmap, infomap, false, false, delete, edit);
                    tijiaolay.setVisibility(View.GONE);
                    if (add) {
                        tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.addprohibit));
                        tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                        tianjiatext.setTextColor(Color.parseColor("#d6d6d6"));
                    } else {
                        tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                        tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                        tianjiatext.setTextColor(Color.parseColor("#333333"));
                    }

                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                    bianjitext.setText(MyApplication.getContext().getString(R.string.bianji));
                    idlist.clear();
                }
            } else if (msg.what == 7) {
                // This is the only place a normal page load stops the spinner. Message 1 does the
                // same for a template failure.
                workPro.setVisibility(View.GONE);
                workGoodsinfo.onRefreshComplete();
            } else if (msg.what == 8) {//权限判断
                // Puts the bottom bar into normal mode once the permissions arrive. The submit
                // button hides, the edit label returns, and the add button is greyed when add is
                // true.
                tijiaolay.setVisibility(View.GONE);
                idlist.clear();
                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                bianjitext.setText(MyApplication.getContext().getString(R.string.bianji));
                if (add) {
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.addprohibit));
                    tianjiatext.setTextColor(Color.parseColor("#d6d6d6"));
                    tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                } else {
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                    tianjiatext.setTextColor(Color.parseColor("#333333"));
                    tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                }
            } else if (msg.what == 9) {
                Utils.showLongToast(MyApplication.getContext(), msg.getData().getString("str"));
            } else if (msg.what == 10) {//设置one2oneQrcodeStatus
                // Passes the template's one2oneQrcodeStatus value to the adapter.
                workOrderGoodsInfo.setinventoryCheck(inventoryCheck);
            } else if (msg.what == 11) {
                workGoodsinfo.onRefreshComplete();
                // getinfo2 wrote info on the worker thread before sending this message. The
                // adapter's add appends those rows.
                workOrderGoodsInfo.add(info);
            } else if (msg.what == 12) {
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString( R.string.meiyougengduoshuju));
                workGoodsinfo.onRefreshComplete();
            }

            return false;
        }
    });

    /**
     * Click target for the four layouts that the ViewBinder wires. bianjilay cycles through three
     * states by comparing bianjitext's current label: the edit label enters edit mode, the
     * select-all label selects the eligible rows, and any other label clears the selection.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reutrnworkorder:
                Utils.finish(this);
                break;
            case R.id.bianjilay:
                if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.bianji))) {
                    workOrderGoodsInfo.ref(listmap, infomap, true, false, delete, edit);
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    // In edit mode the add slot turns into the delete action, shown greyed when
                    // delete is true.
                    if (delete) {
                        tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.asstesdelete1));
                        tianjiatext.setText(MyApplication.getContext().getString(R.string.shanchu));
                        tianjiatext.setTextColor(Color.parseColor("#d6d6d6"));
                    } else {
                        tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.spareshanchu));
                        tianjiatext.setText(MyApplication.getContext().getString(R.string.shanchu));
                        tianjiatext.setTextColor(Color.parseColor("#333333"));
                    }
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    tijiaolay.setVisibility(View.VISIBLE);
                } else if (bianjitext.getText().equals(MyApplication.getContext().getString(R.string.quanxuan))) {
                    if (infomap.size() > 0) {
                        idlist.clear();
                        queren.clear();
                        for (int i = 0; i < infomap.size(); i++) {
                            // A row is selectable when its sid is null, empty or equal to the
                            // logged-in uid, or when the role's admin value is "1". Example: for a
                            // non-admin, rows whose sid is null, the user's own uid and another
                            // user's uid give two selected rows out of three.
                            if (infomap.get(i).get("sid") == null || infomap.get(i).get("sid").equals("") || infomap.get(i).get("sid").equals(LoginMessage.getInstance().uid)
                                    || com.example.modlue.visittask_modlue.visittask.Role_authority.getInstance().admin.equals("1")) {
                                idlist.add(Utils.valueOf(infomap.get(i).get("Id")));
                                queren.add(Utils.valueOf(infomap.get(i).get("sid")));
                            }
                        }
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quxiaoquanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequxiaoquan));
                        workOrderGoodsInfo.ref(listmap, infomap, true, true, delete, edit);
                    } else {
                        bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                        bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                        workOrderGoodsInfo.ref(listmap, infomap, true, false, delete, edit);

                    }
                } else {
                    bianjitext.setText(MyApplication.getContext().getString(R.string.quanxuan));
                    bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparequanxuan));
                    workOrderGoodsInfo.ref(listmap, infomap, true, false, delete, edit);
                    idlist.clear();
                    queren.clear();
                }

                break;
            case R.id.tianjialay:

                // The slot's current label decides the action. The add label opens Addaddtes_act
                // with request code 1 unless add is true. The delete label asks to delete every id
                // in idlist, with x = 2.
                if (tianjiatext.getText().equals(MyApplication.getContext().getString(R.string.tianjia))) {
                    if (add) {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jinzhitinajia));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MyApplication.getContext(), Addaddtes_act.class);
                        Bundle bundle = new Bundle();
                        // listmap is passed as a Serializable so the add screen receives the field
                        // definitions.
                        bundle.putSerializable("listmap", (Serializable) listmap);
                        intent.putExtras(bundle);
                        intent.putExtra("assetTableVal", assetTableVal);
                        intent.putExtra("compayid", companyId);
                        intent.putExtra("conid", conId);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("conName", conName);
                        intent.putExtra("laiyuan", laiyuan);
                        startActivityForResult(intent, 1);
                    }
                } else {//删除
                    if (delete) {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jinzhishanchu));
                        return;
                    }
                    if (idlist.size() > 0) {
                        tint2(idlist, 2);
                    } else {
                        Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanzebiaodan));
                    }
                }


                break;
            case R.id.tijiaolay:

                // Leaves edit mode. The rows lose their checkboxes, submit hides, the add slot and
                // the edit label come back, and the selection is cleared.
                workOrderGoodsInfo.ref(listmap, infomap, false, false, delete, edit);
                tijiaolay.setVisibility(View.GONE);
                if (add) {
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.addprohibit));
                    tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                    tianjiatext.setTextColor(Color.parseColor("#d6d6d6"));
                } else {
                    tianjia.setImageDrawable(getResources().getDrawable(R.mipmap.sparetianjia));
                    tianjiatext.setText(MyApplication.getContext().getString(R.string.tianjia));
                    tianjiatext.setTextColor(Color.parseColor("#333333"));
                }

                bianji.setImageDrawable(getResources().getDrawable(R.mipmap.sparebianji));
                bianjitext.setText(MyApplication.getContext().getString(R.string.bianji));
                idlist.clear();

                break;
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, 53% of the screen width wide; on a 1080 px
     * screen the cast truncates 572.4 to 572 px. Its text, image and progress views are kept in
     * fields. Message 2 and getdata check dialog1 to choose their paths.
     */
    private void tintDialog(String str) {
        View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);//填充布局
        dialog1 = new AlertDialog.Builder(this).setView(view).show(); //显示dialog
        Window window = dialog1.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.53);    //宽度设置为屏幕的0.53
        window.setAttributes(p);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        dialog1.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = (TextView) view.findViewById(R.id.text2);
        digimage = view.findViewById(R.id.imageto);
        digpro = view.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(str);
    }

    /**
     * Asks for confirmation before deleting the ids in str. The dialog is 77% of the screen width
     * wide, for example 831 px on a 1080 px screen. Only setCanceledOnTouchOutside is set, so an
     * outside tap does not close it but the back key still can. x = 1 means a single long-pressed
     * row and x = 2 means the batch in idlist.
     */
    public void tint2(final List<String> str, final int x) {
        View view = LayoutInflater.from(this).inflate(R.layout.tishikuangda, null);//填充布局
        dialog = new AlertDialog.Builder(this).setView(view).show(); //显示dialog
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.77);    //宽度设置为屏幕的0.77
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        // This local quxiao is the dialog's own cancel view and shadows the activity field of the
        // same name.
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView t2 = (TextView) view.findViewById(R.id.text2);
        t2.setText("确定删除所选表单吗?");
        TextView t3 = (TextView) view.findViewById(R.id.text3);
        t3.setText("删除后不可恢复,请谨慎操作!");
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the prompt, shows the deleting text in tintDialog and passes
                // the same list and x on to delete.
                dialog.dismiss();
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.shanchuzhong));
                delete(str, x);
            }
        });
    }

    /**
     * Posts {"id": [...]} to the delete endpoint on a worker thread. Code 0 sends message 3 or 6
     * depending on x, and a null, empty or "100" response sends message 5. A nonzero code or a
     * parse error also sends message 5, so the "deleting" dialog closes.
     */
    private void delete(final List<String> str, final int x) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.DELETECOMZICHAN + "user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid + "&form_type=" + 2 + "&table_id=" + assetTableVal;

                // str goes into the map as it is. For a batch it is idlist itself, which message 6
                // reads again to remove the matching rows.
                Map<String, List<String>> map = new HashMap<>();
                map.put("id", str);
                String listjson = JsonUtil.objectToString(map);
                String json = RequsetManagerApp.getInstance().post(url, listjson);
                if (json != null && !json.equals("") && !json.equals("100")) {
                    try {

                        JSONObject jsonObject = new JSONObject(json);
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (code == 0) {
                            if (x == 1) {
                                handler.sendEmptyMessage(3);
                            } else {
                                handler.sendEmptyMessage(6);
                            }

                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();
    }


    /**
     * Pull-down resets page to 1 and replaces the rows (x = 1). Pull-up advances page before
     * requesting, so from page 2 it asks for page 3 and appends (x = 2). getinfo2 rolls the
     * increment back when a page comes back empty.
     */
    private void setRefreshListViewListener(PullToRefreshListView listView) {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getdata(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getdata(page, 2);
            }
        });
    }

    /**
     * Mode BOTH enables both gestures. The proxies for (true, false) and (false, true) set the
     * header and footer labels separately.
     */
    public void initRefreshListView(PullToRefreshListView listView) {
        // 设置下拉刷新和上拉加载
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置下拉刷新时的PullLabel, 和刷新时的ReleaseLabel和RefreshingLabel
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        startLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        startLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(MyApplication.getContext().getString(R.string.jizaigengduo));//拉到底部的提示
        endLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaijiazai));
        endLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaijiazai));
    }


    @Override
    protected void initView() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            infomap.add(0, map);
            workOrderGoodsInfo.ref(listmap, infomap, false, false, delete, edit);
            if (infomap.size() > 0) {
                tishi.setVisibility(View.GONE);
            } else {
                tishi.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            int i = data.getIntExtra("position", 0);
            infomap.remove(i);
            infomap.add(i, map);
            workOrderGoodsInfo.ref1(listmap, infomap);
        }
    }

    /**
     * info holds the latest pull-up page from getinfo2 until message 11 appends it. page is the
     * last requested page; the pull listeners change it on the main thread and getinfo2 decrements
     * it on a worker thread.
     */
    private List<Map<String, Object>> info = new ArrayList<>();//上拉加载的数据列表
    private int page = 1;

    /**
     * Handles the floating add button, the select-all checkbox and the batch bar's delete text.
     * The add path launches the same screen with the same extras as tianjialay's add branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addimage) {
            if (add) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jinzhitinajia));
            } else {
                Intent intent = new Intent();
                intent.setClass(MyApplication.getContext(), Addaddtes_act.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("listmap", (Serializable) listmap);
                intent.putExtras(bundle);
                intent.putExtra("assetTableVal", assetTableVal);
                intent.putExtra("compayid", companyId);
                intent.putExtra("conid", conId);
                intent.putExtra("companyName", companyName);
                intent.putExtra("conName", conName);
                intent.putExtra("laiyuan", laiyuan);
                startActivityForResult(intent, 1);
            }
        } else if (v.getId() == R.id.check) {//全选
            // Ticking the box selects rows by the same sid rule as bianjilay, storing each chosen
            // row's _EAVRowId_ value, and shows the count with the delete button active.
            if (checkBox.isChecked()) {
                idlist.clear();
                queren.clear();
                for (int i = 0; i < infomap.size(); i++) {
                    if (infomap.get(i).get("sid") == null || infomap.get(i).get("sid").equals("") || infomap.get(i).get("sid").equals(LoginMessage.getInstance().uid)
                            || Role_authority.getInstance().admin.equals("1")) {
                        idlist.add(Utils.valueOf(infomap.get(i).get("_EAVRowId_")));
                        queren.add(Utils.valueOf(infomap.get(i).get("sid")));
                    }
                }
                workOrderGoodsInfo.ref(listmap, infomap, true, true, delete, edit);

                xuanzecount.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), idlist.size())));
                deletetext.setBackgroundResource(R.drawable.ticketdeletebut);
                deletetext.setTextColor(Color.parseColor("#006EFF"));
            } else {
                workOrderGoodsInfo.ref(listmap, infomap, true, false, delete, edit);
                xuanzecount.setText("已选0个");
                deletetext.setBackgroundResource(R.drawable.ticketdeletebutfa);
                deletetext.setTextColor(Color.parseColor("#A2A2A2"));
            }
        } else if (v.getId() == R.id.delete) {
            // A true delete flag blocks deletion. Otherwise an empty selection shows a toast, and
            // a non-empty one opens the confirmation with x = 2, which leads to message 6.
            if (delete) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jinzhishanchu));
                return;
            }
            if (idlist.size() > 0) {
                tint2(idlist, 2);
            } else {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanzebiaodan));
            }
        }
    }


}
