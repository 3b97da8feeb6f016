/*
 * Wires the remover game's parts into the shared navigation: a color sample source for a preview
 * board, the single-game presenter, the multi-level presenter and the stage catalog. Each create
 * method builds a new object from the deps, definition and config held by the base class, except
 * the catalog, which comes from the shared stages singleton.
 */
package com.meldalix.remover;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelPresenter;
import com.meldalix.blocksgamelibrary.game.screen.GamePresenter;
import com.meldalix.blocksgamelibrary.colors.ColorSampleSource;
import com.meldalix.blocksgamelibrary.navigation.GameNavigation;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.remover.game.RemoverGamePresenter;
import com.meldalix.dream.blocks.DreamBlockType;
import com.meldalix.blocksremover.stages.BlocksRemoverStages;
import com.meldalix.blocksremover.stages.LevelManager;

import java.lang.reflect.Array;
import java.util.List;

class RemoverGameFactory extends GameNavigation {

    RemoverGameFactory(NavigationDeps deps, GameDefinition definition) {
        super(deps, definition);
    }

    @Override
    protected ColorSampleSource createColorManager() {
        return new ColorSampleSource(getConfig(), getDeps()) {

            @Override
            protected BoardValue[][] getBoardValues() {
                // Builds a 10 by 10 BoardValue grid through reflection and fills every cell with
                // its own random block, so each call yields a fresh random sample.
                BoardValue[][] values = (BoardValue[][]) Array.newInstance(BoardValue.class, 10, 10);
                for (int r = 0; r < values.length; r++) {
                    for (int c = 0; c < values[0].length; c++) {
                        values[r][c] = DreamBlockType.randomValue();
                    }
                }
                return values;
            }

            @Override
            protected List<String> getSampleNames() {
                // The sample names are the block type labels, matching the kind of values placed
                // in the grid above.
                return DreamBlockType.labels();
            }
        };
    }

    @Override
    protected GamePresenter createGamePresenter() {
        return new RemoverGamePresenter(getDefinition(), getConfig(), getDeps());
    }

    @Override
    protected MultiLevelPresenter createMultiLevelPresenter() {
        return new LevelManager(getDefinition(), getConfig(), getDeps(), getLevelCatalog());
    }

    @Override
    protected LevelCatalog createLevelCatalog() {
        return BlocksRemoverStages.getInstance();
    }
}
