package com.example.administrator.bangya.work.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.administrator.bangya.database.WrokGoodslist;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket-detail fragment; setTicketTem below rebuilds its visibility and edit flags from stored
 * per-ticket settings and a template control JSON, then redraws the view.
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall{

    private LinearLayout filelinear;
    private View descriptlay;
    private FrameLayout huifuframent;
    public int tid;
    private WrokGoodslist instance;
    private View subjectlay;
    public boolean isRead;
    private TextView addhuifu;
    private EditText  worktitle;
    private Work_attribute work_attribute;
    private View liuzhuanlay;
    private String ticketTemplate = "";
    private String ticketTemplatedisable = "";
    private Map<String,Map<String,String>> fieldMap= new HashMap<>();
    private boolean serviceRead = true;
    private boolean ccCopyRead = true;
    public Map<String,Object> map = new LinkedHashMap<>();
    private ProgressBar reg_req_code_gif_view;
    private boolean ischangeMacro = false;
    public Map<String,Object> mmm = new LinkedHashMap<>();
    private List<String> foldlist = new ArrayList<>();
    private  Map<String,Map<String,Boolean>> assetAttribute = new HashMap<>();
    public boolean hideAllReply1 ;
    public boolean hideOthersReply1;
    private String serRelName ;
    private boolean subjectb,descriptb,editsub,editdes,guanbi,tianjiahuifu,servicerhide,ccUserhide,quanbuhuifu;
    private View huiquxuanze;


    // Applies the stored reply visibility settings and the ticket template / macro control JSON to the view.
    public void setTicketTem(String symbol,String string){
        // Per-ticket settings are looked up by tid as a string; a null or empty result skips the
        // reply-visibility flags and leaves them as they were.
        String tperson = instance.selectid(tid+"");
        if(tperson != null && !tperson.equals("")) {
            try {
                JSONObject jso = new JSONObject(tperson);
                Object hideAllReply = jso.get("hideAllReply");
                String he = hideAllReply.toString();
                String htt = jso.get("hideOthersReply").toString();
                if(jso.has("serRelName")){
                    serRelName=jso.getString("serRelName");
                }
                // The reply-hiding flags are only ever set to true here, never cleared, so a later
                // call with "0" does not reset them.
                if (he != null && he.equals("1")) {
                    hideAllReply1 = true;
                }
                if (htt != null && htt.equals("1")) {
                    hideOthersReply1 = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A non-empty symbol hides the progress bar and hands the symbol to handlerinfo before the
        // control JSON is parsed.
        if(symbol!=null && !symbol.equals("")) {
            reg_req_code_gif_view.setVisibility(View.GONE);

            handlerinfo(symbol);
        }
        // Without control JSON nothing below runs, so every flag and layout keeps its previous
        // state.
        if(string==null || string.equals("")){return;}
        try {
            JSONObject jsoss = new JSONObject(string);
            if(jsoss.has("ticketTemplate")){
                String ticketTemplate1 = jsoss.getString("ticketTemplate");
                // ticketTemplate carries either a switch ("disable" or "enable"), stored in
                // ticketTemplatedisable, or a template id, stored in ticketTemplate; the two never
                // share a field.
                if (ticketTemplate1.equals("disable")) {
                    ticketTemplatedisable = "disable";
                } else if (ticketTemplate1.equals("enable")) {
                    ticketTemplatedisable = "enable";
                } else {
                    ticketTemplate = ticketTemplate1;
                }
            }
            // templateInfo and ticketReadonly are read with get, so a control JSON missing either
            // key throws JSONException and aborts the rest of the method.
            String string1 = jsoss.get("templateInfo").toString();
            String lin = jsoss.get("ticketReadonly").toString();
            // These flags are reset on every call so a stale hide or disable does not survive a
            // new template; tianjiahuifu, quanbuhuifu, serviceRead and ccCopyRead are not reset
            // and keep earlier values unless a macro sets them.
            subjectb=false;
            descriptb=false;
            editsub=false;
            editdes=false;
            servicerhide=false;
            ccUserhide=false;
            if(jsoss.has("ccUserIdList[]") && jsoss.get("ccUserIdList[]").toString().equals("hide")){
                ccUserhide=true;
            }
            if(jsoss.has("servicerUserId") && jsoss.get("servicerUserId").toString().equals("hide")){
                servicerhide=true;
            }
            if(jsoss.has("descript")){
               String dess= jsoss.get("descript").toString();
               if(dess.equals("hide")){
                   descriptb=true;
               }else if(dess.equals("disable")){
                   editdes=true;
               }
            }
            // changeMacro "0" turns macro changes off; any other value turns them on; an absent
            // key leaves the previous setting.
            if(jsoss.has("changeMacro")) {
                if (jsoss.get("changeMacro").toString().equals("0")) {
                    ischangeMacro = false;
                } else {
                    ischangeMacro = true;
                }
            }

            // Each macro entry needs value, columnId, name and type or the whole method stops with
            // JSONException. Entries of type "value" are collected into mmm by name; the named
            // Property entries below adjust flags, and later entries with the same name overwrite
            // earlier ones.
            if(jsoss.has("macrosArr")){
                JSONArray macrosArr = new JSONArray(jsoss.get("macrosArr").toString());
                for (int x = 0; x < macrosArr.length(); x++) {
                    JSONObject  macros = new JSONObject(macrosArr.get(x).toString());
                    String value = macros.get("value").toString();
                    // The columnId result is discarded, but the get still throws when the key is
                    // missing.
                    macros.get("columnId").toString();
                    String name = macros.get("name").toString();
                    String type = macros.get("type").toString();
                    if(type.equals("value")) {
                        mmm.put(name,value);
                    }else if(name.equals("ticketTemplateId")){
                        if(type.equals("Property")){
                            if (value.equals("disable")) {
                                ticketTemplatedisable = "disable";
                            } else if (value.equals("enable")) {
                                ticketTemplatedisable = "enable";
                            } else {
                                ticketTemplate = value;
                            }
                        }
                    } else if(name.equals("subject")){
                        if(type.equals("Property")){
                            if (value.equals("hide")) {
                                subjectb=true;
                            } else if (value.equals("disable")) {
                                editsub=true;
                            }
                        }
                    }else if(name.equals("2addTicketReply")){
                        if(type.equals("Property")){
                            if (value.equals("hide")) {
                                tianjiahuifu=true;
                            } else {
                                tianjiahuifu=false;
                            }
                        }
                    } else if(name.equals("allReplyList")){
                        if(type.equals("Property")){
                            if (value.equals("hide")) {
                                quanbuhuifu=true;
                            } else {
                                quanbuhuifu=false;
                            }
                        }
                    }else if(name.equals("servicerUserId")){
                        if(type.equals("Property")){
                            // servicerUserId and ccUserIdList[] accept only "disable" or "enable";
                            // any other value leaves the current read flag alone.
                            if(value.equals("disable")){
                                serviceRead=false;
                            }else if(value.equals("enable")){
                                serviceRead=true;
                            }
                        }
                    }else if(name.equals("ccUserIdList[]")){
                        if(type.equals("Property")){
                            if(value.equals("disable")){
                                ccCopyRead=false;
                            }else if(value.equals("enable")){
                                ccCopyRead=true;
                            }
                        }
                    }
                }
            }
            // Pushed after all macros are read so the attribute view gets the final servicer and
            // cc read states.
            work_attribute.setHongRead(serviceRead,ccCopyRead);

            if(jsoss.has("arrMacros")) {
                String arrMacros = jsoss.getString("arrMacros");
                if (arrMacros != null && !arrMacros.equals("")) {
                    // arrMacros is parsed into an ordered map of preset servicer values that are
                    // copied into map, which the attribute view reads.
                    Map<String, Object> macros1 = (Map) JsonUtil.parser(arrMacros, new LinkedHashMap<String, Object>().getClass());
                    if (macros1.containsKey("servicerUserId") || macros1.containsKey("servicerGroupId")) {
                        String uid = Utils.valueOf1(macros1.get("servicerUserId"));
                        String uidname = Utils.valueOf1(macros1.get("servicerUserIdName"));
                        // A uid of "0/0" clears both user and group; any other non-empty, non-"0"
                        // uid sets the user and clears the group, so the group block below can set
                        // it again.
                        if (uid != null && !uid.equals("") && !uid.equals("0")) {
                            if (uid.equals("0/0")) {
                                map.put("servicerUserId", "");
                                map.put("servicerRealUserId", "");
                                map.put("servicerGroupId", "");
                                map.put("servicerRealGroupId", "");
                            } else {
                                map.put("servicerUserId", uidname);
                                map.put("servicerRealUserId", uid);
                                map.put("servicerRealGroupId", "");
                                map.put("servicerGroupId", "");
                            }
                        } else if (uid.equals("0") || uid.equals("")) {
                            map.put("servicerUserId", "");
                            map.put("servicerRealUserId", "");
                        }

                        // Group values are written after the user values, so a real group id wins
                        // over the group clearing done above, except when uid is "0/0".
                        if (macros1.containsKey("servicerGroupId")) {
                            String gid = Utils.valueOf1(macros1.get("servicerGroupId"));
                            String gidname = Utils.valueOf1(macros1.get("servicerGroupIdName"));
                            if (gid != null && !gid.equals("")) {

                                if (uid.equals("0/0")) {
                                    map.put("servicerRealGroupId", "");
                                    map.put("servicerGroupId", "");
                                    map.put("servicerGroupId", "");
                                    map.put("servicerRealGroupId", "");
                                } else {
                                    if (uid.equals("") || uid.equals("0")) {
                                        map.put("servicerUserId", "");
                                        map.put("servicerRealUserId", "");
                                    }
                                    map.put("servicerRealGroupId", gid);
                                    map.put("servicerGroupId", gidname);
                                }
                            } else if (gid.equals("0")) {
                                map.put("servicerGroupId", "");
                                map.put("servicerRealGroupId", "");
                            }
                        }
                        // Message 17 is sent only when servicer macros were present, after map
                        // holds the new assignment.
                        handler.sendEmptyMessage(17);
                    }
                }
            }
            // The fold list is cleared before parsing, so a template without groupinfo folds
            // nothing. Parse errors in groupinfo are swallowed so a malformed fold list does not
            // stop field control.
            foldlist.clear();
            if(jsoss.has("groupinfo")){
                try {
                    JSONObject groupinfo = new JSONObject(jsoss.get("groupinfo").toString());
                    if(groupinfo.has("fold")){
                        JSONArray fold = new JSONArray(groupinfo.get("fold").toString());
                        for(int a=0;a<fold.length();a++){
                            foldlist.add(fold.get(a).toString());
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Field visibility and asset edit rules are rebuilt from scratch only when
            // fieldcontrol is present; otherwise the previous rules stay.
            if(jsoss.has("fieldcontrol")){
                fieldMap.clear();
                assetAttribute.clear();
                JSONArray fieldcontrol = new JSONArray(jsoss.get("fieldcontrol").toString());
                for(int i=0;i<fieldcontrol.length();i++){
                    JSONObject object = new JSONObject(fieldcontrol.get(i).toString());
                    String value = object.get("value").toString();
                    String table = object.get("columnId").toString();
                    if(table==null){table="";}
                    if(value.equals("asstablefieldcontrol")){
                        String vextra = object.get("vExtra").toString();
                        JSONArray jsonArray = new JSONArray(vextra);
                        for(int j=0;j<jsonArray.length();j++){
                            JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());

                            String type   = jsonObject.getString("type");


                            JSONArray fields   = new JSONArray(jsonObject.get("fields").toString());
                            for(int k=0;k<fields.length();k++){
                                // Each field is "table|field"; split[0] is the table key and
                                // split[1] the field. A field without "|" makes split[1] throw
                                // ArrayIndexOutOfBoundsException. Example: "asset|name" under type
                                // "hide" gives fieldMap {asset={name=0}}; "show" stores "1".
                                String[] split = (fields.get(k).toString()).split("\\|");
                                if(type.equals("hide")){
                                    if(fieldMap.containsKey(split[0])){
                                        Map<String, String> stringStringMap = fieldMap.get(split[0]);
                                        stringStringMap.put(split[1],"0");
                                        fieldMap.put(split[0],stringStringMap);
                                    }else{
                                        Map<String,String> map = new HashMap<>();
                                        map.put(split[1],"0");
                                        fieldMap.put(split[0],map);
                                    }
                                }else if(type.equals("show")){
                                    if(fieldMap.containsKey(split[0])){
                                        Map<String, String> stringStringMap = fieldMap.get(split[0]);
                                        stringStringMap.put(split[1],"1");
                                        fieldMap.put(split[0],stringStringMap);
                                    }else{
                                        Map<String,String> map = new HashMap<>();
                                        map.put(split[1],"1");
                                        fieldMap.put(split[0],map);
                                    }
                                }else if(type.equals("nonedit")){
                                    // nonedit and edit change only the "edit" flag of an existing
                                    // table entry; a new entry also starts with "enable" true.
                                    if(assetAttribute.containsKey(split[0])){
                                        Map<String, Boolean> stringStringMap = assetAttribute.get(split[0]);
                                        stringStringMap.put("edit",false);
                                        assetAttribute.put(split[0],stringStringMap);
                                    }else{
                                        Map<String,Boolean> map = new HashMap<>();
                                        map.put("edit",false);
                                        map.put("enable",true);
                                        System.out.println("xsdfsdfklskfsld");
                                        assetAttribute.put(split[0],map);
                                    }
                                }else if(type.equals("edit")){
                                    if(assetAttribute.containsKey(split[0])){
                                        Map<String, Boolean> stringStringMap = assetAttribute.get(split[0]);
                                        stringStringMap.put("edit",true);
                                        assetAttribute.put(split[0],stringStringMap);
                                    }else{
                                        Map<String,Boolean> map = new HashMap<>();
                                        map.put("edit",true);
                                        map.put("enable",true);
                                        assetAttribute.put(split[0],map);
                                    }
                                }
                            }
                        }
                    }else if(value.equals("disable")){
                        // A table-wide disable sets both edit and enable to false, and enable sets
                        // both to true; entries with an empty columnId are ignored. Order in the
                        // array matters, since later entries overwrite earlier ones for the same
                        // table.
                        if(!table.equals("")) {
                            if (assetAttribute.containsKey(table)) {
                                Map<String, Boolean> stringStringMap = assetAttribute.get(table);
                                stringStringMap.put("edit", false);
                                stringStringMap.put("enable", false);
                                assetAttribute.put(table, stringStringMap);
                            } else {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put("edit", false);
                                map.put("enable", false);
                                assetAttribute.put(table, map);
                            }
                        }
                    }else if(value.equals("enable")){
                        if(!table.equals("")) {
                            if (assetAttribute.containsKey(table)) {
                                Map<String, Boolean> stringStringMap = assetAttribute.get(table);
                                stringStringMap.put("edit", true);
                                stringStringMap.put("enable", true);
                                assetAttribute.put(table, stringStringMap);
                            } else {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put("edit", true);
                                map.put("enable", true);
                                assetAttribute.put(table, map);
                            }
                        }
                    }
                }
            }
            // guanbi forces isRead false; otherwise ticketReadonly "1" makes it false and any
            // other value makes it true.
            if(guanbi){
                isRead=false;
            }else{
                if(lin.equals("1")) {
                    isRead=false;
                }else{
                    isRead=true;
                }
            }
            // Index 1 is the servicer field and index 2 the cc field, matching servicerhide and
            // ccUserhide.
            work_attribute.sethie(1,servicerhide);
            work_attribute.sethie(2,ccUserhide);
            if(subjectb){
                subjectlay.setVisibility(View.GONE);
            }else{
                subjectlay.setVisibility(View.VISIBLE);
            }
            // Hiding the reply controls also shows the reply frame and hides huiquxuanze; showing
            // them leaves those two views as they were.
            if(tianjiahuifu){
                liuzhuanlay.setVisibility(View.GONE);
                addhuifu.setVisibility(View.GONE);
                huifuframent.setVisibility(View.VISIBLE);
                huiquxuanze.setVisibility(View.GONE);
            }else{
                liuzhuanlay.setVisibility(View.VISIBLE);
                addhuifu.setVisibility(View.VISIBLE);
            }
            if(editsub){
                // A disabled subject is made non-focusable rather than hidden, so it stays visible
                // but cannot be edited.
                worktitle.setFocusable(false);
            }else{
                worktitle.setFocusable(true);
            }
            if(descriptb ){
                descriptlay.setVisibility(View.GONE);
                filelinear.setVisibility(View.GONE);
            }else{
                descriptlay.setVisibility(View.VISIBLE);
                filelinear.setVisibility(View.VISIBLE);
            }
            // setRead and initworkinfo run last so they see all flags, maps and the fold list
            // built above.
            setRead();
            initworkinfo(string1,true,false);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
