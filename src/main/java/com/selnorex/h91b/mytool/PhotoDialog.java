/*
 * Offers a bottom dialog for getting a user photo from the camera or the gallery, then shows the
 * resulting image in a given ImageView. getInstance builds one shared dialog whose buttons start
 * system activities on the host Activity. The host must forward onActivityResult to
 * setonActivityResult. That method passes the chosen or captured image to
 * EditPicture.startPhotoZoom, with newPhoto as target and RESULT_REQUEST_CODE. On that result it
 * loads newPhoto into the ImageView and calls done. The static instance lives until destroy clears
 * it.
 */
package com.selnorex.h91b.mytool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.selnorex.h91b.R;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 相册 相机
 *
 */
public class PhotoDialog extends Dialog {

	private Context context;
	private Activity mActivity;
	private Bitmap bitmap;
	private EditPicture mEditPicture;
	public static PhotoDialog instance;
	/**
	 * The codes chain: 1001 and 1002 each lead to a call that comes back as 1003, so the host must
	 * route all three here.
	 */
	private static final int IMAGE_REQUEST_CODE = 1001;
	private static final int CAMERA_REQUEST_CODE = 1002;
	private static final int RESULT_REQUEST_CODE = 1003;
	private String newPhoto;
	private String cameraPaths;
	private ImageView iv_user;

	public interface IBtnPhotoDialog {
		public void done();
	}

	private IBtnPhotoDialog mIBtnPhotoDialog;

	public PhotoDialog(Context context, Activity mActivity,ImageView iv_user, String newPhoto,String cameraPaths) {
		super(context);
		this.mActivity = mActivity;
		this.iv_user =iv_user;
		this.newPhoto = newPhoto;

		this.cameraPaths = cameraPaths;
		inti();
	}

	/**
	 * Reads the static instance, so after destroy this throws NullPointerException.
	 */
	public File getPhoto() {
		File tem = new File(instance.newPhoto);
		return tem;
	}
	/**
	 * 初始化图片编辑工具
	 */
	public void inti() {
		mEditPicture = new EditPicture(mActivity);
	}

	public PhotoDialog(Context context, int theme, Activity activity,ImageView iv_user, String newPhoto, String cameraPaths) {
		super(context, theme);
		this.mActivity = activity;
		this.newPhoto = newPhoto;
		this.cameraPaths = cameraPaths;
		this.iv_user= iv_user;
		inti();
	}

	/**
	 * Only the first call's arguments count. Later calls return the existing dialog and ignore new
	 * paths, views and callbacks until destroy sets instance to null.
	 */
	public static synchronized PhotoDialog getInstance(final Activity mActivity,
			IBtnPhotoDialog mIBtnPhotoDialog,String cameraPaths, String newPhoto,ImageView iv_user) {
		if (instance == null) {
			LayoutInflater layoutInflater = mActivity.getLayoutInflater();
			View layout = layoutInflater.inflate(R.layout.dialog_get_picture_layout, null);
			Button camera = (Button) layout.findViewById(R.id.but_camera);
			camera.setText(R.string.camera);
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// instance is assigned further down in this method, before the dialog can be
					// shown, so it is set by the time any button is clicked.
					Log.e("abc",instance.cameraPaths);
					// Any earlier file at cameraPaths is removed before the camera is told,
					// through EXTRA_OUTPUT, to write its picture to that same path.
					File tem = new File(instance.cameraPaths);
					if (tem.exists()) {
						tem.delete();
					}
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tem));
					mActivity.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				}
			});

			Button album = (Button) layout.findViewById(R.id.but_photo);
			album.setText(R.string.select_from_album);
			album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 响应每个按钮
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					mActivity.startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				}
			});
			Button cancel = (Button) layout.findViewById(R.id.but_cancel);
			cancel.setText(R.string.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					instance.dismiss();
				}
			});
			
			instance = new PhotoDialog(mActivity, R.style.MyDialog, mActivity,iv_user, newPhoto,cameraPaths);
			instance.mIBtnPhotoDialog = mIBtnPhotoDialog;
			instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
			instance.setContentView(layout);
			Window window = instance.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);

			window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Makes the dialog window as wide as the display, so the sheet spans the screen at the
			// bottom.
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
			window.setAttributes(lp);
		}
		return instance;
	}


	public void setonActivityResult(int requestCode, int resultCode, Intent data) {
		// For the gallery result only a non-null Intent is checked, not resultCode.
		if (IMAGE_REQUEST_CODE == requestCode) {
			if (data != null) {
				// 进入图片裁剪方法
				mEditPicture.startPhotoZoom(data.getData(), instance.newPhoto, RESULT_REQUEST_CODE);
			}
		} else if (CAMERA_REQUEST_CODE == requestCode) {
			// The captured picture is read from cameraPaths rather than from the Intent, so
			// success is judged by resultCode and the hasSdcard check.
			if (resultCode == Activity.RESULT_OK && mEditPicture.hasSdcard()) {
				File temp = new File(instance.cameraPaths);
				mEditPicture.startPhotoZoom(Uri.fromFile(temp), instance.newPhoto, RESULT_REQUEST_CODE);
			}
		} else if (RESULT_REQUEST_CODE == requestCode) {
			if (data != null) {
				// 进入图片截取完成返回方法
				instance.dismiss();
				// newPhoto is decoded, rewritten by saveBitmap and, when that reports success,
				// decoded again. If the first decode is null, the ImageView is left unchanged. If
				// the second is null, ic_launcher is shown and done is not called.
				instance.bitmap = BitmapFactory.decodeFile(instance.newPhoto);
				if (instance.bitmap != null) {
					if (mEditPicture.saveBitmap(instance.bitmap, instance.newPhoto)) {
						instance.bitmap = BitmapFactory.decodeFile(instance.newPhoto);
					}
					if (instance.bitmap != null) {
						instance.iv_user.setImageBitmap(instance.bitmap);
						Glide.with(instance.mActivity).load("").placeholder(new BitmapDrawable(instance.bitmap)).into(iv_user);
						instance.mIBtnPhotoDialog.done();
					} else {
						instance.iv_user.setImageResource(R.drawable.ic_launcher);
					}
				}
			}
		}
	}

	/**
	 * Shows the shared static dialog, whichever object this is called on.
	 */
	public void showInstance() {

		if (instance != null) {
			instance.show();
			
		}
	}

	public void destroy() {
		instance = null;
	}
}
