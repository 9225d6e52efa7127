package com.beldatec.pentago.free.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Common base for the app's activities; currently only forwards onCreate to Activity.
 */
public abstract class AbstractActivity extends Activity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
