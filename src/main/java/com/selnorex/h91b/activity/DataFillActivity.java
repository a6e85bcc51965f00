/*
 * Final registration step. It takes the account, password, email and verification code handed over
 * by the previous screen, adds the user name typed here, and posts them together as one
 * registration request. The outcome goes back to the caller with result code 1002 and an integer
 * "code" extra: 0 on success and 1 on any error. The screen closes in both cases.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.RegisterBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.HashMap;

public class DataFillActivity extends BaseActivity implements UrlTool.IBtnUrl {
    private String account, password, verifyCode, email;
    private Button btn_data;
    private MyUrl myurl;
    private EditText ed_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        SetTitleBar(R.string.title_data_fill, true);
        Intent intent = getIntent();
        // Any of the four extras is null if the starting intent lacks it, and it is passed into
        // the bean unchanged.
        account = intent.getStringExtra("account");
        password = intent.getStringExtra("password");
        email = intent.getStringExtra("email");
        verifyCode = intent.getStringExtra("verifyCode");
        init();
    }

    public void init() {
        myurl = new MyUrl(this, this);
        btn_data = (Button) findViewById(R.id.btn_data);
        btn_data.setOnClickListener(this);
        ed_username = (EditText) findViewById(R.id.ed_username);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_data:
                try {
                    RegisterBean mRegisterBean = new RegisterBean();
                    mRegisterBean.setAccount(account);
                    mRegisterBean.setPassword(password);
                    mRegisterBean.setEmail(email);
                    mRegisterBean.setVerifyCode(verifyCode);
                    // The user name is sent exactly as typed, with no trimming or empty check.
                    mRegisterBean.setUserName(ed_username.getText().toString());
                    myurl.postAsynOrJson(Paths.REGISTER, mRegisterBean);
                    // If postAsynOrJson throws, this line is skipped and no wait dialog appears.
                    myurl.showWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        // Every click is also handed to the base class after the local handling.
        super.onClick(v);
    }

    @Override
    public void response(HashMap<String, Object> result) {

        // The reply body is not inspected, so any successful response counts as success.
        Intent mIntent = new Intent();
        mIntent.putExtra("code", 0);
        setResult(1002, mIntent);
        finish();
    }

    @Override
    public void error(int code) {
        switch (code) {
            // Error 6002 gets its own toast, while every other code closes the screen with no
            // message.
            case 6002:
                MyToast.makeTextorwhite(this, R.string.msg_password_is_no_same);
                break;
        }

        Intent mIntent = new Intent();
        mIntent.putExtra("code", 1);
        setResult(1002, mIntent);
        finish();
    }
}
