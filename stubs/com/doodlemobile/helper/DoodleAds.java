/*
 * Stand-in for the vendor ad SDK (com.doodlemobile.helper), which can't be had here.
 * Own code written from its callers in com.bribenex.neonhockey; only the members they use.
 * No network and nothing on screen: it "loads" one interstitial and one rewarded video from the
 * units the listener gives and reports to the listener as the service would. A load, and the end
 * of a shown ad, arrive later on the main thread (posted to its looper), as they do on a phone.
 * Banners are only kept as state. Shown ads and banner changes go to the Android log (tag "DoodleAds").
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public final class DoodleAds {

    /** Order in which video units are tried: always from the first. */
    public enum VideoShowStrategy {
        FirstFirst
    }

    private static final String TAG = "DoodleAds";

    private static VideoShowStrategy videoShowStrategy = VideoShowStrategy.FirstFirst;
    private static DoodleAdsListener listener;
    private static Handler handler;

    private static BannerConfig[] bannerConfigs = new BannerConfig[0];
    private static boolean[] bannerShown = new boolean[0];
    private static DAdsConfig[] interstitialConfigs = new DAdsConfig[0];
    private static DAdsConfig[] videoConfigs = new DAdsConfig[0];

    /** The loaded ads, null while none is loaded. */
    private static DAdsConfig interstitial;
    private static DAdsConfig video;
    private static boolean interstitialLoading;
    private static boolean videoLoading;
    /** Set by showInterstitialOnLoaded when none is loaded yet: the next one shows once loaded. */
    private static boolean showInterstitialWhenLoaded;

    private static boolean paused;

    private DoodleAds() {
    }

    public static void setVideoShowStrategy(VideoShowStrategy strategy) {
        videoShowStrategy = strategy;
    }

    /** Reads the listener's units and starts loading one interstitial and one video. */
    public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
        listener = adsListener;
        handler = new Handler(Looper.getMainLooper());
        bannerConfigs = adsListener.getAdmobBannerConfigs();
        bannerShown = new boolean[bannerConfigs.length];
        interstitialConfigs = adsListener.getInterstitialConfigs();
        videoConfigs = adsListener.getVideoAdsConfigs();
        interstitial = null;
        video = null;
        interstitialLoading = false;
        videoLoading = false;
        showInterstitialWhenLoaded = false;
        paused = false;
        loadInterstitial();
        loadVideo();
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }

    /** Drops the listener and the loaded ads; loads still under way report to nobody. */
    public static void onDestroy() {
        listener = null;
        interstitial = null;
        video = null;
    }

    // ---- banners

    public static boolean isBannerLoaded() {
        return bannerConfigs.length > 0;
    }

    /** Layer 0. */
    public static void showBanner(boolean show) {
        showBanner(0, show);
    }

    public static void showBanner(int layer, boolean show) {
        if (layer < 0 || layer >= bannerShown.length) {
            return;
        }
        bannerShown[layer] = show;
        Log.i(TAG, "banners shown: " + Arrays.toString(bannerShown));
    }

    // ---- interstitials (the delays and placements are not modelled)

    public static boolean hasInterstitialAdsReady() {
        return interstitial != null;
    }

    public static void showInterstitial() {
        showLoadedInterstitial();
    }

    public static void showInterstitial(long delay) {
        showLoadedInterstitial();
    }

    public static void showInterstitial(String placement) {
        showLoadedInterstitial();
    }

    public static void showAdmobInterstitial(int times) {
        showLoadedInterstitial();
    }

    public static void showInterstitialOnLoaded(long delay) {
        showInterstitialOnLoaded(delay, 0);
    }

    public static void showInterstitialOnLoaded(long delay, long maxWait) {
        if (interstitial != null) {
            showLoadedInterstitial();
        } else {
            showInterstitialWhenLoaded = true;
        }
    }

    public static void cancelInterstitialOnLoaded() {
        showInterstitialWhenLoaded = false;
    }

    private static void showLoadedInterstitial() {
        final DAdsConfig shown = interstitial;
        final DoodleAdsListener owner = listener;
        if (shown == null || owner == null) {
            return;
        }
        interstitial = null;
        Log.i(TAG, "interstitial shown: " + shown);
        handler.post(new Runnable() {
            public void run() {
                if (listener == owner) {
                    owner.onInterstitialAdClosed();
                    loadInterstitial();
                }
            }
        });
    }

    private static void loadInterstitial() {
        if (interstitialConfigs.length == 0 || interstitialLoading || interstitial != null) {
            return;
        }
        interstitialLoading = true;
        final DAdsConfig config = interstitialConfigs[0];
        final DoodleAdsListener owner = listener;
        handler.post(new Runnable() {
            public void run() {
                if (listener != owner) {
                    return;
                }
                interstitialLoading = false;
                interstitial = config;
                owner.onInterstitialAdLoaded();
                if (showInterstitialWhenLoaded) {
                    showInterstitialWhenLoaded = false;
                    showLoadedInterstitial();
                }
            }
        });
    }

    // ---- rewarded videos

    public static boolean isVideoAdsReady() {
        return video != null;
    }

    /** Plays the loaded video to its end, then loads the next. */
    public static void showVideoAds() {
        final DoodleAdsListener owner = listener;
        if (owner == null) {
            return;
        }
        final DAdsConfig shown = video;
        if (shown == null) {
            owner.onVideoAdShowFailed(videoConfigs.length > 0 ? videoConfigs[0].type : null);
            return;
        }
        video = null;
        Log.i(TAG, "video shown: " + shown);
        owner.onVideoShowStart(shown.type);
        handler.post(new Runnable() {
            public void run() {
                if (listener == owner) {
                    owner.onVideoAdsClosed(shown.type);
                    loadVideo();
                }
            }
        });
    }

    /** With FirstFirst (the only strategy) the first unit is tried first, and loads never fail here. */
    private static void loadVideo() {
        if (videoConfigs.length == 0 || videoLoading || video != null) {
            return;
        }
        videoLoading = true;
        final DAdsConfig config = videoConfigs[0];
        final DoodleAdsListener owner = listener;
        handler.post(new Runnable() {
            public void run() {
                if (listener != owner) {
                    return;
                }
                videoLoading = false;
                video = config;
                owner.onVideoAdsReady(config.type);
            }
        });
    }
}
