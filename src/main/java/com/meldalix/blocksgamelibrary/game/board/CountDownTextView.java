/*
 * Hidden text view with white text, a dark shadow and a text size from a dimension resource;
 * layoutCentered places it at the middle of a given area.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;


public class CountDownTextView extends TextView {

	public CountDownTextView(Context context) {
		super(context);
		setTextColor(Color.argb(255, 255, 255, 255));
		setShadowLayer(5f, 0f, 0f, Color.argb(255, 5, 5, 5));
		setGravity(Gravity.CENTER);
		setIncludeFontPadding(false);
		setVisibility(View.GONE);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.boardFrontLayerCountDownTextSize));
	}
	
	void layoutCentered(int sizeX, int sizeY) {
		// Uses the measured size, so the view must be measured first; before any measure pass both
		// are 0 and it gets laid out with zero size.
		int posX = (sizeX / 2) - (getMeasuredWidth() / 2);
		int posXOffset = posX + getMeasuredWidth();
		int posY = (sizeY / 2) - (getMeasuredHeight() / 2);
		int posYOffset = posY + getMeasuredHeight();
		layout(posX, posY, posXOffset, posYOffset);		
	}
	
}
