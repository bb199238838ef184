/*
 * launch resolves the package's launcher intent and passes it to start, which builds the named
 * activity with Robolectric and runs it through setup. next polls, through idleUntil, the intents
 * that the shadow of the given activity records as started, and starts the first one that names a
 * component. idleUntil interleaves main-looper idles with 50 ms sleeps, so other threads can post
 * their results between rounds.
 */
package ir.gardavex.downloadsho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the tests and AppHost: starts the launcher activity, follows the
 * activities the app starts, and waits for work on other threads (the splash timer, Retrofit
 * replies) to reach the main looper.
 */
public class TestApp {

    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public static Activity start(Intent intent) throws Exception {
        // The intent must be non-null and name a component, or this line throws
        // NullPointerException; the named class is loaded by name, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's activity that {@code from} starts next, started in turn, or null if none within 5 s. */
    public static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so an intent without a
            // component is used up and skipped here, and only explicit targets are started.
            if (intent != null && intent.getComponent() != null) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0] == null ? null : start(started[0]);
    }

    /** Idles the main looper until the condition holds, for 5 s at most; answers the condition. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds with 50 ms sleeps make the roughly 5 s bound. The condition is checked after
        // each idle, so even a condition that is already true costs one idle.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
