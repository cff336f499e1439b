package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's FacebookError (an error the service reported).
 */
public class FacebookError extends RuntimeException {
}
