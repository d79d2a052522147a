package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.database.WrokGoodslist;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.Emil_Work;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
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

public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {

    private Work_attribute work_attribute;
    private TextView describe;
    private LinearLayout filelinear;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    public int tid;
    public static String subject;
    private boolean guanbi = false;
    private EditText worktitle;
    private TextView sel_wotk_text;
    private DatabaseManger databaseManger;
    private WrokGoodslist instance;
    private String ticketTemplate = "";
    private String ticketTemplatedisable = "";
    private String servicename;
    private String serRelName;
    private Map<String, Map<String, String>> fieldMap = new HashMap<>();
    String ticketTemplateId = null;
    private boolean serviceRead = true;
    private boolean ccCopyRead = true;
    public List<Map<String, String>> list = new ArrayList<>();
    public Map<String, Object> map = new LinkedHashMap<>();
    private boolean ischangeMacro = false;
    public Map<String, Object> mmm = new LinkedHashMap<>();
    private boolean subjectb, descriptb, editsub, editdes, servicerhide, ccUserhide;
    private String biaoti = "";
    private boolean tianjiahuifu, quanbuhuifu;
    private List<String> foldlist = new ArrayList<>();
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    public boolean isRead, hideAllReply1, hideOthersReply1;

    private void handlerinfo(String str) {
        //主要是初始化数据
        map.clear();
        // map is replaced by the parsed object, not filled in place. This drops values that macros
        // put into it earlier, and mmm is pointed at the new object below.
        map = JsonUtil.parser(str, map.getClass());
        String ticketStatus = valueOf(map.get("ticketStatus"));
        if (ticketStatus != null) {
            // Status "6" marks the ticket as closed. guanbi is never set back to false here, so a
            // fragment stays read-only once it has seen a closed ticket.
            if (ticketStatus.equals("6")) {
                guanbi = true;
            }
        }
        mmm = map;
        servicename = valueOf(mmm.get("servicerUserId"));
        // When there is no assigned user, the servicer group id is used instead.
        if (servicename == null || servicename.equals("")) {
            servicename = valueOf(map.get("servicerGroupId"));
        }
        // The SLA state is broadcast over EventBus as type 46, but only when the reply carries an
        // slaStatus key.
        if (map.containsKey("slaStatus")) {
            String slaStatus = valueOf(map.get("slaStatus"));
            Noticenworkorder noticenworkorder = new Noticenworkorder();
            noticenworkorder.setType(46);
            noticenworkorder.setSlaStatus(slaStatus);
            noticenworkorder.setSlaContent(valueOf(map.get("slaContent")));
            EventBus.getDefault().post(noticenworkorder);
        }
        biaoti = valueOf(map.get("subject"));
        worktitle.setText(valueOf(map.get("subject")));
        work_attribute.set(map, serRelName);
        subject = valueOf(map.get("subject"));
        sel_wotk_text.setText(valueOf(map.get("ticketTemplateName")));
        if (map.get("descript") == null || map.get("descript").equals("")) {
            describe.setHint(MyApplication.getContext().getString(R.string.zanwumiaoshu));
        } else {
            String descript = valueOf(map.get("descript"));
            // A description that contains an HTML head is treated as an email body. It becomes a
            // link that opens it in Emil_Work and is not shown inline.
            if (descript.toLowerCase().contains("<html><head>")) {
                describe.setText("邮件描述 >>");
                describe.setTextColor(Color.parseColor("#006EFF"));
                final String finalDescript = descript;
                describe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("html", finalDescript);
                        intent.putExtra("laiyuan", "work");
                        intent.setClass(activity, Emil_Work.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {

                describe.setText(descript);
            }
        }
        List<WorkFIle> WorkFIles = new ArrayList<>();
        // A missing or malformed ticketDescriptFiles value is only logged, and the ticket still
        // displays without attachments.
        try {
            JSONArray jsonArray = new JSONArray(JsonUtil.objectToString
                    (map.get("ticketDescriptFiles")));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                WorkFIle workFIle = new WorkFIle();
                workFIle.name = jsonObject.getString("fileName");
                workFIle.uri = jsonObject.getString("filePath");
                workFIle.datetime = "";
                WorkFIles.add(workFIle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The attachment layout is built only when at least one file was parsed. An empty list
        // leaves filelinear untouched.
        if (WorkFIles.size() > 0) {
            new EnclosureLayout(activity, filelinear, layoutInflater, false,
                    JsonUtil.objectToString(WorkFIles), MyApplication.getContext().getString(R.string.fujian), "", fragment, WorkFIles, true).setSystem(true);
        }
    }


    /**
     * Only key s is copied from the reply into map, and message 10 then asks the handler to
     * refresh.
     */
    private void initworkcostom2(String str, String s) {
        Map<String, Object> map1 = new LinkedHashMap<>();
        map1 = JsonUtil.parser(str, map1.getClass());
        map.put(s, map1.get(s));
        handler.sendEmptyMessage(10);
    }

    private void Customfile(final String ticketTemplateId, final String post, final boolean istemplate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The return value mixes status codes with a payload. "", "200", "100", "noticket"
                // and "300" are statuses, and anything else is the templateInfo JSON, passed on
                // with message 8. A template whose JSON equals one of those words would be taken
                // as a status.
                String state = getWorkOrderCustomfile(ticketTemplateId, tid, databaseManger, instance, guanbi, post);
                // Message 9 is sent before any status check, so it arrives for every outcome,
                // including failures.
                handler.sendEmptyMessage(9);
                if (state.equals("")) {
                    handler.sendEmptyMessage(7);
                } else if (state.equals("100")) {
                    handler.sendEmptyMessage(5);
                } else if (state.equals("200")) {
                    handler.sendEmptyMessage(7);
                } else if (state.equals("noticket")) {
                    handler.sendEmptyMessage(15);
                } else if (state.equals("300")) {
                    // the macros switch to a different template
                    handler.sendEmptyMessage(20);
                } else {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("string", state);
                    bundle.putBoolean("isTemplate", istemplate);
                    message.what = 8;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * This runs on a worker thread and writes fields that the handler later reads on the main
     * thread, such as isRead, hideAllReply1, fieldMap and assetAttribute. It returns "200" for an
     * empty reply or an unknown code, "100" for malformed JSON and "noticket" for code 2. It
     * returns "300" when a macro's template differs from templateId, and otherwise returns the
     * templateInfo string.
     */
    public String getWorkOrderCustomfile(String templateId, int ticket_id, DatabaseManger dbb, WrokGoodslist workinfogoodss, boolean isguanbi, String post) {
        // This is reset first so that a template id left from an earlier call cannot trigger the
        // "300" switch.
        ticketTemplateId = null;
        RequsetManagerApp.getInstance().getPass();
        String str = APIddress.GONGDAN + APIddress.WORKORDERCUSTOMFILES + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&template_id=" + templateId + "&support_id=" + LoginMessage.getInstance().uid + "&ticket_Id=" + ticket_id;
        System.out.println("获取模板：" + "template_id=" + templateId + "&ticket_Id=" + ticket_id);
        String strline = "";
        // An empty post body selects GET. Any other body is sent as POST to the same URL.
        if (post.equals("")) {
            strline = RequsetManagerApp.getInstance().get(str);
        } else {
            strline = RequsetManagerApp.getInstance().post(str, post);
        }
        System.out.println("获取模板的值="+"："+strline);
        String templatename = "";
        if (strline.equals("")) {
            return "200";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(strline);

                // Any code other than 0 or 2 yields "200", so "200" covers both an empty body and
                // a server-side refusal; both send message 7.
                if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                    String data = jsonObject.get("data").toString();
                    String optionData = jsonObject.get("optionData").toString();
                    JSONObject jsonObject1 = new JSONObject(optionData);
                    String hideAllReply = jsonObject1.get("hideAllReply").toString();
                    String hideOthersReply = jsonObject1.get("hideOthersReply").toString();
                    if (jsonObject1.has("serRelName")) {
                        serRelName = jsonObject1.getString("serRelName");
                    }
                    if (hideAllReply != null && hideAllReply.equals("1")) {
                        hideAllReply1 = true;
                    } else {
                        hideAllReply1 = false;
                    }
                    if (hideOthersReply != null && hideOthersReply.equals("1")) {
                        hideOthersReply1 = true;
                    } else {
                        hideOthersReply1 = false;
                    }

                    JSONObject jsonObject3 = new JSONObject(data);
                    templatename = jsonObject3.get("templateInfo").toString();
                    // An empty templateInfo becomes "[]". Otherwise the "" would reach the caller
                    // and be read as the empty-reply status, which sends message 7.
                    if (templatename.equals(""))
                        templatename = "[]";
                    // These hide and disable flags are cleared on every call. They are set only by
                    // what the current reply says, so a flag from the previous template cannot
                    // carry over.
                    subjectb = false;
                    descriptb = false;
                    editsub = false;
                    editdes = false;
                    servicerhide = false;
                    ccUserhide = false;
                    if (jsonObject3.has("ccUserIdList[]")) {
                        if (jsonObject3.get("ccUserIdList[]").toString().equals("hide")) {
                            ccUserhide = true;
                        }
                    }
                    if (jsonObject3.has("servicerUserId")) {
                        if (jsonObject3.get("servicerUserId").toString().equals("hide")) {
                            servicerhide = true;
                        }
                    }
                    if (jsonObject3.has("descript")) {
                        String descript = jsonObject3.get("descript").toString();
                        if (descript.equals("hide")) {
                            descriptb = true;
                        } else if (descript.equals("disable")) {
                            editdes = true;
                        }
                    }
                    String ticketReadonly = jsonObject3.get("ticketReadonly").toString();
                    if (jsonObject3.get("changeMacro").toString().equals("0")) {
                        ischangeMacro = false;
                    } else {
                        ischangeMacro = true;
                    }
                    // A closed ticket (ticketStatus "6" sets guanbi) is always read-only, whatever
                    // ticketReadonly says. isRead is true only when the ticket is open and
                    // ticketReadonly is not "1".
                    if (isguanbi) {
                        isRead = false;
                    } else {
                        if (ticketReadonly.equals("1")) {
                            isRead = false;
                        } else {
                            isRead = true;
                        }
                    }

                    // Entries of type "value" overwrite fields in mmm. At this point mmm is the
                    // same object as map, so ticket data shown later reflects the macro values.
                    // Other types are read as field properties.
                    if (jsonObject3.has("macrosArr")) {
                        JSONArray jsonArray = new JSONArray(jsonObject3.get("macrosArr").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                            String value = jsonObject2.get("value").toString();
                            String columnid = jsonObject2.get("columnId").toString();
                            String moban = jsonObject2.get("name").toString();
                            String type = jsonObject2.get("type").toString();
                            if (type.equals("value")) {
                                mmm.put(moban, value);
                            } else {
                                if (columnid.equals("custommoduleinticketop")) {
                                    if (value.equals("hide")) {
                                        handler.sendEmptyMessage(18);
                                    } else if (value.equals("show")) {
                                        handler.sendEmptyMessage(19);
                                    }
                                }
                                // For the template id field, "disable" and "enable" only set the
                                // lock state. Any other value is taken as the template to use.
                                if (moban.equals("ticketTemplateId") && type.equals("Property")) {
                                    if (value.equals("disable")) {
                                        ticketTemplatedisable = "disable";
                                    } else if (value.equals("enable")) {
                                        ticketTemplatedisable = "enable";
                                    } else
                                        ticketTemplate = value;
                                }
                                if (moban.equals("subject")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("hide")) {
                                            subjectb = true;
                                        } else if (value.equals("disable")) {
                                            editsub = true;
                                        }
                                    }
                                } else if (moban.equals("2addTicketReply")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("hide")) {
                                            tianjiahuifu = true;
                                        } else {
                                            tianjiahuifu = false;
                                        }
                                    }
                                } else if (moban.equals("allReplyList")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("hide")) {
                                            quanbuhuifu = true;
                                        } else
                                            quanbuhuifu = false;
                                    }
                                } else if (moban.equals("servicerUserId")) {
                                    if (type.equals("Property")) {
                                        if (value.equals("disable")) {
                                            // serviceRead and ccCopyRead are not reset on each
                                            // call, so a value stays as it was unless this reply
                                            // names the field again.
                                            serviceRead = false;
                                        } else if (value.equals("enable")) {
                                            serviceRead = true;
                                        }
                                    }
                                } else if (moban.equals("ccUserIdList[]")) {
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
                    work_attribute.setHongRead(serviceRead, ccCopyRead);

                    // In these assignments the visible name goes into servicerUserId and
                    // servicerGroupId, and the numeric id goes into the servicerReal* keys. A user
                    // id of "0/0" clears both the user and the group. A real user id clears the
                    // group, and a real group id clears the user only when no user is given.
                    if (jsonObject3.has("arrMacros")) {
                        String macro = jsonObject3.getString("arrMacros");
                        if (!macro.equals("")) {
                            Map<String, Object> map1 = new LinkedHashMap<>();
                            map1 = JsonUtil.parser(macro, map1.getClass());
                            ticketTemplateId = Utils.valueOf1(map1.get("ticketTemplateId"));
                            if (map1.containsKey("servicerUserId") || map1.containsKey("servicerGroupId")) {
                                String groupid = "";
                                String userid = "";
                                String username = "";
                                String groupname = "";
                                userid = Utils.valueOf1(map1.get("servicerUserId"));
                                username = Utils.valueOf1(map1.get("servicerUserIdName"));
                                if (userid != null && !userid.equals("") && !userid.equals("0")) {
                                    if (userid.equals("0/0")) {
                                        map.put("servicerUserId", "");
                                        map.put("servicerRealUserId", "");
                                        map.put("servicerGroupId", "");
                                        map.put("servicerRealGroupId", "");
                                    } else {
                                        map.put("servicerUserId", username);
                                        map.put("servicerRealUserId", userid);
                                        map.put("servicerRealGroupId", "");
                                        map.put("servicerGroupId", "");
                                    }
                                } else {
                                    // userid is null here only if Utils.valueOf1 can return null,
                                    // and equals would then throw. This branch relies on the value
                                    // being "" or "0".
                                    if (userid.equals("0") || userid.equals("")) {
                                        map.put("servicerUserId", "");
                                        map.put("servicerRealUserId", "");
                                    }
                                }
                                if (map1.containsKey("servicerGroupId")) {
                                    groupid = Utils.valueOf1(map1.get("servicerGroupId"));
                                    groupname = Utils.valueOf1(map1.get("servicerGroupIdName"));
                                    if (groupid != null && !groupid.equals("")) {
                                        if (userid.equals("0/0")) {
                                            map.put("servicerRealGroupId", "");
                                            map.put("servicerGroupId", "");
                                        } else {
                                            if (userid.equals("") || userid.equals("0")) {
                                                map.put("servicerUserId", "");
                                                map.put("servicerRealUserId", "");
                                            }
                                            map.put("servicerRealGroupId", groupid);
                                            map.put("servicerGroupId", groupname);
                                        }
                                    } else {
                                        if (groupid.equals("0")) {
                                            map.put("servicerGroupId", "");
                                            map.put("servicerRealGroupId", "");
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(17);
                            }
                        }
                    }
                    foldlist.clear();
                    if (jsonObject3.has("groupinfo")) {
                        try {
                            JSONObject jsonObject4 = new JSONObject(jsonObject3.get("groupinfo").toString());
                            if (jsonObject4.has("fold")) {
                                JSONArray foldarray = new JSONArray(jsonObject4.get("fold").toString());
                                for (int i = 0; i < foldarray.length(); i++) {
                                    foldlist.add(foldarray.get(i).toString());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (jsonObject3.has("fieldcontrol")) {
                        fieldMap.clear();
                        assetAttribute.clear();
                        JSONArray jsonArray1 = new JSONArray(jsonObject3.get("fieldcontrol").toString());
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonobject1 = new JSONObject(jsonArray1.get(i).toString());
                            String value = jsonobject1.get("value").toString();
                            String columnid = jsonobject1.get("columnId").toString();
                            // Control entries for custommoduleinticketop are skipped here. That
                            // module is shown or hidden through the macro messages 18 and 19
                            // instead.
                            if (!columnid.equals("custommoduleinticketop")) {
                                if (columnid == null) {
                                    columnid = "";
                                }
                                // Each entry in vExtra's fields is "table|column" and is split on
                                // the pipe. An entry with no "|" makes columids[1] throw
                                // ArrayIndexOutOfBoundsException, and that exception escapes the
                                // JSONException catch. In fieldMap, "0" means hidden and "1" means
                                // shown, keyed by table and then by column.
                                if (value.equals("asstablefieldcontrol")) {
                                    //表格的显示
                                    String vExtra = jsonobject1.get("vExtra").toString();
                                    JSONArray jsonArray = new JSONArray(vExtra);
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = new JSONObject(jsonArray.get(j).toString());
                                        String type = jsonObject1.getString("type");       //类型   hide/show   edit/nonedit
                                        JSONArray jsonArray1t = new JSONArray(jsonObject1.get("fields").toString());  //columid数组
                                        for (int k = 0; k < jsonArray1t.length(); k++) {
                                            String v = jsonArray1t.get(k).toString();
                                            String[] columids = v.split("\\|");
                                            if (type.equals("hide")) {
                                                if (fieldMap.containsKey(columids[0])) {
                                                    Map<String, String> ff = new HashMap<>();
                                                    ff = fieldMap.get(columids[0]);
                                                    ff.put(columids[1], "0");  //隐藏为0
                                                    fieldMap.put(columids[0], ff);
                                                } else {
                                                    Map<String, String> ff = new HashMap<>();
                                                    ff.put(columids[1], "0");
                                                    fieldMap.put(columids[0], ff);
                                                }
                                            } else if (type.equals("show")) {
                                                if (fieldMap.containsKey(columids[0])) {
                                                    Map<String, String> ff = new HashMap<>();
                                                    ff = fieldMap.get(columids[0]);
                                                    ff.put(columids[1], "1");
                                                    fieldMap.put(columids[0], ff);
                                                } else {
                                                    Map<String, String> ff = new HashMap<>();
                                                    ff.put(columids[1], "1");
                                                    fieldMap.put(columids[0], ff);
                                                }
                                            } else if (type.equals("nonedit")) {
                                                //不可编辑
                                                if (assetAttribute.containsKey(columids[0])) {
                                                    Map<String, Boolean> ff = new HashMap<>();
                                                    ff = assetAttribute.get(columids[0]);
                                                    ff.put("edit", false);
                                                    assetAttribute.put(columids[0], ff);
                                                } else {
                                                    Map<String, Boolean> ff = new HashMap<>();
                                                    ff.put("edit", false);
                                                    ff.put("enable", true);
                                                    System.out.println("xsdfsdfklskfsld");
                                                    assetAttribute.put(columids[0], ff);
                                                }
                                            } else if (type.equals("edit")) {
                                                if (assetAttribute.containsKey(columids[0])) {
                                                    Map<String, Boolean> ff = new HashMap<>();
                                                    ff = assetAttribute.get(columids[0]);
                                                    ff.put("edit", true);
                                                    assetAttribute.put(columids[0], ff);
                                                } else {
                                                    Map<String, Boolean> ff = new HashMap<>();
                                                    ff.put("edit", true);
                                                    ff.put("enable", true);
                                                    assetAttribute.put(columids[0], ff);
                                                }

                                            }
                                        }
                                    }
                                } else if (value.equals("disable") && !columnid.equals("")) {
                                    if (assetAttribute.containsKey(columnid)) {
                                        Map<String, Boolean> ff = new HashMap<>();
                                        ff = assetAttribute.get(columnid);
                                        ff.put("edit", false);
                                        ff.put("enable", false);
                                        assetAttribute.put(columnid, ff);
                                    } else {
                                        Map<String, Boolean> ff = new HashMap<>();
                                        ff.put("edit", false);
                                        ff.put("enable", false);
                                        assetAttribute.put(columnid, ff);
                                    }
                                } else if (value.equals("enable") && !columnid.equals("")) {
                                    if (assetAttribute.containsKey(columnid)) {
                                        Map<String, Boolean> ff = new HashMap<>();
                                        ff = assetAttribute.get(columnid);
                                        ff.put("edit", true);
                                        ff.put("enable", true);
                                        assetAttribute.put(columnid, ff);
                                    } else {
                                        Map<String, Boolean> ff = new HashMap<>();
                                        ff.put("edit", true);
                                        ff.put("enable", true);
                                        assetAttribute.put(columnid, ff);
                                    }
                                }
                            }


                        }
                    }

                    // The raw template data and optionData are stored under the ticket id, so both
                    // are saved even when the call goes on to return "300".
                    dbb.updataworkinfo(data, "" + ticket_id);
                    setmoban(data);
                    workinfogoodss.addGoodslist("" + ticket_id, optionData);
                    workinfogoodss.update("" + ticket_id, optionData);
                    // When a macro names a different template, "300" replaces the template JSON so
                    // the caller sends message 20 instead of rendering. The data has already been
                    // stored and setmoban has already run by this point.
                    if (ticketTemplateId != null && !ticketTemplateId.equals("")) {
                        if (!ticketTemplateId.equals(templateId)) {
                            return "300";
                        }
                    }
                    return templatename;
                } else {
                    if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 2) {
                        return "noticket";
                    } else {
                        return "200";
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "100";
            }
        }

    }


}
