/*
 * Shows the user's position on a map, then loads nearby companies page by page and shows them both
 * as clustered markers and as a pull-up list under the map. The location listener stores each
 * accepted fix, and on the first one it centres the map and starts the first fetch. Each fetch
 * runs on a worker thread, adds one cluster item per company and posts numbered messages to
 * `handler`, which updates the list, nudges the map zoom and shows toasts. The orientation sensor
 * turns the location arrow. It is registered in `onResume` and unregistered in `onStop`. One click
 * listener, also given to the adapter, closes the screen, slides the list in or out, or opens a
 * navigation popup built by `initMap`.
 */
package com.example.administrator.bangya.company;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.AnimationUtil;
import com.example.administrator.bangya.utils.Initiallize_map;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集群演示demo
 */
public class MarkerClusterDemo extends BaseActivity implements SensorEventListener {

    // 定位相关
    LocationClient mLocClient;
    /**
     * Registered with the location client in `onCreate`. Its callback sets
     * `mCurrentLat`/`mCurrentLon` and starts the first fetch.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    MapView mMapView;
    BaiduMap mBaiduMap;
    // 方向传感器X方向的值
    private Double lastX = 0.0;
    /**
     * Whole-degree heading from the last sensor reading that was accepted, sent as the direction
     * of the location arrow.
     */
    private int mCurrentDirection = 0;
    /**
     * Last accepted fix. It stays 0.0 until a fix with a nonzero radius arrives. `onRefresh`
     * treats a latitude of 0 as "no fix yet".
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Radius of the last fix. A fix whose radius is 0 is ignored entirely.
     */
    private float mCurrentAccracy;
    private MyLocationData locData;
    /**
     * Cleared on the first accepted fix, so the map is centred and the first page is fetched only
     * once, even though fixes keep arriving every second.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private SensorManager mSensorManager;

    /**
     * Receives the map's status changes and marker taps. It holds one `MyItem` for every company
     * fetched so far, across all pages.
     */
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Inflated once in `onCreate` and reused for every info window. Its company-name text is
     * replaced before each `showInfoWindow`.
     */
    private LinearLayout baidumap_infowindow;
    private RelativeLayout texthand;

    private PullToRefreshListView maplist;
    private ListView listview;
    private Button gengduo;
    private LinearLayout ll_map,maplinerlaou;
    private boolean isclick;
    private View view,status_bar,goback;
    /**
     * Created in `initMap` and shown when a navigation button is tapped, so `initMap` must have
     * run first.
     */
    private PopupWindow map = null;
    /**
     * Running count of companies across all pages. It is incremented before each item is built, so
     * page 1 with three companies gives 1, 2, 3 and page 2 starts at 4. Marker taps pass it to
     * `listview.setSelection`.
     */
    private int postion = 0;
    private String edit_authority;
    //请求附近企业的页码，初始化为1
    private int count = 1;
    private Company_Map_Adapter adap;
    /**
     * Built during construction on the UI thread, so messages posted from the fetch thread are
     * handled there. Codes: 1 stops the refresh spinner, 2 shows a network error, 3 shows "no more
     * data", 4 runs `resFsa`, 5 hands the parsed company list to the adapter.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                maplist.onRefreshComplete();
            }
            if (msg.what == 2) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            }
            //没有更多的数据了
            if (msg.what == 3) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.meiyougengduoshuju));
            }
            if (msg.what == 4) {
                resFsa();
            }
            if (msg.what == 5) {
                Bundle bundle = msg.getData();
                // The worker put an `ArrayList` of `MarkerClusterList` into the bundle, so this
                // unchecked cast matches what `getinfos` sends.
                List<MarkerClusterList> list = (List<MarkerClusterList>) bundle.getSerializable("list");
                adap.res(list);
            }
            return false;
        }
    });
    /**
     * Shared by the back button, the "more" button, the list header and the adapter's rows. It
     * branches on the id of the tapped view.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId()== R.id.go){
                finish();
            }
            if (view.getId() == R.id.gengduo) {
                //显示出mapview下面的listview
                maplinerlaou.setAnimation(AnimationUtil.moveToViewLocation());
                maplinerlaou.setVisibility(View.VISIBLE);
                // The map shrinks to 400dp only when this message fires 800 ms later, after the
                // list has started sliding in.
                mapHeightHandler.sendEmptyMessageDelayed(1,800);
                isclick = false;
                MarkerClusterDemo.this.gengduo.setVisibility(View.GONE);
            }
            // Hiding the list restores the full-height map at once, with no delayed message.
            if (view.getId() == R.id.maplist_hand) {
                //隐藏mapview下面的listview
                gengduo.setText(MyApplication.getContext().getString(R.string.dianjichakangongeduo));
                //这里是控制mapview达到全屏
                RelativeLayout.LayoutParams iii = (RelativeLayout.LayoutParams) mMapView.getLayoutParams();
                // The map fills the screen again once the list is hidden.
                iii.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                mMapView.setLayoutParams(iii);
                maplinerlaou.setAnimation(AnimationUtil.moveToViewBottom());
                maplinerlaou.setVisibility(View.GONE);
                gengduo.setVisibility(View.VISIBLE);
            }
            //创建popupwindow导航地图
            if(view.getId() == R.id.daohang){
                // The tapped view's tag is passed on as a string together with the popup and the
                // content view from `initMap`.
                new Initiallize_map(map, ll_map, MarkerClusterDemo.this.view, MarkerClusterDemo.this, view.getTag().toString(),"").initMap();
                ll_map.startAnimation(AnimationUtils.loadAnimation(MarkerClusterDemo.this, R.anim.activity_translate_in));
                // The popup is anchored to the bottom edge of the map view.
                map.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
            }
        }
    };
    @Override
    protected void initView() {

    }

    /**
     * 将地图高度调整为400dp
     * */
    Handler mapHeightHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            RelativeLayout.LayoutParams mapparams = (RelativeLayout.LayoutParams) mMapView.getLayoutParams();
            //这个修改了高度
            mapparams.height = Utils.dipToPixel(MyApplication.getContext(),400);
            mMapView.setLayoutParams(mapparams);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(MarkerClusterDemo.this);
        setContentView(R.layout.activity_marker_cluster_demo);

        // Only warns when GPS is off. Location tracking below still starts.
        isgps();

        status_bar = findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);

        gengduo = (Button) findViewById(R.id.gengduo);
        gengduo.setOnClickListener(onclick);

        goback = findViewById(R.id.go);
        goback.setOnClickListener(onclick);

        maplinerlaou = (LinearLayout) findViewById(R.id.maplinerlaou);
        maplist = (PullToRefreshListView) findViewById(R.id.map_list);
        // Limits the list to pull-from-end, so pulling up loads the next page through
        // `setRefreshListViewListener`.
        initRefreshListView(maplist);
        setRefreshListViewListener(maplist);
        // The inner `ListView` is kept so a marker tap can scroll it to the matching row.
        listview = maplist.getRefreshableView();
        listview.setDividerHeight(1);
        texthand = (RelativeLayout) findViewById(R.id.maplist_hand);
        texthand.setOnClickListener(onclick);
        //获取修改数据的权限值
        Intent intent = getIntent();
        edit_authority = intent.getStringExtra("edit_authority");
        // `edit_authority` comes from the intent extra and is null when the starter did not supply
        // it.
        adap = new Company_Map_Adapter(getLayoutInflater(), onclick, MarkerClusterDemo.this, edit_authority);
        // A row tap moves the map to the company at zoom 12 and shows the same info window a
        // marker tap shows. -47 is the window's vertical pixel offset from the point.
        adap.setButreturn(new Company_Map_Adapter.ItemOncklic() {
            @Override
            public void onclick(MarkerClusterList markerClusterList) {
                //  定义Maker坐标点
                LatLng point = new LatLng(markerClusterList.mCurrentLat, markerClusterList.mCurrentLon);
                MapStatus mapStatus = new MapStatus.Builder().zoom(12).target(point).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                TextView tv_entname = (TextView) baidumap_infowindow.findViewById(R.id.tv_entname);
                tv_entname.setText(markerClusterList.name);
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(baidumap_infowindow), point, -47, new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {

                    }
                });
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        });
        maplist.setAdapter(adap);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mBaiduMap = mMapView.getMap();
        baidumap_infowindow = (LinearLayout) getLayoutInflater().inflate(R.layout.baidumap_infowindow, null);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        // Overlook 0 keeps the map flat, with no tilt.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        try {
            // The constructor can throw. The exception is caught here, and the null check below
            // then skips location setup.
            mLocClient = new LocationClient(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // If the LocationClient constructor threw, mLocClient is still null and locating is skipped.
        if (mLocClient != null) {
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            // Asks for a fix every 1000 ms. Each fix refreshes the location arrow, but only the
            // first one starts a fetch.
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }
        // Set as both the status-change and the marker-click listener, so the manager sees zoom
        // and pan changes and forwards taps to the cluster and item callbacks below.
        mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                return false;
            }
        });
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem myItem) {
                TextView tv_entname = (TextView) baidumap_infowindow.findViewById(R.id.tv_entname);
                tv_entname.setText(myItem.companyname);
                LatLng point = myItem.getPosition();
                // Scrolls the list to the running `postion` stored on the item when it was
                // created.
                listview.setSelection(myItem.postion);
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(baidumap_infowindow), point, -47, new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {

                    }
                });
                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });
        //创建popupwindow导航的相关内容
        initMap();
    }

    //获取附近企业信息
    private void getinfos() {
        // The network call runs off the UI thread. All UI work goes back through `handler`
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork gwt = new GetNetWork();
                // Longitude comes before latitude. `count` selects the page.
                String object = gwt.getNearbyCompany(mCurrentLon, mCurrentLat, count);
                // Message 1 is sent first, so the spinner stops whatever the outcome.
                handler.sendEmptyMessage(1);
                // An empty response counts as failure. The page counter is rolled back and the
                // error toast is shown.
                if (object.equals("")) {
                    count--;
                    handler.sendEmptyMessage(2);
                } else {
                    // Only the text after the last "APIResult;" marker is kept and re-prefixed,
                    // then split on ';'. For "APIResult;00;{...}" this gives index 1 = "00" (the
                    // status) and index 2 = the JSON body.
                    String [] str = object.split("APIResult;");
                    String [] str2 = ("APIResult;"+str[str.length-1]).split("\\;");
                    // For any status other than "00", nothing is sent after message 1.
                    if(str2[1].equals("00")){
                        List<MarkerClusterList> list = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(str2[2]);
                            JSONArray jsonArray = new JSONArray(jsonObject.get("contents").toString());
                            // An empty "contents" array means no more pages. The counter is rolled
                            // back and a toast is shown.
                            if (jsonArray.length() == 0) {
                                count--;
                                handler.sendEmptyMessage(3);
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    postion ++;
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    MarkerClusterList markerClusterList = new MarkerClusterList();
                                    markerClusterList.distance = jsonObject1.get("distance").toString();
                                    markerClusterList.companyId = jsonObject1.get("companyId").toString();
                                    // Each entry's "location" array holds longitude at index 0 and
                                    // latitude at index 1.
                                    JSONArray jsonArray1 = new JSONArray(jsonObject1.get("location").toString());
                                    markerClusterList.mCurrentLon = Double.parseDouble(jsonArray1.get(0).toString());
                                    markerClusterList.mCurrentLat = Double.parseDouble(jsonArray1.get(1).toString());
                                    markerClusterList.address = jsonObject1.get("address").toString();
                                    markerClusterList.name = jsonObject1.get("title").toString();
                                    list.add(markerClusterList);
                                    LatLng latLng = new LatLng(markerClusterList.mCurrentLat, markerClusterList.mCurrentLon);
                                    // Each company goes to the cluster manager in its own
                                    // one-element list, tagged with the running position.
                                    List<MyItem> items = new ArrayList<MyItem>();
                                    items.add(new MyItem(latLng, markerClusterList.name, postion));
                                    mClusterManager.addItems(items);
                                }
                                // Sent only after every item of the page has been added, so
                                // `resFsa` re-zooms once per page.
                                handler.sendEmptyMessage(4);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sent after the try block, so it also goes out with an empty or partly
                        // filled list when the page was empty or parsing stopped early.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) list);
                        message.what = 5;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * 创建地图导航栏目
     * */
    private void initMap() {
        // The popup and its content view are built once. `Initiallize_map` fills them on each
        // navigation tap.
        map = new PopupWindow(this);
        view = getLayoutInflater().inflate(R.layout.map_popupwindows, null);
        ll_map = (LinearLayout) view.findViewById(R.id.ll_map);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            mCurrentAccracy = location.getRadius();
            // A fix with radius 0 is dropped, and the previous coordinates stay in place.
            if (mCurrentAccracy != 0) {
                mCurrentLat = location.getLatitude();
                mCurrentLon = location.getLongitude();
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(12.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    // The first fetch uses the initial page number, 1.
                    getinfos();
                }
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, index `DATA_X` is the azimuth in degrees.
        double x = event.values[SensorManager.DATA_X];
        // Updates only when the reading moves more than 1 from the previous event. `lastX` is
        // updated on every event. Example: 10.0 then 10.8 is skipped (0.8), then 12.0 is accepted
        // (1.2 from 10.8) and the direction becomes 12.
        if (Math.abs(x - lastX) > 1.0) {
            // The cast truncates, so 12.9 becomes 12.
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onStop() {
        // Pairs with the registration in `onResume`.
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The map view's lifecycle calls are forwarded from the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
        // The listener is registered again every time the activity resumes, after `onStop` removed
        // it.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        mBaiduMap.clear();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        // Nulling `mMapView` makes late location callbacks return early.
        mBaiduMap = null;
        mMapView = null;
        // Drops pending messages so neither handler touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        mapHeightHandler.removeCallbacksAndMessages(null);
        // Clears the static toast reference in `Utils` when the screen goes away.
        if(Utils.toast!=null){
            Utils.toast =null;
        }
        super.onDestroy();
    }

    /**
     * Cluster item for one company: its map position, its name for the info window, and its
     * running `postion` for the list selection.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        public String companyname;
        public int postion;

        public MyItem(LatLng latLng, String companyname, int postion) {
            mPosition = latLng;
            this.companyname = companyname;
            this.postion = postion;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Each call decodes the marker icon again from the drawable resource.
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        }
    }
    public  void initRefreshListView(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The arguments `(false, true)` pick only the end loading layout, the one used for pulling
        // up.
        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel(MyApplication.getContext().getString(R.string.shagnlajiazaigengduo));
        startLabels.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        startLabels.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaijiazai));
    }

    private void setRefreshListViewListener(PullToRefreshListView mRefreshListView) {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多数据
                if(mCurrentLat != 0)
                {
                    count ++ ;
                    getinfos();
                }else {
                    maplist.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Re-animates the map around the user's position at 0.1 below the current zoom, for example
     * from 12 to 11.9. The change reaches the cluster manager as a status change.
     */
    private void resFsa() {
        LatLng point = new LatLng(mCurrentLat,mCurrentLon);
        MapStatus.Builder builder1 = new MapStatus.Builder();
        // `onDestroy` sets `mBaiduMap` to null, so a late message 4 does nothing.
        if(mBaiduMap!=null)
        {
            builder1.target(point).zoom(mBaiduMap.getMapStatus().zoom-0.1f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder1.build()));
        }
    }

    //检查手机是否打开GPS设置
    private void isgps(){
        LocationManager systemService = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. Other location sources are not considered.
        boolean gps = systemService.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        if (!gps)
        {
            new TintDialog(MarkerClusterDemo.this).tint2(MyApplication.getContext().getString(R.string.gpsmeikai));
        }
    }
}
