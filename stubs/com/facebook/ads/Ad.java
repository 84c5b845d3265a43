// Stand-in for the Facebook Audience Network SDK (not served here): marker for ad objects.
package com.facebook.ads;

public interface Ad {
}
