/*
 * Builds the profile page of the app: the signed-in agent's avatar, name and passport name, plus
 * status rows for ticket service, call and IM, each with a colored dot and a label. Worker threads
 * fetch the profile, ticket status and call status and post codes 1 to 4 to the handler, which
 * updates views on the handler's thread; IM state instead travels as an EventBus event to
 * onReceiveMessage. State is shared through the static CompanyService.mySOuyouINfo and through
 * SharedPreferences files that cache the profile JSON and the avatar URL. onCreateView must run
 * initView once before any fetch result arrives, onResume refetches a missing profile, and
 * onDestroy clears the static profile and unregisters from EventBus.
 */
package com.example.administrator.bangya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.bootpage.ServiceSupport;
import com.example.administrator.bangya.callcenter.activity.SetOnlinStatusCall;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.im.activity.SetImOnlinStatus;
import com.example.administrator.bangya.im.bean.CallSettingActivityEvent;
import com.example.administrator.bangya.im.bean.CallStatus;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.my.MyCompanyInfo;
import com.example.administrator.bangya.my.MyDataInfo;
import com.example.administrator.bangya.my.SetUp;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.SetTicketStatus;
import com.example.modlue.visittask_modlue.visittask.my.MySOuyouINfo;
import com.example.modlue.visittask_modlue.visittask.workorder.TicketServiceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class My_Fragment extends Fragment {

    private View view;
    private View myinfo;
    private TextView servicename;
    private TextView paddname;
    private View myqiye;
    private View setup;
    private TextView textimage;
    private ImageView imageView;
    private String name;
    /**
     * False until the end of the first onResume, so that first resume does not reload the avatar;
     * setView loads it once the profile arrives.
     */
    private boolean isone = false;
    /**
     * Written by the getTicketStatus worker thread and read on the handler thread by message 4 and
     * by event type 9 in onReceiveMessage.
     */
    private TicketServiceStatus ticketServiceStatus;
    private CallStatus orSetStatusOrDevice;
    private TextView tickettext;
    private TextView calltext;
    private TextView imtext;
    private View myzhuantai;
    private View ticket;
    private View call;
    private View im;
    private View bangzhuzx;
    /**
     * Set once when the view is inflated and appended to the avatar URL, so each new inflation
     * requests a new URL and Glide does not reuse an image cached under an earlier one.
     */
    private long timeStamp;

    // 工单、呼叫、IM状态圆点
    private View ticketyuan, callyuan, imyuan;
    /**
     * IM status labels from the server: each map is keyed by a status code string such as "2" and
     * holds its text. It is filled by event type 16 and reused by event type 25.
     */
    public ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Call status labels keyed by status code, replaced by message 3's fetch and by event type 7.
     */
    private List<Map<String, String>> calllist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Copies the saved login fields into the LoginMessage singleton on every call; a missing
        // key yields "". setView later builds the avatar URL from uid.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        LoginMessage.getInstance().companyid = sharedPreferences.getString("agentId", "");
        LoginMessage.getInstance().uid = sharedPreferences.getString("serviceId", "");
        LoginMessage.getInstance().username = sharedPreferences.getString("userName", "");
        StatusBarUtil.transparencyBar(getActivity());
        //设置状态栏文字
        StatusBarUtil.StatusBarLightMode(getActivity());

        // The view is kept across onCreateView calls, so inflation, initView and the EventBus
        // registration inside it happen once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_, container, false);
            timeStamp = System.currentTimeMillis();
            initView();
        }

        // A reused view may still be attached to the old container, and a view with a parent
        // cannot be added to another parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Created with no Looper argument, so it uses the looper of the thread that constructs the
     * fragment. Codes: 1 shows a network error toast, 2 shows the profile, 3 shows the call status
     * and 4 shows the ticket status.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 2) {
                // setView dereferences the static profile, so message 2 does nothing if the
                // profile was cleared before the message ran.
                if (CompanyService.mySOuyouINfo != null) {
                    setView();
                }
            } else if (msg.what == 3) {
                // The label starts as the weizhizhuangtai string and is replaced by the first map
                // in calllist that has a value under the key
                // CallSettingActivityEvent.ONLINE_STATUS.
                String string = MyApplication.getContext().getString(R.string.weizhizhuangtai);
                for (int i = 0; i < calllist.size(); i++) {
                    String s = calllist.get(i).get(CallSettingActivityEvent.ONLINE_STATUS);
                    if (s != null) {
                        string = s;
                        break;
                    }
                }
                // The dot is chosen by the value of CallSettingActivityEvent.ONLINE_STATUS: "0"
                // gives statusbacklan, "2" statusbackred, "1" statusbackhui, and anything else
                // statushuang.
                if (CallSettingActivityEvent.ONLINE_STATUS.equals("0")) {
                    callyuan.setBackgroundResource(R.drawable.statusbacklan);
                } else if (CallSettingActivityEvent.ONLINE_STATUS.equals("2")) {
                    callyuan.setBackgroundResource(R.drawable.statusbackred);
                } else if (CallSettingActivityEvent.ONLINE_STATUS.equals("1")) {
                    callyuan.setBackgroundResource(R.drawable.statusbackhui);
                } else {
                    callyuan.setBackgroundResource(R.drawable.statushuang);
                }
                calltext.setText(string);
            } else if (msg.what == 4) {
                // define holds maps from status code to label, and setStatus is the current code;
                // getTicketStatus stored both before it sent this message.
                List<Map<String, String>> define = ticketServiceStatus.getDefine();
                String setStatus = ticketServiceStatus.getSetStatus();
                String string = "";


                // Ticket dots use a different mapping from call dots: "1" gives statusbacklan, "2"
                // statusbackred, and any other code statushuang.
                if (setStatus.equals("1")) {
                    ticketyuan.setBackgroundResource(R.drawable.statusbacklan);
                } else if (setStatus.equals("2")) {
                    ticketyuan.setBackgroundResource(R.drawable.statusbackred);
                } else {
                    ticketyuan.setBackgroundResource(R.drawable.statushuang);
                }
                // 设置状态文字
                for (int i = 0; i < define.size(); i++) {
                    string = define.get(i).get(setStatus);
                    if (string != null) {
                        break;
                    }
                }
                tickettext.setText(string);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Dispatches on the clicked view's id. The three status rows open their settings screens for a
     * result with request codes 3 (ticket), 1 (call) and 2 (IM), and the call and IM screens also
     * get the extra "action" set to 1.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("ResourceType")
        @Override
        public void onClick(View v) {
            if (v.getId() == myinfo.getId()) {
                Utils.start_Activity(getActivity(), MyDataInfo.class);
            } else if (v.getId() == myqiye.getId()) {
                Utils.start_Activity(getActivity(), MyCompanyInfo.class);
            } else if (v.getId() == setup.getId()) {
                Utils.start_Activity(getActivity(), SetUp.class);
            } else if (v.getId() == R.id.ticketlay) {
                Intent i = new Intent(getActivity(), SetTicketStatus.class);
                startActivityForResult(i, 3);
            } else if (v.getId() == R.id.calllay) {
                Intent i = new Intent(getActivity(), SetOnlinStatusCall.class);
                i.putExtra("action", 1);
                startActivityForResult(i, 1);
            } else if (v.getId() == R.id.imlay) {
                Intent i = new Intent(getActivity(), SetImOnlinStatus.class);
                i.putExtra("action", 1);
                startActivityForResult(i, 2);
            } else if (v.getId()==R.id.bangzhuzx){
                Intent intent = new Intent(getActivity(),ServiceSupport.class);
                intent.putExtra("title","服务支持");
                startActivity(intent);
            }
        }
    };

    /**
     * Requires CompanyService.mySOuyouINfo to be non-null. The avatar URL is built from the MD5 of
     * uid and timeStamp, then saved to "logoimageurl" so onResume can reload the same image later.
     */
    private void setView() {
        String imagerurl = "https://media-store.example/images/service/" + DES.md5(LoginMessage.getInstance().uid) + ".jpg?time=" + timeStamp;
        SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences("logoimageurl", Context.MODE_PRIVATE).edit();
        editor.putString("url", imagerurl);
        // commit writes synchronously on this thread, so the URL is stored before onResume can
        // read it.
        editor.commit();
        if (imagerurl != null && !imagerurl.equals("") && imageView != null) {
            // The bitmap is wrapped in a circular RoundedBitmapDrawable in setResource instead of
            // being set directly, which gives a round avatar.
            Glide.with(MyApplication.getContext()).asBitmap().load(imagerurl).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getContext().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        // name is kept so setphoto can build the text avatar from it.
        name = CompanyService.mySOuyouINfo.servicerInfo.servicerName;
        servicename.setText(CompanyService.mySOuyouINfo.servicerInfo.servicerName);
        paddname.setText(CompanyService.mySOuyouINfo.servicerInfo.passportName);
        setphoto();
    }

    /**
     * Fetches the profile on a new thread and reports through the handler. An empty or "100"
     * response falls back to the JSON cached under "user" in "UserInfo", a different file from
     * "userInfo" because preference names are case-sensitive. With no cache, it sends message 1.
     */
    public void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String myInfo = new GetNetWork().getMyInfo();
                if (myInfo.equals("") || myInfo.equals("100")) {
                    SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    String string = sharedPreferences.getString("user", "");
                    if (string.equals("")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        CompanyService.mySOuyouINfo = JsonUtil.parser(string, MySOuyouINfo.class);
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    // The response may contain "APIResult;" more than once, so only the text after
                    // the last occurrence is kept and the prefix is added back.
                    String[] api = myInfo.split("APIResult;");
                    myInfo = "APIResult;" + api[api.length - 1];
                    //按分号拆分返回结果
                    String[] split = myInfo.split("\\;");
                    if (split.length > 0) {
                        //判断返回的状态
                        if (split[1].equals("00")) {
                            //获取数据
                            String substring = myInfo.substring(13, myInfo.length() - 1);
                            //解析数据
                            CompanyService.mySOuyouINfo = JsonUtil.parser(substring, MySOuyouINfo.class);
                            // The message is sent before the JSON is cached, so the view can
                            // update while the commit below is still writing.
                            handler.sendEmptyMessage(2);
                            SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
                            edit.putString("user", substring);
                            edit.commit();
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * Called once from onCreateView. It finds the views, applies the permission flags from
     * "userInfo" (each defaults to false when missing) and starts the status fetches.
     */
    private void initView() {
        //注册EventBus
        EventBus.getDefault().register(this);
        myinfo = view.findViewById(R.id.myinfo);
        servicename = (TextView) view.findViewById(R.id.servicename);
        paddname = (TextView) view.findViewById(R.id.passname);
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        boolean hasTicket = sharedPreferences.getBoolean("ticket", false);
        boolean underline = sharedPreferences.getBoolean("underline", false);
        boolean hasAuthority = sharedPreferences.getBoolean("hasAuthority", false);
        boolean hasIm = sharedPreferences.getBoolean("im", false);
        boolean ticketService = sharedPreferences.getBoolean("ticketService", false);
        boolean is_turn_to_service = sharedPreferences.getBoolean("is_turn_to_service", false);


        myqiye = view.findViewById(R.id.myqiye);
        setup = view.findViewById(R.id.setup);
        textimage = (TextView) view.findViewById(R.id.textimage);
        imageView = (ImageView) view.findViewById(R.id.image);
        setup.setOnClickListener(onClickListener);
        myqiye.setOnClickListener(onClickListener);
        myinfo.setOnClickListener(onClickListener);
        myzhuantai = view.findViewById(R.id.myzhuantai);
        ticket = view.findViewById(R.id.ticketlay);
        call = view.findViewById(R.id.calllay);
        im = view.findViewById(R.id.imlay);
        // The ticket row needs ticketService together with either ticket or underline. myzhuantai
        // is shown when any of the three rows is shown.
        if (hasTicket || underline) {
            if (ticketService) {
                ticket.setVisibility(View.VISIBLE);
                myzhuantai.setVisibility(View.VISIBLE);
                getTicketStatus();
            }
        }
        if (hasAuthority) {
            call.setVisibility(View.VISIBLE);
            myzhuantai.setVisibility(View.VISIBLE);
            getStatusOrDevice();
        }
        if (hasIm) {
            im.setVisibility(View.VISIBLE);
            myzhuantai.setVisibility(View.VISIBLE);
            // initImOnlineStatus makes a blocking network call, so it runs on its own thread.
            new Thread() {
                @Override
                public void run() {
                    initImOnlineStatus();
                }
            }.start();
        }


        // The text and dot views are looked up after the fetches start. This works because results
        // arrive as handler messages or MAIN-mode events on the main thread, and those run only
        // after initView returns.
        ticket.setOnClickListener(onClickListener);
        call.setOnClickListener(onClickListener);
        im.setOnClickListener(onClickListener);

        tickettext = (TextView) view.findViewById(R.id.tickettext);
        calltext = (TextView) view.findViewById(R.id.calltext);
        imtext = (TextView) view.findViewById(R.id.imtext);

        ticketyuan = view.findViewById(R.id.ticketyuan);
        callyuan = view.findViewById(R.id.callyuan);
        imyuan = view.findViewById(R.id.imyuan);

        bangzhuzx = view.findViewById(R.id.bangzhuzx);
        // The help row is hidden when the app is an OEM build or when is_turn_to_service is false.
        if (MyApplication.OEM||!is_turn_to_service){
            bangzhuzx.setVisibility(View.GONE);
        }
        bangzhuzx.setOnClickListener(onClickListener);
    }

    /**
     * Sends message 1 when the result is null or the code is not "0". Otherwise it stores the list
     * in calllist before sending message 3, which reads it.
     */
    private void getStatusOrDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                orSetStatusOrDevice = OkHttpHelper.getInstance().getOrSetStatusOrDevice(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, "", "", "");
                if (orSetStatusOrDevice == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                if (orSetStatusOrDevice.getCode().equals("0")) {
                    calllist = orSetStatusOrDevice.getList();
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Sends message 1 when the result is null or the code is not "0". Otherwise it sends message
     * 4, which reads the ticketServiceStatus field written here.
     */
    private void getTicketStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取工单服务下的状态
                ticketServiceStatus = new GetNetWork().getTicketServiceStatus("", "");
                if (ticketServiceStatus == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                if (ticketServiceStatus.getCode().equals("0")) {
                    //获取设置的状态值
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * 初始化im状态
     */
    private void initImOnlineStatus() {
        // Runs on a worker thread. It packages the fetched label list and Variable.onlineStatus
        // into a type 16 event, and every MessageFragmentEvent subscriber receives it, including
        // this fragment on the main thread.
        ArrayList<Map<String, String>> moduleStateFromPhpServer = RequestManager.getInstance().getModuleStateFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
        MessageFragmentEvent event = new MessageFragmentEvent();
        event.setEventType(16);
        event.setOnlineState(Variable.onlineStatus);
        event.moduleStateFromPhpServer = moduleStateFromPhpServer;
        EventBus.getDefault().post(event);
    }

    /**
     * 接收im的EventBus
     */
    //在主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageFragmentEvent event) {
        // Type 16 stores the server label list and then shows a dot and a label, type 29 shows the
        // text carried by the event, and type 25 reuses the stored list. The IM dot mapping is 1
        // statusbacklan, 2 statusbackred, 4 statusbackhui, and anything else statushuang.
        int eventType = event.getEventType();
        if (eventType == 16) {
            list = event.moduleStateFromPhpServer;
            int onlineState = event.getOnlineState();
            //控制黄点显示
            if (onlineState == 1)
                imyuan.setBackgroundResource(R.drawable.statusbacklan);
            else if (onlineState == 2)
                imyuan.setBackgroundResource(R.drawable.statusbackred);
            else if (onlineState == 4)
                imyuan.setBackgroundResource(R.drawable.statusbackhui);
            else
                imyuan.setBackgroundResource(R.drawable.statushuang);

            //控制文字的显示
            for (int i = 0; i < list.size(); i++) {
                Map set = (Map) list.get(i);
                Set keys = set.keySet();
                for (Object key : keys) {
                    boolean res = ((String) key).equals(onlineState + "");
                    if (res) {
                        imtext.setText((CharSequence) set.get(key));
                        return;
                    }
                }
            }
        } else if (eventType == 29) {
            String statusText = event.getStatusText();
            imtext.setText(statusText);
            int onlineState = event.getOnlineState();
            //控制黄点显示
            if (onlineState == 1)
                imyuan.setBackgroundResource(R.drawable.statusbacklan);
            else if (onlineState == 2)
                imyuan.setBackgroundResource(R.drawable.statusbackred);
            else if (onlineState == 4)
                imyuan.setBackgroundResource(R.drawable.statusbackhui);
            else
                imyuan.setBackgroundResource(R.drawable.statushuang);
        } else if (eventType == 25) {
            int onlineState = event.getOnlineState();

            //控制黄点显示
            if (onlineState == 1)
                imyuan.setBackgroundResource(R.drawable.statusbacklan);
            else if (onlineState == 2)
                imyuan.setBackgroundResource(R.drawable.statusbackred);
            else if (onlineState == 4)
                imyuan.setBackgroundResource(R.drawable.statusbackhui);
            else
                imyuan.setBackgroundResource(R.drawable.statushuang);

            //控制文字的显示
            for (int i = 0; i < list.size(); i++) {
                Map set = (Map) list.get(i);
                Set keys = set.keySet();
                for (Object key : keys) {
                    boolean res = ((String) key).equals(onlineState + "");
                    if (res) {
                        imtext.setText((CharSequence) set.get(key));
                        return;
                    }
                }
            }
        }
    }

    /**
     * 接收呼叫设置及工单服务设置的EventBus
     */
    //在主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallSettingActivityEvent event) {
        // Type 7 replaces calllist and sets the label and dot from the event's setStatus. Type 8
        // updates the call dot and, unless the status is the text "null", the label from the
        // current calllist. Type 9 updates the ticket row.
        int eventType = event.getEventType();
        if (eventType == 7) {
            CallStatus callStatus = event.getCallStatus();
            calllist = callStatus.getList();
            String string = MyApplication.getContext().getString(R.string.weizhizhuangtai);
            String setStatus = callStatus.getSetStatus();
            for (int i = 0; i < calllist.size(); i++) {
                String s = calllist.get(i).get(setStatus);
                if (s != null) {
                    string = s;
                    break;
                }
            }
            //黄颜色的显示情况
            if (setStatus.equals("0")) {
                callyuan.setBackgroundResource(R.drawable.statusbacklan);
            } else if (setStatus.equals("2")) {
                callyuan.setBackgroundResource(R.drawable.statusbackred);
            } else if (setStatus.equals("1")) {
                callyuan.setBackgroundResource(R.drawable.statusbackhui);
            } else {
                callyuan.setBackgroundResource(R.drawable.statushuang);
            }
            calltext.setText(string);
        } else if (eventType == 8) {
            //黄图标的样式
            String onlineStatus = event.getOnlineStatus();
            // The label lookup is skipped when the status is the literal text "null", but the dot
            // below is still set and falls to statushuang.
            if (!onlineStatus.equals("null")) {
                String string = MyApplication.getContext().getString(R.string.weizhizhuangtai);
                for (int i = 0; i < calllist.size(); i++) {
                    String s = calllist.get(i).get(onlineStatus);
                    if (s != null) {
                        string = s;
                        break;
                    }
                }
                calltext.setText(string);
            }
            //黄颜色的显示情况
            if (onlineStatus.equals("0")) {
                callyuan.setBackgroundResource(R.drawable.statusbacklan);
            } else if (onlineStatus.equals("2")) {
                callyuan.setBackgroundResource(R.drawable.statusbackred);
            } else if (onlineStatus.equals("1")) {
                callyuan.setBackgroundResource(R.drawable.statusbackhui);
            } else {
                callyuan.setBackgroundResource(R.drawable.statushuang);
            }
        } else if (eventType == 9) {
            // 工单服务状态
            String onlineStatus = event.getOnlineStatus();
            // Same ticket mapping as handler message 4: "1" statusbacklan, "2" statusbackred, and
            // anything else statushuang.
            if (onlineStatus.equals("1")) {
                ticketyuan.setBackgroundResource(R.drawable.statusbacklan);
            } else if (onlineStatus.equals("2")) {
                ticketyuan.setBackgroundResource(R.drawable.statusbackred);
            } else {
                ticketyuan.setBackgroundResource(R.drawable.statushuang);
            }
            // This reads the define list from the earlier ticket status fetch, so the text is
            // updated only once getTicketStatus has stored a result.
            if (!onlineStatus.equals("null") && ticketServiceStatus != null) {
                List<Map<String, String>> define = ticketServiceStatus.getDefine();
                String string = "";
                // 设置状态文字
                for (int i = 0; i < define.size(); i++) {
                    string = define.get(i).get(onlineStatus);
                    if (string != null) {
                        break;
                    }
                }
                tickettext.setText(string);
            }
        }
    }

    /**
     * From the second resume on, it reloads the avatar from the URL that setView saved.
     * Glide.with(this) ties that request to this fragment's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isone) {
            SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("logoimageurl", Context.MODE_PRIVATE);
            String string = sharedPreferences.getString("url", "");
            if (string != null && !string.equals("")) {
                Glide.with(this).asBitmap().load(string).into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
        isone = true;
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("user", "");
        // Refetches when the static profile was cleared, for example by onDestroy, or when no
        // cached JSON exists. On the first resume after creation this usually starts the profile
        // load.
        if (CompanyService.mySOuyouINfo == null || string.equals("")) {
            getData();
        }
    }

    /**
     * Builds the text avatar: the last two characters of a name longer than two, otherwise the
     * whole name. Example: "abcd" shows "cd", a null name shows "", and both cases use the same
     * background.
     */
    private void setphoto() {
        if (name == null) {
            name = "";
        }
        if (name.length() > 2) {
            String substring = name.substring(name.length() - 2, name.length());
            textimage.setText(substring);
            textimage.setBackgroundResource(R.drawable.servieceimagebacka5d0c5);
        } else {
            textimage.setBackgroundResource(R.drawable.servieceimagebacka5d0c5);
            textimage.setText(name);
        }
    }

    /**
     * Clearing the static profile makes the next instance's onResume fetch it again. The
     * unregister matches the single registration in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CompanyService.mySOuyouINfo = null;
        handler.removeCallbacksAndMessages(this);
        EventBus.getDefault().unregister(this);
    }
}
