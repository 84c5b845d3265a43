// Stand-in for the Google Mobile Ads SDK (not served here): shared helpers for
// posting callbacks to the main thread and checking for a missing ad unit id.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class AdStubSupport {

    private static final int ERROR_CODE_MISSING_ID = 1;
    private static final String MISSING_ID_MESSAGE = "Missing ad unit id";
    private static final int ERROR_CODE_NOT_SHOWN = 3;
    private static final String NOT_SHOWN_MESSAGE = "The activity is not in the foreground";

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

    /** Fills a load for a non-empty id, else fails it; either way the answer comes later. */
    public static void load(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        if (isMissing(adUnitId)) {
            LoadAdError error = missingIdError();
            post(() -> onFailed.accept(error));
        } else {
            post(onLoaded);
        }
    }

    /**
     * Reports a full-screen ad shown, then dismissed, to the callback set when each report runs;
     * on an activity that is finishing or destroyed it reports a failure to show instead.
     */
    public static void show(Activity activity, Supplier<FullScreenContentCallback> callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            AdError error = new AdError(ERROR_CODE_NOT_SHOWN, NOT_SHOWN_MESSAGE);
            report(callback, c -> c.onAdFailedToShowFullScreenContent(error));
            return;
        }
        report(callback, FullScreenContentCallback::onAdShowedFullScreenContent);
        report(callback, FullScreenContentCallback::onAdDismissedFullScreenContent);
    }

    private static void report(Supplier<FullScreenContentCallback> callback, Consumer<FullScreenContentCallback> event) {
        post(() -> {
            if (callback.get() != null) {
                event.accept(callback.get());
            }
        });
    }
}
