/*
 * Shows the upcoming Level in a GoldBlockView. The first value set is shown at once. When
 * AppConfig.isShareEnabled() is true, each later value plays a shrink animation whose end listener
 * swaps in the stored value and plays an enlarge animation. When it is false, later values are
 * shown at once.
 */
package com.meldalix.dreamers;

import com.meldalix.levels.R;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.colors.ColorManager;

public class NextBlockView extends GoldBlockView {

    final Animation shrinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.next_block_shrink);
    final Animation enlargeAnimation3 = AnimationUtils.loadAnimation(getContext(), R.anim.next_block_enlarge);

    private Level nextValue;

    public NextBlockView(Context context, ColorManager colorManager, int xPos, int yPos) {
        super(context, colorManager, xPos, yPos);
        // animationListener is declared below, but as a field initializer it is assigned before
        // this constructor body runs, so it is not null here.
        shrinkAnimation.setAnimationListener(animationListener);
    }

    public void setNextValue (Level nextValue)
    {
        // A null current value means nothing is shown yet, so there is no old block to shrink.
        // Setting null keeps this path for the next call.
        if (this.nextValue==null) {
            this.nextValue = nextValue;
            applyNextValue();
        }
        else {
            // The value is stored before the shrink starts, so if another value arrives
            // mid-animation, the latest one is what the end listener shows.
            this.nextValue = nextValue;
            // With animation off the new value is shown at once.
            if (AppConfig.isShareEnabled()) startAnimation(shrinkAnimation);
            else applyNextValue();
        }
    }

    private void applyNextValue()
    {
        // The displayed value is read from nextValue at this moment, not from the argument of the
        // setNextValue call that began the swap.
        super.setValue(nextValue);
        if (AppConfig.isShareEnabled()) startAnimation(enlargeAnimation3);
    }

    public Level getNextValue() { return nextValue; }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Fires when the shrink ends, the only animation this listener is attached to, so the
            // value changes while the block is shrunk.
            applyNextValue();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

}
