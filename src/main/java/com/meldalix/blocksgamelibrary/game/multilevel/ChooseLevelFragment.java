/*
 * Shows the level chooser: one button per level in a ButtonGridLayout, each with its level number
 * and a Roman stage numeral, unlocked up to the saved best level. onCreateView builds the buttons
 * once, and setupOnResume refreshes their look, click handlers and the best-score text. onResume
 * scrolls the grid so the best level is in view and starts listening for login changes, which show
 * or hide the high-scores button. Picking a level stores a new-game request on the model and opens
 * the game screen.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import com.meldalix.blocksgamelibrary.R;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameState;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.ToolbarFragment;
import com.meldalix.blocksgamelibrary.achievements.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseLevelFragment extends ToolbarFragment<MultiLevelModel> {

    /**
     * Buttons in list order, so index i matches position i of the model's level list;
     * updateButtons relies on that.
     */
    private List<LinearLayout> levelButtons = new ArrayList<>();

    /**
     * Cleared after the first pick so repeated taps start only one level; setupOnResume sets it
     * back.
     */
    private Boolean canSelect = true;

    /**
     * Created in onCreateView, added in onResume and removed in onDestroyView.
     */
    private LoginManager.LoginListener loginListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bl_fragment_multi_level_game_choose_level, container, false);

        Button returnButton = (Button) view.findViewById(R.id.multiLevelReturnButton);
        returnButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        populateLevelButtons(inflater, view);

        loginListener = createLoginListener();

        return view;
    }

    private LoginManager.LoginListener createLoginListener() {
        return new LoginManager.LoginListener() {
            @Override
            public void onLoginStateChanged(LoginManager.LoginState state) {
                if (LoginManager.LoginState.LOGGED_IN.equals(state)) {
                    updateHighScoresButton(true);
                } else if (LoginManager.LoginState.LOG_OUT.equals(state)) {
                    updateHighScoresButton(false);
                }
            }
        };
    }

    private void populateLevelButtons(LayoutInflater inflater, View view) {
        List<LevelParams> levels = getGame().getLevels();
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.multiLevelButtonsLayout);
        levelButtons.clear();
        int stage = 1;
        for (int i = 1; i < levels.size() + 1; i++) {
            LevelParams levelParams = levels.get(i - 1);
            // Inflated without a parent, so the root's XML layout params are not applied; the grid
            // measures each button to exactly one cell anyway.
            LinearLayout button = (LinearLayout) inflater.inflate(R.layout.bl_multi_level_button, null, false);
            TextView levelText = (TextView) button.findViewById(R.id.multiLevelButtonTextView);
            levelText.setText(String.valueOf(levelParams.getLevel()));
            TextView stageText = (TextView) button.findViewById(R.id.multiLevelButtonStageTextView);
            stageText.setText(toRoman(stage));
            layout.addView(button);
            levelButtons.add(button);

            if (levelParams.getProgress() == null || levelParams.getProgress().getLevel() == -1) {
                continue;
            }

            stage++;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginManager.getInstance().removeListener(loginListener);
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] MultiLevel - choose level";
    }

    /**
     * The global layout listener runs until it finds the grid, then removes itself after scrolling
     * so the best level's cell sits near the top, using getCellOffset. bestStage is loaded once,
     * before layout.
     */
    @Override
    public void onResume() {
        super.onResume();

        ButtonGridLayout gridLayout = (ButtonGridLayout)
                getView().findViewById(R.id.multiLevelButtonsLayout);
        ViewTreeObserver observer = gridLayout.getViewTreeObserver();
        final MultiLevelGameState bestStage = getGame().getBestStage();

        //auto-scroll choose level view
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View mainView = getView();
                        if (mainView != null) {
                            ButtonGridLayout gridLayout = (ButtonGridLayout)
                                    mainView.findViewById(R.id.multiLevelButtonsLayout);
                            if (gridLayout != null) {
                                ViewTreeObserver gridObserver = gridLayout.getViewTreeObserver();
                                Point offset = gridLayout.getCellOffset(bestStage.getLevel());
                                ViewGroup scrollView = (ViewGroup) mainView.findViewById(R.id.scrollView);

                                if (scrollView != null) {
                                    scrollView.scrollTo(0, offset.y);
                                }

                                // removeOnGlobalLayoutListener exists from API 16; older versions
                                // only have the older-named method.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    gridObserver.removeOnGlobalLayoutListener(this);
                                } else {
                                    gridObserver.removeGlobalOnLayoutListener(this);
                                }
                            }
                        }
                    }
                }
        );

        LoginManager.getInstance().addListener(loginListener);
    }

    /**
     * Runs on each resume, so picking is re-enabled and the buttons redraw from a best stage that
     * a finished game may have changed.
     */
    @Override
    public void setupOnResume() {
        canSelect = true;
        updateButtons();
    }

    @SuppressLint("SetTextI18n")
    private void updateButtons() {
        MultiLevelGameState bestStage = getGame().getBestStage();

        // While sign-in is in progress the high-scores button is left alone; the login listener
        // updates it once the state changes.
        if (!getGame().isSigningIn()) {
            updateHighScoresButton(getGame().isSignedIn());
        }

        TextView scoreText = (TextView) getView().findViewById(R.id.multiLevelUserScoreTextView);
        scoreText.setText(getString(R.string.bl_fragment_multi_level_game_choose_level_text_your_score, bestStage.getScore()));

        List<LevelParams> params = getGame().getLevels();

        // Each button is enabled first because only locked ones are disabled below. Example with
        // best level 5: buttons 1 to 4 show a full star, button 5 an empty star with bold text,
        // and 6 onward are locked and disabled.
        for (int i = 0; i < levelButtons.size(); i++) {
            LinearLayout button = levelButtons.get(i);
            button.setEnabled(true);

            if (i + 1 <= bestStage.getLevel()) {
                final LevelParams levelParams = params.get(i);
                button.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chooseLevel(levelParams);
                            }
                        }
                );
            }

            ImageView buttonImage = (ImageView) button.findViewById(R.id.multiLevelButtonImageView);
            TextView levelText = (TextView) button.findViewById(R.id.multiLevelButtonTextView);
            TextView stageText = (TextView) button.findViewById(R.id.multiLevelButtonStageTextView);

            if (i + 1 == bestStage.getLevel()) {
                levelText.setTypeface(null, Typeface.BOLD);
                buttonImage.setImageResource(R.drawable.bl_icon_star_empty);
                levelText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                stageText.setTextColor(ContextCompat.getColor(getContext(), R.color.whiteDarker));
            } else if (i + 1 > bestStage.getLevel()) {
                levelText.setTypeface(null, Typeface.NORMAL);
                buttonImage.setImageResource(R.drawable.bl_icon_locked);
                levelText.setTextColor(ContextCompat.getColor(getContext(), R.color.whiteTextDisabled));
                stageText.setTextColor(ContextCompat.getColor(getContext(), R.color.whiteTextDisabled));
                button.setEnabled(false);
            } else {
                levelText.setTypeface(null, Typeface.NORMAL);
                buttonImage.setImageResource(R.drawable.bl_icon_star);
                levelText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                stageText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }
    }

    /**
     * Synchronized together with canSelect, so only the first pick after a resume starts a level
     * and opens the screen.
     */
    private synchronized void chooseLevel(LevelParams levelParams) {
        if (canSelect) {
            canSelect = false;
            getGame().startLevel(levelParams);
            getPresenter().showMultilevelScreen();
        }
    }

    /**
     * When access is lost, a visible button becomes INVISIBLE and keeps its space; one already
     * hidden becomes GONE.
     */
    private void updateHighScoresButton(boolean canAccess) {
        if (getView() != null) {
            Button button = (Button) getView().findViewById(R.id.multilevelChooseLevelHighScoresGoogleButton);
            if (canAccess) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().submitLeaderboardScore(getString(getGame().getLeaderboardResId()));
                    }
                });
            } else if (button.getVisibility() == View.VISIBLE) {
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the numeral from lookup tables: thousands as repeated M, then hundreds, tens and
     * units. Example: 1994 gives u=4, t=9, h=9 and one thousand, so "M"+"CM"+"XC"+"IV" =
     * "MCMXCIV". Zero gives an empty string.
     */
    public String toRoman(int number) {
        String roman;
        String units[] = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
        String tens[] = {"X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC"};
        String hunds[] = {"C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM"};

        int u = number % 10;
        number = (number - u) / 10;
        int t = number % 10;
        number = (number - t) / 10;
        int h = number % 10;
        number = (number - h) / 10;

        roman = "";
        for (int l = 0; l < number; l++) {
            roman += "M";
        }

        if (h >= 1) {
            roman += hunds[h - 1];
        }

        if (t >= 1) {
            roman += tens[t - 1];
        }

        if (u >= 1) {
            roman += units[u - 1];
        }

        return String.valueOf(roman);
    }

    /**
     * Back always goes to the main menu and reports the event as handled.
     */
    @Override
    protected boolean onBackPressed() {
        getPresenter().showMainMenu();
        return true;
    }
}
