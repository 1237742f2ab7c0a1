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
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 1 to 4: the editor opens on, and takes, photos from the gallery and the camera. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static Bitmap shown(Editor1 editor) {
		return ((BitmapDrawable) ((ImageView) editor
				.findViewById(R.id.imageViewPhotoEdit)).getDrawable()).getBitmap();
	}

	@Test
	public void galleryPhotoIsFittedAndCentred() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		ImageView photo = editor.findViewById(R.id.imageViewPhotoEdit);
		Bitmap shown = shown(editor);
		float[] m = new float[9];
		photo.getImageMatrix().getValues(m);
		assertEquals(photo.getWidth(), shown.getWidth(), 1);
		assertEquals((photo.getWidth() - shown.getWidth()) / 2f, m[Matrix.MTRANS_X], 1);
		assertEquals((photo.getHeight() - shown.getHeight()) / 2f, m[Matrix.MTRANS_Y], 1);
	}

	@Test
	public void galleryPathWithHttpIsRefused() throws Exception {
		Activity home = Phone.launch();
		home.findViewById(R.id.buttonGallery).performClick();
		File photo = Phone.photo(200, 100, Color.RED);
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
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void cancelledPickOpensNothing() throws Exception {
		Activity home = Phone.launch();
		home.findViewById(R.id.buttonGallery).performClick();
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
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
		Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
		assertEquals(taken.getAbsolutePath(), scan.getData().getPath());
	}
}
