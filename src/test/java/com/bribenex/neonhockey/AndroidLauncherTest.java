/*
 * Robolectric tests that start AndroidLauncher and check what reaches the game and the ad service.
 * Each test starts the activity through start, which leaves Gdx.app and MainGame.adHelper set. It
 * then calls the helper and checks toasts, started intents, preferences or log lines. Work the ad
 * service posts to the main looper runs only after idleMainThread, and runnables posted to the
 * game run only after runGameRunnables, so tests call them in that order to see a video end reach
 * the game.
 */
package com.bribenex.neonhockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.helper.AdsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import game.fyy.core.MainGame;
import game.fyy.core.logic.Configuration;
import game.fyy.core.util.AndroidHelper;
import game.fyy.core.util.Config_Game;

/**
 * The Android start and its jobs, through AndroidLauncher as the system starts it. The ad service
 * and the analytics service are the stand-ins in stubs/; the GL thread waits for a surface that
 * never comes here, so MainGame.create() does not run.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private static AndroidLauncher start() {
        // setup() takes the activity through create, start, resume and visible, as the system
        // would.
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** Lets the main thread run what is posted to it (ad loads, ad ends). */
    private static void idleMainThread() {
        // The main looper does not run posted work by itself here, so each test decides when it
        // happens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what was posted to the game, as the render thread does before a frame. */
    private static void runGameRunnables(AndroidLauncher app) {
        Array<Runnable> posted = app.getRunnables();
        Array<Runnable> executed = app.getExecutedRunnables();
        // The swap is done under the lock on the posted array, which posting threads also take,
        // and the runnables run after it is released; anything they post waits for the next call.
        synchronized (posted) {
            executed.clear();
            executed.addAll(posted);
            posted.clear();
        }
        for (Runnable runnable : executed) {
            runnable.run();
        }
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastLogged(String tag) {
        List<String> messages = logged(tag);
        // null when nothing was logged under the tag.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void startRunsTheGameOnTheActivityAndKeepsTheVideoGroup() throws Exception {
        // The manifest names AndroidLauncher as the app's launcher activity, in portrait.
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so this checks the declared launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.bribenex.neonhockey");
        assertNotNull(launch);
        assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                context.getPackageManager().getActivityInfo(launch.getComponent(), 0).screenOrientation);

        // Set to a value the launcher must change, so the check below shows the state was worked
        // out again.
        Configuration.device_state = Configuration.DeviceState.perfect;
        ActivityController<AndroidLauncher> first = Robolectric.buildActivity(AndroidLauncher.class, launch).setup();
        AndroidLauncher launcher = first.get();

        assertSame(launcher, Gdx.app);
        assertTrue(launcher.getApplicationListener() instanceof MainGame);
        assertTrue(MainGame.adHelper instanceof AdsHelper);

        // The device fields are filled and the device state is worked out from them.
        assertEquals(launcher.getResources().getDisplayMetrics().widthPixels, Configuration.screen_width);
        assertEquals(launcher.getResources().getDisplayMetrics().heightPixels, Configuration.screen_height);
        assertEquals(Build.VERSION.SDK_INT, Configuration.APILevel);
        assertEquals(Build.MODEL, Configuration.device_name);
        // Robolectric's screen is smaller than 1280x720.
        assertEquals(Configuration.DeviceState.good, Configuration.device_state);

        SharedPreferences data = launcher.getSharedPreferences("data", Activity.MODE_PRIVATE);
        // -1 means the key is missing; the launcher must have stored group 0 or 1.
        int group = data.getInt("DAdsABTest", -1);
        assertTrue("video group " + group, group == 0 || group == 1);

        // After a full teardown, a second start must read the same group back rather than draw a
        // new one.
        first.pause().stop().destroy();
        AndroidLauncher second = start();
        assertSame(second, Gdx.app);
        assertEquals(group, second.getSharedPreferences("data", Activity.MODE_PRIVATE).getInt("DAdsABTest", -1));
    }

    @Test
    public void rewardedVideoTellsTheGameAndRunsItsRunnables() {
        // Cleared first, so a true below can only come from the launcher.
        Config_Game.videoAdsReady = false;
        AndroidLauncher launcher = start();
        AndroidHelper ads = MainGame.adHelper;

        // The ad service has loaded a video and said so.
        assertTrue(Config_Game.videoAdsReady);
        assertTrue(ads.isVideoAdsReady());

        final List<String> ran = new ArrayList<>();
        ads.showVideoAds(0);
        // Set after showVideoAds and still run, because it is read only when the video ends.
        ads.setVideoClosedRunnable(() -> ran.add("closed"));

        // While it plays no other video is loaded: the game is told and a toast says so.
        ads.showVideoAds(1);
        assertFalse(Config_Game.videoAdsReady);
        assertEquals("AD is not available.", ShadowToast.getTextOfLatestToast());

        // The video ends: the closed runnable goes to the game, and the next video loads.
        assertTrue(ran.isEmpty());
        // Ending the video takes two steps: the main looper closes it and posts to the game, then
        // the game's runnables run.
        idleMainThread();
        runGameRunnables(launcher);
        assertEquals(Arrays.asList("closed"), ran);
        assertTrue(Config_Game.videoAdsReady);

        // The ad service reports a skipped video.
        ads.setVideoSkippedRunnable(() -> ran.add("skipped"));
        // The skip comes through the launcher's ad-service callback, which posts the skipped
        // runnable to the game.
        launcher.onVideoAdsSkipped(AdsType.Admob);
        runGameRunnables(launcher);
        assertEquals(Arrays.asList("closed", "skipped"), ran);
    }

    @Test
    public void rateOpensTheStoreListingOfThisApp() {
        AndroidLauncher launcher = start();

        MainGame.adHelper.rate();

        // rate() must have started an activity; this returns its intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.bribenex.neonhockey", intent.getDataString());
    }

    @Test
    public void showMessageShowsAToast() {
        start();

        MainGame.adHelper.showMessage("Not enough Coins.");

        assertEquals("Not enough Coins.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersAndInterstitialsReachTheAdService() {
        start();
        AndroidHelper ads = MainGame.adHelper;

        ads.showBanner(1, true);
        // The ad service logs one flag per banner slot; slot 1 is now shown.
        assertEquals("banners shown: [false, true]", lastLogged("DoodleAds"));
        ads.closeBanner();
        // closeBanner hides every slot.
        assertEquals("banners shown: [false, false]", lastLogged("DoodleAds"));

        assertTrue(ads.hasAdsReady());
        ads.showInterstitial(0);
        assertTrue(lastLogged("DoodleAds"), lastLogged("DoodleAds").startsWith("interstitial shown"));
        // The next one loads once the shown one is closed.
        assertFalse(ads.hasAdsReady());
        idleMainThread();
        assertTrue(ads.hasAdsReady());
    }

    @Test
    public void analyticsEventsReachFlurryAgent() {
        start();
        // Clears the start-up logs, so only the events of this call are compared.
        ShadowLog.clear();

        MainGame.adHelper.showBanner(true);

        // Each banner request logs an apply event followed by a succeed event.
        assertEquals(Arrays.asList("ADS {banner=apply}", "ADS {banner=succeed}"), logged("FlurryAgent"));
    }
}
