package android.support.v4.view;

import android.view.KeyEvent;

/**
 * Stand-in for the support library 22 class that the image slider's ViewPagerEx calls and that
 * the served support library 28 no longer has: the two members it calls, answered by KeyEvent.
 */
public final class KeyEventCompat {

    private KeyEventCompat() {
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
