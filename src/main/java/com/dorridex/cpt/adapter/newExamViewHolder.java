/*
 * Same shape as netViewHolder: one image view and seven text views, without any logic.
 */
package com.dorridex.cpt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class newExamViewHolder {
	ImageView listIcon;
	TextView listTitle;
	TextView listDescrition;
	TextView listFileId;
	TextView listFileName;
	TextView listType;
	TextView listCreator;
	TextView listUrl;

}
