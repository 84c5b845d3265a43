/*
 * Declares an empty public class in the ads package, with no members.
 */
package com.zenbezo.saxvideoplayer.Ads;

public class AdsPlaceholder {
}
