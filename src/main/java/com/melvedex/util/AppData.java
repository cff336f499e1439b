package com.melvedex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melvedex.data.AppPreferences;
import com.melvedex.model.About;
import com.melvedex.model.Banner;
import com.melvedex.model.Model;
import com.melvedex.model.Social;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;

/**
 * The app's shared state, created once by ExceedingsApplication: the brand's layout model and
 * social settings, the access key, the service URLs and method names from the string resources,
 * and what the splash screen prepared for the dashboard.
 */
public class AppData {

	private static ArrayList<Banner> bannerList = new ArrayList<Banner>();
	private static double deviceLatitude;
	private static double deviceLongitude;
	private static String gcmId = "";
	private static boolean tokenUpdated;
	private static String brandName;

	private final Context context;
	private Model model;
	private Social socialdata;
	private String accessKey;
	private String abtUsImgLink;
	private About about;
	private String splashImgLink;
	private boolean splashLoaded;
	private boolean privateAppEnabled;
	private String codeLoginType;
	private boolean localRecordEnabled;
	private String appleStoreLink;
	private String androidStoreLink;
	private Drawable bgImage;
	private boolean fromJoin;
	private View selectedItemView;
	private Typeface helveticaNeueLTCom;
	private ImageLoader dashBoardLoader;
	public int screenWidth;
	public int screenHeight;

	public AppData(Context context) {
		this.context = context;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
		brandName = model.getBrandName();
	}

	public Social getSocialdata() {
		return socialdata;
	}

	public void setSocialdata(Social socialdata) {
		this.socialdata = socialdata;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getWidgetServiceUrl() {
		return context.getString(R.string.widget_service);
	}

	public String getLayoutServiceUrl() {
		return context.getString(R.string.layoutinfo_service);
	}

	public String getVideoServiceUrl() {
		return context.getString(R.string.video_service);
	}

	public String getNameApace() {
		return context.getString(R.string.namespace);
	}

	public String getAccessKeyByUP() {
		return context.getString(R.string.method_action_getaccesskey);
	}

	public String getMnALayoutInfo() {
		return context.getString(R.string.method_action_getlayout_info);
	}

	public String getMnAGetBannersByBrand() {
		return context.getString(R.string.method_action_getbannersbybrand);
	}

	public String getMnAGetAboutWidgetByBrand() {
		return context.getString(R.string.method_action_getAboutWidgetByBrand);
	}

	public String getMnAGetFundraisingInfoByBrand() {
		return context.getString(R.string.method_action_getFundraisingInfoByBrand);
	}

	public String getMnAGetFundraisingInfoByCampaignId() {
		return context.getString(R.string.method_action_getFundraisingInfoByCampaignId);
	}

	public String getMnAGetLocationByLocationId() {
		return context.getString(R.string.method_action_getLocationByLocationId);
	}

	public String getMnAGetNewsByNewsId() {
		return context.getString(R.string.method_action_getNewsByNewsId);
	}

	public String getMnAGetProductsByProductsId() {
		return context.getString(R.string.method_action_getProductsByProductsId);
	}

	public String getMnAGetVolunteerInfoByBrand() {
		return context.getString(R.string.method_action_getVolunteerInfoByBrand);
	}

	public String getMnAGetVolunteerInfoByCampaignId() {
		return context.getString(R.string.method_action_getVolunteerInfoByCampaignId);
	}

	public String addFundraiser() {
		return context.getString(R.string.method_action_addFundraiser);
	}

	public String addVolunteer() {
		return context.getString(R.string.method_action_addVolunteer);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public Typeface getHelveticaNeueLTCom() {
		if (helveticaNeueLTCom == null) {
			helveticaNeueLTCom = Typeface.createFromAsset(context.getAssets(),
					"fonts/HelveticaNeueLTCom.ttf");
		}
		return helveticaNeueLTCom;
	}

	public String getAbtUsImgLink() {
		return abtUsImgLink;
	}

	public void setAbtUsImgLink(String abtUsImgLink) {
		this.abtUsImgLink = abtUsImgLink;
	}

	public About getAbout() {
		return about;
	}

	public String getSplashImgLink() {
		return splashImgLink;
	}

	public void setSplashImgLink(String splashImgLink) {
		this.splashImgLink = splashImgLink;
	}

	public boolean isSplashLoaded() {
		return splashLoaded;
	}

	public void setSplashLoaded(boolean splashLoaded) {
		this.splashLoaded = splashLoaded;
	}

	public void setModifiedDate(String lastModified, boolean isModified) {
		AppPreferences.editModifiedDate(lastModified, isModified);
	}

	public void setAppleStoreLink(String appleStoreLink) {
		this.appleStoreLink = appleStoreLink;
	}

	public void setAndroidStoreLink(String androidStoreLink) {
		this.androidStoreLink = androidStoreLink;
	}

	public boolean isPrivateAppEnabled() {
		return privateAppEnabled;
	}

	public void setPrivateAppEnabled(boolean privateAppEnabled) {
		this.privateAppEnabled = privateAppEnabled;
	}

	public String getCodeLoginType() {
		return codeLoginType;
	}

	public void setCodeLoginType(String codeLoginType) {
		this.codeLoginType = codeLoginType;
	}

	public boolean isLocalRecordEnabled() {
		return localRecordEnabled;
	}

	public void setLocalRecordEnabled(boolean localRecordEnabled) {
		this.localRecordEnabled = localRecordEnabled;
	}

	public Drawable getBgImage() {
		return bgImage;
	}

	public void setBgImage(Drawable bgImage) {
		this.bgImage = bgImage;
	}

	/** The tile-image loader the splash fills and the dashboard reads. */
	public ImageLoader getDashBoardImgLoader() {
		if (dashBoardLoader == null) {
			dashBoardLoader = new ImageLoader(context);
		}
		return dashBoardLoader;
	}

	public ImageLoader getDashBoardLoader() {
		return getDashBoardImgLoader();
	}

	public boolean isFromJoin() {
		return fromJoin;
	}

	public void setFromJoin(boolean fromJoin) {
		this.fromJoin = fromJoin;
	}

	public View getSelectedItemView() {
		return selectedItemView;
	}

	public void setSelectedItemView(View selectedItemView) {
		this.selectedItemView = selectedItemView;
	}

	public static ArrayList<Banner> getBannerList() {
		return bannerList;
	}

	public static void setBannerList(ArrayList<Banner> list) {
		bannerList = list;
	}

	public static double getDeviceLatitude() {
		return deviceLatitude;
	}

	public static double getDeviceLongitude() {
		return deviceLongitude;
	}

	public static void setDeviceLocation(double latitude, double longitude) {
		deviceLatitude = latitude;
		deviceLongitude = longitude;
	}

	public static String getGcmId() {
		return gcmId;
	}

	public static void setGcmId(String id) {
		gcmId = id;
	}

	/** One flag: whether the server holds this device's current push token. */
	public static boolean isTokenUpdated() {
		return tokenUpdated;
	}

	public static void setUpdateStatus(boolean updated) {
		tokenUpdated = updated;
	}

	public static String getBrandName() {
		return brandName;
	}
}
