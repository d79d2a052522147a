/*
 * Image file helpers on external storage: a downsampling decoder, writers that compress a Bitmap
 * to JPEG under fixed folders and return the written path or null, and calls around an
 * Uploadfailed/<sub> folder tree. Within that tree, saveTicketShibaiImage creates the folder and
 * writes images, copyFile copies a file in, getAllDataFileName lists the files and
 * removeFotoUpdateFile deletes a file or an empty folder. copyFile does not create its destination
 * folder, so it relies on that folder already existing, for example from saveTicketShibaiImage.
 */
package aldaza.com.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageUtil {
	
	/**
	 * Reads only the image bounds first, then decodes again with an integer inSampleSize taken
	 * from the longer side, e.g. 4000x3000 with pixelW 800 gives 4000/800 = 5. A square image, or
	 * one whose longer side already fits, decodes at sample size 1; RGB_565 uses half the memory
	 * per pixel of ARGB_8888.
	 */
	public static Bitmap ratio(String pathName, float pixelW,float pixelH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 只取尺寸,不加载到内存中
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(pathName, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		int wAndHRealq = 1;		// 缩放的比例，比例值是整数
		if (w > h && w > pixelW) {
			wAndHRealq = (int) (options.outWidth / pixelW);
		} else if (w < h && h > pixelH) {
			wAndHRealq = (int) (options.outHeight / pixelH);
		}
		// A ratio of 0 or less is replaced by 1, meaning full size.
		options.inSampleSize = wAndHRealq <= 0?1:wAndHRealq;
		return BitmapFactory.decodeFile(pathName, options);
	}
	/**
	 * 指定的bitmap存入指定的路径
	 * 
	 * @param mBitmapTmp_
	 *            bitmap
	 * @param filename_
	 *            图片名称
	 */
	public static String saveBitmap2file(Bitmap mBitmapTmp_,
			String filename_) {
		// Writes into bangya/im/image under external storage at JPEG quality 100, creating the
		// folder first. filename_ is appended as given and an existing file is overwritten; null
		// is returned when the file can't be opened or closed.
		String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(sdDir + "/bangya/im/image");
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream fileOutputStream = null;
		Bitmap.CompressFormat compressFormat = CompressFormat.JPEG;//JPEG透明度为黑色
		String filePath = file.getAbsolutePath() + "/" + filename_;
		try {
			fileOutputStream = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// 压缩bitmap
		mBitmapTmp_.compress(compressFormat, 100,
				fileOutputStream);
		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return filePath;
	}
	/**
	 * 指定的bitmap存入指定的路径
	 * 
	 * @param mBitmapTmp_
	 *            bitmap
	 * @param filename_
	 *            图片名称
	 * @return 图片路径
	 */
	public static String saveBitmap2file(Bitmap mBitmapTmp_, String filename_, int index) {
		// Same as the two-argument form, but writes into Photo_LJ and uses index as the JPEG
		// quality, which compress expects in 0 to 100.
		String path = null;
		path = Environment.getExternalStorageDirectory() + "/Photo_LJ";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream fileOutputStream = null;
		Bitmap.CompressFormat compressFormat = CompressFormat.JPEG;//JPEG透明度为黑色
		String filePath = file.getAbsolutePath() + "/" + filename_;
		try {
			fileOutputStream = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// 压缩bitmap
		mBitmapTmp_.compress(compressFormat, 
				index, fileOutputStream);
		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return filePath;
	}
	/**
	 * Copies oldPath to Uploadfailed/<Uploadfailed>/<fileName> under external storage in 1 KB
	 * chunks. Returns false when the source is missing, is not a regular file or is unreadable, or
	 * when any step throws, e.g. because the destination folder doesn't exist yet.
	 */
	public static boolean copyFile(String oldPath,String Uploadfailed, String fileName) {
		boolean flag = false;
		String mUp_path = Environment.getExternalStorageDirectory()+ "/Uploadfailed/"+Uploadfailed;
		try { 
			int byteread = 0;  
			File fileSource = new File(oldPath);   
			if (!fileSource.exists()){
                return false;
            }
			else if (!fileSource.isFile()){
                return false;
            }
			else if (!fileSource.canRead()){
                return false;
            }
			InputStream inStream = new FileInputStream(oldPath); 
			FileOutputStream fs = new FileOutputStream(mUp_path+"/"+fileName); 
			byte[] buffer = new byte[1024]; 
			while ( (byteread = inStream.read(buffer)) != -1) 
			{ 
				fs.write(buffer, 0, byteread); 
			} 
			// flag is set once the whole source has been written, but a failure while closing
			// still reaches the catch and returns false.
			flag= true;
			inStream.close(); 
			fs.flush(); 
			fs.close(); 
		}  
		catch (Exception e) 
		{  
			e.printStackTrace();
			return false;
		}
		return flag;
	}
	/**
	 * 指定的bitmap存入指定的路径
	 * 
	 * @param mBitmapTmp_
	 *            bitmap
	 * @param filename_
	 *            图片名称
	 * @return 图片路径
	 */
	public static String saveTicketShibaiImage(Bitmap mBitmapTmp_, String filename_, int index, String path_) {
		// Creates Uploadfailed/<path_> under external storage if needed and writes the bitmap
		// there as JPEG at quality index; returns the path, or null if the file can't be opened or
		// closed.
		String path = null;
		path = Environment.getExternalStorageDirectory() + "/Uploadfailed/"+path_;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream fileOutputStream = null;
		Bitmap.CompressFormat compressFormat = CompressFormat.JPEG;//JPEG透明度为黑色
		String filePath = file.getAbsolutePath() + "/" + filename_;
		try {
			fileOutputStream = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// 压缩bitmap
		mBitmapTmp_.compress(compressFormat, 
				index, fileOutputStream);
		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return filePath;
	}
	/**
	 * 获取指定上传失败目录下的所有文件路径
	 *
	 * @return 文件路径列表
	 */
	public static ArrayList<String> getAllDataFileName(String path_) {
		String path = null;
		path = Environment.getExternalStorageDirectory() + "/Uploadfailed/"+path_;
		ArrayList<String> datas = new ArrayList<String>();
		File dirFiles = new File(path);
		// listFiles gives null when the folder is missing or unreadable, which leaves the list
		// empty; subfolders are skipped, and each path is built from path plus the file name.
		File[] files = dirFiles.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String filePath = path + "/" + files[i].getName();
					System.out.println("文     件：" + filePath);
					datas.add(filePath);
				}
			}
		}
		return datas;
	}

	public static void removeFotoUpdateFile(String filePath) {
		if(filePath == null || filePath.length() == 0) {
			return;
		} 
		try{
			File file2 = new File(filePath);
			// A regular file is deleted outright; a folder is deleted only when it is empty, and a
			// folder with contents is left alone.
			if(file2.isFile() && file2.exists()){
				
				file2.delete();
				
			return;
			}
			if(file2.isDirectory()){
				File[] files = file2.listFiles();
				if(files == null || files.length == 0){
					file2.delete();
					return;	
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
		/**
	 * 指定的bitmap存入指定的路径
	 *
	 * @param mBitmapTmp_
	 *            bitmap
	 * @param filename_
	 *            图片名称
	 */
	public static String saveBitmap2fileForRotation(Bitmap mBitmapTmp_,
			String filename_) {
		// Writes into aldaza/xmppIm/allfiles at JPEG quality 30 after rotating the bitmap 90
		// degrees, so a 640x480 input is saved as 480x640.
		String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(sdDir + "/aldaza/xmppIm/allfiles");
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream fileOutputStream = null;
		Bitmap.CompressFormat compressFormat = CompressFormat.JPEG;//JPEG透明度为黑色
		String filePath = file.getAbsolutePath() + "/" + filename_;
		try {
			fileOutputStream = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// 图片旋转
		Matrix matrix = new Matrix();
		matrix.setRotate(90);
		// The matrix produces a new rotated bitmap with filtering on, and mBitmapTmp_ itself is
		// not modified.
		Bitmap rotatedBitmap = Bitmap.createBitmap(mBitmapTmp_, 0, 0, mBitmapTmp_.getWidth(),
				mBitmapTmp_.getHeight(), matrix, true);
		// 压缩bitmap
		rotatedBitmap.compress(compressFormat, 30,
				fileOutputStream);
		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return filePath;
	}
}
