/*
 * Plain holder of one image view and five text views for a row, without logic.
 */
package com.dorridex.cpt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class localViewHolder3 {
	ImageView listIcon;	
	TextView listTitle;
	TextView listInfo;
	TextView listFileId;
	TextView listFileName;
	TextView listAuthor;

}
