/*
 * Renders one board cell and animates its selection, highlighting and colour changes, but only
 * while AppConfig.isShareEnabled() is true. setValueAnimate changes colour in two steps. The new
 * colour waits as pending while the delete animation plays, and the end listener then commits it.
 * getValue reports a pending colour before it is committed, so board reads see the new colour at
 * once. setValue is the immediate path and resets the marked and selected states.
 */
package com.meldalix.rectangles.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.rectangles.R;

@SuppressLint("ViewConstructor")
public class RectanglesBlockView extends BlockView<BlockColor> {

    /**
     * Field initialisers run after the superclass constructor returns, so getContext() already
     * works here. Each block loads its own Animation objects, which keeps the delete listener
     * bound to this block.
     */
    private final Animation highlightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.highlight_bounce);
    private final Animation selectAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.select_shrink);
    private final Animation deselectAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.deselect_enlarge);
    private final Animation deleteAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.delete_block_shrink);
    private final Animation newBlockAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.new_block_enlarge);

    public RectanglesBlockView(Context context, ColorManager colorStore, int xCell, int yCell) {
        super(context, colorStore, xCell, yCell);

        deleteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}

            @Override public void onAnimationEnd(Animation animation) {
                // The new color is applied when the delete animation ends; with sharing disabled
                // setValueAnimate applies it at once.
                applyPendingValue();
            }
        });
    }

    @Override public BlockStyle getDefaultBlockStyle() {
        // A block with no value has no style; otherwise its fill colour is looked up by the
        // colour's label.
        return getValue() == null
                ? null
                : new BlockStyle.BlockStyleBuilder()
                .withFillColor(getColorManager().getColor(getValue().getLabel()))
                .withFill(BlockStyle.Fill.BLURRED, 3).withFinish(BlockStyle.Finish.BLURRED, 0)
                .withScale(1.f)
                .build();
    }

    @Override public void setSelected(boolean selected) {
        if (AppConfig.isShareEnabled()) {
            // Animations start only on a real change between unselected and selected; the flag
            // itself is set either way.
            if (!super.isSelected() && selected)
                startAnimation(selectAnimation);
            else if (super.isSelected() && !selected)
                startAnimation(deselectAnimation);
        }

        super.setSelected(selected);
    }

    @Override public void setValue(BlockColor numberValue) {
        // A pending color is dropped, and a running delete animation ends here, before the new
        // value is set, so neither can replace it later.
        pendingValue = null;
        clearAnimation();
        super.setValue(numberValue);
        setMarked(false);
        super.setSelected(false);

        clearAnimation();
    }

    /**
     * Non-null only between setValueAnimate and the end of the delete animation, while sharing is
     * enabled.
     */
    private BlockColor pendingValue;
    private boolean marked;

    @Override
    public BlockColor getValue() {
        // Example: while DREAMERS is being replaced by EVERY_WISH, this already returns
        // EVERY_WISH.
        return pendingValue != null ? pendingValue : super.getValue();
    }

    public void setValueAnimate(BlockColor value) {
        pendingValue = value;

        if (AppConfig.isShareEnabled())
            startAnimation(deleteAnimation);
        else
            applyPendingValue();

        setMarked(false);
    }

    public void setMarked(boolean marked) {
        // A repeated call with the same value returns here, so a running highlight animation is
        // not restarted. Unmarking only clears the flag.
        if (this.marked == marked)
            return;

        this.marked = marked;

        if (marked) {
            clearAnimation();
            if (AppConfig.isShareEnabled())
                startAnimation(highlightAnimation);
        }
    }

    private void applyPendingValue() {
        super.setValue(pendingValue);
        pendingValue = null;

        if (AppConfig.isShareEnabled())
            startAnimation(newBlockAnimation);
    }

}
