package aldaza.com.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.utils.StatusBarUtil;

import aldaza.com.GNChatView;
import aldaza.osp.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat screen; it joins the main-activity registry and the EventBus while alive and leaves both in
 * onDestroy.
 */
public class ChatActivity extends AppCompatActivity implements GNVNCSocketListener, SoftKeyBoardListener2.OnSoftKeyBoardChangeListener{

    private GNChatView mChatView;
    private int mChatSocketIndex;
    private String mUserName;
    private String mClientID;
    private View status_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_chat_gn);

        status_bar = this.findViewById(R.id.status_bar);
        // Sizes the placeholder view to the system status bar height so the layout starts below
        // it.
        setbarHeight2(status_bar);

        ActivityColleror3.addActivitymain(this);
        EventBus.getDefault().register(this);
        mChatView = (GNChatView) findViewById(R.id.chat);

        Intent in = getIntent();
        // 255 is the fallback when the caller passes no socket index.
        mChatSocketIndex=in.getIntExtra("SocketIndex",255);
        mClientID = in.getStringExtra("ClientID");
        mUserName = in.getStringExtra("UserName");

        mChatView.InitChat(ChatActivity.this,mUserName,mClientID,mChatSocketIndex);

        // Keyboard show/hide events drive the chat list layout below.
        SoftKeyBoardListener2.setListener(this,this);
    }

    public void setbarHeight2(View view) {

        // The cast requires status_bar to sit inside a RelativeLayout in activity_chat_gn.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(this);
        view.setLayoutParams(layoutParams);

    }

    /**
     * statusBar高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = Resources.getSystem();
        // Looks up the platform's own dimension, so the height follows the device rather than this
        // app's resources.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }



    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {

        // The chat view gets the result first; the superclass only sees results it does not
        // consume.
        if (!mChatView.onActivityResult_2(arg0, arg1, arg2)) {
            super.onActivityResult(arg0, arg1, arg2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror3.removeActivitymain(this);
        // Every register in onCreate needs this unregister, or EventBus keeps the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnVNCClose() {
    }

    @Override
    public void OnVNCConnect(int result) {
    }

    @Override
    public void OnVNCDisconnect() {
    }

    @Override
    public void keyBoardShow(int height) {
        mChatView.setList();
        mChatView.onKeyboardShow(height);

    }

    @Override
    public void keyBoardHide(int height) {
        mChatView.setList();
        mChatView.onKeyboardDismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NoticeCamera notice){
        System.out.println(notice.type+"");
        if(notice.type==2){//相机传回来的图片
            mChatView.sendima(notice.imagePath);
        }else if(notice.type==3){
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming BACK means this screen can only be closed by code, such as a type 3 notice
            // or finishAllmain.
            return true;
        }



        return super.onKeyDown(keyCode, event);
    }

}
