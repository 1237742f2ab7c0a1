/*
 * Stand-in for the Facebook Android SDK's requests (its service can't be had here). A photo
 * upload does what the service would: it keeps each posted photo as a JPEG, with its "message"
 * beside it as text, in the folder "facebook" under the app's files folder, then answers the
 * callback with no error, on the main thread's next turn.
 */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final Bitmap image;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private Request(Session session, Bitmap image, Callback callback) {
		this.session = session;
		this.image = image;
		this.callback = callback;
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image,
			Callback callback) {
		return new Request(session, image, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		// Writes local files instead of uploading, unlike the SDK's request.
		new Handler(Looper.getMainLooper()).post(() -> {
			File folder = new File(session.context.getFilesDir(), "facebook");
			folder.mkdirs();
			String name = "post_" + System.currentTimeMillis();
			FacebookRequestError error = null;
			try (FileOutputStream photo = new FileOutputStream(new File(folder, name + ".jpg"));
					FileWriter message = new FileWriter(new File(folder, name + ".txt"))) {
				image.compress(Bitmap.CompressFormat.JPEG, 90, photo);
				message.write(parameters.getString("message", ""));
			} catch (IOException e) {
				error = new FacebookRequestError();
			}
			callback.onCompleted(new Response(error));
		});
	}
}
