/*
 * Binds exam-rank rows to a list view from a list of string maps, one map per row, read by the
 * keys examFileId, examTitle, examInfo and examRank. getView reuses a recycled row through the
 * ExamRankViewHolder stored in its tag. It inflates examrankitem and looks up the four text views
 * only when no view is offered. The adapter keeps the caller's list rather than a copy, so changes
 * to it show after notifyDataSetChanged.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.cpt.R;

import java.util.HashMap;
import java.util.List;

/**
 * Exam rank list adapter.
 * 
 */
public class ExamRankAdapter extends BaseAdapter {
  
  /** results list. */
  private final List<HashMap<String, String>> examRankList;
  
  /** The examRankViewHolder. */
  private ExamRankViewHolder examRankVH = null;
  
  /** The context. */
  public Context context;

  /**
   * Instantiates a new exam rank adapter.
   * 
   * @param list the list
   * @param c the context
   */
  public ExamRankAdapter(List<HashMap<String, String>> list, Context c) {
    // The caller's list is kept as is; getView reads it on every call.
    examRankList = list;
    context = c;
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    return examRankList.size();
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public Object getItem(int position) {
    // Returns the position rather than the map, so callers look the row up in their own list.
    return position;
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A non-null convertView always came from this adapter's own getView, so its tag holds an
    // ExamRankViewHolder.
    if (convertView != null) {
      Log.d("getview", "doGetView-------get TextView-----------" + position);
      examRankVH = (ExamRankViewHolder) convertView.getTag();
    } else {
      Log.d("getview", "doGetView-------new TextView-----------" + position);
      convertView = LayoutInflater.from(context).inflate(R.layout.examrankitem, null);
      examRankVH = new ExamRankViewHolder();
      examRankVH.listTitle = (TextView) convertView.findViewById(R.id.listTitle);
      examRankVH.listInfo = (TextView) convertView.findViewById(R.id.listInfo);
      examRankVH.listFileId = (TextView) convertView.findViewById(R.id.listFileId);
      examRankVH.listExamRank = (TextView) convertView.findViewById(R.id.examrank);
      convertView.setTag(examRankVH);
    }
    // A key missing from the map gives null, which sets empty text.
    examRankVH.listFileId.setText(examRankList.get(position).get("examFileId"));;
    examRankVH.listTitle.setText(examRankList.get(position).get("examTitle"));
    // Selecting the text views lets long titles scroll if the layout uses marquee.
    examRankVH.listTitle.setSelected(true);
    examRankVH.listInfo.setText(examRankList.get(position).get("examInfo"));
    examRankVH.listInfo.setSelected(true);
    examRankVH.listExamRank.setText(examRankList.get(position).get("examRank"));
    return convertView;
  }
}
