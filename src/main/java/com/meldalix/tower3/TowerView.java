/*
 * Lists the screen callbacks for the tower mode, specialising MultiLevelView to TowerBlockValue
 * blocks. They cover scores, level completion, board size and timer setup, loading state, moving
 * to the next level, and the countdown.
 */
package com.meldalix.tower3;

import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelView;
import com.meldalix.tower2.TowerBlockValue;

public interface TowerView extends MultiLevelView<TowerBlockValue> {

    void onLevelCompleted(int level, int score, int reachedScores);

    void updateScore(long totalScore, int score);

    void showLevel(TowerBlockValue level);

    void setBoardSize(Point blocksInRowAndColumn, int timeInSeconds);

    void setLoading(boolean active);

    void showNextLevel();

    void hideCountdown();
}
