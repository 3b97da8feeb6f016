package com.meldalix.blocksgamelibrary.game.board;

import android.graphics.Bitmap;

import com.meldalix.blocksgamelibrary.screens.Point;

/**
 * Rendered block bitmap and the position it is drawn at
 */
class BlockImage {
	/**
	 * Top-left corner, in view pixels, where the bitmap is drawn.
	 */
	Point cell;
	Bitmap bitmap;

	BlockImage(Point cell, Bitmap bitmap) {
		this.cell = cell;
		this.bitmap = bitmap;
	}
}
