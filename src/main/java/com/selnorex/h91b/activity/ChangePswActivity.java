/*
 * Lets the signed-in user set a new password for their phone number after entering a verification
 * code. onCreate reads the number from the application's user info and shows it. The code button
 * sends an asynchronous request for that number, and a successful reply starts a 120-second
 * countdown on the button. The reset button checks the code and both password fields, then posts
 * account, password and code; a successful reply shows a toast and closes the screen.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.ForgetPasswordBean;
import com.selnorex.h91b.apibean.GetVerifyCodeBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyCountDownTimer;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.HashMap;

public class ChangePswActivity extends BaseActivity implements UrlTool.IBtnUrl {
    MyApplication mMyApplication;
    private TextView tv_account;
    private EditText ed_verifyCode, ed_password, ed_password_s;
    private MyUrl myurl;
    private Button btn_resetpsw, bt_code;
    private String telePhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        SetTitleBar(R.string.modify_password, true);
        mMyApplication = (MyApplication) getApplication();
        UserInfoBean userInfoBean = mMyApplication.mUserInfoBean;
        // Relies on mUserInfoBean already being set on the application; this number is the account
        // for both requests.
        telePhone = userInfoBean.getTelphone(); // 手机号
        init();
    }

    public void init() {

        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_account.setText(telePhone);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_password_s = (EditText) findViewById(R.id.ed_password_s);
        ed_verifyCode = (EditText) findViewById(R.id.ed_verifyCode);
        myurl = new MyUrl(this, this);
        btn_resetpsw = (Button) findViewById(R.id.btn_resetpsw);
        // Both buttons are handled by this activity's onClick.
        btn_resetpsw.setOnClickListener(this);
        bt_code = (Button) findViewById(R.id.bt_code);
        bt_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.bt_code:
            GetVerifyCodeBean mGetVerifyCodeBean = new GetVerifyCodeBean();
            // The number comes from the label, not from an input, so the code is requested for the
            // number shown.
            mGetVerifyCodeBean.setTelphone(tv_account.getText().toString());
            try {
                myurl.getAsyn(Paths.AUTH_CODE, mGetVerifyCodeBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case R.id.btn_resetpsw:
            try {
                String account = tv_account.getText().toString();
                String user_test = ed_verifyCode.getText().toString();
                // 验证码输入为空
                if (user_test.isEmpty()) {
                    // Each failed check shows a toast and returns, which also skips the
                    // super.onClick call at the end.
                    MyToast.makeTextorwhite(this, R.string.msg_code_is_no_empty);
                    return;
                }
                String password = ed_password.getText().toString();
                // 密码输入为空
                if (password.isEmpty()) {
                    MyToast.makeTextorwhite(this, R.string.msg_password_is_no_empty);
                    return;
                } else if (password.length() <= 5 || password.length() >= 13) {
                    MyToast.makeTextorwhite(this, R.string.msg_password_is_error_size);
                    return;
                }
                // 重复密码为空或不一致
                String re_password = ed_password_s.getText().toString();

                // The repeat must be non-empty and match the new password exactly, case included.
                if (re_password.isEmpty() || !re_password.equals(password)) {
                    MyToast.makeTextorwhite(this, R.string.msg_password_is_no_same);
                    return;
                }
                ForgetPasswordBean mForgetPasswordBean = new ForgetPasswordBean();
                mForgetPasswordBean.setAccount(account);
                mForgetPasswordBean.setPassword(password);
                mForgetPasswordBean.setVerifyCode(user_test);
                // Sent as JSON; the outcome comes back in response under Paths.RESETPASSWORD.
                myurl.postAsynOrJson(Paths.RESETPASSWORD, mForgetPasswordBean);
                myurl.showWaitDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        }
        // Reached after either request is sent and for any other view id, passing the click on to
        // BaseActivity.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A null intent is ignored, and a missing code extra counts as 1, so only an explicit 0
        // closes the screen.
        int code = data.getIntExtra("code", 1);
        if (code == 0) {
            this.finish();
        }
    }

    @Override
    public void response(HashMap<String, Object> result) {
        String path = (String) result.get("path");
        switch (path) {
        case Paths.AUTH_CODE:
            MyToast.makeTextorwhite(this, R.string.msg_verification_send);
            // 120000 ms with 1000 ms ticks gives a 120-second countdown driven on bt_code.
            MyCountDownTimer countDownTimer = new MyCountDownTimer(120000, 1000, bt_code);
            countDownTimer.start();// 开始计时
            break;
        case Paths.RESETPASSWORD:
            MyToast.makeTextorwhite(this, R.string.modift_success);
            this.finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void error(int what) {
    }
}
