/*
 * A fragment that serves as the game's view: its presenter reaches it through GameView. On each
 * resume it binds itself with attachView and, when the game is not active, reopens the dialog the
 * stored state calls for. On each pause it moves the game onto the proxy board through
 * refreshBoard and closes its dialogs. A finished game passes from showGameOver to the presenter's
 * handleGameOver, which opens the end game, name entry or signed-in result dialog. The listeners
 * of those dialogs then record the score, resolve its rank or start a new game.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.blocksgamelibrary.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.meldalix.ads.BannerAd;
import com.meldalix.ads.InterstitialAd;
import com.meldalix.ads.InterstitialListener;
import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.NotSupportedStateTransitionDetected;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.dialog.EndGameDialog;
import com.meldalix.blocksgamelibrary.game.screen.dialog.EndGameDialogFactory;
import com.meldalix.blocksgamelibrary.game.screen.dialog.NewRecordDialog;
import com.meldalix.blocksgamelibrary.game.screen.dialog.NewRecordDialogFactory;
import com.meldalix.blocksgamelibrary.game.screen.dialog.SignedRecordDialog;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameRecord;

/**
 * Game screen with the end game dialog ({@link #endGameDialog}), the local high score
 * name entry dialog ({@link #nameEntryDialog}) and the signed-in result dialog ({@link #gameOverDialog}).
 * Implements {@link GameView} for its {@link GamePresenter}.
 */
public abstract class SingleGameFragment<V extends BoardValue, C extends GamePresenter, B extends BoardView<V, ?>>
        extends BaseGameFragment<V, C, B> implements GameView<V> {

    protected EndGameDialog endGameDialog;
    protected NewRecordDialog nameEntryDialog;
    protected SignedRecordDialog gameOverDialog;
    /**
     * The interstitial ad shown after Play again, if it has loaded.
     */
    InterstitialAd submitter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bl) {
        View rootView = super.onCreateView(inflater, group, bl);

        // The ad and all three dialogs are built on each view creation, so they exist before
        // setupOnResume can show them.
        submitter = new InterstitialAd(getContext(), getAppInfo().getTextSource().getDescription());

        View endGameDialogLayout = rootView;

        endGameDialog = createEndGameDialog(endGameDialogLayout, createEndGameListener());

        nameEntryDialog = createNameEntryDialog();
        gameOverDialog = createGameOverDialog();

        Logger.info(getInstanceName() + ".onCreateView");

        return rootView;
    }

    @Override
    protected BannerAd createAdBanner(LayoutInflater inflater, LinearLayout bannerLayout) {
        return new BannerAd(getAppInfo().getTextSource().getTitle(), inflater, bannerLayout);
    }

    @Override
    protected void onUndoMove() {
        final C gamePresenter = getGame();
        // Undo is handled by the presenter's onStart, which calls the game's onIdle.
        gamePresenter.onStart();
    }

    private EndGameDialogFactory.EndGameListener createEndGameListener() {
        return new EndGameDialogFactory.EndGameListener() {
            @Override
            public void onPlayAgain() {
                // requestNewGame only sets the launch request; the resumeGame that follows clears
                // the stored state and starts the new game.
                getGame().requestNewGame();

                try {
                    getGame().resumeGame();
                } catch (NotSupportedStateTransitionDetected e) {
                    CrashReporter.reportException(e);
                }
                // The ad is optional. When it opens, the board is detached, so the game is paused
                // if active and a snapshot is stored.
                if (submitter.isLoaded()) {
                    submitter.show(new InterstitialListener() {

                        @Override
                        public void onOpened() {
                            try {
                                SingleGameFragment.this.getGame().detachBoard();
                            } catch (NotSupportedStateTransitionDetected e) {
                                CrashReporter.reportException(e);
                            }
                        }

                        @Override
                        public void onClosed() {

                        }
                    });
                }
            }

            @Override
            public void onExit() {
                onBackPressed();
            }

            @Override
            public void onChangeLevel() {
                getPresenter().showDifficultyChooser();
            }
        };
    }

    @Override
    protected boolean onBackPressed() {
        // refreshBoard stores the game and switches to the proxy before the main menu opens. true
        // is returned even when that throws, so the back press is always consumed.
        try {
            getGame().refreshBoard();
            getPresenter().showMainMenu();
        } catch (NotSupportedStateTransitionDetected e) {
            CrashReporter.reportException(e);
        }
        return true;
    }

    protected NewRecordDialog createNameEntryDialog() {
        NewRecordDialog nameEntryDialog;
        final NewRecordDialogFactory recordDialogFactory = new NewRecordDialogFactory(getActivity(),
                getAppInfo().getIconResId());

        nameEntryDialog = recordDialogFactory.createNewRecordDialog(new NewRecordDialogFactory.UsernameListener() {
            @Override
            public void onUsernameEntered(String name) {

                try {
                    // The game is stored before the score is recorded. recordScore reads the score
                    // from the game, and only the name comes from the dialog.
                    getGame().abandonGame();
                } catch (NotSupportedStateTransitionDetected e) {
                    CrashReporter.reportException(e);
                }
                final int actualRank = getGame().recordScore(name);
                // Position 0 is the top of the table, so the shown best score becomes this game's
                // score.
                if (actualRank == 0) {
                    showBestScore(getGame().getCurrentScore());
                }
                onRankResolved(actualRank);

            }
        });
        return nameEntryDialog;
    }

    protected SignedRecordDialog createGameOverDialog() {
        SignedRecordDialog gameOverDialog;
        final NewRecordDialogFactory recordDialogFactory = new NewRecordDialogFactory(getActivity(),
                getAppInfo().getIconResId());
        gameOverDialog = recordDialogFactory.createSignedRecordDialog(new NewRecordDialogFactory.NewRecordListener() {
            @Override
            public void onHighScores() {
                promptForName();
            }

            @Override
            public void onLocalScores() {
                // Finds the entry for this score that the signed-in game-over path added through
                // saveOnlineRank.
                final int actualRank = getGame().findScoreIndex();
                onRankResolved(actualRank);
            }

            @Override
            public void onOk() {
                // The end game dialog is shown only while the activity is present and not
                // finishing.
                if (SingleGameFragment.this.getActivity() != null && !SingleGameFragment.this.getActivity().isFinishing()) {
                    endGameDialog.show();
                }
            }
        });
        return gameOverDialog;
    }

    protected abstract EndGameDialog createEndGameDialog(final View view, EndGameDialogFactory.EndGameListener nextBallsListener);

    @Override
    protected void onHowToScoreClicked() {
        getPresenter().showHowToPlayFromSingleGame();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // After super.onPause the game is stored and its board moved to the proxy, so later
            // calls from the game no longer reach this fragment's views.
            getGame().refreshBoard();
        } catch (NotSupportedStateTransitionDetected e) {
            CrashReporter.reportException(e);
        }

        // Open dialogs are closed here; restoreDialogsState decides what to reopen on the next
        // resume.
        if (endGameDialog != null && endGameDialog.isShowing()) {
            endGameDialog.dismiss();
        }
        if (nameEntryDialog != null && nameEntryDialog.isShowing()) {
            nameEntryDialog.dismiss();
        }

        if (gameOverDialog != null && gameOverDialog.isShowing()) {
            gameOverDialog.dismiss();
        }
    }

    @Override
    public void setupOnResume() {
        super.setupOnResume();

        C ePresenter = getGame();

        boolean isNetworkGame = ePresenter.isNetworkGame();

        if (isNetworkGame) {
            showSignedHighScore();
        }
        // The undo button starts disabled, and onInputEnabledChanged sets it from the game's input
        // state.
        setUndoButtonEnabled(false);

        try {
            ePresenter.attachView(this);
        } catch (NotSupportedStateTransitionDetected e) {
            CrashReporter.reportException(e);
        }
        // A game that is not active after attachView may have a pending result, and
        // restoreDialogsState decides which dialog, if any, to reopen.
        if (!ePresenter.isGameActive()) {
            restoreDialogsState();
        }
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] SingleGame - game screen";
    }

    public void showSignedHighScore() {
        setStatusText(R.id.gameHighScoreLabelTextView, R.string.bl_end_game_dialog_signed_your_high_score);
    }

    protected abstract void promptForName();

    protected void restoreDialogsState() {

        Logger.debug(getInstanceName() + ".restoreDialogsState: " + this.toString());

        C e = getGame();
        // A finished game that was never stored reopens the name entry dialog. Here both flags
        // come from the current score, whereas handleLocalGameOver passes true and isTopScore.
        if (e.isGameOver()) {
            final boolean newHighScore = e.isCurrentScoreRanked();
            final boolean localNewRecord = e.isCurrentScoreTop();

            nameEntryDialog.showRecord(newHighScore, localNewRecord);
            nameEntryDialog.show();
            return;

        }
        boolean gameStored = e.isGameSaved();

        // A game that is neither over nor saved needs no dialog.
        if (!gameStored) {
            return;
        }

        // isBestScoreNotExceeded accepts a tie, so a best score already replaced by this game's
        // score still counts as beaten.
        final boolean beatsOnline = e.isBestScoreNotExceeded();
        final boolean scoreIsRanked = e.isCurrentScoreRanked();
        final long yourScore = e.getCurrentScore();

        int position = e.findScoreIndex();


        final boolean network = e.isNetworkGame();
        // This is the same choice handleNetworkGameOver makes. Signed-in players with a beaten
        // best or a ranked score get the result dialog; everyone else gets the end game dialog.
        if (network && (beatsOnline || scoreIsRanked)) {
            gameOverDialog.showResult(getResources(), scoreIsRanked, beatsOnline, yourScore, position);
            gameOverDialog.show();
        } else {
            endGameDialog.showFinalScore(getResources(), scoreIsRanked, yourScore);
            endGameDialog.show();
        }
    }

    @Override
    public void showYourScore(long yourScore) {

        final View view = getView();
        if (view != null) {
            TextView yourScoreView = (TextView) view.findViewById(R.id.gameYourScoreTextView);
            yourScoreView.setText(String.valueOf(yourScore));
        }
    }

    protected abstract void onRankResolved(int actualRank);

    @Override
    public void showGameOver(GameRecord record) {
        EndGameDialog endGameDialog = this.endGameDialog;

        // While the end game dialog is open, a further game-over event is not handled.
        if (!endGameDialog.isShowing()) {
            try {
                getGame().handleGameOver(record);
            } catch (NotSupportedStateTransitionDetected e) {
                CrashReporter.reportException(e);
            }
        }
    }

    @Override
    public void showBestScore(Long score) {
        final View view = getView();

        if (view != null) {
            final TextView highScoreView = (TextView) view.findViewById(R.id.gameHighScoreTextView);

            Logger.debug(getInstanceName() + ".updateGoogleUserBestScore: score -> " + score);

            // null means there is no best score yet and shows the short no-result text.
            if (score != null) {
                highScoreView.setText(String.valueOf(score));
            } else {
                String highScoreAbsent = highScoreView.getContext()
                        .getString(R.string.bl_high_scores_no_result_short);
                highScoreView.setText(highScoreAbsent);
            }
        }
    }

    @Override
    public void showNoNetworkToast() {
        Toast.makeText(getContext(), R.string.bl_game_no_network_connection_score_stored_locally, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGameOverDialog(boolean localBeats, boolean onlineBeats, long score, int position) {
        SignedRecordDialog dialog = this.gameOverDialog;
        // isAdded guards getResources, which needs the fragment attached to an activity. A dialog
        // that is already open is left as it is.
        if (!dialog.isShowing() && isAdded()) {
            dialog.showResult(getResources(), localBeats, onlineBeats, score, position);
            dialog.show();
        }
    }

    @Override
    public void showEndGameDialog(boolean localBeats, long score) {
        EndGameDialog endGameDialog = this.endGameDialog;
        if (!endGameDialog.isShowing() && isAdded()) {
            endGameDialog.showFinalScore(getResources(), localBeats, score);
            endGameDialog.show();
        }
    }

    @Override
    public void showNameEntryDialog(boolean newGameStarted, boolean onlineBeatsMark) {
        NewRecordDialog dialog = this.nameEntryDialog;
        if (!dialog.isShowing() && isAdded()) {
            // The first argument is always true here; newGameStarted is not used.
            dialog.showRecord(true, onlineBeatsMark);
            dialog.show();
        }
    }

}
