/*
 * Exercises the sign-up form against a MockWebServer whose replies are queued per test and served
 * in order. The form checks storage permission, then the number, then posts it; a Register or
 * Login reply stores the number under UserPhone in the Account preferences, toasts and opens
 * MainActivity, while any other reply or a failed call keeps the form. Tests reach the form
 * through the launcher, which opens it when no number is stored, or by building it directly.
 */
package ir.gardavex.downloadsho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Set before any activity starts, since the client reads the property when it is built.
        System.setProperty("downloadsho.baseUrl", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * With both storage permissions granted the permission check passes, so a submit goes on to
     * validation and the network call.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The text is set before the click so the handler reads the new number; calling it again
     * reuses the same form.
     */
    private static void submit(Activity form, String phone) {
        ((EditText) form.findViewById(R.id.edt_Register_edtPhoneNumber)).setText(phone);
        form.findViewById(R.id.btn_Register_btnSubmitUserPhoneNumber).performClick();
    }

    /**
     * Returns an empty string when nothing was stored, which is how the tests tell a stay from a
     * success.
     */
    private static String storedPhone() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE)
                .getString("UserPhone", "");
    }

    @Test
    public void newNumberIsRegisteredStoredAndOpensMain() throws Exception {
        server.enqueue(new MockResponse().setBody("Register"));
        Activity form = TestApp.next(TestApp.launch());
        grantStorage();
        submit(form, "09121234567");
        assertEquals(MainActivity.class, TestApp.next(form).getClass());
        assertEquals("/register.php", server.takeRequest().getPath());
        assertEquals("ثبت نام با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        assertEquals("09121234567", storedPhone());
        assertTrue(form.isFinishing());
    }

    @Test
    public void permissionsAreAskedAtStartAndAgainFromTheSnackbar() throws Exception {
        Activity form = Robolectric.setupActivity(RegisterActivity.class);
        // The form asks for both storage permissions while starting, under the first request code.
        PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(RegisterActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);

        submit(form, "09121234567");
        // Lets queued work such as showing the snackbar run before its text is read.
        TestApp.idleUntil(() -> true);
        TextView text = form.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("شما هنوز مجوز و دسترسی ها را تایید نکرده اید", text.getText().toString());
        // The snackbar's action asks again under the second request code; with permission still
        // missing nothing reaches the server.
        form.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(RegisterActivity.REQUEST_ID_MULTIPLE_PERMISSIONS_MUST,
                shadowOf(form).getLastRequestedPermission().requestCode);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void emptyAndShortNumbersGetTheirErrors() {
        // An empty field gets the enter-number error and a ten-digit number the invalid-number
        // error; neither sends a request.
        grantStorage();
        Activity form = Robolectric.setupActivity(RegisterActivity.class);
        EditText field = form.findViewById(R.id.edt_Register_edtPhoneNumber);
        submit(form, "");
        assertEquals("لطفاْ شماره تلفن همراه خود را وارد کنید", field.getError().toString());
        submit(form, "0912123456");
        assertEquals(" شماره تلفن وارد شده نامعتبر است ", field.getError().toString());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loginReplyStoresNumberAndOpensMain() throws Exception {
        server.enqueue(new MockResponse().setBody("Login"));
        grantStorage();
        Activity form = Robolectric.setupActivity(RegisterActivity.class);
        submit(form, "09121234567");
        assertEquals(MainActivity.class, TestApp.next(form).getClass());
        // The number travels as the form field PhoneNumber in the request body.
        assertEquals("PhoneNumber=09121234567", server.takeRequest().getBody().readUtf8());
        assertEquals("ورود با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        assertEquals("09121234567", storedPhone());
    }

    @Test
    public void numberIsSentBelowApi23WhereStorageIsGrantedAtInstall() throws Exception {
        server.enqueue(new MockResponse().setBody("Login"));
        Activity form = Robolectric.setupActivity(RegisterActivity.class);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            submit(form, "09121234567");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(MainActivity.class, TestApp.next(form).getClass());
        assertEquals("09121234567", storedPhone());
    }

    @Test
    public void otherReplyStaysAndFailedCallToastsTheError() throws Exception {
        // Two replies are queued: the first answers the first submit with an unknown word, the
        // second drops the connection so the second submit fails.
        server.enqueue(new MockResponse().setBody("Blocked"));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        grantStorage();
        Activity form = Robolectric.setupActivity(RegisterActivity.class);
        submit(form, "09121234567");
        // The latest dialog is the wait dialog shown while the call runs; it must close on the
        // Blocked reply with no toast, no new screen and nothing stored.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(TestApp.idleUntil(() -> !wait.isShowing()));
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("", storedPhone());
        assertFalse(form.isFinishing());

        submit(form, "09121234567");
        assertTrue(TestApp.idleUntil(() -> ShadowToast.shownToastCount() > 0));
        // The failure toast carries the error's text, which must mention IOException for the
        // dropped connection.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("IOException"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
