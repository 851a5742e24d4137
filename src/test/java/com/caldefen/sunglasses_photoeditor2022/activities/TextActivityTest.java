/*
 * Tests the text screen the editor opens: typing text, each style control, and handing the result
 * back to the editor. openText clicks the editor's text tool, checks request code 180, keeps the
 * intent in request and builds TextActivity from it. The sticker being styled is the static
 * ManStyles.textStickerDraft, which both screens share; after save, receiveResult on the editor
 * with request puts the text on the photo. Styles are applied through recycler items, seek bars,
 * and colour bars tapped at a fraction of their width, then checked on the paint, the spans and
 * the rendered pixels.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.sunglasses_photoeditor2022.ColorSeekBar;
import com.caldefen.sunglasses_photoeditor2022.Flow;
import com.caldefen.sunglasses_photoeditor2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * Each test sets this before calling openText, which reads it.
     */
    private ManStyles editor;
    /**
     * Replaced on every openText; receiveResult must use the intent of the text screen being
     * answered.
     */
    private Intent request;

    /** Taps Text in the editor and starts the text screen it asks for. */
    private TextActivity openText() {
        editor.findViewById(R.id.text_sticker).performClick();
        Flow.idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(180, started.requestCode);
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        request = started.intent;
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        // Lets work posted during setup run before the test touches the screen's views.
        Flow.idle();
        return text;
    }

    private Dialog typeText(TextActivity text, String words) {
        text.findViewById(R.id.mTvAddText).performClick();
        // The latest dialog is the typing dialog that the prompt tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText(words);
        dialog.findViewById(R.id.donetext_button).performClick();
        // Returned so a test can check the dialog stays open when the input is refused.
        return dialog;
    }

    private static View item(TextActivity text, int recyclerId, int position) {
        RecyclerView recycler = text.findViewById(recyclerId);
        // findViewHolderForAdapterPosition gives null for an item not laid out, so the recycler
        // must be shown and idled, as tap does, before this call.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(TextActivity text, int toolId) {
        text.findViewById(toolId).performClick();
        Flow.idle();
    }

    /** Touches a colour bar at x and returns the colour its thumb then shows (real pixels). */
    private static int pickColour(TextActivity text, int barId, float x) {
        ColorSeekBar bar = text.findViewById(barId);
        float y = bar.getHeight() / 2f;
        Flow.touch(bar, MotionEvent.ACTION_DOWN, x, y);
        // A down and up at the same spot count as a tap with no drag; redrawing the bar afterwards
        // reads the pixel under that spot.
        Flow.touch(bar, MotionEvent.ACTION_UP, x, y);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        return drawn.getPixel((int) x, (int) y);
    }

    private static Bitmap render(TextSticker sticker) {
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * SeekBar listeners fire only when progress actually changes, so setting the current value
     * again applies nothing.
     */
    private static void progress(TextActivity text, int seekBarId, int value) {
        ((SeekBar) text.findViewById(seekBarId)).setProgress(value);
    }

    private static void assertShadow(TextPaint paint, float radius, float dx, float dy, int colour) {
        // Delta 0: the shadow values must match exactly.
        assertEquals(radius, paint.getShadowLayerRadius(), 0);
        assertEquals(dx, paint.getShadowLayerDx(), 0);
        assertEquals(dy, paint.getShadowLayerDy(), 0);
        assertEquals(colour, paint.getShadowLayerColor());
    }

    private static void assertSpans(CharSequence text, int colour) {
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        // One span per character, so "Hello" must carry exactly 5 spans, each checked for the
        // colour.
        assertEquals(text.length(), spans.length);
        for (ForegroundColorSpan span : spans) {
            assertEquals(colour, span.getForegroundColor());
        }
    }

    @Test
    public void textIsNeededFirstAndTypedTextGoesOnTheScreen() {
        editor = Flow.openEditor(Flow.photo(120, 80));
        TextActivity text = openText();
        View prompt = text.findViewById(R.id.mTvAddText);

        tap(text, R.id.fonts);
        assertEquals("Add Some Text", ShadowToast.getTextOfLatestToast());
        // Without text, the font tool only shows a toast and keeps the font strip hidden.
        assertEquals(View.GONE, text.findViewById(R.id.font_recycler_layout).getVisibility());
        ShadowToast.reset();
        text.findViewById(R.id.save).performClick();
        assertEquals("Add Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        ShadowToast.reset();
        // Whitespace-only input is refused: toast, dialog left open, no sticker added and the
        // prompt still visible.
        Dialog dialog = typeText(text, "  ");
        assertEquals("Add Some Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(text.stickerView.stickers.isEmpty());
        assertEquals(View.VISIBLE, prompt.getVisibility());

        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText("Hello");
        dialog.findViewById(R.id.donetext_button).performClick();
        assertEquals("Hello", ManStyles.textStickerDraft.text.toString());
        assertTrue(text.stickerView.stickers.contains(ManStyles.textStickerDraft));
        assertEquals(View.GONE, prompt.getVisibility());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachStyleReachesTheText() {
        editor = Flow.openEditor(Flow.photo(120, 80));
        TextActivity text = openText();
        typeText(text, "Hello");
        TextSticker draft = ManStyles.textStickerDraft;
        TextPaint paint = draft.textPaint;

        // Font: item 3 of the strip sets its face on the text and becomes the selected one.
        tap(text, R.id.fonts);
        // Width before the new face, to show the font changes the measured text.
        int plainWidth = draft.getWidth();
        TextView font = (TextView) item(text, R.id.text_font_recycler, 3);
        font.performClick();
        assertNotNull(paint.getTypeface());
        assertSame(font.getTypeface(), paint.getTypeface());
        assertNotEquals(plainWidth, draft.getWidth());
        Flow.idle();
        // The strip's selected item is checked only after idle, once the click's update has run.
        assertEquals(3, ((TextActivity.FontAdapter) text.fontRecycler.getAdapter()).selectedPosition);

        // Colour: the colour the bar shows is put on every letter.
        tap(text, R.id.color_clk_text);
        ColorSeekBar colourBar = text.findViewById(R.id.preview_textcolor);
        int colour = pickColour(text, R.id.preview_textcolor, colourBar.getWidth() / 2f);
        assertSpans(draft.text, colour);

        // Shadow: intensity, X and Y set first, then the colour picked.
        tap(text, R.id.shadow);
        progress(text, R.id.shadow_intencity, 5);
        progress(text, R.id.shadow_x, 15);
        progress(text, R.id.shadow_y, 3);
        ColorSeekBar shadowBar = text.findViewById(R.id.text_color_shadow);
        int shadowColour = pickColour(text, R.id.text_color_shadow, shadowBar.getWidth() / 3f);
        // Intensity 5 gives radius 5; X 15 and Y 3, centred at 10, give dx 15 - 10 = 5 and dy 3 -
        // 10 = -7.
        assertShadow(paint, 5, 5, -7, shadowColour);

        // Texture (item n >= 1): a tiled bitmap, and the shadow is dropped.
        tap(text, R.id.shaders);
        // Item 2 is a texture, and choosing one also turns the shadow off, radius 0.
        item(text, R.id.shaders_recycler, 2).performClick();
        assertTrue(paint.getShader() instanceof BitmapShader);
        assertEquals(0, paint.getShadowLayerRadius(), 0);

        // Gradients: each swatch draws the text differently.
        item(text, R.id.gradient_text_recycler, 1).performClick();
        assertTrue(paint.getShader() instanceof LinearGradient);
        Bitmap first = render(draft);
        item(text, R.id.gradient_text_recycler, 3).performClick();
        // Items 1 and 3 must give differently drawn pixels, not just the same shader type.
        assertFalse(first.sameAs(render(draft)));

        // Reset swatch, with a gradient and a shadow both on: plain theme-coloured text.
        progress(text, R.id.shadow_intencity, 6);
        // Shows the shadow is back on before the reset swatch, so the later 0 comes from the
        // reset.
        assertEquals(6, paint.getShadowLayerRadius(), 0);
        item(text, R.id.shaders_recycler, 0).performClick();
        assertNull(paint.getShader());
        assertEquals(0, paint.getShadowLayerRadius(), 0);
        // Reset leaves no shader or shadow and paints with the theme colour.
        assertEquals(text.getResources().getColor(R.color.app_theme_color), paint.getColor());
    }

    @Test
    public void savedTextGoesOnThePhotoAndTheNextTextStartsPlain() {
        editor = Flow.openEditor(Flow.photo(120, 80));
        TextActivity text = openText();
        typeText(text, "Hello");
        tap(text, R.id.fonts);
        item(text, R.id.text_font_recycler, 5).performClick();
        tap(text, R.id.color_clk_text);
        ColorSeekBar colourBar = text.findViewById(R.id.preview_textcolor);
        int colour = pickColour(text, R.id.preview_textcolor, colourBar.getWidth() * 0.7f);
        Object font = ManStyles.textStickerDraft.textPaint.getTypeface();

        text.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());
        // The result carries no data; the editor takes the text from the shared draft.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        Flow.idle();

        assertEquals(1, editor.stickerView.stickers.size());
        TextSticker hello = (TextSticker) editor.stickerView.stickers.get(0);
        assertEquals("Hello", hello.text.toString());
        assertSpans(hello.text, colour);
        assertSame(font, hello.textPaint.getTypeface());

        // Drag it by its middle.
        float[] centre = {hello.getWidth() / 2f, hello.getHeight() / 2f};
        // mapPoints turns the sticker's local centre into editor view coordinates, where the drag
        // starts.
        hello.matrix.mapPoints(centre);
        float[] before = new float[9];
        hello.matrix.getValues(before);
        Flow.drag(editor.stickerView, centre[0], centre[1], 30, 20);
        float[] after = new float[9];
        hello.matrix.getValues(after);
        // The drag of 30,20 must move the matrix translation by that much, within half a pixel.
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.5f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.5f);
        // The drag left it selected; the picture captured for save and effects shows no border or icon.
        assertSame(hello, editor.stickerView.selectedSticker);
        Bitmap captured = editor.captureBitmap(editor.captureLayout);
        editor.stickerView.selectedSticker = null;
        // A capture with the sticker selected must equal one with nothing selected, so selection
        // draws nothing into it.
        assertTrue(captured.sameAs(editor.captureBitmap(editor.captureLayout)));

        // A second text, saved without styling, keeps none of the first one's style.
        TextActivity second = openText();
        typeText(second, "World");
        second.findViewById(R.id.save).performClick();
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        Flow.idle();

        assertEquals(2, editor.stickerView.stickers.size());
        TextSticker world = (TextSticker) editor.stickerView.stickers.get(1);
        assertEquals("World", world.text.toString());
        // Either plain text or spanned text with no colour span across "World"'s 5 letters.
        assertFalse(world.text instanceof Spanned
                && ((Spanned) world.text).getSpans(0, 5, ForegroundColorSpan.class).length > 0);
        assertNull(world.textPaint.getTypeface());
        assertNull(world.textPaint.getShader());
        assertEquals(0, world.textPaint.getShadowLayerRadius(), 0);
    }

    @Test
    public void shadowColourOnAZeroValueUsesTheDefaultShadow() {
        editor = Flow.openEditor(Flow.photo(120, 80));
        TextActivity text = openText();
        typeText(text, "Hello");
        tap(text, R.id.shadow);
        TextPaint paint = ManStyles.textStickerDraft.textPaint;
        ColorSeekBar bar = text.findViewById(R.id.text_color_shadow);

        // Each of intensity, X and Y in turn is 0 (X and Y centred at progress 10).
        int[][] settings = {{0, 14, 16}, {4, 10, 13}, {5, 12, 10}};
        for (int[] s : settings) {
            progress(text, R.id.shadow_intencity, s[0]);
            progress(text, R.id.shadow_x, s[1]);
            progress(text, R.id.shadow_y, s[2]);
            // The offsets follow the bars first, e.g. row one gives dx 4 and dy 6, before the
            // colour is picked.
            assertEquals(s[1] - 10, paint.getShadowLayerDx(), 0);
            assertEquals(s[2] - 10, paint.getShadowLayerDy(), 0);
            int colour = pickColour(text, R.id.text_color_shadow, bar.getWidth() * 0.4f);
            // Picking a colour with any value at 0 sets radius 1 and offsets 2,2 in the picked
            // colour, whatever the bars hold.
            assertShadow(paint, 1, 2, 2, colour);
        }
    }
}
