/*
 * Holds an ordered list of stickers, each drawn through its own matrix, with at most one selected.
 * Touch handling is a small state machine: a down selects the topmost hit or deletes through the
 * icon, a second finger switches to pinch scaling around the fingers' midpoint, and lifting one
 * finger resumes dragging with the other. Stickers added before layout are queued and centred once
 * the view has a size. The border and delete icon are drawn only for the selected sticker and only
 * when their flags are set.
 */
package com.caldefen.sunglasses_photoeditor2022.stickerviewfortext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;

/** Draws text stickers and lets the user select, drag, pinch-scale and delete them. */
public class StickerViewText extends View {

    /**
     * Gesture states: no active gesture, single-finger drag, two-finger scale.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    /**
     * List order is draw order: later entries are drawn on top and are hit first.
     */
    public List<Sticker> stickers = new ArrayList<>();
    public Sticker selectedSticker;
    public boolean textMode;

    /**
     * When set, onTouchEvent returns false at once, so no selection, drag or delete happens.
     */
    private boolean locked;
    private boolean showIcons;
    private boolean showBorder;

    // Stickers added before the view had a size; centred in onSizeChanged.
    private final List<Sticker> unplaced = new ArrayList<>();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path borderPath = new Path();
    /**
     * Radius of the delete circle, 12dp, which is also the hit radius for tapping it.
     */
    private final float iconRadius;

    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    /**
     * Finger spacing at the previous zoom step; each move scales by the ratio of the new spacing
     * to this one.
     */
    private float oldDist;

    public StickerViewText(Context context) {
        this(context, null);
    }

    public StickerViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setColor(Color.RED);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(2 * density);
        crossPaint.setColor(Color.WHITE);
    }

    /** Stores the flag and redraws. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return selectedSticker;
    }

    /** Adds the sticker centred in the view; does not select it. */
    public void addSticker(Sticker sticker) {
        // Appending means a new sticker draws above, and is hit before, every earlier one.
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            centre(sticker);
        } else {
            unplaced.add(sticker);
        }
        invalidate();
    }

    private void centre(Sticker sticker) {
        // The sticker's local centre is mapped through its matrix and then shifted onto the view
        // centre, keeping any existing scale; e.g. a 100x50 sticker with an identity matrix in a
        // 400x300 view has centre 50,25 and moves by 150,125 to 200,150.
        float[] c = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(c);
        sticker.matrix.postTranslate(getWidth() / 2f - c[0], getHeight() / 2f - c[1]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker s : unplaced) {
                // A sticker removed before layout is skipped instead of being moved.
                if (stickers.contains(s)) {
                    centre(s);
                }
            }
            unplaced.clear();
        }
    }

    /** Corners of the sticker in view coordinates: x0,y0 (top-left), x1,y1, x2,y2, x3,y3. */
    private static float[] corners(Sticker s) {
        float w = s.getWidth();
        float h = s.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // The points are mapped in place, so the returned array holds view coordinates that
        // already include drag and scale.
        s.matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker s : stickers) {
            canvas.save();
            // Concatenating lets each sticker draw in its own local coordinates, and save/restore
            // keeps one sticker's matrix from carrying over to the next.
            canvas.concat(s.matrix);
            s.draw(canvas);
            canvas.restore();
        }
        Sticker sel = selectedSticker;
        // A selection no longer in the list gets no border or icon.
        if (sel == null || !stickers.contains(sel)) {
            return;
        }
        float[] p = corners(sel);
        if (showBorder) {
            borderPath.reset();
            borderPath.moveTo(p[0], p[1]);
            borderPath.lineTo(p[2], p[3]);
            borderPath.lineTo(p[4], p[5]);
            borderPath.lineTo(p[6], p[7]);
            borderPath.close();
            canvas.drawPath(borderPath, borderPaint);
        }
        if (showIcons) {
            // The delete icon sits on the mapped top-left corner, so it follows drags and scaling.
            canvas.drawCircle(p[0], p[1], iconRadius, iconPaint);
            float d = iconRadius * 0.45f;
            canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, crossPaint);
            canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, crossPaint);
        }
    }

    private boolean onDeleteIcon(float x, float y) {
        if (!showIcons || selectedSticker == null || !stickers.contains(selectedSticker)) {
            return false;
        }
        float[] p = corners(selectedSticker);
        // A hit is any point within iconRadius of that corner.
        return Math.hypot(x - p[0], y - p[1]) <= iconRadius;
    }

    private static float spacing(MotionEvent e) {
        // Distance between the first two pointers, used as the pinch measure.
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                mode = MODE_DRAG;
                // The delete icon is tested before any sticker, so tapping it removes the
                // selection even where it overlaps another sticker.
                if (onDeleteIcon(x, y)) {
                    stickers.remove(selectedSticker);
                    selectedSticker = null;
                    mode = MODE_NONE;
                    invalidate();
                    return true;
                }
                // Each down clears the selection first, so tapping empty space deselects.
                selectedSticker = null;
                // Searching from the end picks the topmost sticker under the finger.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        selectedSticker = stickers.get(i);
                        break;
                    }
                }
                invalidate();
                // Not consumed when nothing was hit, so views underneath get the touch.
                return selectedSticker != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    oldDist = spacing(event);
                    mode = MODE_ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedSticker == null) {
                    return true;
                }
                if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    float newDist = spacing(event);
                    // Steps where either spacing is zero only update oldDist; otherwise, e.g.
                    // fingers moving from 100px to 150px apart scale the sticker by 1.5 around
                    // their midpoint.
                    if (oldDist > 0 && newDist > 0) {
                        float scale = newDist / oldDist;
                        float midX = (event.getX(0) + event.getX(1)) / 2f;
                        float midY = (event.getY(0) + event.getY(1)) / 2f;
                        selectedSticker.matrix.postScale(scale, scale, midX, midY);
                        invalidate();
                    }
                    // Updated every step so each scale is relative to the previous move, and the
                    // factors multiply out to the total pinch ratio.
                    oldDist = newDist;
                } else if (mode == MODE_DRAG) {
                    // Translation is the delta since the previous event, after which the reference
                    // point moves to the current touch.
                    selectedSticker.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted, so 2 means exactly one
                // finger remains.
                if (event.getPointerCount() == 2) {
                    // Continue dragging with the finger that stays down.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(keep);
                    lastY = event.getY(keep);
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture keeps the current selection.
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }
}
