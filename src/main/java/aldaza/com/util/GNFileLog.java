/*
 * Each instance owns one append-mode writer. InitLog opens it, after trimming an oversized file,
 * and close releases it. Both Log methods write through it only while mbCanLog is set. Before
 * InitLog succeeds, or after close, they still print to Logcat or the stack trace output. Calling
 * InitLog again closes the earlier writer first.
 */
package aldaza.com.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends lines to a file in aldaza_osp on external storage and mirrors each text line to Logcat.
 * Writing to the file starts only after InitLog succeeds.
 */
public class GNFileLog
{
	/**
	 * Set only after the writer is open and the banner is written, so the Log methods never touch
	 * a half-built writer.
	 */
	private volatile boolean mbCanLog = false;
	private FileWriter mFileLog;
	private PrintWriter mThrowableLog;
	private SimpleDateFormat mDateFormat;
	private String mLogPath;
	/**
	 * When false, text lines go to the file without the time prefix.
	 */
	private boolean mbTimestamp = true;
	private String mLogFile;

	public GNFileLog(String LogFile)
	{
		mLogFile = LogFile;
	}
	public GNFileLog(String LogFile, boolean bTimestamp)
	{
		mbTimestamp = bTimestamp;
		mLogFile = LogFile;
	}

	/**
	 * maxSize is in kilobytes: 64 gives a 65536-byte limit before truncation.
	 */
	public void InitLog(int maxSize)
	{
		if (mbCanLog) close();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String sDStateString = Environment.getExternalStorageDirectory().getPath();
			try
			{
				//创建目录
				String temPath = sDStateString + "/aldaza_osp/";
				File sdcard = new File(temPath);
				if (!sdcard.exists())
				{
					sdcard.mkdir();
				}
				//创建日志文件
				temPath = temPath + mLogFile;
				File sdcardFile = new File(temPath);
				if (!sdcardFile.exists())
				{
					sdcardFile.createNewFile();
				}
				// If the file could not be created, logging to the file stays off.
				if (sdcardFile.exists())
				{
					// Must be set before TruncationLog, which reads mLogPath.
					mLogPath = temPath;
					long fileSize = sdcardFile.length();
					int maxFileSize = maxSize * 1024;
					if (fileSize > maxFileSize)
					{
						TruncationLog(maxFileSize);
					}
					mDateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]",
							Locale.getDefault());
					mFileLog = new FileWriter(mLogPath, true);
					mThrowableLog = new PrintWriter(mFileLog);
					String banner = "\n\n" + mDateFormat.format(new Date())
							+ "\n********** " + "Begin New"
							+ " *************\n\n";
					mFileLog.append(banner);
					mFileLog.flush();
					// The format is switched after the banner: the banner carries the full date,
					// and later lines carry only the time.
					mDateFormat = new SimpleDateFormat("[HH:mm:ss] ",
							Locale.getDefault());
					mbCanLog = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public void Log(String text)
	{
		if (mbCanLog)
		{
			try
			{
				String line = mbTimestamp ? mDateFormat.format(new Date()) : "";
				line += text + "\n";
				mFileLog.append(line);
				mFileLog.flush();
			}
			catch (Exception e)
			{
			}
		}
		// Always logged at error level with the file name as tag, whether or not file logging is
		// on.
		Log.e(mLogFile,text);
	}
	public void Log(Throwable e)
	{
		if (mbCanLog)
		{
			// mThrowableLog wraps mFileLog, so stack traces land in the same file.
			e.printStackTrace(mThrowableLog);
			mThrowableLog.append("\n");
			mThrowableLog.flush();
		}
		e.printStackTrace();
	}

	public synchronized void close()
	{
		// Cleared first so concurrent Log calls stop using the writers being closed.
		mbCanLog = false;
		if (mThrowableLog != null)
		{
			try
			{
				mThrowableLog.close();
			} catch (Exception e)
			{ }
			mThrowableLog = null;
		}
		if (mFileLog != null)
		{
			try
			{
				mFileLog.close();
			} catch (Exception e)
			{ }
			mFileLog = null;
		}
		mDateFormat = null;
	}
	private void TruncationLog(int maxFileSize)
	{// 只保留文件末尾不足maxFileSize字节的内容
		String tmpFilePath = mLogPath + ".tmp";
		File sdcardFile = new File(mLogPath);
		File tmpFile = new File(tmpFilePath);
		if (sdcardFile.renameTo(tmpFile))
		{
			try
			{
				sdcardFile.createNewFile(); // 创建新文件
				byte[] buffer = new byte[1024];
				// Keeps one byte under the limit: a 70000-byte file with a 65536 limit seeks to
				// 4465 and copies 65535 bytes.
				long skipBytes = tmpFile.length() - maxFileSize+1;
				FileOutputStream cout = new FileOutputStream(sdcardFile);
				RandomAccessFile cin = new RandomAccessFile(tmpFilePath, "r");

				cin.seek(skipBytes);
				while (true)
				{
					long numRead = cin.read(buffer);
					if (numRead <= 0) break;
					cout.write(buffer, 0, (int) numRead);
				}
				cout.close();
				cin.close();
				// If the rename fails, the original file is left as it was.
				tmpFile.delete();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}
}
