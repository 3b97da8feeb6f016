/*
 * Mediates between a game and the view attached to it. attachView binds the view, registers a
 * best-score listener and runs resumeGame, which acts on the pending launch request and puts the
 * current and best scores on screen. refreshBoard later stores the game and points its board at a
 * proxy, so the game keeps a target while no view is attached. handleGameOver sends finished games
 * either to the signed-in path, which submits the score online and to the local table, or to the
 * local path, which asks for a name when the score qualifies.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.app.Logger;
import com.meldalix.leaderboard.callback.ConnectionListener;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.BaseGame;
import com.meldalix.blocksgamelibrary.game.DefaultValueHandler;
import com.meldalix.blocksgamelibrary.game.NotSupportedStateTransitionDetected;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameRecord;
import com.meldalix.blocksgamelibrary.navigation.DefinedGame;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.LaunchRequest;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.achievements.ScoreCallback;
import com.meldalix.blocksgamelibrary.achievements.ScoreKey;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.util.net.NetworkUtils;

import java.util.Collection;

/**
 * Connects a {@link GameView} with its game, keeps the shown scores up to date
 * and handles the results of finished games.
 */
public abstract class GamePresenter<S extends GameView> extends DefinedGame {

    /**
     * Built once by createGame in the constructor and used by every game call in this presenter.
     */
    private final AbstractGameScreen game;
    /**
     * This is the attached view, or the proxy after switchBoard. It is unset before the first
     * attachView, which is why each show call on it is guarded against null.
     */
    private S view;
    /**
     * Built from the real view in bindView, and swapped in by switchBoard when that view goes
     * away.
     */
    private S proxyView;

    GamePresenter(GameDefinition def, GameConfig c, NavigationDeps n) {
        super(def, c, n);

        // createGame runs from this constructor, so a subclass override runs before that
        // subclass's own field initialisers.
        this.game = createGame();
    }

    public BaseGame getGame() {
        return game;
    }

    protected abstract AbstractGameScreen createGame();

    void submitScore(String mode, long score) {
        GameDefinition app = getDefinition();
        submitScoreToGoogle(app, mode, score);
    }

    private void submitScoreToGoogle(final GameDefinition app, final String name, final long score) {
        // Score achievements are unlocked before the submission, so they do not depend on its
        // outcome. Rank achievements are unlocked only in onSuccess.
        Collection<Integer> achievementSet = app.getScoreAchievementIds(score);
        getDeps().getGameCatalog().unlockAchievementIds(achievementSet);
        Logger.info("Submit score to google: " + name + " : " + score);
        getDeps().getServices().submitScore(new ConnectionListener() {
            @Override
            public void onSuccess() {
                getDeps().getGameCatalog().unlockCircleRankAchievements(name);
                getDeps().getGameCatalog().unlockGlobalRankAchievements(name, app.getAchievementSet());
            }

            @Override
            public void onFailure() {
            }
        }, name, score);
    }

    /**
     * Unless the game is saved, stores it and hands the board over to the proxy view.
     */
    void refreshBoard() throws NotSupportedStateTransitionDetected {
        // When the game is already saved, nothing is stored and the current view stays bound.
        if (!game.isSaved()) {
            detachBoard();
            switchBoard();
        }
    }

    private void switchBoard() {
        // The old view stops forwarding input before the game's board is pointed at the proxy. The
        // best-score listener is then removed with a key built by createScoreRequest, the same way
        // bindView built it.
        view.setBoardListener(null);
        view = proxyView;
        game.setBoard(proxyView);
        getConfig().getUserSession().removeScoreListener(createScoreRequest());
    }

    void detachBoard() throws NotSupportedStateTransitionDetected {
        // Only an active game is paused, but the snapshot is stored in every state.
        if (game.isActive()) {
            game.pause();
        }
        game.storeSnapshot();
    }

    public void attachView(S view) throws NotSupportedStateTransitionDetected {
        bindView(view);
        resumeGame();
    }

    private void bindView(S view) {
        // The proxy is rebuilt on every attach so that it wraps the view being attached now.
        proxyView = createViewProxy(view);
        this.view = view;
        game.setBoard(view);
        view.setBoardListener(game);

        ScoreKey scoreKey = createScoreRequest();
        // The callback reads the view field at the moment it fires, so after switchBoard it
        // updates the proxy rather than the detached view.
        getConfig().getUserSession().addScoreListener(scoreKey, new ScoreCallback() {
            @Override
            protected void onScoreChanged(long score) {
                if (GamePresenter.this.view != null) {
                    GamePresenter.this.view.showBestScore(Long.valueOf(score));
                }
            }
        });
    }

    // Proxy implementing the view's interfaces, used while no view is attached
    private S createViewProxy(S view) {
        return DefaultValueHandler.proxyFor(view, getGame().getBoardSerializer());
    }

    /**
     * Requests a new game to be started on the next resume.
     */
    void requestNewGame() {
        // This only records the request. The next resumeGame consumes it, as onPlayAgain in
        // SingleGameFragment does right after calling this.
        getConfig().setLaunchRequest(LaunchRequest.REQUEST_NEW_GAME);
    }

    /**
     * Starts or restores the game according to the pending launch request
     * and shows the current and the best score.
     */
    void resumeGame() throws NotSupportedStateTransitionDetected {
        LaunchRequest request = getConfig().getLaunchRequest();
        // REQUEST_NEW_GAME discards the stored state before starting a new game. Any other request
        // restores the stored state, and only CONTINUE_SAVED_GAME also restores the game and
        // clears the request. Other values stay pending.
        if (LaunchRequest.REQUEST_NEW_GAME.equals(request)) {
            getConfig().getGameStateDao().clear();
            getGame().requestNewGame();
            getConfig().clearLaunchRequest();
        } else {
            getGame().restoreState();
            if (LaunchRequest.CONTINUE_SAVED_GAME.equals(request)) {
                getGame().restoreGame();
                getConfig().clearLaunchRequest();
            }
        }
        // startGame is true for a paused game, or for a blank game whose stored state is marked
        // paused. Such a game is restored, and whatever ends up active then starts playing.
        boolean startGame = (game.isPaused()) || (game.isBlank() && getConfig().getGameStateDao().isPaused());

        if (startGame) {
            game.restoreGame();
        }
        if (game.isActive()) {
            game.startPlaying();
        }
        final long score = getCurrentScore();
        if (view != null) {
            this.view.showYourScore(score);
        }

        // Both checks read the services' signed-in flag. So a signed-out player sees the local
        // table's top score, and a signed-in player sees the session's best for this game.
        if (!isNetworkGame() && !isSignedIn()) {
            Long savedResult = getBestScore();
            if (view != null) {
                // A null best score is passed to the view as well, and SingleGameFragment shows it
                // as a no-result text.
                if (savedResult != null) {
                    this.view.showBestScore(savedResult);
                } else {
                    this.view.showBestScore(null);
                }
            }
        } else {
            Long score1 = getOnlineBestScore();
            if (view != null) {
                this.view.showBestScore(score1);
            }
        }
    }

    /**
     * Handles a finished game: network games submit the score and show the result,
     * other games check the local score table and ask for a name if it qualifies.
     */
    void handleGameOver(GameRecord record) throws NotSupportedStateTransitionDetected {
        if (isNetworkGame()) {
            // The signed-in path stores the game before anything else. The local path stores it
            // only when the score does not qualify; otherwise it is stored after the name is
            // entered.
            abandonGame();
            handleNetworkGameOver(record);
        } else {
            handleLocalGameOver(record);
        }
    }

    private void handleNetworkGameOver(GameRecord record) {
        UserSession storage = getConfig().getUserSession();
        record.setName(storage.getUserName());
        // The player id is stored in the timestamp field of the record.
        record.setTimestamp(storage.getUserId());

        // Both comparisons must run first. saveOnlineRank then adds this score to the local table
        // and saveBestScore replaces the stored best, and either change would alter their results.
        boolean beatsMark = isBestScoreBeaten(record);
        boolean localNewRecord = isHighScore(record);
        reportScore(record);
        // position is the index the local table gave the new entry, and it is shown in the result
        // dialog.
        int position = saveOnlineRank();

        long yourScore = record.getScore();
        // Only a score above the stored best, or the first best stored, replaces it and updates
        // the shown best score.
        if (beatsMark) {
            saveBestScore(record);
            if (view != null) {
                this.view.showBestScore(Long.valueOf(yourScore));
            }
        }
        // The result dialog appears when either the stored best or the local table is beaten;
        // otherwise the plain end-game dialog shows the score.
        if (beatsMark || localNewRecord) {

            // Network high score
            if (view != null) {
                this.view.showGameOverDialog(localNewRecord, beatsMark, yourScore, position);
            }

        } else {
            if (view != null) {
                this.view.showEndGameDialog(localNewRecord, yourScore);
            }
        }

    }

    private void handleLocalGameOver(GameRecord record) throws NotSupportedStateTransitionDetected {
        // isTopScore tells whether the score beats the table's best; isHighScore tells whether it
        // earns a place in the table at all.
        boolean newHighScore = isTopScore(record);
        boolean localHighScore = isHighScore(record);

        if (localHighScore) {
            if (view != null) {
                // A qualifying score leaves the game unstored until the name entry dialog's
                // listener calls abandonGame and recordScore.
                this.view.showNameEntryDialog(true, newHighScore);
            }
        } else {
            abandonGame();
            if (view != null) {
                this.view.showEndGameDialog(false, record.getScore());
            }
        }
    }

    protected abstract boolean isTopScore(GameRecord record);

    protected abstract boolean isHighScore(GameRecord record);

    protected abstract boolean isBestScoreBeaten(GameRecord record);

    protected abstract int recordScore(String name);

    protected abstract void saveBestScore(GameRecord record);

    private void reportScore(GameRecord record) {
        String mode = getGameName();
        // The missing-network toast is only informational: the score is still submitted and its
        // achievements are still unlocked.
        if (!NetworkUtils.isNetworkAvailable(getDeps().getContext()) && view != null) {
            view.showNoNetworkToast();
        }

        long score = record.getScore();
        submitScore(mode, score);
    }

    protected abstract String getGameName();


    protected abstract ScoreKey createScoreRequest();

    protected abstract Long getBestScore();

    protected abstract int saveOnlineRank();

    long getCurrentScore() {
        return game.getScore();
    }

    boolean isGameActive() {
        return game.isActive();
    }

    boolean isGameOver() {
        return game.isGameOver();
    }

    protected abstract boolean isCurrentScoreTop();

    public abstract int findScoreIndex();

    protected abstract boolean isCurrentScoreRanked();

    /**
     * This is the same flag isSignedIn reads, so any signed-in player counts as playing a network
     * game.
     */
    public boolean isNetworkGame() {
        return getDeps().getServices().isSignedIn();
    }

    private boolean isSignedIn() {
        return getDeps().getServices().isSignedIn();
    }

    protected abstract Long getOnlineBestScore();

    protected abstract boolean isBestScoreNotExceeded();

    /**
     * Called by SingleGameFragment.onUndoMove, and it only forwards to the game's onIdle.
     */
    void onStart() {
        game.onIdle();
    }

    boolean isGameSaved() {
        return getGame().isSaved();
    }

    /**
     * Used by the game-over paths and by the name entry listener. saveGame runs before
     * storeSnapshot, and either call can throw for an unsupported state change.
     */
    void abandonGame() throws NotSupportedStateTransitionDetected {
        getGame().saveGame();
        game.storeSnapshot();
    }
}
