/*
 * Stand-in for the Google Mobile Ads SDK's banner view, which is not served from Maven Central.
 * It is an empty view that a layout can name: nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
