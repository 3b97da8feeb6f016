package com.meldalix.blocksgamelibrary.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldalix.blocksgamelibrary.bonus.BonusFragment;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.game.multilevel.ChooseLevelFragment;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelFragment;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.gameover.GameOverFragment;
import com.meldalix.blocksgamelibrary.howtoplay.HowToPlayFragment;
import com.meldalix.blocksgamelibrary.leaderboard.ChooseLeaderboardFragment;
import com.meldalix.blocksgamelibrary.leaderboard.LevelChooserFragment;
import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.leaderboard.StoreIntents;
import com.meldalix.blocksgamelibrary.signin.GoogleSignInFragment;
import com.meldalix.blocksgamelibrary.menu.HomeScreen;
import com.meldalix.blocksgamelibrary.multilevel.MultiLevelScreen;
import com.meldalix.blocksgamelibrary.score.HighScoresFragment;
import com.meldalix.blocksgamelibrary.score.HighScoresLevelsFragment;
import com.meldalix.blocksgamelibrary.screens.BaseFragment;
import com.meldalix.blocksgamelibrary.tryallinone.TryAllInOneFragment;
import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.rating.RatingListener;
import com.meldalix.rating.RatingResponse;
import com.meldalix.rating.RatingSource;

/**
 * Routes between the game's screens: each show method takes a fragment from the host's screens,
 * binds game, navigator and game set to it, then hands it to the factory to display.
 */
public class ScreenNavigator {

    private final Context context;
    private final NavigationHost<BaseScreen, BasePresenter> host;
    private final LeaderboardService gameServices;
    private final RatingListener logger;
    protected ScreenFactory factory;

    /**
     * Services and logger are read once from the host's deps here, so the host must already hold
     * its deps when the navigator is built.
     */
    public ScreenNavigator(Context context, NavigationHost host, ScreenFactory factory) {
        this.context = context;
        this.host = host;
        this.factory = factory;
        gameServices = host.getDeps().getServices();
        logger = host.getDeps().getLogger();
    }

    /**
     * Each factory method may return null for a screen the game does not offer; such screens are
     * skipped rather than bound.
     */
    public void attachPresenters() {
        MainMenuFragment mainMenu = factory.createMainMenu();
        if (mainMenu != null) {
            bindPresenter(mainMenu, host.getGameSet().f());
        }
        SingleGameFragment singleGame = factory.createSingleGame();
        if (singleGame != null) {
            bindPresenter(singleGame, host.getGameSet().b());
        }
        LevelChooserFragment levelChooser = factory.createLevelChooser();
        if (levelChooser != null) {
            bindPresenter(levelChooser, host.getGameSet().i());
        }
        MultiLevelFragment multiLevel = factory.createMultiLevel();
        if (multiLevel != null) {
            bindPresenter(multiLevel, host.getGameSet().c());
        }
        ChooseLevelFragment chooseLevel = factory.createChooseLevel();
        if (chooseLevel != null) {
            bindPresenter(chooseLevel, host.getGameSet().j());
        }
        BonusFragment bonus = factory.createBonus();
        if (bonus != null) {
            bindPresenter(bonus, host.getGameSet().a());
        }
        ChooseLeaderboardFragment chooseLeaderboard = factory.createChooseLeaderboard();
        if (chooseLeaderboard != null) {
            bindPresenter(chooseLeaderboard, host.getGameSet().h());
        }
        GoogleSignInFragment signIn = factory.createGoogleSignIn();
        if (signIn != null) {
            bindPresenter(signIn, host.getGameSet().k());
        }
        GameOverFragment gameOver = factory.createGameOver();
        if (gameOver != null) {
            bindPresenter(gameOver, host.getGameSet().l());
        }
        // Both high-score screens share the same game set, as do the how-to-play and
        // try-all-in-one screens further down.
        HighScoresLevelsFragment highScoresLevels = factory.createHighScoresLevels();
        if (highScoresLevels != null) {
            bindPresenter(highScoresLevels, host.getGameSet().g());
        }
        HighScoresFragment highScores = factory.createHighScores();
        if (highScores != null) {
            bindPresenter(highScores, host.getGameSet().g());
        }
        HowToPlayFragment howToPlay = factory.createHowToPlay();
        if (howToPlay != null) {
            bindPresenter(howToPlay, host.getGameSet().e());
        }
        TryAllInOneFragment tryAllInOne = factory.createTryAllInOne();
        if (tryAllInOne != null) {
            bindPresenter(tryAllInOne, host.getGameSet().e());
        }
    }

    /**
     * All three setters run on every show call, so a fragment reused from the host is rebound each
     * time before it is displayed.
     */
    private void bindPresenter(BaseFragment fragment, Game gameSet){
        fragment.setGame(host.getGame());
        fragment.setPresenter(this);
        fragment.setGameSet(gameSet);
    }

    public void showStoryScreen() {
        // The cast throws ClassCastException unless the host's screens are a HomeScreen; a
        // MultiLevelScreen also qualifies, since it extends HomeScreen.
        HomeScreen homeScreen = (HomeScreen) host.getScreens();
        SingleGameFragment fragment = homeScreen.getGameType();
        bindPresenter(fragment, host.getGameSet().b());
        factory.show(fragment);
    }

    public void showHomeScreen() {
        HomeScreen homeScreen = (HomeScreen) host.getScreens();
        LevelChooserFragment fragment = homeScreen.createHomeView();
        bindPresenter(fragment, host.getGameSet().i());
        factory.show(fragment);
    }

    public void showMultilevelScreen() {
        // Only hosts whose screens are a MultiLevelScreen can use this; any other screens object
        // fails the cast.
        MultiLevelScreen multiLevelScreen = (MultiLevelScreen) host.getScreens();
        MultiLevelFragment fragment = multiLevelScreen.getMultiLevelSet();
        bindPresenter(fragment, host.getGameSet().c());
        factory.show(fragment);
    }

    public void showSubLevelScreen() {
        MultiLevelScreen multiLevelScreen = (MultiLevelScreen) host.getScreens();
        ChooseLevelFragment fragment = multiLevelScreen.createSubLevelGroup();
        bindPresenter(fragment, host.getGameSet().j());
        factory.show(fragment);
    }

    /**
     * A signed-in account gets the in-app chooser; otherwise the single leaderboard for the
     * account's id is opened through the game services.
     */
    public void openLeaderboards() {
        if (host.getGame().getAccount().isSignedIn())
            showLeaderboardsScreen();
        else
            submitLeaderboardScore(host.getGame().getAccount().getLeaderboardId());
    }

    private void showLeaderboardsScreen() {
        ChooseLeaderboardFragment fragment = new ChooseLeaderboardFragment();
        bindPresenter(fragment, host.getGameSet().h());
        factory.show(fragment);
    }

    public void submitLeaderboardScore(String game) {
        logger.trackEvent("[" + host.getGame().getTag() + "] Google Services - Leaderboards");
        gameServices.showLeaderboard(game);
    }

    public void showAchievements() {
        logger.trackEvent("[" + host.getGame().getTag() + "] Google Services - Achievements");
        gameServices.showAchievements();
    }

    public void showIntroScreen() {
        MainMenuFragment fragment = host.getScreens().getMainMenu();
        bindPresenter(fragment, host.getGameSet().f());
        factory.show(fragment);
    }

    public void showDialogScreen(FragmentManager fm) {
        GoogleSignInFragment fragment = host.getScreens().getSignIn();
        bindPresenter(fragment, host.getGameSet().k());
        factory.showDialog(fm, fragment);
    }

    /**
     * A null bundle leaves the fragment's arguments as they were; the callers in this class always
     * pass a bundle.
     */
    private void showGameScreen(Bundle bundle) {
        HowToPlayFragment fragment = host.getScreens().getHowToPlay();
        bindPresenter(fragment, host.getGameSet().e());
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        factory.show(fragment);
    }

    public void showGameMenu() {
        // from_game is false here, so the screen knows it was opened from the menu and not from a
        // running game.
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_game", false);
        showGameScreen(bundle);
    }

    public void showSingleGame() {
        showGameWithFlag(Boolean.valueOf(true));
    }

    public void showMultiGame() {
        showGameWithFlag(Boolean.valueOf(false));
    }

    /**
     * from_single_game separates single from multi play; from_game is always true on this path.
     */
    private void showGameWithFlag(Boolean singlePlayer) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_single_game", singlePlayer);
        bundle.putBoolean("from_game", true);
        showGameScreen(bundle);
    }

    public void showHelpScreen() {
        TryAllInOneFragment fragment = host.getScreens().getTryAllInOne();
        bindPresenter(fragment, host.getGameSet().e());
        factory.show(fragment);
    }

    public void showGameOverScreen() {
        GameOverFragment fragment = host.getScreens().getGameOver();
        bindPresenter(fragment, host.getGameSet().l());
        factory.show(fragment);
    }

    /**
     * The interstitial is requested before the store opens. If no activity can handle the market
     * intent, the same URL is opened as a web intent; a failure of that second start is not
     * caught.
     */
    public void openStorePage() {
        host.getAds().showInterstitial();
        try {
            context.startActivity(StoreIntents.marketIntent(AppConfig.APP_URL));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(StoreIntents.webIntent(AppConfig.APP_URL));
        }
    }

    public void showHighScores() {
        // A score of -1 and a null difficulty mean nothing is highlighted; the level then falls
        // back to ordinal 0.
        openHighScores(-1, null);
    }

    private void openHighScores(int i, Difficulty difficulty) {
        openHighScoresScreen(i, difficulty, false);
    }

    public void showHighScoresAfterGame(int i, Difficulty difficulty) {
        openHighScoresScreen(i, difficulty, true);
    }

    private void openHighScoresScreen(int score, Difficulty level, boolean fromGame) {
        // The highlight is stored as the enum ordinal, so reordering Difficulty constants changes
        // which level gets highlighted.
        int highlightedLevel = level != null ? level.ordinal() : 0;
        Bundle bundle = new Bundle();
        bundle.putBoolean("launch_from_game", fromGame);
        bundle.putInt("highlight_level", highlightedLevel);
        bundle.putInt("highlight_score", score);
        // Signed-in players see the per-level table and everyone else the plain list; both receive
        // the same bundle.
        if (host.getGame().getAccount().isSignedIn())
            showScoresTableScreen(bundle);
        else
            showScoresListScreen(bundle);
    }

    private void showScoresListScreen(Bundle bundle) {
        HighScoresFragment fragment = host.getScreens().getHighScores();
        bindPresenter(fragment, host.getGameSet().g());
        fragment.setArguments(bundle);
        factory.show(fragment);
    }

    private void showScoresTableScreen(Bundle bundle) {
        HighScoresLevelsFragment fragment = host.getScreens().getHighScoresLevels();
        bindPresenter(fragment, host.getGameSet().g());
        fragment.setArguments(bundle);
        factory.show(fragment);
    }

    public void showBonusScreen() {
        BonusFragment fragment = host.getScreens().getBonus();
        bindPresenter(fragment, host.getGameSet().a());
        factory.show(fragment);
    }

    public void openStoreLink(String link) {
        // The OK rating response is logged before the store is opened, so it is recorded even if
        // both intents fail.
        logger.onRatingResponse(RatingSource.PROMPT, RatingResponse.OK);
        try {
            context.startActivity(StoreIntents.marketIntent(link));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(StoreIntents.webIntent(link));
        }
    }
}
