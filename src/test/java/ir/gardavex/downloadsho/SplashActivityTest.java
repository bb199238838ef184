/*
 * Checks where the launcher goes after its timer: to the sign-up form on a fresh install, to
 * MainActivity when a number is stored under UserPhone, and nowhere when there is no network,
 * where a warning shows instead. Each path that leaves must also finish the launcher.
 */
package ir.gardavex.downloadsho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshInstallGoesFromLauncherToRegister() throws Exception {
        Activity splash = TestApp.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(RegisterActivity.class, TestApp.next(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedNumberGoesToMain() throws Exception {
        // Committed before launch so the number is present when the launcher reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE)
                .edit().putString("UserPhone", "09121234567").commit();
        Activity splash = TestApp.launch();
        assertEquals(MainActivity.class, TestApp.next(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkShowsWarningAndStays() throws Exception {
        // Clearing the active network info makes the device look offline to ConnectivityManager
        // queries.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = TestApp.launch();
        // Sleeps 1.5 s of real time and then runs queued work, so delayed work has had its chance
        // before the checks.
        Thread.sleep(1500);
        TestApp.idleUntil(() -> true);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_splash_warring_internetConnection).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
