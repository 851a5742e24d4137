package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;

/**
 * Values handed between screens: the cropped photo, and the text and style that TextActivity
 * saves for ManStyles to rebuild its text sticker from.
 */
public class AdHelper {
    public static Bitmap selectedBitmap;
    public static CharSequence text;
    public static Shader shader;
    public static Spannable spannable;
    public static float shadowRadius, shadowDx, shadowDy;
    public static int shadowColor;
    public static Typeface typeface;

    /**
     * Ads are only requested while a network is connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
