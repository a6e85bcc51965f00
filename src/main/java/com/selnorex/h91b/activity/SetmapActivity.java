/*
 * Lets the user choose the map provider between baidu and google. The choice is saved with MyShare
 * under Paths.MAP and read back with GetMyShare, and the chosen row is marked by its check image.
 * In init only the value "google" switches the markers, so any other value, including the empty
 * default, leaves the layout's initial markers. Picking google depends on
 * checkGooglePlayServicesAvailable; when that returns false, a toast is shown and baidu is stored
 * instead.
 */
package com.selnorex.h91b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnorex.h91b.R;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.url.Paths;

public class SetmapActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = "SetmapActivity";
	private RelativeLayout layout_baidu;
	private RelativeLayout layout_google;
	private ImageView img_baidu;
	private ImageView img_google;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setmap);
		findView();
		init();
	}

	private void findView() {
		layout_baidu = (RelativeLayout)findViewById(R.id.layout_baidu);
		layout_baidu.setOnClickListener(this);
		layout_google = (RelativeLayout)findViewById(R.id.layout_google);
		layout_google.setOnClickListener(this);
		img_baidu = (ImageView)findViewById(R.id.img_baidu);
		img_google = (ImageView)findViewById(R.id.img_google);
	}

	private void init() {
		SetTitleBar(R.string.set_map, true,null,0);
		String map = GetMyShare(Paths.MAP, "");
		if(map.equals("google")){
			img_google.setVisibility(View.VISIBLE);
			img_baidu.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_baidu:
				layout_baidu_clicked();
			break;
			case R.id.layout_google:
				layout_google_clicked();
			break;
		}
	}

	/**
	 * Both branches store a value, so the saved setting matches the marker that ends up visible.
	 */
	public void layout_google_clicked() {
		boolean check = checkGooglePlayServicesAvailable();
		if(check){
			img_google.setVisibility(View.VISIBLE);
			img_baidu.setVisibility(View.GONE);
			MyShare(Paths.MAP, "google");
		}else{
			Toast.makeText(this, R.string.msg_google_play_service, Toast.LENGTH_LONG).show();
			img_google.setVisibility(View.GONE);
			img_baidu.setVisibility(View.VISIBLE);
			MyShare(Paths.MAP, "baidu");
		}
	}

	public void layout_baidu_clicked() {
		img_google.setVisibility(View.GONE);
		img_baidu.setVisibility(View.VISIBLE);
		MyShare(Paths.MAP, "baidu");
	}

	private boolean checkGooglePlayServicesAvailable() {

		return false;
	}


}
