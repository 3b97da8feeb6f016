/*
 * Menu screen for the Levels game. Game creation is handed to LevelsGameBuilder, and the colour
 * sample source shows a fixed 5x5 layout of Level values whose names come from Level.packNames().
 */
package com.meldalix.levels;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.colors.ColorSampleSource;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.screen.GamePresenter;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;
import com.meldalix.levels.game.LevelsGameBuilder;
import com.meldalix.dreamers.Level;

import java.util.List;

class LevelsScreen extends MenuScreen {

    LevelsScreen(NavigationDeps deps, GameDefinition definition){
        super(deps, definition);
    }

    @Override
    protected GamePresenter createGamePresenter() {
        // Each call creates a new presenter from the screen's definition, config and deps.
        return new LevelsGameBuilder(getDefinition(),
                                         getConfig(),
                                         getDeps());
    }

    @Override
    protected ColorSampleSource createColorManager() {
        return new ColorSampleSource(getConfig(),
                                    getDeps()) {
            @Override
            protected BoardValue[][] getBoardValues() {
                // Only 19 of the 25 cells are assigned below; the other six ([0][0], [1][4],
                // [2][1], [3][1], [3][2], [3][4]) stay null.
                BoardValue[][] value = new BoardValue[5][5];

                value[0][1] = Level.LEVEL_2;
                value[0][2] = Level.LEVEL_5;
                value[0][3] = Level.LEVEL_4;
                value[0][4] = Level.LEVEL_1;
                value[1][0] = Level.LEVEL_6;
                value[1][1] = Level.LEVEL_9;
                value[1][2] = Level.LEVEL_3;
                value[1][3] = Level.LEVEL_7;
                value[2][0] = Level.LEVEL_1;
                value[2][2] = Level.LEVEL_3;
                value[2][3] = Level.LEVEL_2;
                value[2][4] = Level.LEVEL_4;
                value[3][0] = Level.LEVEL_4;
                value[3][3] = Level.LEVEL_2;
                value[4][0] = Level.LEVEL_4;
                value[4][1] = Level.LEVEL_1;
                value[4][2] = Level.LEVEL_1;
                value[4][3] = Level.LEVEL_8;
                value[4][4] = Level.LEVEL_6;

                return value;
            }

            @Override
            protected List<String> getSampleNames() {
                return Level.packNames();
            }
        };
    }

}
