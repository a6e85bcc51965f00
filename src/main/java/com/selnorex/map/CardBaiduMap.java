/*
 * Shows where an access check-in happened on a Baidu map, with its time, location type, battery, a
 * looked-up address and a popup bubble naming who checked in. resetOverlay takes each record: it
 * clears the map and address, and if the record has an entrance latitude it fills the views with
 * settv and then calls initOverlay. initOverlay converts the coordinates, starts a reverse geocode
 * whose callback fills the address, shows the popup above the point, and adds a centred marker.
 * Unlike BaseBaiduMap, no phone location is tracked.
 */
package com.selnorex.map;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.CardBean;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.view.BatteryView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class CardBaiduMap implements View.OnClickListener {
	
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;

	private TextView tv_date, tv_address, tv_type, tv_Battery;
	private BatteryView mBatteryView;
	private CardBean mCardBean;
	private BitmapDescriptor bdA;
	private Marker mMarker;
	private GetHistoryAddress mGetHistoryAddress;
	private InfoWindow mInfoWindow;
	/**
	 * This button is never added to a layout; it only supplies the text and background that
	 * initOverlay snapshots into the popup bitmap.
	 */
	private Button button;
	private Activity mActivity;

	public CardBaiduMap(Activity mActivity, View layout, TextureMapView mMapView) {
		this.mActivity = mActivity;
		this.mMapView = mMapView;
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
		mUiSettings.setCompassEnabled(true);// 指南针
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		button = new Button(mActivity);
		button.setBackgroundResource(R.drawable.popup);

	}

	public void settv() {
		tv_date.setText(mCardBean.getAccessTime());
		tv_type.setText(mCardBean.getLocationType());
		tv_Battery.setText(mCardBean.getBattery() + "%");
		// The battery value is parsed with Float.valueOf for the bar, while the text view shows it
		// unparsed with a percent sign.
		mBatteryView.setbattery(Float.valueOf(mCardBean.getBattery()));
		// The popup text puts the user name and the access time around fixed Chinese words. It
		// must be set here, because initOverlay copies the button into a bitmap.
		button.setText(mCardBean.getAccessUserName() + "在"
				+ mCardBean.getAccessTime() + "打了卡");
	}

	public void initOverlay(float lat, float lng) {
		// add marker overlay
		clearOverlay();
		LatLng desLatLng = MapUtil.gpsorbaidu(lat, lng);
		mGetHistoryAddress.Search(desLatLng);

		MarkerOptions ooA = new MarkerOptions().position(desLatLng)
				.icon(bdA).zIndex(9);
		ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(button), desLatLng,
				MyToast.dp2px(mActivity, -25),
				new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
					}
				});
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
		if (mMapView != null) {
			mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(desLatLng);
			mBaiduMap.animateMapStatus(u);
		}

	}

	public void resetOverlay(CardBean mCardBean) {
		this.mCardBean = mCardBean;
		clearOverlay();
		tv_address.setText("");
		mBatteryView.setbattery(0);
		// Records without an entrance latitude keep the date, type and battery text of the
		// previous record; only the address and the battery bar are reset.
		if (mBaiduMap != null && mCardBean != null&&mCardBean.getEntranceGuardLatitude()!=null) {
			settv();
			// settv runs first, so the button already carries this record's text when initOverlay
			// snapshots it.
			initOverlay(Float.valueOf(mCardBean.getEntranceGuardLatitude()),
					Float.valueOf(mCardBean.getEntranceGuardLongitude()));
		}
	}

	public void clearOverlay() {
		// remove old marker overlay
		if (mBaiduMap != null) {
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
			// A failed search leaves the address view empty, as resetOverlay left it.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 未找到相关结果
				return;
			}
			// The full formatted address is shown here, whereas BaseBaiduMap builds its address
			// from the city, the district and the first POI.
			tv_address.setText(result.getAddress());

		}

	}
}
