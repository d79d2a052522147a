/*
 * Builds one collapsible form section for a list of records and appends it to the given
 * LinearLayout, then fills it from the network. Background threads fetch the column template
 * (listmap), the row data (infomap) and a separate "biaowei" column set with its values, cache the
 * first two in ZichanData under rowId+columnKey, and post message codes to the handler, which
 * updates the Zichanadapter list or rebuilds the biaowei block on the handler's thread. The
 * detail, more and add buttons refresh json through setJSon and rebuild the external URL through
 * seturl before starting SpareSheetActivity or AddBalanceSheet. Row deletion runs from an adapter
 * callback through tint2's confirm dialog to a network call, and required() checks the loaded rows
 * against the template.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Zichanadapter;
import com.example.administrator.bangya.database.ZichanData;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.AddBalanceSheet;
import com.example.administrator.bangya.work.Activity.CreateWorkorder;
import com.example.administrator.bangya.work.Fragment.WorkorderInfo_fragment;
import com.example.administrator.bangya.workorder.SpareSheetActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备件表单
 */
public class SpareForm {
    /**
     * Company id set by setshuju or setisopenoutsideex; the click handlers pass it to seturl,
     * where it fills {{company.companyId}}.
     */
    String comid;
    /**
     * Passed to seturl as its userid argument, so it fills both {{user.userId}} and {{user.cId}}.
     */
    String conid;
    private LinearLayout biaoweilay;
    private TextView viewById1;
    private ImageView lookSpare;
    /**
     * Adapter position from the most recent delete callback; message 3 removes this index from
     * infomap, so only the last requested position is removed locally even if addlist holds
     * several ids.
     */
    private int positions;
    /**
     * Row data, one map per record keyed by columnName. Replaced wholesale by the fetch threads
     * and read by the handler, required() and getInfoList().
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * Column template, one map per column with keys such as columnName, columnType, columnTitle,
     * required, options and an optional isHide.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    private ProgressBar regReqCodeGifView;
    private RelativeLayout recyclerViewlayout, gengduoview;
    private RecyclerView zichangrec;
    private Zichanadapter zichanadapter;
    private LinearLayoutManager linearLayoutManager;
    private LayoutInflater layoutInflater;
    private Activity context;
    private LinearLayout linearLayout;
    private boolean isreadOnly;
    private View bitiantext;
    private TextView texttitle;
    private View xiangqing;
    private ZichanData instance;
    private RelativeLayout layout;
    private View addlook;
    /**
     * Tracks whether the title is expanded; the title click listener toggles it between one
     * ellipsized line and full wrapping.
     */
    private boolean isopen;
    private String tableNameId;
    private String rowId;
    private String tableId;
    private String columnKey;
    private String typeName;
    private Fragment workorderInfo_fragment;
    private String title;
    private String options, extraValue;
    private String temp;
    private String res;
    private ImageView mustfill;
    private String tag;
    private String columnId;
    private CreateWorkorder createWorkorder;
    private WorkorderInfo_fragment workorderInfo;
    private String ticket_create_unique_id;
    /**
     * Title colour string; an empty string keeps the layout's own colour, anything else goes
     * through Color.parseColor.
     */
    private String colro;
    /**
     * Raw external-link template with "&amp;" already unescaped. It is assigned only in
     * setisopenoutsideex, and seturl reads it, so that method must have run before any click that
     * calls seturl.
     */
    private String url;
    private String isopenoutsideex = "";
    /**
     * Result of seturl: the template with placeholders filled and then URL-encoded as a whole;
     * sent to the started activities.
     */
    private String outsideexurl = "";
    /**
     * Column template for the biaowei block, drawn by createLayout.
     */
    public List<Map<String, String>> biaoweilist = new ArrayList<>();
    /**
     * Values for the biaowei block keyed by columnName; a missing or null map makes createLayout
     * show empty strings.
     */
    public Map<String, Object> biaoweiinfomap = new HashMap<>();
    /**
     * Field initializers such as json, macroValues, list, map, assetAttribute and handler run
     * before this body, so createView, which is called last once every parameter is stored, can
     * already use them.
     */
    public SpareForm(Activity contexts, final LinearLayout linear, final String title, boolean required,String colro, LayoutInflater layoutInflater,
                     boolean isreadOnly, String ticket_create_unique_id, final String tag
            , String rowId, String tableId, String columnKey, String typeName, Fragment workorderInfo_fragment, String temp,String info, ZichanData mZichanData,
                     String tableNameId, String columnId, CreateWorkorder createWorkorder, WorkorderInfo_fragment workorderInfo) {
        this.colro=colro;
        this.context = contexts;
        this.linearLayout = linear;
        this.layoutInflater = layoutInflater;
        this.workorderInfo_fragment = workorderInfo_fragment;
        this.options = options;
        this.extraValue = extraValue;
        this.rowId = rowId;
        this.tableId = tableId;
        this.columnKey = columnKey;
        this.typeName = typeName;
        this.title = title;
        this.isreadOnly = isreadOnly;
        this.temp = temp;
        this.res = info;
        this.instance=mZichanData;
        this.tableNameId=tableNameId;
        this.tag=tag;
        this.columnId=columnId;
        this.ticket_create_unique_id=ticket_create_unique_id;
        this.createWorkorder=createWorkorder;
        this.workorderInfo=workorderInfo;
        createView(title, required, isreadOnly, tag);
    }
    /**
     * Number of loaded rows; 0 until a fetch has finished or cached rows were parsed.
     */
    public int getInfoList() {
        return infomap.size();
    }

    /**
     * Inflates the section, wires its buttons, seeds the adapter from cached JSON when both
     * strings parse, and starts the template and biaowei fetches. The layout is added to
     * linearLayout at the very end.
     */
    public void createView(final String title, boolean required, final boolean isreadOnly, final String advancedname) {
        layout = (RelativeLayout) layoutInflater.inflate(R.layout.spareformitem, null);
        texttitle = (TextView) layout.findViewById(R.id.textTitle);
        if (!colro.equals("")){
            texttitle.setTextColor(Color.parseColor(colro));
        }
        //标题上的必填项
        bitiantext = layout.findViewById(R.id.bitiantext);
        int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
        // Caps the title at three times the width reported by Utils.getmaxwidth so long titles
        // ellipsize instead of pushing out the row's icons.
        texttitle.setMaxWidth(getmaxwidth * 3);
        texttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded state: collapse back to one line with a trailing ellipsis.
                if (isopen) {
                    texttitle.setMaxLines(1);
                    texttitle.setEllipsize(TextUtils.TruncateAt.END);
                    isopen = false;
                } else {
                    // Collapsed state: drop the ellipsis and allow wrapping so the full title
                    // shows.
                    texttitle.setEllipsize(null);
                    texttitle.setSingleLine(false);
                    isopen = true;
                }
            }
        });
        xiangqing = layout.findViewById(R.id.xiangqinglay);
        texttitle.setText(title);
        recyclerViewlayout = (RelativeLayout) layout.findViewById(R.id.recyclerViewlayout);
        lookSpare = (ImageView) layout.findViewById(R.id.lookSpare);
        addlook = layout.findViewById(R.id.addlooklay);
        regReqCodeGifView = (ProgressBar) layout.findViewById(R.id.reg_req_code_gif_view);
        gengduoview = (RelativeLayout) layout.findViewById(R.id.gengduoview);
        zichangrec = (RecyclerView) layout.findViewById(R.id.zichangrec);
        biaoweilay = (LinearLayout) layout.findViewById(R.id.biaoweilay);
        linearLayoutManager = new LinearLayoutManager(context);
        zichangrec.setLayoutManager(linearLayoutManager);
        zichangrec.setNestedScrollingEnabled(false);
        zichangrec.setFocusable(false);
        // 把JSON字符串转成对象
        List<Map<String, String>> maplist = JsonUtil.parser(temp, listmap.getClass());
        List<Map<String, Object>> templist = JsonUtil.parser(res, infomap.getClass());
        // Cached data is used only when both the template and the rows parse; otherwise the
        // adapter starts with the current, normally empty, listmap and infomap, and the fetch
        // result arrives through message 1.
        if (maplist!=null&&templist!=null) {
            infomap = templist;
            zichanadapter = new Zichanadapter(context, maplist, templist, tableNameId, advancedname, isreadOnly,
                    rowId,true,0,true,false,columnId,ticket_create_unique_id);
        }else {
            zichanadapter = new Zichanadapter(context, listmap, infomap, tableNameId, advancedname, isreadOnly,
                    rowId,true,0,true,false,columnId,ticket_create_unique_id);
        }
        // Hands the adapter the owning screen or fragment, one of which may be null.
        zichanadapter.setAct(createWorkorder, workorderInfo);
        DividerItemDecoration did = new DividerItemDecoration(context, linearLayoutManager.getOrientation());
        did.setDrawable(ContextCompat.getDrawable(context, R.drawable.dividingline));
        zichangrec.addItemDecoration(did);
        zichangrec.setAdapter(zichanadapter);
        // The adapter reports each delete request here; the id is queued in addlist and the
        // confirm dialog opens. The shanchu and quedin flags are not consulted.
        zichanadapter.setButreturn(new Zichanadapter.Butreturn() {

            @Override
            public void back(String result, int positionm, boolean shanchu, boolean quedin) {
                positions = positionm;
                addlist.add(result);
                tint2();
            }
        });
        // Created before the fetches start because the delete flow and messages 3 to 5 use it.
        tintDialog = new TintDialog2(context);
        // Template-and-rows fetch and biaowei fetch run on separate threads; each posts its own
        // message, so either may finish first.
        getTemplate2();
        getbiaoweiTemplate();
        xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh json and outsideexurl right before navigation so the activity receives
                // the current ticket state.
                setJSon();
                seturl(comid,conid,macroValues,list);
                Intent intent = new Intent(context, SpareSheetActivity.class);
                intent.putExtra("rowId", rowId);
                intent.putExtra("tableid", tableId);
                intent.putExtra("columnId", columnKey);
                intent.putExtra("type", typeName);
                intent.putExtra("title", title);
                intent.putExtra("isread", isreadOnly);
                intent.putExtra("advancedname", advancedname);
                intent.putExtra("tableNameId", tableNameId);
                intent.putExtra("isopenoutsideex", isopenoutsideex);
                intent.putExtra("outsideexurl", outsideexurl);
                intent.putExtra("zccolumnId", columnId);
                intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                intent.putExtra("json", json);
                Bundle bundle = new Bundle();
                // map and assetAttribute are the instances last passed to setisopenoutsideex, or
                // the empty defaults if it was never called.
                bundle.putSerializable("map", (Serializable) map);
                bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Same navigation as the details button; this view is shown by message 1 only when more
        // than five rows are loaded.
        gengduoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setJSon();
                seturl(comid,conid,macroValues,list);
                Intent intent = new Intent(context, SpareSheetActivity.class);
                intent.putExtra("rowId", rowId);
                intent.putExtra("tableid", tableId);
                intent.putExtra("columnId", columnKey);
                intent.putExtra("type", typeName);
                intent.putExtra("title", title);
                intent.putExtra("isread", isreadOnly);
                intent.putExtra("advancedname", advancedname);
                intent.putExtra("tableNameId", tableNameId);
                intent.putExtra("isopenoutsideex", isopenoutsideex);
                intent.putExtra("outsideexurl", outsideexurl);
                intent.putExtra("zccolumnId", columnId);
                intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                intent.putExtra("json", json);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) map);
                bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Appends an asterisk and passes '*' as both delimiters with opaque red 0xFFFF0000 to
        // Utils.setTVColor.
        if (required) {
            texttitle.setText(title + "*");
            Utils.setTVColor(texttitle.getText().toString(), '*', '*', 0xFFFF0000, texttitle);
        }
        lookSpare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses or expands the list and the biaowei block together and swaps the arrow
                // icon to match.
                if (recyclerViewlayout.getVisibility() == View.VISIBLE) {
                    lookSpare.setImageResource(R.mipmap.zhankai);
                    recyclerViewlayout.setVisibility(View.GONE);
                    biaoweilay.setVisibility(View.GONE);
                } else {
                    lookSpare.setImageResource(R.mipmap.shouqi);
                    recyclerViewlayout.setVisibility(View.VISIBLE);
                    biaoweilay.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the add screen for a result with request code 90. When a fragment was supplied the
        // request goes through it so that the fragment receives the result.
        addlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setJSon();
                seturl(comid,conid,macroValues,list);
                Intent intent = new Intent(context, AddBalanceSheet.class);
                intent.putExtra("rowId", rowId);
                intent.putExtra("tableid", tableId);
                intent.putExtra("columnId", columnKey);
                intent.putExtra("type", typeName);
                intent.putExtra("title", title);
                intent.putExtra("isread", isreadOnly);
                intent.putExtra("advancedname", advancedname);
                intent.putExtra("tableNameId", tableNameId);
                intent.putExtra("isopenoutsideex", isopenoutsideex);
                intent.putExtra("outsideexurl", outsideexurl);
                intent.putExtra("zccolumnId", columnId);
                intent.putExtra("ticket_create_unique_id", ticket_create_unique_id);
                intent.putExtra("json", json);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) map);
                bundle.putSerializable("assetAttribute", (Serializable) assetAttribute);
                intent.putExtras(bundle);
                if (workorderInfo_fragment==null) {
                    context.startActivityForResult(intent, 90);
                }else {
                    workorderInfo_fragment.startActivityForResult(intent, 90);
                }
            }
        });
        linearLayout.addView(layout);
    }
    /**
     * Ticket JSON sent with each row fetch and passed to the started activities; it keeps its last
     * value when neither owner is set.
     */
    private String json="";
    public  void setJSon(){
        // The create screen takes precedence over the info fragment when both are supplied.
        if (createWorkorder!=null){
            json=createWorkorder.getJson();
        }else if (workorderInfo!=null){
            json=workorderInfo.getJson();
        }
    }
    /**
     * Stores the external-link settings and the ticket context that seturl reads later. "&amp;" is
     * unescaped first, so "a=1&amp;b=2" becomes "a=1&b=2". When assetAttribute has no entry for
     * this columnId, a default entry with edit=true and enable=true is inserted into the caller's
     * map before it is handed to the adapter.
     */
    public void setisopenoutsideex(String isopenoutsideex, String outsideexurl,String comuid,String conid,Map<String, Object> macroValues,List<Map<String, String>> list,
                                   Map<String, Map<String, String>> map,Map<String, Map<String, Boolean>> assetAttribute) {
        // String.replaceAll treats its first argument as a regex, but "&amp;" has no special
        // characters, so each literal occurrence becomes "&".
        url = outsideexurl.replaceAll("&amp;", "&");
        this.isopenoutsideex = isopenoutsideex;
        comid=comuid;
        this.conid=conid;
        this.macroValues=macroValues;
        this.list=list;
        this.map = map;
        this.assetAttribute = assetAttribute;
        // Fills in the default only when the caller has no entry, so existing edit/enable flags
        // are kept.
        if (!assetAttribute.containsKey(columnId)) {
            Map<String, Boolean> mapp = new HashMap<String, Boolean>();
            mapp.put("edit", true);
            mapp.put("enable", true);
            assetAttribute.put(columnId, mapp);
        }
        zichanadapter.setMap(assetAttribute);
    }
    /**
     * Stores only the ticket context used by seturl; url and the isopenoutsideex flag stay as they
     * were.
     */
    public void setshuju(String comuid,String conid,Map<String, Object> macroValues,List<Map<String, String>> list){
        comid=comuid;
        this.conid=conid;
        this.macroValues=macroValues;
        this.list=list;
    }
    /**
     * Fills url's placeholders in fixed order: company, user, servicer group and user, then either
     * assignType segments or every remaining {{...}}, and finally URL-encodes the result into
     * outsideexurl. Null ids become empty strings.
     */
    public void seturl(String comid, String userid, Map<String, Object> macroValues, List<Map<String, String>> list){
        String companyId = comid == null ? "" : comid;
        String userId = userid == null ? "" : userid;
        // Placeholders with no value are removed, e.g. a null comid turns
        // "cid={{company.companyId}}" into "cid=".
        outsideexurl=url.replace("{{company.companyId}}",companyId);
        if (outsideexurl.contains("{{user.userId}}")){
            outsideexurl=outsideexurl.replace("{{user.userId}}",userId);
        }
        if (outsideexurl.contains("{{user.cId}}")){
            outsideexurl=outsideexurl.replace("{{user.cId}}",userId);
        }
        if (outsideexurl.contains("{{ticket.servicerGroupId}}")){
            // The macro value holds group and user separated by "/"; for "12/34" the group is
            // "12", and with no "/" the group becomes empty.
            String ticketservicer = Utils.valueOf1(macroValues.get("servicerRealUserIdandegroup"));
            if (ticketservicer.equals("")){
                outsideexurl=outsideexurl.replace("{{ticket.servicerGroupId}}","");
            }else {
                outsideexurl=outsideexurl.replace("{{ticket.servicerGroupId}}",ticketservicer.indexOf("/")>=0?ticketservicer.substring(0,ticketservicer.indexOf("/")):"");
            }

        }
        if (outsideexurl.contains("{{ticket.servicerUserId}}")){
            String ticketservicer = Utils.valueOf1(macroValues.get("servicerRealUserIdandegroup"));
            if (ticketservicer.equals("")){
                outsideexurl=outsideexurl.replace("{{ticket.servicerUserId}}","");
            }else {
                // Takes the part after the first "/": "12/34" gives "34". With no "/", indexOf is
                // -1, so the start index is 0 and the whole string is used.
                outsideexurl=outsideexurl.replace("{{ticket.servicerUserId}}",ticketservicer.substring(ticketservicer.indexOf("/")+1,ticketservicer.length()));
            }

        }
        // The query may be split into segments by "|", each carrying "type:<value>," and
        // "assignType:<placeholder>&". The first segment whose placeholder resolves to its type is
        // kept, and the result is built from the base URL plus that segment alone.
        if (outsideexurl.contains("assignType")){
            String[] split = outsideexurl.split("\\?");
            System.out.println("拆分的数据="+split[1]);
            if (split[1].contains("|")){
                String[] split1 = split[1].split("\\|");
                for (int i=0;i<split1.length;i++){
                    String s = split1[i];
                    // Type sits between "type:" and the first comma. For
                    // "type:A,assignType:{{ticket.level}}&id=1", type is "A" and s1 is
                    // "{{ticket.level}}".
                    String type = s.substring(s.indexOf("type:") + 5, s.indexOf(","));
                    String s1 = s.substring(s.indexOf("assignType:") + 11, s.indexOf("&"));
                    if (s1.contains("ticket.")) {
                        // Takes the text between the first "." and the first "}", so
                        // "{{ticket.level}}" yields "level".
                        String substring = s1.substring(s1.indexOf(".") + 1, s1.indexOf("}"));
                        String replace = replace(macroValues, substring, type, split, outsideexurl,s,s1,list);
                        // A null result means this segment's condition does not match the ticket,
                        // so the next segment is tried; break keeps the first match.
                        if (replace == null) {
                            continue;
                        }else {
                            outsideexurl=replace;
                            break;
                        }
                    } else if (s1.contains("{{")) {
                        String substring = s1.substring(s1.indexOf("{{") + 2, s1.indexOf("}"));
                        String replace = replace(macroValues, substring, type, split, outsideexurl,s,s1,list);
                        if (replace == null) {
                            continue;
                        }else {
                            outsideexurl=replace;
                            break;
                        }
                    }
                }
            }else {
                // Without "|", the single segment is handled the same way, and outsideexurl keeps
                // its earlier replacements when the condition does not match.
                String s=split[1];
                String type = s.substring(s.indexOf("type:") + 5, s.indexOf(","));
                String s1 = s.substring(s.indexOf("assignType:") + 11, s.indexOf("&"));
                if (s1.contains("ticket.")) {
                    String substring = s1.substring(s1.indexOf(".") + 1, s1.indexOf("}"));
                    String replace = replace(macroValues, substring, type, split, outsideexurl,s,s1,list);
                    if (replace != null) {
                        outsideexurl = replace;
                    }
                } else if (s1.contains("{{")) {
                    String substring = s1.substring(s1.indexOf("{{") + 2, s1.indexOf("}"));
                    String replace = replace(macroValues, substring, type, split, outsideexurl,s,s1,list);
                    if (replace != null) {
                        outsideexurl = replace;
                    }
                }
            }
        }else {
            // No assignType: every {{...}} is replaced with its resolved value. "{{ticket.no}}"
            // looks up "no", while "{{abc}}" looks up "abc".
            String regex = "\\{\\{([^}]*)\\}\\}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(outsideexurl);
            while (matcher.find()) {
                String s = matcher.group();
                if (s.contains("{{")) {
                    if (s.contains("ticket.")) {
                        String substring = s.substring(s.indexOf(".") +1, s.indexOf("}"));
                        String type = getType(list, substring, macroValues);
                        outsideexurl=outsideexurl.replace(s,type);
                    }else {
                        String substring = s.substring(s.indexOf("{{") +2, s.indexOf("}"));
                        String type = getType(list, substring, macroValues);
                        outsideexurl=outsideexurl.replace(s,type);
                    }

                }
            }
        }
        try {
            // Encodes the whole URL, separators included, so "?" becomes "%3F" and "&" becomes
            // "%26"; the receiving activity gets one encoded string.
            outsideexurl = URLEncoder.encode(outsideexurl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the base URL plus this segment with assignValue replaced by the resolved value and
     * every other {{...}} filled, but only when the value resolved from s1 equals type. Otherwise
     * it returns null, which tells seturl to skip the segment.
     */
    public String replace(Map<String, Object> macroValues, String s1,String type,String[] split,String outsideexurl,String segment,String assignValue,List<Map<String, String>> list){
        String type1 = getType(list, s1, macroValues);
        if (type.equals(type1)){
            String replace =(split[0]+"?"+ segment).replace(assignValue, type1);
            String regex = "\\{\\{([^}]*)\\}\\}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(replace);
            while (matcher.find()) {
                String s = matcher.group();
                if (s.contains("{{")) {
                    if (s.contains("ticket.")) {
                        String substring = s.substring(s.indexOf(".") + 1, s.indexOf("}"));
                        String type3 = getType(list, substring, macroValues);
                        replace=replace.replace(s,type3);
                    }else {
                        String substring = s.substring(s.indexOf("{{") + 2, s.indexOf("}"));
                        String type3 = getType(list, substring, macroValues);
                        replace=replace.replace(s,type3);
                    }
                }
            }
            System.out.println("替换后的=="+replace);
            return replace;
        }else {
            return null;
        }
    }
    /**
     * Resolves a column name to display text using the template in list. Dropdown columns map the
     * stored key through their options JSON; checkbox columns yield "0" or "1"; other columns, and
     * names not in the template, return the raw macro value as a string.
     */
    public String getType(List<Map<String, String>> list, String substring, Map<String, Object> macroValues) {
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> maps = list.get(i);
            String column = maps.get("columnName");
            if (column.equals(substring)){
                String columnType = maps.get("columnType");
                // For a dropdown, options is a JSON object from stored key to label. With options
                // {"1":"High"} and a macro value "1", the result is "High"; an unknown key or an
                // empty value gives "".
                if (columnType.equals("下拉列表")) {
                    Map<String, String> mapType = new LinkedHashMap<>();
                    String options = maps.get("options");
                    try {
                        // A malformed options string is only logged, leaving mapType empty, so the
                        // lookup then returns "".
                        JSONObject jsonObject=new JSONObject(options);
                        Iterator keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            Object value = jsonObject.get(key);
                            mapType.put(key,value.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s = Utils.valueOf1(macroValues.get(substring));
                    if (s.isEmpty()) {
                        return "";
                    }
                    String s1 = mapType.get(s);
                    return s1!=null?s1:"";
                } else if (columnType.equals("复选框")){
                    // An empty checkbox value counts as unchecked "0". A value other than "0" or
                    // "1" falls out of this branch, the loop goes on, and the raw value is
                    // returned at the end.
                    String s = Utils.valueOf1(macroValues.get(substring));
                    if (s.equals("")){
                        s="0";
                    }
                    if (s.equals("0")){ //未选中
                        return "0";
                    }else if (s.equals("1")){//选中
                        return "1";
                    }
                }else {
                    return Utils.valueOf1(macroValues.get(substring));
                }

            }
        }
        // Reached when no template column matches the name, so plain macro placeholders still
        // resolve.
        return Utils.valueOf1(macroValues.get(substring));
    }
    /**
     * Ticket context used by seturl and getType; replaced by setshuju and setisopenoutsideex.
     */
    Map<String, Object> macroValues=new HashMap<>();
    List<Map<String, String>> list =new ArrayList<>();
    /**
     * Per-column visibility overrides: columnId maps to columnName, which maps to an isHide value
     * copied onto matching template entries by the fetch threads.
     */
    private Map<String, Map<String, String>> map =new HashMap<>();
    /**
     * Per-column edit and enable flags keyed by columnId, shared with the adapter through setMap.
     */
    private Map<String, Map<String, Boolean>> assetAttribute=new HashMap<>();
    /**
     * Reloads only the rows, keeping the current template. It caches them under rowId+columnKey
     * (for example "r1"+"c2" becomes "r1c2") and posts message 1.
     */
    public void getTemplate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                infomap = getNetWork.getTemplateifo(rowId, tableId, columnKey, typeName, "ticketList", 1, 1000, tableNameId,columnId,ticket_create_unique_id,json);
                if (instance != null) {
                    boolean selectid = instance.selectid(rowId + columnKey);
                    // An existing record has its row JSON updated; otherwise a new record is added
                    // with an empty template field.
                    if (selectid) {//修改
                        instance.updatainfo(JsonUtil.objectToString(infomap), rowId + columnKey);

                    } else {//添加
                        instance.addworkcontacts(rowId + columnKey, "", JsonUtil.objectToString(infomap));
                    }
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
    /**
     * Reloads both the template and the rows. It applies isHide overrides from map to the
     * template, caches both, and posts message 1 so the adapter receives them together.
     */
    public void getTemplate2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                listmap = getNetWork.getTemplate(rowId, tableId, columnKey, typeName, tableNameId);
                // Applies whatever overrides map holds when this thread reaches this point;
                // setisopenoutsideex replaces map, so a later call affects only later fetches.
                if (map.containsKey(columnId)){
                    Map<String, String> stringStringMap = map.get(columnId);
                    Set<Map.Entry<String, String>> entries = stringStringMap.entrySet();
                    for (Map.Entry<String, String> stringStringEntry : entries) {
                        System.out.println("key = " + stringStringEntry.getKey() + ", value = " + stringStringEntry.getValue());
                        for (int i=0;i<listmap.size();i++){
                            Map<String, String> maps = listmap.get(i);
                            String column = maps.get("columnName");
                            // Column names are matched exactly, and only the first template entry
                            // with that name gets the override.
                            if (stringStringEntry.getKey().equals(column)){
                                maps.put("isHide",stringStringEntry.getValue());
                                break;
                            }
                        }
                    }
                }
                infomap = getNetWork.getTemplateifo(rowId, tableId, columnKey, typeName, "ticketList", 1, 1000, tableNameId,columnId,ticket_create_unique_id,json);
                if (instance != null) {
                    // Two lookups are needed because the first branch may insert the record. The
                    // second then finds it and stores the rows in the existing record instead of
                    // adding a duplicate.
                    boolean selectid = instance.selectid(rowId + columnKey);
                    if (selectid) {//修改
                        instance.updatatemp(JsonUtil.objectToString(listmap), rowId + columnKey);
                    } else {//添加
                        instance.addworkcontacts(rowId + columnKey, JsonUtil.objectToString(listmap), "");
                    }
                    boolean selectid2 = instance.selectid(rowId + columnKey);
                    if (selectid2) {//修改
                        instance.updatainfo(JsonUtil.objectToString(infomap), rowId + columnKey);

                    } else {//添加
                        instance.addworkcontacts(rowId + columnKey, "", JsonUtil.objectToString(infomap));
                    }
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
    private TintDialog2 tintDialog;
    /**
     * Ids queued for deletion; cleared on cancel and on success, and sent as one JSON array on
     * confirm.
     */
    private List<String> addlist = new ArrayList<>();
    /**
     * Returns a message for the first empty required visible field, scanning rows in order and
     * columns in template order, or "" when all pass or there are no rows. A column without isHide
     * counts as visible. Example: row 2 missing a required title gives
     * title+"第2条中的"+columnTitle+"分割/"+tag.
     */
    public String required() {
        for (int i = 0; i < infomap.size(); i++) {
            for (int j = 0; j < listmap.size(); j++) {
                Map<String, String> mapss = listmap.get(j);
                String required = mapss.get("required");
                String ishide;
                if (mapss.containsKey("isHide")){
                    ishide = mapss.get("isHide");
                }else{
                    ishide="1";
                }
                if ("1".equals(required)&&(!ishide.equals("0"))) {
                    String valueOf = Utils.valueOf1(infomap.get(i).get(mapss.get("columnName")));
                    if (valueOf.equals("")){
                        return title+"第"+(i+1)+"条中的"+mapss.get("columnTitle")+"分割/"+tag;
                    }else {
                        // For advanced-checkbox, cascade and attachment columns an empty JSON
                        // array "[]" also counts as missing.
                        if (mapss.get("columnType").equals("高级复选框")||mapss.get("columnType").equals("级联")||mapss.get("columnType").equals("附件")){
                            if (valueOf.equals("[]")){
                                return title+"第"+(i+1)+"条中的"+mapss.get("columnTitle")+"分割/"+tag;
                            }
                        }else if (mapss.get("columnType").equals("评星")){
                            if (valueOf.equals("0")){
                                return title+"第"+(i+1)+"条中的"+mapss.get("columnTitle")+"分割/"+tag;
                            }
                        }
                    }
                }

            }

        }
        return "";
    }

    private AlertDialog dialog;

    /**
     * Confirm dialog for deleting the queued rows. Its width is 77% of the display width, so 1080
     * px gives 831 px, and taps outside are ignored so the user must pick cancel or confirm.
     */
    public void tint2() {
        View view2 = LayoutInflater.from(context).inflate(R.layout.tishikuangda, null);
        //dialog对象
        dialog = new AlertDialog.Builder(context).setView(view2).show();
        Window window = dialog.getWindow();
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.77);
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView queding = (TextView) view2.findViewById(R.id.queding);
        TextView texttv2 = (TextView) view2.findViewById(R.id.text2);
        texttv2.setText("确定删除所选表单吗?");
        TextView texttv3 = (TextView) view2.findViewById(R.id.text3);
        texttv3.setText("删除后不可恢复,请谨慎操作!");
        TextView textView4 = (TextView) view2.findViewById(R.id.quxiao);
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the queued ids so that a later delete does not resend them.
                dialog.dismiss();
                addlist.clear();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.shanchuzhong));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequsetManagerApp.getInstance().getPass();
                        GetNetWork getNetWork = new GetNetWork();
                        // The result string chooses the message: "true" posts 3, "flase" posts 4,
                        // and an empty string posts 6, which only rebuilds the biaowei block. Any
                        // other value posts nothing.
                        String s = getNetWork.deltetSpare(JsonUtil.objectToString(addlist), columnId);
                        if (s.equals("true")) {
                            handler.sendEmptyMessage(3);
                        } else if (s.equals("flase")) {
                            handler.sendEmptyMessage(4);

                        } else if (s.equals("")) {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }).start();


            }
        });
    }

    /**
     * Full refresh of rows and biaowei values; the progress bar shown here is hidden by message 1.
     */
    public void set() {
        regReqCodeGifView.setVisibility(View.VISIBLE);
        getTemplate();
        getBiaoweiInfo();
    }
    public void setbisowei(){
        getBiaoweiInfo();
    }
    public String getTag() {
        return tag;
    }

    /**
     * GONE removes the whole section from layout, not just hiding it.
     */
    public void hidden(boolean isHide) {
        if (isHide) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Loads the biaowei template, applies isHide overrides the same way getTemplate2 does, then
     * loads its values and posts message 6 to draw them.
     */
    public void getbiaoweiTemplate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                biaoweilist = getNetWork.getTemplatebiaowei(rowId, tableId, columnKey, "", columnId);
                if (map.containsKey(columnId)){
                    Map<String, String> stringStringMap = map.get(columnId);
                    Set<Map.Entry<String, String>> entries = stringStringMap.entrySet();
                    for (Map.Entry<String, String> stringStringEntry : entries) {
                        System.out.println("key = " + stringStringEntry.getKey() + ", value = " + stringStringEntry.getValue());
                        for (int i =0;i<biaoweilist.size();i++){
                            Map<String, String> maps = biaoweilist.get(i);
                            String column = maps.get("columnName");
                            if (stringStringEntry.getKey().equals(column)){
                                maps.put("isHide",stringStringEntry.getValue());
                                break;
                            }
                        }
                    }
                }
                // Values are keyed by rowId for an existing ticket and by ticket_create_unique_id
                // while one is being created, which an empty string marks as not in use.
                if (ticket_create_unique_id.equals("")) {
                    biaoweiinfomap = getNetWork.getTemplateifobiaowei(rowId,tableNameId,columnId);
                }else {
                    biaoweiinfomap = getNetWork.getTemplateifobiaowei(ticket_create_unique_id,tableNameId,columnId);
                }
                handler.sendEmptyMessage(6);
            }
        }).start();
    }
    /**
     * Refreshes only the biaowei values, keeping biaoweilist, and redraws through message 6.
     */
    private void getBiaoweiInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                if (ticket_create_unique_id.equals("")) {
                    biaoweiinfomap = getNetWork.getTemplateifobiaowei(rowId,tableNameId,columnId);
                }else {
                    biaoweiinfomap = getNetWork.getTemplateifobiaowei(ticket_create_unique_id,tableNameId,columnId);
                }
                handler.sendEmptyMessage(6);
            }
        }).start();
    }
    /**
     * Created with the looper of the thread that constructs SpareForm; the view updates below
     * assume that is the main thread. Codes: 1 is data loaded, 3 delete succeeded, 4 delete
     * failed, 5 dismiss the status dialog, 6 redraw the biaowei block.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (regReqCodeGifView!=null) {
                    regReqCodeGifView.setVisibility(View.GONE);
                }
                zichanadapter.sdd(listmap,infomap);
                // Once rows exist, elevation and the required marker are cleared; getTop restores
                // both.
                if (infomap.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        layout.setElevation(0);
                        layout.setTranslationZ(0);
                        bitiantext.setVisibility(View.GONE);
                    }
                }
                // More than five rows, for example six, shows the "more" entry; five or fewer hide
                // it.
                if (infomap.size() > 5) {
                    if (gengduoview != null) {
                        gengduoview.setVisibility(View.VISIBLE);
                    }
                } else {

                    if (gengduoview != null) {
                        gengduoview.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 3) {
                // Shows success, then message 5 closes the status dialog one second later.
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                handler.sendEmptyMessageDelayed(5, 1000);
                addlist.clear();
                // Removes locally without refetching, then notifies from positions to the end so
                // the rows below rebind with their new indexes.
                infomap.remove(positions);
                zichanadapter.notifyItemRemoved(positions);
                zichanadapter.notifyItemRangeChanged(positions, infomap.size() - positions);
                // At exactly six remaining rows the template and rows are reloaded from the
                // server.
                if (infomap.size()==6){
                    getTemplate2();
                }
                getBiaoweiInfo();
                if (infomap.size() > 5) {
                }else {
                    // Hides the "more" entry once five or fewer rows remain.
                    gengduoview.setVisibility(View.GONE);
                }
            } else if (msg.what == 5) {
                tintDialog.diss();
            } else if (msg.what == 4) {
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.shanchushibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            }else if (msg.what==6){
                createLayout();
            }
            return false;
        }
    });

    /**
     * Restores the raised look and shows the required marker, undoing what message 1 cleared, and
     * returns the section's top offset within its parent.
     */
    public int getTop() {
        int top = layout.getTop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }
        bitiantext.setVisibility(View.VISIBLE);
        return top;
    }
    /**
     * Rebuilds the biaowei block from scratch on each call: one divider and one Text_custom per
     * visible column of type text, computed field, number or decimal. Other types are skipped, and
     * isHide "0" hides a column.
     */
    private void createLayout() {
        biaoweilay.removeAllViews();
        for (int i = 0; i < biaoweilist.size(); i++) {
            Map<String, String> maphit = biaoweilist.get(i);
            Map<String, Object> maploginfos = biaoweiinfomap;
            // 被隐藏的字段不显示
            switch (maphit.get("columnType")) {
                case "文本":
                    if (!maphit.containsKey("isHide")||!maphit.get("isHide").equals("0")) {
                        new Divder(context, biaoweilay);
                        String texttitle = maphit.get("columnTitle");
                        String textcolukey = maphit.get("columnName");
                        String textisbitian = maphit.get("required");
                        boolean texthy = false;
                        // Only a required value of "1" turns on the required flag; null or any
                        // other value leaves it false.
                        if (textisbitian != null) {
                            if (textisbitian.equals("1")) {
                                textisbitian = "1";
                                if (textisbitian.equals("1")) {
                                    texthy = true;
                                }
                            }
                        }
                        String textstr = "";
                        if (maploginfos != null) {
                            textstr = Utils.valueOf(maploginfos.get(textcolukey));
                        }
                        Text_custom text_custom = new Text_custom(context, biaoweilay, texttitle, textstr, -1, false,
                                false, textcolukey, false, true,texthy,"#333333");
                        text_custom.setTexhintt("暂无数据");
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String result, String her) {
                            }
                        });
                    }
                    break;
                case "计算字段":
                    if (!maphit.containsKey("isHide")||!maphit.get("isHide").equals("0")) {
                        // Unlike the other cases, this divider is built with the application
                        // context rather than the activity.
                        new Divder(MyApplication.getContext(), biaoweilay);
                        String texttitle = maphit.get("columnTitle");
                        String textcolukey = maphit.get("columnName");
                        String textisbitian = maphit.get("required");
                        boolean texthy = false;
                        if (textisbitian != null) {
                            if (textisbitian.equals("1")) {
                                textisbitian = "1";
                                if (textisbitian.equals("1")) {
                                    texthy = true;
                                }
                            }
                        }
                        String textstr = "";
                        if (maploginfos != null) {
                            textstr = Utils.valueOf(maploginfos.get(textcolukey));
                        }
                        Text_custom text_custom = new Text_custom(context, biaoweilay, texttitle, textstr, 1, false,
                                false, textcolukey, false,true,texthy,"#333333");
                        text_custom.setTexhintt("暂无数据");
                    }
                    break;
                case "数字":
                    if (!maphit.containsKey("isHide")||!maphit.get("isHide").equals("0")) {
                        new Divder(context, biaoweilay);
                        String texttitle = maphit.get("columnTitle");
                        String textcolukey = maphit.get("columnName");
                        String textisbitian = maphit.get("required");
                        final boolean texthy;
                        // Same rule as above: true only for required "1".
                        texthy = textisbitian != null && textisbitian.equals("1") && textisbitian.equals("1");
                        String textstr;
                        if (maploginfos != null) {
                            textstr = Utils.valueOf(maploginfos.get(textcolukey));
                        } else {
                            textstr = "";
                        }
                        Text_custom text_custom = new Text_custom(context, biaoweilay, texttitle, textstr, -1,
                                true, false, textcolukey, false, true,texthy,
                                "#333333");
                        text_custom.setTexhintt("暂无数据");
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String result, String her) {
                            }
                        });
                    }
                    break;
                case "小数":
                    if (!maphit.containsKey("isHide")||!maphit.get("isHide").equals("0")) {
                        new Divder(context, biaoweilay);
                        String texttitle = maphit.get("columnTitle");
                        String textcolukey = maphit.get("columnName");
                        String textisbitian = maphit.get("required");
                        final boolean texthy;
                        // The decimal case passes false then true where the number case passes
                        // true then false; both otherwise match the text case.
                        texthy = textisbitian != null && textisbitian.equals("1") && textisbitian.equals("1");
                        String textstr;
                        if (maploginfos != null) {
                            textstr =Utils.valueOf(maploginfos.get(textcolukey));
                        }else {
                            textstr="";
                        }
                        Text_custom text_custom = new Text_custom(context, biaoweilay, texttitle, textstr, -1,
                                false, true, textcolukey,false, true,texthy,
                                "#333333");
                        text_custom.setTexhintt("暂无数据");
                        text_custom.setReturninter(new Text_custom.Returninter() {
                            @Override
                            public void ret(String result, String her) {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
