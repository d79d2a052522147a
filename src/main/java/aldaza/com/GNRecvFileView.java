/*
 * Receiving-side row for a chat file transfer. It binds the incoming-file widgets and shows the
 * name and formatted size, with Cancel, Accept and, after completion, Open buttons. Clicks on
 * Cancel and Accept go to the GNTransFileMonitor together with the shared GNChatInfo. The owner
 * calls Refresh as the transfer progresses; Refresh recomputes the percentage and shows or hides
 * the buttons by GNTransState. Open chooses a viewer from the file extension through getMIMEType.
 */
package aldaza.com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import aldaza.com.util.GNChatInfo;
import aldaza.com.util.GNTransFileMonitor;
import aldaza.com.util.PhotoLookActivity;
import aldaza.osp.android.R;

import java.io.File;
import java.util.Locale;

/** 接收文件视图，继承于GNTransFileView **/
public class GNRecvFileView extends GNTransFileView {
    //打开按钮
    private Button mOpen_bt;
    //接受按钮
    private Button mAccept_bt;

    /** 构造函数
     * @param ctx 上下文。
     * @param monitor 接收消息传递接口。
     * @param info 信息体对象。
     * @param layoutID 布局id。
     **/
    public GNRecvFileView(Context ctx, GNTransFileMonitor monitor, GNChatInfo info, int layoutID) {
        super(ctx, monitor, info, layoutID);
        // Must follow super, which inflated the layout into mRootView; every findViewById in
        // initView depends on that.
        initView();
    }

    /** 初始化控件及设置点击监听器 **/
    private void initView() {
        mTitle = mRootView.findViewById(R.id.chat_from_label);
        mFileName = mRootView.findViewById(R.id.chat_from_file_name);
        mFileSize = mRootView.findViewById(R.id.chat_from_file_size);
        mState = mRootView.findViewById(R.id.chat_from_file_state);
        mCancel_bt = mRootView.findViewById(R.id.chat_from_file_cancle);
        mAccept_bt = mRootView.findViewById(R.id.chat_from_file_accept);
        mOpen_bt = mRootView.findViewById(R.id.chat_from_file_open);
        mProgress = mRootView.findViewById(R.id.chat_from_file_progress);
        // A maximum of 100 lets Refresh pass its integer percentage straight in.
        mProgress.setMax(100);
        mProgress.setProgress(0);
        // Open stays hidden until Refresh sees Recv_Finish.
        mOpen_bt.setVisibility(View.GONE);
        //取消接受
        mCancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mMonitor) mMonitor.OnCancelTrans(mChatInfo);
            }
        });
        //接受文件
        mAccept_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mMonitor) mMonitor.OnAcceptTrans(mChatInfo);
            }
        });
        //打开文件
        mOpen_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mMonitor) {
                    System.out.println("打开文件");
                    String filePath = mChatInfo.getFilePath();
                    String mimeType = getMIMEType(filePath);
                    if (mimeType.equals("image/*")) {
                        Intent intent = new Intent(mContext, PhotoLookActivity.class);
                        intent.putExtra("filePath", filePath);
                        mContext.startActivity(intent);
                    } else if (mimeType.equals("application/vnd.android.package-archive")) {
                        Toast.makeText(mContext, "暂不支持", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets startActivity succeed even when mContext is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //FileUri
                        Uri fileUri = Uri.fromFile(new File(filePath));
                        intent.setDataAndType(fileUri, mimeType);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        mFileName.setText(mChatInfo.getMsg());
        long fileSize = mChatInfo.getFileSize();
        String fileSizeMsg = "";
        // Thresholds are strict. 3,670,016 bytes shows "3.50 M", exactly 1,048,576 shows "1024.00
        // K", and exactly 1024 shows plain "1024".
        if (fileSize > (1024 * 1024)) {
            fileSizeMsg = String.format(Locale.getDefault(), "%.2f M", fileSize * 1.0 / (1024 * 1024));
        } else if (fileSize > 1024) {
            fileSizeMsg = String.format(Locale.getDefault(), "%.2f K", fileSize * 1.0 / 1024);
        } else {
            fileSizeMsg = fileSize + "";
        }
        mFileSize.setText(fileSizeMsg);
    }

    //刷新数据
    @Override
    public void Refresh() {
        // Integer percentage, multiplied before dividing so small ratios are kept: 512 of 2048
        // bytes gives 25. A zero file size shows 100 and avoids division by zero.
        long progress = (0 != mChatInfo.getFileSize()) ? 100 * mChatInfo.getTransLen() / mChatInfo.getFileSize() : 100;
        System.out.println("下载==" + mChatInfo.getTransLen());
        mProgress.setProgress((int) progress);
        int resValue = 0;
        GNChatInfo.GNTransState state = mChatInfo.getState();
        // Wait_Accept leaves button visibility as it is, so Accept and Cancel stay available.
        if (GNChatInfo.GNTransState.Recv_Wait_Accept == state)
            resValue = R.string.chat_file_state_wait_accept;
        else if (GNChatInfo.GNTransState.Recv_Running == state) {
            // Once receiving starts, Accept is hidden but Cancel remains.
            mAccept_bt.setVisibility(View.GONE);
            mOpen_bt.setVisibility(View.GONE);
            resValue = R.string.chat_file_state_running;
        } else if (GNChatInfo.GNTransState.Recv_User_Cancel == state) {
            mCancel_bt.setVisibility(View.GONE);
            mAccept_bt.setVisibility(View.GONE);
            mOpen_bt.setVisibility(View.GONE);
            resValue = R.string.chat_file_state_user_cancle;
        } else if (GNChatInfo.GNTransState.Recv_Remote_Cancel == state) {
            mCancel_bt.setVisibility(View.GONE);
            mAccept_bt.setVisibility(View.GONE);
            mOpen_bt.setVisibility(View.GONE);
            resValue = R.string.chat_file_state_remote_cancel;
        } else if (GNChatInfo.GNTransState.Recv_Finish == state) {
            mCancel_bt.setVisibility(View.GONE);
            mAccept_bt.setVisibility(View.GONE);
            mOpen_bt.setVisibility(View.VISIBLE);
            resValue = R.string.chat_file_state_finish;
        } else {
            mCancel_bt.setVisibility(View.GONE);
            mAccept_bt.setVisibility(View.GONE);
            mOpen_bt.setVisibility(View.GONE);
            resValue = R.string.chat_file_state_fail;
        }
        // Every branch above sets resValue, so a real string resource is always shown.
        mState.setText(resValue);
    }

    /** 获取MimeType **/
    public String getMIMEType(String fName) {
        // 音频文件
        String type = "*/*";
        // dotIndex <= 0 covers names with no dot (-1) and names whose only dot is the first
        // character, such as ".mp3".
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex <= 0) return type; //没有后缀?怎么打开?
        String ext = fName.substring(dotIndex + 1).toLowerCase(Locale.getDefault());
        if (ext.equals("mp3") || ext.equals("mp4") || ext.equals("m4a")
                || ext.equals("ogg") || ext.equals("wav") || ext.equals("3gp")
                || ext.equals("aac") || ext.equals("amr") || ext.equals("mpeg")
                || ext.equals("mid") || ext.equals("xmf") || ext.equals("rm")) {
            type = "video/*";
        }
        // 图片
        else if (ext.equals("jpg") || ext.equals("png") || ext.equals("jpeg")
                || ext.equals("gif") || ext.equals("bmp")) {
            type = "image/*";
        }
        // 安装包
        else if (ext.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }
        return type;
    }
}
