/*
 * Game base that feeds the color manager screen: a board to show as a sample and the color names
 * to list as sample blocks.
 */
package com.meldalix.blocksgamelibrary.colors;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

import java.util.List;

public abstract class ColorSampleSource extends Game {
    protected ColorSampleSource(GameConfig navigate, NavigationDeps deps) {
        super(navigate, deps);
    }

    protected abstract BoardValue[][] getBoardValues();
    /**
     * These names are ColorManager color names; an unknown name gets color 0.
     */
    protected abstract List<String> getSampleNames();
}
