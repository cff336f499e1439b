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
 * Sends one "AddEntryAction" SOAP call to the analytics service in the background. Nothing is
 * returned to the caller, and any failure is only logged.
 */
public class AddEntryAction extends AsyncTask<Void, Void, Void>
{

	/**
	 * This is static, so every instance shares it. Each constructor overwrites it from the same
	 * string resource before the task runs.
	 */
	private static String				WSDL_URL			= "";

	private static final String	WS_NAMESPACE		= "http://tempuri.org/";

	private static final String	WS_METHOD_NAME		= "AddEntryAction";
	private Context				context				= null;
	private String				TAG					= "AddEntryActionAsync";

	/** Input Variables. */
	private long				brandId				= 0l;
	private long				widgetId			= 0l;
	private long				itemId				= 0l;		
	private String				widgetType		= "";
	private String				deviceType			= "";

	/**
	 * The context is used right away to read the service URL, so it must have resources available
	 * when the task is built.
	 */
	public AddEntryAction(Context context, long brandId, long widgetId, long itemId, String widgetType, String deviceType)
	{
		this.context = context;
		this.brandId = brandId;
		this.widgetId = widgetId;
		this.itemId = itemId;
		this.widgetType = widgetType;
		this.deviceType = deviceType;
		// This is set here and not in a static initializer, because a Context is needed to read
		// the resource.
		WSDL_URL = context.getResources().getString(R.string.analytics_service);
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... pms)
	{
		// Network, parse and SOAP-fault errors all end in the catch below. The task never
		// rethrows.
		try
		{
			// Create request
			SoapObject request = new SoapObject(WS_NAMESPACE, WS_METHOD_NAME);

			// Property which holds input parameters
			PropertyInfo brandIdPI = new PropertyInfo();
			// Set Property Name
			brandIdPI.setNamespace(WS_NAMESPACE);
			// The server matches properties by these names, so they must match its parameter names
			// exactly.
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

			// The field is itemId, but the service expects it under the name "widgetItemId".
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
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Setting bodyOut again below points at the same request object, so the body is the
			// same either way.
			envelope.setOutputSoapObject(request);
			// Envelope's dotNet property
			envelope.dotNet = true;
			// Set output SOAP object

			envelope.bodyOut = request;
			// With dotNet set above, the request is shaped for a .NET service using the
			// tempuri.org namespace.
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			// this is the actual part that will call the webservice

			System.out.println("url:" + WSDL_URL);

			// debug keeps the raw request and response text on the transport for inspection.
			HttpTransportSE httpTransport = new HttpTransportSE(WSDL_URL);
			httpTransport.debug = true;
			// Invoke web service
			httpTransport.call(WS_NAMESPACE + WS_METHOD_NAME, envelope);
			// bodyIn is either a result object or a fault. Any other type is silently ignored.
			if (envelope.bodyIn instanceof SoapObject)
			{
				SoapObject object_response = (SoapObject) envelope.bodyIn;
				// A missing result property is not treated as an error. It is simply not printed.
				if(object_response != null && object_response.getProperty("AddEntryActionResult") != null)
				{
					String raw = object_response.getProperty("AddEntryActionResult").toString();
					System.out.println("--->Analyt --" + raw);					
				}
			}
			else if (envelope.bodyIn instanceof SoapFault)
			{
				SoapFault objectSoapFault = (SoapFault) envelope.bodyIn;
				// The fault is rethrown so it goes through the same logging path as transport
				// errors.
				throw new Exception(objectSoapFault.getMessage());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.e("log_tag","Error in http connection in " +WS_METHOD_NAME+" "+ex.toString());
		}
		// The task always completes with null, whether the call succeeded or not.
		return null;
	}

	protected void onPostExecute()
	{
		super.onPostExecute(null);
		System.out.println("done  async");
	}

}
