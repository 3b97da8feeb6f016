/*
 * Gives the level-chooser screen what it needs: the full level list, the saved best stage, sign-in
 * state and the leaderboard resource. It reads these from the catalog, config and services passed
 * in. startLevel hands the chosen level to the config as a new-game request.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameState;
import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.GameRequest;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;

import java.util.List;

public class MultiLevelModel extends Game {

    private LevelCatalog levelStore;

    public MultiLevelModel(GameConfig gameConfig, NavigationDeps deps, LevelCatalog levelStore) {
        super(gameConfig, deps);
        this.levelStore = levelStore;
    }

    public List<LevelParams> getLevels() {
        return levelStore.getAllLevels();
    }

    /**
     * The level is set on the REQUEST_NEW_GAME instance itself, so each call replaces the level
     * left by the one before.
     */
    public void startLevel(LevelParams level) {
        GameRequest request = GameRequest.REQUEST_NEW_GAME;
        request.setLevel(level);
        getConfig().setGameRequest(request);
    }

    /**
     * Loaded from the DAO on every call, so it reflects the last saved best.
     */
    public MultiLevelGameState getBestStage() {
        return getConfig().getMultiLevelDao().load();
    }

    public boolean isSignedIn() {
        return getDeps().getServices().isSignedIn();
    }

    public boolean isSigningIn() {
        return getDeps().getServices().isSigningIn();
    }

    public int getLeaderboardResId() {
        return levelStore.getLeaderboardResId();
    }
}
