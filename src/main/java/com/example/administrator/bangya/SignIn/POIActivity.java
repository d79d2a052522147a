/*
 * Shows a map centred on a location passed in by the caller and lists nearby points of interest
 * under it, so the user can pick one and return it with RESULT_OK. onCreate reads the location and
 * sets up the map marker and camera, the list adapter and the reverse geocoder, then calls getnear
 * for page 0. Each pull-to-load increments totalPage and calls getnear again, and
 * onGetReverseGeoCodeResult appends the results to allPoi. Tapping a row stores its index in count
 * and moves the marker through UpDate; the record control returns allPoi.get(count). The search
 * box opens SearchPOI with request code 1, and a pick made there replaces the list with that
 * single point.
 */
package com.example.administrator.bangya.SignIn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.POIAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.utils.ImageUtils;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class POIActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener, OnGetGeoCoderResultListener {
    View userinfoStatusBarView;
    TextView gobacck;
    TextView record;
    ConstraintLayout title;
    LinearLayout fangdajing;
    TextView cancel;
    RelativeLayout sousuokuang;
    ConstraintLayout sousuolayout;
    MapView bmapView;
    ConstraintLayout mapcon;
    TextView text;
    View fenge;
    RecyclerView recyclerView;
    PullRefreshLayout swipeRefreshLayout;
    View sousuo;

    private BitmapDescriptor bitmapDescriptor;
    public BaiduMap mBaiduMap;
    public BDLocation location;
    public LocationClient mLocationClient = null;
    ProgressBar regReqCodeGifView;
    /**
     * Starting coordinates, used only to hand to SearchPOI. Later map moves through UpDate do not
     * change them.
     */
    private double latitude;
    private double longitude;
    private POIAdapter recycleAdapter;
    /**
     * Zero-based page index sent to the reverse geocoder. It is raised before each load-more
     * request and lowered again when a request fails.
     */
    private int totalPage = 0;
    private GeoCoder mCoder;
    /**
     * The starting point. Distances of returned points are measured from here, not from a point
     * picked later.
     */
    private LatLng ll;
    /**
     * Backing list shared with the adapter; count indexes into it for the returned selection.
     */
    List<PoiInfo> allPoi = new ArrayList<>();
    /**
     * Index of the selected row in allPoi. It starts at 0, so the first result is returned if no
     * row was tapped.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(this, userinfoStatusBarView);

        // The caller must put a BDLocation under "location"; its coordinates are copied once here.
        Bundle bundle = getIntent().getExtras();
        location = bundle.getParcelable("location");
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        bmapView.showZoomControls(false);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Places the my-location marker at the passed-in point, keeping the direction carried by
        // that location.
        MyLocationData locData = new MyLocationData.Builder()
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(locData);
        // Decodes the marker icon, makes a mutable ARGB_8888 copy and scales it with
        // ImageUtils.zoomImg to 45 by 60. The result becomes the custom my-location icon.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.location_point);
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap b = ImageUtils.zoomImg(copy, 45, 60);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(b);
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, bitmapDescriptor);
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);

        ll = new LatLng(location.getLatitude(),
                location.getLongitude());
        // 地图定位到指定经纬度
        MapStatus.Builder builder = new MapStatus.Builder();
        // Animates the camera to the start point at zoom 18.
        builder.target(ll).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        recycleAdapter = new POIAdapter(this, allPoi, getLayoutInflater(), 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A tap only moves the marker and camera and remembers the index. Nothing is returned
        // until record is pressed.
        recycleAdapter.setonItemClickListener(new POIAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PoiInfo poiInfo) {
                count = position;
                UpDate(poiInfo.getLocation().latitude, poiInfo.getLocation().longitude);
            }
        });
        // onRefresh is empty, so a pull-to-refresh fetches nothing; only load-more requests new
        // data.
        swipeRefreshLayout.setRefreshTriggerDistance(130);
        swipeRefreshLayout.setLoadTriggerDistance(120);
        swipeRefreshLayout.setLoadMoreEnable(true);
        // 设置监听器
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setFooterView(new WhiteBackFooter(this));
        // 初始化搜索模块，注册事件监听
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(this);
        getnear();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gobacck:
                finish();
                break;
            case R.id.record:
                // With an empty list the record control does nothing, which keeps
                // allPoi.get(count) from running on no data.
                if (allPoi.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    PoiInfo poiInfo = allPoi.get(count);
                    bundle.putParcelable("poiInfo", poiInfo);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.sousuokuang:
                // Passes the start coordinates so SearchPOI searches around the same point.
                // Request code 1 is matched in onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.setClass(POIActivity.this, SearchPOI.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

        }
    }

    /**
     * Moves the my-location marker to the given point, still using the original location's
     * direction. It then recentres the camera there without animation, keeping the current zoom.
     */
    public void UpDate(double latitude, double longitude) {
        MyLocationData locData = new MyLocationData.Builder()
                .direction(location.getDirection())
                .latitude(latitude)
                .longitude(longitude)
                .build();
        mBaiduMap.setMyLocationData(locData);

        LatLng point2update = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point2update);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful SearchPOI pick is handled; a cancelled search leaves the list and
        // selection as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            PoiInfo poiInfo = bundle.getParcelable("poiInfo");
            // The list becomes the single picked point, so count resets to 0 to keep record
            // returning it. Load-more is turned off so that no nearby pages are appended after it.
            count = 0;
            UpDate(poiInfo.getLocation().latitude, poiInfo.getLocation().longitude);
            allPoi.clear();
            allPoi.add(poiInfo);
            recycleAdapter.setback(allPoi, 0);
            swipeRefreshLayout.setLoadMoreEnable(false);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Requests the next page, and the result handler steps totalPage back if that request fails.
     * For example, after page 0 loads, a pull sends page 1; on error totalPage returns to 0.
     */
    @Override
    public void onLoading() {
        totalPage++;
        getnear();
    }

    /**
     * Always queries around the original location, not a point chosen later. It asks for page
     * totalPage, with 20 points within 600 m.
     */
    public void getnear() {
        LatLng latLng = new LatLng(location.getLatitude(),
                location.getLongitude());
        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).newVersion(1).pageNum(totalPage).pageSize(20).radius(600));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result, an error code or a missing list counts as no results. A toast is shown,
        // the page counter is rolled back, the loading indicators stop and load-more is turned
        // off.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR || reverseGeoCodeResult.getPoiList() == null) {
            Toast.makeText(this, MyApplication.getContext().getString(R.string.zhoabudaojieguo), Toast.LENGTH_LONG).show();
            totalPage--;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.refreshComplete();
            }
            swipeRefreshLayout.loadMoreComplete();
            swipeRefreshLayout.setLoadMoreEnable(false);
            return;
        } else {
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            // Adds points in order until the first one that is 300 m or more from the start point,
            // then stops and disables load-more. For example, distances 120, 250, 310, 90 add only
            // the first two, so a nearer point after a far one in the same page is dropped.
            for (int i = 0; i < poiList.size(); i++) {
                double distance = DistanceUtil.getDistance(ll, poiList.get(i).getLocation());
                if (distance < 300) {
                    allPoi.add(poiList.get(i));
                } else {
                    swipeRefreshLayout.setLoadMoreEnable(false);
                    break;
                }
            }
            // The adapter receives the whole accumulated list, and the progress bar is hidden once
            // a page succeeds.
            recycleAdapter.updateList(allPoi);
            regReqCodeGifView.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.refreshComplete();
            }
            swipeRefreshLayout.loadMoreComplete();
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * The map view follows the activity's resume and pause so that its rendering starts and stops
     * with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();

    }

    /**
     * Releases the geocoder, turns off the location layer and destroys the map view, then recycles
     * the marker's bitmap descriptor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        mCoder.destroy();
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
        bitmapDescriptor.recycle();
    }
}
