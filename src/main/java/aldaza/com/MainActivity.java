/*
 * Runs the app's main screen: three tabs that swap fragments in one container, a title bar with a
 * drop-down menu, and the socket connection obtained from the application object. onCreate loads
 * stored credentials and intent extras into RemoteGlobal and the client, then posts a delayed
 * message that runs InitMain. InitMain opens the socket only if onResume has already set mbActive.
 * Socket, login and order callbacks are passed on as Handler messages, so StateChange and
 * RefreshTipDrawable run on the main looper. onDestroy releases the socket, managers, client
 * session, notifications, location alarm and network receiver.
 */
package aldaza.com;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldaza.com.util.ActivityColleror3;
import aldaza.com.util.BubbleLinearLayout3;
import aldaza.com.util.GNChatManager;
import aldaza.com.util.GNClient;
import aldaza.com.util.GNNetworkChangeReceiver;
import aldaza.com.util.GNOrderManager;
import aldaza.com.util.GNRequestLocationReceive;
import aldaza.com.util.GNSocket;
import aldaza.com.util.GNSupportList;
import aldaza.com.util.GNUtilFunction;
import aldaza.com.util.NetWorkInfo;
import aldaza.com.util.NetWorkStateReceiver;
import com.example.administrator.bangya.utils.StatusBarUtil;
import aldaza.osp.android.R;
import aldaza.remote.RemoteGlobal;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends Activity implements OnClickListener, GNOrderManager.GNOrderChangeListener, GNSocket.GNStunStateListener, GNNetworkChangeReceiver.GNNetworkListener {
    /**
     * Stays false until the first NetWorkInfo event arrives. That first event only sets the flag,
     * so it neither reinitialises nor tears down the socket; only later events do.
     */
    private boolean isNetWork = false;

    /**
     * Message codes for m_uiHandler run upward from 1000 (1000, 1001, 1002, 1003). They sit
     * alongside the larger state-message codes in the same switch.
     */
    public static final int MAIN_DELAY_INIT = 1000;
    public static final int OSP_SOCKET_STATE = MAIN_DELAY_INIT + 1;
    public static final int MSG_Order_Change = MAIN_DELAY_INIT + 2;
    public static final int MSG_RELOGIN = MAIN_DELAY_INIT + 3;

    /**
     * Display names indexed by state value. StateChange reads mGNStunState[state], so any state
     * outside 0..10 would throw ArrayIndexOutOfBoundsException.
     */
    private static final String mGNStunState[] = {
            "Initialize", "Logining", "Logined",
            "LoginFail", "ServerQuit", "NICError",
            "KickOut", "ContactIndex",
            "CONNECTED", "DISCONNECTED",
            "UnKnown"
    };

    private boolean ifInitSuccess;

    /**
     * Both start at index 10 ("UnKnown", length 11 minus 1), so a first reported state other than
     * 10 passes the equality checks in StateChange.
     */
    private int mLastNetState = mGNStunState.length - 1;
    private int mLastGNStunState = mGNStunState.length - 1;

    private GNApplication mApp;
    private GNClient mClient;


    private NetWorkStateReceiver networkReceiver;

    protected MainActivityHandler m_uiHandler;
    private GNSocket mGNSocket;
    private GNSupportList mSupportList;
    private GNOrderManager mOrderManager;
    /**
     * True between onResume and onPause; InitMain checks it before doing any socket work.
     */
    private boolean mbActive;


    private View status_bar;


    private RadioButton mTabRemote;
    private RadioButton mTabContacter;
    private RadioButton mTabSelf;
    private RadioGroup mTabGroup;
    private ImageButton mRightBt;
    private TextView textView;
    private ImageView gengduo;


    private MainConnectView mConnectView;
    private MainUserView mUserView;
    private GNMainSelfView mSelfView;

    /**
     * Two state-list icons for the self tab, built once by InitTabSelfDrawable. RefreshTipDrawable
     * chooses between them: plain, or with a red dot.
     */
    private Drawable mTabSelfNormal;
    private Drawable mTabSelfOrder;

    private GNChatManager mChatManager;


    /**
     * Static, and holds the activity only through a WeakReference, so the delayed MAIN_DELAY_INIT
     * message does not keep the activity strongly reachable.
     */
    private static class MainActivityHandler extends Handler {
        private WeakReference<MainActivity> wrActivity;

        public MainActivityHandler(MainActivity act) {
            wrActivity = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity act = wrActivity.get();
            switch (msg.what) {
                case MAIN_DELAY_INIT:
                    act.InitMain();
                    break;
                // These codes arrive as the msgType passed to OnStateChanged or OnLogin_new. arg1
                // carries the previous state (0 from OnLogin_new) and arg2 the new state;
                // StateChange tells the two codes apart.
                case 16711937:
                case 16712194:
                    act.StateChange(msg.what, msg.arg1, msg.arg2);
                    break;

                case MSG_Order_Change:
                    act.RefreshTipDrawable();
                    break;
                case MSG_RELOGIN:
                    // Reopens LoginActivity with the relogin action so the login screen can start
                    // over.
                    Intent intent = new Intent(act, LoginActivity.class);
                    intent.setAction("AldaZa.OSP.Relogin");
                    act.startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        StatusBarUtil.transparencyBar(MainActivity.this);
        StatusBarUtil.StatusBarLightMode(MainActivity.this);
        setContentView(aldaza.osp.android.R.layout.main);

        ActivityColleror3.addActivitymain(this);

        EventBus.getDefault().register(this);


        // Credentials saved under "userInfo"; a missing key yields an empty string, which is then
        // passed to the client.
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        RemoteGlobal.loginUserJid = share.getString("userName", "");
        RemoteGlobal.passworld = share.getString("password", "");


        // 状态栏占位控件的高度设为系统状态栏高度
        status_bar = findViewById(R.id.status_bar);
        // The cast needs status_bar's parent in the main layout to be a RelativeLayout; any other
        // parent throws ClassCastException here.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
        linearParams.height = getStatusBarHeight(this);
        status_bar.setLayoutParams(linearParams);


        // create() runs before getClient, getSocket and getSupportList, which are all read from
        // the application afterwards.
        mApp = (GNApplication) getApplication();
        mApp.create();
        mClient = mApp.getClient();
        mClient.setUserName(RemoteGlobal.loginUserJid);
        mClient.setPassword(RemoteGlobal.passworld);

        Intent callIntent = getIntent();

        String gnuser = callIntent.getStringExtra("login");
        String name = callIntent.getStringExtra("name");
        String Rid = callIntent.getStringExtra("id");
        String pattern = callIntent.getStringExtra("pattern");
        String remark = callIntent.getStringExtra("remarks");

        RemoteGlobal.pattern = pattern;
        // Only the name is defaulted to an empty string; pattern, id and remarks stay null when
        // the extra is absent.
        RemoteGlobal.remoteName = (null == name) ? "" : name;
        RemoteGlobal.remoteId = Rid;
        RemoteGlobal.remarks = remark;//备注
        RemoteGlobal.isclick = false;

        mClient.InitByWeb(gnuser);

        m_uiHandler = new MainActivityHandler(this);

        mGNSocket = mApp.getSocket();
        mSupportList = mApp.getSupportList();

        mTabRemote = (RadioButton) findViewById(R.id.tab_remote);
        mTabContacter = (RadioButton) findViewById(R.id.tab_contacts);
        mTabSelf = (RadioButton) findViewById(R.id.tab_self);
        mTabGroup = (RadioGroup) findViewById(R.id.main_tab);
        mRightBt = (ImageButton) findViewById(R.id.right_button);

        textView = (TextView) findViewById(R.id.title);
        textView.setOnClickListener(this);


        mTabRemote.setOnClickListener(this);
        mTabContacter.setOnClickListener(this);
        mTabSelf.setOnClickListener(this);
        mRightBt.setOnClickListener(this);

        mConnectView = new MainConnectView();
        mUserView = new MainUserView();
        mSelfView = new GNMainSelfView();

        gengduo = (ImageView) findViewById(R.id.gengduo);
        gengduo.setOnClickListener(this);

        // 标题栏消息提示图片
        InitTabSelfDrawable();

        // The connection view is the first tab shown.
        _switchFragment(R.id.fl, mConnectView);

        // Normally onResume sets this to true before the 600 ms message fires, so InitMain opens
        // the socket. If the activity is not resumed by then, InitMain only creates the directory.
        mbActive = false;

        // 延时600毫秒后执行InitMain
        m_uiHandler.sendEmptyMessageDelayed(MAIN_DELAY_INIT, 600);
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {


        // Reads the status_bar_height resource id from the platform's internal R$dimen by
        // reflection, then resolves it to pixels. Any failure returns 0, which collapses the
        // placeholder view.
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Builds "<external storage>/aldaza_osp/" and creates only that last folder. Errors are
     * ignored, and the path is passed to InitSocket even if creation failed.
     */
    private void InitMain() {
        String path = Environment.getExternalStorageDirectory().getPath();
        try {
            path += File.separator + "aldaza_osp" + File.separator;
            File sdDir = new File(path);
            if (!sdDir.exists()) {
                sdDir.mkdir();
            }
        } catch (Exception e) {
        }

        // Adds the connect view as a TCP data observer and refreshes the support list. Hands the
        // order manager to the self view, starts chat for the current user, and registers this
        // activity for state changes before InitSocket, so states reported during start-up can
        // reach OnStateChanged.
        if (mbActive) {
            GNSocket.addTcpDataObserver(mConnectView);
            mSupportList.RefreshSupportList();

            mOrderManager = GNOrderManager.getInstance(mApp);
            mSelfView.setOrderManager(mOrderManager);

            mChatManager = GNChatManager.getInstance(mApp);
            mChatManager.InitChatManager(mClient.getUserName());

            GNSocket.setStateObserver(this);

            {

                mGNSocket.InitSocket(mClient.getUniqueID(), mClient.getUniqueID(), path);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The client is re-initialised from the "login" extra on every new intent, before the
        // extras are checked.
        super.onNewIntent(intent);
        String gnuser = intent.getStringExtra("login");
        mApp.getClient().InitByWeb(gnuser);
        Bundle data = intent.getExtras();
        if (data == null) {
            return;
        }
        // A "Login" action reruns InitMain. An "ID" extra hands the whole bundle to the connect
        // view and clicks the remote tab, which runs onClick and shows that view.
        if (data.containsKey("Action") && data.getString("Action").equals("Login")) {
            InitMain();
        } else if (data.containsKey("ID")) {
            mConnectView.setArguments(data);
            mTabRemote.performClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; the activity finishes and the event still goes to the
        // superclass.
        if (4 == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        // mOrderManager exists only after InitMain has run, so the first resume skips this and
        // OnVpnLogin registers the listener later.
        if (mOrderManager != null)
            mOrderManager.addOnOrderChangeListener(this);
        GNNetworkChangeReceiver.addListener(this);
        mbActive = true;


        //注册网络状态广播
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }

        super.onResume();
    }

    //订阅EventBus消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NetWorkInfo mNetWorkStatus) {

        if (isNetWork) {
            // When connectivity returns, fetches the socket again and rebuilds the same directory
            // path as InitMain before re-initialising it. When it is lost, marks the connect view
            // disconnected and shuts the socket down.
            if (mNetWorkStatus.isNetwork) {
                System.out.println("有网了");
                mGNSocket = mApp.getSocket();
                String path = Environment.getExternalStorageDirectory().getPath();
                try {
                    path += File.separator + "aldaza_osp" + File.separator;
                    File sdDir = new File(path);
                    if (!sdDir.exists()) {
                        sdDir.mkdir();
                    }
                } catch (Exception e) {
                }
                mGNSocket.InitSocket(mClient.getUniqueID(), mClient.getUniqueID(), path);

            } else {
                mConnectView.setConnect(false);
                System.out.println("没网了");
                GNSocket.UnInitSocket();
            }
        }

        isNetWork = true;
    }

    @Override
    protected void onPause() {

        // Undoes the listener work of onResume. The network receiver stays registered, so
        // connectivity events still arrive while paused.
        if (mOrderManager != null)
            mOrderManager.removeOnOrderChangeListener(this);
        GNNetworkChangeReceiver.removeListener(this);
        mbActive = false;
        super.onPause();
    }

    /**
     * 在这个方法里面断开连接
     */
    @Override
    protected void onDestroy() {

        // Teardown order: close and uninitialise the socket, stop events, release the support
        // list, managers and client session, clear notifications, cancel the location alarm, then
        // unregister the network receiver.
        ActivityColleror3.removeActivitymain(this);

        GNSocket.OnCloseSocket();
        EventBus.getDefault().unregister(this);
        mApp.getWebLog().Log("Main Destroy");

        // The state observer is removed only when a socket was obtained in onCreate or on
        // reconnection.
        if (null != mGNSocket)
            GNSocket.removeStateObserver(this);

        mSupportList.release();
        if (null != mOrderManager)
            mOrderManager.releaseInstance();
        if (null != mChatManager)
            mChatManager.ReleaseInstance();
        GNSocket.UnInitSocket();
        mApp.releaseSocket();
        mClient.Logoff();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this.getApplicationContext(), GNRequestLocationReceive.class);
        // Uses the same request code 1, receiver class and flag as startLocationService, so this
        // PendingIntent matches the alarm set there and cancel removes it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarm.cancel(pendingIntent);

        unregisterBroadcast();

        super.onDestroy();
    }

    private void unregisterBroadcast() {
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View arg0) {
        // The right button is shown only on the contacts tab, where it triggers a refresh of the
        // user list.
        if (arg0.getId() == R.id.tab_remote) {
            mRightBt.setVisibility(View.GONE);
            _switchFragment(R.id.fl, mConnectView);

        } else if (arg0.getId() == R.id.tab_contacts) {
            mRightBt.setVisibility(View.VISIBLE);
            _switchFragment(R.id.fl, mUserView);
        } else if (arg0.getId() == R.id.tab_self) {
            mRightBt.setVisibility(View.GONE);
            _switchFragment(R.id.fl, mSelfView);
        } else if (arg0.getId() == R.id.right_button) {
            mUserView.Refresh();
        } else if (arg0.getId() == R.id.title) {
            finish();
        } else if (arg0.getId() == R.id.gengduo) {
            // 更多,先设置窗口阴影
            makeWindowDark();
            showLeftPopWindow(arg0);
        }

        // Runs after every click, so the self-tab red dot is re-evaluated whenever a tab changes.
        m_uiHandler.sendEmptyMessage(MSG_Order_Change);
    }


    private void makeWindowDark() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the window to 0.8 alpha; the popup's dismiss listener sets it back to 1.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
    }

    private PopupWindow loginStatePopWindow;

    private void showLeftPopWindow(View view) {
        // Built lazily on the first tap and reused. A background drawable is set together with
        // outside-touchable and focusable, so touches outside the popup dismiss it and the dismiss
        // listener restores the window alpha.
        if (loginStatePopWindow == null) {
            BubbleLinearLayout3 layout = (BubbleLinearLayout3) LayoutInflater.from(this).inflate(R.layout.gengduo3, null);
            // 130 dp converted to pixels for the current screen density.
            int w = dip2px(this, 130);
            loginStatePopWindow = new PopupWindow(layout, w, LayoutParams.WRAP_CONTENT, false);
            loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            loginStatePopWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            loginStatePopWindow.setBackgroundDrawable(new BitmapDrawable());
            loginStatePopWindow.setOutsideTouchable(true);
            loginStatePopWindow.setFocusable(true);


            TextView lookinfo = (TextView) layout.findViewById(R.id.lookinfo);
            lookinfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });


            TextView openinfo = (TextView) layout.findViewById(R.id.openinfo);
            openinfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }

        loginStatePopWindow.showAsDropDown(view, 0, 0);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 130 dp at density
        // 1.5 gives 195 + 0.5 = 195.5, which becomes 195; at density 2.75 it gives 357.5 + 0.5,
        // which becomes 358.
        return (int) (dpValue * scale + 0.5f);
    }

    public void OnOrderChange(int orderChangeType) {
        // Only change types 1, 2 and 1024 refresh the tab icon; any other type is ignored. The
        // refresh is posted, not run directly.
        if (1 == orderChangeType || 2 == orderChangeType || 1024 == orderChangeType) {
            m_uiHandler.sendEmptyMessage(MSG_Order_Change);
        }
    }

    public void OnStateChanged(int stateMsgType, int lastState, int newState) {
        // States of zero or below are dropped. Otherwise the message type becomes msg.what, with
        // the old and new states in arg1 and arg2.
        if (newState > 0) {
            Message msg = m_uiHandler.obtainMessage(stateMsgType);
            msg.arg1 = lastState;
            msg.arg2 = newState;
            m_uiHandler.sendMessage(msg);
        }
    }

    public void OnLogin_new(int msgType, int state, String message) {

        System.out.println("登录成功===22222");
        // Unlike OnStateChanged, this always posts; arg1 is 0 because no previous state is
        // supplied.
        Message msg = m_uiHandler.obtainMessage(msgType);
        msg.arg1 = 0;
        msg.arg2 = state;

        m_uiHandler.sendMessage(msg);
    }

    private void StateChange(int msgId, int errorCode, int state) {
        if (16712194 == msgId) {
            // 2: Logined
            if (2 == state) {
                OnVpnLogin();
            }
            if (mLastGNStunState == state)
                return;
            // 6: KickOut, 4: ServerQuit, 5: NICError
            if (6 == state) {
                OnVpnLogoff(true);
            } else if (4 == state) {
                OnVpnLogoff(false);
            } else if (5 == state) {
                OnVpnLogoff(false);
            }
            /*
            网络连接状态的显示
			 */
            Date curDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            String time = sdf.format(curDate);
            // Produces a line such as "03-14 09:05:07  Old=UnKnown; New=Logined" when
            // mLastNetState is 10 and state is 2, then appends it to the connect view's list.
            String infoStr = time + "  Old=" + mGNStunState[mLastNetState] + "; New=" + mGNStunState[state];
            mConnectView.mStateList.add(infoStr);
            mConnectView.mStateAdapter.notifyDataSetChanged();
        } else {
            // For the other message code, only DISCONNECTED (9) has an effect: a logoff with no
            // dialog.
            if (mLastNetState == state)
                return;
            // 9: DISCONNECTED
            if (9 == state) {
                OnVpnLogoff(false);
            }
        }
    }

    private void OnVpnLogin() {
        System.out.println("登录成功===444444");
        mConnectView.OnVpnLogin();
        mSupportList.NotifyGroupOnline(true);
        // The order listener is added here as well as in onResume. OnOrderChange(2) posts a
        // refresh, and RefreshTipDrawable also updates the icon right away.
        mOrderManager.addOnOrderChangeListener(this);
        OnOrderChange(2);
        RefreshTipDrawable();

    }

    private void OnVpnLogoff(boolean isKickOut) {
        mConnectView.OnVpnLogoff();
        mSupportList.OnLogoff();
        // Only a kick-out shows the dialog; its single button finishes the activity.
        if (isKickOut) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(aldaza.osp.android.R.drawable.icon_log);
            builder.setTitle(R.string.info_tip);
            builder.setMessage(R.string.user_kickout);
            builder.setNegativeButton(R.string.cancel_button,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0,
                                            int arg1) {
                            finish();
                        }

                    });
            builder.show();
        }
    }

    private void RefreshTipDrawable() {
        // Returns early until InitMain has created the order manager.
        if (mOrderManager == null) {
            return;
        }
        // The red-dot icon appears when there is at least one unfinished order or at least one
        // order message.
        if ((mOrderManager.getUnFinishedOrders().size() > 0)
                || (mOrderManager.getOrdersMessges().size() > 0)) {
            mTabSelf.setCompoundDrawablesWithIntrinsicBounds(null, mTabSelfOrder, null, null);
        } else {
            mTabSelf.setCompoundDrawablesWithIntrinsicBounds(null, mTabSelfNormal, null, null);
        }
    }

    /**
     * Replaces whatever fragment is in the container. Exceptions, such as commit after the state
     * has been saved, are printed and not rethrown.
     */
    protected void _switchFragment(int res, Fragment fragment) {


        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            transaction.replace(res, fragment);


            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            transaction.commit();// 提交事务
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 标题栏消息提示显示
     **/
    private void InitTabSelfDrawable() {
        Resources res = getResources();
        Bitmap pointBitmap = BitmapFactory.decodeResource(res, R.drawable.red_point);
        Bitmap normalBitmap = BitmapFactory.decodeResource(res, R.drawable.tab_self_normal);
        Bitmap pressedBitmap = BitmapFactory.decodeResource(res, R.drawable.tab_self_pressed);

        BitmapDrawable normalDrawable = new BitmapDrawable(res, normalBitmap);
        normalDrawable.setBounds(0, 0, normalBitmap.getWidth(), normalBitmap.getWidth());
        BitmapDrawable pressedDrawable = new BitmapDrawable(res, pressedBitmap);
        pressedDrawable.setBounds(0, 0, pressedBitmap.getWidth(), pressedBitmap.getWidth());
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching state, so the checked entry must come before
        // the empty catch-all entry.
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        mTabSelfNormal = stateDrawable;

        // Puts the red point 2 px from the icon's right edge and 3 px from its top. For example, a
        // 96 px icon with a 24 px point gives x = 70. The same offsets are applied to the pressed
        // bitmap.
        int x = normalBitmap.getWidth() - pointBitmap.getWidth() - 2;
        int y = 3;
        Bitmap normalOrder = GNUtilFunction.UnitBitmap(normalBitmap, pointBitmap, x, y);
        Bitmap pressedOrder = GNUtilFunction.UnitBitmap(pressedBitmap, pointBitmap, x, y);
        stateDrawable = new StateListDrawable();
        Drawable normalOrderDrawable = new BitmapDrawable(res, normalOrder);
        Drawable pressedOrderDrawable = new BitmapDrawable(res, pressedOrder);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, pressedOrderDrawable);
        stateDrawable.addState(new int[]{}, normalOrderDrawable);
        mTabSelfOrder = stateDrawable;
    }


    /**
     * Sets a repeating RTC_WAKEUP broadcast that first fires 10 minutes from now and then every 15
     * minutes. Request code 1 matches the cancel in onDestroy. It also registers a receiver for
     * TIME_TICK, which the system sends once a minute.
     */
    private void startLocationService() {
        // 10分钟后开始，每15分钟重复一次
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 10);

        long time = calendar.getTimeInMillis();

        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this.getApplicationContext(), GNRequestLocationReceive.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarm.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);

        // Hook up to register TIME_TICK broadcast
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        GNRequestLocationReceive gnRequestLocationReceive = new GNRequestLocationReceive();
        this.registerReceiver(gnRequestLocationReceive, filter);
    }


}
