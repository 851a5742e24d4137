// Stand-in for the Google Mobile Ads SDK class of the same name, kept in this project's stubs/.
// It never serves an ad: every load reports a "no fill" LoadAdError.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
