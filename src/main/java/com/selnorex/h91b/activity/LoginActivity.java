/*
 * Login screen that is prefilled with the account and password saved after the last successful
 * login. The login button checks the inputs, stores a new UserBean on the application and posts it
 * to Paths.LOGIN with a wait dialog. The response stores the returned UserInfoBean, saves the
 * credentials, opens MainActivity and finishes. The register and retrieve-password links open
 * their own screens.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.UserBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.main.MainActivity;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity   implements UrlTool.IBtnUrl{

    MyApplication mMyApplication;
    private EditText ed_account;
    private EditText ed_password;
    private MyUrl myurl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_login);
        mMyApplication = (MyApplication) getApplication();
        myurl = new MyUrl(this,this);
        ed_account = (EditText) findViewById(R.id.ed_account);
        ed_password = (EditText) findViewById(R.id.ed_password);
        // Reads the values saved in response; the empty default leaves the fields blank until a
        // login has succeeded.
        ed_account.setText(GetMyShare(Paths.ACCOUNT,""));
        ed_password.setText(GetMyShare(Paths.PASSWORD,""));
        findViewById(R.id.tv_regis).setOnClickListener(this);
        findViewById(R.id.tv_repsw).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_login:
                try {
                    String account = ed_account.getText().toString();
                    // break leaves the switch without sending anything, so each failed check only
                    // shows its toast.
                    if (account.isEmpty() ) {
                        MyToast.makeText(this, R.string.msg_phone_is_no_empty);
                        break;
                    }
                    String pwdText = ed_password.getText().toString();
                    if (pwdText.isEmpty() ) {
                        MyToast.makeText(this, R.string.msg_password_is_no_empty);
                        break;
                    }
                    // Accepts 6 to 12 characters: length 5 and length 13 are rejected, while 6 and
                    // 12 pass.
                    if (pwdText.length()<=5 || pwdText.length()>=13) {
                        MyToast.makeText(this, R.string.msg_password_is_error_size);
                        break;
                    }
                    // A new UserBean replaces the application-wide one, so response reads the
                    // account and password of this attempt.
                    mMyApplication.mUserBean= new UserBean();
                    mMyApplication.mUserBean.setAccount(account);
                    mMyApplication.mUserBean.setPassword(pwdText);
                    myurl.postAsynOrJson(Paths.LOGIN, mMyApplication.mUserBean);
                    myurl.showWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.tv_regis:
                Log.e("abc","tv_regis");
                Intent intent = new Intent(this, RegistActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_repsw:
                Log.e("abc","tv_repsw");
                Intent intent1 = new Intent(this, RetrievePswActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void error(int resultCode) {

    }

    @Override
    public void response(HashMap<String, Object> res) {
        // The path is not checked here; LOGIN is the only request this activity sends, so any
        // reply is treated as a successful login.
        mMyApplication.mUserInfoBean=(UserInfoBean) res.get("UserInfoBean");
        // These saved values are what onCreate puts back into the fields next time.
        MyShare(Paths.ACCOUNT,mMyApplication.mUserBean.getAccount());
        MyShare(Paths.PASSWORD,mMyApplication.mUserBean.getPassword());
        Log.e("abc",mMyApplication.mUserBean.getAccount());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }


}
