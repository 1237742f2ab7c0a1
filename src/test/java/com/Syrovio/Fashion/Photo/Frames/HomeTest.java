/*
 * Robolectric tests that drive Home and Editor1 through Phone, which plays the gallery, the camera
 * and the media store. They check that a picked photo is shown at the photo area's width and
 * centred. They check that undecodable or http-named picks bring the no-image toast and leave no
 * drawable, and that EXIF rotation turns a camera photo. They also check that the editor's own
 * Gallery and Camera buttons replace the photo, with the camera one followed by a media scan
 * broadcast.
 */
package com.Syrovio.Fashion.Photo.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The editor opens on, and takes, photos from the gallery and the camera. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Throws NullPointerException when the view has no drawable, so tests that expect none check
	 * getDrawable directly.
	 */
	private static Bitmap shown(Editor1 editor) {
		return ((BitmapDrawable) ((ImageView) editor
				.findViewById(R.id.imageViewPhotoEdit)).getDrawable()).getBitmap();
	}

	/** A small photo, and one as tall as the screen but wider than the photo area. */
	@Test
	public void galleryPhotoIsFittedAndCentred() throws Exception {
		DisplayMetrics screen = Phone.context().getResources().getDisplayMetrics();
		// The second size is 30 pixels wider than 0.82 of the screen width, the width the
		// landscape test expects, so it must shrink while 200x100 must grow.
		int[][] sizes = { { 200, 100 },
				{ (int) (screen.widthPixels * 0.82f) + 30, screen.heightPixels } };
		for (int[] size : sizes) {
			Editor1 editor = Phone.editorOn(Phone.photo(size[0], size[1], Color.RED));
			ImageView photo = editor.findViewById(R.id.imageViewPhotoEdit);
			Bitmap shown = shown(editor);
			float[] m = new float[9];
			photo.getImageMatrix().getValues(m);
			// A tolerance of 1 allows for rounding of the scaled size.
			assertEquals(photo.getWidth(), shown.getWidth(), 1);
			// The translation is half the leftover space on each axis; a 400-high view with a
			// 200-high bitmap gives 100.
			assertEquals((photo.getWidth() - shown.getWidth()) / 2f, m[Matrix.MTRANS_X], 1);
			assertEquals((photo.getHeight() - shown.getHeight()) / 2f, m[Matrix.MTRANS_Y], 1);
		}
	}

	/** The editor is landscape; metrics that still read portrait at its start change nothing. */
	@Test
	@Config(qualifiers = "port")
	public void galleryStartInPortraitFitsTheLandscapeArea() throws Exception {
		DisplayMetrics screen = Phone.context().getResources().getDisplayMetrics();
		Bitmap shown = shown(Phone.editorOn(Phone.photo(200, 100, Color.RED)));
		// The longer screen side is taken as the landscape width, so a portrait 480x800 still
		// expects 0.82 × 800 = 656.
		assertEquals(Math.max(screen.widthPixels, screen.heightPixels) * 0.82f,
				shown.getWidth(), 1);
	}

	/** A picked file that is no image, and a camera that wrote nothing. */
	@Test
	public void photoThatCannotBeDecodedIsRefused() throws Exception {
		File broken = File.createTempFile("broken", ".jpg");
		// Plain text under a .jpg name cannot be decoded as an image.
		Files.write(broken.toPath(), "not a photo".getBytes());
		Activity home = Phone.launch();
		home.findViewById(R.id.buttonGallery).performClick();
		Phone.pick(home, broken.getPath(), broken);
		Editor1 editor = (Editor1) Phone.startNext(home);
		assertEquals(editor.getString(R.string.no_image_support_msg),
				ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) editor.findViewById(R.id.imageViewPhotoEdit)).getDrawable());
		// The camera now answers OK but writes no file, so the editor must leave the view empty.
		Phone.camera(true);
		home.findViewById(R.id.buttonCamera).performClick();
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		// The result carries no data; Home falls back on the path it chose before the capture.
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent());
		editor = (Editor1) Phone.startNext(home);
		assertNull(((ImageView) editor.findViewById(R.id.imageViewPhotoEdit)).getDrawable());
	}

	@Test
	public void galleryPathWithHttpIsRefused() throws Exception {
		Activity home = Phone.launch();
		home.findViewById(R.id.buttonGallery).performClick();
		File photo = Phone.photo(200, 100, Color.RED);
		// The same valid photo is copied under a name containing http, so only the name differs
		// from a good pick.
		Phone.pick(home, new File(photo.getParent(), "http_photo.jpg").getPath(), photo);
		Editor1 editor = (Editor1) Phone.startNext(home);
		assertEquals(editor.getString(R.string.no_image_support_msg),
				ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) editor.findViewById(R.id.imageViewPhotoEdit)).getDrawable());
	}

	@Test
	public void cameraPhotoIsTurnedByExif() throws Exception {
		Phone.camera(true);
		Activity home = Phone.launch();
		home.findViewById(R.id.buttonCamera).performClick();
		// A 200x100 photo tagged ROTATE_90 must be shown taller than wide once turned.
		Phone.takePhoto(home, 200, 100, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90);
		Bitmap shown = shown((Editor1) Phone.startNext(home));
		assertTrue(shown.getHeight() > shown.getWidth());
	}

	@Test
	public void noCameraSaysSo() throws Exception {
		Phone.camera(false);
		Activity home = Phone.launch();
		home.findViewById(R.id.buttonCamera).performClick();
		assertEquals(home.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
		// With no camera feature there is a toast and no started intent.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void cancelledPickOpensNothing() throws Exception {
		Activity home = Phone.launch();
		home.findViewById(R.id.buttonGallery).performClick();
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		// Clears the pick intent so the null check below sees only what the cancelled result
		// starts.
		shadowOf(home).clearNextStartedActivities();
		shadowOf(home).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void editorGalleryReplacesPhoto() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		editor.findViewById(R.id.buttonGallery).performClick();
		File second = Phone.photo(100, 200, Color.BLUE);
		Phone.pick(editor, second.getPath(), second);
		Bitmap shown = shown(editor);
		assertTrue(shown.getHeight() > shown.getWidth());
		// A centre pixel with blue near 255 shows the blue photo replaced the red one; 8 covers
		// JPEG loss.
		assertEquals(255, Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)), 8);
	}

	@Test
	public void editorCameraReplacesPhotoAndScansIt() throws Exception {
		Phone.camera(true);
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		editor.findViewById(R.id.buttonCamera).performClick();
		File taken = Phone.takePhoto(editor, 100, 200, Color.BLUE, 0);
		Bitmap shown = shown(editor);
		assertEquals(255, Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)), 8);
		// The first broadcast must be a media scan of exactly the file the camera wrote.
		Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
		assertEquals(taken.getAbsolutePath(), scan.getData().getPath());
	}
}
