/*
 * Image view with 1-pixel padding; place() lays it out as a size-by-size square at x, y, and the
 * getters return that position.
 */
package com.meldalix.blocksgamelibrary.game.board;

import android.content.Context;
import android.widget.ImageView;

public class ExplosionView extends ImageView {

	int xPos;
	int yPos;

	public ExplosionView(Context context) {
		super(context);
		setPadding(1, 1, 1, 1);
	}

	public void place(int x, int y, int size) {
		xPos = x;
		yPos = y;
		layout(xPos, yPos, xPos + size, yPos + size);
	}

	public int getXPos() {
		return xPos;
	}

	public int getYPos() {
		return yPos;
	}

}
