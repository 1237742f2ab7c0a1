/* Stand-in for the Facebook Android SDK (its service can't be had here): a session's state. */
package com.facebook;

public enum SessionState {
	OPENED
}
