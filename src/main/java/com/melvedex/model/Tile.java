/*
 * Maps one tile JSON object onto plain fields in its constructor. A fixed set of keys is read with
 * strict getters. A second set is read only when the key exists, and for most of those only when
 * it is non-null. A nested Widget object, when present and non-null, is parsed by the Widget
 * constructor and attached; otherwise the widget is null. Every other method is a getter or
 * setter, and none reads one field to compute another. A missing required key or a badly typed
 * value surfaces as JSONException from the constructor, so a caller gets either a filled Tile or
 * none.
 */
package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Tile {
	
	private int layoutTileId;	
	private int position;	
	private String tileName;	
	private String tileSize;	
	private int width;	
	private int height;	
	private String bgImage;	
	private String bgColor;	
	private String tileColor;	
	/**
	 * Null when the JSON had no Widget key or held JSON null there; otherwise built from the
	 * nested object.
	 */
	private Widget widget;
	private String titleFont;
	private int titleFontSize;
	private String titlePosition;
	private String defaultBgColor;
	private String defaultTitleColor;  
	private String	tileType;
	private String 	weblinkid;
	private String 	weblinkurl;
	private String 	weblinkname;
	private String 	weblink_Pagetitle;
	/**
	 * Stays false unless WeblinkInApp is present and non-null in the JSON.
	 */
	private boolean IsOpeinInApp;
	private String couponImageType;
	private long brandTileId;
	/**
	 * Holds the value of the AudioId key; the JSON has no key read under the name AudioType.
	 */
	private String AudioType;
	private String CategoryTitleName;
	private String eventViewType;
	private String videoId;
	/**
	 * Defaults to false when IsUserFavorite is absent from the JSON.
	 */
	private boolean isUserFev;
	
	
	/**
	 * Keys are read in a fixed order, and the first strict read that fails aborts construction
	 * with JSONException, so no partly filled Tile reaches the caller.
	 */
	public Tile(JSONObject tileObject) throws JSONException{
		
		// Prints the whole incoming object to standard output before any parsing, so every Tile
		// built logs its full JSON.
		System.out.println("tileObject.toString() "+tileObject.toString());
		
		// Each strict read below throws JSONException when its key is missing or its value can't
		// be converted, e.g. Width given as "abc".
		setLayoutTileId(tileObject.getInt("LayoutTileId"));
		setPosition(tileObject.getInt("Position"));
		setTileName(tileObject.getString("TileName"));
		setTileSize(tileObject.getString("Size"));
		setWidth(tileObject.getInt("Width"));
		setHeight(tileObject.getInt("Height"));
		setBgImage(tileObject.getString("BgImage"));
		setBgColor(tileObject.getString("BgColor"));
		setTileColor(tileObject.getString("TitleColor"));
		setTitleFont(tileObject.getString("TitleFont"));
		setTitleFontSize(tileObject.getInt("TitleFontSize"));
		setTitlePosition(tileObject.getString("TitlePosition"));
		setDefaultBgColor(tileObject.getString("DefaultBgColor"));
		setDefaultTitleColor(tileObject.getString("DefaultTitleColor"));
		setTileType(tileObject.getString("TileType"));
		// Read as a long, so ids beyond the int range are kept intact.
		setBrandTileId(tileObject.getLong("BrandTileId"));		
		// The ImageType key feeds the couponImageType field.
		setCouponImageType(tileObject.getString("ImageType"));
		// The AudioId value is stored through setAudioType.
		setAudioType(tileObject.getString("AudioId"));
		setVideoId(tileObject.getString("VideoId"));
		
		// Only presence is tested here; getBoolean still throws if the value is neither a boolean
		// nor the text true or false, which aborts the whole Tile.
		if(tileObject.has("IsUserFavorite")){
			setUserFev(tileObject.getBoolean("IsUserFavorite"));
		}
		
		if(tileObject.has("EventViewType") && tileObject.getString("EventViewType")!=null){
			setEventViewType(tileObject.optString("EventViewType"));
		}
		
		// For JSONObject.NULL, get(...).equals(null) is true, so keys holding JSON null are
		// skipped and their fields stay null.
		if(tileObject.has("WeblinkName") && !tileObject.get("WeblinkName").equals(null)){
			setWeblinkName(tileObject.getString("WeblinkName"));
		}
		
		if(tileObject.has("WeblinkUrl") && !tileObject.get("WeblinkUrl").equals(null)){
			setWeblinkUrl(tileObject.getString("WeblinkUrl"));
		}	
		if(tileObject.has("WeblinkId") && !tileObject.get("WeblinkId").equals(null)){
			setWeblinkId(tileObject.getString("WeblinkId"));
		}
		if(tileObject.has("WeblinkPagetitle") && !tileObject.get("WeblinkPagetitle").equals(null)){
			setWeblinkPageTitle(tileObject.getString("WeblinkPagetitle"));
		}
		// getBoolean accepts a JSON boolean or the strings true and false; any other value throws
		// and aborts construction.
		if(tileObject.has("WeblinkInApp") && !tileObject.get("WeblinkInApp").equals(null)){
			setIsOpeinInApp(tileObject.getBoolean("WeblinkInApp"));
		}	
		if(tileObject.has("CategoryListTitle") && !tileObject.get("CategoryListTitle").equals(null)){
			setCategoryTitleName(tileObject.getString("CategoryListTitle"));
		}	
		// The Widget constructor reads its leading fields outside its own try block, so a
		// JSONException there propagates out of this constructor too.
		if(tileObject.has("Widget") && !tileObject.get("Widget").equals(null)){
			System.out.println(" Widget info is "+tileObject.getJSONObject("Widget"));
			 Widget widget = new Widget(tileObject.getJSONObject("Widget"));
	        setWidget(widget);
		}else{
			// Set explicitly so that a null widget always means the JSON had no usable Widget
			// entry.
			setWidget(null);
		}		
			
		
	}
	
	public int getLayoutTileId() {
		return layoutTileId;
	}
	public void setLayoutTileId(int layoutTileId) {
		this.layoutTileId = layoutTileId;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getTileName() {
		return tileName;
	}
	public void setTileName(String tileName) {
		this.tileName = tileName;
	}
	public String getTileSize() {
		return tileSize;
	}
	public void setTileSize(String tileSize) {
		this.tileSize = tileSize;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getBgImage() {
		return bgImage;
	}
	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public String getTileColor() {
		return tileColor;
	}
	public void setTileColor(String tileColor) {
		this.tileColor = tileColor;
	}
	
	public Widget getWidget() {
		return widget;
	}
	public void setWidget(Widget widget) {
		this.widget = widget;
	}
	public String getTitleFont() {
		return titleFont;
	}
	public void setTitleFont(String titleFont) {
		this.titleFont = titleFont;
	}
	public int getTitleFontSize() {
		return titleFontSize;
	}
	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}
	public String getTitlePosition() {
		return titlePosition;
	}
	public void setTitlePosition(String titlePosition) {
		this.titlePosition = titlePosition;
	}

	public String getDefaultBgColor() {
		return defaultBgColor;
	}
	public void setDefaultBgColor(String defaultBgColor) {
		this.defaultBgColor = defaultBgColor;
	}

	public String getDefaultTitleColor() {
		return defaultTitleColor;
	}

	public void setDefaultTitleColor(String defaultTitleColor) {
		this.defaultTitleColor = defaultTitleColor;
	}
	
	public String getTileType() {
		return tileType;
	}

	public void setTileType(String tileType) {
		this.tileType = tileType;
	}
	
	//weblink
	public String getWeblinkId() {		
		return weblinkid;
	}

	public void setWeblinkId(String weblinkid) {	
		this.weblinkid = weblinkid;
	}
	public String getWeblinkUrl() {		
		return weblinkurl;
	}
	public void setWeblinkUrl(String weblinkurl) {	
		this.weblinkurl = weblinkurl;
	}
	public String getWeblinkName() {		
		return weblinkname;
	}
	public void setWeblinkName(String weblinkname) {	
		this.weblinkname = weblinkname;
	}
	public String getWeblinkPageTitle() {		
		return weblink_Pagetitle;
	}
	/**
	 * The parameter is named weblinkname, but the value is stored in the page-title field.
	 */
	public void setWeblinkPageTitle(String weblinkname) {	
		this.weblink_Pagetitle = weblinkname;
	}
	
	
	public boolean getIsOpeinInApp() {		
		return IsOpeinInApp;
	}
	public void setIsOpeinInApp(boolean isActive) {	
		this.IsOpeinInApp = isActive;
	}

	public String getCouponImageType() {
		return couponImageType;
	}

	public void setCouponImageType(String couponImageType) {
		this.couponImageType = couponImageType;
	}

	public long getBrandTileId() {
		return brandTileId;
	}

	public void setBrandTileId(long brandTileId) {
		this.brandTileId = brandTileId;
	}

	public String getAudioType() {
		return AudioType;
	}

	public void setAudioType(String audioType) {
		AudioType = audioType;
	}
	
	public String getCategoryTitleName() {
		return CategoryTitleName;
	}

	public void setCategoryTitleName(String categoryTitleName) {
		CategoryTitleName = categoryTitleName;
	}

	public String getEventViewType() {
		return eventViewType;
	}

	public void setEventViewType(String eventViewType) {
		this.eventViewType = eventViewType;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public boolean isUserFev() {
		return isUserFev;
	}

	public void setUserFev(boolean isUserFev) {
		this.isUserFev = isUserFev;
	}
	
}
