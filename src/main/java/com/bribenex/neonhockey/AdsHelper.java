/*
 * Forwards the game's ad requests to DoodleAds on Android. Most show calls make a FlurryUtils call
 * with false first, then again with true when the ad is loaded or ready. Video results come back
 * through onVideoAdsClosed and onVideoAdsSkipped, which the hosting activity calls. These post the
 * runnables the game registered onto the libGDX thread. Toasts and the store link use the Activity
 * passed to the constructor.
 */
package com.bribenex.neonhockey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.helper.DoodleAds;

import game.fyy.core.MainGame;
import game.fyy.core.util.AndroidHelper;
import game.fyy.core.util.FlurryUtils;

public class AdsHelper extends AndroidHelper{
	
	@Override
	public boolean hasAdsReady(){
		return DoodleAds.hasInterstitialAdsReady();
	}
    private static final String TAG = "DoodleHelperAndroid: ";

	private Activity activity;
	
	public AdsHelper(Activity activity){
		this.activity = activity;
	}
	
	public void showBanner(boolean show){
		// The false call is always made; the true call follows only when a banner is already
		// loaded.
		FlurryUtils.banner(false);
		if(DoodleAds.isBannerLoaded()){
			FlurryUtils.banner(true);
		}
		DoodleAds.showBanner(show);
	}

	public void closeBanner(){
		// Hides both banner layers, 0 and 1.
		DoodleAds.showBanner(0, false);
		DoodleAds.showBanner(1, false);
	}
	
	public void showBanner(int layer, boolean show){
		DoodleAds.showBanner(layer, show);
	}
	
	public void showAdmobInterstitial(int times){
		DoodleAds.showAdmobInterstitial(times);
	}
	
	public void showInterstitial(int screen){
		FlurryUtils.screen(false, screen);
		DoodleAds.showInterstitial();
		// Readiness is checked after showInterstitial has been called.
		if(DoodleAds.hasInterstitialAdsReady()){
			FlurryUtils.screen(true, screen);
		}
	}
	public void showInterstitial(long delay){
		DoodleAds.showInterstitial(delay);
	}
	public void showInterstitial(String placement){
		DoodleAds.showInterstitial(placement);
	}
	public void showInterstitialOnLoaded(long delay){
		DoodleAds.showInterstitialOnLoaded(delay);
	}
	
	public void showInterstitialOnLoaded(long delay,long maxWait){
		DoodleAds.showInterstitialOnLoaded(delay,maxWait);
	}
	
	public void cancelInterstitialOnLoaded(){
		DoodleAds.cancelInterstitialOnLoaded();
	}
	
	private int videoPosition;
	
	public void showVideoAds(int position){
		// Kept so that onVideoAdsClosed can report the same position to FlurryUtils.
		videoPosition = position;
		FlurryUtils.inspire(false, position);
		if(!DoodleAds.isVideoAdsReady()){
			// When no video is ready, the game is told so and a toast is shown on the UI thread
			// instead.
			MainGame.setVideoReady(false);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					showMessage("AD is not available.");
				}
			});
		}
		else {
			FlurryUtils.inspire(true,position);
			DoodleAds.showVideoAds();
		}
	}
	
	public boolean isVideoAdsReady(){
		return DoodleAds.isVideoAdsReady();
	}

	private Runnable videoClosedRunnable;
	private Runnable videoSkippedRunnable;

	public void setVideoClosedRunnable(Runnable run){
		videoClosedRunnable = run;
	}

	public void setVideoSkippedRunnable(Runnable run){
		videoSkippedRunnable = run;
	}

	public void onVideoAdsClosed(){
		if(videoClosedRunnable != null){
			// postRunnable runs the callback on the libGDX thread; with no runnable set, nothing
			// is posted and FlurryUtils.videoSucceed is not called.
			Gdx.app.postRunnable(videoClosedRunnable);
			FlurryUtils.videoSucceed(videoPosition);
		}
	}

	public void onVideoAdsSkipped(){
		if(videoSkippedRunnable != null){
			Gdx.app.postRunnable(videoSkippedRunnable);
		}
	}


	public void showMessage(final String msg){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ToastUtil.showMessage(activity.getApplicationContext(),
						msg);
			}
		});
	}
	
	public void rate(){
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// If the store intent cannot be started, the exception is printed and ignored; an
			// OutOfMemoryError is printed and rethrown.
			intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
			activity.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
		catch(OutOfMemoryError e){
			e.printStackTrace();
			throw e;
		}
	}

}
