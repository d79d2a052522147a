// Stand-in for the Baidu location SDK's BDAbstractLocationListener: a listener base class that
// LocationClient accepts like a BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {

    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
