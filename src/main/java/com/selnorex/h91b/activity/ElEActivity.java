/*
 * Edits one electronic fence (name, address, map point, radius) and submits it as a device config
 * of type "101". onCreate runs init first, which builds the map helper, the show/hide animations,
 * the radius picker panel and a base EditConfigBean. Only after that, if the intent's "type" extra
 * is nonzero, onCreate fills the fields from the passed ELEBean and shows the panel. The panel's
 * select button serializes a new ELEBean into the config bean and posts it. Any response returns
 * result 1010 and closes the screen.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.EditConfigBean;
import com.selnorex.h91b.bean.ELEBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.selector.PickerView;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.map.BaseElEBaiduMap;
import com.selnorex.map.MapUtil;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ElEActivity extends BaseActivity implements UrlTool.IBtnUrl {
	private MapView mMapView;// 地图
	private RelativeLayout rel_pv;
	private PickerView pv;
	private MyUrl mMyUrl;
	private BaseElEBaiduMap mBaseElEBaiduMap;// 地图基类
	private EditText edit_name, edit_address;
	private TextView textView1;
	private Gson gson;
	private List<String> datas;
	/**
	 * Radius choices for the picker, as strings; initDialog copies them into datas and preselects
	 * "100".
	 */
	private String[] ele_s = { "100", "200", "300", "400", "500", "600", "700",
			"800", "900", "1000" };
	private Animation mAnimation_hidden, mAnimation_show;// 显示，隐藏操作

	private ELEBean mELEBean;
	private EditConfigBean mEditConfigBean;
	/**
	 * Stays 0 for a new fence, so init sends "0" as the config id; edit mode overwrites it from
	 * the passed bean.
	 */
	private int ConfigId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_ele);

		SetTitleBar(R.string.title_safety_zone, true);
		// Must run before the edit branch, which writes into mEditConfigBean, pv and
		// mBaseElEBaiduMap, all created in init.
		init();
		Intent intent = getIntent();
		// A nonzero "type" means an existing fence is being edited; the "ELEBean" bundle extra is
		// then read and cast directly.
		if (intent.getIntExtra("type", 0) != 0) {
			mELEBean = (ELEBean) intent.getBundleExtra("ELEBean").get("ELEBean");
			// Integer.valueOf throws NumberFormatException if the stored config id is not a plain
			// integer string.
			ConfigId = Integer.valueOf(mELEBean.getConfigId());
			mEditConfigBean.setConfigId(ConfigId + "");
			edit_address.setText(mELEBean.getEleFenceAddress());
			// The select handler converts mlatLng with convertBaiduToGPS before saving, so the
			// stored latitude and longitude go through gpsorbaidu here to become the map-side
			// point.
			mBaseElEBaiduMap.mlatLng = MapUtil
					.gpsorbaidu(Float.valueOf(mELEBean.getEleFenceLatitude()),
							Float.valueOf(mELEBean.getEleFenceLongitude()));
			edit_name.setText(mELEBean.getEleFenceName());
			mBaseElEBaiduMap.ele_scope = mELEBean.getEleFenceRadius();
			pv.setSelected(mBaseElEBaiduMap.ele_scope + "");
			// A latitude or longitude of exactly 0 counts as no position: mlatLng is still set,
			// but the map is not moved to it.
			if (Float.valueOf(mELEBean.getEleFenceLatitude()) != 0
					&& Float.valueOf(mELEBean.getEleFenceLongitude()) != 0)
				mBaseElEBaiduMap.setmap(mBaseElEBaiduMap.mlatLng, false);
			// In edit mode the picker panel is shown at once, so the fence can be resubmitted
			// without opening it.
			rel_pv.startAnimation(mAnimation_show);
			rel_pv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		gson = new Gson();
		mMyUrl = new MyUrl(this, this);
		// 输入电子围栏名称
		edit_name = (EditText) findViewById(R.id.edit_name);
		// 输入电子围栏地址
		edit_address = (EditText) findViewById(R.id.edit_address);
		// 地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 滑动栏
		rel_pv = (RelativeLayout) findViewById(R.id.rel_pv);
		textView1 = (TextView) findViewById(R.id.textView1);

		mBaseElEBaiduMap = new BaseElEBaiduMap(this, mMapView, rel_pv);
		datas = new ArrayList<String>();
		// 隐藏动画
		mAnimation_hidden = AnimationUtils.loadAnimation(this,
				R.anim.anim_below_hidden);
		// 显示动画
		mAnimation_show = AnimationUtils.loadAnimation(this,
				R.anim.anim_below_show);

		// initDialog hands mBaseElEBaiduMap to the picker and fills datas, so it has to come after
		// both are created.
		initDialog();

		// Base request reused for every submit; device and user ids come from the current device,
		// and the value is set later per submit.
		mEditConfigBean = new EditConfigBean();
		mEditConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
		mEditConfigBean.setConfigType("101");
		mEditConfigBean.setUserId(getMyApplication().getDevice().getUserId());
		mEditConfigBean.setConfigId(ConfigId + "");
	}

	/**
	 * 
	 * 初始化Dialog
	 */
	private void initDialog() {
		View view_dialog = LayoutInflater.from(ElEActivity.this).inflate(
				R.layout.dialog_pickerarray, null);
		TextView tv_cancle = (TextView) view_dialog.findViewById(R.id.tv_cancle);

		TextView tv_select = (TextView) view_dialog.findViewById(R.id.tv_select);
		pv = (PickerView) view_dialog.findViewById(R.id.pv_all);
		pv.SetmIBtn(mBaseElEBaiduMap, 0);
		for (String i : ele_s)
			datas.add(i);
		pv.setData(datas);
		pv.setSelected("100");
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_pv.startAnimation(mAnimation_hidden);
				rel_pv.setVisibility(View.GONE);
			}
		});
		tv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a manager of the device (isManager == 1) may save a fence; others get a
				// permission toast.
				if (getMyApplication().getDevice().getIsManager() == 1) {
					// With no map point chosen yet, pressing select does nothing and shows no
					// message.
					if (mBaseElEBaiduMap.mlatLng != null) {
						LatLng gpslatLng = MapUtil
								.convertBaiduToGPS(mBaseElEBaiduMap.mlatLng);
						// Emptiness is checked on the trimmed text, but the untrimmed text is what
						// goes into the bean below.
						String name = edit_name.getText().toString().trim();
						String address = edit_address.getText().toString().trim();
						if (name.isEmpty()) {
							MyToast.makeText(getMyApplication(),
									R.string.msg_add_name_is_no_empty);
						} else if (address.isEmpty()) {
							MyToast.makeText(getMyApplication(),
									R.string.msg_addredd_is_no_empty);
						} else {
							ELEBean mELEBean = new ELEBean();
							mELEBean.setEleFenceAddress(edit_address.getText()
									.toString());
							mELEBean.setEleFenceLatitude(gpslatLng.latitude
									+ "");
							mELEBean.setEleFenceLongitude(gpslatLng.longitude
									+ "");
							mELEBean.setEleFenceName(edit_name.getText()
									.toString());
							// ele_scope on the map helper is the radius that gets saved, whether
							// it came from the passed bean or from the helper.
							mELEBean
									.setEleFenceRadius(mBaseElEBaiduMap.ele_scope);
							// Every fence submitted from this screen is saved with its switch set
							// to 1.
							mELEBean.setEleFenceSwitch(1);
							try {
								// Gson output is reparsed into a JSONObject so the config value is
								// sent as a nested object; if that or the post throws, the trace
								// is printed and nothing is sent.
								JSONObject jsonObject = new JSONObject(gson
										.toJson(mELEBean));
								mEditConfigBean.setConfigValue(jsonObject);
								mMyUrl.postAsynOrJson(Paths.EDITCONFIG,
										mEditConfigBean);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					MyToast.makeText(ElEActivity.this, R.string.msg_manage_authority);
				}
			}
		});
		rel_pv.addView(view_dialog);

	}

	@Override
	public void error(int type) {

	}

	@Override
	public void response(HashMap<String, Object> hashMap) {
		// The response contents are not inspected; any reply returns "type"="ok" with result code
		// 1010.
		Intent mintent = new Intent();  
        mintent.putExtra("type", "ok");  
        setResult(1010, mintent); 
		finish();
	}

}
