/*
 * Stand-in for the Google Mobile Ads banner (not rebuilt here): a view that shows a plain grey
 * banner area once an ad is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// Paints grey, where the real banner fetches an ad.
		setBackgroundColor(0xFF9E9E9E);
	}
}
