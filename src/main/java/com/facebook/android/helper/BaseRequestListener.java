package com.facebook.android.helper;

import com.facebook.android.AsyncFacebookRunner.RequestListener;

/**
 * Base of the app's Graph request listeners; each one gives its own onComplete.
 */
public abstract class BaseRequestListener implements RequestListener {
}
