/*
 * Bottom-anchored dialog with up to three buttons, labelled from string resource IDs given to the
 * constructor. A button with no label is hidden. The dialog is built on the first show() and
 * reused afterwards. Each click calls its matching but1onClick, but2onClick or but3onClick method,
 * which dismiss the dialog unless a subclass overrides them.
 */
package com.selnorex.h91b.mytool;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selnorex.h91b.R;

public class EditDialog {
	private Dialog getpicturedialog ;

	private Button but1;
	private Button but2;
	private Button but3;
	
	private String bt_text1;
	private String bt_text2;
	private String bt_text3;
	
	private Activity mActivity;
	
	/**
	 * Only the first label is set, so buttons two and three stay null and are hidden on show.
	 */
	public EditDialog(Activity activity,int bt_id1){
		mActivity=activity;
		bt_text1=activity.getResources().getString(bt_id1);
	}
	
	public EditDialog(Activity activity,int bt_id1,int bt_id2){
		mActivity=activity;
		bt_text1=activity.getResources().getString(bt_id1);
		bt_text2=activity.getResources().getString(bt_id2);
	}
	
	public EditDialog(Activity activity,int bt_id1,int bt_id2,int bt_id3){
		mActivity=activity;
		bt_text1=activity.getResources().getString(bt_id1);
		bt_text2=activity.getResources().getString(bt_id2);
		bt_text3=activity.getResources().getString(bt_id3);
	}
	
	public void show(){
		// Built once, so the labels are fixed at the first show.
		if(getpicturedialog == null){
			View layout = mActivity.getLayoutInflater().inflate(R.layout.dialog_get_picture_layout,
					null);
			but1=(Button) layout.findViewById(R.id.but_camera);
			but1.setText(bt_text1);
			but1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					but1onClick(v);
				}
			});
			but2=(Button) layout.findViewById(R.id.but_photo);
			if(bt_text2!=null)
				but2.setText(bt_text2);
			else
				but2.setVisibility(View.GONE);
			but2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					but2onClick(v);
				}
			});
			but3=(Button) layout.findViewById(R.id.but_cancel);
			if(bt_text3!=null)
				but3.setText(bt_text3);
			else
				but3.setVisibility(View.GONE);
			but3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					but3onClick(v);
				}
			});
			getpicturedialog = new Dialog(mActivity, R.style.MyDialog);
			getpicturedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getpicturedialog.setContentView(layout);
			Window window = getpicturedialog.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);// 设置窗口弹出动画  
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Matches the display width, so the dialog spans the screen along the bottom.
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth(); 
			window.setAttributes(lp);
		}
		getpicturedialog.show();
	}
	
	public void dismiss(){
		// Does nothing if the dialog was never built or is already hidden.
		if(getpicturedialog!=null&&getpicturedialog.isShowing())
			getpicturedialog.dismiss();
	}
	
	/**
	 * Hook for the first button; overriding it replaces the default dismiss.
	 */
	public void but1onClick(View view){
		dismiss();
	}
	
	public void but2onClick(View view){
		dismiss();
	}
	
	public void but3onClick(View view){
		dismiss();
	}
}
