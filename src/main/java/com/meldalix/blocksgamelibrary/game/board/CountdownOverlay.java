/*
 * Shows a three-second start countdown on the board overlay, using four image layers and a number
 * text that the constructor adds to the given GameView. start makes them visible, spins three
 * coloured layers at three speeds and runs a CountDownTimer that updates the number every 100 ms.
 * When the timer finishes, the layers stop and hide, and then the listener is notified. cancel
 * stops and hides them without notifying. resize must be given the overlay's size so each layer is
 * centred.
 */
package com.meldalix.blocksgamelibrary.game.board;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.R;

public class CountdownOverlay {
    private static final int backgroundCircleLayer = R.drawable.front_board_layer_background_circle;
    private static final int blueBlockLayer = R.drawable.front_board_layer_countdown_block_blue;
    private static final int redBlockLayer = R.drawable.front_board_layer_countdown_block_red;
    private static final int yellowBlockLayer = R.drawable.front_board_layer_countdown_block_yellow;

    /**
     * Added to the GameView in this order, so later views draw above earlier ones and the text is
     * on top.
     */
    private CountDownCircleView backgroundCircleView;
    private CountDownCircleView blueBlockView;
    private CountDownCircleView redBlockView;
    private CountDownCircleView yellowBlockView;
    private CountDownTextView countdownText;

    private Animation slowAnimation;
    private Animation middleAnimation;
    private Animation fastAnimation;

    private CountDownTimer countdownTimer;

    /**
     * True from start until the timer finishes or cancel runs.
     */
    private boolean running = false;

    /**
     * New views are visible by default, so the layers show until hideBlocks is called.
     */
    public CountdownOverlay(Context context, GameView drawer){
        slowAnimation = AnimationUtils.loadAnimation(context, R.anim.front_board_layer_start_countdown_circle_slow_anim);
        middleAnimation = AnimationUtils.loadAnimation(context, R.anim.front_board_layer_start_countdown_circle_middle_anim);
        fastAnimation = AnimationUtils.loadAnimation(context, R.anim.front_board_layer_start_countdown_circle_fast_anim);

        backgroundCircleView = new CountDownCircleView(context, backgroundCircleLayer);
        drawer.addView(backgroundCircleView);

        blueBlockView = new CountDownCircleView(context, blueBlockLayer);
        drawer.addView(blueBlockView);

        redBlockView = new CountDownCircleView(context, redBlockLayer);
        drawer.addView(redBlockView);

        yellowBlockView = new CountDownCircleView(context, yellowBlockLayer);
        drawer.addView(yellowBlockView);

        countdownText = new CountDownTextView(context);
        drawer.addView(countdownText);
    }

    public void resize(int specWidth, int specHeight){
        backgroundCircleView.layoutCentered(specWidth, specHeight);
        blueBlockView.layoutCentered(specWidth, specHeight);
        redBlockView.layoutCentered(specWidth, specHeight);
        yellowBlockView.layoutCentered(specWidth, specHeight);
        countdownText.layoutCentered(specWidth, specHeight);
    }

    /**
     * Shows all countdown layers
     */
    private void showBlocks(){
        // Acts when any layer is GONE, and then sets all five visible.
        if(isVisible() == false){
            backgroundCircleView.setVisibility(View.VISIBLE);
            blueBlockView.setVisibility(View.VISIBLE);
            redBlockView.setVisibility(View.VISIBLE);
            yellowBlockView.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
        }
    }

    public void hideBlocks() {
        // Acts only when all five layers are visible.
        if(isVisible()) {
            backgroundCircleView.setVisibility(View.GONE);
            blueBlockView.setVisibility(View.GONE);
            redBlockView.setVisibility(View.GONE);
            yellowBlockView.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * True only when none of the five layers is GONE.
     */
    public boolean isVisible() {
        return backgroundCircleView.getVisibility() != View.GONE
                && blueBlockView.getVisibility() != View.GONE
                && redBlockView.getVisibility() != View.GONE
                && yellowBlockView.getVisibility() != View.GONE
                && countdownText.getVisibility() != View.GONE;
    }

    /**********************************************
     * COUNTDOWN ANIMATION
     **********************************************/
    public void start(final CountdownListener listener){
        showBlocks();

        // The background circle stays still; only the three coloured layers spin.
        blueBlockView.startAnimation(slowAnimation);
        redBlockView.startAnimation(middleAnimation);
        yellowBlockView.startAnimation(fastAnimation);

        final int duration = 3000;
        countdownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds, rounded up: 2999 ms shows 3, 1999 shows 2 and 950 shows 1.
                countdownText.setText(String.valueOf(millisUntilFinished/1000 + 1));
            }

            @Override
            public void onFinish() {
                // The state is reset before the listener runs, so isRunning already reads false
                // inside the listener.
                running = false;
                clearBlockAnimations();
                hideBlocks();
                listener.onCountdownFinished();
            }
        };
        countdownTimer.start();
        // Set after the timer starts; onFinish resets it.
        running = true;
    }

    private void clearBlockAnimations(){
        blueBlockView.clearAnimation();
        redBlockView.clearAnimation();
        yellowBlockView.clearAnimation();
    }

    /**
     * Stops without calling the listener; running is reset only if a countdown was ever started.
     */
    public void cancel(){
        clearBlockAnimations();
        hideBlocks();
        if(countdownTimer != null){
            countdownTimer.cancel();
            running = false;
        }
    }

    public boolean isRunning(){
        return running;
    }

    public interface CountdownListener{
        void onCountdownFinished();
    }
}
