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
 * Sends one "AddExitAction" SOAP call with the same parameters as the entry call. Failures are
 * only logged.
 */
public class AddExitAction extends AsyncTask<Void, Void, Void> {

	/**
	 * This is shared by all instances and rewritten by each constructor from the analytics_service
	 * resource.
	 */
	private static String WSDL_URL = "";

	private static final String WS_NAMESPACE = "http://tempuri.org/";

	private static final String WS_METHOD_NAME = "AddExitAction";
	private Context context = null;
	private String TAG = "AddEntryActionAsync";

	/** Input Variables. */
	private long brandId = 0l;
	private long widgetId = 0l;
	private long itemId = 0l;
	private String widgetType = "";
	private String deviceType = "";

	/**
	 * The context must be able to resolve resources, because the URL is read immediately.
	 */
	public AddExitAction(Context context, long brandId, long widgetId,
			long itemId, String widgetType, String deviceType) {
		this.context = context;
		this.brandId = brandId;
		this.widgetId = widgetId;
		this.itemId = itemId;
		this.widgetType = widgetType;
		this.deviceType = deviceType;
		WSDL_URL = context.getResources().getString(
				R.string.analytics_service);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... pms) {
		// Every exception, including a SOAP fault turned into one below, is caught and logged.
		// Nothing reaches the caller.
		try {
			// Create request
			SoapObject request = new SoapObject(WS_NAMESPACE, WS_METHOD_NAME);

			// Property which holds input parameters
			PropertyInfo brandIdPI = new PropertyInfo();
			// Set Property Name
			brandIdPI.setNamespace(WS_NAMESPACE);
			// These property names must match the service's parameter names, because the server
			// binds by name.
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

			// The itemId value is sent under the name "widgetItemId".
			PropertyInfo widgetItemIdPI = new PropertyInfo();
			// Set Property Name
			widgetItemIdPI.setName("widgetItemId");
			// Set Value
			widgetItemIdPI.setValue(itemId);
			// Set dataType
			widgetItemIdPI.setType(long.class);
			// Add the property to request object
			request.addProperty(widgetItemIdPI);

			PropertyInfo typePI = new PropertyInfo();
			// Set Property Name
			typePI.setName("widgetType");
			// Set Value
			typePI.setValue(widgetType);
			// Set dataType
			typePI.setType(String.class);
			// Add the property to request object
			request.addProperty(typePI);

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
			// dotNet together with the tempuri.org namespace targets a .NET SOAP 1.1 endpoint.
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
				// The result is only printed, and only when the "AddExitActionResult" property is
				// present.
				if (object_response != null
						&& object_response.getProperty("AddExitActionResult") != null) {
					String raw = object_response.getProperty(
							"AddExitActionResult").toString();
					System.out.println("--->Analyt --" + raw);
				}
			} else if (envelope.bodyIn instanceof SoapFault) {
				SoapFault objectSoapFault = (SoapFault) envelope.bodyIn;
				// The fault message becomes an Exception so it is logged by the catch below.
				throw new Exception(objectSoapFault.getMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("log_tag", "Error in http connection in AddExitActionResponse "
					+ ex.toString());
		}
		// The task always returns null. Callers get no success flag.
		return null;
	}

	protected void onPostExecute() {
		super.onPostExecute(null);
		System.out.println("done  async");
	}

}
