/* Stand-in for Google Play services (not rebuilt here): the services always answer. */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS, unlike Play services, which can report missing services.
		return ConnectionResult.SUCCESS;
	}
}
