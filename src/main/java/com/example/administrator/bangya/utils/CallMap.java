package com.example.administrator.bangya.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;

/**
 * 用百度地图或高德地图 App 导航到地址；没装时提示
 */
public class CallMap {

    private Context context;

    public CallMap(Context context) {
        this.context = context;
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void callBaiDumap(String address) {
        if (isInstalled("com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/geocoder?src=" + context.getPackageName() + "&address=" + Uri.encode(address)));
            context.startActivity(intent);
        } else {
            Utils.showShortToast(MyApplication.getContext(), context.getString(R.string.meiyoubaiduditu));
        }
    }

    public void callGaoDeMap(String address) {
        if (isInstalled("com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse("androidamap://poi?sourceApplication=" + context.getPackageName() + "&keywords=" + Uri.encode(address) + "&dev=0"));
            context.startActivity(intent);
        } else {
            Utils.showShortToast(MyApplication.getContext(), context.getString(R.string.meiyougaodeditu));
        }
    }
}
