package com.meldalix.blocksgamelibrary.screens;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.navigation.ScreenNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * Base fragment that logs its lifecycle, handles the back key and hides the screen overlay.
 *
 * @param <C> the game type
 */
public abstract class BaseFragment<C extends Game> extends android.support.v4.app.Fragment {

    /**
     * Returns true when the back key release was handled, which stops the key event from going
     * further.
     */
    protected abstract boolean onBackPressed();

    /**
     * Returns the name of the screen.
     */
    public abstract String getScreenName();

    /**
     * Shared by every subclass and keyed by simple class name, so ids count separately per screen
     * class; entries are never removed.
     */
    private static Map<String, Integer> instanceCounts = new HashMap<>();
    private ScreenNavigator presenter;
    private int instanceId;
    private GameDefinition appInfo;
    private C game;

    public BaseFragment() {
        super();

        // Set instanceId.
        String[] nameParts = this.getClass().getName().split("\\.");
        String className = nameParts[nameParts.length - 1];
        // The map is static and not thread-safe, so the read and the increment must happen under
        // one lock to keep two instances from sharing an id.
        synchronized (instanceCounts) {
            Integer instanceCount = instanceCounts.get(className);
            if (instanceCount != null) {
                // The first instance of a class gets 0 and stores 1 as the next free id; for
                // example, a third instance gets 2 and stores 3.
                instanceId = instanceCount;
                instanceCounts.put(className, instanceCount + 1);
            } else {
                instanceId = 0;
                instanceCounts.put(className, 1);
            }
        }

        // The name mixes the simple class name and the id, so two instances of one screen log
        // apart, for example "GameFragment0" and "GameFragment1".
        Logger.debug(getInstanceName() + ".constructor");
    }

    /** Returns the {@link Game} that this {@link BaseFragment} uses. */
    public C getGame() {
        return game;
    }

    /** Sets the {@link Game} that this {@link BaseFragment} uses. */
    public void setGame(C game) {
        this.game = game;
    }

    /**
     * Get instance name: the simple class name followed by the instance id.
     *
     * @return string
     */
    public String getInstanceName() {
        String[] nameParts = this.getClass().getName().split("\\.");
        String className = nameParts[nameParts.length - 1];
        return className + instanceId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();

        // The hook runs after the superclass resume and before the key listener is set, so a
        // subclass can still change the view.
        setupOnResume();

        // Fragment works only when focusable is set.
        getView().setFocusableInTouchMode(true);

        // Go back when the back button is pressed.
        getView().requestFocus();
        // The listener replaces any earlier one on the root view, so a subclass setting its own
        // key listener there would lose back handling.
        getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP counts, so one press calls onBackPressed once instead of once for
                // the press and once for the release.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Call the method onBackPressed().
                    return BaseFragment.this.onBackPressed();
                } else {
                    return false;
                }
            }
        });

        // Hide the overlay that may remain shown.
        hideOverlay();
    }

    /**
     * Hides the screen overlay with a fade-out animation when {@link AppConfig#isShareEnabled()} is set,
     * or without animation when it is not.
     */
    public void hideOverlay() {
        FragmentActivity activity = getActivity();
        // The fragment may not be attached to an activity yet, or any more; in that case nothing
        // is done.
        if (activity != null) {
            final View overlay = activity.findViewById(R.id.overlay);
            // An overlay that is not visible is left alone, so calling this again does not restart
            // the fade.
            if (overlay.getVisibility() == View.VISIBLE) {
                if (AppConfig.isShareEnabled()) {
                    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
                            R.anim.overlay_fade_out);
                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The overlay is kept visible until the fade ends and only then set to
                            // GONE; until then it still takes touches meant for the game.
                            if (overlay != null) {
                                // Also hide the overlay to unblock communication with the game.
                                overlay.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });
                    overlay.startAnimation(fadeOutAnimation);
                } else {
                    overlay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the screen overlay.
     */
    public void showOverlay() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View overlay = activity.findViewById(R.id.overlay);
            // Clears a fade-out that may still be running, whose end callback would otherwise hide
            // the overlay that was just shown.
            overlay.clearAnimation();
            overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        log("onStart");
        super.onStart();
    }

    /**
     * Hook called on resume; does nothing by default.
     */
    public void setupOnResume() {
    }

    @Override
    public void onAttach(Context context) {
        log("onAttach");
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log("onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        log("onStop");
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        log("onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs using {@link com.meldalix.app.Logger} prepending instance name.
     *
     * @param message the message to log
     */
    protected void log(String message) {
        Logger.debug(getInstanceName() + " " + message);
    }

    public ScreenNavigator getPresenter() {
        return presenter;
    }

    public void setPresenter(ScreenNavigator presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the string representation of the instance, which is its instance name.
     */
    @Override
    public String toString() {
        return getInstanceName();
    }

    public GameDefinition getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(GameDefinition appInfo) {
        this.appInfo = appInfo;
    }

}
