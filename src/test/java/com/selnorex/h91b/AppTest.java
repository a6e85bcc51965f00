/*
 * Shared base for the app's Robolectric tests. Before each test it starts a single WatchPlatform
 * per JVM on the port from the http.proxyPort system property, resets its data, clears the
 * PhotoDialog and Pop_User singletons, and registers a media provider. Subclasses seed the
 * platform, fill MyApplication's user and device fields with loggedIn or withWatch through real
 * requests, and drive screens with type, click and drag. Every wait idles the main looper in a
 * loop through waitFor or settle.
 */
package com.selnorex.h91b;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnorex.h91b.activity.RegistActivity;
import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.apibean.UserBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.bean.AccountBean;
import com.selnorex.h91b.map.pop.Pop_User;
import com.selnorex.h91b.mytool.PhotoDialog;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.WatchPlatform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the stand-in platform, which the proxy setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the server outlives each test; only the first test creates and starts it.
     */
    protected static WatchPlatform platform;

    @Before
    public void startPlatform() throws Exception {
        if (platform == null) {
            platform = new WatchPlatform();
            platform.start(Integer.getInteger("http.proxyPort"));
        }
        // Reset on every test, the first included, because the one server is shared.
        platform.reset();
        // Static singletons survive between tests, so they are nulled and built afresh.
        PhotoDialog.instance = null;
        Pop_User.instance = null;
        // Registered under MediaStore.AUTHORITY, so calls to the media store reach MediaScanner.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
    }

    /** The device's media scanner, which a camera intent with a file to write asks to scan it. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        public boolean onCreate() {
            return true;
        }

        /**
         * The rest of the provider contract does nothing: queries and types return null, and
         * inserts, deletes and updates change nothing.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Sends a bean through the app's own request code; answers the result map, or the error code. */
    protected Object call(String url, Object bean, boolean get) throws Exception {
        // One-element array so the anonymous callback can publish its result; a null slot means no
        // answer yet.
        final Object[] answer = new Object[1];
        // A fully set-up RegistActivity only serves as the host MyUrl is given.
        Activity host = Robolectric.buildActivity(RegistActivity.class).setup().get();
        MyUrl myUrl = new MyUrl(host, new UrlTool.IBtnUrl() {
            public void response(HashMap<String, Object> result) {
                // Copied into a new HashMap, so the answer no longer depends on the map the
                // callback received.
                answer[0] = new HashMap<>(result);
            }

            public void error(int code) {
                // Boxed to an Integer, so callers tell failure from success by checking whether
                // the answer is a Map.
                answer[0] = code;
            }
        });
        if (get) myUrl.getAsyn(url, bean);
        else myUrl.postAsynOrJson(url, bean);
        // Fails the test if neither callback has run within ten seconds.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** An account logged in with one bound watch (its manager or not), loaded by queryDevice. */
    protected DeviceInfoBean withWatch(String account, String imei, boolean manager) throws Exception {
        // Every account made here has password secret1, which loggedIn also sends.
        platform.addAccount(account, "secret1", "妈妈");
        platform.addWatch(account, imei, manager);
        loggedIn(account);
        return app().getDevice();
    }

    /** Logs the account in and loads its watches, as the start of the app does. */
    @SuppressWarnings("unchecked")
    protected void loggedIn(String account) throws Exception {
        UserBean user = new UserBean();
        user.setAccount(account);
        user.setPassword("secret1");
        app().mUserBean = user;
        // The casts assume success; an error answer is an Integer and would throw
        // ClassCastException here.
        app().mUserInfoBean = (UserInfoBean) ((Map<String, Object>) call(Paths.LOGIN, user, false)).get("UserInfoBean");
        AccountBean query = new AccountBean();
        query.setAccount(account);
        app().list_Device = (List<DeviceInfoBean>) ((Map<String, Object>) call(Paths.QUERYDEVICE, query, true)).get("list_Device");
        // Selects the first watch, or -1 when the account has none.
        app().myDevice_id = app().list_Device.isEmpty() ? -1 : 0;
    }

    /** The dialog shown last. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second wall-clock deadline. Each pass idles the looper, checks the condition, then
        // sleeps 20 ms so network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Lets answers already on their way arrive, for checks that nothing happened. */
    protected void settle() throws Exception {
        // Fifteen passes of about 20 ms, roughly 300 ms, with no condition. Used before asserting
        // that nothing reached the platform.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The text of the last toast MyToast showed, or null. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : firstText(toast.getView());
    }

    private static String firstText(View view) {
        // Depth-first: the first TextView found in child order supplies the text.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A finger put down just inside the left edge of the view in the list, moved sideways by dx and lifted. */
    protected static void drag(ListView list, View view, float dx) {
        // Both positions are window coordinates, so their difference is the item's offset inside
        // the list, the frame dispatchTouchEvent on the list works in.
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // For example, an item 300 px below the list top, with height 100 and the same left edge,
        // gives x = 2 and y = 350.
        float x = at[0] - origin[0] + 2, y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves at quarter steps; dx = -200 moves to x-50, x-100, x-150 and x-200.
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Advances the looper clock by a second, so delayed posts started by the gesture run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
