/* Stand-in for the Google Mobile Ads service (not rebuilt here): told when an ad is closed. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
