/*
 * Follows the main screen's menu click into MenuActivity and checks that its list shows exactly
 * the menu_items strings, in order.
 */
package com.tortavex.android.pizzatonite;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void menuButtonOpensTheListOfDishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menuHolder).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        // Feeds the captured intent to MenuActivity rather than asserting its target class.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.menuList);
        String[] dishes = menu.getResources().getStringArray(R.array.menu_items);
        // The count is checked first, then each item, so a missing, extra or reordered dish fails;
        // an empty array passes with no rows.
        assertEquals(dishes.length, list.getAdapter().getCount());
        for (int i = 0; i < dishes.length; i++) {
            assertEquals(dishes[i], list.getAdapter().getItem(i));
        }
    }
}
