/*
 * Builds an editable form from the field descriptions in the "listmap" intent extra and, on
 * submit, hands the collected values back to the caller as the "map" extra. createLayout turns
 * each entry whose readOnly is "0" into a matching custom widget and wires its callback to write
 * into frominfo, the result map. Text, number, decimal and calculation fields also keep their raw
 * values in fr, from which jisuan recomputes every calculation field after each edit. Picker
 * screens report through onActivityResult, attachment uploads through EventBus messages, and
 * background image work through the handler.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.utils.Calculator;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.king.photo.util.ImageItem;
import com.xzh.imagepicker.bean.MediaFile;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.utils.ImageUtilpint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FormSetings extends BaseActivity {

    /**
     * Field descriptions read from the intent. Each map uses keys such as readOnly, columnType,
     * isHide, columnTitle, columnName, required, options, expr and exprField. Every entry must
     * carry readOnly, because createLayout calls equals on that value.
     */
    public List<Map<String,String>> listmap =new ArrayList<>();
    /**
     * Values returned to the caller on submit, keyed by column name. A value is a string, a list
     * or a map depending on the widget, which is why the value type is Object.
     */
    Map<String,Object> frominfo =new HashMap<>();
    /**
     * Operand store for jisuan. Every text, number, decimal and calculation column starts as ""
     * here. Unlike frominfo, an emptied field stays present as "" rather than being removed.
     */
    Map<String,Object> fr =new HashMap<>();
    /**
     * Date widgets by column name; the picker callback finds the one whose key equals timetags.
     */
    Map<String,Drop_down_custom> dates =new HashMap<>();
    /**
     * Dropdown widgets by column name, looked up when request 80 returns a choice.
     */
    private Map<String,Work_xiala> xialaliebiao =new HashMap<>();
    //附件栏位
    private Map<String,EnclosureLayout> enclosureLayoutHashMap =new HashMap<>();
    /**
     * Cascade widgets by column name, looked up when request 150 returns a selection.
     */
    private Map<String,Cascade> cascadeMap =new HashMap<>();
    /**
     * Advanced checkbox widgets by column name, looked up when request 70 returns selected ids.
     */
    private Map<String,AdvancedCheckbox> AdvancedCheckboxMap =new HashMap<>();


    /**
     * Used as a set of columns allowed inside a calculation expression. Only text, number, decimal
     * and calculation columns are added, always with the value "1". A placeholder that names any
     * other column blocks that calculation.
     */
    private Map<String,String> jisuanok =new HashMap<>();
    /**
     * Column name of the date field whose picker is open. It is set just before pvTime.show() and
     * read in the picker callback.
     */
    private String timetags;
    /**
     * Attachment column named by the last type-11 event; type-10 events add their files to this
     * column.
     */
    private String FuJianColumnName;
    //存放计算字段表达式
    private Map<String,String> calculationinfo =new HashMap<>();
    //存放计算字段的控件
    private Map<String,Text_custom> Calculations  =new HashMap<>();
    //存放计算字段的依赖关系
    private Map<String,List<String>> calculationlist =new HashMap<>();



    /**
     * Becomes true as soon as any entry with readOnly "0" is seen, even one that is then hidden.
     * If it stays false, the submit button's text is replaced.
     */
    private boolean isZiduan;
    private WorkImagLog workImagLog;
    /**
     * Image paths ready for upload. The list is cleared on the UI thread before the compression
     * thread fills it, and the handler reads it on message 100 once that thread has finished.
     */
    List<String> pathList = new ArrayList<>();
    /**
     * Directory that receives the compressed, watermarked copies of picked images.
     */
    public  String SDPATH = Environment.getExternalStorageDirectory()+ "/Photo_LJ";

    /**
     * These view fields are filled by the view binder during ButterKnife.bind and nulled by its
     * unbind.
     */
    RelativeLayout statusBar;
    TextView title;
    LinearLayout linearLayout;
    ScrollView srco;
    Button tijiao;
    LinearLayout buttonSele;
    /**
     * Second back control, found directly in initView; it finishes the activity without setting a
     * result.
     */
    public View goback1;
    /**
     * One date picker shared by all date fields; timetags tells its callback which field to fill.
     */
    private TimePickerView pvTime;
    View goback;

    /**
     * Created on the UI thread while the activity is constructed, so every message is handled
     * there. This lets the image compression thread hand work back safely. Message 12 writes a
     * value into the calculation widget named by "next" and into frominfo. Message 14 shows the
     * bad-expression toast, and message 100 uploads pathList.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what==12){
                String next=message.getData().getString("next");
                String number=message.getData().getString("number");
                Calculations.get(next).setText(number);
                frominfo.put(next,number);
            }else if(message.what==13){
                String title=message.getData().getString("next");
            }else if(message.what==14){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.jisuanbiaodashicuowu));
            }else if (message.what == 100) {
                // Sent by the compression thread after every picked image has been processed, so
                // pathList is complete at this point.
                workImagLog.shangchuan(pathList, false);
            }
            // Returning false also passes the message on to Handler.handleMessage, which does
            // nothing in a plain Handler.
            return false;
        }
    });



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup here runs before super.onCreate. createLayout, reached from initView, needs
        // listmap and the bound views to be in place already.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain((this));
        setContentView(R.layout.activity_form_setings);
        ButterKnife.bind(this);
        // Needed for onReceiveMessage; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        // The cast is unchecked, so the extra must hold a list of string-to-string maps.
        listmap = (List<Map<String, String>>) getIntent().getSerializableExtra("listmap");
        workImagLog = new WorkImagLog(this,true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Sizes the status bar spacer, which must already be bound.
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),statusBar);

        goback1 = findViewById(R.id.goback1);
        goback1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //实例化时间选择器
        initTimePicker();
        // pvTime is created before the form is built, so it exists by the time any date field is
        // tapped.
        createLayout();
    }

    /**
     * Clears the container and adds one widget per editable, visible entry, in listmap order. Each
     * widget is stored under its columnName in the matching map. A case that breaks early adds
     * nothing, and an entry whose columnType matches no case is skipped silently.
     */
    private void createLayout() {
        linearLayout.removeAllViews();
        //已显示的字段数
        int conut = 0;
        // conut counts the fields shown so far. Only the dropdown case reads it, to leave out the
        // divider before the first field.
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, String> stringMap = listmap.get(i);
            // Read-only entries are skipped entirely, so their columns never reach frominfo or fr.
            if (stringMap.get("readOnly").equals("0")) {
                isZiduan = true;
                String columnType = stringMap.get("columnType");
                // One case per column type: text, attachment, multi-line text, cascade, dropdown,
                // date, advanced checkbox, checkbox, number, decimal and calculation.
                switch (columnType) {
                    case "文本":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                               break;
                            }
                        }
                        conut++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        String columnTitle = stringMap.get("columnTitle");
                        final String name = stringMap.get("columnName");
                        String required = stringMap.get("required");
                        // Allows this column to be an operand in calculation expressions.
                        jisuanok.put(name,"1");
                        boolean isRequired = false;
                        if (required != null) {
                            if (required.equals("1")) {
                                isRequired = required.equals("1") ? true : false;
                            }
                        }
                        // Seeds the operand, so a calculation that references an untouched field
                        // reads "" (treated as 0) instead of a missing entry.
                        fr.put(name,"");
                            final Text_custom textField = new Text_custom(this,linearLayout,
                                    columnTitle,"", -1,false,false, name,
                                    true,true,false,"#333333");
                            // The callback passes the column key as title and the entered text as
                            // Name. If this column is an operand of any calculation, non-numeric
                            // input is reverted to the last stored value with a toast, and nothing
                            // is saved. Empty input counts as numeric, because isNumeric matches
                            // "", so it goes through.
                            textField.setReturninter(new Text_custom.Returninter() {
                                @Override
                                public void ret(String title, String Name) {
                                    boolean isCaluculation = false;
                                    Set<String> set = calculationlist.keySet();
                                    for (String key : set) {
                                        List<String> strings = calculationlist.get(key);
                                        for (int i = 0; i < strings.size(); i++) {
                                            String key2 = strings.get(i);
                                            if (key2.equals(textField.getName())) {
                                                isCaluculation = true;
                                                if (!isNumeric(Name)) {
                                                    Object o = frominfo.get(title);
                                                    textField.setText(Utils.valueOf(o));
                                                    Utils.showShortToast(MyApplication.getContext(),
                                                            textField.gettitle() + "输入的内容不合法请重新输入");
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    frominfo.put(title, Name);
                                    fr.put(title,Name);
                                    // Recalculates every calculation field; the new value is
                                    // already in fr.
                                    jisuan(textField.gettitle(),textField.getName());
                                    // An emptied field is dropped from the result but kept as ""
                                    // in fr, so calculations still see it. This runs after jisuan,
                                    // which has already read "".
                                    if (Name.equals("")){
                                        frominfo.remove(title);
                                        fr.put(title, "");
                                    }
                                }
                            });
                        break;
                    case  "附件":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        new Divder(this, linearLayout);
                        String columnTitle3 = stringMap.get("columnTitle");
                        String columnName3 = stringMap.get("columnName");
                        // The attachment list starts empty. Files arrive later through type-10
                        // events, which also write the list into frominfo.
                        ArrayList<WorkFIle> workFIles =new ArrayList<>();
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        EnclosureLayout enclosureLayout = new EnclosureLayout(this,linearLayout,
                                getLayoutInflater(),true,JsonUtil.objectToString(workFIles),columnTitle3,
                                columnName3,
                                null,workFIles,true);
                        enclosureLayoutHashMap.put(columnName3, enclosureLayout);
                        break;
                    case "多行文本":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        conut++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        String columnTitle1 = stringMap.get("columnTitle");
                        final String name1 = stringMap.get("columnName");
                        String required1 = stringMap.get("required");
                        boolean isRequired1 = false;
                        if (required1 != null) {
                            if (required1.equals("1")) {
                                isRequired1 = required1.equals("1") ? true : false;
                            }
                        }
                        //多行文本
                        Text_custom duohangwenbenposition = new Text_custom(this,linearLayout,
                                columnTitle1,"", 1,false,false, name1,
                                true,true,false,"#333333");
                        // Multi-line text is stored only in frominfo, never in fr or jisuanok, so
                        // it cannot be a calculation operand.
                        duohangwenbenposition.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String title, String Name) {
                                frominfo.put(title, Name);
                                if (Name.equals("")){
                                    frominfo.remove(title);
                                }
                            }
                        });
                        break;
                    case "级联":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        conut++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        String columnTitle2 = stringMap.get("columnTitle");
                        String columnName = stringMap.get("columnName");
                        String required2 = stringMap.get("required");
                        boolean isRequired2 = false;
                        if (required2 != null) {
                            if (required2.equals("1")) {
                                isRequired2 = required2.equals("1") ? true : false;
                            }
                        }
                        String options = stringMap.get("options");
                        // The widget starts empty; its value is filled in when request 150
                        // returns.
                        Cascade cascade1 = new Cascade(this,linearLayout,"",
                                "#333333",
                                getLayoutInflater(),
                                null,true,isRequired2,columnTitle2,options,
                                "","",columnName,"");
                        cascadeMap.put(columnName, cascade1);
                        break;
                    case "下拉列表":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        // Leaves out the divider when this is the first field shown.
                        if (conut != 0) {
                            new Divder(MyApplication.getContext(), linearLayout);
                        }
                        conut++;
                        String columnTitle4 = stringMap.get("columnTitle");
                        String columnName4 = stringMap.get("columnName");
                        String required4 = stringMap.get("required");
                        boolean isRequired4 = false;
                        if (required4 != null) {
                            if (required4.equals("1")) {
                                isRequired4 = required4.equals("1") ? true : false;
                            }
                        }
                        // Inverts the options JSON into a map from display value to key. A
                        // malformed string is only logged, and the widget still gets the raw
                        // options4.
                        Map<String, String> usersMap4 = new LinkedHashMap<>();
                        String options4 = stringMap.get("options");
                        try {
                            JSONObject jsonObject = new JSONObject(options4);
                            Iterator iter = jsonObject.keys();
                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                String value = jsonObject.get(key).toString();
                                usersMap4.put(value, key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The chosen id and display name come back through request 80 in
                        // onActivityResult.
                        Work_xiala work_xiala1 = new Work_xiala(this,linearLayout,columnTitle4,"",
                                columnName4,true,false,false,"#333333",options4,null,"");
                        xialaliebiao.put(columnName4, work_xiala1);
                        break;
                    case "日期":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        conut++;
                        //日期控件
                        new Divder(this, linearLayout);
                        String columnTitle5 = stringMap.get("columnTitle");
                        String columnName5 = stringMap.get("columnName");
                            String required5 = stringMap.get("required");
                        boolean isRequired5 = false;
                        if (required5 != null) {
                            if (required5.equals("1")) {
                                isRequired5 = required5.equals("1") ? true : false;
                            }
                        }
                        Drop_down_custom drop_down_custom  = new Drop_down_custom(this,linearLayout,columnTitle5,"",columnName5,true,false,isRequired5,"#333333");
                        dates.put(columnName5, drop_down_custom);
                        // Tapping the field records its column in timetags and opens the shared
                        // picker, whose callback then fills this field.
                        drop_down_custom.setReturninter(new Drop_down_custom.Returninter() {
                            @Override
                            public void ret(String timetag) {
                                timetags = timetag;
                                pvTime.show();
                            }
                        });
                        break;
                    case "高级复选框":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        conut++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        //高级复选框AdvancedCheckbox
                        String columnTitle6 =  stringMap.get("columnTitle");
                        String columnName6 = stringMap.get("columnName");
                        String required6 = stringMap.get("required");
                        boolean isRequired6 = false;
                        if (required6 != null) {
                            if (required6.equals("1")) {
                                isRequired6 = required6.equals("1") ? true : false;
                            }
                        }
                        Map<String, String> usersMap6 =  new LinkedHashMap<>();
                        String options6 = stringMap.get("options");
                        // A missing options value becomes "" before it reaches the widget; a
                        // present one is inverted into a value-to-key map, as in the dropdown
                        // case.
                        if (options6 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(options6);
                                Iterator iter = jsonObject.keys();
                                while (iter.hasNext()) {
                                    String key = (String) iter.next();
                                    String value = jsonObject.get(key).toString();
                                    usersMap6.put(value, key);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            options6 = "";
                        }
                        List<String> strings = new ArrayList<>();
                        // Starts with no selections; chosen ids come back through request 70.
                        AdvancedCheckbox advancedCheckbox  = new AdvancedCheckbox(this,linearLayout,
                                columnTitle6,isRequired6,"#333333",getLayoutInflater(),true,"",
                                columnName6,null,
                                options6,strings,"");
                        AdvancedCheckboxMap.put(columnName6, advancedCheckbox);
                        break;
                    case  "复选框":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        conut++;
                        String columnTitle7 = stringMap.get("columnTitle");
                        String columnName7 = stringMap.get("columnName");
                        String required7 = stringMap.get("required");
                        boolean isRequired7 = false;
                        if (required7 != null) {
                            if (required7.equals("1")) {
                                isRequired7 = required7.equals("1") ? true : false;
                            }
                        }
                        new Divder(this, linearLayout);
                        //复选框
                        new Checkbox(this,linearLayout,columnTitle7,columnName7,"0",true,
                                isRequired7,getLayoutInflater(),"#333333").setReturninter(new Checkbox.Returninter() {
                            @Override
                            public void ret(String title, String Name) {
                                String s;
                                // Here the first argument is the checked flag and the second is
                                // the column name. Any flag other than "1" is stored as "0". The
                                // column stays absent from frominfo until the box is toggled.
                                if (title.equals("1")) {
                                    s = "1";
                                } else {
                                    s = "0";
                                }
                                frominfo.put(Name, s);
                            }
                        });
                        break;
                    case "数字":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        conut++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        String columnTitle8 = stringMap.get("columnTitle");
                        final String name8 = stringMap.get("columnName");
                        String required8 = stringMap.get("required");
                        // Allows this number column to be a calculation operand.
                        jisuanok.put(name8,"1");
                        boolean isRequired8 = false;
                        if (required8 != null) {
                            if (required8.equals("1")) {
                                isRequired8 = required8.equals("1") ? true : false;
                            }
                        }
                        fr.put(name8,"");
                            Text_custom mCustomPropertynumber  = new Text_custom(this,linearLayout,columnTitle8,
                                    "",-1,true,false,name8,true,true,false,"#333333");
                            mCustomPropertynumber.setReturninter(new Text_custom.Returninter() {
                                @Override
                                public void ret(String title, String Name) {

                                    boolean isCaluculation = false;
                                    Set<String> set = calculationlist.keySet();
                                    for (String key : set) {
                                        List<String> strings = calculationlist.get(key);
                                        for (int i = 0; i < strings.size(); i++) {
                                            String key2 = strings.get(i);
                                            if (key2.equals(mCustomPropertynumber.getName())) {
                                                isCaluculation = true;
                                                // Empty input in a calculation operand is stored as
                                                // "" and recalculated at once;
                                                // non-empty, non-numeric input is rolled back and a
                                                // toast is shown.
                                                if (!isNumeric(Name) || Name.equals("")) {
                                                    if (!Name.equals("")) {
                                                        Object o = frominfo.get(title);
                                                        mCustomPropertynumber.setText(Utils.valueOf(o));
                                                        Utils.showShortToast(MyApplication.getContext(),
                                                                mCustomPropertynumber.gettitle() + "输入的内容不合法请重新输入");
                                                    }else {
                                                        frominfo.put(title, Name);
                                                        fr.put(title, Name);
                                                        jisuan(mCustomPropertynumber.gettitle(),mCustomPropertynumber.getName());
                                                    }
                                                    // Returning here skips the removal below. An emptied
                                                    // operand therefore stays in frominfo as "", whereas
                                                    // an emptied non-operand field is removed.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    frominfo.put(title, Name);
                                    fr.put(title,Name);
                                    jisuan(mCustomPropertynumber.gettitle(),mCustomPropertynumber.getName());
                                    if (Name.equals("")){
                                        frominfo.remove(title);
                                        fr.put(title, "");
                                    }
                                }
                            });
                        break;
                    case "小数":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                        conut++;
                        //小数点
                        new Divder(MyApplication.getContext(), linearLayout);
                        String columnTitle9 = stringMap.get("columnTitle");
                        final String name9 = stringMap.get("columnName");
                        String required9 = stringMap.get("required");
                        jisuanok.put(name9,"1");
                        boolean isRequired9 = false;
                        if (required9 != null) {
                            if (required9.equals("1")) {
                                isRequired9 = required9.equals("1") ? true : false;
                            }
                        }
                        fr.put(name9,"");
                            // Follows the same rules as the number field; only the flags passed to
                            // Text_custom differ.
                            final Text_custom satelliteNumber = new Text_custom(this,linearLayout,
                                    columnTitle9,"", -1,false,true, name9,
                                    true,true,false,"#333333");
                            satelliteNumber.setReturninter(new Text_custom.Returninter() {
                                @Override
                                public void ret(String title, String Name) {
                                    // Same rules as the number field: empty input is stored and
                                    // recalculated, non-numeric input is rolled back.
                                    boolean isCaluculation = false;
                                    Set<String> set = calculationlist.keySet();
                                    for (String key : set) {
                                        List<String> strings = calculationlist.get(key);
                                        for (int i = 0; i < strings.size(); i++) {
                                            String key2 = strings.get(i);
                                            if (key2.equals(satelliteNumber.getName())) {
                                                isCaluculation = true;
                                                if (!isNumeric(Name) || Name.equals("")) {
                                                    if (!Name.equals("")) {
                                                        Object o = frominfo.get(title);
                                                        satelliteNumber.setText(Utils.valueOf(o));
                                                        Utils.showShortToast(MyApplication.getContext(),
                                                                satelliteNumber.gettitle() + "输入的内容不合法请重新输入");
                                                    }else {
                                                        frominfo.put(title, Name);
                                                        fr.put(title, Name);
                                                        jisuan(satelliteNumber.gettitle(),satelliteNumber.getName());
                                                    }
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    // For a non-operand field, or for valid input, the value is
                                    // stored and everything is recalculated. An empty value is
                                    // then removed from frominfo but kept as "" in fr.
                                    frominfo.put(title, Name);
                                    fr.put(title,Name);
                                    jisuan(satelliteNumber.gettitle(),satelliteNumber.getName());
                                    if (Name.equals("")){
                                        frominfo.remove(title);
                                        fr.put(title, "");
                                    }

                                }
                            });
                        break;
                    case "计算字段":
                        //isHide为0时不显示
                        if (stringMap.containsKey("isHide")) {
                            String isShow = stringMap.get("isHide");
                            if (isShow.equals("0")) {
                                break;
                            }
                        }
                            conut++;
                        new Divder(MyApplication.getContext(), linearLayout);
                        String columnTitle10 = stringMap.get("columnTitle");
                        String name10 = stringMap.get("columnName");
                        String required10 = stringMap.get("required");
                        // A calculation result may itself be an operand, so this column joins
                        // jisuanok. The repeated passes in jisuan let a chain of calculation
                        // fields settle.
                        jisuanok.put(name10,"1");
                        boolean isRequired10 = false;
                        if (required10 != null) {
                            if (required10.equals("1")) {
                                isRequired10 = required10.equals("1") ? true : false;
                            }
                        }
                        List<String> objects = new ArrayList<>();
                        String exprField = stringMap.get("exprField");
                        // exprField is a JSON list of operand column names. This list decides
                        // which input fields check that their input is numeric.
                        objects = JsonUtil.parserToList(exprField);
                        calculationlist.put(name10,objects);
                        // expr holds the formula with {{column}} placeholders, which jisuan
                        // replaces with operand values.
                        String expr = Utils.valueOf(stringMap.get("expr"));
                        calculationinfo.put(name10,expr);
                        fr.put(name10,"");
                        //计算字段
                        Text_custom Calculation  = new Text_custom(this,linearLayout,columnTitle10,"",1,
                                false,false,name10,false,true,isRequired10,"#333333");
                        Calculation.setTexhintt("");
                        // Registered so jisuan can write its result into this widget, which takes
                        // no typed input.
                        Calculations.put(name10, Calculation);
                        break;
                }
            }
        }
        // No entry had readOnly "0", so the button says there is nothing to edit. Pressing it
        // still returns the empty frominfo.
        if (!isZiduan){
            tijiao.setText("无可编辑字段");
        }
    }

    /**
     * Dispatches on request code: 80 dropdown, 70 advanced checkbox, 150 cascade, 402 picked
     * images, 403 camera (result 11 photo, 12 video) and 8 system file picker. Each widget branch
     * looks up the widget by the column name in the extras, so that name must be one that
     * createLayout registered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 80 && resultCode == RESULT_OK){
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String unique = data.getStringExtra("Unique");
            // The id is stored as the column value, while the widget shows the display name.
            frominfo.put(unique,id);
            Work_xiala work_xiala = xialaliebiao.get(unique);
            work_xiala.setText(name);
        }else if (requestCode == 70 && resultCode == RESULT_OK){
            ArrayList<String> usedUniques = data.getStringArrayListExtra("value");
            String str = data.getStringExtra("string");
            String advancedname = data.getStringExtra("advancedname");
            // The list of selected ids becomes the value; str is only the display text.
            frominfo.put(advancedname,usedUniques);
            AdvancedCheckbox advancedCheckbox = AdvancedCheckboxMap.get(advancedname);
            advancedCheckbox.setTextname(str,usedUniques);
        }else if (requestCode == 150 && resultCode == RESULT_OK){
            SerializableList serializableList = (SerializableList) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");
            String str = data.getStringExtra("string");
            Cascade cascade = cascadeMap.get(name);
            cascade.setTextView(str);
            cascade.setString(JsonUtil.objectToString(serializableList.getMap()));
            // The cascade map is stored as the value, and its JSON form is also handed to the
            // widget.
            frominfo.put(name,serializableList.getMap());
        }else if(requestCode == 402 && resultCode == RESULT_OK && data != null){

            // Cleared before the worker starts, so paths from an earlier batch are not uploaded
            // again.
            pathList.clear();
            final List<MediaFile> imageBeans = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            boolean original = data.getBooleanExtra("original", false);
            // Shows the compressing dialog; uploading starts only when message 100 arrives.
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
            // Decoding, watermarking and writing files run off the UI thread. pathList is filled
            // here and handed over through the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < imageBeans.size(); i++) {
                        // When Utils.imgLocation is true for a path (the same test that marks a
                        // video in the file-picker branch), the path is uploaded unchanged,
                        // without decoding.
                        boolean b = Utils.imgLocation(imageBeans.get(i).getPath());
                        if (b){
                            pathList.add(imageBeans.get(i).getPath());
                            continue;
                        }
                        // The output name is the current time in milliseconds plus .jpg.
                        String name=System.currentTimeMillis()+".jpg";
                        Bitmap bitmap = null;
                        // original keeps full resolution; otherwise ImageUtil.ratio scales the
                        // image to fit within 1200 by 1200.
                        if (original){
                            bitmap = BitmapFactory.decodeFile(imageBeans.get(i).getPath());
                        }else {
                            bitmap = ImageUtil.ratio(imageBeans.get(i).getPath(), 1200.0F, 1200.0F);
                        }
                        // A file that fails to decode is skipped and never reaches pathList.
                        if (bitmap != null){
                            // Stamps the source-label string in the bottom-right corner at text
                            // size 15, with offsets 5 and 5.
                            Bitmap bitmaptime = ImageUtilpint.drawTextToRightBottom(FormSetings.this,bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan),15,Color.WHITE,5,5);
                            File file = new File(SDPATH);
                            if (!file.exists()) {
                                // mkdir creates only the last directory level of SDPATH.
                                file.mkdir();
                            }

                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(new File(SDPATH, name));
                                // Writes JPEG at quality 95. A write failure is only logged, and
                                // the path is still added below.
                                bitmaptime.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            pathList.add(SDPATH+"/"+name);
                            // Frees the stamped bitmap once it has been written to disk.
                            bitmaptime.recycle();
                        }
                    }
                    // Sent after the loop, even when no path was added.
                    handler.sendEmptyMessage(100);
                }
            }).start();
        }else if (resultCode ==11&&requestCode==403){
            //拍摄照片返回
            String imagePath = data.getStringExtra("imagePath");
            // The photo branch stamps three lines in the bottom-right corner: the time at offset
            // 25, MyApplication.ADDRESS at 15 and LogandLat at 5. They read top to bottom as time,
            // address, coordinates.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String time = formatter.format(date);
            Bitmap bitmap1 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),bitmap, time.toString(),15,Color.WHITE,5,25);
            Bitmap bitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),bitmap1, MyApplication.ADDRESS,15,Color.WHITE,5,15);
            Bitmap bitmap3 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),bitmap2, MyApplication.LogandLat,15,Color.WHITE,5,5);
            // The saved copy keeps the captured file's own name, the part after the last '/'.
            String[] split = imagePath.split("/");
            String filePath = split[split.length - 1];
            // Saved at quality 90; picked images use 95.
            String photoPath = aldaza.com.util.ImageUtil.saveBitmap2file(bitmap3,filePath,90);
            File file = new File(photoPath);
            // The formatted size is only printed.
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:"+fileSize);
            ImageItem imageItem = new ImageItem();
            imageItem.setBitmap(bitmap3);
            // Opens the upload dialog with the stamped file and its name.
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, filePath, false, null);
        }else if (resultCode == 12 && requestCode == 403){
            //录制视频
            String videoPath = data.getStringExtra("videoPath");
            // The video is uploaded from its original path under its own file name.
            String[] split = videoPath.split("/");
            String s = split[split.length - 1];
            File file = new File(videoPath);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, s, false, null);
        }else if (requestCode == 8 &&data != null){
            // This branch checks only that data is non-null; it runs whatever the result code.
            Uri uri = data.getData();
            //判断文件路径是否为空
            String filePath = Utils.getFilePathForN(MyApplication.getContext(), uri);
            if (filePath == null){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.wuxiaowenjian));
                return;
            }
            // Images and videos go to their own upload calls. Other files must pass Utils.isfile;
            // an unsupported type gets a toast and nothing is uploaded.
            boolean imgvido = Utils.imgvido(filePath);
            if (imgvido){
                //图片或者视频
                boolean imgLocation = Utils.imgLocation(filePath);
                if (imgLocation){
                    //视频
                    workImagLog.pushVideo(filePath);
                }else {
                    //图片
                    workImagLog.pushImage(filePath,false);
                }
            }else {
                //文件
                boolean isfile = Utils.isfile(filePath);
                if (isfile){
                    workImagLog.pushfile(filePath);
                }else {
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.buzhichiwenjian));
                    return;
                }
            }
        }
    }

    /**
     * Runs on the UI thread. Type 11 selects the attachment column that later uploads belong to,
     * type 10 appends uploaded files to that column, and type 9 removes one file. Types 10 and 11
     * act only when isWrok() is true; type 9 acts regardless. A type-10 event therefore needs a
     * type-11 event for a registered attachment column to have arrived first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder msg){
        int type = msg.getType();
        if (type == 9){
            // Ignores removals for columns that are not in this form.
            if (enclosureLayoutHashMap.get(msg.getColumnName()) == null){
                return;
            }
            List<WorkFIle> workFIles = enclosureLayoutHashMap.get(msg.getColumnName()).remvoe(msg.getWorkFIle());
            // The updated list replaces the column's value, and its JSON form is passed back to
            // the widget.
            frominfo.put(msg.getColumnName(), workFIles);
            String s = JsonUtil.objectToString(workFIles);
            enclosureLayoutHashMap.get(msg.getColumnName()).setformlayout(s);
        }else if (type ==10 && msg.isWrok()){
            List<WorkFIle> workFIleList = msg.getWorkFIleList();
            boolean isfile = msg.isFile();
            // isfile is passed through to the layout's add, which returns the full list it now
            // holds.
            List<WorkFIle> workFIles = enclosureLayoutHashMap.get(FuJianColumnName).add(workFIleList, isfile);
            frominfo.put(FuJianColumnName, workFIles);
        }else if (type == 11 && msg.isWrok()){
            FuJianColumnName = msg.getColumnName();
        }
    }

    //time实例化
    private void initTimePicker() {
        // The picker opens on today's date and allows choices from the start date through the end
        // date. Only year, month and day columns are shown; hour, minute and second get empty
        // labels.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        String starttime = "2000-12-12 00:00:00";
        String[] split = starttime.split("\\-");
        // Splitting on "-" gives "2000", "12" and "12 00:00:00". The month is reduced by one
        // because Calendar months count from 0, and only the first two characters of the day part
        // are kept. The earliest date is therefore 12 December 2000.
        startDate.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2].substring(0,2)));
        Calendar endDate = Calendar.getInstance();
        // Month 11 is December, so the range ends on 28 December 2100.
        endDate.set(2100, 11, 28);
        // Writes the chosen date as yyyy-MM-dd to the date field whose key equals timetags, and to
        // frominfo. A tag that matches no key changes nothing.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Set<String> set = dates.keySet();
                for (String key :set){
                    if (timetags.equals(key)){
                        Drop_down_custom drop_down_custom = dates.get(key);
                        drop_down_custom.setText(getTime(date));
                        frominfo.put(timetags,getTime(date));
                    }
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year),
                        MyApplication.getContext().getString(R.string.pickerview_month),
                        MyApplication.getContext().getString(R.string.pickerview_day),
                        "", "", "").setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }


    /**
     * Date only, formatted year-month-day with zero padding, in the device's default time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate, so the closed activity is no longer reached
        // through ActivityColleror or EventBus. Utils.toast is a shared static that is cleared
        // here.
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
        if (Utils.toast!=null){
            Utils.toast = null;
        }
    }

    /**
     * The view binder wires this to both goback and tijiao. Back finishes without a result, so the
     * caller sees RESULT_CANCELED. Submit returns frominfo under "map" with RESULT_OK.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.tijiao) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The HashMap itself is serializable. Every value placed in frominfo must be
            // serializable too, or the Bundle cannot be written.
            bundle.putSerializable("map", (Serializable) frominfo);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Returns true only when the keyboard was showing and has now been hidden. dispatchTouchEvent
     * uses this to decide whether to consume the touch.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Recomputes every calculation field from fr. The outer loop repeats the whole pass once per
     * calculation field, so a result written to fr in one pass can feed another calculation in the
     * next; a chain of n calculation fields settles within n passes. title and Name identify the
     * edited field.
     */
    public void jisuan(String title,String Name){
        for (int j = 0; j < calculationinfo.size(); j++) {
            Set<String> set = calculationinfo.keySet();
            for (String key : set) {
                String expr = calculationinfo.get(key);
                System.out.println(expr);
                // A null expression ends the whole recalculation, not just the work for this key.
                if (expr == null){
                    return;
                }
                // Matches {{column}} placeholders. For example, "{{price}}*{{qty}}" yields
                // "{{price}}" and then "{{qty}}", which are stripped to bare column names.
                String regEx = "\\{\\{([^}]*)\\}\\}";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(expr);
                boolean b = true;
                while (m.find()) {
                    String group1 = m.group();
                    group1 = group1.replace("{{","");
                    group1 = group1.replace("}}","");

                    Object o = fr.get(group1);
                    String s = Utils.valueOf(o);
                    // An empty operand counts as 0, so "{{a}}+{{b}}" with a="2" and b="" becomes
                    // "2+0".
                    if (s.equals("")){
                        s = "0";
                    }
                    if (s == null || s.equals("")){
                        b = false;
                        continue;
                    }
                    if (isNumeric(s)){
                        // A numeric value from a column outside jisuanok, such as a dropdown id,
                        // blocks this calculation instead of being substituted.
                        if (!jisuanok.containsKey(group1)){
                            if (Name.equals(group1) && !s.equals("")) {
                                Message message = new Message();
                                message.what = 13;
                                Bundle bundle = new Bundle();
                                bundle.putString("title",title);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                            b = false;
                            continue;
                        }
                        // replace swaps every occurrence of the placeholder. A column used twice
                        // is filled at once, and its second match finds nothing left to replace.
                        expr = expr.replace("{{" + group1 + "}}", s);
                        continue;
                    }else {
                        // A non-numeric operand blocks this calculation, and the field keeps its
                        // previous result.
                        if (Name.equals(group1) && !s.equals("")) {
                            Message message = new Message();
                            message.what =13;
                            Bundle bundle = new Bundle();
                            bundle.putString("title",title);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                        b = false;
                        continue;
                    }
                }
                // Evaluates only when every placeholder has been substituted.
                if (b){
                    double conversion = 0;
                    try {
                        // A bare number, such as a formula that is a single placeholder, is stored
                        // as it is. Anything else goes to Calculator and is rounded to two
                        // decimals, so "2.5*4" becomes "10.00".
                        if (isNumeric(expr)){

                        }else {
                            conversion = Calculator.conversion(expr);
                            expr = String.format("%.2f", conversion);
                        }
                    }catch (IllegalArgumentException e){
                        // If Calculator rejects the expression with IllegalArgumentException, a
                        // toast is shown via message 14 and this field is left unchanged; the
                        // other calculations still run.
                        handler.sendEmptyMessage(14);
                        continue;
                    }
                    // The result goes to frominfo for the return value, to fr so other
                    // calculations can use it, and to the widget.
                    frominfo.put(key, expr);
                    fr.put(key,expr);
                    Text_custom text_custom = Calculations.get(key);
                    text_custom.setText(expr);
                }
            }
        }
    }

    /**
     * Accepts digit strings with at most one dot, provided the dot is not the first character; the
     * empty string matches too. A "0" is appended first so a trailing dot still splits into two
     * parts: "3." becomes "3.0" and passes. ".5" fails because the dot is at index 0, "1.2.3"
     * fails the single-dot test, and "-1" fails the digit pattern.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0){
            str += "0";
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2){ //判定是否有且仅有一个小数点
                return pattern.matcher(str.replace(".","")).matches();
            }else {
                return false;
            }
        }else {
            return pattern.matcher(str).matches();
        }
    }

    //触摸隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. When that press hides the keyboard, the event is consumed
        // and no view receives the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                if (hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断触摸点是否在获得焦点的EditText之外
     **/
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // The view's bounds come from getLocationInWindow and are compared with the event's
        // coordinates.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);//获取当前控件的位置
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the EditText's edge counts as
            // outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
