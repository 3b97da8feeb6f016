/*
 * Runs a multi-level game by holding one game object, created once from the level catalog, and
 * relaying calls between it and whichever view is attached. attachView wires the view and the game
 * to each other and then restores state. detachView snapshots the game and swaps in a proxy view.
 * Levels start through continueLevel, which may first show the level's text and start play only
 * when that text is confirmed.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.dialog.OkDialogContent;
import com.meldalix.blocksgamelibrary.dialog.TextSpec;
import com.meldalix.blocksgamelibrary.game.DefaultValueHandler;
import com.meldalix.blocksgamelibrary.game.NotSupportedStateTransitionDetected;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.navigation.DefinedGame;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.GameRequest;

import java.util.List;

/**
 * The main game logic
 *
 * @param <S> - view type
 */
public abstract class MultiLevelPresenter<S extends MultiLevelView> extends DefinedGame {

    /**
     * Built in the constructor by the abstract createGame, so a subclass's createGame runs before
     * that subclass's own fields are initialized.
     */
    private final AbstractMultiLevelGame game;
    private final LevelCatalog levelMap;

    /**
     * Holds the attached fragment until detachView, and the proxy from createProxy after that.
     */
    private MultiLevelView view;
    private MultiLevelView proxyView;

    /**
     * Creates new instance of the generic presenter
     *
     * @param gameDefinition - the game definition
     * @param gameConfig     - the game config
     * @param deps           - the dependency provider
     * @param catalog       - information about levels
     */
    protected MultiLevelPresenter(GameDefinition gameDefinition, GameConfig gameConfig,
                                  NavigationDeps deps, LevelCatalog catalog) {
        super(gameDefinition, gameConfig, deps);
        this.levelMap = catalog;
        this.game = createGame(levelMap);
    }

    /**
     * The view is stored before restoreState runs, because restoreState can open dialogs and set
     * the level number on it.
     */
    void attachView(S view) {
        this.view = view;
        this.proxyView = createProxy(view);
        this.view.setBoardListener(game);
        this.game.setBoard(this.view);
        restoreState();
    }

    private S createProxy(S view) {
        return DefaultValueHandler.proxyFor(view, getGame().getBoardSerializer());
    }

    /**
     * A pending request takes priority and is cleared at once, so it is used only once. Otherwise
     * the stored state decides: paused resumes play, blank starts the level with its text, and
     * saved shows the stage end. Exceptions are reported and logged, not rethrown, so attachView
     * still returns normally.
     */
    private void restoreState() {
        try {
            GameRequest transition = getConfig().getGameRequest();
            if (transition != null) {
                game.setParams(transition.getLevel());
                getConfig().setGameRequest(null);
                continueLevel(true);
            } else {
                game.restoreState();
                if (game.isPaused()) {
                    game.restoreGame();
                    game.startPlaying();
                } else if (game.isBlank()) {
                    continueLevel(true);
                } else if (game.isSaved()) {
                    game.showStageEnd();
                }
                view.setLevelNumber(game.getParams().getLevel());
            }
        } catch (NotSupportedStateTransitionDetected ex) {
            CrashReporter.reportException(ex);
            Logger.logException("NotSupportedStateTransitionDetected: ", ex);
        }
    }

    protected abstract AbstractMultiLevelGame createGame(LevelCatalog levelMap);

    /**
     * saveState runs while the real view is still attached. Afterwards both view and board point
     * at the proxy, so a late callback such as showLevel from a text dialog no longer reaches the
     * stopped fragment.
     */
    void detachView() throws NotSupportedStateTransitionDetected {
        saveState();
        this.view.setBoardListener(null);
        this.view = proxyView;
        getGame().setBoard(this.proxyView);
    }

    void refreshState() {
        if (game.isPaused()) {
            restoreState();
        }
    }

    /**
     * Pauses only when the game is active or a request is pending, but stores the snapshot in
     * every case.
     */
    void saveState() throws NotSupportedStateTransitionDetected {
        if (hasSavedState()) {
            game.pause();
        }
        game.storeSnapshot();
    }

    /**
     * Blanks the board, then starts without the level's text because showResult is false.
     */
    void advanceLevel() throws NotSupportedStateTransitionDetected {
        game.resetToBlank();
        continueLevel(false);
    }

    void restartLevel() throws NotSupportedStateTransitionDetected {
        continueLevel(false);
    }

    /**
     * Takes the catalog entry at the index equal to the current level number.
     */
    public void selectCurrentLevel() throws NotSupportedStateTransitionDetected {
        LevelParams level = levelMap.getAllLevels().get(game.getParams().getLevel());
        game.setParams(level);
        continueLevel(true);
    }

    /**
     * When showResult is set and the level has board text, play waits. The board is blanked and
     * the text is shown, and only its OK requests a new game again and starts play. Otherwise play
     * starts at once.
     */
    private void continueLevel(boolean showResult) throws NotSupportedStateTransitionDetected {
        game.requestNewGame();
        if (showResult && game.getParams().getBoard() != null) {
            game.resetToBlank();
            view.showResultDialog(game.getParams().getBoard(), new OkDialogContent() {
                @Override
                public void onOk() {
                    try {
                        game.requestNewGame();
                        showLevel();
                    } catch (NotSupportedStateTransitionDetected e) {
                        CrashReporter.reportException(e);
                    }
                }
            });
        } else {
            showLevel();
        }
    }

    private void showLevel() throws NotSupportedStateTransitionDetected {
        game.startPlaying();
        view.setLevelNumber(game.getParams().getLevel());
    }

    boolean hasSavedState() {
        return game.isActive() || getConfig().getGameRequest() != null;
    }

    void startGame() throws NotSupportedStateTransitionDetected {
        game.resetToBlank();
    }

    void showNextLevel() {
        int currentLevel = game.getParams().getLevel();
        List<LevelParams> levels = game.getLevels();
        LevelParams nextLevel = null;

        for (LevelParams lv : levels) {
            // Keeps the last entry, in list order, whose level number is not above the current
            // one. With levels 1 to 5 and current level 3, it ends on 3. If no entry qualifies,
            // the result is null and the all-completed screen is shown.
            nextLevel = currentLevel < lv.getLevel() ? nextLevel : lv;
        }

        if (view != null) {
            if (nextLevel != null) {
                TextSpec textSpec = nextLevel.getBoard();
                view.showResultDialog(textSpec, new OkDialogContent() {
                    @Override
                    public void onOk() {
                        // refreshState acts only when the game is paused.
                        refreshState();
                    }
                });
            } else {
                view.showAllLevelsCompleted();
            }
        }
    }

    void pauseGame() {
        game.onIdle();
    }

    public AbstractMultiLevelGame getGame() {
        return game;
    }

}
