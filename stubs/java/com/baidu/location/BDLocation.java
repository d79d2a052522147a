// Stand-in for the Baidu location SDK's BDLocation: one location fix (coordinates, accuracy and
// whatever address the stand-in's setting names). Parcelable, as the app passes it in Bundles.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BDLocation implements Parcelable {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String addrStr;
    private final String locationDescribe;

    BDLocation(double latitude, double longitude, float radius, float direction, String addrStr, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
    }

    protected BDLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
        direction = in.readFloat();
        addrStr = in.readString();
        locationDescribe = in.readString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres; 0 would mean no valid fix. */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** The structured address, or null when no address is known. */
    public Address getAddress() {
        return addrStr == null ? null : new Address(addrStr);
    }

    /** The city of the stand-in's location setting, or null. */
    public String getCity() {
        return LocationSetting.city();
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** The places at the fix: the one named by the setting, if any. */
    public List<Poi> getPoiList() {
        List<Poi> list = new ArrayList<>();
        if (locationDescribe != null) {
            list.add(new Poi(locationDescribe, addrStr));
        }
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeFloat(direction);
        dest.writeString(addrStr);
        dest.writeString(locationDescribe);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
