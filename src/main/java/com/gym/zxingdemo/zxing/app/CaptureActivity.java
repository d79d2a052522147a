/*
 * Runs a barcode scanning screen that takes a code from the live camera preview, from a picked
 * gallery image, or from typed text. Camera decoding is delegated to CaptureActivityHandler, which
 * calls back into handleDecode. The camera opens only once onResume has run and a preview surface
 * exists, tracked by hasSurface, and onPause tears the handler and driver down so the next resume
 * rebuilds them. Gallery and typed codes are resolved on background threads, which report failures
 * through msgHandler and handler2 on the main thread. Outcomes go back to the caller as intent
 * extras, or start another screen by action string.
 */
package com.gym.zxingdemo.zxing.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gym.zxingdemo.CheckPermissionUtils;
import com.gym.zxingdemo.R;
import com.gym.zxingdemo.zxing.camera.CameraManager;
import com.gym.zxingdemo.zxing.decoding.CaptureActivityHandler;
import com.gym.zxingdemo.zxing.decoding.InactivityTimer;
import com.example.administrator.bangya.utils.JsonUtil;
import com.gym.zxingdemo.zxing.util.RequsetManagerGet;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.gym.zxingdemo.zxing.util.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;
import com.gym.zxingdemo.zxing.util.Workscpan;
import com.gym.zxingdemo.zxing.view.ViewfinderView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the preview surface's callback and as the click listener of every button, so one onClick
 * dispatches on view id.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * Ties the gallery pick started in selectPhoto to its result in onActivityResult.
	 */
	private static final int REQUEST_CODE = 234;// 请求码
	private static final int SHOW_TOAST_MSG = 0;
	/**
	 * Notified on each camera decode and shut down in onDestroy.
	 */
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Reset to true on every resume and turned off when the ringer mode is not normal.
	 */
	private boolean playBeep;
	/**
	 * Applied to both the left and right channels, at a tenth of full volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	/**
	 * Non-null only while the camera session runs: built in initCamera and quit and cleared in
	 * onPause.
	 */
	private CaptureActivityHandler handler;
	private Button open;
	private Button input;
	private Button scan;
	private Button queding;
	private Button flash_btn;
	private RelativeLayout returnmain;
	private ViewfinderView viewfinderView;
	/**
	 * One shared flag for both torch buttons, so pressing either one flips the same state.
	 */
	private boolean isTorchOff = true;
	private boolean hasSurface;
	/**
	 * Both are reset to null on every resume and then passed into a new CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private ProgressBar zingProgress;
	private View status_bar;
	private View status_bar2;
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Built while the activity is constructed, so its messages run on the main thread. Background
	 * threads send what codes here: 0 for no code in the image, 3, 4 and 5 for different parse or
	 * match failures. Each of those shows a toast and then ends the screen through set().
	 */
	Handler msgHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the picked image yields no decodable code.
			case 0:
				// 弹出异常信息
				Toast.makeText(getApplicationContext(), getString(R.string.weifaxianerweima), Toast.LENGTH_SHORT)
						.show();
				set();
				break;
			// Only shows a toast and keeps the screen open.
			case  2:
				Toast.makeText(getApplicationContext(), getString(R.string.cehgnong), Toast.LENGTH_LONG).show();
				break;
			// Sent when the company id in a view link differs from vendorID.
			case  4:
				Toast.makeText(CaptureActivity.this, getString(R.string.saomianshibai),Toast.LENGTH_LONG).show();
				set();
				break;
			// Sent when parsing a list link throws.
			case 3:
				Toast.makeText(CaptureActivity.this, getString(R.string.saomianshibai),Toast.LENGTH_LONG).show();
				set();
				break;
			// Sent when the Base64 ticket or the ticket id cannot be parsed.
			case  5:
				Toast.makeText(CaptureActivity.this, getString(R.string.saomianshibai),Toast.LENGTH_LONG).show();
				set();
				break;
			}
		};
	};
	/**
	 * Read from the launching intent in onCreate. A non-null laiyuan makes the gallery and
	 * typed-input paths return the raw text instead of looking it up, and workinfo decides whether
	 * a list link opens a screen or returns result code 1.
	 */
	private String workinfo;
	private String laiyuan;
	private String vendorID;

	/**
	 * Exposed so the decoding handler can reach the overlay and the message handler.
	 */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private EditText edittext;
	/**
	 * Panel for typing a code by hand. Its visibility is toggled by the input, scan and returnmain
	 * buttons and by the back key.
	 */
	private RelativeLayout relativelayout;
	/**
	 * Shown while a typed code is being looked up. handler2 hides it again on failure.
	 */
	private ProgressBar inputProgress;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.StatusBarLightMode(this);
		setContentView(R.layout.activity_qrcode_capture_layout);
				
		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(this);
		status_bar = findViewById(R.id.status_bar);
		// Both status bar spacer views are resized to the system status bar height.
		setbarHeight2(this,status_bar);
		status_bar2 = findViewById(R.id.status_bar2);
		setbarHeight2(this,status_bar2);
		Intent intent = getIntent();
		//关于工单
		workinfo = intent.getStringExtra("workinfo");
		vendorID = intent.getStringExtra("VendorID");
		laiyuan = intent.getStringExtra("laiyuan");
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		View goback = findViewById(R.id.goback);
		zingProgress = (ProgressBar) findViewById(R.id.zing_load_message);
		inputProgress = (ProgressBar) findViewById(R.id.zing_input_message);
		goback.setOnClickListener(this);
		flash_btn = (Button) findViewById(R.id.open);
		flash_btn.setOnClickListener(this);
		//相册
		open = (Button) findViewById(R.id.open2);
		open.setOnClickListener(this);
		Button album = (Button) findViewById(R.id.album);
		album.setOnClickListener(this);
		//输入
		input = (Button) findViewById(R.id.input);
		input.setOnClickListener(this);
		scan = (Button) findViewById(R.id.scan);
		scan.setOnClickListener(this);
		returnmain = (RelativeLayout) findViewById(R.id.returnmain);
		returnmain.setOnClickListener(this);
		queding = (Button) findViewById(R.id.queidng);
		queding.setOnClickListener(this);
		edittext = (EditText) findViewById(R.id.edit);
		relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);

		inactivityTimer = new InactivityTimer(this);
		// The panel starts visible while isInputShown is still false, so a back press at this
		// point ends the screen instead of hiding the panel.
		relativelayout.setVisibility(View.VISIBLE);
		initPermission();
	}
	/**
	 * Casts the layout params, so the view must sit inside a RelativeLayout. The height becomes 0
	 * when the status bar lookup fails.
	 */
	public static void setbarHeight2(Context context, View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		params.height  = getStatusBarHeight(context);
		view.setLayoutParams(params);
	}

	//获取状态栏高度-方法2
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		// Reads the resource id from a field of the platform's internal dimen class by reflection,
		// then turns that id into a pixel size. Any exception leaves the result at 0.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statusBarHeight;
	}

	/**
	 * 权限申请
	 */
	private void initPermission() {
			//权限
			String[] ps = CheckPermissionUtils.checkPermission(CaptureActivity.this);
			// Permissions are requested only when the returned array is non-empty, under request
			// code 100.
			if (ps.length != 0) {
				ActivityCompat.requestPermissions(this, ps, 100);

			}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 100){
			// Only the first grant result is checked. An empty result counts as denial, and the
			// screen returns a failure result and finishes.
			if (grantResults.length <= 0  || grantResults[0] != PackageManager.PERMISSION_GRANTED){
				Toast.makeText(getApplicationContext(),"权限获取失败",Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("cordType", "");
				intent.putExtra("success", "0");
				intent.putExtra("errorMsg", "Camera has no permission");
				setResult(RESULT_OK,intent);
				CaptureActivity.this.finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// When the surface already exists, for example on a resume without the surface being
		// destroyed, the camera opens at once. Otherwise opening waits for surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is suppressed in silent and vibrate ringer modes, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Creates the player only once, because initBeepSound skips the work while mediaPlayer is
		// set.
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler quits before the driver closes, and it is nulled so the next initCamera
		// builds a fresh one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Called with each decoded camera result. Empty text shows a toast and leaves the camera
	 * running. Any other text is returned under SCAN_RESULT, a different extra key from the
	 * gallery path's "result", and the screen finishes.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, getString(R.string.saomianshibai),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("SCAN_RESULT", resultString);
			setResult(RESULT_OK, intent);
			CaptureActivity.this.finish();
		}
	}

	private void selectPhoto() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK); // 开启Pictures画面Type设定为image
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE); // 取得相片后返回本画面
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// On an IOException or RuntimeException no handler is created, so nothing is decoded until
		// the camera opens on a later resume.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			// 相机服务不可用
			return;
		}
		// Keeps an existing handler, so a second call within one session does not start a second
		// decode loop.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet,workinfo,vendorID,zingProgress,laiyuan);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the driver twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register for the callback instead of opening
		// the camera at once.
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Uses the music stream so the hardware volume keys control the beep volume.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player makes playBeepSoundAndVibrate skip the sound and only
				// vibrate.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play, so the next start() plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	// 选择相册中的图片后的回调
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick carrying REQUEST_CODE goes on. The path comes from the DATA
		// column, with Utils.getPath as the fallback when that column is null. When the cursor is
		// empty, photo_path keeps its earlier value, and the decode thread still starts.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					photo_path = cursor.getString(columnIndex);
					if (photo_path == null) {
						photo_path = Utils.getPath(getApplicationContext(), data.getData());
					}
				}
				cursor.close();
				// 开启一个后台线程，识别从相册中选择的二维码图片
				releaseImgThread();
			}
		}
	}

	/**
	 * Written on the main thread in onActivityResult and then read by the decode thread that
	 * releaseImgThread starts.
	 */
	private String photo_path;

	/**
	 * 解析二维码图片线程
	 */
	private void releaseImgThread() {
		// Decodes the picked image off the main thread, then either returns the text, follows a
		// link found in it, or looks the text up on the server.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				
				Utils scan = new Utils();
				Result result = scan.scanningImage2(photo_path);
				String resultString="";
				if (result == null) {
					msgHandler.sendEmptyMessage(0);
					return;
				} else {
					// 数据返回
					resultString = Utils.recode(result.toString());
					// A caller that sets laiyuan gets the raw text and the barcode format name
					// back with success "1".
					if (laiyuan != null){
						Intent data = new Intent();
						data.putExtra("result", resultString);
						data.putExtra("cordType", result.getBarcodeFormat().name());
						data.putExtra("success", "1");
						setResult(RESULT_OK,data);
						CaptureActivity.this.finish();
					}else {
						// Text holding the fixed link prefix and version=1 is followed. The part
						// after the last "ticket=" is Base64-decoded. Link text without version=1
						// matches no branch, so the thread ends and the screen stays open.
						if( resultString.contains("https://www.qrservice.example/qrcodelink")){
							if (resultString.contains("version=1")){
								String[] trs = resultString.split("ticket=");
								String result1 = trs[trs.length-1];
								String content;
								try {
									content = new String(Base64.decode(result1.getBytes(),Base64.DEFAULT));
								} catch (IllegalArgumentException e) {
									msgHandler.sendEmptyMessage(5);
									return;
								}
								// The last &-pair gives the type and the second-to-last gives the
								// order name. For example, "ticketList.php?a=1&name=X&type=Y"
								// yields filter "X", and the Base64 decode of "Y" becomes the
								// title.
								if (content.contains("ticketList.php?")){
									try {
										 String[] pl = content.split("&");
										 String[] types = pl[pl.length-1].split("=");
										 String[] orderName = pl[pl.length-2].split("=");
										 // With no workinfo, the worklist screen starts. Otherwise
										 // the filter goes back to the caller with result code 1,
										 // and an empty type gives an empty title there.
										 if (workinfo == null  ){
											 Intent intent = new Intent();
											intent.setAction("com.example.administrator.bangya.workorder.ZxingWorklist");
											intent.addCategory("android.intent.category.DEFAULT");
											intent.putExtra("filter",orderName[orderName.length-1]);
											intent.putExtra("filtertitle",new String(Base64.decode(types[types.length-1].getBytes(),Base64.DEFAULT)));
											startActivity(intent);
											CaptureActivity.this.finish();
										 }else {
											 Intent intent = new Intent();
											 intent.putExtra("filter",orderName[orderName.length-1]);
											 if (types[types.length-1].equals("")){
												 intent.putExtra("filtertitle","");
											 }else {
												 intent.putExtra("filtertitle",new String(Base64.decode(types[types.length-1].getBytes(),Base64.DEFAULT)));
											 }
											 CaptureActivity.this.setResult(1,intent);
											 CaptureActivity.this.finish();
										 }
									} catch (Exception e) {
										msgHandler.sendEmptyMessage(3);
									}
								}else if(content.contains("ticketView.php?")){
									// The value of the first pair is the ticket id and the value
									// of the last pair is the company id. For example,
									// "ticketView.php?tid=42&cid=7" gives id 42 and company "7".
									String[] pl = content.split("&");
									String[] ticket = pl[0].split("=");
									String[] companyid = pl[pl.length-1].split("=");
									if (!vendorID.equals( companyid[companyid.length-1])){
										msgHandler.sendEmptyMessage(4);
										return;
									}else {
										Intent intent = new Intent();
										intent.setAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
										intent.addCategory("android.intent.category.DEFAULT");
										try {
											// Sent as an int. A non-numeric id becomes message 5.
											intent.putExtra("tid",Integer.parseInt(ticket[ticket.length-1]));
										} catch (NumberFormatException e) {
											msgHandler.sendEmptyMessage(5);
											return;
										}
										startActivity(intent);
										CaptureActivity.this.finish();
									}
								}
							}
						}else {
							//获取登录信息
					        SharedPreferences sp_user = getSharedPreferences("userInfo",MODE_PRIVATE);
					        String password = sp_user.getString("password","");
					        String userName = sp_user.getString("userName","");
							//判断编码是否为空
							String publicKey = RequsetManagerGet.getInstance().getPass(password);
							if (!publicKey.equals("")){
								//获取列表数据
								String workReply = RequsetManagerGet.getInstance().getWork(vendorID,publicKey,userName,resultString);
								List<List<Workscpan>> workorderlist = new ArrayList<>();
								if (!workReply.equals("")){
									// Keeps only the text after the last "APIResult;" and splits
									// it into at most three parts: tag, status and payload. For
									// example, "x APIResult;00;{...}" gives "00" and "{...}". The
									// limit of 3 keeps any semicolons inside the JSON payload
									// intact.
									String [] splits = workReply.split("APIResult;");
									String   result13 = "APIResult;"+splits[splits.length-1];
									String[] resultError = result13.split("\\;", 3);
									// Status "00" parses the payload and "04" becomes handler2
									// message 2. Any other status sends nothing.
									if (resultError[1].equals("00")){
										try {
											JSONObject jsonObject = new JSONObject(resultError[2].toString());
											Object ticket = jsonObject.get("ticket");
											JSONArray jsonArray = new JSONArray(ticket.toString());
											// Several tickets hand the scanned text to the
											// multi-ticket screen.
											if (jsonArray.length() > 1){
												Intent intent = new Intent();
												intent.setAction("com.example.administrator.bangya.workorder.ZxingWorkorderTwo");
												intent.addCategory("android.intent.category.DEFAULT");
												intent.putExtra("qcodeIndo", resultString);
												startActivity(intent);
												CaptureActivity.this.finish();
											}else if (jsonArray.length() == 1){
												for (int i = 0;i <jsonArray.length();i++ ){
													Object o1 = jsonArray.get(i);
													JSONObject json = new JSONObject(o1.toString());
													Iterator<String> it =json.keys();
													while(it.hasNext())
													{//遍历JSONObject
														String key=it.next().toString();
														Object value=json.get(key);
														JSONArray jsonArray2 = new JSONArray(value.toString());
														List<Workscpan> work = new ArrayList<>();
														for (int ii = 0;ii < jsonArray2.length();ii++){

															// Element 6 of each record array is parsed as
															// WorkorderIsMian rather than Workscpan. Its isMine
															// becomes the title, and its value is set to the
															// empty string.
															if (ii == 6){
																WorkorderIsMian  workisMinan =  JsonUtil.parser(jsonArray2.get(ii).toString(),WorkorderIsMian.class);
																Workscpan ticke = new Workscpan();
																ticke.value  = "";
																ticke.title  = workisMinan.isMine;
																work.add(ticke);
															}else {
																Workscpan workcon = JsonUtil.parser(jsonArray2.get(ii).toString(),Workscpan.class);
																work.add(workcon);
															}
														}
														Workscpan ticke = new Workscpan();
														ticke.value  = key;
														work.add(ticke);
														workorderlist.add(work);
													}
												}
												Intent intent = new Intent();
												intent.setAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
												intent.addCategory("android.intent.category.DEFAULT");

												// 工单号是每条记录的最后一项
												intent.putExtra("tid",Integer.parseInt(workorderlist.get(0).get(workorderlist.get(0).size()-1).value));
												startActivity(intent);
												CaptureActivity.this.finish();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else if (resultError[1].equals("04")){
										handler2.sendEmptyMessage(2);
									}
								}else {
									handler2.sendEmptyMessage(1);
								}
							}else {
								handler2.sendEmptyMessage(1);
							}
						}
					}
					// The null-result branch and every early return skip this line.
					System.out.println("二维码："+resultString);
				}
			}
		});
		thread.start();
	}

	/**
	 * The common failure exit: it returns success "0" with "Not found" and finishes. It is reached
	 * through msgHandler codes 0, 3, 4 and 5.
	 */
	private void set() {
		Intent data = new Intent();
		data.putExtra("cordType", "");
		data.putExtra("success", "0");
		data.putExtra("errorMsg", "Not found");
		setResult(RESULT_OK,data);
		CaptureActivity.this.finish();
	}

	/**
	 * True only after the input button is pressed. The back key uses it to hide the panel instead
	 * of leaving.
	 */
	private boolean isInputShown = false;
	/**
	 * Built on the main thread for the server lookups. Code 1 covers an empty key or an empty
	 * reply, and code 2 covers status "04". Both re-enable queding and hide inputProgress so the
	 * user can submit again.
	 */
	Handler handler2 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1){
				Toast.makeText(CaptureActivity.this, getString(R.string.wangluoyixhang), Toast.LENGTH_LONG).show();
				inputProgress.setVisibility(View.GONE);
				queding.setEnabled(true);
			}else if (msg.what == 2){
				Toast.makeText(CaptureActivity.this, getString(R.string.meiyoushuju), Toast.LENGTH_LONG).show();
				queding.setEnabled(true);
				inputProgress.setVisibility(View.GONE);
			}
			return false;
		}
	});

	@Override
	public void onClick(View view) {
		// isTorchOff starts as true and the first press calls start(), which turns the torch on.
		// Both buttons share this toggle.
		if (view.getId() == R.id.open) {
			if (isTorchOff) {
				isTorchOff = false;
				CameraManager.start();
			} else {
				isTorchOff = true;
				CameraManager.stop();
			}
		} else if (view.getId() == R.id.album) {
			// 从相册中选取二维码图片
			selectPhoto();
		} else if (view.getId() == R.id.goback) {
			isInputShown = false;
			Intent data = new Intent();
			data.putExtra("cordType", "");
			data.putExtra("success", "0");
			data.putExtra("errorMsg", "No scan");
			setResult(RESULT_OK,data);
			CaptureActivity.this.finish();
		} else if (view.getId() == R.id.input) {
			isInputShown = true;
			relativelayout.setVisibility(View.VISIBLE);
			relativelayout.setAnimation(AnimationUtils.makeInAnimation(this, false));
		} else if (view.getId() == R.id.open2) {
			if (isTorchOff) {
				isTorchOff = false;
				CameraManager.start();
			} else {
				isTorchOff = true;
				CameraManager.stop();
			}
		}else if (view.getId() == R.id.scan){
			isInputShown = false;
			relativelayout.setVisibility(View.GONE);
			relativelayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
		}else if (view.getId() == R.id.returnmain){
			relativelayout.setVisibility(View.GONE);
			relativelayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
		}else if(view.getId() == R.id.queidng){
			String edittexts = edittext.getText().toString();
			// Empty input is ignored. Otherwise the progress bar shows and the button is disabled
			// before either branch runs.
			if (!edittexts.equals("")) {
				inputProgress.setVisibility(View.VISIBLE);
                queding.setEnabled(false);
                // A caller that sets laiyuan gets the typed text back with an empty cordType.
                if (laiyuan != null){
					Intent data = new Intent();
					data.putExtra("result", edittexts);
					data.putExtra("cordType", "");
					data.putExtra("success", "1");
					setResult(RESULT_OK,data);
					CaptureActivity.this.finish();
				}else {
					// Runs the same server lookup as the gallery path, with the typed text as the
					// code. The multi-ticket screen then receives the typed text.
					new Thread(new Runnable() {
						@Override
						public void run() {
							//获取登录信息
							SharedPreferences sp_user = getSharedPreferences("userInfo",MODE_PRIVATE);
							String password = sp_user.getString("password","");
							String userName = sp_user.getString("userName","");
							//判断编码是否为空
							String publicKey = RequsetManagerGet.getInstance().getPass(password);
							if (!publicKey.equals("")){
								//获取列表数据
								String workReply = RequsetManagerGet.getInstance().getWork(vendorID,publicKey,userName,edittexts);
								List<List<Workscpan>> workorderlist = new ArrayList<>();
								if (!workReply.equals("")){
									String [] splits = workReply.split("APIResult;");
									String   result13 = "APIResult;"+splits[splits.length-1];
									String[] resultError = result13.split("\\;", 3);
									// Status "00" parses the payload, and "04" sends handler2
									// message 2.
									if (resultError[1].equals("00")){
										try {
											JSONObject jsonObject = new JSONObject(resultError[2].toString());
											Object ticket = jsonObject.get("ticket");
											JSONArray jsonArray = new JSONArray(ticket.toString());
											if (jsonArray.length() > 1){
												Intent intent = new Intent();
												intent.setAction("com.example.administrator.bangya.workorder.ZxingWorkorderTwo");
												intent.addCategory("android.intent.category.DEFAULT");
												intent.putExtra("qcodeIndo", edittexts);
												startActivity(intent);
												CaptureActivity.this.finish();
											}else if (jsonArray.length() == 1){
												for (int i = 0;i <jsonArray.length();i++ ){
													Object o1 = jsonArray.get(i);
													JSONObject json = new JSONObject(o1.toString());
													Iterator<String> it =json.keys();
													while(it.hasNext())
													{//遍历JSONObject
														String key=it.next().toString();
														Object value=json.get(key);
														JSONArray jsonArray2 = new JSONArray(value.toString());
														List<Workscpan> work = new ArrayList<>();
														for (int ii = 0;ii < jsonArray2.length();ii++){
															if (ii == 6){
																WorkorderIsMian  workisMinan =  JsonUtil.parser(jsonArray2.get(ii).toString(),WorkorderIsMian.class);
																Workscpan ticke = new Workscpan();
																ticke.value  = "";
																ticke.title  = workisMinan.isMine;
																work.add(ticke);
															}else {
																Workscpan workcon = JsonUtil.parser(jsonArray2.get(ii).toString(),Workscpan.class);
																work.add(workcon);
															}
														}
														Workscpan ticke = new Workscpan();
														ticke.value  = key;
														work.add(ticke);
														workorderlist.add(work);
													}
												}
												Intent intent = new Intent();
												intent.setAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
												intent.addCategory("android.intent.category.DEFAULT");

												// 工单号是每条记录的最后一项
												intent.putExtra("tid",Integer.parseInt(workorderlist.get(0).get(workorderlist.get(0).size()-1).value));
												startActivity(intent);
												CaptureActivity.this.finish();

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else if (resultError[1].equals("04")){
										handler2.sendEmptyMessage(2);
									}
								}else {
									handler2.sendEmptyMessage(1);
								}
							}else {
								handler2.sendEmptyMessage(1);
							}
						}
					}).start();
				}
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the panel is shown, back only hides it and consumes the event. Otherwise it
		// returns "No scan", finishes, and still passes the key on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (isInputShown){
					isInputShown = false;
					relativelayout.setVisibility(View.GONE);
					relativelayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
					return true;
				}else{
					Intent data = new Intent();
					data.putExtra("cordType", "");
					data.putExtra("success", "0");
					data.putExtra("errorMsg", "No scan");
					setResult(RESULT_OK,data);
					CaptureActivity.this.finish();
				}
		}
		return super.onKeyDown(keyCode, event);
	}

}
