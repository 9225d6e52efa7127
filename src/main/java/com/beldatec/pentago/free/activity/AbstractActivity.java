package com.beldatec.pentago.free.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Common base for the app's activities; currently only forwards onCreate to FragmentActivity,
 * which hosts the dialog fragments.
 */
public abstract class AbstractActivity extends FragmentActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
