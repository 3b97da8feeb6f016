/*
 * Shows each game as a tab whose content lives in a ViewPager page, with tab and page kept in step
 * by TabsAdapter. The activity must call setGameInfoHolder and setGameInfoMap before the view is
 * created, because onCreateView builds the adapter from them. The selected tab is written through
 * TabTagStore on pause and on every tab change. On start it is read back to select the tab, mark
 * its page fragment active and scroll the tab strip to it. Presenter calls go through the activity
 * cast to AbstractAllGamesActivity.
 */
package com.meldalix.blocksgamelibrary.tabs;

import com.meldalix.blocksgamelibrary.R;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.ratethisapp.RateThisAppDialogs;
import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;
import com.meldalix.blocksgamelibrary.navigation.ScreenNavigator;
import com.meldalix.blocksgamelibrary.screens.BaseFragment;
import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;

import java.util.List;
import java.util.Map;

public abstract class GameTabsFragment extends BaseFragment
        implements TabsAdapter.TabChangeListener {

    TabsAdapter tabsAdapter;
    ViewPager pager;
    TabHost tabHost;
    HorizontalScrollView tabScrollView;

    GameInfoHolder gameInfoHolder;
    AnimatedDialog rateDialog;
    Map<String, GameDefinition> gameInfoMap;

    public void setGameInfoHolder(GameInfoHolder gameInfoHolder) {
        this.gameInfoHolder = gameInfoHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");
        View mainContentView = inflater.inflate(
                R.layout.bl_all_games_fragment_tab_host, container, false);
        tabHost = (TabHost) mainContentView.findViewById(R.id.blocksGameTabHost);
        tabHost.setup();
        pager = (ViewPager) mainContentView.findViewById(R.id.pager);
        tabScrollView = (HorizontalScrollView) mainContentView.findViewById(R.id.gameTabsHorizontalScrollView);
        // TabsAdapter hooks itself onto both tabHost and pager here, so the tabs added next are
        // mirrored as pager pages.
        tabsAdapter = new TabsAdapter(getContext(), getChildFragmentManager(), gameInfoMap,
                gameInfoHolder.getMenuControllers(), tabHost, pager);

        final List<TabInfo> tabs = getTabs();
        for (TabInfo tabInfo : tabs) {
            // Every tab gets an empty argument bundle.
            Bundle fragArgs = new Bundle();
            final TabHost.TabSpec tabSpec = createTabSpec(inflater, tabInfo);
            tabsAdapter.addTab(tabSpec, tabInfo.fragmentClass, fragArgs);
        }
        tabsAdapter.notifyDataSetChanged();

        setupButtons(mainContentView);

        FragmentManager childFragmentManager = getChildFragmentManager();
        // The sign-in panel goes into the child fragment manager, inside this fragment's own view.
        getPresenter().showSignInPanel(childFragmentManager);
        return mainContentView;
    }

    @Override
    public ScreenNavigator getPresenter() {
        return ((AbstractAllGamesActivity)getActivity()).getPresenter();
    }

    private void setupButtons(View mainContentView) {
        RateThisAppDialogs.RateThisAppDialogListener rateListener = new
                RateThisAppDialogs.RateThisAppDialogListener() {

                    @Override
                    public void onRateConfirmed() {
                        getPresenter().openStoreLink(AppConfig.packageName);
                    }
                };
        RateThisAppDialogs dialogs = new RateThisAppDialogs();
        // The tag is read right after the tabs are added, so the dialog icon comes from the tab
        // current at view creation. The dialog is built once here and only shown on click.
        String currentTabTag = getTabHost().getCurrentTabTag();
        int gameResId = gameInfoHolder.getGameResId(currentTabTag);
        rateDialog = dialogs.showRateDialog(getActivity(), rateListener, gameResId);
        mainContentView.findViewById(R.id.rateThisGameIconButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.show();
            }
        });
        mainContentView.findViewById(R.id.webMeldaLixIconButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showLinksScreen();
            }
        });
    }

    private TabHost.TabSpec createTabSpec(LayoutInflater inflater, TabInfo tabInfo) {
        LinearLayout tabIndicator = (LinearLayout) inflater.inflate(R.layout.bl_all_games_tab_indicator, null);
        TextView view = (TextView) tabIndicator.findViewById(R.id.tabTextView);
        view.setText(tabInfo.titleResId);
        view.setCompoundDrawablesWithIntrinsicBounds(0, tabInfo.iconResId, 0, 0);
        return tabHost.newTabSpec(tabInfo.tabTag).setIndicator(tabIndicator);
    }

    public void restoreTabs(AbstractAllGamesActivity activity,
                            Map<String, NavigationHolder> gameEntries) {
        if (tabsAdapter != null && activity != null)
            tabsAdapter.restoreAdapter(activity, gameEntries);
    }

    @Override
    public void refresh() {
        saveCurrentTab();
        selectCurrentTab();

        scrollToCurrentTab(true);
    }

    public void scrollToCurrentTab(final boolean sholdScroll) {
        // Posted so the sizes are read after the views have had a chance to be laid out.
        tabScrollView.post(new Runnable() {
            @Override
            public void run() {
                int currentTab = tabHost.getCurrentTab();
                View tabView = tabHost.getCurrentTabView();
                int tabWidth = tabView.getWidth();
                int scrollViewWidth = tabScrollView.getWidth();
                if (scrollViewWidth == 0) return;  // View is not laid out yet.

                int tabCount = tabsAdapter.getCount();
                // Spreads the scroll across the overflow width in proportion to the tab index. For
                // example, 5 tabs of width 200 in a 600-wide view at tab 2 give
                // (1000-600)*2/4=200. A single tab divides by one.
                int xScroll = (tabWidth * tabCount - scrollViewWidth) * currentTab / Math.max(1, tabCount - 1);

                // A negative value only arises when all tabs fit inside the view, so there is
                // nothing to scroll.
                if (xScroll < 0)
                    return;
                // Animated scrolling needs both the share setting and the caller's flag; otherwise
                // the strip jumps straight to the position.
                if (AppConfig.isShareEnabled() && sholdScroll)
                    tabScrollView.smoothScrollTo(xScroll, 0);
                else
                    tabScrollView.scrollTo(xScroll, 0);
            }
        });
    }

    protected abstract List<TabInfo> getTabs();

    /**
     * With no tag saved yet, the activity's default game key is used.
     */
    public String getSavedTabTag() {
        String savedTag = TabTagStore.loadSavedTag(getContext());
        return savedTag == null ? ((AbstractAllGamesActivity) getActivity()).getDefaultGameKey()
                : savedTag;
    }

    public void saveCurrentTab() {
        String currentTabTag = getTabHost().getCurrentTabTag();
        TabTagStore.saveTag(getContext(), currentTabTag);
    }

    public TabHost getTabHost() {
        return tabHost;
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        if (rateDialog != null && rateDialog.isShowing())
            rateDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log("onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Saving on pause keeps the tab across restarts, since onStart selects from the saved tag.
        super.onPause();
        saveCurrentTab();
        log("onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached only after selecting, so on the first start the tab change made
        // by selectCurrentTab does not trigger refresh.
        selectCurrentTab();
        scrollToCurrentTab(false);
        tabsAdapter.setListener(this);
    }

    /**
     * Brings tab host and pager to the saved tag, then leaves only the current page fragment
     * active. Every cached fragment is deactivated; the current one is fetched or created by
     * getItem, given the presenter and set up again.
     */
    public void selectCurrentTab() {
        tabHost.setCurrentTabByTag(getSavedTabTag());
        pager.setCurrentItem(tabHost.getCurrentTab());

        for (MainMenuFragment fragment : tabsAdapter.fragments.values())
            fragment.setActive(false);
        final MainMenuFragment fragment =
                (MainMenuFragment) tabsAdapter.getItem(tabHost.getCurrentTab());

        if (fragment != null) {
            fragment.setPresenter(getPresenter());
            fragment.setActive(true);
            fragment.onLoggedIn();
            fragment.setupOnResume();
        }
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

    @Override
    protected void log(String s) {
        // Logs under the runtime class's simple name, the part after the last dot; for example,
        // a.b.GamesTabs becomes GamesTabs.
        String[] split = GameTabsFragment.this.getClass().getName().split("\\.");
        Logger.debug(split[split.length - 1] + " : " + s);
    }

    public void setGameInfoMap(Map<String, GameDefinition> gameInfoMap) {
        this.gameInfoMap = gameInfoMap;
    }
}
