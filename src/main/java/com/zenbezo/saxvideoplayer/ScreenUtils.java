/*
 * Static helpers for screen and navigation bar sizes in pixels, and for finding the Activity
 * behind a Context. A bar height is added to a size only when the caller asks for it. On API 17
 * and later, hasNavigationBar compares display sizes; on older devices it checks for hardware
 * keys.
 */
package com.zenbezo.saxvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 when no bar takes space. Otherwise the size comes from the platform dimen
        // navigation_bar_height.
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    public static int getScreenHeight(Context context, boolean hasNavigationBar) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The flag is used as passed and is not checked against hasNavigationBar. When it is true,
        // the bar height is added to heightPixels.
        if (hasNavigationBar)
            return displayMetrics.heightPixels + getNavigationBarHeight(context);
        else return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context, boolean hasNavigationBar) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // When the flag is true, the same bar height is added to widthPixels.
        if (hasNavigationBar)
            return displayMetrics.widthPixels + getNavigationBarHeight(context);
        else return displayMetrics.widthPixels;
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static boolean hasNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = getWindowManager(context);
            Display display = windowManager.getDefaultDisplay();

            // A navigation bar takes space when the usable size differs from the real size
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);

            // For example, a real size of 1080x2340 and a usable size of 1080x2214 differ in
            // height, so a bar is reported.
            return realSize.x != size.x || realSize.y != size.y;
        } else {
            // getRealSize is not available before API 17, so a device with neither a permanent
            // menu key nor a back key is taken to have an on-screen bar.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * Unwraps nested ContextWrappers until it finds an Activity. It returns null for a null
     * context or for a chain that ends in some other context.
     */
    public static Activity getActivity(Context context) {
        Activity activity = null;
        if (context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                activity = getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return activity;
    }
}
