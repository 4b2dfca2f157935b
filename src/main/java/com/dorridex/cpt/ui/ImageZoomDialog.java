/*
 * Full-screen viewer for a bitmap handed over through the static ImagePage.bitmap. The view
 * switcher advances to the image only when a bitmap is present, and tapping the image closes the
 * activity.
 */
package com.dorridex.cpt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.ImagePage;

/**
 * 放大查看题目中的图片（图片由ImagePage.bitmap传入），点击关闭
 */
public class ImageZoomDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_zoom_dialog);
		ImageView image = (ImageView) findViewById(R.id.imagezoomdialog_image);
		ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.imagezoomdialog_view_switcher);
		// With no bitmap the loading page stays up, and a tap on the empty image still closes the
		// screen.
		if (ImagePage.bitmap != null) {
			image.setImageBitmap(ImagePage.bitmap);
			// 第一页是加载进度，第二页是图片
			switcher.showNext();
		}
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
