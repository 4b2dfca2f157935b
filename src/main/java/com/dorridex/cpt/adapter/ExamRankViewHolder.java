package com.dorridex.cpt.adapter;

import android.widget.TextView;

/**
 * Exam rank view holder.
 * 
 */
class ExamRankViewHolder {
  
  /** The list title. */
  TextView listTitle;
  
  /** The list fileid. */
  TextView listFileId;
  
  /** The list info. */
  TextView listInfo;
  
  /** The list rank. */
  TextView listExamRank;
  
  /**
   * Default constructor.
   */
  ExamRankViewHolder() {
  }
  
}
