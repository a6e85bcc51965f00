// Stand-in for Baidu's map SDK (a renderer): nothing is drawn; the map keeps what is added to it.
package com.baidu.mapapi.map;

/** Something added to a map; remove() takes it off again. */
public class Overlay {
    BaiduMap map;

    public void remove() {
        map.overlays.remove(this);
    }
}
