/*
 * Opens each bottom tab of MainActivity against one MockWebServer and checks what the tab builds
 * from the replies. The dispatcher answers by request: GET fetches get image bytes, the service
 * list gets two rows, and each commercials list gets four rows named after its ComType; failing
 * and erroring choose which form bodies get a delayed non-JSON reply or status 500. setUp stores a
 * phone number so TestApp.next reaches MainActivity, and tab() then clicks a bottom item and
 * returns the shown fragment's view.
 */
package ir.gardavex.downloadsho;

import static android.os.Looper.getMainLooper;
import static java.time.Duration.ofMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.makeramen.roundedimageview.RoundedDrawable;

import ir.gardavex.downloadsho.Fragments.FragmentHome;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Base64 body served for every GET, such as the commercials' image and video URLs; it is
     * decoded on each request.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /**
     * As a JUnit rule the server is started before each test and shut down after it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * Space-separated form bodies, such as "ComType=vip", whose replies are delayed 500 ms and
     * carry a body that is not JSON.
     */
    String failing = "";
    /**
     * Form bodies answered with status 500 while keeping the normal body.
     */
    String erroring = "";
    FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The body is read once, since reading consumes it.
                String form = r.getBody().readUtf8(), body = "[";
                if (r.getMethod().equals("GET")) {
                    return new MockResponse().setBody(new Buffer().write(ByteString.decodeBase64(PNG)));
                } else if ((r.getPath() + form).equals("/serviceList.phplistService=getList")) {
                    body += "{'title':'S0','linkTo':'https://s.example/0','show':'1'},{'title':'S1','show':'0','message':'soon'}";
                }
                // substring(8) drops the eight characters of "ComType=", so ComType=vip yields
                // rows vip0 to vip3, each with an image URL pointing back at this server.
                for (int i = 0; i < 4 && r.getPath().equals("/commercialsList.php"); i++) {
                    String name = form.substring(8) + i;
                    body += (i > 0 ? "," : "") + "{'title':'" + name + "','comURL':'" + server.url(name) + "','comLinkTo':'https://l.example/" + name + "'}";
                }
                // Single quotes become double quotes only in a normal body; paths with no rows get
                // "[]", since the opening bracket is closed here.
                return new MockResponse().setResponseCode(erroring.contains(form) ? 500 : 200)
                        .setHeadersDelay(failing.contains(form) ? 500 : 0, TimeUnit.MILLISECONDS)
                        .setBody(failing.contains(form) ? "oops" : body.replace('\'', '"') + "]");
            }
        });
        // Must be set before tab() launches the app, since the client reads it when built.
        System.setProperty("downloadsho.baseUrl", server.url("/").toString());
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE).edit()
                .putString("UserPhone", "09121234567").commit();
    }

    View tab(int id) throws Exception {
        // Launches from the launcher each time, so each test calls it once.
        main = (FragmentActivity) TestApp.next(TestApp.launch());
        main.findViewById(id).performClick();
        TestApp.idleUntil(() -> shown() != null);
        return shown().getView();
    }

    Fragment shown() {
        // Null until a fragment has been added to the container.
        return main.getSupportFragmentManager().findFragmentById(R.id.rel_mainA_fragmentContainer);
    }

    RecyclerView list(View tab, int id, int rows) throws Exception {
        RecyclerView list = tab.findViewById(id);
        // Waits until the list has an adapter with exactly the expected count, which happens only
        // once the reply has been parsed.
        assertTrue(TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    ShadowDownloadManager downloads() {
        // Shadow of the real DownloadManager, recording each queued request in order.
        return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    ShadowRequest request(int id) {
        // id is the position in the shadow's queue, 0 for the first request queued in the test.
        return shadowOf(downloads().getRequest(id));
    }

    @Test
    public void commercialsTabFillsSliderGridAndVideos() throws Exception {
        View tab = tab(R.id.tab_commercials);
        RecyclerView vip = list(tab, R.id.rv_commercials_comVipItemRecycler, 4);
        RecyclerView video = list(tab, R.id.rv_commercials_comVideoItemRecycler, 4);
        ViewPagerEx slides = tab.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        assertEquals(4, ((InfinitePagerAdapter) slides.getAdapter()).getRealCount());
        assertEquals("vip1", text(vip.getChildAt(1), R.id.tv_rvVipCom_title));
        assertEquals(vip.getChildAt(0).getLeft(), vip.getChildAt(2).getLeft());
        assertTrue(vip.getChildAt(3).getLeft() > vip.getChildAt(0).getLeft());
        ImageView image = vip.getChildAt(1).findViewById(R.id.iv_rvVipCom_icon);
        // Picasso delivers after a delay: let the clock run.
        assertTrue(TestApp.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(ofMillis(300));
            return image.getDrawable() instanceof RoundedDrawable;
        }));
        // The detail text opens that row's comLinkTo and shows the wait toast.
        vip.getChildAt(1).findViewById(R.id.tv_rvVipCom_detail).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://l.example/vip1", opened.getDataString());
        assertEquals("لطفاً منتظر بمانید ...", ShadowToast.getTextOfLatestToast());
        assertEquals("video0", text(video.getChildAt(0), R.id.tv_rvVideoCom_title));
        VideoView clip = video.getChildAt(0).findViewById(R.id.vv_rvVideoCom_videoPlayer);
        // The video row plays its comURL, which the dispatcher built from this server's address.
        assertEquals(server.url("video0").toString(), shadowOf(clip).getVideoURIString());
    }

    @Test
    public void videoPausesAndResumesWhereItPaused() throws Exception {
        RecyclerView videos = list(tab(R.id.tab_commercials), R.id.rv_commercials_comVideoItemRecycler, 4);
        View row = videos.getChildAt(0);
        VideoView clip = row.findViewById(R.id.vv_rvVideoCom_videoPlayer);
        ImageView button = row.findViewById(R.id.iv_rvVideoCom_btnPlayPause);
        button.performClick();
        assertTrue(clip.isPlaying());
        assertEquals(R.drawable.ic_pause_com_video_red_24, icon(button));
        clip.seekTo(12500);
        button.performClick();
        assertFalse(clip.isPlaying());
        assertEquals(R.drawable.ic_play_com_video_red_24, icon(button));
        clip.seekTo(0);
        button.performClick();
        assertTrue(clip.isPlaying());
        assertEquals(12500, clip.getCurrentPosition());
        // Another row has its own state: a tap while the first row plays starts it from its start.
        VideoView other = videos.getChildAt(1).findViewById(R.id.vv_rvVideoCom_videoPlayer);
        videos.getChildAt(1).findViewById(R.id.iv_rvVideoCom_btnPlayPause).performClick();
        assertTrue(other.isPlaying());
        assertEquals(0, other.getCurrentPosition());
    }

    @Test
    public void failedVipAndVideoListsToast() throws Exception {
        // All three commercials lists get delayed non-JSON replies, yet exactly two toasts appear,
        // each naming an exception, as the test name says, for the VIP and video lists.
        failing = "ComType=pic ComType=vip ComType=video";
        tab(R.id.tab_commercials);
        assertTrue(TestApp.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
    }

    @Test
    public void errorStatusRepliesLeaveSliderAndGridEmpty() throws Exception {
        // Status 500 for the slider and grid leaves the slider with no pages and the grid with no
        // adapter, and neither toasts.
        erroring = "ComType=pic ComType=vip";
        // The late, malformed video reply toasts after the two error replies have come.
        failing = "ComType=video";
        View tab = tab(R.id.tab_commercials);
        assertTrue(TestApp.idleUntil(() -> ShadowToast.shownToastCount() == 1));
        ViewPagerEx slides = tab.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        assertEquals(0, ((InfinitePagerAdapter) slides.getAdapter()).getRealCount());
        assertNull(((RecyclerView) tab.findViewById(R.id.rv_commercials_comVipItemRecycler)).getAdapter());
    }

    @Test
    public void repliesAfterLeavingCommercialsShowNothing() throws Exception {
        failing = "ComType=pic ComType=vip ComType=video";
        tab(R.id.tab_commercials);
        main.onBackPressed();
        assertTrue(TestApp.idleUntil(() -> shown() instanceof FragmentHome));
        assertFalse(TestApp.idleUntil(() -> ShadowToast.shownToastCount() > 0));
    }

    @Test
    public void downloaderTabQueuesFirstGroupDownloads() throws Exception {
        View tab = tab(R.id.tab_downloader);
        WebView web = tab.findViewById(R.id.wv_fragmentDownloader_siteLoader);
        assertEquals("https://igram.io/en/dl/", shadowOf(web).getLastLoadedUrl());
        tab.findViewById(R.id.tv_BoxDownloader_sixth).performClick();
        assertEquals(" لطفاً صبر کنید ... ", ShadowToast.getTextOfLatestToast());
        assertEquals("https://saveinsta.net/", shadowOf(web).getLastLoadedUrl());
        CookieManager.getInstance().setCookie("https://x.example/", "k=v");
        shadowOf(web).getDownloadListener().onDownloadStart("https://x.example/a/clip?id=1", "UA", "", "video/mp4", 9);
        ShadowRequest queued = request(0);
        assertEquals("clip.mp4", queued.getTitle());
        assertEquals("درحال بارگیری ...", queued.getDescription());
        assertTrue(queued.getDestination().toString().endsWith("/Download/clip.mp4"));
        assertEquals("[Pair{cookie k=v}, Pair{User-Agent UA}]", queued.getRequestHeaders().toString());
        assertEquals("دانلود شروع شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondGroupRefusesApkAndBinAndNamesByMimeType() throws Exception {
        View tab = tab(R.id.tab_downloader);
        WebView web = tab.findViewById(R.id.wv_fragmentDownloader_siteLoader);
        tab.findViewById(R.id.tv_BoxDownloader_secondYT).performClick();
        DownloadListener listener = shadowOf(web).getDownloadListener();
        listener.onDownloadStart("https://y.example/app.apk", "UA", "", "x/y", 9);
        listener.onDownloadStart("https://y.example/f", "UA", "attachment; filename=f.bin", "x/y", 9);
        assertEquals("دانلود معتبر نیست", ShadowToast.getTextOfLatestToast());
        listener.onDownloadStart("https://y.example/app.apk?v=2", "UA", "", "x/y", 9);
        listener.onDownloadStart("https://y.example/f", "UA", "attachment; filename=\"f.apk\"", "x/y", 9);
        assertEquals(0, downloads().getRequestCount());
        listener.onDownloadStart("https://y.example/get", "UA", "", "video/mp4", 9);
        assertEquals("get.mp4", request(0).getTitle());
        listener.onDownloadStart("https://y.example/videoplayback?id=2", "UA", "", "video/mp4", 9);
        assertEquals("videoplayback.mp4", request(1).getTitle());
        assertEquals(" درحال دانلود ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleTabLoadsSearchAndIgnoresDownloads() throws Exception {
        WebView web = (WebView) tab(R.id.tab_google);
        assertEquals("https://www.google.com/fa", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        shadowOf(web).getDownloadListener().onDownloadStart("https://x.example/a.mp4", "UA", "", "video/mp4", 9);
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void serviceRowOpensItsLinkInANewServiceTab() throws Exception {
        RecyclerView rows = list(tab(R.id.tab_service), R.id.rv_fragmentService_serviceList, 2);
        assertEquals("S1", text(rows.getChildAt(1), R.id.tv_rvServiceListItem_title));
        Fragment first = shown();
        rows.getChildAt(0).performClick();
        TestApp.idleUntil(() -> shown() != first);
        WebView web = shown().getView().findViewById(R.id.wv_fragmentService_siteLoader);
        assertEquals("https://s.example/0", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serviceTabControlsAndDisabledRow() throws Exception {
        View tab = tab(R.id.tab_service);
        View list = list(tab, R.id.rv_fragmentService_serviceList, 2);
        ((RecyclerView) list).getChildAt(1).performClick();
        assertEquals("soon", ShadowToast.getTextOfLatestToast());
        WebView web = tab.findViewById(R.id.wv_fragmentService_siteLoader);
        shadowOf(web).setCanGoBack(true);
        tab.findViewById(R.id.iv_cvWebLoader_flashBackWebPage).performClick();
        tab.findViewById(R.id.iv_cvWebLoader_refreshWebPage).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        ImageView full = tab.findViewById(R.id.iv_cvWebLoader_fitScreenWebPage);
        full.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(R.drawable.ic_fullscreen_exit_service_web_view_24, icon(full));
        full.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(R.drawable.ic_fullscreen_service_web_view_24, icon(full));
    }
}
