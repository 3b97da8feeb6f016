/*
 * Shows each difficulty's high scores in its own tab. The fragment inflates the shared scores
 * layout, adds a TabHost to its container and builds one tab per level, each filled with that
 * level's table from HighScoresDao. It then selects the level given in the arguments, highlights
 * the passed rank in that tab only, and attaches HighScoresTabListener for animated tab changes
 * and swipes. Clearing replaces the rows of all three tab containers with the placeholder text.
 */
package com.meldalix.blocksgamelibrary.score;

import com.meldalix.blocksgamelibrary.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.ScoreTable;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;

/**
 * Screen displaying table of high scores divided by levels of difficulty in the tabulation layout.
 */
public class HighScoresLevelsFragment extends ScoresFragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bl_fragment_high_scores, container, false);

        // The tab host is added to the layout before any tabs are built, so view.findViewById in
        // addLevelTab can reach the tab containers inside it.
        TabHost tabHost = (TabHost) inflater.inflate(R.layout.bl_high_scores_tabhost, null);

        ((ViewGroup) view.findViewById(R.id.highScoresContainer)).addView(tabHost);

        // setup() must run before addTab on a TabHost taken from a layout.
        tabHost.setup();

        addLevelTab(inflater, view, tabHost, Difficulty.EASY, R.id.tabLevelEasy);
        addLevelTab(inflater, view, tabHost, Difficulty.MEDIUM, R.id.tabLevelMedium);
        addLevelTab(inflater, view, tabHost, Difficulty.HARD, R.id.tabLevelHard);

        // Backgrounds are set after the three addTab calls because the loop only visits tab
        // indicators that already exist.
        setTabBackgrounds(tabHost);

        //Select the tab of the level from the arguments or the easy level
        Difficulty initialLevel = getInitialLevel();
        // The tab index is taken from the level's ordinal, so the addLevelTab calls above must
        // follow the enum's order.
        tabHost.setCurrentTab(initialLevel.ordinal());

        //Find tab with high score for current level and mark it
        int highlightScore = getHighlightRank();

        if(highlightScore > 0) {
            // Only the container of the initially selected level is searched, so the highlight
            // appears in that tab alone.
            LinearLayout scoreContainer = (LinearLayout) view.findViewById(getTabViewId(initialLevel));

            highlightRow(scoreContainer, 100000 + highlightScore);
        }

        // The listener is attached after the initial setCurrentTab, so the first selection runs no
        // slide animation.
        tabHost.setOnTabChangedListener(new HighScoresTabListener(getContext(), tabHost));

        return view;
    }

    private Integer getTabViewId(Difficulty level) {
        Integer levelId = null;

        switch (level) {
            case EASY:
                levelId = R.id.tabLevelEasy;
                break;
            case MEDIUM:
                levelId = R.id.tabLevelMedium;
                break;
            case HARD:
                levelId = R.id.tabLevelHard;
                break;
            default:
                break;
        }

        return levelId;
    }

    private Difficulty getInitialLevel() {
        //Level from the arguments or the easy level
        Difficulty initialLevel = Difficulty.EASY;

        Bundle arguments = getArguments();
        if(arguments != null) {
            // A missing highlight_level falls back to 0, the first enum constant.
            int levelId = arguments.getInt("highlight_level", 0);

            initialLevel = Difficulty.values()[levelId];
        }

        return initialLevel;
    }

    public static void setTabBackgrounds(TabHost tabHost) {
        for(int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View tabView = tabHost.getTabWidget().getChildAt(i);

            tabView.setBackgroundResource(R.drawable.high_scores_tab_background);
        }
    }

    private void addLevelTab(LayoutInflater inflater, View view, TabHost tabHost, Difficulty level, int tabViewId) {
        SortOrder sortOrder = getAppInfo().getSortOrder();

        HighScoresDao highScoresDao = new HighScoresDao(getContext(), getAppInfo().getGameTag());

        // Each tab loads the table of its own level, using the app-wide sort order.
        ScoreTable scores = highScoresDao.getScores(level, sortOrder);

        LinearLayout scoreContainer = (LinearLayout) view.findViewById(tabViewId);

        addScoreRows(scoreContainer, scores, level);

        LinearLayout tabView = (LinearLayout) inflater.inflate(R.layout.bl_high_scores_tab_indicator, null);

        TextView tabTextView = (TextView) tabView.findViewById(R.id.tabTextView);
        tabTextView.setText(getAppInfo().getLevelLabels().getDifficultyResId(level));

        //Tab content is the view with the given id
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(level.name()).setIndicator(tabView).setContent(tabViewId);

        tabHost.addTab(tabSpec);
    }

    @Override
    protected void clearScoreViews() {
        View view = getView();

        if(view != null) {
            Difficulty[] levels = Difficulty.values();

            for(Difficulty level : levels) {
                int tabId = getTabViewId(level);

                // This looks the view up with getView() again instead of using the checked local view.
                LinearLayout scoreContainer = (LinearLayout) getView().findViewById(tabId);
                scoreContainer.removeAllViews();
                scoreContainer.addView(createNoScoresView());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] High scores with levels";
    }
}
