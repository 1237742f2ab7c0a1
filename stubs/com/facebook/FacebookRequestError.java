/* Stand-in for the Facebook Android SDK (its service can't be had here): a request's error. */
package com.facebook;

public class FacebookRequestError {
}
