/*
 * Shows the shared fragment container layout, then calls login, which only obtains the support
 * fragment manager.
 */
package com.welbeno.wckc.cleancache_activity;

import android.os.Bundle;

import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.BaseFragmentActivity;

public class CleanCache_Activity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);

		login();
	}

	private void login() {

		getSupportFragmentManager();

	}
}
