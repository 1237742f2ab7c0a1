package com.Syrovio.Fashion.Photo.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** An interstitial on every seventh tap and on Back, which closes the editor. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static int shown() {
		// Counts interstitials by the log lines written under the tag InterstitialAd.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void seventhTapAndBackShowInterstitial() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		View frames = editor.findViewById(R.id.buttonFrames);
		for (int tap = 1; tap <= 6; tap++)
			frames.performClick();
		// Six taps stay below the seventh-tap threshold.
		assertEquals(0, shown());
		frames.performClick();
		assertEquals(1, shown());

		// The next ad is not ready yet at the next seventh tap: the first tap after it is.
		for (int tap = 1; tap <= 7; tap++)
			frames.performClick();
		assertEquals(1, shown());
		// Idling lets the next ad finish loading, so the next tap can show it.
		Phone.idle();
		frames.performClick();
		assertEquals(2, shown());

		Phone.idle();
		editor.onBackPressed();
		assertEquals(3, shown());
		// Back shows the ad and still closes the editor.
		assertTrue(editor.isFinishing());
	}
}
