// Stand-in for the Google Mobile Ads SDK (not served here): shared helpers for
// posting callbacks to the main thread and checking for a missing ad unit id.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdStubSupport {

    private static final int ERROR_CODE_MISSING_ID = 1;
    private static final String MISSING_ID_MESSAGE = "Missing ad unit id";

    private AdStubSupport() {
    }

    public static boolean isMissing(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty();
    }

    public static LoadAdError missingIdError() {
        return new LoadAdError(ERROR_CODE_MISSING_ID, MISSING_ID_MESSAGE);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
