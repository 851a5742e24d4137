/*
 * Shows a three-column grid of sticker images read from the app's assets, with buttons that switch
 * between the hair, beard, sunglasses, tattoo and caps lists. The static stickerPaths list is the
 * state everything shares: each category button reassigns it inside an Action passed to
 * showInterstitialAd, and StickerAdapter rereads it on every count and bind. showInterstitialAd
 * either runs that Action at once or first tries to load and show a full-screen ad. onCreate also
 * loads an adaptive banner ad into the google_banner frame.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.sunglasses_photoeditor2022.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;

import utils.AdHelper;
import utils.AssetUtils;

import hud.LoadingDialog;

import ads.BannerAdListener;

import listener.Action;

public class Sticker_Selection extends BaseActivity  implements View.OnClickListener{

    /**
     * The adapter keeps no copy of its own, so this field decides what the grid shows. Assigning
     * it points the field at the AssetUtils list itself, and the adapter then reads that list.
     */
    public static ArrayList<String> stickerPaths = new ArrayList<>();
    public ImageView backButton;

    public RecyclerView recyclerView;
    public StickerAdapter adapter;
    /**
     * Overwritten on every bind with the image just decoded, so after scrolling it holds the last
     * tile bound, not a tile the user chose.
     */
    public Bitmap selectedBitmap;
    /**
     * Starts as "Hair" to match onCreate, which sets stickerPaths to the hair list before the
     * adapter exists.
     */
    public String selectedCategory = "Hair";
    public TextView titleView;

    @Override
    public void onBackPressed() {
        backHandler.handleBack();
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this activity as its click listener in onCreate, so this
        // is the only id that needs handling.
        if (view.getId() == R.id.online_back) {

            onBackPressed();
        }

    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this line has to stay ahead
        // of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.select_sticker);
        this.titleView = this.findViewById(R.id.online_tool_text);
        this.backButton = this.findViewById(R.id.online_back);
        this.recyclerView = this.findViewById(R.id.offline_recycler);
        stickerPaths = AssetUtils.hairList;
        // Each category button does its switch inside an Action. showInterstitialAd runs that
        // Action directly when there is no network or when the ad fails to load.
        this.findViewById(R.id.hair_styles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAd(Sticker_Selection.this, new Action() {
                    @Override
                    public void run() {
                        stickerPaths = AssetUtils.hairList;
                        titleView.setText("Choose Hair");
                        selectedCategory = "Hair";
                        // notifyDataSetChanged makes the adapter reread the reassigned static
                        // list. Scrolling to position 0 starts the new category at its top instead
                        // of keeping the old scroll offset.
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }
                    }
                });
            }
        });

        this.findViewById(R.id.beard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               showInterstitialAd(Sticker_Selection.this, new Action() {
                   @Override
                   public void run() {
                       selectedCategory ="Beard";
                       stickerPaths = AssetUtils.beardList;
                       titleView.setText("Choose Beard");
                       if(adapter!=null){
                           adapter.notifyDataSetChanged();
                           recyclerView.scrollToPosition(0);
                       }
                   }
               });
            }
        });
        this.findViewById(R.id.sun_glasses).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInterstitialAd(Sticker_Selection.this, new Action() {
                    @Override
                    public void run() {

                        selectedCategory ="Glass";
                        stickerPaths = AssetUtils.glassesList;
                        titleView.setText("Choose Sunglasses");
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }
                    }
                });
            }
        });
        this.findViewById(R.id.tattoo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              showInterstitialAd(Sticker_Selection.this, new Action() {
                  @Override
                  public void run() {
                      selectedCategory ="Tattoo";
                      stickerPaths = AssetUtils.tattooList;
                      titleView.setText("Glasses Frames");
                      if(adapter!=null){
                          adapter.notifyDataSetChanged();
                          recyclerView.scrollToPosition(0);
                      }
                  }
              });
            }
        });

        this.findViewById(R.id.caps).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInterstitialAd(Sticker_Selection.this, new Action() {
                    @Override
                    public void run() {
                        selectedCategory ="Caps";
                        stickerPaths = AssetUtils.capsList;
                        titleView.setText("Choose Caps");
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }
                    }
                });
            }
        });

        // Three columns match the screenWidth / 3 tile width set in onBindViewHolder.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new StickerAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.backButton.setOnClickListener(this);
        final FrameLayout frameLayout = this.findViewById(R.id.google_banner);
        AdView adView = new AdView(this);
        adView.setAdUnitId("");
        frameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The adaptive banner needs its width in dp, so pixels are divided by density. For
        // example, 1080 px at density 3.0 gives 360 dp. The size is set before loadAd is called.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.setAdListener(new BannerAdListener(this, frameLayout));
        adView.loadAd(adRequest);

    }




    // Loads and shows an interstitial ad if allowed; otherwise runs the action right away.
    public void showInterstitialAd(final Activity activity, final Action action) {
        // With a network, a non-cancellable loading dialog covers the screen while the ad loads.
        // Without one, the Action runs immediately at the bottom.
        if (AdHelper.isNetworkAvailable(activity)) {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.setStyle(1);
            loadingDialog.setLabel("Loading");
            loadingDialog.setDimAmount(0.5f);
            loadingDialog.setCancellable(false);
            loadingDialog.animateSpeed = 1;
            loadingDialog.show();
            // Each load outcome dismisses the dialog before anything else, so it never stays on
            // screen after loading ends.
            InterstitialAd.load(activity, "", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    loadingDialog.dismiss();
                    // A null ad falls through to running the Action, as a failed load does. When
                    // an ad is shown, this method does not run the Action itself.
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
                        return;
                    }
                    action.run();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadingDialog.dismiss();
                    Log.d("googleinter---", loadAdError.getMessage());
                    action.run();
                }
            });
            // Returning here keeps the Action from also running immediately while the ad is still
            // loading.
            return;
        }
        action.run();
    }




    /**
     * Holds no data of its own: the item count and each path come from
     * Sticker_Selection.stickerPaths. A category switch only needs notifyDataSetChanged, not a new
     * adapter.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public final int screenWidth;

        public StickerAdapter() {
            // The screen width is read once, when the adapter is built, and reused for every tile.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Sticker_Selection.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }

        @Override
        public int getItemCount() {
            return stickerPaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            // Tiles are a third of the screen wide and a quarter of it high, a 4:3 box. For a 1080
            // px screen that is 360 by 270 px.
            stickerViewHolder.stickerImage.getLayoutParams().width = (int) (screenWidth / 3.0f);
            stickerViewHolder.stickerImage.getLayoutParams().height = (int) (screenWidth / 4.0f);

            System.out.println("hhhhhhhh     " + stickerViewHolder.stickerImage.getLayoutParams().height);
            System.out.println("hhhhhhhh wwww    " + stickerViewHolder.stickerImage.getLayoutParams().width);

            // The path is opened relative to the assets folder.
            String path = Sticker_Selection.stickerPaths.get(position);
            InputStream inputStream = null;
            // If opening fails, only a log line is written and the stream stays null. decodeStream
            // then returns null, so the tile is left without an image.
            try {
                inputStream = Sticker_Selection.this.getAssets().open(path);
            } catch (Exception e) {
                Log.e("not", "work");
            }


            selectedBitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed only after decoding, because decodeStream reads it to the end.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e("not", "work");
                }
            }
            stickerViewHolder.stickerImage.setImageBitmap(selectedBitmap);
            // A new listener carrying this position replaces the old one each time a recycled view is
            // bound.
            stickerViewHolder.stickerImage.setOnClickListener(new StickerClickListener(this, position));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            System.out.println("oncreview ");
            // Every category uses the same item layout; only the bitmap differs.
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hair_style_item_1, parent, false));
        }

        /**
         * Caches the image view that onBindViewHolder resizes, fills and gives a click listener.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView stickerImage;

            public StickerViewHolder(View view) {
                super(view);
                stickerImage = view.findViewById(R.id.hair_image_1);
                RelativeLayout llImageParams = view.findViewById(R.id.ll_image_params);
                CardView cardView = view.findViewById(R.id.card);

            }
        }
    }
}
