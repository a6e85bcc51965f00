// Stand-in for Baidu's geocoding service (a server): answers with the coordinates themselves.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
}
