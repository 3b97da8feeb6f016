/*
 * Describes one tab for GameTabsFragment: the tag that also keys the game maps and the saved
 * selection, the title and icon resources for its indicator, and the page fragment class.
 */
package com.meldalix.blocksgamelibrary.tabs;

import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;

public class TabInfo {
    String tabTag;
    int titleResId;
    int iconResId;
    Class<? extends MainMenuFragment> fragmentClass;

    public TabInfo(String tabTag, int titleResId,
                   int iconResId, Class<? extends MainMenuFragment> fragmentClass) {
        this.tabTag = tabTag;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.fragmentClass = fragmentClass;
    }
}
