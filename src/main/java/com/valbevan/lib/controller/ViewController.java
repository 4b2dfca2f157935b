/*
 * Base class for screen controllers driven by a host Activity or Fragment. The host injects the
 * activity with setActivity, asks for the view through onCreateView, and forwards its lifecycle,
 * menu, back-key and result callbacks. Subclasses implement createView and override only the hooks
 * they need. The helper methods forward starting activities, broadcasts and services to the
 * injected activity.
 */
package com.valbevan.lib.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图控制器：由宿主（Activity或Fragment）按生命周期回调，createView给出自己的视图。
 * 回调默认什么也不做，菜单和返回键默认不处理。
 */
public abstract class ViewController implements ViewControllerProtocol {

	/**
	 * Null until setActivity is called. getResources and every forwarding method dereference it,
	 * so none of them may run before injection.
	 */
	private Activity activity;
	private ViewGroup view;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/** onCreateView创建的视图 */
	public ViewGroup getView() {
		// Null until onCreateView has run.
		return view;
	}

	public Resources getResources() {
		return activity.getResources();
	}

	public abstract ViewGroup createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public ViewGroup onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The created view is cached so that getView returns it to later callers.
		view = createView(inflater, container, savedInstanceState);
		return view;
	}

	public void sendBroadcast(final Intent intent) {
		activity.sendBroadcast(intent);
	}

	public void startActivityForResult(final Intent intent, final int requestCode, final Bundle options) {
		// The overloads taking an options Bundle depend on the platform's Activity methods that
		// accept options.
		activity.startActivityForResult(intent, requestCode, options);
	}

	public void startActivity(final Intent intent, final Bundle options) {
		activity.startActivity(intent, options);
	}

	public void startActivityForResult(final Intent intent, final int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	public void startActivity(final Intent intent) {
		activity.startActivity(intent);
	}

	public void startService(final Intent intent) {
		activity.startService(intent);
	}

	public void stopService(final Intent intent) {
		activity.stopService(intent);
	}

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onDetach() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStop() {
	}

	public void onDestroyView() {
	}

	public void onDestroy() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onLowMemory() {
	}

	/**
	 * Menu hooks return false to report the event as not handled.
	 */
	public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		return false;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	public void onDestroyOptionsMenu() {
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void onOptionsMenuClosed(Menu menu) {
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onHiddenChanged(boolean hidden) {
	}

	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
	}

	/**
	 * Returning false leaves the back key to the host's default handling.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
