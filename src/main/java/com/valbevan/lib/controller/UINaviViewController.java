/*
 * Keeps a stack of UIViewController pages inside one container view and moves between them, with
 * the root page at the bottom. A push first runs the new page through creation with
 * willInitViewController, which also puts it on the stack. It then tears down the old top, only
 * hiding its view when animated and removing it otherwise, and adds the new view. A pop takes the
 * top off the stack first, tears it down and shows the page below again, giving that page back its
 * navigator. Lifecycle calls are split around animations: pause when the outgoing animation
 * starts, full teardown when it ends, start when the incoming one starts and resume when it ends.
 */
package com.valbevan.lib.controller;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.valbevan.lib.animation.AnimUtil;
import com.valbevan.lib.util.res.ResourceUtil;

import java.util.Stack;

public class UINaviViewController extends UIViewController {

	/**
	 * Bottom is the root and top is the shown page. Pops keep at least the root here, and
	 * willInitViewController pushes onto this same stack through getStackViewControllers.
	 */
	private Stack<UIViewController> viewControllers = new Stack<UIViewController>();
	/**
	 * Target of popToRootViewController. It is also the only page given the activity in
	 * setActivity; pushed pages get theirs in willInitViewController.
	 */
	private UIViewController rootViewController;

	public UINaviViewController(UIViewController rootViewController) {
		this.rootViewController = rootViewController;
		// The navigator is its own navigator, so the inherited willInitViewController pushes onto
		// this instance's stack.
		setNaviViewController(this);
		viewControllers.add(rootViewController);
		rootViewController.setNaviViewController(this);
	}

	@Override
	public Stack<ViewController> getViewControllers() {
		// Returns a copy in the same bottom-to-top order, so changing it does not change
		// navigation.
		Stack<ViewController> stack = new Stack<ViewController>();
		stack.addAll(viewControllers);
		return stack;
	}

	@Override
	public boolean onBackPressed() {
		boolean handle = true;
		// With two or more pages, back pops with animation and reports it handled. With only the
		// root, the base class returns false and the host activity handles back.
		if (viewControllers.size() > 1) {
			popViewController(true);
		} else {
			handle = super.onBackPressed();
		}
		return handle;
	}


	@Override
	public void setActivity(Activity activity) {
		super.setActivity(activity);
		rootViewController.setActivity(activity);
	}

	@Override
	public void pushViewController(UIViewController controller, boolean anim) {
		if (controller != null) {
			if (anim) {
				// Default push slides right for 300 ms on both sides.
				Animation outAnim = AnimUtil.getSlideRightOutAnim();
				Animation inAnim = AnimUtil.getSlideRightInAnim();
				outAnim.setDuration(300);
				inAnim.setDuration(300);
				pushViewController(controller, outAnim, inAnim);
			} else {
				pushViewController(controller, null, null);
			}
		}
	}

	@Override
	public void pushViewController(UIViewController controller, int out, int in) {
		if (controller != null) {
			Animation outAnim = null;
			Animation inAnim = null;
			// An ID that ResourceUtil.checkAnimResId rejects leaves that side null, which selects
			// the non-animated path for it.
			if (ResourceUtil.checkAnimResId(getResources(), out)) {
				outAnim = AnimationUtils.loadAnimation(getActivity(), out);
			}
			if (ResourceUtil.checkAnimResId(getResources(), in)) {
				inAnim = AnimationUtils.loadAnimation(getActivity(), in);
			}
			pushViewController(controller, outAnim, inAnim);
		}
	}

	@Override
	public void pushViewController(final UIViewController controller, Animation out, Animation in) {
		if (controller != null) {
			final UIViewController pushed = controller;
			pushed.setNaviViewController(UINaviViewController.this);
			// take the current top before the new controller is pushed onto the stack
			final UIViewController now = viewControllers.peek();
			// Creates the new page and pushes it on the stack. This does nothing while
			// getActivity() is null, so pages can only be pushed once the navigator has an
			// activity.
			willInitViewController(pushed);
			if (out != null) {
				// Plays once, so onAnimationEnd fires a single time.
				out.setRepeatCount(0);
				out.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						willRemoveViewController(now);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The old view is only hidden and stays in the container. A later pop
						// finds it still attached and makes it visible again.
						now.getView().setVisibility(View.GONE);
						didRemoveViewController(now);
					}
				});
				now.getView().startAnimation(out);
			} else {
				willRemoveViewController(now);
				// Without an out animation the old view leaves the container at once.
				getView().removeView(now.getView());
				didRemoveViewController(now);
			}

			if (in != null) {
				// The new view must be in the container before its animation can play.
				getView().addView(pushed.getView());
				in.setRepeatCount(0);
				in.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						willAddViewController(pushed);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						didAddViewController(pushed);
					}
				});
				controller.getView().startAnimation(in);
			} else {
				// Here onStart runs before the view is attached, and onResume after.
				willAddViewController(controller);
				getView().addView(controller.getView());
				didAddViewController(controller);
			}
		}
	}

	@Override
	public void popViewController(boolean anim) {
		if (viewControllers.size() > 1) {
			// The top is popped before peek, so peek yields the page that becomes visible, and the
			// size check keeps the root on the stack. E.g. with [root, A, B], B is popped and torn
			// down and A is shown.
			popViewController(viewControllers.pop(), viewControllers.peek(), anim);
		}
	}

	@Override
	public void popViewController(int out, int in) {
		if (viewControllers.size() > 1) {
			popViewController(viewControllers.pop(), viewControllers.peek(), out, in);
		}
	}

	@Override
	public void popViewController(Animation out, Animation in) {
		if (viewControllers.size() > 1) {
			popViewController(viewControllers.pop(), viewControllers.peek(), out, in);
		}
	}

	@Override
	public void popToRootViewController(boolean anim) {
		popToViewController(rootViewController, anim);
	}

	@Override
	public void popToRootViewController(int out, int in) {
		popToViewController(rootViewController, out, in);
	}

	@Override
	public void popToRootViewController(Animation out, Animation in) {
		popToViewController(rootViewController, out, in);
	}

	@Override
	public void popToViewController(UIViewController controller, boolean anim) {
		// Controllers not on the stack are ignored. Animated pops slide left for 300 ms, mirroring
		// push.
		if (viewControllers.contains(controller)) {
			if (anim) {
				Animation outAnim = AnimUtil.getSlideLeftOutAnim();
				Animation inAnim = AnimUtil.getSlideLeftInAnim();
				outAnim.setDuration(300);
				inAnim.setDuration(300);
				popToViewController(controller, outAnim, inAnim);
			} else {
				popToViewController(controller, null, null);
			}
		}
	}

	@Override
	public void popToViewController(UIViewController controller, int out, int in) {
		if (controller != null && viewControllers.contains(controller)) {
			Animation outAnim = null;
			Animation inAnim = null;
			if (ResourceUtil.checkAnimResId(getResources(), out)) {
				outAnim = AnimationUtils.loadAnimation(getActivity(), out);
			}
			if (ResourceUtil.checkAnimResId(getResources(), in)) {
				inAnim = AnimationUtils.loadAnimation(getActivity(), in);
			}
			popToViewController(controller, outAnim, inAnim);
		}
	}

	@Override
	public void popToViewController(UIViewController controller, Animation out, Animation in) {
		// Does nothing when the target is null, not on the stack, already on top, or when only one
		// page is stacked.
		if (controller != null && viewControllers.contains(controller) && viewControllers.size() > 1
				&& viewControllers.peek() != controller) {
			// The top page is held aside to animate out, while the pages between it and the target
			// are removed without animation. E.g. popping [root, A, B, C] to A holds C, tears B
			// down silently, then C animates out while A comes back.
			UIViewController current = viewControllers.pop();
			if (current != controller) {
				// Because the target is known to be on the stack, it stops this loop before the
				// stack empties.
				while (viewControllers.peek() != controller && viewControllers.size() > 0) {
					UIViewController push = viewControllers.pop();
					willRemoveViewController(push);
					getView().removeView(push.getView());
					didRemoveViewController(push);
				}
				if (viewControllers.size() > 0) {
					UIViewController push = viewControllers.peek();
					if (push == controller) {
						popViewController(current, push, out, in);
					}
				}
			}
		}
	}

	private void popViewController(UIViewController pop, UIViewController push, boolean anim) {
		if (anim) {
			Animation outAnim = AnimUtil.getSlideLeftOutAnim();
			Animation inAnim = AnimUtil.getSlideLeftInAnim();
			outAnim.setDuration(300);
			inAnim.setDuration(300);
			popViewController(pop, push, outAnim, inAnim);
		} else {
			popViewController(pop, push, null, null);
		}
	}

	private void popViewController(UIViewController pop, UIViewController push, int out, int in) {
		Animation outAnim = null;
		Animation inAnim = null;
		if (ResourceUtil.checkAnimResId(getResources(), out)) {
			outAnim = AnimationUtils.loadAnimation(getActivity(), out);
		}
		if (ResourceUtil.checkAnimResId(getResources(), in)) {
			inAnim = AnimationUtils.loadAnimation(getActivity(), in);
		}
		popViewController(pop, push, outAnim, inAnim);
	}

	private void popViewController(final UIViewController pop, final UIViewController push, Animation out,
			Animation in) {
		// the page shown again can navigate again
		push.setNaviViewController(this);
		if (out != null) {
			out.setRepeatCount(0);
			out.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					willRemoveViewController(pop);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Unlike an animated push, a pop removes the outgoing view from the container.
					getView().removeView(pop.getView());
					didRemoveViewController(pop);
				}
			});
			pop.getView().startAnimation(out);
		} else {
			willRemoveViewController(pop);
			getView().removeView(pop.getView());
			didRemoveViewController(pop);
		}

		if (in != null) {
			// An animated push only hid the view, a push without animation removed it: either way
			// it is shown in the container again.
			showInContainer(push);
			in.setRepeatCount(0);
			in.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					willAddViewController(push);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					didAddViewController(push);
				}
			});
			push.getView().startAnimation(in);
		} else {
			willAddViewController(push);
			showInContainer(push);
			didAddViewController(push);
		}
	}

	private void showInContainer(UIViewController controller) {
		// Re-adds the view only if a push without animation removed it, since adding a view that
		// still has a parent throws.
		if (controller.getView().getParent() == null) {
			getView().addView(controller.getView());
		}
		controller.getView().setVisibility(View.VISIBLE);
	}

	/**
	 * Live stack, not a copy. It is package-private so willInitViewController can push onto it.
	 */
	Stack<UIViewController> getStackViewControllers() {
		return viewControllers;
	}

	/**
	 * Null or empty input is ignored, so the stack never loses its bottom page. The given stack
	 * object itself becomes the navigation stack, and rootViewController is left unchanged.
	 */
	public void setViewControllers(Stack<UIViewController> viewControllers) {
		if (viewControllers != null && viewControllers.size() >= 1) {
			this.viewControllers = viewControllers;
		}
	}
}
