/*
 * Turns one section of a local catalog into tappable items and opens the matching screen for each.
 * The constructor runs getData, which parses cpt/init.txt from external storage into
 * CommonSetting.DATA. It keeps in ls the "files" list of the entry whose "index" equals position.
 * clickitem branches on type: it starts OperationQuestionAct, SimulateActivity, ViedoList or
 * ReviewErrorActivity directly, or first shows a choice dialog whose listener starts
 * SimulateActivity, PalyAct or ReviewErrorActivity when the positive button is pressed. Before
 * each start it rewrites the static SUB and current fields and the CommonSetting path fields, and
 * the listeners later read ps, mdx, danxuan and current as the last click left them.
 */
package com.dorridex.cpt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Toast;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.module.util.JSONUtil;
import com.dorridex.cpt.ui.KaodianZhangjieAct;
import com.dorridex.cpt.ui.OperationQuestionAct;
import com.dorridex.cpt.ui.PalyAct;
import com.dorridex.cpt.ui.ReviewErrorActivity;
import com.dorridex.cpt.ui.SimulateActivity;
import com.dorridex.cpt.ui.ViedoList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class SclectTiku {
	/**
	 * Index of the last tapped item in ls, set by clickitem. KaodianOnClick, SelcetOnClick and
	 * errorQestion read it when they act, which is after clickitem has returned.
	 */
	private int ps;
	private String position;
	private String type;
	public static String weizi="";
	/**
	 * File entries of the catalog section whose "index" equals position; each map is read for
	 * "filename" and "url". It stays null if loading or matching fails.
	 */
	public ArrayList<HashMap<String, Object>> ls;
	private final Context context;
	private String qtype;
	/**
	 * Only 0 has a meaning: it makes the rcDialog confirm button lead to error review instead of a
	 * quiz.
	 */
	private int danxuan=-1;
	private int mdx=0;
	protected String url="";
	private String[] xztTypes = { "单选", "多选" };
	private String[] yytTypes = {"综合题", "应用题" };
	private String[] kaodianTypes = { "单选", "多选", "操作题", "问答题", "应用题" };
	private String[] kaodianTypesOneTwo = { "单选", "操作题" };
	private String[] kaodianTypesThree = { "单选", "问答题", "应用题" };
	private String[] kaodianTypesFour = { "单选", "多选" };
	private String[] kaodianChoices=null;
	private ListView mListView;
	public static int kemuindex=0;
	/**
	 * Each listener is created once and reused for every dialog it serves. Its index holds the
	 * radio choice until the positive button reads it.
	 */
	private ttyKaodianOnClick ttykaodianOnClick = new ttyKaodianOnClick(1);
	private KaodianOnClick kaodianOnClick = new KaodianOnClick(1);
	private SelcetOnClick mSelectOnClick = new SelcetOnClick(1);
	AlertDialog mAlertDialog,wangluoDialog,kaodianDialog;
	DataHelper dataHelper;
	SharedPreUtils sharedPreUtils;
	UserInfoServices u;
	public static String SUB="";
	public static String current="";
	/**
	 * SUB, current and lujin are static, so each click overwrites the values left by any other
	 * instance.
	 */
	public static String lujin;
	
	/**
	 * Loads ls at once, so clickitem, getCurrent and getUrl depend on getData having found a
	 * section for positions.
	 */
	public SclectTiku(Context context,String types,String positions){
		this.context = context;
		type = types;
		dataHelper=new DataHelper(this.context);
		sharedPreUtils=new SharedPreUtils(this.context);
		u=new UserInfoServices();
		this.position = positions;
		getData();
	}
	/**
	 * Like getUrl, this also overwrites the shared field it returns, not only reads the item.
	 */
	public String getCurrent(int arg2){
		current=ls.get(arg2).get("filename").toString();
		return current;
	}
	public String getUrl(int arg2){
		url =  ls.get(arg2).get("url").toString();
		return url;
	}
	public void clickitem(int arg2) {
		mdx=arg2;
		CommonSetting.TYPE=0;
		ps = arg2;
		url =  ls.get(arg2).get("url").toString();
		current=ls.get(arg2).get("filename").toString();
		// For example, position "two" and filename "ch1" give SDCardDiretory + "cpt/two/ch1".
		lujin=CommonSetting.SDCardDiretory+"cpt/"+position+"/"+current;
		if ("czt".equals(type)) {// 操作考试
			Intent intent = new Intent();
			// current already holds this filename, so sub repeats it: "ch1" becomes "ch1/ch1".
			intent.putExtra("sub", current + "/"+ ls.get(arg2).get("filename").toString());
			intent.setClass(context, OperationQuestionAct.class);
			CommonSetting.currentPash_czt=position;
			SUB= current + "/"+ ls.get(arg2).get("filename").toString();
			intent.putExtra("position",position+"");
			context.startActivity(intent);
		} else if ("xzt".equals(type)) {
			// In section "four" the user first picks single or multiple choice in rcDialog, and
			// KaodianOnClick starts the quiz.
			if ("four".equals(position)) {
				rcDialog();
			}else{
				Intent intent = new Intent();
				SUB= current + "/"+ ls.get(arg2).get("filename").toString();
				intent.putExtra("sub", current + "/"+ ls.get(arg2).get("filename").toString());
				intent.setClass(context, SimulateActivity.class);
				CommonSetting.currentPash_xxt=position;
				intent.putExtra("position",position+"");
				context.startActivity(intent);
			}	
		}else if ("yyt".equals(type)) {
			SUB= current + "/"+ ls.get(arg2).get("filename").toString();
			yytrcDialog();
		}else if ("syxzt".equals(type)) {// 选择题
			if ("four".equals(position)) {
				CommonSetting.TYPE=0;
			}
			Intent intent = new Intent();
			SUB= current + "/"	+ ls.get(arg2).get("filename").toString();
			intent.putExtra("sub", current + "/"+ ls.get(arg2).get("filename").toString());
			// The extra key is the type value itself, so "syxzt" is stored under the key "syxzt".
			intent.putExtra(type, "syxzt");
			intent.setClass(context, SimulateActivity.class);
			CommonSetting.currentPash_xxt=position;
			intent.putExtra("position",position+"");
			context.startActivity(intent);
		}else if ("vedio".equals(type)) {// 视频
			Intent intent = new Intent();
			SUB= current + "/"	+ ls.get(arg2).get("filename").toString();
			intent.putExtra("sub", current + "/"	+ ls.get(arg2).get("filename").toString());
			intent.setClass(context, ViedoList.class);
			CommonSetting.currentPash_xxt=position;
			intent.putExtra("position",position+"");
			context.startActivity(intent);
			
		}  
		else {
			// Any other type counts as error review. Setting danxuan here makes KaodianOnClick
			// pass the choice on to errorQestion.
			danxuan=0;
			if ("four".equals(position)) {
				rcDialog();
			}else{
				// Review opens only if findAllQuestionsByWrong reports stored wrong answers for this
				// file. Otherwise a toast says there are none.
				if(u.findAllQuestionsByWrong("1", ls.get(ps).get("filename").toString())){
					SUB= current + "/"+ ls.get(ps).get("filename").toString();
					Intent i = new Intent(context,ReviewErrorActivity.class);
					CommonSetting.currentPash_xxt=position;
					i.putExtra("sub", current + "/"+ ls.get(ps).get("filename").toString());
					i.putExtra("num", "1");
					i.putExtra("position",position+"");
					context.startActivity(i);
				}else{
					Toast.makeText(context, "恭喜你，当前没有错题。", Toast.LENGTH_SHORT).show();
				}					
			}
		}
	}

	/**
	 * Parses an empty string, discards the result and only prints any exception.
	 */
	private void get() {
		String result = null;
		try {
			result = "";
			JSONUtil.parseJsonResponse(result);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	private void getData() {
		ArrayList<HashMap<String, Object>> list = null;
		String result = null;	
		// Later instances skip the file while DATA is set. A failed load leaves DATA null, so the
		// next instance tries to read the file again.
		if (CommonSetting.DATA == null) {
			try {
				result = getDataFromFile(new FileInputStream(new File(CommonSetting.SDCardDiretory+"cpt/init.txt")));
				Object obj = JSONUtil.parseJsonResponse(result);
				try {
					// A parsed result that is not a list makes this cast throw; the exception is
					// swallowed and DATA stays null.
					list = (ArrayList<HashMap<String, Object>>) obj;
					CommonSetting.DATA = list;
				} catch (Exception e) {				
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			for (int i = 0; i < CommonSetting.DATA.size()-1; i++) {
				HashMap<String, Object> map = CommonSetting.DATA.get(i);
				// If several entries match, the last one wins. A null DATA throws inside this try,
				// and swallowing that leaves ls unset.
				if (position.equals(map.get("index").toString())) {
					ls = (ArrayList<HashMap<String, Object>>) map.get("files");
				}
			}
		} catch (Exception e) {		
		}
	}
	
	public String getDataFromFile(InputStream fis) 
	{
			
		ByteArrayOutputStream bStream = null;
		try {
			bStream = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until read returns -1, then decodes all bytes with the
			// platform default charset. A read error returns null, and both streams are closed in
			// every case.
			byte[] bt = new byte[1024];
			int length = -1;
			while ((length = fis.read(bt)) != -1) {
				bStream.write(bt, 0, length);
			}
			byte r[] = bStream.toByteArray();
			String str = new String(r);
			return str;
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

	private void rcDialog() {
		// Preselects item 1 and resets the listener's index to 1, so pressing OK without tapping
		// matches the highlighted choice.
		if (mAlertDialog == null) {
			kaodianOnClick.index = 1;
			new AlertDialog.Builder(context)
					.setTitle("请选择项目类型")
					.setSingleChoiceItems(xztTypes, 1, kaodianOnClick)
					.setPositiveButton("确定", kaodianOnClick)
					.setNegativeButton("取消", kaodianOnClick).show();
		}
	}

	private void yytrcDialog() {

		if (wangluoDialog == null) {
			// Same reset as rcDialog: the dialog opens on item 1, and the listener's index agrees
			// with it.
			ttykaodianOnClick.index = 1;
			new AlertDialog.Builder(context)
					.setTitle("请选择项目类型")
					.setSingleChoiceItems(yytTypes, 1, ttykaodianOnClick)
					.setPositiveButton("确定", ttykaodianOnClick)
					.setNegativeButton("取消", ttykaodianOnClick).show();
		}
	}
	private class ttyKaodianOnClick implements DialogInterface.OnClickListener {

		private int index;

		public ttyKaodianOnClick(int index) {
			this.index = index;
		}

		public void onClick(DialogInterface dialog, int which) {
			// which >= 0 is a list tap and only records it; otherwise it names a button. The
			// negative button does nothing.
			if (which >= 0) {
				index = which;
			} else {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Index 0 (综合题) maps to "tiankong" and 1 (应用题) to "wenda". Any other index
					// keeps the previous qtype.
					if (index ==0) {
						qtype="tiankong";
					} else if (index ==1){
						qtype="wenda";
					}
					CommonSetting.currentPash_yyt="three";
					// The item comes from mdx, the last tap, and current is reloaded from it
					// before sub is built.
					current=ls.get(mdx).get("filename").toString();
					Intent intent = new Intent();
					intent.putExtra("sub", current + "/"	+ ls.get(mdx).get("filename").toString());
					if (qtype != null) {
						intent.putExtra("qtype", qtype);
					}
					intent.setClass(context, PalyAct.class);
					CommonSetting.currentPash_czt=position;
					intent.putExtra("position",position+"");
					context.startActivity(intent);					
				}
			}

		}

	}

	/**
	 * The choices depend on position: "one" and "two" offer single choice and operation, "three"
	 * offers single choice, Q&A and application, "four" offers single and multiple choice. Any
	 * other position leaves kaodianChoices as it was.
	 */
	private void rcKaoDianDialog() {
		if("two".equals(position) ||"one".equals(position)){
			kaodianChoices=kaodianTypesOneTwo;
		}
		if("three".equals(position)){
			kaodianChoices=kaodianTypesThree;
		}
		if("four".equals(position)){
			kaodianChoices=kaodianTypesFour;
		}
		if (kaodianDialog == null) {
			mSelectOnClick.index = 1;
			new AlertDialog.Builder(context)
					.setTitle("请选择项目类型")
					.setSingleChoiceItems(kaodianChoices, 1, mSelectOnClick)
					.setPositiveButton("确定", mSelectOnClick)
					.setNegativeButton("取消", mSelectOnClick).show();
		}

	}

	private class KaodianOnClick implements DialogInterface.OnClickListener {

		private int index;

		public KaodianOnClick(int index) {
			this.index = index;
		}

		public void onClick(DialogInterface dialog, int which) {
			if (which >= 0) {
				index = which;
			} else {
				if (which == DialogInterface.BUTTON_POSITIVE) {//确定
					// When danxuan is not 0, index 0 sets CommonSetting.TYPE 0 and index 1 sets
					// TYPE 1 before SimulateActivity opens.
					if(danxuan==0){
						errorQestion(index);
					}else{
						if (index==0) {
							CommonSetting.TYPE=0;
							Intent intent = new Intent();
							SUB= current + "/"	+ ls.get(ps).get("filename").toString();
							intent.putExtra("sub", current + "/"	+ ls.get(ps).get("filename").toString());
							intent.setClass(context, SimulateActivity.class);
							CommonSetting.currentPash_xxt=position;
							intent.putExtra("position",position+"");
							context.startActivity(intent);
						} else if(index == 1) {
							CommonSetting.TYPE=1;
							Intent intent = new Intent();
							SUB= current + "/"	+ ls.get(ps).get("filename").toString();
							intent.putExtra("sub", current + "/"	+ ls.get(ps).get("filename").toString());
							intent.setClass(context, SimulateActivity.class);
							CommonSetting.currentPash_xxt=position;
							intent.putExtra("position",position+"");
							context.startActivity(intent);
							
						}
					}					
				}
			}

		}

	}

	private class SelcetOnClick implements DialogInterface.OnClickListener {

		private int index;

		public SelcetOnClick(int index) {
			this.index = index;
		}

		public void onClick(DialogInterface dialog, int which) {
			if (which >= 0) {
				index = which;
			} else {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					SUB= current + "/"+ ls.get(ps).get("filename").toString();
					Intent intent = new Intent();
					intent.putExtra("sub", current + "/"+ ls.get(ps).get("filename").toString());
					if (qtype != null) {
						intent.putExtra("qtype", qtype);
					}
					intent.setClass(context, KaodianZhangjieAct.class);
					CommonSetting.currentPash_kaodian=position;
					intent.putExtra("position",position+"");
					// Maps the chosen label to its position in kaodianTypes: single 0, multiple
					// 1, operation 2, Q&A 3, application 4. An unknown label sends -1.
					int types = -1;
					// For example, position "three" with index 2 gives 应用题, so types becomes 4 and
					// is sent as the string "4".
					String str= kaodianChoices[index];
					if ("单选".equals(str)) {
						types = 0;
					}
					if ("多选".equals(str)) {
						types = 1;
					}
					if ("操作题".equals(str)) {
						types = 2;
					}
					if ("问答题".equals(str)) {
						types = 3;
					}
					if ("应用题".equals(str)) {
						types = 4;
					}
					intent.putExtra("types", types+"");
					context.startActivity(intent);
				}
			}
		}
	}
	/**
	 * Index 0 checks findAllQuestionsByWrong and sets TYPE 0. Any other index checks
	 * findAllQuestionsByWrong2 and sets TYPE 1.
	 */
	public void errorQestion(int index){
		if (index == 0) {
			if(u.findAllQuestionsByWrong("1", ls.get(ps).get("filename").toString())){
				CommonSetting.TYPE=0;
				SUB= current+ "/"	+ ls.get(ps).get("filename").toString();
				Intent i = new Intent(context,ReviewErrorActivity.class);
				i.putExtra("sub", current + "/"	+ ls.get(ps).get("filename").toString());
				CommonSetting.currentPash_xxt=position;
				i.putExtra("num", "1");
				context.startActivity(i);
			}else{
				Toast.makeText(context, "恭喜你，当前没有错题。", Toast.LENGTH_SHORT).show();
			}
		}else{
			if(u.findAllQuestionsByWrong2("1", ls.get(ps).get("filename").toString())){
				CommonSetting.TYPE=1;
				SUB= current	+ "/" + ls.get(ps).get("filename").toString();
				Intent i = new Intent(context,ReviewErrorActivity.class);
				CommonSetting.currentPash_xxt=position;
				i.putExtra("sub", current + "/"+ ls.get(ps).get("filename").toString());
				i.putExtra("num", "1");
				context.startActivity(i);
			}else{
				Toast.makeText(context, "恭喜你，当前没有错题。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private boolean isRg(String key) {
		// A stored "yes" for key means true; a missing key reads as "no" and gives false.
		String vlaue = sharedPreUtils.getString(key, "no");
		return "yes".equals(vlaue);
	}
	

	private boolean isLock(int position) {
		// Same check, keyed by the filename of the item at this index in ls; the parameter hides
		// the position field.
		String vlaue = sharedPreUtils.getString(ls.get(position).get("filename").toString(), "no");
		return "yes".equals(vlaue);
	}
}
