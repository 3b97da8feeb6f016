/*
 * Serves as the Android fragment view of a multi-level game. It attaches to the presenter in
 * onStart and detaches in onStop, and it turns presenter calls into dialogs, an intro screen,
 * toolbar fields and interstitial ads. The player's choices in those dialogs call back into the
 * presenter, and state errors are reported to the crash reporter instead of being thrown. Each
 * dialog is kept in a field, so a second request while one is showing is ignored and onPause can
 * close it. A counter of consecutive failures decides when the game-over dialog is told to offer
 * an ad.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.ads.BannerAd;
import com.meldalix.ads.InterstitialAd;
import com.meldalix.ads.InterstitialListener;
import com.meldalix.app.CrashReporter;
import com.meldalix.blocksgamelibrary.R;
import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.dialog.OkDialogBuilder;
import com.meldalix.blocksgamelibrary.dialog.OkDialogContent;
import com.meldalix.blocksgamelibrary.dialog.TextSpec;
import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.NotSupportedStateTransitionDetected;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.multilevel.ui.MultiLevelDialogs;
import com.meldalix.blocksgamelibrary.game.multilevel.ui.WinScreen;

/**
 * The base fragment implementation
 *
 * @param <V> - Type of the board value
 * @param <C> - Type of the presenter
 * @param <B> - Type of the board view
 */
public abstract class MultiLevelScreen<V extends BoardValue,
        C extends MultiLevelPresenter,
        B extends BoardView<V, ?>>

        extends BaseGameFragment<V, C, B>
        implements MultiLevelView<V> {

    /**
     * Each dialog field holds the last dialog built of its kind. Its isShowing check blocks a
     * duplicate and lets onPause dismiss it.
     */
    AnimatedDialog resultDialog;
    MultiLevelDialogs dialogFactory;
    InterstitialAd adController;
    WinScreen levelIntro;
    AnimatedDialog levelCompleteDialog;
    AnimatedDialog lastLevelDialog;
    AnimatedDialog retryDialog;
    AnimatedDialog pauseDialog;

    /**
     * Counts game-over dialogs since the last success; the level-cleared and last-level dialogs
     * reset it to zero.
     */
    private int failureCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        assert view != null;

        // The dialog factory, ad controller and intro screen are created here, so the later dialog
        // and ad methods rely on onCreateView having run.
        dialogFactory = new MultiLevelDialogs(getContext(), getAppInfo().getIconResId());
        adController = new InterstitialAd(getContext(), getAppInfo().getTextSource().getDescription());

        FrameLayout frame = view.findViewById(R.id.mainFrame);
        //noinspection ConstantConditions
        levelIntro = new WinScreen(getContext(), getResources(), frame);
        return view;
    }

    @Override
    protected BannerAd createAdBanner(LayoutInflater inflater, LinearLayout adViewContainer) {
        return new BannerAd(getAppInfo().getTextSource().getTitle(), inflater, adViewContainer);
    }

    /**
     * The how-to-score button asks the presenter for the next level, which shows that level's text
     * or the all-completed screen.
     */
    @Override
    protected void onHowToScoreClicked() {
        ((MultiLevelPresenter) getGame()).showNextLevel();
    }

    /**
     * Attaching here and detaching in onStop means the presenter holds this fragment only between
     * start and stop, and restores state on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MultiLevelPresenter) getGame()).attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            ((MultiLevelPresenter) getGame()).detachView();
        } catch (NotSupportedStateTransitionDetected ex) {
            CrashReporter.reportException(ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the first showing dialog in this order is dismissed.
        if (levelCompleteDialog != null && levelCompleteDialog.isShowing()) {
            levelCompleteDialog.dismiss();
        } else if (lastLevelDialog != null && lastLevelDialog.isShowing()) {
            lastLevelDialog.dismiss();
        } else if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        } else if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        } else if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    @Override
    public void setupOnResume() {
        super.setupOnResume();
    }

    private void openLevelChooser() {
        showOverlay();
        getPresenter().showLevelChooser();
    }

    @Override
    public void showAllLevelsCompleted() {
        getPresenter().showHowToPlayFromMultiLevelGame();
    }

    @Override
    protected boolean onBackPressed() {
        // The pause menu opens only when there is state to keep and it is not already open.
        // saveState runs first, so the game is paused and snapshotted while the menu shows.
        if (((MultiLevelPresenter) getGame()).hasSavedState() && (pauseDialog == null || !pauseDialog.isShowing())) {
            try {
                ((MultiLevelPresenter) getGame()).saveState();
            } catch (NotSupportedStateTransitionDetected ex) {
                CrashReporter.reportException(ex);
            }
            pauseDialog = dialogFactory.showExitConfirm(new MultiLevelDialogs.ExitDialogListener() {
                @Override
                public void onExit() {
                    // Blanks the game before switching to the level chooser.
                    try {
                        ((MultiLevelPresenter) getGame()).startGame();
                        openLevelChooser();
                    } catch (NotSupportedStateTransitionDetected e) {
                        CrashReporter.reportException(e);
                    }

                }

                @Override
                public void onRestartLevel() {
                    // advanceLevel blanks the board and starts again without the level's text.
                    try {
                        ((MultiLevelPresenter) getGame()).advanceLevel();
                    } catch (NotSupportedStateTransitionDetected e) {
                        CrashReporter.reportException(e);
                    }
                }

                @Override
                public void onBackToGame() {
                    ((MultiLevelPresenter) getGame()).refreshState();
                }
            });
            pauseDialog.show();
        } else if (levelIntro.isShowing()) {
            levelIntro.dismiss();
        }
        return true;
    }

    @Override
    protected void setupGameViews(LayoutInflater layoutInflater, View view) {
        addToolbarButton(layoutInflater, view,
                BaseGameFragment.ToolbarSide.LEFT,
                R.layout.bl_board_level_fields);

        addToolbarButton(layoutInflater, view,
                BaseGameFragment.ToolbarSide.LEFT,
                R.layout.bl_board_multi_level_total_score_fields);
    }

    @Override
    public void showTotalScore(long totalPoints) {
        View view = getView();
        // getView is null before the view is created and after it is destroyed, so the update is
        // skipped in those cases.
        if (view != null) {
            TextView value = view.findViewById(R.id.multiLevelTotalScoreTextView);
            value.setText(String.valueOf(totalPoints));
        }
    }

    @Override
    public void setLevelNumber(int number) {
        View view = getView();
        if (view != null) {
            TextView value = view.findViewById(R.id.gameLevelValueTextView);
            value.setText(String.valueOf(number));
        }
    }

    @Override
    public void showAllLevelsCleared(long value) {
        resetFailureCount();
        lastLevelDialog = dialogFactory.showLastLevelCleared(new MultiLevelDialogs.LastLevelListener() {
            @Override
            public void onExit() {
                openLevelChooser();
            }
        }, value);

        levelIntro.show(new WinScreen.DismissListener() {
            @Override
            public void onDismiss() {
                // The last-level dialog is shown only once the intro screen is dismissed.
                lastLevelDialog.show();
            }
        });
    }

    @Override
    public void showLevelComplete(final LevelParams level, long time) {
        // A call while the completion dialog is already showing is dropped, and the failure count
        // is not reset.
        if (levelCompleteDialog == null || !levelCompleteDialog.isShowing()) {
            resetFailureCount();
            MultiLevelDialogs.LevelClearedListener callbacks = createLevelCompleteCallbacks(level);
            // Passes the level number minus one; level 3, for example, gives 2.
            levelCompleteDialog = dialogFactory.showLevelCleared(callbacks, level.getLevel() - 1, time);
            showOverlay();
            levelCompleteDialog.show();
        }
    }

    @Override
    public void showLevelCompleteWithScore(final LevelParams level, int score, long time) {
        if (levelCompleteDialog == null || !levelCompleteDialog.isShowing()) {
            resetFailureCount();
            MultiLevelDialogs.LevelClearedListener callbacks = createLevelCompleteCallbacks(level);
            levelCompleteDialog = dialogFactory.showStageCompleted(callbacks, score,
                    time);
            showOverlay();
            levelCompleteDialog.show();
        }
    }

    private MultiLevelDialogs.LevelClearedListener createLevelCompleteCallbacks(final LevelParams level) {
        return new MultiLevelDialogs.LevelClearedListener() {
            @Override
            public void onExit() {
                openLevelChooser();
            }

            @Override
            public void onNextLevel() {
                // selectCurrentLevel switches the game first, but the ad check uses the completed
                // level captured by this listener.
                try {
                    ((MultiLevelPresenter) getGame()).selectCurrentLevel();
                    showInterstitialAd(level);
                    hideOverlay();
                } catch (NotSupportedStateTransitionDetected ex) {
                    CrashReporter.reportException(ex);
                }
            }
        };
    }

    @Override
    public void showRetryDialog(int points) {
        if (retryDialog == null || !retryDialog.isShowing()) {
            incrementFailureCount();
            boolean showAd = false;
            // On the fifth consecutive failure the ad flag is set and the count restarts. Failures
            // 1 to 4 give false; the fifth gives true and resets the count to 0.
            if (failureCount > 4) {
                showAd = true;
                resetFailureCount();
            }
            retryDialog = dialogFactory.showGameOver(new MultiLevelDialogs.GameOverListener() {
                @Override
                public void onExit() {
                    openLevelChooser();

                }

                @Override
                public void onPlayAgain() {
                    // restartLevel starts without the level's text, and the ad check uses the
                    // level read from the game afterwards.
                    try {
                        ((MultiLevelPresenter) getGame()).restartLevel();
                        LevelParams level = ((MultiLevelPresenter) getGame()).getGame().getParams();
                        showInterstitialAd(level);
                        hideOverlay();
                    } catch (NotSupportedStateTransitionDetected ex) {
                        CrashReporter.reportException(ex);
                    }
                }
            }, showAd);
            retryDialog.show();
        }
    }

    public void showInterstitialAd(final LevelParams level) {
        if (shouldShowAd(level)) {
            // Both listener callbacks are empty, so nothing happens when the ad opens or closes.
            adController.show(new InterstitialListener() {
                @Override
                public void onClosed() {
                }

                @Override
                public void onOpened() {
                }
            });
        }
    }

    public boolean shouldShowAd(LevelParams level) {
        // The null check comes first in this short-circuit chain. An ad also needs a loaded ad, a
        // level past the limit and no board text. With a limit of 2, level 4 gives 3 > 2 and shows
        // an ad, while level 3 gives 2 and does not.
        return adController != null
                && adController.isLoaded()
                && level.getLevel() - 1 > getAppInfo().getTextSource().getLimit()
                && level.getBoard() == null;
    }


    @Override
    public void showResultDialog(TextSpec result, final OkDialogContent callbacks) {
        // If a result dialog is already showing, this request is skipped and its callbacks never
        // run. The wrapper hides the overlay before passing OK on to the caller.
        if (resultDialog == null || !resultDialog.isShowing()) {
            resultDialog = new OkDialogBuilder(getContext(),
                    getAppInfo().getIconResId())
                    .setMessageFormat(result.getResId(), result.getIconResId())
                    .setMessageLines(result.getTextResIds())
                    .setContent(new OkDialogContent() {
                        @Override
                        public void onOk() {
                            hideOverlay();
                            callbacks.onOk();
                        }
                    })
                    .build();
            showOverlay();
            resultDialog.show();
        }
    }

    /**
     * The undo control makes the presenter call onIdle on the game.
     */
    @Override
    protected void onUndoMove() {
        ((MultiLevelPresenter) getGame()).pauseGame();
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] MultiLevel - game screen";
    }

    private void incrementFailureCount() {
        failureCount++;
    }

    private void resetFailureCount() {
        failureCount = 0;
    }


}
