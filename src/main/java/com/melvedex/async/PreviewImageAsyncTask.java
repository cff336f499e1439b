package com.melvedex.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one image off the UI thread and hands the decoded Bitmap to a Handler. The Bitmap may
 * be null.
 */
public class PreviewImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {
	/** Handler by which data is sent.*/
	private Handler 			_handle;
	/** Image URl.*/
	private String 				imgUrl;
	
	/**
	 * Constructor.
	 * @param context
	 * @param handle
	 * @param imgUrl
	 */
	public PreviewImageAsyncTask(Context context, Handler handle, String imgUrl) {
		_handle = handle;
		this.imgUrl = imgUrl;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return getBitmap(imgUrl);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// This runs on the UI thread after the download, so the Handler receives the message even
		// if decoding failed.
		sendMessage(result);
	}
	
	/**
	 * Send message to handler.
	 * @param result
	 */
	private void sendMessage(Bitmap result){
		// Without a handler there is nowhere to deliver the result, so nothing is sent.
		if(_handle!=null){
			Message m=Message.obtain();
			// The message carries the Bitmap in obj, which is null on any failure. Receivers must
			// check for that.
			m.obj=result;
			_handle.sendMessage(m);
		}
	}
	
	/**
	 * Get Image related to given URL.
	 * @param url
	 * @return the decoded image, or null on failure
	 */
	private Bitmap getBitmap(String url) {
		// This stays null if the URL is malformed, the connection fails, or the data cannot be
		// decoded.
		Bitmap b = null;
		try {
			URL url_value=new URL(url);
			URLConnection urlConn = url_value.openConnection();
			InputStream inputStream = urlConn.getInputStream();
			if (inputStream != null) {
				// decodeStream returns null for data it cannot decode, so a successful read can
				// still produce null.
				b = BitmapFactory.decodeStream(inputStream);
			}
			return b;
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// This is reached only after an exception was caught, so it returns null.
		return b;
	}

}
