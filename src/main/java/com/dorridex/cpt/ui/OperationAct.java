/*
 * Displays one operation question: its content text, its steps text prefixed with "[操作步骤]", and up
 * to four images decoded from file paths. The title, analysis and two other sections are hidden.
 * Everything is filled once in onCreate, and only when subject is non-null; otherwise the layout
 * stays as inflated.
 */
package com.dorridex.cpt.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.logic.IdeaCodeActivity;

/**
 * 功 能： 显示操作题的内容、操作步骤和图片
 */
public class OperationAct extends IdeaCodeActivity {

	Subject subject;
	TextView title, content; ImageView content_image[];
	TextView analysis, jietisilu, yicuotizxing, cuozuobuzhou;

	@Override
	public void init() {
	}
	
	
	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_item);

		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		
		analysis = (TextView) findViewById(R.id.analysis);
		jietisilu = (TextView) findViewById(R.id.jietisilu);
		yicuotizxing = (TextView) findViewById(R.id.yicuotixing);
		cuozuobuzhou = (TextView) findViewById(R.id.caozuobuzhou);

		// There are four slots, one for each image view in the subject_item layout.
		content_image = new ImageView[4];
		content_image[0] = (ImageView) findViewById(R.id.content_image1);
		content_image[1] = (ImageView) findViewById(R.id.content_image2);
		content_image[2] = (ImageView) findViewById(R.id.content_image3);
		content_image[3] = (ImageView) findViewById(R.id.content_image4);

		if (subject != null) {
			title.setVisibility(View.GONE);
			content.setText(subject.getSubjectContent());
			analysis.setVisibility(View.GONE);

			jietisilu.setVisibility(View.GONE);
			yicuotizxing.setVisibility(View.GONE);
			cuozuobuzhou.setText("[操作步骤]\n"+ subject.getCaozuobuzhou());
			// All four images are first made INVISIBLE, which keeps their space. Then bitmap path
			// i makes slot i visible; for example, two paths show slots 0 and 1.
			content_image[0].setVisibility(View.INVISIBLE);
			content_image[1].setVisibility(View.INVISIBLE);
			content_image[2].setVisibility(View.INVISIBLE);
			content_image[3].setVisibility(View.INVISIBLE);
			if (subject.getBitmapS() != null) {
				for (int i = 0; i < subject.getBitmapS().size(); i++) {
					content_image[i].setVisibility(View.VISIBLE);
					Bitmap bt = BitmapFactory.decodeFile((String) subject.getBitmapS().get(i));
					// decodeFile returns null for an unreadable file, and the slot then stays
					// visible but gets no bitmap.
					if (bt != null && !bt.isRecycled())
						content_image[i].setImageBitmap(bt);
				}
			}

		}
	}
}
