/*
 * Lets the user pick one of two question kinds for the question bank named by the "num" extra.
 * Each button writes num into static paths in CommonSetting and then opens KaodianZhangjieAct. The
 * two buttons set different paths and pass different extras.
 */
package com.dorridex.cpt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;

public class KaoDianActivity extends Activity {
	private Button xuanzhe;
	private Button zonghe;
	private String num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaodian_type);
		xuanzhe=(Button) findViewById(R.id.button1);
		zonghe=(Button) findViewById(R.id.button2);
		// num is null if the extra is absent, and it is stored into CommonSetting as it is.
		num=getIntent().getStringExtra("num");
		xuanzhe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// This button sets both the xxt and kaodian paths and passes type "xxt" and
				// SclectTiku.SUB as "sub".
				CommonSetting.currentPash_xxt=num;
				// 考点列表和考点的题目都在当前题库中
				CommonSetting.currentPash_kaodian=num;
				Intent it = new Intent(KaoDianActivity.this,KaodianZhangjieAct.class);
				it.putExtra("type", "xxt");
				it.putExtra("sub", SclectTiku.SUB);
				startActivity(it);
			}
		});
		zonghe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the yyt path is set, and no "sub" extra is sent, so KaodianZhangjieAct's
				// sub is null on this path.
				CommonSetting.currentPash_yyt=num;
				Intent it = new Intent(KaoDianActivity.this,KaodianZhangjieAct.class);
				it.putExtra("type", "yyt");
				startActivity(it);
			}
		});
	
	}
}
