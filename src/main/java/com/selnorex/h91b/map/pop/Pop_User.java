/*
 * Shows one shared dropdown popup that lists devices. getInstance inflates the layout, builds the
 * list adapter from an empty list and creates the popup only once. show() anchors the popup under
 * the parent view stored when it was created, and setlist swaps in new data and refreshes the
 * list. All of this state is static, so getInstance must run before show or setlist, and destroy
 * clears the instance so the next getInstance builds a fresh one.
 */
package com.selnorex.h91b.map.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnorex.h91b.R;
import com.selnorex.h91b.adapter.PopUserAdapter;
import com.selnorex.h91b.apibean.DeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

public class Pop_User extends PopupWindow {
	
	private Context context;
	
	IBtnUser mIBtnUser;
	
	private static View parent;
	
	private static int GRAVITY_FOR_POP = Gravity.BOTTOM;
	private static int X_LOCATION = 0;
	private static int Y_LOCATION = 0;
	private static ListView mListView;
	private static PopUserAdapter mPopUserAdapter;

    public Pop_User(Context context) {
        super(context);
        this.context = context;
    }
    
    public Pop_User(View contentView, int width, int height,View parent) {
        super(contentView, width, height);
        this.parent = parent;
    }
    
	public static List<DeviceInfoBean> getData(){
    	List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
    	return list;
    }

    public static Pop_User instance;
    /**
     * Gravity is updated before the null check, so a call that returns null still changes it.
     * Returns null without building anything when the activity or parent is null. Only the first
     * successful call uses the activity, listener and parent; later calls return the same popup
     * and ignore those arguments.
     */
    public static synchronized Pop_User getInstance(Activity mActivity,IBtnUser mIBtnUser,View parent,int mGravity) {
    	
    	if(mGravity != -1)
    		GRAVITY_FOR_POP = mGravity;
    	if(mActivity == null || parent == null)
    		return null;
    		
        if(instance == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_user, null);
            mListView = (ListView) view.findViewById(R.id.listView);            
        	mPopUserAdapter = new PopUserAdapter(mActivity, mIBtnUser, getData());
        	mListView.setAdapter(mPopUserAdapter);
        	
        	// Width fills the parent and height wraps the list. The constructor stores parent in
        	// the static field that show() uses as its anchor.
        	instance = new Pop_User(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,parent);            
        	instance.setFocusable(true);
        	ColorDrawable dw = new ColorDrawable(0xffffff);
        	instance.setBackgroundDrawable(dw);
        	instance.setAnimationStyle(R.style.mypopwindow_anim_style);
        	instance.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
				}
			});
            
        }
        return instance;
    }

	public static void show(){
		instance.showAsDropDown(parent, X_LOCATION, Y_LOCATION);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}
	
	/**
	 * Relies on getInstance having created the adapter. The adapter is told to redraw after its
	 * list is replaced.
	 */
	public static void setlist(List<DeviceInfoBean> list){
		mPopUserAdapter.Setlist(list);
		mPopUserAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

    /**
     * Clears only the static reference, so the next getInstance call inflates a new layout and
     * adapter.
     */
    public void destroy() {
    	
    	instance = null;
    }
    
    public interface IBtnUser {
    	void newDevice();
    }
}
