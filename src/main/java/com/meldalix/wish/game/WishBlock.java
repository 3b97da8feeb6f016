/*
 * Board cell view for a WishValue: a filled cell draws as a large blurred block, and an empty cell
 * may draw a small preview of the value queued for it. setValue and setNextValue update that state
 * and start animations. onDraw uses the style from getDefaultBlockStyle and falls back to
 * getNextValueBlockStyle only when that is null. A removed value is kept in deletingValue so the
 * shrinking block keeps its colour until the delete animation ends. Animations start only while
 * AppConfig.isShareEnabled() is true, but the state changes happen either way.
 */
package com.meldalix.wish.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.wish.R;
import com.meldalix.app.CrashReporter;

public class WishBlock extends BlockView<WishValue> {

    /**
     * Value queued to appear in this cell, drawn as a preview only while the cell has neither a
     * value nor a deleting value.
     */
    private WishValue nextValue;
    /**
     * Value that was just removed, kept only for drawing during the delete animation;
     * deleteListener clears it when the animation ends.
     */
    private WishValue deletingValue;

    private final Animation selectAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.select_block);
    private final Animation newBlockAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.new_block_enlarge);
    private final Animation nextValueAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.next_value_enlarge);
    private final Animation deleteAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.delete_block_shrink);
    private Animation.AnimationListener deleteListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
            setDeleteValue(null);
        }
    };

    public WishBlock(Context context, ColorManager colorManager, int x, int y) {
        super(context, colorManager, x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            BlockStyle blockStyle = getDefaultBlockStyle();
            if (blockStyle != null) {
                drawBlockStyle(canvas, blockStyle);
            }
            else {
                BlockStyle nextValueBlockStyle = getNextValueBlockStyle();

                if(nextValueBlockStyle != null) {
                    drawBlockStyle(canvas, nextValueBlockStyle);
                }
            }
        }
        catch (Exception exception) {
            // Any failure while drawing is reported instead of thrown, which can leave the frame
            // partly or wholly undrawn.
            CrashReporter.reportException(exception);
        }
    }

    @Override
    public BlockStyle getDefaultBlockStyle() {
        BlockStyle blockStyle = null;
        int color;

        // The current value wins over a deleting one. With neither, null tells onDraw to try the
        // next-value preview.
        if(getValue() != null || deletingValue != null) {
            if (getValue() != null) {
                color = getColorManager().getColor(getValue().getLabel());
            }
            else {
                color = getColorManager().getColor(deletingValue.getLabel());
            }

            blockStyle = new BlockStyle.BlockStyleBuilder().withFillColor(color).withScale(0.82f).
                    withFinish(BlockStyle.Finish.BLURRED, 1).build();
        }

        return blockStyle;
    }

    public BlockStyle getNextValueBlockStyle() {

        if(getNextValue() == null) {
            return null;
        }

        int color = getColorManager().getColor(getNextValue().getLabel());

        return new BlockStyle.BlockStyleBuilder().withFillColor(color).withScale(0.4f).
                withFinish(BlockStyle.Finish.BLURRED, 0).build();
    }

    @Override
    public void setSelected(boolean selected) {
        if(AppConfig.isShareEnabled()) {
            if (super.isSelected() == false && selected) {
                startAnimation(selectAnimation);
            } else if (super.isSelected() && selected == false) {
                clearAnimation();
            }
        }

        super.setSelected(selected);
    }

    @Override
    public void setValue(WishValue value) {
        // Setting a value clears both any preview and any pending delete state before the new
        // value is stored.
        deletingValue = null;
        setNextValue(null);

        if(AppConfig.isShareEnabled()) {
            if (getValue() == null) {
                if (value != null) {
                    startAnimation(newBlockAnimation);
                }
            } else if (value == null) {
                deleteAnimation.setAnimationListener(deleteListener);
                // Deselecting must come first: setSelected(false) on a selected block calls
                // clearAnimation, which would cancel the delete animation if it ran after it.
                setSelected(false);
                startAnimation(deleteAnimation);
                setDeleteValue(getValue());
            }
        }

        super.setValue(value);
    }

    public WishValue getNextValue() {
        return nextValue;
    }

    public void setNextValue(WishValue nextValue) {
        deletingValue = null;

        if(AppConfig.isShareEnabled()) {
            // Enum constants compare by identity, so the grow animation runs only when a
            // different, non-null value is queued.
            if (getNextValue() != nextValue) {
                if (nextValue != null) {
                    startAnimation(nextValueAnimation);
                }
            }
        }

        this.nextValue = nextValue;
        invalidate();
    }

    private void setDeleteValue(WishValue deletingValue) {
        this.deletingValue = deletingValue;
        invalidate();
    }
}
