/*
 * Shows one visitor leave message, passed in through intent extras, and lets the agent send a
 * reply with a create-knowledge toggle. Pressing submit opens a progress dialog and hands the
 * request to HttpManager.executeRequest, which posts the result as a LeaveActivityEvent on
 * EventBus. onReceiveMessage handles that event on the main thread and updates the dialog views
 * that showCommitDialog created. After 500 ms it dismisses the dialog, and on success it returns
 * msgId with result code 200. EventBus registration is paired across onCreate and onDestroy, and
 * the soft keyboard listener resizes changeView as the keyboard shows and hides.
 */
package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.LeaveActivityEvent;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.example.administrator.bangya.im.utils.EmojiUtil;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import aldaza.remote.SystemUtils;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener2;
import com.example.administrator.bangya.im.view.Bangwo8Toast;
import com.example.administrator.bangya.widget.Dev;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看留言和回复
 *
 */
public class LeaveMessageActivity extends ImBaseActivity implements View.OnClickListener, SoftKeyBoardListener2.OnSoftKeyBoardChangeListener {


    /**
     * Spacer whose height follows the keyboard: the reported keyboard height while the keyboard is
     * shown, and 70dp once it is hidden.
     */
    private LinearLayout changeView;
    private EditText replyEdit;
    private ImageView knowledgeImage;
    /**
     * Create-knowledge toggle state, on at start; it is sent to the server as 1 when on and 0 when
     * off.
     */
    private boolean isOpen = true;
    /**
     * Id of the message being answered; it is read from the intent, sent with the reply and handed
     * back in the result intent on success.
     */
    private String msgId;

    /**
     * The dialog and its three views are assigned only in showCommitDialog, so onReceiveMessage
     * relies on a submit having shown the dialog first.
     */
    private AlertDialog alertDialog;
    private ProgressBar commitProgressBar;
    private TextView commitReplyText;
    private ImageView commitStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        View statusBarView = findViewById(R.id.leave_message_status_bar_view);
        FitWindowUtils.addFitWindowStatus(this, statusBarView);
        // Registration is what lets onReceiveMessage receive the result posted from the request
        // thread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        ActivityColleror.addActivitymain(this);


        SoftKeyBoardListener2.setListener(this, this);
        LinearLayout back = findViewById(R.id.leave_message_back_text);
        changeView = findViewById(R.id.leave_message_change_view);
        LinearLayout changeScrollLayout = findViewById(R.id.change_scroll_layout);

        // The reply area gets the screen height minus 350dp, so its size adapts to the device; if
        // dp2px gives 1050 px, a 2000 px screen leaves 950 px.
        int heightDP = 350;
        int height = Dev.dp2px(this, heightDP);


        LinearLayout leaveReplyLayout = findViewById(R.id.leave_reply_layout);
        //滚动的自适应高度
        int screenHeight = SystemUtils.getScreenHeight(this);
        ViewGroup.LayoutParams layoutParams = leaveReplyLayout.getLayoutParams();
        int scrollheight = screenHeight - height;
        layoutParams.height = scrollheight;
        leaveReplyLayout.setLayoutParams(layoutParams);


        TextView leaveMessageText = findViewById(R.id.visitor_leave_message_text);
        replyEdit = findViewById(R.id.reply_visitor_leave_edit);
        knowledgeImage = findViewById(R.id.create_knowledge_image);
        TextView commitReply = findViewById(R.id.commit_reply);

        TextView leaveMobile = findViewById(R.id.leave_mobile);
        TextView leaveEmail = findViewById(R.id.leave_email);
        TextView leaveTime = findViewById(R.id.leave_time);

        knowledgeImage.setOnClickListener(this);
        back.setOnClickListener(this);
        commitReply.setOnClickListener(this);

        msgId = getIntent().getStringExtra("msgId");
        String mobile = getIntent().getStringExtra("mobile");
        String email = getIntent().getStringExtra("email");
        // A missing time extra falls back to 0, and that value is still formatted as a relative
        // time.
        long time = getIntent().getLongExtra("time", 0);

        leaveMobile.setText(mobile);
        leaveEmail.setText(email);
        leaveTime.setText(ChatTimeUtil.getFriendlyTimeSpanByNow(time));

        String leaveContent = getIntent().getStringExtra("leaveMessageContent");


        // The message is prefixed with the R.string.liuyuan text and drawn with emoji at 15dp; a
        // null content extra is concatenated as the text "null".
        int size = Dev.dp2px(LeaveMessageActivity.this, 15);
        try {
            EmojiUtil.handlerEmojiText(leaveMessageText, MyApplication.getContext().getString(R.string.liuyuan) + leaveContent, this, size);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * 回复留言的结果
     *
     * @param event 提交结果事件，"0" 表示成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(LeaveActivityEvent event) {
        // Only the exact result "0" counts as success; any other string takes the failure branch.
        if (event.getCommitReplyResult().equals("0")) {
            commitStatus.setImageResource(R.drawable.commit_success);
            commitProgressBar.setVisibility(View.GONE);
            commitStatus.setVisibility(View.VISIBLE);
            commitReplyText.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
            alertDialogDismissDelay(true);

        } else {
            commitStatus.setImageResource(R.drawable.commit_failed);
            commitProgressBar.setVisibility(View.GONE);
            commitStatus.setVisibility(View.VISIBLE);
            commitReplyText.setText(MyApplication.getContext().getString(R.string.tijiaoshibai));
            alertDialogDismissDelay(false);
        }
    }

    /**
     * Keeps the result visible for 500 ms before closing the dialog; on failure the activity stays
     * open with the typed reply intact so it can be sent again.
     */
    private void alertDialogDismissDelay(boolean tag) {
        // The Handler binds to the looper of the calling thread, which is the main thread because
        // the event is delivered in MAIN mode, so the dialog is dismissed on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
                if (tag) {
                    Intent intent = new Intent();
                    intent.putExtra("msgId", msgId);
                    setResult(200, intent);
                    finish();
                }
            }
        }, 500);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_message_back_text://返回
                finish();
                break;
            case R.id.create_knowledge_image://是否创建知识按钮
                if (isOpen) {
                    knowledgeImage.setImageResource(R.mipmap.toggle_close_image);
                    isOpen = false;
                } else {
                    knowledgeImage.setImageResource(R.mipmap.toggle_open_image);
                    isOpen = true;
                }
                break;
            case R.id.commit_reply://提交回复
                String replyContent = replyEdit.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a reply made only of
                // spaces is still sent.
                if (TextUtils.isEmpty(replyContent)) {
                    Bangwo8Toast.show(this, "回复不能为空");
                } else {
                    // The dialog is shown before the request starts so that its views exist by the
                    // time the result event arrives.
                    showCommitDialog();//显示提交结果
                    replyVisitorLeaveMessage(replyContent, isOpen ? 1 : 0);

                }
                break;
        }
    }


    /**
     * 显示提交结果的添加loading和对应的图片
     */
    private void showCommitDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.commit_reply_dialog, null);
        commitProgressBar = view.findViewById(R.id.commit_reply_loading);
        commitReplyText = view.findViewById(R.id.commit_reply_text);
        commitStatus = view.findViewById(R.id.commit_reply_status);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setView(view);
        // The dialog can be dismissed by the user, and a result that arrives later still writes to
        // its views.
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * 回复访客留言
     *
     * @param replyContent       回复内容
     * @param isCreateKnowledge  是否创建知识，1 创建，0 不创建
     */
    private void replyVisitorLeaveMessage(final String replyContent, final int isCreateKnowledge) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // The raw server result string goes into the event unchanged and is compared
                // against "0" in onReceiveMessage.
                String result = RequestManager.getInstance().replyLeaveMessage(Constant.USER_NAME,
                        Constant.PASS_WORD, Constant.SERVICE_ID, Constant.AGENT_ID,
                        msgId, replyContent, isCreateKnowledge);
                LeaveActivityEvent event = new LeaveActivityEvent();
                event.setCommitReplyResult(result);
                // Posted from the request thread; ThreadMode.MAIN moves delivery onto the UI
                // thread.
                EventBus.getDefault().post(event);

            }
        });
    }


    @Override
    public void keyBoardShow(int height) {
        ViewGroup.LayoutParams layoutParams = changeView.getLayoutParams();
        layoutParams.height = height;
        changeView.setLayoutParams(layoutParams);
    }

    @Override
    public void keyBoardHide(int height) {
        // The height argument is ignored; the spacer is reset to a fixed 70dp.
        int actionBarHeight1 = 70;
        int actionBarHeight = Dev.dp2px(this, actionBarHeight1);
        ViewGroup.LayoutParams layoutParams = changeView.getLayoutParams();
        layoutParams.height = actionBarHeight;
        changeView.setLayoutParams(layoutParams);
    }
}
