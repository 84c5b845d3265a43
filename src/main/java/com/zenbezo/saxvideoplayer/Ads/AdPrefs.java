/*
 * Stores ad unit ids, an ads status, a folder name, a code string and an interstitial counter in
 * app-private SharedPreferences. The counter has its own "Count" file and everything else goes in
 * the "demo" file. Other classes use the public key constants: InterstitialAdManager reads
 * fbInterstitialKey through getStoredString, and MoreAppDialog reads moreAppUrlKey and
 * moreAppIdKey. Every setter ends with apply, so a later read in the same process sees the new
 * value at once while the disk write happens in the background.
 */
package com.zenbezo.saxvideoplayer.Ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {

    public static String gAppIdKey = "g_app_id";
    public static String bannerKey = "banner";
    public static String interstitialKey = "interstrial";
    public static String glNativeKey = "gl_native_key";
    public static String fbBannerKey = "fb_banner";
    public static String fbInterstitialKey = "fb_interstrial";
    public static String nativeKey = "native";
    public static String moreAppIdKey = "more_app_id";
    public static String adsStatusKey = "ads_status";
    public static String interstitialAdCountKey = "interstitalAdCount";
    public static String folderNameKey = "foldername";
    public static String firebaseKey = "firebase_key";
    public static String paaCodeKey = "paacode";
    /**
     * No setter here is tied to this key, so saveString with this key is the way to store the URL
     * that MoreAppDialog reads.
     */
    public static String moreAppUrlKey = "more_app_url";

    /**
     * The editors are made once in the constructor and reused by every save, so a save only needs
     * a put and an apply.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String prefsName = "demo";

    SharedPreferences countPrefs;
    SharedPreferences.Editor countEditor;
    String countPrefsName = "Count";

    public AdPrefs(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        countPrefs = context.getSharedPreferences(countPrefsName, Context.MODE_PRIVATE);
        countEditor = countPrefs.edit();
    }

    /**
     * Writes all nine ids in one apply, and a null argument removes that key. adsStatusKey,
     * folderNameKey, paaCodeKey and moreAppUrlKey are left untouched.
     */
    public void saveAdIds(String gAppId, String bannerId, String interstitialId, String glNativeId, String fbBannerId, String fbInterstitialId, String nativeId, String moreAppId, String firebaseKeyId) {
        prefsEditor.putString(gAppIdKey, gAppId);
        prefsEditor.putString(bannerKey, bannerId);
        prefsEditor.putString(interstitialKey, interstitialId);
        prefsEditor.putString(glNativeKey, glNativeId);
        prefsEditor.putString(fbBannerKey, fbBannerId);
        prefsEditor.putString(fbInterstitialKey, fbInterstitialId);
        prefsEditor.putString(nativeKey, nativeId);
        prefsEditor.putString(moreAppIdKey, moreAppId);
        prefsEditor.putString(firebaseKey, firebaseKeyId);
        prefsEditor.apply();
    }

    /**
     * Returns 0 until saveAdsStatus has stored a value.
     */
    public int getAdsStatus() {
        return prefs.getInt(adsStatusKey, 0);
    }

    public int getInterstitialAdCount() {
        return countPrefs.getInt(interstitialAdCountKey, 0);
    }

    /**
     * Reads, adds one and writes back, so a stored 3 becomes 4. With nothing stored, the first
     * call stores 1.
     */
    public void incrementInterstitialAdCount() {
        int count = getInterstitialAdCount();
        countEditor.putInt(interstitialAdCountKey, ++count);
        countEditor.apply();
    }

    public void saveFolderName(String folderName) {
        prefsEditor.putString(folderNameKey, folderName);
        prefsEditor.apply();
    }

    public void saveString(String key,String value) {
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public String getStringValue(String key, String def){
        return prefs.getString(key, def);
    }
    /**
     * Returns null when the key was never saved. InterstitialAdManager passes that result straight
     * to the ad constructor.
     */
    public String getStoredString(String key){
        return prefs.getString(key, null);
    }

    public void saveAdsStatus(int status) {
        prefsEditor.putInt(adsStatusKey, status);
        prefsEditor.apply();
    }

   /**
    * Returns a single space, not an empty string, when no folder name was saved.
    */
   public  String getFolderName() {
        return prefs.getString(folderNameKey, " ");
    }

    public void savePaaCode(String code) {
        prefsEditor.putString(paaCodeKey, code);
        prefsEditor.apply();
    }

    public String getPaaCode(){
        return prefs.getString(paaCodeKey, "");
    }

}
