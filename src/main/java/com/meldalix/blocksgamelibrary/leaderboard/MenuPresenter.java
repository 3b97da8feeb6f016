/*
 * Game-side presenter for the main menu. It reports saved-game and sign-in state from its config
 * and services, and records the next game screen's launch by setting a launch request on the
 * config. It also logs rate-dialog displays, and downloads leaderboard scores then checks
 * achievements when signed in. MainMenuFragment attaches itself in setupOnResume and detaches in
 * onPause; the attached view is only stored.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.achievements.AchievementTracker;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.LaunchRequest;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.DefinedGame;
import com.meldalix.blocksgamelibrary.navigation.GoogleScoresDownloader;
import com.meldalix.rating.RatingResponse;
import com.meldalix.rating.RatingSource;

public class MenuPresenter extends DefinedGame {

    private MenuView view;
    /**
     * Built once from the context, services and game definition; downloadScores uses it to check
     * achievements.
     */
    private AchievementTracker loader;

    public MenuPresenter(GameDefinition baseGameDefinition, GameConfig gameConfig,
                         NavigationDeps dependencies) {
        super(baseGameDefinition, gameConfig, dependencies);
        loader = new AchievementTracker(getDeps().getContext(), getDeps().getServices(), getDefinition());
    }

    boolean hasSavedGame() {
        // A paused game state counts as a saved game; the menu uses this for the Continue button
        // and the delete prompt.
        return getConfig().getGameStateDao().isPaused();
    }

    boolean isSignedIn() {
        return getDeps().getServices().isSignedIn();
    }

    void requestNewGame() {
        // Overwrites any launch request previously set on the config.
        getConfig().setLaunchRequest(LaunchRequest.REQUEST_NEW_GAME);
    }

    void continueSavedGame() {
        getConfig().setLaunchRequest(LaunchRequest.CONTINUE_SAVED_GAME);
    }

    void trackDisplay() {
        getDeps().getLogger().trackRateDialog(RatingSource.BY_BUTTON, RatingResponse.DISPLAYED);
    }

    /**
     * Does nothing when signed out. When signed in it loads the leaderboard scores and then checks
     * achievements.
     */
    void downloadScores() {
        if (isSignedIn()) {
            final UserSession session = getConfig().getUserSession();

            new GoogleScoresDownloader(getDeps().getServices(), session)
                    .download(getDeps().getContext(), getDefinition());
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
