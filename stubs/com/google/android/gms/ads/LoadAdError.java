// Stand-in for the Google Mobile Ads SDK class of the same name, kept in this project's stubs/.
// It never serves an ad: every load reports a "no fill" LoadAdError.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    // Stand-in helper, shared by the other stand-ins: the no-fill error that every load reports.
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill: ads stand-in");
    }

    // Stand-in helper, shared by the other stand-ins: runs the report later on the main looper, never synchronously.
    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    // Stand-in helper for AdLoader and BaseAdView: the listener (if any) gets the no-fill error later.
    public static void reportNoFill(final AdListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(noFill());
            }
        });
    }
}
