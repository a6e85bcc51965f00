/*
 * Runs the main screen: a side drawer plus a three-page pager for the locate, chat and card pages,
 * all kept in step with the device currently selected in the application object. onCreate builds
 * the drawer and inserts a fragment whose view builds the pager, tabs, title bar and popups. It
 * then registers for push, asks for an update check and queries the device list, and a timer
 * repeats that query every five minutes. Each server reply lands in response(), which restores the
 * selection by device id, refreshes the header and avatar, and hands the device to the three pages
 * through their callback interfaces. Tab, pager, title and callback fields are assigned only
 * inside the inner fragment's initView, so handlers that touch them rely on that view having been
 * created.
 */
package com.selnorex.h91b.main;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selnorex.h91b.R;
import com.selnorex.h91b.activity.AddDeviceActivity;
import com.selnorex.h91b.activity.BabyInfoActivity;
import com.selnorex.h91b.activity.BabyStepActivity;
import com.selnorex.h91b.activity.ClassModeActivity;
import com.selnorex.h91b.activity.CodeActivity;
import com.selnorex.h91b.activity.GuardianListActivity;
import com.selnorex.h91b.activity.SafeAreaActivity;
import com.selnorex.h91b.activity.SettingActivity;
import com.selnorex.h91b.activity.TrackActivity;
import com.selnorex.h91b.adapter.MainPagerAdapter;
import com.selnorex.h91b.apibean.PushRegBean;
import com.selnorex.h91b.apibean.UpdateBean;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.bean.AccountBean;
import com.selnorex.h91b.map.pop.Pop_User;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.GuideDialog;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.mytool.UpgradeDialog;
import com.selnorex.h91b.popcalendar.CalendarCard;
import com.selnorex.h91b.popcalendar.CustomDate;
import com.selnorex.h91b.popcalendar.PopCalendar;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.h91b.view.ChangeColorIconWithText;
import com.selnorex.h91b.view.MyViewPager;
import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
@SuppressLint("ValidFragment")
public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,UrlTool.IBtnUrl,Pop_User.IBtnUser,IBtn.IBtnMain {

	/**
	 * Request code shared by the settings, add-device and baby-info screens; onActivityResult
	 * re-queries devices when such a screen returns a "type" extra of "ok".
	 */
	public final int RESULT_UPDATE = 1001;
	private DrawerLayout mDrawerLayout;
	private LinearLayout left_drawer;
	private ImageView iv_user;
	private TextView tv_userid, tv_username;
	private LinearLayout ll_baby_info;

	public LinearLayout title_lin;
	public LinearLayout lin_title_name;
	private ImageView ima_left, ima_right;
	private TextView tv_title;
	
	private MainPagerAdapter mMainAdapter;
	private MyViewPager mPager;
	private ImageView iv_code;//二维码
	private LinearLayout ll_electronic_fence;//电子围栏
	private LinearLayout ll_happy_step;//快乐步数
	private LinearLayout ll_class_mode;//上课模式
	private LinearLayout ll_guardian_member;//监护成员
	private LinearLayout ll_add_device;//添加设备
	private LinearLayout ll_software_set;//软件设置
	
	
	/**
	 * 设备名字 上拉框
	 */
	private Pop_User mPop_User;
	/**
	 * 日历弹出框
	 */
	private PopCalendar mCalendar;
	
	/**
	 * tab切换实体类
	 */
	private List<ChangeColorIconWithText> mTabIndicators = new ArrayList<ChangeColorIconWithText>();
	/**
	 * Pages in pager order: index 0, 1 and 2 match num_locate, num_chat and num_card, which also
	 * index mTabIndicators and tag ima_right.
	 */
	private Fragment[] fragments;
	/**
	 * These three callbacks are the same objects as fragments[0..2], cast to their interfaces so
	 * device and date changes can be pushed into each page.
	 */
	private IBtn.IBtnMainLocate mIBtnMainLocate;
	private IBtn.IBtnChat mIBtnChat;
	private IBtn.IBtMainCard mIBtMainCard;
	
	
	public GuideDialog mGuideDialog;
	public final int num_locate = 0;//定位页面
	public final int num_chat = 1;//聊天页面
	public final int num_card = 2;//通讯录页面
	
	
	private MyUrl mMyUrl;
	private AccountBean mAccountBean;
	public UpdateBean mUpdateBean;
	/**
	 * Time of the last back press outside the drawer, used for the press-twice-to-exit check;
	 * being static, it is shared by every instance in the process.
	 */
	private static long firstTime = 0;
	
	private Timer myTimer;
	/**
	 * Seconds; scheduling multiplies by 1000, so 5*60 gives 300000 ms between device queries.
	 */
	private long updata_time = 5*60;//5min
	
	
	/**
	 * 设备管理
	 */
	private MyApplication mMyApplication;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// No saved fragments are restored: the inner PlanetFragment can't be re-created from
		// state, and the screen builds its fragments anew.
		super.onCreate(null);
		setContentView(R.layout.main_drawer);
		BaseActivity.MyTitle(this, R.color.main_color);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);
		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_username = (TextView) findViewById(R.id.tv_username);
		
		// findview creates mMyApplication and mMyUrl, which registerPush and the timer both use,
		// so it must run before them.
		findview();

		initEvents();
		
		registerPush();
		
		mGuideDialog = new GuideDialog(this, mDrawerLayout,left_drawer);
		
		
		// Holds the local version that response() compares with the server's appVersion when the
		// UPDATE reply arrives.
		mUpdateBean = new UpdateBean(this);
		try {
			// Request failures are printed and ignored so startup carries on without an update
			// check.
			mMyUrl.getAsyn(Paths.UPDATE, mUpdateBean);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//定时获取设备数据
		myTimer = new Timer();
		// The task runs on the Timer's own thread, first after one full period and then every
		// period, until onDestroy cancels it.
		myTimer.schedule(new TimerTask() {
	        @Override
	        public void run() 
	        {
	        	try {
	        		mMyUrl.getAsyn(Paths.QUERYDEVICE, mAccountBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    }, updata_time*1000, updata_time*1000);// 设定指定的时间time,此处为updata_time*1000毫秒
	}
	/**
	 * 初始化侧滑菜单控件并查询设备
	 */
	public void findview()
	{
		// Registers this activity as the application's IBtnMain so the application can reach
		// newDevice, push, push_receive and upDevice; onDestroy clears it again.
		mMyApplication = (MyApplication) getApplication();
		mMyApplication.setmIBtnMain(this);
		
		// One request body with the logged-in account, reused for every QUERYDEVICE call in this
		// class.
		mAccountBean = new AccountBean();
		mAccountBean.setAccount(mMyApplication.mUserBean.getAccount());
		
		mMyApplication.mActivityList.add(this);
		// This activity is both context and IBtnUrl listener, so every reply from mMyUrl arrives
		// in response() or error().
		mMyUrl = new MyUrl(this, this);
		try {
			mMyUrl.getAsyn(Paths.QUERYDEVICE, mAccountBean);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		
		
		//宝贝信息画面
		ll_baby_info = (LinearLayout) findViewById(R.id.ll_baby_info);
		ll_baby_info.setOnClickListener(this);
		//二维码
		iv_code = (ImageView) findViewById(R.id.iv_code);
		iv_code.setOnClickListener(this);
		
		//电子围栏
		ll_electronic_fence = (LinearLayout) findViewById(R.id.ll_electronic_fence);
		ll_electronic_fence.setOnClickListener(this);
		//快乐步数
		ll_happy_step = (LinearLayout) findViewById(R.id.ll_happy_step);
		ll_happy_step.setOnClickListener(this);
		//上课模式
		ll_class_mode = (LinearLayout) findViewById(R.id.ll_class_mode);
		ll_class_mode.setOnClickListener(this);
		//监护成员
		ll_guardian_member = (LinearLayout) findViewById(R.id.ll_guardian_member);
		ll_guardian_member.setOnClickListener(this);
		//添加设备
		ll_add_device = (LinearLayout) findViewById(R.id.ll_add_device);
		ll_add_device.setOnClickListener(this);
		//软件设置
		ll_software_set = (LinearLayout) findViewById(R.id.ll_software_set);
		ll_software_set.setOnClickListener(this);
		
		
		
	}
	

	private void initEvents() {
		// Inserts the PlanetFragment whose view fills the pager, tab and title fields; the commit
		// is carried out later on the main thread, so those fields stay null until it runs.
		selectItem(0);

		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// slideOffset runs from 0 (closed) to 1 (open). At 0.5: scale 0.5, content scale
				// 0.95, menu scale 0.85, menu alpha 0.8, content shifted right by half the menu
				// width. Fully open gives content 1.0, menu 1.0, alpha 1.0.
				float scale = 1 - slideOffset;
				// 侧滑右边的content动画
				float rightScale = 0.9f + (1 - scale) * 0.1f;
				// 侧滑左边的content动画
				float leftScale = 1 - 0.3f * scale;

				// 侧滑菜单动画
				ViewHelper.setScaleX(mMenu, leftScale);
				ViewHelper.setScaleY(mMenu, leftScale);
				ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
				// 侧滑右边的content动画
				ViewHelper.setTranslationX(mContent,mMenu.getMeasuredWidth() * (1 - scale));
				// The pivot sits at the left edge and mid-height, so the content shrinks toward
				// its left side while it is pushed right.
				ViewHelper.setPivotX(mContent, 0);
				ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
				mContent.invalidate();
				ViewHelper.setScaleX(mContent, rightScale);
				ViewHelper.setScaleY(mContent, rightScale);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
	}
	
	
	private void selectItem(int position) {
		// Create a new fragment and specify the planet to show based on
		// position
		android.app.Fragment fragment = new PlanetFragment();
		Bundle args = new Bundle();
		args.putInt(PlanetFragment.ARG_PLANET_NUMBER, position);
		fragment.setArguments(args);

		// Insert the fragment by replacing any existing fragment
		FragmentManager fragmentManager = getFragmentManager();
		// replace drops whatever fragment is in content_frame, and the new fragment's onCreateView
		// then rebuilds the whole main view.
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
	}

	
	/**
	 * 下边tab按钮切换
	 * 
	 * @param v
	 */
	public void clickTab(View v) {
		// All tabs are dimmed, then the tapped one is set to full alpha. setCurrentItem with false
		// jumps straight to the page without a scroll animation.
		resetOtherTabs();

		switch (v.getId()) {
		case R.id.tab_locate:
			mTabIndicators.get(0).setIconAlpha(1.0f);
			mPager.setCurrentItem(num_locate,false);
			break;
		case R.id.tab_chat:
			mTabIndicators.get(1).setIconAlpha(1.0f);
			mPager.setCurrentItem(num_chat,false);
			break;
		case R.id.tab_card:
			mTabIndicators.get(2).setIconAlpha(1.0f);
			mPager.setCurrentItem(num_card,false);
			break;
		}
	}

	/**
	 * 下边tab全部恢复默认
	 */
	private void resetOtherTabs() {
		for (int i = 0; i < mTabIndicators.size(); i++) {
			mTabIndicators.get(i).setIconAlpha(0);
		}
	}

	public class PlanetFragment extends android.app.Fragment {
		public static final String ARG_PLANET_NUMBER = "planet_number";

		public PlanetFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// Inflates the main page layout into content_frame; initView wires it to the outer
			// activity's fields and listeners.
			View rootView = inflater.inflate(R.layout.main_activity,container, false);
			initView(rootView);
			return rootView;
		}
		
		public void initView(View rootView)
		{
			title_lin = (LinearLayout) rootView.findViewById(R.id.title_lin);
			
			
			
			lin_title_name = (LinearLayout) rootView.findViewById(R.id.lin_title_name);
			lin_title_name.setOnClickListener(MainActivity.this);
			ima_left = (ImageView) rootView.findViewById(R.id.ima_left);
			ima_left.setOnClickListener(MainActivity.this);
			ima_right = (ImageView) rootView.findViewById(R.id.ima_right);
			ima_right.setOnClickListener(MainActivity.this);
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);

			// 设备名称点击弹出框
			mPop_User = Pop_User.getInstance(MainActivity.this, MainActivity.this, tv_title, Gravity.BOTTOM);
			
			//动态绘制按钮
			ChangeColorIconWithText one = (ChangeColorIconWithText) rootView.findViewById(R.id.tab_locate);
			// Adding order must match num_locate, num_chat and num_card, because those constants
			// are used as indexes into this list.
			mTabIndicators.add(one);
			ChangeColorIconWithText two = (ChangeColorIconWithText) rootView.findViewById(R.id.tab_chat);
			mTabIndicators.add(two);
			ChangeColorIconWithText three = (ChangeColorIconWithText) rootView.findViewById(R.id.tab_card);
			mTabIndicators.add(three);
			//初始化fragment页面;
			fragments= new Fragment[3];
			fragments[0]= new MainLocate();
			mIBtnMainLocate = (IBtn.IBtnMainLocate) fragments[0];
			fragments[1]= new MainChat();
			mIBtnChat = (IBtn.IBtnChat) fragments[1];
			fragments[2]= new MainCard();
			// Each cast needs its page class to implement the matching interface; otherwise a
			// ClassCastException is thrown while the view is built.
			mIBtMainCard = (IBtn.IBtMainCard) fragments[2];
			//初始化主界面pageradapter;
			mMainAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
			//初始化主界面viewpager
			mPager = (MyViewPager) rootView.findViewById(R.id.m_view_pager);
			//设置adapter
			mPager.setAdapter(mMainAdapter);
			// 设置缓存页面的个数
			mPager.setOffscreenPageLimit(3);
			mPager.setCurrentItem(0);
			
			// The page-change listener is not attached yet, so the first page's right button and
			// setScanScroll state are set here directly. This needs ima_right, which is assigned
			// above.
			setSelected(0);
			mPager.setScanScroll(false);
			
			mPager.setOnPageChangeListener(MainActivity.this);
			mTabIndicators.get(0).setIconAlpha(1.0f);
			
			/**
			 * 日历选择
			 */
			mCalendar = PopCalendar.getInstance(MainActivity.this, title_lin,  Gravity.BOTTOM, new CalendarCard.OnCellClickListener(){
																								@Override
																								public void clickDate(CustomDate date) {
																									mIBtMainCard.NewDate(date);
																									mCalendar.Mydismiss();
																								}
																								@Override
																								public void changeDate(CustomDate date) {
																									Log.d("MainActivity","changeDate:"+ date.toString());
																								}
																							  }, 
																							  new PopupWindow.OnDismissListener()
																							  {
																								@Override
																								public void onDismiss() {
																									Log.d("MainActivity","onDismiss");
																								}
																							  }
																								);
			
			// A non-empty ispush in the application opens the num_chat page instead of the first
			// page.
			if(mMyApplication.ispush.equals("") == false)//推送跳转通讯录
			{
				resetOtherTabs();
				mTabIndicators.get(num_chat).setIconAlpha(1.0f);
				mPager.setCurrentItem(num_chat,false);
			}
			
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The offset is non-zero only while the view sits between position and position+1. At
		// position 0, offset 0.25 gives tab 0 alpha 0.75 and tab 1 alpha 0.25. Resting on the last
		// page gives offset 0, so position+1 is never read there.
		if (positionOffset > 0) {
			ChangeColorIconWithText left = mTabIndicators.get(position);
			ChangeColorIconWithText right = mTabIndicators.get(position + 1);
			left.setIconAlpha(1 - positionOffset);
			right.setIconAlpha(positionOffset);
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		setSelected(position);
	}
	/**
	 * 右边按钮切换
	 * @param tab
	 */
	public void setSelected(int tab) {
		// The tag keeps the page index; onClick reads it back to choose between the track screen
		// and the calendar.
		ima_right.setTag(tab);
		// Page 1 hides the right button; pages 0 and 2 show it with their own images.
		// setScanScroll gets false on page 0 and true on the others.
		switch (tab) {
		case 0:
			if (ima_right.getVisibility() == View.GONE)  ima_right.setVisibility(View.VISIBLE);
			ima_right.setImageResource(R.drawable.main_locate_r_bt);
			break;
		case 1:
			if (ima_right.getVisibility() == View.VISIBLE) ima_right.setVisibility(View.GONE);
			break;
		case 2:
			if (ima_right.getVisibility() == View.GONE) ima_right.setVisibility(View.VISIBLE);
			ima_right.setImageResource(R.drawable.main_card_r_bt);
			break;

		}
		if (tab == 0) {
			mPager.setScanScroll(false);
		} else {
			mPager.setScanScroll(true);
		}

	}
	
	
	@Override
	public void onClick(View v) {
		// Settings, add device, drawer toggle and title tap work without a device. Every other
		// click goes through default, which needs getDevice() to be non-null and otherwise shows a
		// toast.
		switch (v.getId()) {
			case R.id.ll_software_set://软件设置
				Intent intent_set = new Intent(this, SettingActivity.class);
				startActivityForResult(intent_set, RESULT_UPDATE);
				break;
			case R.id.ll_add_device://添加设备
				Intent intent_device = new Intent(this, AddDeviceActivity.class);
				startActivityForResult(intent_device, RESULT_UPDATE);
				break;
				
			case R.id.ima_left:
				if (mDrawerLayout.isDrawerOpen(left_drawer)) {
					mDrawerLayout.closeDrawers();
				} else {
					mDrawerLayout.openDrawer(left_drawer);
				}
	
				break;
			// The popup opens at once with the current list; Pop_User.setlist refreshes it once
			// the QUERYDEVICE reply reaches response().
			case R.id.lin_title_name:
				try {
					mMyUrl.getAsyn(Paths.QUERYDEVICE, mAccountBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mPop_User.show();
				break;
			default:
				if (mMyApplication.getDevice() != null) 
				{
					switch (v.getId()) 
					{
						case R.id.ima_right://轨迹/日历
							// The tag set by setSelected picks the action; tag 1 matches no case,
							// and on that page the button is hidden anyway.
							switch ((int) v.getTag()) {
							case num_locate://轨迹
								Intent intent = new Intent(this,TrackActivity.class);
								startActivity(intent);
								break;
							case num_card:
								mCalendar.show();
								break;
	
							}
							break;
							
					
						case R.id.ll_baby_info://宝贝信息
							Intent intent_info = new Intent(this,BabyInfoActivity.class);
							startActivityForResult(intent_info, RESULT_UPDATE);
							break;
						case R.id.iv_code://二维码
							Intent intent_code = new Intent(this,CodeActivity.class);
							startActivity(intent_code);
							break;
						case R.id.ll_electronic_fence://电子围栏
							Intent intent_fence = new Intent(this,SafeAreaActivity.class);
							startActivity(intent_fence);
							break;
						case R.id.ll_happy_step://快乐步数
							Intent intent_step = new Intent(this,BabyStepActivity.class);
							startActivity(intent_step);
							break;
						case R.id.ll_class_mode://上课模式
							Intent intent_classmode = new Intent(this,ClassModeActivity.class);
							startActivity(intent_classmode);
							break;
						case R.id.ll_guardian_member://监护成员
							Intent intent_g = new Intent(this,GuardianListActivity.class);
							startActivity(intent_g);
							break;
						default:
							break;
					}
				}else
				{
					MyToast.makeText(this, R.string.msg_add_device_manage);
				}
				break;
			}
		
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RESULT_UPDATE:
				if(data != null)
				{
					String strType = data.getStringExtra("type");
					// Only an "ok" type triggers a fresh device query; a null data intent skips
					// the check.
					if(strType.equals("ok"))
					{
						
						try {
							mMyUrl.getAsyn(Paths.QUERYDEVICE, mAccountBean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both popup singletons created in initView.
		mPop_User.destroy();
		mCalendar.destroy();
		
		//解除设备选择回调
		mMyApplication.setmIBtnMain(null);
		mMyApplication.mActivityList.remove(this);
		
        // Stops further five-minute queries; a task already running still finishes.
        myTimer.cancel(); 
        myTimer=null;
	}
	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawers();
		}else
		{
			// A second back press within 2000 ms of the last one finishes the activity. Presses at
			// t and t+1500 exit; presses at t and t+2500 only show the toast again. Every press
			// outside the drawer resets the time.
			if (firstTime + 2000 > System.currentTimeMillis()) {  
				finish();
	        } else {  
	        	MyToast.makeText(this, R.string.msg_click_again_to_exit);
	        }
	        firstTime = System.currentTimeMillis();  
			
		}
		
	}
	@Override
	public void error(int code) {
		
	}
	@Override
	public void response(HashMap<String, Object> data) 
	{
		// The "path" entry names the request the reply belongs to, and the switch picks the
		// handler from it.
		String path =(String) data.get("path");
		switch (path)
		{
		case Paths.UPDATE:
			String appVersion = (String) data.get("appVersion");
			String updateUrl = (String) data.get("updateUrl");
			try {
				// Versions are compared as integers: local "12" against server "13" shows the
				// dialog. A value that is not a number throws, the exception is swallowed, and no
				// dialog appears.
				if(Integer.valueOf(mUpdateBean.getVersion()) < Integer.valueOf(appVersion))
				{
					showDialog(updateUrl);
				}
			} catch (Exception e) {
			}
					
			break;
		case Paths.QUERYDEVICE:
			// The selected device's id is saved before the list is replaced, so the selection
			// follows that device even if its position in the new list has changed.
			String Deviceid_my = "";
			if(mMyApplication.list_Device == null || mMyApplication.myDevice_id < 0)
			{
				
			}else
			{
				//记下当前选中设备的id
				Deviceid_my = mMyApplication.getDevice().getDeviceId();
			}
			
			mMyApplication.list_Device =(List) data.get("list_Device");
			if(mMyApplication.list_Device.size() > 0)
			{
				
				if(mMyApplication.myDevice_id >= 0)
				{
					// Searches the new list for the saved id. If it is found at index 2,
					// myDevice_id becomes 2. If no entry matches, the last pass sets it to 0.
					for(int i = 0;i < mMyApplication.list_Device.size(); i++)
					{
						if(Deviceid_my.equals(mMyApplication.list_Device.get(i).getDeviceId()))
						{
							mMyApplication.myDevice_id = i;
							break;
						}else if(i == mMyApplication.list_Device.size()-1)//如果没找到 则设置为0
						{
							mMyApplication.myDevice_id = 0;
						}
					}
				}else
				{
					mMyApplication.myDevice_id = 0;
				}
				
				
				// An empty icon URL shows the default portrait. Otherwise Glide loads HOST plus
				// the path, with the current image as placeholder so the old avatar stays until
				// the new one loads.
				if(mMyApplication.getDevice().getIconUrl().equals("") == false)
				{
					Glide.with(this)
					.load(Paths.HOST +mMyApplication.getDevice().getIconUrl())
					.placeholder(iv_user.getDrawable())
					.into(iv_user);
				}else
				{
					iv_user.setImageResource(R.drawable.portrait);//默认头像
				}
				Pop_User.setlist(mMyApplication.list_Device);
				// Settv_userid shortens ids longer than 10 characters before showing them.
				Settv_userid(mMyApplication.getDevice().getDeviceId());
				tv_username.setText(mMyApplication.getDevice().getUserName());
				tv_title.setText(mMyApplication.getDevice().getUserName());
				// All three pages get the newly selected device, so their content switches
				// together.
				mIBtnChat.NewDevice(mMyApplication.getDevice());
				mIBtMainCard.NewDevice(mMyApplication.getDevice());
				mIBtnMainLocate.NewDevice(mMyApplication.getDevice());
			}else
			{
				//没有设备
				mMyApplication.myDevice_id = -1;
				Pop_User.setlist(mMyApplication.list_Device);
				Settv_userid("");
				tv_username.setText("");
				tv_title.setText("");
				mIBtnMainLocate.NewDevice(null);
				mIBtnChat.NewDevice(null);
				mIBtMainCard.NewDevice(null);
			}
			// Checks getDevice() for null before reading its icon, so this step also runs after
			// the empty-list branch.
			if(mMyApplication.getDevice() != null && mMyApplication.getDevice().getIconUrl().equals("") == false)
			{
				Glide.with(this)
				.load(Paths.HOST +mMyApplication.getDevice().getIconUrl())
				.placeholder(iv_user.getDrawable())
				.into(iv_user);
			}else
			{
				iv_user.setImageResource(R.drawable.portrait);//默认头像
			}
			break;
		}
		
	}
	@Override
	public void newDevice() 
	{
		// Sets the default portrait first, so Glide uses it as the placeholder while it loads the
		// newly selected device's icon.
		iv_user.setImageResource(R.drawable.portrait);
		Glide.with(this)
		.load(Paths.HOST +mMyApplication.getDevice().getIconUrl())
		.placeholder(iv_user.getDrawable())
		.into(iv_user);
		Settv_userid(mMyApplication.getDevice().getDeviceId());
		tv_username.setText(mMyApplication.getDevice().getUserName());
		tv_title.setText(mMyApplication.getDevice().getUserName());
		// Closes the device popup after the header and title show the selected device.
		mPop_User.dismiss();
		mIBtnMainLocate.NewDevice(mMyApplication.getDevice());
		mIBtnChat.NewDevice(mMyApplication.getDevice());
		mIBtMainCard.NewDevice(mMyApplication.getDevice());
	}
	
	public void registerPush()
	{
		// Gets the JPush registration id and sends it by POST to REG, with the account and the
		// language tag "zh-CN".
		String token = JPushInterface.getRegistrationID(getApplicationContext());//得到token
		Log.e("Push","token obtained");
	
		PushRegBean mPushRegBean = new PushRegBean();
		mPushRegBean.setAccount(mMyApplication.mUserBean.getAccount());
		mPushRegBean.setToken(token);
		mPushRegBean.setLanguages("zh-CN");
		try {
			mMyUrl.postAsyn(Paths.REG, mPushRegBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void push(int id,String value) 
	{
		// Sets the selected index directly from the push id, refreshes the header and all three
		// pages, then switches to the num_chat page; both value branches do the same.
		mMyApplication.myDevice_id = id;
		Glide.with(this)
		.load(Paths.HOST +mMyApplication.getDevice().getIconUrl())
		.placeholder(iv_user.getDrawable())
		.into(iv_user);
		Pop_User.setlist(mMyApplication.list_Device);
		Settv_userid(mMyApplication.getDevice().getDeviceId());
		tv_username.setText(mMyApplication.getDevice().getUserName());
		tv_title.setText(mMyApplication.getDevice().getUserName());
		mIBtnMainLocate.NewDevice(mMyApplication.getDevice());
		mIBtnChat.NewDevice(mMyApplication.getDevice());
		mIBtMainCard.NewDevice(mMyApplication.getDevice());
		
		
		switch(value)
		{
			case "9"://通讯录数据
				resetOtherTabs();
				mTabIndicators.get(num_chat).setIconAlpha(1.0f);
				mPager.setCurrentItem(num_chat,false);
				break;
			default:
				resetOtherTabs();
				mTabIndicators.get(num_chat).setIconAlpha(1.0f);
				mPager.setCurrentItem(num_chat,false);
				break;
		}
	}
	
	
	@Override
	public void push_receive(String message) 
	{
		// Only the message's last character is used. A message ending in "9" refreshes the chat
		// page and re-queries devices; any other ending only refreshes the chat page.
		String newStr=message.substring(message.length()-1,message.length());
		switch(newStr)
		{
			case "9"://通讯录数据
				mIBtnChat.NewDevice(mMyApplication.getDevice());
				try {
					mMyUrl.getAsyn(Paths.QUERYDEVICE, mAccountBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				mIBtnChat.NewDevice(mMyApplication.getDevice());
				break;
		}
		
	}
	
	@Override
	public void upDevice() 
	{
		try {
			mMyUrl.getAsyn(Paths.QUERYDEVICE, mAccountBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showDialog(final String updateUrl) {

		UpgradeDialog.Builder builder = new UpgradeDialog.Builder(this);
		// The positive button, labelled cancel, only dismisses. The negative button, labelled
		// ensure, opens updateUrl with ACTION_VIEW.
		builder.setPositiveButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.ensure),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(updateUrl));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		UpgradeDialog dialog = builder.create(); // 获取dialog
		dialog.show();
	}
	
	/**
	 * 设置tv_userid显示字符
	 * @param str
	 */
	public void Settv_userid(String str)
	{
		
		// Ids longer than 10 characters keep their first and last five characters around "...", so
		// "ABCDEFGHIJKLMNO" shows as "ABCDE...KLMNO"; an id of exactly 10 characters is shown
		// unchanged.
		if(str.length() > 10)
		{
			StringBuffer newStr = new StringBuffer();
			newStr.append(str.substring(0, 5));
			newStr.append("...");
			newStr.append(str.substring(str.length()-5,str.length()));
			tv_userid.setText(newStr);
		}else
		{
			tv_userid.setText(str);
		}
	}
}
