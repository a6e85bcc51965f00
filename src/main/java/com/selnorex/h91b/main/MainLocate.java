/*
 * Shows the selected device's current location on a Baidu map and today's first card-swipe record
 * as text. init builds the views, the map wrapper and the refresh animation, takes the device from
 * the application and calls update, which sends a QUERYCURRENT and a CARDQUERY request. response
 * dispatches on the result's path: card results set the text, and location results are stored on
 * the application, drawn on the map and stop the animation. The refresh button and NewDevice both
 * call update, and the map view follows the fragment's pause, resume and detach.
 */
package com.selnorex.h91b.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.CardBean;
import com.selnorex.h91b.apibean.CardQueryBean;
import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.apibean.QueryCurrentBean;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.bean.LocateBean;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.map.BaseBaiduMap;
import com.baidu.mapapi.map.TextureMapView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainLocate extends Fragment implements View.OnClickListener,UrlTool.IBtnUrl,IBtn.IBtnMainLocate {

	private TextureMapView mMapView;
	private TextView tv_Card;
	private ImageButton image_update;
	private MyUrl mMyUrl;
	private BaseBaiduMap mBaseBaiduMap;
	private QueryCurrentBean mQueryCurrentBean;
	private CardQueryBean mCardQueryBean;
	private List<CardBean> list_CardBean = new ArrayList<CardBean>();
	private MyApplication mMyApplication;
	private DeviceInfoBean mDeviceInfoBean;
	private String MyDate;
	private Animation mAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_locate, container, false);
		init(view);
		return view;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void init(View view) {
		// Passes this fragment as the callback that receives the replies handled in response.
		mMyUrl = new MyUrl(getActivity(),this);

		// MyDate is set only here, so card queries stay on the day the fragment's view was
		// created.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
        String createDate = formatter.format(curDate);      
        MyDate = createDate;
        
        mMyApplication = (MyApplication) getActivity().getApplication();
        
        
		tv_Card = (TextView) view.findViewById(R.id.tv_Card);
		tv_Card.setFocusable(true);
		tv_Card.requestFocus();
		
		image_update = (ImageButton) view.findViewById(R.id.image_update);
		image_update.setOnClickListener(this);
		
		mMapView = (TextureMapView) view.findViewById(R.id.bmapView);
		// The wrapper is built on this map view, and onDetach destroys the wrapper before the
		// view.
		mBaseBaiduMap = new BaseBaiduMap(getActivity(),view,mMapView);
		
		// Loaded once and reused. update starts it, and only a location reply clears it.
		mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_update);	
		
		mDeviceInfoBean = mMyApplication.getDevice();
		// Runs after image_update, mAnimation and mMyUrl are set, because update uses all three.
		update();
	}
	
	/**
	 * Both requests use the same device and user ids. With no device selected, nothing is sent and
	 * the animation does not start.
	 */
	public void update(){
		if(mDeviceInfoBean!=null){
			image_update.startAnimation(mAnimation);

			mQueryCurrentBean = new QueryCurrentBean();
			mQueryCurrentBean.setDeviceId(mDeviceInfoBean.getDeviceId());
			mQueryCurrentBean.setUserId(mDeviceInfoBean.getUserId());
			
			mCardQueryBean = new CardQueryBean();
			mCardQueryBean.setDeviceId(mDeviceInfoBean.getDeviceId());
			mCardQueryBean.setUserId(mDeviceInfoBean.getUserId());
			mCardQueryBean.setAccessCardId(mDeviceInfoBean.getAccessCardId());
			mCardQueryBean.setDateTime(MyDate);
			try {
				// Location is requested first, but both calls are asynchronous, so their replies
				// can arrive in either order and are handled separately by path. If the first call
				// throws, the second one is not sent.
				mMyUrl.getAsyn(Paths.QUERYCURRENT, mQueryCurrentBean);
				mMyUrl.getAsyn(Paths.CARDQUERY, mCardQueryBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// The map view is paused and resumed together with the fragment.
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	public void onDetach() {
		// The map wrapper and the view are destroyed here, and the field is then set to null.
		super.onDetach();
		// activity 销毁时同时销毁地图控件
		mBaseBaiduMap.onDestroy();
		mMapView.onDestroy();
		mMapView = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_update:
			update();
			break;
		default:
			break;
		}
	}

	@Override
	public void error(int code) {
		
	}

	@Override
	public void response(HashMap<String, Object> result) {
		String path = (String) result.get("path");	
		switch (path) {
		case Paths.CARDQUERY:
			list_CardBean = (List<CardBean>) result.get("list_CardBean");
			// Only the first record is shown, as its access time, gate name and card id joined
			// into one line.
			if(list_CardBean.size()>0){
				CardBean mCardBean = null;
				mCardBean = list_CardBean.get(0);
				tv_Card.setText("宝贝刷卡时间:"+mCardBean.getAccessTime()+",门号:"+mCardBean.getEntranceGuardName()+",卡号:"+mCardBean.getAccessCardId());
			}else {
				tv_Card.setText("今天没有刷卡记录");
			}
			break;
		case Paths.QUERYCURRENT:			
			// Kept on the application rather than in this fragment, then drawn as the map overlay.
			mMyApplication.mLocateBean = (LocateBean) result.get("LocateBean");
			mBaseBaiduMap.resetOverlay(mMyApplication.mLocateBean);
			image_update.clearAnimation();
			break;
		}
	}

	@Override
	public void NewDevice(DeviceInfoBean mDeviceInfoBean) {
		// Switches the device and sends both queries again, still for the date in MyDate.
		this.mDeviceInfoBean = mDeviceInfoBean;
		update();
	}	
}
