/*
 * Supplies the tower-specific parts that the navigation base class asks for: a color sample
 * source, the single-game presenter, the multi-level presenter and the level catalog. Each
 * presenter is given the definition, config and dependencies held by the base class. The
 * multi-level presenter also receives whatever getLevelCatalog returns.
 */
package com.meldalix.tower;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelPresenter;
import com.meldalix.blocksgamelibrary.game.screen.GamePresenter;
import com.meldalix.blocksgamelibrary.navigation.GameNavigation;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.colors.ColorSampleSource;
import com.meldalix.tower.game.TowerGameManager;
import com.meldalix.tower2.TowerBlockValue;
import com.meldalix.tower3.TowerLevels;
import com.meldalix.tower3.TowerPresenter;

import java.util.List;

class TowerGameProvider extends GameNavigation {
    TowerGameProvider(NavigationDeps richInjector, GameDefinition gameProperties) {
        super (richInjector, gameProperties);
    }

    @Override
    protected ColorSampleSource createColorManager() {
        return new ColorSampleSource(getConfig(), getDeps()) {
            @Override
            protected BoardValue[][] getBoardValues() {
                // The color sample board is a fixed 10 by 10 grid of random block values, built
                // anew on each call.
                BoardValue[][] defaultBoard = new BoardValue[10][10];
                for (int i = 0; i < defaultBoard.length; i++)
                    for (int j = 0; j < defaultBoard[0].length; j++)
                        defaultBoard[i][j] = TowerBlockValue.pickRandom(TowerBlockValue.values().length - 1);
                return defaultBoard;
            }

            @Override
            protected List<String> getSampleNames() {
                // Sample names come from TowerBlockValue.getKeys.
                return TowerBlockValue.getKeys();
            }
        };
    }

    @Override
    protected GamePresenter createGamePresenter() {
        return new TowerGameManager(getDefinition(), getConfig(), getDeps());
    }

    @Override
    protected MultiLevelPresenter createMultiLevelPresenter() {
        return new TowerPresenter(getDefinition(), getConfig(), getDeps(), getLevelCatalog());
    }

    @Override
    protected LevelCatalog createLevelCatalog() {
        // The level catalog is built from TowerLevels.buildPlayableLevels.
        return TowerLevels.buildPlayableLevels();
    }
}
