/*
 * A game view that also holds a block counter and the redrawing overlay as children. It places the
 * counter over a board cell with the y axis flipped, so that row 0 is at the bottom, and fades it
 * in. When a pending animation runs, it hides the counter again.
 */
package com.meldalix.tower2;

import com.meldalix.tower.R;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.screens.Point;

public class TowerDrawer extends com.meldalix.blocksgamelibrary.game.board.GameView {

    private BlocksCounterView counterView;
    private BoardRedrawingOverlay overlay;

    public TowerDrawer(Context context) {
        super(context);
        counterView = new BlocksCounterView(context);
        addView(counterView);
        overlay = new BoardRedrawingOverlay(context, this);
    }

    public void showCounterValue(Point cell, int value, int cellSize) {
        String valueToShow = String.valueOf(value);

        int cellPositionX = cellSize * cell.x + cellSize / 2;
        // Cell (2, 0) with cellSize 50 on a 600 px view gives x = 125 and y = 600 - (50 + 25) =
        // 525.
        int cellPositionY = getHeight() - ( cellSize * (cell.y + 1) + cellSize / 2);

        counterView.showCounter(cellPositionX, cellPositionY, valueToShow);
        Animation animation =
                AnimationUtils.loadAnimation(getContext(), R.anim.front_board_layer_element_fade_in);
        // The counter stays GONE until the fade-in actually starts, then becomes visible.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                counterView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        counterView.startAnimation(animation);
    }

    /**
     * Lays out the overlay against the current size first, so its views have positions before they
     * animate.
     */
    public void redrawOverlay() {
        overlay.layoutViews(getWidth(), getHeight());
        overlay.startAnimations();
    }

    /**
     * After the parent's pending animation runs, a visible counter has its fade-in stopped and is
     * hidden, so it never outlasts the move.
     */
    @Override
    public void runPendingAnimation() {
        super.runPendingAnimation();
        if (counterView.getVisibility() == View.VISIBLE) {
            counterView.clearAnimation();
            counterView.setVisibility(View.GONE);
        }
    }
}
