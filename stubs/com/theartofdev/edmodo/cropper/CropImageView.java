// Small working replacement for the cropping library's CropImageView, kept in this project's stubs/
// because no package registry serves that library. It shows the picture fitted into the view,
// lets the user drag a crop frame, and cuts that frame out of the bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int WHOLE = 16;
    private static final float MIN_SIZE = 32f;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int grabbed;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    // Shows the bitmap and resets the crop frame to the whole picture.
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            frame.setEmpty();
        } else {
            frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    // When on, resizing the frame keeps its current width-to-height ratio.
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    // The part of the bitmap inside the frame (rounded, clamped, at least 1x1); null without a bitmap.
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = clamp(Math.round(frame.left), 0, w - 1);
        int top = clamp(Math.round(frame.top), 0, h - 1);
        int right = clamp(Math.round(frame.right), left + 1, w);
        int bottom = clamp(Math.round(frame.bottom), top + 1, h);
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    // Fit-centre scale from bitmap pixels to view pixels; 0 before layout or without a bitmap.
    private float scale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    // Maps a rectangle in bitmap pixels to view pixels, with the same fit as the drawing.
    private RectF toView(RectF r, float s) {
        float dx = (getWidth() - bitmap.getWidth() * s) / 2;
        float dy = (getHeight() - bitmap.getHeight() * s) / 2;
        return new RectF(dx + r.left * s, dy + r.top * s, dx + r.right * s, dy + r.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = scale();
        if (s <= 0) {
            return;
        }
        RectF image = toView(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), s);
        RectF f = toView(frame, s);
        canvas.drawBitmap(bitmap, null, image, null);
        canvas.drawRect(image.left, image.top, image.right, f.top, dimPaint);
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, image.right, f.bottom, dimPaint);
        canvas.drawRect(f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = scale();
        if (s <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabbed = grab(toView(frame, s), x, y, 24 * getResources().getDisplayMetrics().density);
                if (grabbed == 0) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (grabbed == 0) {
                    return false;
                }
                drag((x - lastX) / s, (y - lastY) / s);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = grabbed != 0;
                grabbed = 0;
                return handled;
            default:
                return grabbed != 0;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // Which edges (a corner is two) lie within reach of the touch, else WHOLE if inside, else 0.
    private static int grab(RectF f, float x, float y, float reach) {
        int edges = 0;
        boolean inRows = y > f.top - reach && y < f.bottom + reach;
        boolean inColumns = x > f.left - reach && x < f.right + reach;
        if (inRows && Math.abs(x - f.left) <= reach) {
            edges |= LEFT;
        } else if (inRows && Math.abs(x - f.right) <= reach) {
            edges |= RIGHT;
        }
        if (inColumns && Math.abs(y - f.top) <= reach) {
            edges |= TOP;
        } else if (inColumns && Math.abs(y - f.bottom) <= reach) {
            edges |= BOTTOM;
        }
        if (edges == 0 && f.contains(x, y)) {
            edges = WHOLE;
        }
        return edges;
    }

    // Moves what was grabbed by (dx, dy) bitmap pixels, keeping the frame inside the bitmap.
    private void drag(float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (grabbed == WHOLE) {
            frame.offset(clamp(dx, -frame.left, w - frame.right), clamp(dy, -frame.top, h - frame.bottom));
            return;
        }
        float min = Math.min(MIN_SIZE, Math.min(w, h));
        RectF before = new RectF(frame);
        if ((grabbed & LEFT) != 0) {
            frame.left = clamp(frame.left + dx, 0, frame.right - min);
        }
        if ((grabbed & RIGHT) != 0) {
            frame.right = clamp(frame.right + dx, frame.left + min, w);
        }
        if ((grabbed & TOP) != 0) {
            frame.top = clamp(frame.top + dy, 0, frame.bottom - min);
        }
        if ((grabbed & BOTTOM) != 0) {
            frame.bottom = clamp(frame.bottom + dy, frame.top + min, h);
        }
        if (!fixedAspectRatio || before.height() <= 0) {
            return;
        }
        // Fixed ratio: the width leads unless only a top or bottom edge was grabbed; the opposite
        // edges stay put. A step that would leave the bitmap or get too small is undone.
        float ratio = before.width() / before.height();
        if ((grabbed & (LEFT | RIGHT)) != 0) {
            float height = frame.width() / ratio;
            if ((grabbed & TOP) != 0) {
                frame.top = frame.bottom - height;
            } else {
                frame.bottom = frame.top + height;
            }
        } else {
            frame.right = frame.left + frame.height() * ratio;
        }
        if (frame.left < 0 || frame.top < 0 || frame.right > w || frame.bottom > h
                || frame.width() < min || frame.height() < min) {
            frame.set(before);
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
