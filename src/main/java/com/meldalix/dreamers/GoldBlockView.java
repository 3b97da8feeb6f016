/*
 * Draws one board cell holding a Level. A gold cell shows a fixed icon, and any other level shows
 * a solid colour looked up by its pack label, with finish, corner and scale taken from the level's
 * fields. An empty cell gets no style. A highlight change also starts or stops a bounce animation
 * when AppConfig.isShareEnabled() is true.
 */
package com.meldalix.dreamers;

import com.meldalix.levels.R;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.board.BlockView;

public class GoldBlockView extends BlockView<Level> {

    /**
     * A drawable resource id, used as the gold block's icon rather than as a colour value.
     */
    public final static int GOLD_COLOR = R.drawable.levels_gold;

    /**
     * Loaded with getContext() in a field initializer, which Java runs after the BlockView
     * constructor returns, so the context is already set.
     */
    final Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.block_connect_bounce);

    public GoldBlockView(Context context, ColorManager colorManager, int xPos, int yPos)
    {
        super(context, colorManager, xPos, yPos);
    }

    @Override
    public BlockStyle getDefaultBlockStyle() {

        // Example: LEVEL_5 gets the colour for the_other_side, finish strength 3 from size, corner
        // index 1 from order and scale .6 from ratio. GOLD ignores all of these and draws at scale
        // 1.
        return (getValue()==null) ? null :
                Level.GOLD.equals(getValue()) ? new BlockStyle.BlockStyleBuilder()
                .withIconResId(GOLD_COLOR)
                .withFill(BlockStyle.Fill.BLURRED, 0)
                .withFinish(BlockStyle.Finish.BLURRED, 0)
                .withScale(1f)
                .build() :
                new BlockStyle.BlockStyleBuilder()
                .withFillColor(getColorManager().getColor(getValue().getLabel()))
                .withFill(BlockStyle.Fill.SOLID, 1)
                .withFinish(BlockStyle.Finish.BLURRED, getValue().size)
                .withCornerIndex(getValue().order)
                .withScale(getValue().ratio)
                .build();
    }

    @Override
    public void setHighlight(boolean highlight) {
        // Repeated calls with the same state are ignored, so the bounce is not restarted while a
        // block stays highlighted.
        if (isHighlighted() != highlight)
        {
            super.setHighlight(highlight);
            if (AppConfig.isShareEnabled()) {
                if (highlight) startAnimation(bounceAnimation);
                else clearAnimation();
            }
        }
    }
}
