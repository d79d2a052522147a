/*
 * Abstract base for a file-transfer row. The constructor stores the context, monitor and
 * GNChatInfo and inflates the given layout into this view. Subclasses then look up widgets into
 * the protected fields and implement Refresh to show progress and state from mChatInfo.
 */
package aldaza.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldaza.com.util.GNChatInfo;
import aldaza.com.util.GNTransFileMonitor;

/** 自定义View,抽象类 **/
public abstract class GNTransFileView extends RelativeLayout {
    //发送消息传递接口
    protected GNTransFileMonitor mMonitor;
    //信息体数据
    protected GNChatInfo mChatInfo;
    //上下文
    protected Context mContext;
    //页面布局
    protected View mRootView;
    //标签文本视图
    protected TextView mTitle;
    //文件名称文本视图
    protected TextView mFileName;
    //文件大小文本视图
    protected TextView mFileSize;
    //状态文本视图
    protected TextView mState;
    //取消按钮
    protected Button mCancel_bt;
    //进度
    protected ProgressBar mProgress;

    /**
     * 构造函数
     * @param ctx 上下文。
     * @param monitor 接收消息传递接口。
     * @param info 信息体对象。
     * @param layoutID 布局id。
     **/
    public GNTransFileView(Context ctx, GNTransFileMonitor monitor, GNChatInfo info, int layoutID) {
        super(ctx);
        mContext = ctx;
        mMonitor = monitor;
        mChatInfo = info;
        // With this as the root, inflate attaches the layout and returns this view, so mRootView
        // is the row itself and subclass lookups search its new children.
        mRootView =  LayoutInflater.from(mContext).inflate(layoutID, this);
    }

    /** 取得信息体对象 **/
    public GNChatInfo GetChatInfo() {return mChatInfo;}

    /** 取得标签文本视图 **/
    public TextView GetLabel(){return mTitle;}

    /** 刷新数据抽象方法 **/
    public abstract void Refresh();
}
