/*
 * Stand-in for Google Play services' interstitial ad, which no registry here serves. No ad ever
 * loads, so it is never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
		Log.d("InterstitialAd", "stand-in: no ad loaded");
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
