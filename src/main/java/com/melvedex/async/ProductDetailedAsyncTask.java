/*
 * Fetches one product's details from a SOAP web service on a background thread and hands the
 * parsed result to a Handler. doInBackground builds the request from the id, entry flag and device
 * type given to the constructor. It posts the request to the endpoint named by the widget_service
 * string resource and parses the JSON text in the result property into a ListProducts.
 * onPostExecute then runs on the UI thread and wraps that object in a Message for the handler, or
 * null when any step failed.
 */
package com.melvedex.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvedex.model.ListProducts;
import com.velvero.exceedings.everyonematters.R;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProductDetailedAsyncTask extends AsyncTask<Void, Void, ListProducts> {
	private String TAG = "ProductDetailedAsyncTask";
	private Handler _handle;
	private Context context;
	private ProgressDialog _progressDialog;
	private static final String WS_NAMESPACE = "http://tempuri.org/";

	private static final String WS_METHOD_NAME = "GetProductByProductId";
	/**
	 * Stays null unless a result property is found and parsed, so null is also the value returned
	 * when anything goes wrong.
	 */
	private ListProducts listProducts = null;
	private Long productId = null;
	private boolean isEntry = true;
	private String deviceType = "";
	/**
	 * Only stores the inputs; nothing is sent until the task is executed, and context is read
	 * later, in doInBackground, to look up the endpoint.
	 */
	public ProductDetailedAsyncTask(Context context, Handler handle,
			Long productId, boolean isEntry, String deviceType) {
		this._handle = handle;
		this.context = context;
		this.productId = productId;
		this.isEntry = isEntry;
		this.deviceType = deviceType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ListProducts doInBackground(Void... arg0) {
		try {
			// Properties are serialized in the order they are added: ProductId, isEntry,
			// deviceType, and only ProductId is given the namespace.
			SoapObject rpc = new SoapObject(WS_NAMESPACE, WS_METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setNamespace(WS_NAMESPACE);
			pi.setName("ProductId");
			pi.setValue(productId);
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
			
			Log.v("ProductDetailedAsyncTask Request :", rpc.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(rpc);
			// dotNet switches ksoap2 to the .NET style of serialization for this envelope.
			envelope.dotNet = true;
			envelope.bodyOut = rpc;
			envelope.encodingStyle = SoapEnvelope.XSD;

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					context.getResources().getString(R.string.widget_service));

			// With debug on, the transport keeps requestDump and responseDump, which the log lines
			// below print.
			androidHttpTransport.debug = true;
			// Blocking network call; the SOAPAction is the namespace with GetProductByProductId
			// appended.
			androidHttpTransport.call(WS_NAMESPACE + WS_METHOD_NAME, envelope);

			Log.d(TAG, "HTTP REQUEST:\n" + androidHttpTransport.requestDump);
			Log.d(TAG, "HTTP RESPONSE:\n" + androidHttpTransport.responseDump);

			System.out
					.println("ProductDetailedAsyncTask HTTP REQUEST:\n"
							+ androidHttpTransport.requestDump);
			System.out
					.println("ProductDetailedAsyncTask HTTP RESPONSE:\n"
							+ androidHttpTransport.responseDump);

			// A normal reply is a SoapObject whose GetProductByProductIdResult property holds JSON
			// text; if that property is absent, listProducts stays null.
			if (envelope.bodyIn instanceof SoapObject) {
				SoapObject res = (SoapObject) envelope.bodyIn;

				if (res != null
						&& res.getProperty(WS_METHOD_NAME + "Result") != null) {

					String jsonString = res
							.getProperty(WS_METHOD_NAME + "Result").toString();

					System.out.println("--->Product details --" + jsonString);

					JSONObject json = new JSONObject(jsonString);
					listProducts = new ListProducts(json);
				}
			} else if (envelope.bodyIn instanceof SoapFault) {
				SoapFault fault = (SoapFault) envelope.bodyIn;
				// Rethrowing sends a fault to the same catch block as transport and JSON parse
				// errors.
				throw new Exception(fault.getMessage());
			}
		} catch (Exception e) {
			// Failures are only printed, and the method still returns listProducts, which is null
			// unless parsing finished.
			e.printStackTrace();

		}
		return listProducts;
	}

	@Override
	protected void onPostExecute(ListProducts result) {
		super.onPostExecute(result);
		sendMessage(result);
	}

	private void sendMessage(ListProducts result) {
		if (_handle != null) {
			// The message sets only obj, so what keeps its default of zero and the receiver must
			// expect a null obj.
			Message m = Message.obtain();
			m.obj = result;
			_handle.sendMessage(m);
		}
	}

}
