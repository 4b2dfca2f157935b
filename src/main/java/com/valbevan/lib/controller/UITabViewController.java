/*
 * Holds a fixed set of child controllers on a stack and shows them in the FrameLayout group view
 * that UIViewController creates.
 */
package com.valbevan.lib.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Stack;

public class UITabViewController extends UIViewController {

	private Stack<UIViewController> viewControllers = new Stack<UIViewController>();

	/**
	 * Arguments are pushed in order, so the last one ends on top. A null array leaves the stack
	 * empty.
	 */
	public UITabViewController(UIViewController... viewControllers) {
		if (viewControllers != null) {
			for (UIViewController uiViewController : viewControllers) {
				this.viewControllers.push(uiViewController);
			}
		}
	}

	@Override
	public Stack<ViewController> getViewControllers() {
		Stack<ViewController> stack = new Stack<ViewController>();
		stack.addAll(viewControllers);
		return stack;
	}

	@Override
	public ViewGroup createGroupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.createGroupView(inflater, container, savedInstanceState);
	}
}
