/*
 * Navigator for the tabs activity. Fragments go into the signInAllFragment container, and the tab
 * host fragment is added and found again under the fixed tag TabHost, so both calls must keep the
 * same string.
 */
package com.meldalix.blocksgamelibrary.tabs;

import com.meldalix.blocksgamelibrary.R;
import android.support.v4.app.FragmentManager;

import com.meldalix.rating.RatingListener;
import com.meldalix.blocksgamelibrary.navigation.FragmentNavigator;

class TabsController extends FragmentNavigator {
    TabsController(FragmentManager fragmentManager, RatingListener analytics) {
        super(fragmentManager, analytics);
    }

    @Override
    protected int getContainerId() {
        return R.id.signInAllFragment;
    }

    void setTabHostFragment(GameTabsFragment tabHostFragment) {
        addFragment(tabHostFragment, "TabHost", false);
    }

    GameTabsFragment getTabHostFragment() {
        return (GameTabsFragment) fragmentManager.findFragmentByTag("TabHost");
    }
}
