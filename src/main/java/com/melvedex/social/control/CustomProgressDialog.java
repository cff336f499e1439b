/*
 * Indeterminate, cancelable progress dialog bound to an activity, where pressing Back closes the
 * dialog and also finishes that activity.
 */
package com.melvedex.social.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;

public class CustomProgressDialog extends ProgressDialog {

	 private Activity activity;
	 
	 public CustomProgressDialog(Activity activity) {
	  super(activity);
	  initialize(activity, "Loading...");
	 }

	 public CustomProgressDialog(Activity activity, String message) {
	  super(activity);
	  initialize(activity, message);
	 }

	 /**
	  * Default message is "Loading..." when the one-argument constructor is used.
	  */
	 private void initialize(Activity activity, String message) {
	  this.activity = activity;
	  setMessage(message);
	  setIndeterminate(true);
	  setCancelable(true);
	 }

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // A repeat count of zero acts only on the first press, not auto-repeats of a held key;
	  // returning true consumes the event.
	  if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
		   
	   // Back button pressed: close the dialog and finish the activity
	   if (!activity.isFinishing()) {
		    this.dismiss();	    
	    }
	   activity.finish();	  
	   return true;
	  }
	  return super.onKeyDown(keyCode, event);
	 }

}
