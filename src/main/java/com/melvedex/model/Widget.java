/*
 * Parses a widget JSON object into scalar fields and up to eight typed lists. Each list is built
 * by passing every array element to its item class's JSONObject constructor. Scalar keys are read
 * first, outside any try block, so a bad value there propagates as JSONException to the caller,
 * such as Tile's constructor. The audio block and the list sections follow inside a single try.
 * Each section runs only when its key is present, and for lists only when the value is a
 * JSONArray. The first exception skips all later sections and is printed instead of thrown.
 */
package com.melvedex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Widget {
	
	private int id;
	private String name;
	private String image;
	private String description;
	/**
	 * action, isActive and createdDate are never read by the constructor; only their setters
	 * assign them.
	 */
	private String action;
	private boolean isActive;
	private String createdDate;
	private String liveTileInfo;
	/**
	 * Each list field stays null when its key is absent or not an array; an empty JSON array gives
	 * an empty list instead.
	 */
	private List<ListProducts> listProducts;
	private List<ListCoupons> listCoupons;
	private List<ListSponsors> listSponsors;
	private String ImageType;
	/**
	 * AudioId and AudioType come from the nested ListAudios object, not from top-level keys.
	 */
	private String AudioId;
	private String AudioType;
	private List<Coupons> listCouponsCategory;
	/**
	 * Also taken from ListAudios, under the key AndroidProductID.
	 */
	private String androidProductId;
	private List<News> listNewsCategory;
	private List<Products> listProductCategory;
	private List<Events> listEventsCattegory;
	private List<Video> listVideoCategory;

	
	
	public Widget(JSONObject widgetObject) throws JSONException{
		
			// Unlike the strict reads in Tile, every scalar key here is optional; absent keys
			// leave id at 0 and the strings null.
			if(widgetObject.has("WidgetId")){
				setId(widgetObject.getInt("WidgetId"));
			}
			if(widgetObject.has("WidgetName")){
				setName(widgetObject.getString("WidgetName")); 
			}
			if(widgetObject.has("ImageType")){
				setImageType(widgetObject.getString("ImageType")); 
			}
			if(widgetObject.has("Image") && widgetObject.getString("Image")!=null){
				setImage(widgetObject.getString("Image"));
			}
			if(widgetObject.has("Description") && widgetObject.getString("Description")!=null){
				setDescription(widgetObject.getString("Description"));
			}	
			if(widgetObject.has("LiveTileInfo") && widgetObject.getString("LiveTileInfo")!=null){
				setLiveTileInfo(widgetObject.optString("LiveTileInfo"));
			}
			
		// An exception in any section below skips all later sections. Those fields stay null,
		// while earlier sections keep what they set.
		try{
		
				// isNull is true for a missing key or JSON null, so only a real value reaches the
				// reads below; a non-object there makes getJSONObject throw into the catch.
				if(widgetObject.has("ListAudios") && !widgetObject.isNull("ListAudios")){
					
					// The Fee value is stored as the audio type. The three keys are read one at a
					// time, so if AndroidProductID is missing, the audio type and id are already
					// set, androidProductId stays null, and every list section is skipped.
					setAudioType(widgetObject.getJSONObject("ListAudios").getString("Fee"));	
					setAudioId(widgetObject.getJSONObject("ListAudios").getString("AudioID"));
					setAndroidProductId(widgetObject.getJSONObject("ListAudios").getString("AndroidProductID"));
						}
			
			// A present key whose value isn't a JSONArray, such as JSON null or an object, is
			// ignored and the list stays null; the same pattern repeats for each list key below.
			if(widgetObject.has("ListProductCategories")){
       		 JSONArray productCategoryArray=null;
       		 if (widgetObject.get("ListProductCategories") instanceof JSONArray) {
       			productCategoryArray = widgetObject.getJSONArray("ListProductCategories");
                 }                                       	      
							if(productCategoryArray!=null){
						
							List<Products> lisCategorytProducts = new ArrayList<Products>();
			         // Elements are converted in array order, so the list keeps the JSON's
			         // ordering. getJSONObject throws if an element isn't an object, which ends
			         // the whole try.
			         for (int k=0; k < productCategoryArray.length(); k++) { 
			                		  
			                JSONObject productCategoryObj = productCategoryArray.getJSONObject(k); 
			                Products listProdCategory =new Products(productCategoryObj);	
			                lisCategorytProducts.add(listProdCategory);           
			         }
			         setListProductCategory(lisCategorytProducts);
			         }
            }
			
			 // Fills listProducts with ListProducts items, a different item class from the
			 // Products items used for product categories above.
			 if(widgetObject.has("ListProducts")){
        		 JSONArray productsObjectArray=null;
        		 if (widgetObject.get("ListProducts") instanceof JSONArray) {
        			 productsObjectArray = widgetObject.getJSONArray("ListProducts");
                  }                                       	      
							if(productsObjectArray!=null){
						
							List<ListProducts> listProducts1 = new ArrayList<ListProducts>();
			         for (int l=0; l < productsObjectArray.length(); l++) { 
			                		  
			                 JSONObject productObject = productsObjectArray.getJSONObject(l); 
			                 ListProducts listProducts =new ListProducts(productObject);				                 
			                 listProducts1.add(listProducts);           
			         }
			         setListProducts(listProducts1);
			         }
             }
        
			 // ListCoupons yields ListCoupons items, while ListCouponCategories below yields
			 // Coupons items; the two keys fill separate fields.
			 if(widgetObject.has("ListCoupons")){
        		 JSONArray couponsObjectArray=null;
        		 if (widgetObject.get("ListCoupons") instanceof JSONArray) {
        			 couponsObjectArray = widgetObject.getJSONArray("ListCoupons");
                  }                                       	      
							if(couponsObjectArray!=null){
						
				         List<ListCoupons> listcoupons = new ArrayList<ListCoupons>();
				         for (int t=0; t < couponsObjectArray.length(); t++) { 
				                 		   
				                 JSONObject couponObject = couponsObjectArray.getJSONObject(t); 
				                   
				                 ListCoupons listcoupons1 =new ListCoupons(couponObject); 				                 
				                 listcoupons.add(listcoupons1);           
				         }
				         setListCoupons(listcoupons);
				         }
        }
			 
			 if(widgetObject.has("ListCouponCategories")){
        		 JSONArray couponsObjectArray=null;
        		 if (widgetObject.get("ListCouponCategories") instanceof JSONArray) {
        			 couponsObjectArray = widgetObject.getJSONArray("ListCouponCategories");
                 }                                       	      
                   if(couponsObjectArray!=null){
							
				         List<Coupons> listcoupons = new ArrayList<Coupons>();
				         for (int t=0; t < couponsObjectArray.length(); t++) { 
				                 		   
				                 JSONObject couponObject = couponsObjectArray.getJSONObject(t); 
				                   
				                 Coupons listcoupons1 =new Coupons(couponObject); 				                 
				                 listcoupons.add(listcoupons1);           
				         }
				         setListCouponsCategory(listcoupons);
				         }
           }
        	
			 // Even an empty ListNewsCategories array replaces the null field with an empty list.
			 if(widgetObject.has("ListNewsCategories")){
				 JSONArray newsObjectArray=null;
	        		 if (widgetObject.get("ListNewsCategories") instanceof JSONArray) {
	        			 newsObjectArray = widgetObject.getJSONArray("ListNewsCategories");
	                } 
				 
				 if(newsObjectArray!=null){
	        		 List<News> listnews = new ArrayList<News>();  
	        		 for (int m=0; m < newsObjectArray.length(); m++) { 
	                	JSONObject jsonObj = newsObjectArray.getJSONObject(m); 
	                    News listNewsItems = new News(jsonObj);                           
	                    listnews.add(listNewsItems);
	          }		                	        		  
		            setListNewsCategory(listnews);  
		         } 
			 }
			 
			 if(widgetObject.has("ListEventCategories")){
	        		 JSONArray eventsObjectArray=null;
	        		 if (widgetObject.get("ListEventCategories") instanceof JSONArray) {
	        			eventsObjectArray = widgetObject.getJSONArray("ListEventCategories");
	                 }                                       	      
	                   if(eventsObjectArray!=null){
								
					         List<Events> listevents = new ArrayList<Events>();
					         for (int n=0; n < eventsObjectArray.length(); n++) { 
					                 		   
					                 JSONObject eventObject = eventsObjectArray.getJSONObject(n); 
					                   
					                 Events listeventItems =new Events(eventObject); 				                 
					                 listevents.add(listeventItems);           
					         }
					         setListEventsCattegory(listevents);
					         }
	           }
			 
			 // Video categories are built as Video items and stored in listVideoCategory.
			 if(widgetObject.has("ListVideoCategories")){
	        		 JSONArray videosObjectArray=null;
	        		 if (widgetObject.get("ListVideoCategories") instanceof JSONArray) {
	        			 videosObjectArray = widgetObject.getJSONArray("ListVideoCategories");
	                 }                                       	      
	                   if(videosObjectArray!=null){
								
					         List<Video> listvideos = new ArrayList<Video>();
					         for (int v=0; v < videosObjectArray.length(); v++) { 
					                 		   
					                 JSONObject videoObject = videosObjectArray.getJSONObject(v); 
					                   
					                 Video listvideotItems =new Video(videoObject); 				                 
					                 listvideos.add(listvideotItems);           
					         }
					         setListVideoCategory(listvideos);
					         }
	           }
			
				// Sponsors are parsed last, so any earlier failure in the try leaves them null.
				if(widgetObject.has("ListSponsors")){
	        		 JSONArray sponserObjectArray=null;
	        		 
	        		 // Together, the outer JSONObject test and the inner JSONArray test admit only
	        		 // arrays; an object under ListSponsors is dropped without error.
	        		 if (!(widgetObject.get("ListSponsors") instanceof JSONObject)) {
	        			 if (widgetObject.get("ListSponsors") instanceof JSONArray) {
	        				 sponserObjectArray = widgetObject.getJSONArray("ListSponsors");
	        			 }
	        		 }
	        		 
	                    if (sponserObjectArray != null) {
							// Logs the raw sponsor array to standard output each time a sponsor
							// array is parsed.
							System.out.println("ListSponsorsis "	+ sponserObjectArray.toString());

							List<ListSponsors> listSponsors = new ArrayList<ListSponsors>();
							for (int i = 0; i < sponserObjectArray.length(); i++) {

								JSONObject sponserObject = sponserObjectArray
										.getJSONObject(i);
								ListSponsors listSponsor = new ListSponsors(
										sponserObject);
								listSponsors.add(listSponsor);
							}
							setListSponsors(listSponsors);
						}
				}
		}catch (Exception e) {
				// The exception is printed and swallowed, so the caller gets a Widget whose later
				// fields may be null, with no signal that parsing stopped.
				e.printStackTrace();
			}
			
	}
	
	public int getId() {		
		return id;
	}
	public void setId(int id) {	
		this.id = id;
	}
	
	public String getName() {		
		return name;
	}
	public void setName(String name) {	
		this.name = name;
	}
	public String getImage() {		
		return image;
	}
	public void setImage(String image) {	
		this.image = image;
	}
	public String getDescription() {		
		return description;
	}
	public void setDescription(String description) {	
		this.description = description;
	}
	
	public boolean isActive() {		
		return isActive;
	}
	public void setActive(boolean isActive) {	
		this.isActive = isActive;
	}
	public String getAction() {		
		return action;
	}
	public void setAction(String action) {	
		this.action = action;
	}
	public String getCreatedDate() {		
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {	
		this.createdDate = createdDate;
	}

	public String getLiveTileInfo() {
		return liveTileInfo;
	}

	public void setLiveTileInfo(String liveTileInfo) {
		this.liveTileInfo = liveTileInfo;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this Widget.
	 */
	public List<ListProducts> getListProducts() {
		return listProducts;
	}

	/**
	 * Stores the reference it is given; later changes to that list by the caller affect this
	 * Widget.
	 */
	public void setListProducts(List<ListProducts> listProducts) {
		this.listProducts = listProducts;
	}

	public List<ListSponsors> getListSponsors() {
		return listSponsors;
	}

	public void setListSponsors(List<ListSponsors> listSponsors) {
		this.listSponsors = listSponsors;
	}

	public List<ListCoupons> getListCoupons() {
		return listCoupons;
	}

	public void setListCoupons(List<ListCoupons> listCoupons) {
		this.listCoupons = listCoupons;
	}

	public String getImageType() {
		return ImageType;
	}

	public void setImageType(String imageType) {
		ImageType = imageType;
	}

	public String getAudioId() {
		return AudioId;
	}

	public void setAudioId(String audioId) {
		AudioId = audioId;
	}

	public String getAudioType() {
		return AudioType;
	}

	public void setAudioType(String audioType) {
		AudioType = audioType;
	}

	public List<Coupons> getListCouponsCategory() {
		return listCouponsCategory;
	}

	public void setListCouponsCategory(List<Coupons> listCouponsCategory) {
		this.listCouponsCategory = listCouponsCategory;
	}

	public String getAndroidProductId() {
		return androidProductId;
	}

	public void setAndroidProductId(String androidProductId) {
		this.androidProductId = androidProductId;
	}

	public List<News> getListNewsCategory() {
		return listNewsCategory;
	}

	public void setListNewsCategory(List<News> listNewsCategory) {
		this.listNewsCategory = listNewsCategory;
	}

	
	public List<Products> getListProductCategory() {
		return listProductCategory;
	}

	public void setListProductCategory(List<Products> listProductCategory) {
		this.listProductCategory = listProductCategory;
	}

	/**
	 * The getter and setter keep the field's spelling listEventsCattegory.
	 */
	public List<Events> getListEventsCattegory() {
		return listEventsCattegory;
	}

	public void setListEventsCattegory(List<Events> listEventsCattegory) {
		this.listEventsCattegory = listEventsCattegory;
	}

	public List<Video> getListVideoCategory() {
		return listVideoCategory;
	}

	public void setListVideoCategory(List<Video> listVideoCategory) {
		this.listVideoCategory = listVideoCategory;
	}

}
