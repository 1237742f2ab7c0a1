package com.Syrovio.Fashion.Photo.Frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher would: mvn -B test -Dtest=Launch [-Dphoto=FILE].
 * With a photo, taps Gallery and answers the pick with it. Writes the screen to
 * target/screen.png and prints which activity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Activity showing = Phone.launch();
		String photo = System.getProperty("photo");
		// Without -Dphoto, the first screen the launcher opens is captured.
		if (photo != null && !photo.isEmpty()) {
			File file = new File(photo).getAbsoluteFile();
			showing.findViewById(R.id.buttonGallery).performClick();
			Phone.pick(showing, file.getPath(), file);
			showing = Phone.startNext(showing);
		}
		// The decor view covers the whole window, so the shot holds everything on screen.
		View screen = showing.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, which Maven sets to the project root.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Reports whether the pick led to the editor or stayed on the first screen.
		System.out.println("Showing: " + showing.getClass().getName());
	}
}
