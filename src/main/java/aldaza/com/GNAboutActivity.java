/*
 * Shows the about screen with the app name and version, and runs the update flow held by GNUpdate
 * when the user taps the new-version row. StartCheckVersion takes one of three paths. With no
 * newer version it shows a plain notice. With a newer version whose apk already verifies, it shows
 * a feature list with an install button. Otherwise it opens a progress dialog and starts a
 * CheckDownloadProgress thread, which shares mProgress and mUpdate with the UI and calls
 * StartCheckVersion again once the download stops.
 */
package aldaza.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import aldaza.com.util.GNUpdate;
import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

import java.io.File;
import java.util.Locale;

public class GNAboutActivity extends Activity implements
		View.OnClickListener
{
	private TextView mAboutText;
	private TextView mTitle;
	private TextView mVersionNumber;
	private ImageView mNewVersionImg;
	private View mCheckNewVersion;
	private ImageButton mGoBack;
	private ProgressDialog mProgress;
	private GNUpdate mUpdate;
	/**
	 * Polling thread behind the open progress dialog; the dialog's cancel button sets its stop
	 * flag and clears this field to null.
	 */
	private CheckDownloadProgress mDownlaodThread;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A recreated instance does not rebuild the screen; it hands control to
		// GNUtilFunction.ReLogin and returns, so every view field stays null.
		if (savedInstanceState != null)
		{
			GNUtilFunction.ReLogin(this);
			return;
		}
		setContentView(R.layout.about);
		mGoBack = (ImageButton) findViewById(R.id.left_button);
		mGoBack.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(getString(R.string.about) + " " + getString(R.string.app_name));

		mAboutText = (TextView) findViewById(R.id.about_version_text);
		mAboutText.setText(getString(R.string.android_version) +
			getString(R.string.version));

		mCheckNewVersion = findViewById(R.id.about_new_version);
		mCheckNewVersion.setOnClickListener(this);
		mNewVersionImg = (ImageView) findViewById(R.id.new_version_img);
		mVersionNumber = (TextView) findViewById(R.id.version_number);
		mVersionNumber.setText(R.string.version);
		mUpdate = GNUpdate.getInstance(this);
		// The marker image is only ever made visible in this class, never hidden again.
		boolean bHasNewVersion=mUpdate.hasNewVersion();
		if(bHasNewVersion)
			mNewVersionImg.setVisibility(View.VISIBLE);
	}

	public void onClick(View v)
	{
		int id=v.getId();
		if (id == R.id.left_button)
			finish();
		else if (id == R.id.about_new_version) StartCheckVersion();
	}

	private void StartCheckVersion()
	{
		String newFeature;
		String message;
		if (mUpdate.hasNewVersion())
		{
			boolean bDown=mUpdate.VerifyDownloadApk();
			if (bDown)
			{
				newFeature = mUpdate.getNewFeature();
				String language;
				// Country code CN, compared in lower case, picks the "zh" block of the feature
				// text; every other country gets "en".
				if (Locale.getDefault().getCountry()
					.toLowerCase(Locale.getDefault())
					.equals("cn"))
					language = "zh";
				else
					language = "en";

				// Skips the two-character language code, takes the braced block after it and
				// splits that on '|', one feature per output line; the -1 limit keeps empty
				// entries.
				int begin = newFeature.indexOf(language);
				newFeature = newFeature.substring(begin + 2);
				begin = newFeature.indexOf('{');
				newFeature = newFeature.substring(begin + 1);
				int end = newFeature.indexOf('}');
				newFeature = newFeature.substring(0, end - 1);
				String[] features = newFeature.split("\\|", -1);
				StringBuffer feature = new StringBuffer();
				for (int i = 0; i < features.length; i++)
				{
					feature.append(features[i]);
					feature.append("\n");
				}
				newFeature = feature.toString();
				message = String.format(getResources().getString(R.string.new_feature), newFeature);
				AlertDialog.Builder dlg = new AlertDialog.Builder(this);
				dlg.setIcon(R.drawable.icon_log).setTitle(R.string.info_tip);
				dlg.setMessage(message);
				dlg.setNegativeButton(R.string.cancel_button,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
				dlg.setPositiveButton(R.string.ok_button,
					new DialogInterface.OnClickListener()
					{
						public void onClick(
							DialogInterface dialog,
							int which)
						{
							// ACTION_VIEW with the package-archive MIME type hands the downloaded
							// file to the system installer.
							Intent intent = new Intent(
								Intent.ACTION_VIEW);
							intent.setDataAndType(
								Uri.fromFile(new File(
									mUpdate
										.getDownloadApk())),
								"application/vnd.android.package-archive");
							startActivity(intent);
						}
					});
				dlg.show();
			}
			else
			{
				mProgress = new ProgressDialog(this);
				mProgress.setIcon(R.drawable.icon_log);
				mProgress.setTitle(R.string.info_tip);
				mProgress.setMessage(getString(R.string.download_new));
				mProgress.setIndeterminate(false);
				mProgress.setMax(100);
				mProgress.setProgress(0);
				// The user can close the dialog only through its cancel button, which stops the
				// polling thread; when the download ends, the thread closes it.
				mProgress.setCancelable(false);
				mProgress.setCanceledOnTouchOutside(false);

				mProgress.setButton(getString(R.string.cancel_button),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							if (mDownlaodThread != null)
							{
								mDownlaodThread.mbStop = true;
								mDownlaodThread = null;
							}
							dialog.dismiss();
						}
					});
				mProgress.show();
				// A fresh thread is started each time this branch runs; any earlier one was told
				// to stop by the cancel button.
				mDownlaodThread = new CheckDownloadProgress();
				mDownlaodThread.start();
			}

		}
		else
		{
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setIcon(R.drawable.icon_log).setTitle(R.string.info_tip);
			dlg.setMessage(R.string.check_current_new);
			dlg.setCancelable(false);
			dlg.setPositiveButton(R.string.ok_button,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
			dlg.show();
		}
	}

	/**
	 * Polls the apk file size about once a second and shows it as a percentage of the expected
	 * length, until the download ends.
	 */
	class CheckDownloadProgress extends Thread
	{
		public boolean mbStop = false;

		public void run()
		{
			try
			{
				// If no download is running, this starts one and waits a second before reading
				// sizes; a download already in progress is followed without being restarted.
				if (!mUpdate.isApkDownloading())
				{
					mUpdate.StartDownloadApk();
					Thread.sleep(1000);
				}
				// The expected length is read once; only the file size on disk is read again on
				// each pass.
				long len = mUpdate.getUpgradeFileLen();
				File apk = new File(mUpdate.getDownloadApk());
				while (!mbStop)
				{
					Thread.sleep(500);
					// progress in percent, matching the dialog's max of 100
					int rate = (int) (apk.length() * 100 / len);
					mProgress.setProgress(rate);
					Thread.sleep(500);
					// Checked after the second sleep, so a cancel pressed during the wait ends the
					// thread before it can dismiss the dialog or restart the flow.
					if (mbStop)
						return;
					// the download has ended: a verified apk gets the install prompt
					if (!mUpdate.isApkDownloading())
					{
						// Dismissing the dialog and opening the next one touch views, so that work
						// is posted to the UI thread; an apk that fails verification leaves the
						// screen with no dialog.
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								mProgress.dismiss();
								if (mUpdate.VerifyDownloadApk())
									StartCheckVersion();
							}
						});
						return;
					}
				}
			}
			catch (Exception e)
			{

			}
		}
	}
}
