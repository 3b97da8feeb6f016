/*
 * Drives the main menu through one AppDriver per test, built with the test object and closed after
 * it. It covers a new game over a saved one, the difficulty chooser, how-to-play, the colour
 * manager and exit. Stored colours are read through ColorManager objects keyed by game tag, so a
 * pick on one tab can be checked against another tab's stored colours. pickColour and wheel find
 * the picker's ColorWheelView by its position inside the dialog content.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import static com.meldalix.app.AppDriver.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksallinonelibrary.R;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.colors.ColorManagerFragment;
import com.meldalix.blocksgamelibrary.colors.ColorSampleBlock;
import com.meldalix.blocksgamelibrary.colors.ColorWheelView;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.howtoplay.HowToPlayFragment;
import com.meldalix.blocksgamelibrary.tabs.GameTabsFragment;
import com.meldalix.levels.config.LevelsAppConfig;
import com.meldalix.levels.game.LevelsGameFragment;
import com.meldalix.tower.game.TowerGameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aNewGameOverASavedOneAsksToDeleteItFirst() {
        // Two taps on the first game's board before going back leave a game in progress behind.
        app.click(R.id.gameMenuNewSingleGameButton);
        BoardView board = app.board();
        app.tap(board, 0, 0);
        app.tap(board, 5, 5);
        app.back();

        app.click(R.id.gameMenuNewSingleGameButton);
        // The second new-game press asks first and stays on the tabs; button 0 confirms, and the
        // fresh game starts with score 0.
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertTrue(app.screen() instanceof GameTabsFragment);

        button(question, 0).performClick();
        app.idle();
        assertTrue(app.screen() instanceof LevelsGameFragment);
        assertEquals("0", app.text(R.id.gameYourScoreTextView));
    }

    @Test
    public void aGameWithDifficultiesAsksForOneBeforeItStarts() {
        app.selectTab("blocks_tower");

        app.click(R.id.gameMenuNewSingleGameButton);
        // The tower tab goes through the level chooser, and the hard button gives a board as wide
        // as the tower difficulty mapped from HARD.
        assertTrue(app.screen() instanceof LevelChooserFragment);

        app.click(R.id.gameLevelHardButton);
        assertTrue(app.screen() instanceof TowerGameScreen);
        BoardView board = app.board();
        assertEquals(com.meldalix.tower2.Difficulty.fromGameDifficulty(Difficulty.HARD).getWidth(), board.getSizeX());
    }

    @Test
    public void howToPlayShowsTheGamesTextsAndReturnsToTheMenu() {
        app.click(R.id.gameMenuHowToPlayButton);
        assertTrue(app.screen() instanceof HowToPlayFragment);
        LinearLayout texts = (LinearLayout) app.find(R.id.howToPlayTextViewsContainer);
        // One text view per config entry, the first showing the first how-to-play string.
        assertEquals(LevelsAppConfig.getInstance(app.activity).getEntries().size(), texts.getChildCount());
        assertEquals(app.activity.getString(R.string.bl_levels_how_to_play_one), ((TextView) texts.getChildAt(0)).getText().toString());

        app.click(R.id.gameMenuReturnButton);
        assertTrue(app.screen() instanceof GameTabsFragment);
    }

    @Test
    public void aColourPickedIsKeptUntilItsGamesResetAndThenThePickerShowsTheDefault() {
        app.click(R.id.gameMenuColorManagerButton);
        assertTrue(app.screen() instanceof ColorManagerFragment);
        ViewGroup samples = (ViewGroup) app.find(R.id.colorManagerSampleBlocksLayout);
        // The default tab shows three sample blocks.
        assertEquals(3, samples.getChildCount());
        // The default for the "dreamers" label of the levels tab is read before picking, so the
        // stored pick can be shown to differ from it.
        ColorManager levels = new ColorManager(app.activity, "blocks_levels");
        int levelsDefault = levels.getColor("dreamers");
        int picked = pickColour(samples, Color.rgb(0, 0, 255));
        assertEquals(picked, levels.getColor("dreamers"));
        assertNotEquals(levelsDefault, picked);

        app.click(R.id.gameMenuReturnButton);
        app.selectTab("blocks_merger");
        app.click(R.id.gameMenuColorManagerButton);
        samples = (ViewGroup) app.find(R.id.colorManagerSampleBlocksLayout);
        // The merger tab's first label is read from its sample block rather than written out.
        String name = ((ColorSampleBlock) samples.getChildAt(0)).getValue().getLabel();
        ColorManager merger = new ColorManager(app.activity, "blocks_merger");
        int mergerDefault = merger.getColor(name);
        pickColour(samples, Color.rgb(255, 0, 0));
        assertNotEquals(mergerDefault, merger.getColor(name));

        // Reset restores only the merger tab's colour: the levels pick survives, and reopening the
        // picker shows the merger default.
        app.click(R.id.colorManagerResetToDefaultButton);
        assertEquals(mergerDefault, merger.getColor(name));
        assertEquals(picked, levels.getColor("dreamers"));
        samples.getChildAt(0).performClick();
        app.idle();
        assertEquals(mergerDefault, wheel(ShadowDialog.getLatestDialog()).getColor());
    }

    /** Opens the picker of the first sample, turns its wheel to this colour and presses OK. */
    private int pickColour(ViewGroup samples, int colour) {
        samples.getChildAt(0).performClick();
        app.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ColorWheelView wheel = wheel(picker);
        wheel.setColor(colour);
        button(picker, 0).performClick();
        app.idle();
        return wheel.getColor();
    }

    private static ColorWheelView wheel(Dialog picker) {
        // Walks from the dialog content to its first child and then that child's first child, so
        // it depends on the picker's layout.
        return (ColorWheelView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.customDialogContent)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void exitLeavesForTheHomeScreen() {
        app.click(R.id.gameMenuExitButton);

        // Exit starts an activity with the home category rather than only finishing.
        Intent home = shadowOf(app.activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
