/*
 * Builds SOAP 1.1 requests for a remote web service, sends them and hands back the parsed response
 * body. Every public method follows one pattern: create a SoapObject for the operation, add named
 * PropertyInfo parameters in a fixed order, log the request, then pass the action string
 * (namespace plus operation name) and the target URL to the private callWebService, which sets up
 * the envelope and transport and runs the blocking HTTP exchange. The methods that return a
 * SoapObject return null when any exception is thrown, so callers must check for null.
 * updateDeviceToken and addDownLoadInfo read the result themselves and write the shared AppData
 * update-status flag: the first sets it to true on success and the second sets it back to false.
 */
package com.melvedex.network;

import android.content.Context;

import com.melvedex.model.Join;
import com.melvedex.util.AppData;
import com.melvedex.util.AppLog;
import com.melvedex.util.DeviceInfo;
import com.velvero.exceedings.everyonematters.R;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Has only static methods and no fields, so it keeps no state between calls. Each request builds a
 * fresh envelope and transport, and the only shared state it touches is the AppData flag written
 * by the two device-reporting methods.
 */
public class SoapObjProvider {

	/**
	 * This method will make a soap call and result will get returned which is
	 * authentication token
	 * 
	 * @param username
	 * @param passwprd
	 * @param namespace
	 * @param methodNaction
	 * @param url
	 * @return
	 */
	public static SoapObject getAccesskey(String username, String passwprd,
			String namespace, String methodNaction, String url) {

		// The namespace and name of the request object become the operation element in the SOAP
		// body. The same namespace is set on each parameter, so the child elements are qualified
		// the same way as the operation.
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("username");
		info.setValue(username);
		info.setType(String.class);
		request.addProperty(info);

		PropertyInfo info1 = new PropertyInfo();
		info1.namespace = namespace;
		// Setting the public name field directly has the same effect as the setName call used for
		// the first parameter.
		info1.name = "password";

		info1.setValue(passwprd);
		info.setType(String.class);
		request.addProperty(info1);

		// the request holds the password, so only the method is logged
		AppLog.v("Request getaccesskey---------------------> :",
				methodNaction);
		System.out.println("Request getaccesskey---------------------> "
				+ methodNaction);
		// Starts as null and stays null if callWebService throws, so a network error, a SOAP fault
		// or a bad response all reach the caller as null rather than as an exception.
		SoapObject results = null;
		try {
			// The SOAPAction is the namespace with the operation name appended and no separator
			// added, so the namespace argument must already end with whatever delimiter the
			// service expects.
			results = callWebService(namespace + methodNaction, request, url);
		} catch (Exception e) {
			// The stack trace goes only to standard error, and the caller sees nothing but the
			// null result.
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * This method will make a soap call and the layout info result will get
	 * returned
	 * 
	 * @param accessKey
	 * @param lastAccessedDate
	 * @param namespace
	 * @param methodNaction
	 * @param url
	 * @return
	 */
	public static SoapObject getLayoutInfoResult(String accessKey, String lastAccessedDate,
			String namespace, String methodNaction, String url) {

		// Has the same two-parameter layout as getAccesskey. lastAccessedDate is sent exactly as
		// the caller passes it, with no date formatting here, so the caller must already have it
		// in the form the server parses.
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("accessKey");
		info.setValue(accessKey);
		info.setType(String.class);
		request.addProperty(info);

		PropertyInfo info1 = new PropertyInfo();
		info1.namespace = namespace;
		info1.name = "lastAccessedDate";

		info1.setValue(lastAccessedDate);
		info.setType(String.class);
		request.addProperty(info1);

		// Unlike getAccesskey, the whole request, access key included, is written both to AppLog
		// and to standard output.
		AppLog.v("Request layout---------------------> :", request.toString());
		System.out.println("Request layout---------------------> "
				+ request.toString());
		SoapObject results = null;
		try {
			results = callWebService(namespace + methodNaction, request, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * A generic two-parameter call: namespace, operation and URL all come from the caller. It
	 * serves any endpoint that takes exactly accessKey followed by isEntry.
	 */
	public static SoapObject getResponse(String accessKey, Boolean isEntry,
			String namespace, String methodNaction,String url) {
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("accessKey");
		info.setValue(accessKey);
		info.setType(String.class);
		request.addProperty(info);
		PropertyInfo info1 = new PropertyInfo();
		info1.namespace = namespace;
		info1.name = "isEntry";

		info1.setValue(isEntry);
		info.setType(String.class);
		request.addProperty(info1);

		AppLog.v("Request :", request.toString());
		SoapObject results = null;
		try {
			results = callWebService(namespace + methodNaction, request,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * The caller picks the name of the first parameter, so one method can fetch a detail record by
	 * any id field. For example, propertyName "eventId" with propertyValue 42 sends an eventId
	 * element holding 42, followed by isEntry.
	 */
	public static SoapObject getDetailresponseById(String propertyName,
			long propertyValue, Boolean isEntry, String namespace,
			String methodNaction,String url) {
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName(propertyName);
		info.setValue(propertyValue);
		info.setType(String.class);
		request.addProperty(info);
		PropertyInfo info1 = new PropertyInfo();
		info1.namespace = namespace;
		info1.name = "isEntry";
		info1.setValue(isEntry);
		info.setType(String.class);
		request.addProperty(info1);

		AppLog.v("Request :", request.toString());
		SoapObject results = null;
		try {
			results = callWebService(namespace + methodNaction, request,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Maps the fields of a Join object onto parameters in the order campaignId, firstName,
	 * lastName, mobile, optional amount, email. The amount element is added only when
	 * isFromFundraising is true, so a plain join sends five parameters and a fundraising one sends
	 * six. The getters of joinObj run before the try block, so a null joinObj throws out of this
	 * method instead of producing a null result.
	 */
	public static SoapObject postData(boolean isFromFundraising,
			Join joinObj, String namespace, String methodNaction,String url) {
		SoapObject request = new SoapObject(namespace, methodNaction);
		PropertyInfo campagainId = new PropertyInfo();
		campagainId.namespace = namespace;
		campagainId.setName("campaignId");
		campagainId.setValue(joinObj.getCampagainId());
		campagainId.setType(String.class);
		request.addProperty(campagainId);

		PropertyInfo fname = new PropertyInfo();
		fname.namespace = namespace;
		fname.name = "firstName";
		fname.setValue(joinObj.getFname());
		request.addProperty(fname);
		PropertyInfo lName = new PropertyInfo();
		lName.namespace = namespace;
		lName.name = "lastName";
		lName.setValue(joinObj.getlName());
		request.addProperty(lName);
		PropertyInfo mobileNo = new PropertyInfo();
		mobileNo.namespace = namespace;
		mobileNo.name = "mobile";
		mobileNo.setValue(joinObj.getMobileNo());
		request.addProperty(mobileNo);
		if (isFromFundraising) {
			PropertyInfo amount = new PropertyInfo();
			amount.namespace = namespace;
			amount.name = "amount";
			amount.setValue(joinObj.getAmount());
			request.addProperty(amount);
		}
		PropertyInfo eMail = new PropertyInfo();
		eMail.namespace = namespace;
		eMail.name = "email";

		eMail.setValue(joinObj.geteMail());
		// Only campaignId gets an explicit type among these parameters; the others are added with
		// just a name and a value.
		request.addProperty(eMail);

		AppLog.v("Request :", request.toString());
		SoapObject results = null;
		try {
			results = callWebService(namespace + methodNaction, request,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Performs one synchronous request-response exchange and lets every failure propagate.
	 * Catching the error and returning null is left to each public caller.
	 */
	private static SoapObject callWebService(String actionName,
			SoapObject request,String url) throws Exception {

		// The envelope uses SOAP 1.1. setOutputSoapObject and the bodyOut assignment below both
		// point the outgoing body at the same request object.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// dotNet makes ksoap2 write the request in the form that .NET web services expect.
		envelope.dotNet = true;
		envelope.bodyOut = request;
		envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
		// A new MarshalDouble is registered on every envelope before the call, so any type mapping
		// it adds is in place both for writing the request and for parsing the response.
		MarshalDouble md = new MarshalDouble();
		md.register(envelope);
		HttpTransportSE httpTransportSE = new HttpTransportSE(url);
		// With debug on, the transport keeps the raw exchange, which is what makes responseDump
		// available for the log line after the call.
		httpTransportSE.debug = true;

		// Blocks until the server answers or the connection fails. On Android it has to be called
		// from a background thread, not the main thread.
		httpTransportSE.call(actionName, envelope);
		// bodyIn is dereferenced here for logging, so a missing body throws a
		// NullPointerException, which the public caller catches and turns into null.
		AppLog.v("result", envelope.bodyIn.toString());

		// The cast assumes the body is a SoapObject. Any other body type throws
		// ClassCastException, which also reaches the caller's catch.
		SoapObject results = (SoapObject) envelope.bodyIn;
		AppLog.v("result", httpTransportSE.responseDump);

		return results;
	}

	/**
	 * This method will make a soap call and google token will be posted to the
	 * Url
	 * 
	 * @param context
	 * @param registrationId
	 */
	public static void updateDeviceToken(Context context, String registrationId) {
		// Namespace, operation and endpoint are fixed here rather than passed in. The endpoint URL
		// comes from the widget_service string resource, so context must be able to resolve
		// resources.
		String namespace = "http://tempuri.org/";
		String methodNaction = "UpdateAndroidDeviceToken";
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("accessKey");
		info.setValue("YOUR_ACCESS_KEY");
		info.setType(String.class);
		request.addProperty(info);

		PropertyInfo deviceid = new PropertyInfo();
		deviceid.namespace = namespace;
		deviceid.setName("deviceId");
		// Starts empty, so if DeviceInfo.uuid throws NoSuchAlgorithmException the request still
		// goes out with an empty deviceId instead of stopping.
		String devId = "";
		try {
			devId = DeviceInfo.uuid(context);
		} catch (NoSuchAlgorithmException e) {
			AppLog.e("Update Dev token", e.toString());
		}
		deviceid.setValue(devId);
		deviceid.setType(String.class);
		request.addProperty(deviceid);

		PropertyInfo regId = new PropertyInfo();
		regId.namespace = namespace;
		regId.setName("deviceToken");
		regId.setValue(registrationId);
		regId.setType(String.class);
		request.addProperty(regId);
		
		PropertyInfo deviceType = new PropertyInfo();
		deviceType.namespace = namespace;
		deviceType.setName("deviceType");
		String devType = "Android";
		deviceType.setValue(devType);
		deviceType.setType(String.class);
		request.addProperty(deviceType);
		
		AppLog.v("Request :", request.toString());
		System.out
				.println("base UpdateAndroidDeviceTokenResult request"
						+ request.toString());
		
		// Returns nothing; the outcome is recorded only through AppData. Any failure during the
		// call or while reading the result is swallowed by the catch and leaves the flag
		// unchanged.
		try {
			SoapObject results = callWebService(namespace + methodNaction, request,context.getResources().getString(R.string.widget_service));
			// The result string is read only when the UpdateAndroidDeviceTokenResult property is
			// non-null.
			if(results.getProperty("UpdateAndroidDeviceTokenResult")!=null)
			{
			String responseString = results.getProperty(
					"UpdateAndroidDeviceTokenResult").toString();

			System.out.println("base UpdateAndroidDeviceTokenResult responseString"
					+ responseString.toString());
			// The comparison ignores case, so Success, SUCCESS or success all set the flag to
			// true. Any other text leaves the flag as it was.
			if (responseString.equalsIgnoreCase("Success")) {
				AppData.setUpdateStatus(true);
			}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * This method will make a soap call and the download info of this device
	 * will be posted to the Url
	 * 
	 * @param context
	 * @param accesskey
	 */
	public static void addDownLoadInfo(Context context, String accesskey) {
		// Reports this installation to the service with a fixed namespace, operation and endpoint.
		// It sends the caller's access key together with the device id, push token, device type,
		// current timestamp and an isNewDownload flag, all produced locally.
		String namespace = "http://tempuri.org/";
		String methodNaction = "AddDownloadInfo";
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("accessKey");
		info.setValue(accesskey);
		info.setType(String.class);
		request.addProperty(info);

		PropertyInfo deviceid = new PropertyInfo();
		deviceid.namespace = namespace;
		deviceid.setName("deviceId");
		String devId = "";
		try {
			devId = DeviceInfo.uuid(context);
		} catch (NoSuchAlgorithmException e) {
			AppLog.e("Update Dev tiken", e.toString());
		}
		deviceid.setValue(devId);
		deviceid.setType(String.class);
		request.addProperty(deviceid);

		PropertyInfo regId = new PropertyInfo();
		regId.namespace = namespace;
		regId.setName("deviceToken");
		// AppData.getGcmId is read twice. A null id is replaced by an empty string, so the
		// deviceToken element is always present in the request.
		if (AppData.getGcmId()!= null)
			regId.setValue(AppData.getGcmId());
		else
			regId.setValue("");
		regId.setType(String.class);
		request.addProperty(regId);

		PropertyInfo deviceType = new PropertyInfo();
		deviceType.namespace = namespace;
		deviceType.setName("deviceType");
		String devType = "Android";
		deviceType.setValue(devType);
		deviceType.setType(String.class);
		request.addProperty(deviceType);

		PropertyInfo downloadDate = new PropertyInfo();
		downloadDate.namespace = namespace;
		downloadDate.setName("downloadDate");
		// getDateTime supplies the current local time as yyyy-MM-ddTHH:mm:ss. Unlike its
		// neighbours, this property has no explicit type.
		downloadDate.setValue(getDateTime());
		request.addProperty(downloadDate);

		PropertyInfo isNew = new PropertyInfo();
		isNew.namespace = namespace;
		isNew.setName("isNewDownload");
		// The value is the string true rather than a Boolean, and it is the same on every call
		// from this method.
		isNew.setValue("true");
		isNew.setType(String.class);
		request.addProperty(isNew);

		AppLog.v("Request :", request.toString());
		System.out.println("base Adddownloadinfo request" + request.toString());

		try {
			SoapObject results = callWebService(namespace + methodNaction,
					request,context.getResources().getString(R.string.widget_service));
			// results.toString runs before the result property is checked. As in
			// updateDeviceToken, a failure at any of these steps ends in the catch.
			AppLog.v("RES Adddownload :", results.toString());
			System.out
					.println("base Adddownloadinfo results" + results.toString());
			if(results.getProperty("AddDownloadInfoResult")!=null)
			{
			String responseString = results.getProperty(
					"AddDownloadInfoResult").toString();
            System.out.println("respone obj at spalsh screen :"+"base AddDownloadInfoResult "
					+ "responseString"+ responseString.toString());

			// A Success reply, in any case, sets the update-status flag to false, the opposite of
			// what updateDeviceToken writes. Whichever of the two calls succeeded last decides the
			// flag's value.
			if (responseString.equalsIgnoreCase("Success")) {
				AppData.setUpdateStatus(false);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends BrandId first and BrandTileId second, the reverse of the argument order, and types
	 * both as Long. The Long arguments are boxed values, so a null can be handed straight into the
	 * request.
	 */
	public static SoapObject getNewsCategoryResponce(Long tileId, Long brandId,String url) {
		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "GetNewsCategoriesByBrandTileId ";
		SoapObject request = new SoapObject(namespace, methodNaction);
		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("BrandId");
		info.setValue(brandId);
		info.setType(Long.class);
		request.addProperty(info);

		PropertyInfo info0 = new PropertyInfo();
		info0.namespace = namespace;
		info0.setName("BrandTileId");
		info0.setValue(tileId);
		info0.setType(Long.class);
		request.addProperty(info0);

		AppLog.v("Request :", request.toString());
		try {
			results = callWebService(namespace + methodNaction, request,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * categoryId is a primitive long that is autoboxed for setValue, so unlike the Long parameters
	 * of the category lookups it can never be null.
	 */
	public static SoapObject getNewsByCategoryId(long categoryId,
			String accessKey,String url) {
		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "GetNewsByNewsCatId ";
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("CategoryId");
		info.setValue(categoryId);
		info.setType(Long.class);
		request.addProperty(info);

		PropertyInfo info0 = new PropertyInfo();
		info0.namespace = namespace;
		info0.setName("accessKey");
		info0.setValue(accessKey);
		info0.setType(String.class);
		request.addProperty(info0);

		AppLog.v("Request :", request.toString());
		try {

			results = callWebService(namespace + methodNaction, request,url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Builds the same BrandId-then-BrandTileId request as the news and event category lookups;
	 * only the operation name differs.
	 */
	public static SoapObject getCouponCategoryResponce(Long tileId, Long brandId,String url) {
		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "GetCouponsCategoriesByBrandTileId";
		SoapObject request = new SoapObject(namespace, methodNaction);
		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("BrandId");
		info.setValue(brandId);
		info.setType(Long.class);
		request.addProperty(info);

		PropertyInfo info0 = new PropertyInfo();
		info0.namespace = namespace;
		info0.setName("BrandTileId");
		info0.setValue(tileId);
		info0.setType(Long.class);
		request.addProperty(info0);

		AppLog.v("Request :", request.toString());
		try {

			results = callWebService(namespace + methodNaction, request,url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * brandTileId is a primitive long while brandId is a Long, so only brandId can arrive as null.
	 */
	public static SoapObject getVideoCategoryListbyBrandID(Long brandId,
			long brandTileId,String url) {

		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "GetCategoriesByBrand";
		SoapObject request = new SoapObject(namespace, methodNaction);
		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("BrandId");
		info.setValue(brandId);
		info.setType(Long.class);
		request.addProperty(info);
		
		PropertyInfo info1 = new PropertyInfo();
		info1.namespace = namespace;
		info1.setName("BrandTileId");
		info1.setValue(brandTileId);
		info1.setType(Long.class);
		request.addProperty(info1);

		AppLog.v("Request :", request.toString());
		try {

			results = callWebService(namespace + methodNaction, request,url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;

	}

	/**
	 * Unlike the methods that compute a device id through DeviceInfo.uuid, this one sends whatever
	 * imeNo the caller supplies as DeviceId. The caller therefore decides which identifier the
	 * server receives.
	 */
	public static SoapObject getCouponsresponseByCouponId(long propertyValue
			 	, Boolean isEntry,String imeNo,String url) {
		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "GetCouponsByCouponId";
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("CouponId");
		info.setValue(propertyValue);
		info.setType(Long.class);
		request.addProperty(info);

		PropertyInfo info1 = new PropertyInfo();
		info1.namespace = namespace;
		info1.name = "isEntry";

		info1.setValue(isEntry);
		info.setType(String.class);
		request.addProperty(info1);
		
		PropertyInfo deviceType1 = new PropertyInfo();
		deviceType1.namespace = namespace;
		// Each deviceType element in this file is filled with the same literal Android.
		deviceType1.setName("deviceType");
		String devType = "Android";
		deviceType1.setValue(devType);
		deviceType1.setType(String.class);
		request.addProperty(deviceType1);
		
		PropertyInfo info2 = new PropertyInfo();
		info2.namespace = namespace;
		info2.setName("DeviceId");
		
		info2.setValue(imeNo);
		info2.setType(String.class);
		request.addProperty(info2);
		
		AppLog.v("Request :", request.toString());
		
		try {
			results = callWebService(namespace + methodNaction, request,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Parameters are written as couponId, brandId, categoryId, IMENo, which differs from the
	 * argument order of coupon, category, device, brand. Keep both orders in mind when adding
	 * fields. The element names here start in lower case, unlike the CouponId of the coupon detail
	 * call.
	 */
	public static SoapObject getRedeemresponse(Long propertyValue, Long categoryId,
			String imeno, Long brandId,String url) {

		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "RedeemCoupon";
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("couponId");
		info.setValue(propertyValue);
		info.setType(Long.class);
		request.addProperty(info);

		PropertyInfo info2 = new PropertyInfo();
		info2.namespace = namespace;
		info2.setName("brandId");
		info2.setValue(brandId);
		info2.setType(Long.class);
		request.addProperty(info2);
		
		PropertyInfo info0 = new PropertyInfo();
		info0.namespace = namespace;
		info0.setName("categoryId");
		info0.setValue(categoryId);
		info0.setType(Long.class);
		request.addProperty(info0);
		
		PropertyInfo info1 = new PropertyInfo();
		info1.namespace = namespace;
		info1.setName("IMENo");
		info1.setValue(imeno);
		info1.setType(String.class);
		request.addProperty(info1);

		AppLog.v("Request :", request.toString());
		try {

			results = callWebService(namespace + methodNaction, request,url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;

	}
	
	/**
	 * Formats one Date instance with two patterns and joins them with a literal T. The result is a
	 * local-time stamp of the form yyyy-MM-ddTHH:mm:ss, with no milliseconds and no zone offset.
	 * Both halves come from the same Date, so date and time stay consistent even across midnight.
	 * HH is the 24-hour clock, so half past two in the afternoon becomes 14:30:00.
	 */
	private static String getDateTime() {
		String d;
		String t;
		Date date = new Date();
		System.out.println(date);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		d = simpleDateFormat.format(date);
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm:ss");
		t = simpleDateFormat1.format(date);
		return d + "T" + t;
	}
	
	/**
	 * Checks a login code as the caller passes it, with no length or digit check here. The code is
	 * sent together with this device's id and type.
	 */
	public static SoapObject getCodeLoginResponce(Context context,String loginCode,String url) {

		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "CheckSevenDigitCode";
		SoapObject request = new SoapObject(namespace, methodNaction);

		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("sevenDigitCode");
		info.setValue(loginCode);
		info.setType(String.class);
		request.addProperty(info);
		
		PropertyInfo deviceid = new PropertyInfo();
		deviceid.namespace = namespace;
		deviceid.setName("deviceId");
		String devId = "";
		try {
			devId = DeviceInfo.uuid(context);
		} catch (NoSuchAlgorithmException e) {
			AppLog.e("Update Dev token", e.toString());
		}
		deviceid.setValue(devId);
		deviceid.setType(String.class);
		request.addProperty(deviceid);
		
		PropertyInfo deviceType = new PropertyInfo();
		deviceType.namespace = namespace;
		deviceType.setName("deviceType");
		String devType = "Android";
		deviceType.setValue(devType);
		deviceType.setType(String.class);
		request.addProperty(deviceType);
		
		AppLog.v("Request :", request.toString());
	try {

			results = callWebService(namespace + methodNaction, request,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Same flow as getCodeLoginResponce except for the operation name and the nineDigitCode
	 * element name. Both fall back to an empty deviceId if DeviceInfo.uuid fails.
	 */
	public static SoapObject getNineDigitCodeLoginResponce(Context context,
			String loginCode, String url) {
		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "CheckNineDigitCode";
		SoapObject request = new SoapObject(namespace, methodNaction);
		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("nineDigitCode");
		info.setValue(loginCode);
		info.setType(String.class);
		request.addProperty(info);

		PropertyInfo deviceid = new PropertyInfo();
		deviceid.namespace = namespace;
		deviceid.setName("deviceId");
		String devId = "";
		try {
			devId = DeviceInfo.uuid(context);
		} catch (NoSuchAlgorithmException e) {
			AppLog.e("Update Dev token", e.toString());
		}
		deviceid.setValue(devId);
		deviceid.setType(String.class);
		request.addProperty(deviceid);

		PropertyInfo deviceType = new PropertyInfo();
		deviceType.namespace = namespace;
		deviceType.setName("deviceType");
		String devType = "Android";
		deviceType.setValue(devType);
		deviceType.setType(String.class);
		request.addProperty(deviceType);

		AppLog.v("Request :", request.toString());
		try {

			results = callWebService(namespace + methodNaction, request, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	
/**
 * The event counterpart of the news, coupon and product category lookups: BrandId then
 * BrandTileId, both Long.
 */
public static SoapObject getEventsCategoriesByBrandTileIdResponse(Long tileId, Long brandId,String url) {
		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "GetEventsCategoriesByBrandTileId";
		SoapObject request = new SoapObject(namespace, methodNaction);
		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("BrandId");
		info.setValue(brandId);
		info.setType(Long.class);
		request.addProperty(info);
		
		PropertyInfo info0 = new PropertyInfo();
		info0.namespace = namespace;
		info0.setName("BrandTileId");
		info0.setValue(tileId);
		info0.setType(Long.class);
		request.addProperty(info0);

		AppLog.v("Request :", request.toString());
		try {
			results = callWebService(namespace + methodNaction, request, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

/**
 * Sends CategoryId and accessKey in that order and returns the raw SoapObject for the caller to
 * walk.
 */
public static SoapObject getEventresponseById(long propertyValue,String accessKey,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetEventsByCategoryId";
	SoapObject request = new SoapObject(namespace, methodNaction);

	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("CategoryId");
	info.setValue(propertyValue);
	info.setType(Long.class);
	request.addProperty(info);
	
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("accessKey");
	info1.setValue(accessKey);
	info.setType(String.class);
	request.addProperty(info1);

	AppLog.v("Request :", request.toString());
	try {
		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * Uses the lower-case element names categoryId and brandId, unlike the capitalised CategoryId of
 * getEventresponseById. XML names are case-sensitive, so each operation's own casing must be kept.
 */
public static SoapObject getEventCalenderDatesByCategoryId(long propertyValue,
		long brandId,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetEventDatesByCategoryId";
	SoapObject request = new SoapObject(namespace, methodNaction);

	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("categoryId");
	info.setValue(propertyValue);
	info.setType(Long.class);
	request.addProperty(info);

	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("brandId");
	info1.setValue(brandId);
	info1.setType(Long.class);
	request.addProperty(info1);
	
	AppLog.v("Request :", request.toString());
	try {
		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * The dates string is forwarded unchanged as the date element, so the caller must supply it
 * already in the form the server parses.
 */
public static SoapObject getEvensListByCalenderDates(long propertyValue,
		String dates,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetEventsByDate";
	SoapObject request = new SoapObject(namespace, methodNaction);

	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("categoryId");
	info.setValue(propertyValue);
	info.setType(Long.class);
	request.addProperty(info);
	
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("date");
	info1.setValue(dates);
	info1.setType(String.class);
	request.addProperty(info1);

	AppLog.v("Request :", request.toString());
	try {
		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * Fetches a single event by eventId together with the isEntry flag; the request has the same shape
 * as getProductByProductId.
 */
public static SoapObject getEventByEventId(long propertyValue,
		Boolean isEntry,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetEventByEventId";
	SoapObject request = new SoapObject(namespace, methodNaction);

	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("eventId");
	info.setValue(propertyValue);
	info.setType(Long.class);
	request.addProperty(info);
	
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.name = "isEntry";

	info1.setValue(isEntry);
	info.setType(String.class);
	request.addProperty(info1);

	AppLog.v("Request :", request.toString());
	try {
		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * Product category lookup using the same BrandId, BrandTileId pair as the other category calls.
 */
public static SoapObject getProductCategoriesByBrandTileId(Long tileId,
		Long brandId,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetProductCategoriesByBrandTileId";
	SoapObject request = new SoapObject(namespace, methodNaction);
	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("BrandId");
	info.setValue(brandId);
	info.setType(Long.class);
	request.addProperty(info);

	PropertyInfo info0 = new PropertyInfo();
	info0.namespace = namespace;
	info0.setName("BrandTileId");
	info0.setValue(tileId);
	info0.setType(Long.class);
	request.addProperty(info0);

	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * Lists the products of one category, keyed by CategoryId and accessKey in that order.
 */
public static SoapObject getProductByPrdtCatId(long propertyValue,
		String accessKey,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";

	String methodNaction = "GetProductByPrdtCatId";
	SoapObject request = new SoapObject(namespace, methodNaction);
	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("CategoryId");
	info.setValue(propertyValue);
	info.setType(Long.class);
	request.addProperty(info);

	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("accessKey");
	info1.setValue(accessKey);
	info.setType(String.class);
	request.addProperty(info1);
	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * The element name ProductID ends in a capital D and must keep that exact spelling, because XML
 * names are case-sensitive.
 */
public static SoapObject getProductByProductId(long propertyValue,
		Boolean isEntry,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetProductByProductId";
	SoapObject request = new SoapObject(namespace, methodNaction);
	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("ProductID");
	info.setValue(propertyValue);
	info.setType(Long.class);
	request.addProperty(info);

	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.name = "isEntry";
	info1.setValue(isEntry);
	info.setType(String.class);
	request.addProperty(info1);

	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * The largest of the coupon calls: it sends CategoryId, accessKey, isEntry, deviceType and
 * DeviceId in that order. As in the coupon detail call, the device identifier is the caller's
 * ImeNO argument rather than DeviceInfo.uuid.
 */
public static SoapObject getCouponsByCategoryId(long categoryId,
		String accessKey, Boolean isEntry,String ImeNO,String url) {
	
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetCouponsByCategoryId";
	SoapObject request = new SoapObject(namespace, methodNaction);

	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("CategoryId");
	info.setValue(categoryId);
	info.setType(Long.class);
	request.addProperty(info);

	PropertyInfo info0 = new PropertyInfo();
	info0.namespace = namespace;
	info0.setName("accessKey");
	info0.setValue(accessKey);
	info0.setType(String.class);
	request.addProperty(info0);

	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.name = "isEntry";

	info1.setValue(isEntry);
	info.setType(String.class);
	request.addProperty(info1);
	
	PropertyInfo deviceType1 = new PropertyInfo();
	deviceType1.namespace = namespace;
	deviceType1.setName("deviceType");
	String devType = "Android";
	deviceType1.setValue(devType);
	deviceType1.setType(String.class);
	request.addProperty(deviceType1);
	
	PropertyInfo imeNo = new PropertyInfo();
	imeNo.namespace = namespace;
	imeNo.setName("DeviceId");
	imeNo.setValue(ImeNO);
	imeNo.setType(String.class);
	request.addProperty(imeNo);
	
	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * Records a banner click. The arguments arrive as brand then banner, but the request sends
 * BannerId first and BrandId second.
 */
public static SoapObject getBannerClick(long BrandId,
		long BannerId,String url) {
	
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "BannerClickCount";
	SoapObject request = new SoapObject(namespace, methodNaction);

	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("BannerId");
	info.setValue(BannerId);
	info.setType(Long.class);
	request.addProperty(info);

	PropertyInfo info0 = new PropertyInfo();
	info0.namespace = namespace;
	info0.setName("BrandId");
	info0.setValue(BrandId);
	info0.setType(Long.class);
	request.addProperty(info0);
	
	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**Audios*/
public static SoapObject getAudiosByBrandId(
		String accessKey, Boolean isEntry,String url) {
	// The request carries only accessKey and isEntry; no brand id is sent.
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetAudiosByBrandId";
	SoapObject request = new SoapObject(namespace, methodNaction);

	PropertyInfo info0 = new PropertyInfo();
	info0.namespace = namespace;
	info0.setName("accessKey");
	info0.setValue(accessKey);
	info0.setType(String.class);
	request.addProperty(info0);

	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("isEntry");

	info1.setValue(isEntry);
	info1.setType(String.class);
	request.addProperty(info1);

	AppLog.v("Request :", request.toString());
	try {
		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * The URL is the first parameter here, whereas most other methods take it last, so check argument
 * order at call sites.
 */
public static SoapObject GetBackgroundsByBrandId(String url,
		String accessKey, Boolean isEntry) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetBackgroundsByBrandId";
	SoapObject request = new SoapObject(namespace, methodNaction);
	PropertyInfo info0 = new PropertyInfo();
	info0.namespace = namespace;
	info0.setName("accessKey");
	info0.setValue(accessKey);
	info0.setType(String.class);
	request.addProperty(info0);

	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("isEntry");

	info1.setValue(isEntry);
	info1.setType(String.class);
	request.addProperty(info1);
	
	PropertyInfo deviceType1 = new PropertyInfo();
	deviceType1.namespace = namespace;
	deviceType1.setName("deviceType");
	String devType = "Android";
	deviceType1.setValue(devType);
	deviceType1.setType(String.class);
	request.addProperty(deviceType1);
	
	AppLog.v("Request :", request.toString());
	try {
		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

public static SoapObject getAudiosByAudioId(long audioId,
		Boolean isEntry,String deviceType,String url) {
		// Requests one audio item by AudioId, together with isEntry and a deviceType element.
		SoapObject results = null;
		String namespace = "http://tempuri.org/";
		String methodNaction = "GetAudioByAudioId";
		SoapObject request = new SoapObject(namespace, methodNaction);
		PropertyInfo info = new PropertyInfo();
		info.namespace = namespace;
		info.setName("AudioId");
		info.setValue(audioId);
		info.setType(Long.class);
		request.addProperty(info);

		PropertyInfo info1 = new PropertyInfo();
		info1.namespace = namespace;
		info1.setName("isEntry");

		info1.setValue(isEntry);
		info1.setType(String.class);
		request.addProperty(info1);
		
		PropertyInfo deviceType1 = new PropertyInfo();
		deviceType1.namespace = namespace;
		deviceType1.setName("deviceType");
		String devType = "Android";
		deviceType1.setValue(devType);
		deviceType1.setType(String.class);
		request.addProperty(deviceType1);

		AppLog.v("Request :", request.toString());
		try {
			results = callWebService(namespace + methodNaction, request,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

//Videos

public static SoapObject getVideosListbyVideoCategoryId(long categoryId,long brandId
		,Context context,String url) {
	// Sends BrandId, CategoryId and a DeviceId from DeviceInfo.uuid. The element is spelled
	// DeviceId here but deviceId in the favourites calls below, and each spelling must stay as it
	// is.
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetVideosByCategoryId";
	SoapObject request = new SoapObject(namespace, methodNaction);

	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("BrandId");
	info.setValue(brandId);
	info.setType(Long.class);
	request.addProperty(info);
	
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("CategoryId");
	info1.setValue(categoryId);
	info1.setType(Long.class);
	request.addProperty(info1);

	PropertyInfo deviceid = new PropertyInfo();
	deviceid.namespace = namespace;
	deviceid.setName("DeviceId");
	String devId = "";
	try {
		devId = DeviceInfo.uuid(context);
	} catch (NoSuchAlgorithmException e) {
		AppLog.e("Update Dev token", e.toString());
	}
	deviceid.setValue(devId);
	deviceid.setType(String.class);
	request.addProperty(deviceid);

	AppLog.v("Request :", request.toString());
	try {
		results = callWebService(namespace + methodNaction, request,url);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;

}

/**
 * The smallest request in the file: a single videoId element typed as Long.
 */
public static SoapObject getVideobyVideoId(Long videoId,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetVideoById ";
	SoapObject request = new SoapObject(namespace, methodNaction);
	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("videoId");
	info.setValue(videoId);
	info.setType(Long.class);
	request.addProperty(info);

	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * Adds a video to the favourites kept for this device. The entry is keyed by the DeviceInfo.uuid
 * value plus brandId, so a failed uuid lookup sends an empty deviceId.
 */
public static SoapObject AddVideoToFevList(Context context,Long videoId,long brandId,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "AddFavorite ";
	SoapObject request = new SoapObject(namespace, methodNaction);
	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("videoId");
	info.setValue(videoId);
	info.setType(Long.class);
	request.addProperty(info);
	
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("brandId");
	info1.setValue(brandId);
	info1.setType(Long.class);
	request.addProperty(info1);

	PropertyInfo deviceid = new PropertyInfo();
	deviceid.namespace = namespace;
	deviceid.setName("deviceId");
	String devId = "";
	try {
		devId = DeviceInfo.uuid(context);
	} catch (NoSuchAlgorithmException e) {
		AppLog.e("Update Dev token", e.toString());
	}
	deviceid.setValue(devId);
	deviceid.setType(String.class);
	request.addProperty(deviceid);

	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * Reads back the favourites for this device and brand. It builds deviceId the same way as
 * AddVideoToFevList, so both calls refer to the same list.
 */
public static SoapObject getFevVideosList(Context context,long brandId,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetUserFavorites";
	SoapObject request = new SoapObject(namespace, methodNaction);
	
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("brandId");
	info1.setValue(brandId);
	info1.setType(Long.class);
	request.addProperty(info1);

	PropertyInfo deviceid = new PropertyInfo();
	deviceid.namespace = namespace;
	deviceid.setName("deviceId");
	String devId = "";
	try {
		devId = DeviceInfo.uuid(context);
	} catch (NoSuchAlgorithmException e) {
		AppLog.e("Update Dev token", e.toString());
	}
	deviceid.setValue(devId);
	deviceid.setType(String.class);
	request.addProperty(deviceid);

	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * Removes one favourite, sending videoId before brandId even though the arguments put brandId
 * first.
 */
public static SoapObject deleteVideoFromFevList(Context context,long brandId,long videoId,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "DeleteFavorite";
	SoapObject request = new SoapObject(namespace, methodNaction);
	
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("videoId");
	info1.setValue(videoId);
	info1.setType(Long.class);
	request.addProperty(info1);
	
	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("brandId");
	info.setValue(brandId);
	info.setType(Long.class);
	request.addProperty(info);

	PropertyInfo deviceid = new PropertyInfo();
	deviceid.namespace = namespace;
	deviceid.setName("deviceId");
	String devId = "";
	try {
		devId = DeviceInfo.uuid(context);
	} catch (NoSuchAlgorithmException e) {
		AppLog.e("Update Dev token", e.toString());
	}
	deviceid.setValue(devId);
	deviceid.setType(String.class);
	request.addProperty(deviceid);

	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

/**
 * VideoIds is one string carrying the new order of the favourite videos. Its format and separator
 * are left to the caller and forwarded unchanged.
 */
public static SoapObject UpdateVideoFavouritesOrder(Context context,long brandId,String VideoIds,String url) {
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "UpdateVideoFavouritesOrder";
	SoapObject request = new SoapObject(namespace, methodNaction);
	
	
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("brandId");
	info1.setValue(brandId);
	info1.setType(Long.class);
	request.addProperty(info1);
	
	PropertyInfo deviceid = new PropertyInfo();
	deviceid.namespace = namespace;
	deviceid.setName("deviceId");
	String devId = "";
	try {
		devId = DeviceInfo.uuid(context);
	} catch (NoSuchAlgorithmException e) {
		AppLog.e("Update Dev token", e.toString());
	}
	deviceid.setValue(devId);
	deviceid.setType(String.class);
	request.addProperty(deviceid);
	
	PropertyInfo info = new PropertyInfo();
	info.namespace = namespace;
	info.setName("VideoIds");
	info.setValue(VideoIds);
	info.setType(String.class);
	request.addProperty(info);

	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}

//Store Locator

public static SoapObject getNearestLocations(long brandId,double lattitude,double longitude,int pageIndex,int records,String url) {
	// Paged nearest-location query: brandId, latitude and longitude as doubles, and a page window
	// given by pageIndex and Records. The values are sent as given with no bounds check, so the
	// caller owns the paging arithmetic.
	SoapObject results = null;
	String namespace = "http://tempuri.org/";
	String methodNaction = "GetNearestLocations";
	SoapObject request = new SoapObject(namespace, methodNaction);
	PropertyInfo info1 = new PropertyInfo();
	info1.namespace = namespace;
	info1.setName("brandId");
	info1.setValue(brandId);
	info1.setType(Long.class);
	request.addProperty(info1);
	
	PropertyInfo mlattitude = new PropertyInfo();
	mlattitude.namespace = namespace;
	mlattitude.setName("lattitude");
	mlattitude.setValue(lattitude);
	// Coordinates are typed as double.class and written through the same envelope on which
	// callWebService registers MarshalDouble.
	mlattitude.setType(double.class);
	request.addProperty(mlattitude);
	
	PropertyInfo mLongitude = new PropertyInfo();
	mLongitude.namespace = namespace;
	mLongitude.setName("longitude");
	mLongitude.setValue(longitude);
	mLongitude.setType(double.class);
	request.addProperty(mLongitude);
	
	PropertyInfo mPageIndex = new PropertyInfo();
	mPageIndex.namespace = namespace;
	mPageIndex.setName("pageIndex");
	mPageIndex.setValue(pageIndex);
	mPageIndex.setType(int.class);
	request.addProperty(mPageIndex);
	
	PropertyInfo mRecords = new PropertyInfo();
	mRecords.namespace = namespace;
	// Records starts with a capital R, and the element name must keep that casing.
	mRecords.setName("Records");
	mRecords.setValue(records);
	mRecords.setType(int.class);
	request.addProperty(mRecords);
	
	AppLog.v("Request :", request.toString());
	try {

		results = callWebService(namespace + methodNaction, request,url);

	} catch (Exception e) {
		e.printStackTrace();
	}
	return results;
}



	
}
