/*
 * Android entry activity whose only added work is registering itself with the WrapperUserDefined
 * singleton on creation.
 */
package com.daldavel.queenscrown2.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.os.Bundle;

import com.daldavel.wrapper.WrapperUserDefined;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WrapperUserDefined.getInstance().setActivity(this);
	}
}
