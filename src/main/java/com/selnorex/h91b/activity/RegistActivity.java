/*
 * Registration form with a phone account, email, password and confirmation, verification code and
 * agreement checkbox. The code button checks the phone number and sends a GET to Paths.AUTH_CODE;
 * when the reply arrives it toasts and starts a 120-second countdown on that button. The register
 * button only checks every field locally, then starts DataFillActivity for a result with the
 * collected values; a returned code of 0 closes this screen. The agreement link opens a bundled
 * HTML page in AboutActivity.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.GetVerifyCodeBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyCountDownTimer;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.HashMap;
import java.util.Locale;

/**
 * 注册界面
 */
public class RegistActivity extends BaseActivity implements UrlTool.IBtnUrl {
    /**
     * Form inputs; the register step reads all five, and the code step reads only ed_account.
     */
    private EditText ed_account, ed_email, ed_password, ed_password_s, ed_verifyCode;
    private Button bt_code, btn_regist;
    private TextView tv_agreement;
    private CheckBox cb_read_agree;
    private MyUrl myurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regis);
        SetTitleBar(R.string.title_regist, true);
        init();
    }

    public void init() {
        ed_account = (EditText) findViewById(R.id.ed_account);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_password_s = (EditText) findViewById(R.id.ed_password_s);
        ed_email = (EditText) findViewById(R.id.ed_email);
        ed_verifyCode = (EditText) findViewById(R.id.ed_verifyCode);
        // The activity is the IBtnUrl callback, so the verification-code reply comes back to
        // response.
        myurl = new MyUrl(this, this);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        bt_code = (Button) findViewById(R.id.bt_code);
        bt_code.setOnClickListener(this);
        cb_read_agree = (CheckBox) findViewById(R.id.cb_read_agree);
        cb_read_agree.setOnClickListener(this);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        // Draws the agreement text underlined so it reads as a link.
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs after the switch, so the early returns in the register checks skip
        // it, while break paths still reach it.
        switch (v.getId()) {
            case R.id.bt_code:
                String mobile = ed_account.getText().toString();
                // A badly formed number stops here before any request is built.
                if (!isMobileNO(mobile)) {
                    MyToast.makeText(this, R.string.msg_phone_is_no_correct);
                    break;
                }
                GetVerifyCodeBean mGetVerifyCodeBean = new GetVerifyCodeBean();
                mGetVerifyCodeBean.setTelphone(mobile);
                try {
                    // No wait dialog is shown for this request; the countdown starts only once
                    // response receives the AUTH_CODE reply.
                    myurl.getAsyn(Paths.AUTH_CODE, mGetVerifyCodeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_agreement:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                aboutIntent.putExtra(AboutActivity.WEB_TITLE, R.string.user_agreement);
                Locale locale = getResources().getConfiguration().locale;
                locale.getLanguage();
                aboutIntent.putExtra(AboutActivity.WEB_URL, "file:///android_asset/agreement.html");
                startActivity(aboutIntent);
                break;
            case R.id.btn_regist:
                String account = ed_account.getText().toString();
                if (account.isEmpty()) {
                    // These checks use return rather than break, so a failed check also skips
                    // super.onClick.
                    MyToast.makeTextorwhite(this, R.string.msg_phone_is_no_empty);
                    return;
                }
                String verifyCode = ed_verifyCode.getText().toString();
                if (verifyCode.isEmpty()) {
                    MyToast.makeTextorwhite(this, R.string.msg_code_is_no_empty);
                    return;
                }
                String email = ed_email.getText().toString();
                if (email.isEmpty()) {
                    MyToast.makeTextorwhite(this, R.string.msg_email_is_no_empty);
                    return;
                }
                // Only the presence of '@' is checked: "a@" passes and "ab" fails.
                if (email.indexOf("@") == -1) {
                    MyToast.makeTextorwhite(this, R.string.msg_email_is_error_fomart);
                    return;
                }
                String pwdText = ed_password.getText().toString();
                if (pwdText.isEmpty()) {
                    MyToast.makeTextorwhite(this, R.string.msg_password_is_no_empty);
                    return;
                }
                // Same range as login, 6 to 12 characters: length 5 fails and length 6 passes.
                if (pwdText.length() <= 5 || pwdText.length() >= 13) {
                    MyToast.makeTextorwhite(this, R.string.msg_password_is_error_size);
                    return;
                }
                String rePwdText = ed_password_s.getText().toString();
                // An empty confirmation and a mismatched one give the same message.
                if (rePwdText.isEmpty() || !rePwdText.equals(pwdText)) {
                    MyToast.makeTextorwhite(this, R.string.msg_password_is_no_same);
                    return;
                }
                if (!cb_read_agree.isChecked()) {
                    MyToast.makeTextorwhite(this, R.string.msg_you_should_agree_passport);
                    return;
                }
                // Nothing is sent to the server here; the values travel as extras, and
                // DataFillActivity returns its result through onActivityResult under request code
                // 1001.
                Intent intent = new Intent(this, DataFillActivity.class);
                intent.putExtra("account", ed_account.getText().toString());
                intent.putExtra("password", ed_password.getText().toString());
                intent.putExtra("email", ed_email.getText().toString());
                intent.putExtra("verifyCode", ed_verifyCode.getText().toString());
                startActivityForResult(intent, 1001);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The default of 1 means a missing "code" extra keeps this screen open; only an
            // explicit 0 finishes it, whatever the request code.
            int code = data.getIntExtra("code", 1);
            if (code == 0) {
                finish();
            }
        }
    }

    @Override
    public void response(HashMap<String, Object> res) {
        String path = (String) res.get("path");
        switch (path) {
            case Paths.AUTH_CODE:
                MyToast.makeTextorwhite(this, R.string.msg_verification_send);
                // A total of 120000 ms with a 1000 ms tick gives 120 one-second steps on bt_code.
                MyCountDownTimer countDownTimer = new MyCountDownTimer(120000, 1000, bt_code);
                countDownTimer.start();
                break;
        }
    }

    @Override
    public void error(int resultCode) {
    }

    //------------判断是否是电话号码----------------------------------
    public boolean isMobileNO(String mobiles) {
        // The pattern must match the whole string: a 1 followed by exactly ten digits, so
        // "10000000000" (11 digits) matches and "1000000000" (10 digits) does not.
        String telRegex = "[1]\\d{10}";// "[1]"代表第1位为数字1，"\\d{10}"代表后边是可以是0～9的数字
        // Null or empty input returns false before the regex is tried.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

}
