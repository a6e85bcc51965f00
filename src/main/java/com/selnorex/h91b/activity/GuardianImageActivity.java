/*
 * Lets the user choose a guardian avatar from a grid of seven entries. Picking one of the first
 * six returns its index as "imageUrl" with result 1010. The seventh opens a PhotoDialog; when the
 * dialog calls done, its photo is uploaded. The UP_IMG response then returns the server's
 * "imageUrl" with the same code. Activity results are forwarded to the dialog, and onDestroy
 * releases it.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.adapter.GuardianAdapter;
import com.selnorex.h91b.bean.GuardianBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.EditPicture;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.mytool.PhotoDialog;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuardianImageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PhotoDialog.IBtnPhotoDialog, UrlTool.IBtnUrl {
	private GridView gview;
	private List<GuardianBean> list;
	private GuardianAdapter adapter;
	private PhotoDialog mPhotoDialog;
	private Bitmap bitmap;
	private ImageView iv_user;
	private String newPhoto;
	private EditPicture mEditPicture;
	private MyUrl mMyUrl = null;
	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 1001;
	private static final int CAMERA_REQUEST_CODE = 1002;
	private static final int RESULT_REQUEST_CODE = 1003;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guardian);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Makes sure the avatar folder exists before the photo dialog writes Test.png into it;
		// mkdir creates only the last path level.
		File tem = new File(Paths.head_portrait);
		if (!tem.exists()) {
			tem.mkdir();
		}
		SetTitleBar(R.string.title_guardian, true, null, 0);
		gview = (GridView) findViewById(R.id.gridView);
		adapter = new GuardianAdapter(this, getData());
		gview.setAdapter(adapter);
		gview.setOnItemClickListener(this);
		mMyUrl = new MyUrl(this, this);
	}

	/**
	 * List order fixes the indexes sent back: 0 grandpa, 1 grandma, 2 dad, 3 mom, 4 uncle, 5 aunt,
	 * 6 custom (which reuses the uncle drawable). Reordering changes what a returned index means.
	 */
	public List<GuardianBean> getData() {
		list = new ArrayList<GuardianBean>();

		list.add(new GuardianBean(R.drawable.grandpa, getResources().getString(
				R.string.guardian_grandpa)));
		list.add(new GuardianBean(R.drawable.grandma, getResources().getString(
				R.string.guardian_grandma)));
		list.add(new GuardianBean(R.drawable.father, getResources().getString(
				R.string.guardian_dad)));
		list.add(new GuardianBean(R.drawable.mather, getResources().getString(
				R.string.guardian_mom)));
		list.add(new GuardianBean(R.drawable.uncle, getResources().getString(
				R.string.guardian_uncle)));
		list.add(new GuardianBean(R.drawable.aunt, getResources().getString(
				R.string.guardian_aunt)));
		list.add(new GuardianBean(R.drawable.uncle, getResources().getString(
				R.string.guardian_custom)));
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the dialog created in onItemClick, so it relies on position 6
		// having been clicked first.
		mPhotoDialog.setonActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {
		switch (position) {
		// Position 6 is the custom entry; each click builds a new dialog, saving to Test.png in
		// the avatar folder with head_CAMERA for the camera, and gives it an ImageView that is not
		// in any layout.
		case 6:
			mPhotoDialog = PhotoDialog.getInstance(GuardianImageActivity.this,
					this, Paths.head_CAMERA, Paths.head_portrait + "Test.png",
					new ImageView(GuardianImageActivity.this));
			mPhotoDialog.showInstance();
			break;
		default:
			Intent intent = new Intent();
			// A preset is returned as its index string, e.g. "2" for dad, not as a URL.
			intent.putExtra("imageUrl", position + "");
			setResult(1010, intent);
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The dialog exists only if the custom entry was opened, so the null check covers the
		// preset-only path.
		if (mPhotoDialog != null)
			mPhotoDialog.destroy();
		super.onDestroy();
	}

	@Override
	public void done() {
		try {
			// Called by the photo dialog once a picture is ready. An upload that can't be sent
			// is told with a toast.
			mMyUrl.UP_IMG(mPhotoDialog.getPhoto());
		} catch (IOException e) {
			e.printStackTrace();
			MyToast.makeText(this, R.string.msg_operation_fails);
		}
	}

	@Override
	public void error(int type) {

	}

	@Override
	public void response(HashMap<String, Object> hashMap) {
		String path = (String) hashMap.get("path");
		// Switching on a String throws NullPointerException if "path" is missing; only UP_IMG is
		// handled, and other paths are ignored.
		switch (path) {
		case Paths.UP_IMG:
			String imageUrl = (String) hashMap.get("imageUrl");
			Intent intent = new Intent();
			intent.putExtra("imageUrl", imageUrl);
			setResult(1010, intent);
			finish();
			// finish does not end this method, so the success toast still runs after the result is
			// set.
			MyToast.makeTextorwhite(this, R.string.msg_avatar_upload_success);
			break;
		}
	}
}
