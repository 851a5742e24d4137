/*
 * Shows a strip of 25 effect previews for the captured photo and a large preview of the chosen
 * effect, then returns the chosen index. ThumbnailTask computes the thumbnails from a 600x600 copy
 * of ManStyles.capturedBitmap and feeds them into the shared list that PickerCallbacks displays. A
 * tap reports its adapter position through onItemClick, which applies that effect index to
 * AssetUtils.originalBitmap. Saving sends only the index back, as the mPos extra, and no bitmap.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.sunglasses_photoeditor2022.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import adapters.PickerCallbacks;
import ads.BannerAdListener;
import utils.AssetUtils;
import utils.BitmapUtils;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class EffectActivity extends AppCompatActivity implements PickerCallbacks.PickerListener {

    public ImageView thumbView;
    public ImageView saveButton;
    public RecyclerView recyclerView;
    public PickerCallbacks thumbnailAdapter;
    public ArrayList<Bitmap> thumbnails;
    /**
     * Index of the last tapped effect. It is 0 if nothing was tapped, and that is the value save
     * returns.
     */
    public int selectedPos = 0;


    @Override
    public void onItemClick(View view, int position, int id) {

        // The tapped position doubles as the effect index, which holds because thumbnails are
        // added in order 0 to 24. The effect runs on the UI thread, on the full originalBitmap
        // rather than on the thumbnail source.
        Bitmap bitmap = AssetUtils.originalBitmap;
        if (bitmap != null)

            thumbView.setImageBitmap(BitmapUtils.applyEffect(position, bitmap));

        thumbView.invalidate();
        // Recorded even when originalBitmap is null and the preview did not change.
        selectedPos = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        ImageView mIvBack = findViewById ( R.id.mIvBack );
        mIvBack.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                onBackPressed ();
            }
        } );
        thumbView = findViewById(R.id.m_thumb_view);
        saveButton = findViewById(R.id.save);
        thumbView.setImageBitmap(ManStyles.capturedBitmap);
        recyclerView = findViewById(R.id.effect_color_recycler);
        thumbnails = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the same list instance that onPreExecute clears and the updaters
        // fill.
        thumbnailAdapter = new PickerCallbacks(this, thumbnails);
        recyclerView.setAdapter(thumbnailAdapter);
        thumbnailAdapter.listener = this;

        // createScaledBitmap stretches the photo to a 600x600 square whatever its aspect ratio.
        // All 25 effects therefore run on a small copy, and every thumbnail has that square shape.
        new ThumbnailTask(Bitmap.createScaledBitmap(ManStyles.capturedBitmap, 600, 600, true)).execute();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("mPos", selectedPos);
                // Only the effect index goes back. finish() then returns control to the activity
                // that started this one for a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        FrameLayout adContainerView = findViewById(R.id.google_banner);
        AdView adView = new AdView(this);
        adView.setAdUnitId("");
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        // Banner width in dp is the pixel width divided by density, truncated; for example, 720 px
        // at density 2.0 gives 360.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        adView.setAdListener(new BannerAdListener(this,adContainerView));
        adView.loadAd(adRequest);


    }


    /**
     * Makes the thumbnails in the background; each joins the shared list on the UI thread, which
     * the adapter reads.
     */
    @SuppressLint("StaticFieldLeak")
    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        /**
         * Scaled copy given to applyEffect for each of the 25 indices.
         */
        public Bitmap sourceBitmap;

        public ThumbnailTask(Bitmap sourceBitmap) {
            this.sourceBitmap = sourceBitmap;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            int i = 0;
            // i runs from 0 to 24 inclusive, so exactly 25 thumbnails are produced, one per effect
            // index.
            while (i <= 24) {
                Bitmap bitmap = BitmapUtils.applyEffect(i, sourceBitmap);
                // Posts each thumbnail to the UI thread, which adds it and refreshes the strip, so
                // the strip fills in step by step.
                runOnUiThread(new ThumbnailProgressUpdater(thumbnailAdapter, bitmap));
                i++;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so a second execution starts from
            // an empty list instead of appending 25 more.
            thumbnails.clear();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A final full refresh, posted after every updater has already been queued from the
            // background thread.
            thumbnailAdapter.notifyDataSetChanged();
        }
    }
}
