/*
 * Draws a LinearLayout's background as a single-colour rounded rectangle. Each setter stores its
 * value in a field and rebuilds a new GradientDrawable from both fields through applyBackground.
 */
package com.caldefen.sunglasses_photoeditor2022.KprogressHUD;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caldefen.sunglasses_photoeditor2022.R;

import helper.DensityUtils;

public class BackgroundLayout extends LinearLayout {
    public int baseColor;
    public float cornerRadius;



    /**
     * Runs while cornerRadius still holds its default 0, so the first background uses the resource
     * default colour with square corners. baseColor stays 0 until setBaseColor is called, and
     * setCornerRadius reads that field.
     */
    public BackgroundLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        applyBackground(getContext().getResources().getColor(R.color.kprogresshud_default_color), cornerRadius);
    }

    @SuppressLint("WrongConstant")
    public final void applyBackground(int baseColor, final float cornerRadius) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(baseColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        setBackground(gradientDrawable);
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        applyBackground(baseColor, cornerRadius);
    }

    public void setCornerRadius(float cornerRadius) {
        // Stores the converted pixel radius rather than the argument, so later setBaseColor calls
        // reuse the converted value.
        this.cornerRadius = DensityUtils.dpToPixel(cornerRadius, getContext());
        applyBackground(baseColor, this.cornerRadius);
    }

}
