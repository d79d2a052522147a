/*
 * Shows one day's sign-in records as a list and centres a map on the location passed in by the
 * caller. Records are fetched on a worker thread, one date at a time. The worker fills the shared
 * list and latLngs fields, then reports back through numbered handler messages. The handler
 * updates the date labels, count, spinner and empty state on the main thread. Tapping a record
 * opens its details, and the distribution button opens all of the day's points in another screen.
 */
package com.example.administrator.bangya.SignIn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Location_record_adapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.utils.ImageUtils;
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

public class Location_record extends BaseActivity {

    /**
     * Holds the date last picked in the time selector. It stays null until the user picks one, so
     * the handler only changes the date labels after a pick.
     */
    public Date da;

    View userinfoStatusBarView;
    LinearLayout goBack;
    ConstraintLayout title;
    MapView bmapView;
    TextView count;
    TextView distribution;
    TextView time;
    ConstraintLayout butmaplay;
    RecyclerView recyclerView;
    ConstraintLayout timelay;
    ProgressBar regReqCodeGifView;
    ConstraintLayout timelayout;
    ConstraintLayout nolocitionimage;
    /**
     * The selected day written as month and day. It is shown to the details screen as its date
     * extra, and it changes only after a fetch for a picked date succeeds.
     */
    private String time1;

    private BDLocation location;
    private Location_record_adapter recycleAdapter;
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Holds one point per record, in the same order as list. It is rebuilt on every successful
     * fetch.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    private LatLng ll;
    private BitmapDescriptor bitmapDescriptor;
    private BaiduMap mBaiduMap;
    private Timeselector timeselector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_record);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(Location_record.this);
        SetActivityHeight.setbarHeight3(Location_record.this, userinfoStatusBarView);
        // A missing or null location extra leaves the map without a position marker and without
        // centring.
        location = getIntent().getExtras().getParcelable("location");
        bmapView.showZoomControls(false);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        if (location != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.location_point);
            // The bitmap is copied into a mutable ARGB_8888 bitmap before it is resized to 45 by
            // 60 for the marker.
            Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
            //设置缩放图标
            bitmap = ImageUtils.zoomImg(bitmap, 45, 60);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, false,
                    bitmapDescriptor);
            mBaiduMap.setMyLocationConfiguration(config);
            ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate mMapStatusUpdate;
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom level 18 centres the map closely on the caller's position.
            builder.target(ll).zoom(18.0f);
            mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String dateStr = df.format(date);
        // The label starts at today's date, but the first fetch below sends an empty date string
        // instead.
        time.setText(dateStr);
        time1 = getTime1(date);
        timeselector = new Timeselector(this);
        timeselector.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date dae) {
                // The spinner is shown and the empty-state image hidden before the fetch. The
                // handler hides the spinner again for every message code, including errors.
                da = dae;
                regReqCodeGifView.setVisibility(View.VISIBLE);
                nolocitionimage.setVisibility(View.GONE);
                getInfo(getTime(da));
            }
        });
        recycleAdapter = new Location_record_adapter(getLayoutInflater(), list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recycleAdapter.setonItemClickListener(new Location_record_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, double l, double l1, String name, String address, String time, String remark) {
                Intent intent = new Intent();
                intent.putExtra("latitude", l);
                intent.putExtra("longitude", l1);
                intent.putExtra("address", address);
                intent.putExtra("name", name);
                intent.putExtra("time", time);
                intent.putExtra("remark", remark);
                intent.putExtra("date", time1);
                // Files and tags of the tapped record are turned back into JSON strings, using the
                // adapter's index i into list. This only works while the adapter shows this same
                // list.
                intent.putExtra("files", JsonUtil.objectToString(list.get(i).get("files")));
                intent.putExtra("tags", JsonUtil.objectToString(list.get(i).get("tags")));
                intent.setClass(Location_record.this, Check_details.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        getInfo("");
    }

    private String getTime(Date date) {
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        return format2.format(date);
    }

    private String getTime1(Date date) {
        SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
        return format2.format(date);
    }

    /**
     * Runs the request off the main thread and reports the outcome to handler. Code 1 means
     * records were found, 2 means an empty day, 3 means an empty response and 4 means a failed
     * reply or parse. Only code 4 from a nonzero server code carries a message text.
     */
    private void getInfo(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                String res = getNetWork.getsignIns(date);
                if (res.equals("")) {
                    handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // The code is read through its string form, so both a JSON number 0 and a
                        // string "0" count as success.
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (code == 0) {
                            list.clear();
                            latLngs.clear();
                            Object obj = jsonObject.get("data");
                            // list now refers to a newly parsed object rather than the one given
                            // to the adapter. The handler passes it on through res.
                            list = JsonUtil.parser(obj.toString(), list.getClass());
                            if (list.size()>0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // A record whose used value is "1" takes its point from
                                    // current, and any other value takes it from adjust. Each
                                    // record adds exactly one point, so with records marked "1"
                                    // and "0", latLngs gets the current point of the first and the
                                    // adjusted point of the second.
                                    if (list.get(i).get("used").toString().equals("1")) {
                                        HashMap<String, Object> infos = new HashMap<>();
                                        Map<String, Object> stringObjectMap2 = JsonUtil.parser2(list.get(i).get("current"), infos.getClass());
                                        double qdLatitude = Double.valueOf(stringObjectMap2.get("latitude").toString());
                                        double qdLongitude = Double.valueOf(stringObjectMap2.get("longitude").toString());
                                        LatLng p = new LatLng(qdLatitude, qdLongitude);
                                        latLngs.add(p);
                                    } else {
                                        HashMap<String, Object> infos = new HashMap<>();
                                        Map<String, Object> stringObjectMap2 = JsonUtil.parser2(list.get(i).get("adjust"), infos.getClass());
                                        double qdLatitude = Double.valueOf(stringObjectMap2.get("latitude").toString());
                                        double qdLongitude = Double.valueOf(stringObjectMap2.get("longitude").toString());
                                        LatLng p = new LatLng(qdLatitude, qdLongitude);
                                        latLngs.add(p);
                                    }
                                }
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            // A nonzero code goes out as message 4, carrying the server's message.
                            String message = jsonObject.get("message").toString();
                            handler.sendMessage(handler.obtainMessage(4, message));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // These messages carry no text, so the handler falls back to the generic
                        // server error string. A missing field or a bad coordinate also ends here.
                        handler.sendEmptyMessage(4);
                    }catch (Exception e) {
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        }).start();
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so every message
     * sent from the worker runs on the main thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1){
                if (da!=null){
                    time.setText(getTime(da));
                    time1 = getTime1(da);
                }
                regReqCodeGifView.setVisibility(View.GONE);
                recycleAdapter.res(list);
                distribution.setVisibility(View.VISIBLE);
                // The count string is a format resource read as HTML, filled in with the number of
                // records.
                count.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.qiandao_cishu), list.size())));
            }else if (msg.what==2){
                if (da!=null){
                    time.setText(getTime(da));
                    time1 = getTime1(da);
                }
                regReqCodeGifView.setVisibility(View.GONE);
                recycleAdapter.res(list);
                count.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.qiandao_cishu), list.size())));
                // For an empty day the empty-state image is shown and the distribution button
                // hidden, so no empty point list can be opened.
                nolocitionimage.setVisibility(View.VISIBLE);
                distribution.setVisibility(View.GONE);
            }else if (msg.what==3){
                regReqCodeGifView.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            }else if (msg.what==4){
                regReqCodeGifView.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(), msg.obj != null ? msg.obj.toString() : MyApplication.getContext().getString(R.string.server_error));
            }
            return false;
        }
    });

    @Override
    protected void initView() {

    }

    /**
     * Called for the three views given listeners in the binder, and it picks the action by view
     * id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                Utils.finish(this);
                break;
            case R.id.distribution:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("location", location);
                // latLngs was created as an ArrayList, so this cast holds. The map screen gets the
                // day's points together with the caller's location.
                bundle.putParcelableArrayList("latLngs", (ArrayList<? extends Parcelable>) latLngs);
                intent.putExtras(bundle);
                // The label text is passed on, and it shows the date of the last successful fetch.
                intent.putExtra("time", time.getText().toString());
                intent.setClass(this, Check_histry.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.timelay:
                timeselector.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view's resume and pause follow the activity's own lifecycle.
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
        ActivityColleror.removeActivitymain(Location_record.this);
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        // The descriptor exists only when a location was given at creation, which is why it is
        // checked before it is recycled.
        bmapView = null;
        if (bitmapDescriptor!=null){
            bitmapDescriptor.recycle();
        }
        if (Utils.toast!=null){
            // Clears the shared toast reference in Utils when the screen is destroyed.
            Utils.toast = null;
        }
    }
}
