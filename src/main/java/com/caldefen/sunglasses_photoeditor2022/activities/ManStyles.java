/*
 * Runs the photo editing screen. It shows the chosen photo in an image view, lets the user lay
 * image stickers from asset folders and styled text stickers over it, apply effects, flip the
 * photo, tint and fade stickers, and save the composed layout as a JPEG. Picker screens are
 * started for a result, and their answers return through onActivityResult, keyed by request code.
 * Most of those launches wait on showInterstitialThen. Static fields on AssetUtils and AdHelper
 * carry the working bitmap, asset lists, chosen photo and text styling between screens. Image
 * stickers are child views of stickerContainer, and currentSticker is the one the bottom-panel
 * tools act on.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PickerCallbacks;
import adapters.StickerAdapter;

import listener.Action;

import com.caldefen.sunglasses_photoeditor2022.R;
import com.caldefen.sunglasses_photoeditor2022.stickerviewfortext.StickerViewText;
import com.caldefen.sunglasses_photoeditor2022.views.ImageSticker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;

import ads.BannerAdListener;
import hud.LoadingDialog;
import listeners.LayoutReadyListener;
import listeners.MediaScanListener;

import sticker.Sticker;
import sticker.TextSticker;

import utils.AdHelper;
import utils.AssetUtils;
import utils.BitmapUtils;

/**
 * Serves as the click listener for its own buttons and as a PickerListener, whose onItemClick
 * applies an effect by position to the working photo. The WrongConstant lint check is suppressed
 * for the whole class.
 */
@SuppressLint("WrongConstant")
public class ManStyles extends BaseActivity implements View.OnClickListener ,PickerCallbacks.PickerListener
{
    public ImageView hairImageView;
    public AlertDialog.Builder exitDialogBuilder;
    public ImageView backButton;
    /**
     * Snapshot of captureLayout, taken just before the effect screen opens. Static, so it is
     * readable without a reference to this activity.
     */
    public static Bitmap capturedBitmap;
    public StickerViewText stickerView;
    /**
     * Recreated each time the text screen is opened. The request-180 result branch only runs while
     * it is non-null, but it builds a separate TextSticker rather than reusing this one.
     */
    public static TextSticker textStickerDraft;
    public FrameLayout stickerContainer;
    public static int savedFlagA = 0,savedFlagB = 0;
    public LinearLayout stickersButton;
    public LinearLayout textStickerButton;
    public RelativeLayout captureLayout;
    public RecyclerView colorRecycler;
    public LinearLayout saveButton;
    public StickerAdapter pickerAdapter;
    public LinearLayout bottomPanel;
    public LinearLayout effectsButton;
    public LinearLayout opacityButton;
    public LinearLayout colorButton;
    public LinearLayout colorTabButton;
    public RelativeLayout colorPanel;
    public RelativeLayout opacityPanel;
    public LinearLayout flipButton;
    public SeekBar opacitySeekBar;
    public Bitmap overlayBitmap;
    public int selectedIndex;
    public int pendingCount;
    public int stickerIdCounter;
    public static TextSticker pendingTextSticker;
    public int lastY;
    public int lastX;
    public boolean enabled = true;
    public int pendingId;
    /**
     * Set to true in onCreate. Each mirror step in the flip_img handler reads it and inverts it.
     */
    public boolean flipped;
    /**
     * Holds the last result from the effect screen (request 170). While set, flips act on it
     * instead of AssetUtils.currentBitmap, and clear_all resets it to null.
     */
    public Bitmap baseBitmap;
    public Matrix transformMatrix;
    public float opacityValue;
    public LinearLayout optionsPanel;
    /**
     * The image sticker that flip, color and opacity act on. It is assigned in addSticker and on
     * sticker taps, and nothing in this class sets it back to null, not even clear_all.
     */
    public ImageSticker currentSticker;
    /**
     * Applies the effect at position pos to AssetUtils.currentBitmap and shows the result.
     * baseBitmap is left untouched, so flips still start from the last effect-screen result. The
     * index argument is not used.
     */
    @Override
    public void onItemClick(View view, int pos, int index)
    {
        Bitmap src = AssetUtils.currentBitmap;
        // With no photo loaded, the view keeps its current image but is still invalidated.
        if (src != null)
        {
            hairImageView.setImageBitmap(BitmapUtils.applyEffect(pos, src));
        }
        hairImageView.invalidate();
    }
    /**
     * Dispatches on the request code used when each screen was launched: 199 for the sticker
     * chooser, 170 for the effect screen and 180 for the text screen. Every branch requires
     * RESULT_OK, and any other combination is ignored.
     */
    public void onActivityResult(int reqCode, int resCode, Intent data)
    {
        super.onActivityResult(reqCode, resCode, data);
        // Stays 0 unless the 199 branch assigns it, and is only read there.
        int listIndex = 0;
        if (resCode == RESULT_OK && reqCode == 199 && data != null)
        {
            // Must be a valid index into the chosen asset list, because get() is called on it
            // without a range check. The default is 0 when the extra is absent.
            int rawId = data.getIntExtra("pos",0);
            int categoryIndex = -1;
            String category = data.getStringExtra("type");
            // A missing type extra throws NullPointerException here. A switch on a null String
            // would throw as well.
            Objects.requireNonNull(category);
            // An unknown type leaves categoryIndex at -1. The next switch maps that to -1, and the
            // last switch has no case for it, so no sticker is added.
            switch (category)
            {
                case "Tattoo":
                    categoryIndex = 0;
                    break;
                case "Caps":
                    categoryIndex = 1;
                    break;
                case "Hair":
                    categoryIndex = 2;
                    break;
                case "Beard":
                    categoryIndex = 3;
                    break;
                case "Glass":
                    categoryIndex = 4;
                    break;
            }
            // Maps the picked category to the asset list it is taken from
            switch (categoryIndex)
            {
                case 4:
                    listIndex = 0;
                    break;
                case 3:
                    listIndex = 3;
                    break;
                case 2:
                    listIndex = 1;
                    break;
                case 1:
                    listIndex = 5;
                    break;
                case 0:
                    listIndex = 4;
                    break;
                default:
                    listIndex = -1;
                    break;
            }
            // Traced through both switches: Glass gives 4, then 0, then glassesList. Hair gives 2,
            // then 1, then hairList. Beard gives 3, then 3, then beardList. Tattoo gives 0, then
            // 4, then tattooList. Caps gives 1, then 5, then capsList. List index 2 is never
            // produced.
            switch (listIndex)
            {
                case 5:
                    addSticker(loadAssetBitmap(AssetUtils.capsList.get(rawId)));
                    break;
                case 4:
                    addSticker(loadAssetBitmap(AssetUtils.tattooList.get(rawId)));
                    break;
                case 3:
                    addSticker(loadAssetBitmap(AssetUtils.beardList.get(rawId)));
                    break;
                case 1:
                    addSticker(loadAssetBitmap(AssetUtils.hairList.get(rawId)));
                    break;
                case 0:
                    addSticker(loadAssetBitmap(AssetUtils.glassesList.get(rawId)));
                    break;
            }
        }
        else if (resCode == RESULT_OK && reqCode == 170 && data != null)
        {
            // Effect position from the effect screen, defaulting to 0. The effect is applied to
            // AssetUtils.currentBitmap, the photo without any sticker views, not to the capture
            // taken before launch.
            int filterIndex = data.getIntExtra("mPos", 0);
            Bitmap src = AssetUtils.currentBitmap;
            if (src != null)
            {
                // Stored in baseBitmap so that later flips start from the filtered image.
                baseBitmap = BitmapUtils.applyEffect(filterIndex, src);
                hairImageView.setImageBitmap(baseBitmap);
            }
            hairImageView.invalidate();
        }
        else if (resCode == RESULT_OK && reqCode == 180 && textStickerDraft != null)
        {
            // The styling is read from static AdHelper fields, not from the result Intent. The
            // data argument is not used in this branch.
            CharSequence content = AdHelper.text;
            Shader gradient = AdHelper.shader;
            Spannable styledText = AdHelper.spannable;
            float shadowRadius = AdHelper.shadowRadius;
            float shadowDx = AdHelper.shadowDx;
            float shadowDy = AdHelper.shadowDy;
            int shadowColor = AdHelper.shadowColor;
            Typeface font = AdHelper.typeface;
            // A fresh sticker is built here. textStickerDraft only gates whether this branch runs.
            TextSticker styled = new TextSticker(this);
            if (content != null)
            {
                styled.text = content;
            }
            styled.setTypeface(font);
            // A styled Spannable replaces the plain text and drops any shader. Without one, the
            // paint takes the app theme color.
            if (styledText != null)
            {
                styled.setShader(null);
                styled.text = styledText;
            }
            else
            {
                int primaryColor = getResources().getColor(R.color.app_theme_color);
                styled.textPaint.setColor(primaryColor);
            }
            styled.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            // A gradient overrides the shadow: the shadow set just above is zeroed before the
            // shader is applied.
            if (gradient != null)
            {
                styled.setShadowLayer(0, 0, 0, 0);
                styled.setShader(gradient);
            }
            styled.alignment = Layout.Alignment.ALIGN_CENTER;
            // Called only after the text, typeface, shader and alignment are all set.
            styled.resizeText();
            // textMode is set before the sticker is added. postInvalidate only schedules a redraw,
            // so the redraw happens after addSticker has run.
            stickerView.textMode = true;
            stickerView.postInvalidate();
            stickerView.addSticker(styled);
        }
    }
    /**
     * Back closes one layer at a time: the color panel first, then the opacity panel, then the
     * sticker bottom panel. Closing the bottom panel also deselects stickers and restores the save
     * button. Only when all three are closed does back ask to leave. super.onBackPressed is not
     * called, so the activity finishes only through confirmExit.
     */
    public void onBackPressed()
    {
        if (colorPanel.getVisibility() == View.VISIBLE)
        {
            Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            colorPanel.startAnimation(a);
            colorPanel.setVisibility(View.GONE);
            if (optionsPanel.getVisibility() == View.GONE)
            {
                optionsPanel.setVisibility(View.VISIBLE);
            }
        }
        else if (opacityPanel.getVisibility() == View.VISIBLE)
        {
            Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            opacityPanel.startAnimation(a);
            opacityPanel.setVisibility(View.GONE);
            if (optionsPanel.getVisibility() == View.GONE)
            {
                optionsPanel.setVisibility(View.VISIBLE);
            }
        }
        else if (bottomPanel.getVisibility() == View.VISIBLE)
        {
            deselectAllStickers();
            Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            bottomPanel.startAnimation(a);
            bottomPanel.setVisibility(View.GONE);
            optionsPanel.setVisibility(View.GONE);
            // While a sticker is being edited, the save button is INVISIBLE rather than GONE, so
            // only that state is checked here.
            if (saveButton.getVisibility() == View.INVISIBLE)
            {
                saveButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            confirmExit();
        }
    }
    @Override
    public void onClick(View v)
    {
        // Shared handler for the toolbar and panel buttons. captureLayout and bottomPanel are also
        // registered in onCreate, but their ids have no case here, so their clicks do nothing.
        switch (v.getId())
        {
            case R.id.photo_man_back:
                confirmExit();
                break;
            // Output goes to Downloads/<app_name>/save as img_<millis>.jpg; the millisecond name
            // makes a clash unlikely, and an existing file of that name is deleted first.
            case R.id.image_edit_save:
            {
            // Capturing first deselects every image sticker and clears the text view's selection
            // (see captureBitmap).
            Bitmap main = captureBitmap(captureLayout);
            // mkdirs returns false when the folder already exists, and its result is not checked.
            // A folder that cannot be created surfaces as a failure to open the stream below.
            File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getResources().getString(R.string.app_name) + File.separator + "save");
            appDir.mkdirs();
            File imageFile = new File(appDir, "img_" + System.currentTimeMillis() + ".jpg");
            if (imageFile.exists())
            {
                imageFile.delete();
            }
            try (FileOutputStream writer = new FileOutputStream(imageFile))
            {
                // Quality 100 is the maximum JPEG quality. JPEG has no alpha channel, so
                // transparent parts of the capture lose their transparency.
                main.compress(Bitmap.CompressFormat.JPEG, 100, writer);
                writer.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Nothing was saved: no scan, no stored path and no share screen.
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                break;
            }
            // Asks the media scanner to index the new file, with MediaScanListener passed as the
            // completion callback.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, new MediaScanListener(this));
            String pathSave = imageFile.getAbsolutePath();
            // The saved path is stored under the key gtgt in the default shared preferences, and
            // also travels to the share screen below.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("gtgt",pathSave).apply();
            // After the interstitial step, the temporary files are removed and then the share
            // screen opens.
            showInterstitialThen(this, new Action()
            {
                @Override
                public void run()
                {
                    // When storage is mounted, the .temp folder is cleaned only if it already
                    // exists; otherwise it is created first. In both cases at most one of
                    // temp_select.jpg and temp_crop.jpg is deleted per save, because the second
                    // check is an else-if.
                    boolean isSdAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                    if (isSdAvailable)
                    {
                        File destTemp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getResources().getString(R.string.app_name) + File.separator + ".temp");
                        if (destTemp.exists())
                        {
                            File tempImgFile = new File(destTemp, "temp_select.jpg");
                            File tempImgFile2 = new File(destTemp, "temp_crop.jpg");
                            if (tempImgFile.exists())
                            {
                                tempImgFile.delete();
                            }
                            else if (tempImgFile2.exists())
                            {
                                tempImgFile2.delete();
                            }
                        }
                    }
                    else
                    {
                        File destTemp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getResources().getString(R.string.app_name) + File.separator + ".temp");
                        if (!destTemp.exists())
                        {
                            destTemp.mkdirs();
                        }
                        File tempImgFile = new File(destTemp, "temp_select.jpg");
                        File tempImgFile2 = new File(destTemp, "temp_crop.jpg");
                        if (tempImgFile.exists())
                        {
                            tempImgFile.delete();
                        }
                        else if (tempImgFile2.exists())
                        {
                            tempImgFile2.delete();
                        }
                    }
                    // The share screen receives the absolute path in the pathSave extra.
                    Intent i = new Intent(ManStyles.this, PhotoShare.class);
                    i.putExtra("pathSave", pathSave);
                    startActivity(i);
                }
            });
            break;
            }
            // Mirrors the current image sticker horizontally and keeps its panels open, closing
            // the color and opacity sub-panels. With no current sticker, only the panel changes
            // happen.
            case R.id.flip:
                if (currentSticker != null)
                {
                    System.out.println("cbdsjchsd    2222222");
                    currentSticker.flipHorizontally();
                    if (bottomPanel.getVisibility() == View.GONE)
                    {
                        bottomPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    }
                    bottomPanel.setVisibility(View.VISIBLE);
                }
                if (colorPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    colorPanel.startAnimation(a);
                    colorPanel.setVisibility(View.GONE);
                }
                if (opacityPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    opacityPanel.startAnimation(a);
                    opacityPanel.setVisibility(View.GONE);
                }
                if (optionsPanel.getVisibility() == View.GONE)
                {
                    optionsPanel.setVisibility(View.VISIBLE);
                }
                break;
            // Clears the image and text selections and closes the sticker panels. With no photo
            // loaded, it then only shows a toast. Otherwise it captures the layout into
            // capturedBitmap and, after the interstitial step, opens the effect screen with
            // request 170.
            case R.id.effets_clk:
                if (currentSticker != null)
                {
                    currentSticker.setisIntouch(false);
                }
                if (stickerView != null)
                {
                    stickerView.setLocked(false);
                    stickerView.selectedSticker = null;
                }
                if (bottomPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    bottomPanel.startAnimation(a);
                    bottomPanel.setVisibility(View.GONE);
                    optionsPanel.setVisibility(View.GONE);
                }
                if (AssetUtils.currentBitmap == null)
                {
                    Toast.makeText(this, "Please Pic Image First", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    capturedBitmap = captureBitmap(captureLayout);
                    if (capturedBitmap != null)
                    {
                        showInterstitialThen(this, new Action()
                        {
                            @Override
                            public void run()
                            {
                                Intent intent = new Intent(ManStyles.this, EffectActivity.class);
                                startActivityForResult(intent, 170);
                            }
                        });
                    }
                }
                break;
            // The chooser answers with type and pos extras, which are handled under request 199.
            case R.id.stickers:
                showInterstitialThen(this, new Action()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent(ManStyles.this, Sticker_Selection.class);
                        startActivityForResult(intent, 199);
                    }
                });
                break;
            case R.id.text_sticker:
                showInterstitialThen(this, new Action()
                {
                    @Override
                    public void run()
                    {
                        // The draft is created before the text screen opens so that the
                        // request-180 result passes its non-null check.
                        textStickerDraft = new TextSticker(ManStyles.this);
                        Intent simple = new Intent(ManStyles.this, TextActivity.class);
                        startActivityForResult(simple, 180);
                    }
                });
                break;
            // Toggles the opacity panel and, when opening it, syncs the seek bar to the current
            // sticker. Opacity 0.0 to 1.0 maps to progress 0 to 255; for example 0.5 gives 127.5,
            // which the int cast cuts to 127. Setting the progress fires onProgressChanged, which
            // writes 127/255, about 0.498, back to the sticker.
            case R.id.opacity:
                if (opacityPanel.getVisibility() == View.GONE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    opacityPanel.startAnimation(a);
                    opacityPanel.setVisibility(View.VISIBLE);
                    if (currentSticker != null)
                    {
                        float val = currentSticker.getOpacity();
                        System.out.println("nksjdvsf     " + val);
                        opacitySeekBar.setProgress((int) (val * 255));
                    }
                }
                else
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    opacityPanel.startAnimation(a);
                    opacityPanel.setVisibility(View.GONE);
                }
                // Only one sub-panel stays open: opening either the opacity or the color panel
                // closes the other.
                if (colorPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    colorPanel.startAnimation(a);
                    colorPanel.setVisibility(View.GONE);
                }
                break;
            // Toggles the color picker. Its picks reach currentSticker through
            // StickerAdapter.listener, which is set in onCreate.
            case R.id.color:
                if (colorPanel.getVisibility() == View.GONE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    colorPanel.startAnimation(a);
                    colorPanel.setVisibility(View.VISIBLE);
                }
                else
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    colorPanel.startAnimation(a);
                    colorPanel.setVisibility(View.GONE);
                }
                if (opacityPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    opacityPanel.startAnimation(a);
                    opacityPanel.setVisibility(View.GONE);
                }
                break;
            // Closes every sticker panel and deselects the stickers. The final else-if runs only
            // when the save button was not INVISIBLE and the options bar is still visible.
            case R.id.sel_stk_opt:
                deselectAllStickers();
                if (colorPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    colorPanel.startAnimation(a);
                    colorPanel.setVisibility(View.GONE);
                }
                if (opacityPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    opacityPanel.startAnimation(a);
                    opacityPanel.setVisibility(View.GONE);
                }
                if (bottomPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    bottomPanel.startAnimation(a);
                    bottomPanel.setVisibility(View.GONE);
                    optionsPanel.setVisibility(View.GONE);
                }
                if (saveButton.getVisibility() == View.INVISIBLE)
                {
                    saveButton.setVisibility(View.VISIBLE);
                }
                else if (optionsPanel.getVisibility() == View.VISIBLE)
                {
                    optionsPanel.setVisibility(View.GONE);
                }
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        flipped = true;
        stickerView = findViewById(R.id.main_sticker_view);
        stickerView.setLocked(false);
        stickerView.setShowIcons(true);
        stickerView.setShowBorder(true);
        LoadingDialog loading = new LoadingDialog(this);
        loading.setStyle(1);
        loading.setLabel("Loading");
        loading.setDimAmount(0.5f);
        backButton = findViewById(R.id.photo_man_back);
        hairImageView = findViewById(R.id.hair_style_man);
        exitDialogBuilder = new AlertDialog.Builder(this);
        // The folder names are passed as they stand. onActivityResult looks up the chooser's pos
        // in these static lists.
        AssetUtils.beardList = AssetUtils.listAssets(this, "beard");
        AssetUtils.hairList = AssetUtils.listAssets(this, "hairstyle");
        AssetUtils.glassesList = AssetUtils.listAssets(this, "sunglasses");
        AssetUtils.tattooList = AssetUtils.listAssets(this, "tattoos");
        AssetUtils.capsList = AssetUtils.listAssets(this, "caps");
        // Tapping the title only logs the text view's current sticker.
        findViewById(R.id.mTvTitle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.e(" jk ", "onClick: " + stickerView.getCurrentSticker());
            }
        });
        // Removes every image sticker view and every text sticker. Then, after the interstitial
        // step, it restores the photo from AdHelper.selectedBitmap with effect 0 and clears
        // baseBitmap so that later flips use the restored photo. stickerIdCounter is not reset.
        findViewById(R.id.clear_all).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (currentSticker != null)
                {
                    currentSticker.setisIntouch(false);
                }
                if (stickerView != null)
                {
                    stickerView.setLocked(false);
                    stickerView.selectedSticker = null;
                }
                if (bottomPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    bottomPanel.startAnimation(a);
                    bottomPanel.setVisibility(View.GONE);
                    optionsPanel.setVisibility(View.GONE);
                }
                stickerContainer.removeAllViews();
                stickerContainer.invalidate();
                stickerView.stickers.clear();
                Sticker selected = stickerView.selectedSticker;
                if (selected != null)
                {
                    selected.release();
                    stickerView.selectedSticker = null;
                }
                stickerView.invalidate();
                showInterstitialThen(ManStyles.this, new Action()
                {
                    @Override
                    public void run()
                    {
                        // Any exception while restoring is swallowed, leaving the image view as it
                        // was.
                        try
                        {
                            Bitmap orig = AdHelper.selectedBitmap;
                            if (orig != null)
                            {
                                AssetUtils.currentBitmap = orig;
                                baseBitmap = null;
                                hairImageView.setImageBitmap(BitmapUtils.applyEffect(0, orig));
                            }
                            hairImageView.invalidate();
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                });
            }
        });
        // Drops the sticker selection and closes the sticker panel, then mirrors the photo. It
        // uses baseBitmap when an effect result exists, and AssetUtils.currentBitmap otherwise. If
        // neither source is usable, it shows a toast.
        findViewById(R.id.flip_img).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (currentSticker != null)
                {
                    currentSticker.setisIntouch(false);
                }
                if (stickerView != null)
                {
                    stickerView.setLocked(false);
                    stickerView.selectedSticker = null;
                }
                if (bottomPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    bottomPanel.startAnimation(a);
                    bottomPanel.setVisibility(View.GONE);
                    optionsPanel.setVisibility(View.GONE);
                }
                // First pass: with flipped true on entry, it mirrors and sets flipped to false.
                // The pass in the try block below then sees false, applies an identity copy and
                // sets flipped back to true. Net result per press: one mirror, with flipped true
                // again afterwards.
                if (baseBitmap != null)
                {
                    Matrix matrix = new Matrix();
                    if (flipped)
                    {
                        flipped = false;
                        Log.e(" jk ", "flipBitmap:horizontal ");
                        matrix.setScale(-1f, 1f);
                        // createBitmap re-anchors the transformed bounds at the origin, so this
                        // translation does not shift the output.
                        matrix.postTranslate(baseBitmap.getWidth(), baseBitmap.getHeight());
                    }
                    else
                    {
                        flipped = true;
                        Log.e(" jk ", "flipBitmap:vertical ");
                    }
                    baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), matrix, true);
                    hairImageView.setImageBitmap(baseBitmap);
                }
                else if (AdHelper.selectedBitmap != null && AssetUtils.currentBitmap != null)
                {
                    Matrix matrix = new Matrix();
                    if (flipped)
                    {
                        flipped = false;
                        Log.e(" jk ", "flipBitmap:horizontal ");
                        matrix.setScale(-1f, 1f);
                        matrix.postTranslate(AssetUtils.currentBitmap.getWidth(), AssetUtils.currentBitmap.getHeight());
                    }
                    else
                    {
                        flipped = true;
                        Log.e(" jk ", "flipBitmap:vertical ");
                        // Reached only when flipped is false on entry. It restarts from the photo
                        // stored in AssetUtils.originalBitmap.
                        AssetUtils.currentBitmap = AssetUtils.originalBitmap;
                    }
                    Bitmap bitmap = AssetUtils.currentBitmap;
                    Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    AssetUtils.currentBitmap = flippedBitmap;
                    hairImageView.setImageBitmap(flippedBitmap);
                }
                else
                {
                    Toast.makeText(ManStyles.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Second pass over the same sources. Here the matrix stays identity whenever the
                // first pass left flipped false. If currentBitmap is null, reading its size
                // throws, and the catch below swallows it.
                try
                {
                    if (baseBitmap != null)
                    {
                        Matrix matrix = new Matrix();
                        if (flipped)
                        {
                            flipped = false;
                            Log.e(" jk ", "flipBitmap:horizontal ");
                            matrix.setScale(-1f, 1f);
                            matrix.postTranslate(baseBitmap.getWidth(), baseBitmap.getHeight());
                        }
                        else
                        {
                            flipped = true;
                            Log.e(" jk ", "flipBitmap:vertical ");
                        }
                        baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), matrix, true);
                        hairImageView.setImageBitmap(baseBitmap);
                    }
                    else if (AdHelper.selectedBitmap != null)
                    {
                        Bitmap bitmap;
                        Bitmap source = AssetUtils.currentBitmap;
                        Matrix m = new Matrix();
                        if (flipped)
                        {
                            flipped = false;
                            Log.e(" jk ", "flipBitmap:horizontal ");
                            m.setScale(-1f, 1f);
                            m.postTranslate(source.getWidth(), source.getHeight());
                        }
                        else
                        {
                            flipped = true;
                            Log.e(" jk ", "flipBitmap:vertical ");
                        }
                        bitmap = AssetUtils.currentBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
                        hairImageView.setImageBitmap(bitmap);
                    }
                }
                catch (Exception exception)
                {
                }
            }
        });
        stickersButton = findViewById(R.id.stickers);
        textStickerButton = findViewById(R.id.text_sticker);
        ImageView stickerIcon = findViewById(R.id.sticker_icon);
        TextView stickerLabel = findViewById(R.id.sticker_txt);
        stickerContainer = findViewById(R.id.relative_stcker);
        captureLayout = findViewById(R.id.capture_photo_rel_layout);
        colorPanel = findViewById(R.id.pick_color);
        colorRecycler = findViewById(R.id.pick_color_rec);
        saveButton = findViewById(R.id.image_edit_save);
        bottomPanel = findViewById(R.id.bottom_relative2);
        flipButton = findViewById(R.id.flip);
        colorButton = findViewById(R.id.color);
        opacityButton = findViewById(R.id.opacity);
        opacityPanel = findViewById(R.id.seekbar_opacity_radius1);
        opacitySeekBar = findViewById(R.id.opacity_seekbar);
        optionsPanel = findViewById(R.id.sel_stk_opt);
        optionsPanel.setOnClickListener(this);
        effectsButton = findViewById(R.id.effets_clk);
        // Looks up the same view id as colorButton, so both fields refer to one view, which is
        // given the same listener twice.
        colorTabButton = findViewById(R.id.color);
        try
        {
            // The photo picked earlier arrives through the static AdHelper.selectedBitmap. It
            // becomes both the working bitmap and the original that the flip handler can reset to.
            // If it is null, the existing AssetUtils bitmaps are kept and shown.
            Bitmap base = AdHelper.selectedBitmap;
            if (base != null)
            {
                AssetUtils.currentBitmap = base;
                AssetUtils.originalBitmap = base;
            }
        }
        catch (Exception exception)
        {
        }
        hairImageView.setImageBitmap(AssetUtils.currentBitmap);
        // Work that depends on the measured layout is handed to LayoutReadyListener, which the
        // view tree calls on global layout passes.
        captureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, captureLayout, AssetUtils.currentBitmap));
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pickerAdapter = new StickerAdapter(this);
        colorRecycler.setAdapter(pickerAdapter);
        // Color picks go through a static listener on StickerAdapter. The callback uses
        // currentSticker without a null check, so it needs a sticker to have been added or tapped
        // first.
        StickerAdapter.Listener pickerListener = new StickerAdapter.Listener()
        {
            @Override
            public void onColorSelected(int color)
            {
                currentSticker.setColor(color);
            }
        };
        StickerAdapter.listener = pickerListener;
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress maps linearly to opacity: 255 gives 1.0, 128 gives about 0.502 and 0
                // gives 0.0. Like the color callback, this needs currentSticker to be set.
                float value = progress / 255.0f;
                System.out.println("ncdnks   " + value);
                currentSticker.setOpacity(value);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        // Any touch on the photo area deselects the stickers and hides their panel. Returning
        // false lets the view's own touch handling, and so its click listener, still run.
        captureLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View view, MotionEvent event) {
                deselectAllStickers();
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    bottomPanel.startAnimation(a);
                    bottomPanel.setVisibility(View.GONE);
                    optionsPanel.setVisibility(View.GONE);
                }
                if (saveButton.getVisibility() == View.INVISIBLE) {
                    saveButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        backButton.setOnClickListener(this);
        captureLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        opacityButton.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        textStickerButton.setOnClickListener(this);
        colorTabButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        FrameLayout bannerFrame = findViewById(R.id.google_banner);
        final BaseAdView bannerView = new AdView(this);
        bannerView.setAdUnitId("");
        bannerFrame.addView(bannerView);
        AdRequest request = new AdRequest.Builder().build();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // The adaptive banner width is the screen width in dp. For example, 1080 px at density
        // 2.75 is 392.7, which the cast truncates to 392.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        bannerView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,widthDp));
        bannerView.setAdListener(new BannerAdListener(this, bannerFrame));
        bannerView.loadAd(request);
    }
    /**
     * Renders the container through its drawing cache and returns a separate bitmap. The copy is
     * needed because disabling the cache right afterwards destroys the cached bitmap. Image
     * stickers are deselected and the text selection cleared before rendering.
     */
    public Bitmap captureBitmap(RelativeLayout container)
    {
        deselectAllStickers();
        stickerView.selectedSticker = null;
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(container.getDrawingCache());
        container.setDrawingCacheEnabled(false);
        return bitmap;
    }
    /**
     * Runs the action after an interstitial attempt. Offline, the action runs at once. If the load
     * fails, or the callback gets a null ad, the action runs after the dialog closes. If an ad is
     * shown, the action is not run here; the full-screen callback InterstitialCallback receives
     * this load callback instead.
     */
    public void showInterstitialThen(Activity activity, final Action action)
    {
        boolean isConnected = AdHelper.isNetworkAvailable(activity);
        if (isConnected)
        {
            final LoadingDialog loading = new LoadingDialog(activity);
            loading.setStyle(1);
            loading.setLabel("Loading");
            loading.setDimAmount(0.5f);
            loading.setCancellable(false);
            // The loading dialog is closed by dismiss() in both load callbacks, so the action never
            // starts under it.
            loading.animateSpeed = 1;
            loading.show();
            InterstitialAd.load(activity, "", new AdRequest.Builder().build(), new InterstitialAdLoadCallback()
            {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    loading.dismiss();
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
                    }
                    else
                    {
                        action.run();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loading.dismiss();
                    // The failure is logged under the googleinter--- tag and the action still
                    // runs, so a failed load does not block the step it guards.
                    Log.d("googleinter---", loadAdError.getMessage());
                    action.run();
                }
            });
        }
        else
        {
            action.run();
        }
    }
    /**
     * Adds a new image sticker view on top of the container and makes it current and selected. It
     * hides the save button and opens the sticker panels. Ids come from the pre-incremented
     * stickerIdCounter, so the first sticker gets 1 and the next 2, and ids keep rising after
     * clear_all.
     */
    public void addSticker(Bitmap bitmap)
    {
        // Deselection runs before the new view is added, so the later setisIntouch(true) leaves
        // only the new sticker in touch state.
        deselectAllStickers();
        ImageSticker newSticker = new ImageSticker(getApplicationContext(), bitmap);
        stickerContainer.addView(newSticker);
        int nextId = ++stickerIdCounter;
        newSticker.setId(nextId);
        currentSticker = newSticker;
        stickerContainer.invalidate();
        stickerContainer.requestLayout();
        stickerContainer.postInvalidate();
        currentSticker = newSticker;
        System.out.println("jkcsdj       "+newSticker.getOpacity());
        if (saveButton.getVisibility() == View.VISIBLE)
        {
            saveButton.setVisibility(View.INVISIBLE);
        }
        if (bottomPanel.getVisibility() == View.GONE)
        {
            bottomPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
            bottomPanel.setVisibility(View.VISIBLE);
        }
        if (optionsPanel.getVisibility() == View.GONE)
        {
            optionsPanel.setVisibility(View.VISIBLE);
        }
        // This listener does not remove the view or clear currentSticker; it only deselects the
        // stickers and closes the panels.
        newSticker.setOperationListener(new ImageSticker.OperationListener()
        {
            @Override
            public void onDeleteClick()
            {
                deselectAllStickers();
                if (colorPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    colorPanel.startAnimation(a);
                    colorPanel.setVisibility(View.GONE);
                }
                if (opacityPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    opacityPanel.startAnimation(a);
                    opacityPanel.setVisibility(View.GONE);
                }
                if (bottomPanel.getVisibility() == View.VISIBLE)
                {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    bottomPanel.startAnimation(a);
                    bottomPanel.setVisibility(View.GONE);
                    optionsPanel.setVisibility(View.GONE);
                }
                if (saveButton.getVisibility() == View.INVISIBLE)
                {
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        newSticker.setisIntouch(true);
        // A tap makes this sticker current and syncs the opacity bar to it, which also writes the
        // value back through onProgressChanged. It then reopens the sticker panel and hides the
        // save button.
        newSticker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                System.out.println("njckkcd      "+newSticker.getId());
                if (stickerView != null)
                {
                    stickerView.setLocked(false);
                    stickerView.selectedSticker = null;
                }
                // Tapping a sticker that is already in touch state leaves the other stickers as
                // they are.
                if (!newSticker.getIsInTouch())
                {
                    deselectAllStickers();
                    newSticker.setisIntouch(true);
                }
                currentSticker = newSticker;
                if (currentSticker != null)
                {
                    float val = currentSticker.getOpacity();
                    System.out.println("nksjdvsf     " + val);
                    opacitySeekBar.setProgress((int) (val * 255));
                }
                if (bottomPanel.getVisibility() == View.GONE)
                {
                    bottomPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    bottomPanel.setVisibility(View.VISIBLE);
                    optionsPanel.setVisibility(View.VISIBLE);
                }
                if (saveButton.getVisibility() == View.VISIBLE)
                {
                    saveButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * Reuses the builder from onCreate, setting the same message and buttons again and creating a
     * new dialog on each call. Because it is not cancelable, back presses and outside taps leave
     * it open; only Yes, which finishes the activity, or No closes it.
     */
    public void confirmExit()
    {
        exitDialogBuilder.setMessage("are you sure ? you want to back.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = exitDialogBuilder.create();
        alertDialog.setTitle(R.string.app_name);
        alertDialog.show();
    }
    /**
     * Acts only on ImageSticker children of stickerContainer; other child views are skipped. Text
     * stickers in stickerView are not affected.
     */
    public void deselectAllStickers()
    {
        for (int i = 0; i < stickerContainer.getChildCount(); i++)
        {
            if (stickerContainer.getChildAt(i) instanceof ImageSticker)
            {
                ImageSticker sticker = (ImageSticker) stickerContainer.getChildAt(i);
                sticker.disableAll();
                sticker.setisIntouch(false);
            }
        }
    }
    /**
     * Opens the named file from the app's assets and decodes it. If opening fails, the error is
     * logged, the stream stays null and decodeStream(null) returns null, so the caller gets null.
     * A failure while closing the stream is only logged.
     */
    public Bitmap loadAssetBitmap(String filename)
    {
        AssetManager manager = getAssets();
        InputStream stream = null;
        try
        {
            stream = manager.open(filename);
        }
        catch (Exception e)
        {
            Log.e("not", "work");
        }
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (Exception e)
            {
                Log.e("not", "work");
            }
        }
        return bitmap;
    }
}
