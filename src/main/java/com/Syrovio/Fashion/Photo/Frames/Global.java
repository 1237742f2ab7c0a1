package com.Syrovio.Fashion.Photo.Frames;

import android.graphics.Bitmap;

import java.io.File;

/**
 * State shared by the app's screens: the album folder, the last camera photo and the text of a
 * share.
 */
public class Global {
	/**
	 * One instance, shared by Home and AndroidFileIO to find album folders under Pictures.
	 */
	public static AlbumStorageDirFactory mAlbumStorageDirFactory = new AlbumStorageDirFactory();
	public static String mCurrentPhotoPath;
	public static File AlbumPath;
	public static Bitmap bmp;
	/**
	 * FacebookHelper reads this as the post's message, so set it before share.
	 */
	public static String _FbText;
}
