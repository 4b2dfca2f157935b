/*
 * Composite controller that lets a subclass supply child controllers through getViewControllers
 * and fans lifecycle events out to them. Each forwarding method first runs the superclass handling
 * and then makes the same call on each child in stack order. The child stack is read again on
 * every callback, and a null stack means there are no children. createView is fixed: the subclass
 * builds the container in createGroupView, and each child's onCreateView result is added to that
 * container. Back-press handling is left abstract for the subclass.
 */
package com.valbevan.lib.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

/**
 * Controller that forwards every lifecycle callback to its child controllers.
 */
public abstract class ViewControllerGroup extends ViewController {

    /**
     * Package-private abstract, so only classes in this package can implement it and extend this
     * class concretely. Returning null is allowed: every forwarding method treats it as having no
     * children.
     */
    abstract Stack<ViewController> getViewControllers();

    /**
     * Re-declared abstract so that each concrete group decides back-press handling itself; nothing
     * here forwards back presses to the children.
     */
    @Override
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The group's own handling always runs before any child's, in this method and in each
        // forwarding method below, including teardown ones such as onDestroy.
        super.onCreate(savedInstanceState);
        // Fetched fresh on each callback, so a child pushed after onCreate never receives this
        // onCreate. It only sees the events forwarded after it joined.
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            // A Stack iterates from the bottom up: if A was pushed before B, A is called first.
            // Every child receives the same savedInstanceState Bundle.
            for (ViewController viewController : viewControllers) {
                viewController.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Children resume in push order, bottom of the stack first, after the group
                // itself.
                viewController.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Same bottom-to-top order as onResume, after the group's own onStart.
                viewController.onStart();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Children pause in push order too, not in reverse, so the bottom child pauses
                // before the top one.
                viewController.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Stop order matches pause order: bottom of the stack first, after the group.
                viewController.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // The group's onDestroy has already returned before any child is destroyed.
                viewController.onDestroy();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Each child receives every result, whatever the requestCode. Any filtering by
                // request code is up to each child.
                viewController.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Children see the same savedInstanceState Bundle the group received.
                viewController.onActivityCreated(savedInstanceState);
            }
        }
    }

    /**
     * Final, so subclasses shape the layout only through createGroupView. Children are asked
     * through onCreateView, not createView.
     */
    @Override
    public final ViewGroup createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is created first and must be non-null whenever there are children, because
        // addView is called on it.
        ViewGroup viewGroup = createGroupView(inflater, container, savedInstanceState);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // The child receives the outer container as its parent argument, not viewGroup.
                ViewGroup viewGroup_ = viewController.onCreateView(inflater, container, savedInstanceState);
                // Views are added in stack order, so by default later children draw over earlier
                // ones. If a child's returned view already has a parent, addView throws
                // IllegalStateException.
                viewGroup.addView(viewGroup_);
            }
        }
        return viewGroup;
    }

    /**
     * Builds and returns the container that createView fills with the children's views. It must
     * not return null when children exist.
     */
    public abstract ViewGroup createGroupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Every child is attached to the same activity as the group.
                viewController.onAttach(activity);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Each child receives the same Configuration object.
                viewController.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Child views are torn down after the group's own onDestroyView has run.
                viewController.onDestroyView();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Children detach after the group has detached.
                viewController.onDetach();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Each child is notified so that it can release its own caches.
                viewController.onLowMemory();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // All children write into the one outState Bundle, so their keys must differ.
                // Otherwise a child later in the stack overwrites the values of an earlier one.
                viewController.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
            }
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
            }
        }
        return false;
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // The menu teardown reaches each child after the group.
                viewController.onDestroyOptionsMenu();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
            }
        }
        return false;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Every child receives the same Menu instance.
                viewController.onOptionsMenuClosed(menu);
            }
        }
    }

    @Override
    public void setActivity(Activity activity) {
        // The superclass always receives the argument, null included.
        super.setActivity(activity);
        // Only a non-null activity reaches the children. Passing null therefore clears the group's
        // activity while each child keeps the one it was last given.
        if (activity != null) {
            Stack<ViewController> viewControllers = getViewControllers();
            if (viewControllers != null) {
                for (ViewController viewController : viewControllers) {
                    viewController.setActivity(activity);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Children receive the group's own view and Bundle, not the view they themselves
                // returned from onCreateView.
                viewController.onViewCreated(view, savedInstanceState);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // A single hidden flag applies to the group and to all of its children.
                viewController.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        Stack<ViewController> viewControllers = getViewControllers();
        if (viewControllers != null) {
            for (ViewController viewController : viewControllers) {
                // Children receive the same attributes and Bundle as the group.
                viewController.onInflate(activity, attrs, savedInstanceState);
            }
        }
    }


}
