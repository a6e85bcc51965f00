// Stand-in for Baidu's geocoding service (a server): answers with the coordinates themselves.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
