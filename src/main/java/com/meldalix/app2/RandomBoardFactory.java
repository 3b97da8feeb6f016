/*
 * Builds the navigation screen for the rectangles game. It creates the rectangles presenter from
 * the definition, config and deps. It also builds a colour sample source whose board is 8 × 8
 * cells of random block colours, with sample names taken from the BlockColor keys.
 */
package com.meldalix.app2;

import com.meldalix.rectangles.RectanglesPresenterFactory;
import com.meldalix.rectangles.view.BlockColor;
import com.meldalix.blocksgamelibrary.colors.ColorSampleSource;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.screen.GamePresenter;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;

import java.util.List;

class RandomBoardFactory extends MenuScreen {
    RandomBoardFactory(NavigationDeps dependencies,
                       GameDefinition levels) {
        super(dependencies, levels);
    }

    @Override
    protected GamePresenter createGamePresenter() {
        return new RectanglesPresenterFactory(getDefinition(), getConfig(),
                getDeps());
    }

    @Override
    protected ColorSampleSource createColorManager() {
        return new ColorSampleSource(getConfig(), getDeps()) {
            @Override
            protected BoardValue[][] getBoardValues() {
                // The board is square, so board[0].length equals board.length. Each of the 64
                // cells gets its own random colour, drawn with the number of BlockColor constants
                // as the range argument.
                BoardValue[][] board = new BoardValue[8][8];
                for(int i = 0; i < board.length; i++){
                    for(int j = 0; j< board[0].length; j++){
                        board[i][j] = BlockColor.randomValue(BlockColor.values().length);
                    }
                }
                return board;

            }

            @Override
            protected List<String> getSampleNames() {
                return BlockColor.keys();
            }

        };
    }


}
