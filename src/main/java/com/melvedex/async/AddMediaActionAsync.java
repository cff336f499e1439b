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
 * Sends one "AddMediaAction" analytics call for a brand and a tab name. Failures are only logged.
 */
public class AddMediaActionAsync extends AsyncTask<Void, Void, Void> {

	/**
	 * This is static and rewritten by every constructor from the analytics_service resource.
	 */
	private static String WSDL_URL = "";

	private static final String WS_NAMESPACE = "http://tempuri.org/";

	private static final String WS_METHOD_NAME = "AddMediaAction";
	private Context context = null;
	private String TAG = "AddMediaActionAsync";

	/** Input Variables. */
	private long brandId = 0l;
	private String tabName = "";
	private String deviceType = "";

	/**
	 * The context must be able to resolve resources, because the URL is read here.
	 */
	public AddMediaActionAsync(Context context, long brandId,
			String tabName, String deviceType) {
		this.context = context;
		this.brandId = brandId;
		this.tabName = tabName;
		this.deviceType = deviceType;

		WSDL_URL = context.getResources().getString(
				R.string.analytics_service);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... pms) {
		// All errors, including SOAP faults, are caught and logged. Nothing is returned to the
		// caller.
		try {
			// Create request
			SoapObject request = new SoapObject(WS_NAMESPACE, WS_METHOD_NAME);

			// Property which holds input parameters
			PropertyInfo brandIdPI = new PropertyInfo();
			// Set Property Name
			brandIdPI.setNamespace(WS_NAMESPACE);
			// These property names must match the service's parameter names exactly.
			brandIdPI.setName("brandId");
			// Set Value
			brandIdPI.setValue(brandId);
			// Set dataType
			brandIdPI.setType(long.class);
			// Add the property to request object
			request.addProperty(brandIdPI);

			// deviceType is added before tabName. The server reads them by name.
			PropertyInfo deviceTypePI = new PropertyInfo();
			// Set Property Name
			deviceTypePI.setName("deviceType");
			// Set Value
			deviceTypePI.setValue(deviceType);
			// Set dataType
			deviceTypePI.setType(String.class);
			// Add the property to request object
			request.addProperty(deviceTypePI);

			PropertyInfo tabNamePI = new PropertyInfo();
			// Set Property Name
			tabNamePI.setName("tabName");
			// Set Value
			tabNamePI.setValue(tabName);
			// Set dataType
			tabNamePI.setType(String.class);
			// Add the property to request object
			request.addProperty(tabNamePI);

			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet and the tempuri.org namespace target a .NET SOAP 1.1 service.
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
			// Any bodyIn that is neither a result object nor a fault is ignored.
			if (envelope.bodyIn instanceof SoapObject) {
				SoapObject object_response = (SoapObject) envelope.bodyIn;
				if (object_response != null
						&& object_response.getProperty("AddMediaActionResult") != null) {
					String raw = object_response.getProperty(
							"AddMediaActionResult").toString();
					System.out.println("--->Analyt --" + raw);
				}
			} else if (envelope.bodyIn instanceof SoapFault) {
				SoapFault objectSoapFault = (SoapFault) envelope.bodyIn;
				// The fault is turned into an Exception so it is logged the same way as transport
				// errors.
				throw new Exception(objectSoapFault.getMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("log_tag", "Error in http connection " + ex.toString());
		}
		// The task always returns null.
		return null;
	}

	protected void onPostExecute() {
		super.onPostExecute(null);
		System.out.println("done  async");
	}

}
