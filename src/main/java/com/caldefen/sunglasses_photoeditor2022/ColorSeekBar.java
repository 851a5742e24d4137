/*
 * Draws a gradient bar across a list of seed colours with a round thumb filled with the colour
 * under it. A touch maps its x position to a fraction in 0..1, which colorAt turns into a colour
 * and which is also scaled to an integer position out of maxPosition; both go to the listener. The
 * gradient shader is built lazily in onDraw and dropped whenever size, thumb height or seeds
 * change, so those setters only null it and invalidate.
 */
package com.caldefen.sunglasses_photoeditor2022;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal colour gradient bar with a round thumb; reports the picked colour. */
public class ColorSeekBar extends View {

    public interface ColorChangeListener {
        void onColorChanged(int position, int alpha, int color);
    }

    private int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    /**
     * Only scales the reported position; the thumb and colour use the fraction, e.g. fraction 0.5
     * reports position 50.
     */
    private int maxPosition = 100;
    private float thumbHeight;
    /**
     * Thumb location as a share of the usable width, 0 at the left end and 1 at the right.
     */
    private float fraction;
    private int color = colorSeeds[0];
    private ColorChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbRing = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private Shader barShader;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbHeight = 24 * density;
        thumbRing.setStyle(Paint.Style.STROKE);
        thumbRing.setStrokeWidth(2 * density);
        thumbRing.setColor(Color.WHITE);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    /** The thumb's diameter in px. */
    public void setThumbHeight(float thumbHeight) {
        this.thumbHeight = thumbHeight;
        // The bar's ends depend on the thumb height, so the shader must be rebuilt and the view
        // remeasured.
        barShader = null;
        requestLayout();
        invalidate();
    }

    /** Reads the colours of an array resource as the gradient seeds. */
    public void setColorSeeds(int arrayResId) {
        TypedArray a = getResources().obtainTypedArray(arrayResId);
        int[] seeds = new int[a.length()];
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = a.getColor(i, 0);
        }
        a.recycle();
        // An empty array leaves the current seeds in place; otherwise the thumb colour is
        // recomputed at its current fraction for the new seeds.
        if (seeds.length > 0) {
            colorSeeds = seeds;
            color = colorAt(fraction);
            barShader = null;
            invalidate();
        }
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    private float barLeft() {
        // The bar starts half a thumb in from the left padding so the thumb's centre can reach
        // both ends without being clipped.
        return getPaddingLeft() + thumbHeight / 2f;
    }

    private float usableWidth() {
        // Clamped to at least 1px so the divisions in onTouchEvent and onDraw never use a zero
        // width.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - thumbHeight);
    }

    /** Colour at f in 0..1, interpolated between the two neighbouring seeds. */
    private int colorAt(float f) {
        int n = colorSeeds.length;
        if (n == 1) {
            return colorSeeds[0];
        }
        // With 8 seeds and f = 0.5, pos = 3.5, i = 3 and t = 0.5, a halfway blend of seeds 3 and
        // 4; at f = 1, pos = 7 but i is capped at 6, so t = 1 yields the last seed.
        float pos = f * (n - 1);
        int i = Math.min((int) pos, n - 2);
        float t = pos - i;
        int c0 = colorSeeds[i];
        int c1 = colorSeeds[i + 1];
        return Color.argb(
                Math.round(Color.alpha(c0) + (Color.alpha(c1) - Color.alpha(c0)) * t),
                Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t),
                Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t),
                Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (200 * density), widthMeasureSpec);
        // Height fits the thumb plus 8dp of margin and the vertical padding; width falls back to
        // 200dp when the parent does not fix it.
        int h = resolveSize((int) Math.ceil(thumbHeight + 8 * density)
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barShader = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = barLeft();
        float right = left + usableWidth();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (barShader == null) {
            // LinearGradient needs at least two colours, so a single seed is doubled into a flat
            // bar.
            int[] colors = colorSeeds.length > 1 ? colorSeeds
                    : new int[] {colorSeeds[0], colorSeeds[0]};
            barShader = new LinearGradient(left, 0, right, 0, colors, null, Shader.TileMode.CLAMP);
            barPaint.setShader(barShader);
        }
        // The bar is 40% of the thumb's height, with corner radius half its height for fully
        // rounded ends.
        float barH = thumbHeight * 0.4f;
        barRect.set(left, cy - barH / 2f, right, cy + barH / 2f);
        canvas.drawRoundRect(barRect, barH / 2f, barH / 2f, barPaint);

        float tx = left + fraction * usableWidth();
        float r = thumbHeight / 2f;
        thumbPaint.setColor(color);
        canvas.drawCircle(tx, cy, r, thumbPaint);
        // The ring is inset by half its stroke width so the white outline stays inside the filled
        // circle's edge.
        canvas.drawCircle(tx, cy, Math.max(0f, r - thumbRing.getStrokeWidth() / 2f), thumbRing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the drag away once the bar is touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // The touch x is clamped to the bar, so dragging past either end pins the fraction
                // at 0 or 1.
                float x = Math.max(0f, Math.min(event.getX() - barLeft(), usableWidth()));
                fraction = x / usableWidth();
                color = colorAt(fraction);
                int position = Math.round(fraction * maxPosition);
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(position, Color.alpha(color), color);
                }
                return true;
            default:
                // Other actions are consumed too, so the whole gesture stays with this view.
                return true;
        }
    }
}
