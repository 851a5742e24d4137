/*
 * Robolectric tests of the editor's sticker features. They cover opening the category picker
 * behind the ad flow, choosing stickers from each asset folder, dragging, edge and corner scaling,
 * rotation and deletion. They also cover flip, opacity, colour tint, photo flip, clear-all, and
 * the back key's order of closing panels before asking to leave. Each test opens the editor on a
 * generated photo through Flow.openEditor and adds stickers by feeding a (pos, type) result back
 * for request code 199. Expected bitmaps are decoded straight from the app's assets and compared
 * by pixels with sameAs.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.caldefen.sunglasses_photoeditor2022.Flow;
import com.caldefen.sunglasses_photoeditor2022.R;
import com.caldefen.sunglasses_photoeditor2022.views.ImageSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ManStylesStickerTest {

    private static Bitmap asset(Activity activity, String path) throws IOException {
        // Decodes the asset apart from the app's own loading, to serve as the reference for
        // comparisons.
        return BitmapFactory.decodeStream(activity.getAssets().open(path));
    }

    /** The asset folder as "folder/name" paths, sorted by name. */
    private static ArrayList<String> paths(Activity activity, String folder) throws IOException {
        // Sorts the same way as AssetUtils.listAssets, so a picker position maps to the same file
        // here.
        String[] names = activity.getAssets().list(folder);
        Arrays.sort(names);
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) paths.add(folder + "/" + name);
        return paths;
    }

    /** Taps Stickers; after the ad stand-in gives up, the picker is started for result 199. */
    private static Intent openPicker(ManStyles editor) {
        editor.findViewById(R.id.stickers).performClick();
        // A dialog must already show before the looper runs, so the picker launch waits behind it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Flow.idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(199, started.requestCode);
        assertEquals(Sticker_Selection.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** The picker's answer for (type, pos) fed back to the editor; returns the sticker added last. */
    private static ImageSticker pick(ManStyles editor, String type, int pos) {
        // Type strings are the editor's category keys: Hair, Beard, Glass, Tattoo or Caps.
        Intent data = new Intent().putExtra("pos", pos).putExtra("type", type);
        shadowOf(editor).receiveResult(openPicker(editor), Activity.RESULT_OK, data);
        // Idling runs pending work, so the new sticker's size and margins can be read.
        Flow.idle();
        FrameLayout stickers = editor.findViewById(R.id.relative_stcker);
        // The newest sticker is the container's last child.
        return (ImageSticker) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pickerSwitchesCategoriesAndATappedStickerLandsSelectedInTheEditor() throws Exception {
        ManStyles editor = Flow.openEditor(Flow.photo(200, 200));
        Intent request = openPicker(editor);
        // The picker is built from the very intent the editor started.
        Sticker_Selection picker = Robolectric.buildActivity(Sticker_Selection.class, request).setup().get();
        Flow.idle();
        // Hair is the category shown first.
        assertEquals("Choose Hair", picker.titleView.getText().toString());
        // "Glasses Frames" is the app's own title for Tattoo.
        Object[][] categories = {
                {R.id.beard, "Choose Beard", "beard"}, {R.id.sun_glasses, "Choose Sunglasses", "sunglasses"},
                {R.id.tattoo, "Glasses Frames", "tattoos"}, {R.id.caps, "Choose Caps", "caps"},
                {R.id.hair_styles, "Choose Hair", "hairstyle"}};
        // Each category button must retitle the picker and point Sticker_Selection.stickerPaths at
        // that folder's sorted paths, and cell 2 must show that folder's third file.
        for (Object[] c : categories) {
            picker.findViewById((Integer) c[0]).performClick();
            Flow.idle();
            ArrayList<String> expected = paths(picker, (String) c[2]);
            assertEquals(c[1], picker.titleView.getText().toString());
            // stickerPaths is static, so this reads shared state rather than the adapter.
            assertEquals(expected, Sticker_Selection.stickerPaths);
            ImageView cell = picker.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.hair_image_1);
            Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            assertTrue(expected.get(2), shown.sameAs(asset(picker, expected.get(2))));
        }

        // The loop ends on hair_styles, so tapping cell 1 returns pos 1 with type Hair.
        picker.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hair_image_1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1, result.getIntExtra("pos", -1));
        assertEquals("Hair", result.getStringExtra("type"));

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        FrameLayout stickers = editor.findViewById(R.id.relative_stcker);
        assertEquals(1, stickers.getChildCount());
        ImageSticker sticker = (ImageSticker) stickers.getChildAt(0);
        // pos 1 resolves to the second sorted file of the hairstyle folder.
        assertTrue(sticker.bitmap.sameAs(asset(editor, "hairstyle/hair_2.png")));
        // A new sticker becomes the current one and swaps the bottom bar: sticker tools are shown
        // and save is hidden.
        assertSame(sticker, editor.currentSticker);
        assertEquals(View.VISIBLE, visibility(editor, R.id.bottom_relative2));
        assertEquals(View.VISIBLE, visibility(editor, R.id.sel_stk_opt));
        assertEquals(View.INVISIBLE, visibility(editor, R.id.image_edit_save));

        // Back on the picker closes it without a result, and nothing is added.
        request = openPicker(editor);
        picker = Robolectric.buildActivity(Sticker_Selection.class, request).setup().get();
        picker.findViewById(R.id.online_back).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // The picker's cancelled result is passed back unchanged, and the container still holds
        // only the first sticker.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void stickerIsDraggedScaledAtCornerAndEdgesRotatedAndDeleted() {
        ManStyles editor = Flow.openEditor(Flow.photo(200, 200));
        ImageSticker sticker = pick(editor, "Hair", 1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sticker.getLayoutParams();
        // Margins place the sticker in its FrameLayout, so moves and resizes are read from its
        // layout params, which the asserts below track as running totals.
        int left = lp.leftMargin, top = lp.topMargin, width = sticker.getWidth(), height = sticker.getHeight();
        assertTrue(width > 140 && height > 140);

        // Dragging the body by (−40, −30) shifts both margins by that much and keeps the size.
        Flow.drag(sticker, width / 2, height / 2, -40, -30);
        assertEquals(left -= 40, lp.leftMargin);
        assertEquals(top -= 30, lp.topMargin);

        // Edges: the dragged edge follows the finger, the opposite edge stays.
        Flow.drag(sticker.hScaleLayout, 5, 5, 30, 0);
        // The right handle dragged +30 widens the sticker by 30 while the left margin stays.
        assertEquals(width += 30, lp.width);
        assertEquals(left, lp.leftMargin);
        // Idling between drags lets layout settle, so each handle starts from the new size.
        Flow.idle();
        Flow.drag(sticker.hScale2Layout, 5, 5, -20, 0);
        // The left handle dragged −20 widens the sticker by 20 and moves the left margin by −20,
        // so the right edge stays.
        assertEquals(width += 20, lp.width);
        assertEquals(left -= 20, lp.leftMargin);
        Flow.idle();
        Flow.drag(sticker.vScaleLayout, 5, 5, 0, 25);
        // The bottom handle dragged +25 adds 25 to the height while the top margin stays.
        assertEquals(height += 25, lp.height);
        assertEquals(top, lp.topMargin);
        Flow.idle();
        Flow.drag(sticker.vScale2Layout, 5, 5, 0, -15);
        // The top handle dragged −15 adds 15 to the height and raises the top margin by 15.
        assertEquals(height += 15, lp.height);
        assertEquals(top -= 15, lp.topMargin);
        Flow.idle();
        // Corner: both sides grow by 2h around the same centre.
        Flow.drag(sticker.scaleButton, 5, 5, 0, 20);
        // A 20 px drag on the corner adds 40 to each side and moves each margin back by 20.
        assertEquals(width + 40, lp.width);
        assertEquals(height + 40, lp.height);
        assertEquals(left - 20, lp.leftMargin);
        assertEquals(top - 20, lp.topMargin);
        Flow.idle();

        // Rotate: a quarter turn clockwise around the sticker's centre.
        int[] parent = new int[2];
        ((View) sticker.getParent()).getLocationOnScreen(parent);
        // The centre is taken in screen coordinates, the same frame as the touch positions given
        // to the rotate handle.
        int cx = parent[0] + lp.leftMargin + sticker.getWidth() / 2;
        int cy = parent[1] + lp.topMargin + sticker.getHeight() / 2;
        // The finger goes from 50 px right of the centre to 50 px below it, a quarter turn
        // clockwise because screen y grows downward.
        Flow.drag(sticker.rotateButton, cx + 50, cy, -50, 50);
        assertEquals(90f, sticker.getRotation(), 0.01f);

        // Deleting the only sticker brings the main bottom bar back.
        sticker.deleteButton.performClick();
        assertEquals(0, editor.stickerContainer.getChildCount());
        assertEquals(View.GONE, visibility(editor, R.id.bottom_relative2));
        assertEquals(View.GONE, visibility(editor, R.id.sel_stk_opt));
        assertEquals(View.VISIBLE, visibility(editor, R.id.image_edit_save));
    }

    @Test
    public void flipOpacityAndColourActOnTheSelectedSticker() throws Exception {
        ManStyles editor = Flow.openEditor(Flow.photo(200, 200));
        // caps/cap_1.png is the one asset that is not left-right symmetric.
        ImageSticker sticker = pick(editor, "Caps", 0);
        Bitmap original = asset(editor, "caps/cap_1.png");
        assertTrue(sticker.bitmap.sameAs(original));

        editor.findViewById(R.id.flip).performClick();
        Bitmap flipped = sticker.bitmap;
        int w = original.getWidth();
        // Column x of the flipped bitmap must equal column w − 1 − x of the original.
        for (int x = 0; x < w; x++)
            for (int y = 0; y < original.getHeight(); y++)
                assertEquals(original.getPixel(w - 1 - x, y), flipped.getPixel(x, y));
        assertFalse(flipped.sameAs(original));
        // The image view shows the new bitmap object itself.
        assertSame(flipped, ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap());
        editor.findViewById(R.id.flip).performClick();
        // A second flip gives back the original pixels.
        assertTrue(sticker.bitmap.sameAs(original));

        editor.findViewById(R.id.opacity).performClick();
        assertEquals(View.VISIBLE, visibility(editor, R.id.seekbar_opacity_radius1));
        SeekBar seekBar = editor.findViewById(R.id.opacity_seekbar);
        // Opacity starts full at 255, and 128 maps to 128 / 255 ≈ 0.502.
        assertEquals(255, seekBar.getProgress());
        seekBar.setProgress(128);
        assertEquals(128 / 255f, sticker.getOpacity(), 0.001f);

        editor.findViewById(R.id.color).performClick();
        assertEquals(View.VISIBLE, visibility(editor, R.id.pick_color));
        // The colour and opacity panels exclude each other: opening one hides the other.
        assertEquals(View.GONE, visibility(editor, R.id.seekbar_opacity_radius1));
        // Idling lets the colour strip lay out its holders before one is tapped.
        Flow.idle();
        int[] colors = editor.getResources().getIntArray(R.array.material_colors);
        editor.colorRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The chosen colour is kept in the image view's tag and applied as a colour filter.
        assertEquals(colors[2], sticker.imageView.getTag());
        assertNotNull(sticker.imageView.getDrawable().getColorFilter());

        editor.findViewById(R.id.opacity).performClick();
        assertEquals(View.GONE, visibility(editor, R.id.pick_color));
        assertEquals(View.VISIBLE, visibility(editor, R.id.seekbar_opacity_radius1));
    }

    private static int leftPixel(ManStyles editor) {
        ImageView photo = editor.findViewById(R.id.hair_style_man);
        // The left-edge pixel at mid-height of a 100-high photo is red unflipped and blue
        // mirrored.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 50);
    }

    @Test
    public void flipPhotoMirrorsAndClearAllRemovesStickersAndRestoresThePhoto() {
        ManStyles editor = Flow.openEditor(Flow.photo(200, 100));
        // Red, blue, red, blue over three flips shows that each flip mirrors the picture currently
        // shown.
        assertEquals(Color.RED, leftPixel(editor));
        editor.findViewById(R.id.flip_img).performClick();
        assertEquals(Color.BLUE, leftPixel(editor));
        editor.findViewById(R.id.flip_img).performClick();
        assertEquals(Color.RED, leftPixel(editor));
        editor.findViewById(R.id.flip_img).performClick();
        assertEquals(Color.BLUE, leftPixel(editor));

        pick(editor, "Beard", 0);
        pick(editor, "Glass", 2);
        // A text sticker lives in stickerView's own list, which clear-all must also empty.
        editor.stickerView.addSticker(new sticker.TextSticker(editor));
        // Effect 3 is applied straight through onActivityResult, without the effect screen.
        editor.onActivityResult(170, Activity.RESULT_OK, new Intent().putExtra("mPos", 3));
        editor.findViewById(R.id.clear_all).performClick();
        assertEquals(0, editor.stickerContainer.getChildCount());
        assertTrue(editor.stickerView.stickers.isEmpty());
        Flow.idle();
        // After clear-all the picture is the picked photo again, unflipped, even though it was
        // flipped before.
        assertEquals(Color.RED, leftPixel(editor));
        // The effect is gone with the rest: flipping now mirrors the picked photo.
        editor.findViewById(R.id.flip_img).performClick();
        assertEquals(Color.BLUE, leftPixel(editor));
    }

    @Test
    public void backClosesTheOpenPanelFirstThenAsksBeforeLeaving() {
        ManStyles editor = Flow.openEditor(Flow.photo(200, 200));
        pick(editor, "Hair", 0);
        // This is the latest dialog after the pick; the first two backs must not raise a new one.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        editor.findViewById(R.id.color).performClick();
        // The first back only closes the colour panel.
        editor.onBackPressed();
        assertEquals(View.GONE, visibility(editor, R.id.pick_color));
        assertEquals(View.VISIBLE, visibility(editor, R.id.bottom_relative2));
        // The second back closes the sticker bar.
        editor.onBackPressed();
        assertEquals(View.GONE, visibility(editor, R.id.bottom_relative2));
        assertEquals(View.VISIBLE, visibility(editor, R.id.image_edit_save));
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(editor.isFinishing());

        // Only with no panel open does back ask before leaving.
        editor.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("are you sure ? you want to back.", shadowOf(ask).getMessage().toString());
        assertTrue(ask.isShowing());
        // The negative button keeps the editor open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Flow.idle();
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button finishes the editor.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachCategoryResultAddsTheStickerFromItsOwnAssetFolder() throws Exception {
        ManStyles editor = Flow.openEditor(Flow.photo(200, 200));
        // Category keys paired with the asset folders they load from.
        String[][] map = {{"Hair", "hairstyle"}, {"Beard", "beard"}, {"Glass", "sunglasses"},
                {"Tattoo", "tattoos"}, {"Caps", "caps"}};
        for (String[] m : map) {
            Bitmap second = asset(editor, paths(editor, m[1]).get(1));
            Bitmap added = pick(editor, m[0], 1).bitmap;
            // Only the dimensions are compared, so the check shows which file was loaded; the
            // category name in the message names the folder that failed.
            assertEquals(m[0], second.getWidth(), added.getWidth());
            assertEquals(m[0], second.getHeight(), added.getHeight());
        }
    }
}
