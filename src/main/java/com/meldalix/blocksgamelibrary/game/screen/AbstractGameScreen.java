/*
 * Forwards a game's events to its board, which is a GameView. After each change or restore the
 * board shows the score. The undo button follows whether input is enabled. At the end of a game, a
 * score record is passed to showGameOver and then to the score tracker. Saved state goes to the
 * game state store held by the configuration.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.BaseGame;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.GameStateDao;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameRecord;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameState;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

/**
 * Game that reports score changes and the end of the game to its {@link GameView}.
 */
public abstract class AbstractGameScreen<V extends BoardValue, S extends GameView<V>>
        extends BaseGame<V, S> {

    public AbstractGameScreen(GameDefinition def, NavigationDeps n, GameConfig c) {
        super(def, n, c);
    }

    @Override
    protected void onGameOver() {
        S s = getBoard();
        // getBoard may return null, and in that case nothing is shown or tracked.
        if (s != null) {

            GameRecord record = createScoreRecord();
            s.showGameOver(record);

            // This runs after showGameOver. In SingleGameFragment that call leads to
            // GamePresenter.handleGameOver, which sets the record's name for signed-in players, so
            // the name tracked here is the one set there.
            getDeps().getLogger().trackScore(getGameName(), record.getName(), record.getScore());
        }
    }

    @Override
    protected void onInputEnabledChanged(boolean enabled) {
        // The undo button is enabled exactly when the game accepts input.
        S s = getBoard();
        if (s != null) {
            s.setUndoButtonEnabled(enabled);
        }
    }

    @Override
    protected void onScoreChanged(long score) {
        final S s = getBoard();
        if (s != null) {
            s.showYourScore(score);
        }
    }

    @Override
    protected void onRestore(final GameState inputBundle) {
        final S s = getBoard();
        // Shows the score that was just restored. getBoard is not checked for null here, unlike in
        // the other handlers.
        s.showYourScore(getScore());
    }

    @Override
    protected GameStateDao getStorageProvider() {
        return getConfig().getGameStateDao();
    }
}
