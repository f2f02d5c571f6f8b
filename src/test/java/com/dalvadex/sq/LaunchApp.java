package com.dalvadex.sq;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (run-app.sh): starts the app from its launcher under Robolectric, with the app-server stand-in
 * running on this machine, follows each screen the app opens and prints what it shows. Not a test of its own: its
 * name keeps it out of the test run.
 */
public class LaunchApp extends AppTest {

    @Test
    public void run() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screens = 0; next != null && screens < 5; screens++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(2000);
            shadowOf(getMainLooper()).idle();
            System.out.println("=== " + cls.getSimpleName() + "\n" + texts(a));
            next = shadowOf(a).getNextStartedActivity();
        }
    }
}
