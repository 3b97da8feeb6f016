/*
 * Text label drawn over a translucent black rounded rectangle. showText sizes it from the message
 * length and text size, then lays it out centred on a given point. onDraw fills the background
 * before drawing the text.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;


	public class PointsCloud extends TextView {
	
	int xPos;
	int yPos;
	Paint backgroundPaint;
	float cornerRadius;
	RectF bounds;

	public PointsCloud(Context context) {
		super(context);		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.argb(110, 0, 0, 0));
		cornerRadius = getResources().getDimension(R.dimen.pointsCloudRoundedCorner);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pointsCloudTextSize));
		float c = getResources().getDisplayMetrics().density;  
		// One extra pixel of padding is added only when density is strictly between 1 and 1.5. The
		// bottom padding loses 1 pixel per density unit, so 2 pixels at density 2.
		int i = c > 1 && c < 1.5f ? 1 : 0;
		int leftRightPadding = (int) (i + getResources().getDimension(R.dimen.pointsCloudPaddingLeftRight));
		int topBottomPadding = (int) (i + getResources().getDimension(R.dimen.pointsCloudPaddingTopBottom));
		setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding - (int)(1 * c));
	}
	
	void showText(int x, int y, String message) {
		setText(message);
		int len = message.length();
		float textSize = getTextSize();
		// The width is estimated, not measured: a 4-character message at text size 40 gives 120
		// plus padding.
		int width = (int) (len * textSize * 0.75f) + (getPaddingLeft() + getPaddingRight()); 
		int height = (int) (textSize * 1.4f) + (getPaddingBottom() + getPaddingTop());
		xPos = x - width / 2;
		yPos = y - height / 2;
		// bounds starts at 0, 0 because onDraw draws in the view's own coordinates.
		bounds = new RectF(0, 0, width, height);
		layout(xPos, yPos, xPos + width, yPos + height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);	
		super.onDraw(canvas);
	}	

	public int getXPos() {
		return xPos;
	}

	public int getYPos() {
		return yPos;
	}
	
}
