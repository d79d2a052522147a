/*
 * Lets the user type a keyword, searches for points of interest around coordinates passed in by
 * the caller, and returns the tapped point with RESULT_OK under "poiInfo". onCreate reads the
 * coordinates and sets up the list adapter and a PoiSearch whose listener is poiSearchListener. It
 * also links the keyboard's search action to nearbySearch for page 0. Results arrive later in
 * onGetPoiResult, which either shows the empty-state layout or hands the points to the adapter.
 */
package com.example.administrator.bangya.SignIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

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
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.POIAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchPOI extends BaseActivity {
    View userinfoStatusBarView;
    TextView goback;
    ImageView imageview;
    EditText edit;
    ConstraintLayout title;
    RecyclerView recyclerView;
    ConstraintLayout imagelayout;
    ImageView delete;
    ImageView image;
    private POIAdapter recycleAdapter;
    private PoiSearch poiSearch;
    List<PoiInfo> allPoi = new ArrayList<>();
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);
        // getDoubleExtra falls back to 0 when the caller passed no value, so a search would then
        // centre on 0,0.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        // The search IME action together with single-line mode makes the keyboard show a search
        // key, which the editor listener below reacts to.
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setSingleLine();
        SetActivityHeight.setbarHeight3(this, userinfoStatusBarView);
        recycleAdapter = new POIAdapter(this, allPoi, getLayoutInflater(), -1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Returns the tapped point to the caller's onActivityResult, which reads the PoiInfo under
        // "poiInfo".
        recycleAdapter.setonItemClickListener(new POIAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PoiInfo poiInfo) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("poiInfo", poiInfo);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The listener must be registered before any search runs, since results arrive only
        // through it.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Hides the keyboard and then searches, only on the search action. Returning false
                // leaves the key event to the EditText's default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    nearbySearch(0);
                }
                return false;
            }
        });
    }

    /**
     * Builds a nearby search from the fixed start coordinates and the trimmed text, asking for up
     * to 10 points within 300 m on the given zero-based page. An empty keyword is sent as is, and
     * the only caller passes page 0.
     */
    private void nearbySearch(int page) {
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.location(new LatLng(latitude, longitude));
        String key = edit.getText().toString().trim();
        poiNearbySearchOption.keyword(key);
        poiNearbySearchOption.pageCapacity(10);
        poiNearbySearchOption.radius(300);
        poiNearbySearchOption.pageNum(page);
        poiSearch.searchNearby(poiNearbySearchOption);
    }

    @Override
    protected void initView() {

    }

    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null result or RESULT_NOT_FOUND shows the empty-state layout and leaves the list
            // as it was.
            if (poiResult == null
                    || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                imagelayout.setVisibility(View.VISIBLE);
                return;
            }
            // The empty-state layout is hidden before the new points are handed to updateList1, so
            // it does not cover them.
            imagelayout.setVisibility(View.GONE);
            List<PoiInfo> allAddr = poiResult.getAllPoi();
            recycleAdapter.updateList1(allAddr);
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

    /**
     * Destroys the PoiSearch instance created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        poiSearch.destroy();
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * goback closes the screen through Utils.finish. delete only clears the text and leaves the
     * shown results in place.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                Utils.finish(this);
                break;
            case R.id.delete:
                edit.setText("");
                break;
        }
    }
}
