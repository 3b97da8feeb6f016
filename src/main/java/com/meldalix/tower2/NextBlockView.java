/*
 * A next-block preview that keeps its newest value in value2. The first value is shown at once.
 * Later values shrink the view and are swapped in when the shrink ends, then the view enlarges
 * again. Both animations run only when AppConfig.isShareEnabled() is true; otherwise the value is
 * swapped directly.
 */
package com.meldalix.tower2;

import com.meldalix.tower.R;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.AppConfig;

public class NextBlockView extends TowerBlockView {
    /**
     * Holds the most recently set value; while the shrink is running, it can differ from what the
     * parent view still shows.
     */
    private TowerBlockValue value2;
    final Animation shrinkAnimation = AnimationUtils
            .loadAnimation(getContext(),
                    R.anim.next_block_shrink);
    final Animation enlargeAnimation2 = AnimationUtils
            .loadAnimation(getContext(),
                    R.anim.next_block_enlarge);
    /**
     * Chains the shrink into the swap: the new value appears only after the shrink finishes.
     */
    Animation.AnimationListener shrinkEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            showValueAndEnlarge();
        }
    };

    public NextBlockView(Context context,
                         ColorManager colorManager, int size, int animation) {
        super(context, colorManager, size, animation);
        shrinkAnimation.setAnimationListener(shrinkEndListener);
    }

    @Override
    public void setValue(TowerBlockValue value) {
        // With no earlier value there is nothing to shrink away, so the first value is shown
        // straight away.
        if (value2 == null) {
            value2 = value;
            showValueAndEnlarge();
        } else {
            value2 = value;
            if (AppConfig.isShareEnabled()) {
                this.startAnimation(shrinkAnimation);
            } else {
                showValueAndEnlarge();
            }
        }
    }

    private void showValueAndEnlarge() {
        super.setValue(value2);
        if (AppConfig.isShareEnabled()) {
            this.startAnimation(enlargeAnimation2);
        }
    }

    /**
     * Returns the pending value, not the displayed one, so callers see the new value even during
     * the shrink.
     */
    @Override
    public TowerBlockValue getValue() {
        return value2;
    }

}
