/*
 * Holds display data for one file or directory entry, plus static helpers that turn a byte count
 * into a B/KB/MB/GB string, read a permission string by running ls on the path, and return a
 * file's extension or "folder". The helpers share no state with each other or with the instance
 * fields.
 */
package aldaza.com.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.text.DecimalFormat;

public class GNFileInfo {
	public static final int RETURN_TYPE_PATH = 0;
	public static final int RETURN_TYPE_FILE = 1;

	public static final int MARK_UPLEVEL = -1;
	public static final int MARK_CURRENT = 0;
	public static final int MARK_TAILLEVEL = 1;

	public int icon;// 资源文件id
	public String filename;// 文件名
	public String filesize;// 文件大小
	public String timestamp;// 时长/时间戳
	public String permissions;// 文件权限
	public String absolutePath;// 文件绝对路径
	public File file = null;
	public boolean isFile;// 是文件还是文件夹
	public boolean isEnd;// 是否是目录树尾部
	public boolean isChoose;// 是否选中
	public boolean isDel;// 是否是删除
	/**
	 * Starts at 1, the same value as MARK_TAILLEVEL.
	 */
	public int mark = 1;// 目录标识，取值见 MARK_* 常量

	public static String formatFileSize(long fileS) {// 转换文件大小
		// The pattern keeps at most two decimals and drops trailing zeros, so 1536 bytes gives
		// "1.5KB" and 2048 gives "2KB".
		DecimalFormat df = new DecimalFormat("####.##");
		StringBuffer result = new StringBuffer();
		if (fileS < 1024) {
			result.append(df.format((double) fileS)).append("B");
		} else if (fileS < 1048576) {
			result.append(df.format((double) fileS / 1024)).append("KB");
		} else if (fileS < 1073741824) {
			result.append(df.format((double) fileS / 1048576)).append("MB");
		} else if (fileS >= 1073741824) {
			result.append(df.format((double) fileS / 1073741824)).append("GB");
		} else {
			return fileS + "";
		}
		return result.toString();
	}

	public static String getFilePermissions(File file) {// 获取文件权限
		Process mLinuxProcess = null;
		DataOutputStream os = null;
		DataInputStream input = null;
		try {
			String path = file.getAbsolutePath();
			if (file.isFile()) {
				mLinuxProcess = Runtime.getRuntime().exec(new String[] { "ls", "-l", path });
			} else {
				// -ld lists the directory entry itself rather than its contents, so the first
				// output line describes this path.
				mLinuxProcess = Runtime.getRuntime().exec(new String[] { "ls", "-ld", path });
			}
			os = new DataOutputStream(mLinuxProcess.getOutputStream());
			input = new DataInputStream(mLinuxProcess.getInputStream());
			os.flush();
			if (mLinuxProcess.waitFor() == 0) {
				String permissions = input.readLine();
				// For a first line such as "-rw-r--r-- 1 ...", the text from index 1 up to the
				// first space drops the type character and leaves "rw-r--r--".
				return permissions.substring(1, permissions.indexOf(" "));
			}
		} catch (Exception e) {
		} finally {
			try {
				input.close();
				os.close();
			} catch (Exception e) {
			}
			mLinuxProcess.destroy();
		}
		// Reached when ls exits non-zero or when any exception is swallowed above.
		return "";
	}

	public static String getFileExtensions(File file) {// 获取文件后缀
		String fileName = file.getName();
		int dot = fileName.lastIndexOf(".");
		if (dot == -1) {
			if (file.isDirectory()) {
				return "folder";
			} else {
				return "";
			}
		}
		// The result keeps the dot and takes only the last one: "a.tar.gz" gives ".gz", and a name
		// like ".bashrc" is returned whole.
		return fileName.substring(dot, fileName.length());
	}
}
