/*
 * Connects the library's multi-level presenter to the tower game. The constructor hands the
 * definition, config, navigation dependencies and level catalog to MultiLevelPresenter, and
 * createGame builds a TowerController from them.
 */
package com.meldalix.tower3;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.multilevel.AbstractMultiLevelGame;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelPresenter;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class TowerPresenter extends MultiLevelPresenter<TowerView> {

    public TowerPresenter(GameDefinition gameDefinition, GameConfig gameConfig, NavigationDeps navigationDeps, LevelCatalog levelCatalog) {
        super(gameDefinition, gameConfig, navigationDeps, levelCatalog);
    }

    @Override
    protected AbstractMultiLevelGame createGame(LevelCatalog levelCatalog) {
        // Reads the definition, dependencies and config back through the base-class getters. It
        // pairs them with the catalog passed in, so the controller shares the presenter's setup.
        return new TowerController(getDefinition(), getDeps(), getConfig(), levelCatalog);
    }
}
