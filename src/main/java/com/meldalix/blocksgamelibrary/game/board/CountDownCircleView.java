/*
 * Image view that starts hidden and is laid out as a square, its side read from a dimension
 * resource, centred in a given area.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;


public class CountDownCircleView extends ImageView {

	public CountDownCircleView(Context context, int drawableResId) {
		super(context);
		setBackgroundResource(drawableResId);
		setVisibility(View.GONE);
	}
	
	public void layoutCentered(int sizeX, int sizeY) {
		int circleSize = (int) getResources().getDimension(R.dimen.boardFrontLayerCountDownCircleSize);
		// Example: sizeX 400 and a circle of 100 give posX 150.
		int posX = (sizeX / 2) - (circleSize / 2);
		int posY = (sizeY / 2) - (circleSize / 2);
		layout(posX, posY, posX + circleSize, posY + circleSize);		
	}
	
}
