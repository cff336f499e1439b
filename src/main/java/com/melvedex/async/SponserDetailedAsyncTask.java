/*
 * Fetches one sponsor's details from a SOAP web service off the UI thread and delivers the parsed
 * result to a Handler. doInBackground sends the sponsor id, entry flag and device type to the
 * endpoint named by the widget_service string resource. It turns the JSON text in the result
 * property into a ListSponsors. onPostExecute posts that object to the handler in a Message, and a
 * null object stands for any failure.
 */
package com.melvedex.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvedex.model.ListSponsors;
import com.velvero.exceedings.everyonematters.R;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SponserDetailedAsyncTask extends
		AsyncTask<Void, Void, ListSponsors> {
	private String TAG = "SponserDetailedAsyncTask";
	private Handler _handle;
	private Context context;
	private ProgressDialog _progressDialog;
	private static final String WS_NAMESPACE = "http://tempuri.org/";

	private static final String WS_METHOD_NAME = "GetSponsorsBySponsorsId";
	/**
	 * Remains null unless the result JSON is parsed, which makes null the failure value handed to
	 * the handler.
	 */
	private ListSponsors listSponsors = null;
	private Long sponsorId = null;
	private boolean isEntry = true;
	private String deviceType = "";

	/**
	 * Keeps the arguments for doInBackground; context is needed there to read the endpoint
	 * resource.
	 */
	public SponserDetailedAsyncTask(Context context, Handler handle,
			Long sponsorId, boolean isEntry, String deviceType) {
		this._handle = handle;
		this.context = context;
		this.sponsorId = sponsorId;
		this.isEntry = isEntry;
		this.deviceType = deviceType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ListSponsors doInBackground(Void... arg0) {
		try {
			// The parameters go out in the order added: sponsorId, isEntry, deviceType, with only
			// sponsorId namespace-qualified.
			SoapObject rpc = new SoapObject(WS_NAMESPACE, WS_METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();
			pi.setNamespace(WS_NAMESPACE);
			pi.setName("sponsorId");
			pi.setValue(sponsorId);
			pi.setType(long.class);
			rpc.addProperty(pi);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("isEntry");
			pi2.setValue(isEntry);
			pi2.setType(boolean.class);
			rpc.addProperty(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("deviceType");
			pi3.setValue(deviceType);
			pi3.setType(String.class);
			rpc.addProperty(pi3);

			Log.v("SponserDetailedAsyncTask Request :", rpc.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(rpc);
			// Selects .NET-style serialization in ksoap2 for this envelope.
			envelope.dotNet = true;
			envelope.bodyOut = rpc;
			envelope.encodingStyle = SoapEnvelope.XSD;

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					context.getResources().getString(R.string.widget_service));

			// Turning debug on keeps the raw request and response text that is logged after the
			// call.
			androidHttpTransport.debug = true;
			// Blocks until the service replies; the SOAPAction is the namespace plus
			// GetSponsorsBySponsorsId.
			androidHttpTransport.call(WS_NAMESPACE + WS_METHOD_NAME, envelope);

			Log.d(TAG, "HTTP REQUEST:\n" + androidHttpTransport.requestDump);
			Log.d(TAG, "HTTP RESPONSE:\n" + androidHttpTransport.responseDump);

			System.out
					.println("SponserDetailedAsyncTask HTTP REQUEST:\n"
							+ androidHttpTransport.requestDump);
			System.out
					.println("SponserDetailedAsyncTask HTTP RESPONSE:\n"
							+ androidHttpTransport.responseDump);

			// On success the body is a SoapObject whose GetSponsorsBySponsorsIdResult property
			// carries JSON text; without it, listSponsors is left null.
			if (envelope.bodyIn instanceof SoapObject) {
				SoapObject res = (SoapObject) envelope.bodyIn;

				if (res != null
						&& res.getProperty(WS_METHOD_NAME + "Result") != null) {

					String jsonString = res
							.getProperty(WS_METHOD_NAME + "Result").toString();

					System.out.println("--->Sponser details --" + jsonString);

					JSONObject json = new JSONObject(jsonString);
					listSponsors = new ListSponsors(json);
				}
			} else if (envelope.bodyIn instanceof SoapFault) {
				SoapFault fault = (SoapFault) envelope.bodyIn;
				// Turns the fault into an exception so it is handled by the same catch as network
				// and JSON errors.
				throw new Exception(fault.getMessage());
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so the return value below is null for every
			// failure path.
			e.printStackTrace();

		}
		return listSponsors;
	}

	@Override
	protected void onPostExecute(ListSponsors result) {
		super.onPostExecute(result);
		sendMessage(result);
	}

	/**
	 * Sends nothing when no handler was supplied; otherwise obj carries the result and what stays
	 * zero, so receivers must handle null.
	 */
	private void sendMessage(ListSponsors result) {
		if (_handle != null) {
			Message m = Message.obtain();
			m.obj = result;
			_handle.sendMessage(m);
		}
	}

}
