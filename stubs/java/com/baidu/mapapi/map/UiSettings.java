// Stand-in for the Baidu Map SDK's UiSettings: which gestures the map accepts. The stand-in map
// draws nothing and takes no gestures, so the settings change nothing.
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
