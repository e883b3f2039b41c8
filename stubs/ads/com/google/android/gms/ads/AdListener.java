// Stand-in for the ad service's listener (the ads library is not served here). Since the
// stand-in ad never fills, onAdClosed is never called by it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
