/*
 * Stand-in for the vendor ad SDK (com.doodlemobile.helper), which can't be had here.
 * Own code written from its callers in com.bribenex.neonhockey; only the members they use.
 */
package com.doodlemobile.helper;

import android.app.Activity;

/** What the app gives the ad service (its units) and hears back from it. */
public interface DoodleAdsListener {

    /** The array index is the banner layer. */
    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadError(AdsType type, int code);

    void onInterstitialAdClosed();

    void onVideoAdsReady(AdsType type);

    void onVideoAdLoadError(AdsType type, int code);

    /** A rewarded video was watched to its end and closed. */
    void onVideoAdsClosed(AdsType type);

    void onVideoAdsSkipped(AdsType type);

    void onVideoShowStart(AdsType type);

    void onVideoAdShowFailed(AdsType type);

    Activity getActivity();

    int onAdaptiveBannerHeight(int width);
}
