/*
 * Menu screen for the merger game that gives its colour sample source a fixed sample board and
 * creates the game presenter. createColorManager returns an anonymous ColorSampleSource built from
 * the screen's config and deps. Its board comes from a hard-coded 4x4 grid of LevelValue entries,
 * and its sample names are the LevelValue themes. createGamePresenter passes the definition,
 * config and deps to a new MergerGameFactory.
 */
package com.meldalix.level;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.colors.ColorSampleSource;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.game.screen.GamePresenter;
import com.meldalix.merger.logic.MergerGameFactory;
import com.meldalix.merger.logic.board.LevelValue;

import java.util.List;

class LevelGame extends MenuScreen {

    LevelGame(NavigationDeps deps, GameDefinition gameDefinition) {
        super(deps, gameDefinition);
    }

    @Override
    protected ColorSampleSource createColorManager() {
        return new ColorSampleSource(getConfig(), getDeps()) {

            @Override
            protected BoardValue[][] getBoardValues() {
                // Cells are indexed [x][y]. Fourteen of the sixteen are filled, leaving [2][1] and
                // [3][2] null, and LEVEL_1 and LEVEL_7 each appear twice.
                BoardValue[][] boardValues = new BoardValue[4][4];

                boardValues[0][3] = LevelValue.LEVEL_8;
                boardValues[1][3] = LevelValue.LEVEL_3;
                boardValues[2][3] = LevelValue.LEVEL_6;
                boardValues[3][3] = LevelValue.LEVEL_1;

                boardValues[0][2] = LevelValue.LEVEL_5;
                boardValues[1][2] = LevelValue.LEVEL_9;
                boardValues[2][2] = LevelValue.LEVEL_12;

                boardValues[0][1] = LevelValue.LEVEL_11;
                boardValues[1][1] = LevelValue.LEVEL_1;
                boardValues[3][1] = LevelValue.LEVEL_7;

                boardValues[0][0] = LevelValue.LEVEL_7;
                boardValues[1][0] = LevelValue.LEVEL_2;
                boardValues[2][0] = LevelValue.LEVEL_10;
                boardValues[3][0] = LevelValue.LEVEL_4;

                return boardValues;
            }

            @Override
            protected List<String> getSampleNames() {
                return LevelValue.getThemes();
            }

        };
    }

    @Override
    protected GamePresenter createGamePresenter() {
        // Each call builds a new factory from the definition and config as they are at that
        // moment.
        return new MergerGameFactory(getDefinition(), getConfig(), getDeps());
    }
}
