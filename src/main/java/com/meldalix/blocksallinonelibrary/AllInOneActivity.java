/*
 * Builds the all-in-one games menu. createGames maps seven string keys to game navigation holders
 * that share one NavigationDeps, built from the activity's context, sign-in store, icon loader and
 * analytics. createTabFragment supplies AllInOneTabs, whose tab tags use the same keys, and the
 * base activity is given blocks_levels as its starting key. On every resume a PromptScheduler may
 * show a try-new-game dialog whose action jumps to the blocks_merger tab, and on a user change the
 * all-in-one achievement is unlocked when someone is signed in.
 */
package com.meldalix.blocksallinonelibrary;

import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.PromptScheduler;
import com.meldalix.blocksgamelibrary.tabs.AbstractAllGamesActivity;
import com.meldalix.blocksgamelibrary.tabs.GameTabsFragment;
import com.meldalix.blocksgamelibrary.promo.dialog.TryDialogFactory;
import com.meldalix.levels.LevelsGameProvider;
import com.meldalix.levels2.MagicGameConfig;
import com.meldalix.level.LevelGameFactory;
import com.meldalix.puzzle.PuzzleApp;
import com.meldalix.app2.GameFactory;
import com.meldalix.remover.RemoverGameModule;
import com.meldalix.tower.TowerApp;

import java.util.HashMap;
import java.util.Map;

public class AllInOneActivity extends AbstractAllGamesActivity {

    @Override
    protected Map<String, NavigationHolder> createGames() {
        // Built once per call and handed to every holder, so all seven games share this one deps
        // object.
        NavigationDeps deps = new NavigationDeps(getApplicationContext(), getSignInStore(), getIconLoader(), getAnalytics());
        // Keys must match the tab tags in AllInOneTabs, the key returned by getDefaultGameKey and
        // the tag selected by the prompt action.
        Map<String, NavigationHolder> games = new HashMap<>();
        games.put("blocks_levels", new LevelsGameProvider(deps));
        games.put("blocks_rectangles", new GameFactory(deps));
        games.put("blocks_remover", new RemoverGameModule(deps));
        games.put("blocks_shooter", new PuzzleApp(deps));
        games.put("blocks_tower", new TowerApp(deps));
        games.put("blocks_lines", new MagicGameConfig(deps));
        games.put("blocks_merger", new LevelGameFactory(deps));
        return games;
    }

    @Override
    protected GameTabsFragment createTabFragment() {
        return new AllInOneTabs();
    }

    @Override
    protected String getDefaultGameKey() {
        return "blocks_levels";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh PromptScheduler is created on each resume and it alone decides whether the
        // dialog appears, so the dialog can show again on a later resume.
        if (new PromptScheduler(getApplicationContext()).shouldShowTryNewGamePrompt()) {
            new TryDialogFactory().createTryDialog(
                    this, R.drawable.allinone_dialog_icon, () -> {
                        // Selecting by tag relies on blocks_merger existing as a tab tag in
                        // AllInOneTabs.
                        getTabFragment().getTabHost().setCurrentTabByTag("blocks_merger");
                    }).show();
        }
    }

    @Override
    protected int getGameIconId() {
        return R.drawable.allinone_dialog_icon;
    }

    @Override
    protected void onUserChanged() {
        buildGameInfoMap();
    }

    /**
     * Builds nothing; it only unlocks the all-in-one achievement, and only for a signed-in user.
     */
    private void buildGameInfoMap() {
        if (getSignInStore().isSignedIn()) {
            getIconLoader().unlockAllInOneAchievement();
        }
    }
}
