/*
 * Multi-level presenter whose game is ArrowGame. It passes its definition, navigation dependencies
 * and config through, together with the level progress service it is given.
 */
package com.meldalix.blocksremover.stages;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.multilevel.AbstractMultiLevelGame;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelPresenter;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;

public class LevelManager extends MultiLevelPresenter<BoardView> {

    public LevelManager(GameDefinition appInfo, GameConfig gameConfiguration, NavigationDeps navigatorDeps, LevelCatalog levelsProgressService) {
        super(appInfo, gameConfiguration, navigatorDeps, levelsProgressService);
    }

    @Override
    protected AbstractMultiLevelGame createGame(LevelCatalog levelsProgressService) {
        // Each call makes a new ArrowGame from the presenter's shared dependencies.
        return new ArrowGame(getDefinition(), getDeps(), getConfig(), levelsProgressService);
    }
}
