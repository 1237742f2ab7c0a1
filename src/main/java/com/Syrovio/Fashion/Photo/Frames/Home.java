/*
 * Starts either the gallery picker (request 1) or the camera (request 0), and on a successful
 * result opens Editor1 with the request code and a file path. Gallery results also carry the
 * picked URI. The camera's output file is chosen before the camera starts and remembered in
 * cameraPhotoPath, because the capture result is read from that field rather than from the
 * returned intent.
 */
package com.Syrovio.Fashion.Photo.Frames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * The app's start: picks a photo from the gallery or takes one with the camera and opens the
 * editor on it.
 */
public class Home extends Activity implements View.OnClickListener {

	/** Counts the editor's ad moments (back, save, shares). */
	static int _Counter = 0;

	/**
	 * Set in onClick just before the capture starts and read in onActivityResult for any code
	 * other than 1.
	 */
	private String cameraPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.buttonGallery).setOnClickListener(this);
		findViewById(R.id.buttonCamera).setOnClickListener(this);
	}

	static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonGallery:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, 1);
			break;
		case R.id.buttonCamera:
			if (!hasCamera(this)) {
				Toast.makeText(this, getString(R.string.no_camera),
						Toast.LENGTH_SHORT).show();
				break;
			}
			File albumF = Global.mAlbumStorageDirFactory
					.getAlbumStorageDir(getString(R.string.app_name));
			// Creates the album folder so the camera has somewhere to write; the boolean result is
			// ignored.
			albumF.mkdirs();
			// The millisecond timestamp gives each capture its own name, as IMG_<millis>.jpg.
			File f = new File(albumF, "IMG_" + System.currentTimeMillis() + ".jpg");
			cameraPhotoPath = f.getAbsolutePath();
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			startActivityForResult(cameraIntent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture opens nothing, and data may be null then, so this return
		// must come before data is read.
		if (resultCode != RESULT_OK)
			return;
		Intent editor = new Intent(this, Editor1.class);
		editor.putExtra("requestCode", requestCode);
		// Code 1 is the gallery; any other successful code takes the camera branch.
		if (requestCode == 1) {
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// The path is taken from the DATA column of the first row only.
			cursor.moveToFirst();
			editor.putExtra("selectedImagePath", cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
			cursor.close();
			editor.putExtra("imageUri", uri);
		} else
			editor.putExtra("selectedImagePath", cameraPhotoPath);
		startActivity(editor);
	}
}
