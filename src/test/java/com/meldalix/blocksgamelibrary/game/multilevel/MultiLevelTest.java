/*
 * Drives the app's multi-level mode under Robolectric. Each test builds an AppDriver, often seeds
 * a saved best stage through MultiLevelGameStateDao, then opens a game tab and a level from the
 * chooser grid. It then checks screens, dialogs, saved state and board contents. The app field is
 * assigned inside each test or helper, and close needs it set. Moves are picked by groupOfThree
 * and collect, a flood fill that finds a cell joined to at least two same-valued neighbours.
 * cellsAndArrows flattens the board and its arrows into one string so the board can be compared
 * before and after an undo.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import static com.meldalix.app.AppDriver.title;
import static com.meldalix.app.AppDriver.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksallinonelibrary.R;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameState;
import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameStateDao;
import com.meldalix.blocksgamelibrary.game.multilevel.ui.WinScreen;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksremover.stages.BoardFragment;
import com.meldalix.board.logic.BoardPhysics;
import com.meldalix.dream.blocks.DreamBlockType;
import com.meldalix.tower3.TowerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MultiLevelTest {

    /**
     * Assigned per test rather than at declaration, so a test can create the driver, seed saved
     * state through app.activity, and only then open a level.
     */
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    /** Starts the app on the tab of this game and opens its first level from the level chooser. */
    private void openTheFirstLevel(String tag) {
        app = new AppDriver();
        openLevel(tag, 1);
    }

    /** Opens this level of the game on this tab from the level chooser. */
    private void openLevel(String tag, int level) {
        app.selectTab(tag);
        app.click(R.id.gameMenuNewLevelsGameButton);
        ((ViewGroup) app.find(R.id.multiLevelButtonsLayout)).getChildAt(level - 1).performClick();
        // Runs queued main-looper work so the level screen is current before the caller inspects
        // it.
        app.idle();
    }

    @Test
    public void theLevelsUpToTheBestStageAreOpenAndTheRestLocked() {
        app = new AppDriver();
        // Best stage 3 and score 1234 are saved before the chooser is opened, so the grid and
        // score text are built from them.
        new MultiLevelGameStateDao(app.activity, "blocks_remover").save(new MultiLevelGameState(3, 1234));
        app.selectTab("blocks_remover");

        app.click(R.id.gameMenuNewLevelsGameButton);

        assertTrue(app.screen() instanceof ChooseLevelFragment);
        ViewGroup grid = (ViewGroup) app.find(R.id.multiLevelButtonsLayout);
        // There are 182 level buttons; with best stage 3, children 0 to 2 (levels 1 to 3) are
        // enabled and child 3 (level 4) is the first locked one.
        assertEquals(182, grid.getChildCount());
        assertTrue(grid.getChildAt(2).isEnabled());
        assertFalse(grid.getChildAt(3).isEnabled());
        assertEquals(app.activity.getString(R.string.bl_fragment_multi_level_game_choose_level_text_your_score, 1234L),
                app.text(R.id.multiLevelUserScoreTextView));
    }

    @Test
    public void backInALevelAsksWhetherToLeaveIt() {
        openTheFirstLevel("blocks_remover");
        assertTrue(app.screen() instanceof BoardFragment);
        assertEquals("1", app.text(R.id.gameLevelValueTextView));

        app.back();
        // Back does not leave the level but opens a confirm dialog; its button 2 closes the dialog
        // and keeps the board, while button 0 at the second back returns to the chooser.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.bl_dialog_multi_level_exit_game_title), title(exit));
        button(exit, 2).performClick();
        app.idle();
        assertFalse(exit.isShowing());
        assertTrue(app.screen() instanceof BoardFragment);

        app.back();
        button(ShadowDialog.getLatestDialog(), 0).performClick();
        app.idle();
        assertTrue(app.screen() instanceof ChooseLevelFragment);
    }

    @Test
    public void aTimedLevelOpensWithItsStageAndEndsWhenTheTimeRunsOut() {
        openTheFirstLevel("blocks_tower");
        assertTrue(app.screen() instanceof TowerFragment);
        // A timed tower level first shows a stage dialog titled with stage 1, and its first button
        // closes it before play.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.bl_dialog_multi_level_stage_title, 1), title(intro));
        button(intro, 0).performClick();

        ProgressBar timeBar = (ProgressBar) app.find(R.id.gameBoardProgressBar);
        // Two samples ten seconds apart show a determinate bar that is above zero after 10 s and
        // higher after 20 s.
        app.wait(Duration.ofSeconds(10));
        int progress = timeBar.getProgress();
        app.wait(Duration.ofSeconds(10));
        assertFalse(timeBar.isIndeterminate());
        assertTrue(progress > 0 && timeBar.getProgress() > progress);

        // By 70 s in total the time has run out and a game-over dialog is showing; its button 1
        // closes it and stays on the tower screen.
        app.wait(Duration.ofSeconds(50));
        Dialog gameOver = ShadowDialog.getLatestDialog();
        assertTrue(gameOver.isShowing());
        assertEquals(app.activity.getString(R.string.bl_dialog_multi_level_game_over_title), title(gameOver));

        button(gameOver, 1).performClick();
        app.idle();
        assertFalse(gameOver.isShowing());
        assertTrue(app.screen() instanceof TowerFragment);
    }

    @Test
    public void aLevelClearedAtItsTargetOffersTheNextLevelAndSavesTheBestStage() {
        openTheFirstLevel("blocks_tower");
        button(ShadowDialog.getLatestDialog(), 0).performClick();
        BoardView board = app.board();

        Dialog cleared = null;
        // Up to 100 moves, each a down and up touch on a cell from groupOfThree followed by 300 ms
        // to settle. The loop stops as soon as the latest dialog is showing, and that dialog is
        // taken as the cleared one; if none shows, cleared stays null and the title check fails.
        for (int move = 0; move < 100 && cleared == null; move++) {
            int[] cell = groupOfThree(board.getBoardValues());
            app.touch(board, MotionEvent.ACTION_DOWN, cell[0], cell[1]);
            app.touch(board, MotionEvent.ACTION_UP, cell[0], cell[1]);
            app.wait(Duration.ofMillis(300));
            Dialog latest = ShadowDialog.getLatestDialog();
            cleared = latest.isShowing() ? latest : null;
        }
        assertEquals(app.activity.getString(R.string.bl_dialog_multi_level_cleared_title, 1), title(cleared));
        // Clearing level 1 stores best stage 2 for the tower tab.
        assertEquals(2, new MultiLevelGameStateDao(app.activity, "blocks_tower").load().getLevel());

        // Button 1 of the cleared dialog moves straight on to level 2.
        button(cleared, 1).performClick();
        app.idle();
        assertFalse(cleared.isShowing());
        assertEquals("2", app.text(R.id.gameLevelValueTextView));
    }

    @Test
    public void undoInARemoverLevelGivesBackTheBoardWithItsArrowsAndTheScore() {
        app = new AppDriver();
        // Best stage 160 unlocks level 160, whose board is expected to carry arrows.
        new MultiLevelGameStateDao(app.activity, "blocks_remover").save(new MultiLevelGameState(160, 0));
        openLevel("blocks_remover", 160);
        BoardView board = app.board();
        String before = cellsAndArrows(board);
        String score = app.text(R.id.multiLevelTotalScoreTextView);
        assertTrue(before.contains("ARROW"));
        // Every cell holding an arrow is set to null in plain, so groupOfThree, which skips null
        // cells, never picks an arrow cell.
        BoardValue[][] plain = board.getBoardValues();
        for (int x = 0; x < plain.length; x++) {
            for (int y = 0; y < plain[x].length; y++) {
                plain[x][y] = ((BoardFragment) app.screen()).getArrowAt(new Point(x, y)) == null ? plain[x][y] : null;
            }
        }

        int[] cell = groupOfThree(plain);
        app.tap(board, cell[0], cell[1]);
        // The move must change the total score so that the undo below has something to restore;
        // board string and score must both come back.
        assertNotEquals(score, app.text(R.id.multiLevelTotalScoreTextView));
        app.click(R.id.toolbarUndoMoveButton);
        assertEquals(before, cellsAndArrows(board));
        assertEquals(score, app.text(R.id.multiLevelTotalScoreTextView));
    }

    @Test
    public void howToScoreShowsTheTextOfTheStageTheLevelIsIn() {
        app = new AppDriver();
        // Level 2 is unlocked, yet the how-to-score dialog is titled with stage 1, so level 2
        // still belongs to the first stage.
        new MultiLevelGameStateDao(app.activity, "blocks_tower").save(new MultiLevelGameState(2, 0));
        openLevel("blocks_tower", 2);
        assertEquals("2", app.text(R.id.gameLevelValueTextView));

        app.click(R.id.gameToolbarHowToScoreButton);
        Dialog stage = ShadowDialog.getLatestDialog();
        assertTrue(stage.isShowing());
        assertEquals(app.activity.getString(R.string.bl_dialog_multi_level_stage_title, 1), title(stage));
    }

    @Test
    public void closingAnEmptiedColumnTakesTheArrowsOutOfTheLastColumn() {
        openTheFirstLevel("blocks_remover");
        BoardFragment screen = (BoardFragment) app.screen();
        // Column 0 is emptied of values and arrows, and every cell of the last column gets
        // ARROW_LEFT, before resolveMatches runs on the screen directly.
        int last = screen.getSizeX() - 1;
        for (int y = 0; y < screen.getSizeY(); y++) {
            screen.setValueAt(new Point(0, y), null);
            screen.setArrow(new Point(0, y), null);
            screen.setArrow(new Point(last, y), DreamBlockType.ARROW_LEFT);
        }

        new BoardPhysics().resolveMatches(screen);
        // Closing the empty column shifts each arrow one column left, leaving the last column with
        // none.
        for (int y = 0; y < screen.getSizeY(); y++) {
            assertEquals(DreamBlockType.ARROW_LEFT, screen.getArrowAt(new Point(last - 1, y)));
            assertNull(screen.getArrowAt(new Point(last, y)));
        }
    }

    @Test
    public void theLevelGridCountsItsColumnsInsideItsPadding() {
        app = new AppDriver();
        ButtonGridLayout grid = new ButtonGridLayout(app.activity);
        // Cell is the button width. The padding is half a cell at left and right and a quarter
        // cell at top and bottom.
        int cell = app.activity.getResources().getDimensionPixelSize(R.dimen.multiLevelButtonWidth);
        grid.setPadding(cell / 2, cell / 4, cell / 2, cell / 4);
        for (int i = 0; i < 10; i++) {
            grid.addView(new FrameLayout(app.activity));
        }

        // Six cell widths minus half a cell of padding on each side leaves five cell widths
        // inside.
        int width = cell * 6;
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Five columns, so two rows of cells between the top and bottom padding.
        assertEquals(2 * cell + cell / 2, grid.getMeasuredHeight());
    }

    @Test
    public void theWinScreenHidesOnlyItselfWhenDismissed() {
        app = new AppDriver();
        FrameLayout container = new FrameLayout(app.activity);
        WinScreen win = new WinScreen(app.activity, app.activity.getResources(), container);
        // A one-element array so the lambda passed to show can record that it ran.
        boolean[] dismissed = {false};

        win.show(() -> dismissed[0] = true);
        assertTrue(win.isShowing());
        // Dismissing runs the callback given to show and hides the win screen, while the container
        // it was built on stays visible.
        win.dismiss();
        assertTrue(dismissed[0]);
        assertFalse(win.isShowing());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    /**
     * Appends "value/arrow " for each cell, column by column, using each object's toString. Two
     * results match only when every value and arrow matches.
     */
    private String cellsAndArrows(BoardView board) {
        StringBuilder cells = new StringBuilder();
        for (int x = 0; x < board.getSizeX(); x++) {
            for (int y = 0; y < board.getSizeY(); y++) {
                Point point = new Point(x, y);
                cells.append(board.getValueAt(point)).append('/').append(((BoardFragment) app.screen()).getArrowAt(point)).append(' ');
            }
        }
        return cells.toString();
    }

    /** A cell whose block joins at least two neighbours of its own value. */
    private static int[] groupOfThree(BoardValue[][] values) {
        for (int x = 0; x < values.length; x++) {
            for (int y = 0; y < values[x].length; y++) {
                Set<Integer> group = new HashSet<>();
                // For a null cell collect returns at once, leaving the group empty, so the null
                // check below also guards that case.
                collect(values, x, y, values[x][y], group);
                if (values[x][y] != null && group.size() > 2) {
                    return new int[]{x, y};
                }
            }
        }
        throw new AssertionError("no move left");
    }

    /**
     * Recursive four-neighbour flood fill. It stops off the array, using each column's own length,
     * on a null or different value, or when the cell's key is already in the group. The key x *
     * 1000 + y turns (2, 5) into 2005 and stays distinct while y is below 1000.
     */
    private static void collect(BoardValue[][] values, int x, int y, BoardValue value, Set<Integer> group) {
        if (x < 0 || y < 0 || x >= values.length || y >= values[x].length || value == null
                || !value.equals(values[x][y]) || !group.add(x * 1000 + y)) {
            return;
        }
        collect(values, x + 1, y, value, group);
        collect(values, x - 1, y, value, group);
        collect(values, x, y + 1, value, group);
        collect(values, x, y - 1, value, group);
    }
}
