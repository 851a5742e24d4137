/*
 * Checks that BitmapUtils.applyEffect for effect numbers 0 to 24 keeps the 4x3 size, never changes
 * its source, and gives results that differ pairwise, with effect 0 equal to the source.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void effectsAreDistinctKeepTheSizeAndLeaveTheSourceAlone() {
        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 12; i++) {
            // Pixel i goes to column i % 4 and row i / 4, so i = 5 is (1, 1).
            source.setPixel(i % 4, i / 4, Color.rgb(60 + 13 * i, 170 - 9 * i, 90 + (i * 37) % 90));
        }
        // The copy keeps the original pixels for the check after each effect.
        Bitmap before = source.copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(BitmapUtils.applyEffect(0, source).sameAs(source));

        Bitmap[] results = new Bitmap[25];
        for (int n = 0; n < 25; n++) {
            results[n] = BitmapUtils.applyEffect(n, source);
            assertEquals(4, results[n].getWidth());
            assertEquals(3, results[n].getHeight());
            assertTrue("effect " + n + " changed its source", before.sameAs(source));
            // Each result is compared with every earlier one, 300 pairs in total.
            for (int m = 0; m < n; m++) {
                assertFalse("effects " + m + " and " + n + " are the same", results[m].sameAs(results[n]));
            }
        }
    }
}
