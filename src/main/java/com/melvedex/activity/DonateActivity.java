/*
 * Blank screen: onCreate only runs the base Activity setup, with no layout.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.os.Bundle;

public class DonateActivity extends Activity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	}
	}
