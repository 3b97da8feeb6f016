/*
 * Adds a difficulty to the game. On save the level is written under the "game_level" key before
 * the subclass state; on restore it is read back from that key before the subclass state. Each
 * score record also carries the level.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameRecord;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameState;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.ModeValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

/**
 * Game with a {@link Difficulty} that is saved and restored together with the game state.
 */
public abstract class LeveledGameScreen<V extends BoardValue, S extends GameView<V>>
        extends AbstractGameScreen<V, S>{

    /**
     * null until setLevel is called or a state is restored.
     */
    private Difficulty level;

    protected LeveledGameScreen(GameDefinition gameDefinition,
                                NavigationDeps n,
                                GameConfig c) {
        super(gameDefinition, n, c);
    }

    @Override
    protected void onRestore(final GameState inputBundle) {
        // super.onRestore shows the restored score before the level and the extra state are read.
        super.onRestore(inputBundle);
        // This key must match the one onSave writes.
        ModeValue previousState = new ModeValue(inputBundle.getRaw("game_level"));
        setLevel(previousState.getValue());

        restoreExtraState(inputBundle);
    }

    protected abstract void restoreExtraState(GameState inputBundle);

    @Override
    protected void onSave(final GameState bundle) {
        // Written before saveExtraState, so subclasses save their state after the level, in the same
        // order it is restored.
        bundle.putValue("game_level", new ModeValue(getLevel()));
        saveExtraState(bundle);
    }

    protected abstract void saveExtraState(final GameState bundle);

    public final void setLevel(Difficulty level) {
        this.level = level;
    }

    public final Difficulty getLevel() {
        return level;
    }

    @Override
    protected GameRecord createScoreRecord() {
        // The record pairs the final score with the difficulty it was played at.
        return new GameRecord(getScore(), getLevel());
    }

    @Override
    public String toString() {
        // Debug text built from the base game's counter, score, state and state log, plus this
        // game's level.
        return "Game:" + gameCount + " [" + score + "," + state + "," + level + "] (" + stateLog + ")";
    }

}
