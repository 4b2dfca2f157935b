/*
 * Lists the knowledge points that KaodianServices returns for the "sub" extra and sends each tap
 * to a screen chosen by the "types" extra, which defaults to 0. Types 0 and 1 first query
 * UserInfoServices and open ProcessActivity only when questions exist, and each sets
 * CommonSetting.TYPE. Type 2 opens OqInfo with a 1-based number and the row's title. Types 3 and 4
 * open PalyAct with the 0-based row index. Types 2 to 4 copy the kaodian path into the czt path in
 * the shared static CommonSetting before they start the next screen.
 */
package com.dorridex.cpt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.KaodianAdapter;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.KaodianServices;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KaodianZhangjieAct extends Activity{
	private ListView listView;
	/**
	 * The "" default is overwritten in onCreate by getStringExtra, which can leave it null.
	 */
	private String sub="";
	private String position;
	private String qtype=null;
	private String types=null;
	private List<SubjectEntity> subjects = null;
	ArrayList<HashMap<String, String>> list;
	KaodianAdapter mApdater;
	UserInfoServices userInfoServices;
	/**
	 * type keeps its value between taps. It is parsed again only when types is non-null, so it
	 * stays 0 when the extra is absent.
	 */
	int type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaodianlist);
		listView=(ListView) findViewById(R.id.listView1);
		sub=getIntent().getStringExtra("sub");
		position=getIntent().getStringExtra("position");
		qtype=getIntent().getStringExtra("qtype");
		types=getIntent().getStringExtra("types");
		KaodianServices kaodian=new KaodianServices();
		userInfoServices = new UserInfoServices();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id)
			{
				// Here position is the listener's row index, which shadows the String field of the
				// same name read from the intent.
				if(types!=null)
					type=Integer.parseInt(types);
				switch (type)
				{
				case 0:
					CommonSetting.TYPE=0;
					// The row index becomes a string, so row 2 queries with "2". The bank is
					// SclectTiku.SUB, not the sub extra, and the row's "number" value is passed as
					// the third argument.
					subjects = userInfoServices.findAllQuestionsByPosition3(position+"", SclectTiku.SUB,list.get(position).get("number"));
					// A null or empty result shows a message and stays on this list.
					if(subjects==null||subjects.size()==0)
					{
						Toast.makeText(KaodianZhangjieAct.this, "无相关考点", 4000).show();
					}
					else
					{
						Intent it = new Intent(KaodianZhangjieAct.this,ProcessActivity.class);
						it.putExtra("number", list.get(position).get("number"));
						startActivity(it);
					}
					
					break;
				case 1:
					// When the kaodian path is "two", only a message is shown and no query runs.
					if("two".equals(CommonSetting.currentPash_kaodian))
					{
						Toast.makeText(KaodianZhangjieAct.this, "2级暂无考点数据", 4000).show();
					}
					else
					{
						
						CommonSetting.TYPE=1;
						// Unlike case 0, this query takes no "number", though the row's number is
						// still passed on to ProcessActivity.
						subjects = userInfoServices.findAllQuestionsByPosition2(position+"", SclectTiku.SUB);
						if(subjects==null||subjects.size()==0)
						{
							Toast.makeText(KaodianZhangjieAct.this, "无相关考点", 4000).show();
						}
						else
						{
							Intent it = new Intent(KaodianZhangjieAct.this,ProcessActivity.class);
							it.putExtra("number", list.get(position).get("number"));
							// 答题界面按同一套题读多选题
							it.putExtra("position", position+"");
							startActivity(it);
						}
					}
					break;
				case 2:
					// The czt path is set before the next screen starts, so OqInfo sees the
					// current bank.
					CommonSetting.currentPash_czt=CommonSetting.currentPash_kaodian;
					Intent intent=new Intent();
					// The number sent is 1-based: tapping row 0 sends "1".
					intent.putExtra("num", (position+1)+"");
					intent.putExtra("sub", sub);
					// The title is read from the tapped row's view, not from list.
					intent.putExtra("title", ((TextView)view.findViewById(R.id.listTitle)).getText().toString());
					intent.setClass(KaodianZhangjieAct.this, OqInfo.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 3:
					Intent intent1=new Intent();
					intent1.putExtra("sub", sub);
					// qtype is forwarded only when the caller supplied it.
					if(qtype!=null){
						intent1.putExtra("qtype", qtype);
					}
					intent1.setClass(KaodianZhangjieAct.this,PalyAct.class);
					CommonSetting.currentPash_czt=CommonSetting.currentPash_kaodian;
					intent1.putExtra("position",position+"");
					startActivity(intent1);
					break;
				case 4:
					Intent intent2=new Intent();
					intent2.putExtra("sub", sub);
					if(qtype!=null){
						intent2.putExtra("qtype", qtype);
					}
					intent2.setClass(KaodianZhangjieAct.this,PalyAct.class);
					CommonSetting.currentPash_czt=CommonSetting.currentPash_kaodian;
					intent2.putExtra("position",position+"");
					startActivity(intent2);
					break;
				}
			}
		});
		// The list is loaded after the listener is set, but before any tap can arrive. Because the
		// adapter is built from this same list, list.get(position) matches the tapped row.
		list = kaodian.findAllKaodian(sub);
		mApdater=new KaodianAdapter(this, list);
		listView.setAdapter(mApdater);
	}
}
