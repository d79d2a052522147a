/*
 * Records crashes to a log file and passes each one on to the previously installed handler. After
 * construction, Init registers the instance as the default uncaught-exception handler, and Reset
 * restores the saved one. On a crash, thread details, the exception and device and display facts
 * go into GNCrash.log, and the GNCrash preference flag is set to true. ReportCrashLog zips that
 * log under a timestamped name, empties the original, uploads the zip to the feedback URL and
 * clears the flag. GNCrashReportHandler deletes the zip once the server answers.
 */
package aldaza.com.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import aldaza.osp.android.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.Header;

public class GNCrashHandler implements Thread.UncaughtExceptionHandler{
    public static final String TAG = GNCrashHandler.class.getSimpleName();
	/**
	 * Preference key recording whether a crash has been logged since the last upload.
	 */
	public static final String CRASH_REPORT_KEY="GNCrash";
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private GNFileLog mCrashLog;

    public GNCrashHandler(Context context)
    {
    	mContext=context;
    	boolean bCrash=GNConfigHelper.getInstance(mContext).loadBool(CRASH_REPORT_KEY);
    	String file=Environment.getExternalStorageDirectory().getAbsolutePath()+"/aldaza_osp/GNCrash.log";
    	File f=new File(file);
    	long crashlen=0;
    	if(bCrash) crashlen=f.length();
    	mCrashLog=new GNFileLog("GNCrash.log");
		mCrashLog.InitLog(32);
    }
    
    /**
     * Must run after construction; the replaced handler is kept so crashes still reach it and so
     * Reset can put it back.
     */
    public void Init()
    {
    	mDefaultHandler=Thread.getDefaultUncaughtExceptionHandler();
    	Thread.setDefaultUncaughtExceptionHandler(this); 
    }
    
    public void Reset(Context c)
    {
    	mContext=c;
    	Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler); 
    }
    
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        // Display metrics are read first so that width, height and density can go into the report.
        DisplayMetrics dw = mContext.getResources().getDisplayMetrics();

    	mCrashLog.Log("\nuncaughtException:ThreadID="+thread.getId()+",Name="+thread.getName());
    	mCrashLog.Log(ex);
    	
    	String debug=new StringBuffer(256)
    			.append("\nException Device Info:")
    			.append("\nSDK Version:"+android.os.Build.VERSION.SDK_INT+" "+android.os.Build.VERSION.RELEASE)
    			.append("\nProduct:"+android.os.Build.PRODUCT)
    			.append("\nMODEL:" +android.os.Build.MODEL)
    			.append("\nCPU_ABI:" +android.os.Build.CPU_ABI)
    			.append("\nDisplay:" +android.os.Build.DISPLAY)
    			.append("\nDevice:" +android.os.Build.DEVICE)
    			.append("\nHardware:" +android.os.Build.HARDWARE)
    			.append("\nManufacturer" +android.os.Build.MANUFACTURER)
    			.append("\nBrand:" +android.os.Build.BRAND)
    			.append("\nTags:" +android.os.Build.TAGS)
    			.append("\nUser:" +android.os.Build.USER)
    			.append("\n").append("\nWidth:"+dw.widthPixels+";Height:"+dw.heightPixels+"")
    			.append("\nDensity:"+dw.density+";DPI:"+dw.densityDpi)
    			.append("\n\n")
    			.toString();
    	mCrashLog.Log(debug);
    	// The log is closed and the flag saved before the crash is handed to the previous handler,
    	// since control leaves this method at that point.
    	mCrashLog.close();
    	GNConfigHelper.getInstance(mContext).saveBool(CRASH_REPORT_KEY,true);
		mDefaultHandler.uncaughtException(thread, ex);
	}
	
	private void ReportCrashLog(String file)
	{
        	// For a path ending "/GNCrash.log", the zip becomes "GNCrash_" plus the yyyyMMddHHmmss
        	// time plus ".Zip" in the same directory, and its single entry is named "GNCrash.log".
        	SimpleDateFormat sDateFormat=new SimpleDateFormat("_yyyyMMddHHmmss",Locale.getDefault());	

        	String upfile=file.substring(0,file.lastIndexOf('.'))+sDateFormat.format(new   java.util.Date())+".Zip";
        	String name=file.substring(file.lastIndexOf('/')+1);
        	ZipOutputStream zip=null;
        	FileInputStream input=null;
        	try{
        		byte buff[]=new byte[1024];
        		zip=new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(upfile)));
                zip.putNextEntry(new ZipEntry(name));
                input=new FileInputStream(file);
                int count;
                while((count=input.read(buff))>0) {
                    zip.write(buff, 0, count);
                }
                zip.closeEntry();
                zip.flush();
                input.close();
                // Once copying succeeds, the log is overwritten with a single newline so the next
                // report starts from an almost empty file; an exception earlier skips this.
                FileWriter writer=new FileWriter(file);
                writer.write('\n');
                writer.close();
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        	finally{
        		try{
        			if(zip!=null) zip.close();
        			if(input!=null) input.close();
        		}
        		catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        	
        	File f=new File(upfile);
        	// Uploads only a zip that exists and is non-empty. The flag is cleared as soon as the
        	// post is queued, not when the server replies.
        	if(f.exists()&&f.length()>0)
        	{
        		try{
	        		AsyncHttpClient client=new AsyncHttpClient();
	        		client.setTimeout(10000);
	        		String extern=mContext.getString(R.string.aldaza_feedback);
	        		RequestParams params=new RequestParams();
	        		params.add("version", mContext.getString(R.string.version));
	        		params.add("productName", mContext.getString(R.string.product_name));
	        		
	        		// version and productName come from string resources, and the zip goes as the
	        		// multipart field logfileName.
	        		params.put("logfileName", new File(upfile));
	        		
	        		client.post(mContext, extern, params, new GNCrashReportHandler(upfile));
	        		GNConfigHelper.getInstance(mContext).saveBool(CRASH_REPORT_KEY, false);
        		}
        		catch(Exception e)
        		{
        			e.printStackTrace();
        		}
        	}
	}
    
	/**
	 * Deletes the zip on success and on failure alike, so a failed upload is not retried from this
	 * file.
	 */
	public static class GNCrashReportHandler extends AsyncHttpResponseHandler
	{
		private String mDeleteFile;
		public GNCrashReportHandler(String File)
		{
			mDeleteFile=File;
		}
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] result) 
        {
        	if(result==null)
                Log.i("CrashReport", "onSuccess:"+statusCode);
        	else
                Log.i("CrashReport", "onSuccess:"+statusCode+";"+new String(result));
        	File f=new File(mDeleteFile);
        	f.delete();
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) 
        {
        	String buf=";";
        	if(responseBody!=null) 
            	buf=";"+new String(responseBody)+";";
        	if(error!=null)
            	buf=buf+error.toString();
            Log.i("CrashReport", "onFailure:"+statusCode+buf);
        	File f=new File(mDeleteFile);
        	f.delete();
		}
	}
}
