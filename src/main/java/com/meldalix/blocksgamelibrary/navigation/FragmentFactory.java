/*
 * Builds a new instance of each menu, sign-in, help, score, color, promo and links screen on every
 * call, caching nothing, so two calls return two distinct fragments. Only createMainMenu is
 * protected, so a subclass outside this package can override it to supply its own main menu; the
 * other methods are package-private and can be overridden only by subclasses in this package.
 */
package com.meldalix.blocksgamelibrary.navigation;

import com.meldalix.blocksgamelibrary.colors.ColorManagerFragment;
import com.meldalix.blocksgamelibrary.howtoplay.HowToPlayFragment;
import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.signin.GoogleSignInFragment;
import com.meldalix.blocksgamelibrary.links.LinksFragment;
import com.meldalix.blocksgamelibrary.score.HighScoresFragment;
import com.meldalix.blocksgamelibrary.score.HighScoresLevelsFragment;
import com.meldalix.blocksgamelibrary.tryallinone.TryAllInOneFragment;

public class FragmentFactory {

    protected MainMenuFragment createMainMenu() {
        return new MainMenuFragment();
    }

    GoogleSignInFragment createSignIn() {
        return new GoogleSignInFragment();
    }

    HowToPlayFragment createHowToPlay() {
        return new HowToPlayFragment();
    }

    HighScoresLevelsFragment createHighScoresLevels() {
        return new HighScoresLevelsFragment();
    }

    HighScoresFragment createHighScores() {
        return new HighScoresFragment();
    }

    ColorManagerFragment createColorManager() {
        return new ColorManagerFragment();
    }

    TryAllInOneFragment createTryAllInOne() {
        return new TryAllInOneFragment();
    }

    LinksFragment createLinks() {
        return new LinksFragment();
    }
}
