/*
 * Central factory for one game's presenters, models and controllers. The constructor builds a
 * single GameConfig from the context and the definition's game tag, and a single LevelCatalog, and
 * every create method hands these same instances plus the shared NavigationDeps to a new object,
 * so all of them see the same persisted state. Subclasses supply the game-specific pieces through
 * the abstract methods.
 */
package com.meldalix.blocksgamelibrary.navigation;

import com.meldalix.blocksgamelibrary.colors.ColorSampleSource;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelModel;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelPresenter;
import com.meldalix.blocksgamelibrary.game.screen.GamePresenter;
import com.meldalix.blocksgamelibrary.leaderboard.LeaderboardItem;
import com.meldalix.blocksgamelibrary.leaderboard.MenuPresenter;
import com.meldalix.blocksgamelibrary.leaderboard.SingleGamePresenter;
import com.meldalix.blocksgamelibrary.signin.GoogleSignInController;
import com.meldalix.blocksgamelibrary.links.MenuNavigator;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.score.ScoreSubmitter;

public abstract class GameNavigation {

    private final NavigationDeps deps;
    private final GameDefinition definition;
    private final GameConfig config;
    private final LevelCatalog levelCatalog;

    /**
     * The config must be built before createLevelCatalog so an override can call getConfig.
     * createLevelCatalog runs inside this constructor, before any subclass field initializers, so
     * an override must not read subclass fields.
     */
    protected GameNavigation(NavigationDeps deps, GameDefinition definition) {
        this.deps = deps;
        this.definition = definition;
        this.config = new GameConfig(deps.getContext(), definition.getGameTag());
        this.levelCatalog = createLevelCatalog();
    }

    /**
     * Returns a new Game on each call, but all of them share this navigation's config and deps.
     */
    Game createGame() {
        return new Game(config, deps);
    }

    public MenuPresenter createMenuPresenter() {
        return new MenuPresenter(definition, config, deps);
    }

    ScoreSubmitter createScoreSubmitter() {
        return new ScoreSubmitter(definition, config, deps);
    }

    /**
     * Receives the catalog created once in the constructor, as does createMultiLevelModel.
     */
    LeaderboardItem createLeaderboardItem() {
        return new LeaderboardItem(config, deps, levelCatalog);
    }

    protected abstract LevelCatalog createLevelCatalog();

    protected abstract ColorSampleSource createColorManager();

    protected abstract GamePresenter createGamePresenter();

    protected abstract MultiLevelPresenter createMultiLevelPresenter();

    SingleGamePresenter createSingleGamePresenter() {
        return new SingleGamePresenter(config, deps);
    }

    MultiLevelModel createMultiLevelModel() {
        return new MultiLevelModel(config, deps, levelCatalog);
    }

    GoogleSignInController createSignInController() {
        return new GoogleSignInController(config, deps);
    }

    /**
     * Goes through the public getters instead of the fields, so a subclass overriding getConfig or
     * getDeps changes what this receives.
     */
    MenuNavigator createNavigationSupport() {
        return new MenuNavigator(getConfig(), getDeps());
    }

    public NavigationDeps getDeps() {
        return deps;
    }

    protected LevelCatalog getLevelCatalog() {
        return levelCatalog;
    }

    protected GameDefinition getDefinition() {
        return definition;
    }

    public GameConfig getConfig() {
        return config;
    }

}
