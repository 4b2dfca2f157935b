/*
 * Keeps a single text view reference for a title row and nothing else.
 */
package com.dorridex.cpt.adapter;

import android.widget.TextView;

class newExamTitleViewHolder {
	TextView title;

}
