package ads;

import android.app.Activity;
import android.util.Log;

import com.caldefen.sunglasses_photoeditor2022.activities.InterstitialCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import hud.LoadingDialog;
import listener.Action;

/**
 * Ends the loading HUD when the interstitial load finishes: a loaded ad is shown and the action
 * runs once it is closed; a failed load runs the action at once.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final LoadingDialog loadingDialog;
    public final Activity host;
    public final Action action;

    public InterstitialLoadCallback(Activity activity, LoadingDialog loadingDialog, Activity host, Action action) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.host = host;
        this.action = action;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        loadingDialog.dismiss();
        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        interstitialAd.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        loadingDialog.dismiss();
        Log.d("googleinter---", loadAdError.getMessage());
        host.runOnUiThread(action::run);
    }
}
