package com.example.administrator.bangya.work.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.baidu.location.LocationClient;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.company.NnwWorkcontacts;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.im.utils.ActivityColleror2;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.workorder.Workservice;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//新建工单
public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private LinearLayout corporatelayout;
    private RequserValue requserValue;
    private EditText biaoti;            //主题
    private ImageView digimage;
    private ProgressBar progressBar;        //模板加载圈
    private View servicelay;
    private TextView t2;
    private ProgressBar digpro;
    private TextView kefuname;          //客服名字
    private EditText miaoshu;    //描述
    private TextView chaosong;
    private View ccuserlay;
    private boolean ccUserhide;
    private boolean servicerhide;


    private View ticketcoutemLay;

    private MyLocationListener myLocationListener;
    private LocationClient mLocationClient;
    private TextView contatcsname;
    private TextView worktemname;
    private LinearLayout contatcslayout;

    private String contactsname;
    private String contatcsid;
    private String id;

    public List<Map<String, String>> list = new ArrayList<>();      //全局集合基础字段
    public List<Map<String, String>> companylist = new ArrayList<>();   //全局集合  到访企业
    public List<Map<String, String>> contacterlist = new ArrayList<>();  //全局集合  到访联系人
    public Map<String, List<String>> columnmap = new HashMap<>();         //子表标记容器
    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<>();
    private Map<String, Object> mm = new LinkedHashMap<>();        //表单数据
    private Map<String, SpareForm> spareFormMap = new HashMap<>();        //所有计算规则
    public Map<String, Object> companymap = new LinkedHashMap<>();
    public Map<String, Object> contactermap = new LinkedHashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();

    public List<Workorder_Fileinfo> names = new ArrayList<>();
    private boolean ischangeMacro = false;

    public List<Bean> beens = new ArrayList<>();
    Map<String, String> company = new HashMap<>();
    Map<String, String> companyon = new HashMap<>();
    Map<String, String> contacter = new HashMap<>();
    Map<String, String> contacteron = new HashMap<>();
    private String ticketTemplate = "";
    private String ticketTemplatedisable = "";

    private List<String> foldlist = new ArrayList<>();     //需要折叠子表容器集合

    /**
     * 资产表   columnId  ->  edit / enable
     */
    private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<>();


    /**
     * Message 1 is sent 2 s after a failure, 1 s after chenggong and message 2 1.5 s after
     * chenggong2, so each text stays on screen that long before the handler acts.
     */
    private void shibai(String text) {
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        t2.setText(text);
        m_handler.sendEmptyMessageDelayed(1, 2000);
    }

    private void chenggong2(String text) {
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        t2.setText(text);
        m_handler.sendEmptyMessageDelayed(2, 1500);
    }

    private String FuJianColumnName;

    /**
     * The camera opens only when storage, audio and camera permissions are all granted. Otherwise
     * all three are requested with code 100, the same number as the camera request code. Below API
     * 23 the permissions come from the install, so the camera opens directly.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(CreateWorkorder.this, CameraActivity.class);
                intent.putExtra("cameraVideoPath", "bangya/work/video");
                intent.putExtra("cameraImagePath", "bangya/work/image");
                startActivityForResult(intent, 100);

            } else {

                ActivityCompat.requestPermissions(CreateWorkorder.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 100);
            }
        } else {
            Intent intent = new Intent(CreateWorkorder.this, CameraActivity.class);
            intent.putExtra("cameraVideoPath", "bangya/work/video");
            intent.putExtra("cameraImagePath", "bangya/work/image");
            startActivityForResult(intent, 100);
        }
    }

    private void chenggong(String text) {

        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        digimage.setImageResource(R.mipmap.chenggong);
        t2.setText(text);
        m_handler.sendEmptyMessageDelayed(1, 1000);


    }

    /**
     * Fires when a contact is picked. Work runs only when the id differs from the current
     * contatcsid, so picking the same contact again does not refetch cc users or assets, and does
     * not re-post the advanced-search notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NnwWorkcontacts nnwWorkarticle) {
        String id = nnwWorkarticle.id;
        String contactsname1 = nnwWorkarticle.realName;
        if (contatcsid == null || !contatcsid.equals(id)) {
            contatcsid = id;
            contactsname = contactsname1;
            contatcsname.setText(contactsname);
            getComppromoren(contatcsid, "ccUserId");
            getComStatementofassets();
            // Posts a type 13 notice back onto the bus. This handler class receives it too, and a
            // query runs only while ischangeMacro is true.
            Noticenworkorder noticenworkorder1 = new Noticenworkorder();
            noticenworkorder1.setType(13);
            noticenworkorder1.setAdvancedname("custUserId");
            EventBus.getDefault().post(noticenworkorder1);
        }
    }

    /**
     * Dispatches form events by the type number. Only the types listed here are handled and any
     * other type is ignored. Types 3, 4 and 28 expect a SpareForm registered under the column
     * name, and a missing entry throws on the null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {
        int types = noticenworkorder.getType();
        if (types == 3) {
            //减法公式
            String columnName = noticenworkorder.getColumnName();
            SpareForm spareForm = spareFormMap.get(columnName);
            spareForm.set();
        } else if (types == 4) {
            //小计公式
            String columnName = noticenworkorder.getColumnName();
            SpareForm spareForm = spareFormMap.get(columnName);
            spareForm.set();
        } else if (types == 28) {
            //大计公式
            String columnName = noticenworkorder.getColumnName();
            SpareForm spareForm = spareFormMap.get(columnName);
            spareForm.setbisowei();
        } else if (types == 9) {   //附件删除
            // The attachment layout for the column may be absent, in which case the deletion is
            // dropped without touching mm.
            if (enclosureLayoutHashMap.get(noticenworkorder.getColumnName()) == null)
                return;
            List<WorkFIle> dex = enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).remvoe(noticenworkorder.getWorkFIle());
            if (dex.size() > 0) {
                String columnName = noticenworkorder.getColumnName();
                // The "filePaths" column is stored as a list of filename/fileurl maps with the
                // storage host prefix stripped. Every other attachment column is stored as a map
                // of total and files. An empty result stores "" rather than an empty list.
                if (columnName.equals("filePaths")) {
                    List<Map<String, String>> document = new ArrayList<>();
                    for (int k = 0; k < dex.size(); k++) {
                        Map<String, String> documentmap = new HashMap<>();
                        documentmap.put("filename", dex.get(k).name);
                        documentmap.put("fileurl", dex.get(k).uri.replace("https://oss.example/", ""));
                        document.add(documentmap);
                    }
                    mm.put(columnName, document);

                } else {
                    Map<String, Object> documentfile = new HashMap<>();
                    documentfile.put("total", dex.size());
                    documentfile.put("files", dex);
                    mm.put(noticenworkorder.getColumnName(), documentfile);
                }
            } else {
                mm.put(noticenworkorder.getColumnName(), "");
            }
            // Re-renders the layout from the remaining files after mm is updated, so the view and
            // the form data stay in step.
            enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).setformlayout(JsonUtil.objectToString(dex));
        } else if (types == 10) {     //附件回显
            // Files are added to the column recorded by the last type 11 event. If no type 11 came
            // first, FuJianColumnName is null, and the map lookup or the equals call throws.
            if (noticenworkorder.isWrok()) {
                List<WorkFIle> workFIles = noticenworkorder.getWorkFIleList();
                boolean isFile = noticenworkorder.isFile();
                List<WorkFIle> dex = enclosureLayoutHashMap.get(FuJianColumnName).add(workFIles, isFile);
                if (dex.size() > 0) {
                    if (FuJianColumnName.equals("filePaths")) {
                        List<Map<String, String>> document = new ArrayList<>();
                        for (int k = 0; k < dex.size(); k++) {
                            Map<String, String> documentmap = new HashMap<>();
                            documentmap.put("filename", dex.get(k).name);
                            documentmap.put("fileurl", dex.get(k).uri.replace("https://oss.example/", ""));
                            document.add(documentmap);
                        }
                        mm.put(FuJianColumnName, document);

                    } else {
                        Map<String, Object> documentfile = new HashMap<>();
                        documentfile.put("total", dex.size());
                        documentfile.put("files", dex);
                        mm.put(FuJianColumnName, documentfile);
                    }
                } else
                    mm.put(FuJianColumnName, "");
            }
        } else if (types == 11) {    //记录当前点击的附件字段
            if (noticenworkorder.isWrok()) {
                FuJianColumnName = noticenworkorder.getColumnName();
            }
        } else if (types == 12) {
            // The linked values are merged into mm first. The fixed fields below only mirror into
            // their views the keys that are present.
            Map<String, Object> workmap = noticenworkorder.getMap(); //联动   以及带值
            mm.putAll(workmap);
            if (workmap.containsKey("servicerUserId")) {
                // Both branches set the same text, so the result does not depend on the condition.
                // A key present with a null value throws here.
                if (workmap.get("servicerUserIdName").equals("")) {
                    kefuname.setText(valueOf(workmap.get("servicerUserIdName")));
                } else {
                    kefuname.setText(valueOf(workmap.get("servicerUserIdName")));
                }
            }
            if (workmap.containsKey("subject")) {
                biaoti.setText(valueOf(workmap.get("subject")));
            }
            if (workmap.containsKey("descript")) {
                miaoshu.setText(valueOf(workmap.get("descript")));
            }
            // The cc text joins names with " 、". Example: with names A, B, C it reads "A 、B 、C",
            // with no separator after the last name.
            if (workmap.containsKey("copyList") || workmap.containsKey("copyGroup")) {
                StringBuffer stringBuffer = new StringBuffer();
                beens.clear();
                getbenn(workmap);
                for (int k = 0; k < beens.size(); k++) {
                    if (k < beens.size() - 1)
                        stringBuffer.append(beens.get(k).name).append(" 、");
                    else
                        stringBuffer.append(beens.get(k).name);
                }
                chaosong.setText(stringBuffer.toString());
            }

            Map<String, String> isHide = noticenworkorder.getIsHide();   //字段联动 显示或者隐藏
            Map<String, String> readOnly = noticenworkorder.getReadOnly();
            // A hide value of "0" hides the field and any other value shows it. A readOnly value
            // of "1" makes it read-only and any other value allows editing. Keys missing from
            // either map leave the current state as it is.
            if (isHide.containsKey("ticketTemplateId")) {
                String temp2 = isHide.get("ticketTemplateId");
                if (temp2.equals("0")) {
                    ticketTemplate = "hide";
                    ticketcoutemLay.setVisibility(View.GONE);
                } else {
                    ticketTemplate = "show";
                    ticketcoutemLay.setVisibility(View.VISIBLE);
                }
            }
            if (readOnly.containsKey("ticketTemplateId")) {
                String temp3 = readOnly.get("ticketTemplateId");
                if (temp3.equals("1")) {
                    ticketTemplatedisable = "disable";
                } else {
                    ticketTemplatedisable = "";
                }
            }
            if (isHide.containsKey("servicerUserId")) {
                String temp2 = isHide.get("servicerUserId");
                if (temp2.equals("0")) {
                    servicerhide = true;
                } else {
                    servicerhide = false;
                }
                if (servicerhide) {
                    servicelay.setVisibility(View.GONE);
                } else {
                    servicelay.setVisibility(View.VISIBLE);
                }
            }
            if (isHide.containsKey("ccUserIdList[]")) {
                String temp2 = isHide.get("ccUserIdList[]");
                if (temp2.equals("0")) {
                    ccUserhide = true;
                } else {
                    ccUserhide = false;
                }
                if (ccUserhide) {
                    ccuserlay.setVisibility(View.GONE);
                } else {
                    ccuserlay.setVisibility(View.VISIBLE);
                }
            }
            // Each flag is copied onto the first base field whose map holds the key as any of its
            // values. The break stops the flag from spreading to later fields that share the
            // value.
            for (String key : isHide.keySet()) {
                for (Map<String, String> map : list) {
                    if (map.containsValue(key)) {
                        map.put("isHide", isHide.get(key));  //  0表示隐藏
                        break;
                    }
                }
            }
            for (String key : readOnly.keySet()) {
                for (Map<String, String> map : list) {
                    if (map.containsValue(key)) {
                        String read = readOnly.get(key);
                        map.put("readOnly", read);  //  1表示只读0表示读写
                        // For asset-table columns, edit and enable always both follow the
                        // read-only flag, and an entry is created when none exists yet. This
                        // assumes every matched field has a columnType, otherwise equals throws on
                        // null.
                        if (map.get("columnType").equals("资产表")) {    //资产表：只读时不可编辑、不可用
                            String columnId = map.get("columnId");
                            if (assetAttribute.containsKey(columnId)) {
                                Map<String, Boolean> bobmap = assetAttribute.get(columnId);
                                if (read.equals("1")) {
                                    bobmap.put("edit", false);
                                    bobmap.put("enable", false);
                                } else {
                                    bobmap.put("edit", true);
                                    bobmap.put("enable", true);
                                }
                                assetAttribute.put(columnId, bobmap);
                            } else {
                                Map<String, Boolean> bobmap = new HashMap<>();
                                if (read.equals("1")) {
                                    bobmap.put("edit", false);
                                    bobmap.put("enable", false);
                                } else {
                                    bobmap.put("edit", true);
                                    bobmap.put("enable", true);
                                }
                                assetAttribute.put(columnId, bobmap);
                            }
                        }
                        break;
                    }
                }
            }
            // A template id in the linked data leads to reloading that template. Otherwise the
            // form is built here. Folding, then company and contact layouts, run only on the
            // branch where the form is built.
            if (workmap.containsKey("ticketTemplateId")) {
                id = valueOf(workmap.get("ticketTemplateId"));
                progressBar.setVisibility(View.VISIBLE);
                String moblename = valueOf(workmap.get("ticketTemplateName"));
                System.out.println("模板名字====" + moblename);
                worktemname.setText(moblename);
                getworkfile(getTicketPost(), false);
                getworkhong(id);
            } else {
                createLayout();              //新建表单页面
                setLocationItem();
                // Each folded group header is rotated and its child table is hidden, after
                // createLayout has produced the headers. A header missing from touMap is skipped,
                // but its fields are still hidden.
                for (int i = 0; i < foldlist.size(); i++) {
                     WorkOrderfenzhuTou weitou = touMap.get(foldlist.get(i));
                    if (weitou != null)
                        weitou.setRotation();
                    yincang(foldlist.get(i), true, columnmap);
                }


                Map<String, String> company = noticenworkorder.getCompany();
                Map<String, String> residueandoff = noticenworkorder.getCompanyreadOnly();
                // The company and contact layouts are rebuilt only when there is at least one hide
                // or read-only entry for them.
                if (company.size() > 0 || residueandoff.size() > 0)
                    setcompanylay(company, residueandoff);
                Map<String, String> contacter = noticenworkorder.getContacter();
                Map<String, String> residueandoff2 = noticenworkorder.getContacterreadOnly();
                if (contacter.size() > 0 || residueandoff2.size() > 0)
                    setCustomlay(contacter, residueandoff2);
            }
        } else if (types == 13) {   //高级搜索

            if (ischangeMacro) {
                String advancedname = noticenworkorder.getAdvancedname();
                String post = getpost();
                requserValue.get(advancedname, post);
            }
        } else if (types == 32) {   //图片附件的点击事件
            // Sends message 18 after a 500 ms delay rather than running it straight away.
            m_handler.sendEmptyMessageDelayed(18, 500);
        } else if (types == 43) {   //附件删除 图
            if (enclosureLayoutHashMap.get(noticenworkorder.getColumnName()) == null)
                return;
            List<WorkFIle> dex = enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).remvoefile(noticenworkorder.getWorkFIle());
            if (dex.size() > 0) {
                String columnName = noticenworkorder.getColumnName();
                if (columnName.equals("filePaths")) {
                    List<Map<String, String>> document = new ArrayList<>();
                    for (int k = 0; k < dex.size(); k++) {
                        Map<String, String> documentmap = new HashMap<>();
                        documentmap.put("filename", dex.get(k).name);
                        documentmap.put("fileurl", dex.get(k).uri.replace("https://oss.example/", ""));
                        document.add(documentmap);

                    }
                    mm.put(columnName, document);

                } else {
                    Map<String, Object> documentfile = new HashMap<>();
                    documentfile.put("total", dex.size());
                    documentfile.put("files", dex);
                    mm.put(noticenworkorder.getColumnName(), documentfile);
                }
            } else {
                mm.put(noticenworkorder.getColumnName(), "");
            }
            enclosureLayoutHashMap.get(noticenworkorder.getColumnName()).setformlayout(JsonUtil.objectToString(dex));
        }
    }


    //设置到访企业字段的显示与只读
    public void setcompanylay(Map<String, String> map, Map<String, String> residueandoff) {
        this.company = map;
        this.companyon = residueandoff;
        for (String key : map.keySet()) {
            for (Map<String, String> map1 : companylist) {
                if (map1.containsValue(key)) {
                    map1.put("isHide", map.get(key));  //  0表示隐藏
                    break;
                }
            }
        }
        for (String key : residueandoff.keySet()) {
            for (Map<String, String> map1 : companylist) {
                if (map1.containsValue(key)) {
                    map1.put("readOnly", residueandoff.get(key));  //  1表示只读0表示读写
                    break;
                }
            }
        }
        createLayout2(companylist, corporatelayout, companymap);
    }

    /**
     * Contact counterpart of setcompanylay, working on contacterlist and contatcslayout.
     */
    public void setCustomlay(Map<String, String> map, Map<String, String> residueandoff) {
        this.contacter = map;
        this.contacteron = residueandoff;
        for (String key : map.keySet()) {
            for (Map<String, String> map1 : contacterlist) {
                if (map1.containsValue(key)) {
                    map1.put("isHide", map.get(key));  //  0表示隐藏
                    break;
                }
            }
        }
        for (String key : residueandoff.keySet()) {
            for (Map<String, String> map1 : contacterlist) {
                if (map1.containsValue(key)) {
                    map1.put("readOnly", residueandoff.get(key));  //  1表示只读0表示读写
                    break;
                }
            }
        }
        createLayout3(contacterlist, contatcslayout, contactermap);
    }

    //取出copyGroup 和copyList 里面的对象集合
    public void getbenn(Map<String, Object> map) {
        beens.clear();
        Object groupName = map.get("copyGroup");
        Object groupList = map.get("copyList");
        String groupNames = JsonUtil.objectToString(groupName);
        String groupLists = JsonUtil.objectToString(groupList);
        try {
            if (groupNames != null && !groupNames.equals("") && !groupNames.equals("null")) {
                JSONArray jsonArray = new JSONArray(groupNames);  //整个数组
                for (int i = 0; i < jsonArray.length(); i++) {

                    Object group = jsonArray.get(i);
                    JSONObject jsonObject1 = new JSONObject(group.toString());//<---先把JSON字符串转换成JsonObject
                    Object sage = jsonObject1.get("sgId");
                    Object object = jsonObject1.get("sgName");
                    Bean bean = new Bean();
                    bean.id = sage.toString();
                    bean.name = object.toString();
                    bean.is = true;
                    bean.cont = "1";
                    beens.add(bean);
                }
            }
            if (groupLists != null && !groupLists.equals("") && !groupLists.equals("null")) {
                JSONArray jsonArray2 = new JSONArray(groupLists.toString());  //整个数组
                for (int i = 0; i < jsonArray2.length(); i++) {
                    //遍历JSONArray
                    Object list = jsonArray2.get(i);
                    JSONObject jsonObject2 = new JSONObject(list.toString());//<---先把JSON字符串转换成JsonObject
                    Object sId = jsonObject2.get("sId");
                    Object realName = jsonObject2.get("realName");
                    // A JSONObject returns its null marker rather than Java null for a JSON null,
                    // so only an empty realName falls back to sPassportName.
                    if (realName == null || realName.equals(""))
                        realName = jsonObject2.get("sPassportName");
                    Bean bean = new Bean();
                    bean.id = sId.toString();
                    bean.name = realName.toString();
                    bean.is = true;
                    bean.cont = "2";
                    beens.add(bean);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        ActivityColleror2.removeActivitymain(this);
        if (mLocationClient != null) {
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }

        Workservice.serid = null;
        Workservice.sername = null;
        Workservice.isser = false;

        names.clear();
        EventBus.getDefault().unregister(this);
        if (Utils.toast != null) {
            Utils.toast = null;
        }
        MyApplication.ADDRESS = "";
        MyApplication.LogandLat = "";

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("新建工单页面"); //手动统计页面
        MobclickAgent.onResume(CreateWorkorder.this);
        // Each attachment layout is refreshed when the screen returns, for example after the
        // camera screen opened through getPermissions.
        for (EnclosureLayout enclosureLayout : enclosureLayoutHashMap.values()) {
            enclosureLayout.ref();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新建工单页面");
        MobclickAgent.onPause(CreateWorkorder.this);
    }
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }

    //点击空白位置 隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Consuming the touch when the keyboard actually closes means
        // the tap that dismisses it does not also reach the view underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                v.clearFocus();
                if (hideInputMethod(CreateWorkorder.this, v)) {
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) { //判断得到的焦点控件是否包含EditText
            int[] leftTop = {0, 0}; //得到输入框在窗口中上下左右的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Edges count as outside the box because the comparisons are strict. Example: a box at
            // left 10 with width 100 keeps the focus for x from 11 to 109 only.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) { // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else
                return true;   //使EditText触发一次失去焦点事件
        }
        return false;
    }

}
