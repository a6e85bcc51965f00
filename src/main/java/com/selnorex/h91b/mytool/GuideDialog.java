/*
 * First-run guide that shows numbered steps in one reused dialog, with progress stored in
 * preferences under Paths.Start. The drawer constructor shows step 1 when the stored value is 0
 * and then stores 1. The single-argument constructor shows step 4 when the value is 1 and then
 * stores 2. Tapping step 1 shows step 2, and step 2 opens the drawer and shows step 3. Step 3
 * starts SettingActivity for result RESULT_UPDATE and cancels the dialog, while step 4 only
 * cancels it.
 */
package com.selnorex.h91b.mytool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnorex.h91b.R;
import com.selnorex.h91b.activity.SettingActivity;
import com.selnorex.h91b.url.Paths;

public class GuideDialog{
	private Activity mActivity;// 当前显示的activity
	private Dialog wait_dialog = null;// 等待框
	
	private DrawerLayout mDrawerLayout;
	private LinearLayout left_drawer;

	// 保存数据用
	public final int RESULT_UPDATE = 1001;
	private SharedPreferences sp=null;
	
	private RelativeLayout guide_1;
	private RelativeLayout guide_2;
	private RelativeLayout guide_3;
	private RelativeLayout guide_4;
	

	 


	/**
	 * Leaves mDrawerLayout and left_drawer null and starts at step 4.
	 */
	public GuideDialog(Activity activity) {
		this.mActivity = activity;
		
		if(GetMyShare(Paths.Start,1)==1){
			showWaitDialog(4);
			// The new value is stored right after showing, so this stage appears only once.
			MyShare(Paths.Start, 2);
		}
	}
	
	public GuideDialog(Activity activity,DrawerLayout mDrawerLayout,LinearLayout left_drawer) {
		this.mActivity = activity;
		this.mDrawerLayout=mDrawerLayout;
		this.left_drawer=left_drawer;
		
		if(GetMyShare(Paths.Start,0)==0){
			showWaitDialog(1);
			MyShare(Paths.Start, 1);
		}

		
	}

	/**
	 * Opens the preference file on first use and reuses it afterwards.
	 */
	public void MyShare() {
		if(sp==null)
			sp = mActivity.getSharedPreferences(Paths.SHARE_FILE_NAME, Context.MODE_PRIVATE);
	}

	public void MyShare(String Keyname, int text) {
		MyShare();
		sp.edit().putInt(Keyname, text).commit();
	}
	
	public int GetMyShare(String Keyname, int defValue){
		MyShare();
		return sp.getInt(Keyname, defValue);
	}


	/**
	 * Builds the dialog and wires the step taps on the first call only. Every call then hides
	 * guides 1 to 3, reveals the view for the given step and shows the dialog. A step outside 1 to
	 * 4 reveals nothing new.
	 */
	public void showWaitDialog(final int step) {
		if (wait_dialog == null) {
			View v = LayoutInflater.from(mActivity).inflate(R.layout.guide_dialog, null);
			
			guide_1 = (RelativeLayout) v.findViewById(R.id.guide_1);
			guide_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showWaitDialog(2);
				}
			});
			
			guide_2 = (RelativeLayout) v.findViewById(R.id.guide_2);
			guide_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.openDrawer(left_drawer);
					showWaitDialog(3);
				}
			});
			
			guide_3 = (RelativeLayout) v.findViewById(R.id.guide_3);
			guide_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, SettingActivity.class);
					mActivity.startActivityForResult(intent, RESULT_UPDATE);
					
					if (wait_dialog != null)
		    			wait_dialog.cancel();
				}
			});
			
			guide_4 = (RelativeLayout) v.findViewById(R.id.guide_4);
			guide_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (wait_dialog != null)
		    			wait_dialog.cancel();
				}
			});

			wait_dialog = new Dialog(mActivity, R.style.WarmRemindDialog);
			wait_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			wait_dialog.setContentView(v);
			// Returning false leaves every key, including back, to the dialog's default handling.
			wait_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					event.getKeyCode();
					return false;
				}
			});

			Window window = wait_dialog.getWindow();
			window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
			WindowManager.LayoutParams lp = window.getAttributes();
			// Full display width, with the dialog centred vertically.
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
			window.setAttributes(lp);
		}
		
		// Any exception thrown while switching views or showing the dialog is caught and ignored,
		// so callers never see it.
		try{
			guide_1.setVisibility(View.GONE);
			guide_2.setVisibility(View.GONE);
			guide_3.setVisibility(View.GONE);
			
			switch (step) {
			case 1:
				guide_1.setVisibility(View.VISIBLE);
				break;
			case 2:
				guide_2.setVisibility(View.VISIBLE);
				break;
			case 3:
				guide_3.setVisibility(View.VISIBLE);
				break;
			case 4:
				guide_4.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		
			wait_dialog.show();
		}catch(Exception e){
			
		}
	}

}
