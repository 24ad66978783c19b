/*
 * Stand-in for the Google Mobile Ads SDK's full-screen ad, which is not served from Maven Central.
 * No ad service is contacted, so no ad ever finishes loading and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
