/*
 * Shows a device's track for one day on a Baidu map. onCreate sets up the map and the calendar
 * popup through init, draws the device's last known position if there is one, and requests today's
 * history from Paths.QUERYHISTORY. The reply arrives later in response, which replaces
 * list_LocateBean and redraws through initOverlay or settrack. Picking a day in the calendar sends
 * the same request with that date. All drawing shares the builder field, which must be created
 * fresh before settrack adds points, and bounds, which the map-loaded callback reuses to fit the
 * view.
 */
package com.selnorex.h91b.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.QueryHistoryBean;
import com.selnorex.h91b.bean.LocateBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.popcalendar.CalendarCard;
import com.selnorex.h91b.popcalendar.CustomDate;
import com.selnorex.h91b.popcalendar.PopCalendar_Track;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.map.MapUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TrackActivity extends BaseActivity implements UrlTool.IBtnUrl
{
    /**
     * Track points from the latest history reply; empty until the first response arrives.
     */
    List<LocateBean> list_LocateBean = new ArrayList<>();
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private BitmapDescriptor bd_device, bd_start, bd_end;
    private Marker mMarker;
    private PopCalendar_Track mCalendar;
    private RelativeLayout rel_title;
    /**
     * Display size in pixels, used to size the fit-to-bounds area in every fitting path.
     */
    private int width, height;

    /**
     * Collects each drawn point so bounds can cover the device marker and the whole track; it is
     * replaced before each redraw so old points do not widen the fit.
     */
    LatLngBounds.Builder builder;

    private MyUrl mMyUrl;
    
    /**
     * Extent of the last drawn overlays; null until a redraw with points has run.
     */
    private LatLngBounds bounds;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        rel_title = (RelativeLayout) findViewById(R.id.rel_title);

        SetTitleBar(R.string.historical_track, true, this, R.drawable.calendar);

        // Builds the request date as year-month-day with a zero-padded month and day, the same
        // shape clickDate builds by hand.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

        String today = formatter.format(curDate);

        // init must run before the drawing below, since it creates mBaiduMap, mMyUrl and the
        // marker icons.
        init();

        // The latitude is checked because initOverlay parses both coordinates with Float.valueOf;
        // without a device fix the map only centres on the stored phone position, if there is one.
        if (getMyApplication().mLocateBean != null && getMyApplication().mLocateBean.getLatitude() != null)
        {
            initOverlay();
        }
        else if (getMyApplication().phonell != null)
        {
            setmymap(getMyApplication().phonell);
        }

        QueryHistoryBean mQueryHistoryBean = new QueryHistoryBean();
        mQueryHistoryBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
        mQueryHistoryBean.setUserId(getMyApplication().getDevice().getUserId());
        mQueryHistoryBean.setDateTime(today);

        try
        {
            // The request is asynchronous and its result comes back through response; the wait
            // dialog is shown only after the call has been issued.
            mMyUrl.getAsyn(Paths.QUERYHISTORY, mQueryHistoryBean);
            mMyUrl.showWaitDialog();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                // A reply can arrive before the map finishes loading, so the fit is repeated once
                // the map is ready, but only for tracks of more than two points.
                if (bounds != null && list_LocateBean != null && list_LocateBean.size() > 2)
                {
                    // The fit area is 100 pixels smaller than the screen in each direction, so a
                    // 1080 by 1920 display fits the bounds into 980 by 1820.
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds, width - 100,height-100);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        });
    }

    /**
     * Redraws everything: clears the map, adds the device marker, appends the track through
     * settrack, then builds bounds from the device point plus every track point.
     */
    public void initOverlay()
    {

        // A fresh builder is needed because settrack adds to it and bounds is built from it after
        // the track is drawn.
        builder = new LatLngBounds.Builder();

        float lat = Float.valueOf(getMyApplication().mLocateBean.getLatitude());
        float lng = Float.valueOf(getMyApplication().mLocateBean.getLongitude());

        // Clearing first removes the previous day's markers and polyline before the new set is
        // added.
        clearOverlay();

        LatLng desLatLng = MapUtil.gpsorbaidu(lat, lng);
        // add marker overlay
        OverlayOptions oo_device = new MarkerOptions().position(desLatLng).icon(bd_device).zIndex(9);
        ((MarkerOptions) oo_device).animateType(MarkerOptions.MarkerAnimateType.grow);

        // The device point joins the bounds, so the fitted view keeps the current position visible
        // alongside the track.
        builder.include(desLatLng);

        if (mMapView != null)
        {
            mMarker = (Marker) (mBaiduMap.addOverlay(oo_device));

            settrack();
            
            bounds = builder.build();
            
            // The map is first centred on the device; when the track has more than two points, a
            // second animation then moves it to the full bounds.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(desLatLng);
            mBaiduMap.animateMapStatus(u);
            if (list_LocateBean != null && list_LocateBean.size() > 2)
            {
                u = MapStatusUpdateFactory.newLatLngBounds(bounds, width - 100, height - 100);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    /**
     * Used when there is no device fix: removes any device marker and centres the map on the given
     * position without drawing a track.
     */
    public void setmymap(LatLng latLng)
    {
        if (mMarker != null)
        {
            mMarker.remove();
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(u);
    }

    public void clearOverlay()
    {
        if (mBaiduMap != null)
        {
            mBaiduMap.clear();
            // clear removes the overlays from the map, so the stale Marker reference is dropped as
            // well.
            mMarker = null;
        }
    }

    /**
     * Each point is converted with MapUtil.gpsorbaidu and added to both the polyline and builder.
     * builder must be non-null before this is called, and an empty or null list draws nothing.
     */
    public void settrack()
    {
        if (list_LocateBean != null && list_LocateBean.size() > 0)
        {
            LatLng desLatLng;

            List<LatLng> points1 = new ArrayList<LatLng>(); // 轨迹

            for (int i = 0; i < list_LocateBean.size(); i++)
            {
                desLatLng = MapUtil.gpsorbaidu(Float.valueOf(list_LocateBean.get(i).getLatitude()),
                        Float.valueOf(list_LocateBean.get(i).getLongitude()));

                points1.add(desLatLng);
                
                builder.include(desLatLng);

                // Marker布局
                if (i == 0)
                {
                    // add marker overlay
                    OverlayOptions ooA = new MarkerOptions().position(desLatLng).icon(bd_start).zIndex(9);
                    ((MarkerOptions) ooA).animateType(MarkerOptions.MarkerAnimateType.none);
                    // The first point gets the start icon; with a single point the else-if below
                    // is skipped, so no end marker is drawn.
                    Marker marker = (Marker) (mBaiduMap.addOverlay(ooA));
                }
                else if (i == list_LocateBean.size() - 1)
                {
                    // add marker overlay
                    OverlayOptions ooA = new MarkerOptions().position(desLatLng).icon(bd_end).zIndex(9);
                    ((MarkerOptions) ooA).animateType(MarkerOptions.MarkerAnimateType.none);
                    Marker marker = (Marker) (mBaiduMap.addOverlay(ooA));
                }
            }

            // Any exception while building or adding the polyline is swallowed, so the start and
            // end markers stay on the map without a connecting line.
            try
            {
                OverlayOptions ooPolyline1 = new PolylineOptions().width(5).color(getResources().getColor(R.color.main_color))
                        .points(points1);

                mBaiduMap.addOverlay(ooPolyline1);
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Wires the map: compass on, zoom buttons hidden, zoom level 18, the three marker icons
     * loaded, and the calendar popup anchored to the title bar.
     */
    public void init()
    {
        mMyUrl = new MyUrl(this, this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);

        // 隐藏缩放控件
        mMapView.showZoomControls(false);

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(msu);

        bd_device = BitmapDescriptorFactory.fromResource(R.drawable.point);
        bd_start = BitmapDescriptorFactory.fromResource(R.drawable.location1);
        bd_end = BitmapDescriptorFactory.fromResource(R.drawable.location);

        mCalendar = PopCalendar_Track.getInstance(this, rel_title, 80, new CalendarCard.OnCellClickListener()
        {

            @Override
            public void clickDate(CustomDate date)
            { // 回调对应的时间
                QueryHistoryBean mQueryHistoryBean = new QueryHistoryBean();
                mQueryHistoryBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
                mQueryHistoryBean.setUserId(getMyApplication().getDevice().getUserId());
                // Month and day are padded to two digits, so month 3 and day 7 produce the year
                // followed by "-03-07", matching the format of today's request.
                mQueryHistoryBean.setDateTime(date.year + "-" + String.format("%02d", date.getMonth()) + "-"
                        + String.format("%02d", date.getDay()));

                try
                {
                    mMyUrl.getAsyn(Paths.QUERYHISTORY, mQueryHistoryBean);
                    mMyUrl.showWaitDialog();

                    // The popup closes only after the request was issued; if getAsyn throws, the
                    // popup stays open and the error is only printed.
                    mCalendar.Mydismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void changeDate(CustomDate date)
            { // 回调上一页或者下一页的时间
                Log.d("MainActivity", "changeDate:" + date.toString());
            }
        }, new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                Log.d("MainActivity", "onDismiss");
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // mMapView is nulled after it is destroyed, and initOverlay checks it before adding
        // overlays.
        mCalendar.destroy();
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.title_right:
                // The right title button is the calendar icon set in onCreate through SetTitleBar.
                PopCalendar_Track.show();
                break;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The map view has to follow the activity lifecycle, so pause and resume are passed on to
        // it.
        mMapView.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void response(HashMap<String, Object> result)
    {
        // Replies are routed by the path that was passed with the request; only the history query
        // is handled here.
        String path = (String) result.get("path");

        switch (path)
        {
            case Paths.QUERYHISTORY:
                // The reply replaces the whole track list, so points from the day shown before are
                // discarded.
                list_LocateBean = (List<LocateBean>) result.get("list_LocateBean");
                if (getMyApplication().mLocateBean != null && getMyApplication().mLocateBean.getLatitude() != null)
                {
                    initOverlay();
                }
                else
                {
                    // Without the watch's current position the day's track is drawn alone and fitted.
                    builder = new LatLngBounds.Builder();
                    clearOverlay();
                    settrack();
                    // The fit is only attempted when at least one point went into builder.
                    if (list_LocateBean.size() > 0)
                    {
                        bounds = builder.build();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, width - 100, height - 100));
                    }
                }
                break;
        }
    }

    @Override
    public void error(int type)
    {
        
    }
}
