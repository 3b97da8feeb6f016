/*
 * Defines the seven tabs of the all-in-one menu as TabInfo entries. Each entry pairs a tag that
 * matches a game key in AllInOneActivity with a label string, a tab icon and the fragment class
 * shown for that tab. The class also gives the tab host a fixed screen name.
 */
package com.meldalix.blocksallinonelibrary;

import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.tabs.GameTabsFragment;
import com.meldalix.blocksgamelibrary.tabs.TabInfo;
import com.meldalix.puzzle.ui.PuzzleStats;
import com.meldalix.rectangles.ui.RectanglesStartDialog;

import java.util.ArrayList;
import java.util.List;

public class AllInOneTabs extends GameTabsFragment {

    @Override
    protected List<TabInfo> getTabs() {
        // Entries are added in a fixed order from blocks_levels through blocks_merger. Two games
        // use their own fragment classes, and the other five share MainMenuFragment.
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo("blocks_levels", R.string.bl_levels_tab_name, R.drawable.levels_tab_icon, MainMenuFragment.class));
        tabs.add(new TabInfo("blocks_remover", R.string.bl_remover_tab_name, R.drawable.remover_tab_icon, MainMenuFragment.class));
        tabs.add(new TabInfo("blocks_tower", R.string.bl_tower_tab_name, R.drawable.tower_tab_icon, MainMenuFragment.class));
        tabs.add(new TabInfo("blocks_rectangles", R.string.bl_rectangles_tab_name, R.drawable.rectangles_tab_icon, RectanglesStartDialog.class));
        tabs.add(new TabInfo("blocks_shooter", R.string.bl_shooter_tab_name, R.drawable.shooter_tab_icon, PuzzleStats.class));
        tabs.add(new TabInfo("blocks_lines", R.string.bl_lines_tab_name, R.drawable.lines_tab_icon, MainMenuFragment.class));
        // Unlike the others, this tab uses the merger dialog icon rather than a tab icon. Its tag
        // is the one that the try-new-game prompt selects.
        tabs.add(new TabInfo("blocks_merger", R.string.bl_merger_tab_name, R.drawable.merger_dialog_icon, MainMenuFragment.class));
        return tabs;
    }

    @Override
    public String getScreenName() {
        // One fixed screen name for the whole tab host, whichever tab is selected.
        return "All In One Menu Tab Host";
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }
}
