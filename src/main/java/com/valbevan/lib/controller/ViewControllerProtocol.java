/*
 * Contract for a fragment-like controller. It covers launching work (broadcasts, activities with
 * or without a request code and options Bundle, services), lifecycle callbacks named after Android
 * Fragment's, options-menu callbacks, back-press and activity-result handling, and accessors for
 * the hosting activity, its view and resources. ViewControllerGroup relies on these callbacks to
 * drive its children, and on onCreateView returning a ViewGroup that it can add to its container.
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
 * 类描述 :描述类的抽象行为
 */
public interface ViewControllerProtocol {

    public void sendBroadcast(final Intent intent);

    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle options);

    public void startActivity(final Intent intent, final Bundle options);

    public void startActivityForResult(final Intent intent, final int requestCode);

    public void startActivity(final Intent intent);

    public void startService(final Intent intent);

    public void stopService(final Intent intent);

    public void onAttach(Activity activity);

    public void onCreate(Bundle savedInstanceState);

    /**
     * Returns a ViewGroup rather than a plain View. ViewControllerGroup adds this result straight
     * into its own container.
     */
    public ViewGroup onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onActivityCreated(Bundle savedInstanceState);

    public void onStart();

    public void onResume();

    public void onDetach();

    public void onPause();

    public void onSaveInstanceState(Bundle outState);

    public void onStop();

    public void onDestroyView();

    public void onDestroy();

    public void onConfigurationChanged(Configuration newConfig);


    public void onLowMemory();

    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    public boolean onPrepareOptionsMenu(Menu menu);

    public void onDestroyOptionsMenu();

    public boolean onOptionsItemSelected(MenuItem item);

    public void onOptionsMenuClosed(Menu menu);

    public void onViewCreated(View view, Bundle savedInstanceState);

    public void onHiddenChanged(boolean hidden);

    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState);

    /**
     * Paired with getActivity. ViewControllerGroup passes a non-null activity on to its children
     * through this method.
     */
    public void setActivity(Activity activity);

    public Activity getActivity();

    public ViewGroup getView();

    public Resources getResources();


    /**
     * ViewControllerGroup leaves this abstract, so each implementation decides what a back press
     * does.
     */
    public boolean onBackPressed();

    public void onActivityResult(int requestCode, int resultCode, Intent data);

}
