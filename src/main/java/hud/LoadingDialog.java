/*
 * Wraps a title-less Dialog inflated from dialog_loading into a progress HUD. Callers adjust its
 * spinner, label, dim amount and cancellability through setters, or reach the dialog and its two
 * views directly through the public fields. The constructor makes the window background
 * transparent and turns on dimming, so only the rounded panel shows, over a darkened screen.
 */
package hud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldefen.sunglasses_photoeditor2022.KprogressHUD.BackgroundLayout;
import com.caldefen.sunglasses_photoeditor2022.R;

/**
 * A modal progress HUD: a spinner and a label on a rounded BackgroundLayout.
 */
public class LoadingDialog {
    public final Dialog dialog;
    public final ProgressBar progress;
    public final TextView label;
    /**
     * Spinner speed factor kept for callers; the platform spinner keeps its own pace.
     */
    public int animateSpeed = 1;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // A transparent window background leaves only the BackgroundLayout's rounded panel
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dimming is switched on here so that setDimAmount has a visible effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progress = dialog.findViewById(R.id.progress);
        label = dialog.findViewById(R.id.label);
        BackgroundLayout background = dialog.findViewById(R.id.background);
        background.setBaseColor(context.getResources().getColor(R.color.kprogresshud_default_color));
        background.setCornerRadius(10);
    }

    /**
     * Style 0 shows the label alone, any other style the spinner above it.
     */
    public void setStyle(int style) {
        progress.setVisibility(style == 0 ? View.GONE : View.VISIBLE);
    }

    public void setLabel(String text) {
        label.setText(text);
        // A null text hides the label, so with style 1 the spinner stands alone.
        label.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setDimAmount(float amount) {
        dialog.getWindow().setDimAmount(amount);
    }

    public void setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The guard makes dismissing a HUD that is closed or was never shown do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
