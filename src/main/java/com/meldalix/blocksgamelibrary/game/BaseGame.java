/*
 * Drives a game through the GameState lifecycle and keeps its score and board in step with stored
 * snapshots. requestNewGame or restoreGame first moves to a request state. startPlaying then moves
 * to PLAYING, runs onNewGame or onLoadGame depending on which request came before, and calls
 * onStateChanged; pause, gameOver, saveGame and resetToBlank move on from there. The lifecycle
 * methods change state through transitionTo, which rejects moves that GameState.canTransitionTo
 * disallows, while restoreState sets the stored state directly. storeSnapshot writes state, board
 * values and score through the storage provider, and restoreState reads them back, calling onSave
 * and onRestore so subclasses can add their own data.
 */
package com.meldalix.blocksgamelibrary.game;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardListener;
import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.state.GameStateDao;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameRecord;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.BoardMatrixValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.GameStatusValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.screens.Point;

/**
 * Abstract class of the game. Contains generic logic related to all games of this type:
 * state transitions, score and the board model (specified by generic type 'S').
 * Stores and restores game snapshots through the storage provider.
 *
 * Implementations of this class are responsible for providing game-specific rules and definition.
 */
public abstract class BaseGame<V extends BoardValue, S extends BoardModel<V>> implements BoardListener {

    private final NavigationDeps deps;
    /**
     * Short markers appended by each lifecycle call, such as "[pr>st>pa|" for new game, start and
     * pause. appendLog keeps it to about the last 300 characters, and it is included in transition
     * exceptions and in toString.
     */
    protected String stateLog = "";
    protected GameState state = GameState.BLANK;
    private final GameDefinition definition;
    private final GameConfig config;
    /**
     * Each construction takes the current value of the static counter and then increments it, so
     * instances get ids 0, 1, 2 and so on for log messages and toString.
     */
    private final int instanceId = gameCount++;
    protected static int gameCount;
    protected long score; // score of the current game

    /**
     * Matters only while PLAYING; isInputEnabled requires both this flag and that state.
     */
    private boolean inputEnabled = true;

    private S board;

    protected BaseGame(GameDefinition definition, NavigationDeps deps, GameConfig config) {
        this.definition = definition;
        this.config = config;
        this.deps = deps;
    }

    /**
     * Requests a new game which is later started by calling {@link #startPlaying()}.
     */
    public final void requestNewGame() throws NotSupportedStateTransitionDetected {
        appendLog("[pr>");
        GameState requestedState = GameState.NEW_GAME_REQUESTED;
        // Repeating the request while it is already pending does nothing, so
        // onInputEnabledChanged(false) fires only on an actual transition.
        if (!state.isSameAs(requestedState)) {
            transitionTo(requestedState);
            onInputEnabledChanged(false);
        }
    }

    /** starts the (new or stored) game */
    public final void startPlaying() throws NotSupportedStateTransitionDetected {
        appendLog("st>");
        GameState newState = GameState.PLAYING;
        if (!state.isSameAs(newState)) {
            // The previous state is captured before transitionTo overwrites it, because it decides
            // which start hook runs and is passed to onStateChanged.
            GameState oldState = state;
            transitionTo(newState);

            if (oldState.isSameAs(GameState.NEW_GAME_REQUESTED)) { // starting NEW game
                onNewGame();
            } else if (oldState.isSameAs(GameState.LOAD_GAME_REQUESTED)) { // starting LOADED game
                onLoadGame();
            }
            onStateChanged(oldState);
            Logger.debug("Game" + instanceId + ".startPlaying: " + toString());
        }
    }

    /**
     * Restores score, board and state from storage (if available), using {@link #getStorageProvider()}.
     *
     * Calls {@link #onRestore(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState)} to perform additional operations.
     */
    public void restoreState() {
        com.meldalix.blocksgamelibrary.game.state.snapshot.GameState storedState = getStateStorage();
        // A null load result leaves score, board and state untouched.
        if (storedState != null) {
            // Snapshot keys here must match those written by the snapshot GameState in storeSnapshot.
            score = new LongValue(storedState.getRaw("game_score")).getValue();
            // The board is resized to the stored rows and columns before the values are set; this
            // assumes the stored matrix has at least one row.
            V[][] valuesBoard = (V[][]) new BoardMatrixValue<>(getBoardSerializer(), storedState.getRaw("board_values")).getValue();
            if (valuesBoard != null) {
                getBoard().resize(valuesBoard.length, valuesBoard[0].length);
                getBoard().setBoardValues(valuesBoard);
            }
            // Assigned directly rather than through transitionTo, so whatever state was stored is
            // accepted without a transition check.
            state = new GameStatusValue(storedState.getRaw("game_state")).getValue();
            Logger.debug("(Game) Restore state: " + state);
            onRestore(storedState);
        } else {
            Logger.debug("(Game) No game state stored - actual: " + state);
        }
    }

    /** retrieves stored game state */
    private com.meldalix.blocksgamelibrary.game.state.snapshot.GameState getStateStorage() {
        return getStorageProvider().load();
    }

    /** pauses the game */
    public final void pause() throws NotSupportedStateTransitionDetected {
        appendLog("pa|");
        GameState newState = GameState.PAUSED;
        if (!state.isSameAs(newState)) {
            transitionTo(newState); // first update app state then perform other operations
            onPause();
        }
    }

    /** stores the board */
    public void storeSnapshot() {
        // Boards with 2 or fewer cells in either dimension are not saved, e.g. 2x5 is skipped and
        // 3x3 is saved.
        if (getBoard().getSizeX() > 2 && getBoard().getSizeY() > 2) {
            BoardValue[][] valuesBoard = getBoard().getBoardValues();
            final com.meldalix.blocksgamelibrary.game.state.snapshot.GameState snapshotState = new com.meldalix.blocksgamelibrary.game.state.snapshot.GameState(state, valuesBoard, getScore());
            // onSave runs before the write, so anything a subclass adds to the snapshot is saved
            // with it.
            onSave(snapshotState);
            getStorageProvider().save(snapshotState);
        }
    }

    /** ends the game */
    public final void gameOver() {
        appendLog("go|");
        GameState newState = GameState.GAME_OVER;
        if (!state.isSameAs(newState)) {
            // Unlike the other transitions, a rejected move to GAME_OVER is sent to the crash
            // reporter and not thrown, and so is one thrown by onGameOver; the debug line still
            // runs.
            try {
                transitionTo(newState); // first update app state then perform other operations
                onGameOver();
            } catch (NotSupportedStateTransitionDetected ex) {
                CrashReporter.reportException(ex);
            }
            Logger.debug("Game" + instanceId + ".gameOver: " + toString());
        }
    }

    /** marks the finished game as saved */
    public void saveGame() throws NotSupportedStateTransitionDetected {
        appendLog("s]");
        GameState newState = GameState.GAME_SAVED;
        if (!state.isSameAs(newState)) {
            transitionTo(newState);
            Logger.debug("Game" + instanceId + ".gameSaved: " + toString());
        }
    }

    /**
     * Holds only the current score; subclasses may override this to record more.
     */
    protected GameRecord createScoreRecord() {
        return new GameRecord(score);
    }

    public void restoreGame() throws NotSupportedStateTransitionDetected {
        appendLog("re>");
        Logger.debug("Game" + instanceId + ".restoreGame");
        GameState newState = GameState.LOAD_GAME_REQUESTED;
        if (!state.isSameAs(newState)) {
            transitionTo(newState);
        }
    }

    /**
     * Forces the state to become blank.
     */
    public void resetToBlank() throws NotSupportedStateTransitionDetected {
        // Always accepted, since canTransitionTo allows BLANK from any state, including BLANK; no
        // hook is called.
        transitionTo(GameState.BLANK);
    }

    public void onIdle() {}

    /**
     * A rejected move leaves the state unchanged and throws with the old state, the new state and
     * the marker log.
     */
    protected void transitionTo(GameState newState) throws NotSupportedStateTransitionDetected {
        Logger.debug("(Game) Move to state: " + newState + "        current state: " + state);
        if (!state.canTransitionTo(newState)) {
            throw new NotSupportedStateTransitionDetected(state, newState, stateLog);
        }
        state = newState;
    }

    public boolean isActive() {
        // The two request states count as active along with PLAYING, even though input stays off
        // until PLAYING.
        return GameState.PLAYING.equals(state) || GameState.NEW_GAME_REQUESTED.equals(state) || GameState.LOAD_GAME_REQUESTED.equals(state);
    }

    public boolean isSaved() {
        return GameState.GAME_SAVED.equals(state);
    }

    public boolean isPaused() {
        return GameState.PAUSED.equals(state);
    }

    public boolean isGameOver() {
        return GameState.GAME_OVER.equals(state);
    }

    @Override
    public boolean isInputEnabled() {
        // Because both conditions are needed, setInputEnabled(true) alone does not enable input
        // while the game is paused or in a request state.
        return GameState.PLAYING.equals(state) && inputEnabled;
    }

    public boolean isBlank() {
        return GameState.BLANK.equals(state);
    }

    private void appendLog(String text) {
        stateLog += text;
        int endIndx = 300;
        // Once the log grows past 300 characters, the oldest characters are dropped and "..." is
        // prefixed: a 305-character log loses its first 5 and becomes 303 characters with the
        // dots.
        int overweight = stateLog.length() - endIndx;
        if (overweight > 0) {
            stateLog = "..." + stateLog.substring(overweight);
        }
    }

    protected void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    protected abstract void onInputEnabledChanged(boolean inputEnabled);

    protected abstract void onStateChanged(GameState oldState);

    protected abstract GameStateDao getStorageProvider();

    protected abstract void onLoadGame();

    protected abstract void onNewGame();

    protected abstract void onPause();

    protected abstract void onGameOver() throws NotSupportedStateTransitionDetected;

    protected abstract void onRestore(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState storedState);

    /**
     * Custom operations when saving current game state..
     *
     * @param storedState The object which (later) holds state of the game board.
     */
    protected abstract void onSave(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState storedState);

    @Override
    public void onPress(Point p) {
    }

    @Override
    public void onSwipe(BoardView.SwipeDirection direction) {} // override if needed

    @Override
    public void onLongPress(Point point) {} // override if needed

    public void onTouchMiss() {} // override if needed

    @Override
    public void onDrag(Point point) {
    }

    @Override
    public void onRelease(Point p) {}

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        // Both score setters pass the new total to onScoreChanged; addScore takes an int change
        // that may be negative.
        this.score = score;
        onScoreChanged(score);
    }

    protected void addScore(int points) {
        score += points;
        onScoreChanged(score);
    }

    protected abstract void onScoreChanged(long score);

    protected S getBoard() {
        return board;
    }

    public void setBoard(S board) {
        this.board = board;
    }

    public GameDefinition getDefinition() {
        return definition;
    }

    public String getGameName() {
        return definition.getGameTag();
    }

    public NavigationDeps getDeps() {
        return deps;
    }

    public GameConfig getConfig() {
        return config;
    }

    @Override
    public String toString() {
        // Example output: "Game:0 [120,PLAYING] ([pr>st>)".
        return "Game:" + instanceId + " [" + score + "," + state + "] (" + stateLog + ")";
    }

    public abstract ValueParser getBoardSerializer();

}
