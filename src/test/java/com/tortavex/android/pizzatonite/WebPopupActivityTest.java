/*
 * Drives WebPopupActivity through Robolectric's ShadowWebView, replaying history entries and the
 * client's start and finish callbacks. It checks that refresh and progress swap while loading and
 * that back and forward follow the history. It also checks that each button reaches the WebView
 * and that Done finishes the activity.
 */
package com.tortavex.android.pizzatonite;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPopupActivityTest {

    @Test
    public void loadsTheSiteAndItsButtonsDriveTheWebView() {
        WebPopupActivity activity = Robolectric.buildActivity(WebPopupActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // The client the activity installed, so the calls on it below run the activity's own page
        // handlers.
        WebViewClient client = shadow.getWebViewClient();
        View back = activity.findViewById(R.id.web_actionbar_back);
        View forward = activity.findViewById(R.id.web_actionbar_forward);
        View refresh = activity.findViewById(R.id.web_actionbar_refresh);
        View progress = activity.findViewById(R.id.web_actionbar_progress);
        // setup already loaded the home URL, which is read before any callback is played.
        assertEquals("http://www.example.com", shadow.getLastLoadedUrl());

        // The shadow WebView loads nothing: the test plays the page loads' history and callbacks.
        shadow.pushEntryToHistory("http://www.example.com");
        client.onPageStarted(webView, "http://www.example.com", null);
        // INVISIBLE keeps refresh's space while loading; progress becomes GONE once the page
        // finishes.
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "http://www.example.com");
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        // With one history entry neither direction is possible, so both arrows are off.
        assertFalse(back.isEnabled());
        assertFalse(forward.isEnabled());

        shadow.pushEntryToHistory("http://www.example.com/menu");
        client.onPageFinished(webView, "http://www.example.com/menu");
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        // The test replays the first URL's finish itself after the click, before checking that
        // back turns off and forward on.
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        client.onPageFinished(webView, "http://www.example.com");
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        refresh.performClick();
        assertEquals(1, shadow.getReloadInvocations());

        activity.findViewById(R.id.web_actionbar_done).performClick();
        assertTrue(activity.isFinishing());
    }
}
