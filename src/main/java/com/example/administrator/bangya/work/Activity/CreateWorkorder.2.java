package com.example.administrator.bangya.work.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkOrderinfoRect;
import com.example.administrator.bangya.adapter.WorkorderFileRec;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrder_macor;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private TextView customtempname, worktemname;
    private TextView title;
    public boolean isRead;
    private EditText biaoti, miaoshu;
    private TextView kefuname, chaosong;
    private ProgressBar progressBar;
    private TextView t2, textView4;
    private Button tijiao;
    private View companynamelay, view, servicelay, ccuserlay, subjectlay, ticketcoutemLay;
    private TextView contatcsname;
    private LinearLayout corporatelayout, contatcslayout, descriptlay;
    private View compaylayout;

    private RecyclerView recyclerView1;

    private RecyclerView listview;

    private String id;
    private String customerId;
    public List<Map<String, String>> companylist = new ArrayList<>(); //客户
    public List<Map<String, String>> contacterlist = new ArrayList<>();//客户联系人
    public Map<String, List<String>> columnmap = new HashMap<>();//分组
    private Map<String, WorkOrderfenzhuTou> touMap = new HashMap<>();
    private Map<String, Object> mm = new LinkedHashMap<>();
    /**
     * One-based number of the image being uploaded, shown as "m_count/total". For example, 2 of 5
     * gives "2/5", and the list index of that image is m_count - 1.
     */
    private int m_count = 1;
    List<String> pathList = new ArrayList<String>();
    private List<WorkOrderMObanlist> temlist = new ArrayList<>();
    private List<WorkOrderMObanlist> customer = new ArrayList<>();
    private List<WorkOrder_macor> workhong = new ArrayList<>();
    List<WorkOrder_macor> wh = new ArrayList<>();
    private WorkorderFileRec workOrderFlieAdapter;
    private WorkOrderinfoRect wofr;
    private PutObjectRequest put;

    //是否隐藏此项
    private boolean servicerhide;//服务人员
    private boolean ccUserhide;//抄送人员
    private boolean subject;//标题
    private boolean editsub;//标题不可编辑
    private boolean descript;//描述
    private boolean editdes;//描述不可编辑

    private String ticketTemplate = "";// 工单模板显示状态
    private String ticketTemplateName;//工单模板名称
    private String copyGroupListName = "";//抄送人名称
    private String servicerGroupIdName = "";//受理客服名称
    private String contactsname ;
    private String contatcsid ;
    private String serRelName ;

    /**
     * 工单内容属性
     */
    public Map<String, Object> companymap = new LinkedHashMap<>();//客户
    public Map<String, Object> contactermap = new LinkedHashMap<>();//客户联系人

    public List<Workorder_Fileinfo> names = new ArrayList<>();
    Map<String, String> company = new HashMap<>();
    Map<String, String> companyon = new HashMap<>();
    Map<String, String> contacter = new HashMap<>();
    Map<String, String> contacteron = new HashMap<>();

    private List<String> foldlist = new ArrayList<>();
    private boolean checks = true;

    private WorkImagLog workImagLog;


    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * every branch below may touch views. Returning false lets the Handler's own handleMessage run
     * after this callback.
     */
    Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                t2.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
            } else if (msg.what == 2) {//上传文件成功
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                workOrderFlieAdapter.add(names);
                // Hiding and reshowing the list around notifyDataSetChanged forces it to lay out
                // the new attachments again.
                listview.setVisibility(View.GONE);
                workOrderFlieAdapter.notifyDataSetChanged();
                listview.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {//上传失败
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            } else if (msg.what == 4) {//网络异常
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 5) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                t.run();
            } else if (msg.what == 6) {// 上传失败
                // On a failed image the counter text shows the failure, and the same image is sent
                // again at index m_count - 1.
                t2.setText(m_count + "/" + pathList.size() + MyApplication.getContext().getString(R.string.shangchuanshibai));
                updataImage(m_count - 1);
            } else if (msg.what == 7) {// 网络异常
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
                t.run();
            } else if (msg.what == 8) {// 视频上传进度
                // "baifen" carries the video upload percentage as an int.
                int bf = msg.getData().getInt("baifen");
                t2.setText(MyApplication.getContext().getString(R.string.shipinshangchuanzhong) + bf + "%");
            } else if (msg.what == 9) { //开始上传图片
                t2.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
                // Uploading starts at index 0; an empty path list only reports that there is no
                // valid file.
                if (pathList.size() > 0) {
                    updataImage(0);
                } else {
                    shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
                }
            } else if (msg.what == 10) {
                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiukehumobanshibai));
            } else if (msg.what == 11) {//客户

                // Each hidden-flag entry is matched against a field map by value, not by key. Only
                // the first map holding that value is updated, because of the break.
                for (String a : company.keySet()) {
                    for (Map<String, String> d : companylist) {
                        if (d.containsValue(a)) {
                            d.put("isHide", company.get(a));
                            break;
                        }
                    }
                }
                // Same matching as above for read-only flags. It runs after the hide pass, so one
                // field map can receive both keys.
                for (String b : companyon.keySet()) {
                    for (Map<String, String> c : companylist) {
                        if (c.containsValue(b)) {
                            c.put("readOnly", companyon.get(b));
                            break;
                        }
                    }
                }
                createLayout2(companylist, corporatelayout, companymap);
            } else if (msg.what == 12) {//客户联系人
                // Contact fields follow the same first-match-by-value rule as the customer fields.
                for (String a : contacter.keySet()) {
                    for (Map<String, String> d : contacterlist) {
                        if (d.containsValue(a)) {
                            d.put("isHide", contacter.get(a));
                            break;
                        }
                    }
                }
                for (String b : contacteron.keySet()) {
                    for (Map<String, String> c : contacterlist) {
                        if (c.containsValue(b)) {
                            c.put("readOnly", contacteron.get(b));
                            break;
                        }
                    }
                }
                createLayout3(contacterlist, contatcslayout, contactermap);
            } else if (msg.what == 13) {
                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiugongdanmobanshibai));
                progressBar.setVisibility(View.GONE);
            } else if (msg.what == 14) {
                // All view updates below are skipped if the subject row was never bound.
                if (subjectlay != null) {
                    if (servicerhide) {
                        servicelay.setVisibility(View.GONE);
                    } else {
                        servicelay.setVisibility(View.VISIBLE);
                    }

                    if (ccUserhide) {
                        ccuserlay.setVisibility(View.GONE);
                    } else {
                        ccuserlay.setVisibility(View.VISIBLE);
                    }

                    if (subject) {
                        subjectlay.setVisibility(View.GONE);
                    } else {
                        subjectlay.setVisibility(View.VISIBLE);
                    }

                    if (editsub) {
                        biaoti.setFocusable(false);
                    } else {
                        biaoti.setFocusable(true);
                    }

                    if (descript) {
                        descriptlay.setVisibility(View.GONE);
                    } else {
                        descriptlay.setVisibility(View.VISIBLE);
                    }

                    if (editdes) {
                        miaoshu.setFocusable(false);
                    } else {
                        miaoshu.setFocusable(true);
                    }
                    // Only the exact values "hide" and "show" change the template row; any other
                    // value leaves its current visibility.
                    if (ticketTemplate.equals("hide")) {
                        ticketcoutemLay.setVisibility(View.GONE);
                    }
                    if (ticketTemplate.equals("show")) {
                        ticketcoutemLay.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    boolean isYhcf = msg.getData().getBoolean("isYhcf");
                    // When isYhcf is set, the template name is left as it is, and a type 32 notice
                    // is posted after the layout is rebuilt.
                    if (!isYhcf) {
                        // The id "0" means no template is chosen, so a hint is shown instead of a
                        // name.
                        if (id.equals("0")) {
                            worktemname.setText("");
                            worktemname.setHint("请选择");
                        } else {
                            // The loop has no break, so if several templates share this id, the
                            // last one's name is shown.
                            for (int i = 0; i < temlist.size(); i++) {
                                if (temlist.get(i).id.equals(id)) {
                                    worktemname.setText(temlist.get(i).name);
                                }
                            }
                        }
                    }
                    if (mm.containsKey("subject")) {
                        String bt = Utils.valueOf1(mm.get("subject"));
                        biaoti.setText(bt);
                    }

                    textView4.setText(serRelName);

                    createLayout();
                    setLocationItem();
                    if (isYhcf) {
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(32);
                        EventBus.getDefault().post(noticenworkorder);
                    }
                    // Folding happens after createLayout() and setLocationItem(), so it works on
                    // the groups just laid out. A group with no header in touMap is still
                    // collapsed; only the arrow rotation is skipped.
                    for (int i = 0; i < foldlist.size(); i++) {
                        WorkOrderfenzhuTou xt = touMap.get(foldlist.get(i));
                        if (xt != null) {
                            xt.setRotation();
                        }
                        //折叠指定的分组
                        yincang(foldlist.get(i), true, columnmap);
                    }
                }
            } else if (msg.what == 15) {
                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiumorenxinxishibai));
            } else if (msg.what == 16) {

                getcustomerlist();
                // With no preset template name, the first template in the list becomes the
                // default, unless its id is "0".
                if (ticketTemplateName == null) {
                    if (temlist.size() > 0) {
                        worktemname.setText(temlist.get(0).name);
                        id = temlist.get(0).id;
                        if (id.equals("0")) {
                            worktemname.setText("");
                            worktemname.setHint("请选择");
                        }
                    }
                } else {
                    worktemname.setText(ticketTemplateName);
                }
                // The attachment fields and the macros are fetched only after the template id has
                // been settled above.
                getworkfile("", false);
                getworkhong(id);
            } else if (msg.what == 17) {//模板列表失败

                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiugongdanbobanlibiaoshibai));
                progressBar.setVisibility(View.GONE);

            } else if (msg.what == 18) {//客户

                // With an empty customer template list, the company section is hidden, but
                // getCustomTemp("") is still called.
                if (customer.size() > 0) {
                    customtempname.setText(customer.get(0).name);
                    customerId = customer.get(0).id;
                } else {
                    compaylayout.setVisibility(View.GONE);
                }
                getCustomTemp("");
            } else if (msg.what == 19) {

                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiukehumobanliebiaoshibai));
            } else if (msg.what == 20) {

                Utils.showLongToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.server_error));
            } else if (msg.what == 21) {
                // Pattern "1" hides the company name row; every other value shows it.
                if (LoginMessage.getInstance().pattern.equals("1")) {
                    companynamelay.setVisibility(View.GONE);
                } else {
                    companynamelay.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 22) {
                // Builds the macro button strip. Titles of at most 4 characters count as short.
                // With three short titles all three are shown. With three or more titles where any
                // of the first three is longer, two are shown plus a "更多" item. With four or more
                // short titles, three are shown plus "更多".
                wh.clear();
                int i = 0;
                int a = 0;
                // A span count must be at least 1, so an empty macro list still gets one column.
                // The strip is then hidden in favour of the submit button.
                if (workhong.size() == 0) {//没有
                    i = 1;
                } else if (workhong.size() == 1) {
                    i = workhong.size();
                } else if (workhong.size() == 2) {
                    i = workhong.size();
                } else if (workhong.size() == 3) {
                    if (workhong.get(0).title.length() <= 4
                            && workhong.get(1).title.length() <= 4
                            && workhong.get(2).title.length() <= 4) {
                        i = workhong.size();
                    } else {
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        WorkOrder_macor w = new WorkOrder_macor();
                        w.title = "更多";
                        w.macor_id = "01";
                        wh.add(w);
                        // Two macros plus "更多" make three items, so the grid gets three columns.
                        i = 3;
                        a = 1;
                    }
                } else {
                    if (workhong.get(0).title.length() <= 4
                            && workhong.get(1).title.length() <= 4
                            && workhong.get(2).title.length() <= 4) {
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        wh.add(workhong.get(2));
                        WorkOrder_macor w = new WorkOrder_macor();
                        w.title = "更多";
                        w.macor_id = "01";
                        wh.add(w);
                        // The value 5 only marks the "three short plus more" case; it is mapped to
                        // 4 columns below, one per item in wh.
                        i = 5;
                        a = 1;
                    } else {
                        wh.add(workhong.get(0));
                        wh.add(workhong.get(1));
                        WorkOrder_macor w = new WorkOrder_macor();
                        w.title = "更多";
                        w.macor_id = "01";
                        wh.add(w);
                        i = 3;
                        a = 1;
                    }
                }
                GridLayoutManager gridLayoutManager = null;

                if (i == 5) {
                    gridLayoutManager = new GridLayoutManager(CreateWorkorder.this, 4);
                } else {
                    gridLayoutManager = new GridLayoutManager(CreateWorkorder.this, i);

                }
                recyclerView1.setLayoutManager(gridLayoutManager);
                wofr = new WorkOrderinfoRect(getLayoutInflater());
                wofr.setOnItemClickListener(new WorkOrderinfoRect.onItemClick() {
                    @Override
                    public void OnItem(View v, int postition, boolean show) {
                        // Taps do nothing unless isRead is set.
                        if (!isRead) {
                            return;
                        }
                        if (show) {
                            showLeftPopWindow(v);
                        } else {
                            if (LoginMessage.getInstance().macroRunIsNew.equals("1")) {
                                // checks is cleared before starting a macro, so further taps are
                                // ignored until something sets it back to true.
                                if (checks) {
                                    checks = false;
                                    // postition is used to index workhong, the full list, even
                                    // when the adapter was given the shortened wh list.
                                    yongHuchufa(workhong.get(postition).macor_id);
                                }
                            } else {
                                if (checks) {
                                    checks = false;
                                    newworkorder(workhong.get(postition).macor_id);
                                }
                            }
                        }
                    }
                });
                recyclerView1.setAdapter(wofr);
                // a is 1 only when the "更多" entry was added. In that case the adapter gets the
                // shortened list; otherwise it gets the full one.
                if (a != 0) {
                    wofr.ref(wh, true, true);

                } else {
                    wofr.ref(workhong, true, false);
                }
                if (workhong.size() == 0) {
                    recyclerView1.setVisibility(View.GONE);
                    tijiao.setVisibility(View.VISIBLE);
                } else {
                    recyclerView1.setVisibility(View.VISIBLE);
                    tijiao.setVisibility(View.GONE);
                }
            } else if (msg.what == 23) {
                Utils.showShortToast(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.qingqiuhongliebiaoshibai));
            } else if (msg.what == 24) {
                String message = msg.getData().getString("message");

                Utils.showLongToast(MyApplication.getContext(), message);
            } else if (msg.what == 25) {   //选择联系人回调

                // After a contact is picked, defaults for the ccUserId field and the asset
                // statement are refreshed. A type 13 notice for custUserId is then posted to
                // listeners.
                contatcsname.setText(contactsname);
                getComppromoren(contatcsid, "ccUserId");
                getComStatementofassets();
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("custUserId");
                EventBus.getDefault().post(noticenworkorder);
            } else if (msg.what == 26) {
                // Unlike what 16, this reloads the attachment fields using the current ticket data
                // as the request body.
                getworkfile(getTicketPost(), false);
                getworkhong(id);
            } else if (msg.what == 27) {   //选择抄送人回调
                // An empty name leaves the previous copy-to text in place.
                if (!copyGroupListName.equals("")) {
                    chaosong.setText(copyGroupListName);
                }
            } else if (msg.what == 28) {   //选择受理客服回调
                // Both "" and "|" count as no service agent selected, so the label is cleared.
                if (!servicerGroupIdName.equals("") && !servicerGroupIdName.equals("|")) {
                    kefuname.setText(servicerGroupIdName);
                } else {
                    kefuname.setText("");
                }

            } else if (msg.what == 100) {
                // Hands the whole path list to the image dialog's upload in one call.
                workImagLog.shangchuan(pathList, false);
            }
            return false;
        }
    });

    /**
     * run() is called directly from the handler (what 5 and 7), so this body runs synchronously on
     * the main thread; start() is never called here, so it never gets a thread of its own.
     */
    Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
            workOrderFlieAdapter.add(names);
            workOrderFlieAdapter.notifyDataSetChanged();
        }
    });

}
