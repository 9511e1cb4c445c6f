/*
 * Static helpers shared by the activities: opening directions to the restaurant's fixed
 * coordinates, opening the dialer with its number, treating a device as a tablet by screen size,
 * and configuring web views.
 */
package com.tortavex.android.pizzatonite;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public class Toolbox {
    private static String PIZZA_PHONE_URL = "tel:5550100199";

    public static float PIZZA_LAT = 42.396923f;
    public static float PIZZA_LON = -82.178110f;

    public static void openMaps(Context context, boolean tryMapsAppFirst) {
        // Locale.ENGLISH keeps %f printing a dot and six decimals, so the coordinates read
        // correctly in the URL on any device.
        String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?f=d&daddr=%f,%f (%s)", PIZZA_LAT, PIZZA_LON, "Example Eatery");

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));

        // Naming the maps activity makes the intent explicit; without it, any app that handles the
        // URL, such as a browser, may open it.
        if (tryMapsAppFirst) {
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        }

        try {
            context.startActivity(intent);
        } catch (Exception ex) { //android.content.ActivityNotFoundException
            // The retry passes false, so there is at most one fallback, and a second failure is
            // dropped without notice.
            if (tryMapsAppFirst) { //just in case we can't open the native maps app for some reason, try opening in browser
                openMaps(context, false);
            }
        }
    }

    public static void callPhone(Context context) {
        try {
            // ACTION_DIAL only fills the number into the dialer; the user still starts the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(PIZZA_PHONE_URL));
            context.startActivity(callIntent);
        } catch (Exception ignore) {
        }
    }

    public static boolean isTablet(Context context) {
        // Large and extra-large screen sizes both count as tablets, because the size constants
        // increase with screen size.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setupWebViewSettings(WebView webView) {
        // Enable Javascript
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        //flash plugins
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //zoom
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
    }
}
