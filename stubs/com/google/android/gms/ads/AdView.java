// Stand-in for the AdMob ad service: a banner view that keeps its size, unit id and request,
// takes the banner's size in the layout and shows nothing; no network is used.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdRequest mAdRequest;

    public AdView(final Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return this.mAdSize;
    }

    public void setAdSize(final AdSize adSize) {
        this.mAdSize = adSize;
    }

    public String getAdUnitId() {
        return this.mAdUnitId;
    }

    public void setAdUnitId(final String adUnitId) {
        this.mAdUnitId = adUnitId;
    }

    /**
     * Only stores and logs the request; AdMob's AdView fetches and shows an ad, which never
     * happens here.
     */
    public void loadAd(final AdRequest adRequest) {
        this.mAdRequest = adRequest;
        Log.d(TAG, "loadAd " + this.mAdUnitId + " test devices " + adRequest.getTestDevices());
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (this.mAdSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final float density = this.getResources().getDisplayMetrics().density;
        this.setMeasuredDimension(Math.round(this.mAdSize.getWidth() * density), Math.round(this.mAdSize.getHeight() * density));
    }
}
