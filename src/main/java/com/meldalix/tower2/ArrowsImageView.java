/*
 * An image view that takes its drawable as a background and starts GONE, so it stays hidden until
 * something makes it visible, then places itself horizontally centered just below the vertical
 * midpoint of the given area.
 */
package com.meldalix.tower2;

import com.meldalix.tower.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;


public class ArrowsImageView extends ImageView {
    public ArrowsImageView(Context context, int arrowsDrawable) {
        super(context);
        setBackgroundResource(arrowsDrawable);
        setVisibility(View.GONE);
    }

    public void layoutCentered(int xMax, int yMax) {
        int imageSize = (int) getResources().getDimension(R.dimen.towerBoardFrontLayerBoardRefreshingArrowsSize);
        int additionalIndent = (int) (getResources().getDimension(R.dimen.towerBoardFrontLayerDistanceBetweenElements));
        int l = xMax / 2 - imageSize / 2;
        // The top edge sits one spacing dimension below the midpoint, so yMax 800 with a 20 px
        // spacing gives t = 420.
        int t = additionalIndent + yMax / 2;
        int r = l + imageSize;
        int b = t + imageSize;
        layout(l, t, r, b);
    }
}
