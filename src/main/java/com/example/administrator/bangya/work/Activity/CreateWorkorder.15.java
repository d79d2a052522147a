package com.example.administrator.bangya.work.Activity;

import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.modlue.visittask_modlue.visittask.CasedeBean;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;

/*创建工单*/

public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    //公司基本信息
    public List<Map<String, String>> companylist = new ArrayList<Map<String, String>>();
    //联系人基本信息
    public List<Map<String, String>> contacterlist = new ArrayList<Map<String, String>>();

    List<String> pathList = new ArrayList<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    public Map<String, Object> companymap = new LinkedHashMap<>();
    public Map<String, Object> contactermap = new LinkedHashMap<>();

    //各字段校验结果
    private Map<String, Boolean> verifying_regular = new HashMap<>();
    //必填资产表
    private List<String> zichanrequired = new ArrayList<>();

    private String companyid, contatcsid;
    private TintDialog tintDialog;
    private LinearLayout corporatelayout;
    private ScrollView scrollview;

    /**
     * Returns false as soon as any field's last check failed, and true for an empty map; a null
     * value in the map throws on unboxing.
     */
    public boolean Verifying() {
        for (String s : verifying_regular.keySet()) {
            if (!verifying_regular.get(s))//!false=true
                return false;
        }
        return true;
    }

    /**
     * Same checks as required(), except asset-table columns are skipped, so it can run before any
     * SpareForm is built. Returns column names in field order; a column can appear twice.
     */
    public List<String> required1(List<Map<String, String>> requiredand, Map<String, Object> required) {

        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < requiredand.size(); i++) {
            Map<String, String> requiredssand = requiredand.get(i);
            //判断他是否必填
            if (requiredssand.containsKey("required") && requiredssand.get("required").equals("1")) {
                //判断必填项是否隐藏
                if (requiredssand.containsKey("isHide") && requiredssand.get("isHide").equals("0")) {
                    continue;
                }
                String columntype = requiredssand.get("columnType");
                if (columntype.equals("支付")) {
                    WorkPlay workPlay = new WorkPlay();
                    String request = JsonUtil.objectToString(required.get(requiredssand.get("columnName")));
                    double money = 0;
                    // A payment value that serialises to nothing, JSON null or an empty JSON
                    // string counts as unpaid before any parsing is tried.
                    if (request == null || request.equals("null") || request.equals("\"\"") || request.equals("")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    } else {
                        workPlay = JsonUtil.parser(request, WorkPlay.class);
                        try {
                            // An amount that cannot be parsed adds the column here, and again
                            // below because money stays 0, so the name can appear twice.
                            money = Double.parseDouble(workPlay.money);
                        } catch (Exception e) {
                            reauirednot.add(requiredssand.get("columnName"));
                        }
                        // Zero or negative amounts count as unpaid, e.g. "0.00" gives 0.0 and is
                        // reported.
                        if (money <= 0)
                            reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("复选框")) {

                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    // For checkboxes "0" and "[]" both mean nothing is ticked.
                    if (request == null || request.equals("0") || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("下拉列表")) {
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    // For dropdowns "0" is the unselected value, next to empty and "[]".
                    if (request == null || request.equals("") || request.equals("[]") || request.equals("0")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("验证码")) {


                } else if (columntype.equals("级联")) {
                    try {
                        //得到cascadelist
                        List cascadelist = JsonUtil.parser(JsonUtil.objectToString(required.get(requiredssand.get("columnName"))), new ArrayList<Map<String, String>>().getClass());
                        if (cascadelist != null && cascadelist.size() != 0) {
                            // The last element is the deepest level picked; a "default" gid there
                            // means no real choice was made, so the field counts as unfilled.
                            if (!(((Map<String, String>) cascadelist.get(cascadelist.size() - 1)).get("gid").equals("default"))) {
                                String pid = ((Map<String, String>) cascadelist.get(cascadelist.size() - 1)).get("gid");
                                //获取本地循环集合
                                Map<String, CasedeBean> getmap = JsonUtil.parsermap(MyApplication.getContext()
                                        .getSharedPreferences("cascade", MODE_PRIVATE)
                                        .getString(requiredssand.get("columnName"), ""), new LinkedHashMap<String, CasedeBean>().getClass());
                                //去掉第一位后用于比对
                                String sr = pid.substring(1);
                                // If nothing is cached for this column, the string is empty and
                                // the parsed map may be null; the resulting exception is caught
                                // below and the field is then reported missing.
                                for (CasedeBean mapa : getmap.values()) {
                                    if (mapa.pid.equals(sr)) {
                                        reauirednot.add(requiredssand.get("columnName"));
                                        break;
                                    }
                                }
                            } else {
                                reauirednot.add(requiredssand.get("columnName"));
                            }
                        } else
                            reauirednot.add(requiredssand.get("columnName"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        reauirednot.add((requiredssand.get("columnName")));
                    }
                } else if (columntype.equals("评星")) {

                } else if (columntype.equals("资产表")) {
                } else if (columntype.equals("附件")) {
                    String request = valueOf(required.get(requiredssand.get("columnName")));

                    // For attachments the string "1" also counts as missing, alongside empty and
                    // "[]".
                    if (request == null || request.equals("") || request.equals("[]") ||request.equals("1")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                } else {
                    // Every other type is filled when its string form is not empty and not an
                    // empty JSON array.
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                }
            }
        }
        return reauirednot;
    }

    /*判断必填项的值以及是否为空*/
    public List<String> required(List<Map<String, String>> requiredand, Map<String, Object> required) {

        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < requiredand.size(); i++) {
            Map<String, String> requiredssand = requiredand.get(i);
            //判断他是否必填
            if (requiredssand.containsKey("required") && requiredssand.get("required").equals("1")) {
                //判断必填项是否隐藏
                if (requiredssand.containsKey("isHide") && requiredssand.get("isHide").equals("0")) {
                    continue;
                }
                String columntype = requiredssand.get("columnType");
                if (columntype.equals("支付")) {
                    WorkPlay workPlay = new WorkPlay();
                    String request = JsonUtil.objectToString(required.get(requiredssand.get("columnName")));
                    double money = 0;
                    if (request == null || request.equals("null") || request.equals("\"\"") || request.equals("")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    } else {
                        workPlay = JsonUtil.parser(request, WorkPlay.class);
                        try {
                            money = Double.parseDouble(workPlay.money);
                        } catch (Exception e) {
                            reauirednot.add(requiredssand.get("columnName"));
                        }
                        if (money <= 0)
                            reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("复选框")) {

                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("0") || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("下拉列表")) {
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]") || request.equals("0")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }
                } else if (columntype.equals("验证码")) {


                } else if (columntype.equals("级联")) {
                    try {
                        //得到cascadelist
                        List cascadelist = JsonUtil.parser(JsonUtil.objectToString(required.get(requiredssand.get("columnName"))), new ArrayList<Map<String, String>>().getClass());
                        if (cascadelist != null && cascadelist.size() != 0) {
                            // Same rule as in required1: a "default" gid in the last level means
                            // no real selection was made.
                            if (!(((Map<String, String>) cascadelist.get(cascadelist.size() - 1)).get("gid").equals("default"))) {
                                String pid = ((Map<String, String>) cascadelist.get(cascadelist.size() - 1)).get("gid");
                                //获取本地循环集合
                                Map<String, CasedeBean> getmap = JsonUtil.parsermap(MyApplication.getContext()
                                        .getSharedPreferences("cascade", MODE_PRIVATE)
                                        .getString(requiredssand.get("columnName"), ""), new LinkedHashMap<String, CasedeBean>().getClass());
                                //去掉第一位后用于比对
                                String sr = pid.substring(1);
                                for (CasedeBean mapa : getmap.values()) {
                                    if (mapa.pid.equals(sr)) {
                                        reauirednot.add(requiredssand.get("columnName"));
                                        break;
                                    }
                                }
                            } else {
                                reauirednot.add(requiredssand.get("columnName"));
                            }
                        } else
                            reauirednot.add(requiredssand.get("columnName"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        reauirednot.add((requiredssand.get("columnName")));
                    }
                } else if (columntype.equals("评星")) {

                } else if (columntype.equals("资产表")) {
                    // Unlike required1, asset tables are checked here; a column with no SpareForm
                    // registered in spareFormMap throws NullPointerException, which nothing in
                    // this method catches.
                    SpareForm spareForm = spareFormMap.get(requiredssand.get("columnName"));
                    int a = spareForm.getInfoList();
                    // A count of zero rows from the SpareForm means the asset table is empty and
                    // the field is reported missing.
                    if (a == 0) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                } else if (columntype.equals("附件")) {
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]") ||request.equals("1")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                } else {
                    String request = valueOf(required.get(requiredssand.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                }
            }
        }
        return reauirednot;
    }
    /**
     * Checks only the asset-table columns, using the row count of each registered SpareForm; every
     * required, visible asset column must have a SpareForm in spareFormMap.
     */
    public List<String> zichanrequired(List<Map<String, String>> requiredand) {
        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < requiredand.size(); i++) {
            Map<String, String> requiredssand = requiredand.get(i);
            //判断他是否必填
            if (requiredssand.containsKey("required") && requiredssand.get("required").equals("1")) {
                //判断必填项是否隐藏
                if (requiredssand.containsKey("isHide") && requiredssand.get("isHide").equals("0")) {
                    continue;
                }
                String columntype = requiredssand.get("columnType");
                if (columntype.equals("资产表")) {
                    SpareForm spareForm = spareFormMap.get(requiredssand.get("columnName"));
                    int a = spareForm.getInfoList();
                    if (a == 0) {
                        reauirednot.add(requiredssand.get("columnName"));
                    }

                }
            }
        }
        return reauirednot;
    }

    /**
     * Checks the required company fields in companylist against companymap. Unlike the work-order
     * check, verification-code and cascade fields are checked here.
     */
    public List<String> comrequired() {
        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < companylist.size(); i++) {
            Map<String, String> requiredmap = companylist.get(i);
            /*判断他是否必填,判断他是否隐藏*/
            if (requiredmap.containsKey("required") && requiredmap.get("required").equals("1")) {
                if (requiredmap.containsKey("isHide")) {
                    if (requiredmap.get("isHide").equals("0")) {
                        continue;
                    }
                }


                String columntype = requiredmap.get("columnType");
                if (columntype.equals("支付")) {
                    WorkPlay workPlay = new WorkPlay();
                    String request = JsonUtil.objectToString(companymap.get(requiredmap.get("columnName")));
                    double money = 0;
                    if (request == null || request.equals("null") || request.equals("\"\"") || request.equals("")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    } else {
                        workPlay = JsonUtil.parser(request, WorkPlay.class);
                        try {
                            money = Double.parseDouble(workPlay.money);
                        } catch (Exception e) {
                            reauirednot.add(requiredmap.get("columnName"));
                        }
                        if (money <= 0)
                            reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("复选框")) {

                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("0") || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("下拉列表")) {
                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]") || request.equals("0")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("验证码")) {
                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    // A verification-code value containing "{" is taken to be an unfilled
                    // structured placeholder, not a typed code.
                    if (request == null || request.equals("") || request.contains("{")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("级联")) {
                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    try {
                        // The cascade value must parse as a JSON array with at least one entry;
                        // text that does not parse is reported missing.
                        JSONArray ja = new JSONArray(request);
                        if (ja.length() == 0) {
                            reauirednot.add(requiredmap.get("columnName"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else {
                    String request = valueOf(companymap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                }
            }
        }

        return reauirednot;
    }

    /**
     * Contact-field counterpart of comrequired(), checked against contactermap.
     */
    public List<String> conrequired() {
        List<String> reauirednot = new ArrayList<>();
        for (int i = 0; i < contacterlist.size(); i++) {
            Map<String, String> requiredmap = contacterlist.get(i);
            if (requiredmap.containsKey("required") && requiredmap.get("required").equals("1")) {

                if (requiredmap.containsKey("isHide")) {
                    if (requiredmap.get("isHide").equals("0")) {
                        continue;
                    }
                }


                String columntype = requiredmap.get("columnType");

                if (columntype.equals("支付")) {
                    WorkPlay workPlay = new WorkPlay();
                    String request = JsonUtil.objectToString(contactermap.get(requiredmap.get("columnName")));
                    double money = 0;
                    if (request == null || request.equals("null") || request.equals("\"\"") || request.equals("")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    } else {
                        workPlay = JsonUtil.parser(request, WorkPlay.class);
                        try {
                            money = Double.parseDouble(workPlay.money);
                        } catch (Exception e) {
                            reauirednot.add(requiredmap.get("columnName"));
                        }
                        if (money <= 0)
                            reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("复选框")) {

                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    // Unlike the company check, an empty string does not mark a contact checkbox
                    // as missing here.
                    if (request == null || request.equals("0") || request.equals("[]")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("下拉列表")) {
                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]") || request.equals("0")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("验证码")) {
                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.contains("{")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else if (columntype.equals("级联")) {
                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    try {
                        // For contacts any parsable JSON array passes, including an empty one;
                        // only text that does not parse is reported.
                        JSONArray ja = new JSONArray(request);

                    } catch (Exception e) {
                        e.printStackTrace();
                        reauirednot.add(requiredmap.get("columnName"));
                    }
                } else {

                    String request = valueOf(contactermap.get(requiredmap.get("columnName")));
                    if (request == null || request.equals("") || request.equals("[]")) {
                        reauirednot.add(requiredmap.get("columnName"));
                    }

                }
            }
        }

        return reauirednot;
    }
    /*验证公司及联系人是否已选择*/

    public int getCompCon() {
        // In pattern "1" only the contact is needed and the company id is never looked at.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            if (contatcsid != null && !contatcsid.equals("") && !contatcsid.equals("0")) {
                return 2;
            } else {
                return 3;
            }
        } else {
            if (companyid == null || companyid.equals("") || companyid.equals("0")) {
                return 3;
            }
            if (contatcsid != null && !contatcsid.equals("") && !contatcsid.equals("0")) {
                return 2;
            } else {
                //滑动到公司布局下方
                goScr(100, corporatelayout.getHeight());
                return 1;
            }

        }
    }

    /*纵向滑动到两数之和的位置*/

    public void goScr(int ymish, int xmish) {
        final int goymish = ymish;
        final int goxmish = xmish;
        scrollview.smoothScrollTo(0, goymish + goxmish);
    }

    private TextView t2;
    private ImageView digimage;
    private ProgressBar digpro;
    private AlertDialog dialog;

    /**
     * Shows a modal progress dialog that cannot be dismissed by tapping outside or pressing back.
     * It uploads file if one is given, and when is is true it starts the queued uploads from
     * pathList at index 0.
     */
    private void tintDialog(String tinttext, File file, String name,boolean is) {
        final View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        // show() must run before getWindow().getAttributes(), so that the window exists when its
        // width is set.
        dialog = new AlertDialog.Builder(this).setView(view).show();
        Window windown = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = windown.getAttributes();  //获取对话框当前的参数值
        // The width is 57% of the screen width, e.g. 1080 px gives (int) 615.6 = 615 px.
        p.width = (int) (d.getWidth() * 0.57);    //宽度为屏幕的57%
        windown.setAttributes(p);     //设置生效
        dialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = view.findViewById(R.id.text2);
        digimage = view.findViewById(R.id.imageto);
        digpro = view.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(tinttext);
        if (file != null) {
            sendFileHereToOss(file, name,false);
        }
        if (is){
            // Only the first path is sent from here; a list of length zero sends nothing.
            if (pathList.size()>0){
                updataImage(0);
            }
        }
    }
    /**
     * Uploads the file at position in pathList, using the last path segment as its name; position
     * must be within the list.
     */
    private void updataImage(int position){
        String path=pathList.get(position);
        File file=new File(path);
        // Splits on "/", so "/a/b/c.jpg" gives the name "c.jpg"; a path with no slash keeps the
        // whole string.
        String[] pathSize=path.split("\\/");
        sendFileHereToOss(file,pathSize[pathSize.length-1],true);
    }

}
