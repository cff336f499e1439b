/*
 * Cycles through a list of banners inside a RelativeLayout, one at a time. It slides each banner
 * up from the bottom and sets its downloaded image as the background. It also wires the banner's
 * click and cancel buttons. A banner not marked as always shown slides out after its own duration,
 * and 3000 ms later the next one slides in. The shared fields bannerIndex, blistItem and runnable
 * carry that loop's state across the handler callbacks. A click records an entry, posts a SOAP
 * click in the background and opens the link in an in-app web view or an external viewer. Cancel
 * records an exit and moves on to the next banner after 2000 ms.
 */
package com.melvedex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melvedex.activity.BannerWebviewActivity;
import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.model.BannerList;
import com.melvedex.network.SoapObjProvider;
import com.velvero.exceedings.everyonematters.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class BannerData {
	/**
	 * Passed as the widget id argument to both AddEntryAction and AddExitAction.
	 */
	private long bannerWId=18;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	/**
	 * Banner now on screen, reassigned on each slide-in; the click and cancel listeners read this
	 * field, not a captured copy.
	 */
	private BannerList blistItem;
	private RelativeLayout bannerFrame;
	private String imagePathURl;
	/**
	 * Pending slide-out task, kept in a field so bannerCancel can remove it from the handler.
	 */
	private Runnable runnable;
	/**
	 * Position in the list; it starts at 0 and is advanced by the slide-out chain or by cancel.
	 */
	private int bannerIndex;
	/**
	 * Shows the banner at bannerIndex while the index is in range; past the end it only clears the
	 * view's animation, which ends the cycle.
	 */
	public void getBannerFromBottomToTop(final RelativeLayout view,final
			ArrayList<BannerList> subBannersList,final AppData appdata,
			 final Activity context, final Handler mHandler, final String widgetType ){
		
		   final Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_bottom);
		   animation.setDuration(3000);
		  
		   // With three banners, indices 0, 1 and 2 are shown; at 3 control falls to the else
		   // branch.
		   if(bannerIndex<subBannersList.size()){
			  
			   view.setVisibility(View.VISIBLE);
			   blistItem = subBannersList.get(bannerIndex);
			   bannerFrame = (RelativeLayout) context.findViewById(R.id.imgBanner);
			   // Relative image paths get the CMS base prepended, and values already holding that
			   // base are used as they are.
			   if(!blistItem.getBannerImage().contains("http://cms.sitebuilder.example/cms/"))
			   {
				    imagePathURl="http://cms.sitebuilder.example/cms/"+blistItem.getBannerImage();
				  
			   }
			   else
			   {
				   imagePathURl=blistItem.getBannerImage();
			   }
			   // The download runs on the calling thread; on IOException the bitmap is null and
			   // the drawable has no image.
			   Bitmap bitmap=getBitmapFromURL(imagePathURl);
			    BitmapDrawable  img=new BitmapDrawable(context.getResources(), bitmap);
			    bannerFrame.setBackground(img);
			   bannerFrame.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v){
					   String url=appdata.getWidgetServiceUrl();
					   String brandID=String.valueOf(appdata.getModel().getBrandId());		
					   String bId=String.valueOf(blistItem.getBannerId());	
					   System.out.println("mira url :"+url);
					   System.out.println("mira brandID :"+brandID);
					   System.out.println("mira bId :"+bId);
					// The SOAP click call runs in the background while the entry action and link
					// handling run right away, all for the banner in blistItem at click time.
					new BannerClickAsync().execute(brandID,bId,url);	
					BannerClickDetails(context,blistItem,appdata,widgetType);	
				   }
			   });
			   
			   Button btnCancel=(Button)context.findViewById(R.id.btn_cancel_banner);
			   btnCancel.setOnClickListener(new View.OnClickListener() {
					
				   @Override
				   public void onClick(View v) {
					   bannerCancel(context,blistItem,appdata,widgetType,view,subBannersList,mHandler);			
				   }
			   });
				   animation.setAnimationListener(new Animation.AnimationListener() {
				      public void onAnimationStart(Animation animation) {}
				      public void onAnimationRepeat(Animation animation) {}
				      // The display timer starts only after the 3000 ms slide-in ends, and
				      // getDuration is used as milliseconds.
				      public void onAnimationEnd(Animation animation) {		
					
				      // banners that are not always shown slide out after their duration
				      if(!blistItem.isAlways()){
				    	  runnable = new Runnable(){
								@Override
								public void run() {
									getBannersFromTopToBottom(view,subBannersList,appdata,context,mHandler,widgetType);
								}
							 };
							 mHandler.postDelayed(runnable, blistItem.getDuration());
				    	  
						}	                 
				     }
			   });
			     view.startAnimation(animation);
		   }else{
			   view.clearAnimation();
		   }
	}
	
	

	 /**
	  * Slides the view out, sets it GONE when the animation ends, then 3000 ms later advances
	  * bannerIndex and calls getBannerFromBottomToTop. The two methods form the loop that stops
	  * once the index reaches the list size.
	  */
	 public void getBannersFromTopToBottom(final RelativeLayout view, 
			 final ArrayList<BannerList> subBannersList,final AppData appdata, final Activity context, 
			 final Handler mHandler, final String widgetType){
		 
		   final Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_bottom);
		   animation.setDuration(3000);
		   animation.setAnimationListener(new Animation.AnimationListener() {
		      public void onAnimationStart(Animation animation) {}
		      public void onAnimationRepeat(Animation animation) {}
		      public void onAnimationEnd(Animation animation) {		
		    	  view.setVisibility(View.GONE);	                 
                  Runnable runnable = new Runnable(){
						@Override
						public void run() {
							bannerIndex=bannerIndex+1;
							getBannerFromBottomToTop(view,subBannersList,appdata,context,mHandler,widgetType);
						}
					 };
					 mHandler.postDelayed(runnable, 3000);
			     }
		   });
		   view.startAnimation(animation);
	 }


		/**
		 * Records an entry for the banner first, then acts on its Android link only when the link
		 * is non-empty and not the literal text "null".
		 */
		public void 	 BannerClickDetails(final Activity context,final BannerList listItems, AppData appData,final String widgetType)
		{
		 
			String blurl=listItems.getBannerAndroidLink();
			String bbname=listItems.getBannerName();
				// Long.parseLong throws NumberFormatException if the banner id is not numeric.
				long bnId=Long.parseLong(listItems.getBannerId());
		    	long brandId=appData.getModel().getBrandId();
		    	addEntryAction=new AddEntryAction(context, brandId, bannerWId, bnId,widgetType,"Android");
		    	addEntryAction.execute();
		    	
		    	if(blurl!=null&&!blurl.equals("")&&!blurl.equals("null")&&blurl.length()>0)
					{
		    		// A launch type of "Open in App" opens BannerWebviewActivity with the title,
		    		// URL and banner as extras; any other value goes to showBannerwebDialog.
		    		if(blistItem.getLanuchType().equals("Open in App")){
		    			System.out.println("link at Open APP");
		    			
		    			Intent mwebviewIntent = new Intent(context, BannerWebviewActivity.class);
		    			 mwebviewIntent.putExtra("pagetitle", listItems.getBannerName());
		    			 mwebviewIntent.putExtra("pageurl", blurl);
		    				mwebviewIntent.putExtra("bannerItems",listItems);
		    			 context.startActivity( mwebviewIntent);}
		    		else{
		    			System.out.println("link at browser");	
					showBannerwebDialog(blurl,bbname,context);
		    		}
					}
		}
	 
	 
	/**
	 * Opens the link with ACTION_VIEW, so the system picks the handling app.
	 */
	private void showBannerwebDialog(String wlurl, String wlname,final Activity context){
	
	 AlertDialog.Builder bannerdialog=new AlertDialog.Builder(context);
	 
	 if(wlurl!=null){
		 if(!wlurl.equals("")&&!wlurl.equals("null")&&wlurl.length()>0){
		    	
		    	if(!wlurl.contains("http://") && !wlurl.contains("https://"))
				{
			
		    		context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+wlurl)));
				}
				else
				{
					context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(wlurl)));
				}
		    }else{
				   
				    	 bannerdialog.setMessage("link not availabe");
					     bannerdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            	 
			     public void onClick(DialogInterface dialog, int which) {
			     dialog.cancel();
			                 }
			             });
			    	
			   }
	 }else{
				  
		    	 bannerdialog.setMessage("link not availabe");
			     bannerdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    	 
	     public void onClick(DialogInterface dialog, int which) {
	     dialog.cancel();
	                 }
	             });
	    	
	   }
	 
	}
	
	/**
	 * Advances the index before anything else, so the delayed call below shows the banner after
	 * the one cancelled.
	 */
	public void bannerCancel(Activity context,BannerList listItems, AppData appData, String widgetType, RelativeLayout view, final ArrayList<BannerList> subBannersList, Handler mHandler){
		bannerIndex=bannerIndex+1;
		long bnId=Long.parseLong(listItems.getBannerId());
    	long brandId=appData.getModel().getBrandId();
    	// Records the exit with the same brand, widget id and banner id values that the entry
    	// action uses.
    	addExitAction=new AddExitAction(context, brandId, bannerWId, bnId, widgetType,"Android");
    	addExitAction.execute();  
		view.setVisibility(view.GONE);
		// Removes the pending slide-out so that its later chain does not advance bannerIndex a
		// second time.
		mHandler.removeCallbacks(runnable);
		// A new Handler binds to the current thread's Looper; the onClick listener that calls this
		// method runs on the UI thread.
		new Handler().postDelayed(new Runnable() {
            public void run() {
                getBannerFromBottomToTop(view, subBannersList, appData, context, mHandler,widgetType);
            }
        }, 2000);
	}
	
	/**
	 * Returns null when the connection or read throws IOException; decodeStream also returns null
	 * for data it cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String link){
	    Bitmap bitmap = null;
	    try {
	        URL url = new URL(link);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        bitmap = BitmapFactory.decodeStream(input);
	    } catch (IOException e) {
	        e.printStackTrace();
	        Log.e("getBmpFromUrl error: ", e.getMessage().toString());
	    }
	    return bitmap;
	}
	
	/**
	 * Expects its parameters in the order brand id, banner id and service URL, and returns null
	 * whatever the SOAP response is.
	 */
	class BannerClickAsync extends AsyncTask<String, String, String>  
    {
		
        @Override 
        protected String doInBackground(String... params) 
        {
            // The two ids arrive as strings and are parsed here, so a non-numeric value throws
            // inside the background task.
            long brandIdS=Long.parseLong(params[0]);
    		long bId=Long.parseLong(params[1]);
    		 String url=params[2];
    		 
			SoapObject responceObject = SoapObjProvider.getBannerClick( brandIdS,bId,url);
			System.out.println("Responce :"+responceObject);
            return null;
            
       
        }
      }
	
}
