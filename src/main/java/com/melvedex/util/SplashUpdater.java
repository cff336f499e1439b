/*
 * A one-method callback interface that receives a single boolean.
 */
package com.melvedex.util;

public interface SplashUpdater {
	public void onSplashDisplayed(boolean flag);
}
