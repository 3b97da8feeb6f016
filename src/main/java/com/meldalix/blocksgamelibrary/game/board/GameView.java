/*
 * Board view that runs its animations through three helpers: cell explosions go to
 * ExplosionCreator, point text to PointsCloudCreator, and the countdown to a CountdownOverlay
 * built from the context in the constructor. Starting, cancelling and querying the countdown all
 * go through that one overlay.
 */
package com.meldalix.blocksgamelibrary.game.board;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.Set;

public class GameView extends ViewGroup {
	private PointsCloudCreator textOverlay = new PointsCloudCreator(this);
	private ExplosionCreator selectionAnimator = new ExplosionCreator(this);
	private CountdownOverlay drawer;

	public GameView(Context context) {
		super(context);
		drawer = new CountdownOverlay(context, this);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();        
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Only CountDownTextView children that are not GONE are measured, with spec 0
            // (UNSPECIFIED), so they take their own preferred size.
            if (child instanceof CountDownTextView && child.getVisibility() != GONE) {
            child.measure(0, 0);
            }
        }
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are not positioned here; the countdown overlay is resized to the view's size
		// only while it is visible.
		if (drawer.isVisible()) {
			int height = getHeight();
			int width = getWidth();
			drawer.resize(width, height);
		}
	}
	
	public void animateSelection(Set<Point> cells,
			int blockWidth, ExplosionCreator.Callback callback) {
		selectionAnimator.explodeAll(cells,
				blockWidth, callback);
	}	
	
	public void showText(int x, int y, String points) {
		textOverlay.showPoints(x, y, points);
	}
	
	public void animate(CountdownOverlay.CountdownListener listener) {
		drawer.start(listener);
	}
	
	public void stopAnimation() {
		drawer.cancel();
	}
	
	public boolean isAnimating() {
		return drawer.isRunning();
	}

	public void runPendingAnimation() {
		// Hiding the blocks happens only while the overlay is visible, so otherwise this does
		// nothing.
		if (drawer.isVisible()) {
			   drawer.hideBlocks();
		}
	}
	
}
