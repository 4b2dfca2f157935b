/*
 * Shows the level rows for the question kind given by the "type" extra and opens the next screen
 * when a row is tapped. getData builds rows that each carry only a "fileName": "yyt" gets "three",
 * "czt" gets "one" and "two", and any other type gets "one" to "four". A tap makes sure a
 * directory named after the row exists on external storage. It then stores the row's fileName in
 * the CommonSetting path field for that kind and starts SubjectAct, OperationQuestionAct or
 * SimulateActivity. czt rows at index 2 or 3 show a message instead.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.LevelApdater;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.logic.IdeaCodeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示该条目下的级别对应的列表
 *
 */
public class LevelActivity extends IdeaCodeActivity {
	private ListView mListView;
	private ArrayList<HashMap<String,Object>> list;
	private LevelApdater levelApdater;
	private String type;
	private String flag;
	private String qtype=null;
	private boolean isUpdate=false;
	SharedPreUtils sharedPreUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operationquestions);
		type=getIntent().getStringExtra("type");
		qtype=getIntent().getStringExtra("qtype");
		// The right title button is hidden and the left one just finishes the screen.
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		sharedPreUtils=new SharedPreUtils(this);
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// getData has to run before the adapter is built, because LevelApdater is given list.
		getData();
		mListView=(ListView) findViewById(R.id.listView);
		levelApdater=new LevelApdater(list, this);
		mListView.setAdapter(levelApdater);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//操作题的第3、4项不可用
				if(!("czt".equals(type)&&(position==2||position==3))){
					// The guard above turns away czt rows 2 and 3, and every other row reaches
					// this point. The row's fileName becomes flag and names its storage directory.
					flag=list.get(position).get("fileName").toString();
					// mkdirs also creates cpt/ if it is missing: fileName "two" gives
					// SDCardDiretory + "cpt/two". Its result is not checked.
					File file = new File(CommonSetting.SDCardDiretory + "cpt/" + flag);
					if (!file.exists()) {
						file.mkdirs();
					}
					// czt rows 0 and 1 go to SubjectAct with the position set to the fileName, and
					// any other czt row goes to OperationQuestionAct. Both set the czt path.
					if("czt".equals(type)){
						if(position==0||position==1){
							Intent intent=new Intent();
							intent.putExtra("position", list.get(position).get("fileName").toString());
							intent.putExtra("type", "czt");
							intent.setClass(LevelActivity.this, SubjectAct.class);
							CommonSetting.currentPash_czt=list.get(position).get("fileName").toString();
							if(position==2){
								intent.putExtra("flag", "czt");
							}
							startActivity(intent);
						}else{
							Intent intent=new Intent();
							intent.setClass(LevelActivity.this, OperationQuestionAct.class);
							CommonSetting.currentPash_czt=list.get(position).get("fileName").toString();
							startActivity(intent);
						}
					}else if("xzt".equals(type)){
						// xzt rows 0 to 3 open SubjectAct and set the czt path.
						if(position==0||position==1||position==2||position==3){
							Intent intent=new Intent();
							intent.putExtra("type", "xzt");
							intent.putExtra("position", list.get(position).get("fileName").toString());
							intent.setClass(LevelActivity.this, SubjectAct.class);
							CommonSetting.currentPash_czt=list.get(position).get("fileName").toString();
							startActivity(intent);
						}else{
							Intent intent=new Intent();
							intent.setClass(LevelActivity.this, SimulateActivity.class);
							// Later xzt rows set the xxt path instead and open SimulateActivity.
							CommonSetting.currentPash_xxt=list.get(position).get("fileName").toString();
							startActivity(intent);
						}
					}else if("yyt".equals(type)){
						// The yyt list has the single row "three", which opens SubjectAct with an
						// optional qtype and sets the yyt path.
						Intent intent=new Intent();
						intent.putExtra("type", "yyt");
						if(qtype!=null){
							intent.putExtra("qtype", qtype);
						}
						intent.putExtra("position", list.get(position).get("fileName").toString());
						intent.setClass(LevelActivity.this, SubjectAct.class);
						CommonSetting.currentPash_yyt=list.get(position).get("fileName").toString();
						startActivity(intent);
					}else{
						// Any other type, including a missing one, opens SubjectAct as "kaodian"
						// and sets the kaodian path.
						Intent intent=new Intent();
						intent.putExtra("type", "kaodian");
						if(qtype!=null){
							intent.putExtra("qtype", qtype);
						}
						intent.putExtra("position", list.get(position).get("fileName").toString());
						intent.setClass(LevelActivity.this, SubjectAct.class);
						CommonSetting.currentPash_kaodian=list.get(position).get("fileName").toString();
						startActivity(intent);
					}
				}else{
					Toast.makeText(LevelActivity.this, "此题库暂无应用题", 4000).show();
				}
			}
			
		});
	}

	/**构造显示的数据*/
	private void getData(){
		// The list is rebuilt from scratch, so calling this again replaces earlier rows rather
		// than adding to them.
		list=new ArrayList<HashMap<String,Object>>();
		// The rows are built in a fixed order, and the click handler depends on these indices.
		if("yyt".equals(type)){
			HashMap<String,Object> map=new HashMap<String, Object>();
			map=new HashMap<String, Object>();
			map.put("fileName","three");
			list.add(map);
		}
		/**操作题*/
		else if("czt".equals(type)){
			// czt gets exactly two rows, "one" at index 0 and "two" at index 1.
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("fileName", "one");
			list.add(map);
			map=new HashMap<String, Object>();
			map.put("fileName", "two");
			list.add(map);
		}
		/**其他*/
		else{
			// Any other type gets four rows, "one" to "four" at indices 0 to 3.
			HashMap<String, Object> map=new HashMap<String,Object>();
			map.put("fileName", "one");
			list.add(map);
			
			map=new HashMap<String, Object>();
			map.put("fileName", "two");
			list.add(map);
			
			map=new HashMap<String, Object>();
			map.put("fileName", "three");
			list.add(map);
			
			map=new HashMap<String, Object>();
			map.put("fileName", "four");
			list.add(map);
		}
	}
	
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		
	}
	
}
