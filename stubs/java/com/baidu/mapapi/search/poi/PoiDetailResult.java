// Stand-in for the Baidu Map SDK's PoiDetailResult: the details of one place (the stand-in makes no such search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
