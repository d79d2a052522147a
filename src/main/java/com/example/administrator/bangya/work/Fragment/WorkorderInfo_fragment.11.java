package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Normalform;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.work.Activity.ReaplyAct;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.administrator.bangya.workorder.Workservice;
import com.example.administrator.bangya.workorder_nav_fragment.ReaplyFragment;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.Workhong;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {
    private View huiquxuanze;
    private Timeselector timeselector,timeselector1;
    private Activity activity;
    private View ticketcoutemLay, liuzhuanlay;
    private FrameLayout huifuframent;
    private ProgressBar reg_req_code_gif_view;
    private String ticketTemplate = "";
    private String ticketTemplatedisable = "";
    private String companid = "", conid = "";
    public int tid;

    public List<Map<String, String>> list = new ArrayList<>();
    public Map<String, Object> map = new LinkedHashMap<>();
    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<>();
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, DateSelected> dates = new HashMap<>();

    private Map<String, DateSelected> dates1 = new HashMap<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    private boolean ischangeMacro = false;
    public Map<String, Object> mmm = new LinkedHashMap<>();
    public Object copyListmap = new Object(), copyGroupmap = new Object();
    private Map<String, Normalform> normalformMap = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    private List<String> foldlist = new ArrayList<>();
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();
    private boolean servicerhide, ccUserhide;
    public boolean hideOthersReply1, hideAllReply1, isRead;
    private boolean tianjiahuifu;
    private TextView addhuifu, describe, sel_wotk_text;
    private EditText worktitle;
    private EditText replyedit;
    private Work_attribute work_attribute;
    private WorkOrderCompany workOrderCompany;
    private RequserValue requserValue;
    private boolean guanbi;
    private String timetags;
    ReaplyFragment reaplyFragment;
    private PutObjectRequest put;
    private String FuJianColumnName;
    private DatabaseManger databaseManger;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(final Noticenworkorder notice) {
        int type = notice.getType();
        if (type == 3) {

            spareFormMap.get(notice.getColumnName()).set();


        } else if (type == 4) {
            spareFormMap.get(notice.getColumnName()).set();

        } else if (type == 28) {
            spareFormMap.get(notice.getColumnName()).setbisowei();

        } else if (type == 7) {


            // All three keys get the raw combined id, slashes included, before it is split into
            // separate user and group fields.
            mmm.put("servicerUserId", Workservice.serid);
            mmm.put("servicerUserIdwithGroup", Workservice.serid);
            mmm.put("servicerRealUserIdandegroup", Workservice.serid);
            // A leading slash marks a single user id with no group; the name is stored as the user
            // and both group fields are cleared.
            if (Workservice.serid.startsWith("/")) {
                String sev_id = Workservice.serid.substring(1, Workservice.serid.length());
                seveTicketinfo("servicerUserId", Workservice.sername);
                seveTicketinfo("servicerRealUserId", sev_id);
                seveTicketinfo("servicerGroupId", "");
                seveTicketinfo("servicerRealGroupId", "");
            } else if (Workservice.serid.endsWith("/")) {
                String sev_id = Workservice.serid.substring(0, Workservice.serid.length() - 1);
                seveTicketinfo("servicerGroupId", Workservice.sername);
                seveTicketinfo("servicerRealGroupId", sev_id);
                seveTicketinfo("servicerUserId", "");
                seveTicketinfo("servicerRealUserId", "");
            } else {
                String sever_name[] = Workservice.sername.split("\n");
                String server_id[] = Workservice.serid.split("/");
                seveTicketinfo("servicerUserId", sever_name[1]);
                seveTicketinfo("servicerRealUserId", server_id[1]);
                seveTicketinfo("servicerGroupId", sever_name[0]);
                seveTicketinfo("servicerRealGroupId", server_id[0]);
            }


        } else if (type == 8) {


            String txet = notice.getPayname();

            reg_req_code_gif_view.setVisibility(View.VISIBLE);
            getJobInfo2(txet);


        } else if (type == 9) {

            // Returns early when no attachment layout is registered for the column, since the
            // removal and setformlayout calls below would otherwise dereference null.
            if (enclosureLayoutHashMap.get(notice.getColumnName()) == null) return;

            List<WorkFIle> data = enclosureLayoutHashMap.get(notice.getColumnName()).remvoe(notice.getWorkFIle());
            // A non-empty list is stored as a map of "total" and "files". An emptied column is
            // stored as an empty string instead, so a column with no files never carries a
            // zero-count map.
            if (data.size() > 0) {


                Map<String, Object> fuj = new HashMap<String, Object>();
                fuj.put("total", data.size());
                fuj.put("files", data);

                mmm.put(notice.getColumnName(), fuj);

                seveTicketinfo(notice.getColumnName(), fuj);

            } else {

                mmm.put(notice.getColumnName(), "");
                seveTicketinfo(notice.getColumnName(), "");

            }

            // The layout is redrawn from the JSON of the list that remains after removal,
            // including an empty list.
            String str = JsonUtil.objectToString(data);

            enclosureLayoutHashMap.get(notice.getColumnName()).setformlayout(str);
        } else if (type == 10) {
            // Only notices flagged as belonging to a work order are handled. Type 10 takes no
            // column from the notice and depends on FuJianColumnName having been set by an earlier
            // type 11 notice.
            if (!notice.isWrok()) return;
            WorkOrderInfo_company.modify = true;


            List<WorkFIle> data = notice.getWorkFIleList();

            boolean bisfiel = notice.isFile();

            // FuJianColumnName must name a registered attachment layout, or this lookup returns
            // null and the call throws.
            List<WorkFIle> data2 = enclosureLayoutHashMap.get(FuJianColumnName).add(data, bisfiel);

            if (data2.size() > 0) {


                Map<String, Object> fuj = new HashMap<String, Object>();
                fuj.put("total", data2.size());
                fuj.put("files", data2);
                mmm.put(FuJianColumnName, fuj);
                seveTicketinfo(FuJianColumnName, fuj);

            } else {

                mmm.put(FuJianColumnName, "");
                seveTicketinfo(FuJianColumnName, "");
            }


        } else if (type == 11) {
            if (!notice.isWrok()) return;

            // Remembers which attachment column the next type 10 upload is meant for.
            FuJianColumnName = notice.getColumnName();

        } else if (type == 12) {


            Map<String, Object> vlusemap = notice.getMap();


            // The macro values are written both to mmm and to map, and each one is then saved to
            // the cache one by one.
            mmm.putAll(vlusemap);


            map.putAll(vlusemap);

            Iterator<String> key = vlusemap.keySet().iterator();
            while (key.hasNext()) {

                String name = key.next();
                seveTicketinfo(name, vlusemap.get(name));

            }
            boolean contains = vlusemap.containsKey("subject");
            if (contains) {

                String title = valueOf(vlusemap.get("subject"));
                worktitle.setText(title);
            }


            contains = vlusemap.containsKey("descript");
            if (contains) {
                String title = valueOf(vlusemap.get("descript"));
                describe.setText(title);
            }
            contains = vlusemap.containsKey("othersReplyList");
            if (contains) {
                String title = valueOf(vlusemap.get("othersReplyList"));
                // The string "0" hides the list; any other value, including an empty one, shows
                // it.
                if (title.equals("0")) {
                    hideOthersReply1 = true;
                } else {
                    hideOthersReply1 = false;
                }


                reaplyFragment.sethideOthersReply(hideOthersReply1, isRead);
                reaplyFragment.setquanxian();
            }

            contains = vlusemap.containsKey("allReplyList");
            if (contains) {
                String title = valueOf(vlusemap.get("allReplyList"));
                if (title.equals("0")) {
                    hideAllReply1 = true;
                } else {
                    hideAllReply1 = false;
                }


                // Hiding all replies hides the reply chooser and the reply frame. The flow layout
                // is shown only while adding replies is still allowed.
                if (hideAllReply1) {

                    huiquxuanze.setVisibility(View.GONE);
                    if (!tianjiahuifu) {

                        liuzhuanlay.setVisibility(View.VISIBLE);
                    }

                    huifuframent.setVisibility(View.GONE);


                } else {
                    if (!tianjiahuifu)
                        huiquxuanze.setVisibility(View.VISIBLE);

                }


            }

            contains = vlusemap.containsKey("ticketReply");
            if (contains) {

                // The macro's reply text is appended to what is already typed, not put in its
                // place.
                String title = replyedit.getText().toString();
                String title2 = valueOf(vlusemap.get("ticketReply"));
                replyedit.setText(title + title2);
            }

            contains = vlusemap.containsKey("servicerUserId");
            if (contains) {

                // Presence is tested on servicerUserId, but the display name is read from
                // servicerUserIdName.
                String title2 = valueOf(vlusemap.get("servicerUserIdName"));
                work_attribute.setSerevcename(title2);
            }

            contains = vlusemap.containsKey("copyList");
            boolean is = vlusemap.containsKey("copyGroup");
            // setcopy expects both copy keys in map. When the macro sets only one of them, the
            // other is filled from the stored copy of its last value.
            if (contains && is) {

                work_attribute.setcopy(map);
            } else if (contains) {
                map.put("copyGroup", copyGroupmap);
                work_attribute.setcopy(map);
            } else if (is) {
                map.put("copyList", copyListmap);
                work_attribute.setcopy(map);
            }


            Map<String, String> isHide = notice.getIsHide();
            boolean isContent = isHide.containsKey("servicerUserId");
            if (isContent) {
                String title2 = isHide.get("servicerUserId");


                // A hide value of "0" marks the field as hidden; sethie tells the two fields apart
                // by index, 1 for the servicer and 2 for the CC list.
                if (title2.equals("0")) {

                    servicerhide = true;
                    modifyTemplatecc("servicerUserId", "hide");
                } else {
                    servicerhide = false;


                    modifyTemplatecc("servicerUserId", "");


                }

                work_attribute.sethie(1, servicerhide);

            }

            isContent = isHide.containsKey("ccUserIdList[]");
            if (isContent) {
                String title2 = isHide.get("ccUserIdList[]");


                if (title2.equals("0")) {

                    ccUserhide = true;
                    modifyTemplatecc("ccUserIdList[]", "hide");
                } else {
                    ccUserhide = false;


                    modifyTemplatecc("ccUserIdList[]", "");


                }

                work_attribute.sethie(2, ccUserhide);

            }
            isContent = isHide.containsKey("2addTicketReply");
            if (isContent) {
                String title2 = isHide.get("2addTicketReply");


                if (title2.equals("0")) {
                    tianjiahuifu = true;
                } else {
                    tianjiahuifu = false;
                }


            }
            // This runs after the allReplyList branch, so hideAllReply1 already holds the value
            // from this notice, or the earlier one when the macro left it out.
            if (tianjiahuifu) {

                addhuifu.setVisibility(View.GONE);
                liuzhuanlay.setVisibility(View.GONE);
                if (!hideAllReply1) {
                    huifuframent.setVisibility(View.VISIBLE);
                }
                huiquxuanze.setVisibility(View.GONE);
            } else {

                liuzhuanlay.setVisibility(View.VISIBLE);
                addhuifu.setVisibility(View.VISIBLE);

            }
            Map<String, String> readonly = notice.getReadOnly();

            isContent = isHide.containsKey("ticketTemplateId");
            if (isContent) {
                // In isHide, "0" means hidden. In readonly, "1" means disabled.
                if (isHide.get("ticketTemplateId").equals("0")) {
                    ticketTemplate = "hide";

                    ticketcoutemLay.setVisibility(View.GONE);

                } else {
                    ticketTemplate = "show";

                    ticketcoutemLay.setVisibility(View.VISIBLE);

                }
            }
            isContent = readonly.containsKey("ticketTemplateId");
            if (isContent) {
                if (readonly.get("ticketTemplateId").equals("1")) {
                    ticketTemplatedisable = "disable";

                } else {
                    ticketTemplatedisable = "";

                }
            }

            Set<String> valueHideID = isHide.keySet();
            // Each id is matched against a field row by any of its values, not by a fixed key.
            // Only the first row that matches is updated.
            for (String id : valueHideID) {

                for (Map<String, String> han : list) {
                    boolean con = han.containsValue(id);
                    if (con) {
                        han.put("isHide", isHide.get(id));
                        modifyTemplate(id, isHide.get(id), true);
                        break;
                    }
                }
            }

            Set<String> valuReaonlid = readonly.keySet();
            for (String id : valuReaonlid) {

                for (Map<String, String> han : list) {

                    boolean con = han.containsValue(id);
                    if (con) {
                        String ren = readonly.get(id);
                        han.put("readOnly", ren);
                        modifyTemplate(id, ren, false);
//修改资产表
                        String type2 = han.get("columnType");
                        // Asset-table fields also keep edit and enable flags: both are false when
                        // read-only is "1" and true otherwise. The entry is created the first time
                        // it is needed.
                        if (type2.equals("资产表")) {

                            String colu = han.get("columnId");
                            boolean bi = assetAttribute.containsKey(colu);
                            if (bi) {
                                Map<String, Boolean> aoolean = assetAttribute.get(colu);
                                if (ren.equals("1")) {
                                    aoolean.put("edit", false);
                                    aoolean.put("enable", false);
                                } else {
                                    aoolean.put("edit", true);
                                    aoolean.put("enable", true);
                                }
                                assetAttribute.put(colu, aoolean);
                            } else {
                                Map<String, Boolean> aoolean = new HashMap<>();
                                if (ren.equals("1")) {
                                    aoolean.put("edit", false);
                                    aoolean.put("enable", false);
                                } else {
                                    aoolean.put("edit", true);
                                    aoolean.put("enable", true);
                                }
                                assetAttribute.put(colu, aoolean);
                            }
                        }
                        break;
                    }
                }
            }


            // A template change rebuilds the custom fields through Customfile and posts a Workhong
            // of type "1" with the template id. With no template change, the current layout is
            // rebuilt and the company, contact and folded-group states are applied again.
            contains = vlusemap.containsKey("ticketTemplateId");
            if (contains) {
                String templateId = valueOf(vlusemap.get("ticketTemplateId"));

                reg_req_code_gif_view.setVisibility(View.VISIBLE);

                String title2 = valueOf(vlusemap.get("ticketTemplateName"));
                System.out.println("模板名字====" + title2);
                sel_wotk_text.setText(title2);
                Customfile(templateId, "", false);
                seveTicketinfo("ticketTemplateId", templateId);
                seveTicketinfo("ticketTemplateName", title2);

                Workhong hannee = new Workhong();
                String tit = "1";
                hannee.type = tit;
                hannee.id = templateId;

                EventBus.getDefault().post(hannee);
            } else {

                createLayout();
                setLocationItem();
                Map<String, String> company = notice.getCompany();
                Map<String, String> companyreadOnly = notice.getCompanyreadOnly();
                // The company and contact layouts are touched only when the notice carries values
                // or read-only flags for them.
                if (company.size() > 0 || companyreadOnly.size() > 0) {

                    workOrderCompany.setcompanylay(company, companyreadOnly);


                }
                Map<String, String> custominfo = notice.getContacter();
                Map<String, String> customreadOnly = notice.getContacterreadOnly();
                if (custominfo.size() > 0 || customreadOnly.size() > 0) {
                    workOrderCompany.setCustomlay(custominfo, customreadOnly);


                }
                for (int i = 0; i < foldlist.size(); i++) {

                    WorkOrderfenzhuTou jiang = touMap.get(foldlist.get(i));

                    if (jiang != null) {
                        jiang.setRotation();
                    }

                    // Each folded group is rotated and collapsed again after the rebuild. A
                    // missing header is skipped for the rotation, but yincang is still called.
                    yincang(foldlist.get(i), true);

                }


            }


        } else if (type == 13) {
            // Macro-triggered field requests are sent only while ischangeMacro is set.
            if (!ischangeMacro) return;
            String currentId = notice.getAdvancedname();


            String companyinfo = workOrderCompany.getinfo();
            String ticketinfo = postHong();
            // The request body is {"customInfo":<company JSON>,"ticketInfo":<ticket JSON>}. Both
            // parts are spliced in as raw JSON text.
            String parms = "{\"customInfo\":" + companyinfo + ",\"ticketInfo\":" + ticketinfo + "}";
            requserValue.get(currentId, parms);


        } else if (type == 14) {


            normalformMap.get(notice.getColumnName()).set();


        } else if (type == 15) {
            normalformMap.get(notice.getColumnName()).modify(notice.getMap(), notice.getPosition());


        } else if (type == 16) {


            normalformMap.get(notice.getColumnName()).add(notice.getMap());


        } else if (type == 5) {

            companid = notice.getCompanyid();
            conid = notice.getConid();

            // Types 5 and 27 run the same steps. The new company and contact ids are pushed to
            // every spare form and text field, together with the current values and field list.
            for (SpareForm spareForm : spareFormMap.values()) {
                spareForm.setshuju(companid, conid, mmm, list);
            }
            for (Text_custom wen : wenbenmap.values()) {
                wen.setCompanyID(companid, mmm, list, conid);
            }


        } else if (type == 27) {

            companid = notice.getCompanyid();
            conid = notice.getConid();

            for (SpareForm spareForm : spareFormMap.values()) {
                spareForm.setshuju(companid, conid, mmm, list);
            }
            for (Text_custom wen : wenbenmap.values()) {
                wen.setCompanyID(companid, mmm, list, conid);
            }


        } else if (type == 35) {
            // Types 35 and 37 delete the cached copy stored under the key tid + "huancun". Type 36
            // restores from that same cache and then posts a type 38 notice.
            databaseManger.deletetid(tid + "huancun");
            getJobInfo();
        } else if (type == 36) {


            WorkOrderInfo_company.modify = true;
            String costom = databaseManger.selectworkcostom(tid + "huancun");
            setTicketTem2(costom, databaseManger.selectworkinfo(tid + "huancun"));
            Noticenworkorder wnotice = new Noticenworkorder();

            wnotice.setType(38);
            EventBus.getDefault().post(wnotice);
        } else if (type == 37) {
            databaseManger.deletetid(tid + "huancun");
            handler.sendEmptyMessage(21);

        } else if (type == 39) {

            List<Bean> been = work_attribute.getbeen();


            List<Map<String, String>> user = new ArrayList<Map<String, String>>();
            List<Map<String, String>> group = new ArrayList<Map<String, String>>();


            if (been != null)
                for (int i = 0; i < been.size(); i++) {


                    // A cont value of "1" marks a group, stored as sgId/sgName. Anything else is a
                    // user, stored as sId/realName.
                    if (been.get(i).cont.equals("1")) {

                        Map<String, String> map = new HashMap<>();

                        String realName = been.get(i).id;
                        map.put("sgId", realName);
                        String use_id = been.get(i).name;
                        map.put("sgName", use_id);
                        group.add(map);
                        // 小组


                    } else {


                        Map<String, String> map = new HashMap<>();

                        String realName = been.get(i).id;
                        map.put("sId", realName);
                        String use_id = been.get(i).name;
                        map.put("realName", use_id);
                        user.add(map);
                        // 员工
                    }

                }


            // Both copy lists are always saved, even when empty, so the previous selection is
            // replaced.
            seveTicketinfo("copyGroup", group);
            seveTicketinfo("copyList", user);
        } else if (type == 40) {


            // The cache is cleared before the activity is closed.
            wipecache();
            getActivity().finish();

        } else if (type == 44) {
            Intent isdql = new Intent();
            isdql.setClass(getActivity(), ReaplyAct.class);
            isdql.putExtra("tid", tid);
            isdql.putExtra("hideOthersReply1", hideOthersReply1);
            isdql.putExtra("guanbi", guanbi);
            isdql.putExtra("isread", isRead);

            isdql.putExtra("rid", notice.getRid());

            startActivity(isdql);
        }
    }

    /**
     * The picker writes a date-only value to whichever field in dates matches timetags. When
     * macros are active and the value has changed, the field's request is sent with the current
     * form as parameters.
     */
    private void initTimePicker() {
        timeselector1 = new Timeselector(activity);

        timeselector1.setSelect_return(new Timeselector.Select_return() {


            @Override
            public void back(Date date) {


                Iterator<String> key = dates.keySet().iterator();
                while (key.hasNext()) {
                    String keqsu = key.next();

                    if (timetags.equals(keqsu)) {
                        if (ischangeMacro) {
                            String bi = valueOf(mmm.get(keqsu));
                            // valueOf is a method of this class and is not shown here; this null
                            // check only matters if it can return null.
                            if (bi == null) bi = "";

                            // The request is sent only when the picked value differs from the
                            // stored one, so re-picking the same date triggers nothing. The stored
                            // value is read before it is overwritten below.
                            if (!bi.equals(getTime(date))) {

                                String currentId = keqsu;
                                String companyinfo = workOrderCompany.getinfo();
                                String ticketinfo = postHong();
                                String parms = "{\"customInfo\":" + companyinfo + ",\"ticketInfo\":" + ticketinfo + "}";

                                requserValue.get(currentId, parms);
                            }
                        }


                        dates.get(keqsu).setText(getTime(date));

                        mmm.put(keqsu, getTime(date));

                        WorkOrderInfo_company.modify = true;
                        seveTicketinfo(keqsu, getTime(date));


                    }
                }
            }
        });

    }

    /**
     * Same as initTimePicker, but for the date-time fields in dates1, which use the yyyy-MM-dd
     * HH:mm:ss format.
     */
    private void initTimePicker1() {
        timeselector = new Timeselector(activity, false);

        timeselector.setSelect_return(new Timeselector.Select_return() {


            @Override
            public void back(Date date) {


                Iterator<String> key = dates1.keySet().iterator();
                while (key.hasNext()) {
                    String keqsu = key.next();

                    if (timetags.equals(keqsu)) {
                        if (ischangeMacro) {
                            String bi = valueOf(mmm.get(keqsu));
                            if (bi == null) bi = "";

                            if (!bi.equals(getTime1(date))) {

                                String currentId = keqsu;
                                String companyinfo = workOrderCompany.getinfo();
                                String ticketinfo = postHong();
                                String parms = "{\"customInfo\":" + companyinfo + ",\"ticketInfo\":" + ticketinfo + "}";


                                requserValue.get(currentId, parms);
                            }
                        }


                        dates1.get(keqsu).setText(getTime1(date));
                        mmm.put(keqsu, getTime1(date));

                        WorkOrderInfo_company.modify = true;
                        seveTicketinfo(keqsu, getTime1(date));


                    }
                }
            }
        });
    }


    /**
     * The day is formatted in the default time zone, for example 2020-03-05. A new formatter is
     * made on each call.
     */
    private String getTime(Date date) {

        String aa = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(aa);

        String b = simpleDateFormat.format(date);

        return b;
    }

    /**
     * Gives a 24-hour date and time, for example 2020-03-05 14:07:09.
     */
    private String getTime1(Date date) {

        String aa = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(aa);

        String b = simpleDateFormat.format(date);

        return b;
    }


}
