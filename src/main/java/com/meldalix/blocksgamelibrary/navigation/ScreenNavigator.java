/*
 * Opens each app screen by asking the host's fragment factory for a fragment and binding it to the
 * game definition, to this navigator and to a game object made by the host's navigation. It then
 * hands the fragment to the `FragmentNavigator` to show. `attachPresenters` does the same binding
 * for fragments the `FragmentNavigator` already holds. Leaderboards and achievements go through
 * the leaderboard service and are logged through the rating listener. Store pages open through a
 * market intent, with a web intent as the fallback.
 */
package com.meldalix.blocksgamelibrary.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldalix.blocksgamelibrary.colors.ColorManagerFragment;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.game.multilevel.ChooseLevelFragment;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.howtoplay.HowToPlayFragment;
import com.meldalix.blocksgamelibrary.leaderboard.ChooseLeaderboardFragment;
import com.meldalix.blocksgamelibrary.leaderboard.LevelChooserFragment;
import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.leaderboard.StoreIntents;
import com.meldalix.blocksgamelibrary.links.LinksFragment;
import com.meldalix.blocksgamelibrary.signin.GoogleSignInFragment;
import com.meldalix.blocksgamelibrary.menu.HomeScreen;
import com.meldalix.blocksgamelibrary.multilevel.MultiLevelScreen;
import com.meldalix.blocksgamelibrary.score.HighScoresFragment;
import com.meldalix.blocksgamelibrary.score.HighScoresLevelsFragment;
import com.meldalix.blocksgamelibrary.screens.BaseFragment;
import com.meldalix.blocksgamelibrary.tryallinone.TryAllInOneFragment;
import com.meldalix.ads.InterstitialAd;
import com.meldalix.ads.InterstitialListener;
import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.rating.RatingListener;
import com.meldalix.rating.RatingResponse;
import com.meldalix.rating.RatingSource;

public class ScreenNavigator {

    private final Context context;
    private final NavigationHolder<FragmentFactory, GameNavigation> host;
    private final LeaderboardService gameServices;
    private final RatingListener logger;
    protected FragmentNavigator factory;

    /**
     * The service and the logger are read from the host's dependencies only here, so all later
     * calls use these instances.
     */
    public ScreenNavigator(Context context, NavigationHolder host, FragmentNavigator factory) {
        this.context = context;
        this.host = host;
        this.factory = factory;
        gameServices = host.getDeps().getServices();
        logger = host.getDeps().getLogger();
    }

    /**
     * Rebinds each fragment that the `FragmentNavigator` currently returns as non-null, and each
     * one gets a newly created game object. Each pairing matches the one its show method uses, so
     * a rebound fragment is wired the same way as a newly opened one. Both high-score screens take
     * `createScoreSubmitter`, and how-to-play and try-all-in-one both take `createGame`.
     */
    public void attachPresenters() {
        MainMenuFragment mainMenu = factory.getMenu();
        if (mainMenu != null) {
            bindPresenter(mainMenu, host.getNavigation().createMenuPresenter());
        }
        SingleGameFragment singleGame = factory.getSingleGame();
        if (singleGame != null) {
            bindPresenter(singleGame, host.getNavigation().createGamePresenter());
        }
        LevelChooserFragment levelChooser = factory.getSingleGameLevels();
        if (levelChooser != null) {
            bindPresenter(levelChooser, host.getNavigation().createSingleGamePresenter());
        }
        // Fully qualified because the imported factory type `multilevel.MultiLevelScreen` has the
        // same simple name.
        com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen multiLevel = factory.getMultiLevelGame();
        if (multiLevel != null) {
            bindPresenter(multiLevel, host.getNavigation().createMultiLevelPresenter());
        }
        ChooseLevelFragment chooseLevel = factory.getMultiLevelChooser();
        if (chooseLevel != null) {
            bindPresenter(chooseLevel, host.getNavigation().createMultiLevelModel());
        }
        ColorManagerFragment colorManager = factory.getColorManager();
        if (colorManager != null) {
            bindPresenter(colorManager, host.getNavigation().createColorManager());
        }
        ChooseLeaderboardFragment chooseLeaderboard = factory.getLeaderboardLevels();
        if (chooseLeaderboard != null) {
            bindPresenter(chooseLeaderboard, host.getNavigation().createLeaderboardItem());
        }
        GoogleSignInFragment signIn = factory.getSignIn();
        if (signIn != null) {
            bindPresenter(signIn, host.getNavigation().createSignInController());
        }
        LinksFragment links = factory.getLinks();
        if (links != null) {
            bindPresenter(links, host.getNavigation().createNavigationSupport());
        }
        HighScoresLevelsFragment highScoresLevels = factory.getHighScoresLevels();
        if (highScoresLevels != null) {
            bindPresenter(highScoresLevels, host.getNavigation().createScoreSubmitter());
        }
        HighScoresFragment highScores = factory.getHighScores();
        if (highScores != null) {
            bindPresenter(highScores, host.getNavigation().createScoreSubmitter());
        }
        HowToPlayFragment howToPlay = factory.getHowToPlay();
        if (howToPlay != null) {
            bindPresenter(howToPlay, host.getNavigation().createGame());
        }
        TryAllInOneFragment tryAllInOne = factory.getTryAllInOne();
        if (tryAllInOne != null) {
            bindPresenter(tryAllInOne, host.getNavigation().createGame());
        }
    }

    /**
     * Every show method calls this before `factory.show`, so a fragment has its definition,
     * navigator and game set before it is displayed.
     */
    private void bindPresenter(BaseFragment fragment, Game gameSet){
        fragment.setAppInfo(host.getDefinition());
        fragment.setPresenter(this);
        fragment.setGame(gameSet);
    }

    public void showSingleGameScreen() {
        // The cast requires the host's factory to be a `HomeScreen`; any other factory throws
        // `ClassCastException` here.
        HomeScreen homeScreen = (HomeScreen) host.getFragmentFactory();
        SingleGameFragment fragment = homeScreen.createSingleGame();
        bindPresenter(fragment, host.getNavigation().createGamePresenter());
        factory.show(fragment);
    }

    public void showDifficultyChooser() {
        HomeScreen homeScreen = (HomeScreen) host.getFragmentFactory();
        LevelChooserFragment fragment = homeScreen.createDifficultyChooser();
        bindPresenter(fragment, host.getNavigation().createSingleGamePresenter());
        factory.show(fragment);
    }

    public void showMultilevelScreen() {
        // Needs a `multilevel.MultiLevelScreen` factory, which the menu host's `HomeScreen` type
        // does not guarantee.
        MultiLevelScreen multiLevelScreen = (MultiLevelScreen) host.getFragmentFactory();
        com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen fragment = multiLevelScreen.createMultiLevelGame();
        bindPresenter(fragment, host.getNavigation().createMultiLevelPresenter());
        factory.show(fragment);
    }

    public void showLevelChooser() {
        MultiLevelScreen multiLevelScreen = (MultiLevelScreen) host.getFragmentFactory();
        ChooseLevelFragment fragment = multiLevelScreen.createLevelChooser();
        bindPresenter(fragment, host.getNavigation().createMultiLevelModel());
        factory.show(fragment);
    }

    /**
     * A game with difficulty labels gets the in-app chooser; otherwise its single leaderboard is
     * opened through the game services.
     */
    public void openLeaderboards() {
        if (host.getDefinition().getLevelLabels().usesDifficultyLabels())
            showLeaderboardsScreen();
        else
            submitLeaderboardScore(host.getDefinition().getLevelLabels().getSingleLabel());
    }

    private void showLeaderboardsScreen() {
        ChooseLeaderboardFragment fragment = new ChooseLeaderboardFragment();
        bindPresenter(fragment, host.getNavigation().createLeaderboardItem());
        factory.show(fragment);
    }

    /**
     * Logs a screen view tagged with the definition's short tag and then asks the service to show
     * the leaderboard with the given id; no score is sent here. A tag `T` gives the log entry "[T]
     * Google Services - Leaderboards".
     */
    public void submitLeaderboardScore(String game) {
        logger.trackScreen("[" + host.getDefinition().getShortTag() + "] Google Services - Leaderboards");
        gameServices.showLeaderboard(game);
    }

    public void showAchievements() {
        logger.trackScreen("[" + host.getDefinition().getShortTag() + "] Google Services - Achievements");
        gameServices.showAchievements();
    }

    public void showMainMenu() {
        MainMenuFragment fragment = host.getFragmentFactory().createMainMenu();
        bindPresenter(fragment, host.getNavigation().createMenuPresenter());
        factory.show(fragment);
    }

    /**
     * The sign-in panel is added to the caller's `FragmentManager` through `addSignInFragment`
     * rather than shown in place of the current screen.
     */
    public void showSignInPanel(FragmentManager fm) {
        GoogleSignInFragment fragment = host.getFragmentFactory().createSignIn();
        bindPresenter(fragment, host.getNavigation().createSignInController());
        factory.addSignInFragment(fm, fragment);
    }

    /**
     * The arguments are set only for a non-null bundle, and both shown callers always pass one.
     */
    private void showHowToPlay(Bundle bundle) {
        HowToPlayFragment fragment = host.getFragmentFactory().createHowToPlay();
        bindPresenter(fragment, host.getNavigation().createGame());
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        factory.show(fragment);
    }

    /**
     * From the menu only `from_game` is set, to false; `from_single_game` stays absent.
     */
    public void showHowToPlayFromMenu() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_game", false);
        showHowToPlay(bundle);
    }

    /**
     * True marks the single game and false the multi-level game; both paths set `from_game` to
     * true.
     */
    public void showHowToPlayFromSingleGame() {
        showGameWithFlag(Boolean.valueOf(true));
    }

    public void showHowToPlayFromMultiLevelGame() {
        showGameWithFlag(Boolean.valueOf(false));
    }

    private void showGameWithFlag(Boolean singlePlayer) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_single_game", singlePlayer);
        bundle.putBoolean("from_game", true);
        showHowToPlay(bundle);
    }

    public void showTryAllInOne() {
        TryAllInOneFragment fragment = host.getFragmentFactory().createTryAllInOne();
        bindPresenter(fragment, host.getNavigation().createGame());
        factory.show(fragment);
    }

    public void showLinksScreen() {
        LinksFragment fragment = host.getFragmentFactory().createLinks();
        bindPresenter(fragment, host.getNavigation().createNavigationSupport());
        factory.show(fragment);
    }

    /**
     * A loaded interstitial is shown with listener callbacks that do nothing. The store intent
     * starts right after `show` returns, not when the ad closes. The market intent is tried first,
     * and the web intent is used only when no activity handles it. A failure of the web intent is
     * not caught and propagates.
     */
    public void openStorePage() {
        InterstitialAd interstitial = host.getAds();
        if (interstitial.isLoaded()) {
            interstitial.show(new InterstitialListener() {
                @Override
                public void onOpened() {
                }

                @Override
                public void onClosed() {
                }
            });
        }
        try {
            context.startActivity(StoreIntents.marketIntent(AppConfig.packageName));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(StoreIntents.webIntent(AppConfig.packageName));
        }
    }

    /**
     * Opens the scores screen outside a game. The bundle carries `highlight_score` -1,
     * `highlight_level` 0 and `launch_from_game` false.
     */
    public void showHighScores() {
        openHighScores(-1, null);
    }

    private void openHighScores(int i, Difficulty difficulty) {
        openHighScoresScreen(i, difficulty, false);
    }

    public void showHighScoresAfterGame(int i, Difficulty difficulty) {
        openHighScoresScreen(i, difficulty, true);
    }

    /**
     * The level ordinal becomes the highlighted row; for example, the third `Difficulty` constant
     * gives 2. A null level gives 0, the same as the first constant.
     */
    private void openHighScoresScreen(int score, Difficulty level, boolean fromGame) {
        int highlightedLevel = level != null ? level.ordinal() : 0;
        Bundle bundle = new Bundle();
        bundle.putBoolean("launch_from_game", fromGame);
        bundle.putInt("highlight_level", highlightedLevel);
        bundle.putInt("highlight_score", score);
        // A game with difficulty labels shows the per-difficulty table and any other the plain list;
        // both receive the same bundle.
        if (host.getDefinition().getLevelLabels().usesDifficultyLabels())
            showScoresTableScreen(bundle);
        else
            showScoresListScreen(bundle);
    }

    private void showScoresListScreen(Bundle bundle) {
        HighScoresFragment fragment = host.getFragmentFactory().createHighScores();
        bindPresenter(fragment, host.getNavigation().createScoreSubmitter());
        fragment.setArguments(bundle);
        factory.show(fragment);
    }

    private void showScoresTableScreen(Bundle bundle) {
        HighScoresLevelsFragment fragment = host.getFragmentFactory().createHighScoresLevels();
        bindPresenter(fragment, host.getNavigation().createScoreSubmitter());
        fragment.setArguments(bundle);
        factory.show(fragment);
    }

    public void showColorManager() {
        ColorManagerFragment fragment = host.getFragmentFactory().createColorManager();
        bindPresenter(fragment, host.getNavigation().createColorManager());
        factory.show(fragment);
    }

    /**
     * Logs a positive answer from the rating prompt before opening the store. It then uses the
     * same market-then-web fallback as `openStorePage`, but with the given link in place of the
     * app's package name.
     */
    public void openStoreLink(String link) {
        logger.trackRateDialog(RatingSource.PROMPT, RatingResponse.OK);
        try {
            context.startActivity(StoreIntents.marketIntent(link));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(StoreIntents.webIntent(link));
        }
    }
}
