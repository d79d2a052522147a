/*
 * Runs the sign-in screen: a map centred on the device position, today's sign-in count, the
 * current time, and controls to adjust the place and submit. onCreate binds views, starts a
 * background fetch whose result reaches the views through handler, warns when GPS is off, and
 * starts the location client. Its listener moves the map and posts the fix to m_handle. addr and
 * locationDescribe hold the fix, finefun_* hold a place picked in POIActivity, and user says which
 * one is in use. A SiginEvent or a return from the results page resets the screen and locates
 * again.
 */
package com.example.administrator.bangya.SignIn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.FileUtils;
import com.example.administrator.bangya.utils.ImageUtils;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity {
    View view;
    TextView beizhu;

    ConstraintLayout beizhulay;

    TextView time;

    TextView count;


    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    MapView bmapView;
    /**
     * Number of entries in list after the last successful fetch; it is shown in count by message 6
     * and again after returning from the results page.
     */
    private int frequency;
    /**
     * Today's sign-in entries parsed from the server's data field; getInfo's worker thread
     * replaces the whole list, and its size decides which text message 6 shows.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    public BaiduMap mBaiduMap;//地图

    ConstraintLayout title;

    TextView text1;

    TextView text2;

    ImageView detailBackImage;

    LinearLayout goBack;

    TextView record;

    ConstraintLayout currentlacition;

    ConstraintLayout mapcon;

    EditText edittext;

    ConstraintLayout timelay;

    /**
     * Fix handed over by m_handle and passed on to POIActivity and Location_record; it is null
     * until the first fix arrives.
     */
    public BDLocation location;
    private String addr;//地址
    private String locationDescribe;
    private String finefun_addr;//地址
    private String finefun_locationDescribe;
    /**
     * Coordinates of the latest fix, sent in the current map when submitting.
     */
    private double latitude;
    private double longitude;
    private LatLng ll;
    private BitmapDescriptor bitmapDescriptor;
    ProgressBar regReqCodeGifView;

    View userinfoStatusBarView;


    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Binding has to come first, because the status bar, map and text setup below all use the
        // bound fields.
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);//状态栏颜色底色一致
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);//Activity收集
        SetActivityHeight.setbarHeight3(this, userinfoStatusBarView);
        // Registered here and unregistered in onDestroy, so onReceiveMessage gets SiginEvent only
        // while the activity exists.
        EventBus.getDefault().register(this);//EventBus注册
        // The argument is passed unchanged to getsignIns; the fetch runs on its own thread
        // alongside the map setup below.
        getInfo("");
        isgps();
        setview();

    }

    /**
     * Prepares the map to show the device position and starts locating. The submit and adjust
     * controls are disabled here and stay disabled until m_handle receives the first fix, so
     * neither can be used without a location.
     */
    private void setview() {
        bmapView.showZoomControls(false);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        initLocationOption();

        // 获取本地时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // The time shown is the device clock to the minute, e.g. 14:07 for 2:07:30 pm; netTime
        // keeps the same string.
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        time.setText(str);
        netTime = str;
        timelay.setEnabled(false);
        currentlacition.setEnabled(false);

        //弹出框方法
        tintDialog2 = new TintDialog2(this);
    }

    /**
     * HH:mm string set here, in onActivityResult and in onReceiveMessage; it is sent to both
     * Submitcheckin and Check_in_results.
     */
    private String netTime;
    //处理事件
    Handler m_handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            // What 1 carries the fix posted by MyLocationListener; the texts use addr and
            // locationDescribe, which the listener set before posting. Stopping the client after
            // this first fix means no further positions arrive until a later start in
            // onActivityResult or onReceiveMessage, even though a 1000 ms span was set.
            if (message.what == 1) {
                text1.setText(locationDescribe + " >");
                text2.setText(addr);
                location = (BDLocation) message.getData().getParcelable("location");
                timelay.setEnabled(true);
                currentlacition.setEnabled(true);
                regReqCodeGifView.setVisibility(View.GONE);
                mLocationClient.stop();
            }

            return false;
        }
    });

    /**
     * "1" selects the located place and "2" the place picked in POIActivity; the value picks the
     * name for the results page, is sent as used on submit, and goes back to "1" after each
     * sign-in.
     */
    private String user = "1";

    /**
     * Message codes: 1 closes the dialog after 1000 ms and opens results after 1200 ms, so the
     * dialog is gone first; 2 dismisses it; 3 and 4 show a failure text and dismiss after 1000 ms;
     * 5 opens results; 6 shows the count; 7 shows a toast.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {

                handler.sendEmptyMessageDelayed(2, 1000);//关闭弹出框
                handler.sendEmptyMessageDelayed(5, 1200);//打卡结果页

            } else if (msg.what == 2) {
                tintDialog2.diss();

            } else if (msg.what == 3) {
                tintDialog2.setShibai(MyApplication.getContext().getString(R.string.server_error));
                handler.sendEmptyMessageDelayed(2, 1000);
            } else if (msg.what == 4) {
                tintDialog2.setShibai(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(2, 1000);
            } else if (msg.what == 5) {

                Intent intent = new Intent();
                // The name follows user: the located place's description, or the picked POI name
                // after an adjustment.
                if (user.equals("1")) {
                    intent.putExtra("name", locationDescribe);
                } else {
                    intent.putExtra("name", finefun_locationDescribe);
                }
                intent.putExtra("edit", edittext.getText().toString());
                intent.putExtra("time", netTime);
                intent.setClass(SignInActivity.this, Check_in_results.class);
                // Request code 2 brings the user back through onActivityResult, which resets the
                // screen for another sign-in.
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (msg.what == 6) {

                // With three entries, frequency is 3 and the count string is formatted with 3 and
                // rendered as HTML; an empty list shows the other message instead.
                if (list.size() > 0) {
                    count.setTextColor(Color.parseColor("#333333"));
                    count.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.qiandao_cishu), frequency)));
                } else {
                    count.setText(MyApplication.getContext().getString(R.string.jinri_weiqiandao));
                }

            } else if (msg.what == 7) {
                Utils.showShortToast(SignInActivity.this, MyApplication.getContext().getString(R.string.qindao_shuju_weihuoqu));
            }
            return false;
        }
    });
    private TintDialog2 tintDialog2;

    //请求数据
    private void getInfo(final String s) {
        // The blocking network call runs on a new thread, and results reach the views only through
        // messages to handler. An empty response posts 7. Code 0 replaces list with the parsed
        // data (null becomes an empty list) and posts 6. Any other code, or a JSONException, posts
        // nothing, so count keeps its current text.
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                String wo = new GetNetWork().getsignIns(s);
                if (wo.equals("")) {
                    handler.sendEmptyMessage(7);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(wo);
                        // Going through String.valueOf lets code parse whether the JSON holds a
                        // number or a numeric string.
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (code == 0) {
                            Object ob = jsonObject.get("data");
                            // list.getClass() is the runtime class of the current list (ArrayList
                            // before the first parse) and is passed to JsonUtil as the target
                            // type.
                            list = (List<Map<String, Object>>) JsonUtil.parser(ob.toString(), list.getClass());
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            frequency = list.size();
                            handler.sendEmptyMessage(6);
                        } else {
                            jsonObject.get("message").toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        });
        runnable.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle; onPause and onDestroy below complete the
        // pairing.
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
        ActivityColleror.removeActivitymain(this); //Activity移除
        EventBus.getDefault().unregister(this);//EventBus注册反注册
        // The my-location layer is switched off before the map view that owns mBaiduMap is
        // destroyed.
        mBaiduMap.setMyLocationEnabled(false);

        bmapView.onDestroy();
        // Nulling bmapView makes MyLocationListener ignore any fix that arrives after destruction.
        bmapView = null;
        // mLocationClient is null when its construction failed in initLocationOption.
        if (mLocationClient != null) {
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        if (bitmapDescriptor != null) {
            bitmapDescriptor.recycle();
        }
        // FileUtils.deleteDir runs only when storage write permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            FileUtils.deleteDir();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from POIActivity. On OK, the picked PoiInfo replaces the shown place and
        // fills finefun_*, user becomes "2", and the map dot jumps to the picked point; cancelling
        // leaves the located place in use.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            PoiInfo poiInfo = bundle.getParcelable("poiInfo");
            text1.setText(poiInfo.name + " >");
            finefun_locationDescribe = poiInfo.name;
            text2.setText(poiInfo.address);
            finefun_addr = poiInfo.address;
            finefunlat = poiInfo.getLocation().latitude;
            finefunlong = poiInfo.getLocation().longitude;
            user = "2";
            UpDate(finefunlat, finefunlong);
        } else if (requestCode == 2) {
            //打卡签到时间
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Request 2 is the results page. Any result code resets the time, note and user and
            // restarts locating, and count shows frequency without a refetch.
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = sdf.format(curDate);
            time.setText(str);
            netTime = str;
            if (mLocationClient != null) {
                mLocationClient.start();
            }
            edittext.setText("");
            user = "1";

            count.setTextColor(Color.parseColor("#333333"));
            count.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.qiandao_cishu), frequency)));
        }
    }

    /**
     * Turns each fix from the location client into a map update, then hands the fix to m_handle
     * for the texts and controls.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || bmapView == null || location.getRadius() == 0) {
                // A missing fix, a destroyed map view and a zero radius all count as no position:
                // the spinner hides and the controls stay disabled.
                regReqCodeGifView.setVisibility(View.GONE);
                text1.setText(MyApplication.getContext().getString(R.string.weikaiqi_dingwei));
                return;
            }
            addr = location.getAddrStr();//地址
            List<Poi> list = location.getPoiList();
            if (list != null && list.size() > 0) {
                // The first nearby POI name is preferred; the location description is the fallback
                // when the list is null or empty.
                locationDescribe = list.get(0).getName();
            } else {
                locationDescribe = location.getLocationDescribe();
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();


            MyLocationData locData = new MyLocationData.Builder()
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.location_point);
            // A mutable ARGB_8888 copy is made from the decoded resource before it is passed to
            // ImageUtils.zoomImg with 45 and 60.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            Bitmap bmp = ImageUtils.zoomImg(bitmap, 45, 60);
            bitmapDescriptor = BitmapDescriptorFactory
                    .fromBitmap(bmp);
            // NORMAL mode with direction disabled, using the scaled marker as the location icon.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, bitmapDescriptor);
            mBaiduMap.setMyLocationConfiguration(config);
            ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 18 centres closely on the fix, and the camera move is animated, unlike in
            // UpDate.
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Latitude and longitude also go into the bundle, but m_handle reads only the
            // parcelable location.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putParcelable("location", location);
            bundle.putDouble("latitude", location.getLatitude());
            bundle.putDouble("longitude", location.getLongitude());
            message.what = 1;
            message.setData(bundle);
            m_handle.sendMessage(message);
        }
    }

    /**
     * Moves the my-location dot to the given point and recentres at once, with no animation and no
     * zoom change. It is called after a POI pick, so the dot shows the adjusted place rather than
     * the fix.
     */
    public void UpDate(double lat, double lon) {
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(lat)
                .longitude(lon).build();
        mBaiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(lat,
                lon);
        //构造MapStatusUpdate对象
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
        //改变地图状态
        mBaiduMap.setMapStatus(update);
    }


    /**
     * Coordinates of the POI picked in POIActivity; they stay 0.0 until a pick.
     */
    private double finefunlat;
    private double finefunlong;

    //跳转
    public void onViewClicked(View view) {
        // Each id here belongs to a view wired to this method by the view binder; any other id
        // falls through with no action.
        switch (view.getId()) {
            case R.id.go_back:
                finish();//返回上一页
                break;
            case R.id.record:
                //打卡记录
                Intent intent2 = new Intent();
                Bundle b = new Bundle();
                // location may still be null here, because record is never disabled while waiting
                // for a fix.
                b.putParcelable("location", location);
                intent2.putExtras(b);
                intent2.setClass(SignInActivity.this, Location_record.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.currentlacition:
                //调整当前地址
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("location", location);
                intent.putExtras(bundle);
                intent.setClass(SignInActivity.this, POIActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
            case R.id.timelay:

                // Both the located and the adjusted place are sent, together with used, so the
                // next screen can choose between them; before any pick, the adjusted map holds
                // nulls and 0.0 coordinates.
                Map<String, Object> map1 = new HashMap<>();
                map1.put("landmark", locationDescribe);
                map1.put("address", addr);
                map1.put("latitude", latitude);
                map1.put("longitude", longitude);

                Map<String, Object> map2 = new HashMap<>();
                map2.put("landmark", finefun_locationDescribe);
                map2.put("address", finefun_addr);
                map2.put("latitude", finefunlat);
                map2.put("longitude", finefunlong);

                Intent intent1 = new Intent();
                intent1.setClass(SignInActivity.this, Submitcheckin.class);
                intent1.putExtra("current", (Serializable) map1);
                intent1.putExtra("adjust", (Serializable) map2);
                intent1.putExtra("used", user);
                intent1.putExtra("sign_time", netTime);
                // landmark is the address text currently shown, whether located or picked.
                intent1.putExtra("landmark", text2.getText().toString());
                startActivity(intent1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

        }
    }

    /**
     * Runs on the main thread for each SiginEvent and resets the screen the same way as a return
     * from the results page, but also refetches so count reflects the new sign-in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(SiginEvent event) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        time.setText(str);
        netTime = str;
        if (mLocationClient != null) {
            mLocationClient.start();
        }
        edittext.setText("");
        user = "1";
        // 重新取今日签到次数
        getInfo("");
    }


    /**
     * 定位初始化
     */
    private void initLocationOption() {
        try {
            // If construction throws, mLocationClient stays null and locating is skipped.
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Configures continuous locating: high accuracy, bd09ll coordinates, a 1000 ms span,
        // address, description and POI list requested, and GPS on; m_handle stops it after the
        // first usable fix.
        LocationClientOption locationOption = new LocationClientOption();
        // A new listener replaces the field's initial instance, and this is the one onDestroy
        // unregisters.
        myListener = new MyLocationListener();
        //注册监听函数

        mLocationClient.registerLocationListener(myListener);
        //高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息。
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        locationOption.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        locationOption.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        locationOption.setIsNeedAddress(true);
        //可选，设置是否需要地址信息

        locationOption.setIsNeedLocationDescribe(true);
        //可选，设置是否需要地址描述

        locationOption.setNeedDeviceDirect(false);
        //可选，设置是否需要设备方向结果

        locationOption.setIsNeedLocationPoiList(true);

        locationOption.setOpenGps(true);

        mLocationClient.setLocOption(locationOption);
        mLocationClient.start();
    }


    /**
     * 判断gps是否开启，若没开启则弹框提示
     */
    private void isgps() {

        // Only the GPS provider is checked; when it is off a dialog is shown, but setview still
        // starts locating afterwards.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isgps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isgps) {
            TintDialog tintDialog = new TintDialog(SignInActivity.this);
            tintDialog.tint4(MyApplication.getContext().getString(R.string.weikaiqi_dingwei));
        }

    }


}
