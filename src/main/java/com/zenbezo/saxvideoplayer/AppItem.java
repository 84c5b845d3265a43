/*
 * Three strings for one app entry (icon URL, name and link), set once by the constructor and read
 * through getters; no setter exists.
 */
package com.zenbezo.saxvideoplayer;

public class AppItem {
    String iconUrl;
    String appName;
    String appLink;

    public AppItem(String iconUrl, String appName, String appLink) {
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.appLink = appLink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }
}
