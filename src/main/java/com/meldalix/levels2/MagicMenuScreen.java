/*
 * Menu screen that builds its game presenter with GameFactory and its color samples with a
 * ColorSampleSource subclass. That subclass supplies a hard-coded board of WishValue entries, plus
 * every wish value name as the sample names, and the base class reads both through the two
 * overridden methods.
 */
package com.meldalix.levels2;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.screen.GamePresenter;
import com.meldalix.blocksgamelibrary.colors.ColorSampleSource;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;
import com.meldalix.c.game.GameFactory;
import com.meldalix.wish.game.WishValue;

import java.util.List;

/**
 * Menu screen whose board layout shows a fixed six-by-six grid of wish values.
 */
class MagicMenuScreen extends MenuScreen {

    MagicMenuScreen(NavigationDeps navigationDeps, GameDefinition config) {
        super(navigationDeps, config);
    }

    @Override
    protected GamePresenter createGamePresenter() {
        // The presenter gets the definition, config and deps the base class holds, with no
        // screen-specific state.
        return new GameFactory(getDefinition(), getConfig(), getDeps());
    }

    @Override
    protected ColorSampleSource createColorManager() {
        // An anonymous subclass is used so that only the board and the sample names change, while
        // config and deps pass through to the base constructor.
        return new ColorSampleSource(
                getConfig(),
                getDeps()) {

            @Override
            protected BoardValue[][] getBoardValues() {
                // Cells not assigned below stay null: [3][1], [4][3] and [5][4]; every other cell
                // of the 36 gets a value.
                BoardValue[][] board = new BoardValue[6][6];
                // Values repeat across rows and within a row; THE_OTHER_SIDE, for example, fills
                // both [0][1] and [0][5].
                board[0][0] = WishValue.PROBABLY_MAGIC;
                board[0][1] = WishValue.THE_OTHER_SIDE;
                board[0][2] = WishValue.EVERY_WISH;
                board[0][3] = WishValue.HALF_ASLEEP;
                board[0][4] = WishValue.DREAMERS;
                board[0][5] = WishValue.THE_OTHER_SIDE;

                board[1][0] = WishValue.CLEANSED;
                board[1][1] = WishValue.HALF_ASLEEP;
                board[1][2] = WishValue.THE_OTHER_SIDE;
                board[1][3] = WishValue.DREAMERS;
                board[1][4] = WishValue.PROBABLY_MAGIC;
                board[1][5] = WishValue.YELLOWED;

                board[2][0] = WishValue.EVERY_WISH;
                board[2][1] = WishValue.DREAMERS;
                board[2][2] = WishValue.YELLOWED;
                board[2][3] = WishValue.CLEANSED;
                board[2][4] = WishValue.HALF_ASLEEP;
                board[2][5] = WishValue.CLEANSED;

                board[3][0] = WishValue.THE_OTHER_SIDE;
                board[3][2] = WishValue.PROBABLY_MAGIC;
                board[3][3] = WishValue.YELLOWED;
                board[3][4] = WishValue.EVERY_WISH;
                board[3][5] = WishValue.PROBABLY_MAGIC;

                board[4][0] = WishValue.CLEANSED;
                board[4][1] = WishValue.THE_OTHER_SIDE;
                board[4][2] = WishValue.EVERY_WISH;
                board[4][4] = WishValue.HALF_ASLEEP;
                board[4][5] = WishValue.DREAMERS;

                board[5][0] = WishValue.HALF_ASLEEP;
                board[5][1] = WishValue.PROBABLY_MAGIC;
                board[5][2] = WishValue.YELLOWED;
                board[5][3] = WishValue.DREAMERS;
                board[5][5] = WishValue.THE_OTHER_SIDE;
                // A new array is built on each call, so changes a caller makes don't carry over to
                // the next call.
                return board;
            }

            @Override
            protected List<String> getSampleNames() {
                // The names come from WishValue.allNames(), not from the board, so they also cover
                // values missing from the grid.
                return WishValue.allNames();
            }
        };
    }
}
