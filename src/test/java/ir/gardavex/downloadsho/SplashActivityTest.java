package ir.gardavex.downloadsho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshInstallGoesFromLauncherToRegister() throws Exception {
        Activity splash = TestApp.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(RegisterActivity.class, TestApp.next(splash).getClass());
        assertTrue(splash.isFinishing());
    }
}
