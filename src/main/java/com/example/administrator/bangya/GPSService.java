/*
 * Runs location tracking in the background as a started foreground service. onCreate creates and
 * starts the location client. Each onStartCommand posts the foreground notification, so the
 * service has to be started rather than bound, and onBind returns null. The client asks for a fix
 * every minute with GPS on, including address and nearby-place details. onDestroy removes the
 * notification, unregisters the listener and stops the client.
 */
package com.example.administrator.bangya;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.modlue.visittask_modlue.visittask.PostGpsinfo;

import java.util.ArrayList;
import java.util.List;

//后台定位服务
public class GPSService extends Service {
    public List<PostGpsinfo> gpsinf = new ArrayList<PostGpsinfo>();
    private LocationClient mLocationClient;
    private boolean isFirst = true;

    @Override
    public void onCreate() {
        super.onCreate();
        startLocate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start posts the notification again under the same id 110, so repeated starts do not
        // add more notifications. The default Service return value is START_STICKY, so the system
        // may recreate the service after killing it.
        showNotify();
        return super.onStartCommand(intent, flags, startId);
    }

    public void showNotify(){
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "100" must match setChannelId below. Creating a channel that already
            // exists leaves the existing one in place.
            NotificationChannel notificationChannel = new NotificationChannel("100", "定位进行中", NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setContentTitle("正在后台运行!")
                .setContentText("后台定位运行中")
                .setSmallIcon(R.drawable.icon_log)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId("100");
        }

        Notification notification = builder.build();
        // From Android O on, the channel decides the sound. This field only matters on older
        // versions.
        notification.defaults = Notification.DEFAULT_SOUND;
        startForeground(110, notification);

    }

    /**
     * 开始定位
     */
    private void startLocate() {
        try {
            // If the constructor throws, the method returns with mLocationClient still null.
            // onDestroy checks for that null before stopping.
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The listener is registered before start() so that the first fix is not missed.
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置坐标类型//bd09ll
        // 1000 * 60 = 60000 ms, which gives one fix per minute.
        option.setScanSpan(1000 * 60);// 定位间隔,至少setScanSpan(1000)以上
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 设置是否使用gps
        option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认关闭
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);// 可选，设置是否需要设备周边POI信息
        option.setIgnoreKillProcess(false);// stop时结束定位SDK进程
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 关闭模拟gps定位
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches stop foreground mode and remove the notification.
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        // mLocationClient is null when startLocate failed, and then there is nothing to stop.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }

    private BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means no client can bind, so the service only runs when started.
        return null;
    }

}
