/*
 * Wraps a ViewControllerProtocol in a support-library Fragment, so a controller can be added
 * through fragment transactions. Each fragment callback calls super first and then the matching
 * controller method. The controller supplies the fragment's view from onCreateView and receives
 * its activity in onAttach. Unlike the activity hosts, it gets onHiddenChanged only when the
 * fragment itself is hidden or shown.
 */
package com.valbevan.lib.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewControllerFragmentV4 extends Fragment {

	/**
	 * Created while the fragment is constructed, before subclass fields are set, and kept for the
	 * fragment's whole life.
	 */
	private ViewControllerProtocol controller = createViewController();

	protected abstract ViewControllerProtocol createViewController();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.onCreate(savedInstanceState);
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
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		controller.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		controller.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		controller.onConfigurationChanged(newConfig);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is handed over before onAttach, so it is available from the controller's
		// first callback.
		controller.setActivity(activity);
		controller.onAttach(activity);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// This fragment callback is void, so anything the controller returns is dropped.
		controller.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No super call: the fragment's view is whatever the controller returns, with container
		// and saved state passed through unchanged.
		View view = controller.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
		controller.onDestroyOptionsMenu();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		controller.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		controller.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only fragment hide and show reach the controller here; the activity hosts instead derive
		// hidden state from start and stop.
		super.onHiddenChanged(hidden);
		controller.onHiddenChanged(hidden);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		controller.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		controller.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Fragment's default handler returns false, so the controller normally decides.
		return super.onOptionsItemSelected(item) || controller.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		controller.onOptionsMenuClosed(menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The controller's return value is dropped because this fragment callback is void.
		controller.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		controller.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		controller.onViewCreated(view, savedInstanceState);
	}
}
