package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Merge_data_adapter;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.Emil_Work;
import com.example.administrator.bangya.workorder_nav_fragment.ReaplyFragment;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.TicketStatus;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener,FujiandeleteCall {

    public int tid;
    public boolean isRead;
    private boolean guanbi;
    private boolean tianjiahuifu;
    private boolean quanbuhuifu;
    ReaplyFragment reaplyFragment;
    private String ticketTemplate = "";
    private String ticketTemplatedisable = "";

    private boolean editsub = false;  //主题是否可以编辑
    private boolean editdes = false;  //描述是否可以编辑
    private boolean ccUserhide = false;  //抄送人是否隐藏
    private boolean servicerhide = false; //负责人是否隐藏
    private Map<String, Map<String, String>> fieldMap = new HashMap<>();   //控制模块
    private boolean serviceRead = true;//负责人是否只读
    private boolean ccCopyRead = true;  //抄送人是否只读
    //合并工单
    private boolean merge_zhankai;
    private List<List<String>> mergelist = new ArrayList<>();
    public boolean hideAllReply1;
    public boolean hideOthersReply1;
    private String serRelName;

    public List<Map<String, String>> list = new ArrayList<>();
    public Map<String, Object> map = new LinkedHashMap<>();//工单详情的信息
    private boolean subjectb;
    private boolean descriptb;
    private PutObjectRequest put;
    private Merge_data_adapter merge_data_adapter;
    private RecyclerView merge_ticketlist;
    private ImageView merge_open;
    private String servicename;
    private Work_attribute work_attribute;
    private TextView describe;
    private LinearLayout filelinear;
    private boolean ischangeMacro = false;
    public Map<String, Object> mmm = new LinkedHashMap<>();
    private List<String> foldlist = new ArrayList<>();
    private TextView sel_wotk_text;
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    private Activity activity;
    private Fragment fragment;
    private LayoutInflater layoutInflater;

    // 解析工单详情并刷新界面：合并记录、描述、附件、模板只读/隐藏设置、宏和字段控制
    private void initworkcostom(String body) {
        String hideAllReply;
        String hideOthersReply;
        String ticketTemplateClomun = "";
        String info = "";
        String ticketInfo = "";
        try {
            String data = new JSONObject(body).getString("data");
            JSONObject object1 = new JSONObject(data);
            ticketInfo = object1.getString("ticketInfo");//工单信息
            // The merge list is only rebuilt when the response has merge_data. Otherwise the
            // adapter keeps showing the records from the previous response.
            if (object1.has("merge_data")) {
                mergelist.clear();
                String merge_data = object1.getString("merge_data");
                JSONArray jsonArray = new JSONArray(merge_data);
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject object2 = new JSONObject(jsonArray.get(k).toString());
                    String merge_data1 = object2.getString("merge_data");
                    String merge_type = object2.getString("merge_type");
                    try {
                        JSONObject object = new JSONObject(merge_data1);
                        String ticket = object.getString("ticket");
                        String beforeMsg = object.getString("beforMsg");
                        String endMsg = object.getString("endMsg");
                        List listt = new ArrayList();
                        listt.add("——" + beforeMsg);
                        listt.add(ticket);
                        // Each row holds three strings: the prefixed beforMsg, the ticket, then a
                        // fixed text for merge_type "1" or endMsg for any other type. A row whose
                        // merge_data fails to parse is skipped and the others are kept.
                        if (merge_type.equals("1")) {
                            listt.add("已合并到此工单");
                        } else {
                            listt.add(endMsg);
                        }
                        mergelist.add(listt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The expand button appears only with three or more merge rows. Nothing here hides
                // it again when a later response has fewer.
                if (mergelist.size() > 2) {
                    merge_open.setVisibility(View.VISIBLE);
                }
                merge_data_adapter = new Merge_data_adapter(getContext(), mergelist, merge_zhankai);
                merge_ticketlist.setAdapter(merge_data_adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        filelinear.removeAllViews();

        map.clear();
        // The parsed ticket replaces the previous map object. References taken before this line
        // still point to the old, cleared map.
        map = JsonUtil.parser(ticketInfo, map.getClass());

        String ticketStatus = valueOf(map.get("ticketStatus"));
        // Status "6" marks the ticket as closed. guanbi is only ever set to true here, so once a
        // ticket is seen closed it stays closed for this fragment.
        if (ticketStatus != null && ticketStatus.equals("6")) {
            guanbi = true;
        }
        TicketStatus ticketStatus1 = new TicketStatus();
        ticketStatus1.status = guanbi;
        ticketStatus1.setTid(tid);
        // The closed state is broadcast on every call, even when unchanged, so listeners keyed by
        // tid stay in sync with the reply list.
        EventBus.getDefault().post(ticketStatus1);
        if (reaplyFragment != null) {
            reaplyFragment.setjilu(tid, guanbi);
        }
        // mmm and map are the same object from here on. The "value" macros below write into both,
        // and those values reach work_attribute.set together with the servicer fields.
        mmm = map;
        servicename = valueOf(map.get("servicerUserId"));
        // When there is no servicer user, the group id is used as the responsible name.
        if (servicename.equals("")) {
            servicename = valueOf(map.get("servicerGroupId"));
        }
        // SLA data is only posted as a type 46 notice when the ticket carries slaStatus.
        // slaContent may then be empty.
        if (map.containsKey("slaStatus")) {
            String slaStatus = valueOf(map.get("slaStatus"));
            Noticenworkorder obj = new Noticenworkorder();
            obj.setType(46);
            obj.setSlaStatus(slaStatus);
            String slacontent = valueOf(map.get("slaContent"));
            obj.setSlaContent(slacontent);
            EventBus.getDefault().post(obj);
        }

        // Template id "0" means no template is chosen, so the field is cleared to show the hint.
        if (Utils.valueOf1(map.get("ticketTemplateId")).equals("0")) {
            sel_wotk_text.setText("");
            sel_wotk_text.setHint("请选择");
        } else {
            sel_wotk_text.setText(valueOf(map.get("ticketTemplateName")));
        }

        if (map.get("descript") != null && !map.get("descript").equals("")) {
            final String descript = map.get("descript").toString();
            // The lowercase check catches "<HTML><HEAD>" as well. Such descriptions open in a
            // separate view instead of being set as plain text.
            if (descript.toLowerCase().contains("<html><head>")) {
                describe.setText(MyApplication.getContext().getString(R.string.youjianneirong) + " >>");
                describe.setTextColor(Color.parseColor("#006EFF"));
                describe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("html", descript);
                        intent.putExtra("laiyuan", "work");
                        intent.setClass(activity, Emil_Work.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                describe.setText(descript);
            }
        } else {
            describe.setHint(MyApplication.getContext().getString(R.string.zanwumiaoshu));
        }

        //附件
        List<WorkFIle> ticketDescriptFiles = new ArrayList<>();
        try {
            // Each attachment needs both fileName and filePath. If one entry fails, the loop
            // stops, and files parsed before it are still shown.
            JSONArray detail_field = new JSONArray(JsonUtil.objectToString(map.get("ticketDescriptFiles")));
            for (int k = 0; k < detail_field.length(); k++) {
                JSONObject jsonObject = new JSONObject(detail_field.get(k).toString());
                WorkFIle workFIle = new WorkFIle();
                workFIle.name = jsonObject.getString("fileName");
                workFIle.uri = jsonObject.getString("filePath");
                workFIle.datetime = "";
                ticketDescriptFiles.add(workFIle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The divider and attachment block are added only when at least one file exists.
        // filelinear was emptied above, so repeated calls do not stack views.
        if (ticketDescriptFiles.size() > 0) {
            new Divder(MyApplication.getContext(), filelinear);
            new EnclosureLayout(activity, filelinear, layoutInflater, false, JsonUtil.objectToString(ticketDescriptFiles), MyApplication.getContext().getString(R.string.fujian), "", fragment, ticketDescriptFiles, true).setSystem(true);
        }

        try {
            JSONObject object = new JSONObject(body);
            String optionData = object.get("data").toString();
            JSONObject object1 = new JSONObject(optionData);
            ticketTemplateClomun = object1.getString("ticketTemplateClomun");
            // optionData sits at the top level of the body, not under data, so it is read from the
            // outer object.
            optionData = object.get("optionData").toString();
            object1 = new JSONObject(optionData);
            hideAllReply = object1.get("hideAllReply").toString();
            hideOthersReply = object1.get("hideOthersReply").toString();
            if (object1.has("serRelName")) {
                serRelName = object1.getString("serRelName");
            }
            if (hideAllReply != null && hideAllReply.equals("1")) { //隐藏所有回复
                hideAllReply1 = true;
            } else {
                hideAllReply1 = false;
            }

            if (hideOthersReply != null && hideOthersReply.equals("1")) {  //隐藏他人回复
                hideOthersReply1 = true;
            } else {
                hideOthersReply1 = false;
            }

            object1 = new JSONObject(ticketTemplateClomun);
            info = object1.get("templateInfo").toString();
            // An empty templateInfo becomes "[]" so message 8 always carries parseable JSON when
            // this block succeeds. If the block throws before this point, info stays "".
            if (info.equals("")) {
                info = "[]";
            }

            String ticketReadonly = object1.get("ticketReadonly").toString();
            // These flags are reset on every call so a hide or disable from the previous template
            // does not carry over. serviceRead and ccCopyRead are not reset, and keep their last
            // value unless a macro sets them.
            subjectb = false;
            descriptb = false;
            editsub = false;
            editdes = false;
            servicerhide = false;
            ccUserhide = false;
            if (object1.has("ccUserIdList[]")) {
                if (object1.get("ccUserIdList[]").toString().equals("hide")) {
                    ccUserhide = true;
                }
            }
            if (object1.has("servicerUserId")) {
                if (object1.get("servicerUserId").toString().equals("hide")) {
                    servicerhide = true;
                }
            }
            if (object1.has("descript")) {
                String descri = object1.get("descript").toString();
                if (descri.equals("hide")) {
                    descriptb = true;
                } else if (descri.equals("disable")) {
                    editdes = true;
                }
            }

            if (!object1.get("changeMacro").toString().equals("0")) {
                ischangeMacro = true;
            } else {
                ischangeMacro = false;
            }

            // A closed ticket always gets isRead false, whatever ticketReadonly says. Otherwise
            // any value but "1" gives true.
            if (guanbi) {
                isRead = false;
            } else if (!ticketReadonly.equals("1")) {
                isRead = true;
            } else {
                isRead = false;
            }
            if (object1.has("macrosArr")) {
                JSONArray array_macros = new JSONArray(object1.get("macrosArr").toString());
                for (int i = 0; i < array_macros.length(); i++) {
                    JSONObject macro = new JSONObject(array_macros.get(i).toString());
                    String value = macro.get("value").toString();
                    String columnId = macro.get("columnId").toString();
                    String name = macro.get("name").toString();
                    String type = macro.get("type").toString();
                    // Macros of type "value" prefill ticket fields by name. All other types
                    // control visibility or editability.
                    if (type.equals("value")) {
                        mmm.put(name, value);
                    } else {
                        // The custom module is hidden through message 18 and shown through message
                        // 19. Any other value sends nothing.
                        if (columnId.equals("custommoduleinticketop")) {
                            if (value.equals("hide")) {
                                handler.sendEmptyMessage(18);
                            } else if (value.equals("show")) {
                                handler.sendEmptyMessage(19);
                            }
                        }
                        // For the template macro, "disable" and "enable" set the lock state, and
                        // any other value is taken as the template itself.
                        if (name.equals("ticketTemplateId") && type.equals("Property")) {
                            if (value.equals("disable")) {
                                ticketTemplatedisable = "disable";
                            } else if (value.equals("enable")) {
                                ticketTemplatedisable = "enable";
                            } else {
                                ticketTemplate = value;
                            }
                        }
                        if (name.equals("subject")) {
                            if (type.equals("Property")) {
                                if (value.equals("hide")) {
                                    subjectb = true;
                                } else if (value.equals("disable")) {
                                    editsub = true;
                                }
                            }
                        } else if (name.equals("2addTicketReply")) { // 隐藏添加回复
                            if (type.equals("Property")) {
                                if (value.equals("hide")) {
                                    tianjiahuifu = true;
                                } else {
                                    tianjiahuifu = false;
                                }
                            }
                        } else if (name.equals("allReplyList")) {  //隐藏所有回复
                            if (type.equals("Property")) {
                                if (value.equals("hide")) {
                                    quanbuhuifu = true;
                                } else {
                                    quanbuhuifu = false;
                                }
                            }
                        } else if (name.equals("servicerUserId")) {  //负责人是否只读
                            if (type.equals("Property")) {
                                if (value.equals("disable")) {
                                    serviceRead = false;
                                } else if (value.equals("enable")) {
                                    serviceRead = true;
                                }
                            }
                        } else if (name.equals("ccUserIdList[]")) {  //抄送人是否只读
                            if (type.equals("Property")) {
                                if (value.equals("disable")) {
                                    ccCopyRead = false;
                                } else if (value.equals("enable")) {
                                    ccCopyRead = true;
                                }
                            }
                        }
                    }
                }
            }

            // This runs after the macro loop, so it gets the final read-only state for servicer
            // and cc users.
            work_attribute.setHongRead(serviceRead, ccCopyRead);
            if (object1.has("arrMacros")) {  //宏赋值
                String arrMacros = object1.getString("arrMacros");
                if (!arrMacros.equals("")) {
                    Map<String, Object> map2 = new LinkedHashMap<>();
                    map2 = JsonUtil.parser(arrMacros, map2.getClass());
                    // Servicer rules: a user id of "" or "0" clears only the user, and "0/0"
                    // clears user and group. Any other id stores its name in servicerUserId and
                    // the id in servicerRealUserId, and clears the group.
                    if (map2.containsKey("servicerUserId") || map2.containsKey("servicerGroupId")) {
                        String servicerUserId = Utils.valueOf1(map2.get("servicerUserId"));
                        String servicerName = Utils.valueOf1(map2.get("servicerUserIdName"));
                        if (servicerUserId != null && (servicerUserId.equals("") || servicerUserId.equals("0"))) {
                            if (servicerUserId.equals("0") || servicerUserId.equals("")) {
                                map.put("servicerUserId", "");
                                map.put("servicerRealUserId", "");
                            }
                        } else {
                            if (servicerUserId.equals("0/0")) {
                                map.put("servicerUserId", "");
                                map.put("servicerRealUserId", "");
                                map.put("servicerGroupId", "");
                                map.put("servicerRealGroupId", "");
                            } else {
                                map.put("servicerUserId", servicerName);
                                map.put("servicerRealUserId", servicerUserId);
                                map.put("servicerRealGroupId", "");
                                map.put("servicerGroupId", "");
                            }
                        }
                        // The group step runs after the user step, so a non-empty group id
                        // overrides the group clearing done there, except when the user id is
                        // "0/0". Example: user "12", group "3" ends with the user set and the
                        // group set to the name of "3".
                        if (map2.containsKey("servicerGroupId")) {
                            String servicerGroupId = Utils.valueOf1(map2.get("servicerGroupId"));
                            String servicerGroupIdName = Utils.valueOf1(map2.get("servicerGroupIdName"));
                            if (servicerGroupId != null && !servicerGroupId.equals("")) {
                                if (servicerUserId.equals("0/0")) {
                                    map.put("servicerRealGroupId", "");
                                    map.put("servicerGroupId", "");
                                    map.put("servicerGroupId", "");
                                    map.put("servicerRealGroupId", "");
                                } else {
                                    if (servicerUserId.equals("") || servicerUserId.equals("0")) {
                                        map.put("servicerUserId", "");
                                        map.put("servicerRealUserId", "");
                                    }
                                    map.put("servicerRealGroupId", servicerGroupId);
                                    map.put("servicerGroupId", servicerGroupIdName);
                                }
                            } else if (servicerGroupId.equals("0")) {
                                map.put("servicerGroupId", "");
                                map.put("servicerRealGroupId", "");
                            }
                        }
                    }
                }
            }

            // Folded group names are rebuilt each call. A malformed groupinfo is ignored, leaving
            // the list empty or holding only the entries read before the error.
            foldlist.clear();
            if (object1.has("groupinfo")) {
                try {
                    JSONObject groupinfo = new JSONObject(object1.get("groupinfo").toString());
                    System.out.println("groupinfo2=" + object1.get("groupinfo").toString());

                    if (groupinfo.has("fold")) {
                        JSONArray fold = new JSONArray(groupinfo.get("fold").toString());
                        for (int i = 0; i < fold.length(); i++) {
                            foldlist.add(fold.get(i).toString());
                        }
                    }
                } catch (Exception e) {
                }

            }


            // Field control maps are only cleared when the response has fieldcontrol. Otherwise
            // the previous rules stay in force.
            if (object1.has("fieldcontrol")) {
                fieldMap.clear();
                assetAttribute.clear();
                JSONArray array_macros = new JSONArray(object1.get("fieldcontrol").toString());
                for (int i = 0; i < array_macros.length(); i++) {
                    // object1 is reused for each rule. It no longer holds the template after this
                    // point, and nothing below reads it as such.
                    object1 = new JSONObject(array_macros.get(i).toString());
                    final String value = object1.get("value").toString(); //类型
                    String columnId = object1.get("columnId").toString(); //字段名称
                    if (columnId == null) {
                        columnId = "";
                    }
                    final boolean assetsfield = value.equals("asstablefieldcontrol");
                    if (assetsfield) {
                        String type_field = object1.get("vExtra").toString();
                        JSONArray array_f = new JSONArray(type_field);
                        for (int j = 0; j < array_f.length(); j++) {
                            JSONObject jsonObject = new JSONObject(array_f.get(j).toString());
                            String type1 = jsonObject.getString("type");
                            JSONArray fieldArys = new JSONArray(jsonObject.get("fields").toString());
                            for (int k = 0; k < fieldArys.length(); k++) {
                                // Each asset entry is "table|column". For example, "tbl|col" under
                                // hide sets fieldMap["tbl"]["col"] = "0", and under show sets it
                                // to "1". When a pair appears in both, the later one wins.
                                String[] fieid = fieldArys.get(k).toString().split("\\|");
                                if (type1.equals("hide")) { //隐藏
                                    if (fieldMap.containsKey(fieid[0])) {
                                        Map<String, String> map = fieldMap.get(fieid[0]);
                                        map.put(fieid[1], "0");
                                        fieldMap.put(fieid[0], map);
                                    } else {
                                        Map<String, String> map = new HashMap<>();
                                        map.put(fieid[1], "0");
                                        fieldMap.put(fieid[0], map);
                                    }
                                } else if (type1.equals("show")) {
                                    if (fieldMap.containsKey(fieid[0])) {
                                        Map<String, String> map = fieldMap.get(fieid[0]);
                                        map.put(fieid[1], "1");
                                        fieldMap.put(fieid[0], map);
                                    } else {
                                        Map<String, String> map = new HashMap<>();
                                        map.put(fieid[1], "1");
                                        fieldMap.put(fieid[0], map);
                                    }
                                } else if (type1.equals("nonedit")) {//只读
                                    if (assetAttribute.containsKey(fieid[0])) {
                                        Map<String, Boolean> map = assetAttribute.get(fieid[0]);
                                        map.put("edit", false);
                                        assetAttribute.put(fieid[0], map);
                                    } else {
                                        Map<String, Boolean> map = new HashMap<>();
                                        map.put("edit", false);
                                        map.put("enable", true);
                                        System.out.println("xsdfsdfklskfsld");
                                        assetAttribute.put(fieid[0], map);
                                    }
                                } else if (type1.equals("edit")) {
                                    if (assetAttribute.containsKey(fieid[0])) {
                                        Map<String, Boolean> map = assetAttribute.get(fieid[0]);
                                        map.put("edit", true);
                                        assetAttribute.put(fieid[0], map);
                                    } else {
                                        Map<String, Boolean> map = new HashMap<>();
                                        map.put("edit", true);
                                        map.put("enable", true);
                                        assetAttribute.put(fieid[0], map);
                                    }
                                }
                            }
                        }
                    } else { //是否只读
                        // Plain field rules with an empty columnId are skipped. "disable" sets
                        // edit and enable false, "enable" sets both true, and any other value is
                        // ignored.
                        if (value.equals("disable") && !columnId.equals("")) {
                            if (assetAttribute.containsKey(columnId)) {
                                Map<String, Boolean> map = assetAttribute.get(columnId);
                                map.put("edit", false);
                                map.put("enable", false);
                                assetAttribute.put(columnId, map);
                            } else {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put("edit", false);
                                map.put("enable", false);
                                assetAttribute.put(columnId, map);
                            }
                        } else if (value.equals("enable") && !columnId.equals("")) {
                            if (assetAttribute.containsKey(columnId)) {
                                Map<String, Boolean> map = assetAttribute.get(columnId);
                                map.put("edit", true);
                                map.put("enable", true);
                                assetAttribute.put(columnId, map);
                            } else {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put("edit", true);
                                map.put("enable", true);
                                assetAttribute.put(columnId, map);
                            }
                        }

                    }

                }
            }

            // Attribute fields are filled only when the whole template block parsed. A JSON error
            // anywhere above skips this call.
            work_attribute.set(map, serRelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Message 9 is queued before message 8, and both are sent even after a parse failure.
        // Message 8 carries the template info under the "string" key.
        handler.sendEmptyMessage(9);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("string", info);
        message.what = 8;
        message.setData(bundle);
        handler.sendMessage(message);

    }

}
