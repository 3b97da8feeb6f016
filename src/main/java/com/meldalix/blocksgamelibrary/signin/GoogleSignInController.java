/*
 * Drives the sign-in screen: it starts sign-in and sign-out through the game services and caches
 * the player's picture, name and achievement counts, so a reattached view can be filled without
 * waiting. A view is attached and detached from outside. Loaders show cached values when present
 * and otherwise request them, and results from the services are stored even while no view is
 * attached. Sign-out clears the cache so the next player's data is fetched fresh.
 */
package com.meldalix.blocksgamelibrary.signin;

import android.graphics.Bitmap;

import com.meldalix.app.Logger;
import com.meldalix.leaderboard.callback.IconListener;
import com.meldalix.leaderboard.callback.PositionListener;
import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.achievements.LoginManager;

public class GoogleSignInController extends Game {

    private Bitmap profilePicture;
    private String userName;
    private Integer achievementsCount;
    private Integer achievementsTotal;
    private GoogleSignInView view;

    public GoogleSignInController(GameConfig gameConfig, NavigationDeps di) {
        super(gameConfig, di);
    }

    public void onSignInButtonClicked() {
        Logger.debug("GoogleSignInController.onSignInButtonClicked");
        // Prevents a second sign-in request and a duplicate CONNECTING notification while one is
        // already in progress.
        final boolean isConnecting = getDeps().getServices().isSigningIn();
        if (!isConnecting) {
            //Notify about connecting only if not already connecting
            LoginManager.getInstance().notifyListeners(LoginManager.LoginState.CONNECTING);
            getDeps().getServices().signIn();
        }
    }

    public void onSignOutButtonClicked() {
        Logger.debug("GoogleSignInController.onSignOutButtonClicked");
        getDeps().getServices().signOut();
        // Session and cache are cleared before LOG_OUT is announced, so after the next sign-in the
        // loaders find nothing cached and request the new player's data.
        getConfig().getUserSession().reset();
        clearCachedData();
        LoginManager.getInstance().notifyListeners(LoginManager.LoginState.LOG_OUT);
    }

    private void clearCachedData() {
        profilePicture = null;
        userName = null;
        achievementsCount = null;
        achievementsTotal = null;
    }

    /**
     * Tri-state: null while a sign-in is in progress, otherwise the result of isSignedIn; callers
     * must handle null.
     */
    public Boolean checkSignInState() {
        return getDeps().getServices().isSigningIn() ? null : getDeps().getServices().isSignedIn();
    }

    public void refreshData() {
        loadProfilePicture();
        loadAchievements();
        loadUserName();
    }

    private void loadProfilePicture() {
        // Picture and name are requested only while their cache is empty; after that the cached
        // value is reused until sign-out clears it.
        if (profilePicture == null) {
            requestProfilePicture();
        } else if (view != null) {
            view.showProfilePicture(profilePicture);
        }
    }

    public void loadAchievements() {
        // Counts are always re-requested, unlike picture and name, with the cached pair shown
        // first so the view is not blank meanwhile; both values must be cached before either is
        // shown.
        if (achievementsCount != null && achievementsTotal != null && view != null) {
            //First update view with cached data.
            view.showAchievements(achievementsCount, achievementsTotal);
        }
        //Then request fresh data.
        requestAchievements();
    }

    public void loadUserName() {
        if (userName == null) {
            requestUserName();
        } else if (view != null) {
            view.showUserName(userName);
        }
    }

    private void requestProfilePicture() {
        // Each request does nothing when not signed in, which leaves the cache null so a later
        // refresh tries again.
        if (getDeps().getServices().isSignedIn()) {
            getDeps().getServices().loadPlayerIcon(new IconListener() {
                @Override
                public void onIconLoaded(Bitmap icon) {
                    // Stored even when no view is attached, so after attachView the next
                    // refreshData shows it from the cache.
                    profilePicture = icon;
                    if (view != null) {
                        view.showProfilePicture(profilePicture);
                    }
                }
            });
        }
    }

    private void requestAchievements() {
        if (getDeps().getServices().isSignedIn()) {
            getDeps().getServices().loadAchievementCounts(new PositionListener() {
                @Override
                public void onRangeChanged(int value, int total) {
                    achievementsCount = value;
                    achievementsTotal = total;
                    if (view != null) {
                        view.showAchievements(value, total);
                    }
                }
            });
        }
    }

    private void requestUserName() {
        if (getDeps().getServices().isSignedIn()) {
            // Read synchronously from the current player, whereas the picture and counts arrive
            // through callbacks.
            userName = getDeps().getServices().getPlayer().getName();
            if (view != null) {
                view.showUserName(userName);
            }
        }
    }

    public void detachView() {
        view = null;
    }

    public void attachView(GoogleSignInView view) {
        this.view = view;
    }
}
