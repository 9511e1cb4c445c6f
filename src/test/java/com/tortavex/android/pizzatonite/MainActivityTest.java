/*
 * Robolectric tests of MainActivity: the twenty-page ViewPager and its arrows, and the slideshow
 * holder fitted to 1118:745 in both orientations. They also check the intents the call,
 * directions, like-us and about entries start, with fallbacks when an app is or is not installed.
 * click() taps a view and returns the intent it started.
 */
package com.tortavex.android.pizzatonite;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Package-private so AboutActivityTest holds its map button to the same coordinates and label.
     */
    static final String MAPS_URL = "http://maps.google.com/maps?f=d&daddr=42.396923,-82.178108 (Example Eatery)";

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void arrowsAndSwipesMoveThroughTwentyPages() {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        View left = activity.findViewById(R.id.arrowLeftImageView);
        View right = activity.findViewById(R.id.arrowRightImageView);
        assertEquals(20, pager.getAdapter().getCount());
        // Enabled state is read on the arrow images while clicks go to the arrowLeft and
        // arrowRight holders; on page 0 the left image is off and a left click leaves the pager at
        // 0.
        assertFalse(left.isEnabled());
        assertTrue(right.isEnabled());

        activity.findViewById(R.id.arrowLeft).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.arrowRight).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(left.isEnabled());
        activity.findViewById(R.id.arrowLeft).performClick();
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(19);
        assertTrue(left.isEnabled());
        assertFalse(right.isEnabled());
        activity.findViewById(R.id.arrowRight).performClick();
        assertEquals(19, pager.getCurrentItem());
    }

    @Test
    public void slideshowHolderIsFittedToTheReferenceRatio() {
        for (String orientation : new String[] {"port", "land"}) {
            // Qualifiers apply only to activities built afterwards, so each pass builds its own
            // activity and idles the looper so posted layout work runs before sizes are read.
            RuntimeEnvironment.setQualifiers(orientation);
            MainActivity activity = start();
            shadowOf(Looper.getMainLooper()).idle();
            View holder = activity.findViewById(R.id.slideshowHolder);
            RelativeLayout.LayoutParams holderParams = (RelativeLayout.LayoutParams) holder.getLayoutParams();
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) activity.findViewById(R.id.bgButtons).getLayoutParams();

            // The orientation is the failure message; 1118/745 is about 1.5007, so width/height
            // must fall between about 1.4907 and 1.5107.
            assertEquals(orientation, 1118f / 745f, (float) holder.getWidth() / holder.getHeight(), 0.01f);
            // Equal side margins centre the holder, and the button bar takes the same ones so both
            // line up.
            assertEquals(holderParams.leftMargin, holderParams.rightMargin);
            assertEquals(holderParams.leftMargin, buttonParams.leftMargin);
            assertEquals(holderParams.rightMargin, buttonParams.rightMargin);
        }
    }

    @Test
    public void callNowDialsTheShop() {
        Intent intent = click(start(), R.id.callNowHolder);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals(Uri.parse("tel:5550100199"), intent.getData());
    }

    @Test
    public void directionsOpenTheMapsAppOrElseAnyHandler() {
        Intent pinned = click(start(), R.id.getDirectionsHolder);
        assertEquals(Intent.ACTION_VIEW, pinned.getAction());
        assertEquals(MAPS_URL, pinned.getDataString());
        assertEquals("com.google.android.apps.maps", pinned.getComponent().getPackageName());

        // Without the maps app only a browser handles the URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The filter needs CATEGORY_DEFAULT because startActivity adds that category to implicit
        // intents, and a filter without it would not match.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        Intent any = click(start(), R.id.getDirectionsHolder);
        assertEquals(MAPS_URL, any.getDataString());
        // A null component means an implicit intent left for any resolving handler; after
        // checkActivities(true), a start no registered activity resolves throws
        // ActivityNotFoundException instead of being recorded.
        assertNull(any.getComponent());
    }

    @Test
    public void likeUsOpensTheFacebookAppOnlyWhenInstalled() {
        // With no package of that name installed the web page URL is expected; after
        // installPackage the same click must yield the profile URI.
        assertEquals("https://www.facebook.com/pages/Example-Eatery/1000000000000000",
                click(start(), R.id.likeUsHolder).getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        assertEquals("fb://profile/1000000000000000", click(start(), R.id.likeUsHolder).getDataString());
    }

    @Test
    public void touchingAboutHighlightsItsIconAndOpensTheAboutScreen() {
        MainActivity activity = start();
        View holder = activity.findViewById(R.id.aboutHolder);
        View icon = activity.findViewById(R.id.aboutImageView);

        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertTrue(icon.isSelected());
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertFalse(icon.isSelected());
        // Idles the main looper before reading the started intent, so work the touch handler
        // posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a touch at (1, 1), inside the view, with down time and event time both now and no
     * meta keys.
     */
    static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }
}
