package helper;

import android.graphics.Bitmap;

/**
 * Hands the photo picked on the home screen to CropActivity.
 */
public class ImageHolder {
    public static Bitmap bitmap;
}
