/*
 * Drives the horizontal frame and filter strips with synthesized MotionEvents at their vertical
 * middle. The touch arithmetic treats each item as a square as wide as the strip is tall, so item
 * p is centred at (p + 0.5) × height minus the current scroll. Tests check the item counts (30
 * frames, 21 filters), what a tap puts on screen, and that pressing the strip's button again hides
 * it.
 */
package com.Syrovio.Fashion.Photo.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame and filter strips, tapped as a finger would. */
@RunWith(RobolectricTestRunner.class)
public class StripsTest {

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; y is half the view's height and meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}

	/** A finger taps item position of the strip, as far as the strip is scrolled now. */
	static void tap(HorizontalListView strip, int position) {
		// For example, with height 80, position 2 and scrollX 0, x is 2.5 × 80 = 200.
		float x = (position + 0.5f) * strip.getHeight() - strip.getScrollX();
		touch(strip, MotionEvent.ACTION_DOWN, x);
		touch(strip, MotionEvent.ACTION_UP, x);
	}

	private static void swipeLeft(HorizontalListView strip, float by) {
		// Starts at width - 1, the last pixel inside the strip, and drags left by `by`.
		touch(strip, MotionEvent.ACTION_DOWN, strip.getWidth() - 1);
		touch(strip, MotionEvent.ACTION_MOVE, strip.getWidth() - 1 - by);
		touch(strip, MotionEvent.ACTION_UP, strip.getWidth() - 1 - by);
	}

	@Test
	public void framesStripLaysTappedFrame() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.WHITE));
		HorizontalListView strip = editor.findViewById(R.id.listContainer);
		editor.findViewById(R.id.buttonFrames).performClick();
		Phone.idle();
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(30, strip.getAdapter().getCount());

		tap(strip, 2);
		Bitmap frame = ((BitmapDrawable) editor.findViewById(R.id.imageViewFrames)
				.getBackground()).getBitmap();
		int third = BitmapFactory.decodeResource(editor.getResources(),
				R.drawable.big_frame_3).getPixel(0, 0);
		assertEquals(third, frame.getPixel(1, 1));

		editor.findViewById(R.id.buttonFrames).performClick();
		assertEquals(View.INVISIBLE, strip.getVisibility());
	}

	private static int shownPixel(Editor1 editor) throws InterruptedException {
		// Polls while editor.pDialog is non-null, sleeping 10 ms and calling Phone.idle each
		// round, for at most 20000 ms. After that limit it reads the pixel anyway.
		for (int waited = 0; editor.pDialog != null && waited < 20000; waited += 10) {
			Thread.sleep(10);
			Phone.idle();
		}
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor
				.findViewById(R.id.imageViewPhotoEdit)).getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void filtersStripShowsFilteredPhoto() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.rgb(200, 120, 40)));
		HorizontalListView strip = editor.findViewById(R.id.filtersScroll);
		int original = shownPixel(editor);
		editor.findViewById(R.id.buttonFilters).performClick();
		Phone.idle();
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(21, strip.getAdapter().getCount());

		tap(strip, 1);
		int grey = shownPixel(editor);
		// Filter 1 must give equal red, green and blue.
		assertEquals(Color.red(grey), Color.green(grey));
		assertEquals(Color.green(grey), Color.blue(grey));

		// Filter 0 must bring back the unfiltered centre pixel.
		tap(strip, 0);
		assertEquals(original, shownPixel(editor));

		// Scrolls by 12h - w, which brings item 11's right edge (at 12h) to the strip's right
		// edge. For example, with h 80 and w 480 the swipe is 480 px.
		swipeLeft(strip, 11 * strip.getHeight() + strip.getHeight() - strip.getWidth());
		assertTrue(strip.getScrollX() > 0);
		// tap subtracts the new scrollX, so it still hits item 11.
		tap(strip, 11);
		int shaded = shownPixel(editor);
		assertNotEquals(original, shaded);
		assertNotEquals(grey, shaded);

		editor.findViewById(R.id.buttonFilters).performClick();
		assertEquals(View.INVISIBLE, strip.getVisibility());
	}
}
