/*
 * Records the last value the app passes to WebView's static remote-debugging switch, so that a
 * Robolectric test can read it back.
 */
package mcom.jduo.learn;

import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView that keeps what the app last set as its remote debugging switch. */
@Implements(WebView.class)
public class WebDebugSwitch extends ShadowWebView {
    /**
     * Stays null until the app calls the switch at least once.
     */
    public static Boolean on;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) { on = enabled; }
}
