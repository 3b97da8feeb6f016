/*
 * Plays a frame animation over board cells, reusing ExplosionView instances from a pool.
 * explodeAll starts one explosion per point. Each explosion is placed on the GameView and shown,
 * then hidden and returned to the pool after the sum of its frame durations. When
 * AppConfig.isShareEnabled() is false, no animation runs and the callback is called at once.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.R;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExplosionCreator {

	private GameView board;
	private final List<ExplosionView> pool;

	public ExplosionCreator(GameView board) {
		pool = new ArrayList<ExplosionView>();
		this.board = board;
	}

	/**
	 * Only the last point in iteration order gets the callback, so it fires once; an empty set
	 * never calls it.
	 */
	void explodeAll(Set<Point> set, int fieldSize, Callback callback) {
		int size = set.size();
		for (Point point : set) {
			--size;
			if (size == 0) {
				explodeAt(point, fieldSize, callback);
			} else {
				explodeAt(point, fieldSize, null);
			}
		}
	}

	private void explodeAt(Point point,	final int fieldSize, final Callback callback) {

		ExplosionView explosionView = null;
		synchronized (pool) {
			if (pool.size() > 0) {
				explosionView = pool.remove(0);
			}
		}
		if (AppConfig.isShareEnabled()) {
			if (explosionView == null) {
				explosionView = new ExplosionView(board.getContext());
				board.addView(explosionView);
			}
			// Cell rows count from the bottom: with a height of 800 and a fieldSize of 80, row 0
			// gets a top of 720.
			explosionView.place(point.x * fieldSize,
					board.getHeight() - (point.y + 1) * fieldSize, fieldSize);

			explosionView.setBackgroundResource(R.drawable.animated_block_explosion);
			final AnimationDrawable animation = (AnimationDrawable) explosionView.getBackground();
			final ExplosionView view = explosionView;
			
			view.setVisibility(View.VISIBLE);
			view.setBackgroundDrawable(animation);
			animation.start();	
			// Handler() binds to the current thread's Looper, so the runnable runs on the thread
			// that started the explosion.
			new Handler().postDelayed(new Runnable() {
	
				@Override
				public void run() {
					try {
						animation.stop();
						view.setVisibility(View.GONE);
						pool.add(view);
						if (callback != null) {
							callback.onFinished();
						}
					} catch (Exception e) {
						Logger.logException("ExplosionCreator.launchExplosion() - Delayed update error:", e);
					}
				}
			}, totalDuration(animation));
		} else {
			if (callback != null) {
				callback.onFinished();
			}
		}
	}

	private int totalDuration(AnimationDrawable animation) {
		int result = 0;
		for (int i = 0; i < animation.getNumberOfFrames(); i++) {
			result += animation.getDuration(i);
		}
		return result;
	}	
		
	public interface Callback {
		void onFinished();
	}

}
