/*
 * Shows one list that mixes category header rows with exam rows. Each listData entry is a
 * LinkedHashMap whose itemTitle value is a String for a header or a TbExamsFiles for an exam, and
 * an entry counts as a header when splitData contains it. Bitmaps keeps one icon per listData
 * index, headers included, each starting as the icon_loading placeholder. A PicLoadTask started in
 * the constructor downloads exam icons in the background and posts mUpdateResults to cwjHandler,
 * so the list refreshes on the constructing thread.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbExamsFiles;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 新试题列表adapter, 分类标题项与试题项混合显示
 * 
 */

public class NewExamAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Header detection uses splitData.contains, which compares maps with equals, so each header
	 * entry must appear in both lists with equal contents.
	 */
	private final List<LinkedHashMap> listData, splitData;
	/**
	 * Index-aligned with listData; header slots keep the placeholder because the download loop
	 * skips them.
	 */
	private final List<Bitmap> Bitmaps;
	private newExamViewHolder newExamVH = null;
	private newExamTitleViewHolder newExamTitleVH = null;
	final Handler cwjHandler = new Handler();

	// 从网络获取图片，显示在listview的item的imageview上
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			NewExamAdapter.this.notifyDataSetChanged();
		}
	};

	public NewExamAdapter(Context context, List<LinkedHashMap> listData, List<LinkedHashMap> splitData) {
		this.context = context;
		this.listData = listData;
		this.splitData = splitData;
		Bitmaps = new ArrayList<Bitmap>();
		// 给图片一个初始图片
		for (int i = 0; i < listData.size(); i++) {
			Resources r = context.getResources();
			Bitmaps.add(BitmapFactory.decodeResource(r, R.drawable.icon_loading));
		}

		// 从网络加载图片并显示出来
		PicLoadTask mPicLoadTask = new PicLoadTask();
		mPicLoadTask.execute();
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int item) {
		return listData.get(item);
	}

	public long getItemId(int id) {
		return id;
	}

	@Override
	public boolean isEnabled(int position) {

		// Header rows are neither clickable nor selectable; exam rows fall back to the BaseAdapter
		// default, which is true.
		if (splitData.contains(listData.get(position))) {
			return false;
		}
		else {
			return super.isEnabled(position);
		}
	}

	// ---newDataLayout---
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is reused only when it contains both an itemTitle and a listTitle view.
		// Otherwise a new row is inflated according to the entry's kind, and its text (plus the
		// icon for exams) is filled from that entry.
		if (convertView == null || convertView.findViewById(R.id.itemTitle) == null || convertView.findViewById(R.id.listTitle) == null) {
			// 说明该记录以前没配置，则进行布局的配置
			Log.d("getview", "doGetView-------new TextView-----------" + position);
			if (splitData.contains(listData.get(position))) {

				// 分类标题项
				convertView = LayoutInflater.from(context).inflate(R.layout.list_items_tag, null);
				newExamTitleVH = new newExamTitleViewHolder();
				newExamTitleVH.title = (TextView) convertView.findViewById(R.id.itemTitle);
				convertView.setTag(newExamTitleVH);
			}
			else {
				convertView = LayoutInflater.from(context).inflate(R.layout.downloaditem, null);
				newExamVH = new newExamViewHolder();
				newExamVH.listIcon = (ImageView) convertView.findViewById(R.id.listIcon);
				newExamVH.listFileId = (TextView) convertView.findViewById(R.id.listFileId);
				newExamVH.listTitle = (TextView) convertView.findViewById(R.id.listTitle);
				newExamVH.listDescrition = (TextView) convertView.findViewById(R.id.listDescrition);
				newExamVH.listCreator = (TextView) convertView.findViewById(R.id.listCreator);
				newExamVH.listUrl = (TextView) convertView.findViewById(R.id.listUrl);
				newExamVH.listFileName = (TextView) convertView.findViewById(R.id.listFileName);
				newExamVH.listType = (TextView) convertView.findViewById(R.id.listType);
				convertView.setTag(newExamVH);
			}

			if (splitData.contains(listData.get(position))) {
				// 显示分类标题
				newExamTitleVH.title.setText((String) listData.get(position).get("itemTitle"));
			}
			else {
				// 得到某一条数据,转换类型
				TbExamsFiles tbExamFiles = (TbExamsFiles) listData.get(position).get("itemTitle");
				// Shows the placeholder until the background task has set the downloaded bitmap
				// for this position.
				newExamVH.listIcon.setImageBitmap(Bitmaps.get(position));
				newExamVH.listFileId.setText(tbExamFiles.getExamFileid() + "");
				newExamVH.listTitle.setText(tbExamFiles.getExamTitle());
				newExamVH.listTitle.setSelected(true); // 设置跑马灯效果，无边缘显示
				newExamVH.listDescrition.setText(tbExamFiles.getExamDescription());
				newExamVH.listDescrition.setSelected(true); // 设置跑马灯效果，无边缘显示
				newExamVH.listCreator.setText(tbExamFiles.getExamCreator());
				newExamVH.listUrl.setText(tbExamFiles.getExamDownloadUrl());
				newExamVH.listFileName.setText(tbExamFiles.getExamFilename());
				newExamVH.listType.setText(tbExamFiles.getExamTypeid() + "");
			}
		}
		else {
			// 不为空，则直接取出其中的记录
			Log.d("getview", "doGetView-------get TextView-----------" + position);
			// The tag is cast according to the current entry's kind, so the recycled view's holder
			// must be of that same kind.
			if (splitData.contains(listData.get(position))) {
				newExamTitleVH = (newExamTitleViewHolder) convertView.getTag();
			}
			else {
				newExamVH = (newExamViewHolder) convertView.getTag();
			}
		}

		return convertView;
	}

	// 定义一个从网络下载图片的异步线程方法
	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			for (int i = 0; i < listData.size(); i++) {
				// A failure for one exam, such as a malformed icon URL or a network error, is
				// caught and logged, and leaves that exam's placeholder while the loop continues.
				try {
					// 跳过分类标题项
					if (splitData.contains(listData.get(i))) {
						continue;
					}
					// 得到图片路径
					TbExamsFiles tbExamFiles = (TbExamsFiles) listData.get(i).get("itemTitle");
					URL picUrl = new URL(tbExamFiles.getExamIcon());
					// 获得连接
					URLConnection conn = picUrl.openConnection();
					// 连接
					conn.connect();
					// 获得输入流
					InputStream is = conn.getInputStream();
					// 获得bm
					Bitmap bm = BitmapFactory.decodeStream(is);

					// 将网络获得图片显示在imageview上面
					Bitmaps.set(i, bm);
					// update listview
					cwjHandler.post(mUpdateResults);

					// 关闭流
					is.close();
				}
				catch (Exception e) {
					Log.d("lg", e + "");
				}
			}

			return null;
		}

	}

}
