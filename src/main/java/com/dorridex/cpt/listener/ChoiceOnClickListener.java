/*
 * Passed to a single-choice dialog so the last tapped index can be read later through getWhich; it
 * starts at 0, matching an initial selection of the first item.
 */
package com.dorridex.cpt.listener;

import android.content.DialogInterface;

/**
 * 记住单选对话框中选中的项（默认第0项）
 */
public class ChoiceOnClickListener implements DialogInterface.OnClickListener {

	private int which = 0;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.which = which;
	}

	public int getWhich() {
		return which;
	}
}
