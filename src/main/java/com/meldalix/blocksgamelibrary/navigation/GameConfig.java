/*
 * Bundles per-game persistence objects and request state, all keyed by the game tag passed to the
 * constructor, so two games with different tags read and write separate data. The DAOs and asset
 * loader are created once here; the game and launch requests are mutable slots that start null and
 * are set and cleared by callers.
 */
package com.meldalix.blocksgamelibrary.navigation;

import android.content.Context;

import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameStateDao;
import com.meldalix.blocksgamelibrary.game.state.GameStateDao;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.blocksgamelibrary.score.HighScoresDao;

public class GameConfig {

    private final GameStateDao gameStateDao;
    /**
     * Same DAO type as gameStateDao but keyed by the tag with "multi_level_game" appended, so for
     * tag "blocks" it uses "blocksmulti_level_game" and multi-level saves never overwrite
     * single-game saves.
     */
    private final GameStateDao multiLevelStateDao;
    private final HighScoresDao highScoresDao;
    private final MultiLevelGameStateDao multiLevelDao;
    private JsonAssetLoader assetLoader;

    /**
     * Both stay null until a setter is called; readers must handle null.
     */
    private GameRequest gameRequest;
    private LaunchRequest launchRequest;

    public GameConfig(Context context, String gameTag) {
        gameStateDao = new GameStateDao(context, gameTag);
        multiLevelStateDao = new GameStateDao(context, gameTag+"multi_level_game");
        highScoresDao = new HighScoresDao(context, gameTag);
        multiLevelDao = new MultiLevelGameStateDao(context, gameTag);
        assetLoader = new JsonAssetLoader(context);
    }

    public GameStateDao getGameStateDao() {
        return gameStateDao;
    }

    public GameStateDao getMultiLevelStateDao() {
        return multiLevelStateDao;
    }

    public MultiLevelGameStateDao getMultiLevelDao() {
        return multiLevelDao;
    }

    /**
     * Returns the process-wide singleton each call rather than a per-game session, so every
     * GameConfig shares it.
     */
    public UserSession getUserSession() {
        return UserSession.getInstance();
    }

    public HighScoresDao getHighScoresDao() {
        return highScoresDao;
    }

    public GameRequest getGameRequest() {
        return gameRequest;
    }

    public void setGameRequest(GameRequest gameRequest) {
        this.gameRequest = gameRequest;
    }

    public LaunchRequest getLaunchRequest() {
        return launchRequest;
    }

    public void setLaunchRequest(LaunchRequest launchRequest) {
        this.launchRequest = launchRequest;
    }

    /**
     * Resets the launch request to null so a handled launch is not acted on again.
     */
    public void clearLaunchRequest() {
        launchRequest = null;
    }

    public JsonAssetLoader getAssetLoader() {
        return assetLoader;
    }

}
