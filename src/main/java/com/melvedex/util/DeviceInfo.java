package com.melvedex.util;

import android.content.Context;
import android.provider.Settings.Secure;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device id sent to the server: a hash of the device's ANDROID_ID, stable per device.
 */
public class DeviceInfo {

	public static String uuid(Context context) throws NoSuchAlgorithmException {
		String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// With no ANDROID_ID this hashes the text "null", so an id is still returned.
		digest.update(String.valueOf(androidId).getBytes());
		// %032x zero-pads to 32 hex digits; BigInteger drops leading zero bytes, so a digest
		// starting 0x0a would otherwise print only 31.
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}
}
