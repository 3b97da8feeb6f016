/*
 * Shows the upcoming block in a single preview cell with its own blurred style. It reuses the
 * pending-value handling of ShooterBlockView, so a value set during a delete animation waits until
 * that animation ends.
 */
package com.meldalix.shooter.board;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.puzzle.R;

public class NextBlockView extends ShooterBlockView {

    final Animation deleteAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.delete_shrink);
    final Animation nextBlockAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.next_block_enlarge);

    private ShooterBlockValue nextValue;

    /**
     * Attached to the second shrink animation in the constructor; when that animation ends,
     * finishDelete swaps in the stored value and plays the enlarge animation.
     */
    Animation.AnimationListener animationListener2 = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            finishDelete();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public NextBlockView(Context context, ColorManager colorManager, int xPos, int yPos) {
        super(context, colorManager, xPos, yPos);
        deleteAnimation2.setAnimationListener(animationListener2);
    }

    @Override
    public BlockStyle getDefaultBlockStyle() {
        // Uses the overridden getValue, so while a delete animation runs the style follows the
        // pending value, and it is null if none has been set.
        return getValue() == null ? null : new BlockStyle.BlockStyleBuilder().withFillColor(getColorManager().getColor(getValue().getLabel())).withFinish(BlockStyle.Finish.BLURRED, 1).build();
    }

    public void setNextValue(ShooterBlockValue value) {
        super.setValue(value);
    }

    private void finishDelete(){
        super.setValue(nextValue);
        this.startAnimation(nextBlockAnimation);
    }

    public ShooterBlockValue getNextValue() {
        return getValue();
    }
}
