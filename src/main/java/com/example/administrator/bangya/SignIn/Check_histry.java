/*
 * Shows a map of sign-in points for one day and lets the user pick another date to reload them.
 * onCreate takes the first date text and point list from the Intent and draws them. Picking a date
 * in Timeselector starts getinfo, which fetches and parses JSON on a new thread and posts a coded
 * message to handler. On the main thread, handler replaces latLngs and calls setmark, which
 * redraws numbered markers and centres the map on the last point. onDestroy nulls bmapView, so
 * handler ignores results that arrive afterwards.
 */
package com.example.administrator.bangya.SignIn;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.utils.ImageUtilpint;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Check_histry extends BaseActivity  {


	/**
	 * This map controller is taken from bmapView in onCreate, and all marker and camera calls go
	 * through it.
	 */
	private BaiduMap mBaiduMap;

	/**
	 * Holds the points currently drawn. It is set from the Intent in onCreate and from worker
	 * results in handler, and it is only read on the main thread.
	 */
	private List<LatLng> latLngs = new ArrayList<>();
	LinearLayout goBack;
	ConstraintLayout title;
	MapView bmapView;
	TextView count;
	TextView time;
	ConstraintLayout timelay;
	ConstraintLayout butmaplay;
	/**
	 * The date picker opened by timelay; its callback starts a reload for the chosen day.
	 */
	private Timeselector timeselector;

	/**
	 * Runs on the main thread, so the worker thread hands results here to touch views and the map.
	 * Codes 1 to 4 clear the old markers and redraw from latLngs, which 1 and 2 first replace with
	 * the list in msg.obj; 3 (empty response) and 4 (bad JSON) also show a toast; 5 shows the
	 * server's message and keeps the points.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// onDestroy sets bmapView to null, so a response that arrives after the screen has
			// closed is dropped here instead of touching released views.
			if (bmapView == null) {
				return false;
			}
			if (msg.what == 1) {
				regReqCodeGifView.setVisibility(View.GONE);
				// Code 2 always carries an empty list. After clearing, setmark then only resets
				// the count text to zero.
				latLngs = (List<LatLng>) msg.obj;
				mBaiduMap.clear();
				setmark();
			} else if (msg.what == 2) {
				regReqCodeGifView.setVisibility(View.GONE);
				latLngs = (List<LatLng>) msg.obj;
				mBaiduMap.clear();
				setmark();
			} else if (msg.what == 3) {
				// latLngs is not changed here, so the previous points are cleared and drawn again
				// before the toast appears.
				regReqCodeGifView.setVisibility(View.GONE);
				mBaiduMap.clear();
				setmark();
				Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));

			} else if (msg.what == 4) {
				regReqCodeGifView.setVisibility(View.GONE);
				mBaiduMap.clear();
				setmark();
				Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.server_error));

			} else if (msg.what == 5) {
				regReqCodeGifView.setVisibility(View.GONE);
				Utils.showShortToast(MyApplication.getContext(), String.valueOf(msg.obj));
			}
			// When the callback returns false, Handler's own handleMessage is also called, and for
			// a plain Handler it does nothing.
			return false;
		}
	});


	ProgressBar regReqCodeGifView;
	View userinfoStatusBarView;

	@Override
	protected void initView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_histry);
		ButterKnife.bind(this);
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.StatusBarLightMode(this);
		ActivityColleror.addActivitymain(this);
		SetActivityHeight.setbarHeight3(this, userinfoStatusBarView);

		//删除缩放比例条
		bmapView.showZoomControls(false);
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		time.setText(getIntent().getStringExtra("time"));
		// The caller must put a latLngs extra. Without it this gives null, and setmark's size()
		// call would fail.
		latLngs = getIntent().getParcelableArrayListExtra("latLngs");
		setmark();
		timeselector = new Timeselector(Check_histry.this);
		timeselector.setSelect_return(new Timeselector.Select_return() {
			@Override
			public void back(Date date) {
				// The spinner stays visible until handler receives one of codes 1 to 5.
				regReqCodeGifView.setVisibility(View.VISIBLE);
				// The label changes before the fetch completes. On codes 3 to 5 it shows the new
				// date while the map still shows the old points.
				time.setText(getTime(date));
				getinfo(getTime(date));

			}
		});
	}

	// 为每个签到点添加带序号的标记，并把地图移到最后一个点
	private void setmark() {
		// The count is written before the empty check, so it reads zero when there are no points.
		count.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.qiandao_cishu), latLngs.size())));
		if(latLngs.size()==0){
			return;
		}
		for (int i = 0; i < latLngs.size(); i++) {
			// Markers are numbered from 1 in list order; for example, the third point gets the
			// label 3 drawn on its icon.
			int index = i + 1;
			Bitmap bitmap = ImageUtilpint.drawTextToCenter(this, R.mipmap.prootion, index);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
			LatLng latLng = latLngs.get(i);
			MarkerOptions ooB = new MarkerOptions().position(latLng).icon(bd);
			mBaiduMap.addOverlay(ooB);
			//回收图片
			bitmap.recycle();
			bd.recycle();
		}
		//设置中心点位置
		LatLng la = new LatLng(latLngs.get(latLngs.size() - 1).latitude, latLngs.get(latLngs.size() - 1).longitude);
		// This animates to zoom 16 on the last point, and setMapStatus then recentres on that same
		// point at once.
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(la).zoom(16.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(la));
	}


	private void getinfo(final String date) {
		//开启一个子线程进行网络访问
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetNetWork httpUtil = new GetNetWork();
				// This is a blocking call, which is why getinfo runs it on its own thread. An
				// empty string is treated as a failed request (code 3).
				String response = httpUtil.getsignIns(date);
				//对返回数据的处理
				if (response.equals("")) {
					handler.sendEmptyMessage(3);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// code is parsed through its string form, so both 0 and "0" count as
						// success.
						if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
							// The points are gathered into a new list here and handed to the main
							// thread with the message.
							List<LatLng> points = new ArrayList<>();
							Object data = jsonObject.get("data");
							List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
							// data is turned back into text and parsed by JsonUtil into one map
							// per sign-in record.
							maps = JsonUtil.parser(data.toString(),maps.getClass());
							if (maps.size() > 0) {
								for (int i = 0; i < maps.size(); i++) {
									//used 为 1 时取 current，否则取 adjust
									if(maps.get(i).get("used").toString().equals("1")) {
										Map<String, Object> currentmaps = new HashMap<String,Object>();
										currentmaps = JsonUtil.parser(maps.get(i).get("current").toString(),currentmaps.getClass());
										//获取经纬度
										double latitude = (double) currentmaps.get("latitude");
										double longitude = (double) currentmaps.get("longitude");
										LatLng latLng = new LatLng(latitude, longitude);
										points.add(latLng);
									}else {
										// Any used value other than "1" falls back to the adjust
										// coordinates. Each record adds one point, so marker
										// numbers follow the record order.
										Map<String, Object> adjustmaps = new HashMap<String,Object>();
										adjustmaps = JsonUtil.parser(maps.get(i).get("adjust").toString(),adjustmaps.getClass());
										//获取经纬度
										double latitude = (double) adjustmaps.get("latitude");
										double longitude = (double) adjustmaps.get("longitude");
										LatLng latLng = new LatLng(latitude, longitude);
										points.add(latLng);
									}
								}
								// Code 1 is sent for a non-empty list and code 2 for an empty one,
								// and handler treats both the same way.
								handler.obtainMessage(1, points).sendToTarget();
							} else {
								handler.obtainMessage(2, points).sendToTarget();
							}
						} else {
							// A nonzero code shows the server's message, and the map keeps the
							// previous points.
							handler.obtainMessage(5, jsonObject.get("message").toString()).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Code 4 leaves latLngs unchanged, and handler only redraws it.
						handler.sendEmptyMessage(4);
					}
				}
			}
		}).start();
	}

	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.go_back) {
			//返回
			Utils.finish(Check_histry.this);
		} else if (id == R.id.timelay) {
			timeselector.show();
		}
	}

	private String getTime(Date date) {
		// Formats a date as zero-padded year-month-day; the same text is used for the label and
		// for the request.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		return df.format(date);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs onResume, onPause and onDestroy forwarded from the activity.
		bmapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bmapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityColleror.removeActivitymain(this);
		// 退出时关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		bmapView.onDestroy();
		// A null bmapView is the signal that handler checks before touching any view.
		bmapView = null;
		// Drops the toast reference that Utils keeps, once this screen is destroyed.
		if (Utils.toast != null) {
			Utils.toast = null;
		}
	}
}
