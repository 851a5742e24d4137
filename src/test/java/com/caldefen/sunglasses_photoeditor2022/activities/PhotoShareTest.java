/*
 * Drives the photo editor's save button and the PhotoShare screen it opens, under Robolectric.
 * alignStorage runs before each test: it empties FileProvider's static root cache and makes the
 * parent of the public Downloads folder the external storage root, so saved files land under
 * saveDir and content URIs resolve. save clicks save, idles, keeps the started intent in
 * shareIntent and returns the one saved file; share builds PhotoShare from that intent. Tests then
 * compare pixels within a per-channel tolerance, send synthetic multi-touch events, and inspect
 * the SEND and chooser intents the screen starts.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.caldefen.sunglasses_photoeditor2022.Flow;
import com.caldefen.sunglasses_photoeditor2022.MainActivity;
import com.caldefen.sunglasses_photoeditor2022.R;
import com.caldefen.sunglasses_photoeditor2022.views.ImageSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/**
 * Registers RealMedia for every test in the class, so every MediaStore.Images.Media.getBitmap call
 * the app makes decodes the real file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoShareTest.RealMedia.class)
public class PhotoShareTest {
    /** Robolectric fakes getBitmap with a blank 100x100 bitmap; run the framework's own code. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
        @ForType(MediaStore.Images.Media.class)
        interface Direct {
            @Static @org.robolectric.util.reflector.Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }

        /**
         * Routes the call through the Direct reflector; calling getBitmap plainly here would land
         * back in this same shadow method.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Direct.class).getBitmap(resolver, uri);
        }
    }

    /**
     * Set fresh in alignStorage before each test; save expects exactly one file inside it.
     */
    private File saveDir;
    /**
     * Written by save, then used by share and by tests that build a further PhotoShare from the
     * same intent.
     */
    private Intent shareIntent;

    @Before
    public void alignStorage() throws Exception {
        // FileProvider caches its roots statically, across the tests' storage folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection needs setAccessible, and get(null) works because the
        // field is static.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // FileProvider's external-path root must hold Downloads, as it does on a device.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Making Downloads' parent the external root places Downloads inside it, under the root
        // FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        saveDir = new File(downloads, "Sunglasses Photo Editor/save");
    }

    /** Taps save; after the ad stand-in fails the editor starts the share screen. */
    private File save(ManStyles editor) {
        // Order matters: click, then Flow.idle so posted work runs, and only then read the started
        // activity and list the folder.
        editor.findViewById(R.id.image_edit_save).performClick();
        Flow.idle();
        shareIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoShare.class.getName(), shareIntent.getComponent().getClassName());
        // Requires exactly one file, so a second write or a leftover file fails here; listFiles
        // gives null if the folder was never made, which ends the test with an exception.
        assertEquals(1, saveDir.listFiles().length);
        return saveDir.listFiles()[0];
    }

    private PhotoShare share() {
        // A 200x160 photo is enough for the share tests; they check routing, not pixels.
        save(Flow.openEditor(Flow.photo(200, 160)));
        return Robolectric.buildActivity(PhotoShare.class, shareIntent).setup().get();
    }

    /**
     * Largest per-channel gap, ignoring alpha: #FF102030 against #FF183028 gives red 8, green 16,
     * blue 8, so 16.
     */
    private static int diff(int a, int b) {
        return Math.max(Math.abs(Color.red(a) - Color.red(b)),
                Math.max(Math.abs(Color.green(a) - Color.green(b)), Math.abs(Color.blue(a) - Color.blue(b))));
    }

    private static void assertColor(String where, int expected, int actual) {
        // Passes when no channel differs by more than 24, enough for JPEG noise; the 16 from the
        // example above passes.
        assertTrue(where + ": #" + Integer.toHexString(expected) + " expected, #" + Integer.toHexString(actual) + " saved",
                diff(expected, actual) <= 24);
    }

    private static Bitmap draw(View view) {
        // A view not yet laid out has width 0, and createBitmap rejects that; this assert fails
        // first with a clearer cause.
        assertTrue(view.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void fingers(View view, int action, float... xy) {
        // Values are x,y pairs; pointer i takes xy[2i], xy[2i+1], and an odd trailing value is
        // dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta and button state, device id, edge flags and
        // flags are 0, and precision is 1 on both axes.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled once dispatch returns, so the view must not keep it.
        event.recycle();
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // MSCALE_X of the image matrix is the current horizontal zoom; the pinch test compares it
        // before and after.
        return values[Matrix.MSCALE_X];
    }

    /** The SEND intent carries the saved file through the app's FileProvider. */
    private static void assertSendsPicture(PhotoShare share, File file, Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(share.getPackageName() + ".fileprovider", stream.getAuthority());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            // Bytes read back through the content resolver must equal the file's bytes, which
            // shows the URI points at that saved file.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    private static Intent chosen(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // A chooser carries the real SEND intent in EXTRA_INTENT; that inner intent is what gets
        // checked.
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertWentHome(PhotoShare share) {
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP must be set on the intent that returns to MainActivity, and PhotoShare must
        // also finish.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void saveWritesTheComposedPictureWithoutHandles() {
        ManStyles editor = Flow.openEditor(Flow.photo(300, 400));
        editor.findViewById(R.id.stickers).performClick();
        Flow.idle();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // Simulates the sticker picker returning OK with item 0 of the "Glass" set.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pos", 0).putExtra("type", "Glass"));
        Flow.idle();
        ImageSticker sticker = (ImageSticker) editor.stickerContainer.getChildAt(0);
        // Drawn while the new sticker is still selected, so its border and handles show; this is
        // the map of handle pixels.
        Bitmap withHandles = draw(editor.captureLayout);
        // Save is hidden while a sticker is selected: a click anyway shows the capture drops handles.

        File file = save(editor);
        assertTrue(file.getName().matches("img_\\d+\\.jpg"));
        // The saved path is stored under the "gtgt" preference and also passed to PhotoShare as
        // "pathSave".
        assertEquals(file.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null));
        assertEquals(file.getAbsolutePath(), shareIntent.getStringExtra("pathSave"));

        // Composed: the photo stretched over the layout, the sticker art in its frame.
        int w = editor.captureLayout.getWidth(), h = editor.captureLayout.getHeight();
        Bitmap composed = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composed);
        Paint smooth = new Paint(Paint.FILTER_BITMAP_FLAG);
        // A null source rect draws the whole photo, and the filter flag smooths the stretch to w x
        // h.
        canvas.drawBitmap(Flow.photo(300, 400), null, new Rect(0, 0, w, h), smooth);
        View art = sticker.imageView;
        // The art's place in captureLayout is the sticker's offset plus the image view's offset
        // inside the sticker.
        int left = sticker.getLeft() + art.getLeft(), top = sticker.getTop() + art.getTop();
        canvas.drawBitmap(sticker.bitmap, null, new Rect(left, top, left + art.getWidth(), top + art.getHeight()), smooth);

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(w, saved.getWidth());
        assertEquals(h, saved.getHeight());
        int cx = left + art.getWidth() / 2, cy = top + art.getHeight() / 2;
        assertColor("sticker", composed.getPixel(cx, cy), saved.getPixel(cx, cy));
        int handlePixels = 0, handleSaved = 0, off = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int px = saved.getPixel(x, y), want = composed.getPixel(x, y), handle = withHandles.getPixel(x, y);
                // A handle pixel is one where the selected drawing differs from the expected
                // picture by over 100; it counts as saved in handle colour when the saved pixel is
                // nearer the handle than the expected colour.
                if (diff(handle, want) > 100) {
                    handlePixels++;
                    if (diff(px, handle) <= diff(px, want)) handleSaved++;
                }
                // Pixels more than 40 off in any channel count against the whole picture.
                if (diff(px, want) > 40) off++;
            }
        }
        assertTrue("handles and border were shown", handlePixels > 500);
        assertEquals("pixels saved in handle colours", 0, handleSaved);
        // Allows under 2% of pixels: a 300x400 layout gives w * h / 50 = 2400, so off must be at
        // most 2399.
        assertTrue(off + " pixels off beyond JPEG noise", off < w * h / 50);

        PhotoShare share = Robolectric.buildActivity(PhotoShare.class, shareIntent).setup().get();
        Bitmap preview = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        // The preview bitmap keeps the saved picture's full width and is not scaled down.
        assertEquals(w, preview.getWidth());
        assertColor("preview", Color.RED, preview.getPixel(5, 5));
    }

    @Test
    public void saveThatCannotWriteStaysInTheEditor() throws Exception {
        ManStyles editor = Flow.openEditor(Flow.photo(200, 160));
        saveDir.getParentFile().mkdirs();
        // A plain file at the save folder's path makes creating that folder fail; createNewFile is
        // true only if no such file existed yet.
        assertTrue("a file stands where the save folder goes", saveDir.createNewFile());
        editor.findViewById(R.id.image_edit_save).performClick();
        Flow.idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A failed save starts no share screen and writes no "gtgt" path.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null));
    }

    @Test
    public void viewShowsTheFullPictureThatPinchZoomsAndCloses() {
        PhotoShare share = share();
        File file = saveDir.listFiles()[0];
        share.findViewById(R.id.view_button).performClick();
        Flow.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(file.getName(), ((TextView) dialog.findViewById(R.id.mFileTitle)).getText().toString());
        ImageView full = dialog.findViewById(R.id.mIvFullImg);
        Bitmap picture = ((BitmapDrawable) full.getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeFile(file.getPath()).getWidth(), picture.getWidth());
        assertColor("full picture", Color.RED, picture.getPixel(5, 5));

        // fitted is the zoom before the pinch; both fingers sit on a line through the view's
        // centre.
        float fitted = scale(full), x = full.getWidth() / 2f, y = full.getHeight() / 2f;
        fingers(full, MotionEvent.ACTION_DOWN, x - 20, y);
        // The second finger's down event carries pointer index 1 in the action's pointer-index
        // bits.
        fingers(full, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        fingers(full, MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
        // The finger gap grows from 40 to 80 pixels, doubling the span, so the zoom must reach
        // twice fitted, within 0.01.
        fingers(full, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
        assertEquals(2 * fitted, scale(full), 0.01f);

        dialog.findViewById(R.id.mIvBack).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsThePictureOnlyToInstalledApps() throws Exception {
        PhotoShare share = share();
        File file = saveDir.listFiles()[0];
        // Each row holds: button id, package name, name shown in the toast, and whether the SEND
        // intent comes wrapped in a chooser.
        Object[][] apps = {
                {R.id.facebook, "com.facebook.katana", "Facebook", true},
                {R.id.insta, "com.instagram.android", "Instagram", true},
                {R.id.whatsapp, "com.whatsapp", "whatsapp", false}};
        for (Object[] app : apps) {
            View button = share.findViewById((int) app[0]);
            button.performClick();
            // Before the package is installed, the tap only shows the not-installed toast and
            // starts nothing.
            assertEquals(app[2] + " is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());

            PackageInfo info = new PackageInfo();
            info.packageName = (String) app[1];
            info.applicationInfo = new ApplicationInfo();
            // Registers the package with the shadow package manager so the activity's installed
            // check finds it on the next tap.
            shadowOf(share.getPackageManager()).installPackage(info);
            button.performClick();
            Intent started = shadowOf(share).getNextStartedActivity();
            Intent send = (boolean) app[3] ? chosen(started) : started;
            assertEquals(app[1], send.getPackage());
            assertSendsPicture(share, file, send);
        }
        share.findViewById(R.id.more_icon).performClick();
        Intent more = chosen(shadowOf(share).getNextStartedActivity());
        // The general share adds the text "@My Art" beside the picture stream.
        assertEquals("@My Art", more.getStringExtra(Intent.EXTRA_TEXT));
        assertSendsPicture(share, file, more);
    }

    @Test
    public void homeGoesHomeAfterTheAdAndBackAtOnce() {
        PhotoShare share = share();
        // The native ad container stays hidden on this screen.
        assertEquals(View.GONE, share.findViewById(R.id.google_native).getVisibility());
        View home = share.findViewById(R.id.home);
        Flow.touch(home, MotionEvent.ACTION_DOWN, 5, 5);
        assertFalse("no HUD before the finger lifts", ShadowDialog.getLatestDialog().isShowing());
        Flow.touch(home, MotionEvent.ACTION_UP, 5, 5);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // While the HUD dialog shows, home has not been started yet; Flow.idle runs the delayed
        // step that hides the HUD and goes home.
        assertNull(shadowOf(share).getNextStartedActivity());
        Flow.idle();
        assertFalse(hud.isShowing());
        assertWentHome(share);

        // A second screen built from the same intent checks that back goes home at once, with no
        // HUD and no idle.
        PhotoShare again = Robolectric.buildActivity(PhotoShare.class, shareIntent).setup().get();
        again.findViewById(R.id.back).performClick();
        assertWentHome(again);
    }
}
