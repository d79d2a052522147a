package com.example.administrator.bangya.work.Activity;
import android.Manifest;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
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
import com.example.administrator.bangya.custom_field_layout.WorkOrderPay;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.Workorderfenzhuwei;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.Calculator;
import com.example.administrator.bangya.utils.Utils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表单上报工单
 */
public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    public List<Map<String, String>> list = new ArrayList<>();
    private Map<String, Divder1> divder1Map = new HashMap<>();
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, Checkbox> Checkboxmap = new HashMap<>();
    private Map<String, Workorderfenzhuwei> weicon = new HashMap<>();
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    private Map<String, WorkOrderPay> workOrderPayHashMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    private Map<String, NormalFormNew> normalFormNewHashMap = new HashMap<>();
    private Map<String, CommForm> commFormmap = new HashMap<>();
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, DateSelected> dates1 = new HashMap<>();
    private Map<String, Object> mm = new LinkedHashMap<>();
    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();
    private Map<String, PlayMent> playMentMap = new HashMap<>();
    private Map<String, Code> codes = new HashMap<>();
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> advancedCheckboxMap = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, String> calculationinfo = new HashMap<>();
    private Map<String, Text_custom> Calculations = new HashMap<>();
    private Map<String, SfevForm> sfevFormMap = new HashMap<>();
    private Map<String, String> jisuanok = new HashMap<>();
    private Map<String, Expression> tipsmap = new HashMap<>();
    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    public Map<String, String> signLocation = new HashMap<>();
    public String currentLocation = "";
    private PutObjectRequest put;
    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;
    private PopupWindow window;


    /**
     * Recomputes every calculated field from the current values in mm. The outer loop repeats the
     * whole pass once per formula, so a formula that reads another calculated field picks up the
     * value set earlier in the pass. With three chained formulas, three passes are enough whatever
     * order the HashMap yields them in.
     */
    public void jisuan(String title, String zhi) {
        for (int i = 0; i < calculationinfo.size(); i++) {
            //获取key的值
            for (String key : calculationinfo.keySet()) {
                // 获取该计算域公式
                String formula = calculationinfo.get(key);
                if (formula == null) {
                    // A null formula ends the whole recalculation, not just this key, so formulas
                    // not yet visited in this pass stay stale.
                    return;
                }
                boolean isok = true;
                Pattern p = Pattern.compile("\\{\\{([^}]*)\\}\\}");
                Matcher m = p.matcher(formula);
                while (m.find()) {
                    String str = m.group();
                    String id = str.replace("{{", "").replace("}}", "");
                    // Each {{id}} placeholder is filled from mm. A field with no value becomes
                    // "0", so an empty input counts as zero rather than blocking the result.
                    String data = Utils.valueOf1(mm.get(id));
                    if (data.equals("")) {
                        data = "0";
                    }
                    // A placeholder is substituted only when its value is numeric and the id is
                    // listed in jisuanok. Any other placeholder leaves isok false, so this key
                    // keeps its previous value.
                    if (data != null && !data.equals("") && isNumeric(data) && jisuanok.containsKey(id)) {
                        String a = "{{" + id + "}}";
                        formula = formula.replace(a, data);
                    } else {
                        // Message 13 is sent only when the field that just changed (zhi) is the
                        // one that could not be used. Other unusable fields fail without a
                        // message.
                        if (zhi.equals(id) && !data.equals("")) {
                            Message mess = new Message();
                            mess.what = 13;
                            Bundle bundles = new Bundle();
                            bundles.putString("title", title);
                            mess.setData(bundles);
                            m_handler.sendMessage(mess);
                        }
                        isok = false;
                    }
                }
                if (isok) {
                    try {
                        // A formula that is already a plain number after substitution is stored as
                        // is, without rounding. Anything else goes through Calculator and is
                        // formatted to two decimals, so 10/3 becomes "3.33".
                        if (!isNumeric(formula)) {
                            Double result = Calculator.conversion(formula);
                            formula = String.format("%.2f", Double.valueOf(result));
                        }
                        mm.put(key, formula);
                        Text_custom formText_custom = Calculations.get(key);
                        if (formText_custom != null) {
                            formText_custom.setText(formula);
                        }
                    } catch (IllegalArgumentException e) {
                        // An IllegalArgumentException from evaluation or formatting becomes
                        // message 14. Both mm and the field keep their old value.
                        m_handler.sendEmptyMessage(14);
                    }
                }
            }
        }


    }

    /**
     * Accepts only unsigned digits with at most one dot, and the dot may not be first. The empty
     * string matches "[0-9]*", so "" counts as numeric. A leading minus sign or an exponent is
     * rejected.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {//判断是否有小数位
            // The appended "0" lets a trailing dot pass the split check, so "5." is accepted as
            // "5.0". A leading dot, as in ".5", takes the indexOf > 0 branch false and is checked
            // as digits only, which then fails.
            str = str + "0";
            //判断str是否只有一个"."
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否为数字
                return pattern.matcher(str.replace(".", "")).matches();
            }
        } else {
            return pattern.matcher(str).matches();
        }
        return false;
    }

    /**
     * Unlike String.valueOf, this returns null rather than "null" for a null argument.
     */
    public static String valueOf(Object obj) {
        return (obj == null) ? null : obj.toString();
    }

    /**
     * Shows or hides every field named in the list stored under key yi in jishu. A missing key
     * does nothing. Each field type is searched in turn, and the search stops at the first match
     * inside each map. A name found in several maps is therefore toggled in every one of them.
     * Text_custom, calculated and SfevForm fields match by getName(), and all others match by
     * getTag().
     */
    public void yincang(String yi, boolean ok, Map<String, List<String>> jishu) {
        List<String> yincangkongjian = jishu.get(yi);
        if (yincangkongjian == null) {
            return;
        }
        for (int x = 0; x < yincangkongjian.size(); x++) {
            String name = yincangkongjian.get(x);
            for (Divder1 value : divder1Map.values()) {
                if (value.getTag().equals(name)) {
                    value.hidden(ok);
                    break;
                }
            }
            for (Work_xiala xiala : xialaliebiao.values()) {
                if (xiala.getTag().equals(name)) {
                    xiala.hidden(ok);
                    break;
                }
            }
            for (Workorderfenzhuwei fenzhuwei : weicon.values()) {
                if (fenzhuwei.getTag().equals(name)) {
                    fenzhuwei.hidden(ok);
                    break;
                }
            }
            for (Text_custom text_custom : wenbenmap.values()) {
                if (text_custom.getName().equals(name)) {
                    text_custom.hidden(ok);
                    break;
                }
            }
            for (Checkbox checkbox : Checkboxmap.values()) {
                if (checkbox.getTag().equals(name)) {
                    checkbox.hidden(ok);
                    break;
                }
            }
            for (DateSelected dateSelected : dates.values()) {
                if (dateSelected.getTag().equals(name)) {
                    dateSelected.hidden(ok);
                    break;
                }
            }
            for (DateSelected dateSelected : dates1.values()) {
                if (dateSelected.getTag().equals(name)) {
                    dateSelected.hidden(ok);
                    break;
                }
            }
            for (Expression expression : tipsmap.values()) {
                if (expression.getTag().equals(name)) {
                    expression.hidden(ok);
                    break;
                }
            }
            for (WuXingCustom wuXingCustom : wuXingCustomHashMap.values()) {
                if (wuXingCustom.getTag().equals(name)) {
                    wuXingCustom.hidden(ok);
                    break;
                }
            }
            for (Autograph_layout autograph_layout : qianminglibao.values()) {
                if (autograph_layout.getTag().equals(name)) {
                    autograph_layout.hidden(ok);
                    break;
                }
            }
            for (PlayMent playMent : playMentMap.values()) {
                if (playMent.getTag().equals(name)) {
                    playMent.hidden(ok);
                    break;
                }
            }
            for (Code code : codes.values()) {
                if (code.getTag().equals(name)) {
                    code.hidden(ok);
                    break;
                }
            }
            for (NormalFormNew normalFormNew : normalFormNewHashMap.values()) {
                if (normalFormNew.getTag().equals(name)) {
                    normalFormNew.hidden(ok);
                    break;
                }
            }
            for (EnclosureLayout formLayout : enclosureLayoutHashMap.values()) {
                if (formLayout.getTag().equals(name)) {
                    formLayout.hidden(ok);
                    break;
                }
            }
            for (WorkOrderPay workOrderPay : workOrderPayHashMap.values()) {
                if (workOrderPay.getTag().equals(name)) {
                    workOrderPay.hidden(ok);
                    break;
                }
            }
            for (LocationMap locationMap : locationMapMap.values()) {
                if (locationMap.getTag().equals(name)) {
                    locationMap.hidden(ok);
                    break;
                }
            }
            for (AdvancedCheckbox advancedCheckbox : advancedCheckboxMap.values()) {
                if (advancedCheckbox.getTag().equals(name)) {
                    advancedCheckbox.hidden(ok);
                    break;
                }
            }
            for (CascadeNew cascadeNew : cascadeMap.values()) {
                if (cascadeNew.getTag().equals(name)) {
                    cascadeNew.hidden(ok);
                    break;
                }
            }
            for (SpareForm spareForm : spareFormMap.values()) {
                if (spareForm.getTag().equals(name)) {
                    spareForm.hidden(ok);
                    break;
                }
            }
            for (Text_custom text_custom : Calculations.values()) {
                if (text_custom.getName().equals(name)) {
                    text_custom.hidden(ok);
                    break;
                }
            }
            for (SfevForm sfevForm : sfevFormMap.values()) {
                if (sfevForm.getName().equals(name)) {
                    sfevForm.hidden(ok);
                    break;
                }
            }
            for (CommForm commForm : commFormmap.values()) {
                if (commForm.getTag().equals(name)) {
                    commForm.hidden(ok);
                    break;
                }
            }

        }
    }


    @Override
    public void keyBoardShow(int height) {
        System.out.println("gaodu=" + height);
        // This result is not used, so any earlier popup is not dismissed before a new one is
        // created here.
        if (window != null) {
            window.isShowing();
        }
        // The navigation bar height is added so the toolbar sits just above the keyboard rather
        // than behind the bar.
        showPopWindow(height + Utils.getNavigationBarHeight(this));
    }

    @Override
    public void keyBoardHide(int height) {
        System.out.println("关闭键盘");
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Builds a fresh toolbar popup pinned to the bottom of the window, raised by height pixels.
     * The window field always refers to the latest popup, which is the one keyBoardHide dismisses.
     */
    public void showPopWindow(int height) {
        // 加载布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.keybutpop, null);
        View saoyisao = contentView.findViewById(R.id.saoyisao);
        window = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup leaves input focus in the form's edit field, so typing continues
        // while the toolbar shows.
        window.setFocusable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(false);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, height);
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the scanner or permission dialog opens, and the
                // popup is closed because no keyboard is left under it.
                Utils.hideInput(CreateWorkorder.this);
                uestPermission(111, 1);
                window.dismiss();
            }
        });
    }


    /**
     * On Android 6.0 and above, camera and storage access are requested first and the request code
     * is passed on. Below that version, permissions are granted at install, so scanning starts at
     * once with request code 1. The req argument is not read.
     */
    private void uestPermission(int code, int req) {//弹出授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, code);
        } else {
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create();
            // 调用统一入口
            ScanUtil.startScan(this, 1, options);
        }
    }

    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A zero radius is skipped together with a null fix, so the listener stays registered
            // and waits for the next callback.
            if (bdLocation == null || bdLocation.getRadius() == 0) {
                return;
            }
            MyApplication.ADDRESS = bdLocation.getAddrStr();
            List<Poi> pois = bdLocation.getPoiList();
            if (pois != null && pois.size() > 0) {
                // ADDRESS is the street address followed by the first nearby POI name, or by the
                // location description when there are no POIs.
                MyApplication.ADDRESS += pois.get(0).getName();
            } else {
                MyApplication.ADDRESS += bdLocation.getLocationDescribe();
            }
            MyApplication.LogandLat = "经度：" + bdLocation.getLongitude() + "、纬度：" + bdLocation.getLatitude();
            signLocation.put("address", bdLocation.getAddrStr());
            signLocation.put("landmark", bdLocation.getLocationDescribe());
            signLocation.put("latitude", bdLocation.getLatitude() + "");
            signLocation.put("longitude", bdLocation.getLongitude() + "");
            currentLocation = bdLocation.getCity() + bdLocation.getLocationDescribe() + "," +
                    MyApplication.getContext().getString(R.string.jingdu) + ":" + bdLocation.getLongitude() + "、" +
                    MyApplication.getContext().getString(R.string.weidu) + ":" + bdLocation.getLatitude();
            //循环所有定位码找到标签
            for (String key : locationMapMap.keySet()) {
                // Only location fields whose value is still the placeholder
                // {{ticket.currentLocation}} are filled. A field already holding an address, or
                // one the user changed, is left alone.
                if (mm.get(key) != null && mm.get(key).equals("{{ticket.currentLocation}}")) {
                    locationMapMap.get(key).setText(currentLocation);
                    mm.put(key, currentLocation);
                }
            }
            // One usable fix is enough. The client leaves foreground mode, the listener is removed
            // and locating stops, so later callbacks do not overwrite the filled fields.
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
    }


}
