/*
 * Prepares device information for the shared game code, then starts it. It fills the static
 * Configuration fields from the display, OS and memory and then runs Configuration.init_device, so
 * these assignments must stay before that call. Next it routes FlurryUtils events to FlurryAgent
 * and starts MainGame with an AdsHelper built on this activity.
 */
package com.bribenex.neonhockey;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;

import java.util.Map;

import game.fyy.core.MainGame;
import game.fyy.core.logic.Configuration;
import game.fyy.core.util.FlurryUtils;

/**
 * The launcher activity. DoodleAdsActivity starts the ads first; then the device fields are filled
 * (so Configuration.init_device() can pick the device state), analytics events are handed to
 * FlurryAgent, and the game starts with an AdsHelper over this activity.
 */
public class AndroidLauncher extends DoodleAdsActivity {

    private static final long MEGABYTE = 1024L * 1024L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs the superclass setup, which starts the ads, before anything else.
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Configuration.screen_width = metrics.widthPixels;
        Configuration.screen_height = metrics.heightPixels;
        Configuration.APILevel = Build.VERSION.SDK_INT;
        // Build.MODEL can be null, so an empty string keeps device_name non-null.
        Configuration.device_name = Build.MODEL != null ? Build.MODEL : "";
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Without an ActivityManager, memoryInfo keeps its default availMem of 0, so availableMem
        // becomes 0.
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        // Converts bytes to whole megabytes and truncates, for example 1,610,612,736 / 1,048,576 =
        // 1536.
        Configuration.availableMem = (int) (memoryInfo.availMem / MEGABYTE);
        Configuration.init_device();

        FlurryUtils.setListener(new FlurryUtils.FlurryListener() {
            @Override
            public void logEvent(String eventName, Map<String, String> map) {
                FlurryAgent.logEvent(eventName, map);
            }
        });

        // Starts the game with the default Android configuration.
        initialize(new MainGame(new AdsHelper(this)), new AndroidApplicationConfiguration());
    }
}
