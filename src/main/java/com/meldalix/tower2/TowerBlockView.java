/*
 * A block view for tower values that builds its style from the value: a blurred fill in the color
 * mapped to the label, a pressed overlay while highlighted, and a drill icon for DRILL_DOWN.
 */
package com.meldalix.tower2;

import com.meldalix.tower.R;
import android.annotation.SuppressLint;
import android.content.Context;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.board.BlockView;

/**
 * Suppresses the lint warning about the standard view constructors, since this view only offers a
 * position-based one.
 */
@SuppressLint("ViewConstructor")
public class TowerBlockView extends BlockView<TowerBlockValue> {

    private final static int drillStyle = R.drawable.tower_block_drill_style;

    public TowerBlockView(Context context, ColorManager colorManager, int xPos, int yPos) {
        super(context, colorManager, xPos, yPos);
    }

    @Override
    public BlockStyle getDefaultBlockStyle() {
        BlockStyle result;
        // An empty cell has no style, so callers receive null here.
        if (getValue() == null) {
            result = null;
        } else {
            BlockStyle.BlockStyleBuilder builder = new BlockStyle.BlockStyleBuilder()
                    .withFillColor(getColorManager().getColor(getValue().getLabel()))
                    .withFill(BlockStyle.Fill.BLURRED, 2)
                    .withFinish(BlockStyle.Finish.BLURRED, 0)
                    .withScale(1.0f)
                    .withOverlay(isHighlighted(), R.drawable.bl_block_pressed_style);
            // Only DRILL_DOWN gets an icon; every other value differs only by its fill color.
            if (TowerBlockValue.DRILL_DOWN.equals(getValue())) {
                builder.withIconResId(drillStyle);
            }
            result = builder.build();
        }
        return result;
    }

    /**
     * Calls through only on a real change, so repeated calls with the same flag never reach the
     * parent.
     */
    @Override
    public void setHighlight(boolean highlight) {
        if (isHighlighted() != highlight) {
            super.setHighlight(highlight);
        }
    }
}
