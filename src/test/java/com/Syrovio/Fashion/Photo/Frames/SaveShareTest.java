/*
 * Drives the photo editor under Robolectric through saving and sharing. Each test opens an editor
 * on a 200×100 solid-colour photo, clicks its buttons and checks what the shadows record: files in
 * the album folder, media-scanner paths, toasts, started intents and dialogs. Interstitial ads are
 * counted by their "InterstitialAd" log lines, so a test reads the count before acting and expects
 * one more afterwards. The Facebook test reads the JPEG and text files that Request.executeAsync
 * writes under the app's "facebook" files folder.
 */
package com.Syrovio.Fashion.Photo.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Save the framed photo, share it to Twitter and to Facebook. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

	/**
	 * Keeps only names starting "PhotoFrame_" in the album folder named after the app.
	 */
	private static File[] saved(Editor1 editor) {
		File[] files = Global.mAlbumStorageDirFactory.getAlbumStorageDir(
				editor.getString(R.string.app_name)).listFiles((dir, name) -> name
				.startsWith("PhotoFrame_"));
		// listFiles gives null when the folder does not exist, so this returns an empty array and
		// the missing-Twitter test can assert a length of zero.
		return files == null ? new File[0] : files;
	}

	/**
	 * Compares red, green and blue separately, each within 23 levels, to allow for JPEG loss;
	 * alpha is ignored. For example, expected (255,0,0) against (240,10,5) passes.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
	}

	private static int interstitialsShown() {
		// InterstitialAd.show logs one line under this tag each time an ad is displayed.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	/** Share, a text, then the dialog's button. */
	private static void share(Editor1 editor, String text, int button) {
		editor.findViewById(R.id.buttonShare).performClick();
		// The share button opens a dialog whose view is an EditText for the message.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		// The Twitter tests press BUTTON_POSITIVE and the Facebook test presses BUTTON_NEGATIVE.
		dialog.getButton(button).performClick();
		// Request.executeAsync writes its files only in a task posted to the main looper, and
		// facebookPostsComposedPicture reads them right after this call.
		Phone.idle();
	}

	@Test
	public void saveWritesFramedPhoto() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		editor.findViewById(R.id.buttonFrames).performClick();
		Phone.idle();
		// Position 2 is the third frame, so the reference colour comes from big_frame_3.
		StripsTest.tap(editor.findViewById(R.id.listContainer), 2);
		int frame = BitmapFactory.decodeResource(editor.getResources(),
				R.drawable.big_frame_3).getPixel(0, 0);

		editor.findViewById(R.id.buttonSave).performClick();
		File[] files = saved(editor);
		assertEquals(1, files.length);
		Bitmap jpeg = BitmapFactory.decodeFile(files[0].getPath());
		// The saved JPEG has editor.Picture's size, which need not be 200×100.
		assertEquals(editor.Picture.getWidth(), jpeg.getWidth());
		assertEquals(editor.Picture.getHeight(), jpeg.getHeight());
		// Pixel (2,2) lies in the frame border, and the centre pixel checked next shows the red
		// photo through the frame.
		assertTrue(near(frame, jpeg.getPixel(2, 2)));
		assertTrue(near(Color.RED, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
		assertEquals("Image saved!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterGetsSavedPictureThroughChooser() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		ComponentName twitter = new ComponentName("com.twitter.android",
				"com.twitter.android.PostActivity");
		// Registers a Twitter activity that accepts image/jpeg ACTION_SEND, so the editor can find
		// it.
		shadowOf(editor.getPackageManager()).addActivityIfNotPresent(twitter);
		IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
		sends.addDataType("image/jpeg");
		shadowOf(editor.getPackageManager()).addIntentFilterForActivity(twitter, sends);
		int shown = interstitialsShown();

		share(editor, "My new look", AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real post intent in EXTRA_INTENT.
		Intent post = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", post.getPackage());
		assertEquals("My new look", post.getStringExtra(Intent.EXTRA_TEXT));
		Uri picture = post.getParcelableExtra(Intent.EXTRA_STREAM);
		// Sharing saves the picture first, and the stream Uri points at that saved file.
		assertEquals(saved(editor)[0].getPath(), picture.getPath());

		// The interstitial count is checked only after the editor is left and resumed.
		Phone.leaveAndComeBack(editor);
		assertEquals(shown + 1, interstitialsShown());
	}

	@Test
	public void twitterMissingSaysInstallAndSavesNothing() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		// With no Twitter activity registered, the share shows an install dialog and writes no
		// file.
		share(editor, "My new look", AlertDialog.BUTTON_POSITIVE);
		assertEquals("You need to install Tweeter app",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, saved(editor).length);
	}

	@Test
	public void facebookPostsComposedPicture() throws Exception {
		Editor1 editor = Phone.editorOn(Phone.photo(200, 100, Color.RED));
		int shown = interstitialsShown();
		share(editor, "Look at me", AlertDialog.BUTTON_NEGATIVE);
		File[] posts = new File(editor.getFilesDir(), "facebook").listFiles();
		// Each post writes a .jpg and a .txt with the same base name, giving two files.
		assertEquals(2, posts.length);
		for (File post : posts)
			if (post.getName().endsWith(".jpg")) {
				Bitmap jpeg = BitmapFactory.decodeFile(post.getPath());
				assertEquals(editor.Picture.getWidth(), jpeg.getWidth());
				assertEquals(editor.Picture.getHeight(), jpeg.getHeight());
			} else
				assertEquals("Look at me", new String(Files.readAllBytes(post.toPath())));
		assertEquals(shown + 1, interstitialsShown());
	}
}
