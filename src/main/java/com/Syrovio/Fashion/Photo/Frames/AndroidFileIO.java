package com.Syrovio.Fashion.Photo.Frames;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes and names files in the album folder that Editor1 saves into (Editor1.albumName). */
public class AndroidFileIO implements FileIO {

	/**
	 * The context is not kept; every path is worked out from Editor1.albumName at call time.
	 */
	public AndroidFileIO(Context context) {
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		// Truncates a file of the same name. Throws FileNotFoundException if the album folder does
		// not exist yet, because it is not created here.
		return new FileOutputStream(returnFile(fileName));
	}

	@Override
	public File returnFile(String fileName) {
		return new File(Global.mAlbumStorageDirFactory
				.getAlbumStorageDir(Editor1.albumName), fileName);
	}
}
