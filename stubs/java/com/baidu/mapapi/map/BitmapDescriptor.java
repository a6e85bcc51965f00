// Stand-in for Baidu's map SDK (a renderer): nothing is drawn; the map keeps what is added to it.
package com.baidu.mapapi.map;

import android.view.View;

/** An image on the map: a drawable resource or a view. */
public class BitmapDescriptor {
    public final int resourceId;
    public final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
