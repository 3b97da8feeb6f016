/*
 * Main menu screen. Each menu button navigates through the presenter, and a shared clickLocked
 * flag lets only the first click act until setupOnResume clears it when the menu comes back. On
 * each resume the fragment attaches itself to the game presenter and recomputes which buttons show
 * from the app info, saved-game state and sign-in state; Exit is decided last, from the others'
 * results. While resumed it listens to LoginManager, and a real change of login state fades the
 * button block out, swaps the Google scores and Exit buttons, and fades it back in.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import com.meldalix.blocksgamelibrary.achievements.LoginManager;
import com.meldalix.blocksgamelibrary.achievements.LoginManager.LoginListener;
import com.meldalix.blocksgamelibrary.achievements.LoginManager.LoginState;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.ratethisapp.RateThisAppDialogs;
import com.meldalix.blocksgamelibrary.screens.BaseActivity;
import com.meldalix.blocksgamelibrary.screens.ToolbarFragment;

public class MainMenuFragment extends ToolbarFragment<MenuPresenter>
        implements LoginListener, MenuView {

    /**
     * Not assigned in this class; onDestroy dismisses it if it has been set and is showing.
     */
    protected AnimatedDialog menuDialog;
    /**
     * Built once in onCreateView outside debug mode and shown by the rate icon. It stays null in
     * debug mode, which onDestroy checks for.
     */
    protected AnimatedDialog rateDialog;
    /**
     * Package-private so SingleGameClickListener and DeleteConfirmCallback can set and clear it.
     * The first click on a navigation button sets it, so later clicks are ignored. It is cleared
     * in setupOnResume and when the delete-saved-game dialog is answered No.
     */
    boolean clickLocked = false;
    /**
     * Last login state the menu acted on; updateSignInButton also sets it from isSignedIn. A
     * notification equal to it is ignored. It starts null, so the first non-connecting state
     * passes the equality check.
     */
    LoginState loginState;
    /**
     * Dialog from the last showDialog call, kept so onDestroy can dismiss it.
     */
    private AnimatedDialog confirmDialog;
    /**
     * Set only through setActive. It picks the view id and, in debug mode, decides whether login
     * changes animate the menu.
     */
    private boolean menuActive;
    /**
     * Computed once in onCreateView and read by updateExitButton.
     */
    private boolean largeScreen;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.bl_fragment_menu, container, false);

        View button = rootView.findViewById(R.id.gameMenuNewLevelsGameButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every navigation button follows this pattern: check and set clickLocked before
                // navigating, so a double tap navigates only once. The lock is not cleared here
                // and stays set until setupOnResume runs again.
                if (!clickLocked) {
                    clickLocked = true;
                    getPresenter().showLevelChooser();
                }
            }
        });

        button = rootView.findViewById(R.id.gameMenuNewSingleGameButton);
        // The new single game button has its own listener, which may first ask to delete a saved
        // game.
        button.setOnClickListener(new SingleGameClickListener(this));

        button = rootView.findViewById(R.id.gameMenuContinueGameButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    // Opens the game screen, then sets a CONTINUE_SAVED_GAME launch request on the
                    // config.
                    getPresenter().showSingleGameScreen();
                    getGame().continueSavedGame();
                }
            }
        });

        button = rootView.findViewById(R.id.gameMenuHighScoresButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    getPresenter().showHighScores();
                }
            }
        });

        button = rootView.findViewById(R.id.gameMenuHighScoresGoogleButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    getPresenter().openLeaderboards();
                }
            }
        });

        button = rootView.findViewById(R.id.gameMenuHowToPlayButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    getPresenter().showHowToPlayFromMenu();
                }
            }
        });

        button = rootView.findViewById(R.id.gameMenuExitButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    // getActivity() is null when the fragment is detached; the cast requires the
                    // host to be a BaseActivity.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ((BaseActivity) activity).goHome();
                    }
                }
            }
        });

        button = rootView.findViewById(R.id.gameMenuColorManagerButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    getPresenter().showColorManager();
                }
            }
        });

        final View backArrow = rootView.findViewById(R.id.applicationBackArrow);
        if (backArrow != null) {
            backArrow.setVisibility(View.GONE);
        }

        final View toolbar = rootView.findViewById(R.id.appToolbarInMenu);
        /** if debugMode visibility none */
        if (AppConfig.debugMode) {
            toolbar.setVisibility(View.GONE);
        } else {
            // The tiled background is set only outside debug mode.
            rootView.setBackgroundResource(R.drawable.bl_menu_background_repeat);
            toolbar.setVisibility(View.VISIBLE);
        }
        final ImageButton allInOneButton = (ImageButton) rootView.findViewById(R.id.allInOneIconButton);
        final ImageButton rateThisGameButton = (ImageButton) rootView.findViewById(R.id.rateThisGameIconButton);
        final ImageButton webMeldaLixButton = (ImageButton) rootView.findViewById(R.id.webMeldaLixIconButton);

        // In debug mode the three icon buttons are hidden, and no listener, rate dialog or sign-in
        // panel is set up.
        if (AppConfig.debugMode) {
            allInOneButton.setVisibility(View.GONE);
            rateThisGameButton.setVisibility(View.GONE);
            webMeldaLixButton.setVisibility(View.GONE);
        } else {
            // Unlike the menu buttons, the icon buttons do not check or set clickLocked.
            allInOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().showTryAllInOne();
                }
            });

            RateThisAppDialogs.RateThisAppDialogListener rateThisAppDialogListener =
                    new RateThisAppDialogs.RateThisAppDialogListener() {
                @Override
                public void onRateConfirmed() {
                    // On confirm, opens the store page for this app's game id.
                    getPresenter().openStoreLink(getAppInfo().getGameId());
                }
            };
            // The dialog is built here once and reused by every press of the rate icon.
            rateDialog = new RateThisAppDialogs().showRateDialog(getActivity(),
                    rateThisAppDialogListener, getAppInfo().getIconResId());

            rateThisGameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the display as coming from the button before showing the dialog.
                    getGame().trackDisplay();
                    rateDialog.show();
                }
            });

            webMeldaLixButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().showLinksScreen();
                }
            });

            // Hands the fragment manager to the presenter so it can show the sign-in panel.
            setupToolbar();
        }
        // Masks screenLayout down to its size bits. Sizes rise from small to xlarge, so the >=
        // LARGE test is true for large and xlarge layouts only.
        largeScreen = (getContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        return rootView;
    }

    private void setupToolbar() {
        final FragmentManager fragmentManager = getFragmentManager();
        getPresenter().showSignInPanel(fragmentManager);
    }

    /**
     * Runs once a new single game is confirmed. With difficulty labels it only shows the
     * difficulty chooser and stores no launch request here. Otherwise it opens the game screen and
     * stores a plain new-game request.
     */
    final void startGame() {
        if (getAppInfo().getLevelLabels().usesDifficultyLabels()) {
            getPresenter().showDifficultyChooser();
        } else {
            getPresenter().showSingleGameScreen();
            getGame().requestNewGame();
        }
    }

    /**
     * Returns true here, so SingleGameClickListener.proceed goes straight to startGame.
     */
    public boolean isAdAllowed() {
        return true;
    }

    /**
     * The created dialog is kept in confirmDialog for onDestroy; createDialog must return a
     * non-null dialog for show() to succeed.
     */
    public void showDialog(final Callback callback) {
        confirmDialog = createDialog(callback);
        confirmDialog.show();
    }

    /**
     * Builds the dialog for showDialog; this class returns null.
     */
    protected AnimatedDialog createDialog(final Callback callback) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so login notifications arrive only while the
        // fragment is resumed.
        LoginManager.getInstance().addListener(this);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches this view from the presenter; setupOnResume attaches it again.
        getGame().detachView();
        LoginManager.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each of the three dialogs is dismissed only if it exists and is showing.
        if (menuDialog != null) {
            if (menuDialog.isShowing()) {
                menuDialog.dismiss();
            }
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
        if (rateDialog != null) {
            if (rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
        }
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] Main menu";
    }

    @Override
    public void onLoginStateChanged(LoginState loginState) {
        // Always true outside debug mode; in debug mode it is true only while the menu is active.
        boolean stateChanged = (AppConfig.debugMode && menuActive) || !AppConfig.debugMode;
        // CONNECTING and a repeat of the last state are ignored. For example, with LOGGED_IN
        // stored, an arriving LOG_OUT is stored, no scores are downloaded, and the menu animates
        // with the Google button hidden.
        if (stateChanged && !LoginState.CONNECTING.equals(loginState) &&
                !loginState.equals(this.loginState)) {
            this.loginState = loginState;
            final boolean loggedIn = LoginState.LOGGED_IN.equals(loginState);
            if (loggedIn) {
                // A login starts the score download before the animation begins.
                onLoggedIn();
            }
            animateMenu(loggedIn);
        }
    }

    /**
     * Delegates to the presenter, which downloads only when signed in.
     */
    public void onLoggedIn() {
        getGame().downloadScores();
    }

    private void animateMenu(final boolean loggedIn) {
        final View menuView = getView();
        final Context context = getContext();
        // Does nothing without a view or context, for example when a notification arrives while
        // the fragment has no view.
        if (menuView != null && context != null) {
            final View googleButton = menuView.findViewById(R.id.gameMenuHighScoresGoogleButton);
            final View buttonsContainer = menuView.findViewById(R.id.menuGameButtonsContainer);

            final Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_fade_out);
            final Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_fade_in);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Buttons change at the end of the fade-out, while the container is hidden.
                    // Exit is recomputed afterwards because it depends on the Google button's new
                    // visibility, and then the container fades back in.
                    googleButton.setVisibility((loggedIn && getAppInfo().hasLevelLabels()) ? View.VISIBLE : View.GONE);
                    updateExitButton(menuView);
                    buttonsContainer.startAnimation(fadeInAnimation);
                }
            });
            buttonsContainer.startAnimation(fadeOutAnimation);
        }
    }

    @Override
    public void setupOnResume() {
        // Clears the click lock, reattaches to the presenter and recomputes the buttons. It also
        // reapplies the view id from menuActive, which setActive may have changed while there was
        // no view.
        clickLocked = false;
        getGame().attachView(this);
        updateButtons();
        updateViewId(menuActive);
    }

    /**
     * update buttons from menu
     */
    private void updateButtons() {
        final View menuView = getView();
        if (menuView != null) {
            updateNewGameButtons(menuView);
            updateContinueButton(menuView);
            // Runs after updateNewGameButtons and overrides the Google button visibility set
            // there.
            updateSignInButton(menuView);
            // Runs last because it reads the visibility that the other three just set.
            updateExitButton(menuView);
        }
    }

    /**
     * shows the new game buttons for the available game definitions - single, level
     */
    private void updateNewGameButtons(final View menuView) {
        final Button newSingleGameButton = (Button) menuView.findViewById(R.id.gameMenuNewSingleGameButton);
        final Button newLevelGameButton = (Button) menuView.findViewById(R.id.gameMenuNewLevelsGameButton);

        // Four cases follow. Multi-level only shows the level button as start game. Level labels
        // only show the single button as new game. Both show both buttons, and neither hides both.
        final boolean levelDefinitionAvailable = getAppInfo().isMultiLevel();
        final boolean singleDefinitionAvailable = getAppInfo().hasLevelLabels();

        if (levelDefinitionAvailable && !singleDefinitionAvailable) {
            newSingleGameButton.setVisibility(View.GONE);
            newLevelGameButton.setVisibility(View.VISIBLE);
            newLevelGameButton.setText(R.string.bl_menu_button_start_game);
        } else if (singleDefinitionAvailable && !levelDefinitionAvailable) {
            newLevelGameButton.setVisibility(View.GONE);
            newSingleGameButton.setVisibility(View.VISIBLE);
            newSingleGameButton.setText(R.string.bl_menu_button_new_game);
        } else if (singleDefinitionAvailable && levelDefinitionAvailable) {
            newLevelGameButton.setVisibility(View.VISIBLE);
            newSingleGameButton.setVisibility(View.VISIBLE);
            newSingleGameButton.setText(R.string.bl_menu_button_new_single_game);
        } else {
            newLevelGameButton.setVisibility(View.GONE);
            newSingleGameButton.setVisibility(View.GONE);
        }

        /** if !singleDefinitionAvailable then High Scores & Google disabled */
        final View googleScoreButton = menuView.findViewById(R.id.gameMenuHighScoresGoogleButton);
        final View localScoreButton = menuView.findViewById(R.id.gameMenuHighScoresButton);
        // Here the Google button depends only on level labels; updateSignInButton then hides it
        // again when signed out.
        if (!singleDefinitionAvailable) {
            googleScoreButton.setVisibility(View.GONE);
            localScoreButton.setVisibility(View.GONE);
        } else {
            googleScoreButton.setVisibility(View.VISIBLE);
            localScoreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * visible button Continue game if there is a saved game
     */
    private void updateContinueButton(final View menuView) {
        final View continueButton = menuView.findViewById(R.id.gameMenuContinueGameButton);
        if (getGame().hasSavedGame()) {
            continueButton.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * check google sign in
     * visible / gone button Google score
     */
    private void updateSignInButton(final View menuView) {
        final View googleSignInButton = menuView.findViewById(R.id.gameMenuHighScoresGoogleButton);
        if (getAppInfo().hasLevelLabels()) {
            final boolean signIn = getGame().isSignedIn();
            // Keeps loginState in step with the current sign-in, so a later matching notification
            // does not animate the menu.
            loginState = signIn ? LoginState.LOGGED_IN : LoginState.LOG_OUT;
            if (signIn) {
                googleSignInButton.setVisibility(View.VISIBLE);
            } else {
                googleSignInButton.setVisibility(View.GONE);
            }
        } else {
            googleSignInButton.setVisibility(View.GONE);
        }
    }

    /**
     * visible / gone button Exit
     */
    private void updateExitButton(final View menuView) {
        final View exitButton = menuView.findViewById(R.id.gameMenuExitButton);
        final View continueButton = menuView.findViewById(R.id.gameMenuContinueGameButton);
        final View newLevelButton = menuView.findViewById(R.id.gameMenuNewLevelsGameButton);
        final View googleSignInButton = menuView.findViewById(R.id.gameMenuHighScoresGoogleButton);

        // Exit is hidden only when all four conditions hold. Example: Continue and level buttons
        // visible on a normal-size 480x800 screen at density 1.5. The ratio is 1.67 but the height
        // is about 533dp, so hasWideScreen is true and Exit is hidden. On 1080x1920 at density 3,
        // hasWideScreen is false and Exit stays visible.
        if ((continueButton.getVisibility() == View.VISIBLE) && (newLevelButton.getVisibility() == View.VISIBLE ||
                googleSignInButton.getVisibility() == View.VISIBLE) && hasWideScreen() && !isLargeScreen()) {
            exitButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLargeScreen() {
        return largeScreen;
    }

    /**
     * false when no activity is attached, or when the screen is longer than 1.6:1 and taller than 540dp
     */
    private boolean hasWideScreen() {
        boolean result = true;
        final FragmentActivity activity = getActivity();
        final Resources resources = getResources();
        if (activity != null && resources != null) {
            final DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            // Swaps the sides so height is always the longer one, which makes the check
            // independent of orientation.
            if (metrics.heightPixels < metrics.widthPixels) {
                height = metrics.widthPixels;
                width = metrics.heightPixels;
            }
            // Example: 1080x1920 at density 3 gives a ratio of 1.78 and 640dp, so the result is
            // false. Exactly 1.6, such as 1200x1920, is not wide and keeps true.
            final boolean wideScreen = (double) height / width > 1.6;
            // Converts the longer side from pixels to dp; an int divided by the float density
            // gives a float.
            final boolean veryNarrowScreen = 540 < height / resources.getDisplayMetrics().density;
            if (wideScreen && veryNarrowScreen) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public void setActive(final boolean activeMenu) {
        // Stored even when there is no view, so setupOnResume can apply the id later.
        menuActive = activeMenu;
        updateViewId(activeMenu);
    }

    private void updateViewId(final boolean activeMenu) {
        final View menuView = getView();
        // With no view the id is not set; setupOnResume calls this again with menuActive.
        if (menuView != null) {
            if (activeMenu) {
                menuView.setId(R.id.activeMenuId);
            } else {
                menuView.setId(R.id.inactiveMenuId);
            }
        }
    }

    /**
     * Callback handed to the dialog from createDialog()
     */
    public interface Callback {
        void run();
    }
}
