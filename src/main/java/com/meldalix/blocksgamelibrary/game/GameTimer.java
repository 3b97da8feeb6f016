/*
 * A countdown built on Android's CountDownTimer that keeps the remaining time in its own field, so
 * time can be added mid-run by cancelling and starting a new countdown from the current remainder.
 * Ticks arrive every 50 ms, update remainingTime and then call the tick listener. On finish, the
 * listener receives a final tick of 0 and then the finish listener runs. setTime or
 * setTimeSilently must be called before start, because start runs the countdown they create.
 */
package com.meldalix.blocksgamelibrary.game;

import android.os.CountDownTimer;

public class GameTimer {

    private long remainingTime; // Exists separately from 'Countdown' to allow adding/removing the time

    private Countdown countdown; // A 'CountDownTimer' which performs countdown of the time
    private TickListener tickListener;
    private FinishListener finishListener;

    public synchronized void start() {
        countdown.start();
    }

    public synchronized void setTime(long time) {
        // setTime adds 600 ms to the requested time, so 30000 becomes 30600 for both the countdown
        // and the first tick; setTimeSilently uses the time unchanged and fires no tick.
        final long delta = 600;
        cancelTimer();
        remainingTime = time + delta;
        countdown = new Countdown(time + delta, 50);
        if (tickListener != null) {
            tickListener.onTick(remainingTime);
        }
    }

    public synchronized long getRemainingTime() {
        return remainingTime;
    }

    public void setTimeSilently(long time) {
        cancelTimer();
        remainingTime = time;
        countdown = new Countdown(time, 50);
    }

    public void cancelTimer() {
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public void addTime(long time) {
        cancelTimer();
        // Adds to the value from the last tick, and starts the new countdown at once even if the
        // timer was not running before; a negative time shortens it.
        remainingTime += time;
        countdown = new Countdown(remainingTime, 50);
        countdown.start();
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    private class Countdown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis from the call to {@link #start()}
         *                          until the countdown is done.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingTime = millisUntilFinished;
            if (tickListener != null) {
                tickListener.onTick(remainingTime);
            }
        }

        @Override
        public void onFinish() {
            if (tickListener != null) {
                tickListener.onTick(0);
            }
            // The finish listener must be set before the countdown ends, unlike the tick listener,
            // which is checked for null.
            finishListener.onFinished();
            cancel();
        }

    }

    public interface FinishListener {
        void onFinished();
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);
    }

}
