package com.caldefen.sunglasses_photoeditor2022;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caldefen.sunglasses_photoeditor2022.activities.ManStyles;

import org.robolectric.Robolectric;

import utils.AdHelper;

/** Steps the tests share: a photo, the editor opened on it as the crop screen opens it, touches. */
public class Flow {

    /** A photo with a red left half and a blue right half. */
    public static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    /** Starts the home screen (which measures the screen), then the editor on the cropped photo. */
    public static ManStyles openEditor(Bitmap cropped) {
        Robolectric.buildActivity(MainActivity.class).setup();
        AdHelper.selectedBitmap = cropped;
        ManStyles editor = Robolectric.buildActivity(ManStyles.class).setup().get();
        idle();
        return editor;
    }

    /** Runs what the main looper holds: ad stand-in reports, layout passes. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A one-finger drag from (x, y) by (dx, dy). */
    public static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }
}
