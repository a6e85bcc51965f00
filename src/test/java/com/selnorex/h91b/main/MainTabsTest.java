/*
 * Tests the main screen's tabs with data put into platform for one account and one watch. It
 * covers the locate tab's last position and today's card swipe, the chat list fed by pushed
 * messages, and the card list with a swipe notification opened from outside. Pushes are imitated
 * by sending JPush broadcast intents to the application, with a JSON extra naming the watch and
 * the time. openMain sets the logged-in user and Paths.Start, builds MainActivity and lets pending
 * work finish.
 */
package com.selnorex.h91b.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.activity.BabyCardActivity;
import com.selnorex.h91b.activity.StartActivity;
import com.selnorex.h91b.apibean.CardBean;
import com.selnorex.h91b.apibean.UserBean;
import com.selnorex.h91b.bean.PushBean;
import com.selnorex.h91b.url.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTest {
    private static final String ME = "13800000080", IMEI = "860000000000080";
    /**
     * Today's date as yyyy-MM-dd, read once when the class loads; positions and swipes are dated
     * with it so the screens count them as today's.
     */
    private static final String TODAY = LocalDate.now().toString();

    private MainActivity openMain() throws Exception {
        UserBean user = new UserBean();
        user.setAccount(ME);
        user.setPassword("secret1");
        app().mUserBean = user;
        RuntimeEnvironment.getApplication().getSharedPreferences(Paths.SHARE_FILE_NAME, 0).edit().putInt(Paths.Start, 2).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a JPush custom message broadcast whose extra is JSON with this watch's deviceId and
     * the given time.
     */
    private static void push(String text, String time) {
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, text)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"deviceId\":\"" + IMEI + "\",\"time\":\"" + time + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(message);
    }

    @Test
    public void locateTabShowsTheLastPositionAndTodaysSwipe() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        platform.addWatch(ME, IMEI, true);
        platform.reportPosition(IMEI, 22.54, 114.05, "1", 90, TODAY + " 07:00:00");
        platform.reportPosition(IMEI, 22.55, 114.06, "3", 66, TODAY + " 08:10:00");
        platform.reportCardSwipe(IMEI, "东门", 22.55, 114.06, "小明", TODAY + " 07:55:10", 70);
        MainActivity main = openMain();
        // The 08:10 position is later than the 07:00 one, so the tab shows it: type "3" as WIFI
        // and battery 66 as 66%.
        waitFor(() -> (TODAY + " 08:10:00").equals(text(main, R.id.tv_date)));
        assertEquals("WIFI", text(main, R.id.tv_type));
        assertEquals("66%", text(main, R.id.tv_Battery));
        // The swipe line carries both the swipe time and the door name.
        assertTrue(text(main, R.id.tv_Card).contains(TODAY + " 07:55:10"));
        assertTrue(text(main, R.id.tv_Card).contains("东门"));
    }

    @Test
    public void chatShowsPushedMessagesAndPullsOlderOnes() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        platform.addWatch(ME, IMEI, true);
        List<String> sent = new ArrayList<>();
        // Twelve messages are pushed before the main screen exists, and settle lets the app take
        // them in first.
        for (int i = 0; i < 12; i++) {
            sent.add("旧消息" + i);
            push("旧消息" + i, String.format("%s 06:%02d:00", TODAY, i));
        }
        settle();
        MainActivity main = openMain();
        ListView chat = main.findViewById(R.id.listView);
        // The chat list shows only the newest ten of the twelve.
        waitFor(() -> chat.getAdapter().getCount() == 10);
        for (int i = 1; i <= 4; i++) {
            String arrival = "第" + i + "次到站，车号309";
            sent.add(arrival);
            push(arrival, String.format("%s 08:%02d:00", TODAY, i));
            // Each new push becomes the last row while the list keeps the newest ten. After the
            // first arrival, sent holds 13 texts and the rows show sent entries 3 to 12.
            waitFor(() -> arrival.equals(((PushBean) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1)).getText()));
            List<String> shown = new ArrayList<>();
            for (int row = 0; row < chat.getAdapter().getCount(); row++) shown.add(((PushBean) chat.getAdapter().getItem(row)).getText());
            assertEquals(sent.subList(sent.size() - 10, sent.size()), shown);
        }
        settle();

        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(1)).onRefresh();
        assertEquals(16, chat.getAdapter().getCount());
        assertEquals("旧消息0", ((PushBean) chat.getAdapter().getItem(0)).getText());
    }

    @Test
    public void cardTabListsTheDayAndAnOpenedSwipeNotificationShowsItsRecord() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        platform.addWatch(ME, IMEI, true);
        String yesterday = LocalDate.now().minusDays(1).toString();
        platform.reportCardSwipe(IMEI, "东门", 22.55, 114.06, "小明", TODAY + " 07:55:10", 70);
        platform.reportCardSwipe(IMEI, "东门", 22.55, 114.06, "小明", TODAY + " 16:30:00", 60);
        platform.reportCardSwipe(IMEI, "北门", 22.56, 114.07, "小明", yesterday + " 07:50:00", 80);
        MainActivity main = openMain();
        ListView cards = main.findViewById(R.id.list_in);
        // Only today's two swipes are listed; yesterday's is left out.
        waitFor(() -> cards.getAdapter().getCount() == 2);

        // The alert text carries the swipe time, the door and the watch's card number, and the
        // extra gives type 9.
        String card = platform.watches.get(IMEI).get("accessCardId").getAsString();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "刷卡时间:" + yesterday + " 07:50:00,门号:北门,卡号:" + card)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"9\"}"));
        settle();
        // Opening the notification starts StartActivity from the application context and leaves
        // app().ispush set to "9".
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9", app().ispush);

        // A new main screen acts on ispush and opens BabyCardActivity with the matching swipe.
        // peekNextStartedActivity keeps the intent queued for the read below.
        MainActivity again = openMain();
        waitFor(() -> {
            Intent next = shadowOf(again).peekNextStartedActivity();
            return next != null && BabyCardActivity.class.getName().equals(next.getComponent().getClassName());
        });
        CardBean shown = (CardBean) shadowOf(again).getNextStartedActivity().getBundleExtra("mCardBean").getSerializable("mCardBean");
        assertEquals(yesterday + " 07:50:00", shown.getAccessTime());
        // The card list then has one row, matching yesterday's single swipe rather than today's
        // two.
        assertEquals(1, ((ListView) again.findViewById(R.id.list_in)).getAdapter().getCount());
    }
}
