package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.achievements.AchievementTracker;
import com.meldalix.blocksgamelibrary.services.achievements.UserIdentity;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.LaunchRequest;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.NavigationPresenter;
import com.meldalix.blocksgamelibrary.navigation.ScoreLoader;
import com.meldalix.rating.RatingResponse;
import com.meldalix.rating.RatingSource;

/**
 * Presenter used by the main menu; it forwards launch requests and sign-in queries.
 */
public class MenuPresenter extends NavigationPresenter {

    /**
     * The listener overrides nothing, so score loading results are ignored.
     */
    private final ScoreLoader.Listener listener = new ScoreLoader.Listener() {
    };
    private MenuView view;
    private AchievementTracker loader;

    public MenuPresenter(GameDefinition baseGameDefinition, GameConfig gameConfig,
                         NavigationDeps dependencies) {
        super(baseGameDefinition, gameConfig, dependencies);
        loader = new AchievementTracker(d().a(), d().b(), b());
    }

    boolean hasSavedGame() {
        return c().a().b();
    }

    boolean isSignedIn() {
        return d().b().b();
    }

    void requestNewGame() {
        c().a(LaunchRequest.REQUEST_NEW_GAME);
    }

    void continueSavedGame() {
        c().a(LaunchRequest.CONTINUE_SAVED_GAME);
    }

    void trackDisplay() {
        d().d().a(RatingSource.BY_BUTTON, RatingResponse.DISPLAYED);
    }

    /**
     * Does nothing when signed out. When signed in it loads the user's scores and then checks
     * achievements.
     */
    void showLeaderboard() {
        if (isSignedIn()) {
            final UserSession session = c().d();

            new ScoreLoader(d().b()).a(d().a(), listener, b(),
                    new UserIdentity(session.getDisplayName(), session.getUserName()));
            loader.checkAndUnlock();
        }
    }

    void detachView() {
        view = null;
    }

    void attachView(MenuView view) {
        this.view = view;
    }
}
