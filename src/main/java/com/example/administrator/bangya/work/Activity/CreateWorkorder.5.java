package com.example.administrator.bangya.work.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkorder extends BaseActivity implements View.OnClickListener ,FujiandeleteCall,SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private boolean ccUserhide;
    private boolean descript;
    private boolean editdes;
    private boolean editsub;
    public boolean isRead;
    private boolean servicerhide;
    private boolean subject;
    private String id;
    public Map<String,String> zuMap = new HashMap<>();
    public List<Map<String,String>> list = new ArrayList<>();
    public List<Map<String,String>> companylist = new ArrayList<>();
    public List<Map<String,String>> contacterlist = new ArrayList<>();
    public Map<String,List<String>> columnmap = new HashMap<>();//记录每组都是哪些字段
    private Map<String,Object> mm = new LinkedHashMap<>();
    private String companyid;
    private boolean ischangeMacro = false;
    private String flow_id;//工作流id
    public List<Bean> beens = new ArrayList<>();
    private String ticketTemplate = "";
    private String ticketTemplatedisable= "";
    private String copyGroupListName="";
    private String servicerGroupIdName="";
    private List<String> foldlist = new ArrayList<>();
    private Map<String,Map<String,String>> fieldMap = new HashMap<>();
    private Map<String,Map<String,Boolean>> assetAttribute = new HashMap<>();

    private String serRelName;//代办服务商名称
    private PutObjectRequest put;

    //获取自定义字段
    private void getworkfile(final String json, final boolean isYhcf) {
        // The request and the parsing run off the calling thread. Results are passed back only
        // through messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN + APIddress.WORKORDERCUSTOMFILES + "user_name="
                        + LoginMessage.getInstance().username
                        + "&support_id=" + LoginMessage.getInstance().uid
                        + "&pass_phrase=" + APIddress.PASSPHRASEMA
                        + "&vendor_id=" + LoginMessage.getInstance().companyid
                        + "&template_id=" + id
                        + "&workflow_id=" + flow_id;

                String ret="";
                // An empty json string means a GET request. Any other value is sent as the POST
                // body to the same URL.
                if(json.equals("")){//为空时get数据
                    ret = RequsetManagerApp.getInstance().get(url);
                }else {//有参时post数据
                    ret = RequsetManagerApp.getInstance().post(url,json);
                }
                System.out.println("获取模板字段===" + APIddress.GONGDAN + APIddress.WORKORDERCUSTOMFILES);
                // A null or empty reply, or the literal "100", is treated as a failed fetch and
                // reported with message 13.
                if(ret==null||ret.equals("")||ret.equals("100")){
                    h.sendEmptyMessage(13);
                }else {
                    if(!ret.equals("")){
                        try {
                            JSONObject jsonObject = new JSONObject(ret);
                            // "code" may arrive as a number or as a string. Reading it through
                            // String.valueOf before parseInt accepts both forms.
                            int showpage = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                            if(showpage==0){
                                JSONObject object= new JSONObject(jsonObject.get("data").toString());

                                // "optionData" and the keys read at 94 to 96 must be present. A
                                // missing key throws JSONException, which is reported as failure
                                // through message 13.
                                String optionData = jsonObject.get("optionData").toString();
                                JSONObject object1 = new JSONObject(optionData);
                                if (object1.has("serRelName")){
                                    serRelName = object1.getString("serRelName");
                                }

                                String templateInfo = object.get("templateInfo").toString();
                                String changeMacro = object.get("changeMacro").toString();
                                String ticketReadonly = object.get("ticketReadonly").toString();
                                //控制输入框
                                subject = false;
                                descript = false;
                                servicerhide = false;
                                ccUserhide = false;
                                editsub = false;
                                editdes = false;
                                // Only a ticketReadonly value of "1" sets isRead to false and
                                // sends message 22. Any other value, including an empty one,
                                // leaves the form readable.
                                if(!ticketReadonly.equals("1")){

                                    isRead = true;
                                }else {
                                    isRead = false;
                                    m_handler.sendEmptyMessage(22);
                                }
                                // The flag is set only when the value is exactly "hide". Any other
                                // value leaves the field visible.
                                if(object.has("ccUserIdList[]")){
                                    if(object.get("ccUserIdList[]").toString().equals("hide")){
                                        ccUserhide = true;
                                    }
                                }
                                if(object.has("servicerUserId")){
                                    if(object.get("servicerUserId").toString().equals("hide")){
                                        servicerhide = true;
                                    }
                                }
                                // "hide" hides the description and "disable" makes it
                                // non-editable. Any other value leaves both flags false.
                                if(object.has("descript")){
                                    String hide = object.get("descript").toString();
                                    if(hide.equals("hide")){
                                        descript = true;
                                    }else if(hide.equals("disable")){
                                        editdes = true;
                                    }
                                }
                                if(object.has("macrosArr")){
                                    String macrosarr = object.get("macrosArr").toString();
                                    if(!macrosarr.equals("")){
                                        JSONArray array = new JSONArray(macrosarr);
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object3 = new JSONObject(array.get(i).toString());
                                            String value = object3.get("value").toString();
                                            String columnId = object3.get("columnId").toString();
                                            String name = object3.get("name").toString();
                                            String type = object3.get("type").toString();
                                            // Entries of type "value" are default field values
                                            // stored in mm. Every other type is treated as a
                                            // control instruction.
                                            if(type.equals("value")){
                                                mm.put(name,value);
                                            }else {
                                                // The "custommoduleinticketop" column toggles the
                                                // input box through message 21 for "hide" and
                                                // message 23 for "show". Other values send nothing.
                                                if(columnId.equals("custommoduleinticketop")){
                                                    if(value.equals("hide")){
                                                        /**
                                                         * 隐藏输入框
                                                         */
                                                        m_handler.sendEmptyMessage(21);
                                                    }else if(value.equals("show")){
                                                        /**
                                                         * 显示输入框
                                                         */
                                                        m_handler.sendEmptyMessage(23);
                                                    }
                                                }
                                                // For the template property, "disable" and "enable"
                                                // only set the flag. Any other value is taken as the
                                                // template id itself.
                                                if(name.equals("ticketTemplateId") && type.equals("Property")){
                                                    if(value.equals("disable")){
                                                        ticketTemplatedisable = "disable";
                                                    }else if(value.equals("enable")){
                                                        ticketTemplatedisable = "enable";
                                                    }else {
                                                        ticketTemplate = value;
                                                    }
                                                }
                                                // "hide" hides the subject and "disable" makes it
                                                // non-editable.
                                                if(name.equals("subject") && type.equals("Property")){
                                                    if(value.equals("hide")){
                                                        subject = true;
                                                    }else if(value.equals("disable")){
                                                        editsub = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if(object.has("arrMacros")){
                                    String arrMacros = object.getString("arrMacros");
                                    System.out.println("获取工单宏="+arrMacros);
                                    if(!arrMacros.equals("")){
                                        Map<String, Object> map = new LinkedHashMap<>();
                                        map = JsonUtil.parser(arrMacros, map.getClass());
                                        String templateId = Utils.valueOf1(map.get("ticketTemplateId"));
                                        // The label is reset before names are appended, so names
                                        // from an earlier response do not pile up.
                                        copyGroupListName = "";
                                        if(map.containsKey("servicerUserId") || map.containsKey("servicerGroupId")){
                                            String servicerUserId = Utils.valueOf1(map.get("servicerUserId"));
                                            String servicerUserIdName = Utils.valueOf1(map.get("servicerUserIdName"));
                                            String servicerGroupId = Utils.valueOf1(map.get("servicerGroupId"));
                                            String servicerGroupIdName2 = Utils.valueOf1(map.get("servicerGroupIdName"));
                                            if(!servicerUserIdName.equals("") || !servicerGroupIdName2.equals("")){
                                                if(servicerUserIdName.equals("")){
                                                    servicerGroupIdName = servicerGroupIdName2;
                                                }else if(servicerGroupIdName2.equals("")){
                                                    servicerGroupIdName = servicerUserIdName;
                                                }else {
                                                    // When both names are present the label is the group
                                                    // name, then "|", then the user name, e.g.
                                                    // "GroupA|UserB". When only one is present it is
                                                    // used alone.
                                                    servicerGroupIdName = servicerGroupIdName2+"|"+servicerUserIdName;
                                                }
                                                // The group id and user id are stored as one
                                                // "group/user" string, e.g. group "5" and user "12"
                                                // give "5/12".
                                                mm.put("servicerUserId",servicerGroupId+"/"+servicerUserId);
                                            }
                                            // When both ids are "0" the label and the stored value
                                            // are cleared. This overrides any value set just
                                            // above.
                                            if(servicerUserId.equals("0") && servicerGroupId.equals("0")){
                                                servicerGroupIdName = "";
                                                mm.put("servicerUserId","");
                                            }
                                            // A servicerUserId that already arrives as "0/0" is
                                            // cleared the same way.
                                            if(servicerUserId.equals("0/0")){
                                                servicerGroupIdName = "";
                                                mm.put("servicerUserId","");
                                            }
                                            // The raw user id is dropped here so that putAll below
                                            // cannot replace the "group/user" pair stored in mm.
                                            map.remove("servicerUserId");
                                            h.sendEmptyMessage(28);
                                        }
                                        if(map.containsKey("copyGroupListName") || map.containsKey("copyListName")){
                                            List<String> copyGroupName = (List<String>)map.get("copyGroupName");
                                            if(copyGroupName!=null && copyGroupName.size()>0){
                                                for (int i = 0; i < copyGroupName.size(); i++) {
                                                    // Every name gets a trailing "、", e.g. ["A","B"]
                                                    // gives "A、B、". Group names come first, then user
                                                    // names.
                                                    copyGroupListName +=copyGroupName.get(i)+"、";
                                                }
                                            }
                                            List<String> copyListName = (List<String>)map.get("copyListName");
                                            if(copyListName!=null && copyListName.size()>0){
                                                for (int i = 0; i < copyListName.size(); i++) {
                                                    copyGroupListName +=copyListName.get(i)+"、";
                                                }
                                            }
                                            h.sendEmptyMessage(27);
                                            List<String> copyGroup = (List<String>)map.get("copyGroup");
                                            List<String> copyList = (List<String>)map.get("copyList");
                                            // The selection list is rebuilt from the macro on each
                                            // response. cont "1" marks group entries and cont "2"
                                            // marks user entries.
                                            beens.clear();
                                            if(copyGroup!=null && copyGroup.size()>0){
                                                for (int i = 0; i < copyGroup.size(); i++) {
                                                    Bean bean = new Bean();
                                                    bean.id = copyGroup.get(i) ;
                                                    // Each copyGroup id is paired with copyGroupName at
                                                    // the same index, so the name list must have at
                                                    // least as many entries as the id list.
                                                    bean.name = copyGroupName.get(i) ;
                                                    bean.is = true;
                                                    bean.cont = "1";
                                                    beens.add(bean);
                                                }
                                            }
                                            if(copyList!=null && copyList.size()>0){
                                                for (int i = 0; i < copyList.size(); i++) {
                                                    Bean bean = new Bean();
                                                    bean.id = copyList.get(i) ;
                                                    // Each copyList id is paired with copyListName at
                                                    // the same index, so the name list must have at
                                                    // least as many entries as the id list.
                                                    bean.name = copyListName.get(i) ;
                                                    bean.is = true;
                                                    bean.cont = "2";
                                                    beens.add(bean);
                                                }
                                            }
                                        }
                                        // "_subject" from the macro is also copied under the plain
                                        // "subject" key.
                                        if(map.containsKey("_subject")){
                                            mm.put("subject",map.get("_subject"));
                                        }
                                        // This runs after the explicit puts above, so any key the
                                        // macro map still holds overwrites the mm entry of the
                                        // same name. "servicerUserId" was removed from the map at
                                        // 206 so that the combined "group/user" value set earlier
                                        // survives this merge.
                                        mm.putAll(map);
                                        // When the macros name a template other than the current
                                        // one, id is switched so that the next request's
                                        // template_id uses it, and message 26 is sent. The return
                                        // skips the fold, field-control and initworkinfo steps for
                                        // this response, so nothing from the old template is laid
                                        // out.
                                        if(!templateId.equals("")  && !templateId.equals(id)){
                                            id = templateId;
                                            h.sendEmptyMessage(26);
                                            return;
                                        }
                                    }
                                }
                                // The fold list is always cleared. A malformed "groupinfo" is
                                // swallowed by the inner catch, leaving the list empty or partly
                                // filled rather than failing the whole load.
                                foldlist.clear();
                                if(object.has("groupinfo")){
                                    try {
                                        String fold = object.get("groupinfo").toString();
                                        JSONObject object3 = new JSONObject(fold);
                                        if(object3.has("fold")){
                                            String fold1 = object3.get("fold").toString();
                                            JSONArray array = new JSONArray(fold1);
                                            for (int i = 0; i < array.length(); i++) {
                                                foldlist.add(array.get(i).toString());
                                            }
                                        }
                                    }catch (Exception e){

                                    }
                                }
                                if(object.has("fieldcontrol")){
                                    // Both control maps are cleared only when "fieldcontrol" is
                                    // present. Without that key, the maps from the previous fetch
                                    // remain.
                                    fieldMap.clear();
                                    assetAttribute.clear();
                                    String fieldcontrol = object.get("fieldcontrol").toString();
                                    if(!fieldcontrol.equals("")){
                                        JSONArray array = new JSONArray(fieldcontrol);
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object3 = new JSONObject(array.get(i).toString());
                                            String value = object3.get("value").toString();
                                            String columnId = object3.get("columnId").toString();
                                            // The input-box toggle column was already handled with
                                            // the macros and is skipped here.
                                            if(!columnId.equals("custommoduleinticketop")){
                                                if(columnId == null){
                                                    columnId = "";
                                                }
                                                if(value.equals("asstablefieldcontrol")){//获取资产变动
                                                    String vExtra = object3.get("vExtra").toString();
                                                    JSONArray array2 = new JSONArray(vExtra);
                                                    for (int j1 = 0; j1 < array2.length(); j1++) {
                                                        JSONObject jsonObject2 = new JSONObject(array2.get(j1).toString());
                                                        String type = jsonObject2.getString("type");
                                                        JSONArray fields = new JSONArray(jsonObject2.get("fields").toString());
                                                        for (int k = 0; k < fields.length(); k++) {
                                                            String fieldId = fields.get(k).toString();
                                                            // Each field is given as "group|field". For example,
                                                            // "assetA|serial" with type "hide" yields fieldMap
                                                            // {assetA: {serial: "0"}}, and with type "show" the
                                                            // inner value is "1". An entry without a "|" has no
                                                            // split[1].
                                                            String[] split = fieldId.split("\\|");
                                                            if(type.equals("hide")){//隐藏
                                                                // Later entries for the same group and field
                                                                // overwrite earlier ones, so the last hide or show
                                                                // instruction wins.
                                                                if(fieldMap.containsKey(split[0])){
                                                                    Map<String, String> stringMap = fieldMap.get(split[0]);
                                                                    stringMap.put(split[1],"0");
                                                                    fieldMap.put(split[0],stringMap);
                                                                }else {
                                                                    Map<String,String> map = new HashMap<>();
                                                                    map.put(split[1],"0");
                                                                    fieldMap.put(split[0],map);
                                                                }
                                                            }else if(type.equals("show")){//显示
                                                                if(fieldMap.containsKey(split[0])){
                                                                    Map<String, String> stringMap = fieldMap.get(split[0]);
                                                                    stringMap.put(split[1],"1");
                                                                    fieldMap.put(split[0],stringMap);
                                                                }else {
                                                                    Map<String,String> map = new HashMap<>();
                                                                    map.put(split[1],"1");
                                                                    fieldMap.put(split[0],map);
                                                                }
                                                            }else if(type.equals("nonedit")){//不可编辑
                                                                // A new entry for "nonedit" starts with enable true
                                                                // and edit false. An existing entry keeps its
                                                                // current enable value and only edit changes.
                                                                if(assetAttribute.containsKey(split[0])){
                                                                    Map<String, Boolean> booleanMap = assetAttribute.get(split[0]);
                                                                    booleanMap.put("edit",false);
                                                                    assetAttribute.put(split[0],booleanMap);
                                                                }else {
                                                                    Map<String,Boolean> map = new HashMap<>();
                                                                    map.put("edit",false);
                                                                    map.put("enable",true);
                                                                    System.out.println("xsdfsdfklskfsld");
                                                                    assetAttribute.put(split[0],map);
                                                                }
                                                            }else if(type.equals("edit")){//可编辑
                                                                // A new entry for "edit" starts with both edit and
                                                                // enable true. An existing entry keeps its enable
                                                                // value.
                                                                if(assetAttribute.containsKey(split[0])){
                                                                    Map<String, Boolean> booleanMap = assetAttribute.get(split[0]);
                                                                    booleanMap.put("edit",true);
                                                                    assetAttribute.put(split[0],booleanMap);
                                                                }else {
                                                                    Map<String,Boolean> map = new HashMap<>();
                                                                    map.put("edit",true);
                                                                    map.put("enable",true);
                                                                    assetAttribute.put(split[0],map);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }else if(value.equals("disable")){
                                                    // Entries with an empty columnId are ignored for the
                                                    // disable and enable rules.
                                                    if(!columnId.equals("")){
                                                        if(assetAttribute.containsKey(columnId)){
                                                            Map<String, Boolean> booleanMap = assetAttribute.get(columnId);
                                                            booleanMap.put("edit",false);
                                                            booleanMap.put("enable",false);
                                                            assetAttribute.put(columnId,booleanMap);
                                                        }else {
                                                            Map<String,Boolean> map = new HashMap<>();
                                                            map.put("edit",false);
                                                            map.put("enable",false);
                                                            assetAttribute.put(columnId,map);
                                                        }
                                                    }
                                                }else if(value.equals("enable")){
                                                    if(!columnId.equals("")){
                                                        if(assetAttribute.containsKey(columnId)){
                                                            Map<String, Boolean> booleanMap = assetAttribute.get(columnId);
                                                            booleanMap.put("edit",true);
                                                            booleanMap.put("enable",true);
                                                            assetAttribute.put(columnId,booleanMap);
                                                        }else {
                                                            Map<String,Boolean> map = new HashMap<>();
                                                            map.put("edit",true);
                                                            map.put("enable",true);
                                                            assetAttribute.put(columnId,map);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                System.out.println("fieldMap="+fieldMap.size());
                                // Only "0" turns off macro changing. Any other value turns it on.
                                if(changeMacro.equals("0")){
                                    ischangeMacro = false;
                                }else {
                                    ischangeMacro = true;
                                }
                                // initworkinfo still runs on this worker thread. Its result
                                // reaches the handler as message 14.
                                initworkinfo(templateInfo,isYhcf);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            h.sendEmptyMessage(13);
                        }
                    }
                }
            }
        }).start();
    }


    //工单联系人和服务商列表
    private void customeritem(String json) {
        // Both lists are emptied first, so a failed parse leaves them empty rather than stale.
        companylist.clear();
        contacterlist.clear();
        // With pattern "1" the payload is a bare array of contacts. Otherwise it is an object
        // holding "company" and "contacter" arrays.
        if(LoginMessage.getInstance().pattern.equals("1")){//服务方式为1时只有联系人列表
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = new JSONObject(array.get(i).toString());
                    Iterator iterator = object.keys();
                    Map<String,String> map = new LinkedHashMap();
                    while (iterator.hasNext()){
                        String next = (String) iterator.next();
                        String value = object.get(next).toString();
                        // Every value is stored as its string form, so nested objects and arrays
                        // become JSON text.
                        map.put(next,value);
                    }
                    contacterlist.add(map);
                }
                h.sendEmptyMessage(12);
           } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            try{
                // Companies and contacts are parsed in separate try blocks, so a failure in one
                // still lets the other load. Message 11 or 12 is sent only when its own list has
                // been parsed.
                JSONObject object = new JSONObject(json);
                String company = object.get("company").toString();
                JSONArray array = new JSONArray(company);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = new JSONObject(array.get(i).toString());
                    Iterator iterator = object1.keys();
                    Map<String,String> map = new LinkedHashMap();
                    while (iterator.hasNext()){
                        String next = (String) iterator.next();
                        String value = object1.get(next).toString();
                        map.put(next,value);
                    }
                       companylist.add(map);
                    }
                    h.sendEmptyMessage(11);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject object = new JSONObject(json);
                String contacter = object.get("contacter").toString();
                JSONArray array = new JSONArray(contacter);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = new JSONObject(array.get(i).toString());
                    Iterator iterator = object1.keys();
                    Map<String,String> map = new LinkedHashMap();
                    while (iterator.hasNext()){
                        String next = (String) iterator.next();
                        String value = object1.get(next).toString();
                        map.put(next,value);
                    }
                    contacterlist.add(map);
                }
                h.sendEmptyMessage(12);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    //初始化模板字段
    private void initworkinfo(String json,boolean isYhcf) {
        // list and columnmap are rebuilt on each call. zuMap is not cleared here, so entries from
        // earlier calls remain unless the same field name is written again.
        list.clear();
        columnmap.clear();
        try {
            // Each element of json is an array of field objects for one group. The first object
            // supplies the group name and type.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONArray array1 = new JSONArray(array.get(i).toString());
                JSONObject object = new JSONObject(array1.get(0).toString());
                /**
                 * 判断组隐藏
                 * */
                boolean is = false;
                // A group counts as visible when any field has no "isHide" key or has "isHide"
                // equal to "1". A group whose fields all carry some other isHide value is hidden.
                for (int j = 0; j < array1.length(); j++) {
                    JSONObject object2 = new JSONObject(array1.get(j).toString());
                    if(object2.has("isHide")){
                        if(object2.getString("isHide").equals("1")){//1显示
                            is = true;
                            break;
                        }
                    }else {
                        is = true;
                        break;
                    }
                 }
                //组头
                Map<String,String> map = new LinkedHashMap<>();
                map.put("columnType","头");
                map.put("readOnly", "0");
                map.put("columnName", object.get("templatesFieldGroup").toString());
                map.put("templatesFieldGroup", object.get("templatesFieldGroup").toString());
                //判断为分组并且组显示。才是真正的组
                if (object.get("templatesFieldType").toString().equals("0")&&is) {
                    list.add(map);
                }
                List<String> strings = new ArrayList<>();
                for (int j = 0; j < array1.length(); j++) {
                    JSONObject object2 = new JSONObject(array1.get(j).toString());
                    Iterator iterator = object2.keys();
                    Map<String,String> map2 = new LinkedHashMap();
                    while (iterator.hasNext()){
                        String next = (String) iterator.next();
                        String value = object2.get(next).toString();
                        map2.put(next,value);
                        if(next.equals("columnName")){
                            strings.add(value);
                        }
                    }
                    list.add(map2);
                    // Each field's columnName maps to its group's name, so a field can be traced
                    // back to its group.
                    zuMap.put(map2.get("columnName"),map.get("columnName"));
                }
                //组尾
                Map<String,String> zu2Map = new LinkedHashMap<>();
                zu2Map.put("columnType","尾");
                zu2Map.put("readOnly", "0");
                zu2Map.put("columnName", object.get("templatesFieldGroup").toString());
                zu2Map.put("templatesFieldGroup", object.get("templatesFieldGroup").toString());
                //判断为分组并且组显示。才是真正的组
                if (object.get("templatesFieldType").toString().equals("0") && i!=array.length()-1 && is) {
                    list.add(zu2Map);
                }
                // A marker "columnName" plus the group index is appended, e.g. index 2 adds
                // "columnName2", so every entry in columnmap is non-empty even when a group has no
                // fields.
                strings.add("columnName" + i);
                // Groups that share a templatesFieldGroup name replace each other in columnmap,
                // and the last one wins.
                columnmap.put(object.get("templatesFieldGroup").toString(),strings);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Message 14 is sent even after a JSONException, carrying whatever part of list was built
        // so far together with the isYhcf flag.
        Message message = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putBoolean("isYhcf", isYhcf);
        message.what=14;
        message.setData(b);
        h.sendMessage(message);
    }

}
