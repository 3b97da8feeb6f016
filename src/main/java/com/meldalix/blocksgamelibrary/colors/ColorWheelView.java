/*
 * Draws a color picker and holds the chosen color as hue, saturation and value. A hue/saturation
 * disk fills the middle, a left half ring shows the current color, and a right half ring runs from
 * black at the top to the full-brightness color at the bottom, with a line and a triangle marking
 * the value. onSizeChanged derives every radius, path and the disk bitmap from the width, and
 * onDraw and onTouchEvent rely on it having run first. Touches inside the disk set hue and
 * saturation; touches on the right at or beyond the ring's inner edge set value.
 */
package com.meldalix.blocksgamelibrary.colors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Color picker view: a hue/saturation wheel with a brightness ring around it.
 */
public class ColorWheelView extends View {
    private Paint hueRingPaint;
    private Paint shaderPaint;
    private Path hueRingPath;
    private Path shaderRingPath;
    private RectF outerRect;
    private RectF innerRect;
    private RectF handleRect;
    private Bitmap hueBitmap;
    private Paint handlePaint;
    private Paint selectorPaint;
    private Paint trianglePaint;
    private Path trianglePath;
    private Paint fillPaint;
    private int ringWidth;
    private int selectorGap;
    private int triangleSize;
    private int gapSize;
    private int outerRadius;
    private int innerRadius;
    private int wheelRadius;

    private final int borderWidth = 2;
    private final int thumbRadius = 5;
    private final int ringPadding = 10;
    private final int handleSize = 4;

    private Matrix rotationMatrix;

    /**
     * Hue in degrees, saturation 0–1 and value 0–1; it starts as white.
     */
    private float[] hsv = new float[]{0f, 0f, 1f};

    public ColorWheelView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        handlePaint = new Paint();
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(borderWidth);
        handlePaint.setARGB(128, 0, 0, 0);

        selectorPaint = new Paint();
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(borderWidth);

        trianglePaint = new Paint();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setDither(true);

        hueRingPaint = new Paint();
        hueRingPaint.setAntiAlias(true);

        hueRingPath = new Path();
        shaderRingPath = new Path();
        trianglePath = new Path();

        outerRect = new RectF();
        innerRect = new RectF();

        handleRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Height is ignored: the view is always measured square, at the width it is given.
        setMeasuredDimension(w, w);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(final Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        canvas.drawBitmap(hueBitmap, cx - wheelRadius, cy - wheelRadius, null);

        hueRingPaint.setColor(Color.HSVToColor(hsv));
        canvas.drawPath(hueRingPath, hueRingPaint);

        // The sweep puts black at 0, this full-brightness color at 0.5 and white at 1. The 270°
        // matrix moves the start to the top, so the right half ring runs from black at the top to
        // this color at the bottom, and the white part falls on the undrawn left half.
        float[] shaderColor = {hsv[0], hsv[1], 1};
        SweepGradient sg = new SweepGradient(cx, cy, new int[] {
                Color.BLACK,
                Color.HSVToColor(shaderColor),
                Color.WHITE
        }, null);
        sg.setLocalMatrix(rotationMatrix);
        shaderPaint.setShader(sg);
        canvas.drawPath(shaderRingPath, shaderPaint);

        float r = wheelRadius;
        float h = (float) Math.toRadians(hsv[0]);
        double s = hsv[1];

        // A touch adds 180° to its angle when setting hue, so the negated cosine and sine undo
        // that and put the handle back at the touched spot, s × wheelRadius from the center.
        int dx = (int) (-Math.cos(h) * s * r) + cx;
        int dy = (int) (-Math.sin(h) * s * r) + cy;

        // The handle is a square box of side 0.075 × wheelRadius drawn as an oval; for a radius of
        // 145 that is about 10.9 px.
        float handleR = 0.075f * wheelRadius;

        int hx = (int) (dx - handleR / 2f);
        int hy = (int) (dy - handleR / 2f);

        handleRect.set(hx, hy, hx + handleR, hy + handleR);

        canvas.drawOval(handleRect, handlePaint);

        // The line's gray is the inverse of value, so it shows white on the dark top of the ring
        // and black at the bright bottom.
        selectorPaint.setColor(Color.HSVToColor(new float[] {
                0,0,1 - hsv[2]
        }));
        // Maps value 0–1 to an angle of −π/2 to π/2, which runs from top to bottom through the
        // right side in screen coordinates; value 0.5 points straight right.
        double rad1 = (hsv[2] - 0.5f) * Math.PI;
        float fx1 = (float) Math.cos(rad1);
        float fy1 = (float) Math.sin(rad1);

        canvas.drawLine(
                cx + innerRadius * fx1,
                cy + innerRadius * fy1,
                cx + outerRadius * fx1,
                cy + outerRadius * fy1,
                selectorPaint);

        if(triangleSize > 0) {
            drawTriangle(canvas);
        }
    }

    /**
     * The tip lies on the outer radius at the value angle, and the two base corners sit
     * triangleSize further out, π/96 (1.875°) to each side. The triangle is filled with the
     * current color, then outlined in black. triangleSize is 0 for widths under 25 px, so no
     * triangle is drawn then.
     */
    private void drawTriangle(final Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        double rad1 = (hsv[2] - 0.5f) * Math.PI;
        double rad2 = rad1 + Math.PI / 96;
        double rad3 = rad1 - Math.PI / 96;

        double x1 = Math.cos(rad1) * outerRadius;
        double y1 = Math.sin(rad1) * outerRadius;
        double x2 = Math.cos(rad2) * (outerRadius + triangleSize);
        double y2 = Math.sin(rad2) * (outerRadius + triangleSize);
        double x3 = Math.cos(rad3) * (outerRadius + triangleSize);
        double y3 = Math.sin(rad3) * (outerRadius + triangleSize);

        trianglePath.reset();
        trianglePath.moveTo((float) x1 + cx, (float) y1 + cy);
        trianglePath.lineTo((float) x2 +cx, (float) y2 + cy);
        trianglePath.lineTo((float) x3 + cx, (float) y3 + cy);
        trianglePath.lineTo((float) x1 + cx, (float) y1 + cy);

        trianglePaint.setColor(Color.HSVToColor(hsv));
        trianglePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, trianglePaint);

        trianglePaint.setStyle(Paint.Style.STROKE);
        trianglePaint.setStrokeJoin(Paint.Join.ROUND);
        trianglePaint.setColor(Color.BLACK);
        canvas.drawPath(trianglePath, trianglePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int cx = w / 2;
        int cy = h / 2;

        // Worked for w = 500: ringWidth 25, selectorGap 10, triangleSize 20 and gapSize 50 give
        // outerRadius = 250−10−20 = 220, innerRadius = 170 and wheelRadius = 145. The half rings
        // then span radii 170 to 220, and the disk bitmap is 290×290.
        ringWidth = w * 5 / 100;
        selectorGap = w * 2 / 100;
        triangleSize = w * 4 / 100;
        gapSize = w * 10 / 100;

        outerRadius = w / 2 - selectorGap - triangleSize;
        innerRadius = outerRadius - gapSize;
        wheelRadius = innerRadius - ringWidth;

        outerRect.set(cx - outerRadius, cy - outerRadius,
                outerRadius + cx, outerRadius + cy);

        innerRect.set(cx - innerRadius, cy - innerRadius,
                cx + innerRadius, cy + innerRadius);

        // createHueBitmap reads wheelRadius, so the radii must be set first.
        hueBitmap = createHueBitmap(wheelRadius * 2, wheelRadius * 2);

        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(270, w/2, h/2);

        // Starting at the top, the hue path sweeps 180° counter-clockwise along the outer edge to
        // the bottom and comes back along the inner edge, enclosing the left half ring; the shader
        // path does the same clockwise for the right half.
        hueRingPath.reset();
        hueRingPath.arcTo(outerRect, 270, -180);
        hueRingPath.arcTo(innerRect, 90,  180);

        shaderRingPath.reset();
        shaderRingPath.arcTo(outerRect, 270, 180);
        shaderRingPath.arcTo(innerRect, 90,  -180);
    }

    /**
     * Thirteen stops at 30° steps, starting from hue 180, place hue 180+θ at a clockwise angle θ
     * from the right, which matches how a touch sets hue. A white radial fade, opaque at the
     * center and clear at the rim, is drawn over it, so saturation grows with distance.
     */
    private Bitmap createHueBitmap(int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int[] colors = new int[13];
        float[] hsv = {0, 1, 1};

        for(int a = 0; a < colors.length; a++) {
            hsv[0] = (180 + 30 * a) % 360;
            colors[a] = Color.HSVToColor(hsv);
        }
        colors[12] = colors[0];

        SweepGradient sg = new SweepGradient(width / 2, height / 2, colors, null);

        RadialGradient rg = new RadialGradient(width / 2, height / 2, wheelRadius,
                0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);

        ComposeShader cs = new ComposeShader(sg, rg, PorterDuff.Mode.SRC_OVER);

        fillPaint.setShader(cs);

        Canvas c = new Canvas(result);
        c.drawCircle(width / 2, height / 2, wheelRadius, fillPaint);

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the view receiving the moves of the same gesture.
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int tx = (int) event.getX();
                int ty = (int) event.getY();

                int cx = tx - (getWidth()/2);
                int cy = ty - (getHeight()/2);

                double d = Math.sqrt(cx * cx + cy * cy);

                if (d <= wheelRadius) {
                    // atan2 gives −180° to 180°, so hue lands in 0° to 360°: straight right of
                    // center gives 180 and straight below gives 270. Saturation is the distance as
                    // a fraction of wheelRadius.
                    hsv[0] = (float) (Math.toDegrees(Math.atan2(cy, cx)) + 180);
                    hsv[1] = Math.max(0f, Math.min(1f, (float) (d / wheelRadius)));
                    invalidate();
                } else if (tx >= getWidth() / 2 && d >= innerRadius) {
                    // Right-half angles run −π/2 to π/2, giving value 0 at the top, 0.5 straight
                    // right and 1 at the bottom, clamped to 0–1.
                    hsv[2] = (float) Math.max(0, Math.min(1, Math.atan2(cy, cx) / Math.PI + 0.5));
                    invalidate();
                }
                break;

            default:
                handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Replaces hue, saturation and value; nothing is redrawn until the next invalidation.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putFloatArray("color", hsv);
        state.putParcelable("super", super.onSaveInstanceState());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable s) {
        if(s instanceof Bundle) {
            Bundle b = (Bundle) s;
            hsv = b.getFloatArray("color");
            super.onRestoreInstanceState(b.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(s);
        }
    }
}
