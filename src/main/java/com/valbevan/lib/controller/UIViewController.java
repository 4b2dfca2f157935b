/*
 * Base page controller: each page can reach the UINaviViewController it belongs to and forwards
 * push and pop calls to it, doing nothing while it has none. The protected helpers drive a page's
 * fragment-style lifecycle by hand, so the navigator can create, show, hide and destroy pages
 * without a fragment manager. The navigator calls init for a new page, will-remove and did-remove
 * for the outgoing one, then will-add and did-add for the incoming one.
 */
package com.valbevan.lib.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.Stack;

public class UIViewController extends ViewControllerGroup {

	/**
	 * Set by the navigator on push and pop and cleared by didRemoveViewController. While it is
	 * null, the navigation methods are no-ops.
	 */
	private UINaviViewController naviViewController;

	@Override
	Stack<ViewController> getViewControllers() {
		// A plain page has no child controllers.
		return null;
	}

	@Override
	public boolean onBackPressed() {
		// Returning false lets the host activity handle back.
		return false;
	}

	@Override
	public ViewGroup createGroupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	protected final void willInitViewController(UIViewController controller) {
		// Needs both an activity and a navigator. With no activity nothing happens and the
		// controller is not put on the stack, and the navigator must be set because the push goes
		// to its stack.
		Activity activity = getActivity();
		if (activity != null) {
			controller.setNaviViewController(naviViewController);
			naviViewController.getStackViewControllers().push(controller);
			controller.setActivity(activity);
			controller.onAttach(activity);
			// Runs the fragment creation sequence with no saved state and no parent container.
			controller.onCreate(null);
			View view = controller.onCreateView(activity.getLayoutInflater(), null, null);
			controller.onViewCreated(view, null);
			controller.onActivityCreated(null);
		}
	}

	protected final void willAddViewController(UIViewController controller) {
		// Calls onStart and then onHiddenChanged(false), as the activity hosts do in onStart;
		// onResume follows in didAddViewController.
		controller.onStart();
		controller.onHiddenChanged(false);
	}

	protected final void didAddViewController(UIViewController controller) {
		controller.onResume();
	}

	protected final void willRemoveViewController(UIViewController controller) {
		// Counterpart of didAddViewController; onStop follows in didRemoveViewController.
		controller.onPause();
	}

	/**
	 * Full teardown. Clearing the navigator turns later navigation calls from this controller into
	 * no-ops until a pop shows it again and gives the navigator back.
	 */
	protected final void didRemoveViewController(UIViewController controller) {
		controller.onStop();
		controller.onHiddenChanged(true);
		controller.onDestroyView();
		controller.onDestroy();
		controller.onDetach();
		controller.setNaviViewController(null);
	}

	/**
	 * Each navigation method below forwards to the navigator and does nothing when there is none.
	 */
	public void pushViewController(UIViewController controller, boolean anim) {
		if (naviViewController != null) {
			naviViewController.pushViewController(controller, anim);
		}
	}

	public void pushViewController(UIViewController controller, Animation out, Animation in) {
		if (naviViewController != null) {
			naviViewController.pushViewController(controller, out, in);
		}
	}

	public void pushViewController(UIViewController controller, int out, int in) {
		if (naviViewController != null) {
			naviViewController.pushViewController(controller, out, in);
		}
	}

	public void popViewController(boolean anim) {
		if (naviViewController != null) {
			naviViewController.popViewController(anim);
		}
	}

	public void popViewController(Animation out, Animation in) {
		if (naviViewController != null) {
			naviViewController.popViewController(out, in);
		}
	}

	public void popViewController(int out, int in) {
		if (naviViewController != null) {
			naviViewController.popViewController(out, in);
		}
	}

	public void popToRootViewController(boolean anim) {
		if (naviViewController != null) {
			naviViewController.popToRootViewController(anim);
		}
	}

	public void popToRootViewController(Animation out, Animation in) {
		if (naviViewController != null) {
			naviViewController.popToRootViewController(out, in);
		}
	}

	public void popToRootViewController(int out, int in) {
		if (naviViewController != null) {
			naviViewController.popToRootViewController(out, in);
		}
	}

	public void popToViewController(UIViewController controller, boolean anim) {
		if (naviViewController != null) {
			naviViewController.popToViewController(controller, anim);
		}
	}

	public void popToViewController(UIViewController controller, Animation out, Animation in) {
		if (naviViewController != null) {
			naviViewController.popToViewController(controller, out, in);
		}
	}

	public void popToViewController(UIViewController controller, int out, int in) {
		if (naviViewController != null) {
			naviViewController.popToViewController(controller, out, in);
		}
	}

	public UINaviViewController getNaviViewController() {
		return naviViewController;
	}

	/**
	 * Package-private, so only classes in this package attach or detach a page.
	 */
	void setNaviViewController(UINaviViewController naviViewController) {
		this.naviViewController = naviViewController;
	}

}
