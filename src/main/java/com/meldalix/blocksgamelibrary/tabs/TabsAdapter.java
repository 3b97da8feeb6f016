/*
 * Pairs a TabHost with a ViewPager so both show the same position, and supplies MainMenuFragment
 * pages to the pager. addTab registers each tab and gives the TabHost an empty placeholder, while
 * the real content comes from getItem. A position-to-fragment cache is filled from the fragment
 * manager, from earlier pages or by creating new fragments, and restoreAdapter refills it after
 * recreation. A swipe selects the matching tab, and a tab change calls the listener's refresh,
 * which in GameTabsFragment moves the pager to the tab.
 */
package com.meldalix.blocksgamelibrary.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.leaderboard.MenuPresenter;
import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class TabsAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    private final ArrayList<TabEntry> tabs = new ArrayList<>();
    private final TabHost tabHost;
    private final ViewPager pager;
    @SuppressLint("UseSparseArrays")
    Map<Integer, MainMenuFragment> fragments = new HashMap<>();
    private Context context;
    private FragmentManager fragmentManager;
    private Map<String, GameDefinition> gameInfos;
    private Map<String, MenuPresenter> menuControllers;
    private TabChangeListener listener;

    TabsAdapter(Context context,
                FragmentManager fm,
                Map<String, GameDefinition> gameInfos,
                Map<String, MenuPresenter> menuControllers,
                TabHost tabHost,
                ViewPager pager) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.gameInfos = gameInfos;
        this.menuControllers = menuControllers;
        this.tabHost = tabHost;
        this.pager = pager;
        // Both listeners are registered before any tab is added. An offscreen limit equal to the
        // game count keeps every page alive once made, so pages are not destroyed while swiping.
        this.tabHost.setOnTabChangedListener(this);
        this.pager.setAdapter(this);
        this.pager.addOnPageChangeListener(this);
        this.pager.setOffscreenPageLimit(gameInfos.size());
    }

    void setListener(TabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Add new Tab
     *
     * @param tabSpec       tab specification
     * @param clss          fragment class shown for the tab
     * @param args          fragment arguments
     */
    void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // TabHost needs content for each tab; a zero-size view satisfies it, since the pager shows
        // the pages.
        tabSpec.setContent(new EmptyTabFactory(context));
        String tag = tabSpec.getTag();
        TabEntry info = new TabEntry(tag, clss, args);
        tabs.add(info);
        tabHost.addTab(tabSpec);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Using cache!
     */
    @Override
    public Fragment getItem(int position) {
        Logger.debug("AllGamesTabsAdapter.getItem(" + position + "): " + fragments.toString());
        // Looks first for a fragment the fragment manager still holds under the pager's tag, then
        // in the cache, and only then creates one from the tab's class and arguments. Whichever is
        // found is cached for the position.
        MainMenuFragment fragment = getActiveFragment(position);
        Logger.debug("AllGamesTabsAdapter.getItem(" + position + "): getActiveFragment(" +
                position + ")" + fragment);
        if (fragment != null)
            fragments.put(position, fragment);
        else {
            fragment = fragments.get(position);
            Logger.debug("AllGamesTabsAdapter.getItem(" + position + "): fragments.get("
                    + position + ")" + fragment);
            if (fragment == null) {
                TabEntry info = tabs.get(position);
                fragment = (MainMenuFragment) MainMenuFragment.instantiate(
                        context, info.fragmentClass.getName(), info.args);
                fragments.put(position, fragment);
            }
        }
        Logger.debug("AllGamesTabsAdapter.getItem(" + position + "): " + fragments.toString());

        fragment.setAppInfo(gameInfos.get(
                tabHost.getCurrentTabTag()));
        fragment.setGame(menuControllers.get(
                tabHost.getCurrentTabTag()));
        Logger.debug("AllGamesTabsAdapter.getItem(" + position + "): " +
                "setMenuFragmentController(" +
                        String.valueOf(menuControllers.get(tabHost.getCurrentTabTag())) + ")");
        return fragment;
    }

    private MainMenuFragment getActiveFragment(int position) {
        String name = makeFragmentTag(pager.getId(), position);
        return (MainMenuFragment) fragmentManager.findFragmentByTag(name);
    }

    /**
     * Builds the same name FragmentPagerAdapter gives the fragments it adds, so pages kept by the
     * fragment manager can be found; pager id 42 and position 1 give android:switcher:42:1.
     */
    private static String makeFragmentTag(int id, int position) {
        return "android:switcher:" + id + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either the fragment the manager still has for this position or one from
        // getItem; either way it is recorded in the cache.
        MainMenuFragment fragment = (MainMenuFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    void restoreAdapter(Context context, Map<String, NavigationHolder> gameEntries) {
        Logger
                .debug("AllGamesTabsAdapter.restoreAdapter(" + context + "," + gameEntries + "): ");
        // add all fragments to cache again after recreating activity
        for (int i = 0; i < gameEntries.size(); i++) {
            MainMenuFragment fragment = getActiveFragment(i);
            Logger
                    .debug("AllGamesTabsAdapter.restoreAdapter(): getActiveFragment(" + i + "): " +
                            "" + fragment);
            if (fragment != null) {
                fragments.put(i, fragment);
            }
        }

        Logger
                .debug("AllGamesTabsAdapter.restoreAdapter(): fragments: " + fragments.toString());

        this.context = context;

        for (Integer integer : fragments.keySet()) {
            MainMenuFragment menuFragment = fragments.get(integer);
            if (menuFragment != null) {
                // Each cached position is looked up in tabs, which throws
                // IndexOutOfBoundsException for a position past the last tab.
                TabEntry info = tabs.get(integer);
                // Each restored fragment gets its own tab's game definition and a newly created
                // menu presenter rather than one from menuControllers.
                menuFragment.setAppInfo(gameEntries.get(info.getTag()).getDefinition());
                menuFragment.setGame(gameEntries.get(info.getTag()).getNavigation()
                        .createMenuPresenter());
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab changes, whether from a click or from onPageSelected, reach the listener, which
        // stays null until GameTabsFragment.onStart sets it.
        if (listener != null)
            listener.refresh();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Focus on the tab strip is blocked while its current tab is set, then put back, so a
        // swipe does not move focus onto a tab. Setting the tab also fires onTabChanged.
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(
                ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    interface TabChangeListener {
        void refresh();
    }

    private static class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Represents information about one of this adapter's tabs.
     */
    final static class TabEntry {
        private final String tag;
        private final Class<?> fragmentClass;
        private final Bundle args;

        TabEntry(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.fragmentClass = clss;
            this.args = args;
        }

        public String getTag() {
            return tag;
        }
    }
}
