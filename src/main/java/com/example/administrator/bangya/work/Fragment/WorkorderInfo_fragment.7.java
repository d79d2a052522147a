package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.CommForm;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Divder1;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Expression;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.Normalform;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.PlayMent;
import com.example.administrator.bangya.custom_field_layout.SfevForm;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.WorkOrderPay;
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.Workorderfenzhuwei;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.database.ZichanData;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.utils.CallBack_SystemCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.Fifth_degree;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.CasedeBean;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkCode;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that renders a ticket's template fields as a vertical form and keeps each field's
 * current value in mmm, keyed by column name.
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private PutObjectRequest put;
    private WorkorderInfo_fragment fragmentActivity;
    private boolean isOpenGps;
    private ZichanData zichan;
    private RequserValue requserValue;
    private LinearLayout linearLayout;
    private Fragment fragment;
    private String timetags;
    private CallBack_SystemCall callBack_systemCall;
    private DatabaseManger databaseManger;
    public boolean isRead;
    public int tid;
    private Timeselector timeselector;
    private Timeselector timeselector1;
    private WorkOrderCompany workOrderCompany;
    private String companid = "";
    private String conid = "";
    /**
     * Per-view registries below are keyed by columnName; a later field with the same columnName
     * replaces the earlier entry while its row stays in the layout.
     */
    private Map<String, Map<String, String>> fieldMap = new HashMap<>();
    public List<Map<String, String>> list = new ArrayList<>();
    /**
     * Original ticket values keyed by column name, read when each field's view is built.
     */
    public Map<String, Object> map = new LinkedHashMap<>();
    private Map<String, Workorderfenzhuwei> weicon = new HashMap<>();
    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<>();
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, Checkbox> Checkboxmap = new HashMap<>();
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, DateSelected> dates1 = new HashMap<>();
    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    private Map<String, CommForm> commFormHashMap = new HashMap<>();
    private Map<String, WorkOrderPay> workOrderPayHashMap = new HashMap<>();
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();
    private Map<String, PlayMent> playMentMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    private Map<String, SfevForm> sfevFormMap = new HashMap<>();
    private Map<String, Text_custom> Calculations = new HashMap<>();
    private Map<String, Divder1> divder1Map = new HashMap<>();
    private boolean ischangeMacro = false;
    private Map<String, Expression> tipsmap = new HashMap<>();
    /**
     * Working values keyed by column name; every field callback writes here before the value is
     * saved.
     */
    public Map<String, Object> mmm = new LinkedHashMap<>();
    private Map<String, Code> codes = new HashMap<>();
    private Map<String, Normalform> normalformMap = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, Boolean> enclocurewatermark = new HashMap<>();
    public String currentLocation = "";
    /**
     * Calculated-field name to the list of column names its expression reads.
     */
    private Map<String, List<String>> calculationlist = new HashMap<>();
    private Map<String, String> calculationinfo = new HashMap<>();
    /**
     * Column names that have been registered by a numeric, decimal, text or calculated field.
     */
    private Map<String, String> jisuanok = new HashMap<>();
    private Map<String, String> expressions = new HashMap<>();
    /**
     * Column name to whether its current value matches its regular expression; set to true first
     * and only cleared on a failed match.
     */
    private Map<String, Boolean> verifying_regular = new HashMap<>();
    /**
     * Group names currently folded, in fold order; one entry per fold event.
     */
    private List<String> foldlist = new ArrayList<>();
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();

    // Builds one form row per template field and registers it under its column name.
    public void createLayout() {
        // Every previous row is removed, so each call rebuilds the whole form from list; the
        // registries are not cleared and entries are overwritten by column name.
        LinearLayout linearLayout = this.linearLayout;
        linearLayout.removeAllViews();
        for (int i = 0; i < this.list.size(); i++) {
            Map<String, String> templatesInfo = this.list.get(i);
            String readOnly = templatesInfo.get("readOnly");
            // A field is editable only when the form is editable and the template marks it with
            // readOnly "0"; a missing readOnly throws here.
            boolean rea1 = isRead && readOnly.equals("0");
            String columnType = templatesInfo.get("columnType");
            String columnName;
            switch (columnType) {
                // Group header: folding hides the group's rows through yincang and records the
                // group in foldlist.
                case "头":
                    String templatesFieldGroup = templatesInfo.get("templatesFieldGroup");
                    columnName = templatesInfo.get("columnName");
                    WorkOrderfenzhuTou tou = new WorkOrderfenzhuTou(linearLayout, templatesFieldGroup, activity, columnName);
                    tou.setReturninter(new WorkOrderfenzhuTou.Returninter() {
                        @Override
                        public void ret(String group, boolean folded) {
                            yincang(group, folded);
                            if (folded) {
                                foldlist.add(group);
                            } else {
                                // Unfolding removes only the first matching entry and then
                                // returns, so one unfold undoes one fold record.
                                for (int i = 0; i < foldlist.size(); i++) {
                                    if (foldlist.get(i).equals(group)) {
                                        foldlist.remove(i);
                                        return;
                                    }
                                }
                            }
                        }
                    });
                    touMap.put(columnName, tou);
                    break;
                case "尾":
                    columnName = templatesInfo.get("columnName");
                    Workorderfenzhuwei workorderfenzhuwei = new Workorderfenzhuwei(activity, linearLayout, columnName);
                    weicon.put(columnName, workorderfenzhuwei);
                    break;
                case "下拉列表":
                    String textss = "";
                    String columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    String required = templatesInfo.get("required");
                    String templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    // Dropdowns with an empty column name are skipped entirely, before any view or
                    // value is created.
                    if (columnName.equals("")) {
                        continue;
                    }
                    boolean requs = required.equals("1");
                    Map<String, String> map2 = new LinkedHashMap<>();
                    String option = templatesInfo.get("options");

                    try {
                        // Options are a JSON object of id to label; LinkedHashMap keeps the
                        // server's key order for display. Malformed options leave map2 empty, so
                        // no label is shown.
                        JSONObject jsonObject = new JSONObject(option);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String id = iterator.next();
                            map2.put(id, jsonObject.get(id).toString());
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String obj = valueOf(map.get(columnName));
                    // With no stored value, the label of defaultOption is shown and the default id
                    // is written into mmm so it is submitted even if the user never touches the
                    // field.
                    if (obj == null || obj.equals("")) {
                        String defaultValue = templatesInfo.get("defaultOption");
                        if (defaultValue!=null &&!defaultValue.equals("")) {
                            for (String s : map2.keySet()) {
                                String value = map2.get(s);
                                if (s.equals(defaultValue)) {
                                    textss = value;
                                    mmm.put(columnName, defaultValue);
                                }
                            }
                        }

                    } else {
                        // A stored id with no matching option leaves the label empty.
                        for (String s : map2.keySet()) {
                            String value = map2.get(s);
                            if (s.equals(obj)) {
                                textss = value;
                            }
                        }

                    }

                    /**
                     * 如果不隐藏就创建
                     * **/
                    boolean shown = false;
                    // A field is shown unless isHide is present and equal to "0"; a missing isHide
                    // means shown.
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        shown = true;
                    }
                    if (shown) {
                        Work_xiala work_xiala = new Work_xiala(activity, linearLayout, columnTitle, textss, columnName, rea1, false, requs, templatesFontColor, option, fragment, "");
                        if (columnName.equals("ticketStatus")) {
                            work_xiala.setWorkState();
                        }

                        // Only dropdowns with fewer than six options get the pop-up picker and
                        // this callback.
                        if (map2.size() < 6) {
                            work_xiala.setTanchuan(true);
                            work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                                @Override
                                public void back(String ts_id, String name, String columnName) {
                                    WorkOrderInfo_company.modify= true;
                                    String tid = "";
                                    Object oxj = mmm.get(columnName);
                                    String zhi_za_bianbian = valueOf(oxj);
                                    // The previous id counts as none when it is null or "0", so
                                    // tid stays "" and any new id counts as a change.
                                    if (zhi_za_bianbian == null || zhi_za_bianbian.equals("0")) {

                                    } else {
                                        tid = zhi_za_bianbian;
                                    }
                                    mmm.put(columnName, ts_id);
                                    seveTicketinfo(columnName, (String) ts_id);
                                    xialaliebiao.get(columnName).setText(name);
                                    xialaliebiao.get(columnName).setId(ts_id);
                                    // The macro request fires only when macros are enabled and the
                                    // selected id differs from the previous one.
                                    if (ischangeMacro) {
                                        if (!tid.equals(ts_id)) {
                                            // Body is {"customInfo":<company
                                            // info>,"ticketInfo":<postHong()>}; both parts are
                                            // inserted as raw JSON text.
                                            String info = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                                            requserValue.get((String) columnName, info);
                                        }
                                    }
                                }
                            });
                        }
                        xialaliebiao.put(columnName, work_xiala);
                    }
                    break;
                case "复选框":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        // Checkbox values arrive as "1", ["Y"] or [Y] for checked; anything else,
                        // including null and [], becomes "0". The normalized value is written into
                        // mmm right away.
                        if (obj == null || obj.equals("[]")) {
                            obj = "0";
                        } else {
                            if (obj.equals("1") || obj.equals("[\"Y\"]") || obj.equals("[Y]")) {
                                obj = "1";
                            } else {
                                obj = "0";
                            }
                        }

                        mmm.put(columnName, obj);
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        Checkbox checkbox = new Checkbox(MyApplication.getContext(), linearLayout, columnTitle, columnName, obj, rea1, requestraa, layoutInflater, templatesFontColor);
                        Checkboxmap.put(columnName, checkbox);
                        checkbox.setReturninter(new Checkbox.Returninter() {
                            @Override
                            public void ret(String tid, String title) {
                                // Any reported id other than "1" is stored as "0", so mmm holds
                                // only "1" or "0".
                                String agj = "1";
                                if (!tid.equals("1")) {
                                    agj = "0";
                                }
                                mmm.put(title, agj);
                                if (ischangeMacro) {
                                    String info = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                                    requserValue.get((String) title, info);
                                }

                                WorkOrderInfo_company.modify =true;
                                seveTicketinfo(title, (String) agj);
                            }
                        });
                    }
                    break;
                case "数字":
                    obj = "";
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        boolean requestraa = false;
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        // Marking the column here lets calculated fields that depend on it be
                        // evaluated.
                        jisuanok.put(columnName, "1");
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, obj, -1, true, false, columnName, rea1, true, requestraa, templatesFontColor);
                        // Numeric variant: the two boolean flags differ from the decimal case
                        // below, which passes false, true.
                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String text) {
                                mmm.put(name, text);
                                WorkOrderInfo_company.modify =true;
                                // The value is stored in mmm before recalculation, so calculated
                                // fields read the new number.
                                jisuan(text_custom.gettitle(), text_custom.getName());
                                seveTicketinfo(name, (String) text);


                            }
                        });
                    }
                    break;
                case "小数":

                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }

                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        jisuanok.put(columnName, "1");
                        boolean requestraa = false;
                        obj = "";
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, obj, -1, false, true, columnName, rea1, true, requestraa, templatesFontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String text) {
                                mmm.put(name, text);
                                WorkOrderInfo_company.modify =true;
                                jisuan(text_custom.gettitle(), text_custom.getName());
                                seveTicketinfo(name, (String) text);


                            }
                        });
                    }

                    break;
                case "文本":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");

                        String isopenoutside = templatesInfo.get("isopenoutsideex");
                        String outsideurl = templatesInfo.get("outsideexurl");
                        String extra_data = templatesInfo.get("extraData");

                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        jisuanok.put(columnName, "1");
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        Xingxing xingxing = JsonUtil.parser(extra_data, Xingxing.class);

                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, obj, 1, false, false, columnName, rea1, true, requestraa, templatesFontColor);
                        // Opening an outside target from the field is set up only for editable
                        // fields whose extraData has clicktypetomodel.
                        if (rea1 && xingxing != null) {
                            if (xingxing.clicktypetomodel != null) {
                                text_custom.setWaiBuMuBiao(isopenoutside, outsideurl, fragment, columnTitle, companid, mmm, list, conid, xingxing.clicktypetomodel, xingxing.isdoubleclicktoedit, xingxing.isclicktoedit);
                            }
                        }
                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String texts) {
                                // When this text column is an operand of a calculated field,
                                // non-numeric input is rejected with a toast and the view is reset
                                // to the previous value.
                                for (String s : calculationlist.keySet()) {
                                    List<String> ss = calculationlist.get(s);
                                    for (int i = 0; i < ss.size(); i++) {
                                        if (ss.get(i).equals(text_custom.getName())) {
                                            //找到了
                                            boolean is_Number = isNumeric(texts);
                                            if (is_Number) {
                                                break;
                                            }
                                            // The view is reset from mmm before mmm is overwritten
                                            // with the rejected text, so the view and mmm disagree
                                            // afterwards.
                                            text_custom.setText(Utils.valueOf(mmm.get(name)));
                                            Utils.showShortToast(MyApplication.getContext(), text_custom.gettitle() + MyApplication.getContext().getString(R.string.shurudewuxiao));
                                            // This path returns before modify is set, jisuan runs
                                            // or the value is saved.
                                            mmm.put(name, (String) texts);
                                            return;
                                        }
                                    }
                                }

                                // Plain text fields, and numeric text used in a calculation, are
                                // stored, marked modified, recalculated and saved.
                                mmm.put(name, (String) texts);
                                WorkOrderInfo_company.modify =true;
                                jisuan(text_custom.gettitle(), text_custom.getName());
                                seveTicketinfo(name, (String) texts);

                            }
                        });
                    }
                    break;
                case "多行文本":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        Text_custom text_custom = new Text_custom(activity, linearLayout, columnTitle, obj, 1, false, false, columnName, rea1, true, requestraa, templatesFontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String texts) {
                                mmm.put(name, texts);
                                WorkOrderInfo_company.modify =true;
                                seveTicketinfo(name, (String) texts);
                            }
                        });
                    }
                    break;
                case "日期":
                    if( !(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        DateSelected dateSelected = new DateSelected(activity, linearLayout, columnTitle, obj, columnName, rea1, false, requestraa, templatesFontColor);
                        // Date fields and date-time fields go into separate maps and open
                        // different selectors; timetags records which column the picked value
                        // belongs to.
                        dates.put(columnName, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String tag) {
                                timetags = tag;
                                timeselector1.show();
                            }
                        });

                    }
                    break;
                case "日期时间":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){

                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        DateSelected dateSelected = new DateSelected(activity, linearLayout, columnTitle, obj, columnName, rea1, false, requestraa, templatesFontColor);
                        dates1.put(columnName, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String tag) {
                                timetags = tag;
                                timeselector.show1();
                            }
                        });
                    }
                    break;
                case "正则表达式":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");
                        String regularExpression = templatesInfo.get("regularExpression");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        if (regularExpression == null) {
                            regularExpression = "";
                        } else {
                            // The expression is stored with its first and last characters
                            // stripped, e.g. "/^\d+$/" becomes "^\d+$"; strings of length two or
                            // less are kept as they are.
                            if (regularExpression.length() > 2) {
                                regularExpression = regularExpression.substring(1, regularExpression.length() - 1);
                            }
                        }
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        expressions.put(columnName, regularExpression);
                        verifying_regular.put(columnName, true);
                        obj = valueOf(map.get(columnName));
                        if (obj == null) {
                            obj = "";
                        }
                        boolean ioook = true;
                        // Only a non-empty stored value checked against a non-empty expression can
                        // start the field as invalid.
                        if (!obj.equals("")) {
                            if (!regularExpression.equals("")) {
                                if (!Utils.match(regularExpression, obj)) {
                                    ioook = false;
                                    verifying_regular.put(columnName, false);
                                }
                            }

                        }
                        Expression expression = new Expression(activity, linearLayout, columnTitle, obj, false, columnName, rea1, true, requestraa, ioook, templatesFontColor);
                        expression.setType(1);
                        tipsmap.put(columnName, expression);
                        expression.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String name, String texts) {
                                // An empty expression accepts any text; otherwise the text is
                                // stored either way and only the hint view and verifying_regular
                                // reflect the match.
                                if (expressions.get(name).equals("")) {
                                    mmm.put(name, (String) texts);
                                    WorkOrderInfo_company.modify =true;
                                } else {
                                    if (Utils.match(expressions.get(name), (String) texts)) {
                                        mmm.put(name, (String) texts);
                                        WorkOrderInfo_company.modify =true;
                                        tipsmap.get(name).setVis(true);
                                        verifying_regular.put(name, true);
                                    } else {
                                        mmm.put(name, (String) texts);
                                        tipsmap.get(name).setVis(false);
                                        verifying_regular.put(name, false);

                                    }

                                }

                                seveTicketinfo(name, (String) texts);
                            }
                        });
                    }
                    break;
                case "评星":
                    if (! (templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        String extraData = templatesInfo.get("extraData");
                        required = templatesInfo.get("required");

                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        int kk = 0;
                        Xingxing xingxing = JsonUtil.parser(extraData, Xingxing.class);
                        if (xingxing != null) {
                            if (xingxing.type != null && !xingxing.type.equals("")) {
                                // Star type "1" means 3 stars and "2" means 5; any other number is
                                // used as the star count directly, and a non-numeric type throws.
                                kk = Integer.parseInt(xingxing.type);
                                if (kk == 1) {
                                    kk = 3;
                                } else if (kk == 2) {
                                    kk = 5;
                                }
                            }

                        }

                        obj = valueOf(map.get(columnName));
                        // A missing or non-numeric rating starts at 0 stars.
                        if (obj == null || obj.equals("")) {
                            obj = "0";
                        }
                        int count = 0;
                        try {
                            count = Integer.parseInt(obj);

                        } catch (Exception e) {
                        }
                        WuXingCustom wuXingCustom = new WuXingCustom(MyApplication.getContext(), linearLayout, columnTitle, columnName, "", rea1, count, kk, layoutInflater, requestraa, templatesFontColor);
                        wuXingCustomHashMap.put(columnName, wuXingCustom);
                        wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                            @Override
                            public void ret(String tid, int x) {
                                mmm.put(tid, x + "");
                                WorkOrderInfo_company.modify =true;
                                seveTicketinfo(tid, x + "");

                            }
                        });
                    }

                    break;
                case "签名":
                    if ( ! (templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){

                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));

                    Autograph_layout autograph_layout = new Autograph_layout(activity, linearLayout, templatesFontColor, layoutInflater, fragmentActivity, columnTitle, rea1, columnName, requestraa, obj);
                    qianminglibao.put(columnName, autograph_layout);
                    }
                    break;
                case "支付":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }

                    WorkPlay workPlay = new WorkPlay();
                    String easrt = JsonUtil.objectToString(map.get(columnName));
                    // A stored payment is used only when it serializes to something other than
                    // null, "" or an empty JSON string; otherwise a zero-amount unpaid record is
                    // built.
                    if (easrt != null && !easrt.equals("null") && !easrt.equals("\"\"") && !easrt.equals("")) {
                        workPlay = JsonUtil.parser(easrt, WorkPlay.class);
                        if (workPlay == null) {
                            workPlay = new WorkPlay();
                            workPlay.money = "0";
                            // The payment URL uses the ticket id, the ticket's payTableId value
                            // and this column's name, with type 24.
                            workPlay.pay_url = APIddress.GONGDAN + "/osp2016/gnapi/embed/wechatPay.php?rowId=" + tid + "&tableId=" + map.get("payTableId") + "&columnId=" + columnName + "&type=24";
                            workPlay.state = "0";
                        }
                    } else {
                        workPlay.money = "0";
                        workPlay.pay_url = APIddress.GONGDAN + "/osp2016/gnapi/embed/wechatPay.php?rowId=" + tid + "&tableId=" + map.get("payTableId") + "&columnId=" + columnName + "&type=24";
                        workPlay.state = "0";
                    }
                    // The payment object itself, not a string, is stored in mmm for this column.
                    mmm.put(columnName, workPlay);
                    PlayMent playMent = new PlayMent(layoutInflater, activity, templatesFontColor, linearLayout, fragmentActivity, columnTitle, columnName, requestraa, rea1, workPlay.pay_url, workPlay.state, workPlay.money, workPlay);
                    playMentMap.put(columnName, playMent);
                    playMent.setReturninter(new PlayMent.Returninter() {
                        @Override
                        public void ret(String tid, String value, WorkPlay workPlay) {
                            mmm.put(tid, workPlay);
                            WorkOrderInfo_company.modify =true;
                            seveTicketinfo(tid, workPlay);

                        }
                    }, playMent);
                    }
                    break;
                case "验证码":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;

                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));
                    WorkCode code = JsonUtil.parser(obj, WorkCode.class);
                    boolean isvrt = false;
                    if (code != null) {
                        String co = code.code;
                        // The code counts as verified whenever the stored JSON has a vrycode
                        // entry, whatever its value.
                        isvrt = code.vrycode != null;
                    }
                    Code cods = new Code(activity, linearLayout, columnTitle, columnName, rea1, "", isvrt, requestraa, templatesFontColor);
                    codes.put(columnName, cods);
                    cods.setReturninter(new Code.Returninter() {
                        @Override
                        public void ret(String tid, String value) {
                            mmm.put(tid, value);
                            WorkOrderInfo_company.modify =true;
                            seveTicketinfo(tid, (String) value);

                        }
                    });
                    }
                    break;
                case "数据表格":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    // The table's template and data are loaded from local storage under the key
                    // tid + columnName, e.g. tid 12 and column c5 give "12c5".
                    String strings = zichan.selectetemp(tid + columnName);
                    String string = zichan.seleteinfo(tid + columnName);
                    Normalform normalform = new Normalform(activity, linearLayout, columnTitle, columnName, rea1, layoutInflater, tid, true, fragmentActivity, strings, string, zichan, templatesFontColor);
                    normalformMap.put(columnName, normalform);
                    }
                    break;
                case "附件":

                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");

                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }

                        boolean requestraa = false;
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        // Attachments default to watermark on until the template's watermark list
                        // says otherwise.
                        enclocurewatermark.put(columnName, true);
                        divder1Map.put(columnName, divder1);
                        EnclosureLayout enclosureLayout;
                        List<WorkFIle> fileList = new ArrayList<>();
                        String strsingss = JsonUtil.objectToString(map.get(columnName));
                        // Stored attachments are either a bare JSON array of files or an object
                        // whose "files" entry holds that array. A string without "files" is parsed
                        // as the array; parse errors leave the list empty.
                        if (!strsingss.contains("files")) {
                            try {
                                JSONArray jsonArray = new JSONArray(strsingss);
                                fileList = new ArrayList<>();
                                for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                    WorkFIle zichanFile = JsonUtil.parser(jsonArray.get(i_array).toString(), WorkFIle.class);
                                    fileList.add(zichanFile);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            enclosureLayout = new EnclosureLayout(activity, linearLayout, layoutInflater, rea1, JsonUtil.objectToString(fileList), columnTitle, columnName, fragment, fileList, true);

                            enclosureLayout.setcolor(templatesFontColor);
                        } else {
                            fileList = new ArrayList<>();
                            if (strsingss != null) {
                                try {
                                    //解json拿到files，再解析
                                    JSONObject jsonObject = new JSONObject(JsonUtil.objectToString(map.get(columnName)));
                                    Object object = jsonObject.get("files");
                                    JSONArray jsonArray = new JSONArray(object.toString());
                                    fileList = new ArrayList<>();
                                    for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                        WorkFIle zichanFile = JsonUtil.parser(jsonArray.get(i_array).toString(), WorkFIle.class);
                                        fileList.add(zichanFile);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            enclosureLayout = new EnclosureLayout(activity, linearLayout, layoutInflater, rea1, JsonUtil.objectToString(fileList), columnTitle, columnName, fragment, fileList, true);

                            enclosureLayout.setcolor(templatesFontColor);

                        }
                        if (templatesInfo.containsKey("file_from")) {
                            String files_forter = templatesInfo.get("file_from");
                            // permissions
                            boolean isczx = false;
                            boolean isfc = false;
                            boolean iscxq = false;
                            try {
                                JSONArray jsonArray = new JSONArray(files_forter);
                                for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                    String id = jsonArray.getString(i_array);
                                    if (id.equals("1")) {
                                        isczx = true;
                                    } else if (id.equals("2")) {
                                        isfc = true;
                                    } else if (id.equals("3")) {
                                        iscxq = true;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            enclosureLayout.setQuanxian(isczx, isfc, iscxq);
                        }
                        if (templatesInfo.containsKey("watermark")) {
                            String watermark = templatesInfo.get("watermark");
                            boolean idis = false;
                            try {
                                // Watermarking is on only when the list contains "1".
                                JSONArray jsonArray = new JSONArray(watermark);
                                idis = false;
                                for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                    String id = jsonArray.getString(i_array);
                                    if (id.equals("1")) {
                                        idis = true;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            enclosureLayout.setwatermark(idis);
                            enclocurewatermark.put(columnName, idis);
                        }
                        // The required flag is passed through setVis.
                        enclosureLayout.setVis(requestraa);
                        enclosureLayout.settid(tid);
                        enclosureLayoutHashMap.put(columnName, enclosureLayout);
                    }
                    break;
                case "商品表":
                    //销售表格
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))) {
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        String backgreoundcolor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            backgreoundcolor = templatesInfo.get("templatesFontColor");
                        }
                        Map<String, String> ret = list.get(i);
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        String liststr = ret + "";
                        String real_tables = JsonUtil.objectToString(map.get(columnName));
                        String conutflg1 = "0", total_num1 = "", total_sum1 = "", cconid = "", goconid = "", tablea_id = "";
                        // payStat, totalNum, totalSum, rowId, columnId and tableid all come from
                        // one object; a missing key stops the parse at that key and leaves the
                        // rest at their defaults.
                        if (real_tables != null && !real_tables.equals("") && !real_tables.equals("null")) {
                            try {
                                JSONObject jsonObject = new JSONObject(real_tables);
                                conutflg1 = jsonObject.get("payStat").toString();

                                total_num1 = jsonObject.get("totalNum").toString();
                                total_sum1 = jsonObject.get("totalSum").toString();
                                cconid = jsonObject.get("rowId").toString();
                                goconid = jsonObject.get("columnId").toString();
                                tablea_id = jsonObject.get("tableid").toString();
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The raw template map is passed as its toString form, not as JSON.
                        CommForm form = new CommForm(getActivity(), linearLayout, columnTitle, liststr, columnName, true, 2, layoutInflater, real_tables, conutflg1, true, true, backgreoundcolor, rea1, tid);
                        commFormHashMap.put(columnName, form);
                        //初始化支付
                        Divder divder = new Divder(MyApplication.getContext(), linearLayout);
                        WorkOrderPay workOrderPay = new WorkOrderPay(getActivity(), linearLayout, columnName, real_tables, layoutInflater, conutflg1, total_num1, total_sum1, cconid, goconid, tablea_id, rea1);
                        workOrderPayHashMap.put(columnName, workOrderPay);
                    }
                    break;
                case "文本(电话类型)":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));
                    if (obj == null) {
                        obj = "";
                    }
                    Phone_Call phone_call = new Phone_Call(activity, linearLayout, columnTitle, obj, 1, false, false, columnName, rea1, requestraa, templatesFontColor, "", true, false);
                    phone_call.setType(1);
                    phone_callHashMap.put(columnName, phone_call);
                    phone_call.setReturninter(new Phone_Call.Returninter() {
                        @Override
                        public void ret(String tid, String texts, boolean iscall) {
                            // When iscall is set, the first argument is the phone number and the
                            // call is logged against this ticket's tid; otherwise it is the column
                            // name and the text is stored.
                            if (!iscall) {
                                mmm.put(tid, texts);
                                WorkOrderInfo_company.modify =true;
                                seveTicketinfo(tid, (String) texts);
                            } else {
                                MyApplication.phonenumber = tid;
                                callBack_systemCall.set(WorkorderInfo_fragment.this.tid, "", "ticket");
                            }

                        }
                    });
                    }
                    break;
                case "地理位置":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";

                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));
                    if (obj == null) {
                        obj = "";
                    }
                    // The GPS check and its toast happen at most once per fragment, however many
                    // location fields there are.
                    if (!isOpenGps) {
                        //获取location manager
                        isOpenGps = true;
                        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

                        //获取GPS定位是否打开
                        boolean isHasProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (!isHasProvider) {
                            Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.weikaiqi_dingwei));

                        }
                    }

                    LocationMap locationMap = new LocationMap(activity, linearLayout, columnTitle, requestraa, templatesFontColor, layoutInflater, rea1, obj, columnName, fragmentActivity, currentLocation, "1");
                    locationMapMap.put(columnName, locationMap);
                    }
                    break;
                case "高级复选框":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){

                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);

                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    //选项

                    Map<String, String> optionmap = new LinkedHashMap<>();
                    option = templatesInfo.get("options");
                    if (option != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(option);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String id = iterator.next();
                                // Options are inverted to label to id so the stored ids can be
                                // turned back into labels.
                                optionmap.put(jsonObject.get(id).toString(), id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        option = "";
                    }

                    obj = JsonUtil.objectToString(map.get(columnName));
                    if (obj == null) {
                        obj = "";
                    }
                    StringBuffer buffer = new StringBuffer();
                    try {
                        // Stored ids are shown as their labels separated by newlines; a value that
                        // is not a JSON array leaves the text empty.
                        JSONArray jsonArray = new JSONArray(obj);
                        for (int ijk = 0; ijk < jsonArray.length(); ijk++) {
                            Object object = jsonArray.get(ijk);
                            for (String s : optionmap.keySet()) {
                                if (optionmap.get(s).equals(object.toString())) {
                                    if (ijk == jsonArray.length() - 1) {
                                        buffer.append(s);
                                    } else {
                                        buffer.append(s);
                                        buffer.append("\n");
                                    }
                                }
                            }

                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, columnTitle, requestraa, templatesFontColor, layoutInflater, rea1, buffer.toString(), columnName, fragment, option, JsonUtil.parserToList(obj), "");
                            AdvancedCheckboxMap.put(
                                    columnName,advancedCheckbox
                    );
                    }
                    break;
                case "级联":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){

                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);

                    divder1Map.put(columnName, divder1);
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    obj = valueOf(map.get(columnName));
                    // Stored cascade values may carry HTML-escaped quotes, which are restored
                    // before parsing.
                    obj = obj.replaceAll("&quot;", "\"");
                    Map maps = JsonUtil.parser(obj, new LinkedHashMap<Object, Object>().getClass());
                    String selects = templatesInfo.get("ori_data");
                    String zxziked = "";
                    try {

                        // ori_data must be an object with a "selects" string; otherwise selects
                        // becomes "" and no options are available.
                        JSONObject object = new JSONObject(selects);
                        String select = object.getString("selects");

                        selects = select;

                    } catch (Exception  e) {
                        e.printStackTrace();
                        selects = "";
                    }
                        // A stored object of level id to option id is converted to a list of level
                        // entries, and map is overwritten with that list; the display text joins
                        // labels with "/", e.g. "A/B/".
                        if (maps != null && maps.size() > 0) {
                            Map masop = JsonUtil.parser(selects, new LinkedHashMap<String, Object>().getClass());
                            List<Fifth_degree> list = new ArrayList<>();
                            for (Object s : maps.keySet()) {
                                String k = (String) s;
                                String q = (String) maps.get(k);
                                // A level missing from selects makes aa null and throws a
                                // NullPointerException, which the JSONException catch does not
                                // handle.
                                Object aa = masop.get(k);
                                try {
                                    JSONObject jsonObject = new JSONObject(aa.toString());
                                    Object object = jsonObject.get("opts");
                                    Map<String, Object> optmap = (Map<String, Object>) JsonUtil.parser(object.toString(), new HashMap<String, Object>().getClass());
                                    Fifth_degree fifth_degree = new Fifth_degree();
                                    fifth_degree.opt = (String) optmap.get(q);
                                    fifth_degree.id = k;
                                    fifth_degree.gid = q;
                                    zxziked = zxziked + fifth_degree.opt + "/";
                                    list.add(fifth_degree);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                            obj = JsonUtil.objectToString(list);
                            map.put(columnName, list);

                        } else {
                            if (obj != null) {

                                obj = JsonUtil.objectToString(map.get(columnName));
                                String gids="";
                                try {
                                    // A stored list is displayed as its labels joined with "-",
                                    // and the gid of the last entry is kept to decide whether a
                                    // further level exists.
                                    JSONArray jsonArray = new JSONArray(obj);
                                    if (jsonArray.length() == 0) {
                                        obj = "";
                                    }
                                    for (int i_array = 0; i_array < jsonArray.length(); i_array++) {
                                        JSONObject jsonObject = new JSONObject(jsonArray.get(i_array).toString());
                                        Object object = jsonObject.get("opt");
                                        zxziked = zxziked + object.toString();
                                        if (i_array != jsonArray.length() - 1) {
                                            zxziked = zxziked + "-";
                                        }

                                        if (i_array == jsonArray.length() - 1) {
                                            gids=jsonObject.getString("gid");
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // When the last selected level has children, an empty "default" entry for the next level is appended
                                if(!gids.equals("") && !gids.equals("default")){


                                    Map<String, CasedeBean> casmp = JsonUtil.parsermap(selects, new LinkedHashMap<String, CasedeBean>().getClass());
                                    // The first character of gid is dropped to get the parent id
                                    // compared with pid, e.g. "s12" gives "12".
                                    String real_ids=gids.substring(1);
                                    Collection<CasedeBean> collection= casmp.values();
                                    for(CasedeBean casedeBean:collection){
                                        if(casedeBean.pid.equals(real_ids)){
                                             List list= JsonUtil.parser(obj,new ArrayList<>().getClass());
                                             Map<String,String> mapq=new HashMap<>();
                                             mapq.put("gid","default");
                                             mapq.put("id","s"+casedeBean.id);
                                             mapq.put("opt","");
                                             list.add(mapq);
                                             obj=JsonUtil.objectToString(list);
                                             // The extended list, including the empty default
                                             // level, is written into mmm so the next level is
                                             // required input.
                                             mmm.put(columnName,list);
                                             break;
                                        }
                                    }



                                }

                            }



                    }
                // The options, display text and value all refer to the values computed above; obj
                // is passed twice.
                CascadeNew cascade = new CascadeNew(activity, linearLayout, obj, templatesFontColor, layoutInflater, fragmentActivity, rea1, requestraa, columnTitle, selects, zxziked, obj, columnName, "");
                    cascadeMap.put(
                            columnName, cascade
                    );
                    }
                    break;
                case "资产表":
                    //备件表
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))) {
                        columnTitle = templatesInfo.get("columnTitle");
                        columnName = templatesInfo.get("columnName");
                        required = templatesInfo.get("required");

                        String columnId = templatesInfo.get("columnId");
                        templatesFontColor = "#000000";
                        if (templatesInfo.containsKey("templatesFontColor")) {
                            templatesFontColor = templatesInfo.get("templatesFontColor");
                        }
                        Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        String tableid = "";
                        String opentype = "";
                        String rid = "";
                        String ti = "";
                        boolean
                                requestraa = false;
                        String isopenoutsideex = "";
                        String outsideexurl = "";
                        if (templatesInfo.containsKey("isopenoutsideex")) {
                            isopenoutsideex = templatesInfo.get("isopenoutsideex");
                        }
                        if (templatesInfo.containsKey("outsideexurl")) {
                            outsideexurl = templatesInfo.get("outsideexurl");
                        }
                        if (required != null && required.equals("1")) {
                            if (required.equals("1")) {
                                requestraa = true;
                            }
                        }
                        obj = JsonUtil.objectToString(map.get(columnName));
                        if (obj != null) {
                            try {
                                // rowId, tableid, type and tableNameId are read in that order; a
                                // missing key stops at that key and leaves the later ones "".
                                JSONObject jsonObject = new JSONObject(obj);
                                rid = jsonObject.get("rowId").toString();
                                tableid = jsonObject.get("tableid").toString();
                                opentype = jsonObject.get("type").toString();
                                ti = jsonObject.get("tableNameId").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Asset data is cached under the row id plus the column name rather than
                        // the ticket id.
                        String strings = zichan.selectetemp(rid + columnName);
                        String string = zichan.seleteinfo(rid + columnName);
                        SpareForm spareForm = new SpareForm(activity, linearLayout, columnTitle, requestraa, templatesFontColor, layoutInflater, rea1, "", columnName, rid, tableid, columnName, opentype, fragment, strings, string, zichan, ti, columnId, null, WorkorderInfo_fragment.this);
                        spareForm.setisopenoutsideex(isopenoutsideex, outsideexurl, companid, conid, mmm, list, fieldMap, assetAttribute);
                        spareFormMap.put(columnName, spareForm);
                    }
                    break;
                case "满意度评价表":
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");

                    String colo = templatesInfo.get("tableData");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);

                    obj = JsonUtil.objectToString(map.get(columnName));
                    boolean iss = false;
                    if (obj != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            String isAppraise = jsonObject.get("isAppraise").toString();
                            // The form is treated as already rated only when isAppraise is "1".
                            if (isAppraise.equals("1")) {
                                iss = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                            SfevForm sfevForm = new SfevForm(activity, layoutInflater, columnTitle, linearLayout, colo, obj, iss, columnName, templatesFontColor);
                            sfevFormMap.put(
                                    columnName, sfevForm
                            );
                    }
                    break;
                case "计算字段":
                    // The expression is registered even for hidden fields; only the row itself is skipped
                    columnTitle = templatesInfo.get("columnTitle");
                    columnName = templatesInfo.get("columnName");
                    required = templatesInfo.get("required");
                    templatesFontColor = "#000000";
                    if (templatesInfo.containsKey("templatesFontColor")) {
                        templatesFontColor = templatesInfo.get("templatesFontColor");
                    }
                    jisuanok.put(columnName, "1");
                    boolean requestraa = false;
                    if (required != null && required.equals("1")) {
                        if (required.equals("1")) {
                            requestraa = true;
                        }
                    }
                    String expr;
                    List<String> calllist = new ArrayList<>();
                    calllist = JsonUtil.parserToList(templatesInfo.get("exprField"));
                    calculationlist.put(columnName, calllist);
                    // The expression and its operand list are registered before the visibility
                    // check, so jisuan can still use hidden calculated fields.
                    expr = valueOf(templatesInfo.get("expr"));
                    calculationinfo.put(columnName, expr);
                    obj = valueOf(map.get(columnName));
                    if (!(templatesInfo.containsKey("isHide") && templatesInfo.get("isHide").equals("0"))){
                    Divder1 divder1 = new Divder1(MyApplication.getContext(), linearLayout, columnName);
                    divder1Map.put(columnName, divder1);
                    // Calculated fields are always read-only, regardless of rea1.
                    Text_custom Calculation = new Text_custom(activity, linearLayout, columnTitle, obj, 1, false, false, columnName, false, true, requestraa, templatesFontColor);

                            Calculation.setTexhintt("");
                            Calculations.put(columnName,
                                    Calculation
                    );
                    }
                    break;
            }


        }


    }

    /**
     * Fills location fields whose original value is the placeholder {{ticket.currentLocation}}
     * with the current location; does nothing while the location is still empty.
     */
    public void setLocationItem() {
        if (!currentLocation.equals("")) {
                for (String conlumnName : locationMapMap.keySet()) {
                    if(map.get(conlumnName)!=null&&map.get(conlumnName).equals("{{ticket.currentLocation}}")){
                        LocationMap locationMap = locationMapMap.get(conlumnName);
                        locationMap.setText(currentLocation);
                        mmm.put(conlumnName, currentLocation);
                    }
                }


        }
    }

    /**
     * Reloads the ticket on a worker thread; the UI is only updated through handler messages or
     * initworkcostom2.
     */
    public void getJobInfo2(String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = new GetNetWork().getWorkOrderInfo2(tid, databaseManger);
                // The result string is a status code: "" and "200" send message 6, "100" sends 5,
                // "nullticket" sends 15, and anything else is treated as the ticket payload.
                if (url.equals("")) {
                    handler.sendEmptyMessage(6);
                } else if (url.equals("100")) {
                    handler.sendEmptyMessage(5);
                } else if (url.equals("200")) {
                    handler.sendEmptyMessage(6);

                } else if (url.equals("nullticket")) {
                    handler.sendEmptyMessage(15);

                } else {
                    // This runs on the worker thread, not the UI thread.
                    initworkcostom2(url, title);
                }
            }
        }).start();
    }

}
