/*
 * Wraps the older Facebook Android SDK to log in, restore and clear a session, publish a feed
 * story built from fields filled through setters, mark attendance on an event, and like or comment
 * on posts. Callers call initializeAll to build the Facebook and AsyncFacebookRunner objects, fill
 * the story fields and the item, brand and W ids, and then call the action methods. Posting and
 * attending run in AsyncTasks that show a progress dialog on mActivity, while like and comment run
 * on plain threads and report through a FBResponseListener. When a post or attend finds no valid
 * session it opens the login dialog, and LoginDialogListener reads the shared isFrom field to
 * repeat that action once login succeeds.
 */
package com.melvedex.social.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.melvedex.async.AddShareActionAsync;
import com.melvedex.util.AppData;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.TimelineListItem;
import com.facebook.android.helper.BaseRequestListener;
import com.facebook.android.helper.SessionEvents;
import com.facebook.android.helper.SessionStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookController {

	/**
	 * Request codes handed back to FBResponseListener so one listener can tell which call
	 * finished; like reports 5 and comment reports 6.
	 */
	public static final int REQUEST_GET_TIMELINE = 3;
	public static final int REQUEST_USER_LIKE = 5;
	public static final int REQUEST_USER_COMMENT = 6;
	public static final String[] PERMISSIONS = new String[] {
			"publish_actions", "read_stream", "offline_access", "rsvp_event" };

	private Activity mActivity;
	private String[] mPermissions;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private Handler mHandler;
	private static FacebookController _instance;
	/**
	 * Static, so every controller object shares it; initializeAll performs setup only while it is
	 * false.
	 */
	private static boolean isInitialized = false;
	private SessionListener mSessionListener = new SessionListener();
	private String message;
	private String name;
	private String description;
	private String link;
	private String ViewFb;
	private String viewTwts;
	private String applestoreLink;
	private String androidstoreLink;
	private String caption;
	private String imageUrl;
	/**
	 * Selects the sponsor layout of the post: the App Store link replaces the story link, and the
	 * properties hold Website, Email and Phone Number entries instead of download links.
	 */
	private boolean sponsorcheck = false;
	private Context context = null;
	/**
	 * Item, brand and W ids passed to AddShareActionAsync when a post outcome is recorded; they
	 * stay 0 until set.
	 */
	private long wIdl=0;
	private long itemid=0;
	private long brandId=0;
	/**
	 * Graph id of the event that attendEvent posts to; while it is null, attendEvent sends
	 * nothing.
	 */
	private String fbPostId = null;
	private AddShareActionAsync shareActionAsync;
	private ProgressDialog progressDialog;
	/**
	 * Code that the like and comment listeners receive; each of those methods sets it just before
	 * starting its thread.
	 */
	private int requestcode;
	ArrayList<TimelineListItem> facebookListItems =  new ArrayList<TimelineListItem>();
	
	/**
	 * When _instance is null, clears the static flag and returns a new controller, so the next
	 * initializeAll call performs full setup; otherwise returns _instance and sets the flag.
	 */
	public static FacebookController getInstance() {
		if (_instance == null) {
			isInitialized = false;
			return new FacebookController();
		} else
			isInitialized = true;
		return _instance;
	}

	/**
	 * Initialisation Method
	 * 
	 * @param appID
	 *            { String }
	 * @param activity
	 * @param ctx
	 * @param permissions
	 */

	public void initializeAll(String appID, Activity activity, Context ctx,
			String[] permissions) {
		// If the static flag is already true, every field keeps its current value, so mFacebook,
		// mHandler and mActivity remain null on a new object.
		if (!isInitialized) {
			mFacebook = new Facebook(appID);
			mAsyncRunner = new AsyncFacebookRunner(mFacebook);
			// Loads any stored session into mFacebook before listeners are registered, so
			// isSessionValid can report a session saved earlier.
			SessionStore.restore(mFacebook, ctx);
			// With this listener registered, a successful login saves the session and a finished
			// logout clears it.
			SessionEvents.addAuthListener(mSessionListener);
			SessionEvents.addLogoutListener(mSessionListener);
			mPermissions = permissions;
			// Created on the thread that calls initializeAll; LogoutRequestListener posts its
			// logout steps back to that thread through this handler.
			mHandler = new Handler();
			mActivity = activity;
		}
	}

	/**
	 * Login to facebook and Request permissions.
	 * 
	 * @param appID
	 */
	public void loginToFacebook(String appID) {
		// Does nothing until initializeAll has created mFacebook.
		if (mFacebook != null) {
			if (!mFacebook.isSessionValid()) {
				mFacebook.authorize(mActivity, mPermissions, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
			} else {
				// With a valid session, mFacebook is replaced by a new object for appID and the
				// dialog opens anyway, so a login happens even when a token exists.
				mFacebook = new Facebook(appID);
				mFacebook.authorize(mActivity, mPermissions,Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
			}
		}
	}

	/**
	 * Session Listener
	 * 
	 * 
	 */

	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

		/**
		 * Stores the session through SessionStore so a later initializeAll can restore it.
		 */
		public void onAuthSucceed() {
			SessionStore.save(mFacebook, mActivity);
		}

		public void onAuthFail(String error) {
		}

		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
			SessionStore.clear(mActivity);
		}
	}

	/**
	 * Logout Facebook session.
	 * 
	 * 
	 */
	public void logoutFromFacebook() {
		// Without a valid session, no logout request is sent and no logout events fire.
		if (mFacebook.isSessionValid()) {
			SessionEvents.onLogoutBegin();
			mAsyncRunner.logout(mActivity, new LogoutRequestListener());
		}
	}

	/**
	 * Action to repeat after login: 1 repeats postMessageOnWall and 2 repeats attendEvent. Both
	 * methods set it before checking the session, and it is never reset afterwards.
	 */
	private int isFrom;

	/**
	 * Post message on user Facebook wall
	 * 
	 * @param isfrom
	 *            { int }
	 */
	public void postMessageOnWall(int isfrom) {
		// Fixes isFrom at 1 so LoginDialogListener calls this method again once login completes.
		isFrom = 1;
		if (mFacebook.isSessionValid()) {
			final Bundle bundle = new Bundle();
			if (description != null && description.length() > 0
					&& !description.equals("")) {
				// Message and description are joined with a newline and sent only when description
				// is non-empty; with an empty description the message is omitted as well.
				bundle.putString("message", message + "\n" + description);
			}
			// In sponsor mode, only the App Store link is sent as the story link; the link field
			// is not.
			if (sponsorcheck == true) {
				if (name != null && name.length() > 0 && !name.equals("")) {
					bundle.putString("name", name);
				}
				System.out.println("fbc link is "+link);
				if (applestoreLink != null && applestoreLink.length() > 0
						&& !applestoreLink.equals("")) {
					bundle.putString("link", applestoreLink);
				}
			} else {
				if (name != null && name.length() > 0 && !name.equals("")) {
					bundle.putString("name", name);
				}
				if (link != null && link.length() > 0 && !link.equals("")) {
					bundle.putString("link", link);
				}
			}
			if (imageUrl != null && imageUrl.length() > 0
					&& !imageUrl.equals("")) {
				bundle.putString("picture", imageUrl);
			}
			// An empty caption is sent as a single space, while a null caption is left out of the
			// bundle.
			if (caption != null) {
				if (caption.equals("")) {
					bundle.putString("caption", " ");
				} else {
					bundle.putString("caption", caption);
				}
			}
			// The description parameter is always a single space; the description field is already
			// sent inside message.
			bundle.putString("description", " ");

			 StringBuffer sb = null;
			// The JSON starts with its opening brace, so a length above 1 means an entry is
			// already present and the next entry needs a leading comma.
			sb = new StringBuffer(); 
			sb.append("{"); 
			
			 if (sponsorcheck == true){ 
				 if (applestoreLink != null && applestoreLink.length() > 0 && !applestoreLink.equals("")) {
					 sb.append("\"Website\":{\"href\":\"" + applestoreLink + "\",\"text\":\"" + applestoreLink + "\"}");
				 }
				 if(androidstoreLink != null && androidstoreLink.length() > 0 && !androidstoreLink.equals("")){
					 // Email and Phone Number use link as their href; the store or tweet field
					 // supplies only the display text.
					 sb.append((sb.length() > 1 ? "," : "") + "\"Email\":{\"href\":\"" + link + "\",\"text\":\"" + androidstoreLink + "\"}");
				 }
				 if (viewTwts != null && viewTwts.length() > 0 && !viewTwts.equals("")) {
					 sb.append((sb.length() > 1 ? "," : "") + "\"Phone Number\":{\"href\":\""+ link + "\",\"text\":\"" + viewTwts + "\"}");
				 }
			}else{
				if (applestoreLink != null && applestoreLink.length() > 0 && !applestoreLink.equals("")) {
					// For example, with only applestoreLink "a" and ViewFb "f" set, the buffer
					// ends as {"iPhone":{...,"href":"a"},"Facebook":{...,"href":"f"}}.
					sb.append("\"iPhone\":{\"text\":\"Download iPhone Version\",\"href\":\"" + applestoreLink + "\"}");																	
				}																	
				if (androidstoreLink != null && androidstoreLink.length() > 0 && !androidstoreLink.equals("")){
					sb.append((sb.length() > 1 ? "," : "") + "\"Android\":{\"text\":\"Download Android Version\",\"href\":\"" + androidstoreLink + "\"}");																	
				}	
				if (viewTwts != null && viewTwts.length() > 0 && !viewTwts.equals("")) {
					sb.append((sb.length() > 1 ? "," : "") + "\"Twitter\":{\"text\":\"View Tweets\",\"href\":\"" + viewTwts + "\"}");																	
				}																	
				if (ViewFb != null && ViewFb.length() > 0 && !ViewFb.equals("")) {																					
					sb.append((sb.length() > 1 ? "," : "") + "\"Facebook\":{\"text\":\"View Posts\",\"href\":\"" + ViewFb + "\"}");																						
				}
			}

			 String properties = null;
			 // sb always holds at least the opening brace here, so this branch always closes the
			 // object; with no links set, the result is {}.
			 if (sb != null && sb.length() > 0 && !sb.equals("")) {
				 System.out.println("if sb");
				 sb.append("}");
				 properties = sb.toString();
			}
			if (properties != null && properties.length() > 0
					&& !properties.equals("")) {
				System.out.println("if properties");
				System.out.println("total properties is "+properties.toString());
				bundle.putString("properties", properties.toString());
			} else {
				System.out.println("else properties");
				bundle.putString("properties", "{}");
			}
			
			System.out.println("total bundle is "+bundle.toString());
			// The network call runs off the UI thread; the progress dialog and result dialogs are
			// handled on the UI thread in onPreExecute and onPostExecute.
			new AsyncTask<Void, Void, Void>() {
				String resp = null;
				String facebookerror = null;
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Any I/O failure leaves resp null, so onPostExecute only closes the
						// progress dialog, with no record and no message.
						resp = mFacebook.request("me/feed", bundle, "POST");
					} catch (FileNotFoundException e) {
						resp = null;
					} catch (MalformedURLException e) {
						resp = null;
					} catch (IOException e) {
						resp = null;
					}
					return null;
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(mActivity);
					progressDialog.setCancelable(false);
					progressDialog.setMessage("Processing...");
					progressDialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					progressDialog.cancel();
					if (resp != null) {
						Log.v("", "Fb Post " + resp);
						System.out.println("facebook response is "+resp);
						
						// A reply containing the text error anywhere is treated as a failed post.
						if(resp.contains("error")){
							
							 JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(resp);
								System.out.println("jsonObject "+jsonObject.toString());
								
								// Reads error.message from the Graph reply; if the reply has
								// another shape, the stack trace is printed and the cancel path
								// still runs.
								JSONObject jsonObject11 = new JSONObject(jsonObject.getString("error"));
								facebookerror = jsonObject11.getString("message");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
							// Cancel
							shareActionAsync = new AddShareActionAsync(
									context, brandId, wIdl,
									itemid, "Facebook", " ",
									"Canceled", "Android");
							shareActionAsync
									.execute();

							AlertDialog.Builder builder11 = new AlertDialog.Builder(mActivity);
							builder11.setCancelable(true);

							 TextView myMsg = new TextView(mActivity);
							 myMsg.setText(AppData.getBrandName());
							 myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
							 myMsg.setTextSize(20);
							 myMsg.setTextColor(Color.WHITE);
							  builder11.setCustomTitle(myMsg);

							builder11.setMessage("This option is currently not available.");
							builder11.setInverseBackgroundForced(true);
							builder11.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog, int id) {
									   dialog.dismiss();
								   }
							   });
							AlertDialog alert11 = builder11.create();
							alert11.show();
							
							// Looked up after show() so the dialog's message view exists; this
							// centres the message text under the custom title.
							TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
							messageText.setGravity(Gravity.CENTER);
							
						}else{
							// Every other non-null reply counts as a successful post and is
							// recorded as Shared.
							shareActionAsync = new AddShareActionAsync(
									context, brandId, wIdl,
									itemid, "Facebook", " ",
									"Shared", "Android");
							shareActionAsync
									.execute();

							AlertDialog.Builder builder11 = new AlertDialog.Builder(mActivity);
							builder11.setCancelable(true);

							 TextView myMsg = new TextView(mActivity);
							 myMsg.setText(AppData.getBrandName());
							 myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
							 myMsg.setTextSize(20);
							 myMsg.setTextColor(Color.WHITE);
							  builder11.setCustomTitle(myMsg);

							builder11.setMessage("Thank you for sharing on Facebook!");
							builder11.setInverseBackgroundForced(true);
							builder11.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog, int id) {
									   dialog.dismiss();
								   }
							   });
							AlertDialog alert11 = builder11.create();
							alert11.show();
							
							TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
							messageText.setGravity(Gravity.CENTER);
						}
						
					}
				}

			}.execute();
		} else {
			mFacebook.authorize(mActivity, mPermissions, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
		}
	}

	/**
	 * Class to receive response from login API.
	 * 
	 * 
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess();
			// Only 1 and 2 trigger a retry. Because isFrom is not cleared, a later login from
			// loginToFacebook also repeats the last post or attend.
			switch (isFrom) {
			case 1:
				postMessageOnWall(1);
				break;
			case 2:
				attendEvent(2, attendEventUpdate);
				break;
			}
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			// A cancelled dialog is reported as a login error with the fixed text Action Canceled.
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	/**
	 * Receives Logout response
	 * 
	 * 
	 */
	public class LogoutRequestListener extends BaseRequestListener {
		public void onComplete(String response, final Object state) {
			// The runner calls back on its own thread, so the logout events and the store clearing
			// are posted through mHandler.
			mHandler.post(new Runnable() {
				public void run() {
					SessionEvents.onLogoutFinish();
					SessionStore.clear(mActivity);
				}
			});
		}
	}

	/**
	 * Returns the Facebook session object.
	 */
	public Facebook getFacebook() {
		return mFacebook;
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	public Long getitemid() {
		return this.itemid;
	}

	/**
	 * Takes a boxed Long; passing null throws NullPointerException on unboxing. The same holds for
	 * setbrandId and setWID.
	 */
	public void setitemid(Long itemid) {
		this.itemid = itemid;
	}
	
	public Long getbrandId() {
		return this.brandId;
	}

	public void setbrandId(Long brandId) {
		this.brandId = brandId;
	}

	public Long getWID() {
		return this.wIdl;
	}

	public void setWID(Long wIds) {
		this.wIdl = wIds;
	}
	
	public Context getContext() {
        return this.context;
  }
	public void setContext(Context Context) {
        this.context = Context;
  }

	public String getLink() {
		return this.link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean getsponsorcheck() {
		return this.sponsorcheck;
	}

	public void setsponsorcheck(boolean sponsorcheck) {
		this.sponsorcheck = sponsorcheck;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/* 
	 * Attend public event from facebook.
	 * 
	 */
	private AttendEventUpdate attendEventUpdate;
	/**
	 * Sets isFrom to 2 and keeps attEventUpdate so that, after login, LoginDialogListener can call
	 * this method again with the same callback.
	 */
	public void attendEvent(int isFrom, AttendEventUpdate attEventUpdate) {
		this.isFrom = 2;
		this.attendEventUpdate = attEventUpdate;
		if (mFacebook.isSessionValid()) {
            System.out.println("attendEvent fbPostId is " + fbPostId);
			// With a null fbPostId no request is made and attEventUpdate is never called.
			if (fbPostId != null) {

				new AsyncTask<Void, Void, Void>() {
					String response= "";
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressDialog = new ProgressDialog(mActivity);
						progressDialog.setCancelable(false);
						progressDialog.setMessage("Processing...");
						progressDialog.show();
					}
					@Override
					protected Void doInBackground(Void... params) {

						Bundle params1 = new Bundle();
						try {
							// POSTs an empty bundle to the event's attending edge.
							response = getFacebook().request(fbPostId+"/attending",
									params1, "POST");
							Log.v("response : ", ""+response);

						} catch (FileNotFoundException e) {
							response = null;
						} catch (MalformedURLException e) {
							response = null;
						} catch (IOException e) {
							response = null;
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						progressDialog.dismiss();
						if (response != null) {
							// Success depends only on the reply containing true; any other text,
							// or a failed request that leaves response null, reports not going.
							if(response.trim().contains("true")){
								Log.v("response : ", ""+response);
								attendEventUpdate.isGoing(true);
							}else{
								attendEventUpdate.isGoing(false);
							}
						}else{
							attendEventUpdate.isGoing(false);
						}
					}

				}.execute();
			}
		} else {
			// With no session, opens the login dialog; a successful login calls attendEvent again
			// through LoginDialogListener.
			mFacebook.authorize(mActivity, mPermissions, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
		}

	}

	public void like(final Facebook.FBResponseListener listner, final String post_id, boolean val) {
		requestcode=REQUEST_USER_LIKE;
		final Bundle params = new Bundle();
		// When val is false, the request carries method=delete, so the same POST removes the like
		// instead of adding it.
		if(!val){
			params.putString("method", "delete");
		}
		// The listener is called on this new thread, not on the UI thread.
		Thread likeThread = new Thread(new Runnable() {
			public void run() {
				try {
					getFacebook().request(post_id +"/likes",
							params, "POST");
					// Success is reported whenever request returns without throwing; the reply
					// body is not examined.
					listner.responseSuccess(requestcode, null);
				} catch (FileNotFoundException e) {
					listner.responseFailure(requestcode);
				} catch (MalformedURLException e) {
					listner.responseFailure(requestcode);
				} catch (IOException e) {
					listner.responseFailure(requestcode);
				}
			}

		});
		likeThread.start();
	}
	
	public String getFbPostId() {
		return fbPostId;
	}
	

	public void setFbPostId(String fbPostId) {
		this.fbPostId = fbPostId;
	}
	
	public void postComment(final Facebook.FBResponseListener listner, final String post_id,
			final String message) { 
		requestcode = REQUEST_USER_COMMENT;
		// Same pattern as like: a POST to the post's comments edge with the message text, and
		// callbacks on the new thread.
		Thread commentThread = new Thread(new Runnable() {
			public void run() {
				Bundle params = new Bundle();
				params.putString("message", message);
				try {
					getFacebook().request(post_id +"/comments",
							params, "POST");
					// As in like, any reply that does not throw is reported as success with
					// REQUEST_USER_COMMENT.
					listner.responseSuccess(requestcode, null);
				} catch (FileNotFoundException e) {
					listner.responseFailure(requestcode);
				} catch (MalformedURLException e) {
					listner.responseFailure(requestcode);
				} catch (IOException e) {
					listner.responseFailure(requestcode);
				}
			}

		});
		commentThread.start();
	}
	public void setMessage(String string) {
		 this.message = string;
	}
	public String getMessage() {
		return this.message;
	}
	public String getApplestoreLink() {
		return this.applestoreLink;
	}

	public void setApplestoreLink(String applestoreLink) {
		this.applestoreLink =applestoreLink;
	}
	public String getAndroidstoreLink() {
		return this.androidstoreLink;
	}

	public void setAndroidstoreLink(String androidstoreLink) {
		this.androidstoreLink =androidstoreLink;
	}
	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption =caption;
	}
	
	public String getViewTwts() {
		return this.viewTwts;
	}

	public void setViewTwts(String viewTwts) {
		this.viewTwts =viewTwts;
	}
	public String getViewFb() {
		return this.ViewFb;
	}

	public void setViewFb(String viewFb) {
		this.ViewFb =viewFb;
	}
}
