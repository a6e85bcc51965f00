/*
 * Holds process-wide state: user beans, the device list and selected index, phone location, two UI
 * callbacks and open activities. A waiting push payload in mypush reaches the card callback only
 * after setmIBtMainCard sees ispush equal to "9"; it then starts a timer that posts to han_push
 * every 100 ms, and the handler hands mypush over and cancels the timer once myDevice_id is not
 * negative. closeApp clears the session and finishes every tracked activity.
 */
package com.selnorex.h91b.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.apibean.UserBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.bean.LocateBean;
import com.selnorex.h91b.main.IBtn;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication extends Application {

    public List<Activity> mActivityList;


    public IBtn.IBtnMain getmIBtnMain() {
        return mIBtnMain;
    }

    public void setmIBtnMain(IBtn.IBtnMain mIBtnMain) {
        this.mIBtnMain = mIBtnMain;
    }

    public IBtn.IBtnMain mIBtnMain;


    public IBtn.IBtMainCard getmIBtMainCard() {
        return mIBtMainCard;
    }

    public void setmIBtMainCard(IBtn.IBtMainCard mIBtMainCard) {
        this.mIBtMainCard = mIBtMainCard;
        // Polling starts only when a payload is waiting and a non-null callback arrives; resetting
        // ispush to "" stops a later call from starting a second timer for the same payload.
        if(mypush!=null&&mIBtMainCard!=null){
            if(ispush.equals("9")){
                ispush = "";
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        han_push.sendMessage(message);
                    }
                }, 100L, 100L);
            }
        }
    }

    public IBtn.IBtMainCard mIBtMainCard;


    public UserBean getmUserBean() {
        return mUserBean;
    }

    public void setmUserBean(UserBean mUserBean) {
        this.mUserBean = mUserBean;
    }

    public UserInfoBean mUserInfoBean;
    public UserBean mUserBean;
    public LocateBean mLocateBean;
    public List<DeviceInfoBean> list_Device;
    /**
     * -1 means no device is selected; getDevice and han_push both treat any negative value as
     * none.
     */
    public int myDevice_id = -1;
    public String mypush = null;
    public String ispush = "";
    public LatLng phonell = null;
    public Timer mTimer;

    /**
     * Resets session state, stops a waiting push delivery and finishes tracked activities; mypush
     * and ispush are left unchanged.
     */
    public void closeApp() {
        if (mTimer != null) mTimer.cancel();
        this.mUserInfoBean = null;
        this.mUserBean = null;
        this.list_Device = null;
        this.myDevice_id = -1;
        for (Activity a : mActivityList) {
            a.finish();
        }
        mActivityList.removeAll(mActivityList);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    Handler han_push = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Until a device is selected each tick does nothing, so the timer keeps firing every
            // 100 ms.
            if (myDevice_id >= 0) {
                mIBtMainCard.push(mypush);
                mypush = null;
                mTimer.cancel();
            }
        }
    };


    public DeviceInfoBean getDevice() {
        // Otherwise indexes list_Device directly, so the list must be set and the index must lie
        // within it.
        if (myDevice_id < 0) return null;
        return list_Device.get(myDevice_id);
    }

    public void init() {
        mActivityList = new ArrayList<Activity>();
        SDKInitializer.initialize(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

}
