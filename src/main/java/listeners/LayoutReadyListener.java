package listeners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Once the capture layout has its size, shrinks it to the photo's aspect ratio, so the saved
 * picture holds the photo and nothing around it.
 */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RelativeLayout layout;
    public final Bitmap bitmap;

    public LayoutReadyListener(Activity activity, RelativeLayout layout, Bitmap bitmap) {
        this.layout = layout;
        this.bitmap = bitmap;
    }

    @Override
    public void onGlobalLayout() {
        if (layout.getWidth() == 0 || layout.getHeight() == 0) {
            return;
        }
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (bitmap == null) {
            return;
        }
        float scale = Math.min((float) layout.getWidth() / bitmap.getWidth(), (float) layout.getHeight() / bitmap.getHeight());
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = Math.round(bitmap.getWidth() * scale);
        params.height = Math.round(bitmap.getHeight() * scale);
        layout.setLayoutParams(params);
    }
}
