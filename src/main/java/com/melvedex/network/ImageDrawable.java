/*
 * Loads a remote image into a Drawable, resolving relative paths against a fixed base URL, and
 * returns null when the URL is malformed or reading fails.
 */
package com.melvedex.network;

import android.graphics.drawable.Drawable;

import com.melvedex.util.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDrawable {
	
	public static Drawable getDrawable(String bgImagePath)
	{
		Drawable d = null;
		try {
			URL url = null;
			// A path without the base prefix, such as "img/a.png", gets the prefix put in front; a
			// path that already contains it is used unchanged.
			if(!(bgImagePath.contains("http://cms.mediaapp.example/cms/")))
			{
				url = new URL("http://cms.mediaapp.example/cms/"+bgImagePath);
			}
			else
			{
				url = new URL(bgImagePath);
			}
			InputStream is = (InputStream) url.getContent();
		    d = Drawable.createFromStream(is, "src");
			
		} catch (MalformedURLException e) {
			AppLog.v("URL MalformedURLException", e.toString());			
		} catch (IOException e) {
			AppLog.v("URL IOException", e.toString());
		}
		
		return d;
	}

}
