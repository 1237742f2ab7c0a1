package com.Syrovio.Fashion.Photo.Frames;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Asks the phone's media scanner to scan one saved file, so that the gallery shows it. */
public class SingleMediaScanner {

	public SingleMediaScanner(Context context, File file, String lastPhotoPath) {
		// No MIME type is given, so the scanner infers it from the extension. No completion
		// callback is asked for.
		MediaScannerConnection.scanFile(context,
				new String[] { file.getAbsolutePath() }, null, null);
	}
}
