/*
 * Lists new exam papers grouped by exam type and lets the user download one. initialize shows the
 * spinner and queues task 24 with the user id, or "-1" when nobody is logged in. refresh handles
 * the type 24 result: it shows error text, or it flattens the groups into rows for NewExamAdapter.
 * download() rebuilds a PaperTitleEntity from the clicked row's hidden fields and works out the
 * local save path. If the file already exists it offers an overwrite; otherwise it starts the
 * download through FindMoreUtil.
 */
package com.dorridex.cpt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.NewExamAdapter;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.FindMoreUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewExamActivity extends IdeaCodeActivity {
	private ListView listView;

	private View view;
	private View press;
	private View dataresult;
	private TextView dataresulttv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.findmore_newexam, null);
		setContentView(view);

		initialize();
	}

	/**
	 * mylist holds each exam type's header row followed by its file rows. splitList holds one
	 * entry per exam type, with the same itemTitle as that type's header row.
	 */
	private final List<LinkedHashMap> mylist = new ArrayList<LinkedHashMap>();
	private final List<LinkedHashMap> splitList = new ArrayList<LinkedHashMap>();

	/**
	 * 初始化
	 */
	private void initialize() {
		listView = (ListView) this.findViewById(R.id.listView);

		press = this.findViewById(R.id.progress);
		dataresult = this.findViewById(R.id.dataresult);
		dataresult.setVisibility(View.GONE);
		dataresulttv = (TextView) this.findViewById(R.id.dataresult_tv);
		press.setVisibility(View.VISIBLE);
		dataresult.setVisibility(View.GONE);
		// 没有登录时用户ID为 "-1"
		String userid=DBAccess.isLogin(this, "loginUserName")?DBAccess.getProfileRecord(this, "loginUserId"):"-1";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		Task ts = new Task(24, params);
		MainService.newTask(ts);
	}

	/**
	 * 下载试卷
	 * 
	 * @param view
	 */
	public void download(View view) {
		// The button's parent is the row, and its sibling TextViews (listUrl, listFileId, and so
		// on) carry the paper's data.
		View item = (View) view.getParent();// TableRow 的句柄
		// The button is disabled and shows download_false while this paper is handled; only the
		// existing-file branch below restores it.
		view.setClickable(false);// 关闭下载事件
		((ImageButton) view).setImageResource(R.drawable.download_false);
		String url = ((TextView) item.findViewById(R.id.listUrl)).getText().toString();
		
		PaperTitleEntity paperTitleEntity = new PaperTitleEntity();
		paperTitleEntity.setFileid(((TextView) item.findViewById(R.id.listFileId)).getText().toString());
		paperTitleEntity.setTitle(((TextView) item.findViewById(R.id.listTitle)).getText().toString());
		paperTitleEntity.setExcamType(((TextView) item.findViewById(R.id.listType)).getText().toString());
		paperTitleEntity.setDescrition(((TextView) item.findViewById(R.id.listDescrition)).getText().toString());
		paperTitleEntity.setCreator(((TextView) item.findViewById(R.id.listCreator)).getText().toString());
		paperTitleEntity.setUrl(url);
		paperTitleEntity.setFilename(((TextView) item.findViewById(R.id.listFileName)).getText().toString());

		String savepath = CommonSetting.SDCardDiretory;
		String userid=null;
		boolean isLogin	=DBAccess.isLogin(this, "loginUserName");			
		if(isLogin){
			userid = DBAccess.getProfileRecord(this, "loginUserId");
			paperTitleEntity.setUserid(userid);
			// The file name is the URL text after its last "/". For example, ".../papers/x.xml"
			// with user id 7 gives SDCardDiretory + "7/x.xml", and a guest gives SDCardDiretory +
			// "x.xml". A URL without "/" is used whole, since lastIndexOf returns -1.
			savepath+= userid+"/" +url.substring(url.lastIndexOf("/")+1);
		}else{
			paperTitleEntity.setUserid("-1");
			savepath +=url.substring(url.lastIndexOf("/")+1);
		}
		
		File file = new File(savepath);
		// When the file already exists, the overwrite dialog is shown and the button returns to
		// its enabled download_true state.
		if (file.exists()) {// 文件已存在
				FindMoreUtil.showOverwrite(paperTitleEntity, NewExamActivity.this, savepath).show();
				((ImageButton) view).setImageResource(R.drawable.download_true);
				view.setClickable(true);
		} else{// 文件不存在
			FindMoreUtil.downLoadExcem(paperTitleEntity,NewExamActivity.this, savepath);
		}

	}

	
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		switch (type) {
		case 24:
			// param[1] is a list of groups, each with "examTypeName" and an "examFilesList" list;
			// param[2] is a status where 2 means loading failed.
			List<Map> newExamPapersForList = (List<Map>) param[1];
			int size = (Integer) param[2];
			if (2 == size) {// 数据加载失败
				press.setVisibility(View.GONE);
				dataresult.setVisibility(View.VISIBLE);
				dataresulttv.setText(R.string.findmoreNewExamError);
			} else {
				press.setVisibility(View.GONE);
				dataresult.setVisibility(View.GONE);
				// For example, groups A with [f1, f2] and B with [g1] give mylist A, f1, f2, B, g1
				// and splitList A, B.
				for (Map map : newExamPapersForList) {
					
					LinkedHashMap titleLinkedMap = new LinkedHashMap();
					titleLinkedMap.put("itemTitle", map.get("examTypeName"));
					mylist.add(titleLinkedMap);
					for (int i = 0; i < ((List) map.get("examFilesList")).size(); i++) {
						LinkedHashMap itemLinkedMap = new LinkedHashMap();
						itemLinkedMap.put("itemTitle", ((List) map.get("examFilesList")).get(i));
						mylist.add(itemLinkedMap);
					}
					LinkedHashMap splitLinkedMap = new LinkedHashMap();
					splitLinkedMap.put("itemTitle", map.get("examTypeName"));
					splitList.add(splitLinkedMap);
				}
				NewExamAdapter resultadapter = new NewExamAdapter(this, mylist, splitList);
				listView.setAdapter(resultadapter);

			}
			break;
		default:
			break;
		}
	}
}
