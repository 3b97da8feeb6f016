/*
 * A white, centered text label on a counter background that is sized as a square 1.7 times the
 * text size and can be centered on any point to show a number.
 */
package com.meldalix.tower2;

import com.meldalix.tower.R;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;


public class BlocksCounterView extends TextView {

    private int counterSize;

    public BlocksCounterView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.tower_front_board_layer_blocks_counter_background);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.towerBoardFrontLayerBlocksCounterTextSize));
        // the counter is 70% larger than its text
        counterSize = (int) (getResources().getDimension(R.dimen.towerBoardFrontLayerBlocksCounterTextSize) * (1.0 + 0.7));
        setIncludeFontPadding(false);
        // The top padding is half of the extra 70% minus the border size, so 20 px text with a 2
        // px border gives 7 - 2 = 5 px.
        setPadding(0,
                ( (int) (getResources().getDimension(R.dimen.towerBoardFrontLayerBlocksCounterTextSize) * (0.7 / 2)))
                        - (int) getResources().getDimension(R.dimen.towerBoardFrontLayerBlocksCounterBorderSize), 0, 0);
    }

    /**
     * The square is centered on the given point using counterSize / 2 on each side, so a 34 px
     * counter at (100, 200) is laid out at (83, 183, 117, 217); an odd size loses one pixel to the
     * integer division.
     */
    void showCounter(int cellPositionX, int cellPositionY, String textToShow) {
        setText(textToShow);
        layout(
                cellPositionX - counterSize / 2,
                cellPositionY - counterSize / 2,
                counterSize / 2 + cellPositionX,
                counterSize / 2 + cellPositionY);
    }
}
