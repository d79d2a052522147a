package com.example.administrator.bangya.work.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private ScrollView scrollview;
    private View serviceview;//客服组件
    private View companyView;//公司组件
    private String id;
    private String contatcsid;//联系人id
    private String companyid;//公司Id
    private String customerId;//模板id
    private TintDialog tintDialog;
    private boolean yitijiao;
    private TextView kefuname,worktemname;
    private EditText miaoshu,biaoti;//描述,标题
    private TextView chaosong;//抄送人
    public List<Map<String, String>> list = new ArrayList<>();
    private Map<String, Object> mm = new LinkedHashMap<>();//表单数据
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    public Map<String,Object> companymaps=new LinkedHashMap<>();//公司数据
    public Map<String,Object> contactermaps=new LinkedHashMap<>();//联系人数据

    public List<Bean> beens=new ArrayList<>();//抄送人数据

    public Map<String,String> signLocation=new HashMap<>();//签到地址
    public String currentLocation="";//定位地址
    String  splitTicketType=null;
    String  splitTicketNum=null;
    String  blockTicketsubmit=null;

    private List<String> zichanrequired=new ArrayList<>();//必填资产名称
    private boolean checks=true;//控制方法是否可以调
    private String flow_id;
    private String ticket_create_unique_id;//创建工单标识 防止重复创建工单
    private PutObjectRequest put;
    private int TicketId=0 ;

    private void processingData(String json){
        splitTicketNum=null;
        splitTicketType=null;
        blockTicketsubmit=null;
        String valueI=null;//模板ID
        String valueName=null;//模板名称
        try {
            JSONArray jsonArray=new JSONArray(json);
            for (int i=0;i<jsonArray.length();i++){
                Object ob=jsonArray.get(i);
                Map<String, Object> tempMap = new HashMap<>();
                Map<String, Object> m= (Map<String, Object>) JsonUtil.parser(ob.toString(),tempMap.getClass());
                String name=Utils.valueOf1(m.get("name"));

                if(Utils.valueOf1(m.get("columnId")).equals("-103")){
                    //判断是否拦截工单提交
                    String cs=Utils.valueOf1(m.get("value"));
                    // The first test is redundant: only a value of exactly "1" sets the block
                    // reason, and any other value leaves blockTicketsubmit null.
                    if (!cs.equals("5")&&cs.equals("1")){
                        blockTicketsubmit=Utils.valueOf1(m.get("formErrorReson"));
                    }
                }else if(name.equals("ccUserIdList[]")){
                    //工单抄送人
                    String ccUserIdList[]=Utils.valueOf1(m.get("value")).split(",");
                    String valueNames[]=Utils.valueOf1(m.get("valueName")).split(",");
                    List<Map<String, String>> ccUserIdLists=new ArrayList<>();
                    // An empty value still calls setChaosonren with an empty list, so stale copy
                    // recipients are cleared. Splitting "" would otherwise produce one empty id.
                    if (!Utils.valueOf1(m.get("value")).equals("")){
                        for(int j=0;j<ccUserIdList.length;j++){
                            Map<String, String> filepath=new HashMap<>();
                            // Each user id drops its first character, e.g. "u123" gives sId "123".
                            // valueNames is indexed in parallel, so fewer names than ids throws
                            // ArrayIndexOutOfBounds.
                            filepath.put("sId", ccUserIdList[j].substring(1));
                            filepath.put("realName", valueNames[j]);
                            filepath.put("sPassportName", valueNames[j]);
                            ccUserIdLists.add(filepath);
                        }
                        setChaosonren("copyList",ccUserIdLists);
                    }else {
                        setChaosonren("copyList",ccUserIdLists);
                    }
                }else if(name.equals("ccGroupIdList[]")){
                    //工单群组抄送人
                    String ccUserIdList[]=Utils.valueOf1(m.get("value")).split(",");
                    String valueNames[]=Utils.valueOf1(m.get("valueName")).split(",");
                    List<Map<String, String>> ccUserIdLists=new ArrayList<>();
                    if (!Utils.valueOf1(m.get("value")).equals("")){
                        for(int j=0;j<ccUserIdList.length;j++){
                            Map<String, String> filepath=new HashMap<>();
                            // Group ids drop their last character instead, e.g. "45g" gives sgId
                            // "45"; an empty element would make the substring end -1 and throw.
                            filepath.put("sgId", ccUserIdList[j].substring(0,ccUserIdList[j].length()-1));
                            filepath.put("sgName", valueNames[j]);
                            ccUserIdLists.add(filepath);
                        }
                        setChaosonren("copyGroup",ccUserIdLists);
                    }else {
                        setChaosonren("copyGroup",ccUserIdLists);
                    }

                }else if (name.equals("servicerUserId")){
                    //客服
                    String value=Utils.valueOf1(m.get("value"));
                    setTicketInfoandService(Utils.valueOf1(m.get("valueName")),name,value);
                }else if (name.equals("ticketTemplateId")){
                    valueI=Utils.valueOf1(m.get("value"));//模板ID
                    valueName=Utils.valueOf1(m.get("valueName"));//模板名称
                }else if (name.equals("subject")||name.equals("ticketReply")||name.equals("descript")){
                    setTicketInfo(name,Utils.valueOf1(m.get("value")));
                }else {
                    if (m.containsKey("columnType")){
                        String  columnType=Utils.valueOf1(m.get("columnType"));
                        if (columnType.equals("签名")){
                            String value=Utils.valueOf1(m.get("value"));
                            // A signature value of "0" means unsigned and is stored as ""; any
                            // other signature value is skipped and not put into mm.
                            if (value.equals("0")){
                                setTicketInfo(name,"");
                            }
                        }else if(columnType.equals("支付")){
                            setZhifu(name,Utils.valueOf1(m.get("value")));
                        }else if(columnType.equals("下拉列表")){
                            String value=Utils.valueOf1(m.get("value"));
                            // A dropdown value "0" means no selection and is stored as "".
                            if (value.equals("0")){
                                value="";
                            }
                            setTicketInfo(name,value);
                        }else if(columnType.equals("地理位置")){
                            String value=Utils.valueOf1(m.get("value"));
                            // The placeholder is replaced with currentLocation as it is at parse
                            // time; if location has not arrived yet, "" is stored.
                            if (value.equals("{{ticket.currentLocation}}")){
                                //获取当前定位地址并存入mm
                                setLocation(name);
                            }else {
                                setTicketInfo(name,value);
                            }
                        }else {
                            setTicketInfo(name,m.get("value"));
                        }
                    }else {
                        setTicketInfo(name,m.get("value"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Message 20 carries the template id and name so the handler can load that template.
        // Without a ticketTemplateId entry, 16 is sent instead. A JSON error still reaches this
        // point, with whatever fields were parsed before it.
        if (valueI!=null){
            Message message=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("value",valueI);
            bundle.putString("name",valueName);
            message.what=20;
            message.setData(bundle);
            m_handler.sendMessage(message);
        }else {
            m_handler.sendEmptyMessage(16);
        }
    }

    public void setLocation(String name){
        mm.put(name,currentLocation);
    }

    public void setTicketInfo(String name,Object value){
        mm.put(name,value);
        if (name.equals("subject")){
            biaoti.setText(value.toString());
        }else if (name.equals("descript")){
            miaoshu.setText(value.toString());
        }
    }
    public void setTicketInfoandService(String value,String name,Object oj){
        mm.put(name,oj);
        // "/" is the value for no agent and shows as a blank name; mm still receives the raw id.
        if (value.equals("/")){
            kefuname.setText("");
        }else {
            kefuname.setText(value);
        }
    }

    public void setChaosonren(String name,Object value){
        mm.put(name,value);
        // getbenn rebuilds beens from mm, so the display text reflects every copy list stored so
        // far, separated by " 、".
        getbenn(mm);
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<beens.size();i++){
            if(i<beens.size()-1){
                sb.append(beens.get(i).name);
                sb.append(" 、");
            }else {
                sb.append(beens.get(i).name);
            }
        }
        chaosong.setText(sb.toString());
    }
    public void setZhifu(String name,String value){
        WorkPlay w=null;
        if (mm.get(name)==null||mm.get(name).equals("")){
            w=new WorkPlay();
        }else {
            w= (WorkPlay) mm.get(name);
        }
         // A fresh WorkPlay always replaces any earlier one, so the lookup above has no effect.
         // "state,money" input such as "1,20.00" gives state "1" and money "20.00"; with no comma
         // only money is set.
         w=new WorkPlay();
        if (value.contains(",")){
            String con[]=value.split(",");
            w.money=con[1];
            w.state=con[0];
        }else {
            w.money=value;
        }
        mm.put(name,w);
    }
    public void getTemp(String name, String temp_id) {
        worktemname.setText(name);
        mm.put("ticketTemplateId",temp_id);
        mm.put("ticketTemplateName",name);
        // Loading a template reloads its fields and macros; both calls are given the new temp_id.
        getworkfile("", true, temp_id);
        getworkhong(temp_id);
    }

    /**
     * 新建工单
     */
    private void newworkorder1(final String macro) {
        // Any missing required fields stop submission. The first one is expanded and scrolled into
        // view and the rest are only marked. Asset-form required names are appended to the list,
        // so they are marked the same way. Message 19 tells the handler that the submission ended
        // without a post.
        List<String> requid = required1(list, mm);//红框

        requid.addAll(zichanrequired);
        if (requid.size() > 0) {
            for (int i = 0; i < requid.size(); i++) {
                if (i == 0) {
                    setZhanKai(requid.get(i));
                    setScrollview(requid.get(i));
                } else {
                    setBitian(requid.get(i));
                }
            }
            m_handler.sendEmptyMessage(19);
            return;
        }


        // Contact/company mode 3 skips this check, 1 means a contact must still be chosen, and any
        // other value validates company fields first and then contact fields, stopping at the
        // first group with gaps.
        switch (getCompCon()) {//判断联系人公司
            case 3://不用
                break;
            case 1:
                Utils.showShortToast(MyApplication.getContext(), "请选择联系人");
                m_handler.sendEmptyMessage(19);
                return;
            default:
                List<String> comreq = comrequired();
                if (comreq.size() > 0) {
                    for (int i = 0; i < comreq.size(); i++) {
                        if (i == 0) {
                            setComScrollview(comreq.get(i));
                        } else {
                            setComBitian(comreq.get(i));
                        }
                    }
                    m_handler.sendEmptyMessage(19);
                    return;
                }
                List<String> conreq = conrequired();
                if (conreq.size() > 0) {
                    for (int i = 0; i < conreq.size(); i++) {
                        if (i == 0) {
                            setconScrollview(conreq.get(i));
                        } else {
                            setconBitian(conreq.get(i));
                        }
                    }
                    m_handler.sendEmptyMessage(19);
                    return;
                }
                break;
        }
        String s=spareFormRequired();
        if (!s.equals("")){
            // spareFormRequired returns "label分割/formKey"; the key, after the separator, scrolls
            // to that form. A result without the separator would throw on str[1].
            String str[]=s.split("分割/");
            setZichanVis(str[1]);
            Utils.showLongToast(MyApplication.getContext(),"请填写:"+str[0]);
            m_handler.sendEmptyMessage(19);
            return;
        }

        if (!Verifying()) {//正则表达式验证
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("data", MyApplication.getContext().getString(R.string.biaodashiwuxiao));
            message.what = 5;
            message.setData(bundle);
            m_handler.sendMessage(message);
            return;
        }

        mm.put("signLocation",signLocation);
        mm.put("currentLocation",currentLocation);
        mm.put("subject",biaoti.getText().toString());
        mm.put("descript",miaoshu.getText().toString());
        // The template id from the id field overwrites any ticketTemplateId that getTemp stored
        // earlier in mm.
        mm.put("ticketTemplateId", id);
        List<String> sffer = new ArrayList<>();
        List<String> sgroup = new ArrayList<>();
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    sffer.add(beens.get(i).id);
                } else {
                    sgroup.add(beens.get(i).id);
                }
            }
        }
        // sffer collects beans whose cont is "1" and is stored under "copyGroup", while the others
        // go to "copyList"; the pairing is the reverse of the names setChaosonren uses, so keep
        // both methods in step when changing either. An empty list leaves the earlier value of
        // that key in mm untouched.
        if (sffer.size() > 0) {
            mm.put("copyGroup", sffer);
        }
        if (sgroup.size() > 0) {
            mm.put("copyList", sgroup);
        }

            String yong = JsonUtil.objectToString(mm);
        Map<String, Object> map = new HashMap<>();
        companymaps.put("companyId",companyid);
        contactermaps.put("contactId",contatcsid);
        if (customerId==null)
            customerId="";

        map.put("customTemplateIdForclick",customerId);
        // pattern "1" sends contacts only. Any other mode sends company, and contacts too when
        // both ids are set; with no company id nothing is sent, whatever the contact.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            //代表启用联系人
            if (contatcsid!=null&&!contatcsid.equals("")) {
                //- (公司与联系人必传一个)
                map.put("contacts", contactermaps);
            }
        } else {
            //代表启用公司
            if (companyid!=null&&!companyid.equals("")) {
                //公司与联系人必传一个)
                map.put("company", companymaps);
                if (contatcsid!=null&&!contatcsid.equals("")) {
                    map.put("contacts", contactermaps);
                }
            }

        }

        if (yitijiao){
            // Same late guard as newworkorder; this variant has no preferences-based duplicate
            // check, so yitijiao alone prevents a second post.
            return;
        }
        String init=JsonUtil.objectToString(map);
        // The body is assembled by string concatenation, so init and yong must each already be
        // valid JSON objects; objectToString output is inserted unescaped.
        final String data = "{\"customInfo\":" + init + ",\"ticketInfo\":" + yong + "}";
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urls = APIddress.GONGDAN + APIddress.NEWWORKORDERSUBMIT
                        + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                        "support_id=" + LoginMessage.getInstance().uid + "&" +
                        "user_name=" + LoginMessage.getInstance().username + "&" +
                        "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                        "user_mode=" + LoginMessage.getInstance().pattern+"&"+
                                "macro_id="+macro+"&"+
                                "ticket_create_unique_id="+ticket_create_unique_id+"&"+
                                "workflow_id="+flow_id;

                String response = RequsetManagerApp.getInstance().post(urls, data);
                if (response.equals("")) {
                    m_handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject sss = new JSONObject(response);
                        int code = Integer.parseInt(String.valueOf(sss.get("code")));
                        if (code == 0) {
                            yitijiao =true;
                            checks=false;
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", sss.getString("data"));
                            JSONObject opt=new JSONObject(sss.getString("optionData"));
                            // ticketId must be numeric. A missing optionData throws JSONException
                            // and is reported as message 6, even though the server created the
                            // ticket and yitijiao is already true.
                            TicketId=Integer.parseInt(opt.getString("ticketId"));
                            message.what = 4;

                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", sss.getString("message"));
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



    private void newworkorder(final String macro) {
        List<String> requid = required(list, mm);
        if (requid.size() > 0) {
            for (int i = 0; i < requid.size(); i++) {
                if (i == 0) {
                    setZhanKai(requid.get(i));
                    setScrollview(requid.get(i));
                } else {
                    setBitian(requid.get(i));
                }
            }
            // Each early return re-enables checks so the user can tap submit again after fixing
            // the form.
            checks=true;
            return;
        }

        switch (getCompCon()) {//判断联系人公司
            case 3://不用
                break;
            case 1:
                Utils.showShortToast(MyApplication.getContext(), "请选择联系人");
                checks=true;
                return;
            default:
                List<String> comreq = comrequired();
                if (comreq.size() > 0) {
                    for (int i = 0; i < comreq.size(); i++) {
                        if (i == 0) {
                            setComScrollview(comreq.get(i));
                        } else {
                            setComBitian(comreq.get(i));
                        }
                    }
                    checks=true;
                    return;
                }
                List<String> conreq = conrequired();
                if (conreq.size() > 0) {
                    for (int i = 0; i < conreq.size(); i++) {
                        if (i == 0) {
                            setconScrollview(conreq.get(i));
                        } else {
                            setconBitian(conreq.get(i));
                        }
                    }
                    checks=true;
                    return;
                }
                break;
        }

        String s=spareFormRequired();
        if (!s.equals("")){
            String str[]=s.split("分割/");
            setZichanVis(str[1]);
            Utils.showLongToast(MyApplication.getContext(),"请填写:"+str[0]);
            checks=true;
            return;
        }


        // The progress dialog is shown before regex verification, so the failure message 5 is
        // expected to dismiss it.
        tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong),null,null,false);

        if (!Verifying()) {//正则表达式验证
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("data", MyApplication.getContext().getString(R.string.biaodashiwuxiao));
            message.what = 5;
            message.setData(bundle);
            m_handler.sendMessage(message);
            checks=true;
            return;
        }
        
        mm.put("currentLocation",currentLocation);
        mm.put("signLocation",signLocation);
        mm.put("subject",biaoti.getText().toString());
        mm.put("descript",miaoshu.getText().toString());
        mm.put("ticketTemplateId", id);

        List<String> sffer = new ArrayList<>();
        List<String> sgroup = new ArrayList<>();
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    sffer.add(beens.get(i).id);
                } else {
                    sgroup.add(beens.get(i).id);
                }
            }
        }
        if (sffer.size() > 0) {
            mm.put("copyGroup", sffer);
        }
        if (sgroup.size() > 0) {
            mm.put("copyList", sgroup);
        }

        String yong = JsonUtil.objectToString(mm);
        Map<String, Object> map = new HashMap<>();
        companymaps.put("companyId",companyid);
        contactermaps.put("contactId",contatcsid);
        if (customerId==null)
            customerId="";
        map.put("customTemplateIdForclick",customerId);
        if (LoginMessage.getInstance().pattern.equals("1")) {
            //代表启用联系人
            if (contatcsid!=null&&!contatcsid.equals("")) {
                //- (公司与联系人必传一个)
                map.put("contacts", contactermaps);
            }
        } else {
            //代表启用公司
            if (companyid!=null&&!companyid.equals("")) {
                //公司与联系人必传一个)
                map.put("company", companymaps);
                if (contatcsid!=null&&!contatcsid.equals("")) {
                    map.put("contacts", contactermaps);
                }
            }

        }
        // This check runs after mm and the custom-info maps have been rebuilt, so a repeat call
        // still rewrites those fields even though nothing is sent.
        if (yitijiao){
            return;
        }
        String init=JsonUtil.objectToString(map);
        final String data = "{\"customInfo\":" + init + ",\"ticketInfo\":" + yong + "}";
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urls = APIddress.GONGDAN + APIddress.NEWWORKORDERSUBMIT
                        + "vendor_id=" + LoginMessage.getInstance().companyid + "&" +
                        "support_id=" + LoginMessage.getInstance().uid + "&" +
                        "user_name=" + LoginMessage.getInstance().username + "&" +
                        "pass_phrase=" + APIddress.PASSPHRASEMA + "&" +
                        "user_mode=" + LoginMessage.getInstance().pattern+"&"+
                        "macro_id="+macro+"&"+
                        "ticket_create_unique_id="+ticket_create_unique_id+"&"+
                        "workflow_id="+flow_id;

                // Duplicate-submit guard keyed by ticket_create_unique_id in the "cascade"
                // preferences: a true flag means a request with this id is already in flight or
                // has succeeded, so a second tap reports message 24 and sends nothing. commit() is
                // synchronous, so the flag is on disk before the post starts.
                SharedPreferences sp=MyApplication.getContext().getSharedPreferences("cascade", MODE_PRIVATE);
                if (sp.getBoolean(ticket_create_unique_id,false)){
                    m_handler.sendEmptyMessage(24);//点击太快
                    checks=true;
                    return;
                }
                SharedPreferences.Editor editor=sp.edit();
                editor.putBoolean(ticket_create_unique_id,true);
                editor.commit();

                String response = RequsetManagerApp.getInstance().post(urls, data);
                System.out.println("工单数据=="+data);
                System.out.println("新建工单返回数据="+response);
                // checks is reset as soon as the post returns, before the outcome is known; only
                // the success branch sets it back to false.
                checks=true;
                if (response.equals("")) {
                    // An empty response clears the flag so the same unique id can be submitted
                    // again; only a code 0 reply leaves it set for good.
                    SharedPreferences.Editor editor1=sp.edit();
                    editor1.remove(ticket_create_unique_id);
                    editor1.commit();
                    m_handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject sss = new JSONObject(response);
                        int code = Integer.parseInt(String.valueOf(sss.get("code")));
                        if (code == 0) {
                            // Once yitijiao is true, both submit paths return before building the
                            // request, so a created ticket is never posted twice from this screen;
                            // checks=false keeps the caller from re-entering.
                            yitijiao =true;
                            checks=false;
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", sss.getString("data"));
                            JSONObject opt=new JSONObject(sss.getString("optionData"));
                            TicketId=Integer.parseInt(opt.getString("ticketId"));
                            message.what = 4;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        } else {
                            // A server-side rejection also clears the flag, so the user can
                            // correct the form and resubmit under the same unique id.
                            SharedPreferences.Editor editor1=sp.edit();
                            editor1.remove(ticket_create_unique_id);
                            editor1.commit();
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", sss.getString("message"));
                            message.what = 5;
                            message.setData(bundle);
                            m_handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable response is treated like a failure: the flag is cleared
                        // and message 6 is sent.
                        SharedPreferences.Editor editor1=sp.edit();
                        editor1.remove(ticket_create_unique_id);
                        editor1.commit();
                        m_handler.sendEmptyMessage(6);
                    }
                }
            }
        }).start();
    }
    /**
     * Returns the first non-empty required() result in HashMap iteration order, so which
     * incomplete asset form is reported is not fixed. It returns "" when all forms are complete or
     * the map is empty.
     */
    public String spareFormRequired(){
        Collection<SpareForm> s=spareFormMap.values();
        for (SpareForm spareForm:s){
            String name=spareForm.required();
            if (!name.equals("")){
                return name;
            }
        }
        return "";
    }
    /**
     * The scroll target is the form's top plus the heights of the company and agent views,
     * assuming both sit above the forms, e.g. 300+200+150 = 650 px. An unknown formName does
     * nothing.
     */
    public void setZichanVis(String formName){
        SpareForm spareForm=spareFormMap.get(formName);
        int comh=companyView.getHeight();
        int sh=serviceview.getHeight();
        if (spareForm!=null){
            int foty=spareForm.getTop();
            int x=0;
            int location=(x+foty+comh+sh);
            scrollview.smoothScrollTo(0,location);
        }
    }
}
