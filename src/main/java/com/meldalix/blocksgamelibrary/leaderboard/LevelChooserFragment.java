/*
 * Lets the player pick a difficulty for a new single game. Each of the three buttons is labelled
 * from the app's level labels. A click stores a new-game launch request with that difficulty and
 * opens the game screen. A flag blocks repeat selections until the fragment resumes, and both back
 * and the return button go to the main menu.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.screens.ToolbarFragment;

public class LevelChooserFragment extends ToolbarFragment<SingleGamePresenter> {

    /**
     * Guards selectLevel so only the first click starts a level; setupOnResume sets it back to
     * true.
     */
    private Boolean buttonsEnabled = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.bl_fragment_choose_level, container, false);

        // Each difficulty button gets its own listener carrying its Difficulty, and all three
        // funnel into selectLevel.
        Button button = (Button) rootView.findViewById(R.id.gameLevelEasyButton);
        button.setOnClickListener(new LevelClickListener(Difficulty.EASY));
        button.setText(getAppInfo().getLevelLabels().getDifficultyResId(Difficulty.EASY));
        button = (Button) rootView.findViewById(R.id.gameLevelMediumButton);
        button.setOnClickListener(new LevelClickListener(Difficulty.MEDIUM));
        button.setText(getAppInfo().getLevelLabels().getDifficultyResId(Difficulty.MEDIUM));
        button = (Button) rootView.findViewById(R.id.gameLevelHardButton);
        button.setOnClickListener(new LevelClickListener(Difficulty.HARD));
        button.setText(getAppInfo().getLevelLabels().getDifficultyResId(Difficulty.HARD));

        final Button returnButton = (Button) rootView.findViewById(R.id.gameMenuReturnButton);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void setupOnResume() {
        buttonsEnabled = true;
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] SingleGame - choose level";
    }

    /**
     * The flag is checked and cleared before calling into the presenter. Two quick clicks
     * therefore start at most one level, because the second finds buttonsEnabled false and does
     * nothing.
     */
    private synchronized void selectLevel(final Difficulty difficulty) {
        if (buttonsEnabled) {
            buttonsEnabled = false;

            getGame().startLevel(difficulty);
            getPresenter().showSingleGameScreen();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Back always returns to the main menu and reports true.
        getPresenter().showMainMenu();
        return true;
    }

    private final class LevelClickListener implements View.OnClickListener {
        private Difficulty difficulty;

        LevelClickListener(final Difficulty difficulty) {
            this.difficulty = difficulty;
        }

        @Override
        public void onClick(View v) {
            selectLevel(difficulty);
        }
    }
}
