/*
 * Routes app start: when AppConstants.flag is set it opens LoginActivity; otherwise it loads
 * appData's access key from the codeLoginPrefernces store and opens SplashActivityBase, finishing
 * itself either way.
 */
package com.melvedex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melvedex.util.AppConstants;

public class MainActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
			
		SharedPreferences mPreferences = getApplicationContext().getSharedPreferences("codeLoginPrefernces", 0);
		String acessKey=mPreferences.getString("AccessKey","");
		
		if(AppConstants.flag)
		{
			Intent i = new Intent(MainActivity.this, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		else
		{
			// An empty string means no key was saved, so a fixed key string is used instead.
			if(!acessKey.equals(""))
			{	
				appData.setAccessKey(acessKey);
			}
			else
			{
				appData.setAccessKey("YOUR_ACCESS_KEY");
			}
			
			Intent i = new Intent(MainActivity.this, SplashActivityBase.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}
	
}
