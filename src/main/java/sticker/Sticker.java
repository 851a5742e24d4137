package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** Something StickerViewText draws; matrix maps the sticker's own coordinates into the view. */
public abstract class Sticker {

    public Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws in the sticker's own coordinates (0..width, 0..height). */
    public abstract void draw(Canvas canvas);

    /** Frees what the sticker holds for drawing. */
    public abstract void release();

    /** True when the view point (x, y) falls inside the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
