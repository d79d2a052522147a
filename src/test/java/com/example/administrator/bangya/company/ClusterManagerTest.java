package com.example.administrator.bangya.company;

import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.example.administrator.bangya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby-customers map's grouping (ClusterManager): customers closer than 100 map pixels at
 * the map's zoom share one marker, the others stand alone; a tap on a lone marker reports its
 * customer, a tap on a group its customers, or zooms in on it when no listener takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClusterManagerTest {

    static final class Customer implements ClusterItem {
        final String name;
        final LatLng position;

        Customer(String name, double lat, double lng) {
            this.name = name;
            this.position = new LatLng(lat, lng);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        }
    }

    // About 1.8 km apart (45 map pixels at zoom 12), and 10 km from the third.
    private final Customer a = new Customer("星辰", 39.920, 116.410);
    private final Customer b = new Customer("华宇", 39.905, 116.420);
    private final Customer c = new Customer("云帆", 39.960, 116.300);

    private BaiduMap map;
    private ClusterManager<Customer> manager;
    private final List<Object> taps = new ArrayList<>();

    @Before
    public void setUp() {
        map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        manager = new ClusterManager<>(RuntimeEnvironment.getApplication(), map);
        map.setOnMapStatusChangeListener(manager);
        map.setOnMarkerClickListener(manager);
        manager.setOnClusterItemClickListener(item -> taps.add(item));
        manager.addItems(Arrays.asList(a, b, c));
    }

    private void zoomTo(float zoom) {
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(a.position).zoom(zoom).build()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The markers on the map (the stand-in map keeps its overlays, drawing none). */
    @SuppressWarnings("unchecked")
    private List<Marker> markers() throws Exception {
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        List<Marker> out = new ArrayList<>();
        for (Overlay o : (List<Overlay>) f.get(map)) {
            out.add((Marker) o);
        }
        return out;
    }

    private Marker markerAt(LatLng p) throws Exception {
        for (Marker m : markers()) {
            if (m.getPosition() == p) {
                return m;
            }
        }
        throw new AssertionError("no marker at " + p);
    }

    @Test
    public void nearCustomersShareAMarkerAndFarOnesStandAlone() throws Exception {
        List<Cluster<Customer>> groups = new ArrayList<>();
        manager.setOnClusterClickListener(cluster -> groups.add(cluster));
        zoomTo(12);
        assertEquals(2, markers().size());

        manager.onMarkerClick(markerAt(a.position));
        assertEquals(1, groups.size());
        assertEquals(Arrays.asList(a, b), groups.get(0).getItems());
        assertTrue(taps.isEmpty());

        manager.onMarkerClick(markerAt(c.position));
        assertEquals(1, taps.size());
        assertSame(c, taps.get(0));

        zoomTo(16);
        assertEquals("apart at a closer zoom", 3, markers().size());
    }

    @Test
    public void aTapOnAGroupNoListenerTakesZoomsInOnIt() throws Exception {
        manager.setOnClusterClickListener(cluster -> false);
        zoomTo(12);
        manager.onMarkerClick(markerAt(a.position));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14f, map.getMapStatus().zoom, 0.001);
        assertEquals("the group parts at zoom 14", 3, markers().size());
        assertTrue(taps.isEmpty());
    }
}
