package com.caldefen.sunglasses_photoeditor2022.activities;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Once a shown interstitial is closed, hands control back to the load callback as if no ad had
 * come, so its pending action runs.
 */
public class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialAdLoadCallback loadCallback;

    public InterstitialCallback(InterstitialAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.onAdFailedToLoad(new LoadAdError(0, "Ad closed"));
    }
}
