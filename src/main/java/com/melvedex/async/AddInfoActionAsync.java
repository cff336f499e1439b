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
 * Sends one "AddInfoAction" analytics call with an action string. Errors are logged and swallowed.
 */
public class AddInfoActionAsync extends AsyncTask<Void, Void, Void> {

	/**
	 * This is one URL shared by every instance. The last constructor to run sets it, always from
	 * the same resource.
	 */
	private static String WSDL_URL = "";

	private static final String WS_NAMESPACE = "http://tempuri.org/";

	private static final String WS_METHOD_NAME = "AddInfoAction";
	private Context context = null;
	private String TAG = "AddInfoActionAsync";

	/** Input Variables. */
	private long brandId = 0l;
	private long widgetId = 0l;
	private long widgetItemId = 0l;
	private String action = "";
	private String deviceType = "";

	/**
	 * The context is needed right away to read the service URL, so it cannot be null.
	 */
	public AddInfoActionAsync(Context context, long brandId, long widgetId,
			long widgetItemId, String action, String deviceType) {
		System.out.println("in  async");

		this.context = context;
		this.brandId = brandId;
		this.widgetId = widgetId;
		this.widgetItemId = widgetItemId;
		this.action = action;
		this.deviceType = deviceType;

		WSDL_URL = context.getResources().getString(
				R.string.analytics_service);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... pms) {
		// Failures from building, sending or parsing the request are all handled by the single
		// catch at the end.
		try {
			// Create request
			SoapObject request = new SoapObject(WS_NAMESPACE, WS_METHOD_NAME);

			// Property which holds input parameters
			PropertyInfo brandIdPI = new PropertyInfo();
			// Set Property Name
			brandIdPI.setNamespace(WS_NAMESPACE);
			// The server binds parameters by these exact names.
			brandIdPI.setName("brandId");
			// Set Value
			brandIdPI.setValue(brandId);
			// Set dataType
			brandIdPI.setType(long.class);
			// Add the property to request object
			request.addProperty(brandIdPI);

			PropertyInfo widgetIdPI = new PropertyInfo();
			// Set Property Name
			widgetIdPI.setName("widgetId");
			// Set Value
			widgetIdPI.setValue(widgetId);
			// Set dataType
			widgetIdPI.setType(long.class);
			// Add the property to request object
			request.addProperty(widgetIdPI);

			PropertyInfo widgetItemIdPI = new PropertyInfo();
			// Set Property Name
			widgetItemIdPI.setName("widgetItemId");
			// Set Value
			widgetItemIdPI.setValue(widgetItemId);
			// Set dataType
			widgetItemIdPI.setType(long.class);
			// Add the property to request object
			request.addProperty(widgetItemIdPI);

			// The action string is sent as given. A null value is passed straight to the
			// serializer.
			PropertyInfo actionPI = new PropertyInfo();
			// Set Property Name
			actionPI.setName("action");
			// Set Value
			actionPI.setValue(action);
			// Set dataType
			actionPI.setType(String.class);
			// Add the property to request object
			request.addProperty(actionPI);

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
			// The request is used both as the output object and as bodyOut, so both refer to the
			// same request.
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
			// Only a result object or a fault is handled. Any other body type is dropped without
			// notice.
			if (envelope.bodyIn instanceof SoapObject) {
				SoapObject object_response = (SoapObject) envelope.bodyIn;
				// The result is only logged when the "AddInfoActionResult" property is present.
				if (object_response != null
						&& object_response.getProperty("AddInfoActionResult") != null) {
					String raw = object_response.getProperty(
							"AddInfoActionResult").toString();
					System.out.println("--->Analyt --" + raw);
				}
			} else if (envelope.bodyIn instanceof SoapFault) {
				SoapFault objectSoapFault = (SoapFault) envelope.bodyIn;
				// The fault is rethrown so it is logged by the catch below.
				throw new Exception(objectSoapFault.getMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("log_tag", "Error in http connection " + ex.toString());
		}
		// The task always completes with null, whatever happened above.
		return null;
	}

	protected void onPostExecute() {
		super.onPostExecute(null);
		System.out.println("done  async");
	}
}
