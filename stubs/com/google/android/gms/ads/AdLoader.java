// Stand-in for the Google Mobile Ads SDK class of the same name, kept in this project's stubs/.
// It never serves an ad: every load reports a "no fill" LoadAdError.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    // Never fills: the AdListener (if any) gets onAdFailedToLoad, posted to the main looper.
    // The native-ad listener is never called.
    public void loadAd(AdRequest request) {
        LoadAdError.reportNoFill(adListener);
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
