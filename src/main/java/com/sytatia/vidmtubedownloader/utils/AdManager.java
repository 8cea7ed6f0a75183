/*
 * Loads and shows Google Mobile Ads: a single interstitial kept in a static field, and native
 * express ads whose video starts muted. showInterstitial shows the interstitial only once it has
 * finished loading. It then immediately creates and requests a fresh one, so each show is followed
 * by a new load. loadInterstitial must run once before any show, because the field is null until
 * then.
 */
package com.sytatia.vidmtubedownloader.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.sytatia.vidmtubedownloader.R;

public class AdManager {
	
	public static InterstitialAd interstitialAd;
	
	public static void loadInterstitial(Context context){
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.ad_full));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitialAd.loadAd(adRequest);
	}
	public static void loadNativeAd(Context context,NativeExpressAdView mNativeExpressAdView) {
	    final VideoOptions videoOptions = new VideoOptions.Builder()
	            .setStartMuted(true)
	            .build();

	    mNativeExpressAdView.setVideoOptions(videoOptions);

	    // Attaches VideoEndCallback so that the end of ad video playback is logged.
	    mNativeExpressAdView.getVideoController().setVideoLifecycleCallbacks(
	            new VideoEndCallback());

	    AdRequest adRequest = new AdRequest.Builder().build();

	    mNativeExpressAdView.loadAd(adRequest);
	}
	public static void showInterstitial(Context context){
		if(interstitialAd.isLoaded()){
		interstitialAd.show();
		// Replaces the shown ad with a new instance, because an interstitial is shown once.
		loadInterstitial(context);
		}
		else {
			Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
		}
	}
}
