/*
 * Builds the "no moves" message and two arrow images, adds all three as children of the given game
 * view, and plays them together as an overlay. The three views start GONE. Their visibility is
 * driven only by the listener on the text animation: they are shown when it starts and hidden when
 * it ends. Callers lay the views out with layoutViews before calling startAnimations, which is how
 * TowerDrawer.redrawOverlay uses them.
 */
package com.meldalix.tower2;

import com.meldalix.tower.R;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;


public class BoardRedrawingOverlay {

    private static final int arrowsOfBlocksBackground = R.drawable.tower_front_board_layer_board_redrawing_arrows_of_blocks;
    private static final int arrowsBackground = R.drawable.tower_front_board_layer_board_redrawing_arrows_background;
    private Animation textAnimation;
    private Animation arrowsAnimation;

    private NoMovesMessageView noMovesView;
    private ArrowsImageView arrowsView;
    private ArrowsImageView blocksArrowsView;

    /**
     * The views are added to gameView here, so each overlay instance owns its three children in
     * that view.
     */
    public BoardRedrawingOverlay(Context context, final com.meldalix.blocksgamelibrary.game.board.GameView gameView) {
        textAnimation = AnimationUtils.loadAnimation(context, R.anim.front_board_layer_board_redrawing_text_anim);
        // This listener is what makes the whole overlay appear and disappear, so the overlay's
        // lifetime follows the length of the text animation.
        textAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showViews();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        arrowsAnimation = AnimationUtils.loadAnimation(context, R.anim.front_board_layer_board_redrawing_arrows_anim);

        noMovesView = new NoMovesMessageView(context);
        gameView.addView(noMovesView);
        arrowsView = new ArrowsImageView(context, arrowsBackground);
        gameView.addView(arrowsView);

        blocksArrowsView = new ArrowsImageView(context, arrowsOfBlocksBackground);
        gameView.addView(blocksArrowsView);
    }

    /**
     * The guard skips the three setVisibility calls when every view is already visible.
     */
    private void showViews() {
        if (!isShowing()) {
            noMovesView.setVisibility(View.VISIBLE);
            arrowsView.setVisibility(View.VISIBLE);
            blocksArrowsView.setVisibility(View.VISIBLE);
        }
    }

    public void hideViews() {
        if (isShowing()) {
            noMovesView.setVisibility(View.GONE);
            arrowsView.setVisibility(View.GONE);
            blocksArrowsView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports showing only when none of the three views is GONE, so any mix of visible and GONE
     * counts as not showing.
     */
    private boolean isShowing() {
        boolean result = true;
        if (noMovesView.getVisibility() == View.GONE
                || arrowsView.getVisibility() == View.GONE
                || blocksArrowsView.getVisibility() == View.GONE) {
            result = false;
        }
        return result;
    }

    public void layoutViews(int maxWidth, int maxHeight) {
        noMovesView.layoutAboveCenter(maxWidth, maxHeight);
        arrowsView.layoutCentered(maxWidth, maxHeight);
        blocksArrowsView.layoutCentered(maxWidth, maxHeight);
    }

    /**
     * The text animation is shared by the message and the first arrows, while the blocks arrows
     * run their own animation.
     */
    public void startAnimations() {
        noMovesView.startAnimation(textAnimation);
        arrowsView.startAnimation(textAnimation);
        blocksArrowsView.startAnimation(arrowsAnimation);
    }
}
