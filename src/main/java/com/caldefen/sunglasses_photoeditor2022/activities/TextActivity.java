/*
 * Builds a screen where the user types text in a dialog and then styles it with fonts, a colour
 * bar, gradient presets, texture shaders and shadow controls. Each style control writes into the
 * shared draft sticker in ManStyles.textStickerDraft. Four panels (fonts, colour, shadow,
 * textures) are toggled by buttons, and opening one hides the other three. While the add-text
 * prompt is still visible, every panel button and the save button refuse with a toast. Saving
 * copies the draft's text, typeface, shader and shadow into static fields on AdHelper and finishes
 * with RESULT_OK.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sticker.Sticker;
import sticker.TextSticker;

import com.caldefen.sunglasses_photoeditor2022.ColorSeekBar;
import com.caldefen.sunglasses_photoeditor2022.R;
import com.caldefen.sunglasses_photoeditor2022.stickerviewfortext.StickerViewText;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;

import utils.AdHelper;
import utils.AssetUtils;

import ads.BannerAdListener;
import listeners.DialogCloseListener;
import listeners.DialogDoneListener;
import listeners.DialogKeyListener;

import adapters.GradientAdapter;
import adapters.ShaderAdapter;

/**
 * Implements both adapter callbacks so the gradient and texture lists report a tapped position
 * back here; the activity owns every panel view and the shadow values those panels share.
 */
@SuppressLint("WrongConstant")
public class TextActivity extends BaseActivity implements ShaderAdapter.ShaderListener, GradientAdapter.GradientListener {

    /**
     * Holds the draft sticker on screen; style handlers call setLocked(false) on it before
     * changing the draft.
     */
    public StickerViewText stickerView;

    public TextView addTextView;
    public Sticker sticker;

    /**
     * Reassigned each time the add-text dialog opens, so it points at that dialog's input field;
     * it stays null until the first dialog is shown.
     */
    public EditText textInput;

    public RecyclerView fontRecycler;
    public LinearLayout fontLayout;

    /**
     * Each name is loaded from the assets "fonts/" folder by FontAdapter, and the array length is
     * the font list's item count, so adding a name adds a row.
     */
    public String[] fontFiles = new String[]{"font_1.ttf", "font_2.ttf", "font_3.ttf", "font_4.ttf", "font_5.ttf", "font_6.ttf", "font_7.ttf", "font_8.ttf", "font_9.ttf", "font_10.ttf", "font_11.ttf", "font_12.ttf", "font_13.ttf", "font_14.ttf", "font_15.ttf", "font_16.ttf", "font_17.ttf", "font_18.ttf", "font_19.ttf", "font_20.ttf"};

    /**
     * onGradientSelected reads entries 1 to 6, 8, 9, 10 and 12 by position, so keep this order
     * stable.
     */
    public String[] colorHexes = new String[]{"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3", "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83", "#FF9966", "#7FFFD4", "#008B8B", "#872657", "#FF1C00", "#002147"};


    public LinearLayout textColorLayout;
    public ColorSeekBar textColorPicker;

    public RecyclerView gradientRecycler;

    public LinearLayout textShadowLayout;
    /**
     * Shared by the intensity bar, both offset bars and the shadow colour bar, so each control
     * resends all four current values to setShadow; all start at 0.
     */
    public int shadowIntensity, shadowOffsetX, shadowOffsetY, shadowColor;
    /**
     * Kept as fields so onCreate can give both bars their starting progress of 10 before attaching
     * listeners.
     */
    public SeekBar shadowXSeekBar, shadowYSeekBar;


    public RecyclerView shadersRecycler;
    public LinearLayout shadersLayout;
    /**
     * Static and replaced in onCreate by the "textureImg" asset listing; onShaderSelected indexes
     * it with the ShaderAdapter position, so the list and the adapter must hold the same entries
     * in the same order.
     */
    public static ArrayList<String> textureImages = new ArrayList<>();

    /**
     * Each case builds a two-colour vertical LinearGradient from y=0 to y=50 with MIRROR tiling,
     * so the colours reflect back every 50 pixels: y=75 gets the same colour as y=25. Positions 0
     * to 16 each set a preset and redraw; anything else changes nothing.
     */
    @Override
    public void onGradientSelected(int position) {

        switch (position) {


            case 0:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                // Each gradient case redraws the sticker view itself, so the new shader shows at
                // once.
                stickerView.invalidate();
                break;
            case 1:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#031cbc")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 2:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 3:
                // Takes its stops from colorHexes[3] and [4], so reordering that array changes
                // this preset.
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor(colorHexes[3]), Color.parseColor(colorHexes[4])}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 4:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;

            case 5:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor(colorHexes[5]), Color.parseColor(colorHexes[6])}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 6:
                // The first stop is colorHexes[12] and the second is [8], not two neighbouring
                // entries as in cases 3 and 5.
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor(colorHexes[12]), Color.parseColor(colorHexes[8])}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 7:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor(colorHexes[9]), Color.parseColor(colorHexes[10])}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 8:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#0b89d3"), Color.parseColor("#24e0f9")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 9:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#ffff00"), Color.parseColor("#ff7900")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 10:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor(colorHexes[1]), Color.parseColor(colorHexes[2])}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 11:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#7518a2"), Color.parseColor("#ffba4d")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 12:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#b721ff"), Color.parseColor("#21d4fd")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 13:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#73ff4d"), Color.parseColor("#1488a1")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 14:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#75102e")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 15:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#55a0ff"), Color.parseColor("#c160ff")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;
            case 16:
                ManStyles.textStickerDraft.setShader(new LinearGradient(0.f, 0.f, 0.f, 50.0f, new int[]{Color.parseColor("#ff6094"), Color.parseColor("#9c32e5")}, new float[]{0, 1}, Shader.TileMode.MIRROR));
                stickerView.invalidate();
                break;


            // Any position past 16 returns without touching the draft or redrawing.
            default:
                return;
        }

    }

    /**
     * Position 0 is the reset entry: it removes the shader and the shadow and restores the theme
     * colour. Any other position decodes the texture asset at that index and tiles it across the
     * text. Both branches send setShadow(0, 0, 0, 0) but leave the shadowIntensity and offset
     * fields as they were, so the next shadow bar move brings the old values back.
     */
    @Override
    public void onShaderSelected(int position) {

        if (position == 0) {
            stickerView.setLocked(false);
            ManStyles.textStickerDraft.setShader(null);

            ManStyles.textStickerDraft.setShadow(0.0f, 0.0f, 0.0f, 0);
            // Once the shader is removed, the paint's plain colour is drawn again, so it is reset
            // to the app theme colour.
            ManStyles.textStickerDraft.textPaint.setColor(getResources().getColor(R.color.app_theme_color));
        } else {
            stickerView.setLocked(false);
            ManStyles.textStickerDraft.setShadow(0.0f, 0.0f, 0.0f, 0);
            InputStream istr = null;
            // The position is used directly as a list index, so it must fall between 0 and
            // textureImages.size() - 1.
            String assetPath = textureImages.get(position);
            AssetManager assetManager = getAssets();
            try {
                //open file
                istr = assetManager.open(assetPath);
            }catch (Exception es) {

                Log.e("not","work");
            }
            //get bitmap from image
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            // The stream is closed only when opening it succeeded; decodeStream has already read
            // it by this point.
            if (istr != null) {
                try {
                    istr.close();
                } catch (Exception es) {
                    Log.e("not", "work");
                }
            }

            // REPEAT on both axes tiles the bitmap, so a texture smaller than the text repeats
            // across it; unlike the gradient cases, no invalidate follows.
            ManStyles.textStickerDraft.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);



        ImageView backbutton = findViewById(R.id.online_back);
        backbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addTextView = findViewById(R.id.mTvAddText);
        addTextView.setVisibility(View.VISIBLE);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible add-text prompt is taken to mean no text exists yet, so saving is
                // refused.
                if (addTextView.getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    if (stickerView != null) {
                        // The result carries no data, only RESULT_OK: the editor rebuilds the
                        // sticker from the text and style left in AdHelper.
                        TextSticker draft = ManStyles.textStickerDraft;
                        AdHelper.text = draft.text;
                        // Only text that already carries spans, such as text recoloured by the
                        // colour bar, is passed on as a Spannable; plain text leaves
                        // AdHelper.spannable null.
                        AdHelper.spannable = draft.text instanceof Spannable ? (Spannable) draft.text : null;
                        AdHelper.typeface = draft.textPaint.getTypeface();
                        AdHelper.shader = draft.textPaint.getShader();
                        // These Paint getters read back what the last setShadow call left on the
                        // draft's paint, including the zeros left after a texture pick.
                        AdHelper.shadowRadius = draft.textPaint.getShadowLayerRadius();
                        AdHelper.shadowDx = draft.textPaint.getShadowLayerDx();
                        AdHelper.shadowDy = draft.textPaint.getShadowLayerDy();
                        AdHelper.shadowColor = draft.textPaint.getShadowLayerColor();
                        setResult(RESULT_OK);
                        finish();
                    }

                }

            }
        });

        stickerView = findViewById(R.id.main_sticker_view);
        // Unlocked, with no handle icons and no border, so only the text itself is drawn.
        stickerView.setLocked(false);
        stickerView.setShowIcons(false);
        stickerView.setShowBorder(false);

        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(TextActivity.this);
                // requestFeature must be called before setContentView adds the content; calling it
                // afterwards throws.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                dialog.setContentView(R.layout.dialog_add_text);

                // A zero dim amount leaves the screen behind undimmed, and the transparent
                // background below means only the dialog layout itself is visible.
                dialog.getWindow().getAttributes().dimAmount = 0.0f;
                // Not cancelable, so the back key and outside touches do not close it; it closes
                // through the close icon, the done button or the key listener.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);

                ImageView iv_close = dialog.findViewById(R.id.mIvClose);

                iv_close.setOnClickListener(new DialogCloseListener(TextActivity.this, dialog));

                textInput = dialog.findViewById(R.id.edittext_dialog);
                textInput.setFocusable(true);
                textInput.requestFocus();
                dialog.findViewById(R.id.donetext_button).setOnClickListener(new DialogDoneListener(TextActivity.this, dialog));

                dialog.show();
                // The key listener is attached after show and handles keys while the dialog is
                // open.
                dialog.setOnKeyListener(new DialogKeyListener(TextActivity.this));

                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the soft keyboard for the focused input right away; with
                // HIDE_IMPLICIT_ONLY, an already open keyboard is hidden only if it was shown
                // implicitly.
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            }
        });

        fontLayout = findViewById(R.id.font_recycler_layout);

        findViewById(R.id.fonts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This check and the toggle below are repeated in the colour, shadow and texture
                // buttons; they differ only in which panel is shown and which three are hidden.
                if (addTextView.getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                } else {

                    if (fontLayout.getVisibility() == View.VISIBLE) {
                        fontLayout.setVisibility(View.GONE);
                    } else {
                        // shadersLayout is only assigned further down in onCreate; that works
                        // because this listener runs on a click after onCreate has returned.
                        shadersLayout.setVisibility(View.GONE);
                        textShadowLayout.setVisibility(View.GONE);
                        textColorLayout.setVisibility(View.GONE);
                        fontLayout.setVisibility(View.VISIBLE);
                    }


                }
            }


        });

        fontRecycler = findViewById(R.id.text_font_recycler);

        fontRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        // Starts with font 0 highlighted.
        fontRecycler.setAdapter(new FontAdapter(0, getApplicationContext(), "ABC"));

        textColorLayout = findViewById(R.id.text_color_layout);
        findViewById(R.id.color_clk_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (addTextView.getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    if (textColorLayout.getVisibility() == View.VISIBLE) {
                        textColorLayout.setVisibility(View.GONE);
                    } else {
                        shadersLayout.setVisibility(View.GONE);
                        textShadowLayout.setVisibility(View.GONE);
                        fontLayout.setVisibility(View.GONE);
                        textColorLayout.setVisibility(View.VISIBLE);
                    }

                }


            }
        });


        textColorPicker = findViewById(R.id.preview_textcolor);

        // The bar is configured with 100 positions, a 30-unit thumb and the material_colors seed
        // array before its listener is set.
        textColorPicker.setMaxPosition(100);
        textColorPicker.setThumbHeight(30);
        textColorPicker.setColorSeeds(R.array.material_colors);
        textColorPicker.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int position, int color, int value) {
                // Position 0 of the bar is ignored, so the first slot never recolours the text.
                if (position != 0) {
                    stickerView.setLocked(false);
                    // A shader replaces the paint's fill colour, so it is cleared first; otherwise
                    // the colour spans would not show.
                    ManStyles.textStickerDraft.setShader(null);
                    Sticker sticker = stickerView.getCurrentSticker();

                    // When the sticker view has a current TextSticker, the draft is switched to
                    // it, so later style calls edit that sticker.
                    if (sticker instanceof TextSticker) {
                        ManStyles.textStickerDraft = (TextSticker) sticker;
                    }
                    SpannableString spannableString = new SpannableString(ManStyles.textStickerDraft.text.toString());
                    // Adds one span per character, each covering [i, i+1) in the same colour: "Hi"
                    // gets spans 0–1 and 1–2.
                    for (int i = 0; i < ManStyles.textStickerDraft.text.length(); i++) {
                        spannableString.setSpan(new ForegroundColorSpan(value), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The coloured text is stored in both places so AdHelper.spannable and the
                    // sticker hold the same spans.
                    AdHelper.spannable = spannableString;
                    ManStyles.textStickerDraft.text = spannableString;
                    // The text is resized after it is replaced; unlike the gradient cases, this
                    // handler does not redraw the view itself.
                    ManStyles.textStickerDraft.resizeText();

                }
            }
        });

        gradientRecycler = findViewById(R.id.gradient_text_recycler);

        gradientRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        gradientRecycler.setAdapter(new GradientAdapter(this));

        textShadowLayout = findViewById(R.id.text_shadow_layout);
        findViewById(R.id.shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addTextView.getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    if (textShadowLayout.getVisibility() == View.VISIBLE) {
                        textShadowLayout.setVisibility(View.GONE);
                    } else {
                        shadersLayout.setVisibility(View.GONE);
                        fontLayout.setVisibility(View.GONE);
                        textColorLayout.setVisibility(View.GONE);
                        textShadowLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ColorSeekBar shadowColorBar = findViewById(R.id.text_color_shadow);
        shadowColorBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int position, int color, int value) {
                if (position != 0) {
                    stickerView.setLocked(false);
                    ManStyles.textStickerDraft.setShader(null);
                    // The colour is stored before branching, so later intensity and offset changes
                    // reuse it.
                    shadowColor = value;
                    // The else branch runs when any of the three values is zero. For example,
                    // intensity 5 with X offset 3 and Y offset 0 (bar centred) resets all three to
                    // 1, 2 and 2.
                    if (!(shadowOffsetX == 0 || shadowOffsetY == 0 || shadowIntensity == 0)) {
                        shadowColor = value;
                        ManStyles.textStickerDraft.setShadow(shadowIntensity, shadowOffsetX, shadowOffsetY, shadowColor);

                    } else {
                        // no shadow set up yet: fall back to a small default shadow
                        shadowIntensity = 1;
                        shadowOffsetX = 2;
                        shadowOffsetY = 2;
                        ManStyles.textStickerDraft.setShadow(1.0f, 2.0f, 2.0f, value);

                    }
                }
            }
        });


        ((SeekBar) findViewById(R.id.shadow_intencity)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                stickerView.setLocked(false);
                // Progress is passed straight through as the first setShadow argument, so progress
                // 0 sends 0.
                shadowIntensity = i;
                ManStyles.textStickerDraft.setShadow(i, shadowOffsetX, shadowOffsetY, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowXSeekBar = findViewById(R.id.shadow_x);
        // The progress is set before the listener is attached, so this does not fire it, and
        // shadowOffsetX stays 0, which matches the centred thumb.
        shadowXSeekBar.setProgress(10);

        // progress 10 is the centre, so the offset is progress - 10
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                stickerView.setLocked(false);
                if (i < 10) {
                    // (i + 10) - 20 equals i - 10 in both branches: progress 3 gives -7 and
                    // progress 17 gives 7.
                    shadowOffsetX = (i + 10) - 20;
                    ManStyles.textStickerDraft.setShadow(shadowIntensity, shadowOffsetX, shadowOffsetY, shadowColor);
                } else if (i > 10) {
                    shadowOffsetX = (i + 10) - 20;
                    ManStyles.textStickerDraft.setShadow(shadowIntensity, shadowOffsetX, shadowOffsetY, shadowColor);
                } else {
                    shadowOffsetX = 0;
                    ManStyles.textStickerDraft.setShadow(shadowIntensity, shadowOffsetX, shadowOffsetY, shadowColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowYSeekBar = findViewById(R.id.shadow_y);
        // Same mapping as the X bar: progress 4 gives a Y offset of -6 and progress 10 gives 0.
        shadowYSeekBar.setProgress(10);
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                stickerView.setLocked(false);
                if (i < 10) {
                    shadowOffsetY = (i + 10) - 20;
                    ManStyles.textStickerDraft.setShadow(shadowIntensity, shadowOffsetX, shadowOffsetY, shadowColor);
                } else if (i > 10) {
                    shadowOffsetY = (i + 10) - 20;
                    ManStyles.textStickerDraft.setShadow(shadowIntensity, shadowOffsetX, shadowOffsetY, shadowColor);
                } else {
                    shadowOffsetY = 0;
                    ManStyles.textStickerDraft.setShadow(shadowIntensity, shadowOffsetX, shadowOffsetY, shadowColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        findViewById(R.id.shaders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (addTextView.getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                } else {



                    if (shadersLayout.getVisibility() == View.VISIBLE) {
                        shadersLayout.setVisibility(View.GONE);
                    } else {
                        fontLayout.setVisibility(View.GONE);
                        textColorLayout.setVisibility(View.GONE);
                        textShadowLayout.setVisibility(View.GONE);
                        shadersLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        });


        // Assigned after the panel button listeners that read it; those only run after onCreate
        // returns.
        shadersLayout = findViewById(R.id.shaders_recycler_layout);

        shadersRecycler = findViewById(R.id.shaders_recycler);
        shadersRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        // Fills the static list before the adapter is built from it, so adapter positions match
        // list indices.
        textureImages = AssetUtils.listAssets(TextActivity.this, "textureImg");

        shadersRecycler.setAdapter(new ShaderAdapter(this, textureImages, 5));


        FrameLayout adContainerView = findViewById(R.id.google_banner);

        AdView adView = new AdView(this);
        adView.setAdUnitId("");
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for the screen width in dp.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdSize(adSize);

        // The listener gets the container as well as the activity.
        adView.setAdListener(new BannerAdListener(TextActivity.this, adContainerView));

        adView.loadAd(adRequest);

    }

    /**
     * As an inner class it reads fontFiles directly. Taps on a row go to FontClickListener with
     * this adapter and the row's position, and selectedPosition marks which row is highlighted.
     */
    public class FontAdapter extends RecyclerView.Adapter {

        public Context context;

        public LayoutInflater inflater;

        public int selectedPosition = 0;

        /**
         * The position becomes the highlighted row; the context is used for inflation and for
         * loading font assets.
         */
        public FontAdapter(int position, Context context, String string) {
            this.selectedPosition = position;
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated with a null parent, so the row is not attached to the RecyclerView here.
            final View view = inflater.inflate(R.layout.recycle_layout_text, null);


            return new FontViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

            ((FontViewHolder) viewHolder).label.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));
            ((FontViewHolder) viewHolder).label.setOnClickListener(new FontClickListener(this, position));

            // Only the background marks the selected row; the text stays white either way.
            if (selectedPosition == position) {

                ((FontViewHolder) viewHolder).label.setBackgroundResource(R.drawable.custombg_text);
                ((FontViewHolder) viewHolder).label.setTextColor(Color.WHITE);
            } else {

                ((FontViewHolder) viewHolder).label.setBackgroundResource(R.drawable.custombg_text2);
                ((FontViewHolder) viewHolder).label.setTextColor(Color.WHITE);
            }

        }

        @Override
        public int getItemCount() {
            // One row per font file, 20 in all.
            return fontFiles.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {

            public final TextView label;


            public FontViewHolder(View view) {
                super(view);
                // The row's label both shows the font preview and receives the tap listener.
                label = view.findViewById(R.id.effect_text);

            }

        }

    }


}
