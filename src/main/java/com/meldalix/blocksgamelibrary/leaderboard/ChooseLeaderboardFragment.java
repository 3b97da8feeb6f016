/*
 * Shows a choice of leaderboards and submits the score to the one picked. The easy, medium and
 * hard buttons are always wired, each passing its difficulty's label from LevelLabels to
 * submitLeaderboardScore through LevelClickListener. For multi-level apps a further section is
 * made visible and the simple-section caption is changed. That section's button passes the string
 * of the game's leaderboard resource. The return button and back both go to the main menu.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.config.LevelLabels;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.screens.ToolbarFragment;

public class ChooseLeaderboardFragment
        extends ToolbarFragment<LeaderboardItem> {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(
                R.layout.bl_fragment_choose_leaderboard, container, false);
        LevelLabels labels = getAppInfo().getLevelLabels();

        // Only the multi-level case touches this section; otherwise it keeps whatever visibility
        // the layout defines.
        if (getAppInfo().isMultiLevel()) {
            ret.findViewById(R.id.chooseMultiLevelLeaderboardLayout)
                    .setVisibility(View.VISIBLE);
            ((TextView) ret.findViewById(R.id.chooseSimpleLeaderboardTextView))
                    .setText(R.string.bl_menu_button_new_single_game);
            Button button = (Button) ret.findViewById(R.id.chooseMultiLevelLeaderboardButton);
            // getString resolves the resource ID once, here, so the listener holds a fixed string.
            button.setOnClickListener(
                    new LevelClickListener(getString(getGame().getLeaderboardResId())));
        }

        // Easy
        Button button = (Button) ret.findViewById(R.id.chooseSimpleLeaderboardLevelEasyButton);
        // These are two separate lookups: the listener gets the label string used for submission,
        // while the button text comes from a string resource ID for the same difficulty.
        button.setOnClickListener(new LevelClickListener(labels.getLabel(
                Difficulty.EASY)));
        button.setText(labels.getDifficultyResId(Difficulty.EASY));

        // Medium
        button = (Button) ret.findViewById(R.id.chooseSimpleLeaderboardLevelMediumButton);
        button.setOnClickListener(new LevelClickListener(labels.getLabel(
                Difficulty.MEDIUM)));
        button.setText(labels.getDifficultyResId(Difficulty.MEDIUM));

        // Hard
        button = (Button) ret.findViewById(R.id.chooseSimpleLeaderboardLevelHardButton);
        button.setOnClickListener(new LevelClickListener(labels.getLabel(
                Difficulty.HARD)));
        button.setText(labels.getDifficultyResId(Difficulty.HARD));

        // Return
        button = (Button) ret.findViewById(R.id.gameMenuReturnButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        return ret;
    }

    @Override
    public String getScreenName() {
        return "Choose google leaderboards level";
    }

    @Override
    protected boolean onBackPressed() {
        // Back always leads to the main menu, however this screen was reached.
        getPresenter().showMainMenu();
        return true;
    }

    /**
     * An inner, non-static class, so onClick can reach the fragment's presenter; the label is
     * fixed at construction.
     */
    private final class LevelClickListener implements View.OnClickListener {

        private String level;

        public LevelClickListener(String level) {
            this.level = level;
        }

        @Override
        public void onClick(View v) {
            getPresenter().submitLeaderboardScore(level);
        }
    }
}
