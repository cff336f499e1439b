package com.melvedex.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvero.exceedings.everyonematters.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends one "AddSession" analytics call with a brand, a session length and a device type. Failures
 * are only logged.
 */
public class AddSessionAction extends AsyncTask<Void, Void, Void> {

	/**
	 * This is shared by all instances and overwritten by each constructor from the same resource.
	 */
	private static String WSDL_URL = "";

	private static final String WS_NAMESPACE = "http://tempuri.org/";

	/**
	 * The remote method is "AddSession", not "AddSessionAction", and the result key below follows
	 * from it.
	 */
	private static final String WS_METHOD_NAME = "AddSession";
	private Context context = null;
	private String TAG = "AddSessionAction";

	/** Input Variables. */
	private long timeinsec = 0l;
	private long brandId = 0l;
	private String deviceType = "";

	/**
	 * brandId comes before timeinsec in the arguments. Swapping the two still compiles, because
	 * both are long.
	 */
	public AddSessionAction(Context context, long brandId, long timeinsec,
			String deviceType) {
		this.context = context;
		this.timeinsec = timeinsec;
		this.brandId = brandId;
		this.deviceType = deviceType;

		WSDL_URL = context.getResources().getString(
				R.string.analytics_service);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... pms) {
		// Every error is caught at the end and logged. The caller is never told about it.
		try {
			// Create request
			SoapObject request = new SoapObject(WS_NAMESPACE, WS_METHOD_NAME);

			// Property which holds input parameters
			PropertyInfo brandIdPI = new PropertyInfo();
			// Set Property Name
			brandIdPI.setNamespace(WS_NAMESPACE);
			brandIdPI.setName("brandId");
			// Set Value
			brandIdPI.setValue(brandId);
			// Set dataType
			brandIdPI.setType(long.class);
			// Add the property to request object
			request.addProperty(brandIdPI);

			// The value is sent as a long under the name "timeinsec". The server binds it by that
			// name.
			PropertyInfo timeinsecPI = new PropertyInfo();
			// Set Property Name
			timeinsecPI.setName("timeinsec");
			// Set Value
			timeinsecPI.setValue(timeinsec);
			// Set dataType
			timeinsecPI.setType(long.class);
			// Add the property to request object
			request.addProperty(timeinsecPI);

			PropertyInfo deviceTypePI = new PropertyInfo();
			// Set Property Name
			deviceTypePI.setName("deviceType");
			// Set Value
			deviceTypePI.setValue(deviceType);
			// Set dataType
			deviceTypePI.setType(String.class);
			// Add the property to request object
			request.addProperty(deviceTypePI);

			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet and the tempuri.org namespace target a .NET SOAP 1.1 endpoint.
			envelope.setOutputSoapObject(request);
			// Envelope's dotNet property
			envelope.dotNet = true;
			// Set output SOAP object

			envelope.bodyOut = request;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			// this is the actual part that will call the webservice

			HttpTransportSE httpTransport = new HttpTransportSE(WSDL_URL);
			httpTransport.debug = true;
			// Invoke web service
			httpTransport.call(WS_NAMESPACE + WS_METHOD_NAME, envelope);
			if (envelope.bodyIn instanceof SoapObject) {
				SoapObject object_response = (SoapObject) envelope.bodyIn;
				// The result is only printed, and only when "AddSessionResult" is present.
				if (object_response != null
						&& object_response.getProperty("AddSessionResult") != null) {
					String raw = object_response.getProperty(
							"AddSessionResult").toString();
					System.out.println("--->Analyt --" + raw);
				}
			} else if (envelope.bodyIn instanceof SoapFault) {
				SoapFault objectSoapFault = (SoapFault) envelope.bodyIn;
				// The fault is rethrown so it is logged by the catch below.
				throw new Exception(objectSoapFault.getMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("log_tag", "Error in http connection in AddSessionAction "
					+ ex.toString());
		}
		// The task always completes with null.
		return null;
	}

	protected void onPostExecute() {
		super.onPostExecute(null);
		System.out.println("done  async");
	}

}
