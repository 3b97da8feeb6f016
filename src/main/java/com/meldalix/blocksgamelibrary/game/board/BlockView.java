package com.meldalix.blocksgamelibrary.game.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.blocksgamelibrary.R;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.screens.Point;

/**
 * Base view of a single block in the board.
 */
public abstract class BlockView<T extends BoardValue> extends View {
    private T value;
    Paint paint = new Paint();

    /**
     * One Animation instance per block, reused each time a new value appears.
     */
    private final Animation enlargeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.new_block_enlarge);

    private boolean cacheEnabled = true;

    private int xPos = -1, yPos = -1;
    private boolean highlighted = false;

    public BlockView(Context context, int xPos, int yPos){
        super(context);
        this.xPos = xPos;
        this.yPos = yPos;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        // Compared by reference, so an equal but distinct value object still triggers a redraw.
        if(this.value != value){
            this.value = value;
            invalidate();
        }
    }

    public void setValueAnimated(T value, boolean animation){
        if(this.value != value){
            // Only the change from empty to filled animates, and only when effects are enabled.
            if(AppConfig.isShareEnabled() && animation && getValue() == null && value != null)
                startAnimation(enlargeAnimation); // animate new blocks only
            this.value = value;
            invalidate();
        }
    }

    public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }

    public Point getPos(){
        return new Point(getXPos(), getYPos());
    }

    public void setHighlight(final boolean highlight){
        if(this.highlighted != highlight){
            this.highlighted = highlight;
            invalidate();
        }
    }

    public boolean isHighlighted(){
        return highlighted;
    }

    @Override
    public String toString(){
        // Shown as (x,y):value, e.g. "(2,3):null" for an empty block.
        return "(" + xPos + "," + yPos + "):" + value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawDebugInfo(canvas, value);
    }

    private void drawDebugInfo(Canvas canvas, BoardValue value){
        // Debug mode draws the position and value, plus coloured 10 px corner marks that show each
        // block's edges.
        if(AppConfig.isLegacyMode()){
            if(value != null){
                paint.setColor(Color.BLUE);
                canvas.drawText("x"+getXPos()+" y"+getYPos(), 10, 20,paint);
                canvas.drawText(value.toString(), 10, 40,paint);
            }

            // The last pixel row and column are width-1 and height-1, so the marks stay inside the
            // view.
            int edgeX = getWidth() -1;
            int edgeY = getHeight() -1;

            paint.setColor(Color.WHITE);
            canvas.drawLine(0, 0, 0, 10, paint);
            canvas.drawLine(0, 0, 10, 0, paint);

            paint.setColor(Color.YELLOW);
            canvas.drawLine(0, edgeY, 0, edgeY-10, paint);
            canvas.drawLine(0, edgeY, 10, edgeY, paint);

            paint.setColor(Color.RED);
            canvas.drawLine(edgeX, 0, edgeX, 10, paint);
            canvas.drawLine(edgeX, 0, edgeX - 10, 0, paint);

            paint.setColor(Color.MAGENTA);
            canvas.drawLine(edgeX, edgeY, edgeX, edgeY-10, paint);
            canvas.drawLine(edgeX, edgeY, edgeX - 10, edgeY, paint);
        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    protected abstract ColorManager getColorManager();
}
