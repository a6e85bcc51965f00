/*
 * Tests the app's entry path and main screen under Robolectric: the splash screen's delay and
 * automatic login, the login form, and the main screen's watch list, rotation, empty state and
 * update prompt. Accounts, watches and positions are put into platform first. Login state goes to
 * the preferences file named by Paths.SHARE_FILE_NAME, where the splash and login screens read and
 * write it. Main screen tests go through mainScreen, which sets app().mUserBean and Paths.Start
 * before MainActivity is built. Results are read from views, toasts, started intents and fields
 * reached by reflection.
 */
package com.selnorex.h91b.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.activity.LoginActivity;
import com.selnorex.h91b.activity.StartActivity;
import com.selnorex.h91b.apibean.UserBean;
import com.selnorex.h91b.mytool.UpgradeDialog;
import com.selnorex.h91b.url.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    private static final String ME = "13800000070";

    /**
     * Mode 0 is Context.MODE_PRIVATE. This is the file that holds the saved account and password.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Paths.SHARE_FILE_NAME, 0);
    }

    /**
     * Takes the next started intent off the shadow's queue and gives its target class name, or
     * null when nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashWithoutAccountGoesToLoginAfterTwoSeconds() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The looper is idled in two steps: nothing has started at 1.9 s, and login has started by
        // 2.1 s, so the splash delay falls between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), started(start));
    }

    @Test
    public void splashLogsTheSavedAccountInOrFallsBackToLogin() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        // A saved account and password make the splash screen log in by itself, go to MainActivity
        // and fill app().mUserInfoBean.
        prefs().edit().putString(Paths.ACCOUNT, ME).putString(Paths.PASSWORD, "secret1").commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(start::isFinishing);
        assertEquals(MainActivity.class.getName(), started(start));
        assertEquals(ME, app().mUserInfoBean.getTelphone());

        // The saved password no longer matches the server's account, so the automatic login fails
        // and the splash screen falls back to LoginActivity.
        prefs().edit().putString(Paths.PASSWORD, "changed1").commit();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(again::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(again));
    }

    @Test
    public void loginChecksTheFieldsAndSavesTheAccount() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the phone check is the first to fail.
        click(login, R.id.bt_login);
        assertEquals(string(R.string.msg_phone_is_no_empty), lastToast());
        type(login, R.id.ed_account, ME);
        type(login, R.id.ed_password, "wrong12");
        click(login, R.id.bt_login);
        // A wrong password is answered by the server later, hence waitFor; the screen stays open
        // and starts nothing.
        waitFor(() -> string(R.string.msg_account_password_error).equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.ed_password, "secret1");
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        // A successful login stores the phone and password where the splash screen reads them on
        // the next start.
        assertEquals(ME, prefs().getString(Paths.ACCOUNT, ""));
        assertEquals("secret1", prefs().getString(Paths.PASSWORD, ""));
    }

    /**
     * Builds MainActivity as if already logged in: app().mUserBean holds the account, and
     * Paths.Start is 2 in the preferences before creation. The controller is returned so tests can
     * recreate or destroy the activity.
     */
    private ActivityController<MainActivity> mainScreen(String account) {
        UserBean user = new UserBean();
        user.setAccount(account);
        user.setPassword("secret1");
        app().mUserBean = user;
        prefs().edit().putInt(Paths.Start, 2).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private MainActivity openMain(String account) throws Exception {
        MainActivity main = mainScreen(account).get();
        settle();
        return main;
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainShowsTheWatchesAndSwitchesBetweenThem() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        // addWatch returns a record whose userId keys the entry in platform.users; the userName
        // set there is what the title bar shows.
        platform.users.get(platform.addWatch(ME, "860000000000071", true).get("userId").getAsString()).addProperty("userName", "小明");
        platform.users.get(platform.addWatch(ME, "860000000000072", false).get("userId").getAsString()).addProperty("userName", "小红");
        platform.reportPosition("860000000000071", 22.54, 114.05, "1", 90, "2026-12-17 07:00:00");
        platform.reportPosition("860000000000072", 22.55, 114.06, "2", 50, "2026-12-17 07:30:00");
        MainActivity main = openMain(ME);
        waitFor(() -> "小明".equals(text(main, R.id.tv_title)));
        // The IMEI is shortened to its first five and last five digits: 860000000000071 shows as
        // 86000...00071.
        assertEquals("86000...00071", text(main, R.id.tv_userid));
        // Opening the main screen sends this install's registration id to the server under the
        // account.
        assertEquals(JPushInterface.getRegistrationID(main), platform.pushIds.get(ME));

        main.findViewById(R.id.lin_title_name).performClick();
        // Tapping the title opens a PopupWindow listing the account's watches; the second row is
        // the 072 watch.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView watches = (ListView) popup.getContentView().findViewById(R.id.listView);
        waitFor(() -> watches.getAdapter().getCount() == 2);
        shadowOf(watches).populateItems();
        watches.getChildAt(1).performClick();
        // Picking a watch changes the title and app().getDevice() at once. The position and its
        // type label arrive later, and type "2" shows as GSM.
        assertEquals("小红", text(main, R.id.tv_title));
        assertEquals("860000000000072", app().getDevice().getDeviceId());
        waitFor(() -> "2026-12-17 07:30:00".equals(text(main, R.id.tv_date)));
        assertEquals("GSM", text(main, R.id.tv_type));
    }

    @Test
    public void mainIsRebuiltAfterARotationAndStopsLocatingWhenClosed() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        platform.users.get(platform.addWatch(ME, "860000000000073", true).get("userId").getAsString()).addProperty("userName", "小明");
        ActivityController<MainActivity> screen = mainScreen(ME);
        waitFor(() -> "小明".equals(text(screen.get(), R.id.tv_title)));
        // recreate destroys the activity and builds a new one from saved state, as a rotation
        // does, so the title has to load again.
        screen.recreate();
        waitFor(() -> "小明".equals(text(screen.get(), R.id.tv_title)));
        // Reaches the first fragment's map helper and its location client, whose private started
        // flag is true while locating.
        Object locating = field(field(screen.get().getSupportFragmentManager().getFragments().get(0), "mBaseBaiduMap"), "mLocClient");
        assertTrue((Boolean) field(locating, "started"));
        // Taking the activity through pause, stop and destroy has to stop the client.
        screen.pause().stop().destroy();
        assertFalse((Boolean) field(locating, "started"));
    }

    @Test
    public void mainWithoutWatchAsksForOne() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        MainActivity main = openMain(ME);
        // list_Device turns non-null once the account's watch list has loaded, which here is
        // empty; only then is the blank title meaningful.
        waitFor(() -> app().list_Device != null);
        assertEquals("", text(main, R.id.tv_title));
        click(main, R.id.ll_happy_step);
        assertEquals(string(R.string.msg_add_device_manage), lastToast());
        // Back needs two presses: the first only toasts msg_click_again_to_exit, and the second
        // finishes the activity.
        main.onBackPressed();
        assertEquals(string(R.string.msg_click_again_to_exit), lastToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogShowsWhenTheServerHasANewerVersion() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        // A server version of 9 makes the main screen show UpgradeDialog once its check has run.
        platform.appVersion = "9";
        openMain(ME);
        waitFor(() -> dialog() instanceof UpgradeDialog && dialog().isShowing());
        platform.appVersion = "1";
    }
}
