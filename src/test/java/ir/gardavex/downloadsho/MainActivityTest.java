/*
 * Drives MainActivity through its drawer, support sheet, detail sheet and bottom tabs against a
 * MockWebServer that answers only the developer-box call with a chosen body. Each test calls
 * open() first, which points the API base URL at the server, stores a phone number so the launcher
 * passes straight to MainActivity, and steps to it; stop() releases any held reply and clears the
 * property. Helpers let the drawer animation run frame by frame, read rows and sheet panels, and
 * return the fragment placed in the container after pending transactions.
 */
package ir.gardavex.downloadsho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ir.gardavex.downloadsho.Fragments.FragmentCommercials;
import ir.gardavex.downloadsho.Fragments.FragmentDownloader;
import ir.gardavex.downloadsho.Fragments.FragmentGoogle;
import ir.gardavex.downloadsho.Fragments.FragmentHome;
import ir.gardavex.downloadsho.Fragments.FragmentService;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * A count of 0 lets the developer-box reply go at once; a test that sets it to 1 holds the
     * reply until it counts down, capped by the dispatcher's 5-second wait.
     */
    private CountDownLatch devBoxGate = new CountDownLatch(0);
    /**
     * Body of the developer-box reply; "ActiveDevBox" shows the builder entry and the tests use
     * any other text to hide it.
     */
    private String devBox = "ActiveDevBox";
    private MainActivity main;

    private void open() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Every other path gets an empty JSON array, so list calls made by the screen
                // succeed with no rows.
                if (!request.getPath().equals("/activeDeveloperBox.php")) return new MockResponse().setBody("[]");
                // This runs on the server's thread, so blocking delays only this reply; the await
                // result is ignored, so after 5 seconds the reply is sent anyway.
                devBoxGate.await(5, TimeUnit.SECONDS);
                return new MockResponse().setBody(devBox);
            }
        });
        // Must be set before launch, since ApiClient reads the property each time it builds a
        // client.
        System.setProperty("downloadsho.baseUrl", server.url("/").toString());
        // commit() writes before returning, so the number is there when the launcher checks it and
        // sends the app to MainActivity instead of the sign-up form.
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE)
                .edit().putString("UserPhone", "09121234567").commit();
        // The cast fails with ClassCastException if the launcher opened any screen other than
        // MainActivity.
        main = (MainActivity) TestApp.next(TestApp.launch());
    }

    @After
    public void stop() throws Exception {
        // Releases a held reply so the dispatcher thread is not left waiting while the server
        // shuts down.
        devBoxGate.countDown();
        server.shutdown();
        // Cleared so later test classes in the same JVM do not build clients for this closed
        // server.
        System.clearProperty("downloadsho.baseUrl");
    }

    // Lets the drawer slide as on screen: advances the clock and draws frames (60 at most) until it is open/shut.
    private boolean frames(boolean open) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_main);
        View root = main.getWindow().getDecorView();
        // The bitmap matches the decor view's size; drawing into it each step runs the draw pass,
        // whose scroll computation is what moves a settling DrawerLayout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawer sits on the right; at 16 ms per step the 60-step cap allows about 960 ms of
        // looper time before the method reports false.
        for (int i = 0; i < 60 && drawer.isDrawerOpen(Gravity.RIGHT) != open; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
        return drawer.isDrawerOpen(Gravity.RIGHT) == open;
    }

    private View row(int index) {
        // The index is the child position in the RecyclerView, which matches the adapter position
        // only while every row is laid out and none has scrolled away.
        return ((ViewGroup) main.findViewById(R.id.rv_mainA_navigation_listMenu)).getChildAt(index);
    }

    /** The sheet's title, then 1 or 0 for each of the contact, about and update panels shown. */
    private static String panels(Dialog sheet) {
        String s = ((TextView) sheet.findViewById(R.id.tv_bsDialogDetail_titleDialog)).getText() + ":";
        for (int id : new int[] {R.id.rel_bsDialogDetail_relBoxContactUs, R.id.rel_bsDialogDetail_relBoxAboutApp,
                R.id.rel_bsDialogDetail_relBoxUpdateApp}) {
            // Each panel adds one digit in contact, about, update order; for example "title:100"
            // means only the contact panel is shown.
            s += sheet.findViewById(id).isShown() ? 1 : 0;
        }
        return s;
    }

    private Fragment tab() {
        // Idling first runs queued fragment transactions, so the lookup sees the fragment the last
        // click placed.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.rel_mainA_fragmentContainer);
    }

    private void assertOpens(String url) {
        // Each call takes one intent from the shadow's queue; if none was started, getAction
        // throws a NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void activeDevBoxShowsBuilderEntryThatOpensDeveloperPage() throws Exception {
        open();
        View box = main.findViewById(R.id.tv_mainNavigation_Group_BuilderApp_Title);
        assertTrue(TestApp.idleUntil(() -> box.getVisibility() == View.VISIBLE));
        box.performClick();
        assertEquals(" لطفاً منتظر بمانید ... ", ShadowToast.getTextOfLatestToast());
        assertOpens("https://developer.example/");
    }

    @Test
    public void anyOtherDevBoxAnswerHidesBuilderEntry() throws Exception {
        // The gate holds the reply so the test can make the entry visible first; after release the
        // entry must turn GONE, proving the reply itself hides it.
        devBox = "InactiveDevBox";
        devBoxGate = new CountDownLatch(1);
        open();
        View box = main.findViewById(R.id.tv_mainNavigation_Group_BuilderApp_Title);
        box.setVisibility(View.VISIBLE);
        devBoxGate.countDown();
        assertTrue(TestApp.idleUntil(() -> box.getVisibility() == View.GONE));
    }

    @Test
    public void menuOpensRightDrawerWhoseRowShowsItsPanel() throws Exception {
        open();
        main.findViewById(R.id.iv_toolbar_menu).performClick();
        assertTrue(frames(true));
        String[] titles = {"تماس باما", "درباره ی اپلیکیشن", "بروز رسانی اپلیکیشن", "اشتراک گذاری اپلیکیشن", "نسخه اپلیکیشن"};
        int[] icons = {R.drawable.ic_contact_navgiation_menu_black_24, R.drawable.ic_about_navgiation_menu_black_24,
                R.drawable.ic_update_navgiation_menu_black_24, R.drawable.ic_share_navgiation_menu_black_24,
                R.drawable.ic_phone_register_black_24};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) row(i).findViewById(R.id.tv_navigationItem_title)).getText().toString());
            ImageView icon = row(i).findViewById(R.id.iv_navigationItem_icon);
            // getCreatedFromResId gives the resource the drawable came from, so a swapped icon
            // fails even when titles match.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        row(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("تماس باما:100", panels(sheet));
        sheet.findViewById(R.id.iv_bsDialogDetail_btnCloseDialog).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void panelsSwitchUpdateCopiesIdsShareAndVersionRows() throws Exception {
        open();
        row(1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("درباره ی اپلیکیشن :010", panels(sheet));
        row(2).performClick();
        assertEquals(" بروزرسانی اپلیکیشن :001", panels(sheet));
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        sheet.findViewById(R.id.btn_bsDialogDetail_BoxUpdate_btnGetNewVersionApp).performClick();
        // Each update button puts its own id on the clipboard, and the second press replaces the
        // first clip.
        assertEquals("example_studio", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ایدی کپی شد", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.btn_bsDialogDetail_BoxUpdate_btnGetNewVersionApp2).performClick();
        assertEquals("example_application", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(3).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT, so the shared link is read from
        // that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://downloads.example/app/release.apk", send.getStringExtra(Intent.EXTRA_TEXT));
        row(4).performClick();
        assertEquals("نسخه : 1.0.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportIconOpensSheetWhoseEntryOpensPaymentPage() throws Exception {
        open();
        main.findViewById(R.id.iv_toolbar_support).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_bsDialogMoneySupport_N1).performClick();
        assertEquals(" لطفاً صبر کنید ... ", ShadowToast.getTextOfLatestToast());
        assertOpens("https://payment.example/support");
        sheet.findViewById(R.id.iv_bsDialogMoneySupport_btnCloseDialog).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void homeTabShowsAtStartAndEachTabPlacesItsOwnFragment() throws Exception {
        open();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        Fragment before = tab();
        assertTrue(tabs.getChildAt(2).isSelected());
        assertTrue(before instanceof FragmentHome && before.getView().isShown());
        assertEquals("دانلود آسان از اینستاگرام و یوتیوب", ((TextView) ((ViewGroup) before.getView()).getChildAt(1)).getText());
        Class<?>[] types = {FragmentCommercials.class, FragmentDownloader.class, FragmentHome.class,
                FragmentGoogle.class, FragmentService.class};
        for (int i = 0; i < 5; i++) {
            tabs.getChildAt(i).performClick();
            for (int j = 0; j < 5; j++) assertEquals(i == j, tabs.getChildAt(j).isSelected());
            assertEquals(types[i], tab().getClass());
            // The first argument reads the old fragment before the assignment runs, so this
            // compares old with new and keeps the new one for the next round.
            assertNotSame(before, before = tab());
        }
    }

    @Test
    public void backClosesDrawerFirstThenWalksBackThroughTheTabsShown() throws Exception {
        open();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        Fragment home = tab();
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        Fragment google = tab();
        main.findViewById(R.id.iv_toolbar_menu).performClick();
        assertTrue(frames(true));
        main.onBackPressed();
        assertTrue(frames(false));
        assertSame(google, tab());
        main.onBackPressed();
        assertTrue(tab() instanceof FragmentCommercials);
        main.onBackPressed();
        assertSame(home, tab());
        assertFalse(main.isFinishing());
    }
}
