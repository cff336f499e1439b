package com.melvedex.util;

/**
 * App-wide constants and the flags screens hand to each other.
 */
public class AppConstants {

	/** true: the app starts with the user/password login screen instead of the splash. */
	public static boolean flag = false;

	/** The app's licence key for in-app billing (from the store's developer console). */
	public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/** Set by the volunteer detail screen when the user joined, read by the volunteer list. */
	public static boolean iSJOinedIncreament = false;
	public static long joinedcount;
}
