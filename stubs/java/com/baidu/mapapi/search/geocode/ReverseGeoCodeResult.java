// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the address of a position and the places
// found around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final List<PoiInfo> poiList;
    private final String address;

    ReverseGeoCodeResult(List<PoiInfo> poiList, String address) {
        this.poiList = poiList;
        this.address = address;
        if (poiList == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    /** The address at the position, or null when it is not known. */
    public String getAddress() {
        return address;
    }

    /** The places found, or null when nothing was found. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
