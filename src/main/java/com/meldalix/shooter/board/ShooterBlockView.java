/*
 * Draws one shooter board cell and lets it shrink away before its value changes. While the delete
 * animation runs, getValue and setValue act on a pending value instead of the drawn one. When the
 * animation ends, the listener calls finishDelete, which commits that value and leaves the pending
 * state.
 */
package com.meldalix.shooter.board;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.puzzle.R;

public class ShooterBlockView extends BlockView<ShooterBlockValue> {

    final Animation deleteAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.delete_shrink);
    private boolean hasPendingValue;
    private ShooterBlockValue pendingValue;

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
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

    public ShooterBlockView(Context context, ColorManager colorManager, int xPos, int yPos) {
        super(context, colorManager, xPos, yPos);
    }

    @Override
    public BlockStyle getDefaultBlockStyle() {
        // The drawn value, which the delete animation keeps showing while getValue reports the
        // pending one.
        return super.getValue() == null ? null : new BlockStyle.BlockStyleBuilder().withFillColor(getColorManager().getColor(super.getValue().getLabel())).withFill(BlockStyle.Fill.BLURRED, 3).withFinish(BlockStyle.Finish.BLURRED, 0).build();
    }

    public void startDeleteAnimation() {
        // Starts with no pending value, so the cell ends up empty unless setValue is called before
        // the shrink finishes; the listener is attached before the animation starts.
        hasPendingValue = true;
        pendingValue = null;
        deleteAnimation.setAnimationListener(animationListener);
        this.startAnimation(deleteAnimation);
    }

    private void finishDelete(){
        ShooterBlockValue pendingValue = this.pendingValue;
        super.setValue(pendingValue);
        this.pendingValue = null;
        hasPendingValue = false;
    }

    @Override
    public ShooterBlockValue getValue() {
        // Callers see the pending value during the animation, so game logic already treats the
        // cell as its future state.
        return hasPendingValue ? pendingValue : super.getValue();
    }

    @Override
    public void setValue(ShooterBlockValue value) {
        // A value set mid-animation is held back until finishDelete commits it, and a later call
        // overwrites an earlier one.
        if (hasPendingValue) {
            pendingValue = value;
        } else {
            super.setValue(value);
        }
    }
}
