/*
 * Plays each tab's game far enough to get a board, and checks the shooter's cascade: matched
 * blocks shrink in their own look, the board takes no input until the second match has ended, and
 * the score counts both matches. A new AppDriver is built for each test and closed after it.
 */
package com.meldalix.blocksallinonelibrary;

import static com.meldalix.app.AppDriver.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.leaderboard.LevelChooserFragment;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.tabs.GameTabsFragment;
import com.meldalix.shooter.board.NextBlockView;
import com.meldalix.shooter.board.ShooterBlockValue;
import com.meldalix.shooter.board.ShooterBlockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
            // Games with difficulties show a level chooser first; picking easy lets every tab
            // reach a board the same way.
            if (app.screen() instanceof LevelChooserFragment) {
                app.click(R.id.gameLevelEasyButton);
            }
            // A start dialog, when one shows, is confirmed with its leftmost button;
            // getLatestDialog can still return a dialog from an earlier tab, hence the isShowing
            // check.
            Dialog start = ShadowDialog.getLatestDialog();
            if (start != null && start.isShowing()) {
                button(start, 0).performClick();
                app.idle();
            }

            assertTrue(tag, app.screen() instanceof BaseGameFragment);
            BoardView board = app.board();
            // Each board must be at least 3 cells wide and 3 high.
            assertTrue(tag, board.getSizeX() > 2 && board.getSizeY() > 2);
            app.back();
            assertTrue(tag, app.screen() instanceof GameTabsFragment);
        }
    }

    @Test
    public void shooterBlocksShrinkInTheirOwnLookAndACascadeKeepsInputOffUntilItEnds() {
        app.selectTab("blocks_shooter");
        app.click(R.id.gameMenuNewSingleGameButton);
        // The longer wait lets the new game's start-up tasks on the main looper finish before the
        // board is rewritten.
        app.wait(Duration.ofSeconds(5));
        BoardView board = app.board();
        for (int x = 0; x < board.getSizeX(); x++) {
            for (int y = 0; y < board.getSizeY(); y++) {
                board.setValueAt(new Point(x, y), null);
            }
        }
        // The dropped block joins two of its kind on the bottom row; the block above the right
        // one then falls between two of another kind.
        int bottom = board.getSizeY() - 1;
        ShooterBlockValue dropped = ((NextBlockView) app.find(R.id.nextBlock)).getNextValue();
        // The next kind in enum order, wrapping to the first, differs from the dropped kind
        // whenever at least two kinds exist.
        ShooterBlockValue other = ShooterBlockValue.values()[(dropped.ordinal() + 1) % ShooterBlockValue.values().length];
        board.setValueAt(new Point(0, bottom), dropped);
        board.setValueAt(new Point(2, bottom), dropped);
        board.setValueAt(new Point(2, bottom - 1), other);
        board.setValueAt(new Point(3, bottom), other);
        board.setValueAt(new Point(4, bottom), other);

        // Touches column 1 of the bottom row without idling, so the shrink animations are still
        // attached when they are counted.
        app.touch(board, MotionEvent.ACTION_DOWN, 1, 0);
        app.touch(board, MotionEvent.ACTION_UP, 1, 0);
        int shrinking = 0;
        for (int i = 0; i < board.getChildCount(); i++) {
            View block = board.getChildAt(i);
            if (block instanceof ShooterBlockView && block.getAnimation() != null) {
                assertNotNull(((ShooterBlockView) block).getDefaultBlockStyle());
                shrinking++;
            }
        }
        // Three blocks shrink: the dropped one and the two of its kind beside it.
        assertEquals(3, shrinking);

        // Runs tasks one at a time, at most 100, until (3, bottom) empties: the block at (2,
        // bottom-1) falls between the pair of the other kind and makes the second match.
        for (int step = 0; step < 100 && board.getValueAt(new Point(3, bottom)) != null; step++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(board.getValueAt(new Point(3, bottom)));
        // A touch at column 7 must place nothing, because input stays off until the whole cascade
        // has ended.
        app.touch(board, MotionEvent.ACTION_DOWN, 7, 0);
        app.touch(board, MotionEvent.ACTION_UP, 7, 0);
        assertNull(board.getValueAt(new Point(7, bottom)));
        app.idle();
        // After idling, the score is 6 for the two matches of three.
        assertEquals("6", app.text(R.id.gameYourScoreTextView));
    }
}
