/*
 * Builds an editable form from column descriptions passed in the launching intent, collects the
 * edited values and posts them to a server, returning them to the caller on success. onCreate
 * reads the intent and sets up the owner section, then createLayout adds one custom widget per
 * column and registers callbacks that write each edit into both frominfo and formValues.
 * Calculated columns are recomputed by jisuan whenever a text, number or decimal column is
 * accepted. Results from picker screens and EventBus attachment events are routed back to widgets
 * kept in per-column maps. submit sends formValues from a worker thread and drives a status dialog
 * through m_handler, which finishes the activity with the values once the server reports success.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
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
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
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
import java.util.Collection;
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

public class Asstes_ref extends BaseActivity {
    /**
     * Folder on external storage where compressed and stamped picker images are written before
     * upload.
     */
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
    RelativeLayout statusBar;
    ImageView go;
    RelativeLayout goback;
    RelativeLayout title1;
    LinearLayout linearLayout;
    Button but;
    /**
     * Values sent on submit and returned to the caller. onCreate seeds it with every entry of
     * frominfo, each widget callback updates it, and createLayout removes form-link columns from
     * it.
     */
    private Map<String, Object> formValues = new HashMap<>();
    /**
     * Date widgets keyed by column name; the time picker uses this map to find the field named by
     * timetags.
     */
    Map<String, Drop_down_custom> dates = new HashMap<>();
    /**
     * Drop-down widgets keyed by column name, updated by a request-80 result.
     */
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    /**
     * Attachment widgets keyed by column name, reached by EventBus events, request-200 results and
     * onResume.
     */
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    /**
     * Advanced check box widgets keyed by column name, updated by a request-70 result.
     */
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    /**
     * Calculated column name to its expression text, in which source columns appear as
     * {{columnName}} placeholders.
     */
    private Map<String, String> calculationinfo = new HashMap<>();
    /**
     * Calculated column name to the read-only field that shows its result.
     */
    private Map<String, Text_custom> Calculations = new HashMap<>();
    /**
     * Calculated column name to the columns its expression reads; text, number and decimal
     * callbacks search it to decide whether an entry must be numeric.
     */
    private Map<String, List<String>> calculationlist = new HashMap<>();
    /**
     * Cascade widgets keyed by column name, updated by a request-150 result.
     */
    private Map<String, Cascade> cascadeMap = new HashMap<>();
    /**
     * Columns whose values may be put into expressions. Only text, number, decimal and calculated
     * columns are added, so a placeholder naming any other column blocks the result.
     */
    private Map<String, String> jisuanok = new HashMap<>();
    private List<Map<String, String>> listmap;
    private TimePickerView pvTime;
    private String assetTableVal;
    private String companyName;
    private String companyId;
    private boolean iscom;
    /**
     * Index handed in by the caller and returned unchanged with the result.
     */
    private int position;
    private String columnName;
    private String ownerName;
    private String owner;
    /**
     * Values supplied by the caller under infomap; onCreate copies it into formValues, so it must
     * be present. Attachment callbacks store JSON text here, while formValues gets the list
     * itself.
     */
    private Map<String, Object> frominfo;
    CheckBox checkBox;
    RelativeLayout companylay;
    TextView context;
    RelativeLayout conlay;
    /**
     * When true, every widget is built read-only and the submit button is hidden.
     */
    private boolean edit;
    private boolean laiyuan;
    private WorkImagLog workImagLog;
    /**
     * Attachment column named by the last type-11 event; type-10 events add files to this column,
     * so a type-11 event has to arrive first.
     */
    private String FuJianColumnName;
    /**
     * Column of the date field whose picker is open; it is set just before pvTime.show().
     */
    private String timetags;
    /**
     * Status dialog created by tintDialog; statusText, digimage and digpro point into its view and
     * exist only after tintDialog has run.
     */
    private AlertDialog dialog;
    private TextView statusText;
    private ImageView digimage;
    private ProgressBar digpro;
    /**
     * Paths ready for upload. They are cleared on the main thread, filled by the compression
     * thread, and then read by handler on message 100 after that thread finishes.
     */
    List<String> pathList = new ArrayList<>();

    /**
     * 处理计算字段结果、提示与图片上传
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 12 carries a column name under next and a result under number; the result is
            // shown in that calculated field and stored for submit.
            if (msg.what == 12) {
                String par = msg.getData().getString("next");
                String results = msg.getData().getString("number");
                Calculations.get(par).setText(results);
                formValues.put(par, results);
            } else if (msg.what == 13) {
                // Message 13, posted by jisuan, leads to no change in the form.
                msg.getData().getString("next");

            } else if (msg.what == 14) {
                // Message 14 is sent when Calculator rejects an expression with
                // IllegalArgumentException.
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.jisuanbiaodashicuowu));
            } else if (msg.what == 100) {
                // Message 100 follows the compression thread in onActivityResult, so pathList is
                // complete when the upload starts on the main thread.
                workImagLog.shangchuan(pathList, false);
            }
            return false;
        }
    });


    /**
     * Drives the submit status dialog. Message 1 closes it, and 2 closes it and returns formValues
     * with position to the caller. Messages 3 and 5 show an error and schedule 1 a second later,
     * while 4 shows success and schedules 2 a second later.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialog != null && msg.what == 1) {
                dialog.dismiss();
            } else if (msg.what == 2) {
                if (dialog != null) {
                    dialog.dismiss();

                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast holds because formValues is a HashMap, which implements Serializable,
                // so the whole map goes into the result bundle.
                bundle.putSerializable("map", (Serializable) formValues);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

            } else if (msg.what == 3) {
                // digimage, digpro and statusText are set by tintDialog, which submit calls before
                // starting the request thread, so they exist before 3, 4 or 5 can arrive.
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                statusText.setText(MyApplication.getContext().getString(R.string.network_anomalies));

                // After an error the dialog stays up for one second so the text can be read;
                // message 1 then closes it without finishing the activity.
                m_handler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 4) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                statusText.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                // Success waits one second on the tick image before message 2 returns the result
                // and finishes.
                m_handler.sendEmptyMessageDelayed(2, 1000);


            } else if (msg.what == 5) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                Bundle bundle1 = msg.getData();
                // The server's message for a non-zero code, put into the bundle by submit.
                String string = bundle1.getString("string");
                statusText.setText(string);
                m_handler.sendEmptyMessageDelayed(1, 1000);


            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar styling is applied before super.onCreate and setContentView.
        StatusBarUtil.transparencyBar(Asstes_ref.this);
        StatusBarUtil.StatusBarLightMode(Asstes_ref.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asstes_ref);
        // Binding must come before any use of checkBox, but, companylay, context or conlay below.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; onReceiveMessage handles attachment
        // events.
        EventBus.getDefault().register(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        ActivityColleror.addActivitymain(this);
        Intent i = getIntent();
        checkBox.setButtonDrawable(R.drawable.selectionoc);

        columnName = i.getStringExtra("columnName");
        position = getIntent().getIntExtra("position", 0);
        companyName = getIntent().getStringExtra("companyName");
        companyId = getIntent().getStringExtra("companyId");
        // Column descriptions that drive createLayout; each entry is a string map with keys such
        // as columnName, columnTitle, columnType, required, readOnly and options.
        listmap = (List<Map<String, String>>) getIntent().getSerializableExtra("listmap");
        frominfo = (Map<String, Object>) getIntent().getSerializableExtra("infomap");
        laiyuan = getIntent().getBooleanExtra("laiyuan", false);
        iscom = getIntent().getBooleanExtra("iscom", false);
        // putAll needs a map, so a missing infomap extra throws NullPointerException here.
        formValues.putAll(frominfo);
        assetTableVal = getIntent().getStringExtra("assetTableVal");
        edit = i.getBooleanExtra("edit", false);

        // In edit mode the submit button is hidden and the owner check box is locked; createLayout
        // also makes every field read-only.
        if (edit) {
            checkBox.setEnabled(false);
            but.setEnabled(false);
            but.setVisibility(View.GONE);
        }

        // Chooses how the owner is shown. In pattern 1 the company part is hidden. Otherwise
        // frominfo must hold ownerType, because each later branch calls equals on it. A company
        // owner, or a contacter owner when laiyuan is set, locks the check box, and only the last
        // branch lets the user switch owners.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            companylay.setVisibility(View.GONE);
            context.setText(Utils.valueOf(frominfo.get("ownerName")));
            ownerName = Utils.valueOf(frominfo.get("ownerName"));
            owner = Utils.valueOf(frominfo.get("owner"));
            conlay.setVisibility(View.GONE);
        } else if (frominfo.get("ownerType").equals("company")) {
            companylay.setVisibility(View.GONE);
            conlay.setVisibility(View.VISIBLE);
            context.setText(Utils.valueOf(frominfo.get("ownerName")));
            checkBox.setEnabled(false);
        } else if (laiyuan && frominfo.get("ownerType").equals("contacter") && !iscom) {
            companylay.setVisibility(View.GONE);
            conlay.setVisibility(View.VISIBLE);
            context.setText(Utils.valueOf(frominfo.get("ownerName")));
            checkBox.setEnabled(false);
        } else if (laiyuan && frominfo.get("ownerType").equals("contacter") && iscom) {
            companylay.setVisibility(View.GONE);
            conlay.setVisibility(View.VISIBLE);
            context.setText(Utils.valueOf(frominfo.get("ownerName")));
            checkBox.setEnabled(false);
            formValues.put("ownerType", "company");
            formValues.put("owner", companyId);
            formValues.put("ownerName", companyName);

        } else {
            // Checked means the owner is the contacter read from frominfo; unchecked switches
            // owner, ownerType and ownerName in formValues to the company from the intent.
            // Example: with owner c1 and company id k1, unchecking stores ownerType company and
            // owner k1, and checking again restores contacter and c1.
            companylay.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
            conlay.setVisibility(View.VISIBLE);
            ownerName = Utils.valueOf(frominfo.get("ownerName"));
            owner = Utils.valueOf(frominfo.get("owner"));
            context.setText(Utils.valueOf(frominfo.get("ownerName")));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkBox.setChecked(isChecked);
                    if (isChecked == true) {
                        conlay.setVisibility(View.VISIBLE);
                        formValues.put("ownerType", "contacter");
                        formValues.put("owner", owner);
                        formValues.put("ownerName", ownerName);
                    } else {
                        conlay.setVisibility(View.GONE);
                        formValues.put("ownerType", "company");
                        formValues.put("owner", companyId);
                        formValues.put("ownerName", companyName);
                    }

                }
            });

        }


        // Upload helper for images, videos and files, used by onActivityResult and by handler
        // message 100.
        workImagLog = new WorkImagLog(Asstes_ref.this, false);


        // pvTime is built here so the date field callbacks set up in createLayout can open it.
        initTimePicker();


        // Runs last, after frominfo, edit and the owner section are set, because each widget reads
        // its starting value from frominfo and its editable flag from edit.
        createLayout();


    }

    /**
     * 动态创建界面
     */
    private void createLayout() {
        // Counts the fields created; it only decides whether a drop-down gets a divider, so a
        // drop-down placed first has none, while the other widget types add their divider
        // regardless.
        int n = 0;
        for (int i = 0; i < listmap.size(); i++) {
            Map map = listmap.get(i);
            /**
             * 判断是不是公司所属人
             */
            if (listmap.get(i).get("columnName").equals("ownerName") && "1".equals(listmap.get(i).get("readOnly"))) {
                companylay.setVisibility(View.GONE);
            }


            // b is the editable flag passed to each widget: true when readOnly is "0" or absent,
            // false for any other readOnly value, and always false in edit mode.
            boolean b = true;
            if (map.containsKey("readOnly")) {
                b = ((String) map.get("readOnly")).equals("0");
            } else {
                b = "0".equals("0");
            }

            if (edit) {
                b = false;
            }

            int read = -1;
            // columnType is matched against fixed type strings and turned into a widget code from
            // 0 to 14; an unknown type leaves -1 and adds nothing. A switch on a String throws
            // NullPointerException when columnType is missing.
            String columnType = (String) map.get("columnType");
            switch (columnType) {
                case "下拉列表":
                    read = 0;
                    break;
                case "文本":
                    read = 1;
                    break;
                case "多行文本":
                    read = 2;
                    break;
                case "小数":
                    read = 4;
                    break;
                case "数字":
                    read = 3;
                    break;
                case "日期":
                    read = 6;
                    break;
                case "复选框":
                    read = 5;
                    break;
                case "正则表达式":
                    read = 7;
                    break;
                case "评星":
                    read = 8;
                    break;
                case "验证码":
                    read = 9;
                    break;
                case "附件":
                    read = 10;
                    break;
                case "表单关联":
                    read = 11;
                    break;
                case "高级复选框":
                    read = 12;
                    break;
                case "级联":
                    read = 13;
                    break;
                case "计算字段":
                    read = 14;
                    break;
                default:
                    break;
            }

            switch (read) {
                case 0:
                    if (n != 0) {
                        Divder divder = new Divder(Asstes_ref.this, linearLayout);
                    }
                    String titletext = (String) map.get("columnTitle");
                    String name = (String) map.get("columnName");
                    String mastertest = (String) map.get("required");
                    boolean require = false;
                    // The field is marked mandatory only when required is the string "1"; every
                    // other type below uses the same test.
                    if (mastertest != null && mastertest.equals("1") && mastertest.equals("1")) {
                        require = true;
                    }

                    // Options arrive as a JSON object from stored key to display label. The map is
                    // reversed to label-to-key so the stored value can be turned into its label.
                    // Example: options {"a":"Red","b":"Blue"} with stored value b gives s3 = Blue.
                    Map<String, String> wrokmap = new LinkedHashMap<>();
                    String option = (String) map.get("options");
                    try {
                        JSONObject jsonObject = new JSONObject(option);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            // 获得key
                            String key = (String) it.next();
                            wrokmap.put(jsonObject.get(key).toString(), key);
                        }
                    } catch (JSONException e) {
                        // A malformed options string leaves wrokmap empty, so no label matches and
                        // the field starts blank.
                        e.printStackTrace();
                    }

                    String s2 = Utils.valueOf(frominfo.get(name));
                    String s3 = "";
                    for (String key : wrokmap.keySet()) {
                        if (wrokmap.get(key).equals(s2)) {
                            s3 = key;
                        }
                    }

                    Work_xiala work_xiala = new Work_xiala(this, linearLayout, titletext, s3, name, b, false, require, "#333333", option, null, "");
                    // Kept by column name so a request-80 result can update this widget's text.
                    xialaliebiao.put(name, work_xiala);

                    n += 1;
                    break;
                case 1:
                    Divder divder1 = new Divder(this, linearLayout);
                    String nametitle = (String) map.get("columnTitle");
                    String text = (String) map.get("columnName");
                    String contanter = (String) map.get("required");
                    // Registering the column lets expressions use its value.
                    jisuanok.put(text, "1");
                    boolean show = false;
                    if (contanter != null && contanter.equals("1") && contanter.equals("1")) {
                        show = true;
                    }
                    String teststring = Utils.valueOf(frominfo.get(text));

                    Text_custom text_custom1 = new Text_custom(this, linearLayout, nametitle, teststring, -1, false, false, text, b, true, show, "#333333");
                    text_custom1.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String tage, String reZiduan) {
                            // A column that feeds an expression only accepts a numeric or empty
                            // entry; an empty one counts as 0. A bad entry is rolled back to the
                            // last stored value and nothing is saved.
                            for (String s : calculationlist.keySet()) {
                                List<String> list1 = calculationlist.get(s);
                                for (int p = 0; p < list1.size(); p++) {
                                    if (list1.get(p).equals(text_custom1.getName())) {
                                        if (isNumeric(reZiduan)) {
                                            break;
                                        } else {
                                            if (!reZiduan.equals("")) {
                                                text_custom1.setText(Utils.valueOf(frominfo.get(tage)));
                                            }
                                            Utils.showShortToast(MyApplication.getContext(), text_custom1.gettitle() + "输入的内容不合法请重新输入");
                                            return;
                                        }
                                    }
                                }
                            }
                            formValues.put(tage, reZiduan);
                            frominfo.put(tage, reZiduan);
                            jisuan(text_custom1.gettitle(), text_custom1.getName());
                        }
                    });

                    n += 1;
                    break;
                case 2:
                    Divder divder2 = new Divder(this, linearLayout);

                    String title = (String) map.get("columnTitle");
                    String duohangname = (String) map.get("columnName");
                    String dochang = (String) map.get("required");
                    boolean duohang = false;
                    if (dochang != null && dochang.equals("1") && dochang.equals("1")) {
                        duohang = true;
                    }
                    String tex = Utils.valueOf(frominfo.get(duohangname));

                    Text_custom text_custom = new Text_custom(this, linearLayout, title, tex, 1, false, false, duohangname, b, true, duohang, "#333333");
                    text_custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String tage, String reZiduan) {
                            // Multi-line text is not registered in jisuanok, so its value is
                            // stored without a recalculation and cannot feed an expression.
                            frominfo.put(tage, reZiduan);
                            formValues.put(tage, reZiduan);
                        }
                    });

                    n += 1;
                    break;
                case 3:
                    Divder divder3 = new Divder(this, linearLayout);

                    String titleshuzi = (String) map.get("columnTitle");
                    String namekey = (String) map.get("columnName");
                    String zhuangdai = (String) map.get("required");
                    // Number columns can feed expressions, like text columns.
                    jisuanok.put(namekey, "1");
                    boolean shuzi = false;
                    if (zhuangdai != null && zhuangdai.equals("1") && zhuangdai.equals("1")) {
                        shuzi = true;
                    }

                    String comtext = Utils.valueOf(frominfo.get(namekey));

                    Text_custom com_asstes = new Text_custom(this, linearLayout, titleshuzi, comtext, -1, true, false, namekey, b, true, shuzi, "#333333");

                    com_asstes.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String reZiduand, String text) {
                            // Same rule as the text column: if this column is a source of any
                            // calculated column, only numeric or empty input is accepted. Accepted
                            // input is stored, and then jisuan recomputes every expression.
                            for (String s : calculationlist.keySet()) {
                                List<String> list1 = calculationlist.get(s);
                                for (int p = 0; p < list1.size(); p++) {
                                    if (list1.get(p).equals(com_asstes.getName())) {
                                        if (isNumeric(text)) {
                                            break;
                                        } else {
                                            if (!text.equals("")) {
                                                com_asstes.setText(Utils.valueOf(frominfo.get(reZiduand)));
                                            }
                                            Utils.showShortToast(MyApplication.getContext(), com_asstes.gettitle() + "输入的内容不合法请重新输入");
                                            return;
                                        }
                                    }
                                }
                            }
                            formValues.put(reZiduand, text);
                            frominfo.put(reZiduand, text);
                            jisuan(com_asstes.gettitle(), com_asstes.getName());
                        }
                    });

                    n += 1;
                    break;
                case 4:
                    Divder divder4 = new Divder(this, linearLayout);
                    String titlexioashu = (String) map.get("columnTitle");
                    String namexiaoshu = (String) map.get("columnName");
                    String zidongfu = (String) map.get("required");
                    // Decimal columns are registered for expressions too.
                    jisuanok.put(namexiaoshu, "1");
                    boolean xioashu = false;
                    if (zidongfu != null && zidongfu.equals("1") && zidongfu.equals("1")) {
                        xioashu = true;
                    }
                    String xiaoshu = Utils.valueOf(frominfo.get(namexiaoshu));
                    Text_custom custom = new Text_custom(this, linearLayout, titlexioashu, xiaoshu, -1, false, true, namexiaoshu, b, true, xioashu, "#333333");


                    custom.setReturninter(new Text_custom.Returninter() {
                        @Override
                        public void ret(String reZiduand, String text) {
                            // The check uses isNumeric, so 3.5 passes while -3.5 or 1,5 is refused
                            // and rolled back.
                            for (String s : calculationlist.keySet()) {
                                List<String> list1 = calculationlist.get(s);
                                for (int p = 0; p < list1.size(); p++) {
                                    if (list1.get(p).equals(custom.getName())) {
                                        if (isNumeric(text)) {
                                            break;
                                        } else {
                                            if (!text.equals("")) {
                                                custom.setText(Utils.valueOf(frominfo.get(reZiduand)));
                                            }
                                            Utils.showShortToast(MyApplication.getContext(), custom.gettitle() + "输入的内容不合法请重新输入");
                                            return;
                                        }
                                    }
                                }
                            }
                            formValues.put(reZiduand, text);
                            frominfo.put(reZiduand, text);
                            jisuan(custom.gettitle(), custom.getName());
                        }
                    });

                    n += 1;
                    break;
                case 5:


                    String titlefu = (String) map.get("columnTitle");
                    String namefu = (String) map.get("columnName");
                    String fuxuanjingst = (String) map.get("required");
                    boolean fuxuan = false;
                    if (fuxuanjingst != null && fuxuanjingst.equals("1") && fuxuanjingst.equals("1")) {
                        fuxuan = true;
                    }

                    // Stored check box values come in several forms. "1", "true" and ["Y"] give
                    // selection 1; anything else, including [] or an empty string, stays 0.
                    String selecte = Utils.valueOf(frominfo.get(namefu));
                    String selection = "0";
                    if (selecte == null || selecte.equals("[]")) {
                    } else if (selecte.equals("flase")) {
                    } else if (selecte.equals("1") || selecte.equals("true") || selecte.equals("[\"Y\"]")) {
                        selection = "1";
                    } else if (selecte.equals("true")) {
                        selection = "1";
                    }
                    Divder divder5 = new Divder(this, linearLayout);
                    Checkbox checkbox = new Checkbox(this, linearLayout, titlefu, namefu, selection, b, fuxuan, getLayoutInflater(), "#333333");
                    checkbox.setReturninter(new Checkbox.Returninter() {
                        @Override
                        public void ret(String dat, String columnName) {

                            // The reported value is normalised to "1" or "0" before it is stored,
                            // so any other string counts as unchecked.
                            if (dat.equals("1")) {
                                dat = "1";
                            } else {
                                dat = "0";
                            }
                            frominfo.put(columnName, dat);
                            formValues.put(columnName, dat);
                        }
                    });

                    n += 1;
                    break;
                case 6:
                    Divder divder6 = new Divder(this, linearLayout);
                    String datatitle = (String) map.get("columnTitle");
                    String name1 = (String) map.get("columnName");
                    String yvdan = (String) map.get("required");
                    boolean yvdanso = false;
                    if (yvdan != null && yvdan.equals("1") && yvdan.equals("1")) {
                        yvdanso = true;
                    }
                    String tiomedata = Utils.valueOf(frominfo.get(name1));
                    // Kept in dates so the picker's callback can find it by column name.
                    final Drop_down_custom drop_down_custom1 = new Drop_down_custom(this, linearLayout, datatitle, tiomedata, name1, b, false, yvdanso, "#333333");
                    dates.put(name1, drop_down_custom1);
                    drop_down_custom1.setReturninter(new Drop_down_custom.Returninter() {
                        @Override
                        public void ret(String ui) {
                            timetags = ui;
                            pvTime.show();
                        }
                    });
                    n += 1;
                    break;
                case 7:

                    // This type only advances n; it adds no widget and no divider.
                    n += 1;
                    break;
                case 8://评星

                    n += 1;
                    Divder divder8 = new Divder(this, linearLayout);
                    String title2 = (String) map.get("columnTitle");
                    String namepx = (String) map.get("columnName");
                    String px = (String) map.get("required");
                    boolean pxboll = false;
                    if (px != null && px.equals("1") && px.equals("1")) {
                        pxboll = true;
                    }

                    // extraData is JSON whose type sets the star count: 1 gives 3, 2 gives 5, any
                    // other number is used as the count, and a missing or empty type gives 0.
                    // Example: type "4" gives 4 stars.
                    String extraData = (String) map.get("extraData");
                    Xingxing xingxing = JsonUtil.parser(extraData, Xingxing.class);
                    int i1 = 0;
                    if (xingxing != null && xingxing.type != null && !xingxing.type.equals("")) {
                        if (Integer.parseInt(xingxing.type) == 1) {
                            i1 = 3;
                        } else if (Integer.parseInt(xingxing.type) == 2) {
                            i1 = 5;
                        } else {
                            i1 = Integer.parseInt(xingxing.type);
                        }
                    } else {
                        i1 = 0;
                    }

                    // An empty stored rating becomes 0; any other stored value must be an integer
                    // string for parseInt.
                    String pingxingkey = Utils.valueOf(frominfo.get(namepx));
                    if (pingxingkey == null || pingxingkey.equals("")) {
                        pingxingkey = "0";
                    }


                    int px1 = Integer.parseInt(pingxingkey);
                    WuXingCustom wuXingCustom = new WuXingCustom(this, linearLayout, title2, namepx, "", b, px1, i1, getLayoutInflater(), pxboll, "#333333");
                    wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                        @Override
                        public void ret(String reg, int index) {
                            // The chosen index is stored as a string, so index 4 becomes "4".
                            frominfo.put(reg, index + "");
                            formValues.put(reg, index + "");
                        }

                    });


                    break;
                case 9://验证码
                    n += 1;
                    Divder divder9 = new Divder(this, linearLayout);
                    String title3 = (String) map.get("columnTitle");
                    String yzmname = (String) map.get("columnName");
                    String yzy = (String) map.get("required");
                    boolean yzyb = false;
                    if (yzy != null && yzy.equals("1") && yzy.equals("1")) {
                        yzyb = true;
                    }

                    String gson = Utils.valueOf(frominfo.get(yzmname));
                    // The stored value is JSON holding code and vrycode; the code text is shown,
                    // and cho is true whenever vrycode is present.
                    WorkCode workCode = JsonUtil.parser(gson, WorkCode.class);
                    String coder = "";
                    boolean cho = false;
                    if (workCode != null) {
                        coder = workCode.code;
                        if (workCode.vrycode == null) {
                            cho = false;

                        } else {
                            cho = true;
                        }
                    }

                    Code code = new Code(this, linearLayout, title3, yzmname, b, coder, cho, yzyb, "#333333");
                    code.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String reg, String s) {
                            frominfo.put(reg, s);
                            formValues.put(reg, s);
                        }
                    });


                    break;

                case 10://附件
                    Divder divder10 = new Divder(MyApplication.getContext(), linearLayout);
                    String title4 = (String) map.get("columnTitle");
                    String filename = (String) map.get("columnName");
                    String fjyzy = (String) map.get("required");
                    List<WorkFIle> workFIles111 = new ArrayList<>();

                    // The stored attachment value is first serialized to JSON. If it is an object
                    // holding files, that files array is parsed and its text is passed to the
                    // widget. Otherwise the whole value is parsed as an array of files and the
                    // list is serialized again. The last widget argument differs between the two
                    // forms.
                    String obje = JsonUtil.objectToString(formValues.get(filename));
                    EnclosureLayout enclosureLayout = null;
                    if (obje.contains("files")) {
                        if (obje != null) {
                            String file = "";
                            try {
                                JSONObject obj = new JSONObject(obje);
                                file = obj.get("files").toString();
                                JSONArray jsonArray = new JSONArray(file.toString());
                                workFIles111 = new ArrayList<WorkFIle>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    WorkFIle workFIle = JsonUtil.parser(jsonArray.get(j).toString(), WorkFIle.class);
                                    workFIles111.add(workFIle);
                                }
                            } catch (JSONException e) {
                                // On a parse error the widget is still built with the files read
                                // before the error.
                                e.printStackTrace();
                            }

                            enclosureLayout = new EnclosureLayout(Asstes_ref.this, linearLayout, getLayoutInflater(), b, file, title4, filename, null, workFIles111, false);
                        }
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(obje.toString());
                            workFIles111 = new ArrayList<WorkFIle>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                WorkFIle gsonna = JsonUtil.parser(jsonArray.get(j).toString(), WorkFIle.class);
                                workFIles111.add(gsonna);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        enclosureLayout = new EnclosureLayout(Asstes_ref.this, linearLayout, getLayoutInflater(), b, JsonUtil.objectToString(workFIles111), title4, filename, null, workFIles111, true);


                    }
                    // Kept by column so EventBus events, request-200 results and onResume can
                    // reach the widget.
                    enclosureLayoutHashMap.put(filename, enclosureLayout);

                    n += 1;
                    break;
                case 11://表单关联
                    n += 1;
                    Divder divder11 = new Divder(this, linearLayout);
                    String title5 = (String) map.get("columnTitle");
                    String excel = (String) map.get("columnName");
                    String s1 = Utils.valueOf(frominfo.get(excel));
                    if (s1 == null) {
                        s1 = "";
                    }
                    // The stored value is JSON with show and hide, and only show is displayed; a
                    // parse failure leaves the field blank.
                    String show1 = "";
                    try {
                        JSONObject jsonObject = new JSONObject(s1);
                        show1 = jsonObject.get("show").toString(); //显示的value
                        String hidden = jsonObject.get("hide").toString(); //隐藏的值
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Removed from formValues so this column is not sent on submit; the Typeless
                    // widget only displays the text.
                    formValues.remove(excel);


                    Typeless typeless = new Typeless(title5, show1, getLayoutInflater(), linearLayout);

                    break;
                case 12://高级复选框

                    n += 1;
                    Divder divder12 = new Divder(MyApplication.getContext(), linearLayout);
                    String title6 = (String) map.get("columnTitle");
                    String keyss = (String) map.get("columnName");
                    String jingshu = (String) map.get("required");
                    boolean jingshun = false;
                    if (jingshu != null && jingshu.equals("1") && jingshu.equals("1")) {
                        jingshun = true;
                    }
                    // As with drop-downs, options are reversed to label-to-key.
                    Map<String, String> wrokmapd = new LinkedHashMap<>();

                    String optionse = (String) map.get("options");
                    if (optionse != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(optionse);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                // 获得key
                                String key = (String) it.next();
                                wrokmapd.put(jsonObject.get(key).toString(), key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        optionse = "";
                    }

                    String value1 = JsonUtil.objectToString(frominfo.get(keyss));
                    if (value1 == null) {
                        value1 = "";
                    }


                    // Stored keys become labels, one per line. Example: options
                    // {"k1":"A","k2":"B"} with stored ["k1","k2"] show A and B on two lines; no
                    // newline follows the label of the last array element.
                    StringBuffer stringBuffer = new StringBuffer();
                    try {
                        JSONArray jsonArray = new JSONArray(value1);

                        for (int j = 0; j < jsonArray.length(); j++) {

                            for (String key : wrokmapd.keySet()) {
                                if (wrokmapd.get(key).equals(jsonArray.get(j).toString())) {
                                    if (j == jsonArray.length() - 1) {
                                        stringBuffer.append(key);
                                    } else {
                                        stringBuffer.append(key).append("\n");
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(this, linearLayout, title6, jingshun, "#333333", getLayoutInflater(), b, stringBuffer.toString(), keyss, null, optionse, JsonUtil.parserToList(value1), "");
                    // Kept so a request-70 result can update the widget's text and values.
                    AdvancedCheckboxMap.put(keyss, advancedCheckbox);

                    break;
                case 13://级联

                    n += 1;
                    Divder divder13 = new Divder(MyApplication.getContext(), linearLayout);
                    String titjlueci = (String) map.get("columnTitle");  //标题
                    final String columnNamer = (String) map.get("columnName");  //Key

                    String stlibhjd = (String) map.get("required");  //是否必填
                    boolean bijiainun = false;
                    if (stlibhjd != null && stlibhjd.equals("1") && stlibhjd.equals("1")) {
                        bijiainun = true;
                    }

                    // The stored cascade value is a JSON array of objects whose opt values are
                    // joined with hyphens for display. Example: [{"opt":"X"},{"opt":"Y"}] shows
                    // X-Y. An empty array turns value into an empty string before it is passed to
                    // the widget.
                    String value = JsonUtil.objectToString(frominfo.get(columnNamer));
                    StringBuffer stringBuffers = new StringBuffer();
                    if (value != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(value);
                            if (jsonArray.length() == 0) {
                                value = "";
                            }
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject re = new JSONObject(jsonArray.get(j).toString());
                                String opt = re.get("opt").toString();
                                stringBuffers.append(opt);
                                if (j != jsonArray.length() - 1) {
                                    stringBuffers.append("-");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String optione = (String) map.get("options");
                    Cascade cascade = new Cascade(Asstes_ref.this, linearLayout, value, "#333333", getLayoutInflater(), null, b, bijiainun, titjlueci, optione, stringBuffers.toString(), value, columnNamer, "");
                    // Kept so a request-150 result can set the chosen path.
                    cascadeMap.put(columnNamer, cascade);
                    break;

                case 14://计算字段
                    n += 1;
                    Divder divder14 = new Divder(MyApplication.getContext(), linearLayout);
                    String ttt = (String) map.get("columnTitle");
                    String jisuan = (String) map.get("columnName");
                    String xiaoshu1 = (String) map.get("required");
                    // Calculated columns are registered too, so one expression can use another's
                    // result.
                    jisuanok.put(jisuan, "1");
                    boolean xio = false;
                    if (xiaoshu1 != null && xiaoshu1.equals("1") && xiaoshu1.equals("1")) {
                        xio = true;
                    }

                    // exprField lists the source columns used by input checks, and expr holds the
                    // formula with {{column}} placeholders that jisuan evaluates.
                    String columbljss = (String) map.get("exprField");
                    List<String> columbljs = JsonUtil.parserToList(columbljss);
                    calculationlist.put(jisuan, columbljs);


                    String que = Utils.valueOf(map.get("expr"));
                    calculationinfo.put(jisuan, que);

                    String stringc = Utils.valueOf(frominfo.get(jisuan));


                    // The editable flag is fixed to false, so calculated values change only
                    // through jisuan or handler message 12.
                    Text_custom custom1 = new Text_custom(this, linearLayout, ttt, stringc, 1, false, false, jisuan, false, true, xio, "#333333");
                    custom1.setTexhintt("");
                    final Text_custom custom2 = custom1;
                    Calculations.put(jisuan, custom2);


                    break;
                case -1:
                    break;
            }


        }

    }


    /**
     * 系统计算每个数据
     */
    public void jisuan(String reZiduand, String text) {
        // The whole pass repeats once per expression, so a result that feeds another expression
        // reaches it within this call whatever order the HashMap keys come in. The two arguments
        // are only used when posting message 13.
        for (int m = 0; m < calculationinfo.size(); m++) {
            for (String key : calculationinfo.keySet()) {
                String s = calculationinfo.get(key);
                if (s == null) {
                    // A null expression ends the method and skips every expression not yet
                    // evaluated.
                    return;
                }
                // Placeholders have the form {{name}}, and each one is replaced by the current
                // value of that column.
                Pattern p = Pattern.compile("\\{\\{([^}]*)\\}\\}");
                Matcher matcher = p.matcher(s);
                boolean num = true;
                while (matcher.find()) {
                    String group = matcher.group();
                    String s1 = group.replace("{{", "");
                    String s2 = s1.replace("}}", "");

                    Object o = formValues.get(s2);
                    String s3 = Utils.valueOf(o);

                    // An empty source counts as 0. Example: the expression {{a}}*{{b}} with a = 3
                    // and b empty becomes 3*0.
                    if (s3.equals("")) {
                        s3 = "0";
                    }
                    // A value is substituted only if isNumeric accepts it and its column is in
                    // jisuanok; anything else clears num, and the expression gets no new result on
                    // this pass.
                    if (s3 != null && !s3.equals("") && isNumeric(s3) && jisuanok.containsKey(s2)) {
                        s = s.replace("{{" + s2 + "}}", s3);
                        continue;
                    }
                    // Posts message 13 when the placeholder that could not be filled is the column
                    // just edited.
                    if (text.equals(s2) && !s3.equals("")) {
                        Message message = new Message();
                        message.what = 13;
                        Bundle bundle = new Bundle();
                        bundle.putString("title", reZiduand);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                    num = false;
                }
                if (num) {
                    try {
                        // A fully substituted expression that is already a plain number, such as a
                        // formula of just {{a}}, is stored unchanged. Otherwise Calculator
                        // evaluates it and the result is rounded to two decimals, so 3*2.5 becomes
                        // 7.50.
                        if (!isNumeric(s)) {
                            s = String.format("%.2f", Calculator.conversion(s));
                        }
                        formValues.put(key, s);
                        Calculations.get(key).setText(s);
                    } catch (IllegalArgumentException e) {
                        // When Calculator cannot evaluate the expression, nothing is stored, the
                        // field keeps its old text, and message 14 shows a toast.
                        handler.sendEmptyMessage(14);
                    }
                }
            }
        }
    }

    /**
     * * 利用正则表达式判断字符串是否是数字
     */
    public boolean isNumeric(String str) {

        // Accepts unsigned digit strings with at most one dot that is not the first character. The
        // empty string passes because [0-9]* matches nothing. A string with no dot, or with a
        // leading one, is matched whole, so .5 fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        int n = str.indexOf(".");
        boolean isInt = true;
        if (n > 0) {
            // Appending 0 keeps a trailing dot from vanishing in split: 5. becomes 5.0, splits
            // into two parts and passes, whereas split on 5. alone would return one part.
            String s1 = str + "0";
            int n1 = s1.indexOf(".");
            int n2 = s1.lastIndexOf(".");
            // Two dots give different first and last indexes, so 1.2.3 fails here.
            if (n1 != n2) {
                isInt = false;
            } else {
                String[] split = s1.split("\\.");
                if (split.length == 2) {
                    // With the dot removed, 12.50 becomes 1250 and must be all digits.
                    String replace = s1.replace(".", "");
                    Matcher isNum = pattern.matcher(replace);
                    if (!isNum.matches()) {
                        isInt = false;
                    }
                } else {
                    isInt = false;
                }


            }
        } else {
            Matcher isNum = pattern.matcher(str);
            if (!isNum.matches()) {
                isInt = false;
            }
        }
        return isInt;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        // Type 9 removes one file from the named column, type 11 picks the column for the next
        // addition, and type 10 adds files to it; for 10 and 11, events with isWrok true are
        // ignored.
        int type = noticenworkorder.getType();
        if (type == 9) {
            if (enclosureLayoutHashMap.get(noticenworkorder.getColumnName()) == null) {
                return;
            }
            List<WorkFIle> remvoe = enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).remvoe(noticenworkorder.getWorkFIle());
            // frominfo keeps the list as JSON text, while formValues holds the list itself, which
            // is what submit serializes.
            frominfo.put(noticenworkorder.getColumnName(), JsonUtil.objectToString(remvoe));
            formValues.put(noticenworkorder.getColumnName(), remvoe);
            enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).setformlayout(JsonUtil.objectToString(remvoe));
        } else if (type == 10) {//添加
            if (noticenworkorder.isWrok() == false) {
                List<WorkFIle> workFIleList = noticenworkorder.getWorkFIleList();
                // Depends on an earlier type-11 event having set FuJianColumnName to a column
                // present in enclosureLayoutHashMap.
                List<WorkFIle> add = enclosureLayoutHashMap.get(FuJianColumnName).add(workFIleList, noticenworkorder.isFile());
                frominfo.put(FuJianColumnName, JsonUtil.objectToString(add));
                formValues.put(FuJianColumnName, add);
            }
        } else if (type == 11) {//添加附件的时候
            if (noticenworkorder.isWrok() == false) {
                FuJianColumnName = noticenworkorder.getColumnName();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 80 returns a chosen id and display name; Unique must name a drop-down column
        // built by createLayout, because its widget is fetched without a check.
        if (requestCode == 80 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String Unique = data.getStringExtra("Unique");
            frominfo.put(Unique, id);
            formValues.put(Unique, id);
            xialaliebiao.get(Unique).setText(name);
        } else if (requestCode == 200 && data != null) {
            List<WorkFIle> info = (List<WorkFIle>) data.getSerializableExtra("info");
            String columnName = data.getStringExtra("name");
            frominfo.put(columnName, JsonUtil.objectToString(info));
            formValues.put(columnName, info);
            enclosureLayoutHashMap.get(columnName).setformlayout(JsonUtil.objectToString(info));
            enclosureLayoutHashMap.get(columnName).refRecycle(info);
        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            // Request 70 returns the selected keys and their display text for an advanced check
            // box column.
            ArrayList<String> value = data.getStringArrayListExtra("value");
            String string = data.getStringExtra("string");
            String advancedname = data.getStringExtra("advancedname");
            frominfo.put(advancedname, value);
            formValues.put(advancedname, value);
            AdvancedCheckboxMap.get(advancedname).setTextname(string, value);
        } else if (requestCode == 150 && resultCode == RESULT_OK) {
            // Request 150 returns a cascade selection; its map is stored as the value and its text
            // is shown.
            SerializableList info = (SerializableList) data.getSerializableExtra("info");
            String treename = data.getStringExtra("name");
            String textname = data.getStringExtra("string");
            Cascade cascade = cascadeMap.get(treename);
            cascade.setTextView(textname);
            cascade.setString(JsonUtil.objectToString(info.getMap()));
            frominfo.put(treename, info.getMap());
            formValues.put(treename, info.getMap());
        } else if (requestCode == 402 && resultCode == RESULT_OK) {//原图处理图片。
            if (data != null) {
                // Cleared before the worker starts, so paths from an earlier pick are not uploaded
                // again.
                pathList.clear();
                final List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
                final boolean original = data.getBooleanExtra("original", false);

                // Shows a compression notice while the worker runs; message 100 then starts the
                // upload on the main thread.
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < pathLists.size(); i++) {
                            // Files for which Utils.imgLocation is true are queued as they are.
                            // Others are decoded at full size when original is set, or scaled by
                            // ImageUtil.ratio within 1200 by 1200. They are then stamped with a
                            // text, written as JPEG at quality 95 under SDPATH with a
                            // millisecond-timestamp name, and queued.
                            if (Utils.imgLocation(pathLists.get(i).getPath())) {
                                pathList.add(pathLists.get(i).getPath());
                            } else {
                                String s = System.currentTimeMillis() + ".jpg";
                                Bitmap bitmap = null;
                                if (original) {
                                    bitmap = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                                } else {
                                    bitmap = ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                                }

                                // A file that cannot be decoded is skipped and not queued.
                                if (bitmap != null) {
                                    bitmap = ImageUtilpint.drawTextToRightBottom(Asstes_ref.this, bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                                    File file = new File(SDPATH);
                                    //如果没有文件夹创建文件夹
                                    if (!file.exists()) {
                                        file.mkdir();
                                    }
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(new File(SDPATH, s));
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                        fos.flush();
                                        fos.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    pathList.add(SDPATH + "/" + s);
                                    // The bitmap is recycled once its file is written and queued,
                                    // since nothing uses it afterwards.
                                    bitmap.recycle();
                                }
                            }
                        }
                        // Sent only after every picked file has been handled, which lets handler
                        // read pathList directly.
                        handler.sendEmptyMessage(100);
                    }
                }).start();
            }
        } else if (resultCode == 11 && requestCode == 403) {
            //拍照返回
            String lastImagePath = data.getStringExtra("imagePath");
            // Request 403 with result 11 returns a photo path. The time, address and coordinates
            // are stamped at three offsets, and the image is saved under its original file name at
            // quality 90 before upload.
            Bitmap cacheBmp = BitmapFactory.decodeFile(lastImagePath);

            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sDateFormat.format(new Date(System.currentTimeMillis()));
            cacheBmp = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), cacheBmp, time, 15, Color.WHITE, 5, 25);
            cacheBmp = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), cacheBmp, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
            cacheBmp = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), cacheBmp, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
            String[] splits = lastImagePath.split("/");
            String fileName = splits[splits.length - 1];
            String path = aldaza.com.util.ImageUtil.saveBitmap2file(cacheBmp, fileName, 90);

            File file = new File(path);
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:" + fileSize);
            ImageItem imageItem = new ImageItem();
            imageItem.setBitmap(cacheBmp);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, fileName, false, null);
        } else if (resultCode == 12 && requestCode == 403) {//录制返回
            // Result 12 on the same request returns a video path, which is uploaded under its file
            // name.
            String videoPath = data.getStringExtra("videoPath");
            String[] splits = videoPath.split("/");
            String fileName = splits[splits.length - 1];  //文件名称
            File file = new File(videoPath);

            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, fileName, false, null);
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            // Request 8 returns a document Uri, which is resolved to a path and routed by type.
            // When Utils.imgvido holds, imgLocation chooses pushVideo over pushImage; otherwise
            // files accepted by Utils.isfile go to pushfile and the rest get a toast.
            Uri uri = data.getData();
            String path = Utils.getFilePathForN(MyApplication.getContext(), uri);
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
            } else {
                if (Utils.isfile(path)) {

                    workImagLog.pushfile(path);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }
            }
        }
    }


    /**
     * 初始化选择时间
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        String s = "2000-12-12 00:00:00";

        // The minimum date is parsed from the string. The month is reduced by one because Calendar
        // months count from zero, and only the first two characters of the third piece are kept,
        // which drops the time part.
        String[] split = s.split("\\-");
        minDate.set((Integer.parseInt(split[0])), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2].substring(0, 2)));

        Calendar maxDate = Calendar.getInstance();
        // Month index 11 is the last month of the year, for the same zero-based reason.
        maxDate.set(2100, 11, 28);


        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the chosen day as yyyy-MM-dd to the date widget whose column matches
                // timetags and stores it in both maps; other date columns are left alone.
                Set<String> strings = dates.keySet();
                for (String s : strings) {
                    if (timetags.equals(s)) {
                        dates.get(s).setText(getTime(date));
                        frominfo.put(timetags, getTime(date));
                        formValues.put(timetags, getTime(date));
                    }
                }


            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel(MyApplication.getContext().getString(R.string.pickerview_year), MyApplication.getContext().getString(R.string.pickerview_month), MyApplication.getContext().getString(R.string.pickerview_day), "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(startDate)
                .setRangDate(minDate, maxDate)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The pattern has no time part, which matches the picker's YEAR_MONTH_DAY type.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void initView() {

    }


    public void onViewClicked(View view) {
        // Reached through the binder's listeners for goback, but and context; a click on context
        // matches neither id and does nothing.
        int id = view.getId();
        if (id == R.id.goback) {
            Utils.finish(this);
        } else if (id == R.id.but) {//提交
            submit();
        }
    }

    public void submit() {
        // The dialog is shown before the thread starts, because that sets the fields m_handler
        // later updates.
        tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url111 = APIddress.GONGDAN + APIddress.REFZICHAN +
                        "user_name=" + LoginMessage.getInstance().username +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&vendor_id=" + LoginMessage.getInstance().companyid +
                        "&support_id=" + LoginMessage.getInstance().uid +
                        "&form_type=2" +
                        "&table_id=" + assetTableVal;
                // formValues is sent as the JSON request body; the query string carries the login
                // fields and the table id from the intent.
                String gson = JsonUtil.objectToString(formValues);
                String s = RequsetManagerApp.getInstance().post(url111, gson);
                // An empty response is handled like a network failure, with message 3.
                if (s.equals("")) {
                    m_handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = String.valueOf(jsonObject.get("code"));
                        int code1 = Integer.parseInt(code);
                        // Code 0 means success; other codes show the server's message. A JSON
                        // parse failure is logged and reported as a network failure.
                        if (code1 == 0) {
                            m_handler.sendEmptyMessage(4);
                        } else {
                            String message = jsonObject.get("message").toString();
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("string", message);
                            msg.what = 5;
                            msg.setData(bundle);
                            m_handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        m_handler.sendEmptyMessage(3);
                    }
                }


            }
        }).start();

    }


    private void tintDialog(String s) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);

        // Neither a touch outside nor back can cancel it, so it closes only through m_handler
        // messages 1 or 2.
        dialog = new AlertDialog.Builder(this).setView(inflate).show();
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参值
        p.width = (int) (d.getWidth() * 0.53); // 宽度为屏幕宽度的0.53
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        // These views are kept in fields so m_handler can switch from progress to result.
        statusText = (TextView) inflate.findViewById(R.id.text2);
        digimage = (ImageView) inflate.findViewById(R.id.imageto);
        digpro = (ProgressBar) inflate.findViewById(R.id.reg_req_code_gif_view);
        statusText.setText(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityColleror.removeActivitymain(this);
        // Matches the register call in onCreate, so the bus keeps no reference to a finished
        // activity.
        EventBus.getDefault().unregister(this);

        if (Utils.toast != null) {
            // Drops the shared toast reference held in Utils.
            Utils.toast = null;
        }


    }

    /*******************判断隐藏小键盘****************************************************************************************/
    //点击其他地方隐藏小键盘
    public static Boolean hideInputMethod(Context context, View v) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false when the service is unavailable or the keyboard was not hidden.
        return imm != null && imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText the keyboard is hidden and the event is
        // consumed, but only if hiding actually happened; otherwise the touch is passed on
        // normally.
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

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText with focus counts. The comparisons are strict, so a touch exactly on
        // its edge counts as outside.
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

    @Override
    public void onResume() {
        super.onResume();
        // Every attachment widget refreshes each time the screen resumes, for example after a
        // picker or upload screen closes.
        Collection<EnclosureLayout> values = enclosureLayoutHashMap.values();
        for (EnclosureLayout enclosureLayout : values) {
            enclosureLayout.ref();
        }
    }
}
