/*
 * Shows one reply form that applies to several work orders at once: it fetches a shared field
 * template for the ids it was given, turns each template entry into a field widget inside
 * linearLayout, and keeps every field's value in mm keyed by column name. The fetch runs on a
 * worker thread and hands off to messageHandler, which builds the layout on the main thread.
 * Widget callbacks, activity results, EventBus events and the two date pickers all write back into
 * mm, and per-type maps of widgets keyed by column name let those later results find the widget to
 * refresh. Text, number and decimal edits also run jisuan, which recomputes calculated fields from
 * their expressions. getMm returns the finished map plus the reply attachments and reply text.
 */
package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkorderFileRec;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.CommForm;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Expression;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.NormalFormNew;
import com.example.administrator.bangya.custom_field_layout.PlayMent;
import com.example.administrator.bangya.custom_field_layout.SfevForm;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.Workorderfenzhuwei;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.Calculator;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.administrator.bangya.widget.Fifth_degree;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.work.TintDialog.Tankuang;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog2;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import com.king.photo.util.ImageItem;
import com.xzh.imagepicker.bean.MediaFile;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.utils.ImageUtilpint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FujiandeleteCall so the confirmation dialog opened by an attachment tap can call
 * queding, which removes that attachment.
 */
public class PiliangXiangqing extends Fragment implements FujiandeleteCall {
    /**
     * Index of the reply attachment tapped in the grid; set by the item click listener and read
     * later by queding, so it only holds a meaningful value after a tap.
     */
    private int position;
    /**
     * Request code for picking a single file; onActivityResult routes it to the single image,
     * video or file push on workImagLog.
     */
    private final static int REQUEST_CODE_TAKE_PHOTO = 8;
    /**
     * Request code 0 selects the multi-image branch of onActivityResult, which compresses and
     * watermarks the picks before uploading through workImagLog2.
     */
    private final static int REQUEST_LIST_CODE = 0;
    /**
     * Views filled in by the view binder in onCreateView; all of them become null after
     * onDestroyView calls unbind.
     */
    LinearLayout linearLayout;
    CheckBox check1;
    CheckBox check2;
    RelativeLayout huifufangshi;
    EditText edit;
    RelativeLayout editLay;
    ImageView choicedata;
    RecyclerView recycler;
    LinearLayout fujianLay;
    LinearLayout liuzhuanlay;
    ProgressBar regReqCodeGifView;
    private Activity activity;
    private View view;
    private Fragment fragment;
    private WorkorderFileRec workOrderFlieAdapter;
    private TintDialog tintDialog;
    private Tankuang tankuang;
    private WorkImagLog2 workImagLog2;
    /**
     * Form values keyed by column name. LinkedHashMap keeps the order keys were first stored,
     * beginning with replyType. Values are strings for simple fields, but lists, maps or WorkPlay
     * objects for tables, attachments, cascades and payments, so readers must not assume String.
     */
    public Map<String, Object> mm = new LinkedHashMap<String, Object>();
    /**
     * Template entries, one flattened string map per field in server order; rebuilt by
     * initworkinfo and read by createLayout.
     */
    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Column names of text, number, decimal and calculated fields. jisuan only substitutes a
     * placeholder whose column is listed here; any other column blocks the calculation.
     */
    private Map<String, String> jisuanok = new HashMap<>();
    /**
     * Expression text per calculated field, with inputs written as {{columnName}}.
     */
    private Map<String, String> calculationinfo = new HashMap<>();
    /**
     * Input columns per calculated field; the text field callback uses it to reject non-numeric
     * input in a column that feeds a calculation.
     */
    private Map<String, List<String>> calculationlist = new HashMap<>();
    /**
     * Dropdown widgets by column, so the selection result for request 130 can show the chosen
     * label.
     */
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    /**
     * Current regex validity per column; false when the stored or last typed value fails the
     * pattern.
     */
    private Map<String, Boolean> verifying_regular = new HashMap<>();
    /**
     * Pattern per regex column after its first and last characters are stripped; an empty pattern
     * accepts any input.
     */
    private Map<String, String> expressions = new HashMap<>();
    private Map<String, Expression> tipsmap = new HashMap<>();
    /**
     * Widgets by column name for the field types that activity results or EventBus events update
     * after the form is built.
     */
    private Map<String, NormalFormNew> normalFormNewHashMap = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, CommForm> commFormmap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();
    private Map<String, PlayMent> playMentMap = new HashMap<>();
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> advancedCheckboxMap = new HashMap<>();
    /**
     * Display widgets of calculated fields; jisuan writes each new result into them.
     */
    private Map<String, Text_custom> Calculations = new HashMap<>();
    /**
     * Date-only fields, filled by timeselector; dates1 holds date-time fields filled by
     * timeselector1.
     */
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, DateSelected> dates1 = new HashMap<>();
    /**
     * Column of the date field whose picker is open. The DateSelected callback sets it before
     * showing a picker, and the picker callbacks write only to the field with this key.
     */
    private String timetags;
    /**
     * Paths prepared for upload. A worker thread fills it after clearing it on the main thread,
     * then posts 9 or 100 so the upload reads it on the main thread.
     */
    List<String> pathList = new ArrayList<>();
    /**
     * Folder for the watermarked copies written by the multi-image branches of onActivityResult.
     */
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
    private WorkImagLog workImagLog;
    /**
     * Reply attachments for the grid adapter; lists holds the matching filename/fileurl maps at
     * the same indexes, and queding removes from both at one index to keep them aligned.
     */
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    public List<Map<String, String>> lists = new ArrayList<>();
    /**
     * 选择日期
     */
    private Timeselector timeselector;
    /**
     * 选择日期时间
     */
    private Timeselector timeselector1;

    /**
     * Work order ids passed to newInstance, sent to the server to fetch the shared template.
     */
    private ArrayList<String> idList = new ArrayList<>();

    /**
     * Stores the ids under "id"; onViewCreated reads them back, so the fragment must be created
     * through this factory.
     */
    public static PiliangXiangqing newInstance(ArrayList<String> list) {
        Bundle args = new Bundle();
        args.putStringArrayList("id", list);
        PiliangXiangqing fragment = new PiliangXiangqing();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<String> strings = getArguments().getStringArrayList("id");
        idList.addAll(strings);
        getworkfile();
    }

    /**
     * Adds the reply attachment list and reply text to mm and returns the live map, not a copy, so
     * the caller sees later edits too.
     */
    public Map<String, Object> getMm() {
        mm.put("filePaths", lists);
        // edit is null once the view is destroyed; the reply text then keeps whatever value was
        // stored before, or stays absent.
        if (edit != null) {
            mm.put("replyMsg", edit.getText().toString());
        }

        return mm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_piliang_xiangqing, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        activity = getActivity();
        fragment = this;
        recycler.setFocusable(false);
        // Starts with replyType "2", the value onViewClicked stores when check2 is chosen.
        mm.put("replyType", "2");
        // Five columns per row in the reply attachment grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);//第一个数值列
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setNestedScrollingEnabled(false);
        workOrderFlieAdapter = new WorkorderFileRec(getLayoutInflater(), names, activity);
        recycler.setAdapter(workOrderFlieAdapter);
        // A tap asks for confirmation and remembers the index; tintDialog is created below, which
        // is fine because it is only used when a tap happens.
        workOrderFlieAdapter.setOnItemClickListener(new onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tintDialog.tint6(MyApplication.getContext().getString(R.string.quedingchanchufujian));
                PiliangXiangqing.this.position = position;
            }
        });
        tintDialog = new TintDialog(getActivity());
        // Routes the dialog's confirm button to queding.
        tintDialog.setFujiandeleteCall(this);


        // Both pickers are created now because date fields built later by createLayout only store
        // their column name and show an existing picker.
        initTimePicker();
        initTimePicker1();

        workImagLog2 = new WorkImagLog2(activity, true);
        workImagLog = new WorkImagLog(activity, true);
        tankuang = new Tankuang(activity, getLayoutInflater(), fragment);
        return view;
    }

    /**
     * Fetches the template on a worker thread so the network call stays off the main thread;
     * results reach the UI only through messageHandler.
     */
    private void getworkfile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Called first on the worker thread, before the request is built from the login
                // data.
                RequsetManagerApp.getInstance().getPass();
                //获取工单配置内容
                String url = APIddress.GONGDAN + APIddress.GETPILIANGTEMP
                        + "user_name=" + LoginMessage.getInstance().username
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid;
                // Request body is {"ticketsEditId": [ids]}, serialised by JsonUtil.
                Map<String, Object> arma = new HashMap<>();
                arma.put("ticketsEditId", idList);
                String workinfo = RequsetManagerApp.getInstance().post(url, JsonUtil.objectToString(arma));
                System.out.println("获取批量模板字段===" + APIddress.GETPILIANGTEMP);
                // A null, empty or "100" response posts 13, which shows the failure toast and
                // hides the spinner.
                if (workinfo == null || workinfo.equals("") || workinfo.equals("100")) {
                    messageHandler.sendEmptyMessage(13);
                } else if (!workinfo.equals("")) {
                    try {
                        JSONObject object = new JSONObject(workinfo);
                        // code is read via String.valueOf, so both a numeric 0 and a string "0"
                        // pass. Only code 0 continues to parsing; other codes post no message.
                        int strings = Integer.parseInt(String.valueOf(object.get("code")));
                        if (strings == 0) {
                            // data is passed on as raw JSON array text.
                            initworkinfo(object.get("data").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the fetch thread. Each array element becomes a LinkedHashMap so field keys keep
     * server order; list is cleared first so a second call replaces rather than appends.
     */
    private void initworkinfo(String workinfo) {
        list.clear();
        try {
            JSONArray array = new JSONArray(workinfo);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = new JSONObject(array.get(i).toString());
                Iterator<String> iterator = object1.keys();
                Map<String, String> map = new LinkedHashMap<>();
                while (iterator.hasNext()) {
                    String strings = iterator.next();
                    // Nested values are kept as their JSON text, for example an options object
                    // becomes its JSON string, which createLayout parses again per field type.
                    String string = object1.get(strings).toString();
                    map.put(strings, string);
                }
                list.add(map);
            }
            // Posts 14 only after the whole array parsed; a JSON error mid-way prints the trace
            // and posts nothing, leaving list partly filled.
            messageHandler.sendEmptyMessage(14);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread when the fragment is constructed, so these branches run on the
     * main thread even when posted from workers.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 9) {
                // 9 comes from the multi-image branch for REQUEST_LIST_CODE and uploads with
                // workImagLog2; 100 comes from the 402 branch and uploads with workImagLog.
                workImagLog2.shangchuan(pathList, true);
            } else if (msg.what == 13) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingqiugongdanmobanshibai));
                if (regReqCodeGifView != null) {
                    regReqCodeGifView.setVisibility(View.GONE);
                }
            } else if (msg.what == 14) {
                // A null spinner means unbind has run and the view is gone, so the form is only
                // built while the view exists.
                if (regReqCodeGifView != null) {
                    regReqCodeGifView.setVisibility(View.GONE);
                    createLayout();
                }
            } else if (msg.what == 100) {
                workImagLog.shangchuan(pathList, false);
            }
            return false;
        }
    });
    /**
     * Shows the toasts jisuan requests: 13 carries the field title for an invalid input, 14
     * reports an expression that Calculator could not evaluate.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 13) {
                String columnName = msg.getData().getString("title");
                Utils.showShortToast(MyApplication.getContext(), columnName + MyApplication.getContext().getString(R.string.shurudewuxiao));
            } else if (msg.what == 14) {


                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jisuanbiaodashicuowu));
            }


            return false;
        }
    });

    //循环生成模型

    private void createLayout() {
        // Builds one widget per template entry into linearLayout; clearing first lets a repeat
        // call replace the form instead of duplicating it. Every entry must carry readOnly and
        // columnType.
        linearLayout.removeAllViews();
        String columnType;
        // Counts rendered fields. Only the dropdown case reads it, to omit the divider before the
        // very first field; the attachment and product table cases do not increment it.
        int num = 0;
        for (int p = 0; p < list.size(); p++) {
            Map<String, String> map = list.get(p);
            // readOnly is true when the template value is "0".
            boolean readOnly = map.get("readOnly").equals("0"); //布尔类型只读设置为true，否则设置为false
            columnType = map.get("columnType");
            int type = -1;
            // Maps the template's type name to a numeric code; a name not listed leaves type at
            // -1, which no case below handles, so that entry is skipped.
            switch (columnType) {
                case "下拉列表":
                    type = 2;
                    break;
                case "文本":
                    type = 3;
                    break;
                case "多行文本":

                    type = 4;

                    break;
                case "正则表达式":
                    type = 10;
                    break;
                case "日期时间":

                    type = 9;

                    break;
                case "日期":
                    type = 8;
                    break;
                case "数字":
                    type = 5;
                    break;
                case "头":
                    type = 0;
                    break;
                case "复选框":
                    type = 7;
                    break;
                case "小数":
                    type = 6;
                    break;
                case "评星":
                    type = 11;
                    break;
                case "验证码":
                    type = 12;
                    break;
                case "数据表格":
                    type = 13;
                    break;
                case "计算字段":
                    type = 24;
                    break;
                case "地理位置":
                    type = 17;
                    break;
                case "签名":
                    type = 19;
                    break;
                case "附件":
                    type = 14;
                    break;
                case "支付":
                    type = 20;
                    break;
                case "级联":
                    type = 21;
                    break;
                case "高级复选框":
                    type = 22;
                    break;
                case "文本(电话类型)":
                    type = 16;
                    break;
                case "商品表":
                    type = 15;
                    break;
                case "满意度评价表":
                    type = 23;
                    break;
                case "尾":
                    type = 1;
                    break;
                case "资产表":
                    type = 18;
                    break;
            }
            // Most cases share one pattern: isHide "0" hides the field; otherwise a divider is
            // added, title, column name and required flag are read, mm is seeded with an empty
            // default if the column has no value, the widget is built and its callback writes
            // edits back into mm.
            switch (type) {
                case 0: {
                    //头
                    String formlayout = map.get("templatesFieldGroup");
                    new WorkOrderfenzhuTou(linearLayout, formlayout, activity, "");
                    num++;
                }
                break;
                case 1: {//尾
                    new Workorderfenzhuwei(activity, linearLayout, "");
                    num++;
                }
                break;
                case 2: {
                    //下拉列表

                    boolean isshow = true;
                    // A missing isHide key shows the field; only the exact value "0" hides it.
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        if (num != 0) {
                            new Divder(MyApplication.getContext(), linearLayout);
                        }
                        String title = map.get("columnTitle");
                        String Orientation = map.get("columnName");
                        String required = map.get("required");//是否必填
                        // An empty title leaves this switch with no widget and no mm entry,
                        // although the divider above has already been added.
                        if (title.equals("")) {
                            break;
                        }

                        // Unlike other cases there is no null check here, so dropdown entries must
                        // include required.
                        boolean isrquir = required.equals("1");//是否必填

                        Map<String, String> xl = new LinkedHashMap<>();
                        String options = map.get("options");
                        // Options are a JSON object of stored value to label; invalid JSON leaves
                        // xl empty, so no label can be resolved.
                        try {

                            JSONObject object6 = new JSONObject(options);
                            Iterator<String> keys = object6.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String s = object6.get(key).toString();
                                xl.put(key, s);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String valuess = "";
                        // Picks the shown label. Example: options {"a":"Apple","b":"Banana"},
                        // defaultOption "b". With no stored value, mm gets "b" and the label is
                        // "Banana". With stored "a" the label is "Apple". With an empty stored
                        // value the default applies as in the first case.
                        if (mm.containsKey(Orientation)) {
                            String unique = valueOf(mm.get(Orientation));
                            if (unique == null || unique.equals("")) {
                                String defaultOption = map.get("defaultOption");
                                if (defaultOption != null && !defaultOption.equals("")) {
                                    Set<String> strings = xl.keySet();
                                    for (String string : strings) {
                                        if (string.equals(defaultOption)) {
                                            valuess = xl.get(string);
                                            mm.put(Orientation, defaultOption);
                                        }
                                    }

                                }
                            } else {
                                Set<String> strings = xl.keySet();
                                for (String string : strings) {
                                    if (string.equals(unique)) {
                                        valuess = xl.get(string);
                                    }
                                }
                            }
                        } else {
                            String defaultOption = map.get("defaultOption");
                            // Seeded with "" first so the column exists even when the default is
                            // absent or not among the options.
                            mm.put(Orientation, "");
                            if (defaultOption != null && !defaultOption.equals("")) {
                                Set<String> strings = xl.keySet();
                                for (String string : strings) {
                                    if (string.equals(defaultOption)) {
                                        valuess = xl.get(string);
                                        mm.put(Orientation, defaultOption);
                                    }
                                }
                            }
                        }

                        num++;
                        Work_xiala work_xiala = null;
                        // The widget gets the raw options JSON as well as the resolved label.
                        work_xiala = new Work_xiala(activity, linearLayout, title, valuess, Orientation, readOnly, false, isrquir, "#333333", options, fragment, "");
                        // The ticketStatus column gets extra state handling from its widget.
                        if (Orientation.equals("ticketStatus")) {
                            work_xiala.setWorkState();
                        }
                        // Registered so the request 130 result can store the picked id and show
                        // its name.
                        xialaliebiao.put(Orientation, work_xiala);
                    }


                }
                break;
                case 3: {
                    //文本
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }

                    if (isshow) {
                        new Divder(activity, linearLayout);
                        String title = map.get("columnTitle");

                        String zustring = map.get("columnName");
                        String required1 = map.get("required");//是否必填
                        // Marks this text column as a valid numeric input for calculations.
                        jisuanok.put(zustring, "1");
                        boolean ismrquired;
                        // A missing required value means not required; only "1" means required.
                        if (required1 == null) {
                            ismrquired = false;
                        } else {
                            ismrquired = required1.equals("1");//是否必填
                            if (required1.equals("1")) {
                                ismrquired = true;
                            }
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, title, fh, 1, false, false, zustring, readOnly, true, ismrquired, "#333333");
                        num++;
                        // Edits pass through a check first: if this column feeds any calculated
                        // field, the new text must be numeric or it is refused.
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String zname, String string) {

                                Set<String> strings = calculationlist.keySet();
                                for (String string1 : strings) {
                                    //获取到存在错误字段
                                    List<String> strings1 = calculationlist.get(string1);
                                    // Compares each input column of each calculation with this
                                    // widget's column name.
                                    for (int i = 0; i < strings1.size(); i++) {
                                        //表达式包含错误字段
                                        if (strings1.get(i).equals(text_custom.getName())) {
                                            //判断当前字段是否是数字
                                            boolean numeric = isNumeric(string);
                                            if (numeric) {
                                                // Numeric input only leaves the inner loop; other
                                                // calculations are still checked.
                                                break;
                                            } else {
                                                // Refused input: the widget is reset to the value
                                                // still stored in mm and a toast names the field, so
                                                // mm never receives the non-numeric text.
                                                Object o = mm.get(zname);
                                                String valueOf = Utils.valueOf(o);
                                                text_custom.setText(valueOf);
                                                Utils.showShortToast(MyApplication.getContext(), text_custom.gettitle() + MyApplication.getContext().getString(R.string.shurudewuxiao));
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Stored before recomputing, because jisuan reads every input from
                                // mm.
                                mm.put(zname, string);
                                jisuan(text_custom.gettitle(), text_custom.getName());
                            }
                        });
                    }

                }
                break;
                case 4: {
                    //多行文本
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }

                    if (isshow) {
                        new Divder(activity, linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required1 = map.get("required");//是否必填
                        boolean ismrquired;
                        if (required1 == null) {
                            ismrquired = false;
                        } else {
                            ismrquired = required1.equals("1");//是否必填
                            if (required1.equals("1")) {
                                ismrquired = true;
                            }
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }


                        // Multi-line text only stores the edit; it is not registered in jisuanok,
                        // so calculations cannot use it.
                        new Text_custom(activity, linearLayout, title, fh, 1, false, false, zustring, readOnly, true, ismrquired, "#333333").setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String zname, String string) {
                                mm.put(zname, string);
                            }
                        });
                        num++;
                    }


                }
                break;
                case 5: {
                    //数字
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        new Divder(activity, linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required1 = map.get("required");//是否必填
                        // Number fields are valid calculation inputs; their edits are stored and
                        // recomputed without the numeric check the text case applies.
                        jisuanok.put(zustring, "1");
                        boolean ismrquired;
                        if (required1 == null) {
                            ismrquired = false;
                        } else {
                            ismrquired = required1.equals("1");//是否必填
                            if (required1.equals("1")) {
                                ismrquired = true;
                            }
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }
                        // Same builder as the text case with different numeric flags; the decimal
                        // case below passes the other flag.
                        Text_custom text_custom = new Text_custom(activity, linearLayout, title, fh, -1, true, false, zustring, readOnly, true, ismrquired, "#333333");

                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String zname, String string) {

                                mm.put(zname, string);
                                jisuan(text_custom.gettitle(), text_custom.getName());
                            }


                        });

                        num++;
                    }

                }
                break;

                case 6: {
                    //小数
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        new Divder(activity, linearLayout);
                        String title = map.get("columnTitle");

                        String zustring = map.get("columnName");
                        String required1 = map.get("required");//是否必填
                        // Decimal fields are also valid calculation inputs.
                        jisuanok.put(zustring, "1");
                        boolean ismrquired;
                        if (required1 == null) {
                            ismrquired = false;
                        } else {
                            ismrquired = required1.equals("1");//是否必填
                            if (required1.equals("1")) {
                                ismrquired = true;
                            }
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, title, fh, -1, false, true, zustring, readOnly, true, ismrquired, "#333333");

                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String zname, String string) {

                                mm.put(zname, string);
                                jisuan(text_custom.gettitle(), text_custom.getName());
                            }

                        });

                        num++;
                    }

                }
                break;

                case 7: {
                    //复选框
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        boolean isRequired;
                        // The required value is "1" in both branches, so isRequired just means the field
                        // is required. The same pattern repeats in later cases.
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            // Checkboxes default to "0" rather than "" when no value is stored.
                            mm.put(zustring, "0");
                        }
                        new Divder(activity, linearLayout);
                        Checkbox checkbox = new Checkbox(activity, linearLayout, title, zustring, fh, readOnly, isRequired, getLayoutInflater(), "#333333");

                        // Note the callback order: value first, column name second, the reverse of
                        // Text_custom.
                        checkbox.setReturninter(new Checkbox.Returninter() {
                            @Override
                            public void ret(String string, String zname) {
                                mm.put(zname, string);
                            }
                        });
                        num++;
                    }

                }
                break;

                case 8: {
                    //日期
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        new Divder(activity, linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        String pm = "";
                        if (mm.containsKey(zustring)) {
                            pm = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }
                        // Registered in dates so the date-only picker callback can find it by
                        // column name.
                        DateSelected dateSelected = new DateSelected(activity, linearLayout, title, pm, zustring, readOnly, false, isRequired, "");
                        dates.put(zustring, dateSelected);
                        // The widget reports its column name; storing it in timetags before
                        // showing the shared picker tells the picker callback which field to fill.
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String msg) {
                                timetags = msg;
                                timeselector.show();
                            }
                        });
                        num++;

                    }

                }
                break;

                case 9: {
                    //日期时间
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        new Divder(MyApplication.getContext(), linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }
                        DateSelected dateSelected = new DateSelected(activity, linearLayout, title, fh, zustring, readOnly, false, isRequired, "");
                        // Date-time fields use dates1 and timeselector1, whose callback formats
                        // with hours, minutes and seconds.
                        dates1.put(zustring, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String msg) {
                                timetags = msg;
                                // show1 is the date-time picker's show method; timetags is set
                                // first as in the date case.
                                timeselector1.show1();
                            }
                        });
                        num++;
                    }


                }
                break;
                case 10: {
                    //正则表达式
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        new Divder(MyApplication.getContext(), linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        String regularExpression = map.get("regularExpression");
                        // A pattern longer than two characters loses its first and last
                        // characters, for example "/^[0-9]+$/" becomes "^[0-9]+$". Two characters
                        // or fewer are used as they are.
                        if (regularExpression == null) {
                            regularExpression = "";
                        } else {
                            if (regularExpression.length() > 2) {
                                regularExpression = regularExpression.substring(1, regularExpression.length() - 1);
                            }
                        }
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        expressions.put(zustring, regularExpression);
                        // Starts valid; only a stored value that fails the pattern marks it
                        // invalid.
                        verifying_regular.put(zustring, true);
                        String fh = "";
                        boolean mltag = true;
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));
                            if (fh == null) {
                                fh = "";
                            }
                            // An existing value is checked against the pattern when the form is
                            // built; failure marks the column invalid and builds the widget with
                            // its tip flag off.
                            if (!fh.equals("") && !regularExpression.equals("")) {
                                if (!Utils.match(regularExpression, fh)) {
                                    mltag = false;
                                    verifying_regular.put(zustring, false);
                                }
                            }
                        } else {
                            // fh is still "" here, so absent columns are seeded with an empty
                            // string.
                            mm.put(zustring, fh);
                        }

                        Expression expression = new Expression(activity, linearLayout, title, fh, false, zustring, readOnly, true, isRequired, mltag, "");
                        tipsmap.put(zustring, expression);
                        expression.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String zname, String string) {


                                // With no pattern every edit is stored. With a pattern, a matching
                                // edit is stored and marks the field valid; a failing edit only
                                // flips the tip and the validity flag, and mm keeps the last
                                // accepted value.
                                if (expressions.get(zname).equals("")) {
                                    mm.put(zname, string);
                                } else {
                                    if (Utils.match(expressions.get(zname), string)) {
                                        mm.put(zname, string);
                                        tipsmap.get(zname).setVis(true);
                                        verifying_regular.put(zname, true);
                                    } else {
                                        tipsmap.get(zname).setVis(false);
                                        verifying_regular.put(zname, false);
                                    }
                                }

                            }
                        });
                        num++;
                    }

                }
                break;
                case 11: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        new Divder(activity, linearLayout);
                        //评星
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String extra_data = map.get("extraData");
                        String isMRquired = map.get("required");
                        boolean isRequired;
                        if (isMRquired != null && isMRquired.equals("1")) {
                            isRequired = isMRquired.equals("1");
                        } else {
                            isRequired = false;
                        }

                        // extraData chooses the star count: type "1" gives 3 stars, "2" gives 5,
                        // another number is used as is, and a missing type gives 0.
                        Xingxing parser = JsonUtil.parser(extra_data, Xingxing.class);
                        int starCount = 0;
                        if (parser != null && parser.type != null && !parser.type.equals("")) {
                            starCount = Integer.parseInt(parser.type);
                            if (starCount == 1) {
                                starCount = 3;
                            } else if (starCount == 2) {
                                starCount = 5;
                            }
                        }
                        // Starts empty with no mm entry; the column only appears in mm once a
                        // rating is given, stored as text such as "4".
                        new WuXingCustom(activity, linearLayout, title, zustring, "", true, 0, starCount, getLayoutInflater(), isRequired, "#333333").setReturninter(new WuXingCustom.Returninter() {
                            @Override
                            public void ret(String string, int s) {
                                mm.put(string, "" + s);
                            }
                        });
                    }

                }

                break;


                case 12: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        new Divder(activity, linearLayout);
                        //验证码
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String isMRquired = map.get("required");
                        boolean isRequired;
                        if (isMRquired != null && isMRquired.equals("1")) {
                            isRequired = isMRquired.equals("1");
                        } else {
                            isRequired = false;
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }
                        // The first callback argument is used as the mm key and the second as its
                        // value.
                        new Code(activity, linearLayout, title, zustring, readOnly, fh, false, isRequired, "#333333").setReturninter(new Code.Returninter() {
                            @Override
                            public void ret(String string, String name) {
                                mm.put(string, name);
                            }
                        });
                    }

                }

                break;
                case 13: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        new Divder(activity, linearLayout);
                        //数据表格
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        // The widget receives this entry's whole template map in Map.toString form
                        // (key=value pairs), not as JSON.
                        String jsons = list.get(p).toString();
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = JsonUtil.objectToString(mm.get(zustring));
                            // A stored value that serialises to the text "null" is passed to the
                            // widget as empty.
                            if (fh.equals("null")) {
                                fh = "";
                            }
                        } else {
                            // A null value keeps the column present in mm without any content.
                            mm.put(zustring, null);
                        }
                        NormalFormNew nfn = new NormalFormNew(activity, linearLayout, title, zustring, readOnly, getLayoutInflater(), true, jsons, fh, "");
                        normalFormNewHashMap.put(zustring, nfn);
                    }

                }

                break;
                case 14: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        new Divder(activity, linearLayout);
                        //附件
                        String zustring = map.get("columnName");
                        String title = map.get("columnTitle");
                        //获取到数据信息
                        List<WorkFIle> list = new ArrayList<>();
                        if (mm.containsKey(zustring)) {

                            String pm = JsonUtil.objectToString(mm.get(zustring));
                            // The stored value is serialised and reparsed as a JSON array of
                            // WorkFIle; if that fails the widget starts with an empty list.
                            try {
                                JSONArray jsonArray = new JSONArray(pm.toString());
                                list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(JsonUtil.parser(jsonArray.get(i).toString(), WorkFIle.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            mm.put(zustring, "");
                        }

                        //addview
                        EnclosureLayout layout = new EnclosureLayout(activity, linearLayout, getLayoutInflater(), readOnly, JsonUtil.objectToString(list), title, zustring, fragment, list, true);
                        enclosureLayoutHashMap.put(zustring, layout);
                    }
                }

                break;
                case 15: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        //添加商品表
                        new Divder(activity, linearLayout);
                        //实例化布局文件 传入父布局readOnly
                        //商品表数据
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String jsons = list.get(p).toString();
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = JsonUtil.objectToString(mm.get(zustring));
                            if (fh.equals("null")) {
                                fh = "";
                            }
                        } else {
                            mm.put(zustring, null);
                        }
                        String text = "2";
                        boolean awatyh = true;
                        boolean cuxiao = false;
                        String girdcolor = "#000000";
                        final CommForm commForm = new CommForm(getActivity(), linearLayout, title, jsons, zustring, true, 2, getLayoutInflater(), fh, text, awatyh, cuxiao, girdcolor, readOnly, 0);
                        // A non-empty stored value must be a List, since it is cast and handed to
                        // the table widget.
                        if (!fh.equals("")) {
                            List list = (List) mm.get(zustring);
                            commForm.setlist(list);
                        }
                        // Stored so the product table widget can be found by column name.
                        commFormmap.put(zustring, commForm);

                    }
                }

                break;
                case 16: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        //电话
                        new Divder(activity, linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }

                        new Text_custom(activity, linearLayout, title, fh, 1, false, false, zustring, readOnly, true, isRequired, "#333333").setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String zname, String string) {
                                mm.put(zname, string);
                            }
                        });
                    }
                }
                break;
                case 17: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        //生成地理位置布局文件
                        new Divder(MyApplication.getContext(), linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String isTimeTag = map.get("required");
                        String defaultValue = map.get("defaultValue");
                        // Unlike other fields, any stored value is replaced by defaultValue, or by
                        // "" when the template has none.
                        if (defaultValue == null) {
                            defaultValue = "";
                        }

                        if (defaultValue.equals("")) {
                            mm.put(zustring, "");
                        } else {
                            mm.put(zustring, defaultValue);
                        }
                        boolean time;
                        if (isTimeTag != null && isTimeTag.equals("1")) {
                            time = isTimeTag.equals("1");
                        } else {
                            time = false;
                        }
                        String TextColor = "#333333";
                        // The required flag is passed in the slot named time; the widget is
                        // registered for the request 60 location result.
                        LocationMap locationMap = new LocationMap(activity, linearLayout, title, time, TextColor, getLayoutInflater(), readOnly, defaultValue, zustring, fragment, "", "1");
                        locationMapMap.put(zustring, locationMap);
                    }

                }
                break;
                case 18: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        //生成资产表
                        num++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        String titletime = map.get("columnTitle");
                        String key = map.get("columnName");
                        String isMR = map.get("required");
                        boolean isxing;
                        if (isxing = isMR != null && isMR.equals("1")) {
                            isxing = isMR.equals("1");
                        } else {
                            isxing = false;
                        }
                        // The asset table is built with its column key but gets no mm entry and is
                        // not registered in any map.
                        new SpareForm(activity, linearLayout, titletime, isxing, "#000000", getLayoutInflater(), false, "", key, "", ""
                                , "", "", fragment, "", "", null, "", "", null, null);

                    }

                }
                break;
                case 19: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        //签名布局
                        new Divder(MyApplication.getContext(), linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }
                        // Registered so the request 140 result can show the saved signature file.
                        Autograph_layout autograph_layout = new Autograph_layout(activity, linearLayout, "#000000", getLayoutInflater(), fragment, title, readOnly, zustring, isRequired, fh);
                        qianminglibao.put(zustring, autograph_layout);
                    }

                }
                break;

                case 20: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        //支付
                        new Divder(MyApplication.getContext(), linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        WorkPlay workPlay = new WorkPlay();
                        workPlay.money = "";
                        if (mm.containsKey(zustring)) {
                            Object o = mm.get(zustring);
                            String fh = JsonUtil.objectToString(mm.get(zustring));
                            // Parses a stored payment only when it serialises to something other
                            // than "null" or an empty JSON string; those two cases show money "0".
                            // With no stored value the money starts as "".
                            if (fh != null && !fh.equals("null") && !fh.equals("\"\"")) {
                                workPlay = JsonUtil.parser(fh, WorkPlay.class);
                            } else {
                                workPlay.money = "0";
                            }

                        } else {
                            mm.put(zustring, "");
                        }
                        PlayMent playMent = new PlayMent(getLayoutInflater(), activity, "#000000", linearLayout, fragment, title, zustring, isRequired, readOnly, "", "", workPlay.money, workPlay);
                        // setpay runs before the callback is attached.
                        playMent.setpay();
                        playMentMap.put(zustring, playMent);
                        // The callback stores the whole WorkPlay object, not a string, so mm holds
                        // an object for this column.
                        playMent.setReturninter(new PlayMent.Returninter() {
                            @Override
                            public void ret(String name, String money_txt, WorkPlay workPlay) {
                                mm.put(name, workPlay);
                            }
                        }, playMent);
                    }

                }
                break;
                case 21: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        //级联
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        String valuecas = "";
                        String option = map.get("options");
                        StringBuffer stringBuffer = new StringBuffer();
                        // selects in ori_data holds the cascade nodes, each with an opts map from
                        // option id to option name; a parse failure leaves selects empty.
                        String ori_data = map.get("ori_data");
                        String selects = "";
                        try {
                            JSONObject object = new JSONObject(ori_data);
                            selects = object.getString("selects");//获取所有节点内容
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A stored map of node id to option id is turned into names. Example:
                        // stored {"n1":"o3"} and selects {"n1":{"opts":{"o3":"North"}}} give the
                        // text "North/" and a one-item list with id n1, gid o3, opt North, which
                        // replaces the map in mm.
                        if (mm.containsKey(zustring)) {
                            valuecas = valueOf(mm.get(zustring));
                            Map parser = JsonUtil.parser(valuecas, new LinkedHashMap<String, String>().getClass());
                            System.out.println(parser + "===============");
                            if (parser != null && parser.size() > 0) {
                                Map map1 = JsonUtil.parser(selects, new LinkedHashMap<String, String>().getClass());
                                List<Fifth_degree> list = new ArrayList<>();
                                Set<Map.Entry<String, String>> entrys = parser.entrySet();
                                for (Map.Entry<String, String> entry : entrys) {
                                    String keys = entry.getKey();
                                    String value = entry.getValue();
                                    Object o = map1.get(keys);
                                    try {
                                        JSONObject object1 = new JSONObject(o.toString());
                                        Object opte = object1.get("opts");//获取所有选项名对应的id
                                        Map<String, String> maps = new HashMap<>();
                                        Map<String, String> optss = JsonUtil.parser(opte.toString(), maps.getClass());
                                        Fifth_degree fifth_degree = new Fifth_degree();
                                        fifth_degree.opt = optss.get(value);
                                        fifth_degree.id = keys;
                                        fifth_degree.gid = value;
                                        // Every name is followed by "/", so the map form leaves a
                                        // trailing slash.
                                        stringBuffer.append(fifth_degree.opt + "/");
                                        list.add(fifth_degree);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                valuecas = JsonUtil.objectToString(list);
                                mm.put(zustring, list);
                            } else {
                                // Otherwise the stored value is read as a JSON array of objects
                                // with an opt key, joined with "/" and no trailing slash, for
                                // example [{"opt":"A"},{"opt":"B"}] gives "A/B".
                                if (valuecas != null) {
                                    String object = JsonUtil.objectToString(mm.get(zustring));
                                    // an empty stored array is shown as an empty value
                                    String arrayValue = "";
                                    try {
                                        JSONArray array = new JSONArray(object);
                                        System.out.println(object + "==============");
                                        if (array.length() != 0) {
                                            arrayValue = object;
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject objects = new JSONObject(array.get(i).toString());
                                            stringBuffer.append(objects.get("opt").toString());
                                            if (i != array.length() - 1) {
                                                stringBuffer.append("/");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // Text that is not a JSON array is passed on unchanged as
                                        // the value.
                                        arrayValue = object;
                                        e.printStackTrace();
                                    }
                                    valuecas = arrayValue;
                                }
                            }
                        } else {
                            mm.put(zustring, "");
                        }

                        // Registered so the request 160 result can update the text and selection.
                        CascadeNew cascadeNew = new CascadeNew(activity, linearLayout, valuecas, "#000000", getLayoutInflater(), fragment, readOnly, isRequired, title, selects, stringBuffer.toString(), valuecas, zustring, "");
                        cascadeMap.put(zustring, cascadeNew);
                    }

                }
                break;
                case 22: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        //高级复选框
                        new Divder(MyApplication.getContext(), linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        Map<String, String> xiala = new LinkedHashMap<>();
                        String options = map.get("options");
                        String valuess = "";
                        // Options are a JSON object of stored key to label; missing options become
                        // an empty string for the widget.
                        if (options != null) {
                            try {

                                JSONObject object6 = new JSONObject(options);
                                Iterator<String> keys = object6.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String s = object6.get(key).toString();
                                    xiala.put(key, s);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            options = "";
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        // Stored keys are a JSON array shown as labels joined by newlines.
                        // Example: options {"1":"Red","2":"Blue"} and stored ["2","1"] show "Blue"
                        // then "Red" on two lines, in array order.
                        if (mm.containsKey(zustring)) {//值
                            String stored = JsonUtil.objectToString(mm.get(zustring));
                            if (stored != null) {
                                valuess = stored;
                            }
                            try {
                                JSONArray array6 = new JSONArray(valuess);
                                for (int i = 0; i < array6.length(); i++) {
                                    Set<String> keys = xiala.keySet();
                                    for (String key : keys) {
                                        if (key.equals(array6.get(i).toString())) {
                                            if (i == array6.length() - 1) {
                                                stringBuffer.append(xiala.get(key));
                                            } else {
                                                stringBuffer.append(xiala.get(key));
                                                stringBuffer.append("\n");
                                            }

                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            mm.put(zustring, "");
                        }

                        // Also receives the stored keys as a list; registered so the request 70
                        // result can replace them.
                        AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, title, isRequired, "#333333", getLayoutInflater(), readOnly, stringBuffer.toString(), zustring, fragment, options, JsonUtil.parserToList(valuess), "");
                        advancedCheckboxMap.put(zustring, advancedCheckbox);
                    }

                }
                break;
                case 23: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        //满意度评价表
                        new Divder(MyApplication.getContext(), linearLayout);
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String tableData = map.get("tableData");
                        // The satisfaction form is built from tableData only; it adds no mm entry
                        // and is not registered.
                        SfevForm form = new SfevForm(activity, getLayoutInflater(), title, linearLayout, tableData, "", false, zustring, "");
                    }

                }
                break;
                case 24: {
                    boolean isshow = true;
                    if (map.containsKey("isHide") && map.get("isHide").equals("0")) {
                        isshow = false;
                    }
                    if (isshow) {
                        num++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        //计算字段
                        String title = map.get("columnTitle");
                        String zustring = map.get("columnName");
                        String required = map.get("required");
                        jisuanok.put(zustring, "1");
                        boolean isRequired;
                        if (required != null && required.equals("1")) {
                            isRequired = required.equals("1");
                        } else {
                            isRequired = false;
                        }
                        // Records the calculation's input columns and expression so jisuan and the
                        // text callback can use them; the column is also in jisuanok, so one
                        // calculated field can feed another.
                        List<String> list = new ArrayList<>();
                        String exprField = map.get("exprField");
                        list = JsonUtil.parserToList(exprField);
                        calculationlist.put(zustring, list);
                        String expr = map.get("expr");
                        calculationinfo.put(zustring, expr);
                        String fh = "";
                        if (mm.containsKey(zustring)) {
                            fh = valueOf(mm.get(zustring));

                        } else {
                            mm.put(zustring, "");
                        }
                        // Display widget for the result; jisuan fills it through Calculations and
                        // the hint is cleared.
                        Text_custom text_custom = new Text_custom(activity, linearLayout, title, fh, 1, false, false, zustring, false, true, isRequired, "#333333");
                        text_custom.setTexhintt("");
                        Calculations.put(zustring, text_custom);
                    }

                }
                break;

            }
        }
    }


    @Override
    public void onDestroyView() {
        // Pairs with onCreateView: unbinding nulls the view fields that messageHandler and getMm
        // check, and unregistering stops EventBus calls into a fragment with no view.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Single pick: the resolved path is sent to workImagLog as a video or image depending on
        // Utils.imgLocation, or as a file; anything else gets an unsupported-file toast.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && data != null) {
            Uri imageUri = data.getData();
            String path = Utils.getFilePathForN(MyApplication.getContext(), imageUri);
            // A URI that cannot be resolved to a path is reported as invalid and ignored.
            if (path == null) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                return;
            }
            if (Utils.imgvido(path)) {

                if (Utils.imgLocation(path)) {
                    workImagLog.pushVideo(path);
                } else {
                    workImagLog.pushImage(path, false);
                }

            } else if (Utils.isfile(path)) {
                workImagLog.pushfile(path);
            } else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
            }
        } else if (requestCode == REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Multi-select: pathList is cleared on the main thread before the worker refills it.
            pathList.clear();
            //查询返回的数据
            List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans"); //选择结果
            // With "original" set the image is decoded at full size; otherwise it is scaled to fit
            // within 1200 by 1200.
            boolean isPhoto = data.getBooleanExtra("original", false);
            // The progress dialog opens before the worker starts and the upload is started later
            // from messageHandler.
            workImagLog2.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
            //在新线程中对图片进行压缩以及添加水印
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < pathLists.size(); i++) {
                        // Items for which Utils.imgLocation is true are uploaded from their
                        // original path without a copy.
                        boolean b = Utils.imgLocation(pathLists.get(i).getPath());
                        if (b) {
                            pathList.add(pathLists.get(i).getPath());
                        } else {
                            Bitmap bitmap = null;
                            // Each copy is named by the current time in milliseconds with a .jpg
                            // suffix.
                            String name = System.currentTimeMillis() + ".jpg";
                            if (isPhoto) {
                                bitmap = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                            } else {
                                bitmap = ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                            }
                            if (bitmap != null) {
                                // Draws the source text at the bottom right of the image; the
                                // result is what gets saved.
                                Bitmap bitmap1 = ImageUtilpint.drawTextToRightBottom(activity, bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, -1, 5, 5);
                                File file = new File(SDPATH);
                                if (!file.exists()) {
                                    // mkdir creates only the last folder level of SDPATH.
                                    file.mkdir();
                                }

                                FileOutputStream fileOutputStream = null;
                                try {
                                    fileOutputStream = new FileOutputStream(new File(SDPATH, name));
                                    // Saved as JPEG at quality 95 under SDPATH, and that copy's
                                    // path is queued for upload.
                                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                pathList.add(SDPATH + "/" + name);
                                bitmap1.recycle();
                            }
                        }
                    }
                    // Posting 9 moves the upload to the main thread once every selected item has
                    // been handled.
                    messageHandler.sendEmptyMessage(9);
                }
            }).start();
        } else if (requestCode == 402 && resultCode == Activity.RESULT_OK && data != null) {
            // Same flow as the REQUEST_LIST_CODE branch, but with workImagLog and message 100.
            pathList.clear();
            //查询返回的数据
            List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans"); //选择结果
            boolean isPhoto = data.getBooleanExtra("original", false);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
            //在新线程中对图片进行压缩以及添加水印
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < pathLists.size(); i++) {
                        boolean b = Utils.imgLocation(pathLists.get(i).getPath());
                        if (b) {
                            pathList.add(pathLists.get(i).getPath());
                        } else {
                            Bitmap bitmap = null;
                            String name = System.currentTimeMillis() + ".jpg";
                            if (isPhoto) {
                                bitmap = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                            } else {
                                bitmap = ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                            }
                            if (bitmap != null) {
                                Bitmap bitmap1 = ImageUtilpint.drawTextToRightBottom(activity, bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, -1, 5, 5);
                                File file = new File(SDPATH);
                                if (!file.exists()) {
                                    file.mkdir();
                                }

                                FileOutputStream fileOutputStream = null;
                                try {
                                    fileOutputStream = new FileOutputStream(new File(SDPATH, name));
                                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                pathList.add(SDPATH + "/" + name);
                                bitmap1.recycle();
                            }
                        }
                    }
                    messageHandler.sendEmptyMessage(100);
                }
            }).start();
        } else if (resultCode == 11 && requestCode == 100) {//拍照 照片文件返回
            // Camera photo: the image is stamped three times, with time, address and coordinates,
            // each stamp applied to the previous result.
            String aPath = data.getStringExtra("imagePath");
            Bitmap aBitmap = BitmapFactory.decodeFile(aPath);
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time_ing = time.format(new java.util.Date(System.currentTimeMillis()));
            Bitmap bitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), aBitmap, time_ing, 15, -1, 5, 25);
            Bitmap bitmap1 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, MyApplication.ADDRESS, 15, -1, 5, 15);
            Bitmap bitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap1, MyApplication.LogandLat, 15, -1, 5, 5);
            String[] split = aPath.split("/");
            String filepath = split[split.length - 1];
            // Saved at quality 90 under the photo's own file name; the returned path is uploaded
            // through the dialog.
            String ap = aldaza.com.util.ImageUtil.saveBitmap2file(bitmap2, filepath, 90);
            File dile = new File(ap);
            String s = FileUtil.FormetFileSize(dile.length());
            System.out.println("fileSize:" + s);
            ImageItem path = new ImageItem();
            path.setBitmap(bitmap2);
            // Request 100 photos go to workImagLog2 and request 403 photos to workImagLog.
            workImagLog2.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), dile, filepath, false, null);
        } else if (resultCode == 11 && requestCode == 403) {//拍照 照片文件返回
            String aPath = data.getStringExtra("imagePath");
            Bitmap aBitmap = BitmapFactory.decodeFile(aPath);
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time_ing = time.format(new java.util.Date(System.currentTimeMillis()));
            Bitmap bitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), aBitmap, time_ing, 15, -1, 5, 25);
            Bitmap bitmap1 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, MyApplication.ADDRESS, 15, -1, 5, 15);
            Bitmap bitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap1, MyApplication.LogandLat, 15, -1, 5, 5);
            String[] split = aPath.split("/");
            String filepath = split[split.length - 1];
            String ap = aldaza.com.util.ImageUtil.saveBitmap2file(bitmap2, filepath, 90);
            File dile = new File(ap);
            String s = FileUtil.FormetFileSize(dile.length());
            System.out.println("fileSize:" + s);
            ImageItem path = new ImageItem();
            path.setBitmap(bitmap2);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), dile, filepath, false, null);
        } else if (resultCode == 12 && requestCode == 100) {//拍小视频
            // Recorded video: uploaded from its own path, named by the last path segment.
            String stringExtra = data.getStringExtra("videoPath");
            String[] split = stringExtra.split("/");
            String filepath = split[split.length - 1];
            File file = new File(stringExtra);
            workImagLog2.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, filepath, false, null);
        } else if (resultCode == 12 && requestCode == 403) {//拍小视频
            String stringExtra = data.getStringExtra("videoPath");
            String[] split = stringExtra.split("/");
            String filepath = split[split.length - 1];
            File file = new File(stringExtra);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, filepath, false, null);
        } else if (requestCode == 60 && resultCode == Activity.RESULT_OK) {
            // Location picker: "tetuen" true stores and shows the LatLng text; false clears the
            // field. locationname must be a registered location column.
            if (data.getBooleanExtra("tetuen", false)) {
                String rname = data.getStringExtra("locationname");
                locationMapMap.get(rname).setText(data.getStringExtra("LatLng"));
                mm.put(rname, data.getStringExtra("LatLng"));
            } else {
                String rname = data.getStringExtra("locationname");
                locationMapMap.get(rname).setText("");
                mm.put(rname, "");
            }
        } else if (requestCode == 70 && resultCode == Activity.RESULT_OK) {
            // Advanced checkbox: stores the selected key list and shows the joined labels.
            ArrayList<String> string = data.getStringArrayListExtra("value");
            String strings = data.getStringExtra("string");
            String advancedName = data.getStringExtra("advancedname");
            mm.put(advancedName, string);
            advancedCheckboxMap.get(advancedName).setTextname(strings, string);
        } else if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            //回调跳转
            String id = data.getStringExtra("id");
            // Dropdown picker: mm gets the chosen id while the widget shows its name; Unique must
            // be a registered dropdown column.
            String name = data.getStringExtra("name");
            String Unique = data.getStringExtra("Unique");
            String s = valueOf(mm.get(Unique));
            if (s != null) {
                s.equals("0");
            }
            mm.put(Unique, id);
            xialaliebiao.get(Unique).setText(name);
        } else if (requestCode == 140 && resultCode == Activity.RESULT_OK) {
            //获取跳转签名布局文件名字，
            String saveFile = data.getStringExtra("savedFile");
            // Signature: mm gets the uploaded image URL while the widget shows the local saved
            // file.
            String imageurl = data.getStringExtra("imageurl");
            String qianmingname = data.getStringExtra("qianmingname");
            mm.put(qianmingname, imageurl);
            qianminglibao.get(qianmingname).setUrl(saveFile);
        } else if (requestCode == 150 && resultCode == Activity.RESULT_OK) {
            //跳转支付界面
            boolean zhifu = data.getBooleanExtra("zhifu", false);
            // Payment: the widget only updates when zhifu is true; mm is updated by the widget's
            // own callback.
            String name = data.getStringExtra("name");
            String money = data.getStringExtra("money");
            if (zhifu) {
                playMentMap.get(name).setview(money);
            }
        } else if (requestCode == 160 && resultCode == Activity.RESULT_OK) {
            //级联
            SerializableList info = (SerializableList) data.getSerializableExtra("info");
            // Cascade: the widget gets the joined text and the map as JSON, and mm gets the map
            // itself.
            String name = data.getStringExtra("name");
            String string = data.getStringExtra("string");
            CascadeNew cascadeNew = cascadeMap.get(name);
            cascadeNew.setTextView(string);
            cascadeNew.setString(JsonUtil.objectToString(info.getMap()));
            mm.put(name, info.getMap());
        }

        // Not limited to RESULT_OK; a return without data is ignored.
        if (requestCode == 190 && data != null) {
            // Attachment editor: the returned list replaces the column's value and the widget's
            // list; an empty or missing name is ignored.
            List<WorkFIle> list = (List<WorkFIle>) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            if (name != null && !name.equals("")) {
                mm.put(name, list);
                enclosureLayoutHashMap.get(name).setformlayout(JsonUtil.objectToString(list));
                enclosureLayoutHashMap.get(name).refRecycle(list);
            }

        }
    }

    public void onViewClicked(View view) {
        // check1 and check2 act as a two-way choice: checking one unchecks the other and sets
        // replyType to "1" or "2"; choicedata opens the attachment source dialog.
        switch (view.getId()) {
            case R.id.check1:
                check1.setChecked(true);
                mm.put("replyType", "1");
                check2.setChecked(false);
                break;
            case R.id.check2:
                check1.setChecked(false);
                mm.put("replyType", "2");
                check2.setChecked(true);
                break;
            case R.id.choicedata:
                tankuang.show(view);
                break;
        }
    }

    /**
     * Object 转String
     */
    public static String valueOf(Object object) {
        // Unlike String.valueOf, a null stays null instead of becoming the text "null", so callers
        // can test for a missing value.
        return object == null ? null : object.toString();
    }

    /**
     * 进行计算调度
     */
    public void jisuan(String title, String name) {
        // Recomputes every calculated field. The full pass repeats once per calculated field, so a
        // calculation whose input is another calculated field can pick up that field's new result,
        // written to mm, on a later pass.
        for (int i = 0; i < calculationinfo.size(); i++) {
            Set<String> strings = calculationinfo.keySet();
            for (String string : strings) {
                String s = calculationinfo.get(string);
                // A calculated field with no expression ends the whole method, so fields not yet
                // visited are not recomputed.
                if (s == null) {
                    return;
                }
                // Finds each {{columnName}} placeholder in the expression.
                Pattern r = Pattern.compile("\\{\\{([^}]*)\\}\\}");
                Matcher mat = r.matcher(s);
                boolean istakaui = true;
                while (mat.find()) {
                    String group = mat.group();
                    group = group.replace("{{", "").replace("}}", "");
                    String funtion = Utils.valueOf(mm.get(group));
                    // An empty input counts as 0, so a blank field does not block the calculation.
                    if (funtion.equals("")) {
                        funtion = "0";
                    }
                    // A non-numeric value, or a column not in jisuanok, blocks this calculation;
                    // remaining placeholders are still scanned but nothing is stored.
                    if (funtion == null || funtion.equals("") || !isNumeric(funtion) || !jisuanok.containsKey(group)) {
                        // Only the column just edited triggers the invalid-input toast, carrying
                        // that field's title.
                        if (name.equals(group) && !funtion.equals("")) {
                            Message message = new Message();
                            message.what = 13;
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        }
                        istakaui = false;
                        continue;
                    }
                    // Example: expression "{{a}}*{{b}}" with a = "3" and b = "2.5" becomes
                    // "3*2.5".
                    s = s.replace("{{" + group + "}}", funtion);
                }
                if (istakaui) {
                    try {
                        // A result that is already a plain number, as from an expression that is
                        // just "{{a}}", is stored as is; otherwise Calculator evaluates it and it
                        // is kept to two decimals, so "3*2.5" becomes "7.50".
                        if (!isNumeric(s)) {
                            Double conversion = Calculator.conversion(s);
                            s = String.format("%.2f", conversion);
                        }
                        mm.put(string, s);
                        Calculations.get(string).setText(s);
                    } catch (java.lang.IllegalArgumentException e) {
                        // An expression Calculator rejects leaves the old result in place and
                        // shows the expression error toast.
                        m_handler.sendEmptyMessage(14);
                    }

                }

            }
        }
    }

    public boolean isNumeric(String str) {
        // Accepts digits with at most one dot that is not first; signs and exponents are rejected,
        // and the empty string matches because the pattern allows zero digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {
            // The appended "0" makes a trailing dot still split into two parts: "12." becomes
            // "12.0" and passes, while "1.2.3" fails on the two-dot check.
            str = str + "0";
            int i1 = str.indexOf(".");
            int i2 = str.lastIndexOf(".");
            if (i1 != i2) {
                return false;
            } else {
                String[] split = str.split("\\.");
                if (split.length != 2) {
                    return false;
                }
            }

            str = str.replace(".", "");
            return pattern.matcher(str).matches();

        } else {
            // A leading dot such as ".5" lands here and fails, since the dot is not a digit.
            return pattern.matcher(str).matches();
        }

    }

    /**
     * 初始化选择日期控件
     */
    private void initTimePicker() {
        // Date-only picker used by the date fields.
        timeselector = new Timeselector(activity); //初始化控件对象
        timeselector.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                Set<String> dateselected = dates.keySet();
                for (String t : dateselected) {
                    // Only the field whose column equals timetags is filled, in yyyy-MM-dd form,
                    // both on screen and in mm.
                    if (timetags.equals(t)) {
                        dates.get(t).setText(getTime(date));
                        mm.put(t, getTime(date));
                    }
                }

            }
        });

    }

    /**
     * 初始化日期控件2
     */
    private void initTimePicker1() {
        // Second picker shown through show1 for date-time fields.
        timeselector1 = new Timeselector(activity, false); //初始化控件对象
        timeselector1.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                Set<String> dateselected = dates1.keySet();
                for (String t : dateselected) {
                    // Same matching as the date picker but over dates1, with the value formatted
                    // as yyyy-MM-dd HH:mm:ss.
                    if (timetags.equals(t)) {
                        dates1.get(t).setText(getTime1(date));
                        mm.put(t, getTime1(date));
                    }
                }
            }
        });

    }

    /**
     * 格式化为 yyyy-MM-dd
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 格式化为日期时间
     */
    private String getTime1(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 接收附件相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(final Noticenworkorder noticenworkorder) {
        // Runs on the main thread via EventBus. Type 20 adds reply attachments, type 11 selects
        // the attachment column that type 10 then adds to, and type 9 removes a file from a
        // column.
        int type = noticenworkorder.getType();
        System.out.println("删除附件===" + type);
        // Each new file is appended to both names and lists at the same index, keeping the two
        // lists aligned for queding.
        if (type == 20) {
            List<WorkFIle> list = noticenworkorder.getWorkFIleList();
            for (int ie = 0; ie < list.size(); ie++) {
                Workorder_Fileinfo fileinfo = new Workorder_Fileinfo();
                fileinfo.name = list.get(ie).name;
                fileinfo.path = list.get(ie).uri;
                names.add(fileinfo);
                Map<String, String> map = new HashMap<>();
                map.put("filename", list.get(ie).name);
                map.put("fileurl", list.get(ie).uri);
                lists.add(map);
            }
            workOrderFlieAdapter.add(names);
            workOrderFlieAdapter.notifyDataSetChanged();
        } else if (type == 10 && noticenworkorder.isWrok()) {
            List<WorkFIle> workFIleList = noticenworkorder.getWorkFIleList();
            // Type 10 uses the column set by the latest type 11 event, so a type 11 must arrive
            // first; the widget's merged list is stored in mm.
            List<WorkFIle> add = enclosureLayoutHashMap.get(FuJianColumnName).add(workFIleList, noticenworkorder.isFile());
            mm.put(FuJianColumnName, add);
        } else if (type == 11 && noticenworkorder.isWrok()) {
            FuJianColumnName = noticenworkorder.getColumnName();
        } else if (type == 9) {
            // A type 9 event for a column not built here is ignored; otherwise the remaining list
            // goes to mm and to the widget's stored JSON.
            if (enclosureLayoutHashMap.get(noticenworkorder.getColumnName()) == null) {
                return;
            }
            List<WorkFIle> remvoe = enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).remvoe(noticenworkorder.getWorkFIle());
            mm.put(noticenworkorder.getColumnName(), remvoe);
            enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).setformlayout(JsonUtil.objectToString(remvoe));
        }

    }

    /**
     * Attachment column chosen by the last type 11 event; read by type 10.
     */
    private String FuJianColumnName;

    @Override
    public void queding() {
        names.remove(position);
        lists.remove(position);
        workOrderFlieAdapter.res(names);
    }
}
