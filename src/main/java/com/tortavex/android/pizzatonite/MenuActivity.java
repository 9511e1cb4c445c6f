/*
 * Shows the dish list: onCreate inflates activity_menu and gives its ListView one plain text row
 * per menu_items string, in array order.
 */
package com.tortavex.android.pizzatonite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Screen listing the dishes of the shop's menu.
 */
public class MenuActivity extends ActionBarActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before findViewById, which would otherwise find no menuList.
        setContentView(R.layout.activity_menu);

        ListView menuList = (ListView)findViewById(R.id.menuList);
        menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.menu_items)));
    }
}
