package aldaza.com.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a chat with the remote user: a message, a shake, a history marker or a file
 * transfer with its state and progress.
 */
public class GNChatInfo {

    /** 消息类型 **/
    public enum GNChatType {
        InputMsg,       //收到的消息
        OutputMsg,      //发出的消息
        OutputImg,      //发出的图片
        InputFile,      //收到的文件
        OutputFile,     //发出的文件
        InputShake,     //收到的抖动
        OutputShake,    //发出的抖动
        InputRecord,    //对方发来的聊天记录
        LocalRecord     //本地历史记录分隔
    }

    /** 文件传输状态 **/
    public enum GNTransState {
        Send_Wait_Accept,
        Send_Running,
        Send_Finish,
        Send_Fail,
        Send_User_Cancel,
        Send_Remote_Cancel,
        Recv_Wait_Accept,
        Recv_Running,
        Recv_Finish,
        Recv_Fail,
        Recv_User_Cancel,
        Recv_Remote_Cancel
    }

    /**
     * A picture or emotion inside a message. mType: 0 picture, 1 built-in emotion, 2 custom
     * emotion. mState: 0 waiting for the file, 2 ready, 3 failed. mPos is the character position
     * in the message text, mName the file (or asset) name.
     */
    public static class GNChatExtItem {
        public int mType;
        public int mState;
        public int mPos;
        public String mName;
    }

    private GNChatType mType;
    private String mTime;
    private String mMsg;
    private List<GNChatExtItem> mMsgExt = new ArrayList<GNChatExtItem>();
    private GNTransState mState;
    private String mFilePath;
    private String mRemotePath;
    private long mFileSize;
    private long mTransLen;
    private int mTransID;

    public GNChatInfo(GNChatType type, String time) {
        this(type, time, "");
    }

    public GNChatInfo(GNChatType type, String time, String msg) {
        mType = type;
        mTime = time;
        mMsg = msg;
    }

    public GNChatType getType() {
        return mType;
    }

    public String getTime() {
        return mTime;
    }

    public String getMsg() {
        return mMsg;
    }

    public List<GNChatExtItem> getMsgExt() {
        return mMsgExt;
    }

    public void addMsgExtItem(GNChatExtItem item) {
        mMsgExt.add(item);
    }

    public GNTransState getState() {
        return mState;
    }

    public void setState(GNTransState state) {
        mState = state;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    public void setRemotePath(String path) {
        mRemotePath = path;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long size) {
        mFileSize = size;
    }

    public long getTransLen() {
        return mTransLen;
    }

    public synchronized void addTransLen(long len) {
        mTransLen += len;
    }

    public int getTransID() {
        return mTransID;
    }

    public void setTransID(int id) {
        mTransID = id;
    }
}
