package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Merge_data_adapter;
import com.example.administrator.bangya.adapter.WorkorderFileRec;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.database.WrokGoodslist;
import com.example.administrator.bangya.database.ZichanData;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.administrator.bangya.workorder.ChoiceWorkTemp;
import com.example.administrator.bangya.workorder_nav_fragment.ReaplyFragment;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import com.king.photo.util.Res;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {
    public List<Map<String, String>> lists = new ArrayList<>();
    public boolean hideOthersReply1;
    public int tid;
    ReaplyFragment reaplyFragment;
    public boolean isRead;

    private RequserValue requserValue;
    private String servicename;
    private boolean ishasAuthority;
    private ZichanData zichan;
    private RecyclerView merge_ticketlist;
    private List<List<String>> mergelist = new ArrayList<>();
    private ImageView merge_open;
    private boolean merge_zhankai;
    private Merge_data_adapter merge_data_adapter;
    private FrameLayout huifuframent;
    private View liuzhuanlay, caozuorizhiline, glidingline;
    private FrameLayout caozuorizhi;
    private TextView caozuorizhilay;
    private TextView addhuifu, huifuliebiao;
    private TextView jinxingzhong;
    private int like;
    private Activity activity;
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    private int position;
    private LinearLayout ll_popup2;
    private PopupWindow pop2 = null;
    private View view;
    private RecyclerView recycler;
    private WorkorderFileRec workOrderFlieAdapter;
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    List<String> pathList = new ArrayList<>();
    private int m_count = 1;
    private String ticketTemplate = "";
    private String ticketTemplatedisable = "";
    private boolean guanbi;
    private Work_attribute work_attribute;
    private WorkImagLog workImagLog;
    private TintDialog tintDialog;
    public List<WorkOrderMObanlist> templist = new ArrayList<>();

    private DatabaseManger databaseManger;
    private WrokGoodslist instance;
    private WorkorderInfo_fragment fragmentActivity;

    private AlertDialog dialogupdata;
    /**
     * Only reacts while dialogupdata exists. 1 just closes it. 2 and 3 also finish every tracked
     * activity and then this one, ending the app's screens.
     */
    Handler m_handler1 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialogupdata != null) {
                if (msg.what == 1) {
                    dialogupdata.dismiss();
                } else if (msg.what == 2) {
                    dialogupdata.dismiss();
                    ActivityColleror.finishAll();
                    Utils.finish(activity);
                } else if (msg.what == 3) {
                    dialogupdata.dismiss();
                    ActivityColleror.finishAll();
                    Utils.finish(activity);
                }
            }
            return false;
        }
    });

    @Override
    public void queding() {
        // names and lists are parallel: index position must refer to the same attachment in both.
        // Both removals must happen before the adapter is refreshed, or it shows a stale entry.
        names.remove(position);
        lists.remove(position);
        workOrderFlieAdapter.res(names);

    }

    /**
     * This Thread is never started. Its body runs only through t.run() from handler h, so it
     * executes on h's thread and can touch the adapter directly.
     */
    Thread t = new Thread(new Runnable() {


        @Override
        public void run() {
            workOrderFlieAdapter.add(names);
            workOrderFlieAdapter.notifyDataSetChanged();
        }
    });
    /**
     * Upload progress and result codes. 1 and 9 show "n/total" using m_count and pathList. 9
     * starts with path 0, or reports no valid file when pathList is empty. 6 shows the failure
     * count and retries updataImage at m_count - 1, the zero-based index of the current file. For
     * example, m_count 3 retries index 2. 8 shows the percentage passed under "baifen". 100 and
     * 101 hand pathList to workImagLog with the flag false or true.
     */
    Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            if (msg.what == 1) {
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
            } else if (msg.what == 2) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                workOrderFlieAdapter.add(names);
                // The list is hidden and shown again around notifyDataSetChanged so the
                // RecyclerView redraws after new file entries are added.
                recycler.setVisibility(View.GONE);
                workOrderFlieAdapter.notifyDataSetChanged();
                recycler.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            } else if (msg.what == 4) {
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 5) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                // 5 and 7 both refresh the file list through t, whether the upload succeeded or
                // failed.
                t.run();
            } else if (msg.what == 6) {
                jinxingzhong.setText(m_count + "/" + pathList.size() + MyApplication.getContext().getString(R.string.shangchuanshibai));
                updataImage(m_count - 1);
            } else if (msg.what == 7) {
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
                t.run();
            } else if (msg.what == 8) {
                int baifen = msg.getData().getInt("baifen");
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shipinshangchuanzhong) + baifen + "%");
            } else if (msg.what == 9) {
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
                if (pathList.size() > 0) {
                    updataImage(0);
                } else {
                    shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
                }
            } else if (msg.what == 100) {
                workImagLog.shangchuan(pathList, false);
            } else if (msg.what == 101) {
                workImagLog.shangchuan(pathList, true);
            }
            return false;
        }
    });



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choicedata) {
            // Only readable tickets may add attachments. Otherwise the toast says whether the
            // ticket is closed (guanbi) or read-only.
            if (isRead) {
                // m_count is reset so the progress text for a new batch starts at 1.
                m_count = 1;
                ll_popup2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
                pop2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else {
                if (guanbi) {
                    Utils.showShortToast(activity, MyApplication.getContext().getString(R.string.gondanyiguanbi));

                } else {
                    Utils.showShortToast(activity, MyApplication.getContext().getString(R.string.gongdanzhidu));
                }

            }
        } else if (v.getId() == R.id.addhuifu) {
            liuzhuanlay.setVisibility(View.VISIBLE);
            huifuframent.setVisibility(View.GONE);
            caozuorizhi.setVisibility(View.GONE);
            caozuorizhiline.setVisibility(View.GONE);
            glidingline.setVisibility(View.VISIBLE);
            addhuifu.setTextColor(Color.parseColor("#006EFF"));
            huifuliebiao.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            // Each user's last selected tab is stored in a preferences file named by uid plus
            // "like". 0 is add reply, 1 is the reply list, 2 is the operation log. onCreateView
            // reads this back into like. The uid used here is the one onCreateView loads from
            // "userInfo".
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LoginMessage.getInstance().uid + "like", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("likeint", 0);
            editor.commit();
        } else if (v.getId() == R.id.huifuliebiao) {
            liuzhuanlay.setVisibility(View.GONE);
            caozuorizhi.setVisibility(View.GONE);
            huifuframent.setVisibility(View.VISIBLE);
            caozuorizhiline.setVisibility(View.VISIBLE);
            glidingline.setVisibility(View.GONE);
            addhuifu.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#006EFF"));
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LoginMessage.getInstance().uid + "like", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("likeint", 1);
            editor.commit();
        } else if (v.getId() == R.id.sel_work_temp) {
            // A template marked "disable" can never be changed. Otherwise isRead decides. The
            // result comes back to this fragment with request code 170, not to the activity.
            if (ticketTemplatedisable.equals("disable")) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanbukebianji));

            } else {
                if (!isRead) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanbukebianji));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChoiceWorkTemp.class);
                    // templist is passed as Serializable, so its list and elements must stay
                    // serializable. It may still be empty if getWorkorderlist has not finished.
                    intent.putExtra("list", (Serializable) templist);
                    intent.putExtra("ticketTemplate", ticketTemplate);
                    fragmentActivity.startActivityForResult(intent, 170);
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }

            }

        } else if (v.getId() == R.id.worktitle) {
            if (!isRead) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        } else if (v.getId() == R.id.caozuorizhilay) {
            liuzhuanlay.setVisibility(View.GONE);
            huifuframent.setVisibility(View.GONE);
            glidingline.setVisibility(View.GONE);
            caozuorizhiline.setVisibility(View.VISIBLE);
            addhuifu.setTextColor(Color.parseColor("#000000"));
            huifuliebiao.setTextColor(Color.parseColor("#000000"));
            caozuorizhilay.setTextColor(Color.parseColor("#006EFF"));
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LoginMessage.getInstance().uid + "like", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("likeint", 2);
            editor.commit();
        } else if (v.getId() == R.id.merge_open) {
            // The expand flag is flipped and the adapter rebuilt, because Merge_data_adapter takes
            // the flag only in its constructor. A rotation of 180 marks the expanded state.
            if (merge_zhankai) {
                merge_zhankai = !merge_zhankai;
                merge_open.setRotation(0);
                merge_data_adapter = new Merge_data_adapter(getContext(), mergelist, merge_zhankai);
                merge_ticketlist.setAdapter(merge_data_adapter);
            } else {
                merge_zhankai = !merge_zhankai;
                merge_open.setRotation(180);
                merge_data_adapter = new Merge_data_adapter(getContext(), mergelist, merge_zhankai);
                merge_ticketlist.setAdapter(merge_data_adapter);
            }


        }


    }


    /**
     * These keys ("id", "servicename", "guanbi") are the ones onViewCreated reads back.
     */
    public static WorkorderInfo_fragment newInstance(int tid, String servicename, boolean guanbi) {
        WorkorderInfo_fragment fragment = new WorkorderInfo_fragment();
        Bundle args = new Bundle();
        args.putInt("id", tid);
        args.putString("servicename", servicename);
        args.putBoolean("guanbi", guanbi);
        fragment.setArguments(args);
        return fragment;
    }

    private WorkOrderCompany workOrderCompany;

    public void setwork_attribute(Work_attribute work_attribute) {
        this.work_attribute = work_attribute;
    }

    public void setworkOrderCompany(WorkOrderCompany workOrderCompany) {
        this.workOrderCompany = workOrderCompany;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are written only by newInstance. A fragment built any other way has no Bundle,
        // and these reads then throw. Missing keys fall back to 0, null and false.
        tid = getArguments().getInt("id");
        servicename = getArguments().getString("servicename");
        guanbi = getArguments().getBoolean("guanbi");
        // workImagLog is created in onCreateView, which the framework always runs before
        // onViewCreated, so it is non-null here. Moving its construction later would make this
        // call throw.
        workImagLog.setTicketId(tid);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // After recreation the saved lists replace the empty defaults, so position indexes into
        // names and lists still line up. The keys read here, including "list" for templist, must
        // match whatever key writes them.
        if (savedInstanceState != null) {
            tid = savedInstanceState.getInt("tid");
            names = (List<Workorder_Fileinfo>) savedInstanceState.getSerializable("names");
            lists = (List<Map<String, String>>) savedInstanceState.getSerializable("lists");
            templist = (List<WorkOrderMObanlist>) savedInstanceState.getSerializable("list");
        }
        // Timestamp printed to stdout to trace when loading starts.
        System.out.println("开始请求11111=====" + System.currentTimeMillis());
        Res.init(getActivity());
        activity = getActivity();
        // fragment and fragmentActivity both point to this instance. The template chooser is
        // launched through fragmentActivity so onActivityResult arrives here.
        fragment = this;
        fragmentActivity = this;


        view = inflater.inflate(R.layout.fragment_workorder_info_fragment, container, false);

        // Registered on the default EventBus each time a view is created.
        EventBus.getDefault().register(this);
        // The per-user databases are opened with LoginMessage's username as it stands before
        // "userInfo" is read below. The values loaded from preferences are applied only
        // afterwards.
        DatabaseManger.initializeInstance(getActivity(), LoginMessage.getInstance().username);
        databaseManger = DatabaseManger.getInstance();
        WrokGoodslist.initializeInstance(getActivity(), LoginMessage.getInstance().username);
        instance = WrokGoodslist.getInstance();

        ZichanData.initializeInstance(MyApplication.getContext(), LoginMessage.getInstance().username);
        zichan = ZichanData.getInstance();

        this.layoutInflater = inflater;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        // Login fields are reloaded from "userInfo". A missing key becomes an empty string.
        LoginMessage.getInstance().companyid = sharedPreferences.getString("agentId", "");
        LoginMessage.getInstance().uid = sharedPreferences.getString("serviceId", "");
        LoginMessage.getInstance().username = sharedPreferences.getString("userName", "");


        initTimePicker();
        initTimePicker1();
        // Must be created before onViewCreated, which sets its ticket id.
        workImagLog = new WorkImagLog(activity, true);


        // Sets the image loader used by the image picker library to load paths with Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView){
                Glide.with(context).load(path).into(imageView);}
        });

        // The permission check runs off the main thread. ishasAuthority becomes true only when the
        // response contains the exact text {"hasAuthority":"1"}. An empty response leaves it
        // unchanged. Message 4 is sent either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String call = RequsetManagerApp.getInstance().getCall();
                if (!call.equals("")) {
                    if (call.contains("{\"hasAuthority\":\"1\"}")) {
                        ishasAuthority = true;
                    } else {
                        ishasAuthority = false;
                    }

                }
                handler.sendEmptyMessage(4);


            }
        }).start();


        requserValue = new RequserValue("");
        startLocate();
        getWorkorderlist();


        tintDialog = new TintDialog(getActivity());
        tintDialog.setFujiandeleteCall(this);

        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences(LoginMessage.getInstance().uid + "like", Context.MODE_PRIVATE);
        like = sharedPreferences1.getInt("likeint", 0);
        return view;
    }

    /**
     * Loads the template list in the background. On failure it posts 6, and templist keeps its
     * previous contents. On success the list is replaced from the worker thread.
     */
    private void getWorkorderlist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WorkOrderMObanlist> workOrderList = new GetNetWork().getWorkOrderList();
                if (workOrderList == null) {
                    handler.sendEmptyMessage(6);
                } else {
                    templist = workOrderList;
                }

            }
        }).start();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Map<String, String>> getList() {
        return lists;
    }




    private void initChildFragment() {
        // Without isAdded, getChildFragmentManager would throw when the fragment is detached.
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the risk of losing it.
        if (isAdded()) {
            FragmentTransaction transactions = getChildFragmentManager().beginTransaction();

            new ReaplyFragment();
            // The reply list fragment is built from tid, hideOthersReply1 and guanbi. These must
            // be set before this runs, and "1" is passed unchanged.
            reaplyFragment = ReaplyFragment.newInstance(tid, hideOthersReply1, "1", guanbi);

            transactions.add(R.id.huifuframent, reaplyFragment);
            transactions.commitAllowingStateLoss();
        }

    }


}
