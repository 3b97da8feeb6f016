package com.meldalix.blocksallinonelibrary;

import static com.meldalix.app.AppDriver.button;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardView2;
import com.meldalix.blocksgamelibrary.leaderboard.LevelChooserFragment;
import com.meldalix.blocksgamelibrary.tabs.GameTabsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void everyTabStartsItsGameOnABoard() {
        for (String tag : new String[]{"blocks_levels", "blocks_remover", "blocks_tower", "blocks_rectangles",
                "blocks_shooter", "blocks_lines", "blocks_merger"}) {
            app.selectTab(tag);
            app.click(R.id.gameMenuNewSingleGameButton);
            if (app.screen() instanceof LevelChooserFragment) {
                app.click(R.id.gameLevelEasyButton);
            }
            Dialog start = ShadowDialog.getLatestDialog();
            if (start != null && start.isShowing()) {
                button(start, 0).performClick();
                app.idle();
            }

            assertTrue(tag, app.screen() instanceof BaseGameFragment);
            BoardView2 board = app.board();
            assertTrue(tag, board.getSizeX() > 2 && board.getSizeY() > 2);
            app.back();
            assertTrue(tag, app.screen() instanceof GameTabsFragment);
        }
    }
}
