/*
 * Defines what the presenter calls on its view: board model operations plus score, level number
 * and dialog calls that tell the player the game's outcome.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import com.meldalix.blocksgamelibrary.dialog.OkDialogContent;
import com.meldalix.blocksgamelibrary.dialog.TextSpec;
import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;

public interface MultiLevelView<V extends BoardValue> extends BoardModel<V> {
    void showTotalScore(long totalScore);

    /**
     * The callbacks run when the player confirms the shown text.
     */
    void showResultDialog(TextSpec result, OkDialogContent callbacks);

    void showLevelCompleteWithScore(LevelParams level, int score, long time);

    void showLevelComplete(LevelParams level, long time);

    void showAllLevelsCompleted();

    void setUndoButtonEnabled(boolean b);

    void showAllLevelsCleared(long score);

    void setLevelNumber(int number);

    void showRetryDialog(int totalScore);
}
