/*
 * Runs queued background work for the app's screens and hands each result back to the screen that
 * asked for it. Callers add a Task with newTask. A worker thread started by onStart or
 * StartCallback takes tasks from the shared static queue in order. doTask calls the matching util,
 * packs the result or an error code into a Message and sends it to the handler. The handler
 * switches on the same id, finds the registered activity by a class-name fragment and calls its
 * refresh, so activities must register through addActivity, and workers loop only while isrun is
 * true.
 */
package com.dorridex.cpt.logic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.bean.TbAnnounce;
import com.dorridex.cpt.bean.TbExamsFiles;
import com.dorridex.cpt.bean.TbFeedBack;
import com.dorridex.cpt.bean.TbFocus;
import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.entity.ExamRankEntity;
import com.dorridex.cpt.entity.Paging;
import com.dorridex.cpt.module.util.AnnounceUtil;
import com.dorridex.cpt.module.util.DownloadUtil;
import com.dorridex.cpt.module.util.FavoritesUtil;
import com.dorridex.cpt.module.util.FeedBackUtil;
import com.dorridex.cpt.module.util.FindMoreUtil;
import com.dorridex.cpt.module.util.LoginUtil;
import com.dorridex.cpt.module.util.MainUtil;
import com.dorridex.cpt.module.util.MemberUtil;
import com.dorridex.cpt.module.util.ProfileUtil;
import com.dorridex.cpt.module.util.RankUtil;
import com.dorridex.cpt.module.util.RegUtil;
import com.dorridex.cpt.module.util.SearchUtil;
import com.dorridex.cpt.module.util.SplashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapFault;

public class MainService extends Service implements Runnable {

	/**
	 * Run flag shared by every worker thread: onStart and StartCallback set it and onDestroy
	 * clears it. A worker notices the change at its next loop check, which can come up to one
	 * two-second idle sleep later.
	 */
	public static boolean isrun = false;
	/**
	 * Pending tasks in arrival order; both newTask and run touch it only inside a synchronized
	 * block on the list itself.
	 */
	private static ArrayList<Task> allTask = new ArrayList<Task>();
	private static ArrayList<IdeaCodeActivity> allActivity = new ArrayList<IdeaCodeActivity>();
	/*****************************************************************************************************************************
	 * THe thread Handler
	 ****************************************************************************************************************************/
	private final Handler hand = new Handler() {
		// The Handler is created without a Looper, so it binds to the thread that builds the
		// service, the main thread for a system-created service. refresh therefore runs on that
		// thread while doTask runs on the worker. Branches whose results carry an error code in
		// arg1 use the three-argument refresh. An id with no branch, such as TS_EXAM_UPLOADPOINTS,
		// reaches no activity.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TaskType.TS_EXAM_LOCATION:
											getActivityByName("FeedBackActivity").refresh(msg.what,
											msg.obj);
				break;
			case TaskType.TS_EXAM_SEARCH_LOCAL:
				getActivityByName("SearchActivity")
						.refresh(msg.what, msg.obj);
				break;
			case TaskType.TS_EXAM_SEARCH_NET:
				getActivityByName("SearchActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_SEARCH_NET_MORE:
				getActivityByName("SearchActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_SEARCH_FAVORITES:
				getActivityByName("FavoritesActivity").refresh(msg.what,
						msg.obj);
				break;
			case TaskType.TS_EXAM_SEARCH_DOWNLOAD:
				getActivityByName("DownloadActivity").refresh(msg.what,
						msg.obj);
				break;
			case TaskType.TS_EXAM_REGUSER:
				getActivityByName("LoadingActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_CHECKEMAIL:
				getActivityByName("LoadingActivity").refresh(msg.what,
						msg.obj);
				break;
			case TaskType.TS_EXAM_LOGINUSER:
				getActivityByName("LoadingActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_DELETEUSER:
				getActivityByName("LoadingActivity").refresh(msg.what,
						msg.obj);
				break;
			case TaskType.TS_EXAM_UPDATEUSERINFO:
				getActivityByName("LoadingActivity").refresh(msg.what,
						msg.obj);
				break;
			case TaskType.TS_EXAM_GETUSERINFO:
				getActivityByName("UserInfoActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_FORGETPASSWORD:
				getActivityByName("ForgetPasswordActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_SENDFEEDBACK:
				getActivityByName("FeedBackLoadingActivity").refresh(msg.what, msg.obj);
				break;
			case TaskType.TS_EXAM_GETINITIALIZEDATA:
				getActivityByName("Splash").refresh(msg.what, msg.obj,
						msg.arg1);
				break;
			case TaskType.TS_EXAM_SUBMITSCORE:
				getActivityByName("ProfileLoadingActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_GETEXAMRANK:
				getActivityByName("RankActivity")
						.refresh(msg.what, msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_GET_FOCUS:
				getActivityByName("AnnouncementActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_GET_ANNOUNCE:
				getActivityByName("AnnouncementActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_FINDMORE_NEWEXAM:
				getActivityByName("NewExamActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_EXAM_GETUSERPOINT:
				getActivityByName("MemberActivity").refresh(msg.what,
						msg.obj, msg.arg1);
				break;
			case TaskType.TS_SIMULATE_LOCAL:
				// refresh数据
				try {
					// Only this branch guards the lookup and refresh, so a missing
					// SimulateActivity or a failing refresh is ignored here.
					getActivityByName("SimulateActivity").refresh(msg.what,
							msg.obj);
				}catch (Exception e){

				}
				break;
			}
		}
	};

	/**
	 * An activity must be added before its task completes to receive the result; removeActivity
	 * makes later lookups skip it.
	 */
	public static void addActivity(IdeaCodeActivity ia) {
		allActivity.add(ia);
	}

	public static void removeActivity(IdeaCodeActivity ia) {
		allActivity.remove(ia);
	}

	/**
	 * Returns the first registered activity whose fully qualified class name contains aname
	 * anywhere, or null if none does. Because this is a substring match, a fragment such as
	 * LoadingActivity also matches any registered class whose name contains it, and registration
	 * order decides which one is returned.
	 */
	public static IdeaCodeActivity getActivityByName(String aname) {
		IdeaCodeActivity ia = null;
		for (Iterator<IdeaCodeActivity> itr = allActivity.iterator(); itr
				.hasNext();) {
			ia = itr.next();
			if (ia.getClass().getName().indexOf(aname) >= 0) {
				return ia;
			}
		}
		return null;
	}

	/**
	 * The queue is static, so tasks added before any worker starts wait until onStart or
	 * StartCallback runs.
	 */
	public static void newTask(Task ts) {
		synchronized (allTask) {
			allTask.add(ts);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isrun = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		isrun = true;
		// Each call starts one more worker; removal under the lock means each task goes to exactly
		// one of them.
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Does what onStart does without the service lifecycle: it sets the flag and starts one more
	 * worker on the shared queue.
	 */
	public void StartCallback(){
        isrun=true;
        Thread t=new Thread(this);
        t.start();
    }
	
	public static void alertNetError(Context context) {
	}

	// 多线程运行
	public void run() {
		// The head task is taken under the lock but doTask runs outside it, so newTask is not held
		// up by slow network calls. After a task the loop goes straight on, and only an empty
		// queue causes the two-second sleep. Example: three queued tasks run back to back, then
		// the thread polls every 2000 ms.
		while (isrun) {
			try {
				Task ts = null;
				synchronized (allTask) {
					if (allTask.size() > 0) {
						ts = allTask.remove(0);
					}
				}
				if (ts != null) {
					doTask(ts);
					continue;
				}
			} catch (Exception e) {
				// The task has already left the queue, so the next one runs.
				e.printStackTrace();
				Log.d("error", "------------------" + e);
				continue;
			}
			try {
				Thread.sleep(2000);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Fills message.obj or arg1 per task, then sends; run has already taken the task off the queue
	 * before calling this.
	 */
	private void doTask(Task ts) {
		// obtainMessage ties the message to hand, so the final sendMessage reaches handleMessage.
		// arg1 stays 0 and obj stays null unless a case sets them, and an id with no case is still
		// sent with only what filled in.
		Message message = hand.obtainMessage();
		message.what = ts.getTaskID();
		// Failures report 2 in arg1 for most network cases, 3 for initialization and 4 for a SOAP
		// fault in ranking. Cases whose handler branch passes only obj (email check, user delete,
		// user update, feedback) put 2 in obj instead. An exception thrown outside a case's try,
		// such as a bad parameter cast, leaves before sendMessage, so no message is sent and run
		// logs it.
		switch (ts.getTaskID()) {
		case TaskType.TS_EXAM_SEARCH_LOCAL: // 本地检索
			String localtitle = (String) ts.getTaskParam().get("searchCondition");
			List<TbExamsFiles> searchLocalDataList = SearchUtil
					.loadLocalProfileList(this, localtitle);
			message.obj = searchLocalDataList;
			break;
		case TaskType.TS_EXAM_SEARCH_NET: // 网络搜索
			try {
				// userid arrives as a String and is parsed, so a non-numeric id becomes arg1 = 2.
				// The first search always asks for page 1 with 10 results.
				long netuserid = Long.parseLong((String) ts.getTaskParam().get("userid"));
				String nettitle = (String) ts.getTaskParam().get("searchCondition");
				List<TbExamsFiles> searchNetDataTitleList = SearchUtil
						.downloadNetProFileTitles(new Paging(1, 10), netuserid,
								nettitle);
				message.obj = searchNetDataTitleList;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
		case TaskType.TS_EXAM_LOCATION:
			StringBuilder sb = FeedBackUtil.getBaseStationLoc((IdeaCodeActivity)ts.getTaskParam().get("context"));
			message.obj = sb;
			break;
		case TaskType.TS_EXAM_SEARCH_NET_MORE: // 网络更多
			try {
				// nowpage and pagesize must be stored as Integer; unboxing a missing value throws
				// inside the try and yields arg1 = 2.
				int nowpage = (Integer) ts.getTaskParam().get("nowpage");
				int pagesize = (Integer) ts.getTaskParam().get("pagesize");
				long moreuserid = Long.parseLong((String) ts.getTaskParam()
						.get("userid"));
				String morenettitle = (String) ts.getTaskParam().get("searchCondition");
				List<TbExamsFiles> searchMoreNetDataTitleList = SearchUtil
						.downloadNetProFileTitles(
								new Paging(nowpage, pagesize), moreuserid,
								morenettitle);
				message.obj = searchMoreNetDataTitleList;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
		case TaskType.TS_EXAM_SEARCH_FAVORITES: // 我的收藏
			String favoritestitle = (String) ts.getTaskParam().get("searchCondition");
			List<HashMap<String, Object>> searchFavoritesDataList = FavoritesUtil
					.getFavoritesList(this, favoritestitle);
			message.obj = searchFavoritesDataList;
			break;
		case TaskType.TS_EXAM_SEARCH_DOWNLOAD: // 离线卷分类
			String downloaditle = (String) ts.getTaskParam().get("searchCondition");
			List<HashMap<String, Object>> searchDownloadDataList = DownloadUtil
					.getDownloadList(this, downloaditle);
			message.obj = searchDownloadDataList;
			break;
		case TaskType.TS_EXAM_REGUSER: // 用户注册
			TbUser user = (TbUser) ts.getTaskParam().get("tbUser");
			try {
				Map reg_map = RegUtil.regUser(user);
				message.obj = reg_map;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
		case TaskType.TS_EXAM_CHECKEMAIL: // 注册时邮件可用验证
			String s = (String) ts.getTaskParam().get("reg_email");
			try {
				message.obj = RegUtil.checkEmail(s);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = 2;
			}
			break;
		case TaskType.TS_EXAM_LOGINUSER: // 用户登录
			TbUser user1 = (TbUser) ts.getTaskParam().get("tbUser");
			try {
				Map login_map = LoginUtil.userLogin(user1);
				message.obj = login_map;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
		case TaskType.TS_EXAM_DELETEUSER: // 删除用户
			// id must be stored as a Long, because the cast and unboxing sit outside the try;
			// loginUserId below has the same requirement.
			long longValue = (Long)ts.getTaskParam().get("id");
			try {
				message.obj = MemberUtil.deleteUser(longValue);
			} catch (Exception e) {
				
				e.printStackTrace();
				message.obj = 2;
			}
			break;
		case TaskType.TS_EXAM_SENDFEEDBACK: // 用户反馈
			TbFeedBack back = (TbFeedBack)ts.getTaskParam().get("tbFeedback");
			try {
				FeedBackUtil.sendFeedBackInfo(back);
				// Both outcomes travel in obj: 1 after the send returns, 2 if it throws.
				message.obj = 1;
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = 2;
			}
			break;
		case TaskType.TS_EXAM_UPDATEUSERINFO: // 更新用户信息
			TbUser updateUser = (TbUser) ts.getTaskParam().get("tbUser");
			try {
				message.obj = MemberUtil.updateUserInfo(updateUser);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = 2;
			}
			break;
		case TaskType.TS_EXAM_GETUSERINFO: // 获取用户信息
			long longValue1 = (Long)ts.getTaskParam().get("loginUserId");
			try {
				TbUser tbUser_byId = MemberUtil.getUserInfo(longValue1);
				message.obj = tbUser_byId;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
		case TaskType.TS_EXAM_GETINITIALIZEDATA:
			IdeaCodeActivity splash=(IdeaCodeActivity)ts.getTaskParam().get("context");
			try {
				// getProvinces receives the activity itself and nothing it returns is kept, so obj
				// is cleared. Splash learns the outcome only from arg1: 0 when the call completed,
				// 3 when it threw.
				SplashUtil.getProvinces(splash);
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 3;
			}
			message.obj = null;
			break;
		case TaskType.TS_EXAM_SUBMITSCORE: // 模拟练习成绩提交
			TbScore score = (TbScore) ts.getTaskParam().get("tbScore");
			try {
				ProfileUtil.submitScore(score);
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
		case TaskType.TS_EXAM_GETEXAMRANK:
			try {
				long userid = (Long) ts.getTaskParam().get("userid");
				String examFileIdsString = (String) ts.getTaskParam().get(
						"examFileIdsString");
				ExamRankEntity examRankEntity = RankUtil.getScoreRank(userid,
						examFileIdsString);
				message.obj = examRankEntity;
			} catch (SoapFault f) {
				f.printStackTrace();
				message.arg1 = 4;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}

			break;
		case TaskType.TS_EXAM_GET_FOCUS:
			try {
				List<TbFocus> focusList = AnnounceUtil.getTop5Focus();
				message.obj = focusList;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
		case TaskType.TS_EXAM_GET_ANNOUNCE:
			try {
				// Uses the same Integer paging parameters as the search-more case. Focus and
				// announcement results both go to AnnouncementActivity, told apart by msg.what.
				int nowpage = (Integer) ts.getTaskParam().get("nowpage");
				int pagesize = (Integer) ts.getTaskParam().get("pagesize");
				List<TbAnnounce> announceList = AnnounceUtil
						.getAnnounceForList(new Paging(nowpage, pagesize));
				message.obj = announceList;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}

			break;
		case TaskType.TS_EXAM_FINDMORE_NEWEXAM:
			try {
				long userid = Long.parseLong((String) ts.getTaskParam().get("userid"));
				List<Map> newExamPapersForList = FindMoreUtil
						.getNewExamPapersForList(userid);
				message.obj = newExamPapersForList;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
		case TaskType.TS_EXAM_UPLOADPOINTS:
				try {
					Map userids = (Map) ts.getTaskParam().get("userids");
					MainUtil.uploadUserPoints(userids);
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 2;
				}
				break;
		case TaskType.TS_EXAM_GETUSERPOINT:
			try {
				long userid = Long.parseLong((String) ts.getTaskParam().get("userid"));
				Map userPoint = MainUtil.getUserPoint(userid);
				message.obj = userPoint;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = 2;
			}
			break;
			case TaskType.TS_EXAM_FORGETPASSWORD:
				try {
					String email = (String) ts.getTaskParam().get("email");
					Map password_map = MemberUtil.sendForgetpasswordEmail(email);
					message.obj = password_map;
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 2;
				}
				break;
				/*模拟成绩存放在本地，从编号1开始逐个查询，
				 *  如果能查到则说明该编号有考试记录，
				 *  查不到则停止*/
			case TaskType.TS_SIMULATE_LOCAL:
				// Collects record numbers as strings and makes at most 100 probes. i + 1 + "" adds
				// first and then concatenates, so i = 0 gives "1". Example: records 1 to 3 found
				// and 4 missing gives ["1", "2", "3"], and a missing record 1 gives an empty list.
				final ArrayList<String> ls = new ArrayList<>();
				UserInfoServices u = new UserInfoServices();
				for(int i=0;i<100;i++){
					boolean simulate =  u.findAllQuestionsByNum(i+1+"", CommonSetting.currentPash_xxt, SclectTiku.SUB);
					if(simulate){
						ls.add(i+1+"");
					}else{
						break;
					}
				}
				message.obj = ls;
				break;
		}
		hand.sendMessage(message);
	}

}
