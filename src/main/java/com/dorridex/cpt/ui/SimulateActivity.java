/*
 * Lists the mock exam papers available for the current subject and opens one when tapped. init
 * probes paper numbers 1, 2, 3 and so on through UserInfoServices until the first missing number,
 * then shows the numbers it found through LocalResultAdapter, titled by getTitle2 from init.txt. A
 * tap on a paper row opens ProcessActivity, and a tap on the -1 row queues a paging task on
 * MainService. A long press decides which context menu appears; its items clear a stored score or
 * delete a paper file and then rebuild the list. refresh with type 28 swaps in a list supplied by
 * the caller.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.LocalResultAdapter;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.json.VerSion;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

@SuppressLint("NewApi") public class SimulateActivity extends IdeaCodeActivity
{
	private static String TAG = "SimulateActivity";
    /**
     * Static, so it keeps the 1-based row of the last paper opened from this screen, across
     * instances.
     */
    public static int PS=0;
    private Button back_btn;
    private ListView listView;
    private DataHelper dataHelper;
    private View press,smallpress;
    private View dataresult;
    /**
     * position is compared with the "index" entries of init.txt. sub is a path whose part before
     * the first '/' names the file in getTitle2.
     */
    String position; String sub;
    ArrayList<String> ls;
    private Button feedback_bt;
    private final int EXAMTYPE_PICK_DIALOG = 1;
    private TextView title_tv;
    private Task ts;
    private HashMap params;
    private String searchCindition = "";
	private boolean fullContextMenuFlag = true;
	private final ProgressDialog dialog = null;
  //当前页
    public int nowpage = 1;
    //分页大小
    public int pagesize = 10;
    //用户id
    public String userid="-1";
    private TextView dataresulttv;

    private boolean isshiyong=false;
	private View view;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		String mtype=getIntent().getStringExtra("syxzt");
        // Trial mode is switched on whenever the "syxzt" extra exists, even if it is empty. In
        // trial mode init lists only the first paper.
        if (mtype!=null){ isshiyong=true; }

        sub = getIntent().getStringExtra("sub");
        position = getIntent().getStringExtra("position");


		view = getLayoutInflater().inflate(R.layout.sys_simulate,null);
		setContentView(view);
		// Must run before the listeners below are bound, because it assigns listView and
		// dataHelper.
		initialize();

        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()
                        .penaltyLog()
                        .build());

        // penaltyDeath kills the process when an SQLite object leaks. That is why dataHelper is
        // closed both by the back button and in onDestroy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());


        // The tag replaces the empty default only when it is present and non-empty.
        if(null != getIntent().getStringExtra("fileNameTag") && !"".equals(getIntent().getStringExtra("fileNameTag"))){
            searchCindition = getIntent().getStringExtra("fileNameTag");
        }
        
        //绑定ListView的OnItemClickListener事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {			
				// A row with id -1 is handled as the load-more row. It shows its own small
				// spinner, advances nowpage and queues task 11 with the paging parameters.
				if(id == -1){
					
					smallpress = view.findViewById(R.id.smallProgressBar);
                    smallpress.setVisibility(View.VISIBLE);
                    nowpage++;
                    params = new HashMap();
                    params.put("nowpage", nowpage);
                    params.put("pagesize", pagesize);
                    params.put("userid", userid);
                    params.put("searchCondition", "");
                    ts = new Task(11, params);
		            MainService.newTask(ts);							
				}else if(view.getId() == R.id.localItem_id){
                    Log.i("TAG","点击了本地内容");
					listViewItemClicked(view,position);							
				}
				
			}
        });
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
        	@Override
        	public boolean onItemLongClick(AdapterView<?> parent, View view,
        			int position, long id) {	
        		// Returning true consumes the long press, so rows that contain tvitemtitle get no
        		// context menu. Other rows return false, which lets the ListView go on to show the
        		// menu.
        		boolean type = false;        		
        		if(view.findViewById(R.id.tvitemtitle) != null){
        			type = true;
        		}else{
        			TextView tv = (TextView) view.findViewById(R.id.listFileId);   
					// The flag is set here, before the menu is built, because the context-menu
					// listener reads it. A paper with no score for this user gets the short menu.
					if(dataHelper.IsHaveScore(tv.getText().toString(), userid) == false){
						fullContextMenuFlag = false;
					}else{
						fullContextMenuFlag = true;
					}
        		}
        		
        		return type;
        	}        	
        });        
        
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(R.string.contextOption);  
                if(fullContextMenuFlag){                  
                    getMenuInflater().inflate(R.menu.longcontext, menu);
                }else{                   
                    getMenuInflater().inflate(R.menu.shortcontext, menu);
                }
				
			}        	
        });
   
    }

    private Button.OnClickListener buttonClickListener = new Button.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.title_bt_left:
                    // Closing and nulling here keeps onDestroy from closing the helper a second
                    // time.
                    dataHelper.Close();
                    dataHelper = null;
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
                case R.id.search_examtype:
                    showDialog(EXAMTYPE_PICK_DIALOG);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        if (dataHelper != null) {
            dataHelper.Close();
            dataHelper = null;
        }
        super.onDestroy();
    }

    private void initialize()
    {
    	back_btn = (Button) findViewById(R.id.title_bt_left);
        back_btn.setOnClickListener(buttonClickListener);    	
        listView = (ListView) findViewById(R.id.listView);
        press = findViewById(R.id.progress);
        dataresult = findViewById(R.id.dataresult);
        dataresult.setVisibility(View.GONE);
        dataresulttv = (TextView) findViewById(R.id.dataresult_tv);
        title_tv = (TextView) findViewById(R.id.textView);
        title_tv.setText("模拟考试");
        dataHelper = new DataHelper(this);
        //拿到用户id
      	if(DBAccess.isLogin(SimulateActivity.this, "loginUserName")){
      		// When no user is logged in, userid stays "-1" and score lookups and deletions run
      		// under that id.
      		userid = DBAccess.getProfileRecord(SimulateActivity.this, "loginUserId");
      	}
    	
    }

    private void listViewItemClicked(View view, int Id)
    {
        // Id is the 0-based row. If ls is ["1","2","3"] and row 2 is tapped, PS becomes 3 and
        // "position" becomes "3".
        PS=Id+1;
        String name = ((TextView) view.findViewById(R.id.listFileName)).getText().toString();
        String fileId = ((TextView) view.findViewById(R.id.listFileId)).getText().toString();
        
		    Intent intent = new Intent();
		    intent.putExtra("title", ((TextView) view.findViewById(R.id.listTitle)).getText().toString());
            intent.putExtra("position",ls.get(Id));
            intent.putExtra("fileId", fileId);
		    intent.setClass(SimulateActivity.this, ProcessActivity.class);
		    SimulateActivity.this.startActivity(intent);
			SimulateActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 			
    }    

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // menuinfo.position is used directly as an index into ls when a paper is opened.
	    AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();  
	    String fileName = ((TextView)menuinfo.targetView.findViewById(R.id.listFileName)).getText().toString();
	    Log.i(TAG, "列表文件名：" + fileName);   
	    // Items are told apart by their order value, so the orders in the longcontext and
	    // shortcontext menus must match these integer resources.
	    // 查看成绩和开始答题都像点这一行那样打开长按的这一套
	    if( item.getOrder() == this.getResources().getInteger(R.integer.contextViewIndex)
	    		|| item.getOrder() == this.getResources().getInteger(R.integer.contextRestartIndex)){
	    	listViewItemClicked(menuinfo.targetView, menuinfo.position);
		}else if( item.getOrder() == this.getResources().getInteger(R.integer.contextCleanIndex)){
			//清除答题记录及成绩
			String id = ((TextView)menuinfo.targetView.findViewById(R.id.listFileId)).getText().toString();
			// The score record is found by the file id shown in the row's listFileId, combined
			// with the current userid.
			dataHelper.DeleteExamScoreRecord(id, userid);
			Toast.makeText(SimulateActivity.this, this.getResources().getString(R.string.deleteProfileSuccess), Toast.LENGTH_LONG).show();
		}else if( item.getOrder() == this.getResources().getInteger(R.integer.contextDeleteIndex)){
			//删除moni目录下的文件
			String savepath;	
			savepath = CommonSetting.SDCardDiretory;					
			// The path is SDCardDiretory + "moni/" + the row's file name, so the file name must
			// match the stored file.
			new File(savepath+"moni/"+fileName).delete();	
			
			Toast.makeText(SimulateActivity.this, this.getResources().getString(R.string.deleteFileSuccess), Toast.LENGTH_LONG).show();
			// The spinner is shown again and the result message hidden, so the list can be rebuilt
			// as if loading afresh.
			press.setVisibility(View.VISIBLE);
			dataresult.setVisibility(View.GONE);
	        // 像 init() 那样重列：试用仍只列第一套，单选、多选各读自己的表
	        init();
			
		}
	    
		return super.onContextItemSelected(item);
	}

	@Override
	public void init() {
		// A fresh list on every call, so a reload after a deletion drops papers that are gone.
		ls=new ArrayList<>();

		// TYPE 1 checks papers with findAllQuestionsByNum2, and any other value uses
		// findAllQuestionsByNum. Both branches otherwise build the list the same way.
		if(CommonSetting.TYPE == 1){

			UserInfoServices u=new UserInfoServices();
			// Probing stops at the first number that is not found, so papers must be numbered in a
			// row from 1. If papers 1, 2 and 4 exist, ls is ["1","2"], and in trial mode it is
			// ["1"].
			for (int i=0;i<100;i++){
				boolean pd= u.findAllQuestionsByNum2((i+1)+"", CommonSetting.currentPash_xxt, SclectTiku.SUB);
				if (pd){
					ls.add((i+1)+"");
					if(isshiyong){break;}
				}else {
					break;
				}

			}

			press.setVisibility(View.GONE);
			if(ls.size() == 0){
				// With no papers, tapping the message deletes the SclectTiku.lujin file if it
				// exists and closes this screen.
				dataresult.setVisibility(View.VISIBLE);
				dataresulttv.setText(R.string.paperEmptyError);
				dataresulttv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VerSion version=new VerSion();
						File cpt=new File(SclectTiku.lujin);
						if(cpt.exists()){
							version.deleteFile(cpt);
						}
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
			}else{
				LocalResultAdapter resultadapter = new LocalResultAdapter(SimulateActivity.this,ls);
				// The title is computed from sub and position; a null result is passed on as it
				// is.
				resultadapter.setTitle(getTitle2(sub));
				listView.setAdapter(resultadapter);
			}
		}
		else{

		UserInfoServices u=new UserInfoServices();
		for (int i=0;i<100;i++){

			boolean pd= u.findAllQuestionsByNum((i+1)+"", CommonSetting.currentPash_xxt, SclectTiku.SUB);
			if (pd){
				ls.add((i+1)+"");
				if(isshiyong){break;}
			}else {
				break;
			}

		}

		press.setVisibility(View.GONE);
		if(ls.size() == 0){
			dataresult.setVisibility(View.VISIBLE);
			dataresulttv.setText(R.string.paperEmptyError);
			dataresulttv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VerSion version=new VerSion();
					File cpt=new File(SclectTiku.lujin);
					if(cpt.exists()){
						version.deleteFile(cpt);
					}
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}else{
			LocalResultAdapter resultadapter = new LocalResultAdapter(SimulateActivity.this,ls);
			resultadapter.setTitle(getTitle2(sub));
			listView.setAdapter(resultadapter);
		}}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] carries the message type. For type 28, param[1] must be an ArrayList<String> of
		// paper numbers. Other types are ignored.
		int type = (Integer)param[0];
		switch(type){
        case 28://删除成功
			ls = (ArrayList<String>) param[1];
        	press.setVisibility(View.GONE);
			if(ls.size() == 0){
				dataresult.setVisibility(View.VISIBLE);
				dataresulttv.setText(R.string.paperEmptyError);
				dataresulttv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VerSion version=new VerSion();
						File cpt=new File(SclectTiku.lujin);
						if(cpt.exists()){
							version.deleteFile(cpt);
						}
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
			}else{
				LocalResultAdapter resultadapter = new LocalResultAdapter(SimulateActivity.this,ls);
				resultadapter.setTitle(getTitle2(sub));
				listView.setAdapter(resultadapter);
			}
            break;         
        default:
        	break;
		}
		
	}

    /**
     * 标题
     *
     * @param sub
     * @return
     */
    private String getTitle2(String sub) {
        // sub must contain '/'. Otherwise indexOf returns -1 and substring throws. For "abc/1", su
        // is "abc".
        int index = sub.indexOf("/");
        String su = sub.substring(0, index);
        // The parsed contents of cpt/init.txt are cached in the static CommonSetting.DATA, so the
        // file is read only while the cache is null.
        if (CommonSetting.DATA == null) {
            try {
                CommonSetting.DATA = (ArrayList<HashMap<String, Object>>) JSONUtil
                        .parseJsonResponse(getDataFromFile(new FileInputStream(new File(
                                CommonSetting.SDCardDiretory + "cpt/init.txt"))));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If the file is missing or fails to parse, the cache stays null and no title is returned.
        if (CommonSetting.DATA == null) {
            return null;
        }
        for (int i = 0; i < CommonSetting.DATA.size() - 1; i++) {
            HashMap<String, Object> map = CommonSetting.DATA.get(i);
            // Finds the entry whose "index" equals position, then, in its "files" list, the file
            // whose "filename" equals su, and returns that file's "fileNiname".
            if (map.get("index").toString().equals(position)) {
                ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) map.get("files");
                if (ls != null && !ls.isEmpty()) {
                    HashMap<String, Object> mp;
                    for (int j = 0; j < ls.size(); j++) {
                        mp = ls.get(j);
                        if (mp.get("filename").toString().equals(su)) {
                            return mp.get("fileNiname")
                                    .toString();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole stream in 1 KB chunks and decodes the bytes with the platform default
     * charset. Any exception makes it return null, and both streams are closed in every case.
     */
    public String getDataFromFile(InputStream fis) {
        ByteArrayOutputStream bStream = null;
        try {
            bStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                bStream.write(buffer, 0, length);
            }
            byte[] bytes = bStream.toByteArray();
            String ret = new String(bytes);
            return ret;
        } catch (Exception e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (bStream != null) {
                try {
                    bStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
