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
 * Sends one "AddShareAction" analytics call. Unlike the other calls, it also sends an action type
 * and a status, and it never sends an empty status.
 */
public class AddShareActionAsync extends AsyncTask<Void, Void, Void> {

	/**
	 * This is static and overwritten by each constructor from the analytics_service resource.
	 */
	private static String WSDL_URL = "";

	private static final String WS_NAMESPACE = "http://tempuri.org/";

	private static final String WS_METHOD_NAME = "AddShareAction";
	private Context context = null;

	/** Input Variables. */
	private long brandId = 0l;
	private long widgetId = 0l;
	private long widgetItemId = 0l;
	private String action = "";
	private String deviceType = "";
	private String actionType = "";
	/**
	 * The default is a single space and not "", which matches the substitution made before
	 * sending.
	 */
	private String status = " ";

	/**
	 * The constructor takes actionType before action. Both are Strings, so swapping them still
	 * compiles.
	 */
	public AddShareActionAsync(Context context, long brandId, long widgetId,
			long widgetItemId, String actionType, String action, String status,
			String deviceType) {
		System.out.println("in  async");

		this.context = context;
		this.brandId = brandId;
		this.widgetId = widgetId;
		this.widgetItemId = widgetItemId;
		this.action = action;
		this.deviceType = deviceType;
		this.actionType = actionType;
		this.status = status;

		WSDL_URL = context.getResources().getString(
				R.string.analytics_service);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... pms) {
		// Any exception ends up in the catch and is only logged.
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

			// The order here follows the constructor: actionType, then action, then status.
			PropertyInfo actionTypePI = new PropertyInfo();
			// Set Property Name
			actionTypePI.setName("actionType");
			// Set Value
			actionTypePI.setValue(actionType);
			// Set dataType
			actionTypePI.setType(String.class);
			// Add the property to request object
			request.addProperty(actionTypePI);

			PropertyInfo actionPI = new PropertyInfo();
			// Set Property Name
			actionPI.setName("action");
			// Set Value
			actionPI.setValue(action);
			// Set dataType
			actionPI.setType(String.class);
			// Add the property to request object
			request.addProperty(actionPI);

			PropertyInfo statsPI = new PropertyInfo();
			// Set Property Name
			statsPI.setName("status");
			System.out.println("status is " + status);
			// A null or empty status is replaced with a single space, so the status element always
			// carries a non-empty value.
			if (status != null && !status.equals("")) {
				System.out.println("if statuis ");
				// Set Value
				statsPI.setValue(status);
			} else if (status == null || status.equals("")) {
				System.out.println("else statuis ");
				// The replacement is written back to the field, so it stays a space if the task is
				// reused.
				status = " ";
				// Set Value
				statsPI.setValue(status);
			}

			// Set dataType
			statsPI.setType(String.class);
			// Add the property to request object
			request.addProperty(statsPI);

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
			// A body that is neither a result object nor a fault is ignored.
			if (envelope.bodyIn instanceof SoapObject) {
				SoapObject object_response = (SoapObject) envelope.bodyIn;
				// The result is only printed, and only when "AddShareActionResult" is present.
				if (object_response != null
						&& object_response.getProperty("AddShareActionResult") != null) {
					String raw = object_response.getProperty(
							"AddShareActionResult").toString();
					System.out.println("--->Analyt --" + raw);
				}
			} else if (envelope.bodyIn instanceof SoapFault) {
				SoapFault objectSoapFault = (SoapFault) envelope.bodyIn;
				// The fault message is rethrown so it is logged below.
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
