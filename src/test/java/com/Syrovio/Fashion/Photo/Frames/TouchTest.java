/*
 * Sends synthesized one- and two-finger events to the photo ImageView and reads back its image
 * matrix. A one-finger drag must translate the matrix by the drag vector. Two fingers must scale
 * and rotate it as the vector between them changes length and angle.
 */
package com.Syrovio.Fashion.Photo.Frames;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One finger moves the photo, two fingers zoom and turn it. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	/** Fingers at x0,y0[,x1,y1] doing action. */
	private static void touch(ImageView view, int action, float... xy) {
		// Each x,y pair makes one pointer with id equal to its index; an odd trailing value is
		// ignored.
		int count = xy.length / 2;
		PointerProperties[] ids = new PointerProperties[count];
		PointerCoords[] at = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new PointerProperties();
			ids[i].id = i;
			at[i] = new PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Both times are 0, precision is 1, and meta, button, device, edge and flags are all 0.
		MotionEvent event = MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1,
				1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static float[] values(ImageView view) {
		float[] m = new float[9];
		view.getImageMatrix().getValues(m);
		return m;
	}

	@Test
	public void fingersMoveZoomAndTurnPhoto() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		ImageView photo = editor.findViewById(R.id.imageViewPhotoEdit);
		float[] before = values(photo);

		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		// A drag from (100,100) to (130,110) must shift the translation by (30,10).
		touch(photo, MotionEvent.ACTION_MOVE, 130, 110);
		touch(photo, MotionEvent.ACTION_UP, 130, 110);
		float[] moved = values(photo);
		assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 10, moved[Matrix.MTRANS_Y], 0.01);

		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		// Encodes pointer index 1 into the action, so the second finger goes down.
		touch(photo, MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		// The finger vector goes from (100,0) to (100,100): its length rises from 100 to 141.4, a
		// factor of √2, and its angle from 0° to 45°.
		touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 200, 200);
		float[] turned = values(photo);
		// For a scale s with rotation θ, MSCALE_X = s·cosθ and MSKEW_Y = s·sinθ, so hypot gives s
		// and atan2 gives θ.
		double scale = Math.hypot(turned[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y]);
		double degrees = Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y],
				turned[Matrix.MSCALE_X]));
		assertEquals(Math.sqrt(2), scale, 0.01);
		assertEquals(45, degrees, 0.5);
	}
}
