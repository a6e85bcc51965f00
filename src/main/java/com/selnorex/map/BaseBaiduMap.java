/*
 * Shows one device's reported position on a Baidu map beside its time, location type, battery and
 * address, while also tracking the phone's own position. The constructor binds the text and
 * battery views, zooms the map to 18 and starts the location client with one-second fixes.
 * resetOverlay takes each new report: it clears the widgets and, when the report has a latitude,
 * fills them and calls initOverlay, which drops a marker, pans to it and starts a reverse geocode
 * whose callback writes the address. The phone listener recentres on the phone only while
 * isFirstLoc is set, and resetOverlay sets it again for reports without coordinates.
 */
package com.selnorex.map;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.bean.LocateBean;
import com.selnorex.h91b.view.BatteryView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public class BaseBaiduMap implements View.OnClickListener  {
	private  MyLocationConfiguration.LocationMode mCurrentMode;
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	
	private TextView tv_date,tv_address,tv_type,tv_Battery;
	private BatteryView mBatteryView;
	private LocateBean mLocateBean;
	private BitmapDescriptor bdA;
	private Marker mMarker;
	private GetHistoryAddress mGetHistoryAddress;

	MyApplication mMyApplication;


	public BaseBaiduMap(Activity mActivity, View layout,TextureMapView mMapView) {
		this.mMapView = mMapView;
		mMyApplication = (MyApplication) mActivity.getApplication();
		mGetHistoryAddress = new GetHistoryAddress();
		tv_date = (TextView) layout.findViewById(R.id.tv_date);
		tv_address = (TextView) layout.findViewById(R.id.tv_address);
		tv_type = (TextView) layout.findViewById(R.id.tv_type);
		tv_Battery = (TextView) layout.findViewById(R.id.tv_Battery);
		mBatteryView = (BatteryView) layout.findViewById(R.id.Battery);
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.point);

		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);//指南针
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(mActivity);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Phone fixes arrive as bd09ll and go to the map as they are, whereas device reports pass
		// through MapUtil.gpsorbaidu in initOverlay.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	public void settv() {
		tv_date.setText(mLocateBean.getPickTime());
		// This is a placeholder until the reverse geocode started by initOverlay answers; if that
		// search fails, the placeholder stays.
		tv_address.setText("加载中..");
		tv_type.setText(mLocateBean.getLocationType());
		tv_Battery.setText(mLocateBean.getBattery() + "%");
		mBatteryView.setbattery(mLocateBean.getBattery());

	}

	public void initOverlay(float lat, float lng) {
		// add marker overlay
		clearOverlay();
		// Reported coordinates are converted with MapUtil.gpsorbaidu before they are searched,
		// marked or centred.
		LatLng desLatLng = MapUtil.gpsorbaidu(lat, lng);

		mGetHistoryAddress.Search(desLatLng);

		MarkerOptions ooA = new MarkerOptions().position(desLatLng)
				.icon(bdA).zIndex(9);
		ooA.animateType(MarkerOptions.MarkerAnimateType.grow);

		if (mMapView != null) {
			// clearOverlay has already removed every overlay, so this marker is the only one on
			// the map.
			mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(desLatLng);
			mBaiduMap.animateMapStatus(u);
		}

	}

	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Set at construction and again by resetOverlay for reports with no position, so the next
	 * phone fix recentres the map; the first fix after that clears it.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;
			// Every fix moves the my-location dot, using the fix radius as its accuracy.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				 // Only the first fix after isFirstLoc is set is kept in the application's phonell
				 // field.
				 mMyApplication.phonell = ll;
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap
						.animateMapStatus(MapStatusUpdateFactory
								.newMapStatus(builder.build()));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public void resetOverlay(LocateBean mLocateBean) {
		this.mLocateBean = mLocateBean;
		// Clearing first and resetting the widgets means a report without coordinates leaves an
		// empty map, zero battery and blank text rather than the previous report's data.
		clearOverlay();
		tv_address.setText("");
		mBatteryView.setbattery(0);
		tv_type.setText("");
		tv_Battery.setText("0%");
		// A report is drawn only if the map exists and the report carries a latitude; the
		// longitude is read alongside it without its own check.
		if (mBaiduMap == null || mLocateBean == null
				|| mLocateBean.getLatitude() == null) {
			isFirstLoc = true;
		} else {	
			// settv runs before initOverlay, so the loading text is set before the search can
			// return.
			settv();
			initOverlay(Float.valueOf(mLocateBean.getLatitude()),
					Float.valueOf(mLocateBean.getLongitude()));
		}
	}

	/**
	 * Stops the phone's location fixes and the address search; the hosting screen calls it when
	 * it goes.
	 */
	public void onDestroy() {
		mLocClient.stop();
		mGetHistoryAddress.mSearch.destroy();
	}

	public void clearOverlay() {
		// remove old marker overlay
		if (mBaiduMap != null) {
			// BaiduMap.clear drops all overlays at once, not just the marker tracked in mMarker.
			mBaiduMap.clear();
			mMarker = null;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 地址获取
	 */
	class GetHistoryAddress implements OnGetGeoCoderResultListener {

		public GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
		LatLng ptCenter;

		public GetHistoryAddress() {
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);

		}

		/**
		 * 经纬度-》地址
		 * 
		 * @param ll
		 */
		public void Search(LatLng ll) {
			ptCenter = ll;
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		}

		// 地址搜索反馈
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		// 地址反馈
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// A null or failed result returns early, leaving settv's loading text in the address
			// view.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 未找到相关结果
				return;
			}
			// The address is city + district + the name of the first POI, if there is one.
			List<PoiInfo> pois = result.getPoiList();
			tv_address.setText(result.getAddressDetail().city
					+ result.getAddressDetail().district
					+ (pois == null || pois.isEmpty() ? "" : pois.get(0).name));

		}

	}
}
