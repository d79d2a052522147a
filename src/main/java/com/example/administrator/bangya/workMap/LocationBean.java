package com.example.administrator.bangya.workMap;

/**
 * A located or reverse-geocoded place: coordinates, city and the address text.
 */
public class LocationBean implements Cloneable {
    private Double latitude;
    private Double longitude;
    public String city;
    private String locName;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
