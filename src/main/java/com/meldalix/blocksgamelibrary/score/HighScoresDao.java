/*
 * Stores and reads a game's top ten scores, either for the whole game or for one difficulty level,
 * as one string per rank slot in shared preferences. Each entry is serialized to
 * "name:score:timestamp:note" and encrypted. On Android 6.0 and later only a private file is used;
 * older versions also keep a multi-process file, whose encryption depends on SaveFile.HIGH_SCORES
 * being persistent. getScores picks the file by version, rebuilds a ScoreTable of size 10 and
 * skips blank or unparsable slots, and saveScores writes the table back slot by slot. findScore
 * and updateScore load through getScores, and updateScore also saves back through saveScores.
 */
package com.meldalix.blocksgamelibrary.score;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.achievements.data.ScoreUpdate;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.ScoreEntry;
import com.meldalix.blocksgamelibrary.score.table.ScoreTable;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.blocksgamelibrary.screens.SaveFile;
import com.meldalix.util.crypto.StringCipher;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

/**
 * Provides access to the best scores as basic data (names, score times, etc.) without any dependency on GUI.
 */
public class HighScoresDao {
    //Current scores prefs name depending from android version >= 6.
    private String scoresPrefsName = "high_scores";
    /**
     * Name of the MODE_PRIVATE file, which saveScores writes on every version and getScores reads
     * on 6.0 and later.
     */
    private String privatePrefsName = "private_high_scores";

    //Context is needed for access to shared preferences
    private Context context;

    public HighScoresDao(Context context, String gameTag) {
        this.context = context;

        // A null or empty tag keeps the base names. Otherwise the tag is prefixed, e.g. tag
        // "classic" gives "classic_high_scores" and "classic_private_high_scores", so each tagged
        // game uses its own preference files.
        if(gameTag != null && !gameTag.equals("")) {
            scoresPrefsName = gameTag + "_" + scoresPrefsName;
            privatePrefsName = gameTag + "_" + privatePrefsName;
        }

        Log.i("HighScoresDao", "[HighScoresDao Construct] " + scoresPrefsName + " : " + context.getPackageName());
    }

    /**
     * Clear all user scores from table.
     * <p>
     * Important! It must be remember that data in MODE_MULTI_PROCESS for android < 6.0 can be overwritten
     * by concurrently running processes.
     */
    public void clearScores() {
        // Clears exactly the files that the matching branch of saveScores writes: the private file
        // on 6.0 and later, and both files below it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences preferences = context.getSharedPreferences(privatePrefsName, Context.MODE_PRIVATE);

            preferences.edit().clear().apply();
        }
        else {
            SharedPreferences multiProcessPreferences = context.getSharedPreferences(scoresPrefsName, Context.MODE_MULTI_PROCESS);

            multiProcessPreferences.edit().clear().apply();

            SharedPreferences privatePreferences = context.getSharedPreferences(privatePrefsName, Context.MODE_PRIVATE);

            privatePreferences.edit().clear().apply();
        }
    }

    /**
     * @param by determinates condition for searching the maximal value
     */
    public Long getTopScore(SortOrder by) {
        ScoreEntry score = getScores(by).getBest();

        return (score != null) ? score.getScore() : null;
    }

    /**
     *
     * @param by determinates condition for searching the maximal value
     * @return list of top 10 high scores sorted by algorithm specified by 'by' param
     */
    public ScoreTable getScores(SortOrder by) {
        return getScores(null, by);
    }

    /**
     * Load top score of given difficulty level
     * @param by determinates condition for searching the maximal value
     */
    public Long getTopScore(Difficulty level, SortOrder by) {
        ScoreEntry score = getScores(level, by).getBest();

        return (score != null)? score.getScore() : null;
    }

    /**
     * Load list of best scores of given difficulty level. If parameter level is null return scores of game.
     */
    public ScoreTable getScores(Difficulty level, SortOrder by) {
        // Reads come from one file only: the private file on 6.0 and later, and the multi-process
        // file below it, even though older versions also write the private file.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ? loadScoresPrivate(level, by)
                : loadScoresLegacy(level, by);
    }

    private ScoreTable loadScoresPrivate(Difficulty level, SortOrder by) {
        SharedPreferences preferences = context.getSharedPreferences(privatePrefsName, Context.MODE_PRIVATE);

        // The table is built with the sort order 'by' and a size of 10, which matches the ten
        // slots read below.
        ScoreTable scores = new ScoreTable(by, 10);

        // Keys are "score_0" to "score_9" for the whole game, or carry the lowercase level name as
        // a prefix, e.g. "easy_score_3". savePrivateScores builds keys the same way, so the two
        // must stay in step.
        String levelPrefix = (level != null) ? level.name().toLowerCase(Locale.getDefault()) + "_" : "";

        for (int i = 0; i < 10; i++) {
            String scoreString = preferences.getString(levelPrefix + "score_" + i, "");

            // A missing key yields the empty default and is skipped, so gaps among the ten slots
            // do no harm.
            if(scoreString.length() > 0) {
                String scoreDecrypt = StringCipher.decrypt(scoreString);

                // An entry that fails to parse comes back as null and is dropped, and the rest of
                // the load continues.
                ScoreEntry score = parseScoreSafely(scoreDecrypt);

                if (score != null) {
                    scores.addEntry(score);
                }
            }
        }

        return scores;
    }

    private ScoreTable loadScoresLegacy(Difficulty level, SortOrder by) {
        SharedPreferences preferences = context.getSharedPreferences(scoresPrefsName, Context.MODE_MULTI_PROCESS);

        ScoreTable scores = new ScoreTable(by, 10);

        String levelPrefix = (level != null) ? level.name().toLowerCase(Locale.getDefault()) + "_" : "";
        String scoreString;

        for (int i = 0; i < 10; i++) {
            scoreString = preferences.getString(levelPrefix + "score_" + i, "");

            if (scoreString.length() > 0) {
                try {
                    // Legacy values are encrypted only when SaveFile.HIGH_SCORES is persistent.
                    // Otherwise the stored text is already plain and is parsed as is, mirroring
                    // saveLegacyScores.
                    if(SaveFile.HIGH_SCORES.isPersistent()) {
                        scoreString = SaveFile.HIGH_SCORES.decrypt(scoreString);
                    }
                } catch (Exception e) {
                    Logger.error("Error while scoreDecrypt: " + scoreString);
                }

                // A null decryption result skips the slot.
                if (scoreString != null) {
                    ScoreEntry score = parseScoreSafely(scoreString);

                    if (score != null) {
                        scores.addEntry(score);
                    }
                }
            }
        }

        return scores;
    }

    /**
     * Parsing score with catching errors to return null instead.
     */
    private ScoreEntry parseScoreSafely(String scoreString) {
        ScoreEntry score = null;

        try {
            // Any exception from parseScore is caught here, such as a missing score field or a
            // non-numeric score. The input is logged and null is returned.
            score = parseScore(scoreString);
        }
        catch (Exception e) {
            Log.w("HighScoresDao", "Error while creating score from string. (scoreString:" + scoreString + ")", e);
        }

        return score;
    }

    public void saveScores(ScoreTable scores) {
        saveScores(null, scores);
    }

    /**
     * Save scores of given difficulty level.
     */
    public void saveScores(Difficulty level, ScoreTable scores) {
        // On 6.0 and later only the private file is written. Older versions write the legacy file
        // and then the private file, so both hold the same table.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            savePrivateScores(level, scores);
        }
        else {
            saveLegacyScores(level, scores);
            savePrivateScores(level, scores);
        }
    }

    private void savePrivateScores(Difficulty level, ScoreTable scores) {
        SharedPreferences preferences = context.getSharedPreferences(privatePrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String levelPrefix = (level != null) ? level.name().toLowerCase(Locale.getDefault()) + "_" : "";

        // Slot numbers start at 0 and follow the table's iteration order, so the first entry goes
        // to "score_0" or, for a level, e.g. "easy_score_0".
        int i = 0;
        Iterator<ScoreEntry> iterator = scores.iterator();
        while (iterator.hasNext()) {
            String scoreData = serializeScore(iterator.next());
            scoreData = StringCipher.encrypt(scoreData);

            String key = levelPrefix + "score_" + i;

            editor.putString(key, scoreData);

            i++;
        }

        // All slots are committed together by one asynchronous apply.
        editor.apply();
    }

    private void saveLegacyScores(Difficulty level, ScoreTable scores) {
        SharedPreferences preferences = context.getSharedPreferences(scoresPrefsName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        String levelPrefix = (level != null) ? level.name().toLowerCase(Locale.getDefault()) + "_" : "";

        String scoreData;
        String scoreEncrypt;
        ScoreEntry score;

        int i = 0;
        // i advances for every entry, even when a slot is left unwritten, so slot numbers keep
        // matching table positions.
        for (Iterator<ScoreEntry> it = scores.iterator(); it.hasNext(); i++) {
            score = it.next();
            scoreData = serializeScore(score);

            scoreEncrypt = scoreData;

            // Encryption follows the same persistence check as the decrypt step in
            // loadScoresLegacy. A null result leaves this slot unwritten.
            if(SaveFile.HIGH_SCORES.isPersistent()) {
                scoreEncrypt = SaveFile.HIGH_SCORES.encrypt(serializeScore(score));
            }

            if(scoreEncrypt != null) {
                String key = levelPrefix + "score_" + i;
                editor.putString(key, scoreEncrypt);
            }
        }

        editor.apply();
    }

    public ScoreEntry findScore(String scoreNote, SortOrder sortOrder) {
        return findScore(scoreNote, sortOrder, null);
    }

    /**
     *
     * @param sortOrder determinates condition for searching the maximal value
     * @return Score with matching note or null if is not exists
     */
    public ScoreEntry findScore(String scoreNote, SortOrder sortOrder, Difficulty level) {
        // A null note or sort order means no match. A null level searches the table for the whole
        // game.
        if(scoreNote == null || sortOrder == null) return null;

        ScoreTable scores = (level != null) ? getScores(level, sortOrder) : getScores(sortOrder);

        Iterator<ScoreEntry> iterator = scores.iterator();
        while (iterator.hasNext()) {
            ScoreEntry score = iterator.next();
            // scoreNote is non-null here, so entries without a note never match. The first match
            // in table order is returned.
            if(scoreNote.equals(score.getNote())) {
                return score;
            }
        }

        return null;
    }

    public boolean updateScore(Difficulty level, Long scoreTime, ScoreUpdate scoreUpdate) {
        // Returns false only for missing input. Otherwise the table is saved back and true is
        // returned, even when no entry had the given score.
        if(scoreUpdate == null || scoreTime == null) return false;

        //Scores are loaded in descending order; every entry with the given score gets the update
        ScoreTable scores = null;

        if(level != null)
            scores = getScores(level, SortOrder.DESC);
        else
            scores = getScores(SortOrder.DESC);

        Iterator<ScoreEntry> iterator = scores.iterator();
        while (iterator.hasNext()) {
            ScoreEntry score = iterator.next();
            // Every entry with this score value gets the new name and note, not just the first
            // one.
            if(scoreTime == score.getScore()) {
                score.setName(scoreUpdate.getName());
                score.setNote(scoreUpdate.getNote());
            }
        }

        if(level != null)
            saveScores(level, scores);
        else
            saveScores(scores);

        return true;
    }

    private String serializeScore(ScoreEntry score) {
        // A null note is written as the text "null", which parseScore maps back to null. For
        // example, name Player, score 1200, timestamp 5000 and no note give
        // "Player:1200:5000:null".
        return score.getName() + ":" + score.getScore() + ":" + score.getTimestamp() + ":" + score.getNote();
    }

    public ScoreEntry parseScore(String scoreString) {
        String[] parts;

        // split(":") drops trailing empty fields, so an empty note leaves three parts. A ':'
        // inside the name shifts every later field.
        parts = scoreString.split(":");

        String name = parts[0];
        long score = Long.parseLong(parts[1]);
        // A two-part string carries no timestamp, so the current time is used instead.
        long timestamp = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();

        if (parts.length >= 3) {
            timestamp = Long.parseLong(parts[2]);
        }

        String note = null;

        // The note is kept only when there are exactly four parts: "Player:1200:5000:null" yields
        // no note, and "Player:1200:5000:x" yields the note "x".
        if (parts.length == 4 && !TextUtils.isEmpty(parts[3]) && !"null".equals(parts[3])) {
            note = parts[3];
        }

        return new ScoreEntry(name, score, timestamp, note);
    }

}
