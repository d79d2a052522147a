package com.example.administrator.bangya.work.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.administrator.bangya.adapter.WorkorderFileRec;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Expression;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.PlayMent;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.workorder_nav_fragment.ReaplyFragment;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;
import com.example.modlue.visittask_modlue.visittask.workorder.Workhong;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 工单详情显示Fragment
 */

public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {
    private EditText worktitle, replyedit;
    private TextView sel_wotk_text, describe;
    private Work_attribute work_attribute;
    private WorkorderFileRec workOrderFlieAdapter;
    private ProgressBar reg_req_code_gif_view;

    public List<Map<String, String>> list = new ArrayList<>();
    public Map<String, Object> map = new LinkedHashMap<>();
    private ScrollView scrollview;

    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, Checkbox> Checkboxmap = new HashMap<>();
    private Map<String, DateSelected> dates = new HashMap<>(), dates1 = new HashMap<>();
    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();
    private Map<String, PlayMent> playMentMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    private Map<String, Expression> tipsmap = new HashMap<>();
    public Map<String, Object> mmm = new LinkedHashMap<>();
    public Object copyListmap = new Object(), copyGroupmap = new Object();
    private Map<String, Code> codes = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    public List<Map<String, String>> lists = new ArrayList<>();
    ReaplyFragment reaplyFragment;
        private String biaoti = "";
    private WorkOrderCompany workOrderCompany;


    public String currentLocation = "";
    public boolean hideAllReply1;

    public Map<String, String> signLocation = new HashMap<>();
    /**
     * Scrolls to the first field named name, searching the maps in a fixed order; only the first
     * match is used. On screens under 2000 px the field lands 150 px below the top, on taller ones
     * 13.2% of bottom below it. For example, bottom 2400 gives an offset of 316.
     */
    public void setScrollview(int bottom, String name) {


        Work_xiala work_xiala = xialaliebiao.get(name);
        if (work_xiala != null) {
            // An int h2 is computed in every branch but used only when bottom is 2000 or more.
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, work_xiala.getTop() - 150);

            } else {
                scrollview.smoothScrollTo(0, work_xiala.getTop() - (int) h2);

            }
            return;
        }
        Text_custom text_custom = wenbenmap.get(name);
        if (text_custom != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, text_custom.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, text_custom.getTop() - (int) h2);
            }
            return;
        }
        Checkbox checkbox = Checkboxmap.get(name);
        if (checkbox != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, checkbox.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, checkbox.getTop() - (int) h2);
            }
            return;
        }
        DateSelected dateSelected = dates.get(name);
        if (dateSelected != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, dateSelected.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, dateSelected.getTop() - (int) h2);
            }
            return;
        }
        DateSelected dateSelected1 = dates1.get(name);
        if (dateSelected1 != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, dateSelected1.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, dateSelected1.getTop() - (int) h2);
            }
            return;
        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(name);
        if (wuXingCustom != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, wuXingCustom.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, wuXingCustom.getTop() - (int) h2);
            }
            return;
        }
        Expression tips = tipsmap.get(name);
        if (tips != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, tips.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, tips.getTop() - (int) h2);
            }
            return;
        }
        Autograph_layout qianmingBao = qianminglibao.get(name);
        if (qianmingBao != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, qianmingBao.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, qianmingBao.getTop() - (int) h2);
            }
            return;
        }
        PlayMent playMent = playMentMap.get(name);
        if (playMent != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, playMent.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, playMent.getTop() - (int) h2);
            }
            return;
        }
        Code code = codes.get(name);
        if (code != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, code.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, code.getTop() - (int) h2);
            }
            return;
        }
        Phone_Call phone_call = phone_callHashMap.get(name);
        if (phone_call != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, phone_call.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, phone_call.getTop() - (int) h2);
            }
            return;
        }

        LocationMap locationMap = locationMapMap.get(name);
        if (locationMap != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, locationMap.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, locationMap.getTop() - (int) h2);
            }
            return;
        }


        AdvancedCheckbox advancedCheckbox = AdvancedCheckboxMap.get(name);
        if (advancedCheckbox != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, advancedCheckbox.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, advancedCheckbox.getTop() - (int) h2);
            }
            return;
        }
        CascadeNew cn = cascadeMap.get(name);
        if (cn != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, cn.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, cn.getTop() - (int) h2);
            }
            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(name);
        if (enclosureLayout != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, enclosureLayout.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, enclosureLayout.getTop() - (int) h2);
            }
            return;
        }
        // SpareForm is checked last here, and setZichanVis scrolls to asset tables alone using the
        // same offset rule.
        SpareForm zichan = spareFormMap.get(name);
        if (zichan != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, zichan.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, zichan.getTop() - (int) h2);
            }

        }

    }

    /**
     * 作用：设置 标星号不可见
     */
    public void setBitian(String s) {
        // Looks through the same maps in order, except spareFormMap, and calls setVis on the first
        // field found; a name found in none of them is ignored.
        Work_xiala work_xiala = xialaliebiao.get(s);
        if (work_xiala != null) {
            work_xiala.setVis();
            return;
        }
        Text_custom text_custom = wenbenmap.get(s);

        if (text_custom != null) {
            text_custom.setVis();
            return;
        }
        Checkbox checkbox = Checkboxmap.get(s);
        if (checkbox != null) {
            checkbox.setVis();
            return;

        }
        DateSelected dateSelected = dates.get(s);
        if (dateSelected != null) {
            dateSelected.setVis();
            return;

        }
        DateSelected dateSelected1 = dates1.get(s);
        if (dateSelected1 != null) {
            dateSelected1.setVis();
            return;

        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(s);
        if (wuXingCustom != null) {
            wuXingCustom.setVis();
            return;

        }
        Expression tips = tipsmap.get(s);
        if (tips != null) {
            tips.setVis();
            return;

        }
        Autograph_layout qianmingBao = qianminglibao.get(s);
        if (qianmingBao != null) {
            qianmingBao.setVis();
            return;
        }
        PlayMent playMent = playMentMap.get(s);
        if (playMent != null) {
            playMent.setVis();
            return;
        }
        Code code = codes.get(s);
        if (code != null) {
            code.setVis();
            return;
        }
        Phone_Call phone_call = phone_callHashMap.get(s);
        if (phone_call != null) {
            phone_call.setVis();
            return;
        }
        LocationMap locationMap = locationMapMap.get(s);
        if (locationMap != null) {
            locationMap.setVis();
            return;
        }
        AdvancedCheckbox advancedCheckbox = AdvancedCheckboxMap.get(s);
        if (advancedCheckbox != null) {
            advancedCheckbox.setVis();
            return;
        }
        CascadeNew cn = cascadeMap.get(s);
        if (cn != null) {
            cn.setVis();
            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(s);
        if (enclosureLayout != null) {
            enclosureLayout.setVis();
            return;
        }

    }

    /**
     * Returns the first non-empty result of SpareForm.required() in HashMap iteration order, so
     * the order is not fixed across runs. It returns "" when no form reports anything or the map
     * is empty.
     */
    public String spareFormRequired() {
        String name = "";
        for (SpareForm spareForm : spareFormMap.values()) {
            name = spareForm.required();
            if (!name.equals(""))
                return name;

        }
        return name;
    }

    public void setZichanVis(int bottom, String name) {
        SpareForm zichan = spareFormMap.get(name);
        if (zichan != null) {
            double h2 = bottom * 0.132;
            if (bottom < 2000) {
                scrollview.smoothScrollTo(0, zichan.getTop() - 150);
            } else {
                scrollview.smoothScrollTo(0, zichan.getTop() - (int) h2);
            }

        }
    }

    /**
     * 返回未填写的必填字段名
     */
    public List<String> required() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            if (map.containsKey("required")) {
                // A field counts as required only when required is "1" and isHide is not "0"; a
                // map without isHide is still checked. A required value other than a String would
                // fail here, and a missing columnType throws on the next line.
                if (map.get("required").equals("1") && !(map.containsKey("isHide") && map.get("isHide").equals("0"))) {
                    String columnType = map.get("columnType");
                    if (columnType.equals("支付")) {
                        WorkPlay wp = new WorkPlay();
                        String rowList = JsonUtil.objectToString(mmm.get(map.get("columnName")));
                        // The payment value counts as empty when serialization gives null, the
                        // text "null", an empty JSON string literal or an empty string.
                        if (rowList == null || rowList.equals("null") || rowList.equals("\"\"") || rowList.equals("")) {
                            strings.add(map.get("columnName"));
                            continue;
                        }
                        wp = JsonUtil.parser(rowList, WorkPlay.class);
                        double mon;
                        // A money value that does not parse adds the column here and again at the
                        // mon <= 0 check, so the name can appear twice in the result. For example,
                        // money "12.5" passes, while "0" or "-3" is reported once.
                        try {
                            mon = Double.parseDouble(wp.money);
                        } catch (Exception e) {
                            strings.add(map.get("columnName"));
                            mon = 0;
                        }

                        if (mon <= 0)
                            strings.add(map.get("columnName"));
                    } else if (columnType.equals("复选框")) {
                        // For checkboxes, "0" or "[]" counts as unchecked; any other text,
                        // including an empty string, passes.
                        String fuxuankuan = valueOf(mmm.get(map.get("columnName")));
                        if (fuxuankuan.equals("0") || fuxuankuan.equals("[]")) {
                            strings.add(map.get("columnName"));
                        }
                    } else if (columnType.equals("下拉列表")) {
                        String xiala = valueOf(mmm.get(map.get("columnName")));
                        if (xiala == null || xiala.equals("") || xiala.equals("[]") || xiala.equals("0")) {
                            strings.add(map.get("columnName"));
                        }

                    } else if (columnType.equals("验证码")) {

                    } else if (columnType.equals("级联")) {
                        String Jilian = JsonUtil.objectToString(mmm.get(map.get("columnName")));
                        List<Map<String, String>> mapList = new ArrayList<>();
                        try {
                            mapList = JsonUtil.parser(Jilian, mapList.getClass());
                            if (mapList == null || mapList.size() == 0) {
                                strings.add(map.get("columnName"));
                                continue;
                            }
                            // Only the last level of the cascade is checked; if its gid is
                            // "default", the cascade is treated as not fully chosen. A missing gid
                            // throws, is caught, and reports the column.
                            String gid = mapList.get(mapList.size() - 1).get("gid");
                            if (gid.equals("default") ) {
                                strings.add(map.get("columnName"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            strings.add(map.get("columnName"));

                        }
                    } else if (columnType.equals("资产表")) {
                        // For company id "913427", asset tables are never reported as missing. For
                        // other companies, a column with no SpareForm in spareFormMap throws a
                        // NullPointerException.
                        if (!LoginMessage.getInstance().companyid.equals("913427")) {
                            if (spareFormMap.get(map.get("columnName")).getInfoList() == 0)  {
                                strings.add(map.get("columnName"));
                            }
                        }
                    }else if(columnType.equals("附件")){

                        String jsonObject = valueOf(mmm.get(map.get("columnName")));
                        // For attachments, "1" counts as empty, like "" and "[]". A value holding
                        // "files" is empty only when that array has length 0; unparsable JSON is
                        // logged and the column is not reported.
                        if (jsonObject == null || jsonObject.equals("") || jsonObject.equals("[]") || jsonObject.equals("1")) {
                            strings.add(map.get("columnName"));
                        } else if (jsonObject.contains("files")) {

                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonObject);
                                Object objects = jsonObject1.get("files");
                                JSONArray jsonArray = new JSONArray(objects.toString());
                                if (jsonArray.length() == 0)
                                    strings.add(map.get("columnName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }  else {
                        String valueOf = valueOf(mmm.get(map.get("columnName")));
                        if (valueOf == null || valueOf.equals("") || valueOf.equals("[]")) {
                            strings.add(map.get("columnName"));
                        }
                    }
                }

            }
        }
        return strings;
    }

    /**
     * 作用：系统工单类型单挑处理
     */
    public void setTicketInfo(String columnCode, Object Obj) {
        // The value is always stored in mmm, even for codes that also update a view; Obj must not
        // be null for subject, ticketReply or descript.
        mmm.put(columnCode, Obj);
        if (columnCode.equals("subject")) {
            worktitle.setText(Obj.toString());
        } else if (columnCode.equals("ticketReply")) {
            replyedit.setText(Obj.toString());
        } else if (columnCode.equals("descript")) {//工单描述
            describe.setText(Obj.toString());
        }

    }

    public void setLocation(String address) {
        mmm.put(address,currentLocation);
    }

    /**
     * 作用：系统工单类型不是账单
     */
    public void setTicketInfoandService(String namego, String columnCode, Object Obj) {
        mmm.put(columnCode, Obj);
        work_attribute.setSerevcename(namego);
    }

    /* *
     * 作用：抄送人处理
     */
    public void setChaosonren(String columnCode, Object obj) {
        mmm.put(columnCode, obj);
        // The copy list shown is taken from map, not from the obj just stored in mmm.
        work_attribute.setcopy(map);
    }

    public void setZhifu(String name, String obj) {
        // This expects mmm to already hold a WorkPlay under name; otherwise the cast fails or
        // workPlay is null. "state,money" sets both fields, and any other text sets only money; a
        // text with a comma but nothing after it throws an index error.
        WorkPlay workPlay = (WorkPlay) mmm.get(name);
        if (obj.contains(",")) {
            String[] ab = obj.split(",");
            workPlay.money = ab[1];
            workPlay.state = ab[0];
        } else {
            workPlay.money = obj;
        }

        mmm.put(name, workPlay);
    }


    public String getJson() {

        return postHong();
    }

    /**
     * 作用：更换模板
     */
    public void getTemp(String names,String ids){
        sel_wotk_text.setText(names);
        workOrderCompany.compClear();
        // The new template id and name go into mmm and through seveTicketinfo before Customfile
        // reloads the fields. The event carries the id read from map, which this method does not
        // set itself.
        mmm.put("ticketTemplateId",ids);
        mmm.put("ticketTemplateName", names);
        seveTicketinfo("ticketTemplateId",ids);
        seveTicketinfo("ticketTemplateName", names);
        reg_req_code_gif_view.setVisibility(View.VISIBLE);
        Customfile(ids, "", true);
        Workhong workhong = new Workhong();
        workhong.type = "1";
        workhong.id = (String) map.get("ticketTemplateId");
        EventBus.getDefault().post(workhong);
    }


    /* *
     * 作用：处理提交数据
     */


    public String postHong() {
        // postHong changes mmm in place: location values are added, ticketReplyInfo is dropped,
        // and missing columns are filled, so calling it twice is not a pure read.
        mmm.put("currentLocation", currentLocation);
        mmm.put("signLocation", signLocation);
        mmm.remove("ticketReplyInfo");
        // Every column listed in list is sent, with an empty string for any column never filled
        // in, so the JSON always has a key per column.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String name = map.get("columnName");
            if (!mmm.containsKey(name)) {
                mmm.put(name, "");
            }
        }

        // filePaths is removed and then put back after the other steps, which moves it to the end
        // of the LinkedHashMap order and makes it always hold the current lists.
        mmm.remove("filePaths");
        // A servicerUserId without a "/" is replaced by servicerRealUserIdandegroup; if that key
        // is absent, the value becomes null in the JSON.
        if (!valueOf(mmm.get("servicerUserId")).contains("/")) {
            mmm.put("servicerUserId", mmm.get("servicerRealUserIdandegroup"));
        }
        if (worktitle != null)
            mmm.put("subject", worktitle.getText().toString());
        mmm.put("filePaths", lists);
        if (replyedit != null) {
            mmm.put("replyMsg", replyedit.getText().toString());
        }


        List<Bean> allcopyfrom = work_attribute.getbeen();//查出所有抄送人和抄送组的集合
        List<String> members = new ArrayList<String>(), group = new ArrayList<>();

        if (allcopyfrom != null) {
            //拿出抄送人和抄送组的id;
            for (int i = 0; i < allcopyfrom.size(); i++) {
                // A Bean whose cont is "1" is taken as a group and its id goes to copyGroup; every
                // other cont value, including an empty one, is treated as a member.
                if (allcopyfrom.get(i).cont.equals("1")) {
                    group.add(allcopyfrom.get(i).id);
                } else {
                    members.add(allcopyfrom.get(i).id);
                }
            }
        }
        // These are read from map, not mmm, so the values restored afterwards come from map even
        // when mmm held something different before the call.
        copyListmap = map.get("copyList");
        copyGroupmap = map.get("copyGroup");
        mmm.put("copyList", members);
        mmm.put("copyGroup", group);
        // The serialized JSON carries the id lists built from work_attribute, while the two puts
        // that follow restore the values read from map, so mmm keeps its earlier copyList and
        // copyGroup contents after the call; moving these puts above this line would send the old
        // values instead.
        String json = JsonUtil.objectToString(mmm);
        mmm.put("copyList", copyListmap);
        mmm.put("copyGroup", copyGroupmap);

        return json;

    }

    public boolean ismodify() {//判断内容是否被修改过
        // The title counts as changed when it differs from biaoti; any non-empty reply text also
        // counts as a change.
        if (worktitle != null && !worktitle.getText().toString().equals(biaoti))//不等，说明被修改过
            return true;

        if (replyedit != null && !replyedit.getText().toString().equals(""))//不等，说明被修改过
            return true;
        return false;

    }

    public void refresh() {
        names.clear();
        lists.clear();

        // Both refresh methods clear the attachment lists before reloading, so the adapter
        // receives the emptied names list.
        getJobInfo();
        if (replyedit != null)
            replyedit.setText("");
        if (workOrderFlieAdapter != null)
            workOrderFlieAdapter.res(names);


    }

    public void refresh(Map<String, Object> map) {
        names.clear();
        lists.clear();
        postticketEavData(map);
        if (replyedit != null)
            replyedit.setText("");
        if (workOrderFlieAdapter != null)
            workOrderFlieAdapter.res(names);


    }

    public void setZhishi(String content) {
        if (reaplyFragment != null)
            reaplyFragment.setzhishi(content);
    }

    public boolean gethideAllReply1() {
        return hideAllReply1;

    }

}
