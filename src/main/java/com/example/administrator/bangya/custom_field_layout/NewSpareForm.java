/*
 * Builds one collapsible form block inside a host LinearLayout that lists row maps (infomap)
 * through a Zichanadapter, using field definitions (listmap) fetched on a worker thread. The
 * constructor inflates and wires the views, then getTemplate2 loads the template and posts message
 * 1, which hands both lists to the adapter on the handler's thread. Deleting a row runs from the
 * adapter callback to the confirmation dialog built by tint2, then to handler messages 3 and 5.
 * The detail and add icons first rebuild an external link with seturl, which reads url, so
 * setisopenoutsideex must run before either icon is tapped; setshuju can refresh the ids and
 * values later. Callers can also append, replace or swap rows with res, ress and resall.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Zichanadapter;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.SpareFormActivity;
import com.example.administrator.bangya.workorder.SpareSheetNewActivity;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSpareForm {

    private Activity context;
    private RecyclerView zichangrec;
    private LinearLayout linearLayout;
    private LayoutInflater layoutInflater;
    private RelativeLayout layout;
    private TextView texttitle;
    private ImageView xiangqing;
    private LinearLayoutManager linearLayoutManager;
    private Zichanadapter zichanadapter;
    private RelativeLayout recyclerViewlayout;
    private ImageView lookSpare;
    private ImageView addlook;
    /**
     * Strings reported by the adapter's delete callback; they accumulate, including from dialogs
     * that were cancelled, until message 3 clears them.
     */
    private List<String> addlist = new ArrayList<>();
    /**
     * Row data shown by the adapter, one map per row. res, ress and resall return this same list
     * object, so callers share it with the adapter.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * Field definitions from getTemplateNew; each getTemplate2 run replaces the reference from the
     * worker thread, and the adapter sees the new list only once message 1 arrives.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    private ProgressBar regReqCodeGifView;
    private RelativeLayout gengduoview;
    /**
     * Row index the adapter reported for the pending delete; message 3 removes exactly this index,
     * so it must still be valid when the confirmation is tapped.
     */
    private int positions;
    private AlertDialog dialog;
    private TintDialog2 tintDialog;
    private String table_id;
    private String tag;
    private boolean isreadOnly;
    /**
     * Copied from setisopenoutsideex and sent unchanged as an extra; outsideexurl below is the
     * URL-encoded link that seturl produces, and both start empty.
     */
    private String isopenoutsideex = "";
    private String outsideexurl = "";
    /**
     * comid, conid, mmm and list feed seturl: the ids for the company and user placeholders, the
     * current field values, and the field definitions that getType searches.
     */
    String conid;
    String comid;
    Map<String, Object> mmm = new HashMap<>();
    List<Map<String, String>> list = new ArrayList<>();
    /**
     * Link template with "&amp;" already unescaped; it stays null until setisopenoutsideex runs,
     * and seturl calls replace on it without a check.
     */
    private String url;
    /**
     * True while the title shows all its lines; only the title's click listener flips it.
     */
    private boolean isopen;
    private String tableNameId;
    private String columnId;
    private TextView viewById1;
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so this object must be
     * built on the UI thread for the view updates here to be legal. Returning false lets
     * Handler.handleMessage run afterwards, which does nothing by default.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1, template loaded: refresh the adapter, then show the "more" view only
            // above five rows, e.g. 6 rows show it and 5 hide it.
            if (msg.what == 1) {
                if (regReqCodeGifView != null) {
                    regReqCodeGifView.setVisibility(View.GONE);
                }

                zichanadapter.sdd(listmap, infomap);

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
                // Message 3, deletion confirmed: the row leaves the local list and the adapter is
                // told of the removal and of the shift of every later row. Message 5 is queued a
                // second later to close the status dialog.
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                handler.sendEmptyMessageDelayed(5, 1000);
                addlist.clear();
                infomap.remove(positions);
                zichanadapter.notifyItemRemoved(positions);
                // Example: deleting index 2 of 8 rows leaves 7, so notifyItemRangeChanged(2, 5)
                // rebinds positions 2 through 6, whose indices all moved down by one.
                zichanadapter.notifyItemRangeChanged(positions, infomap.size() - positions);

                // Going from 7 rows to 6 triggers a template refetch, whose message 1 keeps the
                // more view visible because 6 > 5; dropping to 5 or fewer hides it directly below.
                if (infomap.size() == 6) {
                    getTemplate2();
                }
                if (infomap.size() <= 5) {
                    gengduoview.setVisibility(View.GONE);
                }
            } else if (msg.what == 4) {
                // Message 4 shows the failure text and, like message 3, closes the status dialog
                // one second later through message 5.
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.shanchushibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 5) {
                tintDialog.diss();
            }
            return false;
        }
    });


    /**
     * Builds the view immediately, so the block is added to linearLayout and the template request
     * starts during construction. The s argument becomes tag, which is later sent as both
     * "columnId" and "advancedname", while columnId goes out as "zccolumnId".
     */
    public NewSpareForm(Activity context, LinearLayout linearLayout, String title, LayoutInflater layoutInflater, String s, String tableId, boolean required, boolean isreadOnly, String tableNameId, String columnId) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.layoutInflater = layoutInflater;
        this.isreadOnly = isreadOnly;
        table_id = tableId;
        tag = s;
        this.tableNameId = tableNameId;
        this.columnId = columnId;
        createView(title, required, isreadOnly);
    }

    /**
     * Inflates the block, wires the list and every click listener, and appends the block to
     * linearLayout as its last step. isreadOnly is final because the listeners capture it.
     */
    public void createView(String title, boolean required, final boolean isreadOnly) {
        layout = (RelativeLayout) layoutInflater.inflate(R.layout.spareformitem, null);
        texttitle = layout.findViewById(R.id.textTitle);
        int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
        texttitle.setMaxWidth(getmaxwidth);
        texttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title switches between a two-line, end-ellipsized title and the full
                // multi-line text.
                if (isopen) {
                    texttitle.setMaxLines(2);//恢复2行显示
                    texttitle.setEllipsize(TextUtils.TruncateAt.END);
                    isopen = false;
                } else {
                    texttitle.setEllipsize(null);
                    texttitle.setSingleLine(false);
                    isopen = true;
                }
            }
        });
        xiangqing = layout.findViewById(R.id.xiangqing);
        texttitle.setText(title);
        recyclerViewlayout = layout.findViewById(R.id.recyclerViewlayout);
        lookSpare = layout.findViewById(R.id.lookSpare);
        addlook = layout.findViewById(R.id.addlook);
        regReqCodeGifView = layout.findViewById(R.id.reg_req_code_gif_view);
        gengduoview = layout.findViewById(R.id.gengduoview);
        zichangrec = layout.findViewById(R.id.zichangrec);
        linearLayoutManager = new LinearLayoutManager(context);
        zichangrec.setLayoutManager(linearLayoutManager);
        //设置RecyclerView是否拥有嵌套滑动的能力
        zichangrec.setNestedScrollingEnabled(false);

        zichangrec.setFocusable(false);

        // The adapter starts with the same listmap and infomap objects; when getTemplate2 or
        // resall replaces those references, only the next sdd call gives the adapter the new
        // lists.
        zichanadapter = new Zichanadapter(context, listmap, infomap, table_id, tag, isreadOnly, "", true, 0, true, true, columnId, "");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.dividingline));
        zichangrec.addItemDecoration(dividerItemDecoration);

        zichangrec.setAdapter(zichanadapter);
        // The callback only records the position and string and opens the confirmation dialog;
        // nothing is removed until the user confirms.
        zichanadapter.setButreturn(new Zichanadapter.Butreturn() {
            @Override
            public void back(String str, int position, boolean isbottom, boolean isfrist) {
                positions = position;
                addlist.add(str);
                tint2();
            }
        });

        // One status dialog is reused for every deletion, and tint2's confirm button needs it to
        // exist.
        tintDialog = new TintDialog2(context);
        // Started only after the adapter exists, because message 1 calls zichanadapter.sdd.
        getTemplate2();

        xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is rebuilt from the latest ids and values right before launch, so it
                // reflects the current data. Request code 110 tells this launch apart from the add
                // screen's 90.
                seturl(comid, conid, mmm, list);
                Intent intent = new Intent(context, SpareSheetNewActivity.class);
                intent.putExtra("rowId", "");
                intent.putExtra("tableid", table_id);
                intent.putExtra("columnId", tag);
                intent.putExtra("type", "");
                intent.putExtra("title", title);
                intent.putExtra("isread", isreadOnly);
                intent.putExtra("advancedname", tag);
                intent.putExtra("tableNameId", tableNameId);
                intent.putExtra("isopenoutsideex", isopenoutsideex);
                intent.putExtra("outsideexurl", outsideexurl);
                intent.putExtra("zccolumnId", NewSpareForm.this.columnId);

                Bundle bundle = new Bundle();
                // The casts need both lists to be Serializable. The ArrayLists created here are,
                // but resall and getTemplate2 install whatever list they receive.
                bundle.putSerializable("infomap", (Serializable) infomap);
                bundle.putSerializable("listmap", (Serializable) listmap);
                intent.putExtras(bundle);
                context.startActivityForResult(intent, 110);
            }
        });

        gengduoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Required fields get a trailing "*", which Utils.setTVColor paints red.
        if (required) {
            texttitle.setText(title + "*");
            Utils.setTVColor(texttitle.getText().toString(), '*', '*', Color.RED, texttitle);
        }
        lookSpare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses or expands the row list and swaps the icon to match.
                if (recyclerViewlayout.getVisibility() == View.VISIBLE) {
                    lookSpare.setImageResource(R.mipmap.zhankai);
                    recyclerViewlayout.setVisibility(View.GONE);
                } else {
                    lookSpare.setImageResource(R.mipmap.shouqi);
                    recyclerViewlayout.setVisibility(View.VISIBLE);
                }
            }
        });

        addlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add screen opens only when isreadOnly is true; otherwise a toast is shown.
                // It uses request code 90 and sets "laiyuan" to true, which the detail launch does
                // not send.
                if (isreadOnly) {
                    seturl(comid, conid, mmm, list);
                    Intent intent = new Intent(context, SpareFormActivity.class);
                    intent.putExtra("tableid", table_id);
                    intent.putExtra("columnId", tag);
                    intent.putExtra("title", title);
                    intent.putExtra("isread", isreadOnly);
                    intent.putExtra("advancedname", tag);
                    intent.putExtra("tableNameId", tableNameId);
                    intent.putExtra("isopenoutsideex", isopenoutsideex);
                    intent.putExtra("outsideexurl", outsideexurl);
                    intent.putExtra("laiyuan", true);
                    intent.putExtra("zccolumnId", NewSpareForm.this.columnId);
                    context.startActivityForResult(intent, 90);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });
        linearLayout.addView(layout);
    }

    /**
     * Each call starts a new thread. getPass runs first, then the template is fetched and assigned
     * to listmap off the UI thread, and message 1 passes it to the adapter. Overlapping calls can
     * finish in any order, and the last assignment wins.
     */
    public void getTemplate2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                GetNetWork getNetWork = new GetNetWork();
                listmap = getNetWork.getTemplateNew(table_id, tag, tableNameId);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Asks for confirmation before a row is deleted. The dialog width is 77% of the display width,
     * e.g. 1080 px gives (int) 831.6 = 831. Touches outside do not cancel it, so only the two
     * buttons close it.
     */
    public void tint2() {

        View view = LayoutInflater.from(context).inflate(R.layout.sparesheetdig, null);
        dialog = new AlertDialog.Builder(context).setView(view).show();

        android.view.WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.77);
        dialog.getWindow().setAttributes(p);

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);

        TextView queding = view.findViewById(R.id.queding);
        TextView quxiao = view.findViewById(R.id.quxiao);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming closes the dialog, shows the in-progress text in tintDialog and posts message
        // 3, which does the removal on the handler thread.
        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.shanchuzhong));
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Stores the link template and its flag along with the same ids and data that setshuju stores;
     * it must run before seturl, which reads url.
     */
    public void setisopenoutsideex(String isopenoutsidexfrom, String outsidexfrom, String comid, String conid, Map<String, Object> mmm, List<Map<String, String>> list) {
        // The stored URL may be HTML-escaped, so "&amp;" is turned back into "&" before its query
        // parts are split on "&".
        url = outsidexfrom.replaceAll("&amp;", "&");
        isopenoutsideex = isopenoutsidexfrom;
        this.comid = comid;
        this.conid = conid;
        this.mmm = mmm;
        this.list = list;
    }

    /*
     * 设置id
     * */
    public void setshuju(String comid, String conid, Map<String, Object> mmm, List<Map<String, String>> list) {
        // Updates only the ids and data; url and isopenoutsideex stay as they were.
        this.comid = comid;
        this.conid = conid;
        this.mmm = mmm;
        this.list = list;
    }

    /*刷新外链*/
    public void seturl(String comid, String conid, Map<String, Object> mapinfo, List<Map<String, String>> list) {
        // Fills placeholders in url and stores the URL-encoded result in outsideexurl. Null ids
        // become "", and both {{user.userId}} and {{user.cId}} take conid.
        if (comid == null) {
            comid = "";
        }
        if (conid == null) {
            conid = "";
        }
        String outurl = this.url.replace("{{company.companyId}}", comid);
        if (outurl.contains("{{user.userId}}")) {
            outurl = outurl.replace("{{user.userId}}", conid);
        }

        if (outurl.contains("{{user.cId}}")) {
            outurl = outurl.replace("{{user.cId}}", conid);
        }

        // Example: a servicerUserId of "12/34" gives group "12" here and user "34" in the next
        // block.
        if (outurl.contains("{{ticket.servicerGroupId}}")) {
            String s = Utils.valueOf1(mapinfo.get("servicerUserId"));
            if (!s.equals("")) {
                // The servicerUserId value is read as "group/user"; the part before the first "/"
                // is the group. A non-empty value with no "/" has no group part, so it gives "".
                int slash = s.indexOf("/");
                String substring = slash >= 0 ? s.substring(0, slash) : "";
                outurl = outurl.replace("{{ticket.servicerGroupId}}", substring);
            } else {
                outurl = outurl.replace("{{ticket.servicerGroupId}}", "");
            }
        }

        if (outurl.contains("{{ticket.servicerUserId}}")) {   //ticket.servicerUserId
            String s = Utils.valueOf1(mapinfo.get("servicerUserId"));
            if (!s.equals("")) {
                // With no "/", indexOf returns -1, so the substring starts at 0 and the whole
                // value becomes the user id.
                String substring = s.substring(s.indexOf("/") + 1, s.length());
                outurl = outurl.replace("{{ticket.servicerUserId}}", substring);
            } else {
                outurl = outurl.replace("{{ticket.servicerUserId}}", "");
            }
        }

        // Conditional links need a "?", otherwise urls[1] throws. For each "|"-separated
        // alternative, flag is the text between "type:" and the first comma, and expressionId is
        // the text after "assignType:" up to the first "&". Example:
        // "type:2,assignType:{{ticket.level}}&..." gives flag "2" and expressionId
        // "{{ticket.level}}".
        if (outurl.contains("assignType")) {

            String[] urls = outurl.split("\\?");

            System.out.println("拆分的数据=" + urls[1]);

            if (urls[1].contains("|")) {
                String[] israeles = urls[1].split("\\|");
                // The first alternative whose field value equals its flag wins and ends the loop;
                // if none matches, outurl keeps every alternative and its placeholders.
                for (int i = 0; i < israeles.length; i++) {
                    String s = israeles[i];
                    int index = s.indexOf("type:");
                    //这个flag就是定位type的
                    String flag = s.substring(index + 5, s.indexOf(","));
                    int index1 = s.indexOf("assignType:");
                    String expressionId = s.substring(index1 + 11, s.indexOf("&"));


                    //判断assignType：fill是uuid还是ticket
                    if (expressionId.contains("ticket.")) {
                        // For "ticket." expressions the field name lies between the first "." and
                        // "}", e.g. "level"; other expressions take the name between "{{" and "}".
                        String nameStr1 = expressionId.substring(expressionId.indexOf(".") + 1, expressionId.indexOf("}"));
                        String replace1 = replace(mapinfo, nameStr1, flag, urls, outurl, s, expressionId, list);
                        if (replace1 != null) {
                            outurl = replace1;
                            break;
                        }
                    } else {
                        String nameStr1 = expressionId.substring(expressionId.indexOf("{{") + 2, expressionId.indexOf("}"));
                        String replace1 = replace(mapinfo, nameStr1, flag, urls, outurl, s, expressionId, list);
                        if (replace1 != null) {
                            outurl = replace1;
                            break;
                        }
                    }
                }
            } else {
                // A single alternative is parsed the same way; without a match, outurl stays as it
                // was.
                String s = urls[1];
                int index = s.indexOf("type:");
                //这个flag就是定位type的
                String flag = s.substring(index + 5, s.indexOf(","));
                int index1 = s.indexOf("assignType:");
                String expressionId = s.substring(index1 + 11, s.indexOf("&"));

                //判断assignType：fill是uuid还是ticket
                if (expressionId.contains("ticket.")) {
                    String nameStr1 = expressionId.substring(expressionId.indexOf(".") + 1, expressionId.indexOf("}"));
                    String replace1 = replace(mapinfo, nameStr1, flag, urls, outurl, s, expressionId, list);
                    if (replace1 != null) {
                        outurl = replace1;
                    }
                } else {
                    String nameStr1 = expressionId.substring(expressionId.indexOf("{{") + 2, expressionId.indexOf("}"));
                    String replace1 = replace(mapinfo, nameStr1, flag, urls, outurl, s, expressionId, list);
                    if (replace1 != null) {
                        outurl = replace1;
                    }
                }
            }
        } else {
            // Plain links are split on commas, and each item from the third on is expected to
            // carry one {{name}} placeholder, which is replaced by getType's value. Example:
            // "a,b,id:{{code}}" turns "{{code}}" into the value of field "code"; items 0 and 1 are
            // never read.
            String[] split1 = outurl.split(",");
            if (split1 != null && split1.length > 2) {
                for (int i = 2; i < split1.length; i++) {
                    String s = split1[i];
                    int index1 = s.indexOf("{{");
                    int index = s.indexOf("}");
                    String nameStr = s.substring(index1 + 2, index);

                    String type = getType(list, nameStr, mapinfo);

                    String substring1 = "{{" + nameStr + "}}";
                    outurl = outurl.replace(substring1, type);
                }
            }
        }

        System.out.println("替换的=" + outurl);

        try {
            // Encoding lets the whole link travel as one extra value; if it fails, outsideexurl
            // keeps its previous value.
            outsideexurl = URLEncoder.encode(outurl, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a rebuilt link when the field's value equals flag, or null otherwise. s is split on
     * "&" and must have at least three parts, or split2[2] throws. Items from the third on in the
     * third part's comma list, and the fourth part if present, are "key:value" pairs whose values
     * are resolved through getType when they contain "{{".
     */
    public String replace(Map<String, Object> mapinfo, String nameStr, String flag, String[] urls, String outurl,
                          String s, String expressionId, List<Map<String, String>> list) {
        String type = getType(list, nameStr, mapinfo);
        if (flag.equals(type)) {
            // The other alternatives are dropped: the result holds only urls[0], "?" and this
            // segment, with the expression replaced by the matched value.
            String substring1 = urls[0] + "?" + s;
            outurl = substring1.replace(expressionId, type);
            String[] split2 = s.split("&");
            String nums = split2[2];//第三个
            String[] split3 = nums.split(",");
            if (split3.length > 2) {
                for (int i = 2; i < split3.length; i++) {
                    String s1 = split3[i];
                    // The value is the text after the first ":". The whole value, braces included,
                    // is replaced, e.g. "{{ticket.name}}" becomes the value of field "name".
                    String type1 = s1.split(":")[1];
                    if (type1.contains("{{")) {
                        if (type1.contains("ticket.")) {
                            String nameStr1 = type1.substring(type1.indexOf(".") + 1, type1.indexOf("}"));
                            String type2 = getType(list, nameStr1, mapinfo);
                            outurl = outurl.replace(type1, type2);
                        } else {
                            String nameStr1 = type1.substring(type1.indexOf("{{") + 2, type1.indexOf("}"));
                            String type2 = getType(list, nameStr1, mapinfo);
                            outurl = outurl.replace(type1, type2);
                        }
                    }
                }
            }
            if (split2.length > 3) {
                String s1 = split2[3];
                String type1 = s1.split(":")[1];
                if (type1.contains("{{")) {
                    if (type1.contains("ticket.")) {
                        String nameStr1 = type1.substring(type1.indexOf(".") + 1, type1.indexOf("}"));
                        String type2 = getType(list, nameStr1, mapinfo);
                        outurl = outurl.replace(type1, type2);
                    } else {
                        String nameStr1 = type1.substring(type1.indexOf("{{") + 2, type1.indexOf("}"));
                        String type2 = getType(list, nameStr1, mapinfo);
                        outurl = outurl.replace(type1, type2);
                    }
                }
            }
            System.out.println("替换后的==" + outurl);
            return outurl;
        }
        return null;
    }

    /*返回id获取控件的值*/
    public String getType(List<Map<String, String>> list, String key, Map<String, Object> mapinfo) {

        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String s = map.get("columnName");

            if (s.equals(key)) {
                String s1 = map.get("columnType");

                if (s1.equals("下拉列表")) {
                    Map<String, String> strmap = new LinkedHashMap<>();
                    String s2 = map.get("options");
                    JSONObject jsonObject = null;
                    try {
                        // Example: options {"k1":"Label"} with a stored value "k1" yields "Label".
                        // A JSON error is only printed, and the map then holds just the keys read
                        // before it, so missing ones yield "".
                        jsonObject = new JSONObject(s2);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key11 = iterator.next();
                            String string1 = jsonObject.get(key11).toString();
                            strmap.put(key11, string1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s3 = Utils.valueOf1(mapinfo.get(key));

                    if (s3.isEmpty()) {
                        return "";
                    }

                    String s31 = strmap.get(s3);

                    if (s31 == null) {
                        s31 = "";
                        return s31;
                    } else {
                        return s31;
                    }
                } else if (s1.equals("复选框")) {
                    String string = Utils.valueOf1(mapinfo.get(key));
                    if (string.equals("")) {
                        string = "0";
                    }
                    if (string.equals("0")) {
                        return "0";
                    } else if (string.equals("1")) {
                        return "1";
                    }
                } else {
                    return Utils.valueOf1(mapinfo.get(key));
                }
            }
        }
        return Utils.valueOf1(mapinfo.get(key));
    }

    public String getTag() {
        return tag;
    }

    /**
     * Appends rows and refreshes the adapter. The more view is not updated here, because only
     * handler messages 1 and 3 change it.
     */
    public List<Map<String, Object>> res(List<Map<String, Object>> datainfos) {
        infomap.addAll(datainfos);
        zichanadapter.sdd(listmap, infomap);
        return infomap;
    }

    /**
     * Replaces the row at currentpage, which must lie in 0..size-1, or set throws.
     */
    public List<Map<String, Object>> ress(Map<String, Object> dataList, int currentpage) {
        infomap.set(currentpage, dataList);
        zichanadapter.sdd(listmap, infomap);
        return infomap;
    }

    /**
     * Adopts the caller's list itself rather than a copy, so later changes on either side affect
     * both this block and the adapter.
     */
    public List<Map<String, Object>> resall(List<Map<String, Object>> datainfos) {
        infomap = datainfos;
        zichanadapter.sdd(listmap, infomap);
        return infomap;
    }

    /*隐藏控件*/
    public void hidden(boolean isgone) {
        // Hides or shows the whole block, title included, not just the row list.
        if (isgone) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }

    }
}
