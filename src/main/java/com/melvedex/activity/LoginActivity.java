/*
 * Signs a user in against a SOAP access-key service and then opens the splash screen, or skips
 * sign-in with a fixed key. onCreate restores saved credentials, onClick validates and stores them
 * and runs GetAccessKeyTask, whose JSON reply sets appData's access key before SplashActivityBase
 * starts. LayoutInfoTask loads the layout model, either from the service or from JSON stored
 * earlier, then starts the tile image chain through dashBoardUpdater and the splash image download
 * through setBgImage(boolean,String). showHomepage opens HomeScreenActivity only when the splash
 * flag, islayoutTaskOver and isDbImagesLoaded are all true, so whichever of these paths completes
 * last triggers it.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvedex.data.AppPreferences;
import com.melvedex.model.Model;
import com.melvedex.model.Tile;
import com.melvedex.network.ImageDrawable;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.AppLog;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.DashBoardUpdater;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.SplashUpdater;
import com.melvedex.util.SplashUtil;
import com.velvero.exceedings.everyonematters.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener
{
	private EditText mUsername_Edt,mPassword_Edt;
	private Button mSignin_Btn,mSkip_Btn;
	private CheckBox mCheckBox;
	/**
	 * Filled in onClick just before GetAccessKeyTask runs and read by its doTask, so a retry from
	 * showError sends the same values again.
	 */
	private String username_str,password_str;
	private GetAccessKeyTask getaccesskeyTask;
	private TextView mAppmanger_Text;
	private Context mContext;
	private SharedPreferences mPreferences;
	LinearLayout ll;
	/**
	 * Set by loadDashBoardImagesBg and indexed by dashBoardUpdater to pick the next tile, so it
	 * must be assigned before the first download callback arrives.
	 */
	private List<Tile> tiles;
	/**
	 * Stays null until showProgress runs; hideProgress checks for null so it can be called at any
	 * time.
	 */
	private ProgressDialog progressDialog = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);	
		mContext = this;
		// This store holds the userName, Password and isChecked keys, which onCreate, onClick and
		// onCheckedChanged share.
		mPreferences = getApplicationContext().getSharedPreferences("LoginPrefernces", MODE_PRIVATE);
		
		mUsername_Edt	= (EditText)findViewById(R.id.username_et);
		mPassword_Edt 	= (EditText)findViewById(R.id.password_et);
		mSignin_Btn		= (Button)findViewById(R.id.signin_btn);
		mSkip_Btn		= (Button)findViewById(R.id.skip_btn);
		mCheckBox 		= (CheckBox)findViewById(R.id.staysignedin_check);
		ll 				= (LinearLayout)findViewById(R.id.ll);
		
		mSignin_Btn.setOnClickListener(this);
		mSkip_Btn.setOnClickListener(this);
		mCheckBox.setOnCheckedChangeListener(this);
		
		String userName = mPreferences.getString("userName", "");
		String password	= mPreferences.getString("Password", "");
		boolean isChecked = mPreferences.getBoolean("isChecked", false);
		// Fields are prefilled only when the box was saved as checked and both strings are
		// non-empty; because the listener is already attached, setChecked also calls
		// onCheckedChanged, which writes isChecked true again.
		if (isChecked && !userName.equals("") && !password.equals("")) {
			
			
			mCheckBox.setChecked(isChecked);
			
			mUsername_Edt.setText(userName);
			mPassword_Edt.setText(password);
		}
		
		System.out.println("first appData.isSplashLoaded() :"+appData.isSplashLoaded());
	
		
		// Clears the yellow highlight that checkForUsername sets once any text is typed; emptying
		// the field again leaves it white until the next sign-in attempt.
		mUsername_Edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(s!=null && s.length()>0){
					mUsername_Edt.setBackgroundColor(Color.WHITE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		// Same highlight reset as the username field, for the password.
		mPassword_Edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null && s.length()>0){
					mPassword_Edt.setBackgroundColor(Color.WHITE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
                   
			}
		});
	}

	@Override
	public void onClick(View v) 
	{
		// When either field is empty no request is sent, and hasAllFields has already highlighted
		// the empty fields.
		if(v==mSignin_Btn && hasAllFields())
		{
			// The AppManager directory is wiped on both the sign-in and skip paths before a new
			// access key is set.
			deletefiledirectory();
			username_str = mUsername_Edt.getText().toString();
			password_str = mPassword_Edt.getText().toString();
			
			System.out.println("username_str "+ username_str);

			username_str = mUsername_Edt.getText().toString();
			password_str = mPassword_Edt.getText().toString();
			
			// Credentials are saved on every attempt whatever the checkbox says; the checkbox only
			// decides whether onCreate restores them.
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("userName", username_str);
			editor.putString("Password", password_str);
			editor.commit();
			
			getaccesskeyTask = new GetAccessKeyTask(LoginActivity.this,"Loading..");
			getaccesskeyTask.execute();
		}
		if(v == mSkip_Btn)
		{
			
			deletefiledirectory();
			System.out.println("second appData.isSplashLoaded() "+appData.isSplashLoaded());			
			// The skip path uses a fixed key string instead of one returned by the service.
			appData.setAccessKey("YOUR_ACCESS_KEY");
			
			Intent i = new Intent(LoginActivity.this, SplashActivityBase.class);
			startActivity(i);
			finish();
		}
		
	}
	
	/**
	 * Acts only when external storage is mounted; otherwise cacheDir stays null and nothing is
	 * removed.
	 */
	private void deletefiledirectory()
	{
		File cacheDir = null;
		
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "AppManager");
		}
		if (cacheDir != null)
			if (cacheDir.exists())
				deleteDirectory(cacheDir);
	}
	
	/**
	 * Both checks run before they are combined, so each empty field gets its highlight; writing
	 * them inside one && would skip the password check when the username is empty.
	 */
	private boolean hasAllFields()
	{
		boolean hasUsername = checkForUsername();
		boolean hasPassword = checkForPassword();
		
		if(hasUsername &&  hasPassword)
		{
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Only an exactly empty string fails, so a username of spaces counts as filled.
	 */
	private boolean checkForUsername()
	{
		
		if(mUsername_Edt.getText().toString().equals(""))
		{
			mUsername_Edt.setBackgroundColor(Color.YELLOW);
			return false;
		}
		return true;
	}
	
	private boolean checkForPassword()
	{
		if(mPassword_Edt.getText().toString().equals(""))
		{
			mPassword_Edt.setBackgroundColor(Color.YELLOW);
			return false;
		}
		return true;
	}

	/**
	 * doTask makes the SOAP call and doFinish handles the reply; a null response, a missing
	 * property or unparsable JSON each end in showError.
	 */
	class GetAccessKeyTask extends CustomAsyncTask
	{
		private SoapObject responseObject;
		
		public GetAccessKeyTask(Activity context,String message) {
			super(context, message);
		}
		
		@Override
		public void doTask() throws Exception 
		{
			responseObject =SoapObjProvider.getAccesskey(username_str,
					  						  			password_str,
					  						  			appData.getNameApace(),
					  						  			appData.getAccessKeyByUP(),
					  						  			appData.getLayoutServiceUrl());
		}
		
		@Override
		public void doFinish() 
		{
			if(responseObject !=null)
			{
				// The property name comes from a string resource, and its value is a JSON string
				// expected to carry an AccessKey field.
				if(responseObject.getProperty(getResources().getString(R.string.method_acttion_getaccesskeyRespponse))!=null)
				{
				String acskeyJsonStr	= responseObject.getProperty(getResources().getString(R.string.method_acttion_getaccesskeyRespponse)).toString();
				
				System.out.println("acskeyJsonStr " + acskeyJsonStr);
				
				try
				{
					// For example a value of {"AccessKey":"abc"} sets the key to abc; a reply
					// without AccessKey makes getString throw, which leads to showError.
					JSONObject gckJsonObject = new JSONObject(acskeyJsonStr);
					
					appData.setAccessKey(gckJsonObject.getString("AccessKey"));
				
					Intent i = new Intent(LoginActivity.this, SplashActivityBase.class);
					
					startActivity(i);
					finish();		
				} 
				catch(JSONException je)
				{
					showError();
				}
				}
				else
				{
					showError();
				}
			}
			else
			{
				showError();
			}

		}
	}
	/**
	 * Dismisses any progress dialog, then shows the no-connectivity alert; reconnect starts a
	 * fresh GetAccessKeyTask with the stored username and password, and cancel closes this
	 * activity. LayoutInfoTask also uses it on failure.
	 */
	public void showError()
	{
		hideProgress();
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect()
				{
					@Override
					public void onReconnect() 
					{
							getaccesskeyTask = new GetAccessKeyTask(LoginActivity.this,"Loading..");
							getaccesskeyTask.execute();
					}
				},
				new NoConnectivityAlert.OnCancel()
				{
					@Override
					public void onCancel() 
					{
						finish();
					}
				});
		}
	
		/**
		 * Depth first: each subdirectory is emptied by recursion before it is deleted, because
		 * File.delete removes only empty directories, and dir itself is deleted last; a plain file
		 * passed in is left untouched.
		 */
		public static void deleteDirectory(File dir) 
		{
			 
			if (dir.isDirectory()) 
			{
			      String[] children = dir.list();
			      
			      for (int i = 0; i < children.length; i++) 
			      {
			    	  File child = new File(dir, children[i]);
			    	  if (child.isDirectory()) 
			    	  {
			            deleteDirectory(child);
			            child.delete();
			    	  } 
			    	  else 
			    	  {
			            child.delete();
			          }
			      }
			      dir.delete();
			}
		}
	
	//layout info data
	private boolean islayoutTaskOver = false; 

	/**
	 * Fetches the layout model and stores it in appData, then starts the tile and splash image
	 * downloads that feed showHomepage.
	 */
	class LayoutInfoTask extends CustomAsyncTask
	{
		private SoapObject resultObject;
		
		
		public LayoutInfoTask(Activity context) {
			super(context);
			// Before the splash is first loaded the task's own loading dialog is turned off, and
			// doStart shows the non-cancelable setup dialog instead.
			if(!appData.isSplashLoaded())
				enableLoadingDialog(false);
			else
				enableLoadingDialog(true);
		}
		
		
		@Override
		public void doStart() {
			if(!appData.isSplashLoaded()){
				showProgress();
			
			}
			super.doStart();
		}
		
		
		@Override
		public void doTask() throws Exception 
		{
			resultObject = SoapObjProvider.getLayoutInfoResult(	appData.getAccessKey(),
																"2012-07-04T07:49:48", 
																appData.getNameApace(),
																appData.getMnALayoutInfo(),
																appData.getLayoutServiceUrl());
			
			
		}
		
		@Override
		public void doFinish() 
		{
			if(resultObject !=null)
			{
				if(resultObject.getProperty("GetLayoutInfoResult")!=null)
				{
				
					String responseString = resultObject.getProperty("GetLayoutInfoResult").toString();
					
					System.out.println("Layout----------->"+responseString);
					// Any reply other than the text false is parsed as a new layout; false falls
					// back to the JSON saved by AppPreferences.editModeljson on an earlier run.
					if(!responseString.equalsIgnoreCase("false"))
					{
						System.out.println("  if  !responseString.equalsIgnoreCase false");
						try {
							// Image caches are cleared only on this path, where a new layout has
							// arrived; the stored-layout branch keeps them.
							new ImageLoader(_context).clearCache();
							appData.getDashBoardLoader().clearCache();
							JSONObject modelObject = new JSONObject(responseString);
							
							Model model = new Model(modelObject);
							appData.setModel(model);
							
							loadDashBoardImagesBg(model);
							
							
							appData.setSocialdata(model.getSocial());

							String lastModified = model.getLastModified();
							
							boolean isLayoutModified = model.isLayoutModified();
							
							appData.setModifiedDate(lastModified, isLayoutModified);
							// Saves the raw JSON so the stored-layout branch can rebuild the same
							// Model later.
							AppPreferences.editModeljson(modelObject.toString());
							
							appData.setAppleStoreLink(model.getSocial().getAppleStoreLink());
							appData.setAndroidStoreLink(model.getSocial().getAndroidStoreLink());

							// One of the three flags showHomepage needs before it opens the home
							// screen.
							islayoutTaskOver = true;
							
							
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(dm);
							
							int height = dm.heightPixels;
							int width  = dm.widthPixels;
							appData.screenWidth=dm.widthPixels;
							appData.screenHeight=dm.heightPixels;
							System.out.println("device para do finish splash-->  " + height + "*" + width);
							
							
							
							// Screens taller than 960 pixels get SplashImg5 and all others
							// SplashImg; a 1280-pixel-high display takes the first, an 800-pixel
							// one the second.
							if(height > 960)
							{
								appData.setSplashImgLink(model.getSplashImg5());
								System.out.println();
								System.out.println(">960 "+model.getSplashImg5());
							}
								
							else
							{
								appData.setSplashImgLink(model.getSplashImg());
								System.out.println("<960 "+model.getSplashImg());
							}
								
							
							//setting splash to cache after reading its data from layoutInfo
							
							setBgImage(true, appData.getSplashImgLink());
							
						} catch (JSONException e) {
							// A parse error leaves the remaining steps undone, including the
							// islayoutTaskOver flag, and shows no dialog.
							e.printStackTrace();
						}
					
				}
					else
						
					{
						System.out.println(" else  !responseString.equalsIgnoreCase false");
						
						try 
						{
							String modelJsonString = AppPreferences.getModeljsonString();
							
							JSONObject modelObject = new JSONObject(modelJsonString);
							
							Model model = new Model(modelObject);
							
							appData.setModel(model);
							
							loadDashBoardImagesBg(model);
							
							
														
							appData.setSocialdata(model.getSocial());

							String lastModified = model.getLastModified();
							
							// Stored layouts are always reported as not modified.
							boolean isLayoutModified = false;
							
							appData.setModifiedDate(lastModified, isLayoutModified);
							
							appData.setAppleStoreLink(model.getSocial().getAppleStoreLink());
							appData.setAndroidStoreLink(model.getSocial().getAndroidStoreLink());

							islayoutTaskOver = true;
							
							
							System.out.println("else ---> "+appData.getSplashImgLink());
							System.out.println("to dis "+model.getSplashImg());
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(dm);
							
							int height = dm.heightPixels;
							int width  = dm.widthPixels;
							System.out.println("device para else   slpash -->  " + height + "*" + width);
							
							if(height > 960)
								appData.setSplashImgLink(model.getSplashImg5());
							
							else
								appData.setSplashImgLink(model.getSplashImg());
							
							//setting splash to cache after reading its data from layoutInfo
							setBgImage(false, appData.getSplashImgLink());
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					// A reply without GetLayoutInfoResult, or no reply at all, shows the
					// connectivity alert.
					showError();
				}
			}
			else
			{
				showError();
			}
		}
	}
	
	/**
	 * Marks the splash as loaded, hides the dialog, starts the background image fetch and then
	 * checks whether the home screen can open; these are the same steps as the first-run branch of
	 * setBgImage.
	 */
	SplashUpdater splashUpdater = new SplashUpdater() {
		@Override
		public void onSplashDisplayed(boolean isDisplayed) {
			appData.setSplashLoaded(true);
			hideProgress();
			
			if(appData != null && appData.getModel() != null && appData.getModel().getBgImg() != null){
				setBg(appData.getModel().getBgImg());
			}
			
			showHomepage();
		}
	};
	
	/**
	 * Does nothing when no dialog was created or it is no longer showing.
	 */
	public void hideProgress(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}
	
	
	/**
	 * Each call builds a new dialog, and it cannot be cancelled, so the user waits until
	 * hideProgress dismisses it.
	 */
	public void showProgress(){
		progressDialog  = new ProgressDialog(this);
		progressDialog.setMessage("Completing Setup...");
		progressDialog.setCancelable(false);
		progressDialog.show();	
	}
	
	
	private boolean isDbImagesLoaded = false;
	
	private void showHomepage() 
	{
		// Each completion path calls this method, so only the call made after all three flags are
		// true navigates; the home screen then opens two seconds later with CLEAR_TOP and a fade.
		if(appData.isSplashLoaded() && islayoutTaskOver && isDbImagesLoaded)
		{
			new Handler().postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					Intent i = new Intent(LoginActivity.this,HomeScreenActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}
			}, 2000);
		}
	}

	/**
	 * Saves the box state to the isChecked key at once, so onCreate sees it on the next launch
	 * even if sign-in never succeeds.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if (isChecked) 
		{
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("isChecked", true);
			editor.commit();
		} 
		else 
		{
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("isChecked", false);
			editor.commit();
		}
	}

	//splash task start
	private void setBgImage(boolean flag,String bgImage)
	{
		String url = "";
		// A path that lacks the CMS base prefix gets it in front, so img/a.png becomes the prefix
		// followed by img/a.png, while a full URL that already contains it is used unchanged.
		if(!bgImage.contains("http://cms.appmaker.example/cms/"))
		{
			url = "http://cms.appmaker.example/cms/"+bgImage;
		}
		else
		{
			url = bgImage;
		}
		
		System.out.println("url for bg is -------> "+url);
		
		
		// On the first load the splash is downloaded and cached before the splash flag is set and
		// showHomepage is checked; on later loads showHomepage is checked first and the cached
		// copy is refreshed in the background without waiting.
		if(!appData.isSplashLoaded()){
			new AsyncTask<String, Integer, Boolean>(){
				Bitmap bitmap;
				@Override
				protected Boolean doInBackground(String... params) {
					// downloadImage returns null when the request fails, so a null bitmap can
					// reach saveToCacheFile.
					bitmap = downloadImage(params[0]);
					return true;
				}
			
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					
					SplashUtil.saveToCacheFile(bitmap,mContext);
					appData.setSplashLoaded(true);
					
					hideProgress();
					
					
					if(appData != null && appData.getModel() != null && appData.getModel().getBgImg() != null){
						setBg(appData.getModel().getBgImg());
					}
					
					showHomepage();
				}
			}.execute(url);
			
		}
		
		else
		{
			showHomepage();

			new AsyncTask<String, Integer, Boolean>()
			{
				Bitmap bitmap;
				@Override
				protected Boolean doInBackground(String... params) {
					bitmap = downloadImage(params[0]);
					return true;
				}
			
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					
					SplashUtil.saveToCacheFile(bitmap,mContext);
				}
			}.execute(url);
			
		}
		
	}
	
	/**
	 * Starts the tile chain with tile 0; with a null or empty tile list no download starts and
	 * isDbImagesLoaded stays false.
	 */
	private void loadDashBoardImagesBg(Model model){
		
		tiles = model.getLayoutInfo().getTiles();
		
		if(tiles != null && tiles.size() > 0){
			Tile tile = tiles.get(0);
			String name = "";
			if(tile.getTileName() != null && tile.getTileName().length() > 0){
				name = tile.getTileName();
			}
			setBgImage(tile.getBgImage(),name,0);
		}
		
		
		
	}
	
	
	/**
	 * Loads the drawable in the background; a null result leaves appData's background image
	 * unchanged.
	 */
	protected void setBg(String bgImg) {

		new AsyncTask<String, Integer, Drawable>(){

			@Override
			protected Drawable doInBackground(String... params) {
				System.out.println("in splash------->>>"+bgImg);
				return ImageDrawable.getDrawable(bgImg);
			}

			@Override
			protected void onPostExecute(Drawable result) {
				super.onPostExecute(result);
				if(result != null){
					System.out.println("Setting splash as setBGImage---->>");
					appData.setBgImage(result);
				}
			}
		}.execute();
	}

	/**
	 * Chains the tile downloads one at a time: when tile pos finishes, tile pos+1 is requested,
	 * and when pos is the last index the flag is set. With three tiles, callbacks for 0 and 1
	 * request 1 and 2, and the callback for 2 sets isDbImagesLoaded; isDownloaded is ignored.
	 */
	DashBoardUpdater dashBoardUpdater = new DashBoardUpdater() {
		@Override
		public void onImageDownloaded(boolean isDownloaded,int pos) {
			
			AppLog.v("POS", pos+"");
			if((tiles.size()-1)>pos){
				
				int p = pos+1;

				Tile tile = tiles.get(p);
				String name = "";
				if(tile.getTileName() != null && tile.getTileName().length() > 0){
					name = tile.getTileName();
				}
				
				
				AppLog.v("P", p+"");
				setBgImage(tile.getBgImage(), name,p);
				
			}else if((tiles.size()-1)==pos){
				isDbImagesLoaded = true;
				showHomepage();
			}
		}
	};

	/**
	 * Builds the URL with the same prefix rule as the splash version and passes dashBoardUpdater
	 * and pos to the loader, so its callback reports which tile finished.
	 */
	private void setBgImage(String bgImage,String name,int pos){
		
		String url="";
		if(!bgImage.contains("http://cms.appmaker.example/cms/")){
			url = "http://cms.appmaker.example/cms/"+bgImage;
		}else{
			url = bgImage;
		}

		
		appData.getDashBoardImgLoader().DisplayImage(url,this,name,null,dashBoardUpdater,pos);
	}
	

	/**
	 * Returns null when the server answers with anything but 200, since the stream is then null,
	 * and also when an IOException occurs.
	 */
	private Bitmap downloadImage(String URL)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			
			in = openHttpConnection(URL);
			if(in != null){
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Makes a GET request that follows redirects and returns the body stream only on HTTP 200,
	 * otherwise null; a non-HTTP URL throws, and any failure while connecting is rethrown as an
	 * IOException with the message Error connecting.
	 */
	private InputStream openHttpConnection(String urlString) throws IOException 
	{
		InputStream in = null;
		int response = -1;

		URL url = new URL(urlString); 
		URLConnection conn = url.openConnection();

		if ( !(conn instanceof HttpURLConnection) )
			throw new IOException("Not an HTTP connection");

		try
		{
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();

			response = httpConn.getResponseCode();                 
			if (response == HttpURLConnection.HTTP_OK) 
			{
				in = httpConn.getInputStream();                                 
			}                     
		}
		catch (Exception ex)
		{
			Log.v("", "Exception -open HTTp");
			throw new IOException("Error connecting");            
		}
		return in;     
	}
	//splash task end
}
