/*
 * Lets the user crop the bitmap held in ImageHolder.bitmap, then passes the result on to ManStyles
 * through the static AdHelper.selectedBitmap. onCreate loads the image into the crop view, wires
 * the two buttons and requests an adaptive banner. The save listener builds one Action that crops
 * and navigates. It runs that action at once when offline, or passes it with a loading dialog to
 * InterstitialLoadCallback.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldefen.sunglasses_photoeditor2022.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import ads.BannerAdListener;
import ads.InterstitialLoadCallback;
import helper.ImageHolder;
import hud.LoadingDialog;
import listener.Action;
import utils.AdHelper;

@SuppressLint("WrongConstant")
public class CropActivity extends Activity {

    public CropImageView cropImageView;
    public ImageView saveButton, backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen window settings come before setContentView, because requesting
        // a window feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.cropImageView);
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.ic_img_back);

        cropImageView.setImageBitmap(ImageHolder.bitmap);
        // Free-form cropping: the crop window may take any aspect ratio.
        cropImageView.setFixedAspectRatio(false);

        backButton.setOnClickListener(new BackClickListener());

        saveButton.setOnClickListener(new SaveClickListener());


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
        // Adaptive banner sizes take the width in dp, so the pixel width is divided by density and
        // truncated. For example, 1080 px at density 2.75 gives 392.7, which is passed as 392.
        int adWidth = (int) (adWidthPixels / density);
         adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
          adView.setAdListener(new BannerAdListener(this,adContainerView));
        adView.loadAd(adRequest);
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CropActivity.this.onBackPressed();
        }
    }

    public class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CropActivity activity = CropActivity.this;
            Action action = new Action() {
                @Override
                public void run() {
                    // Cropping happens only when the action runs, either after the ad path or
                    // straight away offline. The result is left in a static field rather than put
                    // in the intent.
                    AdHelper.selectedBitmap = cropImageView.getCroppedImage();

                    Intent intent = new Intent(CropActivity.this, ManStyles.class);
                    startActivity(intent);
                }
            };
            // Show a loading dialog while an interstitial ad loads; otherwise continue right away
            if (AdHelper.isNetworkAvailable(activity)) {
                // The dialog is shown here but never dismissed in this class; it is passed with
                // the action to InterstitialLoadCallback.
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.setStyle(1);
                loadingDialog.setLabel("Loading");
                loadingDialog.setDimAmount(0.5F);
                loadingDialog.setCancellable(false);
                loadingDialog.animateSpeed = 1;
                loadingDialog.show();
                InterstitialAd.load(activity, "", new AdRequest.Builder().build(),
                        new InterstitialLoadCallback(activity, loadingDialog, activity, action));
            } else {
                // Offline, no dialog appears, and the crop and navigation run during the click
                // itself.
                action.run();
            }
        }
    }
}
