// Stand-in for Baidu's geocoding service (a server): answers with the coordinates themselves.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        /**
         * City and district stay empty here, while the SDK fills them from the geocoding server's
         * answer.
         */
        public String city = "";
        public String district = "";
    }

    private final String address;
    private final AddressComponent detail = new AddressComponent();
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(String address) {
        this.address = address;
        PoiInfo poi = new PoiInfo();
        poi.name = address;
        poiList = Collections.singletonList(poi);
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
