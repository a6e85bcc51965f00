/*
 * Lets the user place a circular fence on a Baidu map. The constructor zooms to 18, registers
 * itself for map taps and centres on the device's last report from the application, or else on the
 * stored phone position. Each tap calls setmap, which moves the fence marker and redraws the
 * circle at ele_scope metres around the tap, then slides the picker panel into view. Each picker
 * choice replaces ele_scope and redraws the circle around the last tapped point.
 */
package com.selnorex.map;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.selnorex.h91b.R;
import com.selnorex.h91b.bean.LocateBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.selector.PickerView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

public class BaseElEBaiduMap implements BaiduMap.OnMapClickListener,PickerView.IBtnPickerupdate{
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private Marker mMarker,addMarker;
	private Overlay mOverlay;
	/**
	 * Centre of the fence; every setmap call sets it, and it is reused when the radius changes.
	 */
	public LatLng mlatLng;
	private BaseActivity mActivity;
	private BitmapDescriptor bd_device;
	private BitmapDescriptor bd_ele;
	Animation mAnimation_hidden,mAnimation_show;
	private RelativeLayout rel_pv;
	/**
	 * Circle radius in metres, replaced by each picker value.
	 */
	public int ele_scope=100;// 默认一百米
	private LocateBean mLocateBean;
	
	public BaseElEBaiduMap(BaseActivity mActivity,MapView mMapView, RelativeLayout rel_pv){
		this.mActivity = mActivity;
		this.rel_pv = rel_pv;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize=3;
		
		bd_device = BitmapDescriptorFactory.fromResource(R.drawable.point);
		bd_ele = BitmapDescriptorFactory.fromResource(R.drawable.icon_show_postion);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);//指南针
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapClickListener(this);
		mLocateBean = mActivity.getMyApplication().mLocateBean;
		// 动画初始化！
		mAnimation_hidden = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_below_hidden);
		mAnimation_show = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_below_show);
		// The device's report is preferred; the phone position only pans the map and adds no
		// marker.
		if (mLocateBean != null && mLocateBean.getLatitude()!=null) {
			setmymap(mLocateBean.getLatitude(),mLocateBean.getLongitude());
		}else if(mActivity.getMyApplication().phonell != null){
			setmymap(mActivity.getMyApplication().phonell);
		}
	}

	public void setmymap(String lat, String lng) {
		// Only one device marker is kept: the previous one is removed before the new one is added.
		if (mMarker != null) {
			mMarker.remove();
		}
		LatLng latLng = MapUtil.gpsorbaidu(Float.valueOf(lat),
				Float.valueOf(lng));
		MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bd_device)
				.zIndex(9).draggable(true);
		ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
		mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
	}
	public void setmymap(LatLng latLng) {
		// Removes any device marker but adds none, so the map ends centred on a point with no
		// marker.
		if (mMarker != null) {
			mMarker.remove();
		}
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
	}
	public void setmap(LatLng latLng,Boolean isele) {
		this.mlatLng = latLng;
		// With isele true, the existing fence marker stays and no new one is added; only the
		// circle is replaced.
		if (addMarker != null && !isele) {// 防止重复添加
			addMarker.remove();
		}
		// The previous circle is always removed, so only one fence outline shows at a time.
		if (mOverlay !=null) {
			mOverlay.remove();	
		}
		// 设置mark层
		if (!isele) {// 当不是在操作电子围栏时才添加
			MarkerOptions ooA = new MarkerOptions().position(latLng)
					.icon(bd_ele).zIndex(9).draggable(true);
			ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
			addMarker = (Marker) (mBaiduMap.addOverlay(ooA));
		}
		// 添加圆
		// add circle overlay
		OverlayOptions ooCircle = new CircleOptions().fillColor(mActivity
				.getResources().getColor(R.color.transparent_main_color))
				.center(latLng)
				.stroke(new Stroke(3, mActivity.getResources().getColor(R.color.transparent_main_color)))
				.radius(ele_scope);
		mOverlay = mBaiduMap.addOverlay(ooCircle);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);

	}

	@Override
	public void onMapClick(LatLng latLng) {
		setmap(latLng, false);
		// The panel animates in only when it is hidden, so repeated taps don't replay the
		// animation.
		if (rel_pv.getVisibility() == View.GONE) {
			rel_pv.startAnimation(mAnimation_show);// 开启动画
			rel_pv.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void getPickerupdate(String pick, int p) {
		// The picked string must parse as a whole number, and mlatLng must already be set by a tap
		// or an earlier setmap, since the circle is redrawn there.
		ele_scope = Integer.valueOf(pick);
		setmap(mlatLng, false);// 比例尺修改后进行设置
		
	}
}
