/*
 * Robolectric tests of AboutActivity, each on a fresh activity from start() and read through its
 * views. They cover the address split on phone and large screens, the map's marker, camera and
 * distance line, and the intents its buttons start. The map checks go through ShadowMapFragment's
 * static fields and a simulated GPS fix. The map URL and touch helper come from MainActivityTest,
 * so both screens are held to the same values.
 */
package com.tortavex.android.pizzatonite;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import playservices.ShadowMapFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AboutActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the views and the map
        // callback exist before a test reads them.
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneShowsTheAddressOnTwoLines() {
        AboutActivity activity = start();
        assertEquals("N/A \u00B7 100 Example Street", text(activity, R.id.address1));
        assertEquals("Sampleton, ON A0A 0A0", text(activity, R.id.address2));
    }

    /**
     * The large qualifier makes Robolectric resolve large-screen resources, where the whole
     * address sits in address1 and address2 is GONE.
     */
    @Test
    @Config(qualifiers = "large")
    public void tabletShowsTheWholeAddressOnLineOne() {
        AboutActivity activity = start();
        assertEquals("N/A \u00B7 100 Example Street Sampleton, ON A0A 0A0", text(activity, R.id.address1));
        assertEquals(View.GONE, activity.findViewById(R.id.address2).getVisibility());
    }

    @Test
    public void mapMarksTheShopAndLineOneFollowsTheUsersLocation() {
        AboutActivity activity = start();
        LatLng shop = new LatLng(Toolbox.PIZZA_LAT, Toolbox.PIZZA_LON);
        // The counts cover only this activity's map, since the shadow empties markers and camera
        // on every getMapAsync.
        assertEquals(1, ShadowMapFragment.markers.size());
        assertEquals(shop, ShadowMapFragment.markers.get(0).getPosition());
        assertEquals(shop, ShadowMapFragment.camera[0]);
        // camera keeps the arguments of the last camera update, here the shop and zoom 16.
        assertEquals(16f, ShadowMapFragment.camera[1]);

        // 3218.688 m, two miles, due north of the shop (a degree of latitude is about 111,050 m there).
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Toolbox.PIZZA_LAT + 3218.688 / 111050);
        fix.setLongitude(Toolbox.PIZZA_LON);
        // The shadow LocationManager hands the fix to the listener the map shadow registered when
        // location was enabled. Idling then runs whatever that delivery posted before the text is
        // read.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0 mi \u00B7 100 Example Street", text(activity, R.id.address1));
    }

    @Test
    public void buttonsOpenDirectionsCallAndSiteAndBackCloses() {
        AboutActivity activity = start();
        activity.findViewById(R.id.map_box).performClick();
        // getNextStartedActivity removes the oldest started intent, so each click's intent is read
        // before the next click.
        assertEquals(MainActivityTest.MAPS_URL, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.call_box).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5550100199"), dial.getData());
        activity.findViewById(R.id.site_box).performClick();
        assertEquals(WebPopupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View box = activity.findViewById(R.id.map_box);
        box.dispatchTouchEvent(MainActivityTest.touch(MotionEvent.ACTION_DOWN));
        assertTrue(activity.findViewById(R.id.map_icon).isSelected());
        box.dispatchTouchEvent(MainActivityTest.touch(MotionEvent.ACTION_UP));
        assertFalse(activity.findViewById(R.id.map_icon).isSelected());

        activity.findViewById(R.id.about_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
