// Stand-in for the Baidu Map SDK's MapPoi: a place label tapped on the map. The stand-in map draws
// no labels, so none is ever passed.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
