/*
 * Drives the child profile and step screens for an account with one bound watch. Picker dialogs
 * are set through pick and text rows through editText, and the saved profile is then read back
 * from the platform's user records. The step test seeds daily counts, checks the week chart and
 * today's counter, picks an older day in the calendar popup, and checks that sharing writes a
 * screenshot file.
 */
package com.selnorex.h91b.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.popcalendar.PopCalendarWindow;
import com.selnorex.h91b.selector.PickerView;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.view.StepView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BabyScreensTest extends AppTest {
    private static final String IMEI = "860000000000040";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns a picker of the last dialog to the value, as a drag that stops there does. */
    private static void pick(int picker, String value) {
        PickerView view = dialog().findViewById(picker);
        // setSelected moves the value; the tap with no movement ends the gesture at that value.
        view.setSelected(value);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void confirm() {
        // tv_select confirms every picker dialog used here.
        dialog().findViewById(R.id.tv_select).performClick();
    }

    private static void editText(Activity activity, int row, String text) {
        click(activity, row);
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.mEditText)).setText(text);
        // In this dialog, negativeButton is the control that applies the text.
        edit.findViewById(R.id.negativeButton).performClick();
    }

    @Test
    public void babyInfoIsChosenInItsDialogsAndSaved() throws Exception {
        withWatch("13800000040", IMEI, true);
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        assertEquals("宝贝", text(info, R.id.tv_name));
        editText(info, R.id.rl_name, "小明同学你好");
        // The long name is refused and its dialog stays up, so it is dismissed by hand before the
        // retry.
        assertEquals(string(R.string.msg_name_long), lastToast());
        dialog().dismiss();
        editText(info, R.id.rl_name, "小明");
        editText(info, R.id.rl_school, "南山区第一实验小学");
        click(info, R.id.rl_region);
        pick(R.id.pv_p, "广东省");
        pick(R.id.pv_c, "深圳市");
        pick(R.id.pv_a, "南山区");
        confirm();
        // Shown with no separator here, but saved with hyphens, as the platform check below shows.
        assertEquals("广东省深圳市南山区", text(info, R.id.tv_region));
        click(info, R.id.rl_grade);
        pick(R.id.pv_grade, "三年级");
        pick(R.id.pv_class, "2班");
        confirm();
        click(info, R.id.rl_height);
        pick(R.id.pv_all, "120");
        confirm();
        click(info, R.id.rl_weight);
        pick(R.id.pv_all, "25");
        confirm();
        click(info, R.id.rl_date);
        pick(R.id.year_pv, "2015");
        pick(R.id.month_pv, "02");
        pick(R.id.day_pv, "28");
        confirm();
        assertEquals("2015-02-28", text(info, R.id.tv_date));

        click(info, R.id.btn_babyinfo);
        waitFor(info::isFinishing);
        // The child record is found through the device's user id.
        JsonObject child = platform.users.get(app().getDevice().getUserId());
        assertEquals("小明", child.get("userName").getAsString());
        assertEquals("广东省-深圳市-南山区", child.get("address").getAsString());
        assertEquals("南山区第一实验小学", child.get("school").getAsString());
        assertEquals("三年级-2班", child.get("classes").getAsString());
        assertEquals("120", child.get("height").getAsString());
        assertEquals("25", child.get("weight").getAsString());
        assertEquals("2015-02-28", child.get("birthDay").getAsString());
    }

    @Test
    public void babyInfoNeedsARegionAndTheManager() throws Exception {
        withWatch("13800000041", IMEI, true);
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        click(info, R.id.btn_babyinfo);
        assertEquals(string(R.string.msg_region_is_no_empty), lastToast());
        settle();
        // The refused save sent nothing, so the address stays empty after settling.
        assertTrue(platform.users.get(app().getDevice().getUserId()).get("address").getAsString().isEmpty());

        // Clearing manager rights on the local device record is enough for the screen to refuse.
        app().getDevice().isManager = 0;
        click(info, R.id.btn_babyinfo);
        assertEquals(string(R.string.msg_manage_authority), lastToast());
    }

    @Test
    public void stepsOfTheWeekShowAndThePickedWeekIsAsked() throws Exception {
        withWatch("13800000042", IMEI, true);
        LocalDate today = LocalDate.now();
        // For a Wednesday, monday is two days earlier and todayIndex is 2.
        LocalDate monday = today.minusDays(1).with(DayOfWeek.MONDAY);
        // Seeds 1000 to 7000 over the seven days from monday. The expected array adds today's
        // extra 234 on top, so the platform is expected to sum a day's reports.
        for (int i = 0; i < 7; i++) platform.reportSteps(IMEI, monday.plusDays(i).toString(), 1000 * (i + 1));
        platform.reportSteps(IMEI, today.toString(), 234);
        // Twenty-one days back is always outside the current week.
        LocalDate earlier = today.minusDays(21);
        platform.reportSteps(IMEI, earlier.toString(), 4321);

        BabyStepActivity steps = Robolectric.buildActivity(BabyStepActivity.class).setup().get();
        StepView chart = steps.findViewById(R.id.stepView);
        int todayIndex = (int) (today.toEpochDay() - monday.toEpochDay());
        int[] week = {1000, 2000, 3000, 4000, 5000, 6000, 7000};
        week[todayIndex] += 234;
        // The first slot filling means the week's answer has reached the chart.
        waitFor(() -> chart.step[0] == 1000);
        assertArrayEquals(week, chart.step);
        assertEquals(String.valueOf(week[todayIndex]), text(steps, R.id.today_step));

        click(steps, R.id.title_right);
        PopCalendarWindow calendar = (PopCalendarWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Twenty-one days back lies at most one month earlier, so one move back is enough.
        if (earlier.getMonthValue() != today.getMonthValue()) calendar.getCard().moveMonth(-1);
        calendar.getCard().clickDay(earlier.getDayOfMonth());
        LocalDate earlierMonday = earlier.minusDays(1).with(DayOfWeek.MONDAY);
        int earlierIndex = (int) (earlier.toEpochDay() - earlierMonday.toEpochDay());
        // That day's slot reaching 4321 shows the chart switched to the picked week.
        waitFor(() -> chart.step[earlierIndex] == 4321);

        File shot = new File(Paths.share_p);
        // Deleted first, so exists() afterwards proves the share click wrote it.
        shot.delete();
        click(steps, R.id.bt_share);
        assertEquals(Paths.share_p, OnekeyShare.lastImagePath);
        assertTrue(shot.exists());
    }
}
