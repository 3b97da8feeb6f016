/*
 * Robolectric tests of the activity's tab screen: the tabs and menu shown on start, the tab
 * remembered across starts, a menu screen left with the back key, and the rating and links
 * buttons. Each test starts the app through AppDriver, which clears paused games and the user
 * session first.
 */
package com.meldalix.blocksallinonelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TabHost;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksgamelibrary.links.LinksFragment;
import com.meldalix.blocksgamelibrary.score.HighScoresFragment;
import com.meldalix.blocksgamelibrary.tabs.GameTabsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllInOneActivityTest {

    @Test
    public void startShowsATabPerGameAndTheLevelsMenu() {
        AppDriver app = new AppDriver();

        TabHost tabHost = (TabHost) app.activity.findViewById(R.id.blocksGameTabHost);
        // Seven tabs, one per game; the levels game is selected, its new-game button is visible
        // and the overlay is hidden.
        assertEquals(7, tabHost.getTabWidget().getTabCount());
        assertEquals("blocks_levels", tabHost.getCurrentTabTag());
        assertEquals(View.VISIBLE, app.find(R.id.gameMenuNewSingleGameButton).getVisibility());
        assertEquals(View.GONE, app.activity.findViewById(R.id.overlay).getVisibility());
    }

    @Test
    public void theChosenTabIsSelectedAgainOnTheNextStart() {
        AppDriver first = new AppDriver();
        first.selectTab("blocks_tower");
        // The first activity is fully torn down before the second starts, so the second can only
        // get the tab from what the first left behind.
        first.controller.pause().stop().destroy();

        AppDriver second = new AppDriver();

        assertEquals("blocks_tower", ((TabHost) second.activity.findViewById(R.id.blocksGameTabHost)).getCurrentTabTag());
    }

    @Test
    public void aMenuScreenOpensAndTheBackKeyReturnsToTheTabs() {
        AppDriver app = new AppDriver();

        app.click(R.id.gameMenuHighScoresButton);
        assertTrue(app.screen() instanceof HighScoresFragment);

        // Back pops the high-scores screen, and the tab fragment is shown again in the main
        // container.
        app.back();
        assertTrue(app.screen() instanceof GameTabsFragment);
    }

    @Test
    public void theTabHostButtonsOpenTheRatingAndTheLinks() {
        AppDriver app = new AppDriver();

        app.activity.findViewById(R.id.rateThisGameIconButton).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Clicking the stars starts a store-view intent for the app's own package.
        rate.findViewById(R.id.starsLayout).performClick();
        assertEquals("market://details?id=com.examplestudio.blocksallinone",
                shadowOf(app.activity).getNextStartedActivity().getDataString());

        app.activity.findViewById(R.id.webMeldaLixIconButton).performClick();
        // Idling lets the fragment transaction to the links screen run before the screen is
        // checked.
        app.idle();
        assertTrue(app.screen() instanceof LinksFragment);
        app.click(R.id.facebookIconButton);
        assertEquals("fb://profile/examplestudio", shadowOf(app.activity).getNextStartedActivity().getDataString());
        app.click(R.id.meldaLixLinksExitButton);
        assertTrue(app.screen() instanceof GameTabsFragment);
    }
}
