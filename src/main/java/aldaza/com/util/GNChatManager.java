package aldaza.com.util;

import android.os.Environment;
import android.util.Base64;

import aldaza.com.GNApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 聊天消息接收仓库
 */
public class GNChatManager implements GNSocket.GNTcpDataListener {

	public final static String Chat_Recv_Dir = "Recv";		//接收文件路径
	public final static String Chat_Custom_Dir = "CustomEmotion";	//自定义表情路径
	public final static String Chat_Image_type_Picture = "0";	//图片类型
	public final static String Chat_Image_type_Emotion = "1";	//表情类型
	public final static String Chat_Image_type_UserEmotion = "2";	//用户自定义表情类型
	
	private GNApplication mApp;
	private Map<String, GNChatListener> mChatListenerMap;	//聊天监听器仓库，key-对方ID，value-监听器
	private Map<String, ArrayList<GNChatInfo>> mChatRecordMap;	//聊天信息仓库，key-对方ID，value-聊天信息
	private Map<String, GNChatInfo> mWaitImagMap;	//等待图片的聊天消息
	private String mUserName;
	private String mLocalCache,mLocalRecv,mLocalCustom;	//mLocalCache-图片缓存目录,mLocalRecv-文件接收目录,mLocalCustom-自定义表情目录
	
	private static GNChatManager mInstance = null;
	
	private GNChatManager(GNApplication app) {
	    mApp = app;
	    mChatListenerMap = new HashMap<String, GNChatListener>(5);
	    mChatRecordMap = new HashMap<String, ArrayList<GNChatInfo>>(10);
	    mWaitImagMap = new HashMap<String, GNChatInfo>(5);
	}
	
	/**
	 * 获取应用实例，采用单例模式构造
	 * 
	 * @return 实例对象
	 */
	public static synchronized GNChatManager getInstance(GNApplication app) {
		if(mInstance == null) {
			mInstance = new GNChatManager(app);
		}
		return mInstance;
	}
	
	public synchronized void InitChatManager(String userName) {
		mUserName = userName;
		String buff = Environment.getExternalStorageDirectory().getPath() + "/bangya/yuancheng/fujian";
		File f = new File(buff);
		//检查目录结构是否存在，不存在创建
		if (f.exists() == false) {
			f.mkdir();
		}
		//检查系统缓存目录，创建和初始化
		mLocalRecv = f.getPath();
		mLocalCache = f.getPath();
		mLocalCustom = buff;
		GNUtilFunction.CreateDirectorys(mLocalCache);
		GNUtilFunction.CreateDirectorys(mLocalRecv);
		GNUtilFunction.CreateDirectorys(mLocalCustom);
		System.out.println("获取路径/" + mLocalRecv);
		GNSocket.addTcpDataObserver(this);
	}
	
	public synchronized void ReleaseInstance() {
		GNSocket.removeTcpDataObserver(this);
		mInstance = null;
	}
	
	/**
	 * 增加与对方的数据交换监听接口
	 * @param remoteID 对方ID
	 * @param listener 接口类
	 */
	public void addChatListener(String remoteID, GNChatListener listener) {
		mChatListenerMap.put(remoteID, listener);
		if(mChatRecordMap.get(remoteID) == null) {
			ArrayList<GNChatInfo> list = new ArrayList<GNChatInfo>();
			mChatRecordMap.put(remoteID, list);
		}
	}
	
	/**
	 * 移除与对方的消息监听器，同时也移除指定对方的聊天记录
	 * @param remoteID 对方ID
	 */
	public void removeChatListener(String remoteID) {
		mChatListenerMap.remove(remoteID);
		mChatRecordMap.remove(remoteID);
	}
	
	/**
	 * 获取与对方的聊天记录
	 * @param remoteID 对方ID
	 * @return 聊天记录列表
	 */
	public ArrayList<GNChatInfo> getChatRecords(String remoteID) {
		return mChatRecordMap.get(remoteID);
	}
	
	public void addChatRecord(String remoteID, GNChatInfo info) {
		ArrayList<GNChatInfo> list = mChatRecordMap.get(remoteID);
		if(list == null) {
			list = new ArrayList<GNChatInfo>();
			mChatRecordMap.put(remoteID, list);
		}
		list.add(info);
	}
	
	public String getRecvPath() {
		return mLocalRecv;
	}
	
	@Override
	public boolean OnRecvData(String from, int nIP, String label, HashMap<String, String> args, byte[] data) {
		//判断收到的数据标签
		if(label.equals("chat_message")) {
			//收到聊天消息，将消息记录保存到消息仓库
			String value = GNUtilFunction.FormatWindowDoubleToTimeString(args.get("time"));
			System.out.println("111111111="+value);
			String buff = args.get("text");
			GNChatInfo info;
			if(buff == null || buff.isEmpty()) {
				info = new GNChatInfo(GNChatInfo.GNChatType.InputMsg,value);
			} else {
				buff = buff.replace("\r", "\n");	//消息的换行符处理
				info = new GNChatInfo(GNChatInfo.GNChatType.InputMsg,value,buff);
			}
			addChatRecord(from, info);
			//上传聊天记录
			long ctime = System.currentTimeMillis();
			SimpleDateFormat format  =    new SimpleDateFormat( "yyyy-MM-dd HH-mm-ss");
			String timestamp = format.format(ctime);
			buff = Base64.encodeToString(buff.getBytes(), Base64.DEFAULT);
			buff = URLEncoder.encode(buff);
			timestamp = Base64.encodeToString(timestamp.getBytes(), Base64.DEFAULT);
			timestamp = URLEncoder.encode(timestamp);
		    mApp.getHttpClient().putChatMes(from, timestamp, buff,1);
			int i = 0;
			boolean bChatWait = false;
			String key, name;
			while(true) {
				name = args.get("image"+i);
				if(name == null)
					break;
				value = args.get("image_type"+i);
				if(value.equals(Chat_Image_type_Picture)) {	//图片
					GNChatInfo.GNChatExtItem item = new GNChatInfo.GNChatExtItem();
					item.mState = 0;
					item.mType = 0;
					item.mPos = Integer.parseInt(args.get("image_pos"+i));
					item.mName = mLocalCache + name;
					info.addMsgExtItem(item);
					key = from+"_"+name;
					mWaitImagMap.put(key, info);
					String sendStr = "header:ask_chat_image\0image:"+name+"\0image_pos:"+args.get("image_pos"+i)+"\0image_type:0";
					GNSocket.SendMsgByStun(from, nIP, sendStr, sendStr.length());
					bChatWait = true;
				} else if(value.equals(Chat_Image_type_Emotion)) {	//表情
					GNChatInfo.GNChatExtItem item = new GNChatInfo.GNChatExtItem();
					item.mState = 2;	//内置表情，不需要等待外部文件下载
					item.mType = 1;
					item.mPos = Integer.parseInt(args.get("image_pos"+i));
					item.mName = name;
					info.addMsgExtItem(item);
				} else if(value.equals(Chat_Image_type_UserEmotion)) {	//自定义表情
					GNChatInfo.GNChatExtItem item = new GNChatInfo.GNChatExtItem();
					item.mType = 2;
					item.mPos = Integer.parseInt(args.get("image_pos"+i));
					item.mName = mLocalCustom + name;
					info.addMsgExtItem(item);
					File f = new File(item.mName);
					if(!f.exists()) {
						item.mState = 0;
						key = from+"_"+name;
						mWaitImagMap.put(key, info);
						String sendStr = "header:ask_chat_image\0image:"+name+"\0image_pos:"+args.get("image_pos"+i)+"\0image_type:1";
						GNSocket.SendMsgByStun(from, nIP, sendStr, sendStr.length());
						bChatWait = true;
					} else {
						item.mState = 2;
					}
				}
				i++;
			}
			//需要等表情等数据下载完毕通知
			if(!bChatWait) {
				NotifyChatListener(from, info);
			}
		} else if(label.equals("chat_record")) {
			//只处理type为0的聊天记录
			if(Integer.parseInt(args.get("type")) == 0) {
				String strTime = GNUtilFunction.FormatWindowDoubleToTimeString(args.get("time"));
				String strText = args.get("text");
				strText = strText.replace("\r", "\n");
				GNChatInfo info = new GNChatInfo(GNChatInfo.GNChatType.InputRecord, strTime, strText);
				addChatRecord(from, info);
				NotifyChatListener(from, info);
			}
		} else if(label.equals("chat_shake")) {
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			String strTime = timeFormat.format(new Date());
			GNChatInfo info = new GNChatInfo(GNChatInfo.GNChatType.InputShake, strTime);
			addChatRecord(from, info);
			NotifyChatListener(from, info);
		} else if(label.equals("reply_chat_image")) {
			try {
				String key = from+"_"+args.get("image");
				GNChatInfo info = mWaitImagMap.get(key);
				if(info == null)
					return true;
				int length = Integer.parseInt(args.get("data_length"));
				if(data == null || length > data.length) {
					CheckImageAndNotify(from, args.get("image_pos"), false, info);
					return true;
				}
				String value = args.get("image_type");
				String base = value.equals("1") ? mLocalCustom : mLocalCache;
				if(!isWithinDir(base, args.get("image"))) {
					CheckImageAndNotify(from, args.get("image_pos"), false, info);
					return true;
				}
				value = base + args.get("image");
				File f = new File(value);
				FileOutputStream out = new FileOutputStream(f);
				out.write(data, 0, length);
				out.close();
				CheckImageAndNotify(from, args.get("image_pos"), true, info);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			GNChatListener listener = mChatListenerMap.get(from);
			if(listener != null) {
				listener.OnRecvData(from, nIP, label, args, data);
			} else {
				if (label.equals("trans_file?")) {
					//收到文件传输请求
				    String fileName = args.get("file_name");
			    	System.out.println("trans_file?=="+fileName);
			    	if(!isWithinDir(mLocalRecv, fileName)) {
			    		return false;
			    	}
			    	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
					String strTime = timeFormat.format(new Date());
				    GNChatInfo chatInfo = new GNChatInfo(GNChatInfo.GNChatType.InputFile, strTime, fileName);
				    chatInfo.setFilePath(mLocalRecv + fileName);
				    chatInfo.setFileSize(Long.parseLong(args.get("file_size")));
				    chatInfo.setRemotePath(args.get("source_file"));
				    chatInfo.setState(GNChatInfo.GNTransState.Recv_Wait_Accept);
				    chatInfo.setTransID(Integer.parseInt(args.get("id")));
				    GNTransFile.mRecvMap.put(args.get("id"), chatInfo);
				    //存入消息接收仓库
				    addChatRecord(from, chatInfo);
				}
			}
			return false;
		}
		return true;
	}
	
	private static boolean isWithinDir(String base, String name) {
		if(name == null)
			return false;
		for(String part : name.split("[/\\\\]")) {
			if(part.equals(".."))
				return false;
		}
		try {
			String basePath = new File(String.valueOf(base)).getCanonicalPath();
			return new File(base + name).getCanonicalPath().startsWith(basePath);
		} catch(IOException e) {
			return false;
		}
	}
	
	private void NotifyChatListener(String from, GNChatInfo info) {
		GNChatListener listener = mChatListenerMap.get(from);
		if(listener != null) {
			listener.OnRecvChat(info);
		}
	}
	
	private void CheckImageAndNotify(String from, String posStr, boolean bIsSuccess, GNChatInfo info) {
		boolean bCanNotify = true;
		int pos = Integer.parseInt(posStr);
		GNChatInfo.GNChatExtItem item;
		for(int i = 0; i < info.getMsgExt().size(); i++) {
			item = info.getMsgExt().get(i);
			if(item.mPos == pos) {
				if(bIsSuccess)
					item.mState = 2;
				else
					item.mState = 3;
				continue;
			}
			bCanNotify &= (2 == item.mState || 3 == item.mState);
		}
		if(bCanNotify) {
			mWaitImagMap.remove(from);
			NotifyChatListener(from, info);
		}
	}
	
	@Override
	public void OnRemoteConnected(String remoteID, int nIP) {
	}
	
	public interface GNChatListener extends GNSocket.GNTcpDataListener {
		/**
		 * 接收到聊天消息的处理接口
		 * 
		 * @param info 聊天结构信息，包含消息的附加数据
		 * @return 是否继续传递消息
		 */
		public boolean OnRecvChat(GNChatInfo info);
	}

}
