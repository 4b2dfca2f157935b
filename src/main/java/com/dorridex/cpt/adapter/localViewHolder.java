/*
 * Groups one image view and five text view references for a list row, with no behavior.
 */
package com.dorridex.cpt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class localViewHolder {
	ImageView listIcon;	
	TextView listTitle;
	TextView listInfo;
	TextView listFileId;
	TextView listFileName;
	TextView listAuthor;

}
