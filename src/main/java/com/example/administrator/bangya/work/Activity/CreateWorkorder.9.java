package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.CommForm;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder1;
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
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.Fifth_degree;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;
import com.example.modlue.visittask_modlue.visittask.workorder.Xingxing;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Work order creation screen: builds one input widget per template column and wires up its callbacks.
public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall,
        SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
    private RequserValue requserValue;
    public List<Map<String, String>> list = new ArrayList<>();
    private Activity activity;//上下文！
    private Map<String, Divder1> divder1Map = new HashMap<>();
    //手机是否阅读
    public boolean isRead;
    //传递下拉列表中的 Ticket_create_unique_id
    private String ticket_create_unique_id;
    //用来和映射关系比较 hiden
    public Map<String, List<String>> columnmap = new HashMap<>();
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    //公司ID
    private String companyid;
    private String contatcsid;
    private String id;
    private String laiyuan;
    private LinearLayout linearLayout;
    private PutObjectRequest put;
    private Timeselector timeselector;
    private Timeselector timeselector1;
    private String timetags;
    private Map<String, Checkbox> Checkboxmap = new HashMap<>();

    private Map<String, Workorderfenzhuwei> weicon = new HashMap<>();

    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<>();

    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();

    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    //数据表格
    private Map<String, NormalFormNew> normalFormNewHashMap = new HashMap<>();
    //商品表
    private Map<String, CommForm> commFormmap = new HashMap<>();

    private Map<String, DateSelected> dates = new HashMap<>();

    private Map<String, DateSelected> dates1 = new HashMap<>();
    //装载基础数据；
    private Map<String, Object> mm = new LinkedHashMap<>();

    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();

    private Map<String, PlayMent> playMentMap = new HashMap<>();

    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    //新建工单,资产表
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    //新建工单,高级复选框
    private Map<String, AdvancedCheckbox> advancedCheckboxMap = new HashMap<>();
    //附件
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, Boolean> enclocurewatermark = new HashMap<>();
    //根据计算字段名字 获取包含哪些字段值得集合；
    private Map<String, List<String>> calculationlist = new HashMap<>();
    //计算字段表达式
    private Map<String, String> calculationinfo = new HashMap<>();
    //计算字段
    private Map<String, Text_custom> Calculations = new HashMap<>();
    //SFEV体感
    private Map<String, SfevForm> sfevFormMap = new HashMap<>();
    //判断是否数字循环计算
    private Map<String, String> jisuanok = new HashMap<>();
    //正则表达式
    private Map<String, Boolean> verifying_regular = new HashMap<>();
    //公式信息
    private Map<String, String> expressions = new HashMap<>();
    //正则 提示
    private Map<String, Expression> tipsmap = new HashMap<>();

    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();

    private boolean ischangeMacro=false;

    private List<String> foldlist = new ArrayList<>();
    //引用字段
    private Map<String, Map<String, String>> fieldMap = new HashMap<>();
    //资产属性
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();

    /**
     * Rebuilds the whole form from the template rows in list, one widget per row, keyed by
     * columnName in the per-type maps. Values already in mm are shown, and every row that has none
     * gets a default written into mm, so mm ends up with a key for every column.
     */
    private void createLayout() {
        //避免多次加载布局！
        linearLayout.removeAllViews();
        //计数，为0时下拉列表前不加分隔线
        int number = 0;

        // value and fontColor are reset on every row, so one column's stored value or colour never
        // leaks into the next.
        for (int i = 0; i < list.size(); i++) {
            String value = "";
            String fontColor="#141F2B";
            Map<String, String> map = list.get(i);
            String readOnly = map.get("readOnly");
            boolean isReadOnly = false;
            //若模板权限，为只读的话，则直接是只读，若为填写，则继续判断  用户操作人是否有权限设置  能否只读
            if (isRead&&readOnly.equals("0")){
                isReadOnly=true;
            }else{
                isReadOnly=false;
            }
            String columnType = map.get("columnType");
            // type stays -1 for any columnType not listed, and the second switch then adds nothing
            // for that row.
            int type = -1;
            switch (columnType) {
                case "头":
                    type = 0;
                    break;
                case "尾":
                    type = 1;
                    break;
                case "下拉列表":
                    type = 2;
                    break;
                case "文本":
                    type = 3;
                    break;
                case "多行文本":
                    type = 4;
                    break;
                case "数字":
                    type = 5;
                    break;
                case "小数":
                    type = 6;
                    break;
                case "复选框":
                    type = 7;
                    break;
                case "日期":
                    type = 8;
                    break;
                case "日期时间":
                    type = 9;
                    break;
                case "正则表达式":
                    type = 10;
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
                case "附件":
                    type = 14;
                    break;
                case "商品表":
                    type = 15;
                    break;
                case "文本(电话类型)":
                    type = 16;
                    break;
                case "地理位置":
                    type = 17;
                    break;
                case "资产表":
                    type = 18;
                    break;
                case "签名":
                    type = 19;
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
                case "满意度评价表":
                    type = 23;
                    break;
                case "计算字段":
                    type = 24;
                    break;
            }
            switch (type) {
//类型布局
//0	头
                case 0:
                    String template_expression = map.get("templatesFieldGroup");
                    String title = map.get("columnName");
                    WorkOrderfenzhuTou workOrderfenzhuTou = new WorkOrderfenzhuTou(linearLayout, template_expression, activity,title);
                    workOrderfenzhuTou.setReturninter(new WorkOrderfenzhuTou.Returninter() {
                        @Override
                        public void ret(String zhutouname,boolean isshow) {
                            yincang(zhutouname,isshow,columnmap);
                            // foldlist tracks the groups currently shown. Only the first matching
                            // name is removed, so a name added twice needs two hide events to
                            // clear.
                            if (isshow){
                                foldlist.add(zhutouname);
                            }else{
                                for (int j = 0; j <foldlist.size() ; j++) {
                                    if (foldlist.get(j).equals(zhutouname)){
                                        foldlist.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    touMap.put(title,workOrderfenzhuTou);
                    number++;
                    break;
//    1	尾
                case 1:
                    String tail_name = map.get("columnName");

                    Workorderfenzhuwei workorderfenzhuwei = new Workorderfenzhuwei(activity, linearLayout, tail_name);
                    weicon.put(tail_name,workorderfenzhuwei);
                    break;
//    2 下拉列表
                case 2:
                    String title1 = "";
                    String name1 = "";
                    //是否是必填项
                    boolean is_required = false;
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title1 = map.get("columnTitle");
                    // A dropdown with an empty title is skipped entirely: no mm default, no
                    // widget, and number is not increased. A null title would throw here.
                    if (title1.equals("")) {
                        continue;
                    }
                    name1 = map.get("columnName");
                    String is_requireds = map.get("required");
                    // required must be present for dropdowns, unlike the other types, which accept
                    // null.
                    is_required = is_requireds.equals("1") ? true : false;

                    String info = "";
                    //下拉列表数据源
                    Map<String, String> sbberMap = new LinkedHashMap<String, String>();
                    String options = map.get("options");
                    try {
                        // options is a JSON object of option id to label. A parse failure leaves
                        // sbberMap empty, so no label is found and the list counts as short (< 6).
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator<String> sIterator = jsonObject.keys();
                        while (sIterator.hasNext()) {
                            // 获得key
                            String key = sIterator.next();
                            // 根据key获取value
                            String value1 = jsonObject.get(key).toString();
                            sbberMap.put(key, value1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    /**
                     * 当没有默认选项 取值处理
                     */
                    if (mm.containsKey(name1)) {
                        value = valueOf(mm.get(name1));
                        //值为空   获取默认值
                        if (value==null||value.equals("")){
                            String a = map.get("defaultOption");
                            if (a != null && !a.equals("")) {
                                for (String string : sbberMap.keySet()
                                        ) {
                                    //系统设置name    数据源 ID
                                    if (string.equals(a)) {
                                        info = sbberMap.get(string);
                                        mm.put(name1,a);
                                    }
                                }
                            }

                        }else{
                            for (String string : sbberMap.keySet()
                                    ) {
                                //系统设置name    数据源 ID
                                if (string.equals(value)) {
                                    info = sbberMap.get(string);
                                }
                            }
                        }

                    } else {
                        String a = map.get("defaultOption");
                        // A column that is new to mm starts as "" and is replaced by the default
                        // id only if that id is a real option key.
                        mm.put(name1, "");
                        if (a != null && !a.equals("")) {
                            for (String string : sbberMap.keySet()
                                    ) {
                                //系统设置name    数据源 ID
                                if (string.equals(a)) {
                                    info = sbberMap.get(string);
                                    mm.put(name1,a);
                                }
                            }
                        }


                    }

                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        if (number != 0) {
                            Divder1 divder1 = new Divder1(this, linearLayout, name1);
                            divder1Map.put(name1, divder1);
                        }
                        /**
                         * 添加  字段的类型根据options的长度来确定是弹窗还是  下滑
                         */

                        final Work_xiala work_xiala = new Work_xiala(activity, linearLayout, title1,
                                info, name1, isReadOnly, false, is_required, fontColor, options,  null, "");
                        // ticketStatus gets the special status behaviour from setWorkState.
                        if(name1.equals("ticketStatus")){
                            work_xiala.setWorkState();
                        }

                        // With fewer than 6 options the list opens as a popup with a callback.
                        // With 6 or more only setTanchuan is skipped, so no XialaBack is
                        // registered and the selection does not reach mm through this path.
                        if (sbberMap.size() < 6) {
                            work_xiala.setTanchuan(true);
                            work_xiala.setXialaBack(new Work_xiala.XialaBack() {
                                @Override
                                public void back(String name, String necessary, String job_number) {
                                    // The previous value is read before mm is overwritten, so it
                                    // can be compared with the new selection. A null or "0"
                                    // previous value counts as empty, so choosing any real option
                                    // from an unset state counts as a change.
                                    String xiala = CreateWorkorder.valueOf(mm.get(job_number));
                                    if (xiala!=null&&!xiala.equals("0")){
                                    }else{
                                        xiala="";
                                    }
                                    mm.put(job_number, name);
                                    xialaliebiao.get(job_number).setText(necessary);
                                    xialaliebiao.get(job_number).setId(name);
                                    // requserValue.get is only called when ischangeMacro is on and
                                    // the selection really changed. Re-picking the same option
                                    // sends no request.
                                    if (ischangeMacro&&!xiala.equals(name)){
                                            requserValue.get(job_number,getpost());
                                    }

                                }
                            });
                        }
                        // The widget gets the template id field, not the column name; the column
                        // name is the map key.
                        work_xiala.setId(id);
                        //根据名字查找 获取下拉列表
                        xialaliebiao.put(name1, work_xiala);

                    }
                    break;
//    3	文本
                case 3:
                    //标题
                    String title2 = "";
                    //名字
                    String columnName = "";
                    //是否是必填项
                    boolean required2 = false;

                    title2 = map.get("columnTitle");
                    columnName = map.get("columnName");
                    String is_required2 = map.get("required");
                    String isopenoutsideex=map.get("isopenoutsideex");
                    String outsideexurl=map.get("outsideexurl");
                    String extraData =map.get("extraData");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    // jisuanok marks this column as a possible numeric source for calculations.
                    // Text, number, decimal and calculation fields are all registered this way.
                    jisuanok.put(columnName, "1");
                    // A missing or non-"1" required flag means optional, so only the exact string
                    // "1" makes a field required.
                    if (is_required2 == null || !is_required2.equals("1")) {
                        required2 = false;
                    } else {
                        required2 = is_required2.equals("1") ? true : false;
                    }

                    //给每个字段一个默认值
                    if (mm.containsKey(columnName)) {
                        value = valueOf(mm.get(columnName));
                    } else {
                        mm.put(columnName, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        // extraData is parsed for click-to-model settings. These are applied only
                        // to read-only fields, and only when clicktypetomodel is present.
                        Xingxing xingxing= JsonUtil.parser(extraData,Xingxing.class);
                        Divder1 divder1 = new Divder1(this, linearLayout, columnName);
                        divder1Map.put(columnName, divder1);
                        Text_custom text_custom = new Text_custom(this, linearLayout, title2, value,
                                1, false, false, columnName, isReadOnly, true, required2,fontColor);
                        if (isReadOnly){
                            if (xingxing!=null&&xingxing.clicktypetomodel!=null)
                            text_custom.setWaiBuMuBiao(isopenoutsideex, outsideexurl,null, title2,companyid,mm, list,contatcsid,xingxing.clicktypetomodel,xingxing.isdoubleclicktoedit,xingxing.isclicktoedit);
                        }

                        text_custom.setType(1);
                        wenbenmap.put(columnName, text_custom);


                        final Text_custom finalText_custom1 = text_custom;
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                // Any field that feeds a calculation field must hold a number. A
                                // non-numeric entry restores the last value in mm and shows a
                                // toast, and the return means mm and the calculations are not
                                // touched.
                                for(String cale:calculationlist.keySet()){
                                    List<String> list=calculationlist.get(cale);
                                    for (int j = 0; j <list.size() ; j++) {
                                        if (list.get(j).equals(finalText_custom1.getName())){
                                            if (isNumeric(text)){
                                                // This break only leaves the scan of the current
                                                // calculation's field list, so the remaining
                                                // calculations are still checked.
                                                break;
                                            }else{
                                                finalText_custom1.setText(Utils.valueOf(mm.get(titile)));
                                                Utils.showShortToast(MyApplication.getContext(), finalText_custom1.gettitle() + MyApplication.getContext().getString(R.string.shurudewuxiao));
                                                return;
                                            }
                                        }
                                    }
                                }
                                mm.put(titile, text);
                                // jisuan runs after mm is updated, so the calculation reads the
                                // new value.
                                jisuan(finalText_custom1.gettitle(),finalText_custom1.getName());
                            }
                        });

                    }
                    break;
//    4	多行文本
                case 4:
                    //标题
                    String title3 = "";
                    //名字
                    String columnName1 = "";
                    //是否是必填项
                    boolean required3 = false;
                    title3 = map.get("columnTitle");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    columnName1 = map.get("columnName");
                    String is_required3 = map.get("required");
                    if (is_required3 == null || !is_required3.equals("1")) {
                        required3 = false;
                    } else {
                        required3 = is_required3.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName1)) {
                        value = valueOf(mm.get(columnName1));
                    } else {
                        mm.put(columnName1, "");
                    }

                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName1);
                        divder1Map.put(columnName1, divder);
                        final Text_custom text_custom = new Text_custom(this, linearLayout, title3, value,
                                1, false, false, columnName1, isReadOnly, true, required3,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName1, text_custom);


                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {

                                mm.put(titile, text);

                            }
                        });

                    }
                    break;
//    5	数字
                case 5:
                    //标题
                    String title4 = "";
                    //名字
                    String columnName2 = "";
                    //是否是必填项
                    boolean required4 = false;

                    title4 = map.get("columnTitle");
                    columnName2 = map.get("columnName");
                    String is_required4 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    jisuanok.put(columnName2, "1");
                    if (is_required4 == null || !is_required4.equals("1")) {
                        required4 = false;
                    } else {
                        required4 = is_required4.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName2)) {
                        value = valueOf(mm.get(columnName2));
                    } else {
                        mm.put(columnName2, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName2);
                        divder1Map.put(columnName2, divder);

                        // -1 together with the true flag makes this the integer variant. The
                        // decimal case below uses -1 with the other flag set.
                        final Text_custom text_custom = new Text_custom(this, linearLayout, title4, value,
                                -1, true, false, columnName2, isReadOnly, true, required4,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName2, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                mm.put(titile, text);
                                // Every number change re-runs the calculations that depend on this
                                // column.
                                jisuan(text_custom.gettitle(),text_custom.getName());
                            }
                        });
                    }

                    break;
//    6	小数
                case 6:
                    //标题
                    String title5 = "";
                    //名字
                    String columnName3 = "";
                    //是否是必填项
                    boolean required5 = false;
                    title5 = map.get("columnTitle");
                    columnName3 = map.get("columnName");
                    String is_required5 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    jisuanok.put(columnName3, "1");
                    if (is_required5 == null || !is_required5.equals("1")) {
                        required5 = false;
                    } else {
                        required5 = is_required5.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName3)) {
                        value = valueOf(mm.get(columnName3));
                    } else {
                        mm.put(columnName3, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName3);
                        divder1Map.put(columnName3, divder);
                        final Text_custom text_custom = new Text_custom(this, linearLayout, title5, value,
                                -1, false, true, columnName3, isReadOnly, true, required5,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName3, text_custom);
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                mm.put(titile, text);
                                jisuan(text_custom.gettitle(),text_custom.getName());
                            }
                        });
                    }

                    break;
//    7	复选框
                case 7:
                    //标题
                    String title6 = "";
                    //名字
                    String columnName4 = "";
                    title6 = map.get("columnTitle");
                    columnName4 = map.get("columnName");
                    String is_required6 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required6 = false;
                    if (is_required6 == null || !is_required6.equals("1")) {
                        required6 = false;
                    } else {
                        required6 = is_required6.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName4)) {
                        value = valueOf(mm.get(columnName4));
                    } else {
                        // A checkbox without a stored value defaults to "0", not "", so an
                        // unchecked box is stored explicitly.
                        mm.put(columnName4, "0");
                    }

                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {

                        Divder1 divder = new Divder1(this, linearLayout, columnName4);
                        divder1Map.put(columnName4, divder);

                        Checkbox checkbox = new Checkbox(this, linearLayout,
                                title6, columnName4, value, isReadOnly, required6, getLayoutInflater(),fontColor);

                        Checkboxmap.put(columnName4, checkbox);
                        checkbox.setReturninter(new Checkbox.Returninter() {
                            @Override
                            public void ret(String necessary, String job_number) {
                                mm.put(job_number, necessary);
                                // Checkbox changes trigger requserValue.get whenever ischangeMacro
                                // is on, even if the value did not change.
                                if (ischangeMacro){
                                requserValue.get(job_number,getpost());
                                }
                            }
                        });


                    }
                    break;
//    8	日期 DateSelected
                case 8:
                    String title7 = "";
                    //名字
                    String columnName5 = "";
                    title7 = map.get("columnTitle");
                    columnName5 = map.get("columnName");
                    String is_required8 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required8 = false;
                    if (is_required8 == null || !is_required8.equals("1")) {
                        required8 = false;
                    } else {
                        required8 = is_required8.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值

                    if (mm.containsKey(columnName5)) {
                        value = valueOf(mm.get(columnName5));
                    } else {
                        mm.put(columnName5, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName5);
                        divder1Map.put(columnName5, divder);
                        DateSelected dateSelected = new DateSelected(this, linearLayout,
                                title7, value, columnName5, isReadOnly, false, required8,fontColor);
                        dates.put(columnName5, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String tag) {
                                // timetags remembers which date field opened the shared picker, so
                                // the picked time can be routed back to the right field. Date uses
                                // timeselector.show, and date-time uses timeselector1.show1.
                                timetags = tag;
                                timeselector.show();
                                laiyuan = "";
                            }
                        });
                        number++;

                    }
                    break;
//     9	日期时间
                case 9:
                    //标题
                    String title8 = "";
                    //名字
                    String columnName6 = "";
                    title8 = map.get("columnTitle");
                    columnName6 = map.get("columnName");
                    String is_required9 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required9 = false;
                    if (is_required9 == null || !is_required9.equals("1")) {
                        required9 = false;
                    } else {
                        required9 = is_required9.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值

                    if (mm.containsKey(columnName6)) {
                        value = valueOf(mm.get(columnName6));
                    } else {
                        mm.put(columnName6, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder1 = new Divder1(this, linearLayout, columnName6);
                        divder1Map.put(columnName6, divder1);

                        DateSelected dateSelected = new DateSelected(activity, linearLayout,
                                title8, value, columnName6, isReadOnly, false, required9,fontColor);
                        dates1.put(columnName6, dateSelected);
                        dateSelected.setReturninter(new DateSelected.Returninter() {
                            @Override
                            public void ret(String tag) {
                                timetags = tag;
                                timeselector1.show1();
                                laiyuan = "";
                            }
                        });
                        number++;

                    }
                    break;
//    10	正则表达式
                case 10:
                    //标题
                    String title9 = "";
                    //名字
                    String columnName7 = "";
                    String is_required11 = map.get("required");
                    String regular=map.get("regularExpression");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    if (regular==null){
                        regular="";
                    }
                    // The stored regular expression is assumed to be wrapped in one delimiter at
                    // each end, and both are stripped. For example "/^\d+$/" becomes "^\d+$".
                    // Strings of length 2 or less are used as they are.
                    if (regular.length()>2){
                        regular=regular.substring(1,regular.length()-1);
                    }


                    title9 = map.get("columnTitle");
                    columnName7 = map.get("columnName");
                    boolean required11 = false;
                    if (is_required11 == null || !is_required11.equals("1")) {
                        required11 = false;
                    } else {
                        required11 = is_required11.equals("1") ? true : false;
                    }
                    expressions.put(columnName7,regular);
                    verifying_regular.put(columnName7,true);
                    boolean visibility=true;
                    //给每个字段一个默认值
                    String text_content="";
                    if (mm.containsKey(columnName7)) {
                        text_content=valueOf(mm.get(columnName7));
                        if (text_content==null){
                            text_content="";
                        }
                        // A stored value that fails the pattern starts with its hint visible and
                        // the field marked invalid in verifying_regular. Empty values and empty
                        // patterns always pass.
                        if (!text_content.equals("")){
                            if (!regular.equals("")){
                        if (!Utils.match(regular,text_content)){
                            visibility=false;
                            verifying_regular.put(columnName7,false);
                        }
                    }}
                }else{
                    mm.put(columnName7, "");
                }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName7);
                        divder1Map.put(columnName7, divder);
                        final Expression text_custom = new Expression(activity, linearLayout, title9, text_content,
                                false, columnName7, isReadOnly, true, required11,visibility,fontColor);
                        text_custom.setType(1);
                        tipsmap.put(columnName7,text_custom);

                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                String regular1=expressions.get(titile);
                                // The text is always written to mm, even when it fails the
                                // pattern. Only verifying_regular records whether it is valid, and
                                // only valid input sets the modify flag.
                                if (regular1.equals("")){
                                    mm.put(titile, text);
                                    WorkOrderInfo_company.modify=true;
                                }else
                                if (Utils.match(expressions.get(titile), text)){
                                    mm.put(titile, text);
                                    WorkOrderInfo_company.modify=true;
                                    tipsmap.get(titile).setVis(true);
                                    verifying_regular.put(titile,true);
                                }else{
                                    mm.put(titile, text);
                                    tipsmap.get(titile).setVis(false);
                                    verifying_regular.put(titile,false);
                                }
                            }
                        });
                        number++;

                    }
                    break;
//    11	评星
                case 11:
                    number++;
                    //标题
                    String title10 = "";
                    //名字
                    String columnName8 = "";
                    String extraData1 = "";
                    title10 = map.get("columnTitle");
                    columnName8 = map.get("columnName");
                    extraData1=map.get("extraData");
                    String is_required10 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required10 = false;
                    if (is_required10 == null || !is_required10.equals("1")) {
                        required10 = false;
                    } else {
                        required10 = is_required10.equals("1") ? true : false;
                    }
                    int type_xingxing=0;
                    Xingxing xingxing= JsonUtil.parser(extraData1,Xingxing.class);
                    // The star type code is turned into a star count: 1 becomes 3 and 2 becomes 5.
                    // Any other value is passed through as it is, and a missing type gives 0. A
                    // non-numeric type throws NumberFormatException.
                    if (xingxing!=null&&xingxing.type!=null&&!xingxing.type.equals("")){
                        type_xingxing=Integer.parseInt(xingxing.type);
                        if (type_xingxing==1){
                            type_xingxing=3;
                        }else if (type_xingxing==2){
                            type_xingxing=5;
                        }
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName8);
                        divder1Map.put(columnName8, divder);

                        WuXingCustom wuXingCustom = new WuXingCustom(this, linearLayout, title10,
                                columnName8, "", false, 0, type_xingxing,
                                getLayoutInflater(), required10,fontColor);
                        wuXingCustomHashMap.put(columnName8, wuXingCustom);
                        // Ratings are not written to mm by this callback.
                        wuXingCustom.setReturninter(new WuXingCustom.Returninter() {
                            @Override
                            public void ret(String necessary, int job_number) {
                            }
                        });

                    }
                    break;
//    12	验证码
                case 12:
                    number++;
                    //标题
                    String title11 = "";
                    //名字
                    String columnName9 = "";
                    title11 = map.get("columnTitle");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    columnName9 = map.get("columnName");
                    String is_required12 = map.get("required");
                    boolean required12 = false;
                    if (is_required12 == null || !is_required12.equals("1")) {
                        required12 = false;
                    } else {
                        required12 = is_required12.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    String text_content1;
                    if (mm.containsKey(columnName9)) {
                        text_content1 = valueOf(mm.get(columnName9));

                    } else {
                        mm.put(columnName9, "");
                        text_content1 = "";
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName9);
                        divder1Map.put(columnName9, divder);
                        Text_custom text_custom = new Text_custom(this, linearLayout, title11, text_content1,
                                1, false, false, columnName9, isReadOnly, true, required12,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName9, text_custom);

                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                mm.put(titile, text);

                            }
                        });
                    }
                    break;
//    13	数据表格
                case 13:
                    number++;
                    //标题
                    String title12 = "";
                    //名字
                    String columnName10 = "";
                    title12 = map.get("columnTitle");
                    columnName10 = map.get("columnName");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    //给每个字段一个默认值
                    String gson = list.get(i).toString();
                    String contentValues1 = "";
                    if (mm.containsKey(columnName10)) {
                        contentValues1 = JsonUtil.objectToString(mm.get(columnName10));
                        // An absent value serialises as "null", and it is turned into "" so the
                        // table starts empty.
                        if (contentValues1.equals("null")) {
                            contentValues1 = "";
                        }
                    } else {
                        // Tables and goods lists default to null in mm, not "".
                        mm.put(columnName10, null);
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName10);
                        divder1Map.put(columnName10, divder);
                        NormalFormNew normalFormNew = new
                                NormalFormNew(activity, linearLayout, title12,
                                columnName10, isReadOnly, getLayoutInflater(), true, gson, contentValues1,fontColor);
                        normalFormNewHashMap.put(columnName10, normalFormNew);

                    }
                    break;
//    14	附件
                case 14:
                    //标题
                    String title13 = "";
                    //名字
                    String columnName11 = "";
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title13 = map.get("columnTitle");
                    columnName11 = map.get("columnName");

                    String is_required14 = map.get("required");
                    boolean required14 = false;
                    if (is_required14 == null || !is_required14.equals("1")) {
                        required14 = false;
                    } else {
                        required14 = is_required14.equals("1") ? true : false;
                    }
                    List<WorkFIle> workFIleList = new ArrayList<>();
                    //加载的附件数据
                    if (mm.containsKey(columnName11)) {
                        // A stored attachment value is expected to be an object with a "files"
                        // array. Any parse error leaves the list empty, not partly filled.
                        String fujian = JsonUtil.objectToString(mm.get(columnName11));
                        if (fujian != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(fujian);
                                Object files = jsonObject.get("files");
                                JSONArray jsonArray = new JSONArray(files.toString());
                                workFIleList = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    WorkFIle workFIle = JsonUtil.parser(jsonArray.get(j).toString(), WorkFIle.class);
                                    workFIleList.add(workFIle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        if (map.containsKey("attachDefault")) {
                            String a = map.get("attachDefault");
                            try {
                                JSONArray jsonArray = new JSONArray(a);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.getString(j));
                                    WorkFIle workFIle = new WorkFIle();
                                    String url = jsonObject.getString("uri");
                                    // Relative default URIs are prefixed with the file host;
                                    // absolute http(s) URIs are kept as they are.
                                    if (url.startsWith("http")) {
                                        workFIle.uri = url;
                                    } else {
                                        workFIle.uri = "https://files.example/" + url;
                                    }
                                    workFIle.name = jsonObject.getString("name");
                                    workFIleList.add(workFIle);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Defaults are stored in the same {total, files} shape that is read
                            // back above. If no files parse, the value stays "".
                            if (workFIleList.size() > 0) {
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("total", workFIleList.size());
                                map1.put("files", workFIleList);
                                mm.put(columnName11, map1);
                            } else {
                                mm.put(columnName11, "");
                            }
                        } else {
                            mm.put(columnName11, "");
                        }


                    }
                    // The divider and the watermark flag are set even for hidden attachment
                    // fields. The watermark flag defaults to true unless the template's watermark
                    // list overrides it.
                    Divder1 fileDivder = new Divder1(this, linearLayout, columnName11);
                    enclocurewatermark.put(columnName11,true);
                    divder1Map.put(columnName11, fileDivder);
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        EnclosureLayout enclosureLayout = new EnclosureLayout(activity, linearLayout,
                                getLayoutInflater(), isReadOnly, JsonUtil.objectToString(workFIleList),
                                title13, columnName11, null, workFIleList, true);

                        enclosureLayout.setcolor(fontColor);
                        if (map.containsKey("file_from")){
                            String a = map.get("file_from");
                            boolean cameras=false;
                            boolean galleryphoto=false;
                            boolean attachment=false;
                            try {
                                // file_from lists the allowed sources: "1" camera, "2" gallery,
                                // "3" file. Sources not listed stay disabled, and a parse error
                                // disables all of them.
                                JSONArray jsonArray = new JSONArray(a);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    String stri = jsonArray.getString(j);
                                    if (stri.equals("1")) {
                                        cameras=true;
                                    }else
                                    if (stri.equals("2")) {
                                        galleryphoto=true;
                                    }else
                                    if (stri.equals("3")) {
                                        attachment=true;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            enclosureLayout.setQuanxian(cameras,galleryphoto,attachment);
                        }
                        if (map.containsKey("watermark")) {
                            String a = map.get("watermark");
                            boolean b=false;
                            try {
                                JSONArray jsonArray = new JSONArray(a);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    String stri = jsonArray.getString(j);
                                    // Watermarking is on only when the list contains "1". A
                                    // present but empty or unparsable list turns it off.
                                    if (stri.equals("1")) {
                                        b=true;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            enclosureLayout.setwatermark(b);
                            enclocurewatermark.put(columnName11,b);
                        }
                        enclosureLayout.setVis(required14);
                        enclosureLayoutHashMap.put(columnName11, enclosureLayout);
                    }
                    break;
//    15	商品表
                case 15:
                    number++;
                    //标题
                    String title14 = "";
                    //名字
                    String columnName12 = "";
                    String contentValues = "";
                    title14 = map.get("columnTitle");
                    columnName12 = map.get("columnName");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    String json = list.get(i).toString();

                    if (mm.containsKey(columnName12)) {
                        contentValues = JsonUtil.objectToString(mm.get(columnName12));
                        if (contentValues.equals("null")) {
                            contentValues = "";
                        }
                    } else {
                        mm.put(columnName12, null);
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName12);
                        divder1Map.put(columnName12, divder);

                        CommForm commForm = new CommForm(this, linearLayout, title14, json,
                                columnName12, true, 2, getLayoutInflater(), contentValues, "2", false
                                , false,fontColor,isReadOnly,0);
                        if (!contentValues.equals("")) {
                            try {
                                // The goods list is handed over only when the stored value is
                                // really a List. Otherwise the cast fails and the table stays
                                // empty.
                                List objectsList = (List) mm.get(columnName12);
                                commForm.setlist(objectsList);
                            } catch (Exception e) {
                                //值不是列表时保持空表
                            }

                        }
                        commFormmap.put(columnName12, commForm);


                    }
                    break;
//    16	文本(电话类型)
                case 16:
                    number++;
                    //标题
                    String title15 = "";
                    //名字
                    String columnName13 = "";
                    title15 = map.get("columnTitle");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    columnName13 = map.get("columnName");
                    String is_required17 = map.get("required");
                    boolean required17 = false;
                    if (is_required17 == null || !is_required17.equals("1")) {
                        required17 = false;
                    } else {
                        required17 = is_required17.equals("1") ? true : false;
                    }
                    //给每个字段一个默认值
                    if (mm.containsKey(columnName13)) {
                        value = valueOf(mm.get(columnName13));
                    } else {
                        mm.put(columnName13, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName13);
                        divder1Map.put(columnName13, divder);
                        Text_custom text_custom = new Text_custom(activity, linearLayout, title15, value,
                                1, false, false, columnName13, isReadOnly, true, required17,fontColor);
                        text_custom.setType(1);
                        wenbenmap.put(columnName13, text_custom);


                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String titile, String text) {
                                mm.put(titile, text);

                            }
                        });

                    }
                    break;
//    17	地理位置
                case 17:
                    number++;

                    //标题
                    String title16 = "";
                    //名字
                    String columnName141 = "";
                    title16 = map.get("columnTitle");
                    columnName141 = map.get("columnName");
                    String is_required16 = map.get("required");
                    String defaultValue12 = map.get("defaultValue");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    if (defaultValue12==null){
                        defaultValue12="";
                    }
                    String value2 = Utils.valueOf1(mm.get(columnName141));
                    // A non-empty template default always overwrites the stored location. With no
                    // default, an existing value is kept, and a missing one becomes "".
                    if (defaultValue12.equals("")&&value2.equals("")){
                        mm.put(columnName141, "");
                    }else {
                        if (!defaultValue12.equals(""))
                            mm.put(columnName141,defaultValue12);
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName141);
                        divder1Map.put(columnName141, divder);
                        boolean required16 = false;
                        if (is_required16 == null || !is_required16.equals("1")) {
                            required16 = false;
                        } else {
                            required16 = is_required16.equals("1") ? true : false;
                        }
                        LocationMap locationMap = new LocationMap(activity, linearLayout, title16,
                                required16, fontColor, getLayoutInflater(), isReadOnly, defaultValue12, columnName141,null,
                                "",   "1");
                        locationMapMap.put(columnName141, locationMap);

                    }

                    break;
//    18	资产表
                case 18:

                    // Hidden asset tables are skipped with continue, so they get no mm entry and
                    // do not increase number.
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {
                        continue;
                    }
                    number++;
                    //标题
                    String title17 = "";
                    //名字
                    String columnName142 = "";
                    title17 = map.get("columnTitle");
                    columnName142 = map.get("columnName");
                    String is_required18 = map.get("required");
                    String table_id= map.get("table_id");
                    String tableid=map.get("tableNameId");//所属表格ID
                    String columnId= map.get("columnId");//所属字段ID
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required18 = false;

                    Divder1 assetDivder = new Divder1(this, linearLayout, columnName142);
                    divder1Map.put(columnName142, assetDivder);
                    if (is_required18 == null || !is_required18.equals("1")) {
                        required18 = false;
                    } else {
                        required18 = is_required18.equals("1") ? true : false;
                    }
                    String is_open=map.containsKey("isopenoutsideex")?map.get("isopenoutsideex"):"";
                    String url=map.containsKey("outsideexurl")?map.get("outsideexurl"):"";
                    SpareForm spareForm = new SpareForm(activity, linearLayout, title17,
                            required18,fontColor,getLayoutInflater(),isReadOnly,ticket_create_unique_id,columnName142,"",table_id,columnName142,"",null,"","",null,tableid,columnId,this,null);
                    // The asset form reads ticketTemplateId from mm, so it is put there before mm
                    // is handed to setisopenoutsideex.
                    mm.put("ticketTemplateId",id);
                    spareForm.setisopenoutsideex(is_open,url,companyid,contatcsid,mm, list,fieldMap,assetAttribute);
                    spareFormMap.put(columnName142, spareForm);

                    break;
//    19	签名
                case 19:
                    number++;
                    //标题
                    String title18 = "";
                    //名字
                    String columnName143 = "";
                    title18 = map.get("columnTitle");
                    columnName143 = map.get("columnName");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    String is_required19 = map.get("required");
                    boolean required19 = false;
                    if (is_required19 == null || !is_required19.equals("1")) {
                        required19 = false;
                    } else {
                        required19 = is_required19.equals("1") ? true : false;
                    }
                    String qianminname = "";
                    if (mm.containsKey(columnName143)) {
                        qianminname = valueOf(mm.get(columnName143));
                    } else {
                        mm.put(columnName143, "");
                    }
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName143);
                        divder1Map.put(columnName143, divder);
                        Autograph_layout autograph_layout = new Autograph_layout(activity, linearLayout,
                                fontColor, getLayoutInflater(), null, title18, isReadOnly, columnName143, required19,
                                qianminname);
                        qianminglibao.put(columnName143, autograph_layout);
                    }
                    break;
//    20	支付
                case 20:
                    number++;
                    //标题
                    String title19 = "";
                    //名字
                    String columnName144 = "";
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title19 = map.get("columnTitle");
                    columnName144 = map.get("columnName");
                    String is_required20 = map.get("required");
                    boolean required20 = false;
                    if (is_required20 == null || !is_required20.equals("1")) {
                        required20 = false;
                    } else {
                        required20 = is_required20.equals("1") ? true : false;
                    }
                    WorkPlay workPlaynew = new WorkPlay();
                    workPlaynew.money = "";
                    if (mm.containsKey(columnName144)) {
                        String jsontoadd = JsonUtil.objectToString(mm.get(columnName144));
                        // An empty or absent payment value shows money "0", but a value that fails
                        // to parse shows "".
                        if (jsontoadd == null || jsontoadd.equals("null") || jsontoadd.equals("\"\"") || jsontoadd.equals("")) {
                            workPlaynew.money = "0";
                        } else {
                            workPlaynew = JsonUtil.parser(jsontoadd, WorkPlay.class);
                            if (workPlaynew == null) {
                                workPlaynew = new WorkPlay();
                                workPlaynew.money = ("");

                            }
                        }
                    } else {
                        mm.put(columnName144, "");
                    }


                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {

                        Divder1 divder = new Divder1(this, linearLayout, columnName144);
                        divder1Map.put(columnName144, divder);
                        PlayMent playMent = new PlayMent(getLayoutInflater(), activity, fontColor, linearLayout, null,
                                title19, columnName144, required20, isReadOnly, "", "", workPlaynew.money, workPlaynew);
                        playMentMap.put(columnName144, playMent);
                        playMent.setReturninter(new PlayMent.Returninter() {
                            @Override
                            public void ret(String necessary, String job_number, WorkPlay workPlay) {
                                // The whole WorkPlay object is stored under the column name,
                                // replacing any string value.
                                mm.put(necessary, workPlay);
                            }
                        }, playMent);

                    }
                    break;
//    21	级联
                case 21:
                    number++;
                    //标题
                    String title20 = "";
                    //名字
                    String columnName145 = "";
                    title20 = map.get("columnTitle");
                    columnName145 = map.get("columnName");

                    String is_required21 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    boolean required21 = false;
                    if (is_required21 == null || !is_required21.equals("1")) {
                        required21 = false;
                    } else {
                        required21 = is_required21.equals("1") ? true : false;
                    }


                    String tag = map.get("options");
                    StringBuffer stringBuffer = new StringBuffer();
                    String ori_data = map.get("ori_data");
                    String oridata = "";
                    try {
                        // ori_data.selects holds the cascade levels, each with an "opts" map of
                        // option id to label. If it fails to parse, oridata stays "".
                        JSONObject jsonObject = new JSONObject(ori_data);
                        oridata = jsonObject.getString("selects");
                        System.out.println("级联数据=" + oridata);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String oridata1 = oridata;
                    String tag1 = "";
                    if (mm.containsKey(columnName145)) {
                        String objectToString = Utils.valueOf1(mm.get(columnName145));
                        // Stored cascade values can carry HTML-escaped quotes, which are restored
                        // before parsing.
                        objectToString = objectToString.replaceAll("&quot;", "\"");
                        Map<String, String> cesi = new LinkedHashMap<>();
                        cesi = JsonUtil.parser(objectToString, cesi.getClass());

                        System.out.println(cesi + "===============");
                        // A map of level id to option id is turned into a list of Fifth_degree
                        // entries, and that list replaces the map in mm. The display text joins
                        // the labels with "/" and keeps a trailing "/", for example "A/B/".
                        if (cesi != null && cesi.size() > 0) {

                            Map<String, String> stringObjectMap = new LinkedHashMap<>();
                            stringObjectMap = JsonUtil.parser(oridata, stringObjectMap.getClass());
                            List<Fifth_degree> objectsList = new ArrayList<>();
                            for (Map.Entry<String, String> entry : cesi.entrySet()) {

                                String key = entry.getKey();
                                String obj = entry.getValue();
                                // A level key missing from selects makes opts null, and toString
                                // then throws a NullPointerException, not the caught
                                // JSONException.
                                Object opts = stringObjectMap.get(key);

                                try {
                                    JSONObject jsonObject = new JSONObject(opts.toString());
                                    opts = jsonObject.get("opts");
                                    HashMap<String, String> map1 = new HashMap<String, String>();
                                    Map<String, String> stringMap = new HashMap<>();
                                    stringMap = JsonUtil.parser(opts.toString(), map1.getClass());
                                    Fifth_degree fifth_degree = new Fifth_degree();
                                    fifth_degree.opt = (stringMap.get(obj));
                                    fifth_degree.id = (key);
                                    fifth_degree.gid = (obj);
                                    stringBuffer.append(fifth_degree.opt + "/");
                                    objectsList.add(fifth_degree);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            tag1 = JsonUtil.objectToString(objectsList);
                            mm.put(columnName145, objectsList);
                        } else {
                            // A value that is already a list of {opt} entries is joined as "A/B"
                            // with no trailing slash. An empty array clears tag1.
                            if (null != objectToString) {
                                tag1 = JsonUtil.objectToString(mm.get(columnName145));
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(tag1);
                                    System.out.println(tag1 + "==============");
                                    if (jsonArray.length() == 0) {
                                        tag1 = "";
                                    }
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        stringBuffer.append(new JSONObject(jsonArray.get(j).toString()).get("opt").toString());
                                        if (j != jsonArray.length() - 1) {
                                            stringBuffer.append("/");
                                        }

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        mm.put(columnName145, "");
                    }

                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName145);
                        divder1Map.put(columnName145, divder);
                        CascadeNew cascade = new CascadeNew(activity, linearLayout, tag1,
                                fontColor, getLayoutInflater(), null, isReadOnly, required21, title20,
                                oridata1, stringBuffer.toString(), tag1, columnName145, "");
                        cascadeMap.put(columnName145, cascade);
                    }

                    break;
//    22	高级复选框
                case 22:
                    number++;
                    //标题
                    String title21 = "";
                    //名字
                    String columnName146 = "";
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title21 = map.get("columnTitle");
                    columnName146 = map.get("columnName");
                    String is_required22 = map.get("required");
                    boolean required22 = false;
                    if (is_required22 == null || !is_required22.equals("1")) {
                        required22 = false;
                    } else {
                        required22 = is_required22.equals("1") ? true : false;
                    }

                    Map<String, String> map7 = new LinkedHashMap<String, String>();
                    String options1 = map.get("options");
                    if (options1 != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(options1);
                            Iterator<String> sIterator = jsonObject.keys();
                            while (sIterator.hasNext()) {
                                // 获得key
                                String key = sIterator.next();
                                // 根据key获取value
                                String value1 = jsonObject.get(key).toString();
                                map7.put(key, value1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        options1 = "";
                    }
                    String contentValues2 = "";
                    StringBuffer add = new StringBuffer();
                    if (mm.containsKey(columnName146)) {
                        contentValues2 = JsonUtil.objectToString(mm.get(columnName146));
                        if (contentValues2 != null) {

                        } else {
                            contentValues2 = "";
                        }
                        try {
                            // The checked ids are turned into their labels, one per line. Ids not
                            // in options are left out, and the separator depends on the position
                            // in the array, so a trailing unknown id can leave a final newline.
                            JSONArray jsonArray = new JSONArray(contentValues2);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                for (String string : map7.keySet()
                                        ) {
                                    if (string.equals(jsonArray.get(j).toString())) {
                                        if (j == jsonArray.length() - 1) {
                                            add.append(map7.get(string));
                                        } else {
                                            add.append(map7.get(string));
                                            add.append("\n");
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mm.put(columnName146, "");
                    }
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder1 = new Divder1(this, linearLayout, columnName146);
                        divder1Map.put(columnName146, divder1);
                        AdvancedCheckbox advancedCheckbox = new AdvancedCheckbox(activity, linearLayout, title21,
                                required22, fontColor, getLayoutInflater(), isReadOnly, add.toString(),
                                columnName146, null,
                                options1, JsonUtil.parserToList(contentValues2), "");
                        advancedCheckboxMap.put(columnName146, advancedCheckbox);
                    }
                    break;

//体感表单
                case 23:
                    //标题

                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {
                        // Hidden satisfaction forms are skipped with no mm entry.
                        continue;
                    }
                    number++;
                    String title23 = "";
                    //名字
                    String columnName147 = "";
                    String columnvalue123="";
                    title23 = map.get("columnTitle");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    columnName147 = map.get("columnName");
                    columnvalue123=map.get("tableData");

                    Divder1 divder1 = new Divder1(this, linearLayout, columnName147);
                    divder1Map.put(columnName147, divder1);
                    SfevForm sfevForm=new SfevForm(activity,getLayoutInflater(),title23,linearLayout,columnvalue123,"",false,columnName147,fontColor);
                    sfevFormMap.put(columnName147, sfevForm);

                    break;
//    24	计算字段
                case 24:
                    number++;
                    String title24 = "";
                    //名字
                    String columnName148 = "";
                    String is_required24 = map.get("required");
                    if (map.containsKey("templatesFontColor")){
                        fontColor=map.get("templatesFontColor");
                    }
                    title24 = map.get("columnTitle");
                    columnName148 = map.get("columnName");
                    jisuanok.put(columnName148, "1");
                    boolean required24 = false;
                    if (is_required24 == null || !is_required24.equals("1")) {
                        required24 = false;
                    } else {
                        required24 = is_required24.equals("1") ? true : false;
                    }

                    List<String> exprField = new ArrayList<>();
                    String exprstr = "";
                    // exprField lists the columns this calculation reads. Text inputs use it to
                    // reject non-numeric values, and expr holds the formula.
                    exprField = JsonUtil.parserToList(map.get("exprField"));
                    calculationlist.put(columnName148, exprField);
                    exprstr = map.get("expr");
                    calculationinfo.put(columnName148, exprstr);
                    if (mm.containsKey(columnName148)) {
                        value = valueOf(mm.get(columnName148));
                    } else {
                        mm.put(columnName148, "");
                    }
                    //若该字段隐藏则不显示
                    if (map.containsKey("isHide")&&map.get("isHide").equals("0")) {

                    } else {
                        Divder1 divder = new Divder1(this, linearLayout, columnName148);
                        divder1Map.put(columnName148, divder);
                        final Text_custom text_custom = new Text_custom(activity, linearLayout, title24, value,
                                1, false, false, columnName148, false, true, required24,fontColor);
                        text_custom.setTexhintt("");
                        Calculations.put(columnName148, text_custom);
                    }
                    break;
            }

        }

    }

}
