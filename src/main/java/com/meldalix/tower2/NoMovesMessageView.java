/*
 * A fixed, semi-transparent white "no moves" text label that measures itself once on creation and
 * starts GONE. It places itself centered above the middle of the area it is given.
 */
package com.meldalix.tower2;

import com.meldalix.tower.R;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;


public class NoMovesMessageView extends TextView {

    public NoMovesMessageView(Context context) {
        super(context);
        setTextColor(Color.argb(200, 255, 255, 255));
        setBackgroundResource(R.drawable.tower_front_board_layer_board_redrawing_text_background);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.towerBoardFrontLayerNoMovesMessageTextSize));
        setText(getResources().getString(R.string.bl_tower_front_layer_no_moves_text));

        // Measuring with 0 specs (UNSPECIFIED) gives the text's natural size, so getMeasuredWidth
        // and getMeasuredHeight are ready for layoutAboveCenter without a layout pass.
        this.measure(0, 0);
        setVisibility(View.GONE);
    }

    void layoutAboveCenter(int xMax, int yMax) {
        int additionalIndent = (int) (getResources().getDimension(R.dimen.towerBoardFrontLayerDistanceBetweenElements));
        int l = xMax / 2 - getMeasuredWidth() / 2;
        int r = xMax / 2 + getMeasuredWidth() / 2;
        // The bottom edge sits one spacing above the midpoint: yMax 800, spacing 20 and height 40
        // give b = 380 and t = 340.
        int b = yMax / 2 - additionalIndent;
        int t = b - getMeasuredHeight();
        layout(l, t, r, b);
    }
}
