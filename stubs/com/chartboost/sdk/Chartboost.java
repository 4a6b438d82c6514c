// Stand-in for the Chartboost ad service: no network and no ad shown. It follows its delegate:
// an interstitial counts as showing only when the delegate allows it, and closing it with back
// tells the delegate it was dismissed.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final String DEFAULT_LOCATION = "Default";
    private static Chartboost sInstance;

    private ChartboostDelegate mDelegate;
    private String mShowingLocation;

    /** What a click waiting for an age confirmation hands the delegate. */
    public interface CBAgeGateConfirmation {
    }

    public static synchronized Chartboost sharedChartboost() {
        if (sInstance == null) {
            sInstance = new Chartboost();
        }
        return sInstance;
    }

    public void onCreate(final Activity activity, final String appId, final String appSignature, final ChartboostDelegate delegate) {
        this.mDelegate = delegate;
        this.mShowingLocation = null;
        Log.d(TAG, "onCreate " + appId);
    }

    public void onStart(final Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onStop(final Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(final Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    /** Closes a showing interstitial and answers whether there was one. */
    public boolean onBackPressed() {
        if (this.mShowingLocation == null) {
            return false;
        }
        final String location = this.mShowingLocation;
        this.mShowingLocation = null;
        this.mDelegate.didDismissInterstitial(location);
        return true;
    }

    public void showInterstitial() {
        // The delegate's answer is acted on at once; the real SDK loads and displays an ad first
        // and only then reports didShowInterstitial.
        if (this.mDelegate.shouldDisplayInterstitial(DEFAULT_LOCATION)) {
            this.mShowingLocation = DEFAULT_LOCATION;
            this.mDelegate.didShowInterstitial(DEFAULT_LOCATION);
        }
    }

    public void cacheInterstitial(final String location) {
        // Reports the ad as cached at once, with no fetch, where the SDK downloads it first.
        if (this.mDelegate.shouldRequestInterstitial(location)) {
            this.mDelegate.didCacheInterstitial(location);
        }
    }
}
