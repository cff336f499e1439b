package com.melvedex.util;

/**
 * Told by CustomWebView whether the page of the given type has finished loading.
 */
public interface SharePageUpdate {
	/**
	 * pageType is the value the CustomWebView was built with; true only when a page finishes
	 * without an error.
	 */
	public void onPageUpdate(int pageType, boolean isPageLoaded);
}
