/*
 * Wraps the app's private SharedPreferences file "aldaza.osp" for string, long and boolean
 * settings. One lazily created instance writes values, commits them synchronously and then tells
 * each registered listener which key changed. Reads also exist as static methods that any Context
 * can call without the instance.
 */
package aldaza.com.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class GNConfigHelper {
	private Context mContext;
	private static String PREFS_NAME="aldaza.osp";
	private static GNConfigHelper mInstance;
	private List<OnConfigChangeListener> mListener;
	
	private GNConfigHelper(Context c)
	{
		mContext=c;
		mListener=new ArrayList<OnConfigChangeListener>();
	}
	/**
	 * The first caller's application context is kept; later calls return that same instance and
	 * ignore their argument.
	 */
	public static GNConfigHelper getInstance(Context c)
	{
		if(mInstance==null)
			mInstance=new GNConfigHelper(c.getApplicationContext());
		return mInstance;
	}
	
	public interface OnConfigChangeListener
	{
		public void OnConfigChange(String key);
	}
	/**
	 * Listeners are notified in registration order, and one added twice is notified twice;
	 * removeListener drops only its first occurrence.
	 */
	public void addListener(OnConfigChangeListener l)
	{
		mListener.add(l);
	}
	public void removeListener(OnConfigChangeListener l)
	{
		mListener.remove(l);
	}
	/**
	 * commit completes before NotifyChange runs, so a listener that reloads the key reads the new
	 * value; saveLong and saveBool follow the same order.
	 */
	public void save(String key,String value)
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
        NotifyChange(key);
	}
	public void saveLong(String key,long value)
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
        NotifyChange(key);
	}
	
	public void saveBool(String key,Boolean value)
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
        NotifyChange(key);
	}
	
	public String load(String key)
	{
		return GNConfigHelper.load(mContext,key);
	}
	public long loadLong(String key)
	{
		return GNConfigHelper.loadLong(mContext,key);
	}
	public boolean loadBool(String key)
	{
		return GNConfigHelper.loadBool(mContext,key);
	}
	
	public String load(String key,String def)
	{
		return GNConfigHelper.load(mContext,key,def);
	}
	public long loadLong(String key,long def)
	{
		return GNConfigHelper.loadLong(mContext,key,def);
	}
	public boolean loadBool(String key,boolean def)
	{
		return GNConfigHelper.loadBool(mContext,key,def);
	}
	
	/**
	 * A missing key reads as "" here, 0L in loadLong and false in loadBool; the overloads taking
	 * def return that value instead.
	 */
	public static String load(Context c,String key)
	{
		SharedPreferences settings = c.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	
	public static long loadLong(Context c,String key)
	{
		SharedPreferences settings = c.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getLong(key, 0L);
	}
	
	public static boolean loadBool(Context c,String key)
	{
		SharedPreferences settings = c.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}
	
	public static String load(Context c,String key,String def)
	{
		SharedPreferences settings = c.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, def);
	}
	
	public static long loadLong(Context c,String key,long def)
	{
		SharedPreferences settings = c.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getLong(key, def);
	}
	
	public static boolean loadBool(Context c,String key,boolean def)
	{
		SharedPreferences settings = c.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, def);
	}
	/**
	 * Runs on the thread that saved, once per save, with the key just written.
	 */
	private void NotifyChange(String key)
	{
		for(int i=0;i<mListener.size();i++)
			mListener.get(i).OnConfigChange(key);
	}

}
