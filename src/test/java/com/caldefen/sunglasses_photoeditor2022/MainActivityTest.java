/*
 * Robolectric tests of the home screen's pick-photo flow, end to end. The gallery request is
 * answered with a PNG written to a temporary folder, and the crop screen is built from the intent
 * the home screen starts. A drag then trims the crop frame, and saving must show the HUD, wait for
 * the main looper and only then open the editor on the cropped bitmap. A second test checks that a
 * cancelled pick starts nothing and leaves the home screen open. The photo passes between screens
 * through the static fields ImageHolder.bitmap and AdHelper.selectedBitmap, which the assertions
 * read directly.
 */
package com.caldefen.sunglasses_photoeditor2022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.caldefen.sunglasses_photoeditor2022.activities.CropActivity;
import com.caldefen.sunglasses_photoeditor2022.activities.ManStyles;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import helper.ImageHolder;
import utils.AdHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a PNG the gallery would hand back: left half red, right half blue. */
    private Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Flow.photo(width, height);
        // The width in the name keeps the two loop sizes in distinct files, since newFile fails on
        // a name that already exists.
        File file = folder.newFile("photo" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the crop screen decodes exactly the red and blue pixels of
            // Flow.photo.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private CropActivity pickPhoto(Uri uri) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        return Robolectric.buildActivity(CropActivity.class, crop).setup().get();
    }

    @Test
    public void pickedPhotoIsCroppedAndOpensTheEditor() throws Exception {
        // A landscape and a portrait photo take both aspect ratios through the crop screen and the
        // editor.
        for (int[] size : new int[][]{{200, 100}, {90, 160}}) {
            CropActivity crop = pickPhoto(photo(size[0], size[1]));
            // The crop screen receives the full decoded photo through ImageHolder before anything
            // is cropped.
            assertEquals(size[0], ImageHolder.bitmap.getWidth());
            assertEquals(size[1], ImageHolder.bitmap.getHeight());

            // Drag the frame's right edge to the middle of the photo: only the red half stays.
            CropImageView cropView = crop.findViewById(R.id.cropImageView);
            // This reproduces a fit-and-centre placement to find where the photo lies in the crop
            // view; a 1080×1920 view showing 200×100 would give scale 5.4, left 0 and top (1920 −
            // 540) / 2 = 690.
            float scale = Math.min((float) cropView.getWidth() / size[0], (float) cropView.getHeight() / size[1]);
            float left = (cropView.getWidth() - size[0] * scale) / 2;
            float top = (cropView.getHeight() - size[1] * scale) / 2;
            float right = left + size[0] * scale, middleY = top + size[1] * scale / 2;
            // The touch starts one pixel inside the right edge so it lands on the photo, and the
            // frame edge moves left by half the displayed width.
            Flow.drag(cropView, right - 1, middleY, -size[0] * scale / 2, 0);

            crop.findViewById(R.id.save).performClick();
            // The HUD shows at once, and the editor is not started before the looper runs.
            Dialog hud = ShadowDialog.getLatestDialog();
            assertTrue(hud.isShowing());
            assertNull(shadowOf(crop).getNextStartedActivity());
            // The ad stand-in's failed load ends the HUD and runs the pending action.
            Flow.idle();
            assertFalse(hud.isShowing());
            Intent editor = shadowOf(crop).getNextStartedActivity();
            assertEquals(ManStyles.class.getName(), editor.getComponent().getClassName());

            Bitmap cropped = AdHelper.selectedBitmap;
            // A tolerance of 2 px absorbs rounding between view and bitmap coordinates; for 200
            // wide, 98 to 102 passes.
            assertEquals(size[0] / 2, cropped.getWidth(), 2);
            assertEquals(size[1], cropped.getHeight());
            // A red last column shows that the crop kept the left half, and the full height shows
            // that the drag only moved horizontally.
            assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() - 1, 0));

            ManStyles styles = Robolectric.buildActivity(ManStyles.class, editor).setup().get();
            ImageView shown = styles.findViewById(R.id.hair_style_man);
            // assertSame checks that the editor shows the very bitmap object left in AdHelper.
            assertSame(cropped, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        }
    }

    @Test
    public void cancelledPickStaysHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // A cancelled pick carries no data and must not lead to the crop screen.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
