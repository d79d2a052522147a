package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.CallBack_SystemCall;
import com.example.administrator.bangya.utils.SpacesItemDecoration;
import com.example.administrator.bangya.utils.Toolss;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 工单信息fragment
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {

    private ImageView merge_open;
    private View worktitletop;
    private TextView sel_wotk_text, describe, huifuliebiao, caozuorizhilay, addhuifu;
    private EditText worktitle, replyedit;
    private Activity activity;
    private PutObjectRequest put;
    public boolean isRead;

    public int tid;
    private FrameLayout huifuframent, caozuorizhi;

    private View liuzhuanlay;
    private ImageView choicedata;
    private View workordermoban, huiquxuanze, descriptlay, subjectlay;
    private LayoutInflater layoutInflater;
    private View views;
    private LinearLayout linearLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    //系统拍照
    private CallBack_SystemCall callBack_systemCall;
    private LinearLayout filelinear;

    private DatabaseManger databaseManger;
    private RecyclerView recyclerView_work;
    private String selectworkcostom, selectworkinfo;
    private View systemope;
    public Map<String, Object> mmm = new LinkedHashMap<>();
    private boolean ishasAuthority;
    private ScrollView scrollview;
    private boolean guanbi;
    private View huifuliebaoline, glidingline, caozuorizhiline, sel_work_temp, ticketcoutemLay;
    private RecyclerView recycler, merge_ticketlist;
    private int like;
    private CheckBox checkBox1, checkBox2;
    private ProgressBar reg_req_code_gif_view;


    private View view;
    private String biaoti = "";
    private int to;

    /**
     * Binds every view of the inflated layout and picks the start state. Returns false when a
     * locally cached copy of this ticket exists, because the cached-data prompt or event takes
     * over; returns true once the ticket template has been loaded from the database. Needs view,
     * activity, layoutInflater and databaseManger set first.
     */
    private boolean initView() {
        merge_open = (ImageView) view.findViewById(R.id.merge_open);
        merge_open.setOnClickListener(this);
        merge_ticketlist = (RecyclerView) view.findViewById(R.id.merge_ticketlist);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        merge_ticketlist.setLayoutManager(manager);
        merge_ticketlist.setNestedScrollingEnabled(false);
        merge_ticketlist.setFocusable(false);
        merge_ticketlist.addItemDecoration(new SpacesItemDecoration(Utils.dipToPixel(MyApplication.getContext(), 7)));

        ticketcoutemLay = view.findViewById(R.id.ticketcoutemLay);
        subjectlay = view.findViewById(R.id.subjectlay);
        descriptlay = view.findViewById(R.id.descriptlay);
        recyclerView_work = (RecyclerView) view.findViewById(R.id.recyclerView_work);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        filelinear = (LinearLayout) view.findViewById(R.id.systemfiles);
        reg_req_code_gif_view = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.workorderlayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // A pull-to-refresh would discard unsaved edits, so a confirmation dialog is shown
                // when the ticket is marked modified, attachments are pending, or ismodify()
                // reports changes; only an untouched ticket reloads straight away.
                if (WorkOrderInfo_company.modify || getList().size() > 0) {
                    new TintDialog(getActivity()).tint11("确定刷新吗？", swipeRefreshLayout);


                } else if (ismodify()) {
                    new TintDialog(getActivity()).tint11("确定刷新吗？", swipeRefreshLayout);

                } else {


                    // Nothing local would be lost here, so the job info is fetched again without
                    // asking.
                    getJobInfo();


                }
            }
        });
        //系统拍照
        views = layoutInflater.inflate(R.layout.calljiemian, null);
        choicedata = (ImageView) view.findViewById(R.id.choicedata);
        recycler = (RecyclerView) view.findViewById(R.id.listview);
        // ishasAuthority is passed by value here, so a later change to the field does not reach
        // the callback.
        callBack_systemCall = new CallBack_SystemCall(views, ishasAuthority, activity, recycler);
        recycler.setFocusable(false);
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 5);
        recycler.setLayoutManager(manager1);
        recycler.setNestedScrollingEnabled(false);
        checkBox1 = (CheckBox) view.findViewById(R.id.check1);
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two boxes act as a radio pair: clicking one forces it checked and clears the
                // other, so mmm always holds the replyType of the last box clicked ("1" or "2").
                checkBox1.setChecked(true);
                mmm.put("replyType", "1");
                checkBox2.setChecked(false);
            }
        });
        checkBox2 = (CheckBox) view.findViewById(R.id.check2);
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox1.setChecked(false);
                mmm.put("replyType", "2");
                checkBox2.setChecked(true);
            }
        });
        replyedit = (EditText) view.findViewById(R.id.edit);
        replyedit.setOnClickListener(this);
        replyedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Records which field has focus in static state on MainActivity; the focus
                // listener sets it on both gaining and losing focus.
                MainActivity.field_name = "replyedit";
                MainActivity.Tcctype = 1;
            }
        });
        replyedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty reply is not saved, so clearing the box leaves the last non-empty
                // replyMsg in place.
                if (!editable.toString().equals("")) {

                    seveTicketinfo("replyMsg", editable.toString());
                }
            }
        });
        addhuifu = (TextView) view.findViewById(R.id.addhuifu);
        huifuliebiao = (TextView) view.findViewById(R.id.huifuliebiao);
        caozuorizhilay = (TextView) view.findViewById(R.id.caozuorizhilay);
        liuzhuanlay = view.findViewById(R.id.liuzhuanlay);
        huiquxuanze = view.findViewById(R.id.huiquxuanze);
        huifuframent = (FrameLayout) view.findViewById(R.id.huifuframent);
        caozuorizhi = (FrameLayout) view.findViewById(R.id.caozuorizhi);
        systemope = view.findViewById(R.id.systemope);
        sel_work_temp = view.findViewById(R.id.sel_work_temp);
        sel_work_temp.setOnClickListener(this);
        addhuifu.setOnClickListener(this);
        huifuliebiao.setOnClickListener(this);
        caozuorizhilay.setOnClickListener(this);
        worktitle = (EditText) view.findViewById(R.id.worktitle);
        worktitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // biaoti holds the title as loaded; only text that differs from it is saved, so
                // programmatic setText of the loaded title does not mark the subject as edited.
                if (!editable.toString().equals(biaoti)) {
                    seveTicketinfo("subject", editable.toString());
                }

            }
        });
        worktitle.setOnClickListener(this);
        worktitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                MainActivity.field_name = "worktitle";
                MainActivity.Tcctype = 1;
            }
        });
        describe = (TextView) view.findViewById(R.id.describe);
        worktitletop = view.findViewById(R.id.worktitletop);
        sel_wotk_text = (TextView) view.findViewById(R.id.sel_wotk_text);
        workordermoban = view.findViewById(R.id.workordermoban);
        glidingline = view.findViewById(R.id.glidingline);
        caozuorizhiline = view.findViewById(R.id.caozuorizhiline);
        huifuliebaoline = view.findViewById(R.id.huifuliebaoline);

        // Pixel size derived from 85 units via Toolss.getRawSize, stored for later layout use.
        to = (int) Toolss.getRawSize(getActivity(), 1, 85.0F);

        // A closed ticket is never shown as read.
        if (guanbi) {
            isRead = false;
        }
        // Photo list and child fragments are set up before the tab state below, so their views
        // exist when visibility is toggled.
        initPhoto2();

        initChildFragment();


        // like picks the start tab: 0 shows the add-reply panel with its underline and blue label;
        // 1 and 2 both show the reply list. Any other value leaves the layout defaults unchanged.
        if (like == 0) {
            liuzhuanlay.setVisibility(View.VISIBLE);
            caozuorizhi.setVisibility(View.GONE);
            huifuframent.setVisibility(View.GONE);
            glidingline.setVisibility(View.VISIBLE);
            addhuifu.setTextColor(Color.parseColor("#006EFF"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#000000"));


        } else if (like == 1) {
            liuzhuanlay.setVisibility(View.GONE);
            caozuorizhi.setVisibility(View.GONE);
            huifuframent.setVisibility(View.VISIBLE);
            caozuorizhiline.setVisibility(View.VISIBLE);
            glidingline.setVisibility(View.GONE);
            addhuifu.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#006EFF"));

        } else if (like == 2) {
            liuzhuanlay.setVisibility(View.GONE);
            caozuorizhi.setVisibility(View.GONE);
            huifuframent.setVisibility(View.VISIBLE);
            caozuorizhiline.setVisibility(View.VISIBLE);
            glidingline.setVisibility(View.GONE);
            addhuifu.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#006EFF"));

        }

        // A row keyed by the ticket id plus "huancun" means unsaved local data exists for this
        // ticket, e.g. tid 42 gives key "42huancun".
        if (databaseManger.selectid(tid + "huancun")) {//判断数据库是否存在该工单数据
            //声明SharedPreferences
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            boolean is_ticket_dilog = preferences.getBoolean("is_ticket_dilog", false);
            String is_ticket_dilog_caozuo = preferences.getString("is_ticket_dilog_caozuo", "0");
            // A stored choice other than "0" skips the prompt: "1" posts event type 35 and any
            // other value posts type 36, both through EventBus. Without a stored choice the user
            // is asked via the dialog.
            if (is_ticket_dilog && !is_ticket_dilog_caozuo.equals("0")) {
                if (is_ticket_dilog_caozuo.equals("1")) {
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(35);
                    EventBus.getDefault().post(noticenworkorder);
                } else {
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(36);
                    EventBus.getDefault().post(noticenworkorder);
                }


            } else {
                new TintDialog(getActivity()).tint12("本地有缓存数据");
            }


            // The ticket template is not loaded on this path; the caller must wait for the cache
            // decision.
            return false;
        } else {

            // No cached row, so the template is built from the custom-field and info records
            // stored under the plain ticket id.
            setTicketTem(databaseManger.selectworkcostom(tid + ""), databaseManger.selectworkinfo(tid + ""));
        }

        return true;
    }

}
