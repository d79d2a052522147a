/*
 * Builds a form for a new company record from a field template fetched from the server, collects
 * the user's input, and submits it. A background thread downloads the template, and initworkinfo
 * turns each field definition into a string map in list. The main-thread handler then calls
 * createLayout, which adds one widget per known column type to linearLayout. Every widget, date
 * pick and activity result writes its value into columnInfos under the column name. setINfo checks
 * required columns against that map, serializes it and posts it; the two handlers drive the
 * progress dialog and decide how the screen closes.
 */
package com.example.administrator.bangya.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.Address_custom;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills linearLayout with template-driven widgets and handles their callbacks. It also receives
 * picks from other screens in onActivityResult.
 */
public class AddCorporate extends BaseActivity implements View.OnClickListener{

    /**
     * Template entries in server order, each a LinkedHashMap of attribute names such as
     * columnName, columnType, columnTitle, required and readOnly, with every value turned into a
     * string. The entries come from initworkinfo, which runs on the fetch thread.
     */
    public List<Map<String,String>>list=new ArrayList<>();
    private LinearLayout linearLayout;
    /**
     * Form values keyed by column name; this is the whole request body in setINfo. Values may be
     * strings, lists or maps depending on the widget. LinkedHashMap keeps insertion order in the
     * serialized JSON.
     */
    Map<String,Object>columnInfos=new LinkedHashMap<>();
    /**
     * Widgets keyed by column name, so onActivityResult can find the widget that launched a pick
     * and update its display.
     */
    private Map<String, Work_xiala>xialaliebiao=new HashMap<>();
    private Map<String,Text_custom>textType=new HashMap<>();
    private  Map<String,DateSelected>dates=new HashMap<>();
    private Map<String,Code>codes=new HashMap<>();
    private List<String> fujian=new ArrayList<>();
    private Map<String,Address_custom>address_customHashMap=new HashMap<>();
    private Map<String,Cascade>cascadeMap=new HashMap<>();
    private Map<String,AdvancedCheckbox>advancedCheckboxMap=new HashMap<>();
    /**
     * Built once in initView and shared by every date field; timetags tells its callback which
     * field to update.
     */
    private TimePickerView pvTime;
    /**
     * Column name of the date field whose picker is open, set by the DateSelected callback just
     * before pvTime.show().
     */
    private String timetags;
    private ProgressBar companyprogress;
    private View return_door;
    /**
     * Value of the "uId" extra, sent as the uid query parameter on submit.
     */
    private String uid;
    private ImageView bianji;
    private AlertDialog dialog;
    private TextView dialogText;
    private ProgressBar digpro;
    private ImageView digimage;
    /**
     * Value of the "laiyuan" extra (default 0). On success, 0 sends message 6 and finishes only
     * this screen. Any other value sends message 7 and calls ActivityColleror.finishlist().
     */
    private int laiyuan;
    private View views;
    private View status_bar;
    /**
     * The status bar is set up before setContentView, and the status_bar view is sized right after
     * it. The template fetch starts here on its own thread, so its result can arrive at handler at
     * any later point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil. transparencyBar(this);
        StatusBarUtil. StatusBarLightMode(this);
        setContentView(R.layout.activity_add_corporate);
        status_bar=(View)findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);
        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);
        // Sets up the ISNav image selector to load its thumbnails with Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        Intent intent=getIntent();
        uid=intent.getStringExtra("uId");
        laiyuan=intent.getIntExtra("laiyuan",0);
        getCompanyTemp();
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the container, the progress bar and the two clickable views, then builds the shared
     * date picker.
     */
    @Override
    protected void initView() {
         linearLayout=(LinearLayout)findViewById(R.id.LinearLayout_main);
        companyprogress=(ProgressBar)findViewById(R.id.companyprogress);
         return_door=findViewById(R.id.return_door);
         return_door.setOnClickListener(this);
         bianji=(ImageView) findViewById(R.id.bianji);
         bianji.setOnClickListener(this);
        initTimePicker();
    }
    /**
     * The back view closes the screen through Utils.finish. The bianji view starts a submit: the
     * dialog must exist first, because setINfo and handler messages 4, 5 and 8 write into its
     * views.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.return_door){
            Utils.finish(this);
        }else if(view.getId()==R.id.bianji){
            // Ignores repeated taps while a submit dialog is still open, so only one request can
            // be in flight.
            if(dialog!=null&&dialog.isShowing()){
                return;
            }
            tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
            setINfo();
        }
    }

    /**
     * Runs the template request off the main thread and reports back only through handler
     * messages. An empty result or a non-zero code sends message 1. Code 0 sends message 2,
     * rebuilds list and then triggers message 3 from initworkinfo. A JSONException is only printed
     * and sends no message.
     */
    public void getCompanyTemp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String result=getNetWork.getContactsTemp("");
                if(result.equals("")){
                    handler.sendEmptyMessage(1);
                }else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // The code field is read through String.valueOf, so it works whether the
                        // server sends it as a number or as a string.
                        int ret =Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if(ret==0){
                            handler.sendEmptyMessage(2);
                            // Clearing list before parsing means a second fetch replaces the old
                            // template instead of adding to it.
                            list.clear();
                            initworkinfo(jsonObject.get("data").toString());
                        }else {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    /**
     * Created while the activity is constructed on the main thread, so its callback runs on the
     * main looper. Background threads send numbered messages here to touch views. Messages 1 and 2
     * end the loading state, and 3 builds the form. Messages 4 and 8 show a failure, 5 shows
     * success, and 6 and 7 publish the saved record.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A template failure still shows bianji, so the user can press submit with an empty
            // form.
            if(msg.what==1){
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                bianji.setVisibility(View.VISIBLE);
                companyprogress.setVisibility(View.GONE);
            }else if(msg.what==2){
                bianji.setVisibility(View.VISIBLE);
                companyprogress.setVisibility(View.GONE);
            }else if(msg.what==3){
                createLayout();
            }else if(msg.what==4){
                // Submit failure with no response: the spinner is swapped for the failure icon,
                // then m_handler message 1 closes the dialog after 1500 ms.
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.shibai);
                dialogText.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                m_handler.sendEmptyMessageDelayed(1,1500);
            }else if(msg.what==5){
                // Success only changes the dialog. Closing and finishing come from m_handler
                // message 2, which setINfo schedules separately.
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                dialogText.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
            }else if(msg.what==6){
                // The NewContacts object put into the bundle by setINfo is posted on the default
                // EventBus for other screens to pick up.
                NewContacts newContacts=(NewContacts)msg.getData().getSerializable("parser");
                EventBus.getDefault().post(newContacts);
            }else if(msg.what==7){
                NewContacts newContacts=(NewContacts)msg.getData().getSerializable("parser");
                EventBus.getDefault().post(newContacts);
            }else if(msg.what==8){
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.shibai);
                // Text comes from the "string" bundle key: either the server's message field or
                // the server_error resource.
                String name=msg.getData().getString("string");
                dialogText.setText(name);
                m_handler.sendEmptyMessageDelayed(1,1500);
            }
            return false;
        }
    });
     /**
      * Second handler on the main looper for delayed actions. Message 1 only dismisses the dialog.
      * Message 2 dismisses it and then closes screens based on laiyuan. Both check dialog for
      * null, because tintDialog may never have run.
      */
     Handler m_handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(dialog!=null&&msg.what==1){
                dialog.dismiss();
            }else if(dialog!=null&&msg.what==2){
             if(laiyuan==0){
                 dialog.dismiss();
                 finish();
             }else {
                 dialog.dismiss();
                 ActivityColleror.finishlist();
             }
            }
            return false;
        }
    });
    /**
     * Turns the data array into list: each element becomes a LinkedHashMap that keeps the server's
     * key order, with every value stringified, so nested JSON turns into JSON text. If a parse
     * error happens midway, the entries already added stay. Message 3 is sent in every case, so
     * createLayout runs even with a partial or empty list.
     */
    private void initworkinfo(String result) {
        JSONArray  jsonArray=null;
        try {
            jsonArray=new JSONArray(result);
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=new JSONObject(jsonArray.get(i).toString());
                Iterator<String>iterator=jsonObject.keys();
                Map<String,String>map=new LinkedHashMap<>();
                while(iterator.hasNext()){
                    String key=iterator.next();
                    String onfo= jsonObject.get(key).toString();
                    map.put(key,onfo);
                }
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * Rebuilds the form from list on the main thread. readOnly "0" or "" sets readyOnly to true,
     * and any other value sets it to false; for example "1" gives false. columnType text picks a
     * number, and unknown text leaves -1, which matches no case, so that field is skipped.
     * Existing values in columnInfos fill each widget, so a rebuild keeps what was entered. Most
     * widgets are stored by column name for later updates.
     */
    private void createLayout() {
        linearLayout.removeAllViews();
        // 已添加的字段数，第一个下拉列表前不加分隔线
        int fieldCount=0;
        for (int i=0;i<list.size();i++){
            Map<String,String>map=list.get(i);
            String edit= map.get("readOnly");
            boolean readyOnly=true;
            // readOnly must be present here: edit.equals is called without a null check.
            if(edit.equals("0")||edit.equals("")){
                readyOnly=true;
            }else {
                readyOnly=false;
            }
            String types=map.get("columnType");
            int type=-1;
                 switch (types){
                     // Template type strings are matched exactly, including the Chinese text and
                     // the parentheses in the phone-text type.
                     case "下拉列表":
                         type=0;
                         break;
                     case "文本":
                         type=1;
                         break;
                     case "文本(电话类型)":
                         type=2;
                         break;
                     case "多行文本":
                         type=3;
                         break;
                     case "数字":
                         type=4;
                         break;
                     case "小数":
                         type=5;
                         break;
                     case "复选框":
                         type=6;
                         break;
                     case "日期":
                         type=7;
                         break;
                     case "正则表达式":
                         type=8;
                         break;
                     case "评星":
                         type=9;
                         break;
                     case "验证码":
                         type=10;
                         break;
                     case "数据表格":
                         type=11;
                         break;
                     case "附件":
                         type=12;
                         break;
                     case "级联":
                         type=13;
                         break;
                     case "高级复选框":
                         type=14;
                         break;
                 }
            switch (type){
                case 0:
                    // Case 0 is the only case that checks fieldCount before adding a divider;
                    // every other case adds one unconditionally.
                    if(fieldCount!=0){
                        new Divder(MyApplication.getContext(),linearLayout);
                    }
                    String titles0 = map.get("columnTitle");
                    String columnName0=map.get("columnName");
                    String isRequired0=map.get("required");
                    boolean isRequired;
                    if(isRequired0!=null&&isRequired0.equals("1")){
                        isRequired=true;
                    }else {
                        isRequired=false;
                    }
                    Map<String,String>options=new LinkedHashMap<>();
                    String optinfo0=map.get("optInfos");
                    // "null" is tested as text because initworkinfo stringifies a JSON null into
                    // "null". Without optInfos, options is a JSON object whose values become the
                    // map keys and whose keys become the map values.
                    if(optinfo0==null||optinfo0.equals("null")){
                         optinfo0=map.get("options");
                        try {
                            JSONObject jsonObject=new JSONObject(optinfo0);
                            Iterator<String>iterator=jsonObject.keys();
                            while(iterator.hasNext()){
                                String key=iterator.next();
                                String onfo= jsonObject.get(key).toString();
                                options.put(onfo,key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // With optInfos, each {optId, optName} pair is stored id to name and then
                        // re-serialized, so the widget always gets JSON text. For example, optId
                        // "7" with optName "Red" gives the entry "7" to "Red".
                        JSONArray jsonArray=null;
                        try {
                            jsonArray=new JSONArray(optinfo0);
                            for (int j=0;j<jsonArray.length();j++){
                                JSONObject jsonObject=new JSONObject(jsonArray.get(j).toString());
                                String id=jsonObject.get("optId").toString();
                                String name=jsonObject.get("optName").toString();
                                options.put(id,name);
                            }
                            optinfo0=JsonUtil.objectToString(options);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Looks up the display label for the stored value. For example, a stored "7"
                    // with the entry "7" to "Red" shows "Red". With no stored value or no match,
                    // names stays "".
                    String name=valueOf(columnInfos.get(columnName0));
                    String names="";
                    for(String key:options.keySet()){
                        if(key.equals(name)){
                            names=options.get(key);
                        }
                    }
                    Work_xiala  work_xiala=new Work_xiala(AddCorporate.this,linearLayout,titles0,names,
                            columnName0,readyOnly,
                            false,isRequired,"#333333",optinfo0,null,"");
                    // Needed by onActivityResult request 80, which finds this widget by the
                    // "Unique" extra and sets its text.
                    xialaliebiao.put(columnName0,work_xiala);
                    fieldCount++;
                    break;
                case 1:
                    new Divder(MyApplication.getContext(),linearLayout);
                    String title = map.get("columnTitle");
                    String columnName=map.get("columnName");
                    String required=map.get("required");
                    boolean isrequired;
                    // required counts only when it equals "1"; a missing value or any other text
                    // means optional.
                    if(required!=null&&required.equals("1")&&required.equals("1")){
                        isrequired=true;
                    }else {
                        isrequired=false;
                    }
                    // A stored JSON null arrives as the text "null" and is shown as empty, the
                    // same as a missing value.
                    String infos= valueOf(columnInfos.get(columnName));
                    if(null==infos||infos.equals("null")){
                        infos="";
                    }
                    Text_custom text_custom = new Text_custom(this, linearLayout, title,infos,
                            1, false,false, columnName, readyOnly,true,isrequired,"#333333");
                    textType.put(columnName,text_custom);
                    // The callback writes its first argument as the key and its second as the
                    // value of columnInfos.
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String text, String name) {
                            columnInfos.put(text,name);
                        }
                    });
                    fieldCount++;
                    break;
                case 2:
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles = map.get("columnTitle");
                    String columnName1=map.get("columnName");
                    String isRequired3=map.get("required");
                    boolean isRequired3s;
                    if(isRequired3!=null&&isRequired3.equals("1")&&isRequired3.equals("1")){
                        isRequired3s=true;
                    }else {
                        isRequired3s=false;
                    }
                    String infos1= valueOf(columnInfos.get(columnName1));
                    if(null==infos1||infos1.equals("null")){
                        infos1="";
                    }
                    Text_custom text_customs = new Text_custom(this, linearLayout, titles,infos1,
                            1, false,false, columnName1, readyOnly,true,isRequired3s,"#333333");
                    textType.put(columnName1,text_customs);
                    text_customs.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String text, String name) {
                            columnInfos.put(text,name);
                        }
                    });
                    fieldCount++;
                    break;
                case 3:
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles1 = map.get("columnTitle");
                    String columnName2=map.get("columnName");
                    String isRequired4=map.get("required");
                    boolean isRequired4s;
                    if(isRequired4!=null&&isRequired4.equals("1")&&isRequired4.equals("1")){
                        isRequired4s=true;
                    }else {
                        isRequired4s=false;
                    }
                    String infos2= valueOf(columnInfos.get(columnName2));
                    if(null==infos2||infos2.equals("null")){
                        infos2="";
                    }
                    Text_custom text_customs1 = new Text_custom(this, linearLayout, titles1,infos2,
                            1, false,false, columnName2, readyOnly,true,isRequired4s,"#333333");
                    textType.put(columnName2,text_customs1);
                    text_customs1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String text, String name) {
                            columnInfos.put(text,name);
                        }
                    });
                    fieldCount++;
                    break;
                case 4:
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles2 = map.get("columnTitle");
                    String columnName3=map.get("columnName");
                    String isRequired5=map.get("required");
                    boolean isRequired5s;
                    if(isRequired5!=null&&isRequired5.equals("1")&&isRequired5.equals("1")){
                        isRequired5s=true;
                    }else {
                        isRequired5s=false;
                    }
                    String infos3= valueOf(columnInfos.get(columnName3));
                    if(null==infos3||infos3.equals("null")){
                        infos3="";
                    }
                    // Same as the plain text cases except for the fifth and sixth constructor
                    // arguments (-1, true, false); case 5 below passes -1, false, true.
                    Text_custom text_customs2 = new Text_custom(this, linearLayout, titles2,infos3,
                            -1, true,false, columnName3, readyOnly,true,isRequired5s,"#333333");
                    textType.put(columnName3,text_customs2);
                    text_customs2.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String text, String name) {
                            columnInfos.put(text,name);
                        }
                    });
                    fieldCount++;
                    break;
                case 5:
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles3 = map.get("columnTitle");
                    String columnName4=map.get("columnName");
                    String isRequired6=map.get("required");
                    boolean isRequired6s;
                    if(isRequired6!=null&&isRequired6.equals("1")&&isRequired6.equals("1")){
                        isRequired6s=true;
                    }else {
                        isRequired6s=false;
                    }
                    String infos4= valueOf(columnInfos.get(columnName4));
                    if(null==infos4||infos4.equals("null")){
                        infos4="";
                    }
                    Text_custom text_customs3 = new Text_custom(this, linearLayout, titles3,infos4,
                            -1, false,true, columnName4, readyOnly,true,isRequired6s,"#333333");
                    textType.put(columnName4,text_customs3);
                    text_customs3.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String text, String name) {
                            columnInfos.put(text,name);
                        }
                    });
                    fieldCount++;
                    break;
                case 6:
                    String title1 = map.get("columnTitle");
                    String columnName5 = map.get("columnName");
                    String isRequired5z=map.get("required");
                    boolean isRequired5zs;
                    if(isRequired5z!=null&&isRequired5z.equals("1")&&isRequired5z.equals("1")){
                        isRequired5zs=true;
                    }else {
                        isRequired5zs=false;
                    }
                    // Normalizes the stored value to "1" or "0". "1" or ["Y"] gives "1". null,
                    // "[]" or anything else gives "0".
                    String boolean_infos = valueOf(columnInfos.get(columnName5));
                    if (boolean_infos == null || boolean_infos.equals("[]")) {
                        boolean_infos = "0";
                    } else if (boolean_infos.equals("1") || boolean_infos.equals("[\"Y\"]")) {
                        boolean_infos = "1";
                    } else {
                        boolean_infos = "0";
                    }
                    new Divder(MyApplication.getContext(),linearLayout);
                    Checkbox checkbox = new Checkbox(MyApplication.getContext(), linearLayout, title1,
                            columnName5, boolean_infos, readyOnly, isRequired5zs,
                            getLayoutInflater(), "#333333");
                    // Unchecking stores "" instead of "0", so setINfo's required check treats an
                    // unchecked required box as unfilled. Unlike the text callbacks, the second
                    // argument is the key here.
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String text, String name) {
                            if(text.equals("1")){
                                text="1";
                            }else {
                                text="";
                            }
                            columnInfos.put(name,text);
                        }
                    });
                    fieldCount++;
                    break;
                case 7:
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles5 = map.get("columnTitle");
                    String columnName7=map.get("columnName");
                    String isRequired7=map.get("required");
                    boolean isRequired7s;
                    if(isRequired7!=null&&isRequired7.equals("1")&&isRequired7.equals("1")){
                        isRequired7s=true;
                    }else {
                        isRequired7s=false;
                    }
                    String infos5= valueOf(columnInfos.get(columnName7));
                    if(infos5==null){
                        infos5="";
                    }
                    DateSelected dateSelected=new DateSelected(AddCorporate.this,linearLayout,titles5,
                            infos5,columnName7,readyOnly,false,isRequired7s,"#141F2B");
                    dates.put(columnName7,dateSelected);
                    // The callback's argument is compared with the keys of dates in the picker
                    // callback, so it must be this field's column name; it is saved before the
                    // shared picker opens.
                    dateSelected.setReturninter(new DateSelected.Returninter() {
                        @Override
                        public void ret(String date) {
                            timetags=date;
                            pvTime.show();
                        }
                    });
                    fieldCount++;
                    break;
                case 8:
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles6 = map.get("columnTitle");
                    String columnName8=map.get("columnName");
                    String isRequired8=map.get("required");
                    boolean isRequired8s;
                    if(isRequired8!=null&&isRequired8.equals("1")&&isRequired8.equals("1")){
                        isRequired8s=true;
                    }else {
                        isRequired8s=false;
                    }
                    String infos6= valueOf(columnInfos.get(columnName8));
                    if(infos6==null){
                        infos6="";
                    }
                    // Passes the same flags as case 5, but uses a grey colour and only replaces a
                    // null value, not the text "null".
                    Text_custom text_customs5 = new Text_custom(this, linearLayout, titles6,
                            infos6,
                            -1, false,true, columnName8, readyOnly,true,isRequired8s,"#6e6e6e");
                    textType.put(columnName8,text_customs5);
                    text_customs5.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String text, String name) {
                            columnInfos.put(text,name);
                        }
                    });
                    fieldCount++;
                    break;
                case 9:
                    // Here fieldCount is increased before the divider; for this case the order
                    // makes no difference.
                    fieldCount++;
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles7 = map.get("columnTitle");
                    String columnName9=map.get("columnName");
                    String extraData=map.get("extraData");
                    String isRequired10=map.get("required");
                    boolean isRequired10s;
                    if(isRequired10!=null&&isRequired10.equals("1")&&isRequired10.equals("1")){
                        isRequired10s=true;
                    }else {
                        isRequired10s=false;
                    }
                    // Maps extraData's type to a style. "1" gives 3, "2" gives 5, any other number
                    // passes through unchanged, and a missing or empty type gives 0.
                    int style=0;
                    Xingxing xingxing= JsonUtil.parser(extraData,Xingxing.class);
                    if(xingxing!=null&&xingxing.type!=null&&!xingxing.type.equals("")){
                        int styless=Integer.parseInt(xingxing.type);
                        if(styless==1){
                            style=3;
                        }else if(styless==2){
                            style=5;
                        }else {
                            style=styless;
                        }
                    }else {
                        style=0;
                    }
                    // The stored score must be an integer string. Missing or empty becomes "0", so
                    // a new form starts at 0; a score of 4 is stored back as "4" by the callback.
                    String infos7= valueOf(columnInfos.get(columnName9));
                    if(infos7==null||infos7.equals("")){
                        infos7="0";
                    }
                    int maxNum=Integer.parseInt(infos7);
                    WuXingCustom wuXingCustom=new WuXingCustom(MyApplication.getContext(),linearLayout,titles7,columnName9,"",
                            readyOnly,maxNum,style,getLayoutInflater(),isRequired10s,"#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String name, int score) {
                            columnInfos.put(name,score+"");
                        }
                    });
                    break;
                case 10:
                    fieldCount++;
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles8 = map.get("columnTitle");
                    String columnName10=map.get("columnName");
                    String isRequired11=map.get("required");
                    boolean isRequired11s;
                    if(isRequired11!=null&&isRequired11.equals("1")&&isRequired11.equals("1")){
                        isRequired11s=true;
                    }else {
                        isRequired11s=false;
                    }
                    String infos8= valueOf(columnInfos.get(columnName10));
                    // The stored value is parsed as a WorkCode. isWorkCode stays true only when
                    // parsing succeeds and vrycode is non-null.
                    WorkCode workCode=JsonUtil.parser(infos8,WorkCode.class);
                    boolean isWorkCode=true;
                    String code="";
                    if(workCode!=null){
                         code=workCode.code;
                         if(workCode.vrycode==null){
                             isWorkCode=false;
                         }
                    }else {
                        isWorkCode=false;
                    }
                    Code code1=new Code(AddCorporate.this,linearLayout,titles8,columnName10,
                            readyOnly,"",isWorkCode,isRequired11s,"#333333");
                    codes.put(columnName10,code1);
                    code1.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String text, String name) {
                            columnInfos.put(text,name);
                        }
                    });
                    break;
                case 11:
                    fieldCount++;
                    new Divder(MyApplication.getContext(),linearLayout);
                    String titles9= map.get("columnTitle");
                    String columnName11=map.get("columnName");
                    // Passes the whole template entry as text (the map's toString form) instead of
                    // a stored value. The widget is always created with true as its sixth
                    // argument, whatever readOnly says, and is not kept in any map.
                    String formlayout=list.get(i).toString();
                    String infos9= valueOf(columnInfos.get(columnName11));
                    Address_custom address_custom=new Address_custom(AddCorporate.this,linearLayout,titles9,formlayout,
                            columnName11,true,2,getLayoutInflater(),infos9,true,"#333333");

                    break;
                case 12:
                    new Divder(MyApplication.getContext(),linearLayout);
                    String fileTitle=map.get("columnTitle");
                    String columname12=map.get("columnName");
                    List<WorkFIle> workFIleList=new ArrayList<>();
                    // Attachments are stored as a list of WorkFIle by request 200 in
                    // onActivityResult. The serialized value is checked for a "files" key; without
                    // one, the text goes to the widget unchanged.
                    String layout=JsonUtil.objectToString(columnInfos.get(columname12));
                    Address_custom address_custom1;
                    if(!layout.contains("files")){
                        address_custom1 = new Address_custom(AddCorporate.this, linearLayout, fileTitle,
                                "展开", columname12, readyOnly, 1, getLayoutInflater(),layout, true, "#333333");
                    }else {
                        try {
                            if(layout!=null){
                                // With a files key, each array element is parsed into a WorkFIle,
                                // and the list is re-serialized for the widget.
                                JSONObject jsonObject=new JSONObject(JsonUtil.objectToString(columnInfos.get(columname12)));
                                JSONArray jsonArray=new JSONArray(jsonObject.get("files").toString());
                                workFIleList=new ArrayList<>();
                                for(int a=0;a<jsonArray.length();a++){
                                    WorkFIle workFIle=JsonUtil.parser(jsonArray.get(a).toString(),WorkFIle.class);
                                    workFIleList.add(workFIle);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        address_custom1=new Address_custom(AddCorporate.this,linearLayout,fileTitle,
                                "展开",columname12,readyOnly,1,
                                getLayoutInflater(),JsonUtil.objectToString(workFIleList),true,"#333333");
                    }
                    // Request 200 in onActivityResult finds this widget by column name to refresh
                    // its list.
                    address_customHashMap.put(columname12,address_custom1);
                    fieldCount++;
                    break;
                case 13:
                    fieldCount++;
                    new Divder(MyApplication.getContext(),linearLayout);
                    boolean isRequired12s;
                    String title12 = map.get("columnTitle");
                    String columnName12 = map.get("columnName");
                    String infos12=JsonUtil.objectToString(columnInfos.get(columnName12));
                    String isRequired12=map.get("required");
                    if(isRequired12!=null&&isRequired12.equals("1")&&isRequired12.equals("1")){
                        isRequired12s=true;
                    }else {
                        isRequired12s=false;
                    }
                    // Joins each element's opt value with hyphens for display. For example,
                    // [{"opt":"A"},{"opt":"B"}] shows "A-B". An empty array also sets infos12 to
                    // "", and text that is not an array leaves the label empty.
                    StringBuffer strings=new StringBuffer();
                    if(infos12!=null){
                        try {
                            JSONArray jsonArray=new JSONArray(infos12);
                            if(jsonArray.length()==0){
                                infos12="";
                            }
                            for(int k=0;k<jsonArray.length();k++){
                                JSONObject jsonObject=new JSONObject(jsonArray.get(k).toString());
                                String opt=jsonObject.get("opt").toString();
                                strings.append(opt);
                                if(k!=jsonArray.length()-1){
                                    strings.append("-");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String option12=map.get("options");
                    Cascade cascade=new Cascade(AddCorporate.this,linearLayout,
                            infos12,"#333333",getLayoutInflater(),null,readyOnly,isRequired12s,
                            title12,option12, strings.toString(),infos12,columnName12,"");
                    // Request 150 in onActivityResult finds this widget by column name to set its
                    // text and selection.
                    cascadeMap.put(columnName12,cascade);
                    break;
                case 14:
                    fieldCount++;
                    new Divder(MyApplication.getContext(),linearLayout);
                    String title13 = map.get("columnTitle");
                    String column13=map.get("columnName");
                    String isRequired13=map.get("required");
                    boolean isRequired13s;
                    if(isRequired13!=null&&isRequired13.equals("1")&&isRequired13.equals("1")){
                        isRequired13s=true;
                    }else {
                        isRequired13s=false;
                    }
                    // As in case 0's object branch, each JSON value becomes a key and each JSON
                    // key becomes a value. For example, {"1":"Red","2":"Blue"} gives "Red" to "1"
                    // and "Blue" to "2".
                    Map<String,String>optionMap=new LinkedHashMap<>();
                    String optinfo1=map.get("options");
                    if(optinfo1!=null){
                        try {
                            JSONObject jsonObject=new JSONObject(optinfo1);
                            Iterator<String>iterator=jsonObject.keys();
                            while(iterator.hasNext()){
                                String key=iterator.next();
                                String onfo= jsonObject.get(key).toString();
                                optionMap.put(onfo,key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        optinfo1="";
                    }
                    String answerStrings=JsonUtil.objectToString(columnInfos.get(column13));
                    if(answerStrings==null){
                        answerStrings="";
                    }
                    // For each stored answer, appends every option key whose value matches it,
                    // with a newline after every answer except the last. For example, answers
                    // ["2","1"] with the map above show "Blue\nRed".
                    StringBuffer answerBuffer=new StringBuffer();
                    try {
                        JSONArray jsonArray=new JSONArray(answerStrings);
                        for(int b=0;b<jsonArray.length();b++){
                            for(String key:optionMap.keySet()){
                                if(optionMap.get(key).equals(jsonArray.get(b).toString())){
                                    if(b==jsonArray.length()-1){
                                        answerBuffer.append(key);
                                    }else {
                                        answerBuffer.append(key);
                                        answerBuffer.append("\n");
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Receives the display text, the raw options JSON and the stored answers as a
                    // list. It is kept so request 70 in onActivityResult can update it.
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(AddCorporate.this,
                            linearLayout,title13,isRequired13s,"#333333",getLayoutInflater(),
                            readyOnly,answerBuffer.toString(),column13,null,optinfo1,
                            JsonUtil.parserToList(answerStrings),"contac");
                    advancedCheckboxMap.put(column13,advancedCheckbox);
                    break;
            }
        }
    }

    /**
     * Builds the single year-month-day picker used by every date field. Its initial selection is
     * now, and its range comes from the literal start timestamp up to the fixed end date.
     */
    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Splitting on hyphens gives year, month and a day-plus-time piece. One is subtracted from
        // the month because Calendar months start at 0, and substring(0,2) keeps only the two day
        // digits.
        String[] times="2000-12-12 00:00:00".split("\\-");
        startDate.set( Integer.parseInt(times[0]), Integer.parseInt(times[1])-1,  Integer.parseInt(times[2].substring(0,2)));
        Calendar endDate = Calendar.getInstance();
        // Month 11 is the last month of the year, because Calendar months start at 0.
        endDate.set( 2100, 11, 28);
        //时间选择器
        pvTime = new TimePickerView.Builder(AddCorporate.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the picked day only to the date field whose key equals timetags, updating
                // both its label and columnInfos.
                Set<String> sets =dates.keySet();
                for(String key:sets){
                    if(timetags.equals(key)){
                        dates.get(key).setText(getTime(date));
                        columnInfos.put(key,getTime(date));
                    }
                }
            }
        }) .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year),
                        MyApplication.getContext().getString(R.string.pickerview_month),
                        MyApplication.getContext().getString(R.string.pickerview_day), "",
                        "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .build();
    }
    /**
     * Formats as four-digit year, two-digit month and two-digit day joined by hyphens, with no
     * time part. A new formatter is made per call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Runs on the main thread after tintDialog. Required columns are checked in template order,
     * and the first empty one replaces the spinner with an error naming its title. That dialog
     * closes after 1500 ms and nothing is sent. For the advanced checkbox type, "[]" and "[0]"
     * also count as empty. If all checks pass, columnInfos is posted to the server.
     */
    public void setINfo(){
        for(int i=0;i<list.size();i++){
            Map map=list.get(i);
            String num=(String) map.get("required");
            String name=(String) map.get("columnName");
            String title=(String)map.get("columnTitle");
            String type=(String) map.get("columnType");
            if(num!=null&&num.equals("1")){
                    if(type.equals("高级复选框")) {
                         Object object= columnInfos.get(name);
                         String infos= valueOf(object);
                         // For the advanced checkbox, a list value is tested through its toString
                         // text, so an empty list reads as "[]".
                         if(infos==null||infos.equals("")||infos.equals("[]")||infos.equals("[0]")){
                             digimage.setVisibility(View.VISIBLE);
                             digpro.setVisibility(View.GONE);
                             dialogText.setText(MyApplication.getContext().getString(R.string.qingtianxie)+title);
                             m_handler.sendEmptyMessageDelayed(1,1500);
                             return;
                         }
                    }else {
                        Object object= columnInfos.get(name);
                        String infos= valueOf(object);
                        if(infos==null||infos.equals("")){
                            digimage.setVisibility(View.VISIBLE);
                            digpro.setVisibility(View.GONE);
                            dialogText.setText(MyApplication.getContext().getString(R.string.qingtianxie)+title);
                            m_handler.sendEmptyMessageDelayed(1,1500);
                            return;
                        }
                    }

            }
        }
        // Serialized on the main thread before the worker starts, so later edits to columnInfos do
        // not change what is sent.
        String getstring=JsonUtil.objectToString(columnInfos);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getPass is called first, before the post. The URL carries the vendor id, the
                // fixed passphrase, the user name, the login uid as support_id and the intent's
                // uid.
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.SETCOMPANYINFO + "vendor_id=" + LoginMessage.getInstance().companyid +
                        "&pass_phrase="+APIddress.PASSPHRASEMA+"&user_name=" + LoginMessage.getInstance().username + "&common_id=&support_id=" +
                        LoginMessage.getInstance().uid + "&user_type=ccUserId&uid="+uid;
                String info = RequsetManagerApp.getInstance().post(url,getstring);
                // An empty response means the request failed, which is message 4. Code 0 means
                // success, which is message 5 followed by 6 or 7 and the delayed close. Any other
                // code shows the server's message through message 8.
                if(info.equals("")){
                    handler.sendEmptyMessage(4);
                }else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(info);
                        int ret =Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if(ret==0){
                            handler.sendEmptyMessage(5);
                            NewContacts newContacts= JsonUtil.parser(jsonObject.get("data").toString(),NewContacts.class);
                            if(laiyuan==0){
                                Message message=new Message();
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("parser",newContacts);
                                message.what=6;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }else {
                                NnwWorkcontacts nnwWorkcontacts=JsonUtil.parser(jsonObject.get("data").toString(),NnwWorkcontacts.class);
                                Message message=new Message();
                                Bundle bundle=new Bundle();
                                // Both branches put newContacts in the bundle; only the message
                                // number differs with laiyuan.
                                bundle.putSerializable("parser",newContacts);
                                message.what=7;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                            // The 1500 ms delay leaves the success icon visible before message 2
                            // dismisses the dialog and closes the screen or screens.
                            m_handler.sendEmptyMessageDelayed(2,1500);
                        }else {
                            Message message=new Message();
                            Bundle bundle=new Bundle();
                            bundle.putString("string",jsonObject.get("message").toString());
                            message.what=8;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message message=new Message();
                        Bundle bundle=new Bundle();
                        bundle.putString("string",MyApplication.getContext().getString(R.string.server_error));
                        message.what=8;
                        message.setData(bundle);
                        handler.sendMessage(message);

                    } catch (NullPointerException e){
                        e.printStackTrace();
                        Message message=new Message();
                        Bundle bundle=new Bundle();
                        bundle.putString("string",MyApplication.getContext().getString(R.string.server_error));
                        message.what=8;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }
    /**
     * Shows a non-cancelable progress dialog that the submit flow later changes through
     * dialogText, digimage and digpro. Those fields are only set here, so this must run before
     * setINfo or messages 4, 5 and 8. Outside taps and back are disabled, so only m_handler closes
     * it.
     */
    private void tintDialog(String text) {
        views=null;
        LayoutInflater inflater = LayoutInflater.from(this);
        views = inflater.inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(this)
                .setView(views)
                .show();
        Window window = dialog.getWindow();
        //设置dialog宽度
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // For example, a 1080-pixel-wide screen gives 1080 × 0.53 = 572.4, cast down to 572.
        p.width = (int) (d.getWidth() * 0.53); //宽度设置为屏幕的0.53
        window.setAttributes(p);//设置生效
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //设置dialog背景
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        dialogText = (TextView) views.findViewById(R.id.text2);
        digimage=(ImageView)views.findViewById(R.id.imageto);
        digpro=(ProgressBar)views.findViewById(R.id.reg_req_code_gif_view);
        dialogText.setText(text);
    }

    /**
     * Request 80 (result OK) stores the picked id for a drop-down and shows its name. Request 200
     * (any result) stores or removes an attachment list. Request 150 (OK) updates a cascade.
     * Request 70 (OK) updates an advanced checkbox. For 200, 150 and 70, an empty pick removes the
     * column from columnInfos, so setINfo sees it as unfilled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==80&&resultCode==RESULT_OK){
            String id=data.getStringExtra("id");
            String name=data.getStringExtra("name");
            String hoName=data.getStringExtra("Unique");
            // The key comes from the "Unique" extra and must match a column name registered in
            // xialaliebiao.
            columnInfos.put(hoName,id);
            Work_xiala work_xiala=xialaliebiao.get(hoName);
            work_xiala.setText(name);
        }else if(requestCode==200){
            List<WorkFIle> work_da=(List<WorkFIle>) data.getSerializableExtra("info");
            String name=data.getStringExtra("name");
            if(work_da.size()>0){
                columnInfos.put(name,work_da);
            }else {
                columnInfos.remove(name);
            }
            Address_custom address_custom=address_customHashMap.get(name);
            address_custom.setformlayout(JsonUtil.objectToString(work_da));
        }else if(requestCode==150&&resultCode==RESULT_OK){
            SerializableList serializableList=(SerializableList)data.getSerializableExtra("info");
            String name=data.getStringExtra("name");
            String text=data.getStringExtra("string");
            Cascade cascade=cascadeMap.get(name);
            cascade.setTextView(text);
            // The widget gets the serialized map as its selection, and columnInfos gets the map
            // itself, which is serialized on submit.
            cascade.setString(JsonUtil.objectToString(serializableList.getMap()));
            if(serializableList.getMap().size()>0){
                columnInfos.put(name,serializableList.getMap());
            }else {
                columnInfos.remove(name);
            }

        }else if(requestCode==70&&resultCode==RESULT_OK){
            ArrayList<String>text=data.getStringArrayListExtra("value");
            String showText=data.getStringExtra("string");
            String nameUnique=data.getStringExtra("advancedname");
            if(text.size()>0){
                // The value list itself is stored, so the required check in setINfo compares its
                // "[...]" text.
                columnInfos.put(nameUnique,text);
            }else {
                columnInfos.remove(nameUnique);
            }
            AdvancedCheckbox advancedCheckbox=advancedCheckboxMap.get(nameUnique);
            advancedCheckbox.setTextname(showText,text);
        }
    }
    /**
     * Unregisters from the ActivityColleror lists that onCreate joined, and drops the shared
     * Utils.toast reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        ActivityColleror.removeactivityList(this);
        if(Utils.toast!=null){
            Utils.toast=null;
        }
    }
    /**
     * Unlike String.valueOf, a missing value gives null rather than "null". That lets callers tell
     * an absent key apart from a stored "null" text.
     */
    public static String valueOf(Object obj) {
        return obj == null ? null : obj.toString();
    }
    /**
     * Returns true only when the system hid a keyboard for v's window, and false if no
     * InputMethodManager is available.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
    // 按下位置不在当前获得焦点的输入框内时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked. If the keyboard is hidden, the press is consumed and
        // does not reach the view under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                if (hideInputMethod(AddCorporate.this,v)) {
                    return true; //隐藏键盘时拦截本次点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 判定当前是否需要隐藏
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {

        // Only an EditText can be the focus that causes hiding. The touch is compared with its box
        // from getLocationInWindow, using strict bounds, so a touch on the exact edge counts as
        // outside. For example, a box at (100,200) that is 300×50 spans x 101–399 and y 201–249:
        // (150,220) keeps the keyboard, and (50,220) hides it.
        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top1 = leftTop[1];
            int bottom = top1 + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top1 && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {

                return true;
            }
        }

        return false;
    }
}
