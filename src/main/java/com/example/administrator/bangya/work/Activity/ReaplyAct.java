/*
 * Hosts the reply fragment for one ticket and shows a submission progress dialog driven by
 * EventBus events. onCreate reads the ticket id and flags from the intent, sets the layout and
 * registers for events before it calls super.onCreate. initView then creates the ReaplyFragment in
 * the caozuorizhi container, or reuses one already there, and passes it the hide-others-reply and
 * read flags. A type 48 event opens a dialog the user cannot cancel, and a type 49 event reports
 * the result. The handler then shows success or the prompt, posts refresh events, dismisses the
 * dialog after two seconds and, only on success, finishes half a second after that.
 */
package com.example.administrator.bangya.work.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder_nav_fragment.ReaplyFragment;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkShuaxin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReaplyAct extends BaseActivity {


    private boolean guanbi;
    private boolean isread;
    private ReaplyFragment reaplyFragment;

    private AlertDialog dialogupdata;
    private TextView jinxingzhong;
    private ImageView digimage2;
    private ProgressBar digpro2;
    /**
     * Copied into the WorkShuaxin refresh event that is posted when the dialog is dismissed.
     */
    private String rid;


    @Override
    protected void initView() {
        View status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        View goback = findView(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.finish(ReaplyAct.this);
            }
        });
        initcaozuoFragment();
        // This needs reaplyFragment already set, so initcaozuoFragment runs first; the flags were
        // assigned in onCreate before super.onCreate.
        reaplyFragment.sethideOthersReply(hideOthersReply1, isread);
    }

    private void initcaozuoFragment() {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreate the fragment manager has already restored the fragment; it is reused.
        if (fragmentManager.findFragmentById(R.id.caozuorizhi) != null) {
            reaplyFragment = (ReaplyFragment) fragmentManager.findFragmentById(R.id.caozuorizhi);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        reaplyFragment = new ReaplyFragment();
        // newInstance receives the ticket id, the hide flag, the literal "0" and the close flag.
        reaplyFragment = ReaplyFragment.newInstance(tid, hideOthersReply1, "0", guanbi);
        transaction.add(R.id.caozuorizhi, reaplyFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // add can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private int tid;

    private boolean hideOthersReply1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);

        setContentView(R.layout.activity_reaply);
        // Registered here and unregistered in onDestroy, so a destroyed screen receives no more
        // events.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // tid is 0 when the extra is missing.
        tid = intent.getIntExtra("tid", 0);
        hideOthersReply1 = intent.getBooleanExtra("hideOthersReply1", false);
        guanbi = intent.getBooleanExtra("guanbi", false);
        isread = intent.getBooleanExtra("isread", false);
        rid = intent.getStringExtra("rid");
        // super.onCreate comes last, so anything the base class does during creation sees the
        // layout and the intent fields already set.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so a RESULT_OK for request code 30 must come with an
        // intent.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("ticketReplyId");
            reaplyFragment.setzhishi(id);
            Noticenworkorder no = new Noticenworkorder();
            no.setType(45);
            no.setTicketReplyId(id);
            EventBus.getDefault().post(no);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so its callback
     * runs there and can touch the dialog views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                digimage2.setImageResource(R.mipmap.chenggong);
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                Noticenworkorder no = new Noticenworkorder();
                no.setType(47);
                EventBus.getDefault().post(no);
                handler.sendEmptyMessageDelayed(2, 2000);
                // On success the dialog is dismissed and the refresh is posted at 2000 ms, and the
                // screen finishes at 2500 ms; the failure branch schedules only what 2, so the
                // screen stays open.
                handler.sendEmptyMessageDelayed(6, 2500);
            } else if (msg.what == 2) {
                if (dialogupdata != null) {
                    dialogupdata.dismiss();
                }
                WorkShuaxin workShuaxin = new WorkShuaxin();
                workShuaxin.rid = rid;
                EventBus.getDefault().post(workShuaxin);


            } else if (msg.what == 5) {
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                // obj holds the event's prompt, and toString needs it non-null.
                jinxingzhong.setText(msg.obj.toString());
                handler.sendEmptyMessageDelayed(2, 2000);
            } else if (msg.what == 6) {
                finish();
            }

            // Returning false also lets Handler call its own handleMessage, which this plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * MAIN mode delivers events on the UI thread, so the dialog can be created and changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder msg) {
        int type = msg.getType();
        switch (type) {
            case 48:
                // A type 48 event has to arrive before type 49, because the handler uses the views
                // that tintDialog assigns.
                tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                break;
            case 49:
                if (msg.getState() == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    message.obj = msg.getPrompt();
                    handler.sendMessage(message);
                }
                break;
        }

    }


    /**
     * 弹出框
     */
    private void tintDialog(String t) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // show() is called before the window is adjusted, because getWindow is used right
        // afterwards to size it.
        dialogupdata = builder.setView(inflate).show();
        Window window = dialogupdata.getWindow();
        //宽
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives (int)(1080 * 0.53) = 572 pixels.
        p.width = (int) (d.getWidth() * 0.53); // 宽度设置为屏幕的0.53
        window.setAttributes(p);
        dialogupdata.setCanceledOnTouchOutside(false);
        // Neither the back key nor a tap outside closes the dialog; only handler message 2
        // dismisses it.
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) inflate.findViewById(R.id.text2);

        digimage2 = (ImageView) inflate.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) inflate.findViewById(R.id.reg_req_code_gif_view);
        jinxingzhong.setText(t);
    }

}
