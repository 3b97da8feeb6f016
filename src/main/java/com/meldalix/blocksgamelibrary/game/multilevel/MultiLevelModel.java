package com.meldalix.blocksgamelibrary.game.multilevel;

import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameState;
import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.NavigationRequest;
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

    public void startLevel(LevelParams level) {
        // This is a shared constant request, so its payload is overwritten on every call.
        NavigationRequest request = NavigationRequest.REQUEST_NEW_GAME;
        request.setPayload(level);
        getController().handle(request);
    }

    public MultiLevelGameState getBestStage() {
        return getController().getMultiLevelStateDao().load();
    }

    public boolean isReady() {
        return getPreferences().getLeaderboards().isSignedIn();
    }

    public boolean isAvailable() {
        // This reports whether leaderboard sign-in is still connecting, not whether it is signed
        // in.
        return getPreferences().getLeaderboards().isConnecting();
    }

    public int getCurrentLevel() {
        // The level count doubles as the string resource id for the leaderboard key.
        return levelStore.getLevelCount();
    }
}
