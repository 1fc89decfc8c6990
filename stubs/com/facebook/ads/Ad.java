// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (any loadable ad, as passed to the
// listeners).
package com.facebook.ads;

public interface Ad {
}
