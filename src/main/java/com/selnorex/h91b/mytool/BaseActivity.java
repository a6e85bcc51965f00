/*
 * Base activity that adds itself to the application's activity list in onCreate and removes itself
 * in onDestroy. It also tints the status bar and offers helpers for title bars, typed view lookup,
 * click wiring and shared-preference reads and writes. The title-bar helpers look up fixed view
 * IDs in the subclass's layout, so they only work after setContentView. Preference helpers open
 * the file once into sp and reuse it.
 */
package com.selnorex.h91b.mytool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.selnorex.h91b.R;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.url.Paths;

public class BaseActivity extends Activity implements OnClickListener{
	
	private TextView  tv_title;         //定义标题
	private MyApplication mMyApplication;
	
	private SharedPreferences sp=null;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏  
		MyTitle(this, R.color.main_color);
		mMyApplication = (MyApplication) getApplication();
		mMyApplication.mActivityList.add(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMyApplication.mActivityList.remove(this);
	}
	
	public MyApplication getMyApplication() {
		if ( mMyApplication == null ) 
			mMyApplication = (MyApplication) getApplication();
		return mMyApplication;
	}
	
	@Override
	public void onClick(View v) {
	}
	/**
	 * Caches tv_title on the first call, so the layout must contain that ID before this is first
	 * used.
	 */
	public void SetTitle(int titleId) {
		if(tv_title==null)
			tv_title=(TextView)$(R.id.tv_title);
		tv_title.setText(titleId);
	}
	
	/**
	 * Hides both title icons. If either container is missing, it returns after setting only the
	 * title text.
	 */
	public void SetTitleBar(int titleId){
		SetTitle(titleId);
		RelativeLayout title_left= $(R.id.title_left);
		RelativeLayout title_right= $(R.id.title_right);
		ImageView ima_left= $(R.id.ima_left);
		ImageView ima_right= $(R.id.ima_right);
		if(title_left==null||title_right==null)
			return;
		ima_left.setVisibility(View. GONE);
		ima_right.setVisibility(View. GONE);
	}
	
	/**
	 * When isleft is true, tapping the left area finishes the activity; when false, the left icon
	 * is hidden. The right icon is always hidden.
	 */
	public void SetTitleBar(int titleId,Boolean isleft){
		SetTitle(titleId);
		RelativeLayout title_left= $(R.id.title_left);
		RelativeLayout title_right= $(R.id.title_right);
		ImageView ima_left= $(R.id.ima_left);
		ImageView ima_right= $(R.id.ima_right);
		if(title_left==null||title_right==null)
			return;
		if(isleft){
			title_left.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        });
	    }else{
	        ima_left.setVisibility(View. GONE);
	    }
	    ima_right.setVisibility(View. GONE);
	}

    public void SetTitleBar(int titleId,Boolean isleft,OnClickListener rightClick,int ImaResId){
        SetTitle(titleId);
        RelativeLayout title_left= $(R.id.title_left);
        RelativeLayout title_right= $(R.id.title_right);
        ImageView ima_right= $(R.id.ima_right);
        ImageView ima_left= $(R.id.ima_left);
        if(title_left==null||title_right==null)
            return;
        if(isleft){
        	title_left.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        });
	    }else{
	        ima_left.setVisibility(View. GONE);
	    }
        // The right icon is shown only when both a listener and a non-zero resource ID are given.
        // For example, passing a null listener hides it even with a valid image.
        if(rightClick==null||ImaResId==0){
            ima_right.setVisibility(View. GONE);
        }else{
            title_right.setOnClickListener(rightClick);
            ima_right.setImageResource(ImaResId);
        }
    }

    /**
     * The right icon is always hidden. The text is set and shown only when both the listener and
     * the text are non-null; otherwise tv_right keeps its layout visibility.
     */
    public void SetTitleBar(int titleId,Boolean isleft,OnClickListener rightClick,String text){
        SetTitle(titleId);
        RelativeLayout title_left= $(R.id.title_left);
        RelativeLayout title_right= $(R.id.title_right);
        ImageView ima_right= $(R.id.ima_right);
        ImageView ima_left= $(R.id.ima_left);
        TextView tv_right=$(R.id.tv_right);
        if(title_left==null||title_right==null)
            return;
        if(isleft){
        	title_left.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        });
	    }else{
	        ima_left.setVisibility(View. GONE);
	    }
	    ima_right.setVisibility(View. GONE);
        if(rightClick==null||text==null){
        }else{
            title_right.setOnClickListener(rightClick);
            tv_right.setText(text);
            tv_right.setVisibility(View. VISIBLE);
        }
    }

	/**
	 * Opens the preference file on first use; every getter and setter below calls this first.
	 */
	public void MyShare() {
		if(sp==null)
			sp = getSharedPreferences(Paths.SHARE_FILE_NAME, MODE_PRIVATE);
	}

	public void MyShare(String Keyname, String text) {
		MyShare();
		// commit writes synchronously before returning.
		sp.edit().putString(Keyname, text).commit();
	}
	
	public void MyShare(String Keyname, int text) {
		MyShare();
		sp.edit().putInt(Keyname, text).commit();
	}
	
	public int GetMyShare(String Keyname, int defValue){
		MyShare();
		return sp.getInt(Keyname, defValue);
	}

	public String GetMyShare(String Keyname, String defValue){
		MyShare();
		return sp.getString(Keyname, defValue);
	}

	public long GetMyShare(String Keyname,long defValue){
		MyShare();
		return sp.getLong(Keyname, defValue);
	}

	public float GetMyShare(String Keyname,float defValue){
		MyShare();
		return sp.getFloat(Keyname, defValue);
	}

	@SuppressWarnings("unchecked")
	public  <T> T $(int id) {
		return (T) findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public  <T> T $onClick(int id) {
		findViewById(id).setOnClickListener(this);
		return (T) findViewById(id);
	}
	
	/**
	 * Sends clicks from every given ID to this activity's onClick; each ID must exist in the
	 * current layout.
	 */
	public  void Myonclick(int ...id) {
		for(int i=0;i<id.length;i++)
			findViewById(id[i]).setOnClickListener(this);
	}
	
	@SuppressLint("InlinedApi")
	public  Boolean MyTitle(int iscolor) {
		@SuppressWarnings("unchecked")
		LinearLayout title_lin= (LinearLayout) $(R.id.title_lin);
		title_lin.setBackgroundResource(iscolor);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setNavigationBarTintEnabled(true);
	        tintManager.setStatusBarTintResource(iscolor);
	        return true;
	    }
		return false;
	};
	
	@SuppressLint("InlinedApi")
	public static  Boolean MyTitle(Activity activity,int iscolor) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window =activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setNavigationBarTintEnabled(true);
	        tintManager.setStatusBarTintResource(iscolor);
	        return true;
	    }
		return false;
	};
	
	 @SuppressLint("InlinedApi") 
	 @TargetApi(19) 
	 public  Boolean MyTitle() {
	     if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	         getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	         getWindow().addFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_NAVIGATION);
	         return true;
	     }
	     return false;
	}
}
