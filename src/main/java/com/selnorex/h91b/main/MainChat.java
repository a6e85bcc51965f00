/*
 * Shows a device's chat messages, read from the local ChatDB, in a list with pull-to-refresh.
 * NewDevice calls readChat, which loads up to num rows on a background thread and posts them to
 * the handler han. On the main thread, han makes them mlist, hands that list to the adapter and
 * scrolls to the end. onRefresh reads synchronously, skips the rows already in mlist and prepends
 * the older ones, so mlist carries the displayed rows between the two paths.
 */
package com.selnorex.h91b.main;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.adapter.ChatAdapter;
import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.bean.PushBean;
import com.selnorex.sql.ChatDB;

import java.util.ArrayList;
import java.util.List;

public class MainChat extends Fragment implements SwipeRefreshLayout.OnRefreshListener,IBtn.IBtnChat{

	private ChatAdapter mCharAdapter;
	private List<PushBean> mlist;
	private ListView listView;
	private SwipeRefreshLayout swipeLayout;
	private MyApplication mMyApplication;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_chat, container, false);
		init(view);
		return view;
	}

	/**
	 * Must run before readChat or onRefresh, because both use the adapter, the list view and, for
	 * onRefresh, mMyApplication and mlist.
	 */
	public void init(View view) {
		mMyApplication = (MyApplication)getActivity().getApplication();
		mlist = new ArrayList<PushBean>();
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout
				.setColorScheme(android.R.color.holo_red_light,
						android.R.color.holo_green_light,
						android.R.color.holo_blue_bright,
						android.R.color.holo_orange_light);
		listView = (ListView) view.findViewById(R.id.listView);
		mCharAdapter = new ChatAdapter(getActivity(),
				new ArrayList<PushBean>());
		listView.setAdapter(mCharAdapter);
	}

	/**
	 * Page size. The first load reads up to num rows, and each refresh asks for num more than are
	 * already shown.
	 */
	private int num = 10;

	/**
	 * Starts a new thread for each call, and loads are never cancelled, so whichever load posts
	 * last decides the shown list.
	 */
	public void readChat(final DeviceInfoBean mDeviceInfoBean) {

		Runnable run = new Runnable() {			
			@Override
			public void run() {
				List<PushBean> list = new ArrayList<PushBean>();
				// Repeats the whole read, sleeping 100 ms after any exception, until one pass
				// completes without one.
				while (true) {
					try {
						// Recreated on each attempt so rows from a failed pass are dropped.
						list = new ArrayList<PushBean>();						
						// A null device skips the query and posts an empty list, which clears the
						// display.
						if (mDeviceInfoBean != null) {
							Cursor mCursor = ChatDB.queryChats(getActivity(),
									mDeviceInfoBean.getDeviceId(), num);
							mCharAdapter.IconUrl = mDeviceInfoBean.getIconUrl();
							while (mCursor.moveToNext()) {
								PushBean mPushBean = new PushBean();
								mPushBean.setDeviceId(mCursor
										.getString(mCursor
												.getColumnIndex("deviceId")));
								mPushBean.setText(mCursor.getString(mCursor
										.getColumnIndex("text")));
								mPushBean.setTime(mCursor.getString(mCursor
										.getColumnIndex("time")));
								// Inserting at index 0 reverses the cursor order: rows r1, r2, r3
								// end up as r3, r2, r1.
								list.add(0, mPushBean);
							}
							mCursor.close();
						}
						break;
					} catch (Exception e) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
				// Views may only be touched on the main thread, so the list is handed over through
				// han instead of updating the adapter here.
				han.sendMessage(han.obtainMessage(0, list));
			}
		};
		// 读取聊天数据
		new Thread(run).start();
	}
	
	Handler han = new Handler(){
		// The handler is created as a field with the no-argument constructor, so it runs on the
		// looper of the thread that constructs the fragment.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mlist = (List<PushBean>) msg.obj;
			mCharAdapter.setmList(mlist);
			mCharAdapter.notifyDataSetChanged();
			listView.setSelection(mCharAdapter.getCount()-1);
		};
	};
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Asks for num more rows than are shown: with 10 shown and num 10, up to 20 rows come
		// back.
		Cursor mCursor = ChatDB.queryChats(getActivity(),mMyApplication.getDevice().getDeviceId(), mlist.size()+num);
		// Skips the rows already displayed, relying on the query returning them first and in the
		// same order.
		for(int i = 0 ; i < mlist.size() ; i ++){
			mCursor.moveToNext();
		}
		// Counts the prepended rows; finding 7 older rows gives position 7.
		int position = 0;
		while (mCursor.moveToNext()) {
			position++;
			PushBean mPushBean = new PushBean();
			mPushBean.setDeviceId(mCursor
					.getString(mCursor
							.getColumnIndex("deviceId")));
			mPushBean.setText(mCursor.getString(mCursor
					.getColumnIndex("text")));
			mPushBean.setTime(mCursor.getString(mCursor
					.getColumnIndex("time")));
			//此处倒序的添加
			mlist.add(0, mPushBean);
		}
		mCursor.close();
		mCharAdapter.notifyDataSetChanged();
		// After prepending, index position is the message that was first before the refresh.
		// Selecting it keeps the view in place, and the list then scrolls smoothly to the newest
		// added row, offset by the layout_y_50 dimension.
		if(position>0){
			listView.setSelection(position);
			listView.smoothScrollToPositionFromTop(position-1, - (int)getResources().getDimension(R.dimen.layout_y_50));
		}
		// Stops the refresh indicator in every case, including when no older rows were found.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void NewDevice(DeviceInfoBean mDeviceInfoBean) {
		readChat(mDeviceInfoBean);
	}
}
