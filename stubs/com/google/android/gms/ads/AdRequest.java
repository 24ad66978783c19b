/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which is not served from Maven Central.
 * No ad service is contacted, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
