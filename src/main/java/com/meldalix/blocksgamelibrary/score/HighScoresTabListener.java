/*
 * Animates tab switches and adds swipe navigation to a TabHost. The constructor records the view
 * that is shown and routes touches on the tab host through a GestureDetector, whose fling handler
 * moves one tab left or right. onTabChanged compares the new index with the stored currentTab,
 * slides the old view out and the new one in from the matching side, and keeps both values for the
 * next change.
 */
package com.meldalix.blocksgamelibrary.score;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * Animates tab changes and switches tabs on horizontal swipes in the high scores screen with multiple tabs
 */
public class HighScoresTabListener implements TabHost.OnTabChangeListener {
    /**
     * Index of the tab shown before the latest change. It starts at 0 and is updated at the end of
     * each onTabChanged.
     */
    private int currentTab;
    private View previousView;
    private View currentView;

    private TabHost tabHost;
    private GestureDetector gestureDetector;

    public HighScoresTabListener(Context context, TabHost tabHost) {
        this.tabHost = tabHost;
        previousView = tabHost.getCurrentView();

        gestureDetector = new GestureDetector(context, new SwipeGestureListener());

        tabHost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onTabChanged(String tabId) {
        currentView = tabHost.getCurrentView();

        // Moving to a higher index slides the old view out to the left and brings the new one in
        // from the right. An equal or lower index uses the opposite directions.
        if(tabHost.getCurrentTab() > currentTab) {
            previousView.setAnimation(slideOutToLeft());
            currentView.setAnimation(slideInFromRight());
        }
        else {
            previousView.setAnimation(slideOutToRight());
            currentView.setAnimation(slideInFromLeft());
        }

        previousView = currentView;
        currentTab = tabHost.getCurrentTab();
    }

    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 70;
        private static final float SWIPE_THRESHOLD_VELOCITY = 200;
        private static final float MAX_Y_OFFSET = 250;
        private int tabCount;

        public SwipeGestureListener() {
            // The tab count is read once, when the listener is built, so tabs must be added before
            // HighScoresTabListener is constructed. With three tabs the valid indices are 0 to 2.
            tabCount = tabHost.getTabContentView().getChildCount();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling with more than 250 pixels of vertical travel is ignored.
            if(Math.abs(e1.getY() - e2.getY()) > MAX_Y_OFFSET) {
                return false;
            }

            // If the fling is too short or too slow, nextTab stays the current tab.
            int nextTab = currentTab;

            // A leftward fling, where start x minus end x is above 70 (e.g. from 400 to 300),
            // moving faster than 200 along x, advances to the next tab. A matching rightward fling
            // goes back one tab.
            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                nextTab = currentTab + 1;
            }
            else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                nextTab = currentTab - 1;
            }

            // An index of -1 or tabCount would run past one end, so such a fling is ignored.
            if (nextTab < 0 || nextTab > (tabCount - 1)) {
                return false;
            }

            tabHost.setCurrentTab(nextTab);

            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    private Animation slideInFromRight() {
        // In these animations, values of 1.0 and -1.0 relative to the parent mean one full parent
        // width, so views slide horizontally by the whole width with no vertical movement.
        return applyTabAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,   0.0f));
    }

    private Animation slideOutToRight() {
        return applyTabAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,   0.0f));
    }

    private Animation slideInFromLeft() {
        return applyTabAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f));
    }

    private Animation slideOutToLeft() {
        return applyTabAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f));
    }

    /**
     * Applies standard animation for changing tabs with swipe to the specified animation
     */
    private Animation applyTabAnimation(Animation animation) {
        // Each slide lasts 200 ms and speeds up as it goes.
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());

        return animation;
    }
}
