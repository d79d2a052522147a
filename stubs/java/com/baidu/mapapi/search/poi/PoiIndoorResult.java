// Stand-in for the Baidu Map SDK's PoiIndoorResult: the places found inside a building (the stand-in makes no such search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
