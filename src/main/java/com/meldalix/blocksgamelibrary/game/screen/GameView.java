/*
 * Calls a presenter and its game make on a game screen: score labels, the three end-of-game
 * dialogs, a no-network notice and the undo button, on top of the board model it extends.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameRecord;

/**
 * Presentation event Receiver interface.
 * Contract between Presenter and View.
 */
public interface GameView<V extends BoardValue> extends BoardModel<V> {

    void showYourScore(long yourScore);

    void showGameOver(GameRecord record);

    /**
     * null stands for no best score yet.
     */
    void showBestScore(Long score);

    void showEndGameDialog(boolean onLocalScores, long score);

    void showNameEntryDialog(boolean newGameStarted, boolean onLocalScores);

    /**
     * scoreIdx is a position in the local score table, as returned by saveOnlineRank or
     * findScoreIndex; it is -1 when there is none.
     */
    void showGameOverDialog(boolean onLocalScores, boolean onHighScores, long score, int scoreIdx);

    void showNoNetworkToast();

    /**
     * AbstractGameScreen passes whether the game currently accepts input.
     */
    void setUndoButtonEnabled(boolean visible);
}
