/*
 * Drives the app as a user would from the command line and prints each screen in turn. print first
 * lets queued work on the looper run, then walks the decor view tree depth first, printing shown
 * texts, or hints in brackets for empty fields.
 */
package ir.gardavex.downloadsho;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part when run-app.sh starts the app: starts the launcher activity, lets its timer run
 * and prints each screen that comes up with its visible texts. Given -Dphone, it types the number
 * into the sign-up form and presses its button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Activity screen = TestApp.launch();
        print(screen);
        screen = TestApp.next(screen);
        print(screen);
        String phone = System.getProperty("phone", "");
        // The form is filled only when the second screen is the sign-up form; a stored number
        // leads elsewhere, and an empty phone property skips the step.
        if (screen instanceof RegisterActivity && !phone.isEmpty()) {
            // The user accepts the storage permission prompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            ((TextView) screen.findViewById(R.id.edt_Register_edtPhoneNumber)).setText(phone);
            screen.findViewById(R.id.btn_Register_btnSubmitUserPhoneNumber).performClick();
            // TestApp.next can yield null when no new screen starts, which print reports instead
            // of failing.
            print(TestApp.next(screen));
        }
    }

    private static void print(Activity screen) throws InterruptedException {
        if (screen == null) {
            System.out.println("(no new screen)");
            return;
        }
        // The condition is never true, so the wait runs its full course and pending replies and
        // posts land before the screen is read.
        TestApp.idleUntil(() -> false);
        System.out.println("== " + screen.getClass().getSimpleName());
        // Only the latest toast is printed, and since toasts are not cleared it may be one raised
        // on an earlier screen.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips the
        // whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons are TextViews too, so their labels print; an empty field prints its hint in
            // brackets, and with no hint prints nothing.
            if (text.length() > 0) {
                System.out.println("   " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("   [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
