package com.Syrovio.Fashion.Photo.Frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part in a run, and nothing of the app's own: the launcher, the gallery app, the
 * camera app and the activity manager that starts what the app asks for.
 */
class Phone {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity that the launcher intent resolves to, with storage mounted. */
	static Activity launch() throws Exception {
		// Storage counts as mounted, so the app may write its albums.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProviderInfo store = new ProviderInfo();
		store.authority = MediaStore.AUTHORITY;
		// attachInfo sets the authority and calls onCreate, as the system would on install.
		media.attachInfo(context(), store);
		// From here on, queries and file opens for MediaStore URIs reach media.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
		// The launcher activity is taken from the manifest rather than by class name, as a real
		// launcher finds it.
		String name = context().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
		return start(Class.forName(name), launcher);
	}

	/** Starts the activity that from asked for last. */
	static Activity startNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Throws NullPointerException if from has started nothing.
		return start(Class.forName(next.getComponent().getClassName()), next);
	}

	private static final Map<Activity, ActivityController<?>> running = new HashMap<>();

	@SuppressWarnings("unchecked")
	private static Activity start(Class<?> activity, Intent intent) {
		ActivityController<?> controller = Robolectric.buildActivity(
				(Class<? extends Activity>) activity, intent).setup();
		// Kept so that leaveAndComeBack can drive the same controller later.
		running.put(controller.get(), controller);
		// Runs posted work, such as post-layout fitting, before the test looks.
		idle();
		return controller.get();
	}

	/** The user leaves activity for another app and comes back to it. */
	static void leaveAndComeBack(Activity activity) {
		// The lifecycle order of leaving for another app and returning.
		running.get(activity).pause().stop().restart().start().resume();
		idle();
	}

	static void idle() {
		// Runs the tasks that are due now on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void camera(boolean present) {
		shadowOf(context().getPackageManager()).setSystemFeature(
				PackageManager.FEATURE_CAMERA, present);
	}

	/** A JPEG of one colour; exifOrientation 0 writes no orientation. */
	static File jpeg(File file, int width, int height, int color,
			int exifOrientation) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// EXIF orientation values start at 1, so 0 is free to mean none.
		if (exifOrientation != 0) {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION,
					String.valueOf(exifOrientation));
			// Rewrites the file with only the tag changed; the pixels stay as drawn, unturned.
			exif.saveAttributes();
		}
		return file;
	}

	/**
	 * The phone's media store: each file it knows has a content URI, whose row gives the file's
	 * path and whose stream is the file. A scan adds the file and hands back its URI.
	 */
	static class Media extends ContentProvider {
		private final List<File> files = new ArrayList<>();

		Uri add(File file) {
			files.add(file);
			// Ids start at 1: the nth file added has id n.
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					files.size());
		}

		private File file(Uri uri) {
			// An id that was never handed out throws IndexOutOfBoundsException.
			return files.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// A single row, holding the path the file was added under.
			row.addRow(new Object[] { file(uri).getPath() });
			return row;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// call treats arg as a file path, adds that file, and returns its new URI under
			// EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	static final Media media = new Media();

	/** The gallery answers activity's pick with the photo, kept at path in the media store. */
	static void pick(Activity activity, String path, File photo) throws IOException {
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Fails the test at once if the app asked for something other than a pick.
		if (!Intent.ACTION_PICK.equals(asked.getAction()))
			throw new AssertionError("no pick asked: " + asked);
		File kept = new File(path);
		// Copies the photo to path unless it already lives there, so the row's path and the stream
		// show the same file.
		if (!kept.equals(photo))
			Files.copy(photo.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
				new Intent().setData(media.add(kept)));
	}

	/** The camera writes a photo into the EXTRA_OUTPUT of activity's capture intent. */
	static File takePhoto(Activity activity, int width, int height, int color,
			int exifOrientation) throws IOException {
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A file: URI is written as it is; any other URI must be one that media handed out.
		File photo = output.getScheme().equals("file") ? new File(output.getPath())
				: media.file(output);
		jpeg(photo, width, height, color, exifOrientation);
		// A camera's OK carries no data, so the app has to use the output it asked for.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent());
		return photo;
	}

	/** Home, Gallery, a picked photo: the editor that opens. */
	static Editor1 editorOn(File photo) throws Exception {
		Activity home = launch();
		home.findViewById(R.id.buttonGallery).performClick();
		pick(home, photo.getPath(), photo);
		return (Editor1) startNext(home);
	}

	static File photo(int width, int height, int color) throws IOException {
		// Each call gets a fresh temp file; none is deleted.
		return jpeg(File.createTempFile("photo", ".jpg"), width, height, color, 0);
	}
}
