/*
 * Keeps one Matrix that places the drawable on screen. fitToView resets it to a fitted, centred
 * scale whenever the drawable or the view size changes, and onTouchEvent then adds pans and pinch
 * scales on top of it. Each move compares the fingers' midpoint and spread with the values saved
 * on the previous move, so lastX, lastY, lastSpread and restart hold the gesture state between
 * events. restart is raised whenever a finger goes down or up, so the first move after such a
 * change only records reference points and the picture does not jump.
 */
package com.caldefen.sunglasses_photoeditor2022.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen picture viewer: the picture starts fitted and centred, one finger pans it and two
 * fingers pinch-zoom it about their midpoint, between 1x and 5x of the fitted scale.
 */
public class TouchOrZoomImageView extends ImageView {
    /**
     * Upper bound as a multiple of fitScale; with fitScale 0.5 the scale can reach 2.5.
     */
    private static final float MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    /**
     * Lower bound of the pinch clamp, and the scale every reset returns to.
     */
    private float fitScale = 1f;
    private float lastX;
    private float lastY;
    private float lastSpread;
    private boolean restart = true;

    public TouchOrZoomImageView(Context context) {
        this(context, null);
    }

    public TouchOrZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view applies setImageMatrix only under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    // Scales the picture to fit inside the view and centres it; this is the 1x zoom.
    private void fitToView() {
        Drawable d = getDrawable();
        int dw = d == null ? 0 : d.getIntrinsicWidth();
        int dh = d == null ? 0 : d.getIntrinsicHeight();
        // Nothing happens until both a sized drawable and a laid-out view exist; onSizeChanged
        // runs this again once the size is known.
        if (dw <= 0 || dh <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 2000×1000 picture in a 1080×1920 view gives min(0.54, 1.92) = 0.54, so it
        // shows at 1080×540, shifted down by (1920 − 540) / 2 = 690.
        fitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        // setScale replaces the whole matrix, so a new drawable or size discards any zoom or pan.
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a drawable the touch is not consumed and can reach the parents.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            // The set of fingers changed: the next move only takes new reference points.
            restart = true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = midX(event);
            float y = midY(event);
            // A spread of 0 marks a one-finger move, which pans but never scales.
            float spread = event.getPointerCount() >= 2 ? distance(event) : 0;
            if (!restart) {
                // The pan comes first and the scale is then taken about the new midpoint, so the
                // picture point under the fingers stays under them.
                matrix.postTranslate(x - lastX, y - lastY);
                // A pinch needs two fingers on both this move and the last one.
                if (spread > 0 && lastSpread > 0) {
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // The matrix only ever scales uniformly and translates, so MSCALE_X is the
                    // current scale.
                    float current = values[Matrix.MSCALE_X];
                    float wanted = current * spread / lastSpread;
                    // Example: fitScale 0.5, current 2.4, spread 200 → 300 wants 3.6; that is
                    // clamped to 2.5, so the postScale factor is 2.5 / 2.4.
                    wanted = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, wanted));
                    matrix.postScale(wanted / current, wanted / current, x, y);
                }
                setImageMatrix(matrix);
            }
            restart = false;
            lastX = x;
            lastY = y;
            lastSpread = spread;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    // Midpoint of the first two fingers, or the one finger's position.
    private static float midX(MotionEvent event) {
        // Only pointers 0 and 1 count; a third finger is ignored.
        return event.getPointerCount() >= 2 ? (event.getX(0) + event.getX(1)) / 2 : event.getX(0);
    }

    private static float midY(MotionEvent event) {
        return event.getPointerCount() >= 2 ? (event.getY(0) + event.getY(1)) / 2 : event.getY(0);
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
