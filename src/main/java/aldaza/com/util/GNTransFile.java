/*
 * Transfers files between this device and a chat peer through GNSocket, acting as both sender and
 * receiver. Each message is a header naming the command, followed by "key:value" fields joined
 * with SPLIT_STRING. A send starts when sendNewFile offers "trans_file?". The receiver records the
 * offer in mRecvMap and, after OnAcceptTrans, asks for position 0. OnRecvData then trades
 * "receive_file_data" requests for "send_file_data" chunks of up to 8 KiB until the receiver
 * replies "receive_file_ok". mSendMap and mRecvMap hold transfers in flight by id, and every state
 * change posts empty message 9999 to the chat handler.
 */
package aldaza.com.util;

import android.os.Handler;
import android.util.Log;

import aldaza.com.GNChatView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class GNTransFile implements GNTransFileMonitor{
	
	/**
	 * Id for the next outgoing file. It starts at 100 and rises by one per sendNewFile; its
	 * decimal string is the mSendMap key.
	 */
	private  int mNextFileID = 100;
	/**
	 * One read buffer shared by all outgoing transfers; its 8192-byte size caps every chunk sent.
	 */
	private byte[] mBuff;
    private String mLocalDir = "";
	private GNChatView mChatView;
	private Handler mMsgHandler;
	/**
	 * Outgoing transfers by id string; an entry is removed on finish, on failure, or when either
	 * side cancels.
	 */
	private Map<String ,GNChatInfo> mSendMap = new HashMap<String ,GNChatInfo>(5);
	/**
	 * Incoming transfers keyed by the id the peer chose; it is static and replaced each time the
	 * constructor runs.
	 */
	public static Map<String ,GNChatInfo> mRecvMap;
    /**
     * Fields are separated by a NUL character, and the last field of a message gets no trailing
     * separator.
     */
    public final static String SPLIT_STRING = "\0"; 
 
	/**
	 * sLocalDir must be non-empty because its last character is read; a '/' is appended when
	 * missing so file names can be joined directly.
	 */
	public GNTransFile(String sLocalDir) {
		 mRecvMap = new HashMap<String ,GNChatInfo>(5);
		 mBuff = new byte[1024 * 8];
		 mLocalDir = sLocalDir;
		 if(mLocalDir.charAt(mLocalDir.length() -1) != '/')
			 mLocalDir = mLocalDir +  "/";
	}
	
	public static GNTransFile gnTransFile = null;
	
	/**
	 * Only the first call creates the instance; later calls return it and ignore sLocalDir.
	 */
	public static GNTransFile getGnTransFile(String sLocalDir) 
	{
		if(gnTransFile == null){
			  gnTransFile = new GNTransFile(sLocalDir);
		}
		return gnTransFile;
	}
	
	/**
	 * Must run before any transfer, since every send and every state update uses this chat view's
	 * ids and this handler.
	 */
	public void setmMsgHandler(Handler mMsgHandler, GNChatView aChatView) {
		this.mMsgHandler = mMsgHandler;
		this.mChatView = aChatView;
	}

	/**
	 * Offers a file to the peer and registers it as waiting for acceptance; missing, unreadable or
	 * non-regular files are dropped without notice.
	 */
	public void sendNewFile(String aSourceFile){
		if(!canSendFile(aSourceFile))
			return;
		long lFileSize = new File(aSourceFile).length();
		// Only the part after the last '/' is sent as file_name, so "/sdcard/x/a.txt" gives
		// "a.txt"; a path whose only '/' is at index 0 is sent whole.
		int nIndex = aSourceFile.lastIndexOf('/');
		String sTargetFile = aSourceFile;
		if(nIndex > 0)
			sTargetFile = aSourceFile.substring(nIndex+1);
		GNChatInfo  aChatInfo = mChatView.RecordChat(GNChatInfo.GNChatType.OutputFile, sTargetFile);
		aChatInfo.setFilePath(aSourceFile);
		aChatInfo.setFileSize(lFileSize);
		aChatInfo.setState(GNChatInfo.GNTransState.Send_Wait_Accept);
		aChatInfo.setTransID(mNextFileID);
		mSendMap.put(Integer.toString(mNextFileID),aChatInfo);
		String sMsg = "header:trans_file?"+SPLIT_STRING;
		sMsg += "id:"+mNextFileID+SPLIT_STRING;
		sMsg += "file_name:"+sTargetFile+ SPLIT_STRING;
		sMsg += "source_file:"+ aSourceFile+ SPLIT_STRING;
		sMsg += "file_size:"+ lFileSize;
		GNSocket.SendMsgByStun(mChatView.mClientID,mChatView.mChatIndex, sMsg, sMsg.length());
		++mNextFileID;
	}

	/**
	 * Handles one parsed peer message by command. Returns true when the command belongs to file
	 * transfer, even if handling it failed, and false otherwise.
	 */
	public boolean OnRecvData(String sSession, int nClientID, String sCmd,
			HashMap<String, String> params, byte[] sData) {
		String sID = params.get("id");
		boolean bFind = true;
		// Sender side: the peer asks for the chunk at "position", and an unknown id is answered
		// with send_file_fail.
		if(sCmd.equals("receive_file_data")){
			   GNChatInfo  aChatInfo = mSendMap.get(sID);
			   if(aChatInfo == null){
				   transFileFail(true,sID);
				   return true;
			   }
			   aChatInfo.setState(GNChatInfo.GNTransState.Send_Running);
			   RandomAccessFile  aFile = null;
			   try{
			    	String sPosition = params.get("position");
			    	long nPos = Long.parseLong(sPosition);
			    	aFile = new RandomAccessFile(aChatInfo.getFilePath(),"r");
			    	aFile.seek(nPos);
			    	// Reads up to 8192 bytes from the position; the length sent is what read
			    	// returned, so the last chunk is shorter.
			    	int nLen = aFile.read(mBuff);
			    	aFile.close();
			    	//process data
			    	String sMsg = "header:send_file_data"+SPLIT_STRING;
			        sMsg += "id:"+sID+SPLIT_STRING;
			        sMsg += "position:"+sPosition+SPLIT_STRING;
			        sMsg += "data_length:" + nLen+SPLIT_STRING;
			        sMsg += "data:";
			        GNSocket.SendFileDataByStun(mChatView.mClientID, mChatView.mChatIndex, sMsg, sMsg.length(),mBuff, nLen);
			        // A 20000-byte file goes out as chunks at 0, 8192 and 16384, the last one 3616
			        // bytes long.
			        aChatInfo.addTransLen(nLen);
			   }catch(Exception e){
					if(aFile != null){
						try{
							aFile.close();
						}catch (IOException e1){
						}
					}
					aChatInfo.setState(GNChatInfo.GNTransState.Send_Fail);
					transFileFail(true,sID);
			   }
			   mMsgHandler.sendEmptyMessage(9999);
		}else if(sCmd.equals("send_file_data")){
			GNChatInfo aChatInfo = mRecvMap.get(sID);
			if(aChatInfo == null){
				   transFileFail(false,sID);
				   return true;
			}
			if(sData == null){
				 aChatInfo.setState(GNChatInfo.GNTransState.Recv_Fail);
				 transFileFail(false,sID);
				 return true;
			}
			aChatInfo.setState(GNChatInfo.GNTransState.Recv_Running);
			RandomAccessFile  aFile = null;
			try{
			      String sPosition = params.get("position");
			      String sLen = params.get("data_length");
			      
			      long nPos  = Long.parseLong(sPosition);
			      long lLen  = Long.parseLong(sLen);
			      long nFileSize = aChatInfo.getFileSize();
			      // A chunk that would reach past the announced size fails the whole transfer.
			      if(lLen+nPos > nFileSize){
			          Log.e("test","nLen > nFileSize");
				      aChatInfo.setState(GNChatInfo.GNTransState.Recv_Fail);
				      transFileFail(false,sID);
				      return true;
				  }
				  aFile = new RandomAccessFile(aChatInfo.getFilePath(),"rw");
				  // The first chunk truncates the target, so bytes from an older file of the same
				  // name can't remain at its end.
				  if(nPos == 0)
					  aFile.setLength(0);
				  aFile.seek(nPos);
				  aFile.write(sData);
				  aFile.close();
				  System.out.println("sssss=" + sData.length);
				  aChatInfo.addTransLen(sData.length);
				  // Completion is judged from position plus the peer's data_length. At 16384 +
				  // 3616 == 20000 the entry is removed and receive_file_ok is sent; otherwise the
				  // next request starts at that sum, e.g. 8192 after the first chunk.
				  if((lLen+nPos) == nFileSize){
					    aChatInfo.setState(GNChatInfo.GNTransState.Recv_Finish);
						syncRemove(mRecvMap, sID);
						String sMsg = "header:receive_file_ok"+SPLIT_STRING;
						sMsg += "id:"+sID;
						GNSocket.SendMsgByStun(mChatView.mClientID,mChatView.mChatIndex, sMsg, sMsg.length()); 
				  }else{
					  	String sMsg = "header:receive_file_data"+SPLIT_STRING;
					  	sMsg += "id:"+sID+SPLIT_STRING;
					  	sMsg += "position:"+(lLen+nPos);
					  	GNSocket.SendMsgByStun(mChatView.mClientID,mChatView.mChatIndex, sMsg, sMsg.length()); 
				  }
			  }catch(Exception e){
				  if(aFile != null){
					  	try{
						    aFile.close();
					    }catch (IOException e1){
					    }
				  }
				  aChatInfo.setState(GNChatInfo.GNTransState.Recv_Fail);
				  transFileFail(false,sID);
				  
			  }
			  mMsgHandler.sendEmptyMessage(9999);
		}else if(sCmd.equals("trans_folder?")){
			   String sMsg = "header:refuse_trans"+SPLIT_STRING;
			   sMsg += "id:"+sID;
			   GNSocket.SendMsgByStun(mChatView.mClientID,mChatView.mChatIndex, sMsg, sMsg.length());
		}else if(sCmd.equals("trans_file?")){
			   String sFileName = params.get("file_name");
			   GNChatInfo  aChatInfo = mChatView.RecordChat(GNChatInfo.GNChatType.InputFile, sFileName);
			   // keep only the last path component so the peer cannot write outside mLocalDir
			   aChatInfo.setFilePath( mLocalDir + (sFileName == null ? null : new File(sFileName).getName()));
			   aChatInfo.setFileSize(Long.parseLong(params.get("file_size")));
			   aChatInfo.setRemotePath(params.get("source_file"));
			   aChatInfo.setState(GNChatInfo.GNTransState.Recv_Wait_Accept);
			   aChatInfo.setTransID(Integer.parseInt(sID));
			   mRecvMap.put(sID, aChatInfo);
			   mMsgHandler.sendEmptyMessage(9999);
		}else if(sCmd.equals("refuse_trans") || sCmd.equals("refuse_trans_file")){
			   GNChatInfo  aChatInfo = syncRemove(mSendMap, sID);
			   if(aChatInfo != null){
		    	   aChatInfo.setState(GNChatInfo.GNTransState.Send_Remote_Cancel);
		    	   mMsgHandler.sendEmptyMessage(9999);
			   }
		}else if(sCmd.equals("cancel_send_file")){
		      GNChatInfo  aChatInfo = syncRemove(mRecvMap,sID);
		      if(aChatInfo != null){
		    	   aChatInfo.setState(GNChatInfo.GNTransState.Recv_Remote_Cancel);
		    	   mMsgHandler.sendEmptyMessage(9999);
		      }
		}else if(sCmd.equals("send_file_fail")){
			   GNChatInfo  aChatInfo = syncRemove(mRecvMap, sID);
			   if(aChatInfo != null){
		    	     aChatInfo.setState(GNChatInfo.GNTransState.Recv_Fail);
			 		 mMsgHandler.sendEmptyMessage(9999);
		       }
		}else if(sCmd.equals("cancel_receive_file")){
			   GNChatInfo  aChatInfo = syncRemove(mSendMap, sID);
			   if(aChatInfo != null){
		    	   aChatInfo.setState(GNChatInfo.GNTransState.Send_Remote_Cancel);
		    	   mMsgHandler.sendEmptyMessage(9999);
			   }
		}else if(sCmd.equals("receive_file_fail")){
			   GNChatInfo  aChatInfo = syncRemove(mSendMap, sID);
			   if(aChatInfo != null){
		    	   aChatInfo.setState(GNChatInfo.GNTransState.Send_Fail);
			 	   mMsgHandler.sendEmptyMessage(9999);
			 }
		}else if(sCmd.equals("receive_file_ok")){
			 GNChatInfo  aChatInfo = syncRemove(mSendMap,sID);
			 if(aChatInfo != null){
			     aChatInfo.setState(GNChatInfo.GNTransState.Send_Finish);
			     mMsgHandler.sendEmptyMessage(9999);
			  }
		}else{
			 bFind = false;
		}
		return bFind;
	}

	@Override
	public void OnCancelTrans(GNChatInfo aChatInfo) {
		String sMsg;
		if(GNChatInfo.GNChatType.InputFile == aChatInfo.getType()){
			syncRemove(mRecvMap,""+aChatInfo.getTransID());
			aChatInfo.setState(GNChatInfo.GNTransState.Recv_User_Cancel);
			sMsg = "header:cancel_receive_file"+SPLIT_STRING;
		}else{
			syncRemove(mSendMap,""+aChatInfo.getTransID());
			aChatInfo.setState(GNChatInfo.GNTransState.Send_User_Cancel);
			sMsg = "header:cancel_send_file"+SPLIT_STRING;
		}
	    sMsg+= "id:"+aChatInfo.getTransID();
        GNSocket.SendMsgByStun(mChatView.mClientID,mChatView.mChatIndex, sMsg, sMsg.length());
        mMsgHandler.sendEmptyMessage(9999);
	}

	@Override
	public void OnAcceptTrans(GNChatInfo aChatInfo) {
		String sMsg = "header:receive_file_data"+SPLIT_STRING;
		sMsg += "id:"+aChatInfo.getTransID()+SPLIT_STRING;
		sMsg += "position:"+0;
		System.out.println("发送的消息="+sMsg);
		GNSocket.SendMsgByStun(mChatView.mClientID,mChatView.mChatIndex, sMsg, sMsg.length());
	}
 
	/**
	 * Removes the entry while holding this instance's lock and returns it, or null if there was
	 * none.
	 */
	private synchronized GNChatInfo syncRemove(Map<String ,GNChatInfo> aMap,String sKey){
		 return aMap.remove(sKey);
	}
	
	/**
	 * bSend tells which side failed here; the peer gets send_file_fail or receive_file_fail and
	 * marks its own entry as failed.
	 */
	private void transFileFail(boolean bSend,String sID){
		String sMsg;
		if(bSend){
			syncRemove(mSendMap,sID);
			sMsg = "header:send_file_fail"+SPLIT_STRING;
		}else{
			syncRemove(mRecvMap,sID);
			sMsg = "header:receive_file_fail"+SPLIT_STRING;
		}
		sMsg += "id:"+sID;
		GNSocket.SendMsgByStun(mChatView.mClientID,mChatView.mChatIndex, sMsg, sMsg.length());
	}
	
	private boolean canSendFile(String sPath){
	    File aFile = new File(sPath);
        return (aFile.exists() && aFile.isFile() && aFile.canRead());
	}
}
