/*
 * Makes filtered copies of a bitmap from a table of 25 effect rows. Each row becomes one
 * ColorMatrix that desaturates first, then applies the per-channel gain, contrast and brightness;
 * the copy is drawn through a Paint carrying that filter.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BitmapUtils {

    /**
     * One row an effect: saturation, red, green and blue gains, brightness offset, contrast
     * (-1 inverts). Row 0 leaves the picture as it is.
     */
    private static final float[][] EFFECTS = {
            {1, 1, 1, 1, 0, 1},
            {0, 1, 1, 1, 0, 1},
            {0, 1.2f, 1, 0.8f, 0, 1},
            {1, 1, 1, 1, 0, -1},
            {1, 1.4f, 1, 1, 0, 1},
            {1, 1, 1.4f, 1, 0, 1},
            {1, 1, 1, 1.4f, 0, 1},
            {1, 1.3f, 1.3f, 0.8f, 0, 1},
            {1, 0.8f, 1.3f, 1.3f, 0, 1},
            {1, 1.3f, 0.8f, 1.3f, 0, 1},
            {1, 1, 1, 1, 40, 1},
            {1, 1, 1, 1, -40, 1},
            {1, 1, 1, 1, 0, 1.5f},
            {1, 1, 1, 1, 0, 0.6f},
            {2, 1, 1, 1, 0, 1},
            {0.4f, 1, 1, 1, 0, 1},
            {1, 1.2f, 1.05f, 0.85f, 10, 1},
            {1, 0.85f, 1, 1.2f, 0, 1},
            {0, 1, 1, 1, 0, 1.6f},
            {0, 0.8f, 1, 1.2f, 0, 1},
            {0, 0.9f, 1.2f, 0.8f, 0, 1},
            {1.5f, 1.1f, 1, 0.9f, 20, 1.2f},
            {0, 1, 1, 1, 0, -1},
            {0.5f, 1.1f, 1, 1.1f, -20, 1.3f},
            {1, 1, 0.7f, 1, 0, 1},
    };

    /**
     * Returns a new bitmap of the same size with effect 0 to 24; the source is not changed.
     */
    public static Bitmap applyEffect(int effect, Bitmap source) {
        // An index outside 0..24 throws ArrayIndexOutOfBoundsException.
        float[] e = EFFECTS[effect];
        ColorMatrix matrix = new ColorMatrix();
        // setSaturation fills the matrix first, and postConcat makes the gain and contrast matrix
        // act on the already desaturated colours.
        matrix.setSaturation(e[0]);
        float contrast = e[5];
        // Contrast scales each channel about 128. With contrast 1.5 and no brightness, offset =
        // 128 × (1 − 1.5) = −64, so 128 stays 128 and 200 becomes 1.5 × 200 − 64 = 236. With −1
        // the offset is 256 and a value c becomes 256 − c.
        float offset = e[4] + 128 * (1 - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                e[1] * contrast, 0, 0, 0, offset,
                0, e[2] * contrast, 0, 0, offset,
                0, 0, e[3] * contrast, 0, offset,
                0, 0, 0, 1, 0}));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Whatever the source's config, the result is ARGB_8888 with alpha passed through
        // unchanged by the last matrix row.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
