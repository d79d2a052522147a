package com.example.administrator.bangya.work.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.Cascade;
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
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkorder extends BaseActivity implements View.OnClickListener ,FujiandeleteCall,SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private EditText biaoti,miaoshu;
    private ScrollView scrollview;
    public Map<String,String> zuMap = new HashMap<>();//用来存储组和头的id
    public List<Map<String, String>> list = new ArrayList<>();//数据源：即配置列表的组解析出来的数据
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, Checkbox> Checkboxmap = new HashMap<>();
    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<>();
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    private Map<String, Work_xiala> companyxialaliebiao = new HashMap<>();
    private Map<String, Work_xiala> contacxialaliebiao = new HashMap<>();
    private Map<String, Text_custom> comwenbenmap = new HashMap<>();
    private Map<String, Text_custom> conwenbenmap = new HashMap<>();
    private Map<String, Checkbox> comCheckboxMap = new HashMap<>();
    private Map<String, Checkbox> conCheckboxMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, DateSelected> dates1 = new HashMap<>();
    private Map<String, DateSelected> companydates = new HashMap<>();
    private Map<String, WuXingCustom> comWuXingCustomMap = new HashMap<>();
    private Map<String, WuXingCustom> conWuXingCustomMap = new HashMap<>();
    private Map<String, DateSelected> contacdates = new HashMap<>();
    private Map<String, Object> mm = new LinkedHashMap<>();
    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();
    private Map<String, PlayMent> playMentMap = new HashMap<>();
    private Map<String, Code> codes = new HashMap<>();
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    private Map<String, Cascade> contaccascadeMap = new HashMap<>();
    private Map<String, Cascade> companycascadeMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> advancedCheckboxMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> companyCheckboxMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> contacCheckboxMap = new HashMap<>();
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();
    public Map<String, Object> companymaps = new LinkedHashMap<>();
    public Map<String, Object> contactermaps = new LinkedHashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private Map<String, Expression> tipsmap = new HashMap<>();
    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    public List<Bean> beens = new ArrayList<>();
    public Map<String, String> signLocation = new HashMap<>();
    public String currentLocation = "";
    public Object copyListmap = new Object();
    public Object copyGroupmap = new Object();
    private List<String> zichanrequired = new ArrayList<>();
    private String customerId;
    private String companyid;
    private String contatcsid;
    private View serviceview;
    private LinearLayout corporatelayout;

    private PutObjectRequest put;

    private String id;
    private String flow_id;
    private TintDialog tintDialog;
    private String ticket_create_unique_id;

    private boolean checks = true;

    private View companyView;
    /**
     * Builds the ticket JSON without sending it. The result has the shape
     * {"customInfo":{...},"ticketInfo":{...}}, with ticketInfo taken from mm. Because mm is a
     * field, every key written here stays there for later calls.
     */
    private String getTicketPost(){
        mm.put("subject",biaoti.getText().toString());
        mm.put("descript",miaoshu.getText().toString());
        mm.put("ticketTemplateId",id);
        //抄送人
        List<String>copyGroup = new ArrayList<>();//抄送组的id
        List<String>copyList = new ArrayList<>();//抄送人的id
        // Each Bean whose cont is "1" is treated as a copy group; every other value goes to the
        // individual copy list. A Bean with a null cont throws here.
        if (beens!=null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    copyGroup.add(beens.get(i).id);
                } else {
                    copyList.add(beens.get(i).id);
                }
            }
        }
        // Empty lists are skipped, so a copy list left from an earlier call stays in mm and is
        // sent again.
        if (copyGroup.size()>0){
            mm.put("copyGroup",copyGroup);
        }
        if (copyList.size()>0){
            mm.put("copyList",copyList);
        }

        // ticketInfo is serialized before the customer maps are filled, so nothing done below
        // changes it.
        String post = JsonUtil.objectToString(mm);
        Map<String,Object> maps = new HashMap<>();
            companymaps.put("companyId", companyid);
            contactermaps.put("contactId", contatcsid);
            // A missing customer template id is sent as an empty string rather than null.
            if (customerId==null){
                customerId = "";
            }
            maps.put("customTemplateIdForclick", customerId);
            // In pattern "1" the company is never sent. Otherwise, contacts are included only when
            // a company id is also set.
            if (LoginMessage.getInstance().pattern.equals("1")){
                if (contatcsid!=null&&!contatcsid.equals("")){
                    maps.put("contacts",contactermaps );
                }
            }else {
                if (companyid!=null&&!companyid.equals("")) {
                    maps.put("company", companymaps);
                    if (contatcsid!=null&&!contatcsid.equals(""))
                        maps.put("contacts", contactermaps);
                }
            }

        String postcustom = JsonUtil.objectToString(maps);
        // The two objects are joined by string concatenation, so each part must already be valid
        // JSON as produced by JsonUtil.
        String ss = "{\"customInfo\":"+postcustom+",\"ticketInfo\":"+post+"}";
        return ss;
    }

    /**
     * Scrolls to the ticket field registered under mapkey. The first map in the order checked
     * below that contains the key wins, so keys should not appear in more than one of these maps.
     */
    public void setScrollview(String mapkey) {
        Work_xiala work_xiala = xialaliebiao.get(mapkey);
        // getTop is relative to the field's own container, so the heights of the company and
        // service sections above it are added. For example, top 120, companyView 300 and
        // serviceview 200 scroll to 620. Both heights are 0 until layout has run.
        int height = companyView.getHeight();
        int height1 = serviceview.getHeight();

        // When no map holds mapkey, the method returns without scrolling.
        if (work_xiala!=null){
            int top = work_xiala.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);

            return;
        }
        Text_custom text_custom = wenbenmap.get(mapkey);
        if (text_custom!=null){
            int top = text_custom.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        Checkbox checkbox = Checkboxmap.get(mapkey);
        if (checkbox!=null){
            int top = checkbox.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        DateSelected dateSelected = dates.get(mapkey);
        if (dateSelected!=null){
            int top = dateSelected.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        DateSelected dateSelected1 = dates1.get(mapkey);
        if (dateSelected1!=null){
            int top = dateSelected1.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(mapkey);
        if (wuXingCustom!=null){
            int top = wuXingCustom.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        Expression expression = tipsmap.get(mapkey);
        if (expression!=null){
            int top = expression.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        Autograph_layout autograph_layout = qianminglibao.get(mapkey);
        if (autograph_layout!=null){
            int top = autograph_layout.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        PlayMent playMent = playMentMap.get(mapkey);
        if (playMent!=null){
            int top = playMent.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        Code code = codes.get(mapkey);
        if (code!=null){
            int top = code.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }

        LocationMap locationMap = locationMapMap.get(mapkey);
        if (locationMap!=null){
            int top = locationMap.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        AdvancedCheckbox advancedCheckbox = advancedCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            int top = advancedCheckbox.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);

            return;
        }

        CascadeNew cn = cascadeMap.get(mapkey);
        if (cn!=null){
            int top = cn.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);

            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(mapkey);
        if (enclosureLayout!=null){
            int top = enclosureLayout.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }
        SpareForm spareForm = spareFormMap.get(mapkey);
        if (spareForm!=null){
            int top = spareForm.getTop();
            scrollview.smoothScrollTo(0,top+0+height+height1);
            return;
        }

    }
    /**
     * Marks the field under mapkey through its setVis. The same first-match order applies as in
     * setScrollview, and an unknown key does nothing.
     */
    public void setBitian(String mapkey){
        Work_xiala work_xiala = xialaliebiao.get(mapkey);

        if (work_xiala!=null){
            work_xiala.setVis();

            return;
        }
        Text_custom text_custom = wenbenmap.get(mapkey);
        if (text_custom!=null){
            text_custom.setVis();
            return;
        }
        Checkbox checkbox = Checkboxmap.get(mapkey);
        if (checkbox!=null){
            checkbox.setVis();
            return;
        }
        DateSelected dateSelected = dates.get(mapkey);
        if (dateSelected!=null){
            dateSelected.setVis();
            return;
        }
        DateSelected dateSelected1 = dates1.get(mapkey);
        if (dateSelected1!=null){
            dateSelected1.setVis();
            return;
        }
        WuXingCustom wuXingCustom = wuXingCustomHashMap.get(mapkey);
        if (wuXingCustom!=null){
            wuXingCustom.setVis();
            return;
        }
        Expression expression = tipsmap.get(mapkey);
        if (expression!=null){
            expression.setVis();
            return;
        }
        Autograph_layout autograph_layout = qianminglibao.get(mapkey);
        if (autograph_layout!=null){
            autograph_layout.setVis();
            return;
        }
        PlayMent playMent = playMentMap.get(mapkey);
        if (playMent!=null){
            playMent.setVis();
            return;
        }
        Code code = codes.get(mapkey);
        if (code!=null){
            code.setVis();
            return;
        }
        LocationMap locationMap = locationMapMap.get(mapkey);
        if (locationMap!=null){
            locationMap.setVis();
            return;
        }
        AdvancedCheckbox advancedCheckbox = advancedCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            advancedCheckbox.setVis();
            return;
        }
        CascadeNew cn = cascadeMap.get(mapkey);
        if (cn!=null){
            cn.setVis();
            return;
        }
        EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(mapkey);
        if (enclosureLayout!=null){
            enclosureLayout.setVis();
            return;
        }
    }
    /**
     * Company fields sit at the top of the scroll content, so their own getTop is used with no
     * offset.
     */
    public void setComScrollview(String mapkey) {
        Work_xiala work_xiala = companyxialaliebiao.get(mapkey);
        if (work_xiala!=null){
            int top = work_xiala.getTop();
            System.out.println("高度=="+top);
            scrollview.smoothScrollTo(0,top);

            return;
        }
        Text_custom text_custom = comwenbenmap.get(mapkey);
        if (text_custom!=null){
            int top = text_custom.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }
        Checkbox checkbox = comCheckboxMap.get(mapkey);
        if (checkbox!=null){
            int top = checkbox.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }
        DateSelected dateSelected = companydates.get(mapkey);
        if (dateSelected!=null){
            int top = dateSelected.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }
        WuXingCustom wuXingCustom = comWuXingCustomMap.get(mapkey);
        if (wuXingCustom!=null){
            int top = wuXingCustom.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }

        AdvancedCheckbox advancedCheckbox = companyCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            int top = advancedCheckbox.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }
        Cascade cascade = companycascadeMap.get(mapkey);
        if (cascade!=null){
            int top = cascade.getTop();
            scrollview.smoothScrollTo(0,top);
            return;
        }

    }
    /**
     * Company version of setBitian, searching only the company maps.
     */
    public void setComBitian(String mapkey){
        Work_xiala work_xiala = companyxialaliebiao.get(mapkey);
        if (work_xiala!=null){
            work_xiala.setVis();
            return;
        }
        Text_custom text_custom = comwenbenmap.get(mapkey);
        if (text_custom!=null){
            text_custom.setVis();
            return;
        }
        Checkbox checkbox = comCheckboxMap.get(mapkey);
        if (checkbox!=null){
            checkbox.setVis();
            return;
        }
        DateSelected dateSelected = companydates.get(mapkey);
        if (dateSelected!=null){
            dateSelected.setVis();
            return;
        }
        WuXingCustom wuXingCustom = comWuXingCustomMap.get(mapkey);
        if (wuXingCustom!=null){
            wuXingCustom.setVis();
            return;
        }

        AdvancedCheckbox advancedCheckbox = companyCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            advancedCheckbox.setVis();
            return;
        }
        Cascade cascade = companycascadeMap.get(mapkey);
        if (cascade!=null){
            cascade.setVis();
            return;
        }


    }

    /**
     * Contact fields follow the company block, so corporatelayout's height is added. For example,
     * top 80 with a 400 high company block scrolls to 480.
     */
    public void setconScrollview(String mapkey) {
        Work_xiala work_xiala = contacxialaliebiao.get(mapkey);
        int height = corporatelayout.getHeight();
        if (work_xiala!=null){
            int top = work_xiala.getTop();
            scrollview.smoothScrollTo(0,top+height);

            return;
        }
        Text_custom text_custom = conwenbenmap.get(mapkey);
        if (text_custom!=null){
            int top = text_custom.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        Checkbox checkbox = conCheckboxMap.get(mapkey);
        if (checkbox!=null){
            int top = checkbox.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        DateSelected dateSelected = contacdates.get(mapkey);
        if (dateSelected!=null){
            int top = dateSelected.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        WuXingCustom wuXingCustom = conWuXingCustomMap.get(mapkey);
        if (wuXingCustom!=null){
            int top = wuXingCustom.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        Phone_Call phone_call = phone_callHashMap.get(mapkey);
        if (phone_call!=null){
            int top = phone_call.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        AdvancedCheckbox advancedCheckbox = contacCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            int top = advancedCheckbox.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }
        Cascade cascade = contaccascadeMap.get(mapkey);
        if (cascade!=null){
            int top = cascade.getTop();
            scrollview.smoothScrollTo(0,top+height);
            return;
        }

    }
    /**
     * Contact version of setBitian, searching only the contact maps, including the phone fields.
     */
    public void setconBitian(String mapkey){
        Work_xiala work_xiala = contacxialaliebiao.get(mapkey);
        if (work_xiala!=null){
            work_xiala.setVis();
            return;
        }
        Text_custom text_custom = conwenbenmap.get(mapkey);
        if (text_custom!=null){
            text_custom.setVis();
            return;
        }
        Checkbox checkbox = conCheckboxMap.get(mapkey);
        if (checkbox!=null){
            checkbox.setVis();
            return;
        }
        DateSelected dateSelected = contacdates.get(mapkey);
        if (dateSelected!=null){
            dateSelected.setVis();
            return;
        }
        WuXingCustom wuXingCustom = conWuXingCustomMap.get(mapkey);
        if (wuXingCustom!=null){
            wuXingCustom.setVis();
            return;
        }
        Phone_Call phone_call = phone_callHashMap.get(mapkey);
        if (phone_call!=null){
            phone_call.setVis();
            return;
        }
        AdvancedCheckbox advancedCheckbox = contacCheckboxMap.get(mapkey);
        if (advancedCheckbox!=null){
            advancedCheckbox.setVis();
            return;
        }
        Cascade cascade = contaccascadeMap.get(mapkey);
        if (cascade!=null){
            cascade.setVis();
            return;
        }
    }
    /**
     * Uses two lookups: zuMap maps a field key to its group header id, and touMap maps that id to
     * the header view. A key with no group, or a header that is not registered, is ignored.
     */
    public void setZhanKai(String mapkey){
        String tou = zuMap.get(mapkey);
        WorkOrderfenzhuTou workOrderfenzhuTou = touMap.get(tou);
        if (workOrderfenzhuTou!=null){
            workOrderfenzhuTou.setZhanKai();
        }
    }

    /**
     * Submits the ticket through the macro given by macro_id. A progress dialog is shown first,
     * and the outcome is reported asynchronously through m_handler.
     */
    private void yongHuchufa(String macro_id) {
        tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong), null, null, false);

        // currentLocation and signLocation are added only on this path; getTicketPost does not add
        // them.
        mm.put("currentLocation",CreateWorkorder.this.currentLocation);
        mm.put("signLocation",CreateWorkorder.this.signLocation);
        mm.put("subject",biaoti.getText().toString());
        mm.put("descript",miaoshu.getText().toString());
        mm.put("ticketTemplateId",id);
        //抄送人
        List<String>copyGroup = new ArrayList<>();//抄送组的id
        List<String>copyList = new ArrayList<>();//抄送人的id
        if (beens!=null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    copyGroup.add(beens.get(i).id);
                } else {
                    copyList.add(beens.get(i).id);
                }
            }
        }
        // keep the previous copy lists so they can be restored after serializing
        copyListmap = mm.get("copyList");
        // These reads must happen before the puts below, or the saved values would be this call's
        // lists instead of the earlier ones.
        copyGroupmap = mm.get("copyGroup");
        // An empty list is never written, so when nothing is selected, any copyGroup or copyList
        // entry already in mm is sent unchanged.
        if (copyGroup.size()>0){
            mm.put("copyGroup",copyGroup);
        }
        if (copyList.size()>0){
            mm.put("copyList",copyList);
        }

        String post = JsonUtil.objectToString(mm);

        Map<String,Object> maps = new HashMap<>();
        // The id keys are written into the shared field maps on every call, so the latest
        // selection always overwrites the earlier one. A null id is stored as null.
        companymaps.put("companyId", companyid);

        contactermaps.put("contactId", contatcsid);
        // This normalizes the field itself, not just the payload, so customerId stays "" after the
        // first submission.
        if (customerId==null){
            customerId = "";
        }
        maps.put("customTemplateIdForclick", customerId);
        // In pattern "1" only the contact block is sent. In any other pattern, the contact block
        // is sent only together with a non-empty company, so a contact without a company is
        // dropped.
        if (LoginMessage.getInstance().pattern.equals("1")){
            if (contatcsid!=null&&!contatcsid.equals("")){
                maps.put("contacts",contactermaps );
            }
        }else {
            if (companyid!=null&&!companyid.equals("")) {
                maps.put("company", companymaps);
                if (contatcsid!=null&&!contatcsid.equals(""))
                    maps.put("contacts", contactermaps);
            }
        }
        zichanrequired.clear();
        // The required-asset keys are rebuilt from the current config list on every submission.
        // The returned list replaces the field, so clear only empties the old instance.
        zichanrequired = zichanrequired(list);


        String postcustom = JsonUtil.objectToString(maps);
        // mm was already serialized into post above, so restoring the earlier copy entries here
        // has no effect on this request. It only affects what later calls find in mm; if a key was
        // absent before, it is now present with a null value.
        mm.put("copyList",copyListmap);
        mm.put("copyGroup",copyGroupmap);

        String post1 = "{\"customInfo\":"+postcustom+",\"ticketInfo\":"+post+"}";
        // The body and URL are assembled on the calling thread, and the network post runs on a new
        // thread. Results reach the UI only through m_handler: 3 means an empty response, 17 means
        // success with the data string, 5 means the server message from a non-zero code, and 6
        // means the response could not be parsed as JSON.
        new Thread(new Runnable() {
            @Override
            public void run() {

                RequsetManagerApp.getInstance().getPass();
                String urla = APIddress.GONGDAN+ APIddress.YONGHUCHUFA + "vendor_id="+ LoginMessage.getInstance().companyid
                        +"&support_id="+ LoginMessage.getInstance().uid+"&user_name="
                        + LoginMessage.getInstance().username +"&pass_phrase="+APIddress.PASSPHRASEMA + "&user_mode="+LoginMessage.getInstance().pattern+"&macro_id="
                        + macro_id +"&ticket_create_unique_id="+ticket_create_unique_id+"&workflow_id="+flow_id;

                String result = RequsetManagerApp.getInstance().post(urla, post1);
                System.out.println("请求返回="+result);
                System.out.println("请求返回post="+post1);
                // The checks flag is reset on the worker thread before the result is inspected, so
                // it is set back to true for success, server error and parse failure alike.
                checks = true;

                // An empty string from post is treated as a request failure, separately from a
                // JSON error.
                if (result.equals("")){
                    m_handler.sendEmptyMessage(3);

                }else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // Going through String.valueOf lets code be either a JSON number or a
                        // numeric string. A value that is not numeric throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));

                        if (code==0) {
                            Message message = m_handler.obtainMessage();
                            message.what = 17;
                            message.obj = jsonObject.getString("data");
                            m_handler.sendMessage(message);

                        } else {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data",jsonObject.getString("message"));
                            message.what = 5;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        m_handler.sendEmptyMessage(6);

                    }
                }
            }
        }).start();
    }

}
