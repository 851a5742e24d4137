/*
 * Converts dp to pixels: 16 dp at density 2 gives 32 px.
 */
package helper;

import android.content.Context;

public class DensityUtils {

    public static float dpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
