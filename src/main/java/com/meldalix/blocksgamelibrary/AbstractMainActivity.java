/*
 * Hosts a portrait game screen and connects sign-in, achievement icons, fragment navigation and
 * the rate-the-app prompt. onCreate either starts fresh through startNewGame or rebuilds through
 * restoreState. Only after that does it build the score downloader, which SignInListener uses when
 * a new player connects. Subclasses supply the game holder, presenter and current game definition
 * that most methods read through. The rate dialog opened in onResume is kept in a field so
 * onDestroy can dismiss it if it is still showing.
 */
package com.meldalix.blocksgamelibrary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.meldalix.leaderboard.LeaderboardCallback;
import com.meldalix.leaderboard.model.Player;
import com.meldalix.rating.RatingResponse;
import com.meldalix.rating.RatingSource;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.ratethisapp.RateThisAppDialogs;
import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;
import com.meldalix.blocksgamelibrary.navigation.PromptScheduler;
import com.meldalix.blocksgamelibrary.navigation.FragmentNavigator;
import com.meldalix.blocksgamelibrary.navigation.ScreenNavigator;
import com.meldalix.blocksgamelibrary.navigation.GoogleScoresDownloader;
import com.meldalix.blocksgamelibrary.achievements.AchievementManager;
import com.meldalix.blocksgamelibrary.achievements.LoginManager;
import com.meldalix.blocksgamelibrary.screens.BaseActivity;
import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;

public abstract class AbstractMainActivity extends BaseActivity {

    /**
     * Handed out through getSignInListener; its callbacks reach the outer activity's game,
     * analytics and score downloader.
     */
    private final SignInListener signInListener = new SignInListener();
    protected RateDialogListener dialogListener = new RateDialogListener();
    private GoogleScoresDownloader signInHelper;
    private AnimatedDialog dialog;
    /**
     * Built in onCreate before the layout and before any start or restore step, so later code can
     * read it through getIconLoader.
     */
    private AchievementManager iconLoader;

    private final PromptScheduler prompter = new PromptScheduler(this);
    private FragmentNavigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        iconLoader = new AchievementManager(getSignInStore(), getResources());

        setContentView(R.layout.bl_activity_main);
        // A null bundle means a first launch. Otherwise restoreState runs here and again from
        // onRestoreInstanceState, so an override must cope with being called twice.
        if (savedInstanceState == null) {
            startNewGame();
        } else {
            restoreState(savedInstanceState);
            Logger.debug(getInstanceName() + ".onRestore: " + toString());
        }
        // Created after the start or restore step, so startNewGame and restoreState cannot rely on
        // signInHelper; it is first used when SignInListener.onConnected sees a changed player.
        signInHelper = new GoogleScoresDownloader(getSignInStore(),
                getGame().getNavigation().getConfig().getUserSession());

        Logger.debug(getInstanceName() + ".onCreate: " + toString());
    }

    public FragmentNavigator getNavigator() {
        if (navigator == null)
            navigator = new FragmentNavigator(getSupportFragmentManager(), getAnalytics());
        return navigator;
    }

    /**
     * The navigator built by this class has its commits switched off before the framework saves
     * state; onResume switches them on again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (navigator != null)
            navigator.setCommitEnabled(false);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    /**
     * Re-attaches presenters after recreation; the AbstractAllGamesActivity override reaches this
     * through super.
     */
    protected void restoreState(Bundle savedInstanceState) {
        getPresenter().attachPresenters();
    }

    /**
     * Called from onCreate when there is no saved state.
     */
    protected void startNewGame() {
        getPresenter().showMainMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNavigator().setCommitEnabled(true);
        RateThisAppDialogs dialogs = new RateThisAppDialogs();
        // PromptScheduler decides from its own counter whether to show the dialog; the answers go
        // to dialogListener.
        if (prompter.shouldShowRatePrompt()) {
            dialog = dialogs.showRateDialogWithOptions(this, dialogListener, getGameIconId());
            getAnalytics().trackRateDialog(RatingSource.PROMPT, RatingResponse.DISPLAYED);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so its window is not left attached once the activity
        // is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected int getGameIconId() {
        return getCurrentGame().getIconResId();
    }

    protected abstract void loadGames(GoogleScoresDownloader signInHelper);

    protected abstract void onUserChanged();

    public abstract NavigationHolder getGame();

    public abstract ScreenNavigator getPresenter();

    public abstract GameDefinition getCurrentGame();

    @Override
    public LeaderboardCallback getSignInListener() {
        return signInListener;
    }

    /**
     * Turns sign-in callbacks into LoginManager states: a sign-in result gives LOG_OUT, a
     * connection gives LOGGED_IN and a disconnection gives CONNECTING.
     */
    class SignInListener implements LeaderboardCallback {

        @Override
        public void onSignInResult(boolean signedIn) {
            Logger.debug(getInstanceName() + ".onSignInFailed ");
            if (signedIn)
                getAnalytics().trackSignInFailed();
            LoginManager.getInstance().notifyListeners(LoginManager.LoginState.LOG_OUT);
        }

        @Override
        public void onConnected() {
            Logger.debug(getInstanceName() + ".onSignInSucceeded userData = " +
                    getGame().getNavigation().getConfig().getUserSession());

            Player current = getSignInStore().getPlayer();
            // The session is reset and refilled only when the connected player's id differs from
            // the stored user id; reconnecting as the same player just reports LOGGED_IN.
            if (!current.getId().equals(getGame().getNavigation().getConfig().getUserSession().getUserId())) {
                getAnalytics().trackSignedIn();
                // Order matters: the old session is cleared before the new id and name are set,
                // and the downloader is reset before scores for every game are reloaded.
                // onUserChanged runs last, with the new session in place.
                getGame().getNavigation().getConfig().getUserSession().reset();
                getGame().getNavigation().getConfig().getUserSession().setUserId(current.getId());
                getGame().getNavigation().getConfig().getUserSession().setUserName(getDisplayName(current));

                signInHelper.reset();
                loadGames(signInHelper);

                onUserChanged();
            }
            LoginManager.getInstance().notifyListeners(LoginManager.LoginState.LOGGED_IN);
        }

        /**
         * Falls back to a placeholder name when no player is given.
         */
        private String getDisplayName(Player currentPlayer) {
            String userName;
            if (currentPlayer == null) {
                Logger.error("AbstractMainActivity : getDisplayName(): something is wrong - mGamesClient.getCurrentPlayer() is NULL!");
                userName = "???";
            } else
                userName = currentPlayer.getName();
            return userName;
        }

        @Override
        public void onDisconnected() {
            LoginManager.getInstance().notifyListeners(LoginManager.LoginState.CONNECTING);
        }
    }

    /**
     * Handles the four answers of the rate dialog. Rate-now and no-thanks reset the prompt
     * counter; remind-later only records the answer, so PromptScheduler keeps its count.
     */
    public class RateDialogListener implements RateThisAppDialogs.RateThisAppOptions {

        @Override
        public void onRateNow() {
            prompter.resetRateCounter();

            String packageName = getCurrentGame().getGameId();
            // In debug mode the store link uses AppConfig.packageName instead of the game's id;
            // AbstractAllGamesActivity turns debug mode on in its constructor.
            if (AppConfig.debugMode)
                packageName = AppConfig.packageName;
            getPresenter().openStoreLink(packageName);
        }

        @Override
        public void onReport() {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            // The message/rfc822 type narrows the chooser to apps that handle mail.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report from: " +
                    getString(getCurrentGame().getAppNameResId()));

            // With no app able to take the intent, startActivity throws ActivityNotFoundException;
            // it is reported and a short toast is shown instead.
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                CrashReporter.reportException(ex);
                Toast.makeText(AbstractMainActivity.this, "There are no email clients installed.",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRemindLater() {
            getAnalytics().trackRateDialog(RatingSource.PROMPT, RatingResponse.REMIND_ME);
        }

        @Override
        public void onNoThanks() {
            getAnalytics().trackRateDialog(RatingSource.PROMPT, RatingResponse.NO_THANKS);
            prompter.resetRateCounter();
        }
    }


    public AchievementManager getIconLoader() {
        return iconLoader;
    }

    public void onClickCustomDialogFake(View view) {
    }

    @Override
    public String toString() {
        return getInstanceName();
    }
}
