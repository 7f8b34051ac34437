/*
 * Desktop entry point: opens a 540x960 LWJGL3 window and runs MainGame with DesktopHelper as its
 * platform helper. DesktopHelper answers the game's ad, rating and message calls by writing log
 * lines, and reports videos and interstitials as always ready. It completes every rewarded video
 * by posting the closed runnable. The game sets its closed and skipped runnables through the
 * setters; the helper keeps them and posts them to the render thread when a video ends or is
 * reported skipped.
 */
package game.fyy.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.fyy.core.MainGame;
import game.fyy.core.util.AndroidHelper;

/**
 * Desktop start: the game in a window showing the 1080x1920 design at half size.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Neon Hockey");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new MainGame(new DesktopHelper()), config);
    }

    /**
     * Stand-in for the phone's ads, store and toasts on the desktop: banners, interstitials,
     * messages and the store address are logged, and a rewarded video counts as watched, so its
     * closed runnable runs on the render thread.
     */
    public static class DesktopHelper extends AndroidHelper {
        private static final String TAG = "DesktopHelper";
        /**
         * Both runnables stay set after they run, so each later video posts the same one again
         * until the game replaces it.
         */
        private Runnable videoClosedRunnable;
        private Runnable videoSkippedRunnable;

        @Override
        public void showAdmobInterstitial(int times) {
            Gdx.app.log(TAG, "interstitial " + times);
        }

        @Override
        public void showInterstitial(int screen) {
            Gdx.app.log(TAG, "interstitial " + screen);
        }

        @Override
        public void showInterstitialOnLoaded(long delayTime) {
            Gdx.app.log(TAG, "interstitial on loaded " + delayTime);
        }

        @Override
        public void showInterstitialOnLoaded(long timeOut, long delayDuration) {
            Gdx.app.log(TAG, "interstitial on loaded " + timeOut + " " + delayDuration);
        }

        @Override
        public void cancelInterstitialOnLoaded() {
            Gdx.app.log(TAG, "interstitial cancelled");
        }

        @Override
        public void rate() {
            // Only logs; no store page is opened.
            Gdx.app.log(TAG, "rate market://details?id=com.bribenex.neonhockey");
        }

        @Override
        public void showInterstitial(long delayLoadEveryTime) {
            Gdx.app.log(TAG, "interstitial " + delayLoadEveryTime);
        }

        @Override
        public void showInterstitial(String lastClassName) {
            Gdx.app.log(TAG, "interstitial after " + lastClassName);
        }

        @Override
        public void closeBanner() {
            Gdx.app.log(TAG, "banner closed");
        }

        @Override
        public void showBanner(int layer, boolean show) {
            Gdx.app.log(TAG, "banner " + layer + " " + show);
        }

        @Override
        public void showBanner(boolean show) {
            Gdx.app.log(TAG, "banner " + show);
        }

        @Override
        public void showMessage(String s) {
            Gdx.app.log(TAG, "message " + s);
        }

        @Override
        public void showVideoAds(int position) {
            // No video is shown; it counts as watched at once.
            Gdx.app.log(TAG, "video " + position + " watched");
            // The video closes after the caller has set its runnables, as it does on a phone.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Two posts deep: this runs in the next frame and then posts the closed
                    // runnable, so that runnable runs a frame later still, and the field is read
                    // only at that point.
                    onVideoAdsClosed();
                }
            });
        }

        @Override
        public boolean isVideoAdsReady() {
            // Always true, so every video request goes ahead.
            return true;
        }

        @Override
        public void setVideoSkippedRunnable(Runnable runnable) {
            // Replaces any earlier runnable; null turns skip handling off.
            videoSkippedRunnable = runnable;
        }

        @Override
        public void setVideoClosedRunnable(Runnable runnable) {
            videoClosedRunnable = runnable;
        }

        @Override
        public boolean hasAdsReady() {
            return true;
        }

        @Override
        public void onVideoAdsSkipped() {
            // Nothing in this helper calls this; it runs only when the game or a test reports a
            // skip. A null runnable is ignored.
            if (videoSkippedRunnable != null) Gdx.app.postRunnable(videoSkippedRunnable);
        }

        @Override
        public void onVideoAdsClosed() {
            if (videoClosedRunnable != null) Gdx.app.postRunnable(videoClosedRunnable);
        }
    }
}
