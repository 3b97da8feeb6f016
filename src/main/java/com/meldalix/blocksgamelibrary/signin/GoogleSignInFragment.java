/*
 * Sign-in panel of the menu that shows a sign-in bar, a loading indicator, or a signed-in bar with
 * the player's picture, name and achievement progress. Taps go to GoogleSignInController, which
 * pushes data back through the GoogleSignInView methods, while login state changes arrive from
 * LoginManager and switch the bars. The fragment attaches itself to the controller and registers
 * with LoginManager in onResume, and undoes both in onPause, so updates reach it only while it is
 * resumed.
 */
package com.meldalix.blocksgamelibrary.signin;

import com.meldalix.blocksgamelibrary.R;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.screens.BaseFragment;
import com.meldalix.blocksgamelibrary.achievements.LoginManager;
import com.meldalix.util.display.DisplayUtils;
import com.meldalix.util.display.DisplayUtils.ScreenSize;

public class GoogleSignInFragment extends BaseFragment<GoogleSignInController> implements LoginManager.LoginListener, GoogleSignInView {

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bl_fragment_menu_google_sign_in, container, false);
        view.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getGame().onSignInButtonClicked();
            }
        });
        view.findViewById(R.id.signOutButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getGame().onSignOutButtonClicked();
            }
        });
        // Shared by the picture and the info container, so tapping either opens the achievements
        // screen.
        View.OnClickListener profileListener = new View.OnClickListener() {
            public void onClick(View v) {
                // checkSignInState returns null while connecting, which opens nothing.
                if (Boolean.TRUE.equals(getGame().checkSignInState())) {
                    getPresenter().showAchievements();
                }
            }
        };
        view.findViewById(R.id.userProfilePictureView).setOnClickListener(profileListener);
        view.findViewById(R.id.userInformationContainer).setOnClickListener(profileListener);
        return view;
    }

    @Override public void setupOnResume() {
        View root = getView();
        // Reads the bar's visibility as it currently stands; the requests inside refreshData do
        // nothing unless the services report a signed-in player.
        boolean signInBarVisible = root.findViewById(R.id.sign_in_bar).getVisibility() == View.VISIBLE;
        if (signInBarVisible) {
            getGame().refreshData();
        }
    }

    /*
    Respond to sign in and sign out events.
     */

    @Override public void onLoginStateChanged(LoginManager.LoginState loggedIn) {
        // LOGGED_IN refreshes data before switching the bars; CONNECTING maps to null, which both
        // bar updaters show as the loading indicator alone; any other state leaves the bars
        // untouched.
        if (LoginManager.LoginState.LOGGED_IN.equals(loggedIn)) {
            getGame().refreshData();
            updateSignInBars(true);
        } else if (LoginManager.LoginState.LOG_OUT.equals(loggedIn)) {
            updateSignInBars(false);
        } else if (LoginManager.LoginState.CONNECTING.equals(loggedIn)) {
            updateSignInBars(null);
        }
    }

    @Override public void showProfilePicture(Bitmap icon) {
        View root = getView();
        if (root != null) {
            ImageView imageView = (ImageView) root.findViewById(R.id.userProfilePictureView);
            imageView.setImageBitmap(icon);
        }
    }

    @Override public void showAchievements(int value, int total)  {
        updateAchievementsText(value, total);
        updateAchievementsProgress(value, total);
    }

    private void updateAchievementsText(int value, int total) {
        Logger.debug("GoogleSignInFragment.onAchievementsCountLoaded achievements: " + value + "/" + total);
        View root = getView();
        FragmentActivity activity = getActivity();
        if (root == null || activity == null) {
            return;
        }
        final TextView achievementsTextView = (TextView) root.findViewById(R.id.achievementsStatsTextView);
        // A positive total sets the text, a zero total clears existing text after a delay, and a
        // negative total changes nothing.
        if (total > 0) {
            // Empty text means this is the first count shown, so only then does the label fade in;
            // later updates just replace the text.
            if (TextUtils.isEmpty(achievementsTextView.getText())) {
                achievementsTextView.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.menu_fade_in));
            }
            ScreenSize screenSize = DisplayUtils.getScreenSize(activity);
            float scale = DisplayUtils.getDensity(activity);
            // Short label for SMALL screens and for NORMAL screens at density 1.0 or below; for
            // example NORMAL at 1.0 gives the short label and NORMAL at 1.5 the full one. The text
            // then reads as the label, a space and value/total, such as 3/10.
            int stringId = (ScreenSize.SMALL.equals(screenSize) || (ScreenSize.NORMAL.equals(screenSize) && scale <= 1.0f)) ?
                    R.string.bl_login_box_your_achievements_short : R.string.bl_login_box_your_achievements;
            achievementsTextView.setText(getString(stringId) + " " + value + "/" + total);

        } else if (!TextUtils.isEmpty(achievementsTextView.getText()) && total == 0) {
            clearTextDelayed(achievementsTextView);
        }
    }

    private void clearTextDelayed(final TextView textView) {
        // A Handler built without a Looper posts to the calling thread's Looper, so the clear runs
        // there about 1000 ms later; it holds the TextView itself, so it still runs if the
        // fragment pauses first.
        Handler delete = new Handler();
        delete.postDelayed(new Runnable() {
            public void run() {
                if (textView != null) {
                    synchronized(textView) {
                        textView.setText("");
                    }
                }
            }
        },  1000);
    }

    @Override public void showUserName(String name) {
        View root = getView();
        if (root != null) {
            TextView view = (TextView) root.findViewById(R.id.userNameTextView);
            // A null or empty name keeps whatever text is already shown.
            if (view != null && !TextUtils.isEmpty(name)) {
                view.setText(name);
            }
        }
    }

    private void updateAchievementsProgress(int value, int total) {
        View root = getView();
        if (root != null && total > 0) {
            ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.achievementsStatsProgressBar);
            // Fades in only on the first update, while the bar is not yet visible.
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.menu_fade_in));
                progressBar.setVisibility(View.VISIBLE);
            }
            // Max is set before progress because ProgressBar clamps progress to the current max:
            // with an old max of 100, value 120 of total 150 would be cut to 100.
            progressBar.setMax(total);
            progressBar.setProgress(value);
        }
    }

    private void updateSignInBars(Boolean loggedIn) {
        if (getView() != null) {
            // With sharing disabled in AppConfig the bars switch instantly; otherwise the branch
            // below gives the same visibilities with fades.
            if (!AppConfig.isShareEnabled()) {
                updateSignInBarsWithoutAnimation(loggedIn);
            } else {
                Animation animationFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.menu_fade_in);
                Animation animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.menu_fade_out);

                View signInBar = getView().findViewById(R.id.sign_in_bar);
                View signOutBar = getView().findViewById(R.id.sign_out_bar);
                View loading = getView().findViewById(R.id.sign_loading);

                // Null means signing in: only the loading indicator shows, switched without
                // animation.
                if (loggedIn==null) {
                    loading.setVisibility(View.VISIBLE);
                    signInBar.setVisibility(View.GONE);
                    signOutBar.setVisibility(View.GONE);
                } else {
                    // The loading indicator fades out only if it was showing, so repeated states
                    // don't replay the animation.
                    if (loading.getVisibility() != View.GONE) {
                        loading.setVisibility(View.GONE);
                        loading.startAnimation(animationFadeOut);
                    }
                    int signInVisibility = loggedIn ? View.GONE : View.VISIBLE;
                    // Each bar animates only when its visibility actually changes; setting the
                    // same value again is silent.
                    if (signInVisibility==View.VISIBLE && signInBar.getVisibility()!=View.VISIBLE) {
                        signInBar.startAnimation(animationFadeIn);
                    } else if (signInVisibility==View.GONE && signInBar.getVisibility()!=View.GONE) {
                        signInBar.startAnimation(animationFadeOut);
                    }
                    signInBar.setVisibility(signInVisibility);

                    int signOutVisibility = loggedIn ? View.VISIBLE : View.GONE;
                    if (signOutVisibility==View.VISIBLE && signOutBar.getVisibility()!=View.VISIBLE) {
                        signOutBar.startAnimation(animationFadeIn);
                    } else if (signOutVisibility==View.GONE && signOutBar.getVisibility()!=View.GONE) {
                        signOutBar.startAnimation(animationFadeOut);
                    }
                    signOutBar.setVisibility(signOutVisibility);
                }
            }
        }
    }

    /*
    Same as updateSignInBars, but switches the bars without fade animations.
     */
    private void updateSignInBarsWithoutAnimation(Boolean loggedIn) {
        View root = getView();
        if (root != null) {
            View signInBar = root.findViewById(R.id.sign_in_bar);
            View signOutBar = root.findViewById(R.id.sign_out_bar);
            View loading = root.findViewById(R.id.sign_loading);
            // Same mapping as the animated version: null shows loading only, true shows the
            // sign-out bar, false shows the sign-in bar.
            if (loggedIn==null) {
                loading.setVisibility(View.VISIBLE);
                signInBar.setVisibility(View.GONE);
                signOutBar.setVisibility(View.GONE);
            } else {
                loading.setVisibility(View.GONE);
                if (loggedIn) {
                    signInBar.setVisibility(View.GONE);
                    signOutBar.setVisibility(View.VISIBLE);
                } else {
                    signInBar.setVisibility(View.VISIBLE);
                    signOutBar.setVisibility(View.GONE);
                }
            }
        }
    }

    //---------------------------------------------
    //Lifecycle
    //---------------------------------------------

    @Override public void onResume() {
        // Attached before the bars are set and the listener is added, so data pushed by the
        // controller from here on reaches this fragment.
        getGame().attachView(this);
        super.onResume();
        // Sets the bars from the controller's current state without a fade; a null state, still
        // signing in, shows the loading indicator.
        updateSignInBarsWithoutAnimation(getGame().checkSignInState());
        LoginManager.getInstance().addListener(this);
    }

    @Override protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching stops controller callbacks from reaching this fragment's views after pause;
        // their results still go into the controller's cache.
        getGame().detachView();
        LoginManager.getInstance().removeListener(this);
    }

    @Override
    public String getScreenName() {
        return "Sign in fragment";
    }
}
