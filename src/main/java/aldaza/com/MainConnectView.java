/*
 * Implements the screen for reaching a remote peer by its 9-digit ID. The ID field shows the
 * digits in groups of three, and recent IDs are kept both in a semicolon-joined config string per
 * login and in ReDbManager rows. A connect click bumps a shared, persisted socket index and calls
 * GNSocket.connectedClient. GNSocket callbacks (OnRemoteConnected, OnRecvData) turn the handshake
 * replies into message codes for uiHandler. uiHandler sends the connect request, handles password
 * prompts, posts RemtoeNotification events, and finally starts VncCanvasActivity. EventBus carries
 * the other direction: onReceiveMessage accepts cancel, password and retry events. The session is
 * reported open and closed over HTTP. onAttach must have set mCtx before onCreate reads it.
 */
package aldaza.com;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import aldaza.com.GNDropdownListView.GNDropdownListInfo;
import aldaza.com.util.GNAsyncHttpResponseHandler;
import aldaza.com.util.GNAsyncHttpResponseReceiver;
import aldaza.com.util.GNClient;
import aldaza.com.util.GNConfigHelper;
import aldaza.com.util.GNSocket;
import aldaza.com.util.NetWorkInfo;
import aldaza.com.util.RemtoeNotification;
import aldaza.com.util.Warifor;
import aldaza.osp.android.R;
import aldaza.osp.androidVNC.VncCanvasActivity;
import aldaza.remote.OnRemoteClickListener;
import aldaza.remote.ReDbManager;
import aldaza.remote.RemoteGlobal;
import aldaza.remote.RemoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as TCP data listener, dropdown callback, HTTP receiver and click listener,
 * so every callback reads and writes the same connection fields (m_unique_id, m_port,
 * mSessionIndex).
 */
public class MainConnectView extends Fragment implements GNSocket.GNTcpDataListener, GNDropdownListView.GNDropdownListCallback, GNAsyncHttpResponseReceiver, View.OnClickListener {

    protected View m_view = null;
    protected Context mContext;
    protected Button m_btn_connect = null;
    protected EditText mUserID;
    protected View mUserGroup;
    protected ImageButton mClear;
    protected LinearLayout mDropdown_bt;
    protected GNDropdownListView mDropdownListView;
    private GNApplication mApp;
    /**
     * Peer ID without spaces. remoteConnect requires exactly 9 characters, and the ID also keys
     * the sockets, the saved passwords and the recent lists.
     */
    protected String m_unique_id = null;
    /**
     * Copy of s_chat_socket_index taken at connect time, used later for disconnects and password
     * replies.
     */
    protected int m_port = 0;
    private View imagecompany;
    protected ProgressDialog mProgress;
    public ArrayAdapter<String> mStateAdapter;
    public List<String> mStateList = new ArrayList<>();
    public List<GNSessionInfo> mSessionList;
    private GNConnectPWDAdapter mSessionAdapter;
    /**
     * Session ID taken from the last connect_pwd? request and echoed back in reply_connect_pwd.
     */
    public String mSessionIndex;
    private Dialog mSessionPWDlg;
    /**
     * Gates the connect button: afterTextChanged and onCreateView enable it only while this is
     * true.
     */
    private boolean mVPNLogin = false;
    /**
     * Both key suffixes are prefixed with mLoginID, so each login keeps its own list. USER_LIST
     * holds IDs joined by ';' and USER_INDEX holds the last chosen position.
     */
    private static final String USER_LIST = "_Remote_User_List";
    private static final String USER_INDEX = "_Remote_User_Index";
    /**
     * uiHandler code whose msg.obj is a String. An empty string means restore the saved dropdown
     * choice.
     */
    private static final int AUTO_SET_UNIQUEID = 11000;
    /**
     * Counts CreateSessionCode calls since the last web success or failure. onWebKeyError uses it
     * to allow one retry.
     */
    private int mRetryCount;
    // notify
    private static final int USER_RESPONSE_TIMEOUT = 1000;
    /**
     * Codes sent to uiHandler. The socket callbacks post them so the resulting UI work runs on the
     * handler's thread.
     */
    private static final int USER_ACCEPT_TIMEOUT = 1001;
    private static final int USER_CONNECTED = 1002;
    private static final int USER_BEGIN_CHAT = 1003;
    private static final int USER_REJECT_CHAT = 1004;
    private static final int CONNECT_PASSWORD = 1005;
    private static final int CONNECT_PASSWORD_ERROR = 1006;
    private static final int CONNECT_NO_PASSWORD = 1007;
    private static final int USER_CHANNEL_OPEN = 1008;

    protected GNConfigHelper mConfigHelper;  // Configuration database
    /**
     * Static, so every instance shares it. It is persisted as chat_socket_index and cycles through
     * 1 to 255 in remoteConnect.
     */
    protected static int s_chat_socket_index = 1;
    /**
     * Exclusive upper bound for chat indices: remoteConnect wraps back to 1 on reaching it.
     */
    protected static int BASE_VNC_SOCKET_INDEX = 256;	// Vnc连接的起始套接字
    private static final int VNC_VIEW_RETURN_CODE = 10000;
    // remoteSession
    public String mRemoteSessionCode;
    /**
     * Host activity, set in onAttach and cleared in onDetach. Code that uses it between those
     * points would fail on null.
     */
    private Activity mCtx;
    /**
     * Only ever cancelled and cleared here, in the uiHandler branches.
     */
    public Timer mReconnectTimer;
    protected PopupWindow mPopupWindow;    // Dropdown list window
    /**
     * Rows for RemoteGlobal.loginUserJid. The same list object is handed to RemoteListAdapter, so
     * removals here show in the popup.
     */
    private ArrayList<RemoteItem> remoteList;
    private RemoteListAdapter remoteAdapter;
    private RelativeLayout popWindowView;
    private PopupWindow popWindow;
    private ImageView remote_xiala;
    private ListView poplistView;
    private ObjectAnimator animator;
    protected String mLoginID;

    /**
     * Fragment lifecycle runs onAttach first, which is what makes mCtx usable on the next lines.
     * Registering with EventBus here pairs with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Initializing parameters
        mApp = (GNApplication) mCtx.getApplication();
        mLoginID = mApp.getClient().getUniqueID();
        mContext = mCtx.getApplicationContext();
        mConfigHelper = GNConfigHelper.getInstance(mCtx);
        mStateAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mStateList);
        // Resumes the socket counter across launches. Text that does not parse falls back to 1.
        String s_index = mConfigHelper.load("chat_socket_index");
        if (!s_index.isEmpty()) {
            try {
                s_chat_socket_index = Integer.parseInt(s_index);
            } catch (NumberFormatException ex) {
                s_chat_socket_index = 1;
            }
        }
        // Load user list
        GNDropdownListInfo info;
        mListData.clear();
        String users = mConfigHelper.load(mLoginID + USER_LIST);
        // Text shorter than one 9-character ID counts as an empty list. For example "123456789;"
        // splits into one entry, because Java's split drops the trailing empty string, and that
        // entry gets mIndex 0.
        if (users.length() >= 9) {
            String[] array = users.split(";");
            for (int index = 0; index < array.length; index++) {
                info = new GNDropdownListInfo();
                info.mIndex = index;
                info.mMsg = array[index];
                mListData.add(info);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The same list instance is handed to GNDropdownListView, so edits here reach the dropdown
     * after NotifyDataChanged.
     */
    public List<GNDropdownListInfo> mListData = new ArrayList<GNDropdownListInfo>();

    /**
     * Disabling also clears mVPNLogin and RemoteGlobal.isclick, so typing alone cannot re-enable
     * the button.
     */
    public void setConnect(boolean b) {
        if (b) {
            m_btn_connect.setEnabled(true);
        } else {
            mVPNLogin = false;
            RemoteGlobal.isclick = false;
            m_btn_connect.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Enables connect only when the view exists and RemoteGlobal.remoteId is exactly 9 characters.
     * Otherwise enabling waits for afterTextChanged to see 11 characters.
     */
    public void OnVpnLogin() {
        RemoteGlobal.isclick = true;
        mVPNLogin = true;
        m_unique_id = RemoteGlobal.remoteId;
        if (m_btn_connect != null && m_unique_id != null && m_unique_id.length() == 9) {
            m_btn_connect.setEnabled(true);
            imagecompany.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null check covers a call that arrives before onCreateView has inflated the layout.
     */
    public void OnVpnLogoff() {
        mVPNLogin = false;
        if (m_btn_connect != null) {
            m_btn_connect.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so later onCreateView calls reuse it without
        // attaching the listeners again.
        if (m_view == null) {
            m_view = inflater.inflate(R.layout.main_connect, container, false);
            // Connect button
            m_btn_connect = (Button) m_view.findViewById(R.id.button_connect);
            m_btn_connect.setOnClickListener(this);
            if (!mVPNLogin) m_btn_connect.setEnabled(false);
            // Client ID
            mUserID = (EditText) m_view.findViewById(R.id.edit_unique_id);
            // Input group, clear button and dropdown
            mUserGroup = m_view.findViewById(R.id.userid_group);
            mClear = (ImageButton) m_view.findViewById(R.id.clear_user);
            mDropdown_bt = (LinearLayout) m_view.findViewById(R.id.dropdown);
            mUserID.setOnClickListener(this);
            mUserID.setText(RemoteGlobal.remoteId);
            // Returning false lets the EditText still handle the touch itself, with cursor and
            // keyboard working as usual.
            mUserID.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (mUserID.getText().toString().length() > 0) {
                        mClear.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
            mUserID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b && mUserID.getText().toString().length() > 0) {
                        mClear.setVisibility(View.VISIBLE);
                    } else {
                        mClear.setVisibility(View.GONE);
                    }
                }
            });
            // Keeps the field in the form "123 456 789". Each setText below fires this watcher
            // again, but the rebuilt text then contains a space, so the paste branches skip it.
            mUserID.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // i2 is the number of characters just inserted, so 1 means a typed key. Typing
                    // the third digit makes "123", which becomes "123 " with the cursor moved to
                    // the end.
                    if (i2 == 1) {
                        int len = charSequence.toString().length();  //获取字符串长度
                        if (len == 3 || len == 7) {    //在位置3,7后添加空格
                            mUserID.setText(charSequence + " ");
                            mUserID.setSelection(mUserID.getText().toString().length());   //定位光标
                        }
                    }

//                   判断字符串中是否含有空格

                    if (!charSequence.toString().contains(" ")) {
//                       匹配粘贴的9个数字
                        if (i2 == 9) {
                            // A 9-digit paste into an empty field: "123456789" becomes "123 456
                            // 789".
                            StringBuffer sb = new StringBuffer(charSequence);
                            sb.insert(3, " ").insert(7, " ");   //同时添加两个空格
                            mUserID.setText(sb.toString());
                            mUserID.setSelection(mUserID.getText().toString().length());
                        }
//                       匹配粘贴的6个数字
                        else if (i2 == 6) {
                            // A 6-digit paste: "123456" gets a space at 3 ("123 456") and then at
                            // 7, giving "123 456 ".
                            StringBuffer sb = new StringBuffer(charSequence);
                            sb.insert(3, " ").insert(7, " ");   //同时添加两个空格
                            mUserID.setText(sb.toString());
                            mUserID.setSelection(mUserID.getText().toString().length());
                        }
//                       匹配粘贴的一次粘贴的头三个数
                        else if (i2 > 2 && i2 < 7) {
                            // Reached for counts 3 to 5, since 6 was taken above. "1234" becomes
                            // "123 4".
                            StringBuffer sb = new StringBuffer(charSequence);
                            sb.insert(3, " ");  //添加第一个空格
                            mUserID.setText(sb.toString());
                            mUserID.setSelection(mUserID.getText().toString().length());
                        }
//                       匹配粘贴的一次粘贴的头三个数和后四个数
                        else if (i2 > 7) {
                            // Reached for counts of 8 or more, apart from 9. "12345678" becomes
                            // "123 456 78".
                            StringBuffer sb = new StringBuffer(charSequence);
                            sb.insert(3, " ").insert(7, " ");   //同时添加两个空格
                            mUserID.setText(sb.toString());
                            mUserID.setSelection(mUserID.getText().toString().length());
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    System.out.println("hhhhhhhhh");
                    // 11 characters means 9 digits plus the two group spaces.
                    if (mUserID.getText().length() == 11 && mVPNLogin) {

                        m_btn_connect.setEnabled(true);
                    } else {
                        m_btn_connect.setEnabled(false);
                    }
                    // Mirrors every edit into the global ID without spaces. OnVpnLogin and
                    // onResume read it back.
                    RemoteGlobal.remoteId = mUserID.getText().toString().replace(" ", "");
                    if (mUserID.isFocused() && editable.toString().length() > 0) {
                        mClear.setVisibility(View.VISIBLE);
                    } else {
                        mClear.setVisibility(View.GONE);
                    }
                }
            });
            mClear.setOnClickListener(this);
            mDropdownListView = new GNDropdownListView(mCtx, mListData, this);
            // Progress dialog
            mProgress = new ProgressDialog(m_view.getContext());
            mProgress.setTitle(R.string.info_tip);
            mProgress.setIcon(R.drawable.icon_log);
            mProgress.setCancelable(false);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Pending timeouts are removed so a late one cannot rewrite the dialog message
                    // after cancelling.
                    uiHandler.removeMessages(USER_RESPONSE_TIMEOUT);
                    uiHandler.removeMessages(USER_ACCEPT_TIMEOUT);
                    // This reads the text from the field with spaces removed, matching the
                    // space-free m_unique_id used when connecting.
                    m_unique_id = mUserID.getText().toString().replace(" ", "");
                    m_port = s_chat_socket_index;
                    String cmd = "header:disconnect";
                    // The disconnect goes out before the socket is closed, so the peer is told
                    // first.
                    GNSocket.SendMsgByStun(m_unique_id, m_port, cmd, cmd.length());
                    GNSocket.CloseSocket(m_unique_id, m_port);
                }
            });
            imagecompany = m_view.findViewById(R.id.tongxunlulay);
            imagecompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // RemoteGlobal.pattern "0" chooses the first implicit intent action, and any
                    // other value the second. Both carry orderid 1.
                    if (RemoteGlobal.pattern.equals("0")) {
                        Intent intent = new Intent();
                        intent.setAction("com.example.administrator.bangya.company.CompanyName");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("orderid", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.example.administrator.bangya.company.TwoCCompamy");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("orderid", 1);
                        startActivity(intent);
                    }

                }
            });
            remote_xiala = (ImageView) m_view.findViewById(R.id.remote_xiala);
            // When stored rows exist, the first one pre-fills the field and replaces the text set
            // from RemoteGlobal.remoteId above. The watcher then updates the global ID.
            remoteList = ReDbManager.getInstance(mCtx).getRemoteListFromDb(RemoteGlobal.loginUserJid);
            if (remoteList.size() > 0) {
                remote_xiala.setVisibility(View.VISIBLE);
                m_unique_id = remoteList.get(0).getRemoteId();
                // StringBuffer.insert needs the ID to have at least 6 characters, or the second
                // insert at 7 throws.
                StringBuffer sb = new StringBuffer(m_unique_id);
                sb.insert(3, " ").insert(7, " ");   //同时添加两个空格
                mUserID.setText(sb.toString());

            }
            remote_xiala.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is reloaded on every open so saves and deletions made elsewhere
                    // appear. The popup is shifted 10 dp left, and initpop makes it 20 dp wider
                    // than the input group.
                    remoteList = ReDbManager.getInstance(mCtx).getRemoteListFromDb(RemoteGlobal.loginUserJid);
                    setAnimator();
                    initpop();
                    int dis = MainConnectView.dipToPixel(mCtx, 10);
                    popWindow.showAsDropDown(mUserGroup, -dis, 0);
                }
            });
        }
        return m_view;
    }

    /**
     * Runs on the main thread. Type 1 cancels, type 2 supplies a password, and type 4 reconnects
     * without opening Warifor. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(RemtoeNotification messageEvent) {
        if (messageEvent.type == 1) {
            cancelRemote();
            return;
        } else if (messageEvent.type == 2) {
            passwordConnection(messageEvent.password);
            return;
        } else if (messageEvent.type == 4) {
            remoteConnect(false);
            return;
        }
    }

    /**
     * Takes the ID from the field rather than m_unique_id, then sends disconnect before closing
     * the socket at the current index.
     */
    public void cancelRemote() {

        m_unique_id = mUserID.getText().toString().replace(" ", "");
        m_port = s_chat_socket_index;
        String cmd = "header:disconnect";
        GNSocket.SendMsgByStun(m_unique_id, m_port, cmd, cmd.length());
        GNSocket.CloseSocket(m_unique_id, m_port);
    }

    /**
     * Fields in cmd are NUL-separated, and the password goes separately to SendConnectMsgByStun
     * with its own length, so password must be non-null. The dialog state is released afterwards.
     */
    public void passwordConnection(String password) {
        String cmd = "header:reply_connect_pwd\0session_id:" + mSessionIndex + "\0password:";
        GNSocket.SendConnectMsgByStun(m_unique_id, m_port, cmd, cmd.length(), password, password.length());
        ReleaseConnectPassword();
    }

    /**
     * Builds a new popup on each open. Under 6 rows it wraps its content; at 6 or more the height
     * is capped at 270 dp so the list scrolls.
     */
    private void initpop() {  //初始化popwindow

        int width = mUserGroup.getWidth();   ////得到布局宽度像素值
        int width2 = MainConnectView.dipToPixel(mCtx, 20);//转为dp像素
        popWindowView = (RelativeLayout) mCtx.getLayoutInflater().inflate(R.layout.remotepopuplist, null);
        if (remoteList.size() < 6) {
            popWindow = new PopupWindow(popWindowView, width + width2, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int x = dipToPixel(mCtx, 270);
            popWindow = new PopupWindow(popWindowView, width + width2, x);
        }
        // Dismissing runs the reverse rotation, 180 to 360 degrees, which pairs with setAnimator
        // on open.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAnimator2();
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setClippingEnabled(false);
        poplistView = (ListView) popWindowView.findViewById(R.id.state_list);
        remoteAdapter = new RemoteListAdapter(remoteList, mCtx);
        poplistView.setAdapter(remoteAdapter);
        // Deleting removes the row from the database and from remoteList. The last deletion closes
        // the popup and hides remote_xiala.
        remoteAdapter.setOnRemoteClickListener(new OnRemoteClickListener() {
            @Override
            public void onItemClick(int i) {
                ReDbManager.getInstance(mCtx).deleteToDb(remoteList.get(i).getRemoteId(), RemoteGlobal.loginUserJid);
                remoteList.remove(i);
                remoteAdapter.setList(remoteList);
                remoteAdapter.notifyDataSetChanged();
                if (remoteList.size() == 0) {
                    popWindow.dismiss();
                    remote_xiala.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnItemClickOk(int i) {
                // Fills the field with the chosen ID in grouped form. The watcher then updates
                // RemoteGlobal.remoteId.
                RemoteItem item = remoteList.get(i);
                m_unique_id = item.getRemoteId();
                StringBuffer sb = new StringBuffer(m_unique_id);
                sb.insert(3, " ").insert(7, " ");   //同时添加两个空格
                mUserID.setText(sb.toString());
                popWindow.dismiss();
            }
        });
    }

    /**
     * Multiplies by the screen density and truncates toward zero. For example 10 dp at density 2.0
     * gives 20 px, and 10 dp at density 1.5 gives 15 px.
     */
    public static int dipToPixel(Context context, int dip) {
        //得到屏幕像素
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return (int) (dip * dm.density);
    }

    /**
     * Turns remote_xiala from 0 to 180 degrees over 500 ms when the popup opens.
     */
    public void setAnimator() {
        animator = ObjectAnimator.ofFloat(remote_xiala, "rotation", 0.0F, 180F);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    /**
     * Completes the turn from 180 to 360 degrees when the popup closes, so the next open again
     * starts visually from 0.
     */
    public void setAnimator2() {
        animator = ObjectAnimator.ofFloat(remote_xiala, "rotation", 180.0F, 360F);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }


    /**
     * Only forwards the event. The plain Handler() is bound to the looper of the thread that
     * created this fragment, so establishLinks runs there.
     */
    @Override
    public void OnRemoteConnected(String cID, int nSocket) {
        uiHandler.sendEmptyMessage(USER_CHANNEL_OPEN);
    }

    // LOCAL processes the message data pushed by the remote
    @Override
    public boolean OnRecvData(String cID, int nSocket, String cmd, HashMap<String, String> header, byte[] buff) {
        // Returns false only for commands it does not recognise. Every recognised reply is turned
        // into a uiHandler message rather than handled on the calling thread.
        boolean bFind = true;
        System.out.println("connect_pwd==" + cmd);
        System.out.println(header);
        if (cmd.equals("connected")) {
            String ch = header.get("child_count");
            // A child_count above zero skips the chat request. A non-numeric value would make
            // parseInt throw.
            if (ch != null && Integer.parseInt(ch) > 0) {
            } else {
                GNClient client = mApp.getClient();
                String auto = header.get("auto_connect");
                // The remote is connected successfully, send company name (unique code) and client unique ID
                cmd = "header:chat?"
                        + "\0auto_connect:" + auto
                        + "\0company_id:" + client.getVendorID()
                        + "\0company_name:" + client.getCompanyName()
                        + "\0client_id:" + client.getUserID()
                        + "\0login_name:" + client.getUserName()
                        + "\0real_name:" + client.getRealName()
                        + "\0phone:" + client.getPhone()
                        + "\0mobile:" + client.getMobile()
                        + "\0";
                // Uses s_chat_socket_index, which equals m_port after remoteConnect. The header is
                // NUL-separated and ends with a NUL.
                GNSocket.SendMsgByStun(m_unique_id, s_chat_socket_index, cmd, cmd.length());
            }
            uiHandler.sendEmptyMessage(USER_CONNECTED);
        } else if (cmd.equals("accept_chat")) {	// The other side accepts the chat
            uiHandler.sendEmptyMessage(USER_BEGIN_CHAT);
        } else if (cmd.equals("refuse_chat")) {	// The other side has a 'refuses to chat' error message
            uiHandler.sendEmptyMessage(USER_REJECT_CHAT);
        } else if (cmd.equals("connect_pwd?")) { // This request requires a connection password

            System.out.println("connect_pwd");
            // Created lazily, because ReleaseConnectPassword sets it to null after each password
            // exchange.
            if (mSessionList == null) {
                mSessionList = new ArrayList<GNSessionInfo>();
            }


            // Reads only entry 0, whose keys carry the suffix, e.g. "session_id0". The entry is
            // kept, and its ID made current, only when its state is missing or empty.
            for (int i = 0; i < 1; i++) {
                GNSessionInfo session = new GNSessionInfo();
                session.sUser = header.get("session_user_name" + i);
                session.sID = header.get("session_id" + i);
                session.sState = header.get("session_state" + i);
                session.sClient = header.get("session_client_name" + i);
                session.sName = header.get("session_name" + i);
                if (session.sState == null || session.sState.isEmpty()) {
                    mSessionList.add(session);
                    mSessionIndex = session.sID;
                }
            }
            // CONNECT_PASSWORD is posted with a 10 ms delay whether or not notified_session_count
            // is present.
            String sSessionCount = header.get("notified_session_count");
            if (sSessionCount != null && !sSessionCount.isEmpty()) {
                uiHandler.sendEmptyMessageDelayed(CONNECT_PASSWORD, 10);
            } else {
                uiHandler.sendEmptyMessageDelayed(CONNECT_PASSWORD, 10);
            }
        } else if (cmd.equals("right_connect_pwd")) {	// Password authentication correct
            uiHandler.sendEmptyMessage(USER_BEGIN_CHAT);
        } else if (cmd.equals("wrong_connect_pwd")) {		// The password authentication string is incorrect
            uiHandler.sendEmptyMessage(CONNECT_PASSWORD_ERROR);
        } else if (cmd.equals("no_connect_pwd")) {		// Does not use connection password
            uiHandler.sendEmptyMessage(CONNECT_NO_PASSWORD);
        } else {
            bFind = false;
        }
        return bFind;
    }

    // Prepare to remote chat
    private void BeginChat() {
        // Closes both dialogs and starts the async session request. It then opens the viewer for a
        // result and stops TCP callbacks, which onActivityResult turns back on.
        mProgress.setMessage(this.getString(R.string.wait_progress));
        mProgress.dismiss();
        if (mSessionPWDlg != null) mSessionPWDlg.dismiss();
        CreateSessionCode();
        GNClient client = mApp.getClient();
        Intent intent = new Intent(mCtx, VncCanvasActivity.class);
        intent.putExtra("ClientID", m_unique_id);    // Required: peer unique id
        intent.putExtra("SocketIndex", s_chat_socket_index);// Required: Socket index
        intent.putExtra("UserName", client.getUserName());    // Optional: local title hint
        startActivityForResult(intent, VNC_VIEW_RETURN_CODE);
        GNSocket.removeTcpDataObserver(this);
    }

    // Create a remote session code
    private void CreateSessionCode() {
        // Clears the code before the async request. If the viewer returns before the reply, the
        // close request carries an empty SessionID. The tag "GetSession" routes the reply in
        // onWebSuccess.
        mRetryCount++;
        mRemoteSessionCode = "";
        String req_url = "/osp2016/gnapi/CreateSession_v3_7.php?ClientID=" + m_unique_id + "&Version=" + packageName() + "&isSuperior=0&source=3";
        System.out.println("远程协助的url===" + req_url);
        GNAsyncHttpResponseHandler receiver = new GNAsyncHttpResponseHandler(this, "GetSession");
        mApp.getHttpClient().get(mContext, req_url, receiver);
    }

    /**
     * Returns the app's versionName despite its name. It returns null if the lookup fails, and the
     * URL concatenation then writes "null".
     */
    public String packageName() {
        PackageManager packageManager = this.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /**
     * Re-applies the global ID on return. Spaces are only inserted when there are 6 or more
     * characters, e.g. "123456789" becomes "123 456 789" while "12345" stays as is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (RemoteGlobal.remoteId != null && !RemoteGlobal.remoteId.equals("")) {
            StringBuffer sb = new StringBuffer(RemoteGlobal.remoteId);
            if (sb.length() >= 6) {
                sb.insert(3, " ").insert(7, " ");   //同时添加两个空格
            }
            mUserID.setText(sb.toString());
        }
    }

    // Handles clicks on the connect, clear, dropdown and password dialog buttons
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's ID. The connect, clear, dropdown and ID field views are
        // wired here, and so are the password dialog's queding and quxiao buttons.
        int xid = view.getId();
        if (xid == R.id.button_connect) {	// Connect to remote application notification
            m_unique_id = mUserID.getText().toString();
            m_unique_id = m_unique_id.replace(" ", "");
            // remoteConnect shows a toast and returns for any length other than 9. The global ID
            // below is still updated, but only 9-character IDs are saved to ReDbManager.
            remoteConnect(true);
            // A changed ID clears remoteName so the old peer's name is not saved with the new ID.
            if (RemoteGlobal.remoteId == null || !RemoteGlobal.remoteId.equals(m_unique_id)) {
                RemoteGlobal.remoteName = "";
                RemoteGlobal.remoteId = m_unique_id;

            }
            if (m_unique_id.length() == 9) {
                ReDbManager.getInstance(mCtx).saveRemoteUserToDb(RemoteGlobal.loginUserJid, m_unique_id, RemoteGlobal.remoteName, RemoteGlobal.remarks);
            }
            remote_xiala.setVisibility(View.VISIBLE);
        } else if (xid == R.id.clear_user) {
            mUserID.setText("");
            mClear.setVisibility(View.GONE);
        } else if (xid == R.id.dropdown) {    // Dropdown list
            mClear.setVisibility(View.GONE);
            // Created once. Its width is fixed at the input group's width on first open, and later
            // clicks toggle it.
            if (mPopupWindow == null) {
                mPopupWindow = new PopupWindow(mDropdownListView, mUserGroup.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setAnimationStyle(R.anim.dropdown_anim);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setOutsideTouchable(true);
            }
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(mUserGroup);
            }
        } else if (xid == R.id.edit_unique_id) {    // Show clear button
            if (mUserID.getText().toString().length() > 0) {
                mClear.setVisibility(View.VISIBLE);
            }
        } else if (xid == R.id.queding) {    // PIN - [OK]
            // Requires mSessionPWDlg to be non-null. An empty password closes the dialog, and the
            // warning's cancel button then disconnects from the peer.
            EditText edit = (EditText) mSessionPWDlg.findViewById(R.id.edittext);
            String pwd = edit.getText().toString();
            if (pwd.isEmpty()) {    // Show warning message
                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                builder.setIcon(R.drawable.icon_log).setTitle(R.string.info_tip);
                builder.setMessage(R.string.connect_pwd_hint);
                builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        String cmd = "header:disconnect";
                        GNSocket.SendMsgByStun(m_unique_id, m_port, cmd, cmd.length());
                        GNSocket.CloseSocket(m_unique_id, m_port);
                    }
                });
                builder.show();
                mSessionPWDlg.dismiss();
                ReleaseConnectPassword();
                return;
            }
            // Same message layout as passwordConnection, using the password typed into the dialog.
            String send_msg = "header:reply_connect_pwd\0session_id:" + mSessionIndex + "\0password:";
            GNSocket.SendConnectMsgByStun(m_unique_id, m_port, send_msg, send_msg.length(), pwd, pwd.length());
            ReleaseConnectPassword();
        } else if (xid == R.id.quxiao) {    // PIN - [Cancel]
            // Disconnect is sent before the socket is closed, then the password state is cleared.
            String cmd = "header:disconnect";
            GNSocket.SendMsgByStun(m_unique_id, m_port, cmd, cmd.length());
            GNSocket.CloseSocket(m_unique_id, m_port);
            ReleaseConnectPassword();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCtx = null;
    }

    // Release connection password dialog
    private void ReleaseConnectPassword() {
        // Clears the dialog, adapter and session list, so the next connect_pwd? request builds a
        // fresh list.
        if (mSessionPWDlg != null && mSessionPWDlg.isShowing()) {
            mSessionPWDlg.dismiss();
        }
        mSessionPWDlg = null;
        mSessionAdapter = null;
        mSessionList = null;
    }

    // Returning from VncCanvasActivity
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Re-registers for TCP data that BeginChat had removed, then reports the session closed
        // using the code stored by onWebSuccess.
        if (VNC_VIEW_RETURN_CODE == reqCode) {
            GNSocket.addTcpDataObserver(this);
            String url = "/osp2016/gnapi/SetServiceStatus_v3_7.php?" + "SessionID=" + mRemoteSessionCode
                    + "&ClientID=" + m_unique_id + "&SessionStatus=closed";
            GNAsyncHttpResponseHandler receiver = new GNAsyncHttpResponseHandler(this, "CloseSession");
            mApp.getHttpClient().get(mContext, url, receiver);
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    // Remote 穿透 connection
    private void remoteConnect(boolean isOk) {
        // Order matters: validate the ID, optionally open Warifor with a shared-element transition
        // (API 21+), advance the index and persist it, then connect. OnRemoteConnected later
        // triggers establishLinks.
        if (m_unique_id.length() != 9) {
            Toast.makeText(mCtx, R.string.auth_ID_hint, Toast.LENGTH_LONG).show();
            return;
        }

        if (isOk) {
            Intent intent = new Intent();
            intent.setClass(mApp, Warifor.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), m_btn_connect, "shareNames").toBundle());
            } else startActivity(intent);
        }


        // Wraps from 255 back to 1. For example 255 becomes 256, which is not below 256, so it is
        // reset to 1. The saved value lets the next launch continue from there.
        s_chat_socket_index++;
        if (s_chat_socket_index >= BASE_VNC_SOCKET_INDEX) {
            s_chat_socket_index = 1;
        }
        mConfigHelper.save("chat_socket_index", Integer.toString(s_chat_socket_index));
        m_port = s_chat_socket_index;
        mProgress.setMessage(this.getString(R.string.wait_progress));
        GNSocket.connectedClient(m_unique_id, s_chat_socket_index);
    }

    /**
     * Sends connect and arms a 12 s response timeout. The ID goes to the front of the recent list
     * only when absent: stored "111222333;" plus "444555666" becomes "444555666;111222333;".
     */
    private void establishLinks() {
        String cmd = "header:connect";
        GNSocket.SendMsgByStun(m_unique_id, m_port, cmd, cmd.length());
        uiHandler.sendEmptyMessageDelayed(USER_RESPONSE_TIMEOUT, 12000L);
        // Save the recently used connection address
        int idx = 0;
        for (; idx < mListData.size(); idx++) {
            if (mListData.get(idx).mMsg.equals(m_unique_id)) {
                break;
            }
        }
        if (idx >= mListData.size()) {
            String users = mConfigHelper.load(mLoginID + USER_LIST);
            users = m_unique_id + ";" + users;
            mConfigHelper.save(mLoginID + USER_LIST, users);
            // USER_INDEX is reset to 0 so the newly added ID becomes the restore target for
            // AUTO_SET_UNIQUEID.
            mConfigHelper.saveLong(mLoginID + USER_INDEX, 0);
            mListData.clear();
            String[] array = users.split(";");
            for (idx = 0; idx < array.length; idx++) {
                GNDropdownListInfo info = new GNDropdownListView.GNDropdownListInfo();
                info.mIndex = idx;
                info.mMsg = array[idx];
                mListData.add(info);
            }
            mDropdownListView.NotifyDataChanged();
        }
    }

    /**
     * The first test is not chained to the rest, so a USER_RESPONSE_TIMEOUT message also passes
     * down the else-if chain and ends in super.handleMessage.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (USER_RESPONSE_TIMEOUT == msg.what) {
                // Each branch that ends a wait cancels and drops the timer the same way.
                if (mReconnectTimer != null) {
                    mReconnectTimer.cancel();
                    mReconnectTimer = null;
                }
                if (mProgress.isShowing()) {
                    mProgress.setMessage(MainConnectView.this.getString(R.string.connect_response_timeout));
                }
            }
            if (USER_ACCEPT_TIMEOUT == msg.what) {
                if (mReconnectTimer != null) {
                    mReconnectTimer.cancel();
                    mReconnectTimer = null;
                }
                if (mProgress.isShowing()) {
                    mProgress.setMessage(MainConnectView.this.getString(R.string.connect_user_timeout));
                }
            } else if (USER_BEGIN_CHAT == msg.what) {	// 开始Vnc远程
                if (mReconnectTimer != null) {
                    mReconnectTimer.cancel();
                    mReconnectTimer = null;
                }
                // Type 9 with the peer ID is posted before BeginChat starts the viewer.
                RemtoeNotification update = new RemtoeNotification();
                update.type = 9;
                update.uId = m_unique_id;
                EventBus.getDefault().post(update);
                BeginChat();
            } else if (USER_CHANNEL_OPEN == msg.what) {	// Remote端穿透成功，建立虚拟通道
                establishLinks();
            } else if (USER_CONNECTED == msg.what) {	// 对方应答正常，可以开始聊天
                RemtoeNotification update = new RemtoeNotification();
                update.type = 11;
                EventBus.getDefault().post(update);
            } else if (USER_REJECT_CHAT == msg.what) {	// 对方拒绝聊天
                RemtoeNotification update = new RemtoeNotification();
                update.type = 3;
                EventBus.getDefault().post(update);
            } else if (CONNECT_PASSWORD == msg.what) {	// 需要连接密码验证
                if (mReconnectTimer != null) {
                    mReconnectTimer.cancel();
                    mReconnectTimer = null;
                }
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                // Starts only one password flow at a time. While a dialog is showing, further
                // requests are ignored.
                if (mSessionPWDlg == null || !mSessionPWDlg.isShowing()) {
                    AutoConnectPassword();
                }
            } else if (CONNECT_PASSWORD_ERROR == msg.what) {	// 连接密码不正确
                RemtoeNotification update = new RemtoeNotification();
                update.type = 10;
                update.uId = m_unique_id;
                EventBus.getDefault().post(update);
            } else if (CONNECT_NO_PASSWORD == msg.what) {	// 不使用连接密码
                // nothing to do
            } else if (AUTO_SET_UNIQUEID == msg.what) {
                // msg.obj must be a non-null String. An empty value restores the saved index,
                // clamped: a saved 5 with 3 entries shows entry 0.
                String uid = (String) msg.obj;
                if (uid.isEmpty()) {
                    long idx = mConfigHelper.loadLong(mLoginID + USER_INDEX);
                    if (mListData.size() > 0) {
                        if (idx >= mListData.size()) idx = 0;
                        mUserID.setText(mListData.get((int) idx).mMsg);
                    }
                } else {
                    mUserID.setText(uid);
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };


    /**
     * Looks up a password saved for this peer ID. With none it posts type 7 so the UI can ask;
     * otherwise it replies at once. It is synchronized on this fragment.
     */
    private synchronized void AutoConnectPassword() {
        String pwdstr;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Remotepasswordsaving", Context.MODE_PRIVATE);
        pwdstr = sharedPreferences.getString(m_unique_id, "");
        if (pwdstr.equals("")) {
            RemtoeNotification messageEvent = new RemtoeNotification();
            messageEvent.type = 7;
            EventBus.getDefault().post(messageEvent);
        } else {
            passwordConnection(pwdstr);
        }
    }

    // Posts the network state to EventBus
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // msg.what 1 means offline and anything else online. Returning false lets the
            // Handler's own handleMessage also run.
            NetWorkInfo networkinfo = new NetWorkInfo();
            if (msg.what == 1) {
                networkinfo.isNetwork = false;
            } else {
                networkinfo.isNetwork = true;
            }
            EventBus.getDefault().post(networkinfo);
            return false;
        }
    });

    // The dialog box of the list of the verification box adaptations of the session password
    class GNConnectPWDAdapter extends BaseAdapter {
        /**
         * Reads mSessionList straight from the fragment, so a count of 0 while the list is null
         * keeps the ListView empty.
         */
        private LayoutInflater mInflater;  // Status list adapter

        public GNConnectPWDAdapter() {
            super();
            mInflater = mCtx.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mSessionList == null ? 0 : mSessionList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSessionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox cb;
            GNSessionInfo session = mSessionList.get(position);
            if (convertView == null) {
                // The row layout's root must be a CheckBox, since the recycled or inflated view is
                // cast to one. Row text reads "user - id (name)", with the name part left out when
                // blank.
                convertView = mInflater.inflate(R.layout.connect_password_item, parent, false);
            }
            convertView.setTag(session);
            cb = (CheckBox) convertView;
            String show_text = session.sUser + " - " + session.sID;
            if (session.sName != null && !session.sName.isEmpty()) {
                show_text += " (" + session.sName + ")";
            }
            cb.setText(show_text);
            if (session.sID.equals(mSessionIndex)) {
                cb.setChecked(true);
                cb.invalidate();
            }
            return cb;
        }
    }

    // Session information
    class GNSessionInfo {
        /**
         * Holds one session's fields, read from the connect_pwd? header with index suffix 0.
         */
        public String sUser;
        public String sClient;
        public String sID;
        public String sName;
        public String sState;
    }


    /**
     * The chosen position is saved so AUTO_SET_UNIQUEID can restore it later.
     */
    @Override
    public void OnItemClick(int iIndex) {
        mUserID.setText(mListData.get(iIndex).mMsg);
        mConfigHelper.saveLong(mLoginID + USER_INDEX, iIndex);
        mPopupWindow.dismiss();
    }

    /**
     * Resets the saved index to 0 when the deleted row was the chosen one. It then rewrites the
     * list with a trailing ';', e.g. "111222333;444555666;".
     */
    @Override
    public void OnItemDelete(int iIndex) {
        mListData.remove(iIndex);
        long idx = mConfigHelper.loadLong(mLoginID + USER_INDEX);
        if (idx == iIndex) mConfigHelper.saveLong(mLoginID + USER_INDEX, 0);
        String users = "";
        Iterator<GNDropdownListInfo> it = mListData.iterator();
        while (it.hasNext()) {
            users += it.next().mMsg + ";";
        }
        mConfigHelper.save(mLoginID + USER_LIST, users);
        mPopupWindow.dismiss();
    }

    public String GetClientID() {
        return m_unique_id;
    }

    public int GetChatIndex() {
        return s_chat_socket_index;
    }

    /**
     * Returns the application context stored in onCreate, which packageName uses. It is null
     * before onCreate runs.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    // Web request succeeded
    @Override
    public void onWebSuccess(String tag, String ret) {
        // A GetSession reply is "code;base64": the first field becomes mRemoteSessionCode, and the
        // second is Base64-decoded into the logged time text. Any other tag only resets the retry
        // counter.
        mRetryCount = 0;
        if (tag.equals("GetSession")) {
            String timestr = "";
            String[] array = ret.split(";");
            int len = array.length;
            if (len > 0) {
                mRemoteSessionCode = array[0];
                if (len > 1) {
                    byte[] b = Base64.decode(array[1], Base64.DEFAULT);
                    timestr = new String(b);
                }
            }
            ret = tag + ":" + mRemoteSessionCode + ";Time:" + timestr;
            mApp.getWebLog().Log(ret);
        }
    }

    // Failed to query data, invalid key
    @Override
    public void onWebKeyError(String tag) {
        // Clears the web key and repeats CreateSessionCode whatever the tag. The first call leaves
        // the count at 1 and the retry raises it to 2, so a second key error logs and stops.
        if (mRetryCount > 1) {
            mApp.getWebLog().Log(tag + " pass error:retrycont=" + mRetryCount);
            mRetryCount = 0;
            return;
        }
        mApp.getHttpClient().clearWebKey();
        CreateSessionCode();
    }

    // Query data failed, network error
    @Override
    public void onWebFail(String tag, String err) {
        // Network failures are only logged. The counter is reset so a later key error can retry
        // again.
        mRetryCount = 0;
        mApp.getWebLog().Log(tag + " Fail:" + err);
    }

    /**
     * Stores the current global ID under "remoteid" in the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("remoteid", RemoteGlobal.remoteId);
    }
}
