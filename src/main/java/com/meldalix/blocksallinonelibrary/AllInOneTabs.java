package com.meldalix.blocksallinonelibrary;

import com.meldalix.blocksallinonelibrary.AllInOneResources.Icons;
import com.meldalix.blocksallinonelibrary.AllInOneResources.Strings;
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
        // Tab order here is display order, and each tag must match a key in AllInOneActivity's
        // game map.
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo("blocks_levels", Strings.bl_levels_tab_name, Icons.levels_tab_icon, MainMenuFragment.class));
        tabs.add(new TabInfo("blocks_remover", Strings.bl_remover_tab_name, Icons.remover_tab_icon, MainMenuFragment.class));
        tabs.add(new TabInfo("blocks_tower", Strings.bl_tower_tab_name, Icons.tower_tab_icon, MainMenuFragment.class));
        // Rectangles and shooter open their own screens; the other tabs share the main menu
        // fragment.
        tabs.add(new TabInfo("blocks_rectangles", Strings.bl_rectangles_tab_name, Icons.rectangles_tab_icon, RectanglesStartDialog.class));
        tabs.add(new TabInfo("blocks_shooter", Strings.bl_shooter_tab_name, Icons.shooter_tab_icon, PuzzleStats.class));
        tabs.add(new TabInfo("blocks_lines", Strings.bl_lines_tab_name, Icons.lines_tab_icon, MainMenuFragment.class));
        tabs.add(new TabInfo("blocks_merger", Strings.bl_merger_tab_name, Icons.merger_dialog_icon, MainMenuFragment.class));
        return tabs;
    }

    @Override
    public String getScreenName() {
        return "All In One Menu Tab Host";
    }

    @Override
    protected boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }
}
