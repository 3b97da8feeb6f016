package com.meldalix.blocksallinonelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllInOneActivityTest {

    @Test
    public void startShowsTheTabHostWithTheLevelsMenu() {
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabHost tabHost = (TabHost) activity.findViewById(R.id.blocksGameTabHost);
        assertNotNull(tabHost);
        assertEquals("blocks_levels", tabHost.getCurrentTabTag());
        View newGame = activity.findViewById(R.id.gameMenuNewSingleGameButton);
        assertNotNull(newGame);
        assertEquals(View.VISIBLE, newGame.getVisibility());
    }
}
