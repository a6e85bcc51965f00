/*
 * Exercises the map screens, reading back what each draws through BaiduMap's overlays list, and
 * takes taps through map.performClick and text through its infoWindow. Tests seed positions or
 * fence configs on the platform object, open TrackActivity, SafeAreaActivity with ElEActivity, or
 * BabyCardActivity, and compare drawn polylines, markers and circles with GPS inputs converted by
 * MapUtil.gpsorbaidu. Fence editing passes the list's started Intent to ElEActivity and returns
 * the editor's result with receiveResult, while asynchronous loads are awaited with waitFor.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.CardBean;
import com.selnorex.h91b.apibean.QueryCurrentBean;
import com.selnorex.h91b.bean.LocateBean;
import com.selnorex.h91b.popcalendar.PopCalendarWindow;
import com.selnorex.h91b.selector.PickerView;
import com.selnorex.h91b.url.Paths;
import com.selnorex.map.MapUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapScreensTest extends AppTest {
    private static final String IMEI = "860000000000030";

    /**
     * Keeps only overlays of the given class, in the order map.overlays holds them; assertions
     * rely on that order, e.g. markers.get(1) being the line-start marker.
     */
    private static <T extends Overlay> List<T> overlays(BaiduMap map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Overlay overlay : map.overlays) if (type.isInstance(overlay)) found.add(type.cast(overlay));
        return found;
    }

    /**
     * A tolerance of 1e-5 degrees absorbs float inputs and the GPS to Baidu conversion, where
     * exact equality would fail.
     */
    private static void near(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-5);
        assertEquals(expected.longitude, actual.longitude, 1e-5);
    }

    /**
     * Locale.US keeps the digits ASCII whatever the default locale; reportPosition timestamps are
     * this day plus a time of day.
     */
    private static String day(Calendar when) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(when.getTime());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void trackDrawsTodayAndThePickedDay() throws Exception {
        withWatch("13800000030", IMEI, true);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String today = day(Calendar.getInstance());
        // Yesterday gets two points and today three, so the line's point count (2 or 3) shows
        // which day is drawn.
        platform.reportPosition(IMEI, 22.530, 114.050, "1", 90, day(yesterday) + " 08:00:00");
        platform.reportPosition(IMEI, 22.540, 114.060, "1", 88, day(yesterday) + " 09:00:00");
        platform.reportPosition(IMEI, 22.541, 114.061, "1", 80, today + " 07:30:00");
        platform.reportPosition(IMEI, 22.542, 114.062, "3", 79, today + " 08:00:00");
        platform.reportPosition(IMEI, 22.543, 114.063, "2", 78, today + " 08:30:00");
        QueryCurrentBean current = new QueryCurrentBean();
        current.setDeviceId(IMEI);
        // The app's current location is set from QUERYCURRENT before the screen opens; clearing it
        // later drops today's marker count from 3 to 2.
        app().mLocateBean = (LocateBean) ((Map<String, Object>) call(Paths.QUERYCURRENT, current, true)).get("LocateBean");

        TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        BaiduMap map = ((MapView) track.findViewById(R.id.bmapView)).getMap();
        waitFor(() -> !overlays(map, Polyline.class).isEmpty());
        List<LatLng> line = overlays(map, Polyline.class).get(0).getPoints();
        // Only today's three points are on the line, starting with the earliest one of the day.
        assertEquals(3, line.size());
        near(MapUtil.gpsorbaidu(22.541f, 114.061f), line.get(0));
        List<Marker> markers = overlays(map, Marker.class);
        assertEquals(3, markers.size());
        // Marker order: the point drawable first, then location1 on the line's first point and
        // location on its last.
        assertEquals(R.drawable.point, markers.get(0).icon.resourceId);
        assertEquals(R.drawable.location1, markers.get(1).icon.resourceId);
        near(line.get(0), markers.get(1).getPosition());
        assertEquals(R.drawable.location, markers.get(2).icon.resourceId);
        near(line.get(2), markers.get(2).getPosition());

        click(track, R.id.title_right);
        PopCalendarWindow calendar = (PopCalendarWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(calendar.isShowing());
        // If yesterday falls in the previous month the calendar is moved back before the day is
        // clicked, otherwise clickDay would pick that day number in the current month.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) calendar.getCard().moveMonth(-1);
        calendar.getCard().clickDay(yesterday.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> !overlays(map, Polyline.class).isEmpty() && overlays(map, Polyline.class).get(0).getPoints().size() == 2);
        near(MapUtil.gpsorbaidu(22.530f, 114.050f), overlays(map, Polyline.class).get(0).getPoints().get(0));

        // With mLocateBean cleared, redrawing today must show only the two line-end markers, so
        // the third marker depended on it.
        app().mLocateBean = null;
        click(track, R.id.title_right);
        // The popup is the same instance and still shows the previous month if it was moved, so it
        // is moved forward again before today is picked.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) calendar.getCard().moveMonth(1);
        calendar.getCard().clickDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        waitFor(() -> !overlays(map, Polyline.class).isEmpty() && overlays(map, Polyline.class).get(0).getPoints().size() == 3);
        assertEquals(2, overlays(map, Marker.class).size());
    }

    @Test
    public void gpsAndBaiduPositionsTurnIntoEachOther() {
        LatLng baidu = MapUtil.gpsorbaidu(22.543f, 114.057f);
        // The Baidu point must differ from the input by more than 1e-3 degrees in both axes, so a
        // real offset is applied, and converting back must return within 1e-5.
        assertTrue(Math.abs(baidu.latitude - 22.543) > 1e-3 && Math.abs(baidu.longitude - 114.057) > 1e-3);
        near(new LatLng(22.543f, 114.057f), MapUtil.convertBaiduToGPS(baidu));
        // A second, distant point must also survive the round trip.
        near(new LatLng(48.85f, 2.35f), MapUtil.convertBaiduToGPS(MapUtil.gpsorbaidu(48.85f, 2.35f)));
    }

    /**
     * DOWN and UP at (10,10) with the same time form a tap; the radius test checks the circle
     * right after this tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Populates the fence list and returns the row view at position, which is null when the
     * adapter has fewer rows.
     */
    private View row(SafeAreaActivity list, int position) {
        ListView view = list.findViewById(R.id.lv_watch_set);
        shadowOf(view).populateItems();
        return view.getChildAt(position);
    }

    private static JsonObject fence(int index) {
        // Each config stores the fence as a JSON string inside configValue, so it is parsed again
        // for field checks.
        return JsonParser.parseString(platform.configs.get(index).get("configValue").getAsString()).getAsJsonObject();
    }

    /** Opens the fence screen the list asked for, lets the test fill it, saves and hands back the result. */
    private ElEActivity openFence(SafeAreaActivity list) {
        // getNextStartedActivity removes the Intent from the queue, so this must follow the click
        // that started the editor.
        Intent open = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ElEActivity.class, open).setup().get();
    }

    /**
     * Presses the save view, waits for the editor to finish, then hands its result code and Intent
     * back to the list under the Intent that opened it.
     */
    private void saveFence(SafeAreaActivity list, ElEActivity fence, Intent open) throws Exception {
        fence.findViewById(R.id.tv_select).performClick();
        waitFor(fence::isFinishing);
        shadowOf(list).receiveResult(open, shadowOf(fence).getResultCode(), shadowOf(fence).getResultIntent());
    }

    @Test
    public void safetyZoneIsCreatedFromTheMapEditedSwitchedOffAndDeleted() throws Exception {
        withWatch("13800000031", IMEI, true);
        SafeAreaActivity list = Robolectric.buildActivity(SafeAreaActivity.class).setup().get();
        settle();
        click(list, R.id.rl_add_safe);
        Intent open = shadowOf(list).getNextStartedActivity();
        ElEActivity fence = Robolectric.buildActivity(ElEActivity.class, open).setup().get();
        BaiduMap map = ((MapView) fence.findViewById(R.id.bmapView)).getMap();
        LatLng tapped = new LatLng(22.5512, 114.0634);
        // A map tap places the fence centre and shows the radius picker.
        map.performClick(tapped);
        assertEquals(View.VISIBLE, fence.findViewById(R.id.rel_pv).getVisibility());
        PickerView radius = fence.findViewById(R.id.pv_all);
        // The picker value is set and then tapped; the first circle's radius is checked right
        // after the tap.
        radius.setSelected("300");
        tap(radius);
        assertEquals(300, overlays(map, Circle.class).get(0).radius);

        // Name is validated before address, and platform.configs stays empty until both are
        // filled.
        fence.findViewById(R.id.tv_select).performClick();
        assertEquals(string(R.string.msg_add_name_is_no_empty), lastToast());
        type(fence, R.id.edit_name, "学校");
        fence.findViewById(R.id.tv_select).performClick();
        assertEquals(string(R.string.msg_addredd_is_no_empty), lastToast());
        settle();
        assertTrue(platform.configs.isEmpty());
        type(fence, R.id.edit_address, "深圳市南山区");
        saveFence(list, fence, open);

        waitFor(() -> list.findViewById(R.id.lv_watch_set) != null && ((ListView) list.findViewById(R.id.lv_watch_set)).getAdapter().getCount() == 1);
        assertEquals("学校", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        JsonObject saved = fence(0);
        assertEquals(300, saved.get("eleFenceRadius").getAsInt());
        // The saved coordinates are GPS, so converting them to Baidu must land back on the tapped
        // point.
        near(tapped, MapUtil.gpsorbaidu(saved.get("eleFenceLatitude").getAsFloat(), saved.get("eleFenceLongitude").getAsFloat()));
        // Kept to prove that editing updates this config instead of adding a second one.
        String configId = platform.configs.get(0).get("configId").getAsString();

        row(list, 0).findViewById(R.id.rel_onclick).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The row click opens the editor prefilled with the saved name.
        ElEActivity again = Robolectric.buildActivity(ElEActivity.class, edit).setup().get();
        assertEquals("学校", ((TextView) again.findViewById(R.id.edit_name)).getText().toString());
        type(again, R.id.edit_name, "家");
        saveFence(list, again, edit);
        waitFor(() -> "家".equals(fence(0).get("eleFenceName").getAsString()));
        assertEquals(1, platform.configs.size());
        assertEquals(configId, platform.configs.get(0).get("configId").getAsString());

        settle();
        ListView rows = list.findViewById(R.id.lv_watch_set);
        Object shown = rows.getAdapter().getItem(0);
        drag(rows, row(list, 0).findViewById(R.id.MySwitch), 0);
        // The wait also needs the adapter's first item to be a different object, meaning the list
        // was reloaded after the switch was turned off.
        waitFor(() -> fence(0).get("eleFenceSwitch").getAsInt() == 0 && rows.getAdapter().getItem(0) != shown);
        // A leftward drag of half the list width comes before the delete press, which must empty
        // platform.configs.
        drag(rows, row(list, 0), -rows.getWidth() / 2f);
        drag(rows, row(list, 0).findViewById(R.id.bt_delete), 0);
        waitFor(platform.configs::isEmpty);
    }

    @Test
    public void aSixthSafetyZoneIsRefused() throws Exception {
        withWatch("13800000032", IMEI, true);
        // Five fences of config type 101 are created directly; the sixth add must be refused with
        // the most_five toast and start no editor.
        for (int i = 0; i < 5; i++) {
            com.selnorex.h91b.apibean.EditConfigBean config = new com.selnorex.h91b.apibean.EditConfigBean();
            config.setDeviceId(IMEI);
            config.setConfigType("101");
            config.setConfigValue(new org.json.JSONObject("{\"eleFenceName\":\"区域" + i + "\",\"eleFenceSwitch\":1}"));
            call(Paths.EDITCONFIG, config, false);
        }
        SafeAreaActivity list = Robolectric.buildActivity(SafeAreaActivity.class).setup().get();
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_watch_set)).getAdapter().getCount() == 5);
        click(list, R.id.rl_add_safe);
        assertEquals(string(R.string.most_five), lastToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void cardSwipeShowsOnTheMapWithWhoAndWhen() throws Exception {
        // The card goes into a Bundle under mCardBean, and that Bundle goes into the Intent under
        // the same key.
        CardBean card = new CardBean();
        card.setAccessUserName("小明");
        card.setAccessTime("2026-12-17 07:55:10");
        card.setLocationType("1");
        card.setBattery("85");
        card.setEntranceGuardLatitude("22.5431");
        card.setEntranceGuardLongitude("114.0579");
        Bundle bundle = new Bundle();
        bundle.putSerializable("mCardBean", card);
        BabyCardActivity screen = Robolectric.buildActivity(BabyCardActivity.class,
                new Intent().putExtra("mCardBean", bundle)).setup().get();
        assertEquals("2026-12-17 07:55:10", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        // Location type "1" is shown as GPS and the battery value gains a percent sign.
        assertEquals("GPS", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("85%", ((TextView) screen.findViewById(R.id.tv_Battery)).getText().toString());
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        // The marker sits at the card's latitude and longitude converted with gpsorbaidu.
        near(MapUtil.gpsorbaidu(22.5431f, 114.0579f), overlays(map, Marker.class).get(0).getPosition());
        // The info window's view is a Button whose text combines the user name with the access
        // time.
        assertEquals("小明在2026-12-17 07:55:10打了卡", ((Button) map.infoWindow.bitmap.view).getText().toString());
        // The address text fills in later, so it is only waited on to become non-empty.
        waitFor(() -> !((TextView) screen.findViewById(R.id.tv_address)).getText().toString().isEmpty());
    }
}
