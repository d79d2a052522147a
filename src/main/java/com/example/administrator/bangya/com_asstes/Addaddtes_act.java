/*
 * Builds a data-entry form from the column definitions in the listmap extra, keeps each entered
 * value in frominfo keyed by column name, and posts frominfo as JSON to the server when but is
 * tapped. createLayout turns each column into a widget from the custom_field_layout package and
 * registers callbacks that write into frominfo. Pickers opened from those widgets report back
 * through onActivityResult, by request code, or through EventBus Noticenworkorder events, and both
 * paths also write into frominfo. Calculated columns are kept in calculationinfo, calculationlist
 * and Calculations, and jisuan recomputes them when a text or numeric column changes. The record's
 * owner, company or contact, lives in the ownerType, owner and ownerName entries and is set in
 * onCreate, by checkBox and by the contact picker; submission runs on a worker thread and reports
 * through handler, which on success returns frominfo to the caller.
 */
package com.example.administrator.bangya.com_asstes;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.company.Corporateservice2;
import com.example.administrator.bangya.company.TwoCCompany2;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Typeless;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.tintdialog_box_class.WorkDialog;
import com.example.administrator.bangya.utils.Calculator;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Addaddtes_act extends BaseActivity {

    /**
     * Package-visible so Addaddtes_act$$ViewBinder can assign them; all ten are null until
     * ButterKnife.bind runs in onCreate, and the steps after it there depend on them.
     */
    RelativeLayout statusBar;
    ImageView go;
    RelativeLayout goback;
    RelativeLayout title1;
    LinearLayout linearLayout;
    Button but;
    CheckBox checkBox;
    RelativeLayout companylay;
    TextView context;
    RelativeLayout conlay;
    /**
     * Target directory for gallery images re-encoded in the request-402 branch of
     * onActivityResult; mkdir there creates only this last level, and each file gets a
     * millisecond-based name.
     */
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
    /**
     * Request body posted by addfrom and the map returned to the caller on success. Keys are
     * column names plus ownerType, owner, ownerName and, after a save, Id; values are Strings for
     * most widgets, a List for attachments and advanced checkboxes, and a Map for cascades.
     */
    public Map<String, Object> frominfo = new HashMap<>();
    /**
     * Dropdown widgets by column name, so the request-80 result can set the chosen text on the
     * right one.
     */
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    /**
     * Replaced in onCreate by the listmap extra; each entry describes one column with keys such as
     * columnName, columnTitle, columnType, readOnly, required, options, extraData, exprField and
     * expr.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Date widgets by column name; the time picker callback writes only to the entry whose key
     * equals timetags.
     */
    private Map<String, Drop_down_custom> dates = new HashMap<>();
    /**
     * Filled for type 3 and type 4 columns in createLayout.
     */
    Map<String, Text_custom> textType = new HashMap<>();
    private WorkDialog workDialog;
    /**
     * Attachment layouts by column name, updated by the request-200 result and by EventBus types 9
     * and 10, and refreshed in onResume.
     */
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private TimePickerView pvTime;

    /**
     * Column name of the date widget that last opened pvTime; its callback sets this just before
     * show, so onTimeSelect knows which column to fill.
     */
    private String timetags;
    private String compayid;
    private String companyName;
    private String conid;
    private String conName;
    private boolean laiyuan;
    /**
     * Sent as table_id in the submit URL.
     */
    private String assetTableVal;
    /**
     * Column that receives files from EventBus type 10; set by a preceding type 11 event.
     */
    private String FuJianColumnName;
    //计算字段
    private Map<String, String> calculationinfo = new HashMap<>();
    /**
     * Result widget per calculated column. calculationinfo holds each column's formula with
     * {{column}} placeholders, calculationlist the columns that formula reads (from exprField),
     * and jisuanok the columns whose values jisuan may substitute, which are those of types 1, 3,
     * 4 and 14.
     */
    private Map<String, Text_custom> Calculations = new HashMap<>();
    private Map<String, List<String>> calculationlist = new HashMap<>();
    private Map<String, String> jisuanok = new HashMap<>();

    /**
     * Created in onCreate and used for the image, video and file uploads started from
     * onActivityResult and by handler message 100.
     */
    private WorkImagLog workImagLog;

    //级联
    private Map<String, Cascade> cascadeMap = new HashMap<>();

    //高级复选框
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addaddtes_act);
        // Binding has to follow setContentView because the binder looks views up in the inflated
        // layout; every field access below needs it.
        ButterKnife.bind(this);
        // Registration for Noticenworkorder events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(this, statusBar);
        checkBox.setButtonDrawable(R.drawable.selectionoc);
        //得到固定资产模板id
        assetTableVal = getIntent().getStringExtra("assetTableVal");
        // compayid must be present, since equals is called on it below; conid must be present
        // whenever laiyuan is true and pattern is not "1".
        companyName = getIntent().getStringExtra("companyName");
        conName = getIntent().getStringExtra("conName");
        compayid = getIntent().getStringExtra("compayid");
        conid = getIntent().getStringExtra("conid");
        laiyuan = getIntent().getBooleanExtra("laiyuan", false);


        context.setText(conName);

        // Decides the initial owner. Pattern "1" or an empty compayid makes the contact the owner,
        // hides both owner rows and disables the contact row; otherwise the company from the
        // extras is the owner.
        if (LoginMessage.getInstance().pattern.equals("1") || compayid.equals("")) {

            companylay.setVisibility(View.GONE);
            conlay.setVisibility(View.GONE);
            //联系人单位
            frominfo.put("ownerType", "contacter");
            frominfo.put("owner", conid);
            frominfo.put("ownerName", conName);

            context.setEnabled(false);
        } else {
            // With laiyuan set and no contact id the two rows are hidden as well; otherwise their
            // visibility is left as the layout sets it, and checkBox or the contact picker can
            // switch the owner later.
            if (laiyuan && conid.equals("")) {
                companylay.setVisibility(View.GONE);
                conlay.setVisibility(View.GONE);
                frominfo.put("ownerType", "company");
                frominfo.put("owner", compayid);
                frominfo.put("ownerName", companyName);
            } else {
                //联系人单位
                frominfo.put("ownerType", "company");
                frominfo.put("owner", compayid);
                frominfo.put("ownerName", companyName);
            }


        }
        // Created before any result can arrive, because onActivityResult and handler use it.
        workImagLog = new WorkImagLog(this, false);
        //初始化时间
        initTimePicker();

        // The extra must be present because size is read at once; with an empty list no widgets
        // are built and but only shows a toast.
        listmap = (List<Map<String, String>>) getIntent().getSerializableExtra("listmap");

        if (listmap.size() > 0)
            createLayout();

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBox.setChecked(isChecked);
                // Checked makes the contact the owner and shows the contact row; unchecked hides
                // the row and returns ownership to the company from the extras, writing the same
                // three frominfo keys as the branches above.
                if (isChecked) {
                    conlay.setVisibility(View.VISIBLE);
                    //联系人单位
                    frominfo.put("ownerType", "contacter");
                    frominfo.put("owner", conid);
                    frominfo.put("ownerName", conName);
                } else {
                    conlay.setVisibility(View.GONE);
                    //联系人单位
                    frominfo.put("ownerType", "company");
                    frominfo.put("owner", compayid);
                    frominfo.put("ownerName", companyName);
                }
            }
        });
    }

    //创建布局
    private void createLayout() {
        // Only case 0 reads count, to skip the divider before a dropdown when no counted field
        // precedes it; the other cases that build a widget add their Divder unconditionally.
        int count = 0;
        for (int i = 0; i < listmap.size(); i++) {
            // 1：只读
            // 0：非只读
            Map<String, String> info = listmap.get(i);
            String readOnly = info.get("readOnly");
            // A read-only ownerName column hides the company row.
            if (listmap.get(i).get("columnName").equals("ownerName") && listmap.get(i).get("readOnly").equals("1")) {
                companylay.setVisibility(View.GONE);
            }
            // ReadOnly is true exactly when readOnly is "0", and this value is what each widget
            // receives; case 14 passes false instead.
            boolean ReadOnly = false;
            if (readOnly.equals("0"))
                ReadOnly = true;
            //控件类型
            int type = -1;
            String columnType = info.get("columnType");
            // Maps the columnType label to a code from 0 to 14; an unrecognised label leaves type
            // at -1, which matches no case below, so that column gets no widget and no frominfo
            // entry.
            switch (columnType) {
                case "文本":
                    type = 1;
                    break;
                case "下拉列表":
                    type = 0;
                    break;
                case "多行文本":
                    type = 2;
                    break;
                case "数字":
                    type = 3;
                    break;
                case "小数":
                    type = 4;
                    break;
                case "复选框":
                    type = 5;
                    break;
                case "日期":
                    type = 6;
                    break;
                case "正则表达式":
                    type = 7;
                    break;
                case "评星":
                    type = 8;
                    break;
                case "验证码":
                    type = 9;
                    break;
                case "附件":
                    type = 10;
                    break;
                case "表单关联":
                    type = 11;
                    break;
                case "高级复选框":
                    type = 12;
                    break;
                case "级联":
                    type = 13;
                    break;
                case "计算字段":
                    type = 14;
                    break;
                default:
                    break;
            }
            // Widgets are appended to linearLayout in listmap order.
            switch (type) {
                case 0:
                    if (count != 0) {
                        Divder divder = new Divder(this, linearLayout);
                    }
                    String title = info.get("columnTitle");
                    String name = info.get("columnName");
                    String required = info.get("required");
                    boolean ANBoolean = false;
                    // Only a required value of "1" sets ANBoolean, which is passed to the widget;
                    // null or anything else leaves it false. The same test is repeated in each
                    // case.
                    if (required != null && required.equals("1")) {
                        if (required.equals("1"))
                            ANBoolean = true;
                    }
                    Map<String, String> map = new LinkedHashMap<>();

                    String option = info.get("options");

                    // options is a JSON object, and the map built from it goes from each value to
                    // its key. A parse failure only prints the stack trace, and the raw options
                    // string is still passed to Work_xiala.
                    try {

                        JSONObject o1 = new JSONObject(option);
                        for (Iterator iter = o1.keys(); iter.hasNext(); ) {
                            String o1key = (String) iter.next();//获得key

                            map.put(o1.get(o1key).toString(), o1key);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cases 0 to 9, except 7, seed their column with "" so the posted JSON carries
                    // the key even if the widget is never touched; types 10, 12 and 13 add a key
                    // only when a picker result or event arrives, 14 when jisuan writes a result,
                    // and 7 and 11 never.
                    frominfo.put(name, "");
                    Work_xiala work_xiala = new Work_xiala(this, linearLayout, title, "", name, ReadOnly, false, ANBoolean, "#333333", option, null, "");
                    // Registered so the request-80 result can set this dropdown's text.
                    xialaliebiao.put(name, work_xiala);

                    count++;
                    break;
                case 1:

                    Divder divder1 = new Divder(this, linearLayout);
                    String title1 = info.get("columnTitle");
                    String name1 = info.get("columnName");
                    String required1 = info.get("required");
                    // Listed in jisuanok so its value can be substituted into formulas.
                    jisuanok.put(name1, "1");
                    boolean ANBoolean1 = false;
                    if (required1 != null && required1.equals("1")) {
                        if (required1.equals("1"))
                            ANBoolean1 = true;
                    }
                    frominfo.put(name1, "");
                    Text_custom text_custompur = new Text_custom(this, linearLayout, title1, "", -1, false, false, name1, ReadOnly, true, ANBoolean1, "#333333");
                    // Typed text is checked before it is stored, then jisuan recomputes the
                    // formulas.
                    text_custompur.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String title, String string) {
                            //判断是否是计算字段

                            for (String name : calculationlist.keySet()) {
                                // calculationlist maps each calculated column to the columns its
                                // formula reads; when this column is among them, the new value has
                                // to pass isNumeric to be stored.
                                List<String> leibiao = calculationlist.get(name);
                                for (int i = 0; i < leibiao.size(); i++) {
                                    if (leibiao.get(i).equals(text_custompur.getName())) {
                                        // isNumeric("") is true, so a cleared value is accepted
                                        // and stored as empty, which the formula counts as 0; any
                                        // other invalid value falls to the else branch, which
                                        // restores the stored text and shows the toast.
                                        if (isNumeric(string)) {
                                            break;
                                        } else {
                                            if (!string.equals(""))
                                                text_custompur.setText(Utils.valueOf(frominfo.get(title)));

                                            Utils.showShortToast(MyApplication.getContext(), text_custompur.gettitle() + MyApplication.getContext().getString(R.string.shurudewuxiao));
                                        }
                                        // The return also leaves the outer loop, so an invalid
                                        // value is not saved; valid or empty values break out and
                                        // reach the put below.
                                        return;
                                    }
                                }

                            }
                            // Reached when the column feeds no formula or the value passed the
                            // check; the callback's first argument is used as the frominfo key.
                            frominfo.put(title, string);
                            // The title and column name let jisuan report a non-numeric value for
                            // this column.
                            jisuan(text_custompur.gettitle(), text_custompur.getName());
                        }
                    });

                    count++;
                    break;
                case 2:
                    Divder divder2 = new Divder(this, linearLayout);
                    String title2 = info.get("columnTitle");
                    String name2 = info.get("columnName");
                    String required2 = info.get("required");

                    boolean ANBoolean2 = false;
                    if (required2 != null && required2.equals("1")) {
                        if (required2.equals("1"))
                            ANBoolean2 = true;
                    }
                    frominfo.put(name2, "");
                    // Multi-line text is stored as typed and triggers no recalculation; it is not
                    // in jisuanok, so a formula that reads it never gets a result.
                    Text_custom text_customcontent = new Text_custom(this, linearLayout, title2, "", 1, false, false, name2, ReadOnly, true, ANBoolean2, "#333333");

                    text_customcontent.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String title, String string) {
                            frominfo.put(title, string);
                        }
                    });
                    count++;
                    break;
                case 3:
                    Divder divder3 = new Divder(this, linearLayout);
                    String title3 = info.get("columnTitle");
                    String name3 = info.get("columnName");
                    String required3 = info.get("required");
                    jisuanok.put(name3, "1");
                    boolean ANBoolean3 = false;
                    if (required3 != null && required3.equals("1")) {
                        if (required3.equals("1"))
                            ANBoolean3 = true;
                    }
                    frominfo.put(name3, "");
                    final Text_custom text_customcalculation = new Text_custom(this, linearLayout, title3, "", -1, true, false, name3, ReadOnly, true, ANBoolean3, "#333333");
                    textType.put(name3, text_customcalculation);
                    // Unlike case 1, the value is stored without the isNumeric check before jisuan
                    // runs; jisuan itself skips any formula whose inputs are not numeric.
                    text_customcalculation.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String title, String string) {
                            frominfo.put(title, string);
                            jisuan(text_customcalculation.gettitle(), text_customcalculation.getName());
                        }
                    });
                    count++;
                    break;
                case 4:
                    Divder divder4 = new Divder(this, linearLayout);
                    String title4 = info.get("columnTitle");
                    String name4 = info.get("columnName");
                    String required4 = info.get("required");
                    jisuanok.put(name4, "1");
                    boolean ANBoolean4 = false;
                    if (required4 != null && required4.equals("1")) {
                        if (required4.equals("1"))
                            ANBoolean4 = true;
                    }
                    frominfo.put(name4, "");
                    // Same flow as case 3 apart from the two boolean arguments that follow -1.
                    final Text_custom text_customcalculation1 = new Text_custom(this, linearLayout, title4, "", -1, false, true, name4, ReadOnly, true, ANBoolean4, "#333333");
                    textType.put(name4, text_customcalculation1);
                    text_customcalculation1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String title, String string) {
                            frominfo.put(title, string);
                            jisuan(text_customcalculation1.gettitle(), text_customcalculation1.getName());
                        }
                    });
                    count++;
                    break;
                case 5:
                    String title5 = info.get("columnTitle");
                    String name5 = info.get("columnName");
                    String required5 = info.get("required");
                    boolean ANBoolean5 = false;
                    if (required5 != null && required5.equals("1")) {
                        if (required5.equals("1"))
                            ANBoolean5 = true;
                    }
                    frominfo.put(name5, "");
                    Divder divder5 = new Divder(this, linearLayout);
                    final Checkbox checkbox = new Checkbox(this, linearLayout, title5, name5, "", ReadOnly, ANBoolean5, getLayoutInflater(), "#333333");

                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String arraylist, String title) {
                            // Only a callback value of "1" is kept; anything else is stored as "",
                            // the same as the seeded value.
                            String stt = arraylist.equals("1") ? "1" : "";
                            frominfo.put(title, stt);
                        }
                    });
                    count++;
                    break;
                case 6:
                    Divder divder6 = new Divder(this, linearLayout);
                    String title6 = info.get("columnTitle");
                    String name6 = info.get("columnName");
                    String required6 = info.get("required");
                    boolean ANBoolean6 = false;
                    if (required6 != null && required6.equals("1")) {
                        if (required6.equals("1"))
                            ANBoolean6 = true;
                    }
                    frominfo.put(name6, "");
                    final Drop_down_custom drop_down_custom = new Drop_down_custom(this, linearLayout, title6, "", name6, ReadOnly, false, ANBoolean6, "#333333");
                    // Registered under its column name; the picker callback finds it again through
                    // timetags.
                    dates.put(name6, drop_down_custom);

                    drop_down_custom.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String tags) {
                            // Only the tag is recorded and the shared picker shown; the date
                            // itself is written in onTimeSelect.
                            timetags = tags;
                            pvTime.show();
                        }
                    });

                    count++;
                    break;
                case 7:
                    // Type 7 builds no widget and writes nothing to frominfo; it only counts.
                    count++;
                    break;
                case 8:
                    count++;
                    Divder divder8 = new Divder(this, linearLayout);
                    String title8 = info.get("columnTitle");
                    String name8 = info.get("columnName");
                    String required8 = info.get("required");
                    boolean ANBoolean8 = false;
                    if (required8 != null && required8.equals("1")) {
                        if (required8.equals("1"))
                            ANBoolean8 = true;
                    }
                    String extradata8 = info.get("extraData");


                    // extraData is parsed into Xingxing. A type of "1" becomes 3, "2" becomes 5
                    // and any other number is used as is; a missing or empty type leaves 0. The
                    // result is passed to WuXingCustom after the 0 argument.
                    Xingxing xingxing = JsonUtil.parser(extradata8, Xingxing.class);
                    int type1 = 0;
                    if (xingxing != null)
                        if (xingxing.type != null && !xingxing.type.equals("")) {
                            int starType = Integer.parseInt(xingxing.type);
                            if (starType == 1) {
                                type1 = 3;
                            } else if (starType == 2) {
                                type1 = 5;
                            } else {
                                type1 = starType;
                            }
                        }

                    frominfo.put(name8, "");
                    final WuXingCustom wuXingCustom = new WuXingCustom(this, linearLayout, title8, name8, "", ReadOnly, 0, type1, getLayoutInflater(), ANBoolean8, "#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String name, int i) {
                            // Stored as the decimal string of the int, so 4 becomes "4".
                            frominfo.put(name, i + "");
                        }
                    });


                    break;
                case 9:
                    count++;
                    Divder divder9 = new Divder(this, linearLayout);
                    String title9 = info.get("columnTitle");
                    String name9 = info.get("columnName");
                    String required9 = info.get("required");
                    boolean ANBoolean9 = false;
                    if (required9 != null && required9.equals("1")) {
                        if (required9.equals("1"))
                            ANBoolean9 = true;
                    }
                    frominfo.put(name9, "");
                    final Code code = new Code(this, linearLayout, title9, name9, ReadOnly, "", false, ANBoolean9, "#333333");
                    code.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String name, String content) {
                            frominfo.put(name, content);
                        }
                    });
                    break;
                case 10:
                    Divder divder10 = new Divder(this, linearLayout);
                    String title10 = info.get("columnTitle");
                    String name10 = info.get("columnName");
                    String required10 = info.get("required");
                    boolean ANBoolean10 = false;
                    if (required10 != null && required10.equals("1")) {
                        if (required10.equals("1"))
                            ANBoolean10 = true;
                    }


                    // The attachment column gets no frominfo entry here; the request-200 result
                    // and EventBus types 9 and 10 write its List of WorkFIle.
                    EnclosureLayout enclosureLayout = new EnclosureLayout(this, linearLayout, getLayoutInflater(), ReadOnly, "", title10, name10, null, null, false);
                    enclosureLayoutHashMap.put(name10, enclosureLayout);
                    break;
                case 11:
                    Divder divder11 = new Divder(this, linearLayout);
                    String title11 = info.get("columnTitle");
                    String name11 = info.get("columnName");

                    // Type 11 only shows the title with an empty value: no callback, no map entry
                    // and no frominfo key.
                    Typeless typeless = new Typeless(title11, "", getLayoutInflater(), linearLayout);
                    count++;
                    break;
                case 12:
                    count++;

                    Divder divder12 = new Divder(MyApplication.getContext(), linearLayout);
                    String title12 = info.get("columnTitle");
                    String name12 = info.get("columnName");
                    String required12 = info.get("required");
                    boolean ANBoolean12 = false;
                    if (required12 != null && required12.equals("1")) {
                        if (required12.equals("1"))
                            ANBoolean12 = true;
                    }

                    Map<String, String> map12 = new LinkedHashMap<>();

                    String option12 = info.get("options");
                    // A missing options value is replaced by "" before it reaches
                    // AdvancedCheckbox; a parse failure only prints the stack trace.
                    if (option12 != null)
                        try {

                            JSONObject o1 = new JSONObject(option12);
                            for (Iterator iter = o1.keys(); iter.hasNext(); ) {
                                String o1key = (String) iter.next();//获得key

                                map12.put(o1.get(o1key).toString(), o1key);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    else
                        option12 = "";

                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(this, linearLayout, title12, ANBoolean12, "#333333", getLayoutInflater(), ReadOnly, "", name12, null, option12, null, "");
                    // Found again by column name when the request-70 result arrives.
                    AdvancedCheckboxMap.put(name12, advancedCheckbox);
                    break;
                case 13:
                    count++;

                    Divder divder13 = new Divder(MyApplication.getContext(), linearLayout);
                    String title13 = info.get("columnTitle");
                    String name13 = info.get("columnName");
                    String required13 = info.get("required");
                    boolean ANBoolean13 = false;
                    if (required13 != null && required13.equals("1")) {
                        if (required13.equals("1"))
                            ANBoolean13 = true;
                    }

                    String option13 = info.get("options");

                    // options is passed through unparsed; the selection comes back through request
                    // 150 and is routed by cascadeMap.
                    Cascade cascade = new Cascade(this, linearLayout, "", "#333333", getLayoutInflater(), null, ReadOnly, ANBoolean13, title13, option13, "",
                            "", name13,
                            "");
                    cascadeMap.put(name13, cascade);
                    break;

                case 14:
                    count++;
                    Divder divder14 = new Divder(MyApplication.getContext(), linearLayout);
                    String title14 = info.get("columnTitle");
                    String name14 = info.get("columnName");
                    String required14 = info.get("required");
                    jisuanok.put(name14, "1");
                    boolean ANBoolean14 = false;
                    if (required14 != null && required14.equals("1")) {
                        if (required14.equals("1"))
                            ANBoolean14 = true;
                    }
                    //计算字段集合
                    ArrayList<String> arrayList = new ArrayList<>();
                    // exprField is parsed into the list of columns the formula reads; case 1 uses
                    // this list to refuse non-numeric input into those columns.
                    arrayList = JsonUtil.parserToList(info.get("exprField"));

                    calculationlist.put(name14, arrayList);
                    //计算公式
                    String expr = Utils.valueOf(info.get("expr"));

                    // The formula text, with {{column}} placeholders that jisuan substitutes.
                    calculationinfo.put(name14, expr);

                    // The result widget is built with false where the other cases pass ReadOnly,
                    // whatever the column's readOnly, and gets no callback; its text comes only
                    // from jisuan.
                    final Text_custom calculation = new Text_custom(this, linearLayout, title14, "", 1, false, false, name14, false, true, ANBoolean14, "#333333");
                    calculation.setTexhintt("");

                    // Registered so jisuan can show results.
                    Calculations.put(name14, calculation);
                    break;
            }
        }
    }

    //计算
    public void jisuan(String title, String column_name) {
        //校验公式中是否有该文本框
        for (int e = 0; e < calculationinfo.size(); e++) {

            // Each pass fills every formula from frominfo and evaluates it. The surrounding loop
            // runs the pass once per formula, so a formula that reads another calculated column,
            // allowed because case 14 adds it to jisuanok, picks up that column's newest result on
            // a later pass whatever the HashMap order.
            for (String key : calculationinfo.keySet()) {

                String s = calculationinfo.get(key);
                if (s == null) {
                    return;
                }
                //取出所有字段
                Matcher matcher = Pattern.compile("\\{\\{([^}]*)\\}\\}").matcher(s);
                //文本框是否输入完成
                boolean ok = true;
                // The pattern finds each {{...}} placeholder in turn.
                while (matcher.find()) {
                    // group() includes the braces, which are stripped to get the column name:
                    // {{qty}} gives qty.
                    String name = matcher.group().replace("{{", "").replace("}}", "");

                    String jine = Utils.valueOf(frominfo.get(name));
                    // An empty value counts as 0, so a result can appear before every input is
                    // filled: with formula {{a}}*{{b}}, a = 3 and b empty, s becomes 3*0.
                    if (jine.equals("")) {
                        jine = "0";
                    }
                    // Only numeric values from columns in jisuanok are substituted; any other
                    // value, or a column of another type, clears ok and this formula keeps its
                    // previous result.
                    if (jine != null && !jine.equals("") && isNumeric(jine) && jisuanok.containsKey(name)) {
                        s = s.replace("{{" + name + "}}", jine);
                    } else {
                        // When the rejected value belongs to the column just edited, message 13 is
                        // posted with that column's title.
                        if (column_name.equals(name) && !jine.equals("")) {
                            Message message = new Message();
                            message.what = 13;
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }

                        ok = false;
                    }
                }
                if (ok) {
                    String re = "";
                    try {
                        // If substitution leaves a plain number, as a formula of one placeholder
                        // does, that text is the result unchanged; otherwise Calculator.conversion
                        // evaluates it and the result is formatted with %.2f, giving two decimal
                        // places.
                        if (!isNumeric(s)) {
                            re = String.format("%.2f", Calculator.conversion(s));

                        } else
                            re = s;
                        // Calculations has an entry for every key here, because case 14 fills it
                        // together with calculationinfo.
                        frominfo.put(key, re);
                        Calculations.get(key).setText(re);
                    } catch (IllegalArgumentException e1) {
                        // An IllegalArgumentException from evaluation or formatting posts message
                        // 14 and leaves this formula's frominfo value unchanged.
                        handler.sendEmptyMessage(14);
                    }


                }
            }

        }


    }

    //判断字符串是否是数字
    public static boolean isNumeric(String str) {
        // [0-9]* also matches the empty string, so "" counts as numeric; a sign, space or leading
        // dot does not, so "-3" and ".5" return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        int x = str.indexOf(".");
        // Only a dot after the first character takes this branch.
        if (x > 0) {


            // Appending 0 lets a trailing dot pass: split drops trailing empty parts, so "5."
            // alone would split into one part, while "5.0" splits into two.
            str = str + "0";
            // Two or more dots, as in 1.2.3, fail here.
            if (str.indexOf(".") != str.lastIndexOf(".")) {
                return false;
            }
            if (str.split("\\.").length != 2) {
                return false;
            }

            // With the one dot removed the rest must be digits: 12.5 becomes 12.50, then 1250,
            // which matches.
            Matcher isNum = pattern.matcher(str.replace(".", ""));
            return isNum.matches();

        } else {
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }

    }

    //初始化时间
    private void initTimePicker() {

        // The picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        String data = "2000-12-12 00:00:00";
        // The start date comes from the literal: splitting on "-" gives year, month and a day part
        // whose first two characters are the day, and the month is reduced by 1 because Calendar
        // months count from 0.
        String[] split = data.split("\\-");
        startDate.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2].substring(0, 2)));
        Calendar endDate = Calendar.getInstance();
        // Month 11 is the last month of the year, again zero-based.
        endDate.set(2100, 11, 28);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes only to the date widget whose key equals timetags, setting its text and
                // its frominfo value to the same yyyy-MM-dd string.
                for (String name : dates.keySet()) {
                    if (timetags.equals(name)) {
                        dates.get(name).setText(getTime(date));
                        frominfo.put(name, getTime(date));

                    }
                }


            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")
                .setDividerColor(0xFF444444)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();


    }

    private String getTime(Date date) {
        // yyyy-MM-dd pads month and day to two digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void initView() {

    }

    /**
     * Handles the three views the binder wires: goback closes the screen, but submits and context
     * opens a contact picker.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.but) {
            // With no columns there is nothing to submit, and only a toast is shown.
            if (listmap.size() > 0) {
                // A fresh WorkDialog is created before addfrom starts because handler uses
                // workDialog for every result message.
                workDialog = new WorkDialog(this);
                workDialog.intiView(MyApplication.getContext().getString(R.string.tijiaozhong));
                addfrom();
            } else {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanweikong));
            }
        } else if (id == R.id.context) {
            // Pattern "1" picks through TwoCCompany2; otherwise Corporateservice2 is opened for
            // the current company, which needs a numeric compayid because it is parsed with
            // Integer.parseInt. Both use request code 3, whose result makes the chosen contact the
            // owner.
            if (LoginMessage.getInstance().pattern.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(this, TwoCCompany2.class);
                intent.putExtra("work", "work");
                startActivityForResult(intent, 3);
            } else {
                if (compayid != null && !compayid.equals("")) {
                    int orderid = Integer.parseInt(compayid);
                    Intent intent = new Intent();
                    intent.setClass(this, Corporateservice2.class);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("laiyuan", 3);
                    intent.putExtra("uId", compayid);
                    intent.putExtra("companyName", companyName);
                    startActivityForResult(intent, 3);
                } else {
                    // Without a company id nothing is opened and a toast is shown.
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxianxuanzegongsi));
                }

            }
        }
    }

    /**
     * Posts frominfo as JSON on a background thread, and results come back through the handler: 3
     * means saved, 4 means the server refused with a message, 1 means no usable response, which
     * includes a reply that is not JSON.
     */
    private void addfrom() {
        new Thread() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                // Identity and table go in the query string (user name, uid, companyid as
                // vendor_id, form_type=2 and assetTableVal as table_id), while the form itself is
                // the JSON body.
                String url = APIddress.GONGDAN + APIddress.ASSETMODIFYADD + "user_name=" + LoginMessage.getInstance().username + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&form_type=2&table_id=" + assetTableVal;
                String json = JsonUtil.objectToString(frominfo);
                String goodssdfa = RequsetManagerApp.getInstance().post(url, json);
                // A null, empty or "100" reply counts as no usable response.
                if (goodssdfa != null && !goodssdfa.equals("") && !goodssdfa.equals("100")) {

                    if (!goodssdfa.equals("")) {
                        JSONObject jsonobj;
                        try {
                            jsonobj = new JSONObject(goodssdfa);

                            // code is read through its string form, so a numeric 0 and a string
                            // "0" both count as success.
                            int code = Integer.parseInt(String.valueOf(jsonobj.get("code")));
                            if (code == 0) {
                                // The returned data is stored as Id, so it travels back to the
                                // caller in the result map.
                                frominfo.put("Id", jsonobj.get("data").toString());
                                handler.sendEmptyMessage(3);
                            } else {
                                Message message = new Message();
                                Bundle b = new Bundle();
                                b.putString("ss", jsonobj.get("message") + "");
                                message.setData(b);
                                message.what = 4;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }

            }
        }.start();
    }

    /**
     * Created when the activity is constructed on the main thread, so every message is handled
     * there; the worker threads in addfrom and the request-402 branch post here instead of
     * touching views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Failure (1, or 4 with the server's message) is shown in the dialog and message 2
            // dismisses it 1000 ms later; success (3) is shown and message 5 follows after 1000
            // ms.
            if (msg.what == 1) {
                workDialog.setshibai(MyApplication.getContext().getString(R.string.tijiaoshibai));
                handler.sendEmptyMessageDelayed(2, 1000);
            } else if (msg.what == 2) {
                workDialog.dismiss();
            } else if (msg.what == 3) {
                workDialog.setchengong();
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 4) {
                Bundle b = msg.getData();
                workDialog.setshibai(b.getString("ss"));
                handler.sendEmptyMessageDelayed(2, 1000);
            } else if (msg.what == 5) {
                // Returns frominfo to the caller under "map" with RESULT_OK and closes; the cast
                // holds because frominfo is a HashMap.
                workDialog.dismiss();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) frominfo);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (msg.what == 100) {
                // Sent once the request-402 worker has finished, so pathList holds the whole
                // batch.
                workImagLog.shangchuan(pathList, false);
            }
            // Returning false lets Handler.handleMessage run too, which does nothing for a plain
            // Handler.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 80: Unique names the dropdown column, id is stored as its value and name is
        // shown; xialaliebiao must hold that column.
        if (requestCode == 80 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String string = data.getStringExtra("name");
            String unique = data.getStringExtra("Unique");
            frominfo.put(unique, id);
            xialaliebiao.get(unique).setText(string);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            conid = data.getStringExtra("contatcsid");
            conName = data.getStringExtra("contatcsname");
            context.setText(conName);
            frominfo.put("ownerType", "contacter");
            frominfo.put("owner", conid);
            frominfo.put("ownerName", conName);
        } else if (requestCode == 200 && data != null) {
            List<WorkFIle> list = (List<WorkFIle>) data.getSerializableExtra("info");

            String string = data.getStringExtra("name");
            frominfo.put(string, list);
            enclosureLayoutHashMap.get(string).setformlayout(JsonUtil.objectToString(list));
            enclosureLayoutHashMap.get(string).refRecycle(list);

        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            // Request 70: the selected values go into frominfo as a list and string is shown on
            // the widget found under advancedname.
            ArrayList<String> arrayList = data.getStringArrayListExtra("value");
            String string = data.getStringExtra("string");
            String name = data.getStringExtra("advancedname");
            frominfo.put(name, arrayList);
            AdvancedCheckboxMap.get(name).setTextname(string, arrayList);

        } else if (requestCode == 150 && resultCode == RESULT_OK) {
            // Request 150: the cascade's map is stored as is in frominfo and as JSON in the
            // widget, with string as its display text.
            SerializableList serializableList = (SerializableList) data.getSerializableExtra("info");
            String column_name = data.getStringExtra("name");
            String string = data.getStringExtra("string");
            Cascade cascade = cascadeMap.get(column_name);
            cascade.setTextView(string);
            cascade.setString(JsonUtil.objectToString(serializableList.getMap()));
            frominfo.put(column_name, serializableList.getMap());
        } else if (requestCode == 402 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Request 402: clearing first means only this batch is uploaded. Images are prepared
            // on a worker thread while the compression dialog is shown.
            pathList.clear();
            final List<MediaFile> imageBeans = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            final boolean original = data.getBooleanExtra("original", false);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < imageBeans.size(); i++) {
                        // When Utils.imgLocation accepts the path, the file is queued as is;
                        // otherwise it is re-encoded below.
                        boolean b = Utils.imgLocation(imageBeans.get(i).getPath());

                        if (b) {
                            pathList.add(imageBeans.get(i).getPath());
                        } else {
                            // Named by the current time in milliseconds.
                            String bm_name = System.currentTimeMillis() + ".jpg";
                            Bitmap bitmap;
                            // original decodes the full image; otherwise ImageUtil.ratio is called
                            // with 1200 and 1200.
                            if (original) {
                                bitmap = BitmapFactory.decodeFile(imageBeans.get(i).getPath());
                            } else {
                                bitmap = ImageUtil.ratio(imageBeans.get(i).getPath(), 1200, 1200);
                            }
                            // A file that cannot be decoded is skipped and adds nothing to
                            // pathList.
                            if (bitmap != null) {
                                // The stamped copy is written as JPEG at quality 95 into SDPATH,
                                // its path is queued, and recycle frees it afterwards.
                                Bitmap bitmappint = ImageUtilpint.drawTextToRightBottom(Addaddtes_act.this, bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                                File file = new File(SDPATH);
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                FileOutputStream fileOutputStream = null;
                                try {
                                    fileOutputStream = new FileOutputStream(new File(SDPATH, bm_name));
                                    bitmappint.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                                    try {
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                pathList.add(SDPATH + "/" + bm_name);
                                bitmappint.recycle();
                            }
                        }
                    }
                    // Posted after the loop so the upload runs once, on the main thread, with
                    // every prepared path.
                    handler.sendEmptyMessage(100);
                }
            }).start();

        } else if (resultCode == 11 && requestCode == 403) {

            // Request 403 with result 11 returns a photo path. The time, MyApplication.ADDRESS and
            // MyApplication.LogandLat are drawn in turn, each on the bitmap the previous call
            // returned.
            String imagePath = data.getStringExtra("imagePath");
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //获取当前时间，进行转换
            Date date = new Date(System.currentTimeMillis());
            String str = sdf.format(date);
            Bitmap bitmappint = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, str, 15, Color.WHITE, 5, 25);


            Bitmap bitmappirn1 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmappint, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);


            Bitmap bitmappirn2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmappirn1, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);

            // The last path segment is used as the saved file's name and as the upload name.
            String[] split = imagePath.split("/");
            imagePath = split[split.length - 1];

            // Saved at quality 90; the measured size is only printed.
            String path = aldaza.com.util.ImageUtil.saveBitmap2file(bitmappirn2, imagePath, 90);
            File file1 = new File(path);
            long size = file1.length();
            String fileSize = FileUtil.FormetFileSize(size);
            System.out.println("fileSize:" + fileSize);
            ImageItem imageItem = new ImageItem();
            imageItem.setBitmap(bitmappirn2);
            // The saved file and its name go to workImagLog for upload.
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file1, imagePath, false, null);


        } else if (resultCode == 12 && requestCode == 403) {           //处理录像返回
            // Result 12 of request 403 returns a video path, passed on without processing and
            // named by its last path segment.
            String videopath = data.getStringExtra("videoPath");

            String[] split = videopath.split("/");
            String fileName = split[split.length - 1];

            File file = new File(videopath);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, fileName, false, null);


        } else if (requestCode == 8 && resultCode == RESULT_OK) {//文件选择
            // Request 8: the chosen Uri is resolved to a file path, and one that cannot be
            // resolved shows a toast.
            Uri uri = data.getData();
            String path = Utils.getFilePathForN(MyApplication.getContext(), uri);
            if (path == null) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                return;
            }
            if (Utils.imgvido(path)) {
                if (Utils.imgLocation(path)) {
                    //本地视频
                    workImagLog.pushVideo(path);
                } else {
                    //本地图片
                    workImagLog.pushImage(path, false);
                }
            } else {
                // Other files are pushed only when Utils.isfile accepts the path.
                if (Utils.isfile(path)) {
                    workImagLog.pushfile(path);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }

            }

        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so widgets can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder object) {
        switch (object.getType()) {

            case 9:
                // Type 9 passes the event's WorkFIle to remvoe on that column's layout; events for
                // columns not on this form are ignored.
                if (enclosureLayoutHashMap.get(object.getColumnName()) == null)
                    return;

                // remvoe returns the remaining files, which replace both the frominfo value and
                // the layout's JSON.
                List<WorkFIle> workFIleList = enclosureLayoutHashMap.get(object.getColumnName()).remvoe(object.getWorkFIle());
                frominfo.put(object.getColumnName(), workFIleList);
                enclosureLayoutHashMap.get(object.getColumnName()).setformlayout(JsonUtil.objectToString(workFIleList));

                break;
            case 10:
                // Type 10 adds files to the column named by the last type 11 event, so 11 must
                // arrive first; both are skipped when isWrok is true.
                if (!object.isWrok()) {
                    List<WorkFIle> list = object.getWorkFIleList();
                    List<WorkFIle> workFIles = enclosureLayoutHashMap.get(FuJianColumnName).add(list, object.isFile());
                    frominfo.put(FuJianColumnName, workFIles);
                }
                break;

            case 11:
                if (!object.isWrok()) {
                    FuJianColumnName = object.getColumnName();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering to this finished
        // screen.
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
        // Clears the shared toast reference held by Utils.
        if (Utils.toast != null) {
            Utils.toast = null;
        }

    }

    /**
     * Returns what hideSoftInputFromWindow reports for v's window, or false when the service is
     * unavailable.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {

            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText the keyboard is hidden; when that reports true
        // the press is consumed and does not reach the view under it, otherwise it is dispatched
        // as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the EditText's bounds in window coordinates, edges counted as
     * outside: a box at left 0, top 200, width 500 and height 100 spans y 200 to 300, so a press
     * at (250, 350) returns true. A null or non-EditText view returns false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Paths prepared by the request-402 worker and read by handler message 100.
     */
    List<String> pathList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Every attachment layout is refreshed on each resume, including returns from pickers.
        for (EnclosureLayout enclosureLayout : enclosureLayoutHashMap.values()) {
            enclosureLayout.ref();
        }
    }

}
