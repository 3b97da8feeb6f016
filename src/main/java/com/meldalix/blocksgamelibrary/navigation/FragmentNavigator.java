/*
 * Shows each app screen in one fragment container, identified by a fixed tag per screen type, and
 * reports every shown screen to the rating listener as a tracked screen. All show overloads funnel
 * into addFragment, which skips a fragment that is already added or whose tag names the top
 * back-stack entry, then replaces the container's content and commits. The same tag strings are
 * used by the getters to look fragments up again, so a tag changed in one place must be changed in
 * both. A shared commitEnabled flag lets callers suppress commits, and sign-in uses its own
 * container and a state-loss-tolerant commit.
 */
package com.meldalix.blocksgamelibrary.navigation;

import com.meldalix.blocksgamelibrary.R;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meldalix.app.Logger;
import com.meldalix.rating.RatingListener;
import com.meldalix.blocksgamelibrary.colors.ColorManagerFragment;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.game.multilevel.ChooseLevelFragment;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.howtoplay.HowToPlayFragment;
import com.meldalix.blocksgamelibrary.leaderboard.ChooseLeaderboardFragment;
import com.meldalix.blocksgamelibrary.leaderboard.LevelChooserFragment;
import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.signin.GoogleSignInFragment;
import com.meldalix.blocksgamelibrary.links.LinksFragment;
import com.meldalix.blocksgamelibrary.score.HighScoresFragment;
import com.meldalix.blocksgamelibrary.score.HighScoresLevelsFragment;
import com.meldalix.blocksgamelibrary.score.ScoresFragmentBase;
import com.meldalix.blocksgamelibrary.screens.BaseFragment;
import com.meldalix.blocksgamelibrary.tryallinone.TryAllInOneFragment;

public class FragmentNavigator {

	/**
	 * Used for every transaction except sign-in, and for all tag lookups and back-stack checks;
	 * protected so subclasses can work on it directly.
	 */
	protected FragmentManager fragmentManager;
	/**
	 * When false, addFragment builds a transaction but drops it uncommitted, and addSignInFragment
	 * does nothing.
	 */
	private boolean commitEnabled = true;
	private RatingListener ratingListener;

	public FragmentNavigator(FragmentManager fragmentManager, RatingListener ratingListener) {
		this.fragmentManager = fragmentManager;
		this.ratingListener = ratingListener;
	}

	/**
	 * Each show overload follows this pattern: add under the screen's fixed tag, then track the
	 * screen name; tracking runs even when addFragment returns early because the fragment is
	 * already shown.
	 */
	void show(MainMenuFragment fragment) {
		addFragment(fragment, "MenuFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}
	
	void show(HowToPlayFragment fragment) {
		addFragment(fragment, "HowToPlayFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	void show(ChooseLeaderboardFragment fragment) {
		addFragment(fragment, "ChooseLeaderboardsLevelFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	void show(ChooseLevelFragment fragment) {
		addFragment(fragment, "MultiLevelGameChooseLevelFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	void show(MultiLevelScreen fragment) {
		addFragment(fragment, "MultiLevelGameFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	void show(ColorManagerFragment fragment) {
		addFragment(fragment, "ColorManagerFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	/**
	 * Uses the same tag that getHighScoresLevels looks up, so a levels score screen shown here is
	 * found by that getter.
	 */
	void show(ScoresFragmentBase fragment) {
		addFragment(fragment, "HighScoresWithLevelsFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	void show(HighScoresFragment fragment) {
		addFragment(fragment, "HighScoresNoLevelsFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	/**
	 * Passes addToBackStack as false when the single-game level chooser is the top back-stack
	 * entry, and true otherwise; the level chooser overload below does the mirror check against
	 * this screen's tag.
	 */
	void show(SingleGameFragment fragment) {
		addFragment(fragment, "SingleGameFragment", !isTopFragment("SingleGameChooseLevelFragment"));
		ratingListener.trackScreen(fragment.getScreenName());
	}

	void show(LevelChooserFragment fragment) {
		addFragment(fragment, "SingleGameChooseLevelFragment", !isTopFragment("SingleGameFragment"));
		ratingListener.trackScreen(fragment.getScreenName());
	}

	void show(TryAllInOneFragment fragment) {
		addFragment(fragment, "TryAllInOneFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	void show(LinksFragment fragment) {
		addFragment(fragment, "MeldaLixLinksFragment");
		ratingListener.trackScreen(fragment.getScreenName());
	}

	private void addFragment(BaseFragment fragment, String tag) {
		addFragment(fragment, tag, true);
	}

	/**
	 * The guard evaluates isTopFragment twice, once for the check and once for the log message,
	 * and both read the same back stack. Because replace removes whatever sits in
	 * R.id.menuFragment, only one of these screens is in that container at a time.
	 */
	protected void addFragment(BaseFragment fragment, String tag, boolean addToBackStack) {
		String name = fragment.getClass().getCanonicalName();
		// Prevents adding the same fragment object twice, which the fragment manager rejects, and
		// prevents re-showing a screen whose tag is already the newest back-stack entry.
		if(fragment.isAdded() || isTopFragment(tag)) {
			Logger.warn("BlocksFragmentManager [Navigation] Fragment already added! ("+name+") isAdded="+fragment.isAdded()+" isFragmentVisible="+isTopFragment(tag));
			return;
		}
		Logger.debug("BlocksFragmentManager [Navigation] Add fragment ("+fragment.getInstanceName()+")");
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if(addToBackStack && AppConfig.isShareEnabled()) {
			// no back stack entry is added
		}
		ft.replace(R.id.menuFragment, fragment, tag);
		// With commits disabled the transaction object is simply discarded, so nothing changes on
		// screen.
		if (commitEnabled) {
			ft.commit();
		}
	}

	/**
	 * Works on the fragment manager passed in rather than the field, and commits with
	 * commitAllowingStateLoss so the call does not throw after the activity has saved its state;
	 * the change may then be lost if that state is restored.
	 */
	void addSignInFragment(FragmentManager fm, GoogleSignInFragment fragment) {
		Logger.debug("AbstractMainActivity [Navigation] Add fragment ("+fragment.getInstanceName()+")");
		if (commitEnabled) {
			fm.beginTransaction()
				.replace(getContainerId(), fragment, "SignInFragment")
				.commitAllowingStateLoss();
		}
	}

	/**
	 * Sign-in goes into its own container rather than R.id.menuFragment, so it can be shown
	 * alongside a menu screen; subclasses can override this to redirect it.
	 */
	protected int getContainerId() {
		return R.id.signInFragment;
	}

	/**
	 * This and the getters below return null when no fragment with that tag is in the manager, and
	 * the cast throws if a fragment of another type was added under that tag.
	 */
	MainMenuFragment getMenu() {
		return (MainMenuFragment) fragmentManager.findFragmentByTag("MenuFragment");
	}

	public SingleGameFragment getSingleGame() {
		return (SingleGameFragment) fragmentManager.findFragmentByTag("SingleGameFragment");
	}

	TryAllInOneFragment getTryAllInOne() {
		return (TryAllInOneFragment) fragmentManager.findFragmentByTag("TryAllInOneFragment");
	}

	public MultiLevelScreen getMultiLevelGame() {
		return (MultiLevelScreen) fragmentManager.findFragmentByTag("MultiLevelGameFragment");
	}

	LinksFragment getLinks() {
		return (LinksFragment) fragmentManager.findFragmentByTag("MeldaLixLinksFragment");
	}

	LevelChooserFragment getSingleGameLevels() {
		return (LevelChooserFragment) fragmentManager.findFragmentByTag("SingleGameChooseLevelFragment");
	}

	ChooseLevelFragment getMultiLevelChooser() {
		return (ChooseLevelFragment) fragmentManager.findFragmentByTag("MultiLevelGameChooseLevelFragment");
	}

	ChooseLeaderboardFragment getLeaderboardLevels() {
		return (ChooseLeaderboardFragment) fragmentManager.findFragmentByTag("ChooseLeaderboardsLevelFragment");
	}

	HowToPlayFragment getHowToPlay() {
		return (HowToPlayFragment) fragmentManager.findFragmentByTag("HowToPlayFragment");
	}

	ColorManagerFragment getColorManager() {
		return (ColorManagerFragment) fragmentManager.findFragmentByTag("ColorManagerFragment");
	}

	HighScoresFragment getHighScores() {
		return (HighScoresFragment) fragmentManager.findFragmentByTag("HighScoresNoLevelsFragment");
	}

	HighScoresLevelsFragment getHighScoresLevels() {
		return (HighScoresLevelsFragment) fragmentManager.findFragmentByTag("HighScoresWithLevelsFragment");
	}

	/**
	 * Searches the field's manager, so it finds the sign-in fragment only when addSignInFragment
	 * was given that same manager.
	 */
	GoogleSignInFragment getSignIn() {
		return (GoogleSignInFragment) fragmentManager.findFragmentByTag("SignInFragment");
	}

	/**
	 * Compares the tag with the name of the newest back-stack entry; for a stack of 3 entries it
	 * checks entry 2. An empty stack returns false, and an entry whose name is null also gives
	 * false because equals is called on the tag.
	 */
	private boolean isTopFragment(String tag) {
		int stackCount = fragmentManager.getBackStackEntryCount();
		return stackCount != 0 && tag.equals(fragmentManager.getBackStackEntryAt(stackCount - 1).getName());
	}

	public void setCommitEnabled(boolean commitEnabled) {
		this.commitEnabled = commitEnabled;
	}

}
