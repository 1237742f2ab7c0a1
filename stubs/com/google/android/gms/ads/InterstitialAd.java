/*
 * Stand-in for the Google Mobile Ads interstitial (not rebuilt here). loadAd makes it ready on
 * the main thread's next turn; show() shows it once, logs that it did (tag "InterstitialAd") and
 * reports it closed, as a user closing it would; then it is not loaded until the next loadAd.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> loaded = true);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		Log.i("InterstitialAd", "shown");
		// Reports closed at once; the real ad waits for the user.
		if (listener != null)
			listener.onAdClosed();
	}
}
