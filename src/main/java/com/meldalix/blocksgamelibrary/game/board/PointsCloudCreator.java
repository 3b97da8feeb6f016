/*
 * Shows a PointsCloud for a points message, reusing clouds from a pool and adding a new one to the
 * GameView only when the pool is empty. A cloud leaves the pool while it is shown and goes back
 * when its move-up animation ends.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.R;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

class PointsCloudCreator {

	private GameView activity;
	private final List<PointsCloud> pool;

	PointsCloudCreator(GameView activity) {
		pool = new ArrayList<PointsCloud>();
		this.activity = activity;
	}

	public void showPoints(int combo, int scalePercent, String message) {
		PointsCloud cloud = null;
		synchronized (pool) {
			if (pool.size() > 0) {
				cloud = pool.remove(0);
			}
		}
		if (cloud == null) {
			cloud = new PointsCloud(activity.getContext());
			activity.addView(cloud);
		}
		// combo and scalePercent are passed to showText as the cloud's centre x and y.
		cloud.showText(combo, scalePercent, message);
		Animation anim = AnimationUtils.loadAnimation(activity.getContext(), R.anim.cloud_move_up);
		anim.setAnimationListener(new CloudAnimationListener(cloud));
		// When this config is off the cloud is shown without animation and goes straight back to
		// the pool, so the next points reuse it.
		if (AppConfig.isShareEnabled()) {
			cloud.startAnimation(anim);
		} else {
			pool.add(cloud);
		}
	}

	/**
	 * Hides the cloud before pooling it at the end, so pooled clouds stay out of sight until they
	 * are reused.
	 */
	private class CloudAnimationListener implements Animation.AnimationListener {

		PointsCloud cloud;

		CloudAnimationListener(PointsCloud cloud) {
			this.cloud = cloud;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cloud.setVisibility(View.GONE);
			pool.add(cloud);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {
			cloud.setVisibility(View.VISIBLE);
		}
	}

}
