/*
 * Shows the details of a single record from Intent extras: its text fields, a three-column grid of
 * attached files, a row of tags, and a Baidu map centred on the record's coordinates with a custom
 * marker. The view fields are filled by ButterKnife.bind, and the rest of onCreate depends on
 * them. The map view gets the activity's resume, pause and destroy calls passed on to it.
 */
package com.example.administrator.bangya.SignIn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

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
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.SignIn.signin_adapter.Check_detailsAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.view.TagContainerLayout;
import com.example.administrator.bangya.utils.ImageUtils;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Check_details extends BaseActivity {
    View userinfoStatusBarView;
    LinearLayout goBack;
    ConstraintLayout title;
    MapView bmapView;
    TextView time;
    TextView name;
    TextView addess;
    TextView remarks;
    ScrollView scrollview;
    TextView date;
    RecyclerView recyclerView;
    private BaiduMap mBaiduMap;
    private Check_detailsAdapter check_detailsAdapte;
    /**
     * Filled once from the files extra and then handed to the adapter.
     */
    private List<Workorder_Fileinfo> list = new ArrayList<>();
    /**
     * A missing extra defaults to 0.0, so the map then centres on latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;
    private LatLng ll;
    private BitmapDescriptor bitmapDescriptor;
    private String files;
    private List<String> taglist = new ArrayList<>();
    private TagContainerLayout tagContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_details);
        // Must follow setContentView so the views exist. Every field used below is set by this
        // call.
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight(this, userinfoStatusBarView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Turns off nested scrolling so the grid does not scroll on its own inside the outer
        // ScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        latitude = getIntent().getDoubleExtra("latitude", 0.00);//获取纬度
        longitude = getIntent().getDoubleExtra("longitude", 0.00);//获取经度
        time.setText(getIntent().getStringExtra("time"));
        name.setText(getIntent().getStringExtra("name"));
        addess.setText(getIntent().getStringExtra("address"));
        remarks.setText(getIntent().getStringExtra("remark"));
        date.setText(getIntent().getStringExtra("date"));
        files = getIntent().getStringExtra("files");
        // taglist.getClass() passes ArrayList.class as the target type, and the result replaces
        // the initial empty list.
        taglist = JsonUtil.parser(getIntent().getStringExtra("tags"), taglist.getClass());
        tagContainer = findViewById(R.id.tag_container);
        tagContainer.setTags(taglist);
        // Expects a JSON array of objects that each have uri and name. The catch sits outside the
        // loop, so a bad entry stops parsing, and entries read before it stay in the list.
        try {
            JSONArray jsonArray = new JSONArray(files);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is parsed again from its string form. get throws JSONException when
                // a key is missing.
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                String path = jsonObject.get("uri").toString();
                String name = jsonObject.get("name").toString();
                Workorder_Fileinfo fileinfo = new Workorder_Fileinfo();
                fileinfo.path = path;
                fileinfo.name = name;
                list.add(fileinfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**
         * 设置图片
         */
        check_detailsAdapte = new Check_detailsAdapter(list, this);
        // Created after parsing, so the adapter starts with the full list.
        recyclerView.setAdapter(check_detailsAdapte);
        /**
         *百度地图定位部分
         */
        //隐藏缩放控件
        bmapView.showZoomControls(false);
        mBaiduMap = bmapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        MyLocationData locData = new MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude)
                .build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // 设置定位图层配置信息
        //  可以为MyLocationConfiguration设置定位图标
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.location_point);
        // Copies the decoded icon into a mutable ARGB_8888 bitmap, then passes it to
        // ImageUtils.zoomImg with 45 and 60.
        Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bitmap2 = ImageUtils.zoomImg(bitmap1, 45, 60);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap2);
        //  第一个参数则表示模式，第二个参数表示是否需要方向，第三个参数（可选）表示定位图标
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, bitmapDescriptor);
        mBaiduMap.setMyLocationConfiguration(configuration);

        //设置中心点
        ll = new LatLng(latitude, longitude);
        // 创建地图状态，设置缩放级别
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 centred on the record's coordinates. The animation runs from the default map
        // state.
        builder.target(ll).zoom(18.0f);

        MapStatusUpdate mapStatusUpdate = null;
        // 设定中心点坐标
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());

        // 改变地图状态
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        /**
         * 防止滑动冲突
         */
        bmapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event for the map to handle as well.
                return false;
            }
        });
    }

    @Override
    protected void initView() {

    }

    /**
     * The binder wires this to the go_back view's debounced click.
     */
    public void onViewClicked() {
        Utils.finish(this);
    }

    //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // Turns off the location layer before the map view is destroyed, and clears the field
        // afterwards.
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
    }
}
