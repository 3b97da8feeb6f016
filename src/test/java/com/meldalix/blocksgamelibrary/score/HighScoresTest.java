package com.meldalix.blocksgamelibrary.score;

import static com.meldalix.app.AppDriver.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksallinonelibrary.R;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.ScoreTable;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /**
     * Reads the user name in the row at a 1-based rank. A rank with no row makes findViewById
     * return null and this call throw, so missing rows are checked with assertNull on the row id
     * instead.
     */
    private String nameInRow(View screen, int rank) {
        return ((TextView) screen.findViewById(100000 + rank).findViewById(R.id.highScoresUser)).getText().toString();
    }

    @Test
    public void theSavedScoresAreListedBestFirstAndClearingAsksFirst() {
        // Scores are saved before the screen opens, so the list is built from storage. Bob is
        // added first, but the descending table puts Ann (50) at rank 1.
        HighScoresDao dao = new HighScoresDao(app.activity, "blocks_levels");
        ScoreTable scores = dao.getScores(SortOrder.DESC);
        scores.addEntry("Bob", 20, null);
        scores.addEntry("Ann", 50, null);
        dao.saveScores(scores);

        app.click(R.id.gameMenuHighScoresButton);
        View screen = app.screen().getView();
        assertEquals("Ann", nameInRow(screen, 1));
        assertEquals("Bob", nameInRow(screen, 2));

        app.click(R.id.gameMenuClearButton);
        // After dialog button 1 the scores stay, so Ann is still at rank 1.
        button(ShadowDialog.getLatestDialog(), 1).performClick();
        app.idle();
        assertEquals("Ann", nameInRow(screen, 1));

        app.click(R.id.gameMenuClearButton);
        // Button 0 goes through with the clear: row 100001 is gone, and a fresh DAO reads an empty
        // table, so the clear reached storage and not just the view.
        button(ShadowDialog.getLatestDialog(), 0).performClick();
        app.idle();
        assertNull(screen.findViewById(100001));
        assertTrue(new HighScoresDao(app.activity, "blocks_levels").getScores(SortOrder.DESC).isEmpty());
    }

    @Test
    public void aGameWithDifficultiesShowsATabOfScoresForEach() {
        // blocks_tower keeps one table per difficulty. Only MEDIUM is seeded, so the EASY tab must
        // show no rows.
        HighScoresDao dao = new HighScoresDao(app.activity, "blocks_tower");
        ScoreTable medium = dao.getScores(Difficulty.MEDIUM, SortOrder.DESC);
        medium.addEntry("Cid", 70, null);
        dao.saveScores(Difficulty.MEDIUM, medium);
        app.selectTab("blocks_tower");

        app.click(R.id.gameMenuHighScoresButton);
        TabHost tabs = findTabHost((ViewGroup) app.screen().getView());
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals("Cid", nameInRow(app.screen().getView().findViewById(R.id.tabLevelMedium), 1));
        assertNull(app.screen().getView().findViewById(R.id.tabLevelEasy).findViewById(100001));
    }

    @Test
    public void aLocalScoreUploadsToTheLeaderboardOnceConfirmed() {
        app.click(R.id.sign_in_button);
        HighScoresDao dao = new HighScoresDao(app.activity, "blocks_levels");
        ScoreTable scores = dao.getScores(SortOrder.DESC);
        scores.addEntry("Ann", 50, null);
        dao.saveScores(scores);

        app.click(R.id.gameMenuHighScoresButton);
        View row = app.screen().getView().findViewById(100001);
        // The upload asks for confirmation. After button 0, the row shows the signed-in player's
        // name and the stored entry's note becomes the player id, local_player.
        row.findViewById(R.id.highScoresUpload).performClick();
        app.idle();
        button(ShadowDialog.getLatestDialog(), 0).performClick();
        app.idle();

        assertEquals("Player", ((TextView) row.findViewById(R.id.highScoresUser)).getText().toString());
        assertEquals("local_player", new HighScoresDao(app.activity, "blocks_levels").getScores(SortOrder.DESC).getBest().getNote());
    }

    @Test
    public void aShortFlingKeepsTheDifficultyShown() {
        app.selectTab("blocks_tower");
        app.click(R.id.gameMenuHighScoresButton);
        TabHost tabs = findTabHost((ViewGroup) app.screen().getView());
        // The test starts on the middle tab, so a fling in either direction would have a tab to
        // move to.
        tabs.setCurrentTab(1);

        View.OnTouchListener swipe = shadowOf((ViewGroup) tabs).getOnTouchListener();
        long now = SystemClock.uptimeMillis();
        // The gesture moves 40 px left (200 to 160) in 20 ms, which the screen is expected to
        // treat as too short to change tabs.
        swipe.onTouch(tabs, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        swipe.onTouch(tabs, MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 180, 100, 0));
        swipe.onTouch(tabs, MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 160, 100, 0));
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void aLocalBestWithNoLeaderboardScoreIsSentThereOnSignIn() {
        HighScoresDao dao = new HighScoresDao(app.activity, "blocks_levels");
        ScoreTable scores = dao.getScores(SortOrder.DESC);
        scores.addEntry("Player", 50, "local_player");
        dao.saveScores(scores);

        app.click(R.id.sign_in_button);
        assertEquals(Long.valueOf(50), app.activity.getController().getApiClient().getBestScores()
                .get(app.activity.getString(R.string.leaderboard_blocks_levels)));
    }

    /**
     * Searches depth-first in child order and returns the first TabHost found, or null when the
     * tree has none.
     */
    private static TabHost findTabHost(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TabHost) {
                return (TabHost) child;
            }
            if (child instanceof ViewGroup) {
                TabHost found = findTabHost((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
