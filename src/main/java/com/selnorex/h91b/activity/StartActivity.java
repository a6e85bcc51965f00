/*
 * Works as the launch screen and decides where the user goes. With a saved account it logs in
 * using the stored credentials, then opens MainActivity on success or LoginActivity on error. With
 * no saved account it waits two seconds and then opens LoginActivity through a Handler message.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.UserBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.main.MainActivity;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.HashMap;

public class StartActivity extends BaseActivity implements UrlTool.IBtnUrl {
    /**
     * Any message opens LoginActivity; the message number is not read.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message paramAnonymousMessage) {
            Intent intent = new Intent(StartActivity.this, LoginActivity.class);
            StartActivity.this.startActivity(intent);
            StartActivity.this.finish();
        }
    };
    String ACCOUNT = "";
    String PASSWORD = "";
    private MyUrl myurl;

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_start);

        ACCOUNT = GetMyShare(Paths.ACCOUNT, "");
        PASSWORD = GetMyShare(Paths.PASSWORD, "");

        // An empty saved account means the user never logged in or logged out, because
        // SettingActivity blanks it on logout.
        if (!ACCOUNT.equals("")) {
            myurl = new MyUrl(this, this);
            getMyApplication().mUserBean = new UserBean();
            getMyApplication().mUserBean.setAccount(ACCOUNT);
            getMyApplication().mUserBean.setPassword(PASSWORD);

            try {
                myurl.postAsynOrJson(Paths.LOGIN, getMyApplication().mUserBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The delay is 2000 ms. After it, message 1 is sent, which triggers the handler above.
            this.handle.postDelayed(new Runnable() {
                public void run() {
                    StartActivity.this.handle.sendEmptyMessage(1);
                }
            }, 2000L);
        }

    }

    @Override
    public void error(int w) {
        Intent mIntent = new Intent(this, LoginActivity.class);
        startActivity(mIntent);
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    public void onBackPressed() {
        super.onBackPressed();
        // Ends the process after the normal back handling, so no screen is left running.
        System.exit(0);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void response(HashMap<String, Object> hMap) {
        // The user info from the login reply is stored on the application before MainActivity
        // starts.
        getMyApplication().mUserInfoBean = (UserInfoBean) hMap.get("UserInfoBean");

        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }
}
