/*
 * Drives the watch settings screens in Robolectric against the server state kept in platform: the
 * class mode screen, the time format screen, and the reminder list with its edit screen. Each test
 * registers a watch with withWatch and builds the activity. It then works the screen through taps,
 * picker dialogs and list rows, and checks toasts, the screen's text and the JSON the server
 * stored. Reload checks build a second activity of the same class, so the values shown have to be
 * loaded again rather than read from the first screen's views. Saved screen configs are read back
 * through savedConfig, and reminders straight from platform.reminds.
 */
package com.selnorex.h91b.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.EditRemindBean;
import com.selnorex.h91b.selector.PickerView;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.view.MySwitch;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchSettingsTest extends AppTest {

    /**
     * Reads a TextView's current text by id; the cast fails if the view with that id is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a time row's picker and picks the hour and minute. */
    private void pickTime(Activity activity, int row, String hour, String minute) {
        click(activity, row);
        // The row's tap has to leave the picker as the current dialog, and both wheels are set
        // before tv_select so the confirm sees the new hour and minute.
        Dialog picker = dialog();
        ((PickerView) picker.findViewById(R.id.pv_h)).setSelected(hour);
        ((PickerView) picker.findViewById(R.id.pv_m)).setSelected(minute);
        picker.findViewById(R.id.tv_select).performClick();
    }

    /** Opens the weekday dialog, toggles the given days (0 = Monday) and confirms. */
    private void toggleWeekdays(Activity activity, int... days) {
        click(activity, R.id.rl_not_weekend);
        Dialog week = dialog();
        ListView list = week.findViewById(R.id.multichoiceList);
        // A Robolectric ListView has no child rows until populateItems lays them out, so
        // getChildAt would return null without this call.
        shadowOf(list).populateItems();
        for (int day : days) list.getChildAt(day).performClick();
        week.findViewById(R.id.negativeButton).performClick();
    }

    /**
     * Returns the first stored config whose configType equals type, with its configValue parsed
     * from a JSON string into an object. It returns null when nothing of that type was stored,
     * which lets waitFor poll for the first save.
     */
    private JsonObject savedConfig(int type) {
        for (JsonObject config : platform.configs) {
            if (config.get("configType").getAsInt() == type) {
                return JsonParser.parseString(config.get("configValue").getAsString()).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void classModeSavesTimesAndWeekdaysAndShowsThemOnReload() throws Exception {
        withWatch("13800000010", "860000000000010", true);
        ClassModeActivity mode = Robolectric.buildActivity(ClassModeActivity.class).setup().get();
        settle();
        pickTime(mode, R.id.rl_noon_start, "07", "45");
        pickTime(mode, R.id.rl_night_stop, "16", "30");
        // The period holds one digit per weekday from Monday, so clearing index 5 stores 1111101
        // and the label lists the six days left.
        toggleWeekdays(mode, 5);
        assertEquals("周一,周二,周三,周四,周五,周日", text(mode, R.id.tv_not_weekend));
        click(mode, R.id.tv_right);
        // The save completes later, so the test waits for the success toast before reading what
        // the server stored under type 124.
        waitFor(() -> string(R.string.msg_save_success).equals(lastToast()));
        assertEquals("1111101", savedConfig(124).get("period").getAsString());

        ClassModeActivity again = Robolectric.buildActivity(ClassModeActivity.class).setup().get();
        waitFor(() -> "07:45".equals(text(again, R.id.tv_time)));
        // 11:30 was never picked, so this is the noon stop the screen started with, saved and
        // loaded unchanged.
        assertEquals("11:30", text(again, R.id.tv_stoptime));
        assertEquals("16:30", text(again, R.id.tv_night_stop));
        assertEquals("周一,周二,周三,周四,周五,周日", text(again, R.id.tv_not_weekend));
        // Clearing index 6 as well leaves 1111100, which the label shows as the not_weekend string
        // instead of a list of day names.
        toggleWeekdays(again, 6);
        assertEquals(string(R.string.not_weekend), text(again, R.id.tv_not_weekend));
        click(again, R.id.tv_right);
        waitFor(() -> "1111100".equals(savedConfig(124).get("period").getAsString()));
        // The second save replaced the stored type 124 config rather than adding one.
        assertEquals(1, platform.configs.size());
    }

    @Test
    public void classModeRefusesTimesOutOfOrder() throws Exception {
        withWatch("13800000011", "860000000000011", true);
        ClassModeActivity mode = Robolectric.buildActivity(ClassModeActivity.class).setup().get();
        settle();
        // 07:00 lies before the noon start the screen holds, so the save is refused with
        // msg_start_big_noon.
        pickTime(mode, R.id.rl_noon_stop, "07", "00");
        click(mode, R.id.tv_right);
        assertEquals(string(R.string.msg_start_big_noon), lastToast());
        // Noon stop goes back to 11:30 so that only the next rule fails: a night start of 11:00
        // lies before it.
        pickTime(mode, R.id.rl_noon_stop, "11", "30");
        pickTime(mode, R.id.rl_night_start, "11", "00");
        click(mode, R.id.tv_right);
        assertEquals(string(R.string.msg_start_small_start), lastToast());
        pickTime(mode, R.id.rl_night_start, "14", "00");
        // Night start and stop are both 14:00, and equal times are refused too, so the stop has to
        // be strictly later.
        pickTime(mode, R.id.rl_night_stop, "14", "00");
        click(mode, R.id.tv_right);
        assertEquals(string(R.string.msg_noon_big_start), lastToast());
        // Lets any pending work finish before checking that no config reached the server.
        settle();
        assertTrue(platform.configs.isEmpty());
    }

    @Test
    public void classModeNeedsTheManager() throws Exception {
        // The last argument false is what makes this save fail; the other tests pass true.
        withWatch("13800000012", "860000000000012", false);
        ClassModeActivity mode = Robolectric.buildActivity(ClassModeActivity.class).setup().get();
        click(mode, R.id.tv_right);
        assertEquals(string(R.string.msg_manage_authority), lastToast());
    }

    @Test
    public void timeTypeSavesTwentyFourHoursAndShowsItOnReload() throws Exception {
        withWatch("13800000013", "860000000000013", true);
        TimeTypeActivity type = Robolectric.buildActivity(TimeTypeActivity.class).setup().get();
        settle();
        // Tapping the row saves at once, with no confirm button, storing timeMode 1 under config
        // type 119.
        click(type, R.id.rl_type2);
        waitFor(() -> savedConfig(119) != null);
        assertEquals(1, savedConfig(119).get("timeMode").getAsInt());

        TimeTypeActivity again = Robolectric.buildActivity(TimeTypeActivity.class).setup().get();
        // The tick images show the loaded choice: img_type2 visible and img_type1 gone mean
        // timeMode 1 came back.
        waitFor(() -> again.findViewById(R.id.img_type2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.img_type1).getVisibility());
        // Switching back stores timeMode 0 in the same config, which stays the only entry.
        click(again, R.id.rl_type1);
        waitFor(() -> savedConfig(119).get("timeMode").getAsInt() == 0);
        assertEquals(1, platform.configs.size());
    }

    /**
     * getChildAt counts laid-out children, which match adapter positions only while the list is
     * scrolled to the top.
     */
    private View row(AddLifeRemeActivity list, int position) {
        ListView view = list.findViewById(R.id.lv_watch_set);
        shadowOf(view).populateItems();
        return view.getChildAt(position);
    }

    /**
     * Counts the adapter's items, not laid-out rows, so it needs no populateItems.
     */
    private int rows(AddLifeRemeActivity list) {
        return ((ListView) list.findViewById(R.id.lv_watch_set)).getAdapter().getCount();
    }

    /** Saves the edit screen that the list opened and hands its result back to the list. */
    private void saveEdit(AddLifeRemeActivity list, String content) throws Exception {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each saveEdit
        // call uses the screen opened by the last tap.
        Intent open = shadowOf(list).getNextStartedActivity();
        EditLifeRemeActivity edit = Robolectric.buildActivity(EditLifeRemeActivity.class, open).setup().get();
        type(edit, R.id.editText1, content);
        // Only when the type extra is 0 or absent is the time set to 19:30.
        if (open.getIntExtra("type", 0) == 0) pickTime(edit, R.id.rl_time, "19", "30");
        click(edit, R.id.title_right);
        // Waiting for the screen to finish makes sure its result has been set before it is read.
        waitFor(edit::isFinishing);
        // Robolectric does not pass results between separately built activities, so the list
        // receives the result through receiveResult.
        shadowOf(list).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void remindersAreCreatedEditedSwitchedOffAndDeleted() throws Exception {
        withWatch("13800000014", "860000000000014", true);
        AddLifeRemeActivity list = Robolectric.buildActivity(AddLifeRemeActivity.class).setup().get();
        settle();
        click(list, R.id.rl_add_safe);
        saveEdit(list, "数学作业");
        waitFor(() -> rows(list) == 1);
        // The row's title is the do_homework string, not the typed content.
        assertEquals(string(R.string.do_homework), text(row(list, 0), R.id.tv_title));
        JsonObject saved = platform.reminds.get(0);
        assertEquals("19:30", saved.get("remindTime").getAsString());
        // One digit per day from Monday, so the new reminder is set for weekdays only.
        assertEquals("1111100", saved.get("remindPeriod").getAsString());

        // The row's rl_off_reminder opens the edit screen for that reminder. Saving changes
        // remindDetail in place and keeps the count at one.
        row(list, 0).findViewById(R.id.rl_off_reminder).performClick();
        saveEdit(list, "语文作业");
        waitFor(() -> "语文作业".equals(platform.reminds.get(0).get("remindDetail").getAsString()));
        assertEquals(1, platform.reminds.size());
        assertEquals("19:30", platform.reminds.get(0).get("remindTime").getAsString());

        settle();
        ListView rows = list.findViewById(R.id.lv_watch_set);
        // A zero-distance drag on the switch toggles it off, which the server stores as
        // remindSwitch "0".
        drag(rows, row(list, 0).findViewById(R.id.MySwitch), 0);
        waitFor(() -> "0".equals(platform.reminds.get(0).get("remindSwitch").getAsString()));
        assertTrue(!((MySwitch) row(list, 0).findViewById(R.id.MySwitch)).isCheck());

        // Dragging the row left by half the list's width uncovers bt_delete, and a zero-distance
        // drag on that button removes the reminder from the server and the list.
        drag(rows, row(list, 0), -rows.getWidth() / 2f);
        drag(rows, row(list, 0).findViewById(R.id.bt_delete), 0);
        waitFor(() -> platform.reminds.isEmpty() && rows(list) == 0);
    }

    /**
     * Same as the activity version, for a view inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reminderWithoutContentIsNotSent() throws Exception {
        withWatch("13800000015", "860000000000015", true);
        EditLifeRemeActivity edit = Robolectric.buildActivity(EditLifeRemeActivity.class).setup().get();
        // Content of only spaces counts as empty, so the screen shows msg_content_no_set_empty and
        // nothing is stored.
        type(edit, R.id.editText1, "  ");
        click(edit, R.id.title_right);
        assertEquals(string(R.string.msg_content_no_set_empty), lastToast());
        settle();
        assertTrue(platform.reminds.isEmpty());
    }

    @Test
    public void aSixthReminderIsRefused() throws Exception {
        withWatch("13800000016", "860000000000016", true);
        // Creates five reminders straight through the EDITREMIND call. remindId 0 makes each one
        // new, as the five rows then show.
        for (int i = 0; i < 5; i++) {
            EditRemindBean remind = new EditRemindBean();
            remind.setDeviceId("860000000000016");
            remind.setRemindId("0");
            remind.setRemindTitle(string(R.string.guardian_custom));
            remind.setRemindSwitch("1");
            call(Paths.EDITREMIND, remind, false);
        }
        AddLifeRemeActivity list = Robolectric.buildActivity(AddLifeRemeActivity.class).setup().get();
        waitFor(() -> rows(list) == 5);
        // With five rows the add tap only toasts most_five and starts no edit screen, so the next
        // started intent is null.
        click(list, R.id.rl_add_safe);
        assertEquals(string(R.string.most_five), lastToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
