/*
 * A block view that shows one color name, styled with that name's current color from its
 * ColorManager.
 */
package com.meldalix.blocksgamelibrary.colors;

import android.content.Context;

import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.board.BlockView;

public class ColorSampleBlock extends BlockView<SampleValue> {

    public ColorSampleBlock(Context context, ColorManager colorManager, int xPos, int yPos) {
        super(context, colorManager, xPos, yPos);
    }

    @Override
    public BlockStyle getDefaultBlockStyle() {
        // With no value there is no style. Otherwise the fill color is looked up by the value's
        // label each time this method runs.
        return getValue() == null ? null :
                new BlockStyle.BlockStyleBuilder()
                        .withFillColor(getColorManager().getColor(getValue().getLabel()))
                        .withFill(BlockStyle.Fill.BLURRED, 2)
                        .withFinish(BlockStyle.Finish.BLURRED, 2)
                        .withScale(1F)
                        .build();
    }
}
