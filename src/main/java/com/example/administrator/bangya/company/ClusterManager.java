package com.example.administrator.bangya.company;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the items of a map as markers, grouping the items that lie close together at the current
 * zoom into one marker that shows how many it holds. It is the map's status listener, so every
 * finished pan or zoom regroups the items, and its marker click listener, so a tap reports the
 * group or the single item to the listeners set here.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /**
     * Items nearer than this many map pixels (256 per tile) to the first item of a group join it.
     */
    private static final double MAX_DISTANCE = 100;
    /**
     * Tapping a group with no listener that takes the tap zooms in this many levels around it.
     */
    private static final float ZOOM_STEP = 2;

    private final Context context;
    private final BaiduMap map;
    /**
     * Added from worker threads and read on the main thread, so every use locks it.
     */
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        /**
         * @return true when the tap was handled and the map should not zoom in
         */
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        /**
         * @return true when the tap was handled
         */
        boolean onClusterItemClick(T item);
    }

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    /**
     * The new items are drawn at the next finished map status change.
     */
    public void addItems(Collection<T> newItems) {
        synchronized (items) {
            items.addAll(newItems);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        cluster(mapStatus.zoom);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = markers.get(marker);
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() == 1) {
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(cluster.getItems().get(0));
        }
        if (onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster)) {
            return true;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(cluster.getPosition()).zoom(map.getMapStatus().zoom + ZOOM_STEP);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        return true;
    }

    /**
     * Groups the items for the given zoom and replaces the markers drawn before.
     */
    private void cluster(float zoom) {
        List<T> all;
        synchronized (items) {
            all = new ArrayList<>(items);
        }
        SphericalMercatorProjection projection = new SphericalMercatorProjection(256 * Math.pow(2, zoom));
        List<Point> points = new ArrayList<>();
        for (T item : all) {
            points.add(projection.toPoint(item.getPosition()));
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        boolean[] taken = new boolean[all.size()];
        for (int i = 0; i < all.size(); i++) {
            if (taken[i]) {
                continue;
            }
            taken[i] = true;
            Cluster<T> cluster = new Cluster<>(all.get(i));
            Point first = points.get(i);
            for (int j = i + 1; j < all.size(); j++) {
                if (taken[j]) {
                    continue;
                }
                Point p = points.get(j);
                double dx = p.x - first.x;
                double dy = p.y - first.y;
                if (dx * dx + dy * dy < MAX_DISTANCE * MAX_DISTANCE) {
                    taken[j] = true;
                    cluster.add(all.get(j));
                }
            }
            clusters.add(cluster);
        }
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            BitmapDescriptor icon;
            if (cluster.getSize() == 1) {
                icon = cluster.getItems().get(0).getBitmapDescriptor();
            } else {
                icon = BitmapDescriptorFactory.fromBitmap(countBitmap(cluster.getSize()));
            }
            Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon));
            markers.put(marker, cluster);
        }
    }

    /**
     * A round blue badge with the number of items in white.
     */
    private Bitmap countBitmap(int count) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#3c9efa"));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(String.valueOf(count), size / 2f, baseline, paint);
        return bitmap;
    }
}
