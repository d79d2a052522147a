/*
 * Checks a server for a newer app build at most once a day and can download the new APK into the
 * app's external downloads directory. CheckUpdateThread fetches a line-based "key:value" reply and
 * stores each entry in GNConfigHelper under "Update_" plus the key; the getters read those saved
 * values back. If the saved version is newer than R.string.version and marked forced, a download
 * starts unless the file already there passes the length and MD5 checks. Both network jobs run on
 * their own threads and share state only through GNConfigHelper and mbDownloadApk.
 */
package aldaza.com.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import aldaza.osp.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GNUpdate {
	/**
	 * Config key that holds the yyyy-MM-dd day of the last check.
	 */
	private static final String CHECK_DATE = "check_date";
	
	/**
	 * These keys are "Update_" plus a key from the server reply, which is how CheckUpdateThread
	 * fills them.
	 */
	private static final String UPDATE_VERSION = "Update_CurrentVersion";
	private static final String UPDATE_DESC = "Update_Description";
	
	private static final String UPDATE_LEN = "Update_FileLen";
	private static final String UPDATE_MD5 = "Update_CheckSum";
	private static final String UPDATE_URL = "Update_URL";
	private static final String UPDATE_FORCE = "Update_ForceUpdate";
	
	private Context mContext;
	private String mUpdateUrl;
	/**
	 * True only while DownloadApkThread is inside its download call.
	 */
	private boolean mbDownloadApk = false;
	private GNConfigHelper mConfigHelper;
	
	private static GNUpdate mInstance = null;
	
	/**
	 * The first caller's context is used; later calls ignore theirs.
	 */
	public static GNUpdate getInstance(Context aContext)
	{
		if(mInstance == null)
			mInstance = new GNUpdate(aContext);
		return mInstance;	
	}
	
	private GNUpdate(Context aContext){
		// Keeps the application context, so the process-wide singleton holds no activity.
		mContext = aContext.getApplicationContext();
		mConfigHelper = GNConfigHelper.getInstance(mContext);
		mUpdateUrl = mContext.getString(R.string.updatebase);
	}
	
	/**
	 * The day is saved right after the thread starts, whatever the result, so a failed check is
	 * not retried until the date changes.
	 */
	public void CheckUpdate(){
		String sLastCheckDate = mConfigHelper.load(CHECK_DATE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		String sDate = sdf.format(new Date());
		if(sDate.equals(sLastCheckDate))
			return;
		new CheckUpdateThread().start();
		mConfigHelper.save(CHECK_DATE, sDate);
	}
	
	public void StartDownloadApk(){
		new DownloadApkThread().start();
	}
	
	public boolean isApkDownloading(){
		return mbDownloadApk;
	}
	
	public String getNewVersion(){
		return mConfigHelper.load(UPDATE_VERSION);
	}
	
	public String getNewFeature(){
		return mConfigHelper.load(UPDATE_DESC);
	}
	
	public String getDownloadUrl(){
		return mConfigHelper.load(UPDATE_URL);
	}
	
	/**
	 * Returns 0 when the length is missing or not a number.
	 */
	public long getUpgradeFileLen(){
		long nLen = 0;
		try{
			String sLen = mConfigHelper.load(UPDATE_LEN);
			nLen = Long.parseLong(sLen);
		}catch(Exception e){}
		return nLen;
	}
	
	public String getUpgradeFileMD5(){
		return mConfigHelper.load(UPDATE_MD5);
	}
	
	public boolean getForceUpdate(){
		// A case-insensitive "true" forces the update.
		String sForce = mConfigHelper.load(UPDATE_FORCE);
		if(sForce.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}
	
	/**
	 * Full path of the APK named after the last '/' of the download URL, or an empty string when
	 * that file is not present.
	 */
	public String getDownloadApk(){
		 String sUrl = getDownloadUrl();
		 String sApk = sUrl.substring(sUrl.lastIndexOf("/") + 1);
		 
		 File aFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		 String sDir = aFile.getAbsolutePath();
		 if(sDir.charAt(sDir.length() -1) != '/')
			 sDir = sDir + "/";
		 sDir += sApk;
		 aFile = new File(sDir);
		 if(!aFile.exists())
			 sDir = "";
		return sDir;
	}

	/**
	 * Compares dotted versions field by field as integers. New "1.3" against old "1.2" is newer,
	 * and new "1.2.1" against "1.2" is newer through its extra field. A missing or non-numeric
	 * value gives false.
	 */
	public boolean hasNewVersion(){
		try{
			boolean bNew = false;
			String sNewVersion = mConfigHelper.load(UPDATE_VERSION);
			String[] sNewToks = sNewVersion.split("\\.");
			
			String sOldVersion = mContext.getString(R.string.version);
			String[] sOldToks = sOldVersion.split("\\.");
			
			int i = 0;
			for(i = 0; i < sOldToks.length && i < sNewToks.length; i++)
			{
				int nNew = Integer.parseInt(sNewToks[i]);
				int nOld = Integer.parseInt(sOldToks[i]);
				if(nNew > nOld){
					bNew = true;
					break;
				}
			}
			if(!bNew && (sNewToks.length > sOldToks.length))
				bNew = true;
			return bNew;
		}catch(Exception e){}
		return false;
	}
	
    /**
     * Sends a GET with a 6000 ms connection timeout. With no sFile it returns the body as text;
     * otherwise it writes the body to sFile and returns that path. A non-200 status or any
     * exception is logged and gives an empty string.
     */
    public String DownloadFromUrl(String sUrl,String sCharSet,String sFile) {   
		String sResult = "";
    	try{
    		DefaultHttpClient aHttpClient = new DefaultHttpClient();   
    		HttpGet aGet = new HttpGet(sUrl);    
    		aHttpClient.getParams().setParameter("http.connection.timeout", 6000); 
    		HttpResponse aResponse = aHttpClient.execute(aGet);    
    		if (HttpStatus.SC_OK == aResponse.getStatusLine()  
    				.getStatusCode()) {      
    			// Without a charset, text is decoded with the platform default and file output
    			// copies raw bytes.
    			boolean bCharSet = ((sCharSet != null && !sCharSet.isEmpty()) ? true : false);
    			byte[] sData = new byte[1024];
  			    InputStream aInputStream = null; 
    			aInputStream = aResponse.getEntity().getContent(); 
  			    if(sFile == null || sFile.isEmpty()){
  				    StringBuffer aBuffer = new StringBuffer(1024);
  				    int nRet = 0;
  				    while((nRet=aInputStream.read(sData)) > 0){
  				    	if(bCharSet)
  				    	    aBuffer.append(new String(sData,0,nRet,sCharSet));
  				    	else
  				    		aBuffer.append(new String(sData,0,nRet));
  				    }
  				    sResult = aBuffer.toString();
  			    }else{
  			        FileOutputStream aFileOutputStream = new FileOutputStream(sFile); 
  				    if(!bCharSet){
  				        int nRet = 0;
  				        while((nRet=aInputStream.read(sData)) > 0){
  				    	    aFileOutputStream.write(sData, 0, nRet);
  				        }
  			        }else{
  				         int nRet = 0;
  				         // With a charset, the body is decoded and re-encoded in the platform
  				         // default. It is written out whenever more than 8192 chars are buffered,
  				         // and once more at the end.
  				         StringBuffer aBuffer = new StringBuffer(1024 * 8);
  				    	 while((nRet=aInputStream.read(sData)) > 0 ){
  				    	     aBuffer.append(new String(sData,0,nRet,sCharSet));
  				    	     if(aBuffer.length() > 1024 * 8){
  				    	    	 aFileOutputStream.write(aBuffer.toString().getBytes());
  				    	    	 aBuffer.delete(0, aBuffer.length());
  				    	     }
  				    	 }
  				    	 aFileOutputStream.write(aBuffer.toString().getBytes());
  			        }
  			        aFileOutputStream.close();
  			        sResult = sFile;
  			    }   
    		}else{   
    			Log.e("Update", "get "+ sUrl + " error:"+aResponse.getStatusLine()  
				    .getStatusCode()); 
    		}
    	}catch(Exception e){
    		    Log.e("Update", "get "+ sUrl + " error:"+e.toString()); 
      	}
    	return sResult;
    } 

    /**
     * True only if the APK exists, its size equals Update_FileLen and its MD5 matches
     * Update_CheckSum, ignoring case.
     */
    public boolean VerifyDownloadApk(){
        String sUrl = getDownloadUrl();
        boolean bRet = false;
        String sApk = sUrl.substring(sUrl.lastIndexOf("/") + 1);     
        File aFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if(aFile == null || !aFile.exists())
        	return false;
        String sDir = aFile.getAbsolutePath();
        if(sDir.charAt(sDir.length() -1) != '/')
		    sDir = sDir + "/";
        sDir += sApk;
        aFile = new File(sDir);
        if(!aFile.exists()){
        	return false;
        }else{
        	if(aFile.length() != getUpgradeFileLen())
        		return false;
        	else{
        		  if(getUpgradeFileMD5().equalsIgnoreCase(MD5.getMD5(aFile))){
        			  bRet = true;
        		  }
        	}
        }
        return bRet;
    }
    
    /**
     * Appends the current version, OS release and ANDROID_ID to R.string.updatebase as query
     * parameters, then saves each line of the reply.
     */
    class CheckUpdateThread extends Thread{
    	public void run(){
    	    String sUrl = mUpdateUrl + "&vendor=samplevendor";
    	    sUrl += "&CurrVersion="+mContext.getString(R.string.version);
    	    sUrl += "&OSVer="+Build.VERSION.RELEASE;
    	    sUrl += "&HardwareID="+ Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
    		String sData = DownloadFromUrl(sUrl,mContext.getString(R.string.char_set),"");
    		if(sData != null && sData.isEmpty() == false){
    		    GNConfigHelper aConfig = GNConfigHelper.getInstance(mContext);	
    			// Limit -1 keeps empty trailing lines, which the length check then skips.
    			String[] sToks = sData.split("\n", -1);
    			for(int i = 0; i < sToks.length; i++){
    				// Splitting only at the first ':' lets values contain colons. "FileLen:1234"
    				// saves Update_FileLen as "1234", and a URL value keeps the colon after its
    				// scheme.
    				String[] sContents = sToks[i].split(":", 2);
    				if(sContents.length < 2)
    					continue;
    				aConfig.save("Update_" + sContents[0], sContents[1]);
    			}
    				
    			if(hasNewVersion()){
    				if(getForceUpdate()){
    				    if(!VerifyDownloadApk())
    				        StartDownloadApk();
    				}
    			}
    		}    		
    	}
    }
    
    /**
     * Saves the APK under the name that getDownloadApk and VerifyDownloadApk look for; the empty
     * charset makes the body be copied as raw bytes.
     */
    class DownloadApkThread extends Thread{
    	public void run(){
    		String sUrl = getDownloadUrl();
    		String sFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(); 
    		String sApkName = sUrl.substring(sUrl.lastIndexOf('/') + 1);
    		sFile += "/" + sApkName;
    		mbDownloadApk = true;
    		DownloadFromUrl(sUrl, "",sFile);
    		mbDownloadApk = false;
    	}
    }
}
