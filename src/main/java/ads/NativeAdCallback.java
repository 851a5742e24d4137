/*
 * Shows a loaded native ad as a single headline TextView inside a frame, replacing any earlier
 * content and making the frame visible. The isDestroyed check skips all view work once the hosting
 * activity is gone.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Puts a loaded native ad into its frame, unless the screen has gone meanwhile.
 */
public class NativeAdCallback implements NativeAd.OnNativeAdLoadedListener {
    public final Activity activity;
    public final Context context;
    public final FrameLayout frame;

    public NativeAdCallback(Activity activity, Context context, FrameLayout frame) {
        this.activity = activity;
        this.context = context;
        this.frame = frame;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (activity.isDestroyed()) {
            return;
        }
        TextView headline = new TextView(context);
        headline.setText(nativeAd.getHeadline());
        // Clearing first means a later load replaces the headline rather than stacking a second
        // one.
        frame.removeAllViews();
        frame.addView(headline);
        frame.setVisibility(View.VISIBLE);
    }
}
