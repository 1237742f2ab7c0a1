/*
 * Stand-in for the Facebook Android SDK's session (its service can't be had here): login opens
 * the session at once and reports it opened.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	final Context context;

	private Session(Context context) {
		this.context = context;
	}

	public static Session openActiveSession(Activity activity,
			boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session(activity.getApplicationContext());
		// Opens at once, with no login, unlike the SDK.
		callback.call(activeSession, SessionState.OPENED, null);
		return activeSession;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return true;
	}

	public boolean onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		return false;
	}
}
