/*
 * Supplies the shooter's pieces to the menu screen. Play gets a ShooterPresenter. The color sample
 * source gets a fixed preview board of ShooterBlockValue entries, with that type's keys as its
 * sample names.
 */
package com.meldalix.puzzle;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.screen.GamePresenter;
import com.meldalix.blocksgamelibrary.colors.ColorSampleSource;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;
import com.meldalix.puzzle.game.ShooterPresenter;
import com.meldalix.shooter.board.ShooterBlockValue;

import java.util.List;

/**
 * Built by PuzzleApp.createGameScreen from the host's dependencies and definition.
 */
class PuzzleGameScreen extends MenuScreen {
    PuzzleGameScreen(NavigationDeps dependencies, GameDefinition definition) {
        super(dependencies, definition);
    }

    /**
     * Create a new presenter instance.
     *
     * @return a presenter instance.
     */
    @Override
    protected GamePresenter createGamePresenter() {
        // Each call makes a new presenter from the screen's current definition, config and
        // dependencies.
        return new ShooterPresenter(getDefinition(), getConfig(), getDeps());
    }

    /**
     * Create a new game object.
     *
     * @return a new game instance.
     */
    @Override
    protected ColorSampleSource createColorManager() {
        // The anonymous source overrides only the preview board and the sample names; everything
        // else comes from ColorSampleSource.
        return new ColorSampleSource(getConfig(), getDeps()) {

            @Override
            protected BoardValue[][] getBoardValues() {
                // The first index runs 0 to 5 and the second 0 to 7, and unassigned cells stay
                // null. Second indices 0 and 1 are empty throughout. Each first index is filled
                // from 7 downward to its own depth: first index 2 holds only 4 to 7, while 1 and 3
                // reach down to 2. That gives 31 filled cells out of 48.
                BoardValue[][] values = new BoardValue[6][8];
                values[0][7] = ShooterBlockValue.DREAMERS;
                values[0][6] = ShooterBlockValue.DREAMERS;
                values[0][5] = ShooterBlockValue.HALF_ASLEEP;
                values[0][4] = ShooterBlockValue.DREAMERS;
                values[0][3] = ShooterBlockValue.PROBABLY_MAGIC;
                values[1][7] = ShooterBlockValue.HALF_ASLEEP;
                values[1][6] = ShooterBlockValue.CLEANSED;
                values[1][5] = ShooterBlockValue.THE_OTHER_SIDE;
                values[1][4] = ShooterBlockValue.EVERY_WISH;
                values[1][3] = ShooterBlockValue.CLEANSED;
                values[1][2] = ShooterBlockValue.THE_OTHER_SIDE;
                values[2][7] = ShooterBlockValue.EVERY_WISH;
                values[2][6] = ShooterBlockValue.PROBABLY_MAGIC;
                values[2][5] = ShooterBlockValue.THE_OTHER_SIDE;
                values[2][4] = ShooterBlockValue.PROBABLY_MAGIC;
                values[3][7] = ShooterBlockValue.HALF_ASLEEP;
                values[3][6] = ShooterBlockValue.PROBABLY_MAGIC;
                values[3][5] = ShooterBlockValue.EVERY_WISH;
                values[3][4] = ShooterBlockValue.EVERY_WISH;
                values[3][3] = ShooterBlockValue.CLEANSED;
                values[3][2] = ShooterBlockValue.DREAMERS;
                values[4][7] = ShooterBlockValue.EVERY_WISH;
                values[4][6] = ShooterBlockValue.EVERY_WISH;
                values[4][5] = ShooterBlockValue.HALF_ASLEEP;
                values[4][4] = ShooterBlockValue.DREAMERS;
                values[4][3] = ShooterBlockValue.DREAMERS;
                values[5][7] = ShooterBlockValue.PROBABLY_MAGIC;
                values[5][6] = ShooterBlockValue.DREAMERS;
                values[5][5] = ShooterBlockValue.EVERY_WISH;
                values[5][4] = ShooterBlockValue.THE_OTHER_SIDE;
                values[5][3] = ShooterBlockValue.CLEANSED;
                return values;
            }

            @Override
            protected List<String> getSampleNames() {
                // Names come from ShooterBlockValue.getKeys, not from the values placed on the
                // preview board above.
                return ShooterBlockValue.getKeys();
            }
        };
    }
}
