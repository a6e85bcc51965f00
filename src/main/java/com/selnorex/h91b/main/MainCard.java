/*
 * Shows the card-swipe records of the selected device for one date in a list. onCreateView
 * registers the fragment with the application, takes its current device, sets the date to today
 * and calls update, which sends an asynchronous CARDQUERY that response later puts into the
 * adapter. NewDevice and NewDate change the device or date and query again. push parses a push
 * text, picks the matching device, tells the host activity and flags the next result so it opens
 * the first record in BabyCardActivity.
 */
package com.selnorex.h91b.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.activity.BabyCardActivity;
import com.selnorex.h91b.adapter.CardAdapter;
import com.selnorex.h91b.apibean.CardBean;
import com.selnorex.h91b.apibean.CardQueryBean;
import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.popcalendar.CustomDate;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainCard extends Fragment implements View.OnClickListener ,UrlTool.IBtnUrl,IBtn.IBtMainCard{
	private ListView listview;
	private CardAdapter mCardAdapter;
	private List<CardBean> list_CardBean = new ArrayList<CardBean>();	
	public DeviceInfoBean mDeviceInfoBean;
	private String MyDate;
	public MyApplication mMyApplication;
	public MyUrl mMyUrl;
	public CardQueryBean mCardQueryBean ;
	private IBtn.IBtnMain mIBtnMain;
	public final int AFTER_START = 1;
	public final int AFTER_STOP = 2;
	public final int NOON_START = 3;
	public final int NOON_STOP = 4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_card, container, false);
		listview = (ListView) view.findViewById(R.id.list_in);
		mCardAdapter = new CardAdapter(getActivity(),list_CardBean);
		listview.setAdapter(mCardAdapter);
		
		mMyApplication = (MyApplication) getActivity().getApplication();
		// Registers this fragment as the application's card callback. onDestroy clears the
		// registration so the application stops calling a destroyed fragment.
		mMyApplication.setmIBtMainCard(this);
		mDeviceInfoBean = mMyApplication.getDevice();
		mMyUrl = new MyUrl(getActivity(),this);
		
		// The starting date is today in yyyy-MM-dd form, the same form NewDate builds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
        String createDate = formatter.format(curDate);
        MyDate = createDate;
		// The host activity must implement IBtnMain, or this cast throws ClassCastException.
		mIBtnMain = (IBtn.IBtnMain) getActivity();
        // Runs last because update reads mMyUrl, mDeviceInfoBean and MyDate, which are all set
        // above.
        update();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMyApplication.setmIBtMainCard(null);
	}
	
	/**
	 * Builds a fresh query from the current device and MyDate and sends it asynchronously, and the
	 * reply arrives in response. With no device selected, nothing is sent.
	 */
	public void update(){
		if(mDeviceInfoBean!=null){
			mCardQueryBean = new CardQueryBean();
			mCardQueryBean.setDeviceId(mDeviceInfoBean.getDeviceId());
			mCardQueryBean.setUserId(mDeviceInfoBean.getUserId());
			mCardQueryBean.setAccessCardId(mDeviceInfoBean.getAccessCardId());
			mCardQueryBean.setDateTime(MyDate);
			try {
				// A failure to send is only printed, so the list keeps showing its old records.
				mMyUrl.getAsyn(Paths.CARDQUERY, mCardQueryBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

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
			// The returned list replaces the fragment's own list and goes to the adapter. A null
			// result leaves the adapter showing its previous records.
			list_CardBean = (List<CardBean>) result.get("list_CardBean");
			CardBean mCardBean;
			if(list_CardBean!=null){
				mCardAdapter.setList_CardBean(list_CardBean);
				mCardAdapter.notifyDataSetChanged();
				// Only a query that push started opens the detail screen, and only for the first
				// record of a non-empty result.
				if(ispush&&list_CardBean.size()>0){
					mCardBean = list_CardBean.get(0);
					Intent intent = new Intent(getActivity(), BabyCardActivity.class);
					intent.putExtra("type", 1);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("mCardBean", mCardBean);
					intent.putExtra("mCardBean", mBundle);
					// Started from the activity, so the result for request code 1020 is delivered
					// to the activity's onActivityResult.
					getActivity().startActivityForResult(intent, 1020);
				}
			}
			// Cleared after every CARDQUERY reply, null or empty included, so a later ordinary
			// query does not open the detail screen.
			ispush = false;
			break;		
		}
	}
	@Override
	public void NewDevice(DeviceInfoBean mDeviceInfoBean) {
		this.mDeviceInfoBean = mDeviceInfoBean;
		update();
	}
	@Override
	public void NewDate(CustomDate date) {
		// Zero-pads month and day to two digits, so month 5 and day 7 become 05 and 07 in the date
		// string.
		MyDate = date.year+"-"+String.format("%02d",date.getMonth())+"-"+String.format("%02d",date.getDay());
		update();
	}
	@Override
	public void push(String text) {
		String Deviceid_card = null;
		String push_card = null;
		try {
			// The third comma field, after its colon, is the card id, and the first field, after
			// its colon and up to the first space, is the date. For "t:D 10:20,x,id:C" this gives
			// C and D. Text that is too short throws, and both values then stay null or one of
			// them does.
			Deviceid_card = text.split(",")[2].split(":")[1];
			push_card = text.split(",")[0].split(":")[1].split(" ")[0];
		} catch (Exception e) {}
		
		if(Deviceid_card!=null&&push_card!=null){
			MyDate = push_card;
			// Selects the index of the first device whose access card id matches. If none matches,
			// the last pass sets index 0; with 3 devices and no match, i = 2 sets 0. An empty
			// device list leaves myDevice_id unchanged.
			for(int i = 0 ; i < mMyApplication.list_Device.size() ; i ++){
				if(Deviceid_card.equals(mMyApplication.list_Device.get(i).getAccessCardId())){
					mMyApplication.myDevice_id = i;
					break;
				}
				if(i==mMyApplication.list_Device.size()-1){
					mMyApplication.myDevice_id = 0;
				}
			}
			mIBtnMain.push(mMyApplication.myDevice_id,"9");
			// Set before the request is sent so that its reply opens the first record.
			ispush = true;
			
			try {
				mMyUrl.getAsyn(Paths.CARDQUERY, mCardQueryBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	/**
	 * A boxed flag set by push and cleared by the next CARDQUERY reply.
	 */
	public Boolean ispush = false;

}
