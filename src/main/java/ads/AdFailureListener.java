package ads;

import android.app.Activity;
import android.view.View;

import com.caldefen.sunglasses_photoeditor2022.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hides the native ad frame when the native ad fails to load.
 */
public class AdFailureListener extends AdListener {
    public final Activity activity;

    public AdFailureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.findViewById(R.id.google_native).setVisibility(View.GONE);
    }
}
