/*
 * Sending-side counterpart of the transfer row. It binds the outgoing-file widgets, shows the file
 * name and formatted size, and passes Cancel taps to the GNTransFileMonitor with the shared
 * GNChatInfo. Refresh, called by the owner as the transfer advances, sets the integer progress and
 * the state text. It hides Cancel once the transfer is in a state where it can no longer be
 * cancelled.
 */
package aldaza.com;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import aldaza.com.util.GNChatInfo;
import aldaza.com.util.GNTransFileMonitor;
import aldaza.osp.android.R;

import java.util.Locale;

/** 发送文件视图，继承于GNTransFileView **/
public class GNSendFileView extends GNTransFileView {

    /** 构造函数
     * @param ctx 上下文。
     * @param monitor 接收消息传递接口。
     * @param info 信息体对象。
     * @param layoutID 布局id。
     **/
    public GNSendFileView(Context ctx, GNTransFileMonitor monitor, GNChatInfo info, int layoutID) {
        super(ctx, monitor, info, layoutID);
        // Runs after super has inflated the layout, which the lookups below need.
        initView();
    }

    /**初始化控件及设置点击监听器 **/
    private void initView() {
        mTitle = mRootView.findViewById(R.id.chat_send_label);
        mFileName = mRootView.findViewById(R.id.chat_send_file_name);
        mFileSize = mRootView.findViewById(R.id.chat_send_file_size);
        mState = mRootView.findViewById(R.id.chat_send_file_state);
        mCancel_bt = mRootView.findViewById(R.id.chat_send_file_cancle);
        mProgress = mRootView.findViewById(R.id.chat_send_file_progress);

        mProgress.setMax(100);
        mProgress.setProgress(0);
        mCancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mMonitor) mMonitor.OnCancelTrans(mChatInfo);
            }
        });
        mFileName.setText(mChatInfo.getMsg());
        long fileSize = mChatInfo.getFileSize();
        String fileSizeMsg = "";
        // Same strict thresholds as the receive view: 2,048 bytes shows "2.00 K", 1,024 shows
        // "1024".
        if (fileSize > (1024 * 1024)) {
            fileSizeMsg = String.format(Locale.getDefault(), "%.2f M", fileSize * 1.0 / (1024 * 1024));
        } else if (fileSize > 1024) {
            fileSizeMsg = String.format(Locale.getDefault(), "%.2f K", fileSize * 1.0 / 1024);
        } else {
            fileSizeMsg = fileSize + "";
        }
        mFileSize.setText(fileSizeMsg);
    }

    @Override
    public void Refresh() {
        // For example, 300 of 1200 bytes sent gives 25; a zero size shows 100 rather than dividing
        // by zero.
        long progress = (0 != mChatInfo.getFileSize()) ? 100 * mChatInfo.getTransLen() / mChatInfo.getFileSize() : 100;
        mProgress.setProgress((int) progress);

        int resValue = 0;
        GNChatInfo.GNTransState state = mChatInfo.getState();
        // Only Wait_Accept and Running leave Cancel visible; every other outcome hides it.
        if (GNChatInfo.GNTransState.Send_Wait_Accept == state)
            resValue = R.string.chat_file_state_wait_accept;
        else if (GNChatInfo.GNTransState.Send_Running == state)
            resValue = R.string.chat_file_state_running;
        else if (GNChatInfo.GNTransState.Send_User_Cancel == state) {
            mCancel_bt.setVisibility(View.GONE);
            resValue = R.string.chat_file_state_user_cancle;
        } else if (GNChatInfo.GNTransState.Send_Remote_Cancel == state) {
            mCancel_bt.setVisibility(View.GONE);
            resValue = R.string.chat_file_state_remote_cancel;
        } else if (GNChatInfo.GNTransState.Send_Finish == state) {
            resValue = R.string.chat_file_state_finish;
            mCancel_bt.setVisibility(View.GONE);
        } else {
            // Any state not listed, including receive-side values, is shown as a failure.
            resValue = R.string.chat_file_state_fail;
            mCancel_bt.setVisibility(View.GONE);
        }
        mState.setText(resValue);
    }
}
