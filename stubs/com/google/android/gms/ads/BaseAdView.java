// Stand-in for the Google Mobile Ads SDK class of the same name, kept in this project's stubs/.
// It never serves an ad: every load reports a "no fill" LoadAdError.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Never fills: the listener set at load time gets onAdFailedToLoad, posted to the main looper.
    public void loadAd(AdRequest request) {
        LoadAdError.reportNoFill(adListener);
    }
}
