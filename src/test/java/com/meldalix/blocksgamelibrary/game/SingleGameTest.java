/*
 * Robolectric tests that play the levels game through its screen: placing and undoing a block,
 * saving on leave and continuing, the game-over dialogs, name entry, a signed-in player's score,
 * and a difficulty kept across continue. playMove picks a cell from the board's values and taps it
 * through AppDriver, and playToTheEnd repeats it until a dialog shows.
 */
package com.meldalix.blocksgamelibrary.game;

import static com.meldalix.app.AppDriver.title;
import static com.meldalix.app.AppDriver.button;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksallinonelibrary.R;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.HighScoresDao;
import com.meldalix.blocksgamelibrary.score.HighScoresFragment;
import com.meldalix.blocksgamelibrary.score.table.ScoreEntry;
import com.meldalix.blocksgamelibrary.score.table.ScoreTable;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.dreamers.NextBlockView;
import com.meldalix.levels.game.LevelsGameFragment;

import java.util.Iterator;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The levels game, as a single game screen: play, undo, leave and continue, game over.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleGameTest {

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /**
     * The levels tab is selected at start, so the new-game button opens the levels game screen.
     */
    private BoardView newGame() {
        app.click(R.id.gameMenuNewSingleGameButton);
        assertTrue(app.screen() instanceof LevelsGameFragment);
        return app.board();
    }

    /**
     * Places the next block on the first free cell, or, while the game has not scored, on the free
     * cell where it joins the most of its kind, so that a merge comes; false when the board is full.
     */
    private boolean playMove(BoardView board) {
        // A full cell scores 0, so only free cells can win, and only a strictly larger score
        // replaces the pick, which keeps the lowest x, then the lowest y, on ties.
        BoardValue[][] values = board.getBoardValues();
        BoardValue next = ((NextBlockView) app.find(R.id.nextBlock)).getNextValue();
        boolean scored = !"0".equals(app.text(R.id.gameYourScoreTextView));
        int[] cell = null;
        int most = 0;
        for (int x = 0; x < values.length; x++) {
            for (int y = 0; y < values[x].length; y++) {
                // Once the score is above "0", every free cell counts 1 and the first free cell is
                // taken; before that, group size steers toward a merge, so a gap between two equal
                // neighbours counts 3.
                int joined = values[x][y] != null ? 0 : scored ? 1 : joined(values, x, y, next);
                if (joined > most) {
                    most = joined;
                    cell = new int[]{x, y};
                }
            }
        }
        if (cell != null) {
            app.tap(board, cell[0], cell[1]);
        }
        // False only when no free cell was found, which ends the loop in playToTheEnd.
        return cell != null;
    }

    /** The size of the group that the value would make on the free cell x, y. */
    private static int joined(BoardValue[][] values, int x, int y, BoardValue value) {
        // The cell is filled only for the search and cleared after, since it was free on entry.
        values[x][y] = value;
        int joined = connected(values, x, y, value, new boolean[values.length][values[x].length]);
        values[x][y] = null;
        return joined;
    }

    private static int connected(BoardValue[][] values, int x, int y, BoardValue value, boolean[][] seen) {
        // Out of bounds, already counted or a different value ends a branch; values are compared
        // with != and so by identity.
        if (x < 0 || y < 0 || x >= values.length || y >= values[x].length || seen[x][y] || values[x][y] != value) {
            return 0;
        }
        seen[x][y] = true;
        return 1 + connected(values, x + 1, y, value, seen) + connected(values, x - 1, y, value, seen)
                + connected(values, x, y + 1, value, seen) + connected(values, x, y - 1, value, seen);
    }

    @Test
    public void aTouchPlacesTheNextBlockAndUndoTakesItBack() {
        BoardView board = newGame();
        // The later comparisons only mean something if this array does not follow later moves.
        BoardValue[][] before = board.getBoardValues();
        View undo = app.find(R.id.toolbarUndoMoveButton);
        assertFalse(undo.isEnabled());

        playMove(board);
        assertNotEquals(count(before), count(board.getBoardValues()));
        assertTrue(undo.isEnabled());

        undo.performClick();
        app.idle();
        // Undo restores the exact cells, not just their count.
        assertArrayEquals(before, board.getBoardValues());
        assertFalse(undo.isEnabled());
    }

    @Test
    public void leavingSavesTheGameEncryptedAndContinueRestoresIt() {
        BoardView board = newGame();
        playMove(board);
        playMove(board);
        BoardValue[][] played = board.getBoardValues();
        String score = app.text(R.id.gameYourScoreTextView);

        app.back();
        // The game is stored in a preferences file named for the game, under a versioned key; the
        // value must not contain the plain text marker, which shows it was written encrypted.
        String saved = app.activity.getSharedPreferences("blocks_levels_game_state", Context.MODE_PRIVATE)
                .getString("state_data_v15_2", null);
        assertNotNull(saved);
        assertFalse(saved.contains("game_state"));
        assertEquals(View.VISIBLE, app.find(R.id.gameMenuContinueGameButton).getVisibility());

        app.click(R.id.gameMenuContinueGameButton);
        BoardView restored = app.board();
        // Continue brings back both the cells and the score as they were when the game was left.
        assertArrayEquals(played, restored.getBoardValues());
        assertEquals(score, app.text(R.id.gameYourScoreTextView));
    }

    /** Plays moves until the game ends and returns the dialog it ends with. */
    private Dialog playToTheEnd(BoardView board) {
        Dialog dialog = null;
        // Stops at 200 moves, at the first showing dialog or when no free cell is left; the assert
        // fails if no dialog came.
        for (int move = 0; move < 200 && dialog == null && playMove(board); move++) {
            Dialog latest = ShadowDialog.getLatestDialog();
            dialog = latest != null && latest.isShowing() ? latest : null;
        }
        assertNotNull(dialog);
        return dialog;
    }

    /** Fills the local table with scores that no game reaches, so a game ends with the end dialog. */
    private void fillTheScoreTable() {
        HighScoresDao dao = new HighScoresDao(app.activity, "blocks_levels");
        ScoreTable full = dao.getScores(SortOrder.DESC);
        // Ten entries scored far above any game fill the table, so the score cannot rank and the
        // plain end dialog shows instead of the new-record one.
        for (int i = 0; i < 10; i++) {
            full.addEntry("Top" + i, 100000 + i, null);
        }
        dao.saveScores(full);
    }

    @Test
    public void aScoreOffTheFullTableEndsWithTheEndDialogAndPlayAgainStartsAfresh() {
        fillTheScoreTable();
        BoardView board = newGame();

        Dialog end = playToTheEnd(board);
        assertEquals(app.activity.getString(R.string.bl_end_game_dialog_end_game_title), title(end));

        // The second button plays again: the dialog closes and the score is back to 0.
        button(end, 1).performClick();
        app.idle();
        assertFalse(end.isShowing());
        assertEquals("0", app.text(R.id.gameYourScoreTextView));
    }

    @Test
    public void touchingOutsideTheEndDialogClosesIt() {
        fillTheScoreTable();
        Dialog end = playToTheEnd(newGame());

        View outside = end.findViewById(R.id.customDialogOutsideArea);
        // A down and an up on the dialog's outside area close it, as a tap would.
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        app.idle();
        assertFalse(end.isShowing());
    }

    @Test
    public void aSignedInPlayersScoreGoesToTheLeaderboardAndTheLocalTableAndUnlocksItsAchievements() {
        // Signing in first sends the score through the session and unlocks achievements in the API
        // client's recorded states.
        app.click(R.id.sign_in_button);
        BoardView board = newGame();

        Dialog signed = playToTheEnd(board);
        assertEquals(app.activity.getString(R.string.bl_end_game_dialog_congratulations_new_record_title), title(signed));
        assertEquals("local_player", new HighScoresDao(app.activity, "blocks_levels")
                .getScores(SortOrder.DESC).getBest().getNote());
        assertEquals(Long.valueOf(app.text(R.id.gameYourScoreTextView)),
                UserSession.getInstance().getScore("blocks_levels"));

        Map<String, Integer> achievements = app.activity.getController().getApiClient().getAchievementStates();
        for (int id : new int[]{R.string.achievement_levels_player, R.string.achievement_top_10_in_blocks_levels,
                R.string.achievement_top_100_in_blocks_levels, R.string.achievement_top_1000_in_blocks_levels}) {
            // The player, top 10, top 100 and top 1000 achievements must all be unlocked by this
            // one game.
            assertEquals(Integer.valueOf(com.google.android.gms.games.achievement.Achievement.STATE_UNLOCKED), achievements.get(app.activity.getString(id)));
        }

        signed.dismiss();
        app.back();
        Iterator<ScoreEntry> rows = new HighScoresDao(app.activity, "blocks_levels").getScores(SortOrder.DESC).iterator();
        // After leaving, the table holds exactly one row, named for the signed-in player.
        assertEquals("Player", rows.next().getName());
        assertFalse(rows.hasNext());
    }

    @Test
    public void aGameWithDifficultiesContinuesAtTheSameDifficulty() {
        app.selectTab("blocks_tower");
        app.click(R.id.gameMenuNewSingleGameButton);
        app.click(R.id.gameLevelHardButton);
        app.back();

        app.click(R.id.gameMenuContinueGameButton);
        BoardView board = app.board();
        // The continued board is as wide as the tower game's hard difficulty defines, so the
        // difficulty was kept with the saved game.
        assertEquals(com.meldalix.tower2.Difficulty.fromGameDifficulty(Difficulty.HARD).getWidth(), board.getSizeX());
    }

    @Test
    public void aRankedScoreAsksForANameAndOpensTheHighScoresAtItsRank() {
        BoardView board = newGame();
        Dialog dialog = playToTheEnd(board);
        assertEquals(app.activity.getString(R.string.bl_end_game_dialog_congratulations_new_record_title), title(dialog));
        EditText name = (EditText) dialog.findViewById(R.id.newRecordDialogNewRecordUsernameEditText);
        View ok = button(dialog, 0);

        // A two-letter name is rejected: the dialog stays open with an error on the field.
        name.setText("Al");
        ok.performClick();
        app.idle();
        assertTrue(dialog.isShowing());
        assertNotNull(name.getError());

        name.setText("Alice");
        ok.performClick();
        app.idle();
        assertTrue(app.screen() instanceof HighScoresFragment);
        // Rows are looked up by an id of 100000 plus the rank, so 100001 finds the first row,
        // where Alice's score sits.
        View row = app.screen().getView().findViewById(100000 + 1);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.highScoresUser)).getText().toString());
    }

    private static int count(BoardValue[][] values) {
        int count = 0;
        for (BoardValue[] column : values) {
            for (BoardValue value : column) {
                count += value == null ? 0 : 1;
            }
        }
        return count;
    }
}
