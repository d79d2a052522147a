package com.example.administrator.bangya.workMap;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search of the location picker: a keyword is searched around the caller's position
 * ("Latitude", "Longitude") across the city ("city"); the tapped place goes back as the
 * Parcelable "LatLng" with RESULT_OK.
 */
public class SearchPositionActivity extends BaseActivity {
    /**
     * A city-wide radius in metres around the caller's position.
     */
    private static final int RADIUS = 50000;
    private View status_bar;
    private View goback;
    private EditText edit;
    private TextView cityText;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private List<String> names = new ArrayList<>();
    private List<PoiInfo> allPoi = new ArrayList<>();
    private PoiSearch poiSearch;
    private String city;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_search_position);
        ActivityColleror.addActivitymain(this);
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getDoubleExtra("Latitude", 0);
        longitude = getIntent().getDoubleExtra("Longitude", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.finish(SearchPositionActivity.this);
            }
        });
        cityText = (TextView) findViewById(R.id.city);
        cityText.setText(city);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("LatLng", allPoi.get(position).location);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        edit = (EditText) findViewById(R.id.edit);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setSingleLine();
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
    }

    private void search() {
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.location(new LatLng(latitude, longitude));
        option.keyword(edit.getText().toString().trim());
        option.radius(RADIUS);
        option.pageCapacity(20);
        option.pageNum(0);
        poiSearch.searchNearby(option);
    }

    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            allPoi.clear();
            names.clear();
            if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR || poiResult.getAllPoi() == null) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.zhoabudaojieguo));
            } else {
                for (PoiInfo info : poiResult.getAllPoi()) {
                    // Places without coordinates cannot be shown on the map.
                    if (info.location != null) {
                        allPoi.add(info);
                        names.add(info.name + "\n" + info.address);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        poiSearch.destroy();
        ActivityColleror.removeActivitymain(this);
    }
}
