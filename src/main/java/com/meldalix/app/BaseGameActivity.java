/*
 * Base activity for games. It starts crash reporting, saves any auto-login choice passed in the
 * launch intent, and owns one GamesHostActivity controller. The controller is created lazily with
 * the current mode and trackingEnabled values. onCreate sets it up with the subclass's sign-in
 * listener, and it then receives onStart, onStop and activity results. Subclasses must set mode or
 * trackingEnabled before the controller is created, because later changes never reach it.
 */
package com.meldalix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meldalix.leaderboard.LeaderboardCallback;
import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.rating.RatingListener;
import com.meldalix.blocksservicesweb.analytics.AnalyticsApplication;
import com.meldalix.blocksservicesweb.games.GamesHostActivity;
import com.meldalix.blocksservicesweb.games.GooglePlayGamesClient;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public abstract class BaseGameActivity extends AppCompatActivity {
	
	protected int mode = 1;
	protected boolean trackingEnabled = false;
	protected LeaderboardService signInStore;
	private GamesHostActivity controller;

	protected BaseGameActivity() {
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());

		AutoLoginPrefs autoLoginPrefs = new AutoLoginPrefs(getBaseContext());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("GOOGLE_AUTO_LOGIN")) {
				autoLoginPrefs.setAutoLogin(extras.getBoolean("GOOGLE_AUTO_LOGIN"));
			}
		}
		// getController assigns the field, so its return value is not needed here.
		if (controller == null) {
			getController();
		}
		controller.setup(getSignInListener(), this);	
	}

	public abstract LeaderboardCallback getSignInListener();

	public GamesHostActivity getController() {
		if (controller == null) {
			controller = new GamesHostActivity(this, mode);
			controller.setTrackingEnabled(trackingEnabled);
		}
		return controller;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		controller.start(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		controller.stop();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.handleActivityResult(requestCode, resultCode, data);
	}
	
	public LeaderboardService getSignInStore() {
		if (signInStore == null) {
			// Call after onCreate, because the client is built with the controller the field holds
			// at that moment and is then cached.
			signInStore = new GooglePlayGamesClient(this.controller);
		}
		return signInStore;
	}

	public RatingListener getAnalytics() {
		return ((AnalyticsApplication) getApplication()).getRatingListener();
	}
}
