package com.meldalix.blocksgamelibrary.game.multilevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldalix.app.AppDriver;
import com.meldalix.blocksallinonelibrary.R;
import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameState;
import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameStateDao;
import com.meldalix.blocksremover.stages.BoardFragment;
import com.meldalix.tower3.TowerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MultiLevelTest {

    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.customDialogTitle)).getText().toString();
    }

    private static View button(Dialog dialog, int index) {
        return ((ViewGroup) dialog.findViewById(R.id.customDialogButtonsContent)).getChildAt(index);
    }

    @Test
    public void theLevelsUpToTheBestStageAreOpenAndTheRestLocked() {
        app = new AppDriver();
        new MultiLevelGameStateDao(app.activity, "blocks_remover").save(new MultiLevelGameState(3, 1234));
        app.selectTab("blocks_remover");

        app.click(R.id.gameMenuNewLevelsGameButton);

        assertTrue(app.screen() instanceof ChooseLevelFragment);
        ViewGroup grid = (ViewGroup) app.find(R.id.multiLevelButtonsLayout);
        assertEquals(182, grid.getChildCount());
        assertTrue(grid.getChildAt(2).isEnabled());
        assertFalse(grid.getChildAt(3).isEnabled());
        assertEquals(app.activity.getString(R.string.bl_fragment_multi_level_game_choose_level_text_your_score, 1234L),
                app.text(R.id.multiLevelUserScoreTextView));
    }

    @Test
    public void backInALevelAsksWhetherToLeaveIt() {
        app = new AppDriver();
        app.selectTab("blocks_remover");
        app.click(R.id.gameMenuNewLevelsGameButton);
        ((ViewGroup) app.find(R.id.multiLevelButtonsLayout)).getChildAt(0).performClick();
        app.idle();
        assertTrue(app.screen() instanceof BoardFragment);
        assertEquals("1", app.text(R.id.gameLevelValueTextView));

        app.back();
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
        app = new AppDriver();
        app.selectTab("blocks_tower");
        app.click(R.id.gameMenuNewLevelsGameButton);
        ((ViewGroup) app.find(R.id.multiLevelButtonsLayout)).getChildAt(0).performClick();
        app.idle();
        assertTrue(app.screen() instanceof TowerFragment);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.bl_dialog_multi_level_stage_title, 1), title(intro));
        button(intro, 0).performClick();

        app.wait(Duration.ofSeconds(70));
        Dialog gameOver = ShadowDialog.getLatestDialog();
        assertTrue(gameOver.isShowing());
        assertEquals(app.activity.getString(R.string.bl_dialog_multi_level_game_over_title), title(gameOver));

        button(gameOver, 1).performClick();
        app.idle();
        assertFalse(gameOver.isShowing());
        assertTrue(app.screen() instanceof TowerFragment);
    }
}
