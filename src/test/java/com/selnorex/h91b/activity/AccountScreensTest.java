/*
 * Drives the account screens against the platform: registering with a code the platform issued and
 * then filling the profile, and the phone-number and password-match checks that stop requests. It
 * also covers resetting a password by phone code, refusing a malformed mail address, changing the
 * logged-in account's password, toast width and the web page screen. Outcomes are checked by
 * logging in through the app's request code, where a null profile means refusal.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.webkit.WebView;

import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.UserBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends AppTest {

    /** Logs in through the app's own request code; returns the profile, or null when refused. */
    private UserInfoBean login(String account, String password) throws Exception {
        UserBean user = new UserBean();
        user.setAccount(account);
        user.setPassword(password);
        Object answer = call(Paths.LOGIN, user, false);
        // An error answer is an Integer code, not a Map, and counts as refusal.
        return answer instanceof Map ? (UserInfoBean) ((Map<?, ?>) answer).get("UserInfoBean") : null;
    }

    @Test
    public void registerSendsTheAccountAndItLogsIn() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.ed_account, "13800000001");
        // Requests a code; the button's countdown text appearing shows the platform answered.
        click(regist, R.id.bt_code);
        Button code = regist.findViewById(R.id.bt_code);
        waitFor(() -> code.getText().toString().endsWith("s后重试"));
        assertFalse(code.isClickable());
        // The code is read from the platform's record of codes it sent to that number.
        type(regist, R.id.ed_verifyCode, platform.verifyCodes.get("13800000001"));
        type(regist, R.id.ed_email, "kid@example.org");
        type(regist, R.id.ed_password, "secret1");
        type(regist, R.id.ed_password_s, "secret1");
        ((android.widget.CheckBox) regist.findViewById(R.id.cb_read_agree)).setChecked(true);
        click(regist, R.id.btn_regist);

        // The profile screen is started straight from the click, with no network wait, and its
        // intent is replayed to build it.
        Intent next = shadowOf(regist).getNextStartedActivity();
        DataFillActivity fill = Robolectric.buildActivity(DataFillActivity.class, next).setup().get();
        type(fill, R.id.ed_username, "妈妈");
        click(fill, R.id.btn_data);
        // Finishing marks that the profile save was answered; only then is the account checked by
        // logging in.
        waitFor(fill::isFinishing);

        UserInfoBean user = login("13800000001", "secret1");
        assertEquals("妈妈", user.getUserName());
        assertEquals("kid@example.org", user.getEmail());
        // A wrong password is refused, so the stored password is the one typed.
        assertNull(login("13800000001", "secret2"));
    }

    @Test
    public void registerWithPasswordsThatDifferSendsNothing() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.ed_account, "13800000001");
        // Any code serves here, because the mismatch check stops the click before anything is
        // sent.
        type(regist, R.id.ed_verifyCode, "123456");
        type(regist, R.id.ed_email, "kid@example.org");
        type(regist, R.id.ed_password, "secret1");
        type(regist, R.id.ed_password_s, "secret9");
        click(regist, R.id.btn_regist);
        assertEquals(string(R.string.msg_password_is_no_same), lastToast());
        // No started activity confirms the click ended at validation.
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    @Test
    public void verifyCodeNeedsElevenDigitsFromOne() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Eleven digits but starting with 2, so the phone check fails.
        type(regist, R.id.ed_account, "23800000001");
        click(regist, R.id.bt_code);
        // settle, not waitFor, because the expected outcome is that nothing arrives at the
        // platform.
        settle();
        assertEquals(string(R.string.msg_phone_is_no_correct), lastToast());
        assertTrue(platform.verifyCodes.isEmpty());
    }

    @Test
    public void retrievePasswordByPhoneChangesIt() throws Exception {
        platform.addAccount("13800000002", "oldpass", "爸爸");
        RetrievePswActivity retrieve = Robolectric.buildActivity(RetrievePswActivity.class).setup().get();
        type(retrieve, R.id.ed_account, "13800000002");
        click(retrieve, R.id.bt_verifyCode);
        // Waits until the platform has issued a code for this number.
        waitFor(() -> platform.verifyCodes.containsKey("13800000002"));
        type(retrieve, R.id.ed_verifyCode, platform.verifyCodes.get("13800000002"));
        type(retrieve, R.id.ed_password, "newpass");
        type(retrieve, R.id.ed_password_s, "newpass");
        click(retrieve, R.id.bt_retpwd);
        waitFor(retrieve::isFinishing);
        assertEquals("爸爸", login("13800000002", "newpass").getUserName());
    }

    @Test
    public void retrievePasswordByMailChecksTheAddress() throws Exception {
        RetrievePswActivity retrieve = Robolectric.buildActivity(RetrievePswActivity.class).setup().get();
        // Switches to the mail option; the address has no @, so the format check fires before any
        // request.
        click(retrieve, R.id.checkBox_mail);
        type(retrieve, R.id.ed_mail, "kid.example.org");
        click(retrieve, R.id.bt_retpwd);
        assertEquals(string(R.string.msg_email_is_error_fomart), lastToast());
    }

    @Test
    public void changePasswordFromTheLoggedInPhone() throws Exception {
        platform.addAccount("13800000003", "oldpass", "奶奶");
        // The change screen shows the account taken from mUserInfoBean, as the tv_account check
        // confirms.
        app().mUserInfoBean = login("13800000003", "oldpass");
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        assertEquals("13800000003", ((TextView) change.findViewById(R.id.tv_account)).getText().toString());
        click(change, R.id.bt_code);
        waitFor(() -> platform.verifyCodes.containsKey("13800000003"));
        type(change, R.id.ed_verifyCode, platform.verifyCodes.get("13800000003"));
        type(change, R.id.ed_password, "newpass");
        type(change, R.id.ed_password_s, "newpass");
        click(change, R.id.btn_resetpsw);
        waitFor(change::isFinishing);
        // The old password is now refused and the new one returns the same profile.
        assertNull(login("13800000003", "oldpass"));
        assertEquals("奶奶", login("13800000003", "newpass").getUserName());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void toastsSpanTheScreenOnADenseOne() {
        assertEquals(app().getResources().getDisplayMetrics().widthPixels, MyToast.getScreenWidth(app()));
    }

    @Test
    public void webPageOpensWithItsTitleAndUrl() {
        // WEB_TITLE carries a string resource id, not text; the screen resolves it for its title.
        Intent intent = new Intent().putExtra(AboutActivity.WEB_TITLE, R.string.user_agreement)
                .putExtra(AboutActivity.WEB_URL, "file:///android_asset/agreement.html");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(string(R.string.user_agreement), ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
