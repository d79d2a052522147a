/*
 * Static Android helpers gathered in one class. They check whether this app's task is in front or
 * a service is running, launch image pickers and turn the returned Uri into a file path, copy
 * provider content into app storage, decode and overlay bitmaps, build nested directories, convert
 * between epoch time and a day-count double, and return to the login screen. The Uri helpers chain
 * together: getImagePathFromUriAfter19 sorts document Uris by authority, then hands the resulting
 * content Uri to getImagePathFromUri, which queries the DATA column. No state is kept between
 * calls.
 */
package aldaza.com.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import aldaza.com.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GNUtilFunction {
	/**
	 * Asks for only the single most recent task and returns true when that task's top activity has
	 * this app's package name; an empty task list gives false.
	 */
	public static boolean isCurrentActive(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			String topActivityPkgName = runningTaskInfos.get(0).topActivity.getPackageName();
			return !topActivityPkgName.isEmpty() && topActivityPkgName.equals(context.getPackageName());
		}
		return false;
	}

	/**
	 * 查看服务是否已经启动
	 */
	public static boolean IsServiceWorking(ActivityManager am, String className) {
		// Scans every running service the system reports and compares full class names, so
		// className must be the fully qualified name, not the simple name.
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serviceInfo : runningService) {
			if (serviceInfo.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens a picker for any image type through ACTION_GET_CONTENT; the chosen Uri arrives in
	 * onActivityResult under request code mTAKE_PICTURE.
	 */
	public static void selectImageUri(Activity activity, int mTAKE_PICTURE) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, mTAKE_PICTURE);
	}
	
	/**
	 * Same as selectImageUri but uses ACTION_OPEN_DOCUMENT, whose document Uris are what
	 * getImagePathFromUriAfter19 resolves.
	 */
	public static void selectImageUriAfterAndroid19(Activity activity, int mTAKE_PICTURE) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, mTAKE_PICTURE);
	}
	

	
	/**
	 * 根据Image的Uri和selection获取到图片的真实路径
	 */
	public static String getImagePathFromUri(Activity activity, Uri uri, String selection, String[] selectionArgs) {
		// The empty string, not null, is returned for a null Uri, an unhandled scheme, or a query
		// that finds no row or no DATA column.
		if (uri == null)
			return "";
		String path = "";
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated like a file Uri, and its path is used directly.
		if (scheme == null)
			path = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme))
			path = uri.getPath();
		else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			//根据Image的Uri和selection获取到图片的真实路径
			String[] projection = {MediaStore.Images.ImageColumns.DATA};
			// selection and selectionArgs narrow the query, e.g. "_id=?" with {"42"} picks one
			// media row; only the first row's DATA value is read.
			Cursor cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1)
						path = cursor.getString(index);
				}
				cursor.close();
			}
		}
		return path;
	}
	
	
	/**
	 * 19以上装换图片路径
	 */
	public static String getImagePathFromUriAfter19(Activity activity, Uri uri) {
		String imagePath = null;
		//需要判断Uri是否为DocumentsContract
		if (null != uri) {
			try {
				// DocumentsContract is reached through reflection, so any failed lookup or
				// invocation, like any other exception here, lands in the catch and yields null.
				Class<?> claDocumentsContract = Class.forName("android.provider.DocumentsContract");
				Method isDocumentUriMethod = claDocumentsContract.getMethod("isDocumentUri", Context.class, Uri.class);
				Method getDocumentIdMethod = claDocumentsContract.getMethod("getDocumentId", Uri.class);
				if ((Boolean) isDocumentUriMethod.invoke(null, activity, uri)) {
					String documentId = (String) getDocumentIdMethod.invoke(null, uri);
					if (uri.getAuthority().equals("com.android.externalstorage.documents")) {
						// An external-storage id has the form volume:relative/path. Only the
						// primary volume is mapped, onto the external storage root plus the
						// relative part. Other volumes fall through to the scheme checks below,
						// and an id without a colon throws and yields null.
						String[] idArray = documentId.split(":");    //documentId是字符串形式
						if (idArray[0].equals("primary")) {
							String pathName = idArray[1];
							//getExternalStorageDirectory()获取外部存储目录，即 SDCard
							String sdCardDir = Environment.getExternalStorageDirectory() + "/";
							imagePath = sdCardDir + pathName;
							return imagePath;
						}
					}
					//该URI是内容提供者的URI
					else if (uri.getAuthority().equals("com.android.providers.downloads.documents")) {
						//getDocumentId(uri)获取的documentId为数字形式的字符
						
						Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
						imagePath = getImagePathFromUri(activity, downloadUri, null, null);
						return imagePath;
					}
					//如果是进一步的文件信息
					else if (uri.getAuthority().equals("com.android.providers.media.documents")) {
						// A media id has the form type:rowId, e.g. image:42 selects the images
						// table and queries _id=42. An unrecognised type leaves mediaUri null, so
						// getImagePathFromUri returns the empty string.
						String[] idArray = documentId.split(":");
						//这里主要是显示媒体库类型的判断
						String type = idArray[0]; //image,video,audio
						Uri mediaUri = null;
						if ("image".equals(type)) {
							mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						} else if ("video".equals(type)) {
							mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						} else if ("audio".equals(type)) {
							mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
						}
						String selection = MediaStore.Images.Media._ID + "=?";
						String selectionArgs[] = new String[]{idArray[1]};
						imagePath = getImagePathFromUri(activity, mediaUri, selection, selectionArgs);
						return imagePath;
					}
				}
				// MediaStore (and general)
				if ("file".equalsIgnoreCase(uri.getScheme())) {
					return uri.getPath();
				}
				// For this photos authority, the last path segment is returned as it is instead of
				// a queried path.
				if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
					// Return the remote address
					if (uri.getAuthority().equals("com.google.android.apps.photos.content"))
						return uri.getLastPathSegment();
					return getImagePathFromUri(activity, uri, null, null);
				}
				
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	/**
	 * Copies the content behind uri into the app's private files directory, named after the
	 * provider's DISPLAY_NAME, and returns the copy's path, or null on any failure. Taking
	 * getName() of the display name drops directory parts, and the canonical-path check below
	 * rejects a name that would still resolve outside filesDir. An existing file of the same name
	 * is overwritten.
	 */
	public static String getFilePathForN(Context context, Uri uri) {
		try {
			Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
			/*
			 * Get the column indexes of the data in the Cursor,
			 * * move to the first row in the Cursor, get the data,
			 * * and display it.
			 * */
			int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			returnCursor.moveToFirst();
			String name = new File(returnCursor.getString(nameIndex)).getName();
			File filesDir = context.getFilesDir();
			File file = new File(filesDir, name);
			if (!file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
				returnCursor.close();
				return null;
			}
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			FileOutputStream outputStream = new FileOutputStream(file);
			int read = 0;
			int maxBufferSize = 1024 * 1024;
			int bytesAvailable = inputStream.available();
			// available() is only a hint, so the buffer is capped at 1 MiB, e.g. 5,000,000
			// reported bytes give a 1,048,576-byte buffer; the loop reads until -1 whatever the
			// size.
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);
			// available() may report 0; a zero-length buffer would never reach end of stream
			if (bufferSize <= 0) {
				bufferSize = 1024;
			}
			final byte[] buffers = new byte[bufferSize];
			while ((read = inputStream.read(buffers)) != -1) {
				outputStream.write(buffers, 0, read);
			}
			returnCursor.close();
			inputStream.close();
			outputStream.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 加载本地图片
	 */
	public static Bitmap loadBitmap(String file, Bitmap.Config colors) {
		
		// Decodes the whole file at full size in the requested pixel config; it returns null when
		// the file can't be decoded or memory runs out, since both errors are caught.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inPreferredConfig =colors;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(file, opts);
		} catch (Exception e) {
			// 出现异常后什么也不做
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// 出现内存溢出异常后什么也不做
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * 递归创建文件夹
	 *
	 * @param dirPath
	 *            欲创建的文件夹路径
	 * @return 如果创建成功，则返回true，否则返回false
	 */
	public static boolean CreateDirectorys(String dirPath) {
		// Walks each '/'-separated prefix and creates missing ones one level at a time. Trace for
		// /a/b/c: the prefixes are /, /a and /a/b, then indexOf returns -1 and the loop ends, and
		// the last level is made after the loop. The first prefix takes one character, so dirPath
		// must not be empty.
		int lastPos = 1;
		boolean returnval = true;
		while (lastPos > 0 && returnval) {
			String tempstr = dirPath.substring(0, lastPos);
			File file = new File(tempstr);
			if (!file.exists()) {
				// A failed mkdir stops the walk, but the final directory is still attempted below.
				returnval = file.mkdir();
			}
			lastPos++;
			lastPos = dirPath.indexOf('/', lastPos);
		}
		// 最后检查和创建最后一个目录
		File file = new File(dirPath);
		// If the last directory was missing, the result is that mkdir's outcome alone; otherwise
		// it is the outcome of the prefix walk.
		if (!file.exists())
			return file.mkdir();
		else
			return returnval;
	}
	/** * 格式化时间日期 */
	public static String FormatDateToWindowDoubleString(){
		// 距1899-12-31的天数（Windows double 日期）
		double g1899 = System.currentTimeMillis()-(-2209017600000.0);
		// Shifting the epoch milliseconds by that fixed offset and dividing by 86,400,000 ms per
		// day gives a fractional day count whose fraction is the time of day, e.g. .5 is 12 hours.
		double days = g1899/(24*3600* 1000 * 1.0);
		return Double.toString(days);
	}
	/** * 格式化时间日期 ,把服务器的windows double时间转换为HH:mm:ss * */
	public static String FormatWindowDoubleToTimeString(String time_) {
		// Null or empty input yields the current time as HH:mm:ss, which is also printed to
		// standard out.
		if (time_ == null ||time_.equals("")) {
			//1:获得当前时间
			long nowLong = System.currentTimeMillis();
			//1.2:把长整型转换成指定格式的字符串
			SimpleDateFormat sdfString = new SimpleDateFormat("HH:mm:ss");
			String timeString = sdfString.format(nowLong);
			System.out.println(timeString);
			return timeString;
		}
		SimpleDateFormat formatter1;
		formatter1  =  new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
		// This reverses FormatDateToWindowDoubleString: the day count times 86,400,000 ms plus the
		// same offset gives epoch milliseconds, e.g. 0.25 adds 21,600,000 ms (6 hours) to the
		// base. A non-numeric string throws NumberFormatException to the caller.
		double  dayMillis= Double.valueOf(time_)*(24*60 *60*1000);
		double g1899_ = -2209017600000.0;
		double epochMillis = g1899_ + dayMillis;
		Date date = new Date((long) epochMillis);
		// Only the time of day is shown, in the default time zone, so the date part of the value
		// is dropped.
		return formatter1.format(date);
	}

	/**
	 * Returns a mutable ARGB_8888 copy of farBitmap with flowBitmap drawn on it, its top-left
	 * corner at (width, height). Those arguments are offsets, not a size, and farBitmap itself
	 * stays unchanged.
	 */
	public static Bitmap UnitBitmap(Bitmap farBitmap,Bitmap flowBitmap,int width,int height){
		Bitmap farMap=farBitmap.copy(Bitmap.Config.ARGB_8888,true);
		Canvas canvas=new Canvas(farMap);
		canvas.drawBitmap(flowBitmap,width,height,new Paint());
		return farMap;
	}

	/**
	 * Starts LoginActivity with the action AldaZa.OSP.Relogin, then finishes the calling activity
	 * so it leaves the back stack.
	 */
	public static void ReLogin(Activity activity){
		Intent mainIntent = new Intent(activity,LoginActivity.class);
		mainIntent.setAction("AldaZa.OSP.Relogin");
		activity.startActivity(mainIntent);
		activity.finish();
	}

}
