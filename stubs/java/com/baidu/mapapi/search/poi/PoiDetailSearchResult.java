// Stand-in for the Baidu Map SDK's PoiDetailSearchResult: the details of places looked up by id (the stand-in makes no such search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
