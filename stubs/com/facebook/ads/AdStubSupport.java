// Stand-in for the Facebook Audience Network SDK (not served here): shared helpers for
// posting callbacks to the main thread and checking for a missing placement id.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class AdStubSupport {

    private AdStubSupport() {
    }

    static boolean isMissing(String placementId) {
        return placementId == null || placementId.isEmpty();
    }

    static AdError missingIdError() {
        return new AdError(1, "Missing placement id");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
