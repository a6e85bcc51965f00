package com.selnorex.h91b;

import android.content.Intent;
import android.os.Looper;

import com.selnorex.h91b.activity.StartActivity;
import com.selnorex.h91b.url.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): opens StartActivity in Robolectric, its host, against the stand-in platform
 * and prints where it lands. With -Daccount=… -Dpassword=… that account exists on the platform and
 * is saved on the phone, as after an earlier login.
 */
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account");
        if (account != null) {
            String password = System.getProperty("password", "secret1");
            platform.addAccount(account, password, "妈妈");
            RuntimeEnvironment.getApplication().getSharedPreferences(Paths.SHARE_FILE_NAME, 0).edit()
                    .putString(Paths.ACCOUNT, account).putString(Paths.PASSWORD, password).commit();
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 100 && !start.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("H91b started and landed on " + (next == null ? "StartActivity" : next.getComponent().getShortClassName()));
    }
}
