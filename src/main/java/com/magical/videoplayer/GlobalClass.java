package com.magical.videoplayer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The application: holds the interstitial ad and the flag that paces it. A video tap while the
 * flag is "true" may show the ad; the flag is then "false" until scheduleFlagSet puts it back.
 */
public class GlobalClass extends Application {
    /** How long after a tap the next ad may show. */
    public static final long FLAG_DELAY_MS = 60 * 1000;

    private static GlobalClass global;

    public InterstitialAd interstitialAd;
    private String flag = "true";

    public static GlobalClass getGlobal() {
        return global;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        global = this;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Sets the flag back to "true" on the main thread once FLAG_DELAY_MS has passed.
     */
    public void scheduleFlagSet() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setFlag("true");
            }
        }, FLAG_DELAY_MS);
    }
}
