/*
 * Hosts the libGDX application and acts as the DoodleAds listener. onCreate registers this
 * activity with DoodleAds, and pause, resume and destroy are forwarded to it with any exception
 * swallowed. The config getters supply two Admob banners, three Admob interstitials and one of two
 * video ad lists, chosen once per install. Video readiness sets MainGame's ready flag, and video
 * close and skip are passed to MainGame.adHelper. Every other listener callback does nothing.
 */
package com.bribenex.neonhockey;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerManager;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;

import game.fyy.core.MainGame;

public class DoodleAdsActivity extends AndroidApplication  implements
		DoodleAdsListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The video strategy and listener registration happen after super.onCreate has set up the
		// libGDX application.
		DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.FirstFirst);
		DoodleAds.onCreate(this, this);
		BannerManager.EnableAutoPriority = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any exception from DoodleAds is discarded so the activity lifecycle carries on.
		try {
			DoodleAds.onPause();
		}catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			DoodleAds.onResume();
		}catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			DoodleAds.onDestroy();
		}catch (Exception e) {

		}
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		// The two banner configs share the same unit and size and differ only in the boolean
		// argument.
		BannerConfig[] configs = new BannerConfig[2];
		configs[0] = new BannerConfig(AdsType.Admob,
				"ca-app-pub-0000000000000000/0000000001",
				false,
				BannerSize.BANNER // Banner size.
		);
		configs[1] = new BannerConfig(AdsType.Admob,
				"ca-app-pub-0000000000000000/0000000001",
				true,
				BannerSize.BANNER // Banner size.
		);

		return configs;
	}

	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		return new DAdsConfig[] {
				new DAdsConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000002"),
				new DAdsConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000003"),
				new DAdsConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000004")
		};
	}

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		SharedPreferences pref = getSharedPreferences("data",
				Activity.MODE_PRIVATE);
		// A stored -1 means no variant has been chosen yet. The first call picks 0 or 1, since
		// Math.random() is below 1.0 and the cast truncates. It then commits that choice, so later
		// calls and launches return the same list.
		int videoChoose = pref.getInt("DAdsABTest", -1);
		if (videoChoose == -1) {
			videoChoose = (int) (Math.random() * 2.0);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("DAdsABTest", videoChoose);
			editor.commit();
		}
		if (videoChoose == 0) {
			// Variant 0 tries three Admob units and then UnityAds; variant 1 puts UnityAds third,
			// between Admob units.
			return new DAdsConfig[] {
					new DAdsConfig(AdsType.Admob,
							"ca-app-pub-0000000000000000/0000000005"),
					new DAdsConfig(AdsType.Admob,
							"ca-app-pub-0000000000000000/0000000006"),
					new DAdsConfig(AdsType.Admob,
							"ca-app-pub-0000000000000000/0000000007"),
					new DAdsConfig(AdsType.UnityAds, "0000000",
							"rewardedVideo") };		
		} else {
			return new DAdsConfig[] {
					new DAdsConfig(AdsType.Admob,
							"ca-app-pub-0000000000000000/0000000008"),
					new DAdsConfig(AdsType.Admob,
							"ca-app-pub-0000000000000000/0000000009"),
					new DAdsConfig(AdsType.UnityAds, "0000000",
							"rewarded2"),
					new DAdsConfig(AdsType.Admob,
							"ca-app-pub-0000000000000000/0000000010")
			};
		}
	}

	@Override
	public void onInterstitialAdLoaded() {

	}

	@Override
	public void onInterstitialAdLoadError(AdsType type, int code) {

	}

	@Override
	public void onInterstitialAdClosed() {

	}

	@Override
	public void onVideoAdsReady(AdsType type) {
		Log.d("DoodleAds", " onVideoAdsReady:" + type);
		// Lets the game know a video can be shown; AdsHelper.showVideoAds sets this back to false
		// when none is ready.
		MainGame.setVideoReady(true);
	}

	@Override
	public void onVideoAdLoadError(AdsType type, int code) {

	}

	public void onVideoAdsClosed(AdsType type) {
		Log.d("DoodleAds", " onVideoAdsClosed:" + type);
		// Reaches the game through AdsHelper, which posts any registered close runnable onto the
		// libGDX thread.
		MainGame.adHelper.onVideoAdsClosed();
	}

	@Override
	public void onVideoAdsSkipped(AdsType type) {
		Log.d("DoodleAds", " onVideoAdsSkiped:" + type);
		MainGame.adHelper.onVideoAdsSkipped();
	}

	@Override
	public void onVideoShowStart(AdsType type) {

	}

	@Override
	public void onVideoAdShowFailed(AdsType type) {

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int onAdaptiveBannerHeight(int width) {
		// Returns 0 whatever the width.
		return 0;
	}
}
