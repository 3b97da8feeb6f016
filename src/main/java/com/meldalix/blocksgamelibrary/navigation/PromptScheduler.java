/*
 * Decides whether to show the try-new-game and rate-app prompts, keeping per-prompt counters and
 * last-shown dates in the "prompt_dialog_preferences" shared preferences. The try prompt appears
 * at most once, and only when enabled and the app's package matches requiredPackage; the rate
 * prompt appears on every fifth call that falls on a new day, until resetRateCounter turns it off.
 */
package com.meldalix.blocksgamelibrary.navigation;

import android.content.Context;

import com.meldalix.blocksgamelibrary.config.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PromptScheduler {

	/**
	 * Day-level text, so two dates compare equal whenever they fall on the same calendar day;
	 * stored dates use this same format.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

	protected static String requiredPackage = AppConfig.packageName;
	protected static String fallbackPackage = AppConfig.packageName;
	protected static String blocksMergerPackage = "com.meldalix.blocksmerger";
	protected static String storePackage = AppConfig.packageName;
	/**
	 * Off unless a subclass or caller sets it, so shouldShowTryNewGamePrompt returns false by
	 * default.
	 */
	protected static boolean newGameEnabled = false;

	private Context context;

	public PromptScheduler(Context context) {
		this.context = context;
	}

	/**
	 * DOWNLOAD_NEW_GAME and TRY_NEW_GAME share the key "new_game", so they share one counter and
	 * one date.
	 */
	public enum PromptType {
		DOWNLOAD_NEW_GAME("new_game"),
		TRY_NEW_GAME("new_game"),
		RATE_APPLICATION("rate_application");

		private String key;

		PromptType(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	/**
	 * Returns true only once: the first qualifying call raises the counter from 0 to 1 and later
	 * calls see counter 1. A date that fails to parse makes isAfter return false, which still
	 * allows the prompt.
	 */
	public boolean shouldShowTryNewGamePrompt() {
		if(newGameEnabled && context.getPackageName().equals(requiredPackage)) {

			String today = getToday();
			if (! isAfter(today, "20/02/2016")) {
				PromptType promptType = PromptType.TRY_NEW_GAME;

				int counter = getCounter(promptType);
				if (counter < 1) {
					incrementCounter(promptType);
					saveToday(promptType);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Trace from a fresh install: calls on five different days see counters 0, 1, 2, 3 and 4, so
	 * the first four increment and return false and the fifth resets to 0 and returns true. Extra
	 * calls on an already-counted day return false and leave the counter alone.
	 */
	public boolean shouldShowRatePrompt() {
		PromptType promptType = PromptType.RATE_APPLICATION;

		int counter = getCounter(promptType);
		if(counter == -1) {
			// disabled
			return false;
		}

		String savedDate = getSavedDate(promptType);
		// Today is saved before the comparison, so any later call on the same day matches and
		// returns false.
		saveToday(promptType);

		if(getToday().equals(savedDate)) {
			// never show in the same day twice
			return false;
		}

		if(counter == 4) {
			saveCounter(promptType, 0);
			return true;
		} else {
			incrementCounter(promptType);
		}

		return false;
	}

	private void incrementCounter(PromptType promptType) {
		int counter = getCounter(promptType);
		saveCounter(promptType, counter + 1);
	}

	private void saveToday(PromptType promptType) {
		saveDate(promptType, getToday());
	}

	protected String getToday() {
		return DATE_FORMAT.format(new Date());
	}

	/**
	 * Returns false if either string fails to parse.
	 */
	private boolean isAfter(String date, String dateToCompare) {
		try {
			Date todayObj = DATE_FORMAT.parse(date);
			Date dateToCompareObj = DATE_FORMAT.parse(dateToCompare);
			return todayObj.after(dateToCompareObj);
		} catch (ParseException ignore) {}
		return false;
	}

	private void saveDate(PromptType promptType, String date) {
		context.getSharedPreferences("prompt_dialog_preferences", Context.MODE_PRIVATE)
				.edit()
				.putString(promptType.getKey() + "_date", date)
				.apply();
	}

	private String getSavedDate(PromptType promptType) {
		return context.getSharedPreferences("prompt_dialog_preferences", Context.MODE_PRIVATE)
				.getString(promptType.getKey() + "_date", null);
	}

	private void saveCounter(PromptType promptType, int counter) {
		context.getSharedPreferences("prompt_dialog_preferences", Context.MODE_PRIVATE)
				.edit()
				.putInt(promptType.getKey() + "_counter", counter)
				.apply();
	}

	/**
	 * Defaults to 0 for a prompt that has never been counted.
	 */
	private int getCounter(PromptType promptType) {
		return context.getSharedPreferences("prompt_dialog_preferences", Context.MODE_PRIVATE)
				.getInt(promptType.getKey() + "_counter", 0);
	}

	/**
	 * Stores -1, which shouldShowRatePrompt treats as disabled; that method returns before
	 * changing the counter, so the value stays -1.
	 */
	public void resetRateCounter() {
		saveCounter(PromptType.RATE_APPLICATION, -1);
	}
}
