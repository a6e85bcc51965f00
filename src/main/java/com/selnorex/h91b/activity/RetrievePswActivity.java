/*
 * Lets a user reset a forgotten password by phone: a verification code is requested for the
 * entered mobile number, then the account, code and new password are posted to the server. The two
 * checkboxes switch between a phone panel and a mail panel and set isPhone, which decides which
 * form the reset button validates. Requests go through MyUrl, created with this activity as its
 * callback, so results come back in response() keyed by request path. A code result starts a
 * resend countdown, and a reset result closes the screen.
 */
package com.selnorex.h91b.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.ForgetPasswordBean;
import com.selnorex.h91b.apibean.GetVerifyCodeBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyCountDownTimer;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.HashMap;

/**
 * 忘记密码界面
 */
public class RetrievePswActivity extends BaseActivity  implements UrlTool.IBtnUrl {

    private CheckBox checkBox_phone;
    private CheckBox checkBox_mail;
    private LinearLayout ll_phone;
    private LinearLayout ll_mail;
    private Button bt_verifyCode;
    private Button bt_retpwd;
    private EditText ed_account;
    private EditText ed_mail;
    private EditText ed_verifyCode;
    private EditText ed_password;
    private EditText ed_password_s;
    /**
     * Starts true to match phone mode; only the checkbox clicks change it, and the reset button
     * reads it to choose which fields to validate.
     */
    private boolean isPhone=true;
    private MyUrl mMyUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrievepsw);
        SetTitleBar(R.string.title_forget_psw, true);
        init();
    }
    public void init(){
        // Both arguments are this activity: once as context and once as the IBtnUrl whose
        // response() receives the results of the requests made here.
        mMyUrl=new MyUrl(this,this);
        ed_account= (EditText) findViewById(R.id.ed_account);
        ed_verifyCode= (EditText) findViewById(R.id.ed_verifyCode);
        bt_retpwd= (Button) findViewById(R.id.bt_retpwd);
        bt_retpwd.setOnClickListener(this);
        bt_verifyCode= (Button) findViewById(R.id.bt_verifyCode);
        bt_verifyCode.setOnClickListener(this);

        ed_password= (EditText) findViewById(R.id.ed_password);
        ed_password_s= (EditText) findViewById(R.id.ed_password_s);
        ed_mail= (EditText) findViewById(R.id.ed_mail);
        checkBox_phone= (CheckBox) findViewById(R.id.checkBox_phone);
        checkBox_phone.setOnClickListener(this);
        checkBox_mail= (CheckBox) findViewById(R.id.checkBox_mail);
        checkBox_mail.setOnClickListener(this);
        ll_phone= (LinearLayout) findViewById(R.id.ll_phone);
        // The two panels also get this listener, but onClick has no case for their ids, so their
        // clicks only reach super.onClick.
        ll_phone.setOnClickListener(this);
        ll_mail= (LinearLayout) findViewById(R.id.ll_mail);
        ll_mail.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Radio-like behaviour: each checkbox click forces itself checked and the other
            // unchecked, so clicking an already checked box keeps it checked rather than toggling
            // it off.
            case R.id.checkBox_phone:
                checkBox_phone.setChecked(true);
                checkBox_mail.setChecked(false);
                ll_phone.setVisibility(View.VISIBLE);
                ll_mail.setVisibility(View.GONE);
                isPhone=true;
                break;
            case R.id.checkBox_mail:
                checkBox_phone.setChecked(false);
                checkBox_mail.setChecked(true);
                ll_phone.setVisibility(View.GONE);
                ll_mail.setVisibility(View.VISIBLE);
                isPhone=false;
                break;
            // The code request takes the number from the phone account field and is sent only when
            // isMobileNO accepts it; otherwise a toast reports the format error.
            case R.id.bt_verifyCode:
                try {
                    String mobile=ed_account.getText().toString();
                    if(isMobileNO(mobile)) {
                        GetVerifyCodeBean mGetVerifyCodeBean = new GetVerifyCodeBean();
                        mGetVerifyCodeBean.setTelphone(mobile);
                        mMyUrl.getAsyn(Paths.AUTH_CODE, mGetVerifyCodeBean);
                    }else{
                        MyToast.makeText(this,R.string.msg_phone_is_no_correct);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Checks run in order, and each failure shows one toast and returns, which also skips
            // the super.onClick call at the end of the method.
            case R.id.bt_retpwd:
                try {
                    if(isPhone){//手机找回密码
                        String account=ed_account.getText().toString();
                        if(account.isEmpty()){
                            MyToast.makeText(this,R.string.msg_phone_is_no_empty);
                            return;
                        }
                        String verifyCode=ed_verifyCode.getText().toString();
                        if(verifyCode.isEmpty()){
                            MyToast.makeText(this,R.string.msg_code_is_no_empty);
                            return;
                        }
                        String pwdText=ed_password.getText().toString();
                        if(pwdText.isEmpty()){
                            MyToast.makeText(this,R.string.msg_password_is_no_empty);
                            return;
                        }
                        // Accepts lengths 6 to 12 only: a 5-character password fails the first
                        // test, and a 13-character one fails the second.
                        if(pwdText.length()<=5||pwdText.length()>=13){
                            MyToast.makeText(this,R.string.msg_password_is_error_size);
                            return;
                        }
                        String rePwdText=ed_password_s.getText().toString();
                        // An empty confirmation is rejected with the same mismatch message as a
                        // differing one.
                        if(rePwdText.isEmpty()||!rePwdText.equals(pwdText)){
                            MyToast.makeText(this,R.string.msg_password_is_no_same);
                            return;
                        }
                        ForgetPasswordBean mForgetPasswordBean=new ForgetPasswordBean();
                        mForgetPasswordBean.setAccount(account);
                        mForgetPasswordBean.setPassword(pwdText);
                        mForgetPasswordBean.setVerifyCode(verifyCode);
                        mMyUrl.postAsynOrJson(Paths.FORGETPASSWORD,mForgetPasswordBean);
                        mMyUrl.showWaitDialog();
                    }else {//邮箱找回密码
                        String email=ed_mail.getText().toString();
                        if(email.isEmpty()){
                            MyToast.makeText(this,R.string.msg_email_is_no_empty);
                            return;
                        }
                        if(email.indexOf("@")==-1){
                            MyToast.makeText(this,R.string.msg_email_is_error_fomart);
                            return;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Every click is passed on to BaseActivity afterwards, unless a validation step returned
        // early.
        super.onClick(v);
    }

    @Override
    public void error(int code) {

    }

    @Override
    public void response(HashMap<String, Object> hashMap) {
        // The path stored with each result selects the reaction; the string switch throws
        // NullPointerException if the map has no path entry.
        String path = (String) hashMap.get("path");
        switch (path) {
            case Paths.FORGETPASSWORD:
                MyToast.makeTextorwhite(this,R.string.modift_success);
                finish();
                break;
            case Paths.AUTH_CODE:
                MyToast.makeTextorwhite(this,R.string.msg_verification_send);
                // 2*60*1000 gives 120000 ms with a 1000 ms tick, so 120 ticks, and the timer is
                // handed the code button.
                MyCountDownTimer countDownTimer=new MyCountDownTimer(2*60*1000,1000,bt_verifyCode);
                countDownTimer.start();
                break;

        }
    }

    /**
     * Accepts exactly 11 digits starting with 1: "13800000000" matches, while a 10-digit number or
     * one starting with 2 does not. Empty or null input returns false before the regex runs.
     */
    public boolean isMobileNO(String mobiles) {
        String telRegex = "[1]\\d{10}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
