/*
 * A chat panel view for one remote client: it sends text, shake, image and file messages through
 * GNSocket and shows them in a list backed by GNChatInfoAdapter. The constructors inflate the
 * layout and wire the input widgets, but InitChat must run next to bind the client ID, chat index
 * and VNC listener, load stored records from GNChatManager and register this view as that client's
 * chat listener. Network callbacks (OnRecvData, OnRecvChat) post messages to ChatViewHandler,
 * which refreshes the list or runs the VNC accept and disconnect paths on the handler's thread;
 * other message types go to GNTransFile. Picker and camera results come back through
 * onActivityResult_2, and keyboard show/dismiss events through onKeyboardShow and
 * onKeyboardDismiss, which size and toggle the tool panel under the input box.
 */
package aldaza.com;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import aldaza.com.util.FileUtil;
import aldaza.com.util.GNChatInfo;
import aldaza.com.util.GNChatInfoAdapter;
import aldaza.com.util.GNChatManager;
import aldaza.com.util.GNSocket;
import aldaza.com.util.GNTransFile;
import aldaza.com.util.GNUtilFunction;
import aldaza.com.util.GNVNCSocketListener;
import aldaza.com.util.ImageUtil;
import aldaza.com.util.OnlyView;
import aldaza.osp.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves both as the chat listener registered with GNChatManager and as the click handler for its
 * own buttons; it relies on an Activity to start pickers, request permissions and show dialogs.
 */
public class GNChatView extends RelativeLayout implements GNChatManager.GNChatListener, View.OnClickListener {
    public static final String TAG = GNChatView.class.getSimpleName();
    public static final int USER_ACCEPT_TIMEOUT_INTERVAL = 12000;
    public static final int CHAT_USER_ACCEPT_TIMEOUT = 100;
    public static final int CHAT_REQUSET_TYPE_FILE = 1000;
    public static final int CHAT_REQUSET_TYPE_IMAGE = 1001;
    public static final int CHAT_REQUSET_TYPE_IMAGE_AFTER19 = 1002;
    /**
     * Values for Message.what on mMsgHandler; ChatViewHandler acts on REFRESH, ACCEPT and
     * DISCONNECT, plus the bare code 40 posted by setList.
     */
    public static final int CHAT_MSG_TYPE_REFRESH = 9999;
    public static final int CHAT_MSG_TYPE_CHAT = 10000;
    public static final int CHAT_MSG_TYPE_ACCEPT = 10001;
    public static final int CHAT_MSG_TYPE_SHAKE = 10002;
    public static final int CHAT_MSG_TYPE_ASK_IMAGE = 10003;
    public static final int CHAT_MSG_TYPE_REPLY_IMAGE = 10004;
    public static final int CHAT_MSG_TYPE_DISCONNECT = 10005;
    public static final int CHAT_MSG_TYPE_VNC_CLOSE = 10006;
    private View mRootView;
    private GNApplication mApp;
    private Button mConnect;
    private Button mClean;
    private Button mShake;
    private ListView mChatList;
    /**
     * Static, so every GNChatView instance shares this one list; InitChat replaces it with a copy
     * of the stored records, and ReleaseChat sets it to null, so InitChat must run again before
     * the list is used.
     */
    public static List<GNChatInfo> mChatDataList;
    private GNChatInfoAdapter mChatAdapter;
    private EditText mInpuText;
    private Button mSendMsg;
    private ImageView mSendImg;
    private ImageView mSendFile;
    private ChatViewHandler mMsgHandler;
    /**
     * Identify the peer and chat channel for every GNSocket send; set only by InitChat.
     */
    public String mClientID;
    public int mChatIndex;
    public String mUserName;
    private GNChatManager mChatManager;
    private GNTransFile mTransFile;
    private GNVNCSocketListener mVNCListener;
    private String mSendImagePath;
    private String mSendImageName;
    private AlertDialog mDlg;
    private Activity mActivity;
    /**
     * Upper byte of the VNC connection index; kept in 1..255 by OnRemoteAccept.
     */
    private int mVncSocketIndex = 1;
    /**
     * Matches characters in the listed surrogate-pair and symbol ranges; used only to strip such
     * characters as they are typed into mInpuText.
     */
    private Pattern mEmojiReg = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    // 权限请求码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    // 所需的所有权限信息
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Each constructor casts the context to Activity, so building the view with any other context
     * throws ClassCastException before initView runs.
     */
    public GNChatView(Context context) {
        super(context);
        this.mActivity = (Activity) context;
        initView();
    }

    public GNChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = (Activity) context;
        initView();
    }

    public GNChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = (Activity) context;
        initView();
    }

    private void initView() {
        mApp = (GNApplication) mActivity.getApplication();
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.chat_view, this);
        chat_back = mRootView.findViewById(R.id.chat_back);
        chat_back.setOnClickListener(this);
        chatToolFunction = mRootView.findViewById(R.id.chat_tool_function);
        mConnect = (Button) mRootView.findViewById(R.id.chat_connect_bt);
        // Starts disabled; only OnRemoteDisconnect enables it again, so a reconnect can only be
        // started after a VNC session has dropped.
        mConnect.setEnabled(false);
        mClean = mRootView.findViewById(R.id.chat_clean_bt);
        mChatList = (ListView) mRootView.findViewById(R.id.chat_listView);
        mInpuText = (EditText) mRootView.findViewById(R.id.chat_input_msg);
        mSendMsg = (Button) mRootView.findViewById(R.id.chat_send_bt);
        mSendImg = (ImageView) mRootView.findViewById(R.id.tool_picture_image);
        mSendFile = (ImageView) mRootView.findViewById(R.id.tool_camera_image);
        tool_wenjian_image = mRootView.findViewById(R.id.tool_wenjian_image);
        tool_wenjian_image.setOnClickListener(this);
        mShake = (Button) mRootView.findViewById(R.id.chat_shake_bt);


        editText = mRootView.findViewById(R.id.id_edit);
        sendOrMoreFuntion = mRootView.findViewById(R.id.button_3);
        RecordOrEdit = mRootView.findViewById(R.id.voice_view);
        boxView = mRootView.findViewById(R.id.box_view);
        moreFuntion = mRootView.findViewById(R.id.send2tool_button);
        keyBoardChangeByMoreFuntion = mRootView.findViewById(R.id.send2toolOn_button);
        buttonView = mRootView.findViewById(R.id.chat_button);
        sendBtn = mRootView.findViewById(R.id.send_button);
        emoji_button = mRootView.findViewById(R.id.emoji_button);
        emoji_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setList();
            }
        });
        sendBtn.setOnClickListener(this);
        // Built here, so the Handler binds to the looper of the thread that constructs the view,
        // and callbacks posted to it run there.
        mMsgHandler = new ChatViewHandler(this);
        mInpuText.addTextChangedListener(new TextWatcher() {
            // Carry the inserted range from onTextChanged to afterTextChanged, where the Editable
            // no longer reports it.
            private int nStart;
            private int nCount;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                nStart = start;
                nCount = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 去掉新输入的表情字符
                if (nCount > 0) {
                    String oldString = s.toString();
                    // Only the freshly inserted span is tested: with "ab" in the box and one
                    // matching character typed at the end, nStart is 2 and nCount is 1, so
                    // newString is that character and finalString is "ab".
                    String newString = oldString.substring(nStart, nStart + nCount);
                    Matcher m = mEmojiReg.matcher(newString);
                    if (m.find()) {
                        String finalString = oldString.substring(0, nStart) + oldString.substring(nStart + nCount);
                        // setText re-enters this watcher with the whole text as the inserted
                        // range; that text holds no match by then, so it stops after one pass.
                        mInpuText.setText(finalString);
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果输入框有内容就显示发送按钮，否则显示更多功能按钮
                if (TextUtils.isEmpty(s.toString())) {
                    sendOrMoreFuntion.setChildViewWithAnimal(moreFuntion);
                } else {
                    // The check keeps the animated swap from replaying on every keystroke once the
                    // send button is already showing.
                    if (sendBtn.getVisibility() != View.VISIBLE) {
                        sendOrMoreFuntion.setChildViewWithAnimal(sendBtn);
                    }
                }
                buttonView.postInvalidate();
            }
        });
        moreFuntion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the keyboard is up, clearing hideBoxToo makes the coming onKeyboardDismiss
                // leave the tool panel open instead of hiding it.
                if (keyBoardShow) {
                    hideBoxToo = false;
                }
                // showBoxView runs at once, inside hideSoftInput, before the keyboard's delayed
                // hide fires.
                hideSoftInput(new Runnable() {
                    @Override
                    public void run() {
                        showBoxView();
                    }
                });
                seto();
                sendOrMoreFuntion.setChildView(keyBoardChangeByMoreFuntion);
                RecordOrEdit.setChildView(editText);
                boxView.setChildView(chatToolFunction);
            }
        });
        keyBoardChangeByMoreFuntion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard state, so this opens it only if it is
                // currently hidden.
                showInputKeyboard();
                RecordOrEdit.setChildView(editText);
                editText.requestFocus();
            }
        });

    }
    Runnable runOnKeyboardDismiss;

    /**
     * Schedules the keyboard hide 100 ms later, then runs runAfterDismiss immediately and clears
     * the field; it returns false in every case.
     */
    private boolean hideSoftInput(Runnable runAfterDismiss) {
        runOnKeyboardDismiss = runAfterDismiss;
        hideSoftKeyboard();
        if (runOnKeyboardDismiss != null) {
            runOnKeyboardDismiss.run();
        }
        runOnKeyboardDismiss = null;
        return false;
    }
    private void hideSoftKeyboard() {
        if (mRootView != null) {
            final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延时隐藏键盘

                    imm.hideSoftInputFromWindow(mRootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }, 100L);
        }
    }

    protected void hideInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换软键盘的开启与关闭状态
        imm.toggleSoftInput(0, 0);
    }
    private void showBoxView() {
        if (boxView == null) {
            return;
        }
        if (isBoxViewShow()) {
            return;
        }
        // The cast requires boxView to sit inside a LinearLayout; the panel takes the last known
        // keyboard height so the layout does not jump when keyboard and panel swap.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) boxView.getLayoutParams();
        layoutParams.height = getBoxViewHeight();
        boxView.setLayoutParams(layoutParams);
        boxView.setVisibility(View.VISIBLE);
    }
    /**
     * Cached panel height in pixels; 0 means not yet known.
     */
    private int boxViewHeight;

    private boolean isBoxViewShow() {
        if (boxView == null) {
            return false;
        }
        return boxView.getVisibility() == View.VISIBLE ? true : false;
    }
    /**
     * Resolves the height in order: cached field, then the saved "virtual_keyboard_height_aldaza"
     * preference written by onKeyboardShow, then a 230 dp default.
     */
    private int getBoxViewHeight() {
        if (boxViewHeight == 0) {
            SharedPreferences sp = mActivity.getSharedPreferences("sys_variable", Context.MODE_PRIVATE);
            boxViewHeight = sp.getInt("virtual_keyboard_height_aldaza", 0);
            if (boxViewHeight == 0) {
                if (mActivity != null) {
                    // For example, at density 2.0 this is 230 * 2.0 + 0.5 = 460.5, truncated to
                    // 460.
                    boxViewHeight = dip2px(mActivity, 230);
                } else {
                    boxViewHeight = 460;
                }
            }

        }
        System.out.println("键盘高度=" + boxViewHeight);
        return boxViewHeight;
    }
    public int dip2px(Context context, float f) {
        float f2 = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 230 dp at density 2.75 gives
        // 632.5 + 0.5 = 633.
        return (int) ((f * f2) + 0.5f);
    }
    /**
     * Must run before any send, clean or refresh, because mChatManager, mTransFile, mChatAdapter
     * and mChatDataList are only set here.
     */
    public void InitChat(GNVNCSocketListener vncListener, String userName, String clientID, int chatIndex) {
        mVNCListener = vncListener;
        mClientID = clientID;
        mUserName = userName;
        mChatIndex = chatIndex;
        mSendMsg.setOnClickListener(this);
        mConnect.setOnClickListener(this);
        mClean.setOnClickListener(this);
        mSendImg.setOnClickListener(this);
        mSendFile.setOnClickListener(this);
        mShake.setOnClickListener(this);

        mChatManager = GNChatManager.getInstance((GNApplication) mActivity.getApplication());
        mTransFile = GNTransFile.getGnTransFile(mChatManager.getRecvPath());
        // GNTransFile receives the handler and this view, so file-transfer progress can reach the
        // same message queue.
        mTransFile.setmMsgHandler(mMsgHandler, this);

        ArrayList<GNChatInfo> chats = mChatManager.getChatRecords(mClientID);
        if (chats == null) {
            mChatDataList = new ArrayList<GNChatInfo>();
        } else {
            // ArrayList.clone copies the list but shares the GNChatInfo objects, so adding or
            // removing entries here leaves the manager's list unchanged.
            mChatDataList = (List < GNChatInfo >) chats.clone();
            if (mChatDataList.size() > 0) {
                // The LocalRecord marker goes through AddChatToList, not RecordChat, so it is
                // shown but never stored back into the manager; the refresh is posted a second
                // later.
                AddChatToList(GNChatInfo.GNChatType.LocalRecord, "");
                Message msg = mMsgHandler.obtainMessage(CHAT_MSG_TYPE_REFRESH);
                msg.obj = GNChatInfo.GNChatType.LocalRecord;
                mMsgHandler.sendMessageDelayed(msg, 1000);
            }
        }
        mChatAdapter = new GNChatInfoAdapter(mActivity, mChatDataList, mClientID, mUserName, mTransFile);
        mChatList.setAdapter(mChatAdapter);
        // From here on GNChatManager delivers this client's data to OnRecvData and OnRecvChat;
        // onDetachedFromWindow and ReleaseChat remove the registration.
        mChatManager.addChatListener(mClientID, this);

    }
    public void addchatlist() {
        mChatManager.addChatListener(mClientID,this);

    }
    @Override
    public void onClick(View v) {
        // The bottom send button reads editText (id_edit), not mInpuText.
        int nIDC = v.getId();
        if (nIDC == R.id.send_button) {
            String inputs = editText.getText().toString();
            if (inputs.length() > 0) {
                editText.setText("");
                RecordChat(GNChatInfo.GNChatType.OutputMsg, inputs);
                RefreshList(GNChatInfo.GNChatType.OutputMsg);
                // Fields are "key:value" pairs separated by NUL characters, and the length passed
                // is the Java character count of that string.
                String modelInfo = "header:chat_message\0" + "time:" + GNUtilFunction.FormatDateToWindowDoubleString() + "\0" + "text:" + inputs;
                System.out.println("发送的信息=" + modelInfo);
                GNSocket.SendMsgByStun(mClientID, mChatIndex, modelInfo, modelInfo.length());
                long time = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                String timestring = sdf.format(time);
                // The HTTP copy sends the text and a "yyyy-MM-dd HH-mm-ss" timestamp, each as
                // platform-charset bytes, Base64-encoded and then URL-encoded, with type 2.
                String minput = URLEncoder.encode(Base64.encodeToString(inputs.getBytes(),Base64.DEFAULT));
                String mtime = URLEncoder.encode(Base64.encodeToString(timestring.getBytes(),Base64.DEFAULT));
                mApp.getHttpClient().putChatMes(mClientID, mtime, minput, 2);
            }
        } else if (nIDC == R.id.tool_camera_image) {
            requestPermission();
        } else if (nIDC == R.id.tool_wenjian_image) {
            // The permission request is asynchronous, so the file picker starts without waiting
            // for the answer; its result returns as CHAT_REQUSET_TYPE_FILE to onActivityResult_2.
            verifyStoragePermissions(mActivity);
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("*/*");//任意类型、任意后缀的文件
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            mActivity.startActivityForResult(getContentIntent, CHAT_REQUSET_TYPE_FILE);

        } else if (nIDC == R.id.tool_picture_image) {
            verifyStoragePermissions(mActivity);
            // From API 19 the picker result uses request code 1002, otherwise 1001;
            // onActivityResult_2 resolves the path differently for each.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                GNUtilFunction.selectImageUriAfterAndroid19(mActivity, CHAT_REQUSET_TYPE_IMAGE_AFTER19);
            } else {
                GNUtilFunction.selectImageUri(mActivity, CHAT_REQUSET_TYPE_IMAGE);
            }
        } else if (nIDC == R.id.chat_back) {
            // Sends the whole task to the background without finishing the activity, so the chat
            // state stays alive.
            mActivity.moveTaskToBack(true);
        } else if (nIDC == R.id.chat_clean_bt) {
            // 保留正在传输的文件记录
            for (int nIndex = mChatDataList.size() - 1; nIndex >= 0; nIndex--) {
                // Walks from the end so each remove(nIndex) shifts only entries already visited;
                // file entries still waiting or running are skipped so their rows stay in view.
                GNChatInfo mChatInfo = mChatDataList.get(nIndex);
                if (GNChatInfo.GNChatType.InputFile == mChatInfo.getType() ||
                        GNChatInfo.GNChatType.OutputFile == mChatInfo.getType()) {
                    GNChatInfo.GNTransState state = mChatInfo.getState();
                    if (GNChatInfo.GNTransState.Send_Wait_Accept == state ||
                            GNChatInfo.GNTransState.Send_Running == state ||
                            GNChatInfo.GNTransState.Recv_Wait_Accept == state ||
                            GNChatInfo.GNTransState.Recv_Running == state) {
                        continue;
                    }
                }
                // Removes only from this view's list; records already held by mChatManager are
                // untouched.
                mChatDataList.remove(nIndex);
            }
            mChatAdapter.notifyDataSetChanged();
        } else if (nIDC == R.id.chat_shake_bt) {
            // 17 is the character length of "header:chat_shake".
            GNSocket.SendMsgByStun(mClientID, mChatIndex, "header:chat_shake", 17);
            RecordChat(GNChatInfo.GNChatType.OutputShake, "");
            RefreshList(GNChatInfo.GNChatType.OutputShake);
        } else if (nIDC == R.id.chat_connect_bt) {
            ConnectToRemote();
        }
    }

    /**
     * Checks only the write permission but requests both storage permissions; any exception is
     * printed and swallowed.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mChatManager.removeChatListener(mClientID);
        super.onDetachedFromWindow();
    }

    public void ReleaseChat() {
        mChatManager.removeChatListener(mClientID);
        System.out.println("sdsdfsdf===" + mClientID + "==" + mChatIndex);
        // Tells the peer the chat is ending, then drops queued handler messages so nothing
        // refreshes the view after the references below are cleared.
        GNSocket.SendMsgByStun(mClientID, mChatIndex, "header:disconnect", 17);
        mMsgHandler.removeCallbacksAndMessages(null);
        mActivity = null;
        mDlg = null;
        mChatDataList = null;
    }

    public void ConnectToRemote() {
        System.out.println("ConnectToRemote");
        // The VNC index packs mVncSocketIndex into the upper bits and the chat index into the low
        // byte: socket index 1 and chat index 3 give (1 << 8) + 3 = 259.
        int index = (mVncSocketIndex << 8) + (mChatIndex & 0xFF);      // VNC CHat Index
        GNSocket.connectedRemote(mClientID, index);
        // Sent after the socket connect; the peer's "accept_free_service" answer reaches
        // OnRemoteAccept through the handler.
        String info = "header:free_service?\0id:4\0name:免费服务\0type:1";
        GNSocket.SendMsgByStun(mClientID, mChatIndex, info, info.length());
    }

    /**
     * Builds the same index ConnectToRemote used, then advances the counter so the next connection
     * gets a new upper byte, wrapping from 255 back to 1.
     */
    public void OnRemoteAccept() {
        int index = (mVncSocketIndex << 8) + (mChatIndex & 0xFF);      // VNC CHat Index
        mVncSocketIndex++;
        if (mVncSocketIndex > 255) {
            mVncSocketIndex = 1;
        }
        mVNCListener.OnVNCConnect(index);
    }

    public void OnRemoteDisconnect() {
        // Skipped once ReleaseChat has cleared mActivity; any exception while showing the dialog
        // is printed and swallowed.
        if (mActivity != null) {
            try {
                mConnect.setEnabled(true);

                mVNCListener.OnVNCDisconnect();

                // The dialog is built once and reused; it cannot be cancelled, so only its OK
                // button dismisses it and calls OnVNCClose.
                if (mDlg == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.info_tip).setIcon(R.drawable.icon_log);
                    builder.setMessage(R.string.vnc_disconnect);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDlg.dismiss();
                            mVNCListener.OnVNCClose();
                        }
                    });
                    mDlg = builder.show();
                }
                if (!mDlg.isShowing()) {
                    mDlg.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stamps the entry with local HH:mm:ss time and stores it both in the visible list and in
     * mChatManager's records for this client.
     */
    public GNChatInfo RecordChat(GNChatInfo.GNChatType msgType, String strMsg) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String nowTime = formatter.format(curDate);
        GNChatInfo chats = new GNChatInfo(msgType, nowTime, strMsg);
        mChatDataList.add(chats);
        mChatManager.addChatRecord(mClientID, chats);
        return chats;
    }

    /**
     * Same as RecordChat but adds to the visible list only.
     */
    private GNChatInfo AddChatToList(GNChatInfo.GNChatType msgType, String strMsg) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String nowTime = formatter.format(curDate);
        GNChatInfo chats = new GNChatInfo(msgType, nowTime, strMsg);
        mChatDataList.add(chats);
        return chats;
    }

    public void RefreshList(GNChatInfo.GNChatType msgType) {
        mChatAdapter.notifyDataSetChanged();
        // Selects the last row; on an empty list this passes -1.
        mChatList.setSelection(mChatDataList.size() - 1);
        // Only an incoming shake vibrates, for 3000 ms and only if the device has a vibrator.
        if (GNChatInfo.GNChatType.InputShake == msgType) {
            Vibrator vibrator = (Vibrator) mActivity.getSystemService(Activity.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(3000);
            }
        }
    }

    @Override
    public void OnRemoteConnected(String clientID, int chatIndex) {
    }

    /**
     * Runs for each inbound message of this client; the return value is true for the types handled
     * here and whatever GNTransFile reports otherwise.
     */
    @Override
    public boolean OnRecvData(String clientID, int chatIndex, String chatType, HashMap<String, String> map, byte[] byData) {
        Message msg = mMsgHandler.obtainMessage();
        boolean bRet = true;
        if (chatType.equals("ask_chat_image")) {
            String image_type = map.get("image_type");
            // image_type "1" requests are ignored; any other type starts a worker thread so file
            // reading stays off the calling thread.
            if (!image_type.equals("1")) {
                String image = map.get("image");
                String image_pos = map.get("image_pos");
                GNReplyImageRunnable readImage = new GNReplyImageRunnable(image, image_pos, image_type);
                Thread tReadImage = new Thread(readImage);
                tReadImage.start();
            }
        } else if (chatType.equals("accept_free_service")) {
            msg.what = CHAT_MSG_TYPE_ACCEPT;
            mMsgHandler.sendMessage(msg);
        } else if (chatType.equals("disconnect")) {
            msg.what = CHAT_MSG_TYPE_DISCONNECT;
            mMsgHandler.sendMessage(msg);
        } else if (chatType.equals("vnc_socket_close")) {
            // 对方关闭VNC Socket
            msg.what = CHAT_MSG_TYPE_DISCONNECT;
            mMsgHandler.sendMessage(msg);
        } else {
            // Other message types, such as file-transfer traffic, go to GNTransFile.
            bRet = mTransFile.OnRecvData(clientID, chatIndex, chatType, map, byData);
        }
        return bRet;
    }

    /**
     * Returns true when the result was consumed; anything but RESULT_OK returns false. The
     * literals 1001 and 1002 equal CHAT_REQUSET_TYPE_IMAGE and CHAT_REQUSET_TYPE_IMAGE_AFTER19,
     * and 200 is the camera request from requestCamera.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        boolean bHandle = false;
        switch (resultCode) {
            case Activity.RESULT_OK:
                if( 1001 == requestCode )
                {
                    mSendImagePath = GNUtilFunction.getImagePathFromUri( mActivity, data.getData(), null, null );
                    CheckAndSendImage();
                    bHandle = true;
                }
                else if( 1002 == requestCode )
                {
                    mSendImagePath = GNUtilFunction.getImagePathFromUriAfter19( mActivity, data.getData());
                    CheckAndSendImage();
                    bHandle = true;
                }else if( CHAT_REQUSET_TYPE_FILE == requestCode )
                {
                    String strFilePath = GNUtilFunction.getFilePathForN(mActivity, data.getData());
                    System.out.println("图片的路径=="+strFilePath);
                    if( null == strFilePath )
                    {
                        Toast.makeText(mActivity, R.string.chat_send_file_invalid, Toast.LENGTH_LONG).show();
                        bHandle = true;
                        // break leaves the switch, skipping the send once the toast has shown.
                        break;
                    }
                    File file = new File(strFilePath);
                    if (!file.exists() || !file.isFile() || file.length() <= 0)
                    {
                        Toast.makeText(mActivity, R.string.chat_send_file_invalid, Toast.LENGTH_LONG).show();
                        bHandle = true;
                        break;
                    }
                    // GNTransFile records and sends the file itself, so only a list refresh is
                    // needed here.
                    mTransFile.sendNewFile(strFilePath);
                    RefreshList(GNChatInfo.GNChatType.OutputFile);
                    bHandle = true;
                } else if (200 == requestCode) {
                    // 压缩拍摄的照片后发送
                    Bitmap bitmap = ImageUtil.ratio(imageSavePath, 1000f, 1000f);
                    // Depends on imageSavePath set by createImageSaveFile before the camera
                    // started; the bitmap from ImageUtil.ratio is saved again and that new path is
                    // sent.
                    String image = FileUtil.saveBitmap("bangya/yuancheng/image", bitmap, mActivity);
                    mSendImagePath = image;
                    CheckAndSendImage();
                    bHandle = true;
                }
                break;
            default:
                break;
        }
        return bHandle;
    }

    public void sendima(String path) {
        Uri selectedImage = Uri.parse(path);
        mSendImagePath = GNUtilFunction.getImagePathFromUri(mActivity, selectedImage, null, null);
        CheckAndSendImage();
    }

    /**
     * Only announces the image: the bytes are sent later, when the peer asks for them and
     * GNReplyImageRunnable answers.
     */
    private void CheckAndSendImage() {
        if (null == mSendImagePath) {
            Toast.makeText(mActivity, R.string.chat_send_file_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        if (mSendImagePath.isEmpty()) {
            Toast.makeText(mActivity, R.string.chat_send_file_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(mSendImagePath);
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            Toast.makeText(mActivity, R.string.chat_send_file_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        // Files larger than 15621440 bytes get the "too large" toast instead.
        if (file.length() > 15621440L) {
            Toast.makeText(mActivity, R.string.chat_send_image_toolarge, Toast.LENGTH_LONG).show();
            return;
        }
        // nPos > 0 means a path like "/sdcard/DCIM/a.jpg" becomes "a.jpg", while a path whose only
        // slash is at index 0 keeps the whole string.
        int nPos = mSendImagePath.lastIndexOf('/');
        if (nPos > 0) {
            mSendImageName = mSendImagePath.substring(nPos + 1);
        } else {
            mSendImageName = mSendImagePath;
        }
        String info = "header:chat_message\0";
        info += "time:";
        info += GNUtilFunction.FormatDateToWindowDoubleString();
        info += "\0image0:";
        info += mSendImageName;
        info += "\0image_pos0:0";
        info += "\0image_type0:0";
        GNSocket.SendMsgByStun(mClientID, mChatIndex, info, info.length());

        // Stored path and name overwrite the previous image, so only the latest image can be
        // served to the peer.
        GNChatInfo chatInfo = RecordChat(GNChatInfo.GNChatType.OutputImg, mSendImageName);
        chatInfo.setFilePath(mSendImagePath);
        RefreshList(GNChatInfo.GNChatType.OutputImg);
    }

    /**
     * Adds the entry at once but defers the redraw 500 ms through the handler, so the list refresh
     * runs on the handler's thread.
     */
    @Override
    public boolean OnRecvChat(GNChatInfo object) {
        mChatDataList.add(object);

        Message msg = mMsgHandler.obtainMessage(CHAT_MSG_TYPE_REFRESH);
        msg.obj = object.getType();
        mMsgHandler.sendMessageDelayed(msg, 500);
        return true;
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the view alive.
     */
    private static class ChatViewHandler extends Handler {
        private WeakReference<GNChatView> wrView;

        public ChatViewHandler(GNChatView view) {
            wrView = new WeakReference<GNChatView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            GNChatView view = wrView.get();
            switch (msg.what) {
                case CHAT_MSG_TYPE_REFRESH: {
                    view.RefreshList((GNChatInfo.GNChatType) msg.obj);
                }
                break;
                case CHAT_MSG_TYPE_ACCEPT:
                    view.OnRemoteAccept();
                    break;
                case CHAT_MSG_TYPE_DISCONNECT:
                    view.OnRemoteDisconnect();
                    break;
                // Code 40 comes only from setList, the emoji button's delayed scroll.
                case 40:
                    view.seto();
                    break;
            }
        }
    }

    /**
     * Answers an "ask_chat_image" request on a worker thread; the request's name must match
     * mSendImageName, ignoring case, or nothing is sent.
     */
    private class GNReplyImageRunnable implements Runnable {
        private String mFileName;
        private String mPos;
        private String mType;

        public GNReplyImageRunnable(String fileName, String pos, String type) {
            mFileName = fileName;
            mPos = pos;
            mType = type;
        }

        @Override
        public void run() {
            // 只回复最近一次发送的图片
            if (!mFileName.equalsIgnoreCase(mSendImageName)) {
                return;
            }
            // Reads the shared path field, so the file sent is whichever image was announced last.
            File file = new File(mSendImagePath);
            int nSize = (int) file.length();
            String info = "header:reply_chat_image\0text: \0image:";
            info += mFileName;
            info += "\0image_pos:";
            info += mPos;
            info += "\0image_type:" + mType + "\0";
            info += "data_length:" + nSize + "\0data:";

            // The header ends with "data:" and the raw file bytes follow it in the same send.
            byte[] buffer = null;
            FileInputStream input = null;
            int nReadSize = 0;
            try {
                buffer = new byte[nSize];
                input = new FileInputStream(file);
                // A single read call; the count it returns, not the file length, is passed as the
                // data length below.
                nReadSize = input.read(buffer, 0, buffer.length);
                input.close();
                input = null;
            } catch (Exception e) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception ef) {

                    }
                    input = null;
                }
                // On any read or open failure the stream is closed and no reply is sent.
                return;
            }
            GNSocket.SendFileDataByStun(mClientID, mChatIndex, info, info.length(), buffer, nReadSize);
        }
    }

    private ImageView tool_wenjian_image;
    private EditText editText;
    private TextView sendBtn;
    private OnlyView sendOrMoreFuntion;
    private OnlyView RecordOrEdit;
    protected OnlyView boxView;
    public Button moreFuntion;
    public Button keyBoardChangeByMoreFuntion;
    protected LinearLayout buttonView;
    private ConstraintLayout chatToolFunction;
    private Button emoji_button;
    private LinearLayout chat_back;
    /**
     * When false, the next onKeyboardDismiss keeps the tool panel open; onKeyboardDismiss resets
     * it to true, so only one dismissal is skipped.
     */
    private boolean hideBoxToo = true;
    private boolean keyBoardShow = false;
    //保存软键盘高度
    public void onKeyboardShow(int keyboardHeight) {
        // The reported height is saved to preferences and the cache, so getBoxViewHeight sizes the
        // tool panel to match the keyboard from then on.
        System.out.println("gaodu=" + keyboardHeight);
        SharedPreferences sp = mActivity.getSharedPreferences("sys_variable", Context.MODE_PRIVATE);
        sp.edit().putInt("virtual_keyboard_height_aldaza", keyboardHeight).apply();
        boxViewHeight = keyboardHeight;
        keyBoardShow = true;
        showBoxView();
        if (!editText.getText().toString().equals("")) {
            // A non-empty input shows the send button, an empty one the more-functions button.
            sendOrMoreFuntion.setChildView(sendBtn);
        } else {
            sendOrMoreFuntion.setChildView(moreFuntion);
        }

    }

    //软键盘消失
    public void onKeyboardDismiss() {
        // Tracks keyboard state for the more-functions click handler.
        keyBoardShow = false;
        if (hideBoxToo) {
            hideBoxView();
        }
        hideBoxToo = true;
    }

    /**
     * Does nothing unless the panel is visible; the more-functions button returns only when the
     * input is empty.
     */
    public void hideBoxView() {
        if (isBoxViewShow()) {
            boxView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(editText.getText().toString())) {
                sendOrMoreFuntion.setChildView(moreFuntion);
            }
        }
    }

    /**
     * Scrolls the list 100 ms later through handler code 40.
     */
    public void setList() {
        mMsgHandler.sendEmptyMessageDelayed(40, 100);
    }

    public void seto() {
        // Passing the list size, one past the last row, scrolls toward the end of the list.
        mChatList.smoothScrollToPosition(mChatDataList.size());
    }

    /**
     * Starts the camera only when both storage and camera permissions are already granted;
     * otherwise it only requests them, with request code 1, and the user must tap again.
     */
    private void requestPermission() {
        //判断是否开启摄像头权限   //判断是否开启写存储权限
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            //具有权限
            requestCamera();
        } else {  //不具有权限
            //进行权限请求
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1);
        }
    }

    /**
     * The photo is written to the file made by createImageSaveFile and handed to the camera
     * through a FileProvider URI; the authority must match a provider declared under the package
     * name plus ".fileprovider".
     */
    private void requestCamera() {
        //跳转到调用系统相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = createImageSaveFile(mActivity);
        //使用FileProvider获取Uri
        Uri photoURI = FileProvider.getUriForFile(mActivity, mActivity.getPackageName()
                        + ".fileprovider",
                photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // The result returns with request code 200 to onActivityResult_2.
        mActivity.startActivityForResult(cameraIntent, 200);
    }

    /**
     * Path of the pending camera photo; set only by createImageSaveFile.
     */
    private String imageSavePath;

    private File createImageSaveFile(Context context) {
        /**
         * 创建图片存储文件夹
         */
        File imageFile = null;
        try {
            // App-specific external storage under Pictures/save; mkdirs runs only when the folder
            // is missing.
            File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/save");
            if (!file.exists()) {
                file.mkdirs();
            }
            // createTempFile adds a unique part between "utc" and ".jpg", so each capture gets a
            // new file.
            imageFile = File.createTempFile("utc", ".jpg", file);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            // On IOException the path is left as before and null is returned.
            imageSavePath = imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile;
    }

}
