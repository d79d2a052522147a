/*
 * Runs the messaging tab. It builds a header with an online-state label, a switcher between chat
 * and leave-message lists, and a scan menu. It stacks ChatMessageFragment, and later
 * LeavingMessageFragment, in one container and toggles them by hide and show. Most work arrives as
 * MessageFragmentEvent on the EventBus main thread, and onReceiveMessage routes each integer event
 * type to label updates, permission results, transfer and invitation dialogs, or the floating call
 * view. Several java.util.Timer instances tick on background threads and return work to the UI
 * thread, either by posting further events (call duration) or through the shared handler (transfer
 * countdown, prompt dismissal, reply results). EventBus registration opens in onCreate and closes
 * in onDestroy; the network receiver is registered on first view creation and released in
 * onDestroy.
 */
package com.example.administrator.bangya;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.administrator.bangya.adapter.OnLIneStatus_adapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.CallStatusView;
import com.example.administrator.bangya.callcenter.activity.CallRecordActivity;
import com.example.administrator.bangya.callcenter.callback.OnCallSuspensionClickListener;
import com.example.administrator.bangya.im.bean.AuthorityItem;
import com.example.administrator.bangya.im.bean.CallCenterItem;
import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.TransferInfo;
import com.example.administrator.bangya.im.fragment.ChatMessageFragment;
import com.example.administrator.bangya.im.fragment.LeavingMessageFragment;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.ByAppManager;
import com.example.administrator.bangya.im.manager.ByNotificationManager;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.manager.GlobalManager;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.ImDbManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.im.manager.XmppManager;
import com.example.administrator.bangya.im.receiver.NetWorkStateReceiver;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.im.view.BubbleLinearLayout2;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.scan.ScanKitActivityw;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import aldaza.com.util.MyActyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Xiaoxi_Fragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {
    /**
     * Passed as the mode argument of requestPermission when the scan menu item is tapped.
     */
    public static final int DECODE = 1;
    /**
     * Request code given to ScanUtil.startScan. It shares the value 1 with DECODE and
     * RECEIVE_TRANSFER_TIME_OUT, but each is read in a different channel, so they never meet.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * The values from here to PROMPT_INVITATION_DISMISS are Message.what codes that the shared
     * handler switches on. Timer threads and request threads send them to get back onto the UI
     * thread.
     */
    private static final int RECEIVE_TRANSFER_TIME_OUT = 1;
    private static final int UPDATE_TRANSFER_DIALOG_TIME = 2;
    private static final int REPLY_TRANSFER_RESULT = 3;
    private static final int PROMPT_DIALOG_DISMISS = 4;
    private static final int PROMPT_INVITATION_DISMISS = 5;
    /**
     * Permission request code; onRequestPermissionsResult launches the scanner only for this code.
     */
    public static final int CAMERA_REQ_CODE = 111;

    /**
     * Static, so one map is shared by every instance of this fragment and lives as long as the
     * class stays loaded.
     */
    public static Map<String, Map<String, Long>> invitationTimeMap = new HashMap<>();
    /*****
     * 接收消息相关
     *****/
    private PopupWindow loginStatePopWindow;
    /**
     * The three popups are built lazily on first show. The switch popup and the scan popup are
     * then reused. loginStatePopWindow is cleared by hideLeftPop so it can be rebuilt.
     */
    private PopupWindow saoyisaoPopwindow;
    private PopupWindow switchMessagePopWindow;
    /**
     * Cached across onCreateView calls so the header, child fragments and receiver are set up only
     * once per fragment instance.
     */
    private View rootView;
    private ConstraintLayout switchFragmentText;
    private TextView loginStateText;
    private TextView switchTitle;
    private TextView leaveUneadText;
    private TextView timeCount;
    private ImageView switchArrow;
    /**
     * Pixel equivalents of 5, 10 and 28 dp, computed once in initView and used as popup offsets.
     */
    private int dpValue5;
    private int dpValue10;
    private int dpValue28;
    private FragmentManager fragmentManager;
    private ChatMessageFragment chatMessageFragment;
    private LeavingMessageFragment leavingMessageFragment;
    /**
     * Waiting dialog shown after accepting a transfer or invitation. It closes on
     * REPLY_TRANSFER_RESULT or when a sync status of "1" arrives.
     */
    private AlertDialog loadingDialog;
    /**
     * Shared by the transfer dialog and the invitation dialog. Each incoming request dismisses any
     * showing one before building its own, so at most one is tracked at a time.
     */
    private AlertDialog receiveTransferDialog;
    private AlertDialog promptAlertDialog;
    /**
     * Latched to true the first time event 17 arrives while an activity is attached.
     */
    private boolean isDiglog;
    /**
     * Holds an unread leave-message count that arrived before the switch popup, and its badge
     * view, existed. It is applied when the popup is first built.
     */
    private int leaveMsgUnread;

    /*****
     *网络监听广播器
     *****/
    private NetWorkStateReceiver networkReceiver;
    /**
     * Tracks whether networkReceiver is registered, so registration happens once and unregistering
     * is done only after a registration.
     */
    private boolean mReceiverTag = false;
    private ProgressBar connectProgress;
    private Timer timeoutTimer;
    /**
     * Counts down the wait after this agent's transfer is accepted for sending (event 22). Event
     * 21 cancels it when the reply comes in.
     */
    private Timer transferTimer;
    /*****
     * 呼叫中心回拨相关
     *****/
    private String callId;
    private String phone;
    private String contactorId;
    private String companyId;
    private String contactorCount;
    /**
     * Online-state choices. Each map holds a numeric state string as key and its display text as
     * value. Event 16 replaces the list; onItemClick and the label lookups read it.
     */
    public ArrayList<Map<String, String>> list = new ArrayList<>();
    private String ticketId;
    private CallStatusView callStatusView;
    /**
     * Ticks once a second during a call to publish elapsed time. It is replaced on each new call
     * and cancelled on hang-up and in onDestroy.
     */
    private Timer callTimer;
    private View redPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before anything below posts, so this instance is already a
        // subscriber for events sent later in onCreate or from the module-request thread.
        super.onCreate(savedInstanceState);
//        注册EventBus
        EventBus.getDefault().register(this);
//        创建通知渠道
        createNotificationChannel();
//        初始化全局变量
        initDataConnection();

//        获取模块开关
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread so onCreate does not block on the request; nothing here
                // reads a result from it.
                RequestManager.getInstance().modules(1);
            }
        }).start();

//      获取本地保存的单子信息
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("Dingzi", Context.MODE_PRIVATE);
        // Reads a boolean from the private "Dingzi" preferences. Absent means false, in which case
        // nothing is posted.
        boolean dz = preferences.getBoolean("dz", false);
        if (dz == true) {
            // Posts event type 26 to any subscribers; onReceiveMessage in this class has no branch
            // for that type.
            MessageFragmentEvent event = new MessageFragmentEvent();
            event.setEventType(26);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(getActivity());
        StatusBarUtil.StatusBarLightMode(getActivity());
        // Only the first call inflates the layout and does the one-time setup. Later calls reuse
        // the same view tree, so the child fragments are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_fragment_layout, null);
//            根据不同设备调整状态栏高度
            View statusBarView = rootView.findViewById(R.id.status_bar_view);
            FitWindowUtils.addFitWindowStatus(getActivity(), statusBarView);
//            初始化控件
            initView();
//            监听网络状态
            dynamicRegisterBroadCast();
//            添加聊天内容fragment
            addMessageFragment();

        }
        // A reused rootView may still be attached to the container from an earlier view creation.
        // Returning a view that already has a parent would make the framework throw
        // IllegalStateException when it adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Adds both child fragments to the same container in one transaction, so both would be visible
     * and stacked until one is hidden.
     */
    private void initChildFragment() {
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        chatMessageFragment = new ChatMessageFragment();
        leavingMessageFragment = new LeavingMessageFragment();
        transaction.add(R.id.fragment_container_layout, chatMessageFragment);
        transaction.add(R.id.fragment_container_layout, leavingMessageFragment);
        transaction.commit();
    }

    private void addMessageFragment() {
        // Only the chat list is added at first. The leave-message list is added by
        // addLeaveMsgFragment once event 18 reports IM authority as "true".
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        chatMessageFragment = new ChatMessageFragment();
        transaction.add(R.id.fragment_container_layout, chatMessageFragment);
        transaction.commit();
    }

    private void addLeaveMsgFragment() {
        // fragmentManager is set by addMessageFragment, which runs on first view creation. The
        // null check on leavingMessageFragment means repeated authority events add it only once.
        if (fragmentManager != null && leavingMessageFragment == null) {
            leavingMessageFragment = new LeavingMessageFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container_layout, leavingMessageFragment);
            transaction.commit();
        }
    }

    private void initView() {
//初始化控件
        switchFragmentText = (ConstraintLayout) rootView.findViewById(R.id.switch_chat_or_leave_message);
        connectProgress = (ProgressBar) rootView.findViewById(R.id.show_connecting);
        redPoint = rootView.findViewById(R.id.leave_message_unread);
        switchTitle = (TextView) rootView.findViewById(R.id.switch_chat_or_leave_message_text);
        loginStateText = (TextView) rootView.findViewById(R.id.login_state_text);
        switchArrow = (ImageView) rootView.findViewById(R.id.switch_fragment_arrow);
        ImageView saoyisao = (ImageView) rootView.findViewById(R.id.zxing_open);
        saoyisao.setOnClickListener(this);
        loginStateText.setOnClickListener(this);
        switchFragmentText.setOnClickListener(this);
        switchFragmentText.setClickable(false);
        // Dev.dp2px converts density-independent sizes to pixels for this device; the results
        // offset the popups in the show methods.
        dpValue5 = Dev.dp2px(getActivity(), 5);
        dpValue10 = Dev.dp2px(getActivity(), 10);
        dpValue28 = Dev.dp2px(getActivity(), 28);


    }

    /*****
     *显示聊天记录和离线消息的切换
     *****/
    private void switchChatMessageFragment() {
        // Both children stay attached and only their visibility changes, so each keeps its scroll
        // position and data. It needs leavingMessageFragment to have been added, which the event
        // 18 path does before its first switch.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(leavingMessageFragment);
        transaction.show(chatMessageFragment);
        transaction.commit();
    }

    private void switchLeaveMessageFragment() {
        // Mirror of switchChatMessageFragment: hides chat and shows the leave-message list in one
        // committed transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(chatMessageFragment);
        transaction.show(leavingMessageFragment);
        transaction.commit();
    }


    /*****
     * 聊天记录和离线消息的切换popupview
     *****/
    //显示上方pop
    private void showCenterPopWindow(View anchorView) {
        // The popup is built only once and then reused. Later unread counts reach its badge
        // through event 13, which writes leaveUneadText directly.
        if (switchMessagePopWindow == null) {
            BubbleLinearLayout2 rootView = (BubbleLinearLayout2) LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_switch_message, null);
            int popWidth = Dev.dp2px(getActivity(), 120);
            // The constructor's focusable false is overridden by setFocusable(true) below, so the
            // popup takes key and touch focus while open.
            switchMessagePopWindow = new PopupWindow(rootView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            switchMessagePopWindow.setAnimationStyle(R.style.PopupWindowAnimation3);
            switchMessagePopWindow.setOnDismissListener(this);
            // An empty BitmapDrawable background, together with outside-touchable, lets a tap
            // outside the popup dismiss it on older platform versions. That dismissal runs
            // onDismiss and restores window brightness.
            switchMessagePopWindow.setBackgroundDrawable(new BitmapDrawable());
            switchMessagePopWindow.setOutsideTouchable(true);
            switchMessagePopWindow.setFocusable(true);
            RelativeLayout switchChatMessage = (RelativeLayout) rootView.findViewById(R.id.switch_chat_message);
            leaveUneadText = (TextView) rootView.findViewById(R.id.leave_unread_count);
            RelativeLayout switchLeavingMessage = (RelativeLayout) rootView.findViewById(R.id.switch_leaving_message);
            switchChatMessage.setOnClickListener(this);
            switchLeavingMessage.setOnClickListener(this);
            // Applies a count buffered by event 13 before this badge existed; a count of 0 leaves
            // the badge at its layout default.
            if (leaveMsgUnread > 0) {
                leaveUneadText.setVisibility(View.VISIBLE);
                leaveUneadText.setText(String.valueOf(leaveMsgUnread));
            }
        }
        // Drops the popup below the switcher, shifted 28 dp left and 10 dp up from the anchor.
        switchMessagePopWindow.showAsDropDown(anchorView, -dpValue28, -dpValue10);
    }

    private void hideCenterPop() {
        if (switchMessagePopWindow != null) {
            switchMessagePopWindow.dismiss();
        }
    }


    private void showLeftPopWindow(View anchorView) {//打开popupwindow
        // Unlike the other popups, this one is rebuilt after each hideLeftPop because that method
        // clears the field. This matters because the adapter below binds the current list object,
        // and event 16 replaces that object.
        if (loginStatePopWindow == null) {
            //自动伸缩layout
            BubbleLinearLayout2 rootView = (BubbleLinearLayout2) LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_login_state, null);
            int popWidth = Dev.dp2px(getActivity(), 130);
            loginStatePopWindow = new PopupWindow(rootView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            loginStatePopWindow.setOnDismissListener(this);
            loginStatePopWindow.setBackgroundDrawable(new BitmapDrawable());
            loginStatePopWindow.setOutsideTouchable(true);
            loginStatePopWindow.setFocusable(true);
            //设置listview的数据
            ListView listView = (ListView) rootView.findViewById(R.id.listview);
            // The adapter receives the list reference as it is now; a later replacement of list
            // only shows up when the popup is rebuilt.
            OnLIneStatus_adapter adapter = new OnLIneStatus_adapter(getLayoutInflater(), getContext(), list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        // Opens below the state label, 5 dp right and 10 dp up from the anchor.
        loginStatePopWindow.showAsDropDown(anchorView, dpValue5, -dpValue10);
    }

    private void showRightPopWindow(View anchorView) {
        // The "gengduo" layout is shared with other menus. Here two of its rows are hidden and the
        // scan row and the manual-entry row are shown.
        if (saoyisaoPopwindow == null) {
            //自动伸缩layout
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gengduo, null);
            int popWidth = Dev.dp2px(getActivity(), 130);
            saoyisaoPopwindow = new PopupWindow(rootView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            saoyisaoPopwindow.setAnimationStyle(R.style.PopupWindowAnimation);
            saoyisaoPopwindow.setOnDismissListener(this);
            saoyisaoPopwindow.setBackgroundDrawable(new BitmapDrawable());
            saoyisaoPopwindow.setOutsideTouchable(true);
            saoyisaoPopwindow.setFocusable(true);
            View text = rootView.findViewById(R.id.text);
            text.setVisibility(View.GONE);
            View texts = rootView.findViewById(R.id.textsaoma);
            texts.setVisibility(View.VISIBLE);
            View textg = rootView.findViewById(R.id.shoudong);
            textg.setVisibility(View.VISIBLE);
            View texte = rootView.findViewById(R.id.reply_record);
            texte.setVisibility(View.GONE);
            texts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Camera scanning starts only from onRequestPermissionsResult, after both
                    // permissions come back granted.
                    requestPermission(CAMERA_REQ_CODE, DECODE);
                    hideLeftPop();
                }
            });
            textg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The manual-entry row opens ScanKitActivityw with the logged-in company id as
                    // the "VendorID" extra.
                    startActivity(new Intent(getActivity(), ScanKitActivityw.class).putExtra("VendorID", LoginMessage.getInstance().companyid));
                    hideLeftPop();
                }
            });
        }
        // Places the popup 13 dp from the right edge and 63 dp from the top of the window, using
        // right-top gravity rather than an offset from the anchor.
        int x = Utils.dipToPixel(getContext(), 13);
        int y = Utils.dipToPixel(getContext(), 63);
        saoyisaoPopwindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, x, y);
    }

    private void hideLeftPop() {
        // Dismisses the state popup and drops the reference, so the next showLeftPopWindow
        // inflates a fresh popup with the current list.
        if (loginStatePopWindow != null) {
            loginStatePopWindow.dismiss();
            loginStatePopWindow = null;
        }
    }

    private void requestPermission(int requestCode, int mode) {
        // Camera and storage are requested together; the grant check reads the results in this
        // same order.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both results must be granted, in array order. If the request was interrupted,
        // grantResults can come back empty, and the length check then skips the scan.
        if (permissions != null && grantResults != null
                && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_REQ_CODE) {
                // Starts the scanner for the host activity with REQUEST_CODE_SCAN_ONE, so the scan
                // result goes to that activity rather than to this fragment.
                ScanUtil.startScan(getActivity(),
                        REQUEST_CODE_SCAN_ONE,
                        new HmsScanAnalyzerOptions.Creator()
                                .setHmsScanTypes(0).create());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops event delivery to a destroyed fragment. The network receiver and the
        // call timer are released here too.
        EventBus.getDefault().unregister(this);
        unregisterBroadcast();
        if (callTimer != null) {
            callTimer.cancel();
        }
    }

    private void makeWindowDark() {
        // Dims the whole activity window to 80% while a popup is open; onDismiss sets alpha back
        // to 1.
        WindowManager.LayoutParams windowParams = getActivity().getWindow().getAttributes();
        windowParams.alpha = 0.8f;
        getActivity().getWindow().setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves the header views and the rows of every popup, so the branches
        // below are picked by view id.
        int id = v.getId();
        /*****
         * 视图切换相关
         *****/
        if (id == R.id.login_state_text) {
            makeWindowDark();
            showLeftPopWindow(v);//显示左边
        } else if (id == R.id.switch_chat_or_leave_message) {
            makeWindowDark();
            showCenterPopWindow(v);//显示上方
        } else if (id == R.id.zxing_open) {
            makeWindowDark();
            showRightPopWindow(v);//显示右边
        } else if (id == R.id.state_online) {//在线
            // Each state row sets the label at once, sends a fixed mode from 1 to 4 to
            // changeOnlineState, and then closes the state popup.
            loginStateText.setText("在线");
            ChatXmppManager.getInstance().changeOnlineState(Constant.AGENT_ID, Constant.SERVICE_ID, 1);
            hideLeftPop();
        } else if (id == R.id.state_leave) {//忙碌
            loginStateText.setText("忙碌");
            ChatXmppManager.getInstance().changeOnlineState(Constant.AGENT_ID, Constant.SERVICE_ID, 2);
            hideLeftPop();
        } else if (id == R.id.state_busy) {//离开
            loginStateText.setText("离开");
            ChatXmppManager.getInstance().changeOnlineState(Constant.AGENT_ID, Constant.SERVICE_ID, 3);
            hideLeftPop();
        } else if (id == R.id.state_offline) {//离线
            loginStateText.setText("离线");
            ChatXmppManager.getInstance().changeOnlineState(Constant.AGENT_ID, Constant.SERVICE_ID, 4);
            hideLeftPop();
        } else if (id == R.id.switch_leaving_message) {
            // These two rows come from the switch popup. Each toggles the visible child fragment,
            // sets the title from a string resource, and closes the popup.
            switchLeaveMessageFragment();
            switchTitle.setText(MyApplication.getContext().getString(R.string.liu_yan));
            hideCenterPop();
        } else if (id == R.id.switch_chat_message) {
            switchChatMessageFragment();
            switchTitle.setText(MyApplication.getContext().getString(R.string.message));
            hideCenterPop();
        }
    }

    /****
     * popupwindow显示消失时调用
     *****/
    //恢复亮度
    @Override
    public void onDismiss() {
        // Shared dismiss callback for all three popups; it undoes makeWindowDark.
        WindowManager.LayoutParams windowParams = getActivity().getWindow().getAttributes();
        windowParams.alpha = 1f;
        getActivity().getWindow().setAttributes(windowParams);
    }

    /****
     * EventBus接收其他页面发送的广播
     * 这条注解类似Broadcastreceiver中的注册在intentfilter中添加action
     *****/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageFragmentEvent event) {
        // MAIN thread mode means every branch runs on the UI thread, even when the poster is a
        // Timer or a request thread, so the view updates here need no handler.
        int eventType = event.getEventType();
        if (eventType == 16) {//切换在线状态
            // The server's list replaces the local one. hideLeftPop then clears the popup, so the
            // next open builds an adapter over the new list.
            list = event.moduleStateFromPhpServer;
            int onlineState = event.getOnlineState();
            hideLeftPop();
            // Finds the map that has the state number as a string key, then shows its value. For
            // example, state 2 matches the map with key "2". The first match returns from the
            // whole method, and no match leaves the label unchanged.
            for (int k = 0; k < list.size(); k++) {
                Map<String, String> item = list.get(k);
                for (String key : item.keySet()) {
                    if (key.equals("" + onlineState)) {
                        loginStateText.setText(item.get(key));
                        return;
                    }
                }
            }
        } else if (eventType == 25) {//切换在线状态
            // Same lookup as event 16, but it keeps the current list instead of replacing it.
            int onlineState = event.getOnlineState();
            hideLeftPop();
            for (int k = 0; k < list.size(); k++) {
                Map<String, String> item = list.get(k);
                for (String key : item.keySet()) {
                    if (key.equals("" + onlineState)) {
                        loginStateText.setText(item.get(key));
                        return;
                    }
                }
            }
        } else if (eventType == 13) {//首次获取未读留言数量
            // Ignored unless IM authority is set. A count of 0 hides the badge, and anything above
            // 99 shows "99+", so 150 shows "99+" and 7 shows "7". Before the popup exists, the
            // count is only buffered in leaveMsgUnread.
            int count = event.getLeaveMessageUnread();
            if (Constant.IM_AUTHORITY == true) {
                if (leaveUneadText != null) {
                    if (count == 0) {
                        leaveUneadText.setVisibility(View.GONE);
                    } else {
                        leaveUneadText.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            leaveUneadText.setText("99+");
                        } else {
                            leaveUneadText.setText(String.valueOf(count));
                        }
                    }
                } else {
                    leaveMsgUnread = count;
                }
            }
        } else if (eventType == 17) {//呼叫中心模块权限
            // Only flips isDiglog the first time an activity is attached; no dialog is shown here.
            if (isDiglog == false) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null)
                    isDiglog = true;
            }
        } else if (eventType == 18) {//im模块权限
            AuthorityItem authorityItem = event.getAuthorityItem();
            // The item comes from getModuleAuthority, which posts this event for the "im" module
            // whatever its code.
            String code = authorityItem.getCode();
            // A "true" code turns on the IM UI: it adds the leave-message fragment and then shows
            // chat. addLeaveMsgFragment adds the LeavingMessageFragment only once.
            if (code.equals("true")) {
                chatMessageFragment.addList();
                loginStateText.setVisibility(View.VISIBLE);
                addLeaveMsgFragment();
                switchChatMessageFragment();
            } else {
                // When authority is refused, the server message is shown as a long toast, unless
                // it is empty.
                String msg = authorityItem.getMsg();
                if (!msg.equals("")) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            }
        } else if (eventType == 14) {//网络状态变化
            int connectionState = event.getConnectionState();
            // Connection state 7 triggers a fresh authority fetch and then checks both the notice
            // connection and the chat connection with the stored credentials.
            if (connectionState == 7) {//切换为xmpp已认证状态
                getModuleAuthority();
                XmppManager.getInstance().checkNoticeConnection(getActivity().getApplicationContext(), Constant.USER_NAME);
                XmppManager.getInstance().checkChatConnection(getActivity().getApplicationContext(), Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
            }
        } else if (eventType == 19) {//收到转接消息
            TransferInfo transferInfo = event.getTransferInfo();
            // Transfer and invitation requests both arrive as TransferInfo and are routed to
            // parallel handlers that share receiveTransferDialog and its countdown.
            handleTransfer(getActivity(), transferInfo);
        } else if (eventType == 30) {//收到邀请消息
            TransferInfo transferInfo = event.getTransferInfo();
            handleInvtation(getActivity(), transferInfo);
        } else if (eventType == 31) {//加入对话结果
            String jion_jid = event.getChatWithNickName();
            String sign = event.getStatusText();
            // Signs "1" to "4" each pick a string that is appended after the nickname; any other
            // sign shows nothing.
            if (sign.equals("1")) {
                Utils.showShortToast(MyApplication.getContext(), jion_jid + MyApplication.getContext().getString(R.string.tongyijiaru));
            } else if (sign.equals("2")) {
                Utils.showShortToast(MyApplication.getContext(), jion_jid + MyApplication.getContext().getString(R.string.jujuejiaru));
            } else if (sign.equals("3")) {
                Utils.showShortToast(MyApplication.getContext(), jion_jid + MyApplication.getContext().getString(R.string.jiaruhuihua));
            } else if (sign.equals("4")) {
                Utils.showShortToast(MyApplication.getContext(), jion_jid + MyApplication.getContext().getString(R.string.tuichuhuihua));
            }
        } else if (eventType == 20) { //呼叫中心回拨
            String callStatus = event.getCallStatus();
            if (callStatus.equals("2")) {//状态2：当前账号无回拨权限
                // Status "2" lights the red point on the Yingyong_Fragment if that fragment is
                // among the activity's fragments.
                Yingyong_Fragment currentFragment = findYingyongFragment();
                if (currentFragment != null) {
                    currentFragment.redPoint.setVisibility(View.VISIBLE);
                }
            } else if (callStatus.equals("3")) { //主叫方 正在呼叫
                CallCenterItem item = event.getCenterItem();
                String direction = item.getDirection();
                // Status "3" is acted on only when direction is "0", and status "5" only when
                // direction is "1". An event whose direction does not match is ignored.
                if (direction.equals("0")) {
                    callId = item.getCallid();
                    phone = item.getFromPhone();
                    contactorId = item.getContactorId();
                    companyId = item.getCompanyId();
                    contactorCount = item.getContactorCount();
                    ticketId = item.getTicketId();
                    // Each ringing event cancels any earlier call timer and starts a new one in
                    // callTimer.
                    showCallView();
                    startCallTiming();
                }
            } else if (callStatus.equals("5")) { //被叫方 正在呼叫
                CallCenterItem item = event.getCenterItem();
                String direction = item.getDirection();
                if (direction.equals("1")) {
                    callId = item.getCallid();
                    phone = item.getFromPhone();
                    contactorId = item.getContactorId();
                    companyId = item.getCompanyId();
                    contactorCount = item.getContactorCount();
                    ticketId = item.getTicketId();
                    showCallView();
                    startCallTiming();
                }
            } else if (callStatus.equals("6")) { //挂断回调：双方都已挂断
                // Statuses "6" and "8" get the same cleanup: hide the floating view, stop the
                // duration timer, and clear the red point.
                hideCallView();
                if (callTimer != null) {
                    callTimer.cancel();
                }
                Yingyong_Fragment currentFragment = findYingyongFragment();
                if (currentFragment != null) {
                    currentFragment.redPoint.setVisibility(View.GONE);
                }
            } else if (callStatus.equals("8")) { //挂断回调：双方接通后一方挂断
                hideCallView();
                if (callTimer != null) {
                    callTimer.cancel();
                }
                Yingyong_Fragment currentFragment = findYingyongFragment();
                if (currentFragment != null) {
                    currentFragment.redPoint.setVisibility(View.GONE);
                }
            }
        } else if (eventType == 21) {//转接第二条回复消息
            TransferInfo transferInfo = event.getTransferInfo();
            String transferReply = transferInfo.getTransferReply();
            String transferUserName = transferInfo.getTransferUserName();
            String transferServiceName = transferInfo.getTransferServiceName();
            if (transferReply.equals("1")) {
                // A reply of "1" shows its prompt after a 500 ms delay, while other replies show
                // it at once. Either way, the prompt auto-dismisses through startPromptTiming.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPromptDialog(getActivity(), transferReply, transferUserName, transferServiceName);
                        startPromptTiming();
                    }
                }, 500);
            } else {
                showPromptDialog(getActivity(), transferReply, transferUserName, transferServiceName);
                startPromptTiming();
            }
            // Whatever the reply, the visitor's entry in the shared transfer map is set to 134.
            Variable.roomTransferMap.put(transferUserName, 134);
            // transferTimer is created only by event 22. If event 21 comes first, there is
            // nothing to cancel.
            if (transferTimer != null) {
                transferTimer.cancel();
            }
        } else if (eventType == 22) {//转接第一条回复消息
            TransferInfo transferInfo = event.getTransferInfo();
            String transferResult = transferInfo.getTransferResult();
            String transferResultUserName = transferInfo.getTransferUserName();
            // Only a result of "1" is acted on. It shows a short toast, sets the visitor's map
            // entry to 133, and starts the timer that event 21 later cancels.
            if (transferResult.equals("1")) {
                Toast toast = Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.zhuanjiefasong), Toast.LENGTH_SHORT);
                toast.show();
                Variable.roomTransferMap.put(transferResultUserName, 133);
                startTimingAfterSendTransfer(transferResultUserName);
            }
        } else if (eventType == 23) { //更新通话时长
            long time = event.getCallTime();
            // Milliseconds are converted to whole seconds before formatting. For example,
            // 3,725,000 ms becomes 3725 s, which shows as "01:02:05".
            callStatusView.updateDuration(formatSeconds(time / 1000));
        } else if (eventType == 29) {//切换在线状态
            // The status text is written to the label as is, without the list lookup used by
            // events 16 and 25.
            loginStateText.setText(event.getStatusText());
        }
    }

    private Yingyong_Fragment findYingyongFragment() {
        // Scans the host activity's top-level fragments and returns the first Yingyong_Fragment.
        // It returns null when none is found or when this fragment is detached.
        Yingyong_Fragment currentFragment = null;
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            FragmentManager fm = mainActivity.getSupportFragmentManager();
            List<Fragment> fragmentList = fm.getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof Yingyong_Fragment) {
                    currentFragment = (Yingyong_Fragment) fragment;
                    break;
                }
            }
        }
        return currentFragment;
    }

    /* *
     * 开启通话计时器
     * */
    private void startCallTiming() {

        // startTime is captured once, when the task is created, so every tick reports total
        // elapsed time rather than a delta. Each tick posts event 23, which EventBus delivers on
        // the main thread to update the floating view.
        TimerTask callCountTask = new TimerTask() {
            long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                long startTo = startTime;
                long endTo = System.currentTimeMillis();
                long time = endTo - startTo;
                MessageFragmentEvent event = new MessageFragmentEvent();
                event.setEventType(23);
                event.setCallTime(time);
                EventBus.getDefault().post(event);
            }
        };
        // Cancelling first means only one timer posts durations. Otherwise a second call would
        // interleave two elapsed times on the same view.
        if (callTimer != null) {
            callTimer.cancel();
        }
        callTimer = new Timer();
        // No initial delay, so the first event reports roughly 0 ms and the view shows 00:00:00 at
        // once, then updates every second.
        callTimer.schedule(callCountTask, 0, 1000);

    }

    /* *
     * 显示通话页面
     * */
    private void showCallView() {
        // The view and its click listener are created once. The listener reads the call fields at
        // tap time, so a later call's values are used without rebuilding.
        if (callStatusView == null) {
            final FragmentActivity activity = getActivity();
            if (activity == null) return;
            callStatusView = new CallStatusView(activity);
            callStatusView.setOnCallSuspensionClickListener(new OnCallSuspensionClickListener() {
                @Override
                public void onCallClick() {
                    // If CallRecordActivity is already open for the call in progress, no new
                    // screen is started. When the app is in the background, its launch intent is
                    // sent to bring it forward; otherwise the tap does nothing.
                    if (CallRecordActivity.IS_CALLRECORD_ACTIVITY_CREATE && Constant.CURRENT_CALLING_CALL_ID.equals(Constant.CURRENT_OPEN_CALL_ID)) {
                        if (ByAppManager.getInstance().isAppBackground()) { //在后台
                            Intent intent = activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.example.administrator.bangya");
                            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            try {
                                pendingIntent.send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }

                    Intent intent = new Intent(activity, CallRecordActivity.class);
                    // CLEAR_TOP brings an existing CallRecordActivity to the top instead of
                    // stacking another. FLAG_CANCEL_CURRENT replaces any earlier pending intent
                    // with request code 0, so the new extras are the ones delivered.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("callId", callId);
                    intent.putExtra("phone", phone);
                    intent.putExtra("contactorId", contactorId);
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("ticketId", ticketId);
                    intent.putExtra("contactorCount", contactorCount);
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        callStatusView.show();
    }

    /* *
     * 隐藏通话页面
     * */
    private void hideCallView() {
        if (callStatusView != null) {
            callStatusView.hide();
        }
    }

    /* *
     * 格式化秒
     * */
    private String formatSeconds(long seconds) {
        // Splits seconds into hours, minutes and seconds, with two-digit padding. For example,
        // 3725 gives "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    //    发送转接消息后计时
    private void startTimingAfterSendTransfer(String roomFirstJid) {
        // A new send replaces the previous wait, so only the latest transfer can reach the
        // 35-second expiry.
        if (transferTimer != null) {
            transferTimer.cancel();
        }
        transferTimer = new Timer();
        TimerTask updateTransferTask = new TimerTask() {
            int currentCount = 0;

            @Override
            public void run() {
                // The first tick runs after 1 s and then once a second, so count 35 is reached
                // about 35 s after the send. At that point it posts ChatActivityEvent 12, sets the
                // visitor's entry to 134, and stops.
                currentCount++;
                if (currentCount == 35) {
                    ChatActivityEvent event = new ChatActivityEvent();
                    event.setEventType(12);
                    EventBus.getDefault().post(event);
                    Variable.roomTransferMap.put(roomFirstJid, 134);
                    transferTimer.cancel();
                }
            }
        };
        transferTimer.schedule(updateTransferTask, 1000, 1000);
    }


    //    显示转接相关的提示框
    private void showPromptDialog(Context context, String transferReply, String transferUserName, String transferServiceName) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null);
        ImageView reviewType = (ImageView) rootView.findViewById(R.id.prompt_image);
        TextView promptText = (TextView) rootView.findViewById(R.id.prompt_text);
        // Replies "1", "2" and "3" each set text, colour and icon. Any other reply builds the view
        // but never shows it. Each branch dismisses the previous prompt before showing the new
        // one.
        if (transferReply.equals("1")) {
            promptText.setText(MyApplication.getContext().getString(R.string.huihuazhuanjiechenggong));
            promptText.setTextColor(Color.parseColor("#333333"));
            reviewType.setImageResource(R.mipmap.commit_success);
            dismissPreviewDialog();
            showPromptDialog(rootView);
        } else if (transferReply.equals("2")) {
            // The refusal text is a format string filled with the name of the service that
            // refused.
            promptText.setText(String.format(MyApplication.getContext().getString(R.string.jujuezhuanjie), transferServiceName));
            promptText.setTextColor(Color.parseColor("#b1b1b1"));
            reviewType.setImageResource(R.mipmap.transfer_refuse);
            dismissPreviewDialog();
            showPromptDialog(rootView);
        } else if (transferReply.equals("3")) {
            promptText.setText(MyApplication.getContext().getString(R.string.zhuanjiechaoshi));
            promptText.setTextColor(Color.parseColor("#b1b1b1"));
            reviewType.setImageResource(R.mipmap.commit_no_reply);
            dismissPreviewDialog();
            showPromptDialog(rootView);
        }
    }

    private void showPromptDialog(View rootView) {
        // Built on the activity that MyActyManager reports as current rather than on the passed
        // context, so the prompt appears over whatever screen is in front.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyActyManager.getInstance().getCurrentActivity(), R.style.MyDialog);
        builder.setView(rootView);
        promptAlertDialog = builder.create();
        // Cancelling prompTimer on dismiss stops the auto-dismiss message from firing for a dialog
        // that is already gone.
        promptAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                prompTimer.cancel();
            }
        });
        promptAlertDialog.show();
        Window window = promptAlertDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogBottom);
        }
    }

    private void dismissPreviewDialog() {
        // The timer is cancelled before the dialog is dismissed, so no PROMPT_DIALOG_DISMISS is
        // queued for the dialog being replaced.
        if (promptAlertDialog != null && promptAlertDialog.isShowing()) {
            prompTimer.cancel();
            promptAlertDialog.dismiss();
        }
    }

    private void handleTransfer(Context context, TransferInfo transferInfo) {
        // A new request replaces any dialog already showing: its countdown is stopped and duration
        // is reset to 35 so the next dialog starts from 35.
        if (receiveTransferDialog != null && receiveTransferDialog.isShowing()) {
            receiveTransferDialog.dismiss();
            receiveTransferTimer.cancel();
            duration = 35;
        }
        String visitorJid = transferInfo.getTransferUserName();
        String transferSynStatus = transferInfo.getTransferSynStatus();
        // The room key is the visitor id in lower case, so later lookups with differently cased
        // ids hit the same room.
        String roomFirstJid = visitorJid.toLowerCase();
        // Sync status "1" closes the waiting dialog and opens the chat screen. Status "4" shows
        // the accept-or-refuse dialog plus a notification. Other statuses do nothing.
        if (transferSynStatus.equals("1")) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Intent intent = UiManager.createChatActivityIntent(context, roomFirstJid, "1", "", 23, 19, 0, "", true, 134, visitorJid, "3", "");
            context.startActivity(intent);
        } else if (transferSynStatus.equals("4")) {
            showTransferDialog(context, transferInfo);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.example.administrator.bangya");
            String txt = transferInfo.getTransferServiceName() + MyApplication.getContext().getString(R.string.zhuanjietongzhixiangqing);
            // One of the string arguments matches the id of a channel created in
            // createNotificationChannel, and 12 is passed as the numeric argument.
            ByNotificationManager.getInstance(context).updateNotification2(intent, MyApplication.getContext().getString(R.string.zhuanjietongzhi), txt, 12, "普通通知", "转接消息", Constant.USER_NAME);
        }
    }

    /* *
     * 显示提醒弹框
     * */
    private void showTransferDialog(Context context, TransferInfo transferInfo) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.transfer_come_dialog2, null);
        // Not cancelable, so the dialog closes only through its two buttons or the timeout message
        // from the countdown.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyActyManager.getInstance().getCurrentActivity(), R.style.DialogTransparent);
        builder.setView(rootView);
        builder.setCancelable(false);
        receiveTransferDialog = builder.create();
        Button transferYes = (Button) rootView.findViewById(R.id.transfer_come_yes);
        Button transferNo = (Button) rootView.findViewById(R.id.transfer_come_no);
        // The timeCount field is pointed at this dialog's label, so UPDATE_TRANSFER_DIALOG_TIME
        // always writes to the newest dialog.
        timeCount = (TextView) rootView.findViewById(R.id.transfer_come_time_count);
        TextView remarksText = (TextView) rootView.findViewById(R.id.transfer_come_remarks);
        TextView transferNameText = (TextView) rootView.findViewById(R.id.transfer_come_service_name);
        String transferServiceJid = transferInfo.getTransferServiceJid();
        String transferUserName = transferInfo.getTransferUserName();
        String transferServiceName = transferInfo.getTransferServiceName();
        String remarks = transferInfo.getTransferRemarks();
        // An empty remark is replaced by a placeholder string after the remark prefix.
        if (remarks.equals("")) {
            remarksText.setText(MyApplication.getContext().getString(R.string.beizhuxinxi) + MyApplication.getContext().getString(R.string.weitianxiebeizhu));
        } else {
            remarksText.setText(MyApplication.getContext().getString(R.string.beizhuxinxi) + remarks);
        }
        transferNameText.setText(String.format(MyApplication.getContext().getString(R.string.tongshiqingqiu), transferServiceName));
        transferYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stops the countdown, resets it to 35, shows the waiting dialog, and
                // replies "1". Refusing does the same but without the waiting dialog, and replies
                // "2".
                receiveTransferTimer.cancel();
                duration = 35;
                receiveTransferDialog.dismiss();
                showLoadingDialog(context);
                replyTransferRequest(transferServiceJid, transferUserName, "1");
            }
        });
        transferNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveTransferTimer.cancel();
                duration = 35;
                receiveTransferDialog.dismiss();
                replyTransferRequest(transferServiceJid, transferUserName, "2");
            }
        });
        receiveTransferDialog.getWindow().setWindowAnimations(R.style.DialogBottom);
        receiveTransferDialog.show();
        // The true flag arms the 30-second automatic timeout reply "3" in the countdown task.
        startTimingAfterReceiveTransfer(transferUserName, transferServiceJid, true);
    }

    //    收到邀请的处理方法
    private void handleInvtation(Context context, TransferInfo transferInfo) {
        // Same replacement step as handleTransfer: stop any showing dialog and its countdown
        // before handling the new invitation.
        if (receiveTransferDialog != null && receiveTransferDialog.isShowing()) {
            receiveTransferDialog.dismiss();
            receiveTransferTimer.cancel();
            duration = 35;
        }
        String visitorJid = transferInfo.getTransferUserName();
        String transferSynStatus = transferInfo.getTransferSynStatus();
        String roomFirstJid = visitorJid.toLowerCase();
        if (transferSynStatus.equals("1")) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // On acceptance, the lowered room key is recorded as "2" in the shared invitation map
            // before the chat screen opens. Event 32 then tells other subscribers which room was
            // joined.
            Variable.roomInvtaionmap.put(roomFirstJid, "2");
            Intent intent = UiManager.createChatActivityIntent(context, roomFirstJid, "2", visitorJid, 23, 19, 0, "", false, 134, visitorJid, "2", "");
            context.startActivity(intent);
            MessageFragmentEvent event = new MessageFragmentEvent();
            event.setEventType(32);
            event.setChatWithJid(roomFirstJid);
            EventBus.getDefault().post(event);
        } else if (transferSynStatus.equals("4")) {
            showInvationDialog(context, transferInfo);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.example.administrator.bangya");
            String txt = transferInfo.getTransferServiceName() + MyApplication.getContext().getString(R.string.yaoqingtit);
            ByNotificationManager.getInstance(context).updateNotification2(intent, MyApplication.getContext().getString(R.string.yaoqingtongzhi), txt, 12, "普通通知", "转接消息", Constant.USER_NAME);
        }
    }

    /* *
     * 显示邀请的弹框
     * */
    private void showInvationDialog(Context context, TransferInfo transferInfo) {
        // Same dialog layout as the transfer dialog, but it uses the invitation title string and
        // sends replies through replyInvtationRequest.
        View rootView = LayoutInflater.from(context).inflate(R.layout.transfer_come_dialog2, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MyActyManager.getInstance().getCurrentActivity(), R.style.DialogTransparent);
        builder.setView(rootView);
        builder.setCancelable(false);
        receiveTransferDialog = builder.create();
        Button transferYes = (Button) rootView.findViewById(R.id.transfer_come_yes);
        Button transferNo = (Button) rootView.findViewById(R.id.transfer_come_no);
        timeCount = (TextView) rootView.findViewById(R.id.transfer_come_time_count);
        TextView remarksText = (TextView) rootView.findViewById(R.id.transfer_come_remarks);
        TextView transferNameText = (TextView) rootView.findViewById(R.id.transfer_come_service_name);
        String transferServiceJid = transferInfo.getTransferServiceJid();
        String transferUserName = transferInfo.getTransferUserName();
        String transferServiceName = transferInfo.getTransferServiceName();
        String remarks = transferInfo.getTransferRemarks();
        if (remarks.equals("")) {
            remarksText.setText(MyApplication.getContext().getString(R.string.beizhuxinxi) + MyApplication.getContext().getString(R.string.weitianxiebeizhu));
        } else {
            remarksText.setText(MyApplication.getContext().getString(R.string.beizhuxinxi) + remarks);
        }
        transferNameText.setText(String.format(MyApplication.getContext().getString(R.string.tongshiyaoqing), transferServiceName));
        transferYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveTransferTimer.cancel();
                duration = 35;
                receiveTransferDialog.dismiss();
                showLoadingDialog(context);
                replyInvtationRequest(transferServiceJid, transferUserName, "1");
            }
        });
        transferNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveTransferTimer.cancel();
                duration = 35;
                receiveTransferDialog.dismiss();
                replyInvtationRequest(transferServiceJid, transferUserName, "2");
            }
        });
        receiveTransferDialog.getWindow().setWindowAnimations(R.style.DialogBottom);
        receiveTransferDialog.show();
        // Passing false means the timer only drives the countdown label; it never sends the
        // timeout reply, so only the buttons close this dialog.
        startTimingAfterReceiveTransfer(transferUserName, transferServiceJid, false);
    }

    /* *
     * 显示同意后的等待框
     * */
    private void showLoadingDialog(Context context) {
        // Not cancelable. It is closed when a reply request finishes (REPLY_TRANSFER_RESULT) or
        // when a sync status of "1" arrives.
        View rootView = LayoutInflater.from(context).inflate(R.layout.show_receiveing_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MyActyManager.getInstance().getCurrentActivity(), R.style.DialogTransparent);
        builder.setView(rootView);
        builder.setCancelable(false);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    private Timer receiveTransferTimer;
    private Timer prompTimer;
    /**
     * Countdown start value, in seconds. Every path that closes a request dialog resets it to 35
     * so the next dialog starts fresh.
     */
    private int duration = 35;
    /**
     * The Callback form binds to the looper of the thread that builds the fragment, and the Timer
     * and request threads send their messages through it. Returning false leaves each message
     * unmarked as consumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // On timeout it stops the countdown, resets it, closes the dialog, and sends reply "3"
            // using the ids carried in the message bundle.
            if (msg.what == RECEIVE_TRANSFER_TIME_OUT) {
                receiveTransferTimer.cancel();
                duration = 35;
                receiveTransferDialog.dismiss();
                Bundle bundle = msg.getData();
                String visitorJid = bundle.getString("visitorJid");
                String toServiceJid = bundle.getString("toServiceJid");
                replyTransferRequest(toServiceJid, visitorJid, "3");
            } else if (msg.what == UPDATE_TRANSFER_DIALOG_TIME) {
                // Post-decrement shows the current value, then lowers it. The first tick shows
                // "35s". By the timeout tick, 30 s later, the label has reached "6s".
                timeCount.setText(duration-- + "s");
            } else if (msg.what == REPLY_TRANSFER_RESULT) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } else if (msg.what == PROMPT_DIALOG_DISMISS) {
                // Sent by startPromptTiming about 2 s after the prompt appears.
                promptAlertDialog.dismiss();
                prompTimer.cancel();
            } else if (msg.what == PROMPT_INVITATION_DISMISS) {
                // Sent when the invitation reply comes back empty or with a status other than "0".
                Utils.showShortToast(MyApplication.getContext(), "加入会话失败");
            }
            return false;
        }
    });

    private void startTimingAfterReceiveTransfer(final String visitorJid, final String toServiceJid, final boolean isTran) {
        // A fresh timer per dialog. The previous one is cancelled by the button handlers, the
        // timeout branch, or the replacement step in handleTransfer and handleInvtation.
        receiveTransferTimer = new Timer();
        TimerTask updateTransferTask = new TimerTask() {
            int currentCount = 0;

            @Override
            public void run() {
                currentCount++;
                // Ticks start at delay 0 and run once a second, so count 31 falls 30 s after the
                // dialog opens. The timeout message is queued before that tick's label update.
                if (currentCount == 31 && isTran == true) {
                    Message message = new Message();
                    message.what = RECEIVE_TRANSFER_TIME_OUT;
                    Bundle bundle = new Bundle();
                    bundle.putString("visitorJid", visitorJid);
                    bundle.putString("toServiceJid", toServiceJid);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                Message message = new Message();
                message.what = UPDATE_TRANSFER_DIALOG_TIME;
                handler.sendMessage(message);
            }
        };
        receiveTransferTimer.schedule(updateTransferTask, 0, 1000);
    }

    private void replyTransferRequest(final String toServiceJid, final String visitorJid, final String isAgree) {
        // The request runs on HttpManager's executor. REPLY_TRANSFER_RESULT is sent after it
        // whatever the outcome, so the waiting dialog is always closed.
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance().replyTransfer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID
                        , Constant.SERVICE_ID, toServiceJid, visitorJid, isAgree);
                handler.sendEmptyMessage(REPLY_TRANSFER_RESULT);
            }
        });
    }

    private void replyInvtationRequest(final String toServiceJid, final String visitorJid, final String isAgree) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                String s = RequestManager.getInstance().replyInvtation(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID
                        , Constant.SERVICE_ID, toServiceJid, visitorJid, isAgree);
                // An empty response and a parsed status other than "0" both show the failure
                // toast. A response that is not valid JSON only logs the parse error.
                if (s.equals("")) {
                    handler.sendEmptyMessage(PROMPT_INVITATION_DISMISS);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("status");
                        if (!status.equals("0")) {
                            handler.sendEmptyMessage(PROMPT_INVITATION_DISMISS);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sent on every path, including failures, so the waiting dialog never stays open
                // after the request returns.
                handler.sendEmptyMessage(REPLY_TRANSFER_RESULT);
            }
        });
    }

    private void startPromptTiming() {
        prompTimer = new Timer();
        TimerTask updateTransferTask = new TimerTask() {
            int currentCount = 0;

            @Override
            public void run() {
                currentCount++;
                // Ticks start at delay 0, so count 3 is reached about 2 s after start. The handler
                // then dismisses the prompt and cancels this timer.
                if (currentCount == 3) {
                    Message message = new Message();
                    message.what = PROMPT_DIALOG_DISMISS;
                    handler.sendMessage(message);
                }
            }
        };
        prompTimer.schedule(updateTransferTask, 0, 1000);
    }

    /*****
     * 设定发送转接请求后的超时时间
     ***/
    private void startTimeoutTiming(final String transferVisitor) {
        // Ticks every second from the start. Count 15, about 14 s in, sends a message with what
        // 500 and marks the visitor as "first" in the shared timeout map.
        timeoutTimer = new Timer();
        TimerTask updateTransferTask = new TimerTask() {
            int currentCount = 0;

            @Override
            public void run() {
                currentCount++;
                if (currentCount == 15) {
                    Message message = new Message();
                    message.what = 500;
                    handler.sendMessage(message);
                    Variable.transferTimeoutMap.put(transferVisitor, "first");
                }
            }
        };
        timeoutTimer.schedule(updateTransferTask, 0, 1000);
    }

    /*****
     * 初始化全局数据
     ******/
    private void initDataConnection() {
        // Skipped when no activity is attached, since both calls need an activity context.
        if (getActivity() != null) {
            //初始化参数变量
            GlobalManager.initGlobalVariableFirstLogin(getActivity());
            //添加新消息通知item
            ImDbManager.getInstance(getActivity()).addNoticeItemToChatListDb(Constant.USER_NAME);
        }
    }

    /*****
     * 创建通知渠道
     *****/
    private void createNotificationChannel() {
        // Channel names are read first from string resources; channels are only created on Android
        // 8.0 and later, where they exist.
        String notificationName = MyApplication.getContext().getString(R.string.niyouxintongzhi);
        String callName = MyApplication.getContext().getString(R.string.niyouxintonghua);
        String notificationMessageName = MyApplication.getContext().getString(R.string.liaotiantongzhi);
        String notificationInform = MyApplication.getContext().getString(R.string.putongliaotiantongzhi);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getActivity() != null) {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Five high-importance channels are created. Two get custom sounds. Creating a
                // channel with an id that already exists does not change its importance or sound,
                // so repeat calls are harmless.
                NotificationChannel noticeChannel = new NotificationChannel("help_tooth_new_notice_come", notificationName, NotificationManager.IMPORTANCE_HIGH);
                NotificationChannel callChannel = new NotificationChannel("help_tooth_new_call_come", callName, NotificationManager.IMPORTANCE_HIGH);
                NotificationChannel ordinaryChatChannel = new NotificationChannel("普通通知消息", notificationMessageName, NotificationManager.IMPORTANCE_HIGH);
                NotificationChannel ordinaryChannel = new NotificationChannel("普通通知", notificationInform, NotificationManager.IMPORTANCE_HIGH);
                NotificationChannel ordinaryChannel2 = new NotificationChannel("generalnotice", "普通通知", NotificationManager.IMPORTANCE_HIGH);
                AudioAttributes audioAttributes = new AudioAttributes
                        .Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                // The sound URI is built from the package name and the raw resource id, in
                // android.resource form, so the sound file ships inside the app.
                noticeChannel.setSound(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.newnotification), audioAttributes);
                callChannel.setSound(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.newcall), audioAttributes);
                notificationManager.createNotificationChannel(noticeChannel);
                notificationManager.createNotificationChannel(callChannel);
                notificationManager.createNotificationChannel(ordinaryChatChannel);
                notificationManager.createNotificationChannel(ordinaryChannel);
                notificationManager.createNotificationChannel(ordinaryChannel2);
            }
        }
    }

    /*****
     * 动态注册广播
     *****/
    private void dynamicRegisterBroadCast() {
        // The flag keeps the receiver to one registration per fragment and tells
        // unregisterBroadcast that there is something to release.
        if (!mReceiverTag) {
            mReceiverTag = true;
            FragmentActivity target = getActivity();
            // 实例化过滤器并设置要过滤的广播
            networkReceiver = new NetWorkStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Listens for the connectivity-change broadcast; NetWorkStateReceiver handles it.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // 注册广播
            if (target != null) {
                target.registerReceiver(networkReceiver, intentFilter);
            }
        }
    }

    /*****
     * 取消注册广播
     ******/
    private void unregisterBroadcast() {
        FragmentActivity target = getActivity();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag check comes first.
        if (target != null && mReceiverTag) {
            mReceiverTag = false;
            target.unregisterReceiver(networkReceiver);
        }
    }

    /*****
     * 自定义方法
     *****/
    public void requestSuspensionWindowPermission(final MainActivity mainActivity) {
        // Waits 500 ms before checking. On Android 6.0 and later, it asks only while overlay
        // permission is missing. Earlier versions ask once, tracked by a stored SpHelper flag that
        // is cleared after the first showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 检查权限
                    if (!Settings.canDrawOverlays(mainActivity)) {
                        showRequestAlertWindowDialog(mainActivity);
                    }
                } else {
                    if (SpHelper.getInstance(mainActivity).getIsNeedShowAlertWindow()) {
                        showRequestAlertWindowDialog(mainActivity);
                        SpHelper.getInstance(mainActivity).putIsNeedShowAlertWindow(false);
                    }
                }
            }
        }, 500);
    }

    private void showRequestAlertWindowDialog(final MainActivity mainActivity) {
        // Not cancelable, so the user must pick a button. The settings button opens overlay
        // settings on Android 6.0 and later, and the app details screen otherwise.
        View requestAlertWindowDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.request_alert_window_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.MyDialog);
        builder.setView(requestAlertWindowDialogView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        Button goToSetting = (Button) requestAlertWindowDialogView.findViewById(R.id.go_to_setting);
        Button cancelRequest = (Button) requestAlertWindowDialogView.findViewById(R.id.cancel_request);
        goToSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mainActivity.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                alertDialog.dismiss();
            }
        });
        cancelRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void checkBattery() {
        // Opens the system screen listing battery-optimization exemptions.
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        startActivity(intent);
    }

    private void getModuleAuthority() {
        // Runs the authority request off the main thread. A null result changes nothing; otherwise
        // each module item updates its global flag.
        new Thread() {
            public void run() {
                ArrayList<AuthorityItem> authorityItems = RequestManager.getInstance().getIMAuthority(Constant.USER_NAME, Constant.AGENT_ID, Constant.PASS_WORD);
                if (authorityItems != null) {
                    for (int i = 0; i < authorityItems.size(); i++) {
                        AuthorityItem authorityItem = authorityItems.get(i);
                        switch (authorityItem.getModule()) {
                            case "im":
                                // The global flag is set before event 18 is posted, so the event
                                // 13 handler already sees the new IM authority when later counts
                                // arrive.
                                Constant.IM_AUTHORITY = authorityItem.getCode().equals("true");// 判断有无权限
                                MessageFragmentEvent event = new MessageFragmentEvent();
                                event.setEventType(18);
                                event.setAuthorityItem(authorityItem);
                                EventBus.getDefault().post(event);
                                break;
                            case "callcenter":
                                Constant.CALL_CENTER_AUTHORITY = authorityItem.getCode().equals("true");
                                // Call-center authority posts event 17 only when granted; the
                                // ticket module only sets its flag, and unknown modules are
                                // ignored.
                                if (authorityItem.getCode().equals("true")) {
                                    MessageFragmentEvent event2 = new MessageFragmentEvent();
                                    event2.setEventType(17);
                                    EventBus.getDefault().post(event2);
                                }
                                break;
                            case "ticket":
                                Constant.TICKET_AUTHORITY = authorityItem.getCode().equals("true");
                                break;
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's map keys are parsed as state numbers, and each one is sent to
        // changeOnlineState. For example, a map with key "3" sends mode 3. A non-numeric key would
        // throw NumberFormatException.
        Map<String, String> map = list.get(position);
        Set<String> keys = map.keySet();
        for (String key : keys) {
            int mode = Integer.parseInt(key);
            ChatXmppManager.getInstance().changeOnlineState(Constant.AGENT_ID, Constant.SERVICE_ID, mode);
        }
        hideLeftPop();
    }
}
