/*
 * Robolectric tests of the effect screen and its round trip with the editor. The editor starts it
 * for result 170; it builds 25 thumbnails on a background task, shows the tapped effect on the
 * full photo, and returns only the chosen index as "mPos", from which the editor rebuilds the
 * picture itself. A second visit left with back must return no result and leave the editor's
 * picture as it was. Separate tests check that thumbnails reach the adapter only on the main
 * thread and that the button refuses to open without a photo.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.sunglasses_photoeditor2022.Flow;
import com.caldefen.sunglasses_photoeditor2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import utils.AdHelper;
import utils.AssetUtils;
import utils.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {
    /**
     * The tapped index; any value in 0..24 works once the strip has laid out that holder.
     */
    private static final int N = 3;

    private static Bitmap shown(Activity activity, int id) {
        // Reads the bitmap behind an ImageView, so the view must hold a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Builds the effect screen, waits for its background task, taps thumbnail N. */
    private static EffectActivity openAndTap(Intent intent) throws InterruptedException {
        EffectActivity screen = Robolectric.buildActivity(EffectActivity.class, intent).setup().get();
        RecyclerView strip = screen.findViewById(R.id.effect_color_recycler);
        // Polls up to 500 times, 20 ms apart (about 10 s), because thumbnails come from a
        // background task and reach the strip only when the main looper runs. Both all 25 items
        // and a laid-out holder at N are needed before the tap.
        for (int i = 0; i < 500 && (strip.getAdapter().getItemCount() < 25
                || strip.findViewHolderForAdapterPosition(N) == null); i++) {
            Thread.sleep(20);
            Flow.idle();
        }
        assertEquals(25, strip.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(N);
        assertNotNull("the strip shows no thumbnail " + N, holder);
        holder.itemView.performClick();
        return screen;
    }

    @Test
    public void chosenEffectGoesBackToTheEditorAndBackKeepsThePhoto() throws Exception {
        Bitmap photo = Flow.photo(120, 80);
        ManStyles editor = Flow.openEditor(photo);
        editor.findViewById(R.id.effets_clk).performClick();
        Flow.idle();
        // Request code 170 is what the editor's onActivityResult answers to later.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EffectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(170, started.requestCode);

        EffectActivity screen = openAndTap(started.intent);
        // Thumbnails are made from a 600×600 scaled copy of the captured bitmap, so the expected
        // thumbnail is rebuilt the same way.
        Bitmap small = Bitmap.createScaledBitmap(ManStyles.capturedBitmap, 600, 600, true);
        RecyclerView strip = screen.findViewById(R.id.effect_color_recycler);
        ImageView thumb = (ImageView) strip.findViewHolderForAdapterPosition(N).itemView;
        assertTrue(BitmapUtils.applyEffect(N, small).sameAs(((BitmapDrawable) thumb.getDrawable()).getBitmap()));
        // The large preview applies the effect to the full-size photo.
        assertTrue(BitmapUtils.applyEffect(N, photo).sameAs(shown(screen, R.id.m_thumb_view)));

        screen.findViewById(R.id.save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // Only the index travels back, not a bitmap.
        assertEquals(N, result.getIntExtra("mPos", -1));
        // The editor gets the result through receiveResult, as it would on returning from the
        // effect screen.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
        Bitmap edited = shown(editor, R.id.hair_style_man);
        // sameAs compares pixels, so the editor must have applied effect N to the original photo.
        assertTrue(BitmapUtils.applyEffect(N, photo).sameAs(edited));

        EffectActivity again = openAndTap(started.intent);
        again.findViewById(R.id.mIvBack).performClick();
        assertTrue(again.isFinishing());
        // Back gives RESULT_CANCELED and no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // The cancelled visit leaves the edited picture exactly as it was.
        assertTrue(edited.sameAs(shown(editor, R.id.hair_style_man)));
    }

    @Test
    public void thumbnailsJoinTheStripOnTheMainThreadOnly() {
        // A paused executor holds the task's background work until runAll, apart from its
        // main-thread callback.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ManStyles.capturedBitmap = Flow.photo(120, 80);
        EffectActivity screen = Robolectric.buildActivity(EffectActivity.class).setup().get();
        background.runAll();
        // runAll runs only the background part, so a list that has already grown means it was
        // changed off the main thread.
        assertEquals("the strip's list changed on the task's thread", 0, screen.thumbnails.size());
        Flow.idle();
        // Idling the main looper delivers the results, after which all 25 thumbnails are in the
        // adapter.
        assertEquals(25, screen.thumbnailAdapter.getItemCount());
    }

    @Test
    public void effectsWithoutPhotoAsksForOne() {
        AdHelper.selectedBitmap = null; // static: may be left over by another test
        AssetUtils.currentBitmap = null;
        AssetUtils.originalBitmap = null;
        // With every static photo slot null, the editor has no picture to apply effects to.
        ManStyles editor = Flow.openEditor(null);
        editor.findViewById(R.id.effets_clk).performClick();
        Flow.idle();
        assertEquals("Please Pic Image First", ShadowToast.getTextOfLatestToast());
        // The tap is refused with a toast, and no activity is started.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
