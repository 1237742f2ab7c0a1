package com.Syrovio.Fashion.Photo.Frames;

import android.os.Environment;

import java.io.File;

public class AlbumStorageDirFactory {

	/** The folder albumName under the phone's public Pictures folder. */
	public File getAlbumStorageDir(String albumName) {
		// Only names the folder and does not create it; Home calls mkdirs on it before the camera
		// writes there.
		return new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				albumName);
	}
}
