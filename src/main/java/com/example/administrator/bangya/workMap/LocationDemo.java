/*
 * Shows a map screen where the user picks a nearby place and returns it to the calling screen as
 * an activity result. On create it reads an optional preset location string, waits 500 ms, then
 * locates the device and places a marker. Whenever the map finishes moving, the new centre is
 * reverse-geocoded and the nearby places fill the list, with a loading spinner shown meanwhile; a
 * list tap can ask for one such refresh to be skipped. While the ishuoqu flag is set, a preset
 * place replaces the first list entry, and a delayed message clears that flag 1.5 s after each
 * lookup result. Tapping a row or confirming finishes with the chosen place's text, and the search
 * button opens another screen whose returned point goes through the same lookup.
 */
package com.example.administrator.bangya.workMap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LocationDemo extends BaseActivity {

    /**
     * Message code 0 hides the loading spinner; showMapOrSearch also treats it as "show the main
     * layout".
     */
    public static final int SHOW_MAP = 0;
    /**
     * Message code 1 hides the list and starts the spinner; showMapOrSearch treats it as "hide the
     * main layout".
     */
    private static final int SHOW_SEARCH_RESULT = 1;
    /**
     * Spinner timeout in milliseconds: 30000 ms is 30 s.
     */
    private static final int DELAY_DISMISS = 30000;
    /**
     * Static, so it outlives the instance; showMapOrSearch and onDestroy empty it.
     */
    private static List<LocationBean> searchPoiList;
    private static Animation hyperspaceJumpAnimation;
    /**
     * Static reference to the current activity, set in onCreate and used by the handler, the
     * locate and geocode callbacks, and the adapter.
     */
    private static Context mContext;
    RelativeLayout goback;
    private LocationBean mLocationBean;
    private ProgressBar ivMLPLoading;
    private LinearLayout llMLMain;
    private ImageButton ibMLLocate;
    private ListView lvAroundPoi;
    private AroundPoiAdapter mAroundPoiAdapter;
    /**
     * Places shown in the list. The same object is reused and refilled by each successful
     * reverse-geocode, and select indexes into it.
     */
    private List<PoiInfo> aroundPoiList;
    private Marker mMarker = null;
    /**
     * Index of the highlighted row; only a list tap changes it.
     */
    private int select = 0;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private TextView tvShowLocation;
    private ImageView queding;
    private TextView quxiao;
    private String locationname;
    private View tv_search_send;
    private String city;
    /**
     * Coordinates passed to the search screen: first the preset parsed from the location extra,
     * then overwritten by every successful locate.
     */
    private double Latitude;
    private double Longitude;
    private String location;
    private String name;
    /**
     * Preset coordinates that locate never overwrites; they become the injected first list entry.
     */
    private double Longitude1;
    private double Latitude1;
    private String address;
    private String type;
    private long l;
    /**
     * While true, the marker goes on the preset point and the preset replaces the first geocoded
     * place. Message 4 resets it 1.5 s after each lookup result.
     */
    private boolean ishuoqu;
    private View status_bar;
    /**
     * 地图点击事件
     */
    BaiduMap.OnMapClickListener mapOnClickListener = new BaiduMap.OnMapClickListener() {
        // Both handlers are empty, so taps on the map or its POIs change nothing; selection comes
        // from map moves and list taps.
        @Override
        public void onMapClick(LatLng latLng) {
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {
        }
    };
    /**
     * 点击列表移动地图后，跳过一次地图变化完成后的刷新
     */
    private boolean isCanUpdateMap = true;
    /**
     * 地图UI变化完成后的监听
     */
    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            System.out.println("6");
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            System.out.println("5");
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            System.out.println("4");
        }

        // Each finished pan or zoom looks up places around the new centre. If a list tap set
        // isCanUpdateMap to false, this one move is skipped and the flag is set back to true.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            //地图UI变化完成后的监听
            if (isCanUpdateMap) {
                LatLng latLng = new LatLng(mapStatus.target.latitude,
                        mapStatus.target.longitude);
                System.out.println("获取附近热点");
                reverseGeoCode(latLng, true);
                // The spinner is started only when it is not already showing.
                if (ivMLPLoading != null && ivMLPLoading.getVisibility() == View.GONE) {
                    loadingHandler.sendEmptyMessageDelayed(SHOW_SEARCH_RESULT, 0);
                }
            } else {
                isCanUpdateMap = true;
            }
        }
    };
    /**
     * 网络加载动画的延时结束Handler
     */
    Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Dismiss case: it is posted 30 s after case 1, and updatePoiListAdapter also
                // hides the spinner when results arrive, so whichever happens first hides it.
                case 0:
                    //隐藏网络加载动画
                    if (ivMLPLoading != null) {
                        ivMLPLoading.clearAnimation();
                        ivMLPLoading.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // The animation is loaded again from the static context each time the spinner
                    // is shown.
                    hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.budong);
                    lvAroundPoi.setVisibility(View.GONE);
                    //显示网络加载动画
                    ivMLPLoading.setVisibility(View.VISIBLE);
                    ivMLPLoading.startAnimation(hyperspaceJumpAnimation);
                    //延时30秒，如果还没有取到信息，就停止网络加载动画
                    if (ivMLPLoading != null && ivMLPLoading.getVisibility() == View.VISIBLE) {
                        loadingHandler.sendEmptyMessageDelayed(SHOW_MAP, DELAY_DISMISS);
                    }
                    break;
                // Code 2 (SHOW_SEARCH_RESULT+1) is posted 500 ms after onCreate to start the first
                // locate.
                case 2:
                    locate();
                    break;
                // Code 4 ends preset mode, so later lookups show plain geocoded places and locate
                // marks the device position.
                case 4:
                    ishuoqu=false;
                    break;
            }
        }
    };
    /**
     * Set when a point comes back from the search screen. It makes the next list update centre the
     * map on the first place, and is then cleared.
     */
    private boolean isgoback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapview_location_poi);

        ActivityColleror.addActivitymain(this);
        ButterKnife.bind(this);
        mContext = this;
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        ibMLLocate = (ImageButton) findViewById(R.id.ibMLLocate);
        tvShowLocation = (TextView) findViewById(R.id.tvShowLocation);
        lvAroundPoi = (ListView) findViewById(R.id.lvPoiList);
        queding = (ImageView) findViewById(R.id.queding);
        // locationname is echoed back unchanged in every result. location is an earlier result
        // string to preset from, name labels the preset entry, and type "1" makes results carry
        // coordinates.
        locationname = getIntent().getStringExtra("locationname");
        location = getIntent().getStringExtra("location");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");

        l = System.currentTimeMillis();

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Eight fixed decimals, so 116.4 is written as 116.40000000.
                DecimalFormat df = new DecimalFormat("0.00000000");
                // With no places loaded, the tap does nothing and the screen stays open.
                if (aroundPoiList != null && aroundPoiList.size() > 0) {
                    String Longitude = df.format(aroundPoiList.get(select).location.longitude);
                    String Latitude = df.format(aroundPoiList.get(select).location.latitude);
                    Intent intent = new Intent();
                    // With type "1" the text is address+name, a comma, then the longitude and
                    // latitude labels with values joined by 、, which is the shape onCreate parses
                    // from the location extra. Any other type gives address+name only.
                    intent.putExtra("LatLng", type.equals("1") ? (aroundPoiList.get(select).address + aroundPoiList.get(select).name
                            + "," + MyApplication.getContext().getString(R.string.jingdu) +
                            ":" + Longitude + "、" + MyApplication.getContext().getString(R.string.weidu) + ":" + Latitude) :
                            (aroundPoiList.get(select).address + aroundPoiList.get(select).name));
                    intent.putExtra("locationname", locationname);
                    // tetuen tells the caller whether a place was chosen; cancel sends false.
                    intent.putExtra("tetuen", true);
                    intent.putExtra("name", aroundPoiList.get(select).name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        quxiao = (TextView) findViewById(R.id.qingkong);
        // Cancel still reports RESULT_OK, so the caller has to check tetuen rather than the result
        // code.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("locationname", locationname);
                intent.putExtra("tetuen", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tv_search_send = findViewById(R.id.tv_search_send);
        tv_search_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Only a successful locate sets city, so until then the search screen won't open
                // and a "locating" toast is shown instead.
                if(city!=null){
                    Intent intent = new Intent(LocationDemo.this, SearchPositionActivity.class);
                    intent.putExtra("city", city);
                    intent.putExtra("Latitude", Latitude);
                    intent.putExtra("Longitude", Longitude);
                    // Request code 50 is matched in onActivityResult.
                    startActivityForResult(intent, 50);
                }else{
                    Utils.showShortToast(MyApplication.getContext(),"正在获取当前位置");
                }

            }
        });
        ivMLPLoading = (ProgressBar) findViewById(R.id.ivMLPLoading);
        llMLMain = (LinearLayout) findViewById(R.id.llMLMain);
        mMapView = (MapView) findViewById(R.id.mMapView);
        mMapView.showZoomControls(false);
        BaiduMapUtilByRacer.goneMapViewChild(mMapView, true, true);
        mBaiduMap = mMapView.getMap();
        // 设置地图放大级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMapClickListener(mapOnClickListener);
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
        mBaiduMap.setMyLocationEnabled(true);
        // Parses a preset of the form address+name, then ",经度:<lon>、纬度:<lat>". For example,
        // "X路Y店,经度:116.40000000、纬度:39.90000000" gives longitude 116.4 from between "经度:" and "、",
        // latitude 39.9 from after "纬度:", and address "X路Y店" from before the comma. The +3 skips
        // the three characters of each label.
        if (location != null && !location.equals("")) {
            try {
                String substring = location.substring(location.indexOf("经度:") + 3, location.indexOf("、"));
                this.Longitude1 = Double.parseDouble(substring);
                this.Longitude = Double.parseDouble(substring);
                String substring1 = location.substring(location.indexOf("纬度:") + 3);
                this.Latitude1 = Double.parseDouble(substring1);
                this.Latitude = Double.parseDouble(substring1);
                address = location.substring(0, location.indexOf(","));
                // Reached only when every piece parses. An exception leaves preset mode off,
                // though any longitude parsed before the failure stays in its fields.
                ishuoqu=true;
            } catch (Exception e) {

            }

        }
        // Code 2 runs locate after 500 ms.
        loadingHandler.sendEmptyMessageDelayed(SHOW_SEARCH_RESULT+1, 500);

        iniEvent();
    }

    /**
     * SHOW_SEARCH_RESULT hides the main layout; any other flag shows it and empties the static
     * search list.
     */
    private void showMapOrSearch(int flag) {
        if (flag == SHOW_SEARCH_RESULT) {
            llMLMain.setVisibility(View.GONE);
        } else {
            llMLMain.setVisibility(View.VISIBLE);
            if (searchPoiList != null)
                searchPoiList.clear();
        }
    }

    /**
     * 获取定位
     */
    public void locate() {
        // Each success removes the previous marker, or clears the whole map when there is none
        // yet.
        BaiduMapUtilByRacer.locateByBaiduMap(mContext, 2000, new BaiduMapUtilByRacer.LocateListener() {
            @Override
            public void onLocateSucceed(LocationBean locationBean) {
                //定位到具体地址
                mLocationBean = locationBean;
                //设置定位标注点
                if (mMarker != null)
                    mMarker.remove();
                else
                    mBaiduMap.clear();
                // In preset mode the marker marks the preset point rather than the device
                // position.
                if (ishuoqu) {
                    mMarker = BaiduMapUtilByRacer.showMarkerByResource(Latitude, Longitude, R.mipmap.coreloc, mBaiduMap, 0, true);
                }else{
                    mMarker = BaiduMapUtilByRacer.showMarkerByResource(locationBean.getLatitude(), locationBean.getLongitude(), R.mipmap.coreloc, mBaiduMap, 0, true);
                }
                // city, Latitude and Longitude then always take the device position, which enables
                // and seeds the search screen.
                city = locationBean.city;
                Latitude=locationBean.getLatitude();
                Longitude=locationBean.getLongitude();
            }

            @Override
            public void onLocating() {
            }

            @Override
            public void onLocateFiled() {

            }
        });
    }


    //反地理编码查询，经纬度-->具体位置信息（地名、道路、门牌号等）
    public void reverseGeoCode(LatLng latLng, final boolean isShowTextView) {
        // Looks up the address and nearby places for a point. isShowTextView decides whether the
        // address name replaces the header text.
        BaiduMapUtilByRacer.getPoisByGeoCode(latLng.latitude, latLng.longitude, new BaiduMapUtilByRacer.GeoCodePoiListener() {
            @Override
            public void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiInfoList) {
                System.out.println("获取附近热点2");
                mLocationBean = (LocationBean) locationBean.clone();
                if (isShowTextView)
                    tvShowLocation.setText(locationBean.getLocName());
                // Emptied before refilling, so an empty or null place list leaves the shown list
                // empty.
                if (aroundPoiList == null)
                    aroundPoiList = new ArrayList<>();
                aroundPoiList.clear();
                // A null place list is reported as a network problem and an empty one as no
                // hotspots. Both still go on to refresh the now-empty list.
                if (poiInfoList != null) {
                    if (poiInfoList.size() == 0) {
                        Toast.makeText(mContext, getString(R.string.meiyouredian), Toast.LENGTH_SHORT).show();
                    } else {
                        // In preset mode the first geocoded place is dropped and the preset
                        // (address, parsed coordinates, name extra) takes index 0, so the list
                        // length stays the same.
                        if (ishuoqu) {
                            poiInfoList.remove(0);
                            PoiInfo info=new PoiInfo();
                            info.setAddress(address);
                            info.setLocation(new LatLng(Latitude1,Longitude1));
                            info.setName(name);
                            poiInfoList.add(0,info);
                        }
                        aroundPoiList.addAll(poiInfoList);
                    }

                } else {
                    Toast.makeText(mContext, getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                }
                // Ends preset mode 1.5 s after this result.
                loadingHandler.sendEmptyMessageDelayed(4,1500);
                // Row 0 is highlighted after every lookup.
                updatePoiListAdapter(aroundPoiList, 0);
            }

            @Override
            public void onGetFailed() {
                // On failure the list is left as it was; a spinner that is showing is hidden only
                // by the 30 s dismiss.
                Toast.makeText(mContext, getString(R.string.zhoabudaojieguo), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniEvent() {
        //定位
        ibMLLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        //列表点击
        lvAroundPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moving the map for this tap would otherwise rerun the lookup and replace the
                // list; the flag makes the next finished move skip it.
                isCanUpdateMap = false;
                BaiduMapUtilByRacer.moveToTarget(
                        aroundPoiList.get(position).location.latitude,
                        aroundPoiList.get(position).location.longitude,
                        mBaiduMap);
                tvShowLocation.setText(aroundPoiList.get(position).name);
                select = position;
                updatePoiListAdapter(aroundPoiList, position);

                // Builds the same result as queding, minus the name extra, so a row tap selects
                // and returns at once.
                DecimalFormat df = new DecimalFormat("0.00000000");
                if (aroundPoiList != null && aroundPoiList.size() > 0) {
                    String Longitude = df.format(aroundPoiList.get(select).location.longitude);
                    String Latitude = df.format(aroundPoiList.get(select).location.latitude);
                    Intent intent = new Intent();
                    intent.putExtra("LatLng", type.equals("1") ? (aroundPoiList.get(select).address + aroundPoiList.get(select).name
                            + "," + MyApplication.getContext().getString(R.string.jingdu) +
                            ":" + Longitude + "、" + MyApplication.getContext().getString(R.string.weidu) + ":" + Latitude) :
                            (aroundPoiList.get(select).address + aroundPoiList.get(select).name));
                    intent.putExtra("locationname", locationname);
                    intent.putExtra("tetuen", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The MapView lifecycle is forwarded alongside the activity's.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (llMLMain.getVisibility() == View.GONE)
            showMapOrSearch(SHOW_MAP);
        else
            finish();
    }

    /**
     * Hides the spinner, then shows the places with row postion highlighted. The adapter is
     * created on the first call and given the new list on later calls.
     */
    private void updatePoiListAdapter(List<PoiInfo> poiList, int postion) {

        ivMLPLoading.clearAnimation();
        ivMLPLoading.setVisibility(View.GONE);

        // onDestroy nulls lvAroundPoi, so a late geocode callback stops here instead of touching
        // the list.
        if (lvAroundPoi == null)
            return;
        lvAroundPoi.setVisibility(View.VISIBLE);
        if (mAroundPoiAdapter == null) {
            mAroundPoiAdapter = new AroundPoiAdapter(mContext, poiList);
            lvAroundPoi.setAdapter(mAroundPoiAdapter);
        } else {
            mAroundPoiAdapter.setNewList(poiList, postion);
        }
        // After returning from search, centres on the first result, if that lookup gave any POIs.
        if (isgoback && !aroundPoiList.isEmpty()) {
            BaiduMapUtilByRacer.moveToTarget(
                    aroundPoiList.get(0).location.latitude,
                    aroundPoiList.get(0).location.longitude,
                    mBaiduMap);
            tvShowLocation.setText(aroundPoiList.get(0).name);
        }
        // Reset on every call, so only the first list update after a search result recentres the
        // map.
        isgoback = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50) {
            if (resultCode == RESULT_OK) {
                // The search screen returns the chosen point as a LatLng parcelable under
                // "LatLng".
                LatLng geoPoint = data.getParcelableExtra("LatLng");
                reverseGeoCode(geoPoint, true);
                //显示网络加载动画
                if (ivMLPLoading != null && ivMLPLoading.getVisibility() == View.GONE) {
                    loadingHandler.sendEmptyMessageDelayed(SHOW_SEARCH_RESULT, 0);
                }
                // updatePoiListAdapter reads this flag when the places from this lookup are
                // applied.
                isgoback = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending locate, dismiss and preset-reset messages so none of them run after the
        // views are released.
        loadingHandler.removeCallbacksAndMessages(null);
        mLocationBean = null;
        lvAroundPoi = null;
        ibMLLocate.setImageBitmap(null);
        ibMLLocate.setImageResource(0);
        ibMLLocate = null;

        if (aroundPoiList != null) {
            aroundPoiList.clear();
            aroundPoiList = null;
        }

        mAroundPoiAdapter = null;

        // searchPoiList is static, so it is emptied here to keep it from outliving the activity.
        if (searchPoiList != null) {
            searchPoiList.clear();
            searchPoiList = null;
        }

        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }

        if (mMapView != null) {
            mMapView.destroyDrawingCache();
            mMapView.onDestroy();
            mMapView = null;
        }
        // Stops the location helper that locate starts.
        BaiduMapUtilByRacer.stopAndDestroyLocate();

        mMarker = null;
        ActivityColleror.removeActivitymain(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void initView() {

    }

    /**
     * Back control bound by the view binder; it finishes without setting a result.
     */
    public void onViewClicked() {
        finish();
    }

}
