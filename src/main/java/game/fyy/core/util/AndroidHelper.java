/*
 * Declares the platform services that shared game code calls for interstitials, banners, video
 * ads, rating and messages; every method is abstract, so each subclass decides what a call does.
 */
package game.fyy.core.util;

public abstract class AndroidHelper {

    public abstract void showAdmobInterstitial(int times);

    /**
     * Overloads are chosen by static argument type: an int literal such as showInterstitial(1)
     * binds here, while a long goes to the delayLoadEveryTime version.
     */
    public abstract void showInterstitial(int screen);

    public abstract void showInterstitialOnLoaded(long delayTime);

    public abstract void showInterstitialOnLoaded(long timeOut,long delayDuration);

    public abstract void cancelInterstitialOnLoaded();

    public abstract void rate();

    public abstract void showInterstitial(long delayLoadEveryTime);

    public abstract void showInterstitial(String lastClassName);

    public abstract void closeBanner();

    public abstract void showBanner(int layer, boolean show);

    public abstract void showBanner(boolean show);

    public abstract void showMessage(String s);

    public abstract void showVideoAds(int position);

    public abstract boolean isVideoAdsReady();

    public abstract void setVideoSkippedRunnable(Runnable runnable);

    public abstract void setVideoClosedRunnable(Runnable runnable);

    public abstract boolean hasAdsReady();

    public abstract void onVideoAdsSkipped();

    public abstract void onVideoAdsClosed();
}
