/*
 * Holds the logged-in user's session state and loads the problem-type catalogue from the server.
 * InitByWeb parses a JSON login reply into profile fields. It starts a background portrait
 * download when the cached image is missing or older than the server's time, registers the vendor
 * and user ids with the shared HTTP client, and requests the type list. The reply comes back
 * through the GNAsyncHttpResponseReceiver callbacks, which rebuild a top-level list and a map of
 * second-level lists keyed by parent id, with mRetryCount limiting retries after a key error.
 * Logoff clears the identity fields and the logged-in flag.
 */
package aldaza.com.util;

import android.content.Context;
import android.util.Base64;

import aldaza.com.GNApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GNClient implements GNAsyncHttpResponseReceiver{
	private GNApplication mApp;

	private boolean mbLogined;
	private String sVendorID;
	private String sCompanyAccount;
	private String sUserID;
	private String sCompanyName;
	private String sNumber;
	private String sRealName;
	private String sPhone;
	private String sMobile;
	private String sGood;
	private String sMiddle;
	private String sBad;
	private String sPortraitTime;
	private String sPortraitUrl;
	private String sVersion;
	private String sUniqueID;
	private String sLoginName;
	private String sPassword;
	private List<GNProblemTypeInfo> mTypeList;
	/**
	 * Second-level problem types, grouped by the parent id taken from the third field of each
	 * server entry.
	 */
	private Map<String,List<GNProblemTypeInfo>> mSecondTypeMap;
	/**
	 * Counts type-list requests since the last success or give-up; onWebKeyError uses it to allow
	 * a single retry.
	 */
	private int mRetryCount;

	public GNClient(GNApplication app)
	{
		mApp=app;
		mbLogined=false;
        mTypeList=new ArrayList<GNProblemTypeInfo>();
        mSecondTypeMap=new HashMap<String, List<GNProblemTypeInfo>>();
	}
	
	/**
	 * Every JSON value is turned into a string. Text fields (companyName, sNum, realName, phone,
	 * mobile, picTime, url) arrive as Base64-encoded GB2312 bytes, while ids and scores are used
	 * as sent. An unparseable reply returns before any field changes and without setting the
	 * logged-in flag.
	 */
	public void InitByWeb(String weblogin)
	{
        Map<String, String> map = new LinkedHashMap<String, String>();
        try {
			JSONObject obj= new JSONObject(weblogin);
			Iterator<String> it=obj.keys();
			while(it.hasNext())
			{
				String key= it.next();
				map.put(key, obj.get(key).toString());			
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// If a decode throws UnsupportedEncodingException, the remaining assignments are skipped,
		// but the client info is still registered, the type list is still requested and the
		// session is still marked logged in.
		try {
	        sVendorID = map.get("aId");
	        sCompanyAccount = map.get("aPassportName");
	        sUserID=map.get("sId");
	        sUniqueID=getUniqueID(sUserID);
	        sCompanyName = new String(Base64.decode(map.get("companyName"),Base64.DEFAULT),"GB2312");
	        if(sCompanyName == null)
	            sCompanyName = "";
	        sNumber = new String(Base64.decode(map.get("sNum"),Base64.DEFAULT),"GB2312");
	        sRealName = new String(Base64.decode(map.get("realName"),Base64.DEFAULT),"GB2312");
	        sPhone = new String(Base64.decode(map.get("phone"),Base64.DEFAULT),"GB2312");
	        sMobile = new String(Base64.decode(map.get("mobile"),Base64.DEFAULT),"GB2312");
	        sGood=map.get("goodCustScore");
	        sMiddle=map.get("midCustScore");
	        sBad=map.get("badCustScore");
	        sPortraitTime=new String(Base64.decode(map.get("picTime"),Base64.DEFAULT),"GB2312");
	        sPortraitUrl=new String(Base64.decode(map.get("url"),Base64.DEFAULT),"GB2312");
	        sVersion=map.get("vipStat");
	        // sLoginName, set through setUserName, picks the subdirectory of the app's external
	        // files area that holds this user's portrait.
	        File dir=mApp.getExternalFilesDir(sLoginName);
	        if(dir!=null&&!sPortraitUrl.isEmpty())
	        {
	        	String portrait=dir.getAbsoluteFile()+"/portrait";
	        	boolean updateportrait=false;
	        	long fileTime=0;
	        	// An empty picTime forces a download. Otherwise the cached file's modification
	        	// time is formatted as yyyy-MM-dd HH:mm:ss and compared as text with picTime,
	        	// which orders correctly when the server uses the same format. A missing file
	        	// gives time 0, the epoch, which sorts before any later server time, so the image
	        	// is fetched.
	        	if(!sPortraitTime.isEmpty())
	        	{
	            	if(!dir.exists()) dir.mkdir();
	        		File file=new File(portrait);
	        		if(file.exists())
	        			fileTime=file.lastModified();
	        		
	        		Date date=new Date(fileTime);
	        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	        		if(sdf.format(date).compareToIgnoreCase(sPortraitTime)<0)
	        			updateportrait=true;
	        	}
	        	else
	        		updateportrait=true;
	        	
	        	if(updateportrait)
	        	{
	        		// The download runs on its own thread; InitByWeb does not wait for it, and its
	        		// outcome is not reported back.
	        		GNUpdatePortrait g=new GNUpdatePortrait(sPortraitUrl,portrait);
	        		g.start();
	        	}
	        }
	        
		} catch (UnsupportedEncodingException e) {
		}
		// Runs after parsing so that later requests, including the type-list request just below,
		// carry these ids.
		mApp.getHttpClient().setClientInfo(sVendorID, sUserID);
		RefreshTypeList();
        mbLogined = true;
	}
	
	/**
	 * Only the identity fields and the flag are reset; profile strings, the password and the type
	 * catalogue keep their last values.
	 */
	public void Logoff()
	{
		mbLogined=false;
		sVendorID="";
        sUserID="";
        sUniqueID="";
        sLoginName = "";
        sCompanyAccount="";
	}
    /**
     * Each call adds one to mRetryCount; the reply arrives in onWebSuccess, onWebKeyError or
     * onWebFail with type "ProblemType".
     */
    private void RefreshTypeList()
    {
    	mRetryCount++;
		mApp.getHttpClient().get(mApp.getApplicationContext(), "/gnapi/GetProblemTypeInfo_v3_5.php", 
				new GNAsyncHttpResponseHandler(this,"ProblemType"));
    }
	
	public boolean isLogined()
	{
		return mbLogined;
	}

	public String getVendorID()
	{
		return sVendorID;
	}
	public String getCompanyAccount()
	{
		return sCompanyAccount;
	}
	public String getUserID()
	{
		return sUserID;
	}
    public String getCompanyName()
    {
    	return sCompanyName;
    }
    public String getNumber()
    {
    	return sNumber;
    }
    public String getRealName()
    {
    	return sRealName;
    }
    public String getPhone()
    {
    	return sPhone;
    }
    public String getMobile()
    {
    	return sMobile;
    }
    public String getGood()
    {
    	return sGood;
    }
    public String getMiddle()
    {
    	return sMiddle;
    }
    public String getBad()
    {
    	return sBad;
    }
    public String getPortraitTime()
    {
    	return sPortraitTime;
    }
    public String getPortraitUrl()
    {
    	return sPortraitUrl;
    }
    public String getVersion()
    {
    	return sVersion;    	
    }
    public String getUserName()
    {
    	return sLoginName;
    }
    public void setUserName(String sName)
    {
        sLoginName=sName;
    }
    public String getPassword()
    {
    	return sPassword;
    }
    public void setPassword(String sPW)
    {
    	sPassword=sPW;
    }
    /**
     * Replaces a null id with an empty string, so this getter never returns null.
     */
    public String getUniqueID()
    {
    	if(sUniqueID==null) sUniqueID="";
        return sUniqueID;
    }
    /**
     * Returns the live list that onWebSuccess clears and refills, so holders of the reference see
     * each refresh; the map getter below behaves the same way.
     */
    public List<GNProblemTypeInfo> getProblemTypeList()
    {
    	return mTypeList;
    }
    public Map<String,List<GNProblemTypeInfo>> getProblemSecondTypeMap()
    {
    	return mSecondTypeMap;
    }
    /**
     * Pads ids that neither start with "f" nor reach nine characters: "f", then zeros, then the
     * id, nine characters in all. For "123", 9-3-1 = 5 zeros give "f00000123", and an 8-character
     * id gets no zeros. Ids starting with "f", or nine or more characters long, are returned
     * unchanged.
     */
    public static String getUniqueID(String id)
    {
        String serial = id;
        if(serial.startsWith("f") == false && serial.length() < 9)
        {
            serial = "f"+"000000000".substring(0, 9-serial.length()-1)+serial;
        }
        return serial;
    }
    /*********************************************************
     * 更新头像线程
     */
    public class GNUpdatePortrait extends Thread
    {
    	private String mUrl;
    	private String mFile;
    	public GNUpdatePortrait(String url,String portraitPath)
    	{
    		mUrl=url;
    		mFile=portraitPath;
    	}
    	/**
    	 * Fetches the URL with a 6000 ms connection timeout and writes the body to the portrait
    	 * path only on HTTP 200. Other statuses and connection errors leave the existing file
    	 * untouched, and every exception is swallowed.
    	 */
    	@Override
    	public void run()
    	{
    		try{
    	        HttpGet request=new HttpGet(mUrl);
    	        org.apache.http.client.HttpClient client=new DefaultHttpClient();
    	        client.getParams().setParameter(org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
    	        HttpResponse r=client.execute(request);        
    	        if(HttpStatus.SC_OK==r.getStatusLine().getStatusCode()){
    	            InputStream is=r.getEntity().getContent();

    	            // Overwrites the portrait file in place. An exception during the copy closes
    	            // the streams and deletes the partly written file.
    	            OutputStream fos=null;
    	            try{
    	            	fos=new FileOutputStream(mFile);
    	            	byte[] buf=new byte[1024];
    	            	for(int len=0;(len=is.read(buf))>-1;)
    	            		fos.write(buf, 0, len);
    	            	fos.close();
    	            	fos=null;
    	            }
    	            finally{
    	            	if(fos!=null)
    	            	{
    	            		try{ fos.close(); } catch(Exception ex) {}
    	            		new File(mFile).delete();
    	            	}
    	            	is.close();
    	            }
    	        }
    		}
    		catch(Exception e)
    		{
    		}
    	}
    }

	/**
	 * Gives the HTTP response handler an Android context through this receiver.
	 */
	@Override
	public Context getContext() {
		return mApp.getApplicationContext();
	}
	@Override
	public void onWebSuccess(String type, String body) {
		mApp.getWebLog().Log("Get Problem type success");
		if(type.equals("ProblemType"))
		{
			mRetryCount=0;
			try{
				// Both collections are cleared first, so an exception partway through leaves only
				// the entries parsed before it.
				mTypeList.clear();
				mSecondTypeMap.clear();
				String[] buf=body.split(";");
				for(int i=0;i<buf.length;i++)
				{
					String[] detail=buf[i].split(":");
					if(detail.length>=3)
					{
						String id=detail[0];
						String info=new String(Base64.decode(detail[1], Base64.DEFAULT),"GB2312");
						String secondid=detail[2];
						
						GNProblemTypeInfo typeinfo=new GNProblemTypeInfo();
						typeinfo.mTypeID=id;
						typeinfo.mTypeDetail=info;
						if(secondid!=null&&!secondid.isEmpty()&&!secondid.equalsIgnoreCase("0"))
						{
							List<GNProblemTypeInfo> list=mSecondTypeMap.get(secondid);
							if(list==null) list=new ArrayList<GNProblemTypeInfo>();
							list.add(typeinfo);
							mSecondTypeMap.put(secondid, list);
						}
						else
						{
							mTypeList.add(typeinfo);
						}
						mApp.getWebLog().Log("TypeID="+detail[0]+";SecondID="+detail[2]+";Info="+info);
					}
				}
			}
			catch(Exception e)
			{
				mApp.getWebLog().Log(e);
			}
		}
	}

	@Override
	public void onWebKeyError(String type) {
		if(mRetryCount>1)
		{
			mApp.getWebLog().Log("Problem type PassWord Error:RetryCount="+mRetryCount);
			mRetryCount=0;
		}
		else
		{
			mApp.getHttpClient().clearWebKey();
			RefreshTypeList();
		}
	}

	@Override
	public void onWebFail(String type, String error) {
		mRetryCount=0;
		mApp.getWebLog().Log("get Problem type fail:"+error);
	}
	
	/**
	 * Non-static inner class, so instances belong to a GNClient. toString returns the decoded
	 * text, so anything rendering the object as a string shows the type description.
	 */
	public class GNProblemTypeInfo
	{
		public String mTypeID;
		public String mTypeDetail;
		public String toString()
		{
			return mTypeDetail;
		}
	}

}
