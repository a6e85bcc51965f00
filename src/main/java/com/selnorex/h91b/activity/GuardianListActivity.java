/*
 * Shows the current device's guardians and pending invitations in a pull-to-refresh slide list,
 * and sends new guardian invitations. Loading is a chain: updateData queries QUERY for the device.
 * That response replaces list and then queries QUERYINVITE for the user's phone, whose response
 * keeps only invitations in state 0. INVITE and APPROVE responses, a pull to refresh and a return
 * from EditGuardianActivity all rerun updateData, while a REMOVE response drops the adapter's
 * remo_id entry. The adapter gets the same lists, MyUrl and callback, so changes here only show
 * after notifyDataSetChanged.
 */
package com.selnorex.h91b.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.adapter.GuardianListAdapter;
import com.selnorex.h91b.apibean.AddDeviceBean;
import com.selnorex.h91b.apibean.AddGuardianBean;
import com.selnorex.h91b.apibean.GuardianBean;
import com.selnorex.h91b.apibean.InviteBean;
import com.selnorex.h91b.bean.AccountBean;
import com.selnorex.h91b.mylistview.SlideListView;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.CustomDialog;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.selector.TextUtil;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuardianListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, UrlTool.IBtnUrl, AdapterView.OnItemClickListener {

	/**
	 * These instances are shared with the adapter, so they are cleared and refilled, never
	 * reassigned.
	 */
	private List<GuardianBean> list = new ArrayList<>();
	private List<InviteBean> inviteList = new ArrayList<>();

	private SwipeRefreshLayout swipeLayout;
	private RelativeLayout rl_add_guardian;
	private SlideListView lv_guardian;
	private TextView tv_refresh_contact;
	private GuardianListAdapter myAdapter;
	private MyUrl mMyUrl;
	private static final int EDITGUARDIAN_REQUSETCODE = 1;
	private String toAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guardian_list);
		init();
		// Created after init (which finds lv_guardian) and before the adapter and updateData,
		// which both use it.
		mMyUrl = new MyUrl(this, this);
		myAdapter = new GuardianListAdapter(list, inviteList, this, lv_guardian, mMyUrl, this);
		lv_guardian.setAdapter(myAdapter);
		lv_guardian.setSlideMode(SlideListView.SlideMode.RIGHT);
		lv_guardian.setOnItemClickListener(this);
		updateData();
	}

	private void updateData() {
		// Without a current device no request is made and the list keeps its old contents.
		if (getMyApplication().getDevice() != null) {
			AddDeviceBean bean = new AddDeviceBean();
			bean.setUserId(getMyApplication().getDevice().getUserId());
			bean.setDeviceId(getMyApplication().getDevice().getDeviceId());
			try {
				mMyUrl.getAsyn(Paths.QUERY, bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		SetTitleBar(R.string.title_guardian, true, null, 0);
		tv_refresh_contact = (TextView) findViewById(R.id.tv_refresh_contact);
		rl_add_guardian = (RelativeLayout) findViewById(R.id.rl_add_guardian);
		rl_add_guardian.setOnClickListener(this);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
		lv_guardian = (SlideListView) findViewById(R.id.lv_guardian);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add_guardian:
			if (getMyApplication().getDevice() != null) {
				showDialog();
			} else {
				MyToast.makeText(this, "您当前没有设备，请先添加设备！");
			}
			break;

		}
		// The add row is handled here; super.onClick still runs for every click, including the
		// title bar's.
		super.onClick(v);
	}

	private void showDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// The positive button is labelled cancel and only dismisses; the negative button, labelled
		// ensure, sends the invitation.
		builder.setPositiveButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.ensure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 发送请求

						toAccount = builder.gettext().toString().trim();
						if (!TextUtil.isEmpty(toAccount)) {
							// Must be "1" followed by exactly ten digits: "10000000000" passes,
							// while "1000000000" (ten characters) fails.
							if (!isMobileNO(toAccount)) {
								MyToast.makeText(getApplicationContext(),
										R.string.msg_phone_is_no_correct);
							} else {
								AddGuardianBean bean = new AddGuardianBean();
								// The device's userId string is parsed to int here; this line is
								// outside the try below.
								bean.setUserId(Integer.parseInt(getMyApplication().getDevice().getUserId()));
								bean.setDeviceId(getMyApplication().getDevice().getDeviceId());
								bean.setFromAccount(getMyApplication().mUserInfoBean.getTelphone());
								bean.setToAccount(toAccount);
								try {
									mMyUrl.postAsynOrJson(Paths.INVITE, bean);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The dialog closes only after a valid number is sent; empty or
								// invalid input leaves it open with a toast.
								dialog.dismiss();
							}
						} else {
							MyToast.makeTextorwhite(
									getApplicationContext(),
									R.string.msg_invitation_number_is_no_empty);
						}
					}
				});
		builder.create(R.string.input_invit_guardian_number).show();

	}

	@Override
	public void onRefresh() {
		// Asks the main screen to refresh the device, then reloads; the spinner is stopped at
		// once, not when the reply arrives.
		getMyApplication().getmIBtnMain().upDevice();
		updateData();
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void error(int type) {
	}

	@Override
	public void response(HashMap<String, Object> hashMap) {
		String path = (String) hashMap.get("path");
		switch (path) {
		case Paths.INVITE:
			updateData();
			MyToast.makeText(this, "已发送邀请监护人" + toAccount);
			break;
		case Paths.QUERY:
			// The QUERY reply replaces the guardian list, then fetches invitations, so both lists
			// refresh in one chain.
			list.clear();
			list.addAll((List<GuardianBean>) hashMap.get("list_GuardianBean"));
			myAdapter.notifyDataSetChanged();

			try {
				AccountBean bean = new AccountBean();
				bean.setAccount(getMyApplication().mUserInfoBean.getTelphone());
				mMyUrl.getAsyn(Paths.QUERYINVITE, bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Paths.QUERYINVITE:
			inviteList.clear();
			List<InviteBean> l = (List<InviteBean>) hashMap
					.get("list_InviteBean");
			for (int i = 0; i < l.size(); i++) {
				// Only invitations with inviteState 0 are kept; every other state is dropped from
				// the list.
				if (l.get(i).inviteState == 0) {
					inviteList.add(l.get(i));
				}
			}
			myAdapter.notifyDataSetChanged();
			// The refresh hint is hidden once the second step of the chain has finished.
			tv_refresh_contact.setVisibility(View.GONE);
			break;
		case Paths.REMOVE:
			// A negative index (no delete clicked) skips removal, and the view is only refreshed.
			if (myAdapter.remo_id >= 0)
				myAdapter.getList().remove(myAdapter.remo_id);
			myAdapter.notifyDataSetChanged();
			break;
		case Paths.APPROVE:
			updateData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Bounds are checked against the guardian list only, so a position past its end is
		// ignored.
		if (position >= 0 && position < list.size()) {
			GuardianBean guardianBean = list.get(position);
			
			// Only guardians whose isManager is 0 open the editor; tapping a manager row does
			// nothing.
			if (Integer.parseInt(guardianBean.getIsManager()) == 0) {
				Intent intent = new Intent(GuardianListActivity.this,
						EditGuardianActivity.class);
				intent.putExtra("guardenId", guardianBean.getGuardenId());
				intent.putExtra("guardenAccount",
						guardianBean.getGuardenAccount());
				intent.putExtra("guardenIcon",
						guardianBean.getGuardenIcon());
				intent.putExtra("guardenNickName",
						guardianBean.getGuardenNickName());
				intent.putExtra("guardenTelphone",
						guardianBean.getGuardenTelphone());
				intent.putExtra("isManager", guardianBean.getIsManager());
				startActivityForResult(intent, EDITGUARDIAN_REQUSETCODE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any return from the editor reloads the list, whatever the result code.
		case EDITGUARDIAN_REQUSETCODE:
			updateData();
			break;
		}
	}

	public boolean isMobileNO(String mobiles) {
		String telRegex = "[1]\\d{10}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

}
