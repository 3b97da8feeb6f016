/*
 * Game activities get a sequence number at construction and debug-log each lifecycle callback
 * under a name built from it, through log. The constructor takes the id from a static counter.
 * Each overridden callback calls log and then delegates to BaseGameActivity, except onCreate,
 * which delegates first. goHome sends the app to the background by launching the home screen.
 */
package com.meldalix.blocksgamelibrary.screens;

import android.content.Intent;
import android.os.Bundle;

import com.meldalix.app.BaseGameActivity;
import com.meldalix.app.Logger;

/**
 * Base activity that logs its lifecycle.
 */
public abstract class BaseActivity extends BaseGameActivity {

    /**
     * Shared by all subclasses, so ids run 0, 1, 2 across every activity instance in the process,
     * whatever its class.
     */
    private static int instanceCount = 0;

    protected int instanceId;

    /**
     * Default constructor.
     */
    public BaseActivity() {
        // Set instanceId.
        this.instanceId = instanceCount;
        // The counter is copied before it is incremented, so the first instance gets 0 and the
        // next gets 1.
        instanceCount++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate");
    }

    /**
     * Get instance name.
     *
     * @return string
     */
    public String getInstanceName() {
        // The prefix is fixed, so a subclass with another class name still logs as, for example,
        // MainActivity2.
        return "MainActivity" + instanceId;
    }

    @Override
    protected void onResume() {
        log("onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        log("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        log("onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        log("onStop");
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        log("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs using {@link com.meldalix.app.Logger} prepending instance name.
     *
     * @param message the message to log
     */
    protected void log(String message) {
        Logger.debug(getInstanceName() + " " + message);
    }

    /**
     * Emulates the home button to hide the application.
     */
    public void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Together with CATEGORY_HOME this brings up the launcher and leaves this activity in the
        // background rather than finishing it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
