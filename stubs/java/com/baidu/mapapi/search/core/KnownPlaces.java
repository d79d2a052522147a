// Stand-in helper for the Baidu Map SDK's searches (not an SDK class): the only place the
// stand-in knows is the one named by its location setting (com.baidu.location.LocationSetting);
// searches answer with it when it matches, and with nothing otherwise.
package com.baidu.mapapi.search.core;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public final class KnownPlaces {

    private KnownPlaces() {
    }

    /**
     * The known places within radius metres of centre whose name or address contains keyword
     * (any place when keyword is empty or null).
     */
    public static List<PoiInfo> near(LatLng centre, int radius, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        String name = LocationSetting.name();
        String address = LocationSetting.address();
        if (centre == null || (name == null && address == null)) {
            return found;
        }
        double[] position = LocationSetting.position();
        LatLng place = new LatLng(position[0], position[1]);
        if (DistanceUtil.getDistance(centre, place) > radius) {
            return found;
        }
        if (keyword != null && !keyword.isEmpty()
                && !(name != null && name.contains(keyword))
                && !(address != null && address.contains(keyword))) {
            return found;
        }
        PoiInfo info = new PoiInfo();
        info.name = name != null ? name : address;
        info.address = address != null ? address : "";
        info.location = place;
        found.add(info);
        return found;
    }

    /** The page pageNum (from 0) of pageSize entries. */
    public static List<PoiInfo> page(List<PoiInfo> all, int pageNum, int pageSize) {
        int from = Math.max(0, pageNum) * Math.max(1, pageSize);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, pageSize))));
    }
}
