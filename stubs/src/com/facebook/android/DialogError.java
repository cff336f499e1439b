package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's DialogError (a sign-in dialog that failed).
 */
public class DialogError extends Throwable {
}
