package com.Syrovio.Fashion.Photo.Frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Posts a picture with Global._FbText as its message to the user's Facebook timeline, logging
 * in first, and offers an interstitial once the post has gone through.
 */
public class FacebookHelper {

	private Activity activity;
	private Bitmap picture;

	public FacebookHelper(Activity activity, Bitmap picture) {
		this.activity = activity;
		this.picture = picture;
	}

	public void share() {
		// Passing true allows the login screen. Its result only arrives if the activity forwards
		// onActivityResult to onActivityRes.
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				// This callback also runs for opening, closed and failed states, and only an open
				// session posts.
				if (session.isOpened())
					postPicture(session);
			}
		});
	}

	private void postPicture(Session session) {
		Request request = Request.newUploadPhotoRequest(session, picture,
				new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						// The interstitial is offered only when the upload reported no error.
						if (response.getError() == null)
							Editor1.opaliReklamuNakonFbShare();
					}
				});
		// The text goes into the upload's own parameters before executeAsync, so the photo and the
		// message travel in one request.
		Bundle parameters = request.getParameters();
		parameters.putString("message", Global._FbText);
		request.setParameters(parameters);
		request.executeAsync();
	}

	/** Hands the activity's results to the session, so that a login can finish. */
	public void onActivityRes(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(activity, requestCode, resultCode, data);
	}
}
