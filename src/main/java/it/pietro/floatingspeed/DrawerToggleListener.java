/*
 * Drawer toggle for MapActivity that, on both opening and closing, resets the action bar title to
 * the activity title and invalidates the options menu so it is rebuilt for the new drawer state.
 */
package it.pietro.floatingspeed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {
    final MapActivity owner;

    DrawerToggleListener(MapActivity owner, Activity activity, DrawerLayout drawerLayout, int drawerOpenRes, int drawerCloseRes) {
        // The two resource ids are the accessibility strings the toggle announces for the open and
        // close actions.
        super(activity, drawerLayout, drawerOpenRes, drawerCloseRes);
        this.owner = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.owner.getSupportActionBar().setTitle(this.owner.getTitle());
        this.owner.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.owner.getSupportActionBar().setTitle(this.owner.getTitle());
        this.owner.invalidateOptionsMenu();
    }
}
