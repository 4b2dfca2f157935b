/*
 * Runs one ViewControllerProtocol as the full screen of a support-library FragmentActivity,
 * calling its callbacks in the order a fragment would receive them. Attach and create wrap the
 * activity's creation, and the controller's view becomes the content view. Start comes with unhide
 * and stop with hide, and view teardown happens before the activity's destroy. Back presses go to
 * the controller first, and menu calls are chained with the activity's own handlers.
 */
package com.valbevan.lib.controller;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class ViewControllerFragmentActivity extends FragmentActivity {

	/**
	 * Assigned during construction, before any subclass field has been initialized.
	 */
	private ViewControllerProtocol controller = createViewController();

	protected abstract ViewControllerProtocol createViewController();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the controller has the activity when onAttach and onCreate
		// run.
		controller.setActivity(this);
		controller.onAttach(this);
		super.onCreate(savedInstanceState);
		controller.onCreate(savedInstanceState);
		View view = controller.onCreateView(getLayoutInflater(), null, savedInstanceState);
		setContentView(view);
		controller.onViewCreated(view, savedInstanceState);
		controller.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		controller.onStart();
		// Hidden state follows start and stop, since an activity host gets no separate hide or
		// show calls.
		controller.onHiddenChanged(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		controller.onStop();
		controller.onHiddenChanged(true);
	}

	@Override
	public void onDestroy() {
		// View teardown precedes super.onDestroy.
		controller.onDestroyView();
		super.onDestroy();
		controller.onDestroy();
		controller.onDetach();
	}

	@Override
	public void onBackPressed() {
		// Back reaches the activity only when the controller returns false.
		if (!controller.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		controller.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The controller adds its items first. When it returns false, super decides whether the menu
		// is shown.
		return controller.onCreateOptionsMenu(menu, getMenuInflater()) || super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		controller.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The controller is consulted only when super returns false.
		return super.onOptionsItemSelected(item) || controller.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		controller.onOptionsMenuClosed(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// When the controller returns true, super's prepare step is skipped.
		return controller.onPrepareOptionsMenu(menu) || super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		controller.onSaveInstanceState(outState);
	}
}
