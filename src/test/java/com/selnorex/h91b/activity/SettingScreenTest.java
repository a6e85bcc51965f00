/*
 * Runs the settings screen and the first-run guide under Robolectric. One test toggles the drop
 * alarm, confirms shutdown and unbinding, then logs out, checking the platform, the ChatDB store
 * and shared preferences after each step. The other follows the guide dialogs from MainActivity
 * into SettingActivity and checks that a second MainActivity adds no new dialog.
 */
package com.selnorex.h91b.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonParser;
import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.bean.PushBean;
import com.selnorex.h91b.main.MainActivity;
import com.selnorex.h91b.url.Paths;
import com.selnorex.sql.ChatDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingScreenTest extends AppTest {
    private static final String ME = "13800000090", IMEI = "860000000000090";

    @Test
    public void dropAlarmShutdownUnbindAndLogout() throws Exception {
        withWatch(ME, IMEI, true);
        // A stored chat for the watch lets the unbind step prove the watch's messages are deleted.
        PushBean old = new PushBean();
        old.setText("旧消息");
        old.setTime("2026-01-01 08:00:00");
        old.setDeviceId(IMEI);
        ChatDB.addChat(app(), old);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        View alarm = settings.findViewById(R.id.MySwitch);
        long now = SystemClock.uptimeMillis();
        // The switch is tapped with raw DOWN and UP touch events at (5,5).
        alarm.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        alarm.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> !platform.configs.isEmpty());
        // The first config written must have type 125 and carry dropAlarmState in its JSON value.
        assertEquals(125, platform.configs.get(0).get("configType").getAsInt());
        int state = JsonParser.parseString(platform.configs.get(0).get("configValue").getAsString())
                .getAsJsonObject().get("dropAlarmState").getAsInt();
        SettingActivity reload = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh screen must show the switch matching what was saved: checked exactly when
        // dropAlarmState is 1.
        waitFor(() -> ((com.selnorex.h91b.view.MySwitch) reload.findViewById(R.id.MySwitch)).isCheck() == (state == 1));

        click(settings, R.id.rl_closs);
        dialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> !platform.commands.isEmpty());
        // Confirming shutdown sends one command whose status is 0.
        assertEquals(0, platform.commands.get(0).get("status").getAsInt());

        click(settings, R.id.rl_remove_binding);
        dialog().findViewById(R.id.positiveButton).performClick();
        // Unbinding finishes the screen, removes the watch from the platform and clears its chats,
        // so queryChats with a limit of 10 returns no row.
        waitFor(settings::isFinishing);
        assertFalse(platform.watches.containsKey(IMEI));
        assertFalse(ChatDB.queryChats(app(), IMEI, 10).moveToNext());

        // Credentials are stored first so logout has values to clear.
        RuntimeEnvironment.getApplication().getSharedPreferences(Paths.SHARE_FILE_NAME, 0).edit()
                .putString(Paths.ACCOUNT, ME).putString(Paths.PASSWORD, "secret1").commit();
        SettingActivity logout = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(logout, R.id.bt_exit_login);
        // but_camera confirms logout: the account preference then reads empty instead of the
        // default "x", LoginActivity starts, the screen finishes and mUserBean is null.
        dialog().findViewById(R.id.but_camera).performClick();
        assertEquals("", logout.GetMyShare(Paths.ACCOUNT, "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logout.isFinishing());
        assertEquals(null, app().mUserBean);
    }

    @Test
    public void firstRunGuideWalksFromTheDrawerToSettingsOnce() throws Exception {
        withWatch(ME, IMEI, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = dialog().findViewById(R.id.guide_1).getRootView();
        // Clicking guide steps 1 to 3 in turn shows the next step, and step 3 starts
        // SettingActivity.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_1).getVisibility());
        guide.findViewById(R.id.guide_1).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_2).getVisibility());
        guide.findViewById(R.id.guide_2).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_3).getVisibility());
        guide.findViewById(R.id.guide_3).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // SettingActivity continues with step 4, and the Start preference is then 2.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.guide_4).getVisibility());
        assertEquals(2, settings.GetMyShare(Paths.Start, 0));
        settings.finish();
        android.app.Dialog last = dialog();
        // Opening MainActivity again must not show a new dialog, so the latest dialog stays the
        // same object.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(last == dialog());
    }
}
