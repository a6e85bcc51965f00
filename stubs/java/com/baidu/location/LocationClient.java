// Stand-in for Baidu's location SDK (a location device): no fix arrives from outside.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Only flags; Baidu's client also sends fixes to listeners.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
